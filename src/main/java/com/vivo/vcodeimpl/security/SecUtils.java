/*
 * Wraps the SecurityKeyCipher library to encrypt and decrypt tracker data. init must run first: it
 * checks that the cipher class is present and that an instance can be obtained, and it stores the
 * result in sIsEncrypt. Until that flag is set, each encrypt and decrypt method returns null. The
 * string methods use the fixed-key AES calls with Base64 text, and the byte-array method uses a
 * random-key call and reports its failures to QualityManager.
 */
package com.vivo.vcodeimpl.security;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Keep;

import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.seckeysdk.utils.SecurityKeyException;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import quality.QualityManager;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class SecUtils {
    public static final String DEFAULT_ENCODED = "UTF-8";
    /**
     * Control string passed to every SecurityKeyCipher.getInstance call in this class.
     */
    public static final String CONSTRUCTOR_CONTROL = "AAAAegAAAAAoe7kWAAEAAAAEDmZvckNvbnN0cnVjdG9yDmNvbS52aXZvLnZjb2RlEGZ2N3pMVU9SeWh6dEd0dXEJRW5mb3JjaW5nLXsicHJvdGVjdGlvblRocmVhZE1vZGUiOjEsInNlY3VyaXR5TW9kZSI6MTk1fQA";
    private final static String TAG = RuleUtil.genTag(SecUtils.class);
    /**
     * Written only by init and read at the start of each cipher method.
     */
    private static final AtomicBoolean sIsEncrypt = new AtomicBoolean(false);

    /**
     * Reverses encryptData(String) by Base64-decoding the text and then decrypting it with the
     * fixed key; returns null on empty input or on any error.
     */
    public static String decryptData(String encryptData) {
        if(!sIsEncrypt.get()){
            return null;
        }
        if (!TextUtils.isEmpty(encryptData)) {
            try {
                byte[] encryptValue = Base64.decode(encryptData, 0);
                SecurityKeyCipher keyCipher = SecurityKeyCipher.getInstance(TrackerConfigImpl.getInstance().getContext(), CONSTRUCTOR_CONTROL, true, false);
                if (keyCipher != null) {
                    byte[] originData = keyCipher.aesDecryptByFixed(encryptValue);
                    return new String(originData);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "decryptData error:" + e.getMessage());
                return null;
            }
        }
        return null;
    }

    public static String encryptData(String originData) {
        if(!sIsEncrypt.get()){
            return null;
        }
        if (!TextUtils.isEmpty(originData)) {
            try {
                SecurityKeyCipher keyCipher = SecurityKeyCipher.getInstance(TrackerConfigImpl.getInstance().getContext(), CONSTRUCTOR_CONTROL, true, false);
                if (keyCipher != null) {
                    byte[] encryptValue = keyCipher.aesEncryptByFixed(originData.getBytes(DEFAULT_ENCODED));
                    return Base64.encodeToString(encryptValue, Base64.DEFAULT);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "encryptData error:" + e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * Used for event payloads; only SecurityKeyException is caught and reported with eventName,
     * and other exceptions reach the caller.
     */
    public static byte[] encryptData(byte[] originData, String eventName) {
        if(!sIsEncrypt.get()){
            return null;
        }
        SecurityKeyCipher keyCipher;
        try {
            keyCipher = SecurityKeyCipher.getInstance(TrackerConfigImpl.getInstance().getContext(), CONSTRUCTOR_CONTROL, true, false);
            if (keyCipher == null) {
                return null;
            }
            return keyCipher.aesRandomKeyEncrypt(originData);
        } catch (SecurityKeyException e) {
            QualityManager.getInstance().onCryptFailed(eventName);
            LogUtil.d(TAG, "encryptData error:" + e.getMessage());
        }

        return null;
    }

    public static void init() {
        try {
            // Class.forName probes for the library, and catching Throwable also covers
            // NoClassDefFoundError, so the flag stays false when the library is absent.
            Class.forName("com.vivo.seckeysdk.SecurityKeyCipher");
            sIsEncrypt.set(SecurityKeyCipher.getInstance(TrackerConfigImpl
                    .getInstance().getContext(), CONSTRUCTOR_CONTROL, true, false) != null);

        } catch (Throwable e) {
            LogUtil.e(TAG, "seckeysdk class not found");
        }
    }


}
