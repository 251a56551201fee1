/*
 * Registers a factory for KbBihuaService that yields IBihuaModuleImpl when the module is created,
 * and removes that key when it is destroyed.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

@Keep
@ComponentGeneratedAnno
public final class KbBihuaServiceGenerated extends ModuleServiceImpl {

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);

        // Only the callable is stored. getRaw constructs a new IBihuaModuleImpl each time it is
        // called.
        ServiceManager.register(ime.base.lib.core.module.service.keyboard.KbBihuaService.class, new SingletonCallable<com.vivo.ai.ime.kb.bihua.IBihuaModuleImpl>() {
            @Override
            public com.vivo.ai.ime.kb.bihua.IBihuaModuleImpl getRaw() {
                return new com.vivo.ai.ime.kb.bihua.IBihuaModuleImpl();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Must match the key used in onCreate exactly.
        ServiceManager.unregister(ime.base.lib.core.module.service.keyboard.KbBihuaService.class);

    }

    @Override
    public String getHost() {
        return "KbBihua";
    }

}
