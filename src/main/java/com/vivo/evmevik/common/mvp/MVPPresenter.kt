package com.vivo.evmevik.common.mvp

/**
 * Presenter of the common module's MVP. MVPInjector makes it through its (model, view)
 * constructor, the view being the activity itself.
 */
abstract class MVPPresenter<M, V : IView>(
    @JvmField val mModel: M,
    @JvmField val mView: V
)
