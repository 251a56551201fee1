/*
 * Stateless singleton click listener that uses ARouter to open whatever is registered under the
 * settings route path. The clicked view is ignored.
 */
package app.ui.handlers;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

public final class SettingsClickListener implements View.OnClickListener {
    public static final SettingsClickListener INSTANCE;

    @Override
    public final void onClick(View view) {
        ARouter.getInstance().build("/module_settings/settings_activity").navigation();
    }

    static {
        SettingsClickListener settingsClickListener = new SettingsClickListener();
        INSTANCE = settingsClickListener;
    }
}
