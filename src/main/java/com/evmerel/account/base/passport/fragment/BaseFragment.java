/*
 * Base fragment that implements the shared view interface by forwarding loading, toast and
 * network-error calls to the host activity. It forwards only when the host is a
 * BaseDialogActivity; with any other host, or none, these calls do nothing. The fragment counts as
 * active while it is added. Token verification and activity results are no-ops here, and
 * subclasses override them. View-model creation extras are always empty.
 */
package com.evmerel.account.base.passport.fragment;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.evmerel.account.base.passport.activity.BaseDialogActivity;
import com.evmerel.account.base.passport.mvp.IBaseFragmentView;

public class BaseFragment extends Fragment implements IBaseFragmentView {

    /**
     * True only while the fragment is attached, so presenters can check it before touching the
     * view.
     */
    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void showLoadingDialog(String msg) {
        // getActivity is null once the fragment is detached. instanceof is false for null, so no
        // separate null check is needed.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseDialogActivity) {
            ((BaseDialogActivity) activity).showLoadingDialog(msg);
        }
    }

    @Override
    public void showLoadingDialog(String msg, boolean cancelable) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseDialogActivity) {
            ((BaseDialogActivity) activity).showLoadingDialog(msg, cancelable);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseDialogActivity) {
            ((BaseDialogActivity) activity).dismissLoadingDialog();
        }
    }

    @Override
    public void showToast(String msg, int type) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseDialogActivity) {
            ((BaseDialogActivity) activity).showToast(msg, type);
        }
    }

    @Override
    public void showToast(int redId, int type) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseDialogActivity) {
            ((BaseDialogActivity) activity).showToast(redId, type);
        }
    }

    @Override
    public void showNetErrorDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseDialogActivity) {
            ((BaseDialogActivity) activity).showNetErrorDialog();
        }
    }

    @Override
    public void dismissNetErrorDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseDialogActivity) {
            ((BaseDialogActivity) activity).dismissNetErrorDialog();
        }
    }

    /**
     * Deliberately empty; subclasses such as OauthManagerOverSeaFragment supply the behaviour.
     */
    @Override
    public void showTokenVerifyActivity() {

    }

    /**
     * Replaces the Fragment default, so view-model factories get none of the default entries.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * Does nothing and does not call Fragment's version. A subclass calling super therefore lands
     * here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
