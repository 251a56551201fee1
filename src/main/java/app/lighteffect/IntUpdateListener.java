/*
 * Receives the whole milliseconds since the group's previous step, or 0 on its first step.
 */
package app.lighteffect;

public interface IntUpdateListener
{
    void onTick(int delta);
}
