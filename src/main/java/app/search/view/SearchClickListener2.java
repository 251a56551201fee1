/*
 * A single click listener shared by the child views of a VSearchView; mode 0 dispatches on which
 * view was clicked, and every other mode ignores the click. The right button leaves search mode
 * when it is active and idle, then always forwards to an outside listener. The clear image
 * refocuses the field and empties it. The two icons forward their clicks only when visible and
 * idle. The edit field and the indicator enter search mode, either through a system SearchView
 * reached by reflection or by animating this view. The isAnimating checks stop a click during a
 * transition from starting a second one.
 */
package app.search.view;

import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import androidx.appcompat.widget.l1_2;

import com.torviria.core.utils.ViewHelper;

import java.lang.reflect.Method;

public final class SearchClickListener2 implements View.OnClickListener {
    /**
     * Only 0 has behaviour; any other value makes onClick do nothing.
     */
    public final int mode;
    public final VSearchView owner;

    public SearchClickListener2(VSearchView vSearchView, int mode) {
        this.mode = mode;
        this.owner = vSearchView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                final VSearchView vSearchView = this.owner;
                // Views are tested in a fixed order: right button, then edit field or indicator,
                // clear image, first icon and second icon.
                if (vSearchView.rightButton.equals(view)) {
                    if (vSearchView.searchModeActive && !vSearchView.isAnimating()) {
                        vSearchView.switchToNormal();
                        PathInterpolator interpolator = ViewHelper.EASE;
                        vSearchView.pendingLayout = false;
                    }
                    // Forwarded on every right-button click, whether or not the switch back to
                    // normal happened.
                    final View.OnClickListener onClickListener = vSearchView.rightButtonClickListener;
                    if (onClickListener != null) {
                        onClickListener.onClick(vSearchView.rightButton);
                    }
                    break;
                } else if (!vSearchView.searchEdit.equals(view) && !vSearchView.indicatorImage.equals(view)) {
                    if (vSearchView.clearImage.equals(view)) {
                        VSearchView.requestSearchFocus(vSearchView);
                        PathInterpolator interpolator = ViewHelper.EASE;
                        vSearchView.pendingLayout = false;
                        // The text is cleared after focus is requested, so the field is focused
                        // and empty.
                        vSearchView.searchEdit.setText("");
                        break;
                    } else {
                        final ImageView imageView = vSearchView.firstIcon;
                        // firstIcon can be null, so it is checked before equals is called on it.
                        if (imageView != null && imageView.equals(view)) {
                            if (vSearchView.firstIconVisible && !vSearchView.isAnimating()) {
                                View.OnClickListener firstIconListener = vSearchView.firstIconClickListener;
                                if (firstIconListener != null) {
                                    firstIconListener.onClick(vSearchView.firstIcon);
                                    break;
                                }
                            }
                        } else if (vSearchView.secondIcon.equals(view) && vSearchView.secondIconVisible && !vSearchView.isAnimating()) {
                            View.OnClickListener secondIconListener = vSearchView.secondIconClickListener;
                            if (secondIconListener != null) {
                                secondIconListener.onClick(vSearchView.secondIcon);
                            }
                        }
                    }
                } else if (!vSearchView.searchModeActive && !vSearchView.isAnimating()) {
                    // getDeclaredMethod finds only methods declared on the runtime class itself,
                    // and setAccessible allows a non-public one to be invoked. Any failure is
                    // logged with the view's tag and swallowed, and searchModeActive is left
                    // false.
                    if (vSearchView.useSysSearch) {
                        try {
                            Method declaredMethod = vSearchView.sysSearchView.getClass().getDeclaredMethod("showSearch");
                            declaredMethod.setAccessible(true);
                            declaredMethod.invoke(vSearchView.sysSearchView);
                            break;
                        } catch (Exception e) {
                            l1_2.u(e, new StringBuilder("System SearchView switchToSearch error, Exception: "),
                                    "vsearchview_6.0.1.3_de");
                            break;
                        }
                    } else if (!vSearchView.searchModeActive && !vSearchView.isAnimating()) {
                        // The flag is set before any animation starts, so a second click made
                        // during the transition fails the check above.
                        vSearchView.searchModeActive = true;
                        if (vSearchView.switchWithAnimator) {
                            // contentWidth is the right button's width plus its start margin, for
                            // example 80 + 16 = 96. This is the same pair that SearchFocusRunnable
                            // uses to size searchContent to fullContentWidth minus contentWidth.
                            vSearchView.contentWidth = vSearchView.rightButtonWidth + vSearchView.rightButtonMarginStart;
                            vSearchView.fullContentWidth = vSearchView.searchContent.getWidth();
                            AnimatorSet animatorSet = new AnimatorSet();
                            // All five animators run in parallel as one set, so they start
                            // together.
                            animatorSet.playTogether(vSearchView.getFadeAnimator(true),
                                    vSearchView.getAlphaAnimator(true), vSearchView.getTranslateAnimator(true),
                                    vSearchView.getWidthAnimator(true), vSearchView.getContentAnimator(true));
                            animatorSet.start();
                        } else {
                            // Without an animator, the change goes through
                            // animateOrSwitchToNormal(true).
                            vSearchView.animateOrSwitchToNormal(true);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
