/*
 * A HandlerThread with a given name; its looper exists once started.
 */
package worker;

import android.os.HandlerThread;

/** A named background thread with a looper, for queued reports. */
public final class WorkerThread extends HandlerThread {
    public WorkerThread(String name) {
        super(name);
    }
}
