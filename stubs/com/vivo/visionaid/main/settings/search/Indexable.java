package com.vivo.visionaid.main.settings.search;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the system Settings' search library (not on a registry): a screen that Settings
 * search can find holds, in its field SEARCH_INDEX_DATA_PROVIDER, a provider of its index items.
 */
public interface Indexable {

    interface SearchIndexProvider {
        /** The items Settings search indexes for the screen (SearchIndexableData each). */
        List getRawDataToIndex(Context context, boolean enabled);
    }
}
