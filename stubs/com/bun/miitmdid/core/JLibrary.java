package com.bun.miitmdid.core;

import android.content.Context;

/** Stand-in for the MSA SDK's native loader: there is nothing to load here. */
public final class JLibrary {
    private JLibrary() {
    }

    public static void InitEntry(Context context) {
    }
}
