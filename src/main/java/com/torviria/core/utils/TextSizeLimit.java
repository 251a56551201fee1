package com.torviria.core.utils;

/**
 * A text-size limit for {@link MiscUtils#fitTextSize}: the step, the largest and the smallest size in sp, and the
 * font-scale level the caller asks for (-1: none).
 */
public final class m_2 {
    public final float a;
    public final float b;
    public final float c;
    public int e = -1;

    public m_2(float step, float maxSize, float minSize) {
        this.a = step;
        this.b = maxSize;
        this.c = minSize;
    }
}
