package app.ui;

import android.app.Application;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.vivostitcher.lifecycle.ComponentApplication;

// 从 CommonApplication.sInstance 取出用户层 Application 实例
public final class AppContext {
    public static Application getApplication2() {
        ComponentApplication appContext = CommonApplication.sInstance;
        if (appContext == null) {
            // Throws when the application instance has not been set yet, so this must not be
            // called before it is set.
            d2.c_2.h0("sInstance");
            throw null;
        }
        Application application = appContext.getApplication();
        d2.c_2.j(application, "getApplication(...)");
        return application;
    }
}
