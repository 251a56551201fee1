/*
 * Registers a factory for DataManagerService when the module is created and removes that
 * registration when it is destroyed, and getHost reports the module's identifier.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

@Keep
@ComponentGeneratedAnno
public final class DataManagerModuleServiceGenerated extends ModuleServiceImpl {

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);

        // The interface class is the lookup key and DataManagerImpl is the type the factory
        // yields. getRaw creates a new instance on each call.
        ServiceManager.register(ime.base.lib.core.module.service.data.manager.DataManagerService.class, new SingletonCallable<com.vivo.ai.ime.datamanager.service.DataManagerImpl>() {
            @Override
            public com.vivo.ai.ime.datamanager.service.DataManagerImpl getRaw() {
                return new com.vivo.ai.ime.datamanager.service.DataManagerImpl();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Mirrors the single register call in onCreate.
        ServiceManager.unregister(ime.base.lib.core.module.service.data.manager.DataManagerService.class);

    }

    @Override
    public String getHost() {
        return "DataManagerModule";
    }

}
