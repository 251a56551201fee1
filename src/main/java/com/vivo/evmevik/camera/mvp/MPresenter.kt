package com.vivo.evmevik.camera.mvp

import androidx.lifecycle.c_2

import app.cache.CacheHolder
import app.cache.ConfigProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import kotlin.coroutines.CoroutineContext

/**
 * Presenter 基类：持有 View 和 Model 的引用，并提供自身的协程作用域。
 */
abstract class MPresenter<V : ConfigProvider, M : CacheHolder> : c_2, CoroutineScope {
    /**
     * Coroutines launched from this presenter run on Dispatchers.Default. Assign view and model
     * before first use.
     */
    val scope = CoroutineScope(Dispatchers.Default)

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    lateinit var view: V
    lateinit var model: M
}
