/*
 * Shows one Google OAuth binding row with a nickname and a bind or unbind label, backed by
 * OauthManagerOverSeaFragmentPresenter with this fragment as its view. After the view is created
 * the presenter first fills the row through refreshViewBySp, then again from config on every
 * resume and after a successful OAuth. Row clicks go to the presenter. The view methods it may
 * call show the unbind or replace dialogs, an inline progress overlay, or the host's token check.
 * Activity results with request codes 10001, 10000, 100 and 2 are routed back to presenter
 * methods. At most one alert dialog is kept, in mOAuthManagerDialog.
 */
package com.evmerel.account.base.passport.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.viewmodel.CreationExtras;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.activity.OauthManagerActivity;
import com.evmerel.account.base.passport.mvp.OauthManagerOverSeaFragmentContract;
import com.evmerel.account.base.passport.presenter.OauthManagerOverSeaFragmentPresenter;
import com.evmerel.account.base.passport.utils.FunctionUtils;
import com.evmerel.account.base.passport.utils.VPLog;
import com.evmerel.account.base.passport.widget.AccountAlertDialog;

public class OauthManagerOverSeaFragment extends BaseFragment implements View.OnClickListener,
        OauthManagerOverSeaFragmentContract.IView {

    public static final String TAG = "OauthManagerOverSeaFragment";

    public OauthManagerOverSeaFragmentContract.IPresenter mPresenter;

    public RelativeLayout mOauthLayout;
    public RelativeLayout mProgressLayout;
    public TextView mNicknameView;
    public TextView mRightText;
    /**
     * Shared by both dialog methods; a new dialog is not built while this one is showing.
     */
    public AccountAlertDialog mOAuthManagerDialog;

    /**
     * The presenter exists before any view. The view fields stay null until onViewCreated assigns
     * them.
     */
    public OauthManagerOverSeaFragment() {
        mPresenter = new OauthManagerOverSeaFragmentPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_oauth_manager_ovs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mOauthLayout = (RelativeLayout) view.findViewById(R.id.rl_oauth_manager);
        mProgressLayout = (RelativeLayout) view.findViewById(R.id.progress_bar);
        mNicknameView = (TextView) view.findViewById(R.id.tv_oauth_nick_name);
        mRightText = (TextView) view.findViewById(R.id.tv_oauth_bind_result);
        // The overlay starts hidden; showLoadingDialog and dismissLoadingDialog toggle it.
        mProgressLayout.setVisibility(View.GONE);
        mOauthLayout.setOnClickListener(this);
        mPresenter.refreshViewBySp();
    }

    @Override
    public void onResume() {
        super.onResume();
        VPLog.i(TAG, "-------onResume()------");
        // Re-reads config on each resume, so the row reflects changes made in other screens.
        refreshViewByConfig();
    }

    /**
     * 根据配置更新界面显示
     */
    public void refreshViewByConfig() {
        VPLog.d(TAG, "refreshViewByConfig() enter");
        mPresenter.refreshViewByConfig();
    }

    @Override
    public void refreshViewForOAuthSucc() {
        refreshViewByConfig();
    }

    @Override
    public void updateViewByConfig(boolean isShow, boolean isBind, String nickName) {
        if (isShow) {
            mOauthLayout.setVisibility(View.VISIBLE);
        } else {
            mOauthLayout.setVisibility(View.GONE);
        }
        // The label is reset to 15sp on every update.
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Being bound forces the row visible even if isShow is false. For example, isShow false
        // and isBind true shows the row with the unbind label in the tips colour.
        if (isBind) {
            mOauthLayout.setVisibility(View.VISIBLE);
            mRightText.setText(getString(R.string.oauth_unbind_label));
            mRightText.setTextColor(getResources().getColor(R.color.account_tips_text_color));
        } else {
            mRightText.setText(getString(R.string.authorize));
            mRightText.setTextColor(getResources().getColor(R.color.theme_text_blue_color));
        }

        if (!TextUtils.isEmpty(nickName)) {
            mNicknameView.setVisibility(View.VISIBLE);
            mNicknameView.setText(nickName);
        } else {
            // An empty nickname clears the text but leaves the view's visibility as it was.
            mNicknameView.setText("");
        }
    }

    @Override
    public void showUnBindDialog() {

        // With no host, a finishing host, or a dialog already showing, the method returns without
        // creating a new dialog.
        if (getActivity() == null) {
            return;
        }

        if (getActivity().isFinishing()) {
            return;
        }

        if (mOAuthManagerDialog != null && mOAuthManagerDialog.isShowing()) {
            return;
        }
        mOAuthManagerDialog = new AccountAlertDialog(getActivity());

        String str = getString(R.string.google_unbind_tips);
        // The format arguments are the Google label twice followed by the literal name Nimbus.
        final String transStr = String.format(str, getString(R.string.oauth_google),
                getString(R.string.oauth_google), "Nimbus");
        mOAuthManagerDialog.setMessage(transStr);
        mOAuthManagerDialog.setPositiveButton(getString(R.string.oauth_unbind_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Request code 10001 matches the onActivityResult case that passes the
                        // verified result to doUnBindVerifyResult.
                        mPresenter.verifyPwdForBind(10001, "googleUnBind");
                        dialog.dismiss();
                    }
                });
        mOAuthManagerDialog.setNegativeButton(getString(R.string.cancle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // The finishing state is checked again right before show.
        if (!getActivity().isFinishing()) {
            mOAuthManagerDialog.setCanceledOnTouchOutside(false);
            mOAuthManagerDialog.show();
        }
    }

    @Override
    public void showReplaceBindDialog(String msg) {

        if (getActivity() == null) {
            return;
        }

        if (getActivity().isFinishing()) {
            return;
        }

        if (mOAuthManagerDialog != null && mOAuthManagerDialog.isShowing()) {
            return;
        }
        mOAuthManagerDialog = new AccountAlertDialog(getActivity());

        mOAuthManagerDialog.setMessage(msg);
        mOAuthManagerDialog.setPositiveButton(getString(R.string.ok_label),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming only closes the dialog and then reports the OAuth as failed,
                        // with toast type 0.
                        showToast(R.string.oauth_failed, 0);
                    }
                });
        mOAuthManagerDialog.setCanceledOnTouchOutside(false);
        if (!getActivity().isFinishing()) {
            mOAuthManagerDialog.show();
            // The negative button is hidden, leaving OK as the only choice.
            mOAuthManagerDialog.setBtnAccountDialogNegativeVisibility(View.GONE);
        }
    }

    /**
     * Overrides the host dialog with the inline overlay and ignores msg. The two-argument overload
     * is not overridden and still forwards to the host.
     */
    @Override
    public void showLoadingDialog(String msg) {
        mProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoadingDialog() {
        mProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void showTokenVerifyActivity() {
        // The host is cast to OauthManagerActivity, so any other non-null host throws
        // ClassCastException.
        if (getActivity() != null) {
            ((OauthManagerActivity) getActivity()).showTokenVerifyActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is cleared only when the dialog was showing.
        if (mOAuthManagerDialog != null && mOAuthManagerDialog.isShowing()) {
            try {
                mOAuthManagerDialog.dismiss();
                mOAuthManagerDialog = null;
            } catch (Exception e) {
                VPLog.e(TAG, "", e);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_oauth_manager) {
            // The presenter is reached only when FunctionUtils.isNotFastClick() returns true.
            if (FunctionUtils.isNotFastClick()) {
                mPresenter.doOauthClick();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 and 10000 carry verified results for unbinding and binding. 100 carries the OAuth
        // login outcome. 2 is the token check.
        switch (requestCode) {
            // password verified for unbinding
            case 10001:
                if (resultCode == Activity.RESULT_OK) {
                    // With RESULT_OK the Intent must be non-null; the presenter is given its
                    // string extra named result.
                    String result = data.getStringExtra("result");
                    mPresenter.doUnBindVerifyResult(result);
                }
                break;
            // password verified for binding
            case 10000:
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getStringExtra("result");
                    VPLog.d(TAG, "the json is: " + result);
                    mPresenter.doBindVerifyResult(result);
                }
                break;
            // result of the oauth account login
            case 100:
                // Called for every result code, cancellations included, so the presenter decides
                // what the code means.
                mPresenter.parseOAuthAccountAndBind(resultCode, data);
                break;
            // token verification
            case 2:
                // Cancelling token verification closes the whole host activity.
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }
}
