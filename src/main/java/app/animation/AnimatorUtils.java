/*
 * Keeps one spring animation wrapper per target object in a shared concurrent cache and creates it
 * on first request. It also keeps a weak reference to the context of a View or Window target for
 * the springs to use. Every wrapper is built with the same object pool. obtainWrapper is a typed
 * entry point for float value holders and goes through the same cache.
 */
package app.animation;

import springkit.internal.util.log.SpringLog;

import android.content.Context;
import android.view.View;
import android.view.Window;

import com.torviria.animation.google.DynamicAnimationWrapper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import androidx.core.util.Pools;
import spring.animation.FloatValueHolder;

public abstract class AnimatorUtils {
    public static final ConcurrentHashMap<Object, DynamicAnimationWrapper> animatorMap = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Object, DynamicAnimationWrapper> wrapperCache = new ConcurrentHashMap<>();
    /**
     * Shared by every wrapper this class creates; SimplePool holds at most 17 released objects.
     */
    public static final Pools.SimplePool wrapperPool = new Pools.SimplePool(17);

    /** The context of the first View or Window target seen, kept weakly for the springs. */
    public static Reference contextRef;

    public static DynamicAnimationWrapper getOrCreateWrapper(Object config) {
        ConcurrentHashMap<Object, DynamicAnimationWrapper> cache = wrapperCache;
        DynamicAnimationWrapper wrapper = cache.get(config);
        if (wrapper == null) {
            wrapper = new DynamicAnimationWrapper(config, wrapperPool);
            cache.put(config, wrapper);
        }
        // The context is captured only while none is held or the held one has been collected, so
        // until then the first View or Window target wins.
        if (config != null) {
            Reference reference = contextRef;
            if (reference == null || reference.get() == null) {
                Context context = null;
                if (config instanceof View) {
                    context = ((View) config).getContext();
                } else if (config instanceof Window) {
                    context = ((Window) config).getContext();
                }
                if (context != null) {
                    SpringLog.debug("AnimatorUtils", "setContext");
                    contextRef = new WeakReference(context);
                }
            }
        }
        return wrapper;
    }

    /** The spring animation cached for a value holder, made on first use. */
    public static DynamicAnimationWrapper obtainWrapper(FloatValueHolder holder) {
        return getOrCreateWrapper(holder);
    }
}
