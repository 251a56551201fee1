package com.torviria.widget.privacycompliance;

import app.privacy.BasePrivacyComplianceView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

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
}
