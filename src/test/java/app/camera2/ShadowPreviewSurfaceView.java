/*
 * Makes a camera preview view usable under Robolectric by giving its holder a real Surface and by
 * replaying surface lifecycle callbacks that follow the host activity. Attaching to the window
 * fires surfaceCreated and registers a Window listener on the activity. That listener fires
 * surfaceDestroyed just before the activity stops, and posts a fresh surfaceCreated after it
 * starts again. getHolder and getFakeSurfaceHolder return the same PreviewHolder, so callbacks
 * added through either accessor share one list and one surface.
 */
package app.camera2;

import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.ImageReader;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the window's preview surface. Robolectric's SurfaceView holder has no surface
 * (getSurface answers null), so a camera session could not take it as an output; here the holder
 * hands out one surface backed by a texture, as the display does once the view is laid out, and
 * tells the holder's callbacks the surface was created when the view is attached to its window,
 * destroyed when the window hides (its activity stops: another screen over it) and created again
 * when the window shows once more, as the system does.
 */
@Implements(SurfaceView.class)
public class ShadowPreviewSurfaceView extends ShadowSurfaceView {
    /**
     * One holder per shadowed view, so every notification and every getSurface call goes through
     * the same callback list and the same surface.
     */
    private final PreviewHolder holder = new PreviewHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return holder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        // Only callbacks already added to the holder hear this first creation; one added after
        // attach waits for the next restart of the activity.
        createSurface();
        // Lifecycle tracking needs an Activity context; with any other context the view sees this
        // one creation and never a destruction.
        if (realView.getContext() instanceof Activity) {
            ((Activity) realView.getContext()).registerActivityLifecycleCallbacks(new Window());
        }
    }

    /** Tells the callbacks (CameraFragment's) that the surface exists. */
    public void createSurface() {
        // Notifies the callbacks in the order the holder returns them, passing the shared holder
        // so each one can ask it for the surface.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** Tells the callbacks the surface is gone (the view left the window). */
    public void destroySurface() {
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
    }

    /**
     * The activity's window: it stops before onStop (the surface goes), and once restarted the
     * next traversal, after onResume, makes the surface anew.
     */
    private class Window implements Application.ActivityLifecycleCallbacks {
        @Override public void onActivityPreStopped(Activity activity) { destroySurface(); }
        /**
         * Posting defers creation until the main looper next runs its queue, after the start
         * callbacks have returned; with a paused looper this happens on the test's next idle.
         */
        @Override public void onActivityPostStarted(Activity activity) { realView.post(ShadowPreviewSurfaceView.this::createSurface); }
        @Override public void onActivityCreated(Activity activity, Bundle state) {}
        @Override public void onActivityStarted(Activity activity) {}
        @Override public void onActivityResumed(Activity activity) {}
        @Override public void onActivityPaused(Activity activity) {}
        @Override public void onActivityStopped(Activity activity) {}
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
        @Override public void onActivityDestroyed(Activity activity) {}
    }

    static class PreviewHolder extends FakeSurfaceHolder {
        /**
         * Starts as a texture-backed surface and is swapped at most once, the first time
         * getSurface finds it invalid.
         */
        private Surface surface = new Surface(new SurfaceTexture(0));

        @Override
        public Surface getSurface() {
            // Native graphics make no buffers for a bare texture; the display's buffer queue
            // stands in then.
            if (!surface.isValid()) {
                // Only the reader's surface is kept; it has its own buffer queue, and later calls
                // keep returning it while it stays valid.
                surface = ImageReader.newInstance(1, 1, PixelFormat.RGBA_8888, 2).getSurface();
            }
            return surface;
        }
    }
}
