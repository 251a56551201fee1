/*
 * Keeps the Application passed in by the component framework and this lifecycle object in private
 * companion fields; onDestroy does nothing.
 */
package com.vivo.ai.ime.wubiengine

import android.app.Application
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle

@ModuleAppAnno
class ModuleApp : IApplicationLifecycle {
    override fun onCreate(theApp: Application) {
        app = theApp
        instance = this
    }

    override fun onDestroy() {
    }

    companion object {

        private var instance: ModuleApp? = null

        private var app: Application? = null
    }
}
