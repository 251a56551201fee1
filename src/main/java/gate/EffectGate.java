/*
 * Holds a single instance and a static volatile flag that starts true. Because both methods are
 * static, isEnabled reads the flag without needing the instance.
 */
package gate;

/**
 * Whether the effect drawables may reach their effects and views. Nothing in the app turns the
 * gate off, so it stays open.
 */
public final class EffectGate {
    private static final EffectGate INSTANCE = new EffectGate();
    private static volatile boolean enabled = true;

    private EffectGate() {
    }

    public static EffectGate getInstance() {
        return INSTANCE;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
