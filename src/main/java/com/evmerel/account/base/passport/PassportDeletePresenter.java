/*
 * Opens AccountDeleteActivity for a result, so the calling activity learns the outcome in
 * onActivityResult under the requestCode it passed; a null activity makes the call do nothing.
 */
package com.evmerel.account.base.passport;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.base.passport.activity.AccountDeleteActivity;

public class PassportDeletePresenter {
    /**
     * 删除账号
     * Activity: 回调OnActivityResult方法
     *
     * @param context context
     */
    public void deleteAccountForResult(Activity context, int requestCode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AccountDeleteActivity.class);
        context.startActivityForResult(intent, requestCode);
    }
}
