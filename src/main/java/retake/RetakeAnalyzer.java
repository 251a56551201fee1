/*
 * Turns camera preview frames into bitmaps and runs face recognition on them, at most about once
 * per 300 ms. onFrame drops frames after release, throttles by time, then converts and rotates the
 * YUV data. It blocks on RetakeFrameTask, which hands the bitmap and the current callback to
 * FaceMemory. open and release flip the active flag and reset or release the shared TtsSpeaker.
 */
package retake;

import camera.FrameCallback;

import app.face.recognition.FaceCallbackBase;

import app.launch.CoroutineLauncher;

import app.tts.TtsSpeaker;

import app.ui.AppContext;

import app.util.BitmapUtils;

import app.util.CommonUtils;

import app.util.VisionLog;

import app.util2.RuntimeChecks;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.Dispatchers;

public final class RetakeAnalyzer extends FrameCallback {
    /**
     * Receives recognition results. The task reads it when it runs, so while it is null frames are
     * still decoded but not recognized.
     */
    public FaceCallbackBase callback;
    public final AtomicBoolean busy;
    /**
     * Time of the last accepted frame in milliseconds. It starts at 0, so the first frame always
     * passes the throttle.
     */
    public long lastAnalyzeTime;

    public RetakeAnalyzer() {
        this.busy = new AtomicBoolean(false);
        TtsSpeaker.reset();
    }

    @Override
    public final void onFrame(byte[] byteArray, int w, int h) {
        RuntimeChecks.checkNotNullParameter(byteArray, "byteArray");
        synchronized (this) {
            // active is true after release and false after open, so this drops every frame until
            // open is called again.
            if (this.active) {
                VisionLog.debug("RetakeAnalyzer", "analyzeFrame but is close");
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            // Example: if the last frame was accepted at 1000, a frame at 1250 returns here and
            // one at 1300 goes on.
            if (currentTimeMillis - this.lastAnalyzeTime < 300) {
                return;
            }
            VisionLog.debug("RetakeAnalyzer", "analyzeFrame currentTimeMillis = " + currentTimeMillis);
            VisionLog.debug("RetakeAnalyzer", "analyzeFrame lastAnalyzeTime = " + this.lastAnalyzeTime);
            // Stamped before the busy check, so a frame turned away as busy still restarts the 300
            // ms window.
            this.lastAnalyzeTime = currentTimeMillis;
            if (this.busy.compareAndSet(false, true)) {
                Bitmap yuvToBitmap = BitmapUtils.yuvToBitmap(byteArray, w, h, AppContext.getApplication2());
                VisionLog.debug("CommonUtils",
                        new StringBuilder("mCurrentFacing = ").append(CommonUtils.currentFacing)
                        .append("  mCurrentFacing == CameraCharacteristics.LENS_FACING_BACK -> ").append(CommonUtils.currentFacing == 1)
                        .toString());
                // A facing value of 1 rotates by 90 degrees; any other value rotates by -90.
                Bitmap rotateBitmapSafe = BitmapUtils.rotateBitmapSafe(yuvToBitmap, CommonUtils.currentFacing == 1 ? 90 : -90);
                if (rotateBitmapSafe != null && !rotateBitmapSafe.isRecycled()) {
                    // runBlocking waits until recognition has finished on the IO dispatcher, which
                    // is why both bitmaps can be recycled right after.
                    CoroutineLauncher.runBlocking(Dispatchers.getIO(), new RetakeFrameTask(this, rotateBitmapSafe, null));
                    BitmapUtils.recycleBitmap(yuvToBitmap);
                    BitmapUtils.recycleBitmap(rotateBitmapSafe);
                    this.busy.set(false);
                    return;
                }
                // The source bitmap is recycled on this path too, and busy is cleared so later
                // frames are not turned away.
                BitmapUtils.recycleBitmap(yuvToBitmap);
                BitmapUtils.recycleBitmap(rotateBitmapSafe);
                this.busy.set(false);
            } else {
                VisionLog.debug("RetakeAnalyzer", "analyzeFrame is busy");
            }
        }
    }

    @Override
    public final void open() {
        this.active = false;
        TtsSpeaker.reset();
    }

    @Override
    public final void release() {
        this.active = true;
        TtsSpeaker.INSTANCE.release();
    }
}
