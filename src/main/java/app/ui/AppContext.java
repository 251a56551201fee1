/*
 * Resolves the process-wide Application from CommonApplication.sInstance and fails fast when it
 * has not been set; every other getter here is an alias that delegates to getApplication2.
 */
package app.ui;

import android.app.Application;
import android.content.Context;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.vivostitcher.lifecycle.ComponentApplication;

import kotlin.jvm.internal.Intrinsics;

// 从 CommonApplication.sInstance 取出用户层 Application 实例
public final class AppContext {
    public static Application getApplication2() {
        ComponentApplication appContext = CommonApplication.sInstance;
        // An unset sInstance raises Kotlin's uninitialized-property exception; the following throw
        // null is never reached and only satisfies the compiler's flow analysis.
        if (appContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sInstance");
            throw null;
        }
        Application application = appContext.getApplication();
        // The intrinsic throws if the wrapped application is null, so callers always get a
        // non-null result.
        Intrinsics.checkNotNullExpressionValue(application, "getApplication(...)");
        return application;
    }

    public static Application getApplication() {
        return getApplication2();
    }

    public static Application get() {
        return getApplication2();
    }

    public static Application getContext() {
        return getApplication2();
    }

    public static Application getApplicationContext() {
        return getApplication2();
    }

    public static Context getAppContext() {
        return getApplication2();
    }
}
