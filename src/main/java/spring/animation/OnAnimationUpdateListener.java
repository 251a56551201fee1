package spring.animation;

// Callback interface for receiving notifications when updates happen to an animation.
public interface OnAnimationUpdateListener {

    // Called whenever a dynamic animation frame updates its value.
    void onAnimationUpdate(float f);
}
