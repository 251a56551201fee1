/*
 * Runs on the main thread. It stores new bar flags in NavigationTaskManager and asks every
 * registered listener to recompute its height.
 */
package app.util;

import app.thread.MainThreadPoster;

import com.vivo.evmevik.common.widget.SystemBarSpace;

import java.util.Iterator;

public final class SystemBarUpdater implements Runnable {
    public final boolean navBarShown;
    public final boolean statusBarShown;

   public SystemBarUpdater(boolean statusBarShown, boolean navBarShown) {
        this.statusBarShown = statusBarShown;
        this.navBarShown = navBarShown;
    }

    @Override
    public final void run() {
        // Repeated identical states are skipped, so listeners update only when a flag actually
        // changes.
        if (NavigationTaskManager.statusBarShownState != this.statusBarShown || NavigationTaskManager.navBarShownState != this.navBarShown) {
            NavigationTaskManager.statusBarShownState = this.statusBarShown;
            NavigationTaskManager.navBarShownState = this.navBarShown;
            Iterator it = NavigationTaskManager.listeners.iterator();
            while (it.hasNext()) {
                // Every listener is cast to SystemBarSpace, so any other LayoutListener in the
                // list throws ClassCastException here.
                SystemBarSpace space = (SystemBarSpace) ((LayoutListener) it.next());
                // Each update is posted again, so it runs after this run() returns.
                MainThreadPoster.post(space::updateHeight);
            }
        }
    }
}
