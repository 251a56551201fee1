package com.vivo.evmevik.common.configs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the system's unified-config provider (the power engine's or the daemon
 * service's, both system apps): answers every query with the config files a test published, in
 * the columns the app reads.
 */
public class UnifiedConfigProvider extends ContentProvider {
    static final List<Object[]> FILES = new ArrayList<>();

    static void publish(String identifier, String json) {
        FILES.add(new Object[]{FILES.size() + 1, identifier, "1", json.getBytes(StandardCharsets.UTF_8)});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"id", "identifier", "fileversion", "filecontent"});
        for (Object[] file : FILES) {
            cursor.addRow(file);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
