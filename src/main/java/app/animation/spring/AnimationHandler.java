/*
 * Holds frame-animation bookkeeping: a callback map and list, the frame handler, the last frame
 * time and an animating flag. These start empty, at zero and idle, and the static ThreadLocal can
 * keep one instance per thread.
 */
package app.animation.spring;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;

public final class AnimationHandler {
    public final SimpleArrayMap callbacks;
    public static final ThreadLocal threadLocalHandler = new ThreadLocal<>();
    public final ArrayList frameCallbacks;
    public ChoreographerFrameHandler frameHandler;
    public long lastFrameTime;
    public boolean isAnimating;

    public AnimationHandler() {
        this.callbacks = new SimpleArrayMap();
        this.frameCallbacks = new ArrayList<>();
        this.lastFrameTime = 0L;
        this.isAnimating = false;
    }
}
