/*
 * Holds the state of one spring-driven float and its listeners. AnimationHandler keeps the
 * position in targetValue and the velocity in value, and writes each frame's result through
 * updateValue. Values reach a FloatValueHolder through a FloatValueHolderProperty and then go to
 * the update listeners. endAnimation unregisters the animation from the calling thread's
 * AnimationHandler and tells end listeners whether it was cancelled.
 */
package spring.animation;

import android.util.Property;

import java.util.ArrayList;

public abstract class DynamicAnimation {
    public final ArrayList endListeners;
    /**
     * Zero means not yet stepped since the start, and AnimationHandler uses it to take the
     * first-frame path.
     */
    public long lastUpdateTime;
    public float minimumVisibleChange;
    public final ArrayList updateListeners;

    public final Property property;
    public float value;
    public final float minValue;
    public final Object target;
    public float targetValue;
    public boolean endRequested;
    public boolean valueSet;
    public DynamicAnimation(final FloatValueHolder floatValueHolder) {
        this.value = 0.0f;
        this.valueSet = true;
        this.targetValue = Float.MAX_VALUE;
        // This is the lowest finite float, so the lower clamp in AnimationHandler never raises a
        // finite position.
        this.minValue = -3.4028235E38f;
        this.lastUpdateTime = 0L;
        this.endRequested = false;
        this.endListeners = new ArrayList();
        this.updateListeners = new ArrayList();
        // target stays null; FloatValueHolderProperty ignores the object passed to it.
        this.target = null;
        this.property = new FloatValueHolderProperty(floatValueHolder);
        this.minimumVisibleChange = 1.0f;
    }

    /**
     * The slot in the current thread's handler is nulled rather than removed, since the handler
     * may be iterating it. lastUpdateTime is reset so a restart begins on the first-frame path.
     * End listeners then receive canceled, and null listener entries are dropped afterward.
     */
    public final void endAnimation(final boolean canceled) {
        this.endRequested = false;
        final ThreadLocal threadLocalHandler = AnimationHandler.threadLocalHandler;
        if (threadLocalHandler.get() == null) {
            threadLocalHandler.set(new AnimationHandler());
        }
        final AnimationHandler animationHandler = (AnimationHandler) threadLocalHandler.get();
        animationHandler.callbackMap.remove(this);
        final ArrayList animationCallbacks = animationHandler.animationCallbacks;
        final int index = animationCallbacks.indexOf(this);
        if (index >= 0) {
            animationCallbacks.set(index, null);
            animationHandler.needsPurge = true;
        }
        this.lastUpdateTime = 0L;
        for (int i = 0; i < this.endListeners.size(); ++i) {
            if (this.endListeners.get(i) != null) {
                ((OnAnimationEndListener)this.endListeners.get(i)).onAnimationEnd(this, canceled);
            }
        }
        removeNullEntries(this.endListeners);
    }

    /**
     * Walks backward so each removal leaves unvisited indexes in place.
     */
    private static void removeNullEntries(final ArrayList list) {
        for (int i = list.size() - 1; i >= 0; --i) {
            if (list.get(i) == null) {
                list.remove(i);
            }
        }
    }

    public final void updateValue(final float n) {
        this.property.set(this.target, n);

        // Listeners receive targetValue rather than n. Both calls in AnimationHandler pass
        // targetValue, so the two match there.
        for (int i = 0; i < this.updateListeners.size(); ++i) {
            if (this.updateListeners.get(i) != null) {
                ((OnAnimationUpdateListener)this.updateListeners.get(i)).onAnimationUpdate(this.targetValue);
            }
        }
        removeNullEntries(this.updateListeners);
    }

}
