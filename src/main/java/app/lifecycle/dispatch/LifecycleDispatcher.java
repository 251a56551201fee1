/*
 * Forwards start, stop and destroy callbacks to a weakly held set of observers. Each callback
 * walks the snapshot that SetSnapshots returns for the set and calls the same method on every
 * observer in it.
 */
package app.lifecycle.dispatch;

import lifecycle.LifecycleObserver;
import util.SetSnapshots;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleDispatcher implements LifecycleListener {
    // Held weakly so that observers can be garbage collected.
    public final Set<LifecycleObserver> observers = Collections.newSetFromMap(new WeakHashMap<>());

    @Override
    public final void onDestroy() {
        // Observers are called in the set's iteration order, and WeakHashMap guarantees no
        // particular order.
        for (LifecycleObserver lifecycleObserver : SetSnapshots.getSnapshot(this.observers)) {
            lifecycleObserver.onDestroy();
        }
    }

    @Override
    public final void onStart() {
        for (LifecycleObserver lifecycleObserver : SetSnapshots.getSnapshot(this.observers)) {
            lifecycleObserver.onStart();
        }
    }

    @Override
    public final void onStop() {
        for (LifecycleObserver lifecycleObserver : SetSnapshots.getSnapshot(this.observers)) {
            lifecycleObserver.onStop();
        }
    }
}
