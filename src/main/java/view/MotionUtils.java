package view;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import anim.DecelerateCurveInterpolator;
import anim.StandardCurveInterpolator;
import util.StringUtils;

public abstract class MotionUtils {

  public static final LinearInterpolator LINEAR_OUT =
    new LinearInterpolator();
  public static final StandardCurveInterpolator STANDARD_INTERPOLATOR =
    new StandardCurveInterpolator();
  public static final LinearInterpolator LINEAR_IN =
    new LinearInterpolator();
  public static final DecelerateCurveInterpolator DECELERATE_INTERPOLATOR =
    new DecelerateCurveInterpolator();
  public static final LinearInterpolator LINEAR_STANDARD =
    new LinearInterpolator();

  static {
    new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
  }

  /**
   * The fraction passes through the interpolator, if given, before blending between from and to.
   */
  public static float interpolate(
    float from, float to, float fraction, TimeInterpolator interpolator) {
    // A null interpolator leaves the fraction unchanged, so the blend is linear.
    if (interpolator != null) {
      fraction = interpolator.getInterpolation(fraction);
    }
    return StringUtils.lerp(to, from, fraction, from);
  }
}
