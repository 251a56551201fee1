/*
 * Encrypts strings with an AES key that is generated inside the Android Keystore and used only
 * through it. Construction loads the keystore. When a user is logged in it looks the key up by
 * alias; otherwise it records encryption version 3 and generates a new keystore key. encrypt
 * returns Base64 ciphertext and Base64 IV joined by "-". Constructor exceptions propagate to
 * getInstance callers, and a failed construction leaves the singleton unset.
 */
package com.evmerel.account.base.passport.data;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.evmerel.account.base.passport.PassportInfoPresenter;
import com.evmerel.account.base.passport.utils.DataEncryptionUtils;
import com.evmerel.account.base.passport.utils.VPLog;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;

import app.ui.AppContext;

public class DataEncryptionAbove23Imp implements DataEncryptionInterface {
    public static final String TAG = "DataEncryptionAbove23Imp";
    public static volatile DataEncryptionAbove23Imp sInstance = null;

    public KeyStore mKeyStore;
    public Cipher mCipher;
    public Key mKey;

    public static DataEncryptionAbove23Imp getInstance() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, NoSuchPaddingException {
        if (sInstance == null) {
            synchronized (DataEncryptionInterface.class) {
                if (sInstance == null) {
                    sInstance = new DataEncryptionAbove23Imp();
                }
            }
        }
        return sInstance;
    }

    public DataEncryptionAbove23Imp() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, NoSuchPaddingException {
        init();
    }

    private void generatorKey() throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
        // The key is allowed for both encryption and decryption, but only with CBC and PKCS7
        // padding. Any cipher used with it must therefore be "AES/CBC/PKCS7Padding".
        KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder("BBKAccount_UserInfo_Keystore", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .build();

        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        keyGenerator.init(spec);
        mCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        // generateKey also stores the key in the keystore under the alias, which is how getKey
        // finds it on a later run.
        mKey = keyGenerator.generateKey();
    }

    private void getKey() throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, NoSuchPaddingException {
        // getKey returns null when the alias is absent. In that case the init in encrypt throws,
        // the exception is logged, and null is returned.
        mKey = mKeyStore.getKey("BBKAccount_UserInfo_Keystore", null);
        mCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
    }

    private void init() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, NoSuchPaddingException {
        mKeyStore = KeyStore.getInstance("AndroidKeyStore");
        mKeyStore.load(null);
        if (PassportInfoPresenter.getInstance().isLogin()) {
            getKey();
        } else {
            DataEncryptionUtils.setEncrypVersion(AppContext.getApplication(), 3);
            generatorKey();
        }
    }

    @Override
    public String encrypt(String data) {
        try {
            // Keystore keys require randomized encryption by default, so no IV is supplied here;
            // the cipher creates one, and getIV returns it for the output string.
            mCipher.init(Cipher.ENCRYPT_MODE, mKey);
            byte[] encryptData = mCipher.doFinal(data.getBytes(Charset.defaultCharset()));
            return Base64.encodeToString(encryptData, Base64.DEFAULT) + "-" + Base64.encodeToString(mCipher.getIV(), Base64.DEFAULT);
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
        return null;
    }
}
