/*
 * A task that calls one no-argument method on target by reflection: mode 0 calls
 * nativeInitForWechatApplet, and any other mode calls nativeReleaseInterface. getDeclaredMethod
 * looks only at the exact runtime class of target, not its superclasses, and setAccessible lets a
 * private method be invoked. Any exception, including a null target or a missing method, is logged
 * through ScanLog.error and not rethrown.
 */
package app.scan3;

import java.lang.reflect.Method;

public final class WeChatAppletCaller implements Runnable {
    public final int mode;
    public final Object target;

    public WeChatAppletCaller(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                try {
                    Method m = target.getClass().getDeclaredMethod("nativeInitForWechatApplet");
                    m.setAccessible(true);
                    m.invoke(target);
                } catch (Exception e) {
                    ScanLog.error("WeChatAppletUtils", "[nativeInitForWechatApplet] error: " + e);
                }
                break;
            default:
                try {
                    Method m = target.getClass().getDeclaredMethod("nativeReleaseInterface");
                    m.setAccessible(true);
                    m.invoke(target);
                } catch (Exception e) {
                    ScanLog.error("WeChatAppletUtils", "[nativeReleaseForWechatApplet] error: " + e);
                }
                break;
        }
    }
}
