/*
 * Applies each animated float from a VSearchView's title and search animators, and the mode
 * selects the effect. The effects fade the list mask, the list or the top search layout, tint the
 * blur views with the window colour, move lineRightStart and lineLeftEnd and invalidate the root
 * layout, slide the right button, or resize the content. The paired modes 2 and 3, 6 and 7, 8 and
 * 9, and 10 and 11 each run the same code. Each case casts getAnimatedValue() to Float, so the
 * animator must produce floats.
 */
package app.search.view;

import android.animation.ValueAnimator;

import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.ViewHelper;

public final class TitleAnimUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final VSearchView owner;

    public TitleAnimUpdater(VSearchView ownerTitleSearchView, int mode) {
        this.mode = mode;
        this.owner = ownerTitleSearchView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int mode = this.mode;
        VSearchView owner = this.owner;
        switch (mode) {
            case 0: {
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                VSearchView.updateListMaskAlpha(owner, value);
                // The blur tint follows the value only when blurring is on and blurAlpha is above
                // 0; otherwise only the mask alpha changes. Mode 1 tints whenever blurring is on.
                if (owner.blurAlpha > 0.0f && owner.blurEnabled) {
                    owner.setBlurViewsBackgroundColor(ViewHelper.withAlpha(value, owner.windowBgColor));
                }
                break;
            }
            case 1: {
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                owner.setListAlpha(value);
                if (owner.blurEnabled) {
                    owner.setBlurViewsBackgroundColor(ViewHelper.withAlpha(value, owner.windowBgColor));
                }
                break;
            }
            case 2: {
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                ViewHelper.setAlpha(owner.topSearchLayout, value);
                break;
            }
            case 3: {
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                ViewHelper.setAlpha(owner.topSearchLayout, value);
                break;
            }
            case 4: {
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Message is built only when the TorviRiaLog.DEBUG flag is set, avoiding string work on every
                // frame.
                if (TorviRiaLog.DEBUG) {
                    TorviRiaLog.d("vsearchview_6.0.1.3_de", "createTitleAlphaAnimator to search alpha:" + value + " mNormalMaterialBlurAlpha:" + owner.blurAlpha + " mActiveBlurViewsBgAlpha:" + owner.blurAlphaValue);
                }
                // Here the tint runs the other way, as 1 - value, so it fades out as the value
                // rises.
                if (owner.blurAlpha > 0.0f && owner.blurEnabled) {
                    owner.setBlurViewsBackgroundColor(ViewHelper.withAlpha(1.0f - value, owner.windowBgColor));
                }
                break;
            }
            case 5: {
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                if (TorviRiaLog.DEBUG) {
                    TorviRiaLog.d("vsearchview_6.0.1.3_de", "createTitleAlphaAnimator to normal alpha:" + value + " mNormalMaterialBlurAlpha:" + owner.blurAlpha + " mActiveBlurViewsBgAlpha:" + owner.blurAlphaValue);
                }
                if (owner.blurEnabled) {
                    float f = owner.blurAlpha;
                    // Only two blur states get a tint. When both alphas are 0, the tint fades in
                    // with the value. When blurAlpha is above 0 and blurAlphaValue is exactly 1,
                    // it fades out with 1 - value. Any other mix leaves the colour alone.
                    if (f == 0.0f && owner.blurAlphaValue == 0.0f) {
                        owner.setBlurViewsBackgroundColor(ViewHelper.withAlpha(value, owner.windowBgColor));
                    } else if (f > 0.0f && owner.blurAlphaValue == 1.0f) {
                        owner.setBlurViewsBackgroundColor(ViewHelper.withAlpha(1.0f - value, owner.windowBgColor));
                    }
                }
                break;
            }
            case 6: {
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Moves from contentRightEdge at value 0 to rightBoundX at value 1. With an edge
                // of 1000, a bound of 800 and a value of 0.25, it is 1000 - 200 * 0.25 = 950.
                owner.lineRightStart = owner.contentRightEdge - ((owner.contentRightEdge - owner.rightBoundX) * value);
                owner.rootLayout.invalidate();
                break;
            }
            case 7: {
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                owner.lineRightStart = owner.contentRightEdge - ((owner.contentRightEdge - owner.rightBoundX) * value);
                owner.rootLayout.invalidate();
                break;
            }
            case 8: {
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                owner.rightButton.setAlpha(value);
                if (owner.isFacialStyle) {
                    // The right button starts searchContentEnd away and reaches its place at value
                    // 1, and the offset is negated for RTL. Only the facial style slides the
                    // button and updates the content width; other styles just fade it.
                    float offset = owner.searchContentEnd * (1.0f - value);
                    owner.rightButton.setTranslationX(owner.isRtl ? -offset : offset);
                    VSearchView.updateContentWidth(owner, value);
                    break;
                }
                break;
            }
            case 9: {
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                owner.rightButton.setAlpha(value);
                if (owner.isFacialStyle) {
                    float offset = owner.searchContentEnd * (1.0f - value);
                    owner.rightButton.setTranslationX(owner.isRtl ? -offset : offset);
                    VSearchView.updateContentWidth(owner, value);
                    break;
                }
                break;
            }
            case 10: {
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Uses the same interpolation as modes 6 and 7, but moves toward lineEndX and
                // stores the result in lineLeftEnd.
                owner.lineLeftEnd = owner.contentRightEdge - ((owner.contentRightEdge - owner.lineEndX) * value);
                owner.rootLayout.invalidate();
                break;
            }
            case 11: {
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                owner.lineLeftEnd = owner.contentRightEdge - ((owner.contentRightEdge - owner.lineEndX) * value);
                owner.rootLayout.invalidate();
                break;
            }
            case 12: {
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // The list itself is faded only when showSearchView is set and the list exists.
                // Otherwise the mask takes the alpha, and the list takes it only when there is no
                // mask. Mode 13 always uses that fallback order.
                if (!owner.showSearchView || owner.searchList == null) {
                    if (owner.searchListMask != null) {
                        owner.searchListMask.setAlpha(value);
                    } else if (owner.searchList != null) {
                        owner.searchList.setAlpha(value);
                    }
                } else {
                    owner.searchList.setAlpha(value);
                }
                break;
            }
            case 13: {
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                if (owner.searchListMask != null) {
                    owner.searchListMask.setAlpha(value);
                } else if (owner.searchList != null) {
                    owner.searchList.setAlpha(value);
                }
                break;
            }
            case 14: {
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Content width and mask alpha follow the same value, so the width and the fade
                // stay in step.
                VSearchView.updateContentWidth(owner, value);
                VSearchView.updateListMaskAlpha(owner, value);
                break;
            }
            case 15: {
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                VSearchView.updateContentWidth(owner, value);
                owner.setListAlpha(value);
                break;
            }
            case 16: {
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Fades the list out as the value rises. The list must not be null here, since
                // this mode does not check it, unlike modes 12 and 13.
                owner.searchList.setAlpha(1.0f - value);
                break;
            }
            default: {
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Any mode past 16 fades the list in with the value, again with no null check.
                owner.searchList.setAlpha(value);
                break;
            }
        }
    }
}
