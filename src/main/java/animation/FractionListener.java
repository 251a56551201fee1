package animation;

/** Update listener of a spring-driven value (DynamicAnimationWrapper): the value on each frame. */
public interface FractionListener {
    void onAnimationUpdate(float value);
}
