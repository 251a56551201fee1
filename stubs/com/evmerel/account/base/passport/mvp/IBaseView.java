package com.evmerel.account.base.passport.mvp;

/**
 * Stand-in for the passport SDK's view contract (the SDK is not here): a screen of the SDK that
 * can show a loading dialog and a network-error dialog, which its presenter hides.
 */
public interface IBaseView {
    void dismissLoadingDialog();

    void dismissNetErrorDialog();
}
