/*
 * Package-private constants and one derived value; each matrix row, multiplied by an XYZ column,
 * gives one cone response.
 */
package color;

/**
 * The CAM16 constants ViewingConditions reads: the D65 reference white, the XYZ-to-cone-response
 * matrix and the luminance of a mid-grey (L* 50) background.
 */
final class ColorMath {
    static final float[] referenceWhite = {95.047f, 100.0f, 108.883f};
    static final float[][] xyzToRgb = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}};

    private ColorMath() {
    }

    /** Y (0..100) of the background: CIE L* 50 turned back into luminance. */
    static float backgroundY() {
        // L* 50 is above 8, so the cube form of the inverse applies: fy = 66/116 ≈ 0.569, cubed ≈
        // 0.184, times 100 gives Y ≈ 18.4.
        double fy = (50.0 + 16.0) / 116.0;
        return (float) (fy * fy * fy * 100.0);
    }
}
