/*
 * Keeps the settings component's instance, stored at construction, in a companion field so callers
 * can fetch its Application statically.
 */
package com.vivo.visionaid.settings

import android.app.Application
import com.vivo.vivostitcher.lifecycle.ComponentApplication

class SettingsApplication : ComponentApplication() {

    init {
        mInstance = this
    }

    companion object {
        private lateinit var mInstance: ComponentApplication

        /**
         * Throws if called before construction, since mInstance is lateinit.
         */
        @JvmStatic
        fun getInstance(): Application {
            return mInstance.application
        }
    }

    override fun level(): Int {
        return 1000
    }
}
