/*
 * Exposes the process-core component's Application through a static getter, using the instance
 * this class stores when it is constructed.
 */
package com.vivo.visionaid.processcore

import android.app.Application
import com.vivo.vivostitcher.lifecycle.ComponentApplication

class ProcessCoreApplication: ComponentApplication() {
    init {
        mInstance = this
    }
    override fun level(): Int {
        return 1000
    }

    companion object {
        private lateinit var mInstance: ProcessCoreApplication

        /**
         * Throws if called before any instance was constructed, because mInstance is lateinit.
         */
        @JvmStatic
        fun getInstance(): Application {
            return mInstance.application
        }
    }
}
