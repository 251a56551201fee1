/*
 * It has a single abstract method, so a lambda can implement it.
 */
package app.tts;

/** A camera page that sets up the frame pipeline's abilities when it is shown. */
public interface AbilityConfigurable {
    void configureAbilities(AbilityProcessor abilityProcessor);
}
