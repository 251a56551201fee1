/*
 * Holds the state shared by the system-bar classes: the observer bound to its own handler thread,
 * the last applied bar flags, and the list of layout listeners that SystemBarUpdater notifies.
 */
package app.util;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;

public abstract class NavigationTaskManager {

    public static final NavigationObserver navObserver;

    public static boolean statusBarShownState;

    public static boolean navBarShownState;
    public static final ArrayList<LayoutListener> listeners = new ArrayList<>();



    static {
        // The thread is started during class initialisation, so the observer's callbacks run off
        // the main thread from first use.
        HandlerThread handlerThread = new HandlerThread("V-Evmevik-nav");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        navObserver = new NavigationObserver(handler);
    }
}
