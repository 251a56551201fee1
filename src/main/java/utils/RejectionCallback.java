/*
 * Declares the hook that is called when a task could not be queued on the pool.
 */
package utils;

public interface RejectionCallback {
    void onTaskRejected();
}
