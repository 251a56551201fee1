package com.torviria.widget.privacycompliance;

import app.privacy.BasePrivacyComplianceView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A privacy compliance view that returns no responsive context and ignores the activity it is
 * given.
 */
public class VPrivacyComplianceView extends BasePrivacyComplianceView {

    public VPrivacyComplianceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Context getResponsiveContext() {
        // Callers of getResponsiveContext must handle a null result.
        return null;
    }

    @Override
    public void setActivity(Activity activity) {

    }

    /**
     * Plays the entry that onAttachedToWindow prepares on a first start: the top header takes the
     * place of the centred copy and the areas left transparent fade in. Nothing was prepared when
     * it is not a first start (unless alwaysStartAnimation is set), so then it does nothing.
     */
    public void startAnimation() {
        if (!firstStart && !alwaysStartAnimation) {
            return;
        }
        firstStart = false;
        appCenter.setVisibility(View.INVISIBLE);
        appContent.setVisibility(View.VISIBLE);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(privacyContent, View.ALPHA, 1.0f),
                ObjectAnimator.ofFloat(buttonArea, View.ALPHA, 1.0f),
                ObjectAnimator.ofFloat(operationArea, View.ALPHA, 1.0f));
        animatorSet.start();
    }
}
