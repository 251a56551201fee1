/*
 * Binds nine operation service interfaces to their implementation classes for as long as the
 * module is alive: translation, client words, words, memes, the operation module itself, cloud
 * words, upload, download and account. onCreate registers one factory per interface with
 * ServiceManager, each keyed by the interface class, and onDestroy unregisters the same nine keys
 * in the same order. The two lists must match, so a service added to or dropped from one must be
 * mirrored in the other.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

@Keep
@ComponentGeneratedAnno
public final class OperationServiceGenerated extends ModuleServiceImpl {

    @Override
    public void onCreate(Application application) {
        // Base-class creation runs before the first registration.
        super.onCreate(application);

        // Each registration stores a SingletonCallable rather than an object, so none of the nine
        // implementations is constructed during onCreate. getRaw builds a new one whenever it is
        // invoked.
        ServiceManager.register(ime.base.lib.core.module.service.operation.OperationTranslateService.class, new SingletonCallable<com.vivo.ai.ime.operation.TranslateModelImpl>() {
            @Override
            public com.vivo.ai.ime.operation.TranslateModelImpl getRaw() {
                return new com.vivo.ai.ime.operation.TranslateModelImpl();
            }
        });

        ServiceManager.register(ime.base.lib.core.module.service.operation.OperationClientWordService.class, new SingletonCallable<com.vivo.ai.ime.operation.ClientWordModuleImpl>() {
            @Override
            public com.vivo.ai.ime.operation.ClientWordModuleImpl getRaw() {
                return new com.vivo.ai.ime.operation.ClientWordModuleImpl();
            }
        });

        ServiceManager.register(ime.base.lib.core.module.service.operation.OperationWordService.class, new SingletonCallable<com.vivo.ai.ime.operation.WordModuleImpl>() {
            @Override
            public com.vivo.ai.ime.operation.WordModuleImpl getRaw() {
                return new com.vivo.ai.ime.operation.WordModuleImpl();
            }
        });

        ServiceManager.register(ime.base.lib.core.module.service.operation.OperationMemeService.class, new SingletonCallable<com.vivo.ai.ime.operation.MemeModuleImpl>() {
            @Override
            public com.vivo.ai.ime.operation.MemeModuleImpl getRaw() {
                return new com.vivo.ai.ime.operation.MemeModuleImpl();
            }
        });

        // The key OperationModuleService maps to OperationModule. As with the others, the
        // factory's type argument must be the class that getRaw returns.
        ServiceManager.register(ime.base.lib.core.module.service.operation.OperationModuleService.class, new SingletonCallable<com.vivo.ai.ime.operation.OperationModule>() {
            @Override
            public com.vivo.ai.ime.operation.OperationModule getRaw() {
                return new com.vivo.ai.ime.operation.OperationModule();
            }
        });

        ServiceManager.register(ime.base.lib.core.module.service.operation.OperationCloudWordService.class, new SingletonCallable<com.vivo.ai.ime.operation.CloudWordModuleImpl>() {
            @Override
            public com.vivo.ai.ime.operation.CloudWordModuleImpl getRaw() {
                return new com.vivo.ai.ime.operation.CloudWordModuleImpl();
            }
        });

        // Upload and download are registered as separate keys, each with its own implementation
        // class.
        ServiceManager.register(ime.base.lib.core.module.service.operation.OperationUploadService.class, new SingletonCallable<com.vivo.ai.ime.operation.UploadModuleImpl>() {
            @Override
            public com.vivo.ai.ime.operation.UploadModuleImpl getRaw() {
                return new com.vivo.ai.ime.operation.UploadModuleImpl();
            }
        });

        ServiceManager.register(ime.base.lib.core.module.service.operation.OperationDownloadService.class, new SingletonCallable<com.vivo.ai.ime.operation.DownloadModuleImpl>() {
            @Override
            public com.vivo.ai.ime.operation.DownloadModuleImpl getRaw() {
                return new com.vivo.ai.ime.operation.DownloadModuleImpl();
            }
        });

        // This is the last of the nine registrations, and the unregister list in onDestroy ends
        // with the same key.
        ServiceManager.register(ime.base.lib.core.module.service.operation.OperationAccountService.class, new SingletonCallable<com.vivo.ai.ime.operation.AccountModuleImpl>() {
            @Override
            public com.vivo.ai.ime.operation.AccountModuleImpl getRaw() {
                return new com.vivo.ai.ime.operation.AccountModuleImpl();
            }
        });

    }

    @Override
    public void onDestroy() {
        // Base-class teardown runs before the keys are removed.
        super.onDestroy();

        // Unregisters in the order of registration. Each call names the interface class used as
        // the key, and a key left out would stay registered after the module is destroyed.
        ServiceManager.unregister(ime.base.lib.core.module.service.operation.OperationTranslateService.class);

        ServiceManager.unregister(ime.base.lib.core.module.service.operation.OperationClientWordService.class);

        ServiceManager.unregister(ime.base.lib.core.module.service.operation.OperationWordService.class);

        ServiceManager.unregister(ime.base.lib.core.module.service.operation.OperationMemeService.class);

        ServiceManager.unregister(ime.base.lib.core.module.service.operation.OperationModuleService.class);

        ServiceManager.unregister(ime.base.lib.core.module.service.operation.OperationCloudWordService.class);

        ServiceManager.unregister(ime.base.lib.core.module.service.operation.OperationUploadService.class);

        ServiceManager.unregister(ime.base.lib.core.module.service.operation.OperationDownloadService.class);

        ServiceManager.unregister(ime.base.lib.core.module.service.operation.OperationAccountService.class);

    }

    @Override
    public String getHost() {
        // Identifier this module reports, unrelated to the service keys.
        return "Operation";
    }

}
