package com.vivo.evmevik.common.mvp

import android.os.Bundle
import app.ui.BaseActivity

/**
 * Activity of the common module's MVP. Its presenter (the type argument) is made by MVPInjector
 * before the activity's onCreate runs, with the activity as its view.
 */
abstract class MVPActivity<P : MVPPresenter<*, *>> : BaseActivity(), IView {
    lateinit var mPresenter: P
        @JvmName("presenter") get

    fun getMPresenter(): P = mPresenter

    @Suppress("UNCHECKED_CAST")
    fun setPresenter(presenter: MVPPresenter<*, *>) {
        mPresenter = presenter as P
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MVPInjector.inject(this)
        super.onCreate(savedInstanceState)
    }
}
