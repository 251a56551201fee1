package spring.animation;

// Callback interface for receiving notifications of animation completions.
public interface OnAnimationEndListener {

    // Called when an animation ends.
    void onAnimationEnd(DynamicAnimation animation, boolean canceled);
}
