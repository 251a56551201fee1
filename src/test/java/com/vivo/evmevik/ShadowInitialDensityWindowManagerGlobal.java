/*
 * Wraps Robolectric's window manager service in a dynamic proxy. getInitialDisplayDensity returns
 * the system display metrics' densityDpi, and every other method is forwarded to Robolectric's
 * service. Each call to getWindowManagerService builds a new proxy around whatever service
 * Robolectric returns at that moment.
 */
package com.vivo.evmevik;

import android.content.res.Resources;
import android.os.RemoteException;
import android.view.IWindowManager;
import android.view.WindowManagerGlobal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWindowManagerGlobal;

/**
 * Device stand-in for tests: Robolectric's window manager service answers 0 for the display's
 * initial density, which a device never does; this one answers the display's density and hands
 * every other call on to Robolectric's own.
 */
@Implements(value = WindowManagerGlobal.class, isInAndroidSdk = false)
public class ShadowInitialDensityWindowManagerGlobal extends ShadowWindowManagerGlobal {
    @Implementation
    public static Object getWindowManagerService() throws RemoteException {
        Object service = ShadowWindowManagerGlobal.getWindowManagerService();
        return Proxy.newProxyInstance(IWindowManager.class.getClassLoader(), new Class<?>[] {IWindowManager.class}, (proxy, method, args) -> {
            // Matches by method name only, so every argument list gets the same density.
            if (method.getName().equals("getInitialDisplayDensity")) {
                return Resources.getSystem().getDisplayMetrics().densityDpi;
            }
            try {
                // Forwards the call with the same arguments to Robolectric's service.
                return method.invoke(service, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so callers see the exception the service itself
                // threw.
                throw e.getCause();
            }
        });
    }
}
