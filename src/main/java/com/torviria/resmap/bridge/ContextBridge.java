/*
 * Wraps a context so widgets read their resources through it. Both configuration methods return
 * the bridge unchanged, so chained calls leave the base context's resources and configuration
 * exactly as they were.
 */
package com.torviria.resmap.bridge;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * A context through which a widget reads its resources. The library maps resources by ROM version
 * and device type; this build ships one set of resources, so the bridge hands them on as they are.
 */
public class ContextBridge extends ContextWrapper {
    public ContextBridge(Context base) {
        super(base);
    }

    /** Follows the configuration of the base context (this build has one resource set). */
    public ContextBridge fitConfig(boolean fit) {
        return this;
    }

    /** Loads a widget's own resource map (an xml resource); the resources stay the app's. */
    public ContextBridge loadIsolateResourceXml(int xmlResId) {
        return this;
    }
}
