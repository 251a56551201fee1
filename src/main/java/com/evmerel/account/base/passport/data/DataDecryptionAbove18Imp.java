/*
 * Decrypts strings in the "ciphertext-iv" form with an AES key that is stored only after being
 * encrypted by an RSA key pair in the Android Keystore. The singleton's constructor loads the
 * keystore, decrypts the stored AES key with the RSA private key and prepares an AES/CBC cipher.
 * Any failure there is logged and leaves the cipher fields null. decrypt Base64-decodes both
 * halves and re-initializes the one shared cipher with the IV on every call, so no state from a
 * previous call carries over.
 */
package com.evmerel.account.base.passport.data;

import android.util.Base64;

import com.evmerel.account.base.passport.utils.DataEncryptionUtils;
import com.evmerel.account.base.passport.utils.VPLog;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableEntryException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.ui.AppContext;

public class DataDecryptionAbove18Imp implements DataDecryptionInterface {
    public static final String TAG="DataDecryptionAbove18Imp";
    public static volatile DataDecryptionAbove18Imp sInstance = null;

    public KeyStore mKeyStore;
    public Cipher mCipherAES;
    public SecretKey mSecretKey;
    public byte[] mSecretKeyByte;

    public static DataDecryptionAbove18Imp getInstance() {
        if (sInstance == null) {
            // Locks on the same class object as the encryption and other decryption singletons, so
            // all their first-time creations take turns on one monitor.
            synchronized (DataEncryptionInterface.class) {
                if (sInstance == null) {
                    sInstance = new DataDecryptionAbove18Imp();
                }
            }
        }
        return sInstance;
    }

    public DataDecryptionAbove18Imp() {
        init();
    }

    private void getKey() throws InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The entry must exist under this alias as a private key entry. If it is absent, the
        // failure is logged by init, mCipherAES stays null, and every decrypt call falls into its
        // catch and returns null.
        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) mKeyStore.getEntry("BBKAccount_UserInfo_Keystore", null);
        PrivateKey privateKey = privateKeyEntry.getPrivateKey();
        final Cipher inputCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        inputCipher.init(Cipher.DECRYPT_MODE, privateKey);
        // Decrypts the RSA-wrapped AES key bytes that DataEncryptionUtils returns; the plain key
        // then exists only in memory.
        byte[] secretKeyByte = inputCipher.doFinal(DataEncryptionUtils.getAESKeyStore(AppContext.getApplication()));
        mSecretKey = new SecretKeySpec(secretKeyByte, "AES");
        mCipherAES = Cipher.getInstance("AES/CBC/PKCS7Padding");
    }

    private void init() {
        try {
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
            mKeyStore.load(null);
            getKey();
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
    }

    @Override
    public String decrypt(String data) {
        try {
            // The Base64 alphabet has no "-", so a well-formed value splits into exactly two
            // parts. For example, "QUJD\n-MTIz\n" gives ["QUJD\n", "MTIz\n"], and Base64.decode
            // accepts the line breaks. Any other part count returns null.
            String[] dataArray = data.split("-");
            if(dataArray.length == 2){
                String encryDataSub = dataArray[0];
                String iv = dataArray[1];
                IvParameterSpec ivspec = new IvParameterSpec(Base64.decode(iv, Base64.DEFAULT));
                mCipherAES.init(Cipher.DECRYPT_MODE, mSecretKey, ivspec);
                byte[] decryptData = mCipherAES.doFinal(Base64.decode(encryDataSub, Base64.DEFAULT));
                // Decodes with the platform default charset, the same charset the encryption
                // classes use to turn text into bytes.
                return new String(decryptData, Charset.defaultCharset());
            }
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
        return null;
    }
}
