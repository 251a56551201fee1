/*
 * Callback that sets the bottom padding of PrivacyPolicyGuideActivity's compliance view and keeps
 * left, top and right padding at zero. invoke reads its argument as a Number, converts it to int
 * and passes it to applyBottomPadding, then returns Unit. applyBottomPadding ignores that value in
 * mode 0 and uses 30dp converted to pixels; in any other mode it uses the value as pixels.
 */
package main.guide;

import android.util.TypedValue;
import android.view.View;

import kotlin.jvm.internal.Lambda;
import app.util2.CommonHelpers;

import com.vivo.evmevik.main.PrivacyPolicyGuideActivity;

import kotlin.jvm.functions.Function1;

import app.lazy.Unit;

public final class BottomPaddingAction extends Lambda implements Function1 {
    public final int mode;
    public final PrivacyPolicyGuideActivity activity;

    public BottomPaddingAction(PrivacyPolicyGuideActivity privacyPolicyGuideActivity, int mode) {
        // Arity 1 matches Function1's single argument.
        super(1);
        this.mode = mode;
        this.activity = privacyPolicyGuideActivity;
    }

    // Mode 0 applies a fixed 30dp bottom padding; other modes use the given value.
    public final void applyBottomPadding(int bottomPadding) {
        PrivacyPolicyGuideActivity privacyPolicyGuideActivity = this.activity;
        switch (this.mode) {
            case 0:
                CommonHelpers.checkNotNullParameter(privacyPolicyGuideActivity, "context");
                // For example, density 3.0 gives 90 px, and fractions are truncated by the int
                // cast.
                int applyDimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, privacyPolicyGuideActivity.getResources().getDisplayMetrics());
                View view = privacyPolicyGuideActivity.complianceView;
                // If complianceView is null, the call does nothing in both modes.
                if (view != null) {
                    view.setPadding(0, 0, 0, applyDimension);
                }
                return;
            default:
                View complianceView = privacyPolicyGuideActivity.complianceView;
                if (complianceView != null) {
                    complianceView.setPadding(0, 0, 0, bottomPadding);
                }
                return;
        }
    }

    @Override // function.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                // Mode 0 still casts the argument to Number, so a non-Number argument throws
                // ClassCastException even though the value is then ignored.
                applyBottomPadding(((Number) obj).intValue());
                return unit;
            default:
                applyBottomPadding(((Number) obj).intValue());
                return unit;
        }
    }
}
