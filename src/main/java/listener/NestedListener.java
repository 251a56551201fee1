package listener;

/** Told how far a nested-scroll layout has pulled its content past an end (its over-scroll). */
public interface NestedListener {
    void setScrollDistance(float distance);
}
