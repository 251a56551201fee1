package app.switchview;

/**
 * Listener for the switch's checked-state changes in the older form; ToggleSwitch only checks
 * that one is given and lets the bridge install its own.
 */
public interface GeneratorSequence {
}
