/*
 * Holds the model's back-reference to its presenter: null until setPresenter stores it under an
 * unchecked cast to P, then read back through getMPresenter or the public field.
 */
package com.vivo.evmevik.common.mvp;

/**
 * Base of a screen's model. MVPInjector sets the presenter once it has built it; the model calls
 * back into the presenter through getMPresenter().
 */
public abstract class MVPModel<P extends MVPPresenter<?, ?>> {

    public P mPresenter;

    @SuppressWarnings("unchecked")
    public void setPresenter(MVPPresenter<?, ?> presenter) {
        this.mPresenter = (P) presenter;
    }

    public P getMPresenter() {
        return mPresenter;
    }
}
