/*
 * Hands out one eagerly created holder whose getContext() asks AppContextHolder for the
 * application on each call instead of storing a context of its own.
 */
package com.vivo.aisdk;

import android.content.Context;

import app.base.AppContextHolder;

/**
 * The AI SDK's shared state: the context its helpers use. Nothing in the app initialises the SDK
 * with a context of its own, so it is the application's.
 */
public final class SdkGlobalHolder {
    private static final SdkGlobalHolder INSTANCE = new SdkGlobalHolder();

    private SdkGlobalHolder() {
    }

    public static SdkGlobalHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppContextHolder.getApplication();
    }
}
