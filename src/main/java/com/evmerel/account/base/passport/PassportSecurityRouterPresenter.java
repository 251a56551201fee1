/*
 * Opens the account information screen as the security-center entry, from an activity or from any
 * other context.
 */
package com.evmerel.account.base.passport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evmerel.account.base.common.absinterface.AccountSecurityRouterInterface;
import com.evmerel.account.base.passport.activity.AccountInfoActivity;
import com.evmerel.account.base.passport.utils.VPLog;

public class PassportSecurityRouterPresenter implements AccountSecurityRouterInterface {

    public static final String TAG = "PassportSecurityRouterPresenter";

    public void jumpToSecurityCenter(Context context) {
        if (context == null) {
            return;
        }
        VPLog.i(TAG, "jumpToSecurityCenter");
        try {
            Intent intent = new Intent(context, AccountInfoActivity.class);
            // Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK to start a screen; CLEAR_TOP
            // clears screens above an existing instance in that task instead of stacking a new
            // one.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            VPLog.e(TAG, "jumpToSecurityCenter error", e);
        }
    }

}
