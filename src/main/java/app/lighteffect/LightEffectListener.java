package app.lighteffect;

/**
 * The listener an AnimationDispatcher calls back when its frame has run (its endCallback); the
 * dispatcher's owner reads what to do from the listener itself.
 */
public interface LightEffectListener {
}
