/*
 * Delivers an analyzed frame to the controller's frame callback and then clears the busy flag, so
 * the next frame can be analyzed; CameraImageListener posts it to the main thread through
 * MainThreadPoster.
 */
package camera;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class FrameDispatchTask extends Lambda implements Function0 {
    public final byte[] frameData;
    public final CameraController owner;
    public final int height;
    public final int width;

    public FrameDispatchTask(byte[] frameData, CameraController owner, int width, int height) {
        super(0);
        this.frameData = frameData;
        this.owner = owner;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object invoke() {
        CameraController cameraConfig = this.owner;
        FrameCallback frameCallback = cameraConfig.frameCallback;
        if (frameCallback != null) {
            frameCallback.onFrame(this.frameData, this.width, this.height);
        }
        // Busy is cleared even with no callback set; clearing it only after onFrame keeps
        // frameData from being overwritten while the callback reads it.
        cameraConfig.busy.set(false);
        return Unit.INSTANCE;
    }
}
