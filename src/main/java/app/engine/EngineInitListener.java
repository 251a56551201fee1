/*
 * A single no-argument callback; it carries neither a result nor an error.
 */
package app.engine;

/** Told when a GPT kit engine has finished its set-up. */
public interface EngineInitListener {
    void onInit();
}
