/*
 * Builds intents that open the child account screens: binding a phone, creating a child account,
 * deleting one, and the family list. Each puts the caller's role under the shared ROLE key.
 * Creation and the list both open ChildProtectCommonActivity and are told apart by the
 * "childguard" extra, "2" for creation and "1" for the list. The three result-returning methods
 * need an Activity and silently do nothing for any other Context.
 */
package com.evmerel.account.base.passport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evmerel.account.base.passport.activity.ChildBindPhoneActivity;
import com.evmerel.account.base.passport.activity.ChildDeleteActivity;
import com.evmerel.account.base.passport.activity.ChildProtectCommonActivity;

public class PassportFamilyRouterPresenter {

    public static final String TAG = "PassportFamilyRouterPresenter";

    public static final String ROLE = "role";

    /**
     * 绑定手机跳转页面
     * @param context
     * @param role 身份标识
     * @param childOpenId
     * @param childVivoId
     * @param loginDateTime
     */
    public void jumpToChildBindPhone(Context context, int role, String childOpenId, String childVivoId,
                                     String loginDateTime, String from, boolean isLandscape, int requestCode) {
        // startActivityForResult exists only on Activity, so a service or application context
        // returns here without opening anything.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        Intent intent = new Intent(context, ChildBindPhoneActivity.class);
        intent.putExtra("childOpenid", childOpenId);
        intent.putExtra("childVivoId", childVivoId);
        intent.putExtra(ROLE, role);
        activity.startActivityForResult(intent, requestCode);
    }

    public static final String DEVICE_INFO = "deviceInfo";

    public void jumpToCreateChildAccountActivity(Context context, int role, String openId, int requestCode) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        Intent intent = new Intent(activity, ChildProtectCommonActivity.class);
        intent.putExtra("childguard", "2");
        // The openId argument travels under the DEVICE_INFO key, so the receiving screen must read
        // it as "deviceInfo", not as an open id key.
        intent.putExtra(DEVICE_INFO, openId);
        intent.putExtra(ROLE, role);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 删除未成年账号跳转页面
     * @param context
     * @param role 身份标识
     * @param childOpenId
     * @param childVivoId
     * @param loginDateTime
     */
    public void jumpToDeleteChildAccount(Context context, int role, String childOpenId, String childVivoId,
                                         String loginDateTime, int requestCode) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        Intent intent = new Intent(context, ChildDeleteActivity.class);
        // fromType "1" is a fixed marker the delete screen receives with every request made from
        // here.
        intent.putExtra("fromType", "1");
        intent.putExtra("childOpenid", childOpenId);
        intent.putExtra("childVivoId", childVivoId);
        intent.putExtra(ROLE, role);
        activity.startActivityForResult(intent, requestCode);
    }

    //跳转页面
    public void jumpToFamilyListActivity(Context context, int role) {
        // Unlike the other three methods, this one accepts any Context and expects no result back.
        Intent intent = new Intent(context, ChildProtectCommonActivity.class);
        intent.putExtra(ROLE, role);
        intent.putExtra("childguard", "1");
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP
        // also removes screens above an existing instance in that task instead of stacking a new
        // copy.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

}
