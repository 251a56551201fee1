/*
 * One no-argument callback that implementations use to redo their layout from their current
 * bounds.
 */
package app.light;

/** Recomputes an effect's layout once its bounds changed (called on the next draw). */
public interface EffectStep {
    void updateLayout();
}
