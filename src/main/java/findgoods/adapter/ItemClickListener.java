/*
 * Routes a click to a settings action chosen by the integer type fixed at construction. Most types
 * open a settings page through ARouter, and some also send a report through IdGenerator. Types 7
 * to 11 act on the target page instead.
 */
package findgoods.adapter;

import app.event.IdGenerator;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.evmevik.settings.R;
import com.vivo.evmevik.settings.ui.PrivacyAgreementActivity;

import settingsui.PrivacyDialogListener;

public final class ItemClickListener implements View.OnClickListener {
    public final int type;
    /** The settings page whose toolbar or revoke button this listener serves (types 7 to 11). */
    public final Object target;

    /**
     * Leaves target null, so it suits only types outside 7 to 11.
     */
    public ItemClickListener(int type) {
        this(type, null);
    }

    public ItemClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Types 0 and 1 behave alike; type 6 and any unlisted value fall to the default, which
        // opens the FAQ without the fromFindGoods flag.
        switch (this.type) {
            case 0:
                ARouter.getInstance().build("/module_settings/FAQActivity").withBoolean("fromFindGoods", true).navigation();
                return;
            case 1:
                ARouter.getInstance().build("/module_settings/FAQActivity").withBoolean("fromFindGoods", true).navigation();
                return;
            case 2:
                ARouter.getInstance().build("/module_settings/adjust_speech_rate_activity").navigation();
                // Reports 1 after navigating; type 3 reports 6 and the default reports 3.
                IdGenerator.reportIntValue(1);
                return;
            case 3:
                ARouter.getInstance().build("/module_settings/adjust_tone_color_activity").navigation();
                IdGenerator.reportIntValue(6);
                return;
            case 4:
                ARouter.getInstance().build("/module_settings/quick_start_config_activity").navigation();
                return;
            case 5:
                ARouter.getInstance().build("/module_settings/open_source_activity").navigation();
                return;
            // Types 7 to 11 need a non-null target of the matching page type, otherwise the cast
            // or the call throws.
            case 7:
            case 8:
            case 9:
            case 11:
                // Toolbar back arrow of the speech rate, tone colour, import image and quick start
                // pages.
                ((Activity) this.target).onBackPressed();
                return;
            case 10: {
                // Revoke row of the privacy agreement page: asks before consent is withdrawn.
                PrivacyAgreementActivity activity = (PrivacyAgreementActivity) this.target;
                // The dialog is kept in the activity's dialog field; PrivacyDialogListener 0 is
                // wired to confirm and 1 to cancel.
                activity.dialog = new AlertDialog.Builder(activity)
                        .setTitle(R.string.cm_revoke_agreement_title)
                        .setMessage(R.string.cm_revoke_agreement_message)
                        .setPositiveButton(R.string.cm_revoke_agreement_confirm, new PrivacyDialogListener(activity, 0))
                        .setNegativeButton(R.string.cm_cancel, new PrivacyDialogListener(activity, 1))
                        .show();
                return;
            }
            default:
                ARouter.getInstance().build("/module_settings/FAQActivity").navigation();
                IdGenerator.reportIntValue(3);
                return;
        }
    }
}
