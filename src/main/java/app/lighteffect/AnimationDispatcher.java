/*
 * Shared state for stepping animation groups on Choreographer frames: the active groups, a minimum
 * gap in milliseconds between processed frames, the last processed frame time, and a flag that
 * keeps only one frame callback pending at a time.
 */
package app.lighteffect;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class AnimationDispatcher {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList groups = new ArrayList();
    public float timeScale = 0.0f;
    public long lastFrameTime = 0;
    public boolean frameScheduled = false;
    public LightEffectListener endCallback = null;
    public final FrameTicker frameCallback = new FrameTicker(this);
}
