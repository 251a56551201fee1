/*
 * Holds shared interpolator instances and helpers that blend two values by a fraction, after
 * remapping the fraction through an optional TimeInterpolator. The float path hands the blend to
 * StringUtils.lerp, while the int path computes and rounds it itself.
 */
package view;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import util.StringUtils;

public abstract class MotionUtils {

  public static final LinearInterpolator LINEAR_INTERPOLATOR =
    new LinearInterpolator();
  public static final FastOutSlowInInterpolator STANDARD_INTERPOLATOR =
    new FastOutSlowInInterpolator();
  public static final LinearInterpolator LINEAR_IN =
    new LinearInterpolator();
  public static final LinearOutSlowInInterpolator DECELERATE_INTERPOLATOR =
    new LinearOutSlowInInterpolator();
  public static final LinearInterpolator LINEAR_STANDARD =
    new LinearInterpolator();

  static {
    new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
  }

  /**
   * With a null interpolator the fraction is used unchanged; the arguments passed on to
   * StringUtils.lerp are ordered to, from, fraction, from.
   */
  public static float interpolate(
    float from, float to, float fraction, TimeInterpolator interpolator) {
    if (interpolator != null) {
      fraction = interpolator.getInterpolation(fraction);
    }
    return StringUtils.lerp(to, from, fraction, from);
  }

  /** Blends from and to by the fraction, passed through the interpolator when one is given. */
  public static float lerp(float from, float to, float fraction, TimeInterpolator interpolator) {
    return interpolate(from, to, fraction, interpolator);
  }

  public static int lerp(int from, int to, float fraction, TimeInterpolator interpolator) {
    if (interpolator != null) {
      fraction = interpolator.getInterpolation(fraction);
    }
    // Rounds the scaled difference, so from 10, to 20 and fraction 0.25 gives 10 + round(2.5) =
    // 13; a fraction above 1 or below 0 lands outside the range.
    return from + Math.round(fraction * (to - from));
  }
}
