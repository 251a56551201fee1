/*
 * Serves only as a relay: onCreate fires an implicit intent for the in-screen description action
 * and finishes at once, so this activity shows no content of its own. The static field holds a
 * SearchIndexProvider and is marked @KeepField.
 */
package com.vivo.visionaid.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.visionaid.main.settings.search.Indexable;

import main.guide.SearchIndexProvider;

import annotation.KeepField;

public final class ImageDesTransitActivity extends Activity {

    @KeepField
    public static final Indexable.SearchIndexProvider SEARCH_INDEX_DATA_PROVIDER =
            new SearchIndexProvider();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent();
        // With only an action set, startActivity throws ActivityNotFoundException when no activity
        // handles it, and nothing here catches that.
        intent.setAction("vivo.intent.action.evmevik.inscreen.description");
        startActivity(intent);
        finish();
    }
}
