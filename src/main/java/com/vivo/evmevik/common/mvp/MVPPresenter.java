/*
 * Stores the model and view passed to its constructor in public fields, without null checks, for
 * subclasses and callers to read directly.
 */
package com.vivo.evmevik.common.mvp;

/**
 * Base of a screen's presenter: holds the model and the view it was built with. MVPInjector
 * calls the (model, view) constructor of the subclass by reflection.
 */
public abstract class MVPPresenter<M extends IModel, V extends IView> {

    public M mModel;

    public V mView;

    public MVPPresenter(M model, V view) {
        this.mModel = model;
        this.mView = view;
    }
}
