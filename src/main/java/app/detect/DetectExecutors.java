/*
 * Holds process-wide detection executors and a native handle that is created once, when the class
 * is first initialized; getDetectExecutor builds its pool on the first call.
 */
package app.detect;

import com.vivo.evmevik.recognize.algorithm.VAGDetCls;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DetectExecutors {
    public static final DetectExecutors INSTANCE = null;
    public static ThreadPoolExecutor detectExecutor;
    public static ThreadPoolExecutor spareExecutor;
    public static final long vivoKJHandle = VAGDetCls.createVivoKJHandle();

    public static final ThreadPoolExecutor getDetectExecutor() {
        if (detectExecutor == null) {
            // This pool has one thread, a 1500 ms keep-alive and room for one waiting task, so a
            // third concurrent submit is rejected by the default abort policy.
            detectExecutor = new ThreadPoolExecutor(1, 1, 1500L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(1));
        }
        return detectExecutor;
    }
}
