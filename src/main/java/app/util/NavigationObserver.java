/*
 * Responds to content changes on its handler's thread. It reads whether the device supports
 * virtual keys and whether the taskbar is shown, then posts a SystemBarUpdater so the shared bar
 * state is applied on the main thread.
 */
package app.util;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import app.thread.MainThreadPoster;
import app.ui.AppContext;

public final class NavigationObserver extends ContentObserver {
    public NavigationObserver(Handler handler) {
        super(handler);
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        synchronized (NavigationTaskManager.listeners) {
            VisionLog.debug("NavigationTaskManager", "nav onChange: selfChange = " + selfChange + ",uri = " + (uri != null ? uri.getPath() : null));
            final boolean isSupportVirtualKey = ScreenUtils.isSupportVirtualKey(AppContext.getApplication());
            final boolean isTaskBarShown = ScreenUtils.isTaskBarShown();
            // isSupportVirtualKey fills the constructor's first parameter, statusBarShown, and
            // isTaskBarShown fills the second, navBarShown.
            MainThreadPoster.post(new SystemBarUpdater(isSupportVirtualKey, isTaskBarShown));
        }
    }
}
