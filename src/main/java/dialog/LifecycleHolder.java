/*
 * Holds a fixed reference back to one DialogLifecycle.
 */
package dialog;

public final class LifecycleHolder {
    public final DialogLifecycle lifecycle;

    public LifecycleHolder(DialogLifecycle dialogLifecycle) {
        this.lifecycle = dialogLifecycle;
    }
}
