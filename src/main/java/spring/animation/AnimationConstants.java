/*
 * Shared zero-length int and Object arrays for callers that need empty arrays.
 */
package spring.animation;

public abstract class AnimationConstants {
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

}
