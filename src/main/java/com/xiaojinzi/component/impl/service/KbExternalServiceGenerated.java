/*
 * Binds two external-keyboard service interfaces to implementation classes, one for the module and
 * one for its manager: onCreate registers a factory per interface, and onDestroy unregisters both
 * keys.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

@Keep
@ComponentGeneratedAnno
public final class KbExternalServiceGenerated extends ModuleServiceImpl {

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);

        ServiceManager.register(ime.base.lib.core.module.service.keyboard.KbExternalModuleService.class, new SingletonCallable<com.vivo.kb_external.ExternalModuleImpl>() {
            @Override
            public com.vivo.kb_external.ExternalModuleImpl getRaw() {
                return new com.vivo.kb_external.ExternalModuleImpl();
            }
        });

        // The manager key is separate from the module key, so each resolves to its own class.
        // ExternalManager is built only when getRaw runs.
        ServiceManager.register(ime.base.lib.core.module.service.keyboard.KbExternalManagerService.class, new SingletonCallable<com.vivo.kb_external.ExternalManager>() {
            @Override
            public com.vivo.kb_external.ExternalManager getRaw() {
                return new com.vivo.kb_external.ExternalManager();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both keys registered in onCreate are removed here, and any new registration needs a
        // matching line.
        ServiceManager.unregister(ime.base.lib.core.module.service.keyboard.KbExternalModuleService.class);

        ServiceManager.unregister(ime.base.lib.core.module.service.keyboard.KbExternalManagerService.class);

    }

    @Override
    public String getHost() {
        return "KbExternal";
    }

}
