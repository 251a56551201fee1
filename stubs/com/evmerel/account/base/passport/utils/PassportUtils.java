// Stand-in for the passport account SDK's helpers (not in this tree).
package com.evmerel.account.base.passport.utils;

import android.text.TextUtils;

/**
 * The two helpers PassportInfoPresenter calls. The SDK's login screens are not here: every login
 * page leads to PassportLoginActivity, which says so and closes (it never signs in).
 */
public final class PassportUtils {
    private PassportUtils() {}

    public static boolean isNotEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }

    public static Class<?> getLoginActivity(String loginJumpPage) {
        return PassportLoginActivity.class;
    }
}
