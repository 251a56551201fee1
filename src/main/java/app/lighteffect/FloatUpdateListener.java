/*
 * Receives the interpolated progress, after repeat folding, on each processed frame.
 */
package app.lighteffect;

public interface FloatUpdateListener
{
    void onUpdate(float progress);
}
