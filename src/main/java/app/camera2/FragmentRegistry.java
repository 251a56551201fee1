/*
 * The two frame-delivery modes a mode fragment reports for itself.
 */
package app.camera2;

/**
 * How preview frames reach a mode fragment: pushed to it as they come, or handed over when it
 * gets one.
 */
public enum FragmentRegistry {
    STRATEGY_MODE_PUSH,
    STRATEGY_MODE_GET
}
