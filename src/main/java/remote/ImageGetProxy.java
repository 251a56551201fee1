/*
 * Wraps an image-getter binder from another process; the stub transacts on remote directly.
 */
package remote;

import android.os.IBinder;

public final class ImageGetProxy implements ImageGetInterface {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
