/*
 * Base for presenters that observe an Android lifecycle and also act as a coroutine scope. The
 * scope uses the unconfined dispatcher, so coroutines launched through getCoroutineContext start
 * on the calling thread until their first suspension.
 */
package com.vivo.evmevik.camera.mvp;

import coroutinecontext.CoroutineContextType;

import androidx.lifecycle.DefaultLifecycleObserver;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import mvpview.BaseView;

import coroutine.CoroutineHelper;

import utils.Utils;

public abstract class MPresenter<V extends BaseView, M extends Utils> implements DefaultLifecycleObserver, CoroutineScope {
    public final kotlinx.coroutines.internal.c_2 scope = CoroutineHelper.launchScope(Dispatchers.getUnconfined());
    public BaseView view;
    public Utils model;

    @Override // kotlinx.coroutines.CoroutineScope
    public final CoroutineContextType getCoroutineContext() {
        return this.scope.a;
    }
}
