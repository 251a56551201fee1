/*
 * Registers a factory yielding IWuBiModuleImpl under KbWubiService on module creation, and
 * unregisters that key on destruction.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

@Keep
@ComponentGeneratedAnno
public final class KbWubiServiceGenerated extends ModuleServiceImpl {

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);

        // The callable defers construction: IWuBiModuleImpl is built only when getRaw runs, a new
        // one on each call.
        ServiceManager.register(ime.base.lib.core.module.service.keyboard.KbWubiService.class, new SingletonCallable<com.vivo.ai.ime.kb.wubi.IWuBiModuleImpl>() {
            @Override
            public com.vivo.ai.ime.kb.wubi.IWuBiModuleImpl getRaw() {
                return new com.vivo.ai.ime.kb.wubi.IWuBiModuleImpl();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Mirrors the single registration, using the same interface class as the key.
        ServiceManager.unregister(ime.base.lib.core.module.service.keyboard.KbWubiService.class);

    }

    @Override
    public String getHost() {
        return "KbWubi";
    }

}
