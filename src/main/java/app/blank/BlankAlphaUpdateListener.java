/*
 * Copies the current float value of a ValueAnimator into the alpha of a VBlankView's text views
 * and buttons, so that one animator fades the blank view's content. The variant, which is fixed at
 * construction, decides which children fade, and it is read again on every frame.
 */
package app.blank;

import android.animation.ValueAnimator;
import android.view.View;

import com.torviria.widget.blank.VBlankView;

import app.io.DnsCache;

public final class BlankAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * 0 fades both text views and all three buttons but never the icon; any other value takes the
     * default branch.
     */
    public final int variant;
    public final VBlankView blankView;

    public BlankAlphaUpdateListener(VBlankView blankView, int i) {
        this.variant = i;
        this.blankView = blankView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        VBlankView vBlankView;
        switch (this.variant) {
            case 0:
                // The animator must produce Float values, as ValueAnimator.ofFloat does, or this
                // cast throws ClassCastException; a value of 0.5, for example, sets every listed
                // child to half opacity.
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                vBlankView = this.blankView;
                // The two text views are used without a null check, so they must exist before the
                // animation runs.
                vBlankView.mBlankTextView.setAlpha(floatValue);
                vBlankView.mBlankAssistTextView.setAlpha(floatValue);
                // Each button holder is optional; when present, its view field is cast to View and
                // faded with the rest.
                DnsCache dnsCache = vBlankView.mCenterButton;
                if (dnsCache != null) {
                    ((View) dnsCache.view).setAlpha(floatValue);
                }
                DnsCache dnsCache2 = vBlankView.mSecondButton;
                if (dnsCache2 != null) {
                    ((View) dnsCache2.view).setAlpha(floatValue);
                }
                DnsCache dnsCache3 = vBlankView.mBottomButton;
                if (dnsCache3 != null) {
                    ((View) dnsCache3.view).setAlpha(floatValue);
                    break;
                }
                break;
            // The other variant also fades the icon but only the first two buttons, leaving the bottom button at its
            // current alpha.
            default:
                float floatValue2 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                vBlankView = this.blankView;
                vBlankView.mBlankTextView.setAlpha(floatValue2);
                vBlankView.mBlankAssistTextView.setAlpha(floatValue2);
                View view = vBlankView.mBlankIcon;
                if (view != null) {
                    view.setAlpha(floatValue2);
                }
                DnsCache dnsCache4 = vBlankView.mCenterButton;
                if (dnsCache4 != null) {
                    ((View) dnsCache4.view).setAlpha(floatValue2);
                }
                DnsCache dnsCache5 = vBlankView.mSecondButton;
                if (dnsCache5 != null) {
                    ((View) dnsCache5.view).setAlpha(floatValue2);
                    break;
                }
                break;
        }
    }
}
