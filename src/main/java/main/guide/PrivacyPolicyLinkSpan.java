/*
 * Clickable text span that opens the privacy agreement screen through an ARouter route path and
 * draws the link without an underline.
 */
package main.guide;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util2.CommonHelpers;

import com.alibaba.android.arouter.launcher.ARouter;

public final class PrivacyPolicyLinkSpan extends ClickableSpan {
    @Override // android.text.style.ClickableSpan
    public final void onClick(View view) {
        CommonHelpers.checkNotNullParameter(view, "widget");
        ARouter.getInstance().build("/module_settings/privacy_agreement_activity").navigation();
    }

    @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
    public final void updateDrawState(TextPaint textPaint) {
        CommonHelpers.checkNotNullParameter(textPaint, "ds");
        // super is not called, so no link colour is applied either, and the text keeps the paint's
        // current colour.
        textPaint.setUnderlineText(false);
    }
}
