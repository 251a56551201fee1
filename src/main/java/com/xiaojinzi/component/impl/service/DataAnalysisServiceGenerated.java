/*
 * Binds the data analysis and data collection service interfaces to their implementation classes
 * while this module is alive: onCreate registers one factory per interface with ServiceManager,
 * and onDestroy unregisters the same two interface keys.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

@Keep
@ComponentGeneratedAnno
public final class DataAnalysisServiceGenerated extends ModuleServiceImpl {

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);

        // Only a factory is stored here. getRaw builds a new IDataAnalysisImpl on each call, so
        // the registration itself constructs nothing.
        ServiceManager.register(ime.base.lib.core.module.service.analysis.DataAnalysisService.class, new SingletonCallable<com.vivo.ai.ime.analysis.IDataAnalysisImpl>() {
            @Override
            public com.vivo.ai.ime.analysis.IDataAnalysisImpl getRaw() {
                return new com.vivo.ai.ime.analysis.IDataAnalysisImpl();
            }
        });

        ServiceManager.register(ime.base.lib.core.module.service.analysis.DataCollectionService.class, new SingletonCallable<com.vivo.ai.ime.analysis.IDataCollectionImpl>() {
            @Override
            public com.vivo.ai.ime.analysis.IDataCollectionImpl getRaw() {
                return new com.vivo.ai.ime.analysis.IDataCollectionImpl();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Must name the same interface class used as the key in onCreate, or that registration
        // outlives the module.
        ServiceManager.unregister(ime.base.lib.core.module.service.analysis.DataAnalysisService.class);

        ServiceManager.unregister(ime.base.lib.core.module.service.analysis.DataCollectionService.class);

    }

    @Override
    public String getHost() {
        return "dataAnalysis";
    }

}
