package app.remote;

import android.content.ComponentCallbacks2;

/**
 * App-level lifecycle wrapper for GPT link manager.
 */
public interface LifecycleCallbacks extends ComponentCallbacks2 { }
