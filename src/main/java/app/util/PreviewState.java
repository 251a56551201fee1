/*
 * Holds camera facing, preview size and orientation as volatile statics that any thread reads
 * without locking.
 */
package app.util;

import android.util.Size;

public abstract class PreviewState {
    /**
     * 摄像头前后
     */
    public static volatile int facing = 1;
    /**
     * preview size
     */
    public static volatile Size previewSize = new Size(0, 0);
    /**
     * 摄像头画面旋转
     */
    public static volatile int orientation;
}
