/*
 * Function0 whose invoke creates, starts and returns a new HandlerThread named "SyncHandler";
 * DetectExecutors passes INSTANCE to FileUtils.lazy.
 */
package app.detect2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.os.HandlerThread;

public final class SyncHandlerFactory extends Lambda implements Function0 {
    public static final SyncHandlerFactory INSTANCE = new SyncHandlerFactory(0);

    public SyncHandlerFactory(int i) {
        super(i);
    }

    @Override
    public final Object invoke() {
        HandlerThread thread = new HandlerThread("SyncHandler");
        thread.start();
        return thread;
    }
}
