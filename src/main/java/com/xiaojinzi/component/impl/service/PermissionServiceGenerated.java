/*
 * Registers a factory yielding PermissionManager under the PermissionRequester interface when the
 * module is created, and removes that key when it is destroyed.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

@Keep
@ComponentGeneratedAnno
public final class PermissionServiceGenerated extends ModuleServiceImpl {

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);

        // The key is PermissionRequester although the class built is PermissionManager. getRaw
        // constructs a new one on each call, so the registration creates nothing.
        ServiceManager.register(ime.base.lib.core.module.service.permission.PermissionRequester.class, new SingletonCallable<com.vivo.ai.ime.permission.PermissionManager>() {
            @Override
            public com.vivo.ai.ime.permission.PermissionManager getRaw() {
                return new com.vivo.ai.ime.permission.PermissionManager();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Same key as in onCreate.
        ServiceManager.unregister(ime.base.lib.core.module.service.permission.PermissionRequester.class);

    }

    @Override
    public String getHost() {
        return "Permission";
    }

}
