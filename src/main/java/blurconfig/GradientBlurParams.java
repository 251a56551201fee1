package blurconfig;

/** Settings of a gradient blur, which VBlurLinearLayout accepts and does not use (no fields read). */
public final class GradientBlurParams {
}
