/*
 * Lazily creates one process-wide holder for a CameraSurfaceCallback using double-checked locking.
 * The volatile field makes a fully built holder visible to other threads once it is published.
 */
package util;

import app.resources.DeviceUtils2;

public final class SharedHolder extends DeviceUtils2 {
    public static volatile SharedHolder instance;
    public CameraSurfaceCallback helper;

    /**
     * 获取辅助类实例
     *
     * @return 辅助类实例
     */
    public static SharedHolder getInstance() {
        // The unsynchronized check skips the lock once the instance exists.
        if (instance == null) {
            synchronized (SharedHolder.class) {
                if (instance == null) {
                    // publish only after the helper is set
                    SharedHolder holder = new SharedHolder();
                    holder.helper = new CameraSurfaceCallback();
                    instance = holder;
                }
            }
        }
        return instance;
    }
}
