/*
 * Answers every query, whatever the URI, projection or selection, with one row per config a test
 * published, in the id, identifier, fileversion and filecontent columns. Tests fill the static
 * FILES list through publish and clear it between runs.
 */
package com.vivo.evmevik.common.configs;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.ReadOnlyProvider;

/**
 * Test stand-in for the system's unified-config provider (the power engine's or the daemon
 * service's, both system apps): answers every query with the config files a test published, in
 * the columns the app reads.
 */
public class UnifiedConfigProvider extends ReadOnlyProvider {
    static final List<Object[]> FILES = new ArrayList<>();

    static void publish(String identifier, String json) {
        // Ids count from 1 in publish order, fileversion is always "1", and the JSON is stored as
        // UTF-8 bytes so filecontent is a blob column.
        FILES.add(new Object[]{FILES.size() + 1, identifier, "1", json.getBytes(StandardCharsets.UTF_8)});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"id", "identifier", "fileversion", "filecontent"});
        for (Object[] file : FILES) {
            cursor.addRow(file);
        }
        return cursor;
    }
}
