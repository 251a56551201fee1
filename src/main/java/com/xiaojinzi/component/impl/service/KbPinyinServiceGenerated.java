/*
 * Registers a factory that yields IPinyinModuleImpl under KbPinyinService when the module is
 * created, and unregisters that key when it is destroyed.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

@Keep
@ComponentGeneratedAnno
public final class KbPinyinServiceGenerated extends ModuleServiceImpl {

    @Override
    public void onCreate(Application application) {
        // Base-class setup comes before the registration.
        super.onCreate(application);

        // The registration creates no keyboard object. getRaw returns a fresh instance on every
        // call.
        ServiceManager.register(ime.base.lib.core.module.service.keyboard.KbPinyinService.class, new SingletonCallable<com.vivo.ai.ime.kb.pinyin.IPinyinModuleImpl>() {
            @Override
            public com.vivo.ai.ime.kb.pinyin.IPinyinModuleImpl getRaw() {
                return new com.vivo.ai.ime.kb.pinyin.IPinyinModuleImpl();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the only key this module registers.
        ServiceManager.unregister(ime.base.lib.core.module.service.keyboard.KbPinyinService.class);

    }

    @Override
    public String getHost() {
        return "KbPinyin";
    }

}
