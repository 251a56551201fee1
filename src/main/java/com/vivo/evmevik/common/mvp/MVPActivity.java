/*
 * onCreate finishes the base activity setup before it calls MVPInjector.inject(this), so injection
 * has not happened yet while super.onCreate runs.
 */
package com.vivo.evmevik.common.mvp;

import android.os.Bundle;

import app.ui.BaseActivity;

/**
 * Base of the screens built as model/view/presenter: the activity is the view, and its
 * presenter (with the presenter's model) is built from the type argument P by MVPInjector when
 * the activity is created.
 */
public abstract class MVPActivity<P extends MVPPresenter<?, ?>> extends BaseActivity implements IView {

    public P mPresenter;

    @SuppressWarnings("unchecked")
    public void setPresenter(MVPPresenter<?, ?> presenter) {
        // The cast is unchecked, so a presenter of the wrong type fails only later, where
        // mPresenter is used as P.
        this.mPresenter = (P) presenter;
    }

    public P getMPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MVPInjector.INSTANCE.inject(this);
    }
}
