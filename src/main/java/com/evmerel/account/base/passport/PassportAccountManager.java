/*
 * Lazily creates one shared PassportAccountManager and passes the account's country or region
 * choice on to CountryConfigManager, so callers set the region through this object.
 */
package com.evmerel.account.base.passport;

import com.evmerel.account.base.passport.utils.CountryConfigManager;

public class PassportAccountManager {

    public static final String TAG = "PassportAccountManager";

    public static volatile PassportAccountManager instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check skip the lock once
     * the instance exists, and the second check inside the lock stops two threads that both saw
     * null from each creating an instance.
     */
    public static PassportAccountManager getInstance() {
        if (instance == null) {
            synchronized (PassportAccountManager.class) {
                if (instance == null) {
                    instance = new PassportAccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置账号所属的国家/地区配置
     *
     * @param region 国家/地区标识
     */
    public void setCountryConfig(String region) {
        CountryConfigManager.setCountry(region);
    }

}
