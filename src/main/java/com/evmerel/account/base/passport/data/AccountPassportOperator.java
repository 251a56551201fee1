/*
 * Stores one signed-in account through a content provider: a main row holding an openid and a
 * token, plus key/value extras rows tagged with that openid. All access goes through a lazily
 * created singleton, whose constructor takes the application's ContentResolver and initializes the
 * persistence contract when its account URI is still unset. addAccounts clears every stored row
 * before inserting. getAccounts reads only the first main row and wipes both tables when that row
 * lacks either field. The extras accessors find the current openid through getAccounts before they
 * query. Failures are logged and returned as false or null rather than thrown.
 */
package com.evmerel.account.base.passport.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.passport.utils.VPLog;

import java.util.Set;

import app.ui.AppContext;

/**
 * 账号信息持久化操作类
 */
public class AccountPassportOperator {
    public static final String TAG = "AccountPassportOperator";
    /**
     * Written once under the class lock in getInstance; volatile lets threads that skip the lock
     * see a fully built instance.
     */
    public static volatile AccountPassportOperator sInstance = null;
    public Context mContext;
    public ContentResolver mContentResolver ;

    /**
     * A null account URI means the contract has not been initialized yet. The resolver is read
     * first because fetching it does not depend on the contract.
     */
    public AccountPassportOperator() {
        mContentResolver = AppContext.getApplication().getContentResolver();
        Uri uri = AccountPersistenceContract.getInstance().mAccountEntryContentUri;
        VPLog.i(TAG, "new AccountPassportOperator uri is:" + uri);
        if(uri == null){
            AccountPersistenceContract.getInstance().init(AppContext.getApplication());
            VPLog.i(TAG, "getAccounts context is:" + AppContext.getApplication());
        }
    }

    /**
     * Double-checked locking: the unlocked check avoids synchronizing on every call, and the
     * locked check stops two racing threads from each building an instance.
     */
    public static AccountPassportOperator getInstance() {
        if (sInstance == null) {
            synchronized (AccountPassportOperator.class) {
                if (sInstance == null) {
                    sInstance = new AccountPassportOperator();
                }
            }
        }
        return sInstance;
    }

    /**
     * 添加账户
     */
    public boolean addAccounts(String openId, String vivoTooken, Bundle data) {
        // An empty openid or token returns false without touching storage.
        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(vivoTooken)) {
            //如果当前账户不为空，则将其删除
            if (getAccounts() != null) {
                // removeAccount deletes every main and extras row, so extras from a previous
                // account cannot attach to the new one.
                removeAccount();
            }
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("openid", openId);
                contentValues.put("vivotoken", vivoTooken);
                // A null URI means the provider rejected the row; the method then skips the extras
                // and returns false.
                Uri uri = mContentResolver.insert(
                        AccountPersistenceContract.getInstance().mAccountEntryContentUri, contentValues);
                if(uri!=null){
                    // data must be non-null; a null bundle throws here, the catch logs it, and the
                    // method returns false with the main row already inserted.
                    Set<String> keys = data.keySet();
                    for (String key : keys) {
                        // String.valueOf turns a null value into the text "null", which is not
                        // empty and is stored. Only values that print as "" are skipped.
                        String value = String.valueOf(data.get(key));
                        if(!TextUtils.isEmpty(value)){
                            ContentValues valuesExtras = new ContentValues();
                            valuesExtras.put("openid", openId);
                            valuesExtras.put("account_key", key);
                            valuesExtras.put("account_value", value);
                            Uri retUri = mContentResolver.insert(
                                    AccountPersistenceContract.getInstance().mAccountExtrasEntryContentUri, valuesExtras);
                            // A failed extra returns false at once, leaving the main row and any
                            // extras already written in place.
                            if(retUri == null){
                                VPLog.e(TAG, "Insert account user data error :" + key);
                                return false;
                            }
                        }
                    }
                    return true;
                }
            } catch (Exception e) {
                VPLog.e(TAG, "", e);
            }
        }
        return false;
    }

    /**
     * 读取持久化存储的账户信息
     */
    public Bundle getAccounts() {
        // Uses only the first row the provider returns. The cursor columns follow the projection
        // order, so index 0 is the openid and index 1 is the token.
        Cursor cursor = null;
        try {
            Bundle bundle = null;
            Uri uri = AccountPersistenceContract.getInstance().mAccountEntryContentUri;
            VPLog.i(TAG, "getAccounts uri is:" + uri);
            cursor = mContentResolver.query(uri,
                    new String[]{"openid", "vivotoken"}, null, null, null);
            // On a fresh cursor, moveToNext lands on the first row. An empty table leaves the
            // bundle null.
            if (cursor != null && cursor.moveToNext()) {
                String openId = cursor.getString(0);
                String vivoToken = cursor.getString(1);
                if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(vivoToken)) {
                    bundle = new Bundle();
                    bundle.putString("openid", openId);
                    bundle.putString("vivotoken", vivoToken);
                } else {
                    // A row missing either field counts as corrupt: both tables are cleared and
                    // null is returned.
                    removeAccount();
                }
            }
            return bundle;
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
            return null;
        } finally {
            // Runs on every exit path, including the early return and the catch.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 删除账号
     */
    public boolean removeAccount() {
        // A null selection deletes every row of each table. If the first delete throws, the extras
        // delete never runs and false is returned.
        try {
            VPLog.i(TAG, "removeAccount start");
            mContentResolver.delete(
                    AccountPersistenceContract.getInstance().mAccountEntryContentUri, null, null);
            mContentResolver.delete(
                    AccountPersistenceContract.getInstance().mAccountExtrasEntryContentUri, null, null);
            VPLog.i(TAG, "removeAccount end");
            return true;
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
        return false;
    }

    /**
     * 更新新账户
     */
    public boolean updateAccounts(String vivoOpenId, String vivoToken) {
        // Only the token is checked; an empty openid still reaches the insert or update below.
        if (TextUtils.isEmpty(vivoToken)) {
            return false;
        }
        Bundle account = getAccounts();
        try {
            // With no valid stored account, this becomes a fresh insert instead of an update.
            if (account == null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("openid", vivoOpenId);
                contentValues.put("vivotoken", vivoToken);
                Uri uri = mContentResolver.insert(
                        AccountPersistenceContract.getInstance().mAccountEntryContentUri, contentValues);
                return uri != null;
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put("vivotoken", vivoToken);
                // Targets the row whose openid equals vivoOpenId, using a URI with the openid
                // appended as a path segment. True is returned whatever the affected-row count, so
                // an openid that matches no row still reports success.
                mContentResolver.update(
                        AccountPersistenceContract.getInstance().mAccountEntryContentUri.buildUpon().appendPath(vivoOpenId).build(),
                        contentValues, "openid=?", new String[]{vivoOpenId});
                return true;
            }

        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
        return false;
    }

    /**
     * 获取账户数据
     *
     * @return 返回账户key对应的value值，如果没有，则返回null
     */
    public String getAccountInfo(String accountKey) {
        // When no valid account exists, removeAccount clears any leftover extras before null is
        // returned.
        BaseBundle account = getAccounts();
        if (account == null) {
            removeAccount();
            return null;
        }
        String openId = account.getString("openid");
        return getAccountInfo(openId, accountKey);
    }

    /**
     * Returns null for an empty openid or key. Otherwise it queries the extras URI with "/" plus
     * the openid appended and returns the value of the first row whose account_key matches.
     */
    private String getAccountInfo(String openId, String accountKey) {
        if(TextUtils.isEmpty(openId) || TextUtils.isEmpty(accountKey)){
            return null;
        }else{
            Cursor cursor = null;
            try {
                Uri uri = Uri.parse(AccountPersistenceContract.getInstance().mAccountExtrasEntryContentUri
                        + "/" + openId);
                cursor = mContentResolver.query(uri, new String[]{"account_value"},
                        "account_key=?", new String[]{accountKey}, null);
                if (cursor != null && cursor.moveToNext()) {
                    return cursor.getString(0);
                }
                return null;
            } catch (Exception e) {
                VPLog.e(TAG, "", e);
                return null;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }

        }
    }

    /**
     * Inserts the extra or updates it in place for the current account. An empty key or value is
     * ignored, and a missing account clears storage.
     */
    public void updateAccountInfo(String accountKey,String accountValue){
        if(TextUtils.isEmpty(accountKey) || TextUtils.isEmpty(accountValue)){
            return;
        }
        BaseBundle account = getAccounts();
        if (account == null) {
            removeAccount();
            return;
        }
        String openId = account.getString("openid");
        String accountInfoTemp = getAccountInfo(openId, accountKey);
        // An existing but empty value reads as absent, so a new row is inserted instead of the old
        // one being updated.
        if(TextUtils.isEmpty(accountInfoTemp) ){
            ContentValues valuesExtras = new ContentValues();
            valuesExtras.put("openid", openId);
            valuesExtras.put("account_key", accountKey);
            valuesExtras.put("account_value", accountValue);
            mContentResolver.insert(
                    AccountPersistenceContract.getInstance().mAccountExtrasEntryContentUri, valuesExtras);
        }else {
            ContentValues valuesExtras = new ContentValues();
            valuesExtras.put("account_value", accountValue);
            mContentResolver.update(AccountPersistenceContract.getInstance().mAccountExtrasEntryContentUri.buildUpon().appendPath(openId).build(),
                    valuesExtras, "account_key=?", new String[]{accountKey});
        }
    }


}
