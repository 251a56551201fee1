/*
 * Seals and opens bytes with AES-GCM under one key kept in the Android key store and created on
 * first use. aesEncrypt returns raw bytes laid out as a one-byte IV length, the IV, then the
 * ciphertext. decrypt reads the same layout after Base64 decoding and turns any failure into null.
 * Both methods fetch the key through key(), so they always use the same alias.
 */
package sysprops;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * AES of the HTTP DNS settings kept on disk (PreferenceCache writes, DnsTask reads), with a key
 * held in the Android key store. The bytes are the IV's length, the IV, then the sealed text.
 */
public final class Crypto {
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String ALIAS = "vhs_httpDns";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    private Crypto() {
    }

    public static byte[] aesEncrypt(byte[] plain) throws Exception {
        // No IV is given to init, so the cipher makes a fresh random one for every message, read
        // back through getIV.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key());
        byte[] iv = cipher.getIV();
        byte[] sealed = cipher.doFinal(plain);
        // For example, a 12-byte IV and 5 plain bytes sealed with GCM's 16-byte tag give 1 + 12 +
        // 21 = 34 bytes.
        byte[] out = new byte[1 + iv.length + sealed.length];
        // The IV length must fit in one byte, because decrypt reads it back as a signed byte.
        out[0] = (byte) iv.length;
        System.arraycopy(iv, 0, out, 1, iv.length);
        System.arraycopy(sealed, 0, out, 1 + iv.length, sealed.length);
        return out;
    }

    /** The plain text of a Base64 value that aesEncrypt made, or null when it can't be opened. */
    public static String decrypt(String base64) {
        try {
            // The caller must Base64-encode aesEncrypt's output before passing it here; this
            // method only decodes.
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            // Empty input throws on this read and ends in the catch, returning null. A wrong key,
            // or a changed byte that fails the GCM tag check, ends the same way.
            int ivLength = data[0];
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, data, 1, ivLength));
            // The sealed part starts after the length byte and the IV and runs to the end of the
            // data.
            byte[] plain = cipher.doFinal(data, 1 + ivLength, data.length - 1 - ivLength);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    private static SecretKey key() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        // The key store is loaded with no parameters. An existing key under the alias is reused,
        // so data sealed earlier stays readable.
        keyStore.load(null);
        if (keyStore.containsAlias(ALIAS)) {
            return (SecretKey) keyStore.getKey(ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        // The block mode and padding allowed here must match TRANSFORMATION, or init fails in both
        // methods.
        generator.init(new KeyGenParameterSpec.Builder(ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }
}
