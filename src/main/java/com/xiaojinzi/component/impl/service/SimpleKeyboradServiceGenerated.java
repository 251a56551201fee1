/*
 * Registers a factory yielding SimpleKeyboardImpl under SimpleKeyboardService when the module is
 * created, and unregisters that key when it is destroyed.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

@Keep
@ComponentGeneratedAnno
public final class SimpleKeyboradServiceGenerated extends ModuleServiceImpl {

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);

        // Only a callable is stored. getRaw builds a new keyboard implementation each time it is
        // invoked.
        ServiceManager.register(ime.base.lib.core.module.service.keyboard.SimpleKeyboardService.class, new SingletonCallable<com.vivo.ai.ime.kb.simple.SimpleKeyboardImpl>() {
            @Override
            public com.vivo.ai.ime.kb.simple.SimpleKeyboardImpl getRaw() {
                return new com.vivo.ai.ime.kb.simple.SimpleKeyboardImpl();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ServiceManager.unregister(ime.base.lib.core.module.service.keyboard.SimpleKeyboardService.class);

    }

    @Override
    public String getHost() {
        // Module identifier, whose spelling matches the class name rather than the
        // SimpleKeyboardService key.
        return "simpleKeyborad";
    }

}
