/*
 * Applies each frame of a float animator to the VSearchView held as host.delegate, and the type
 * selects the targets. Types 0 and 1 drive the right button's alpha and slide, the list, and then
 * either margin, root alpha, tint or blur for topEnter views, or only the content width otherwise.
 * The two types differ in how the list is faded and in when the blur colour is applied. Types 2
 * and 3 only fade the search edit text, and other types read the value without applying it.
 * SearchAnimators binds type 1 to its collapse animator, which runs from 1 to 0.
 */
package app.search.view;

import android.animation.ValueAnimator;


/**
 * 动画值的改变事件
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final int type;
    public final SearchAnimHost host;

    public AnimationUpdateListener(SearchAnimHost host, int type)
    {
        this.type = type;
        this.host = host;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        float animatedValue;
        float actualTranslateX;
        switch (type)
        {
            case 0:
                animatedValue = (float) animation.getAnimatedValue();
                ((VSearchView) host.delegate).rightButton.setAlpha(animatedValue);
                // The button is offset by the remaining fraction of searchContentEnd: with value
                // 0.25 and searchContentEnd 200 the offset is 0.75 × 200 = 150, mirrored to −150
                // in RTL layouts.
                actualTranslateX = (1F - animatedValue) * ((VSearchView) host.delegate).searchContentEnd;
                ((VSearchView) host.delegate).rightButton.setTranslationX(((VSearchView) host.delegate).isRtl ? -actualTranslateX : actualTranslateX);
                VSearchView.updateListMaskAlpha((VSearchView) host.delegate, animatedValue);
                if (((VSearchView) host.delegate).topEnter)
                {
                    // The second margin factor grows three times faster than the value and is
                    // clamped: 0.2 gives 0.6, and every value from 1/3 upward gives 1.
                    VSearchView.updateContentMargin((VSearchView) host.delegate, animatedValue, Math.min(1F, animatedValue * 3F));
                    // For STATE_EXPANDED the whole root layout fades with the value; any other
                    // defaultCompat tints the indicator and the content background instead, and
                    // here also recolours the blur views.
                    if (((VSearchView) host.delegate).defaultCompat == SearchAnimators.STATE_EXPANDED)
                    {
                        ((VSearchView) host.delegate).rootLayout.setAlpha(animatedValue);
                    }
                    else
                    {
                        VSearchView.updateIndicatorTint((VSearchView) host.delegate, animatedValue);
                        VSearchView.updateContentBackgroundAlpha((VSearchView) host.delegate, animatedValue);
                        // The blur views take the window background colour at the animated alpha,
                        // and only when blurAlpha is positive and blur is enabled.
                        if (((VSearchView) host.delegate).blurAlpha > 0F && ((VSearchView) host.delegate).blurEnabled)
                        {
                            ((VSearchView) host.delegate).setBlurViewsBackgroundColor(com.torviria.core.utils.ViewHelper.withAlpha(animatedValue, ((VSearchView) host.delegate).windowBgColor));
                        }
                    }
                }
                else
                {
                    // Without topEnter, the content width is the only layout property that follows
                    // the value.
                    VSearchView.updateContentWidth((VSearchView) host.delegate, animatedValue);
                }
                break;
            // Same button motion as type 0, but the list alpha is set directly rather than through
            // the mask. With topEnter, the blur colour is applied before the margin whatever
            // defaultCompat is.
            case 1:
                animatedValue = (float) animation.getAnimatedValue();
                ((VSearchView) host.delegate).rightButton.setAlpha(animatedValue);
                actualTranslateX = (1F - animatedValue) * ((VSearchView) host.delegate).searchContentEnd;
                ((VSearchView) host.delegate).rightButton.setTranslationX(((VSearchView) host.delegate).isRtl ? -actualTranslateX : actualTranslateX);
                ((VSearchView) host.delegate).setListAlpha(animatedValue);
                if (((VSearchView) host.delegate).topEnter)
                {
                    if (((VSearchView) host.delegate).blurAlpha > 0F && ((VSearchView) host.delegate).blurEnabled)
                    {
                        ((VSearchView) host.delegate).setBlurViewsBackgroundColor(com.torviria.core.utils.ViewHelper.withAlpha(animatedValue, ((VSearchView) host.delegate).windowBgColor));
                    }
                    VSearchView.updateContentMargin((VSearchView) host.delegate, animatedValue, Math.min(1F, animatedValue * 3F));
                    if (((VSearchView) host.delegate).defaultCompat == SearchAnimators.STATE_EXPANDED)
                    {
                        ((VSearchView) host.delegate).rootLayout.setAlpha(animatedValue);
                    }
                    else
                    {
                        VSearchView.updateIndicatorTint((VSearchView) host.delegate, animatedValue);
                        VSearchView.updateContentBackgroundAlpha((VSearchView) host.delegate, animatedValue);
                    }
                }
                else
                {
                    VSearchView.updateContentWidth((VSearchView) host.delegate, animatedValue);
                }
                break;
            case 2:
                animatedValue = (float) animation.getAnimatedValue();
                ((VSearchView) host.delegate).searchEdit.setAlpha(animatedValue);
                break;
            case 3:
                animatedValue = (float) animation.getAnimatedValue();
                ((VSearchView) host.delegate).searchEdit.setAlpha(animatedValue);
                break;
            case 4:
                animatedValue = (float) animation.getAnimatedValue();
                break;
            default:
                animatedValue = (float) animation.getAnimatedValue();
                break;
        }

    }
}
