/*
 * A mutable x, y pair with plain getters and setters; both start at 0, and no range is enforced.
 */
package com.dorrador.doc.jni;

/**
 * One corner of a detected document, in preview pixels (callers scale it to 0..1).
 */
public class DocPoint {
    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
