/*
 * Stores the Application and itself in private companion fields when the framework creates the
 * module, and logs both lifecycle calls under TAG. On destroy it also calls unInit on
 * ExternalManager.kbManager.
 */
package com.vivo.kb_external

import android.app.Application
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle
import base.input.core.common.log.Logger
import base.input.core.common.module.api.external.ExternalManager

@ModuleAppAnno
class ModuleApp : IApplicationLifecycle {
    override fun onCreate(theApp: Application) {
        Logger.d(TAG, "onCreate")
        app = theApp
        instance = this
    }

    override fun onDestroy() {
        Logger.d(TAG, "onDestroy")
        ExternalManager.kbManager.unInit()
    }

    companion object {
        const val TAG = "kb-external"
        private var instance: ModuleApp? = null
        private var app: Application? = null
    }
}
