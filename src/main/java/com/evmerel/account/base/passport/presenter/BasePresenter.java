/*
 * Keeps the application context taken at construction, and on detach closes the given view's
 * loading and network-error dialogs; a null view is ignored.
 */
package com.evmerel.account.base.passport.presenter;

import android.content.Context;

import com.evmerel.account.base.passport.mvp.IBaseView;

import app.ui.AppContext;

public class BasePresenter {
    public static final String TAG = "BasePresenter";

    public Context mContext;

    public BasePresenter() {
        mContext = AppContext.getApplication2();
    }

    public void detachView(IBaseView iBaseView) {
        if (iBaseView != null) {
            iBaseView.dismissLoadingDialog();
            iBaseView.dismissNetErrorDialog();
        }
    }
}
