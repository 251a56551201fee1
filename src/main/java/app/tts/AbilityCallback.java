/*
 * process is the entry point, and its default forwards to prepareVisualColorRawVideoData, so an
 * implementer may override either one. Overriding process without calling the other skips it.
 */
package app.tts;

/**
 * A camera page that takes the frame pipeline when it is shown. The controller hands the processor
 * over with process; pages that set it up under prepareVisualColorRawVideoData are reached from there.
 */
public interface AbilityCallback {
    default void process(AbilityProcessor abilityProcessor) {
        prepareVisualColorRawVideoData(abilityProcessor);
    }

    default void prepareVisualColorRawVideoData(AbilityProcessor abilityProcessor) {
    }
}
