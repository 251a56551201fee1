/*
 * Keeps the constructed camera component in its companion object so static callers can reach its
 * Application; it reports level 12.
 */
package com.vivo.evmevik.camera

import android.app.Application

import com.vivo.vivostitcher.lifecycle.ComponentApplication

class CameraApplication: ComponentApplication() {
    
    companion object {
        private lateinit var mInstance: CameraApplication

        @JvmStatic
        fun getInstance(): Application = mInstance.application
    }

    init {
        mInstance = this
    }

    override fun level(): Int = 12
}
