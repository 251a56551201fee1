/*
 * Single callback run when an effect's show or hide animation ends.
 */
package ambient.effect;

public interface AnimationEndListener {
    void onAnimationEnd();
}
