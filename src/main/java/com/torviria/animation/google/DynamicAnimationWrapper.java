/*
 * Wraps a spring animation around one float value holder and keeps the object it was created for,
 * so callers can find the animation again by that object. The constructor picks the holder and
 * exposes the inherited spring as springSettings. setSpring then sets the target position and
 * turns the caller's pair of numbers into the ratio and stiffness the spring is configured with.
 */
package com.torviria.animation.google;

import spring.animation.FloatValueHolder;
import spring.animation.SpringAnimation;
import spring.animation.SpringSettings;

/**
 * A spring animation on a value holder as the widgets start it (AnimatorUtils caches one per
 * holder or target). springSettings is its spring.
 */
public final class DynamicAnimationWrapper extends SpringAnimation {
    /**
     * Same object as the inherited spring, so changes made through setSpring show here too.
     */
    public final SpringSettings springSettings;
    /** What AnimatorUtils caches it under: the value holder, or the target it was made for. */
    public final Object target;

    /** A value holder target is animated itself; any other (a view, a window) gets a holder of its own. */
    public DynamicAnimationWrapper(Object target, Object pool) {
        super(target instanceof FloatValueHolder ? (FloatValueHolder) target : new FloatValueHolder());
        this.springSettings = this.spring;
        this.target = target;
    }

    /**
     * Springs toward finalPosition. Mode 1 gives the damping ratio (first) and a stiffness
     * (second; 0 keeps the default 1500); mode 2 a stiffness and a damping coefficient, so 176 and
     * 26 give a ratio of 26 / (2 * sqrt(176)), about 0.98.
     */
    public final void setSpring(float finalPosition, float first, float second, int mode) {
        this.spring.finalPosition = finalPosition;
        if (mode == 2) {
            this.spring.configure(second / (2.0d * Math.sqrt(first)), first);
        } else {
            this.spring.configure(first, second);
        }
    }
}
