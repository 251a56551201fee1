/*
 * Holds the shared cubic Bezier interpolators and the two state codes that AnimationUpdateListener
 * compares with defaultCompat. It also builds, on first request, the collapse animator: a
 * spring-interpolated 500 ms run of a float from 1 to 0. That animator reports each frame to
 * AnimationUpdateListener type 1 and its start and end to AnimationStateListener type 1.
 */
package app.search.view;

import android.animation.ValueAnimator;
import android.view.animation.PathInterpolator;

import app.animation2.SpringInterpolator;
import spring.SpringModel;

/**
 * 搜索页面动画管理类
 */
public final class SearchAnimators
{
    //动画属性
    public static final PathInterpolator emphasizedInterpolator = new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f);

    public static final PathInterpolator decelerateInterpolator = new PathInterpolator(0.2f, 0.15f, 0f, 1f);

    public static final PathInterpolator standardInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);

    public static final PathInterpolator accelerateInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);

    public static final int STATE_COLLAPSED = 100;

    public static final int STATE_EXPANDED = 200;

    // 动画成员
    public ValueAnimator collapseAnimator;

    public ValueAnimator expandAnimator;

    public ValueAnimator fadeAnimator;

    // 状态过渡动画
    public ValueAnimator getCollapseAnimator(SearchAnimHost host)
    {
        // Built once and then reused, so only the host passed on the first call is bound to the
        // listeners; hosts passed to later calls are ignored.
        if (collapseAnimator == null)
        {
            collapseAnimator = ValueAnimator.ofFloat(1f, 0f);
            SpringInterpolator interpolator = new SpringInterpolator(0.5F, 0.0F);
            //申请阻尼效果
            if (interpolator.springModel == null)
            {
                interpolator.springModel = new SpringModel();
            }
            SpringModel springModel = interpolator.springModel;
            // Sets the value threshold and derives the velocity threshold from it as 62.5 times
            // that value.
            springModel.velocityThreshold = (springModel.valueThreshold = Math.abs(1.0000000116860974E-7d)) * 62.5d;
            collapseAnimator.setInterpolator(interpolator);
            collapseAnimator.setDuration(500L);
            collapseAnimator.addUpdateListener(new AnimationUpdateListener(host, 1));
            collapseAnimator.addListener(new AnimationStateListener(this, 1, host));
        }
        return collapseAnimator;
    }
}
