/*
 * Holds 2π divided by ln 2, about 9.0647, computed once as a float.
 */
package app.zalritia;

public abstract class AnimationMath {
    static public final float OCTAVE_FACTOR = (float) (Math.PI * 2 / Math.log(2.0));
}
