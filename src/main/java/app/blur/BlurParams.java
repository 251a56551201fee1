/*
 * Blur settings that BlurRelativeLayout hands to MaterialBlur.requestBlur. Every numeric field
 * starts at -1.
 */
package app.blur;

public final class BlurParams {
    public int blurColor = -1;
    public int blurRadius = -1;
    public float blurAlpha = -1f;
    public int blurMode = -1;
    public int contentType = -1;
    public CornerRadii cornerRadii;
}
