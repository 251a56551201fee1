package app.ixvibex;

import android.content.Context;
import android.util.Log;

import kotlinx.coroutines.J_2;

import app.compat2.DensityUtils;
import app.sysprop.SystemProps;

/**
 * Gate and coroutine scope for IPC tracking writes.
 */
public final class IxviBex2 {
    public static final boolean enabled;
    public static final kotlinx.coroutines.internal.c_2 scope;

    static {
        // IPC tracking is only active when the test system property is "open"
        String prop = SystemProps.get("sys.copilot_test");
        // Read once at class load; changing the property later has no effect until the process
        // restarts.
        enabled = d2.c_2.c(prop, "open");
        scope = R2.a_2.b(P1.a_2.w(d2.c_2.b(), J_2.c));
    }

    /**
     * Throws when the application context is not set, even when tracking is disabled.
     */
    public static final void dispatch(ListTransform listTransform) {
        Context context = DensityUtils.appContext;
        if (context == null) {
            d2.c_2.h0("mContext");
            throw null;
        }
        if (enabled) {
            try {
                // Any failure in the transform is logged and swallowed so callers never see it.
                listTransform.invoke((Object) new ChatIpcClient(context));
            } catch (Throwable th) {
                Log.e("IxviBex", "Error invoking IPC method.", th);
            }
        }
    }
}
