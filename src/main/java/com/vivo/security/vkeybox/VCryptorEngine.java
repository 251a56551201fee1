/*
 * Wraps a VCryptor in a lazily created process-wide singleton that puts a one-time init in front
 * of byte encryption and decryption, file streaming and key lookup, and records a result code with
 * VCodeManager at each checked outcome. Callers get the instance, call init() until it returns 0,
 * and only then use the data methods; before that each of them throws IllegalStateException. Each
 * data method checks state and input, delegates to VCryptor, then turns a null, empty or nonzero
 * result into an exception after recording its code. getKey parses a little-endian key table from
 * VCryptor.vdecrypt and can hash the chosen key with caller data.
 */
package com.vivo.security.vkeybox;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VCryptorEngine {
    /**
     * Set by the first getInstance call only; later calls return it whatever flag they pass, so
     * onlyUseOldVCode takes effect only when the instance is first created.
     */
    private static VCryptorEngine INSTANCE = null;
    private VCryptor mVCryptor = null;
    /**
     * Initialized at declaration, so it already exists when the constructor body passes it the
     * flag.
     */
    private VCodeManager mVCodeManager = new VCodeManager();
    /**
     * False until init() succeeds; nothing in this class sets it back to false.
     */
    private boolean isInit = false;

    private VCryptorEngine() {
        this(false);
    }

    /**
     * @param onlyUseOldVCode 只使用旧版本运营埋点
     */
    private VCryptorEngine(boolean onlyUseOldVCode) {
        if (mVCodeManager != null) {
            // Runs before the cryptor is created, so the flag is applied first.
            mVCodeManager.turnOffVcode(onlyUseOldVCode);
        }

        mVCryptor = new VCryptor();
    }

    /**
     * 获取唯一实例
     *
     * @return VCryptorEngine
     */
    public static synchronized VCryptorEngine getInstance() {
        return getInstance(false);
    }

    /**
     * Static synchronization keeps two racing first callers from building two instances.
     */
    public static synchronized VCryptorEngine getInstance(boolean onlyUseOldVCode) {
        if (INSTANCE == null) {
            INSTANCE = new VCryptorEngine(onlyUseOldVCode);
        }
        return INSTANCE;
    }

    /**
     * Returns null instead of throwing when SHA-256 is unavailable; getKey passes that null on to
     * its caller.
     */
    public static byte[] sha256(byte[] content) {
        byte[] result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(content);
            result = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            // 不支持SHA-256时返回null
        }
        return result;
    }

    /**
     * 解密, 最大密文长度10485860
     *
     * @param encryptData 要解密的内容
     * @return 明文
     */
    public byte[] decrypt(byte[] encryptData) {
        // Checks run in a fixed order (init state, cryptor, input size), and each failure records
        // its code before throwing.
        if (!isInit) {
            if (mVCodeManager != null) {
                mVCodeManager.addCallResult("decrypt", "ERR_NO_INIT");
            }
            throw new IllegalStateException("ERR_NO_INIT");
        }

        if (mVCryptor == null) {
            if (mVCodeManager != null) {
                mVCodeManager.addCallResult("decrypt", "ERR_INTI_VC_NULL");
            }
            throw new RuntimeException("ERR_INTI_VC_NULL");
        }

        // Anything under 100 bytes is rejected with the same code as null before VCryptor sees it;
        // the upper bound 10485860 is encrypt's plaintext limit of 10485760 plus 100.
        if (encryptData == null || encryptData.length < 100) {
            if (mVCodeManager != null) {
                mVCodeManager.addCallResult("decrypt", "DECRYPT_FAIL_NULL_CONTENT");
            }
            throw new IllegalArgumentException("DECRYPT_FAIL_NULL_CONTENT");
        }

        if (encryptData.length > 10485860) {
            if (mVCodeManager != null) {
                mVCodeManager.addCallResult("decrypt", "DECRYPT_LENGTH_OUT_OF_RANGE");
            }
            throw new IllegalArgumentException("DECRYPT_LENGTH_OUT_OF_RANGE");
        }

        byte[] plainData = null;
        // An exception thrown by VCryptor here propagates without any result code being recorded.
        plainData = mVCryptor.decrypt(encryptData);

        // An empty plaintext counts as a failure, the same as null.
        if (plainData == null || plainData.length <= 0) {
            if (mVCodeManager != null) {
                mVCodeManager.addCallResult("decrypt", "DECRYPT_FAIL_NULL_RET");
            }
            throw new RuntimeException("DECRYPT_FAIL_NULL_RET");
        }

        if (mVCodeManager != null) {
            mVCodeManager.addCallResult("decrypt", "SUCCESS");
        }

        return plainData;
    }

    /**
     * 加密, 仅支持10M一下数据加密
     *
     * @param plainData 要加密的明文
     * @return 加密后的密文
     */
    public byte[] encrypt(byte[] plainData) {
        if (!isInit) {
            if (mVCodeManager != null) {
                mVCodeManager.addCallResult("encrypt", "ERR_NO_INIT");
            }
            throw new IllegalStateException("ERR_NO_INIT");
        }

        if (mVCryptor == null) {
            if (mVCodeManager != null) {
                mVCodeManager.addCallResult("encrypt", "ERR_INTI_VC_NULL");
            }
            throw new RuntimeException("ERR_INTI_VC_NULL");
        }

        if (plainData == null || plainData.length <= 0) {
            if (mVCodeManager != null) {
                mVCodeManager.addCallResult("encrypt", "ENCRYPT_CONTENT_NULL");
            }
            throw new IllegalArgumentException("ENCRYPT_CONTENT_NULL");
        }

        // 10485760 is 10 × 1024 × 1024; input of exactly that length is accepted.
        if (plainData.length > 10485760) {
            if (mVCodeManager != null) {
                mVCodeManager.addCallResult("encrypt", "ENCRYPT_LENGTH_OUT_OF_RANGE");
            }
            throw new IllegalArgumentException("ENCRYPT_LENGTH_OUT_OF_RANGE");
        }

        byte[] encryptData = null;
        encryptData = mVCryptor.encrypt(plainData);
        if (encryptData == null || encryptData.length <= 0) {
            if (mVCodeManager != null) {
                mVCodeManager.addCallResult("encrypt", "ENCRYPT_FAIL_NULL_RET");
            }
            throw new RuntimeException("ENCRYPT_FAIL_NULL_RET");
        }

        if (mVCodeManager != null) {
            mVCodeManager.addCallResult("encrypt", "SUCCESS");
        }

        return encryptData;
    }

    /**
     * Returns the raw key at key_index, or, when key_info is non-empty, the 32-byte SHA-256 of
     * that key followed by key_info.
     */
    public byte[] getKey(int key_index, byte[] key_info) {
        if (!isInit) {
            if (mVCodeManager != null) {
                mVCodeManager.addCallResult("getKey", "ERR_NO_INIT");
            }
            throw new IllegalStateException("ERR_NO_INIT");
        }

        //存储内容格式: 小端序的密钥个数, 之后依次为每个密钥的长度和内容
        byte[] keysjson;
        byte[] realkey = null;

        keysjson = mVCryptor.vdecrypt();  //获取存储内容
        // With 4 bytes or fewer there is no room for an entry after the count, so this case
        // returns null instead of throwing like the other failures.
        if (keysjson == null || keysjson.length <= 4) {
            if (mVCodeManager != null) {
                mVCodeManager.addCallResult("getKey", "ERROR");
            }
            return realkey;
        }
        ByteBuffer keysByteBuffer = ByteBuffer.wrap(keysjson);
        keysByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Count is little-endian: the bytes 02 00 00 00 give 2.
        int keysCount = keysByteBuffer.getInt();
        if (keysCount <= 0 || key_index >= keysCount) {
            if (mVCodeManager != null) {
                mVCodeManager.addCallResult("getKey", "key index out of bounds");
            }
            throw new KeyIndexOutofBoundsException("key index out of bounds");
        }
        byte[] keyTemp;
        int keyLen;
        int index = 0;
        try {
            // Each pass reads a length and then that many bytes, stopping at the target index; a
            // length of 0 or less ends the loop, leaving the last key read (or null). Example:
            // count 2, entries [16, 16 bytes][32, 32 bytes], key_index 1: the first pass reads 16
            // bytes and index becomes 1, the second reads 32 bytes and breaks, returning the
            // 32-byte key.
            while (((keyLen = keysByteBuffer.getInt()) > 0)) {
                keyTemp = new byte[keyLen];
                keysByteBuffer.get(keyTemp);
                realkey = keyTemp;
                if (index == key_index) {
                    break;
                }
                index++;
            }
        } catch (BufferUnderflowException e) {
            if (mVCodeManager != null) {
                mVCodeManager.addCallResult("getKey", "key format error");
            }
            throw new KeyFormatErrorException("key format error");
        }

        // Derivation: a 16-byte key plus 8 bytes of key_info form 24 bytes, which hash to 32; if
        // sha256 returns null, null is returned and SUCCESS is still recorded.
        if (realkey != null && realkey.length > 0 && key_info != null && key_info.length > 0) {
            byte[] data = new byte[realkey.length + key_info.length];
            System.arraycopy(realkey, 0, data, 0, realkey.length);
            System.arraycopy(key_info, 0, data, realkey.length, key_info.length);
            realkey = sha256(data);
        }

        if (mVCodeManager != null) {
            mVCodeManager.addCallResult("getKey", "SUCCESS");
        }

        return realkey;
    }

    /**
     * 初始化VCryptorEngine实例
     *
     * @return 0 初始化OK
     * 3 ERR_INIT_VC_NULL
     * 5 签名检测失败
     */
    public synchronized int init() {
        // After success, repeated calls return 0 without calling VCryptor.init again.
        if (isInit) {
            if (mVCodeManager != null) {
                mVCodeManager.addCallResult("init", "INIT_SUCCESS");
            }
            return 0;
        }

        if (mVCryptor == null) {
            if (mVCodeManager != null) {
                mVCodeManager.addCallResult("init", "ERR_INIT_VC_NULL");
            }
            return 3;
        }

        int rc = 0;
        try {
            // A nonzero rc from VCryptor.init is returned as is, with no result code recorded;
            // only the sign exception is mapped, to 5, and other exceptions propagate.
            rc = mVCryptor.init();
        } catch (VCryptorInvalidSignException e) {
            rc = 5;
            if (mVCodeManager != null) {
                mVCodeManager.addCallResult("init", "ERR_INIT_INVALID_SIGN");
            }
        }

        if (rc != 0) {
            return rc;
        }

        // Set only after success, so a failed init can be retried.
        isInit = true;

        if (mVCodeManager != null) {
            mVCodeManager.addCallResult("init", "INIT_SUCCESS");
            // Because of the early return above, the reporting task starts on the first successful
            // init only.
            mVCodeManager.startReportingTask();
        }

        return rc;
    }

    /**
     * Returns 0 on success and throws otherwise, so callers never get a nonzero value; the error
     * codes reuse the encrypt names.
     */
    public int streamDecryptFile(String encFile, String plainFile) {
        if (!isInit) {
            if (mVCodeManager != null) {
                mVCodeManager.addCallResult("streamDecryptFile", "ERR_NO_INIT");
            }
            throw new IllegalStateException("ERR_NO_INIT");
        }

        if (mVCryptor == null) {
            if (mVCodeManager != null) {
                mVCodeManager.addCallResult("streamDecryptFile", "ERR_INTI_VC_NULL");
            }
            throw new RuntimeException("ERR_INTI_VC_NULL");
        }

        // Only null or empty path strings are rejected here; whether the files exist is left to
        // VCryptor.
        if (encFile == null || encFile.length() <= 0 || plainFile == null || plainFile.length() <= 0) {
            if (mVCodeManager != null) {
                mVCodeManager.addCallResult("streamDecryptFile", "ENCRYPT_CONTENT_NULL");
            }
            throw new IllegalArgumentException("ENCRYPT_CONTENT_NULL");
        }

        int rc = 0;
        rc = mVCryptor.streamDecryptFile(encFile, plainFile);
        if(rc != 0) {
            if (mVCodeManager != null) {
                mVCodeManager.addCallResult("streamDecryptFile", "ENCRYPT_FAIL_NULL_RET");
            }
            throw new RuntimeException("ENCRYPT_FAIL_NULL_RET");
        }

        if (mVCodeManager != null) {
            mVCodeManager.addCallResult("streamDecryptFile", "SUCCESS");
        }
        return rc;
    }

    /**
     * Mirrors streamDecryptFile; in both methods the source path comes first.
     */
    public int streamEncryptFile(String plainFile, String encFile) {
        if (!isInit) {
            if (mVCodeManager != null) {
                mVCodeManager.addCallResult("streamEncryptFile", "ERR_NO_INIT");
            }
            throw new IllegalStateException("ERR_NO_INIT");
        }

        if (mVCryptor == null) {
            if (mVCodeManager != null) {
                mVCodeManager.addCallResult("streamEncryptFile", "ERR_INTI_VC_NULL");
            }
            throw new RuntimeException("ERR_INTI_VC_NULL");
        }

        if (plainFile == null || plainFile.length() <= 0 || encFile == null || encFile.length() <= 0) {
            if (mVCodeManager != null) {
                mVCodeManager.addCallResult("streamEncryptFile", "ENCRYPT_CONTENT_NULL");
            }
            throw new IllegalArgumentException("ENCRYPT_CONTENT_NULL");
        }

        int rc = 0;
        rc = mVCryptor.streamEncryptFile(plainFile, encFile);
        if(rc != 0) {
            if (mVCodeManager != null) {
                mVCodeManager.addCallResult("streamEncryptFile", "ENCRYPT_FAIL_NULL_RET");
            }
            throw new RuntimeException("ENCRYPT_FAIL_NULL_RET");
        }

        if (mVCodeManager != null) {
            mVCodeManager.addCallResult("streamEncryptFile", "SUCCESS");
        }
        return rc;
    }
}
