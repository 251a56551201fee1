package com.vivo.evmevik.common.mvp

/** Model of the common module's MVP; MVPInjector hands it its presenter once both are made. */
abstract class MVPModel<P : MVPPresenter<*, *>> {
    private var presenter: P? = null

    fun getMPresenter(): P = presenter!!

    @Suppress("UNCHECKED_CAST")
    fun setPresenter(presenter: MVPPresenter<*, *>) {
        this.presenter = presenter as P
    }
}
