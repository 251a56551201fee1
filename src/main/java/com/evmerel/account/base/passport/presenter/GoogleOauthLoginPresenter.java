/*
 * Runs Google sign-in for the account screens: googleOAuth shows a loading dialog and starts
 * sign-in, parseOAuthAccountAndLogin reads the ID token and server auth code from the returned
 * intent, and bindGoogleAndVivoAccount posts them with the device IMEI and sends the server's
 * reply code to the view. The sign-in handle in mGoogleOauth is shared by these steps and is
 * destroyed on a failed result, after a handled server reply, and on detach. Separately,
 * queryThirdPartyLoginState fetches the server's third-party login switches and stores whether
 * Google login is closed in the isGoogleOauthClosed flag.
 */
package com.evmerel.account.base.passport.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.bean.DataRsp;
import com.evmerel.account.base.passport.bean.ThirdPartyLoginSwitchRspBean;
import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.listener.IsSupportThirdPartyLoginListener;
import com.evmerel.account.base.passport.mvp.GoogleOauthLoginContract;
import com.evmerel.account.base.passport.mvp.IBaseView;
import com.evmerel.account.base.passport.net.Method;
import com.evmerel.account.base.passport.net.RequestCallBack;
import com.evmerel.account.base.passport.net.RequestConnectManager;
import com.evmerel.account.base.passport.oauth.OAuth;
import com.evmerel.account.base.passport.utils.FunctionUtils;
import com.evmerel.account.base.passport.utils.MainThreadHandler;
import com.evmerel.account.base.passport.utils.OAuthManager;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.VPLog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import httpdns.dispatch.AppContext;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class GoogleOauthLoginPresenter extends GoogleOauthLoginContract.IPresenter {
    public static final String TAG = "GoogleOauthLoginPresenter";

    /**
     * The view every callback reports to; detachView sets it to null, so network callbacks that
     * arrive later skip all UI work.
     */
    public GoogleOauthLoginContract.IView mIView;

    /**
     * Sign-in handle returned by OAuthManager.doOAuth; it stays null until googleOAuth runs, so
     * each release call checks it first.
     */
    public OAuth mGoogleOauth;

    public GoogleOauthLoginPresenter(GoogleOauthLoginContract.IView loginIView) {
        super(loginIView);
        mIView = loginIView;
    }

    @Override
    public void googleOAuth(Activity activity) {
        // The loading dialog stays up until parseOAuthAccountAndLogin fails or the bind request's
        // response or failure callback dismisses it.
        if (mIView != null) {
            mIView.showLoadingDialog("");
        }
        mGoogleOauth = OAuthManager.doOAuth(activity, 100,
                "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com", 17, null);
    }

    @Override
    public void parseOAuthAccountAndLogin(int resultCode, Intent data) {
        VPLog.i(TAG, "resultCode=" + resultCode + ",handSignAccount:" + data.getExtras());
        Bundle bundle = data.getExtras();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            // 只记录键名，值中可能含有令牌
            VPLog.i(TAG, key + " --- ");
        }

        // The value 17 is the same one passed to doOAuth and the one matched as the auth app type
        // in queryThirdPartyLoginState.
        mClickLoginBtnType = 17;

        try {
            // For a non-OK result the user sees the failure toast, the sign-in handle is destroyed
            // and the dialog closed; the intent is still read below, and any exception it throws
            // is caught and logged.
            if (resultCode != Activity.RESULT_OK) {
                Toast.makeText(mContext,
                        mContext.getResources().getString(R.string.oauth_failed_tips), Toast.LENGTH_SHORT).show();
                if (null != mGoogleOauth) {
                    mGoogleOauth.destroyOAuth();
                }
                if (null != mIView) {
                    mIView.dismissLoadingDialog();
                }
            }
            //获取部分用户信息，包括用户的oauthCode
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (task == null) {
                VPLog.e(TAG, "parseOAuthAccountAndLogin() task is null !!!");
                if (null != mIView) {
                    mIView.dismissLoadingDialog();
                }
                return;
            }
            // getResult(ApiException.class) throws ApiException when sign-in did not succeed; the
            // catch below only logs it.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if (account != null) {
                String idToken = account.getIdToken();
                String oauthToken = account.getServerAuthCode();
                if (!TextUtils.isEmpty(idToken) || !TextUtils.isEmpty(oauthToken)) {

                }
                // Called whenever an account comes back, with the ID token and server auth code
                // exactly as read; either may be null or empty.
                bindGoogleAndVivoAccount(idToken, oauthToken);
            }
        } catch (Exception e) {
            VPLog.e(TAG, "parseOAuthAccountAndLogin()", e);
        }
    }

    /**
     * 请求服务器绑定Google账号
     */
    private void bindGoogleAndVivoAccount(String idToken, String authCode) {
        // Request body: idToken, authCode and the device IMEI, posted to the Google auth login
        // URL.
        HashMap<String, String> params = new HashMap<>();
        params.put("idToken", idToken);
        params.put("authCode", authCode);
        String imei = PassportUtils.getImei();
        params.put("imei", imei);
        if (mIView != null) {
            // Runs after the three puts, so any fields the view adds go into the same request map.
            mIView.appendFromDetailParams(params);
        }
        RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.ACCOUNT_GOOGLE_AUTH_LOGIN, params,
                true, new RequestCallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onResponse(String result, DataRsp<AccountInfoEx> responeBean) {
                        VPLog.i(TAG, "onResponse -- " + result);
                        try {
                            // A detached view means no dialog, toast or navigation, and the
                            // sign-in handle is not destroyed on this path.
                            if (mIView == null) {
                                return;
                            }
                            mIView.dismissLoadingDialog();
                            if (responeBean == null) {
                                VPLog.e(TAG, "responeBean or  simAccountInfo is null !!!");
                                return;
                            }
                            AccountInfoEx simAccountInfo = responeBean.getData();
                            int stat = responeBean.getCode();
                            String msg = responeBean.getMsg();
                            VPLog.d(TAG, "stat=" + stat + " msg=" + msg);
                            // Code 0 passes the account to the view, when one is present, and
                            // shows the message; 10112 opens the set-password screen with the
                            // encrypted email and random number; 14113 shows the no-grant dialog;
                            // any other code, for example 500, only shows the message.
                            switch (stat) {
                                case 0:
                                    if (simAccountInfo != null) {
                                        mIView.onLoginResult(simAccountInfo);
                                    }
                                    mIView.showToast(msg, Toast.LENGTH_SHORT);
                                    break;
                                case 10112:
                                    if (simAccountInfo != null) {
                                        mIView.jumpToOauthSetPwdActivity(
                                                simAccountInfo.getEmailEncrypt(),
                                                simAccountInfo.getRandomNum());
                                    }
                                    break;
                                case 14113:
                                    mIView.showNoGrantDialog(msg);
                                    break;
                                default:
                                    mIView.showToast(msg, Toast.LENGTH_SHORT);
                                    break;
                            }
                            // Reached after every code branch, but not when the view is detached
                            // or the response bean is null.
                            signOutGoogleOAuth();
                        } catch (Exception e) {
                            VPLog.e(TAG, "bindGoogleAndVivoAccount()", e);
                        }
                    }

                    @Override
                    public void onFailure(int code, Exception e) {
                        // A network failure shows the net error dialog but leaves the sign-in
                        // handle in place until the next release call.
                        VPLog.e(TAG, "onFailure() ,e=", e);
                        if (null != mIView) {
                            mIView.dismissLoadingDialog();
                            mIView.showNetErrorDialog();
                        }
                    }
                });
    }

    @Override
    public void detachView(IBaseView iView) {
        super.detachView(iView);
        // Cleared after the base class has dismissed the dialogs, so callbacks already in flight
        // find a null view and return.
        mIView = null;
        signOutGoogleOAuth();
    }

    /**
     * 注销Google账号
     */
    public void signOutGoogleOAuth() {
        // The handle is not set back to null, so a later call, such as detachView after a server
        // reply, calls destroyOAuth on the same handle again.
        VPLog.d(TAG, "signOutGoogleOAuth()");
        if (null != mGoogleOauth) {
            // 注销Google账号
            mGoogleOauth.destroyOAuth();
        }
    }

    @Override
    public void queryThirdPartyLoginState() {
        VPLog.d(TAG, "queryThirdPartyLoginState start");
        // Uses the logged-out switch endpoint, and the flag is written only when the request
        // returns code 0 with data. On failure, on any other code, or when no list entry has auth
        // app type "17", the stored value stays as it was.
        updateThirdPartyLoginState(false, new IsSupportThirdPartyLoginListener() {
            @Override
            public void onSupportThirdPartyLoginResult(ThirdPartyLoginSwitchRspBean thirdPartyLoginSwitchRspBean) {
                if (thirdPartyLoginSwitchRspBean != null) {
                    // A main switch of "off" closes Google login no matter what the list holds.
                    if ("off".equals(thirdPartyLoginSwitchRspBean.getMainSwitch())) {
                        //设置关闭第三方登录状态
                        FunctionUtils.setBoolean(AppContext.r(), "isGoogleOauthClosed", true);
                    } else {
                        List<ThirdPartyLoginSwitchRspBean.ThirdPartyLoginSwitchListBean> mListBeans = thirdPartyLoginSwitchRspBean.getThirdPartyLoginSwitchListBeans();
                        ThirdPartyLoginSwitchRspBean.ThirdPartyLoginSwitchListBean listBean = null;
                        if (mListBeans != null && mListBeans.size() > 0) {
                            for (ThirdPartyLoginSwitchRspBean.ThirdPartyLoginSwitchListBean bean : mListBeans) {
                                VPLog.d(TAG, "--------bean=" + bean);
                                // Only the first non-null entry whose auth app type is "17" is
                                // used. For example, an entry with type "17" and switch "off"
                                // stores closed = true, and one with switch "on" stores false.
                                if (bean != null && "17".equals(bean.getAuthAppType())) {
                                    listBean = bean;
                                    break;
                                }
                            }
                            if (listBean != null) {
                                FunctionUtils.setBoolean(AppContext.r(), "isGoogleOauthClosed", !"on".equals(listBean.getSwitch()));
                            }
                        } else {
                            //设置关闭第三方登录状态
                            FunctionUtils.setBoolean(AppContext.r(), "isGoogleOauthClosed", true);
                        }
                    }
                } else {
                    //设置关闭第三方登录状态
                    FunctionUtils.setBoolean(AppContext.r(), "isGoogleOauthClosed", true);
                }
            }

            // The token-invalid signal is ignored for this logged-out query.
            @Override
            public void onTokenInvalide() {

            }
        });
    }

    /**
     * 请求服务器更新第三方开关状态
     *
     * @param needLogin true - 使用已登录开关接口, false - 使用未登录开关接口
     * @param isSupportThirdPartyLoginListener
     */
    public void updateThirdPartyLoginState(boolean needLogin, final IsSupportThirdPartyLoginListener isSupportThirdPartyLoginListener) {
        // The needLogin flag only selects between the logged-in and logged-out switch URLs; the
        // body is the same for both.
        VPLog.i(TAG, "--------updateThirdPartyLoginState()-------");
        HashMap<String, String> params = new HashMap<>();
        params.put("clientId", "64");
        RequestConnectManager.getInstance().request(Method.POST,
                needLogin ? RequestUrlConstants.THIRD_PARTY_HAS_LOGIN_SWITCH : RequestUrlConstants.THIRD_PARTY_NO_LOGIN_SWITCH,
                params, true, new RequestCallBack<DataRsp<ThirdPartyLoginSwitchRspBean>>() {
                    @Override
                    public void onResponse(String s, DataRsp<ThirdPartyLoginSwitchRspBean> thirdPartyLoginSwitchRspBeanDataRsp) {
                        VPLog.i(TAG, "updateThirdPartyLoginState onResponse ");
                        // A null response or null data returns without calling the listener, so a
                        // code 20002 reply with no data never reaches the token-invalid branch.
                        if (thirdPartyLoginSwitchRspBeanDataRsp == null || thirdPartyLoginSwitchRspBeanDataRsp.getData() == null) {
                            return;
                        }
                        try {
                            int stat = thirdPartyLoginSwitchRspBeanDataRsp.getCode();
                            switch (stat) {
                                case 0:
                                    //解析数据并缓存
                                    ThirdPartyLoginSwitchRspBean thirdPartyLoginSwitchRspBeans = thirdPartyLoginSwitchRspBeanDataRsp.getData();
                                    // The switch data is cached before the listener runs, so the
                                    // cache already holds it when the listener reads its result.
                                    FunctionUtils.saveCacheAuthLoginInConfig(AppContext.r(), thirdPartyLoginSwitchRspBeans);
                                    if (isSupportThirdPartyLoginListener != null) {
                                        isSupportThirdPartyLoginListener.onSupportThirdPartyLoginResult(thirdPartyLoginSwitchRspBeans);
                                    }
                                    break;
                                case 20002:
                                    // Token invalidation is posted to the main thread, while the
                                    // code 0 result is delivered directly on whatever thread runs
                                    // onResponse.
                                    MainThreadHandler.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isSupportThirdPartyLoginListener != null) {
                                                isSupportThirdPartyLoginListener.onTokenInvalide();
                                            }
                                        }
                                    });
                                    // Codes other than 0 and 20002 fall through the switch with no
                                    // listener call.
                                    break;
                            }
                        } catch (Exception e) {
                            VPLog.e(TAG, "", e);
                        }
                    }

                    @Override
                    public void onFailure(int i, Exception e) {
                        // Failures are only logged; the listener gets no callback, so any state
                        // the caller keeps stays unchanged.
                        VPLog.d(TAG, "updateThirdPartyLoginState onFailure : ", e);
                    }
                });
    }
}
