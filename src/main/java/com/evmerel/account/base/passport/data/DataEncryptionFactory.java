/*
 * Chooses an encryptor. When the passport is logged in, the version number saved by an earlier
 * encryptor's construction selects the implementation. Otherwise the Above23 implementation is
 * requested, with the pass-through encryptor as its fallback. The version path can return null, so
 * callers receive either an encryptor or null.
 */
package com.evmerel.account.base.passport.data;

import com.evmerel.account.base.passport.PassportInfoPresenter;
import com.evmerel.account.base.passport.utils.DataEncryptionUtils;
import com.evmerel.account.base.passport.utils.VPLog;

import app.ui.AppContext;

public class DataEncryptionFactory {
    public static final String TAG = "DataEncryptionFactory";

    public static DataEncryptionInterface getDataEncryption() {
        if (PassportInfoPresenter.getInstance().isLogin()) {
            return getEncryptionByVersion(DataEncryptionUtils.getEncrypVersion(AppContext.getApplication()));
        } else {
            return getEncryptionByAndroid();
        }
    }

    /**
     * If building the Above23 instance throws, the exception is logged and the version-0
     * pass-through encryptor is returned instead. Creating that encryptor also stores version 0.
     */
    public static DataEncryptionInterface getEncryptionByAndroid() {
        try {
            return DataEncryptionAbove23Imp.getInstance();
        } catch (Exception e) {
            VPLog.d(TAG, "", e);
            return DataEncryptionErrorImp.getInstance();
        }
    }

    /**
     * Maps 3, 2, 1 and 0 to Above23, Above18, Other and the pass-through encryptor. For example, a
     * stored 1 yields DataEncryptionOtherImp. Any other number gives null, and so does any
     * exception thrown while building the instance.
     */
    public static DataEncryptionInterface getEncryptionByVersion(int encryVersion)  {
        try {
            switch (encryVersion) {
                case 3:
                    return DataEncryptionAbove23Imp.getInstance();
                case 2:
                    return DataEncryptionAbove18Imp.getInstance();
                case 1:
                    return DataEncryptionOtherImp.getInstance();
                case 0:
                    return DataEncryptionErrorImp.getInstance();
            }
            return null;
        } catch (Exception e) {
            VPLog.d(TAG, "");
            return null;
        }
    }
}
