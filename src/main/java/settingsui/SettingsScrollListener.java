/*
 * Scroll listener for three settings screens, speech rate, tone color and quick start; the
 * constructor overload picks the screen and fixes action 0, 1 or 2. On every scroll change it
 * hands that screen's scroll view, a 12 dp offset converted to pixels, its title bar and a
 * per-screen callback to a dispatcher created once per listener, so successive scrolls reach the
 * same dispatcher.
 */
package settingsui;

import android.view.View;

import app.compat2.DensityUtils;
import app.ui.BaseActivity;
import app.command.ActionCallback;
import com.vivo.evmevik.settings.ui.AdjustSpeechRateActivity;
import com.vivo.evmevik.settings.ui.AdjustToneColorActivity;
import com.vivo.evmevik.settings.ui.QuickStartSettingActivity;
import app.blur.ScrollDispatcher;

public final class SettingsScrollListener implements View.OnScrollChangeListener {
    // 0: speech rate page, 1: tone color page, otherwise quick start page
    public final int action;
    public final BaseActivity activity;
    public final ScrollDispatcher scrollHelper;
    public final ActionCallback callback;

    public SettingsScrollListener(AdjustSpeechRateActivity adjustSpeechRateActivity) {
        this.action = 0;
        this.activity = adjustSpeechRateActivity;
        this.scrollHelper = new ScrollDispatcher();
        // Each constructor builds its own dispatcher and an ActionCallback tagged 3, 4 or 5 with
        // its activity, so no two listeners share them.
        this.callback = new ActionCallback(3, adjustSpeechRateActivity);
    }

    public SettingsScrollListener(AdjustToneColorActivity adjustToneColorActivity) {
        this.action = 1;
        this.activity = adjustToneColorActivity;
        this.scrollHelper = new ScrollDispatcher();
        this.callback = new ActionCallback(4, adjustToneColorActivity);
    }

    public SettingsScrollListener(QuickStartSettingActivity quickStartSettingActivity) {
        this.action = 2;
        this.activity = quickStartSettingActivity;
        this.scrollHelper = new ScrollDispatcher();
        this.callback = new ActionCallback(5, quickStartSettingActivity);
    }

    @Override // android.view.View.OnScrollChangeListener
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        switch (this.action) {
            case 0:
                // The cast relies on the constructor having stored an activity of the type
                // matching the action.
                AdjustSpeechRateActivity adjustSpeechRateActivity = (AdjustSpeechRateActivity) this.activity;
                this.scrollHelper.onScroll(adjustSpeechRateActivity.scrollView, DensityUtils.dp2px(12), adjustSpeechRateActivity.toolbar, this.callback);
                return;
            case 1:
                AdjustToneColorActivity adjustToneColorActivity = (AdjustToneColorActivity) this.activity;
                this.scrollHelper.onScroll(adjustToneColorActivity.scrollView, DensityUtils.dp2px(12), adjustToneColorActivity.titleBar, this.callback);
                return;
            default:
                // Action 2, and any other value, lands here as the quick-start screen.
                QuickStartSettingActivity quickStartSettingActivity = (QuickStartSettingActivity) this.activity;
                this.scrollHelper.onScroll(quickStartSettingActivity.scrollView, DensityUtils.dp2px(12), quickStartSettingActivity.toolbar, this.callback);
                return;
        }
    }
}
