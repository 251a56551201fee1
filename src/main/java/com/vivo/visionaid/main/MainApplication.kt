/*
 * Keeps the constructed instance in a static so getInstance can return its application property
 * without a Context; level() reports 10.
 */
package com.vivo.visionaid.main

import android.app.Application

import com.vivo.vivostitcher.lifecycle.ComponentApplication

class MainApplication : ComponentApplication() {

    companion object {
        private lateinit var sInstance: ComponentApplication

        @JvmStatic
        fun getInstance(): Application {
            return sInstance.application
        }
    }

    init {
        sInstance = this
    }

    override fun level(): Int {
        return 10
    }

}
