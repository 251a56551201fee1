/*
 * Shared constant instances each hold one dp size. invoke converts it through UiUtils.dpToPx on
 * every call and caches nothing, so a caller that stores the result keeps the density of its first
 * read.
 */
package app.dialog;

import app.util.UiUtils;

import kotlin.jvm.functions.Function0;

/**
 * Initializers for the lazy pixel margins of QRVirtualSubview's code labels: each gives a dp size
 * converted to pixels when first read.
 */
public final class PaddingProvider implements Function0<Integer> {
    /** Lift of a label moved to the bottom of the view. */
    public static final PaddingProvider PADDING_1 = new PaddingProvider(16.0F);
    /** Gap between a code's frame and its label. */
    public static final PaddingProvider PADDING_2 = new PaddingProvider(8.0F);
    /** Horizontal padding inside a label. */
    public static final PaddingProvider PADDING_3 = new PaddingProvider(12.0F);
    /** Vertical padding inside a label. */
    public static final PaddingProvider PADDING_SMALL = new PaddingProvider(4.0F);

    public final float dp;

    public PaddingProvider(float dp) {
        this.dp = dp;
    }

    @Override
    public final Integer invoke() {
        // The int result is boxed to Integer because Function0 is generic.
        return UiUtils.dpToPx(this.dp);
    }
}
