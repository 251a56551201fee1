/*
 * Decides once per process whether tracking writes run, and runs each write through dispatch.
 * dispatch checks the application context, then, only when enabled, builds a ChatIpcClient on it
 * and hands it to the ListTransform. The write runs on the calling thread. scope is a separate
 * supervisor-backed scope on the IO dispatcher that dispatch itself does not use.
 */
package app.ixvibex;

import android.content.Context;
import android.util.Log;

import kotlinx.coroutines.Dispatchers;

import app.compat2.DensityUtils;
import app.util.SystemPropertiesHelper;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Gate and coroutine scope for IPC tracking writes.
 */
public final class IxviBexDispatcher {
    public static final boolean enabled;
    public static final CoroutineScope scope;

    static {
        // IPC tracking is only active when the test system property is "open"
        String prop = SystemPropertiesHelper.get("sys.copilot_test");
        // Read once at class load; changing the property later has no effect until the process
        // restarts.
        enabled = Intrinsics.areEqual(prop, "open");
        // A supervisor job on the IO dispatcher: one failed write does not cancel the others.
        scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
    }

    /**
     * Throws when the application context is not set, even when tracking is disabled.
     */
    public static final void dispatch(ListTransform listTransform) {
        // Read on every call, so a context set after class load is seen.
        Context context = app.gpt.GptKit.mContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        // When disabled, no client is built and the transform never runs.
        if (enabled) {
            try {
                // Any failure in the transform is logged and swallowed so callers never see it.
                listTransform.invoke(new ChatIpcClient(context));
            } catch (Throwable th) {
                Log.e("IxviBex", "Error invoking IPC method.", th);
            }
        }
    }
}
