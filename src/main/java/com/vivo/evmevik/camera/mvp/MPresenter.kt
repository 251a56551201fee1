package com.vivo.evmevik.camera.mvp

import androidx.lifecycle.DefaultLifecycleObserver

import app.camera.base.CameraView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import kotlin.coroutines.CoroutineContext
import utils.Utils

/**
 * Presenter 基类：持有 View 和 Model 的引用，并提供自身的协程作用域。
 */
abstract class MPresenter<V : CameraView, M : Utils> : DefaultLifecycleObserver, CoroutineScope {
    /**
     * Coroutines launched from this presenter run on Dispatchers.Default. View and model stay null
     * until attached.
     */
    val scope = CoroutineScope(Dispatchers.Default)

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    @JvmField
    var view: V? = null

    @JvmField
    var model: M? = null
}
