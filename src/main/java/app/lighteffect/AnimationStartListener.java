/*
 * Called for each animation when its group is added to the dispatcher.
 */
package app.lighteffect;

public interface AnimationStartListener
{
    void onStart();
}
