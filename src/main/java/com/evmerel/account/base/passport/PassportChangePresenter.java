/*
 * Keeps a list of account-change listeners and broadcasts each change to them as one JSON string.
 * onAccountsChange packs the result code, message and source context into a map, turns it into
 * JSON through PassportUtils.jsonEnclose, and hands the text to every listener added through
 * registerOnAccountsChangeListeners. accountLoginForExternalApp passes a login request straight to
 * the PassportInfoPresenter singleton.
 */
package com.evmerel.account.base.passport;

import android.app.Activity;

import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.VPLog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.account.AccountsChangeListener;

public class PassportChangePresenter {
    public static final String TAG = "AccountPassportChangePresenter";

    public static volatile PassportChangePresenter INSTANCE;

    public static PassportChangePresenter getInstance() {
        if (INSTANCE == null) {
            synchronized (PassportChangePresenter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PassportChangePresenter();
                }
            }
        }
        return INSTANCE;
    }

    //---------------------BBK账号观察实现-------------------------
    public CopyOnWriteArrayList<AccountsChangeListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * The arguments go through unchanged, but fromcontext lands in the loginJumpPage parameter of
     * PassportInfoPresenter.login, which uses it to pick the login screen.
     */
    public void accountLoginForExternalApp(String pkgName, String fromDetail, String fromcontext, Activity activity) {
        PassportInfoPresenter.getInstance().login(pkgName, fromDetail, fromcontext, activity);
    }

    public void onAccountsChange(int resultCode, String msg, String fromcontext) {
        VPLog.i(TAG, "onAccountsUpdated ...");
        Map<String, String> change = new HashMap<>();
        VPLog.i(TAG, "----- onAccountsChange stat:" + resultCode + ", msg: " + msg + ", fromcontext: " + fromcontext + " -----");
        // The result code is stored as text, so a resultCode of 0 becomes the string "0" under
        // "stat"; msg and fromcontext go in as given, null included.
        change.put("stat", String.valueOf(resultCode));
        change.put("msg", msg);
        change.put("fromcontext", fromcontext);
        JSONObject jsonObject = PassportUtils.jsonEnclose(change);
        // If jsonEnclose returns null, result stays null and the listeners below are still called,
        // receiving null instead of JSON text.
        String result = null;
        if (jsonObject != null) {
            result = jsonObject.toString();
        }
        // Iterating a CopyOnWriteArrayList walks a snapshot, so a listener that registers or
        // unregisters during its callback does not disturb this loop and only takes effect on the
        // next change.
        Iterator<AccountsChangeListener> it = mListeners.iterator();
        while (it.hasNext()) {
            // Every registered listener is told the change as the JSON text built above.
            it.next().onAccountsChange(result);
        }
    }

    /**
     * Null is ignored, and the contains check keeps each listener once, so registering the same
     * listener twice still gives one callback per change.
     */
    public void registerOnAccountsChangeListeners(AccountsChangeListener listener) {
        VPLog.i(TAG, "registBBKAccountsUpdateListener");
        if (listener == null) {
            return;
        }
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterOnAccountsChangeListeners(AccountsChangeListener listener) {
        VPLog.i(TAG, "unRegistBBKAccountsUpdateListener");
        if (listener == null) {
            return;
        }
        // Removing a listener that was never registered leaves the list unchanged.
        mListeners.remove(listener);
    }
}
