/*
 * Stores a kind and an owner for subclasses; both fields are public and final, so they are fixed
 * at construction.
 */
package anim;

/**
 * Base of the spring animation's small holders: kind names the role (8 the Choreographer frame
 * handler, 9 the float value holder) and owner is what the subclass serves (the frame runnable
 * whose handler it drives, or the holder's name).
 */
public class BaseAnimation {
    public final int kind;
    public final Object owner;

    public BaseAnimation(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
