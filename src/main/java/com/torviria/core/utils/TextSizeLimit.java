/*
 * Carries fixed step, largest and smallest sizes in sp, plus a font-scale level that callers may
 * change, into MiscUtils.fitTextSize.
 */
package com.torviria.core.utils;

/**
 * A text-size limit for {@link MiscUtils#fitTextSize}: the step, the largest and the smallest size in sp, and the
 * font-scale level the caller asks for (-1: none).
 */
public final class TextSizeLimit {
    public final float step;
    public final float maxSize;
    public final float minSize;
    public int fontScaleLevel = -1;

    public TextSizeLimit(float step, float maxSize, float minSize) {
        this.step = step;
        this.maxSize = maxSize;
        this.minSize = minSize;
    }
}
