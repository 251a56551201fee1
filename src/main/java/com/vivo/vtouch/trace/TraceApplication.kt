/*
 * Application subclass whose attachBaseContext sets a tracker identifier and initialises
 * TrackerConfig before other startup code, and whose onCreate publishes itself through instance.
 * instance stays null until onCreate has run.
 */
package com.vivo.vtouch.trace

import android.annotation.SuppressLint
import android.content.Context

import com.vivo.vcode.TrackerConfig
import com.vivo.vivostitcher.lifecycle.ComponentApplication

import logging.Logger

class TraceApplication : ComponentApplication() {

    companion object {
        private const val TAG = "TraceApplication"
        @SuppressLint("StaticFieldLeak")
        var instance: TraceApplication? = null
            private set
    }

    override fun attachBaseContext(baseContext: Context) {
        super.attachBaseContext(baseContext)
        Logger.log(TAG, "attachBaseContext: ")
        TrackerConfig.setIdentifier(
            "YOUR_VCODE_APP_ID",
            128
        )
        // Runs right after super.attachBaseContext, before onCreate sets instance.
        TrackerConfig.init(application, false)
    }

    override fun onCreate() {
        super.onCreate()
        Logger.log(TAG, "onCreate: ")
        instance = this
    }

    override fun level(): Int {
        return 1003
    }
}
