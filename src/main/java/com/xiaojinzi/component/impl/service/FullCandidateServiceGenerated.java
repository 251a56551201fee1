/*
 * Exposes FullCandidateService through ServiceManager while the module lives: onCreate registers a
 * factory that yields IFullCandidateModuleImpl, and onDestroy removes the key.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

@Keep
@ComponentGeneratedAnno
public final class FullCandidateServiceGenerated extends ModuleServiceImpl {

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);

        // Registration stores the callable, not an object, so the implementation is constructed
        // only when getRaw is invoked.
        ServiceManager.register(ime.base.lib.core.module.service.candidate.FullCandidateService.class, new SingletonCallable<com.vivo.ai.ime.fullcandidate.IFullCandidateModuleImpl>() {
            @Override
            public com.vivo.ai.ime.fullcandidate.IFullCandidateModuleImpl getRaw() {
                return new com.vivo.ai.ime.fullcandidate.IFullCandidateModuleImpl();
            }
        });

    }

    @Override
    public void onDestroy() {
        // Base-class teardown runs before the service is unregistered.
        super.onDestroy();

        // Unregisters the one key added in onCreate.
        ServiceManager.unregister(ime.base.lib.core.module.service.candidate.FullCandidateService.class);

    }

    @Override
    public String getHost() {
        return "FullCandidate";
    }

}
