/*
 * Clickable text span that opens the privacy agreement screen through an ARouter path. It removes
 * the underline, and because super.updateDrawState is not called, the link colour is not applied
 * either.
 */
package app.dialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

public final class PrivacyPolicySpan extends ClickableSpan {
    @Override
    public void onClick(final View widget) {
        ARouter.getInstance().build("/module_settings/privacy_agreement_activity").navigation();
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
