/*
 * Pass-through encryptor whose encrypt returns its input unchanged. Creating it stores encryption
 * version 0, and the factory maps version 0 back to this instance.
 */
package com.evmerel.account.base.passport.data;

import com.evmerel.account.base.passport.utils.DataEncryptionUtils;

import app.ui.AppContext;

public class DataEncryptionErrorImp implements DataEncryptionInterface {
    public static volatile DataEncryptionErrorImp sInstance = null;

    /**
     * Double-checked lazy singleton. The lock is DataEncryptionInterface.class, the same lock the
     * other encryptors use.
     */
    public static DataEncryptionErrorImp getInstance() {
        if (null == sInstance) {
            synchronized (DataEncryptionInterface.class) {
                if (null == sInstance) {
                    sInstance = new DataEncryptionErrorImp();
                }
            }
        }
        return sInstance;
    }

    public DataEncryptionErrorImp() {
        DataEncryptionUtils.setEncrypVersion(AppContext.getApplication(), 0);
    }


    @Override
    public String encrypt(String dataStr) {
        return dataStr;
    }

}
