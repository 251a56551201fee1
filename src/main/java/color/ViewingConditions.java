/*
 * Holds the precomputed constants of a colour appearance model and builds one DEFAULT set in the
 * static initializer from ColorMath's reference white, background luminance and xyzToRgb matrix.
 * The initializer converts the white to RGB and derives a clamped adaptation degree with
 * per-channel gains. It then computes the luminance factor fl and the compressed white response.
 * Those results go to the constructor, which only stores them.
 */
package color;

/**
 * Color viewing conditions.
 */
public final class ViewingConditions {

  /** Default viewing conditions, computed once from the shared reference white. */
  public static final ViewingConditions DEFAULT;

  public final float brightnessBase;

  public final float adaptingLuminance;

  public final float surroundFactor;

  public final float impact;

  public final float chromaticInduction;

  public final float lightnessScale;

  public final float chromaFactor;

  public final float[] whitePoint;

  public final float fl;

  /** The factor fl^(1/4), kept so it is not computed again. */
  public final float flRoot;

  public ViewingConditions(
      float adaptingLuminance,
      float chromaticInduction,
      float surroundFactor,
      float chromaFactor,
      float impact,
      float lightnessScale,
      float[] whitePoint,
      float fl,
      float flRoot,
      float brightnessBase) {
    this.adaptingLuminance = adaptingLuminance;
    this.chromaticInduction = chromaticInduction;
    this.surroundFactor = surroundFactor;
    this.chromaFactor = chromaFactor;
    this.impact = impact;
    this.lightnessScale = lightnessScale;
    this.whitePoint = whitePoint;
    this.fl = fl;
    this.flRoot = flRoot;
    this.brightnessBase = brightnessBase;
  }

  static {
    final float[] c = ColorMath.referenceWhite;
    final float scaledLA = (float) (ColorMath.backgroundY() * 63.66197723675813 / 100.0);
    final float[][] matrix = ColorMath.xyzToRgb;

    // Reference white converted through the matrix
    float scaledRGBW = matrix[0][0] * c[0] + matrix[0][1] * c[1] + matrix[0][2] * c[2];
    float scaledGW = matrix[1][0] * c[0] + matrix[1][1] * c[1] + matrix[1][2] * c[2];
    float scaledBW = c[0] * matrix[2][0] + c[1] * matrix[2][1] + c[2] * matrix[2][2];

    // Both sides of the comparison are constants, so impact is always 0.69.
    float impact = 1.0f >= 0.9 ? 0.69f : 0.655f;

    float adaptationFactor = (1.0f - (float) Math.exp((-scaledLA - 42.0f) / 92.0f) * 0.2777778f) * 1.0f;
    // Clamped to the range 0 to 1. At 1, each gain below is 100 divided by that channel's white
    // response; at 0, every gain is 1 and the white stays unscaled.
    if (adaptationFactor > 1.0) {
      adaptationFactor = 1.0f;
    } else if (adaptationFactor < 0.0) {
      adaptationFactor = 0.0f;
    }

    final float[] adaptScaledInvRW = {100.0f / scaledRGBW * adaptationFactor + 1.0f - adaptationFactor,
            100.0f / scaledGW * adaptationFactor + 1.0f - adaptationFactor,
            100.0f / scaledBW * adaptationFactor + 1.0f - adaptationFactor};

    // k is 1/(5·scaledLA + 1) and kSqC is its fourth power. With scaledLA = 0 these give k = 1,
    // kSqC = 1 and flInv = 0, so fl = 0.
    final float k = 1.0f / (5.0f * scaledLA + 1.0f);
    final float kSqC = k * k * k * k;
    final float flInv = 1.0f - kSqC;
    final float fl = 0.1f * flInv * flInv * (float) Math.cbrt(scaledLA * 5.0) + kSqC * scaledLA;

    // n is the background luminance divided by the white's second component, and both z and
    // chromaFactor are derived from it.
    final float n = ColorMath.backgroundY() / c[1];
    final float z = (float) Math.sqrt(n) + 1.48f;
    final float chromaFactor = 0.725f / (float) Math.pow(n, 0.2);

    // Compressed response of the adapted reference white
    final float[] rgbAFactors = {(float) Math.pow(adaptScaledInvRW[0] * fl * scaledRGBW / 100.0, 0.42),
            (float) Math.pow(adaptScaledInvRW[1] * fl * scaledGW / 100.0, 0.42),
            (float) Math.pow(adaptScaledInvRW[2] * fl * scaledBW / 100.0, 0.42)};
    // Each channel goes through x·400/(x + 27.13), which is 0 at x = 0 and rises toward 400 as x
    // grows. The weighted sum 2R + G + 0.05B of these responses, times chromaFactor, gives
    // chromaticInduction.
    final float[] rgbA = {rgbAFactors[0] * 400.0f / (rgbAFactors[0] + 27.13f),
            rgbAFactors[1] * 400.0f / (rgbAFactors[1] + 27.13f),
            400.0f * rgbAFactors[2] / (rgbAFactors[2] + 27.13f)};
    final float chromaticInduction = (rgbA[2] * 0.05f + (rgbA[0] * 2.0f + rgbA[1])) * chromaFactor;

    DEFAULT = new ViewingConditions(n, chromaticInduction,
            chromaFactor, chromaFactor, impact, 1.0f,
            adaptScaledInvRW, fl, (float) Math.pow(fl, 0.25), z);
  }
}
