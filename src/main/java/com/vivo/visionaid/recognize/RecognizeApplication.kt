/*
 * Keeps the recognize component's instance, stored at construction, in a companion field so Java
 * and Kotlin callers can fetch its Application statically.
 */
package com.vivo.visionaid.recognize

import android.app.Application
import com.vivo.vivostitcher.lifecycle.ComponentApplication

class RecognizeApplication: ComponentApplication() {
    init {
        mInstance = this
    }

    override fun level(): Int {
        return 1002
    }

    companion object {
        private lateinit var mInstance: ComponentApplication

        @JvmStatic
        fun getInstance(): Application {
            return mInstance.application
        }
    }
}
