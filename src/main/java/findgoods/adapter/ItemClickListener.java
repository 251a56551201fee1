package findgoods.adapter;

import app.event.Analytics;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.evmevik.settings.ui.SettingsActivity;

/**
 * The type code chosen at construction picks the destination opened on click.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int type;

    public ItemClickListener(int i) {
        this.type = i;
    }

    @Override
    public final void onClick(View view) {
        int i2 = this.type;
        // Only case 2 reads i3, so it reports 1 while case 3 reports 6 and default reports 3.
        int i3 = 1;
        switch (i2) {
            case 0:
                // Cases 0 and 1 both open the FAQ flagged as coming from find goods, and neither
                // reports a click.
                ARouter.getInstance().build("/module_settings/FAQActivity").withBoolean("fromFindGoods", true).navigation();
                return;
            case 1:
                ARouter.getInstance().build("/module_settings/FAQActivity").withBoolean("fromFindGoods", true).navigation();
                return;
            case 2:
                // These reads have no effect on the navigation.
                int i4 = SettingsActivity.INITIAL_VALUE;
                ARouter.getInstance().build("/module_settings/adjust_speech_rate_activity").navigation();
                Analytics.reportSettingsClick(i3);
                return;
            case 3:
                int i5 = SettingsActivity.INITIAL_VALUE;
                ARouter.getInstance().build("/module_settings/adjust_tone_color_activity").navigation();
                Analytics.reportSettingsClick(6);
                return;
            case 4:
                int i6 = SettingsActivity.INITIAL_VALUE;
                ARouter.getInstance().build("/module_settings/quick_start_config_activity").navigation();
                return;
            case 5:
                int i7 = SettingsActivity.INITIAL_VALUE;
                ARouter.getInstance().build("/module_settings/open_source_activity").navigation();
                return;
            default:
                int i8 = SettingsActivity.INITIAL_VALUE;
                // Unlike cases 0 and 1, this FAQ launch passes no fromFindGoods flag.
                ARouter.getInstance().build("/module_settings/FAQActivity").navigation();
                Analytics.reportSettingsClick(3);
                return;
        }
    }
}
