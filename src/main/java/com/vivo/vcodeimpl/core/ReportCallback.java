/*
 * Declares callbacks for stop, unregister, per-module events and cache-file uploads.
 */
package com.vivo.vcodeimpl.core;

interface ReportCallback {
    void onStop();

    void unregister();

    void onEvent(String moduleId);

    void onUpload(String operation, String cachePath, boolean deleteCache);
}
