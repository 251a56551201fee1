package ability;

/**
 * Listener a camera page hands to the frame processor (setAbilityListener); the pages' listener
 * (facedetect.IndexedOwner) implements no method of it.
 */
public interface AbilityListener {
}
