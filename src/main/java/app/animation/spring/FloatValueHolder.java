/*
 * Wraps a FloatHolder so animation code, such as WindowDimAnimation.updateWindows, can write the
 * current value into it.
 */
package app.animation.spring;

import anim.BaseAnimation;

import sample.FloatHolder;

public final class FloatValueHolder extends BaseAnimation {

    public final FloatHolder holder;

    public FloatValueHolder(FloatHolder holder) {
        super(9, "FloatValueHolder");
        this.holder = holder;
    }
}
