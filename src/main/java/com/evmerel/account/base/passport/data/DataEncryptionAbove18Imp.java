/*
 * Encrypts strings with a software AES key that is persisted only in RSA-encrypted form, with the
 * RSA pair held in the Android Keystore under a fixed alias. Construction loads the keystore. When
 * a user is logged in it recovers the stored AES key; otherwise it records encryption version 2,
 * generates a new AES key and RSA pair, and saves the wrapped key. encrypt outputs Base64
 * ciphertext and Base64 IV joined by "-", the form the decryption classes split. Constructor
 * exceptions propagate to getInstance, and a failed construction leaves sInstance null, so the
 * next call tries again.
 */
package com.evmerel.account.base.passport.data;

import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.evmerel.account.base.passport.PassportInfoPresenter;
import com.evmerel.account.base.passport.utils.DataEncryptionUtils;
import com.evmerel.account.base.passport.utils.VPLog;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

import app.ui.AppContext;

public class DataEncryptionAbove18Imp implements DataEncryptionInterface {
    public static final String TAG = "DataEncryptionAbove18Imp";
    public static volatile DataEncryptionAbove18Imp sInstance = null;

    public KeyStore mKeyStore;
    public Cipher mCipherAES;
    public SecretKey mSecretKey;
    public byte[] mSecretKeyByte;

    public static DataEncryptionAbove18Imp getInstance() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (sInstance == null) {
            synchronized (DataEncryptionInterface.class) {
                if (sInstance == null) {
                    sInstance = new DataEncryptionAbove18Imp();
                }
            }
        }
        return sInstance;
    }

    public DataEncryptionAbove18Imp() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        init();
    }

    /**
     * Creates a 256-bit AES key, then wraps its raw bytes with a new keystore RSA public key so
     * that only the wrapped form is persisted.
     */
    private void generatorKey() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        KeyGenerator mKeyGenerator = KeyGenerator.getInstance("AES");
        mKeyGenerator.init(256);
        mSecretKey = mKeyGenerator.generateKey();
        mSecretKeyByte = mSecretKey.getEncoded();
        mCipherAES = Cipher.getInstance("AES/CBC/PKCS7Padding");

        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // roll shifts only the year field, giving a certificate validity window from 100 years
        // before to 100 years after the current time.
        start.roll(Calendar.YEAR, -100);
        end.roll(Calendar.YEAR, 100);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(AppContext.getApplication())
                .setAlias("BBKAccount_UserInfo_Keystore")
                .setSubject(new X500Principal("CN=BBKAccount_UserInfo_Keystore"))
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .setSerialNumber(BigInteger.ONE)
                .build();
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");//设置密钥库类型RSA
        keyPairGenerator.initialize(spec);
        KeyPair keyPair = keyPairGenerator.generateKeyPair();
        final Cipher inputCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        inputCipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());
        // PKCS#1 padding encrypts the 32 raw key bytes in a single RSA block. The private half
        // never leaves the keystore, so only getKey can recover them.
        byte[] encryData = inputCipher.doFinal(mSecretKeyByte);
        // Overwrites the stored wrapped key. Data encrypted under a previous AES key can no longer
        // be decrypted with what is stored.
        DataEncryptionUtils.setAESKeyStore(AppContext.getApplication(), encryData);
    }

    /**
     * Recovers the AES key saved by generatorKey, the same way the matching decryption class does.
     * A missing keystore entry throws, and the exception reaches the caller of getInstance.
     */
    private void getKey() throws InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) mKeyStore.getEntry("BBKAccount_UserInfo_Keystore", null);
        PrivateKey privateKey = privateKeyEntry.getPrivateKey();
        final Cipher inputCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        inputCipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] encryData = inputCipher.doFinal(DataEncryptionUtils.getAESKeyStore(AppContext.getApplication()));
        mSecretKey = new SecretKeySpec(encryData, "AES");
        mCipherAES = Cipher.getInstance("AES/CBC/PKCS7Padding");
    }

    private void init() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        mKeyStore = KeyStore.getInstance("AndroidKeyStore");
        mKeyStore.load(null);
        // A logged-in user implies existing encrypted data, so the stored key is reused.
        // Generating a new key here would replace the wrapped key and orphan that data.
        if (PassportInfoPresenter.getInstance().isLogin()) {
            getKey();
        } else {
            // The version is recorded before key generation, so it stays set even if generatorKey
            // then throws.
            DataEncryptionUtils.setEncrypVersion(AppContext.getApplication(), 2);
            generatorKey();
        }
    }

    @Override
    public String encrypt(String data) {
        try {
            // No IV is passed, so in encrypt mode the cipher creates a random one. getIV reads it
            // back so it can travel with the ciphertext.
            mCipherAES.init(Cipher.ENCRYPT_MODE, mSecretKey);
            byte[] encryptData = mCipherAES.doFinal(data.getBytes(Charset.defaultCharset()));
            // Base64.DEFAULT inserts line breaks and a trailing newline. The "-" separator is
            // outside the Base64 alphabet, so a decryptor can split the pair unambiguously.
            return Base64.encodeToString(encryptData, Base64.DEFAULT) + "-" + Base64.encodeToString(mCipherAES.getIV(), Base64.DEFAULT);
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
        return null;
    }
}
