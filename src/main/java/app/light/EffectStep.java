package app.light;

/**
 * The part of a light effect that lays its drawing out again once the effect's bounds have
 * changed; EffectCallback calls it on the next draw after a bounds change.
 */
public interface EffectStep {
    void updateLayout();
}
