/*
 * Binds six input-panel services to their implementation classes while the module is alive:
 * navigation, symbols, view management, view animation, extracted-text fetching and the input
 * panel itself. onCreate registers one factory per interface with ServiceManager, and onDestroy
 * unregisters the same six interface classes in the same order. ImeViewManagerService is the one
 * key from the view.manager package rather than panel, so it must be unregistered under that exact
 * class.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

@Keep
@ComponentGeneratedAnno
public final class InputPanelServiceGenerated extends ModuleServiceImpl {

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);

        // Each factory's type argument is the implementation class it returns. getRaw creates a
        // new ImeNavmpl on each call, and the registration itself builds none.
        ServiceManager.register(ime.base.lib.core.module.service.panel.ImeNavService.class, new SingletonCallable<com.vivo.ai.ime.main.ImeNavmpl>() {
            @Override
            public com.vivo.ai.ime.main.ImeNavmpl getRaw() {
                return new com.vivo.ai.ime.main.ImeNavmpl();
            }
        });

        ServiceManager.register(ime.base.lib.core.module.service.panel.SymbolService.class, new SingletonCallable<com.vivo.ai.ime.main.ISymbolImpl>() {
            @Override
            public com.vivo.ai.ime.main.ISymbolImpl getRaw() {
                return new com.vivo.ai.ime.main.ISymbolImpl();
            }
        });

        ServiceManager.register(ime.base.lib.core.module.service.view.manager.ImeViewManagerService.class, new SingletonCallable<com.vivo.ai.ime.main.manager.ImeViewManager>() {
            @Override
            public com.vivo.ai.ime.main.manager.ImeViewManager getRaw() {
                return new com.vivo.ai.ime.main.manager.ImeViewManager();
            }
        });

        ServiceManager.register(ime.base.lib.core.module.service.panel.ImeViewAnimationService.class, new SingletonCallable<com.vivo.ai.ime.main.widget.ImeViewAnimationManager>() {
            @Override
            public com.vivo.ai.ime.main.widget.ImeViewAnimationManager getRaw() {
                return new com.vivo.ai.ime.main.widget.ImeViewAnimationManager();
            }
        });

        ServiceManager.register(ime.base.lib.core.module.service.panel.ExtractedTextFetchService.class, new SingletonCallable<com.vivo.ai.ime.main.ExtractedTextFetchManager>() {
            @Override
            public com.vivo.ai.ime.main.ExtractedTextFetchManager getRaw() {
                return new com.vivo.ai.ime.main.ExtractedTextFetchManager();
            }
        });

        // InputPanelService is registered last, matching its place at the end of the unregister
        // list. Keep the two lists in step when adding a service.
        ServiceManager.register(ime.base.lib.core.module.service.panel.InputPanelService.class, new SingletonCallable<com.vivo.ai.ime.main.InputPanelImpl>() {
            @Override
            public com.vivo.ai.ime.main.InputPanelImpl getRaw() {
                return new com.vivo.ai.ime.main.InputPanelImpl();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Every key registered in onCreate appears once here. Leaving one out would keep it
        // registered after the module is destroyed.
        ServiceManager.unregister(ime.base.lib.core.module.service.panel.ImeNavService.class);

        ServiceManager.unregister(ime.base.lib.core.module.service.panel.SymbolService.class);

        ServiceManager.unregister(ime.base.lib.core.module.service.view.manager.ImeViewManagerService.class);

        ServiceManager.unregister(ime.base.lib.core.module.service.panel.ImeViewAnimationService.class);

        ServiceManager.unregister(ime.base.lib.core.module.service.panel.ExtractedTextFetchService.class);

        ServiceManager.unregister(ime.base.lib.core.module.service.panel.InputPanelService.class);

    }

    @Override
    public String getHost() {
        // Identifier string for this module, independent of the service keys.
        return "inputPanel";
    }

}
