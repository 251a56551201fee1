/*
 * Packs booleans into an int bitmask where argument i sets bit i. For example,
 * createActiveMode(true, false, true) gives 0b101 = 5, and no arguments give 0.
 */
package com.torviria.resmap.attr;

/** Which of a view's attributes the resource map re-applies (bit flags, in the given order). */
public final class ViewAttrConstant {
    private ViewAttrConstant() {
    }

    public static int createActiveMode(boolean... active) {
        int mode = 0;
        for (int i = 0; i < active.length; i++) {
            if (active[i]) {
                mode |= 1 << i;
            }
        }
        return mode;
    }
}
