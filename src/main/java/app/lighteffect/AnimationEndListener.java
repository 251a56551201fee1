/*
 * Called once when an animation stops running because it has finished its last cycle.
 */
package app.lighteffect;

public interface AnimationEndListener
{
    void onEnd();
}
