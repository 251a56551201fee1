/*
 * Decrypts "ciphertext-iv" strings with an AES key taken directly from the raw bytes
 * DataEncryptionUtils returns, with no keystore unwrapping step. The singleton builds its key and
 * cipher once. A failure is logged and leaves the cipher null, so every later decrypt returns
 * null.
 */
package com.evmerel.account.base.passport.data;

import android.util.Base64;

import com.evmerel.account.base.passport.utils.DataEncryptionUtils;
import com.evmerel.account.base.passport.utils.VPLog;

import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.ui.AppContext;

public class DataDecryptionOtherImp implements DataDecryptionInterface {
    public static final String TAG="DataEncryptionOtherImp";
    public static volatile DataDecryptionOtherImp sInstance = null;

    public Cipher mCipherAES;
    public SecretKey mSecretKey;

    public static DataDecryptionOtherImp getInstance() {
        if (sInstance == null) {
            synchronized (DataEncryptionInterface.class) {
                if (sInstance == null) {
                    sInstance = new DataDecryptionOtherImp();
                }
            }
        }
        return sInstance;
    }

    public DataDecryptionOtherImp() {
        init();
    }

    private void getKey() throws  NoSuchAlgorithmException, NoSuchPaddingException {
        // The stored bytes are used as the key unchanged, so their length sets the AES key size.
        // Null or empty bytes make SecretKeySpec throw, and init catches it.
        byte[] secretKeyByte = DataEncryptionUtils.getAESKeyStore(AppContext.getApplication());
        mSecretKey = new SecretKeySpec(secretKeyByte, "AES");
        mCipherAES = Cipher.getInstance("AES/CBC/PKCS7Padding");
    }

    private void init() {
        try {
            getKey();
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
    }

    @Override
    public String decrypt(String data) {
        try {
            // The input must be Base64 ciphertext and Base64 IV joined by a single "-". Any other
            // number of parts returns null without decrypting.
            String[] dataArray = data.split("-");
            if(dataArray.length == 2){
                String encryDataSub = dataArray[0];
                String iv = dataArray[1];
                IvParameterSpec ivspec = new IvParameterSpec(Base64.decode(iv, Base64.DEFAULT));
                // A fresh init with the message's own IV is needed each call, because CBC
                // decryption depends on the exact IV used at encryption.
                mCipherAES.init(Cipher.DECRYPT_MODE, mSecretKey, ivspec);
                byte[] decryptData = mCipherAES.doFinal(Base64.decode(encryDataSub, Base64.DEFAULT));
                return new String(decryptData, Charset.defaultCharset());
            }
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
        return null;
    }
}
