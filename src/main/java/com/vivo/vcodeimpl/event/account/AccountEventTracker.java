/*
 * Reports account sign-in and sign-out as single events and remembers the signed-in account in
 * preferences between the two calls, with the id stored encrypted. A begin call is dropped while
 * an account is already stored. An end call reports the decrypted stored id and then clears the
 * stored account. Both entry points are synchronized on the singleton, so the read, check and
 * write of the stored account cannot interleave.
 */
package com.vivo.vcodeimpl.event.account;

import android.text.TextUtils;

import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.module.CommonEventUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.TrackerImpl;
import com.vivo.vcodeimpl.prefs.CommonPrefs;
import com.vivo.vcodeimpl.security.SecUtils;

import java.util.HashMap;

public final class AccountEventTracker {
    private static final String tag = RuleUtil.genTag(AccountEventTracker.class);


    private AccountEventTracker() {
    }

    public static AccountEventTracker getInstance() {
        return AccountEventHolder.getInstance();
    }

    /**
     * @param id        accountId
     * @param type      accountType
     * @param inOrOut   sign in/out
     * @param timestamp event happened time
     */
    private void reportEvent(String id, int type, boolean inOrOut, long timestamp) {
        // The event id for account events is derived from the configured module id.
        final String moduleId = TrackerConfigImpl.getInstance().getModuleId();
        String eventId = CommonEventUtil.getAccountEventId(moduleId);
        // The map has four fields: version 1, the plain account id, the sign-in flag (1 for in, 0
        // for out) and the type as text.
        HashMap<String, String> singleFields = new HashMap<>(4);
        singleFields.put("v", "1");
        singleFields.put("id", id);
        singleFields.put("in", inOrOut ? "1" : "0");
        singleFields.put("tp", String.valueOf(type));
        // The caller's timestamp becomes the event time, not the time of reporting.
        SingleEvent event = new SingleEvent(moduleId, eventId, timestamp, 0, singleFields);
        TrackerImpl.getInstance().onSingleEvent(event);
    }

    /**
     * Account event end
     */
    public synchronized void onAccountEventEnd(long timestamp, long leftPeriod, long rightPeriod) {
        // A type of zero or less means no account is stored, so the method returns without
        // clearing anything.
        int type = CommonPrefs.AccountPrefs.getAccountType();
        if (type <= 0) {
            LogUtil.e(tag, "AccountEvent end: ignore caused by got type is " + type);
            return;
        }
        String id = CommonPrefs.AccountPrefs.getAccountId();
        if (TextUtils.isEmpty(id)) {
            LogUtil.e(tag, "AccountEvent end: ignore caused by got id is empty");
            return;
        }
        // The stored id was encrypted by onAccountEventBegin. If decryption fails, nothing is
        // reported, but the account is still cleared below, so a later begin can store a new
        // sign-in.
        id = SecUtils.decryptData(id);
        if (!TextUtils.isEmpty(id)) {
            reportEvent(id, type, false, timestamp);
        } else {
            LogUtil.e(tag, "AccountEvent end: ignore caused id decrypt fail");
        }
        CommonPrefs.AccountPrefs.clearAccount();
    }

    /**
     * Account event begin
     * @param id    accountId
     * @param type  accountType
     */
    public synchronized void onAccountEventBegin(String id, int type, long timestamp, long leftPeriod, long rightPeriod) {
        // Only a null id is rejected; an empty id goes on to encryption.
        if (null == id || type <= 0 || timestamp <= 0) {
            LogUtil.e(tag, "AccountEvent begin invalid params");
            return;
        }
        String tmpId = CommonPrefs.AccountPrefs.getAccountId();
        int tmpType = CommonPrefs.AccountPrefs.getAccountType();
        // A stored id together with a non-zero type means a sign-in is still open. A second begin
        // is dropped rather than replacing it, so onAccountEventEnd must run first. The log shows
        // the stored, encrypted id.
        if (!TextUtils.isEmpty(tmpId) && tmpType != 0) {
            LogUtil.w(tag, StringUtil.concat("AccountEvent has signed in [id:", tmpId, ", type:", tmpType, "]"));
            return;
        }

        String encryptedId = SecUtils.encryptData(id);
        if (!TextUtils.isEmpty(encryptedId)) {
            // Preferences hold the encrypted id, while the reported sign-in event carries the
            // plain id.
            CommonPrefs.AccountPrefs.setAccountId(encryptedId);
            CommonPrefs.AccountPrefs.setAccountType(type);
            reportEvent(id, type, true, timestamp);
        } else {
            LogUtil.e(tag, "encrypted Id error, discard");
        }
    }

    public static class AccountEventHolder {
        private static final AccountEventTracker INSTANCE = new AccountEventTracker();

        public static AccountEventTracker getInstance() {
            return AccountEventHolder.INSTANCE;
        }
    }
}
