/*
 * AES encryptor in CBC mode, used for stored version 1. Construction settles the key. When logged
 * in, it rebuilds the key from bytes already saved through DataEncryptionUtils. Otherwise it
 * stores version 1, generates a fresh 256-bit key and saves the encoded bytes. encrypt uses the
 * one cipher and key held by the singleton and returns Base64 ciphertext and Base64 IV joined by a
 * hyphen, or null when anything fails.
 */
package com.evmerel.account.base.passport.data;

import android.util.Base64;

import com.evmerel.account.base.passport.PassportInfoPresenter;
import com.evmerel.account.base.passport.utils.DataEncryptionUtils;
import com.evmerel.account.base.passport.utils.VPLog;

import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import app.ui.AppContext;

public class DataEncryptionOtherImp implements DataEncryptionInterface {
    public static final String TAG = "DataEncryptionOtherImp";

    public static volatile DataEncryptionOtherImp sInstance = null;

    public SecretKey mSecretKey;
    public Cipher mCipherAES;
    /**
     * Set only when a new key is generated; it stays null on the logged-in path.
     */
    public byte[] mSecretKeyByte;

    public static DataEncryptionOtherImp getInstance() throws NoSuchAlgorithmException, NoSuchPaddingException {
        if (null == sInstance) {
            synchronized (DataEncryptionInterface.class) {
                if (null == sInstance) {
                    sInstance = new DataEncryptionOtherImp();
                }
            }
        }

        return sInstance;
    }

    public DataEncryptionOtherImp() throws NoSuchAlgorithmException, NoSuchPaddingException {
        init();
    }

    private void init() throws NoSuchAlgorithmException, NoSuchPaddingException {
        // The logged-in branch depends on key bytes saved earlier by generatorKey. SecretKeySpec
        // throws IllegalArgumentException for null or empty bytes, and the factory turns that into
        // a null result.
        if (PassportInfoPresenter.getInstance().isLogin()) {
            getKey();
        } else {
            DataEncryptionUtils.setEncrypVersion(AppContext.getApplication(), 1);
            generatorKey();
        }
    }

    private void getKey() throws NoSuchAlgorithmException, NoSuchPaddingException {
        byte[] secKeyByteArray = DataEncryptionUtils.getAESKeyStore(AppContext.getApplication());
        mSecretKey = new SecretKeySpec(secKeyByteArray, "AES");
        mCipherAES = Cipher.getInstance("AES/CBC/PKCS7Padding");
    }

    private void generatorKey() throws NoSuchAlgorithmException, NoSuchPaddingException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        // 256 bits gives a 32-byte key, which is what gets saved and later restored.
        keyGenerator.init(256);
        mSecretKey = keyGenerator.generateKey();
        mSecretKeyByte = mSecretKey.getEncoded();
        mCipherAES = Cipher.getInstance("AES/CBC/PKCS7Padding");//设置填充方式
        DataEncryptionUtils.setAESKeyStore(AppContext.getApplication(), mSecretKeyByte);
    }

    @Override
    public String encrypt(String dataStr) {
        try {
            // No IV is passed in encrypt mode, so the provider picks a fresh random IV on each
            // call. That is why the IV is returned with the ciphertext.
            mCipherAES.init(Cipher.ENCRYPT_MODE, mSecretKey);

            // For a 5-byte input, PKCS7 pads to one 16-byte block, which is 24 Base64 characters,
            // and the 16-byte IV is also 24 characters. Base64.DEFAULT adds a trailing newline, so
            // each part ends in a newline on either side of the hyphen.
            return Base64.encodeToString(mCipherAES.doFinal(dataStr.getBytes(Charset.defaultCharset())),
                    Base64.DEFAULT)
                    + "-"
                    + Base64.encodeToString(mCipherAES.getIV(), Base64.DEFAULT);
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
        // Reached after any failure, including a null dataStr, which throws inside the try.
        return null;
    }
}
