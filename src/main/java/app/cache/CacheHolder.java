/*
 * Factory whose create() returns a new empty Container on every call, while static fields keep
 * process-wide state shared by all instances and subclasses; the static initializer starts
 * currentIndex at -1, and initialized starts false.
 */
package app.cache;

import android.content.Context;

import factory.Container;
import factory.Factory;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

import storage.Cache;

public class CacheHolder implements Factory {

    public static CacheHolder sharedInstance;
    public static Cache cache;
    public static int instanceCount = 0;
    public static int currentIndex;
    public static boolean initialized = false;

    static {
        currentIndex = -1;
    }

    public CacheHolder(Context currentContext) {
        currentContext.getResources();
        new HashMap<>();
        new ReferenceQueue<>();
    }

    public CacheHolder() {
    }

    @Override
    public Object create() {
        return new Container<>();
    }
}
