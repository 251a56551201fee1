/*
 * Manages encrypted databases for the three event stores using one passphrase derived from a key
 * held in the Android Keystore. Databases are opened either through WCDB in SQLCipher mode or
 * through SQLCipher helpers. init must run first: it loads the native library and builds the
 * passphrase cached in sCipherKey, which getKey rebuilds while it is null. Failures are counted
 * per database name, and from the third one on the file is deleted. If the stored key material and
 * the keystore entry disagree, all database files are removed and a new key is created.
 */
package com.vivo.vcodeimpl.db.sqlcipher;

import android.content.Context;
import android.security.keystore.KeyProtection;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.support.Log;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.common.ModuleFileUtils;
import com.vivo.vcodeimpl.db.sqlcipher.helper.BaseDbHelper;
import com.vivo.vcodeimpl.storage.CommonPrefs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Describe:
 *  sqlcipher管理，管理密钥
 */
public class SqlCipherHelper {
    private static final String TAG = RuleUtil.genTag(SqlCipherHelper.class);
    // 密钥初始化重试次数
    private static final AtomicInteger keyRetryCount = new AtomicInteger(0);
    // 各数据库的错误计数
    private static final AtomicInteger singleEventErrorCount = new AtomicInteger();
    private static final AtomicInteger traceEventErrorCount = new AtomicInteger();
    private static final AtomicInteger fileEventErrorCount = new AtomicInteger();

    /**
     * The database passphrase: Base64 text of the raw 256-bit key, with line breaks removed. It is
     * null until initKey succeeds and stays null if every attempt fails.
     */
    private static String sCipherKey = null;
    // 是否初始化
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    private SqlCipherHelper() {
    }

    /**
     * open sqc 数据库
     * @param context 上下文
     * @param f 文件
     * @param dbName 数据库名
     */
    public static SQLiteDatabase openDatabase(Context context, File f, String dbName) {
        SQLiteDatabase database = null;
        String key = getKey(context);
        // A null passphrase means key setup failed, so no open is attempted and the caller gets
        // null.
        if (key == null) {
            return null;
        }
        try {
            // Uses SQLCipher version 3 settings with 1024-byte pages, and the passphrase string's
            // bytes serve as the key. Any exception counts toward deleting this file through
            // handleOpenFailure, and null is returned.
            database = SQLiteDatabase.openOrCreateDatabase(f, getKey(context).getBytes(),
                    new SQLiteCipherSpec()
                            .setPageSize(1024)
                            .setSQLCipherVersion(3),
                            null, null);
            if (!TestUtil.isInnerTestMode()) {
                Log.setLogger(0);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, " get database error", e);
            handleOpenFailure(f, dbName);
        }
        return database;
    }

    /**
     * 取GCM的参数
     * @param cipher 加密器
     * @param transformation 加密算法
     */
    private static AlgorithmParameters getCipherParameters(Cipher cipher, String transformation) throws NoSuchAlgorithmException, InvalidParameterSpecException {
        // Returns the cipher's own parameters, which hold the GCM IV the cipher picked once it was
        // initialized for encryption. Returns null only when no cipher is given.
        if (cipher == null) {
            return null;
        }

        AlgorithmParameters algorithmParameters = cipher.getParameters();

        if ("AES/GCM/NoPadding".equalsIgnoreCase(transformation) && "GCM".equalsIgnoreCase(algorithmParameters.getAlgorithm())) {
        }

        return algorithmParameters;
    }

    /**
     * 读取可写的SQLiteDatabase
     */
    public static net.sqlcipher.database.SQLiteDatabase getWritableDatabase(Context context, BaseDbHelper dbHelper) {
        // Returns null until init() has run. An IllegalStateException is only logged, while any
        // other exception counts toward deleting this database through handleDbError.
        if (!initialized.get()) {
            return null;
        }
        String key = getKey(context);
        if (key == null) {
            return null;
        }
        net.sqlcipher.database.SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = dbHelper.getWritableDatabase(key);
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "getWritableDatabase error  ", e);
        } catch (Exception e) {
            LogUtil.e(TAG, "getWritableDatabase Unexpected error  ", e);
            handleDbError(dbHelper);
        }
        return writableDatabase;
    }

    /**
     * 删除模块文件目录下的所有文件
     */
    private static void clearDbDirectory() {
        // Only direct entries of the module file directory are deleted. File.delete fails on a
        // non-empty subdirectory, so such a subdirectory stays in place.
        String moduleFileDir = ModuleFileUtils.getModuleFileDir();
        File file = new File(moduleFileDir);
        if (!file.exists()) {
            return;
        }
        File[] fileArray = file.listFiles();
        if (fileArray == null) {
            return;
        }
        for (File item : fileArray) {
            item.delete();
        }
    }

    /**
     * 初始化
     * @param context 上下文
     */
    public static synchronized void init(Context context) {
        // getAndSet makes the body run once per process. The flag is set before loading, so it
        // stays true even if loading the library or setting up the key fails, and later calls do
        // nothing.
        if (!initialized.getAndSet(true)) {
            loadLibs(context);
            initKey(context);
            LogUtil.d(TAG, "SqlCipherUtils init");
        }
    }

    /**
     * 数据库出错计数，达到次数后删除数据库
     * @param dbHelper 数据库helper
     */
    private static void handleDbError(BaseDbHelper dbHelper) {
        // Counters are kept per database name and shared with handleOpenFailure, and they are
        // never reset. The third error (count 3) deletes the database, and every later error
        // deletes it again. Names other than these three are not counted.
        switch (dbHelper.getDBName()) {
            case "VCodeSingleEvent.db":
                if (singleEventErrorCount.incrementAndGet() >= 3) {
                    LogUtil.i(TAG, "getWritableDatabase Unexpected error count is max , delete db");
                    dbHelper.deleteDatabase();
                }
                break;
            case "VCodeFileEvent.db":
                if (fileEventErrorCount.incrementAndGet() >= 3) {
                    LogUtil.i(TAG, "getWritableDatabase Unexpected error count is max , delete db");
                    dbHelper.deleteDatabase();
                }
                break;
            case "VCodeTraceEvent.db":
                if (traceEventErrorCount.incrementAndGet() >= 3) {
                    LogUtil.i(TAG, "getWritableDatabase Unexpected error count is max , delete db");
                    dbHelper.deleteDatabase();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Counts the same way as handleDbError, but deletes the file it is given directly instead of
     * going through a helper. A failed delete is ignored.
     */
    private static void handleOpenFailure(File f, String dbName) {
        switch (dbName) {
            case "VCodeSingleEvent.db":
                if (singleEventErrorCount.incrementAndGet() >= 3) {
                    LogUtil.i(TAG, "getWritableDatabase Unexpected error count is max , delete db");
                    if (f != null) {
                        try {
                            if (f.exists()) {
                                f.delete();
                            }
                        } catch (Exception e) {
                            // 删除失败时忽略
                        }
                    }
                }
                break;
            case "VCodeFileEvent.db":
                if (fileEventErrorCount.incrementAndGet() >= 3) {
                    LogUtil.i(TAG, "getWritableDatabase Unexpected error count is max , delete db");
                    if (f != null) {
                        try {
                            if (f.exists()) {
                                f.delete();
                            }
                        } catch (Exception e) {
                            // 删除失败时忽略
                        }
                    }
                }
                break;
            case "VCodeTraceEvent.db":
                if (traceEventErrorCount.incrementAndGet() >= 3) {
                    LogUtil.i(TAG, "getWritableDatabase Unexpected error count is max , delete db");
                    if (f != null) {
                        try {
                            if (f.exists()) {
                                f.delete();
                            }
                        } catch (Exception e) {
                            // 删除失败时忽略
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private static String getKey(Context context) {
        // Every call made while the passphrase is missing runs initKey again, so a later call can
        // succeed after an earlier failure.
        if (sCipherKey == null) {
            initKey(context);
        }
        return sCipherKey;
    }

    /**
     * 读取可读的SQLiteDatabase
     */
    public static net.sqlcipher.database.SQLiteDatabase getReadableDatabase(Context context, BaseDbHelper dbHelper) {
        // Follows the same rules as getWritableDatabase: null before init, and only unexpected
        // exceptions are counted.
        if (!initialized.get()) {
            return null;
        }
        String key = getKey(context);
        if (key == null) {
            return null;
        }

        net.sqlcipher.database.SQLiteDatabase readableDatabase = null;
        try {
            readableDatabase = dbHelper.getReadableDatabase(key);
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "getReadableDatabase error  ", e);
        } catch (Exception e) {
            LogUtil.e(TAG, "getReadableDatabase Unexpected error  ", e);
            handleDbError(dbHelper);
        }
        return readableDatabase;
    }

    private static boolean loadLibs(Context context) {
        LogUtil.i(TAG, "load sqlCipher so ");
        boolean result;
        try {
            net.sqlcipher.database.SQLiteDatabase.loadLibs(context);
            result = true;
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            // A link error whose message says the library is already opened by a ClassLoader means
            // the library is already loaded, so it counts as success. Any other link error gives
            // false.
            if (TextUtils.isEmpty(unsatisfiedLinkError.getMessage()) || !unsatisfiedLinkError.getMessage().contains("already opened by ClassLoader")) {
                LogUtil.e(TAG, "load sqlCipher so error", unsatisfiedLinkError);
                result = false;
            } else {
                LogUtil.i(TAG, "load sqlCipher so already loaded", unsatisfiedLinkError);
                result = true;
            }
        }
        return result;
    }

    /**
     * 如果cipher存在，则判断是否正确，如果不存在，则创建cipher
     * @param context 上下文
     */
    private static synchronized void initKey(Context context) {
        // The alias is per app: the package name is upper-cased with Locale.ROOT, so the result
        // does not depend on the device language.
        final String SQL_CIPHER_KEY_ALIAS = "sqlCipher-" + context.getPackageName().toUpperCase(Locale.ROOT);
        try {
            final KeyStore androidKeyStore = KeyStore.getInstance("AndroidKeyStore");
            androidKeyStore.load(null);
            SecretKey secretKey = (SecretKey) androidKeyStore.getKey(SQL_CIPHER_KEY_ALIAS, null);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            boolean requiredCreateKey;
            String sqlCipherKey = CommonPrefs.SqlCipherPrefs.getCipherKey();
            String sqlCipherIv = CommonPrefs.SqlCipherPrefs.getCipherIv();
            //密钥库中的密钥与本地保存的加密秘钥、iv是否存在不一致时，清空数据库并重新创建密钥
            if ((secretKey != null) != (!TextUtils.isEmpty(sqlCipherKey) && !TextUtils.isEmpty(sqlCipherIv))) {
                resetDatabases(context);
                requiredCreateKey = true;
            } else {
                requiredCreateKey = (secretKey == null);
            }
            if (requiredCreateKey) {
                LogUtil.d(TAG, "create key");
                KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
                keyGenerator.init(256);
                secretKey = keyGenerator.generateKey();
                // The key comes from the default AES provider, so its raw bytes can be read
                // through getEncoded. It is then imported under the alias with purposes 3 (encrypt
                // plus decrypt), limited to GCM with no padding.
                androidKeyStore.setEntry(SQL_CIPHER_KEY_ALIAS, new KeyStore.SecretKeyEntry(secretKey), new KeyProtection.Builder(3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").build());
                // Mode 1 is Cipher.ENCRYPT_MODE. Initializing for encryption lets the cipher pick
                // a fresh GCM IV, which is read back below and saved alongside the ciphertext.
                cipher.init(1, secretKey);
                AlgorithmParameters cipherParameters = getCipherParameters(cipher, "AES/GCM/NoPadding");
                if (cipherParameters == null) {
                    return;
                }
                String iv = Base64.encodeToString(cipherParameters.getParameterSpec(GCMParameterSpec.class).getIV(), 0);
                // The prefs keep the key bytes only in encrypted form, sealed with the keystore
                // key.
                sqlCipherKey = Base64.encodeToString(cipher.doFinal(secretKey.getEncoded()), 0);
                CommonPrefs.SqlCipherPrefs.setCipherKey(sqlCipherKey);
                CommonPrefs.SqlCipherPrefs.setCipherIv(iv);
                // Re-initialized for decryption with the same IV, so the shared decrypt step below
                // turns the ciphertext just stored back into the key bytes.
                cipher.init(Cipher.DECRYPT_MODE, secretKey, cipher.getParameters());
            } else {
                // Mode 2 is Cipher.DECRYPT_MODE. 128 is the GCM tag length in bits, and the IV
                // comes from the prefs.
                cipher.init(2, secretKey, new GCMParameterSpec(128, Base64.decode(sqlCipherIv, 0)));
            }
            // Example: 32 key bytes encode to 44 Base64 characters. Flag 0 (DEFAULT) adds a
            // trailing newline, which the next lines strip.
            byte[] base64SqlCipherKey = Base64.encode(cipher.doFinal(Base64.decode(sqlCipherKey, 0)), 0);
            //去掉字符串中的换行符（\n），取消字符串的前后缀的空格
            sCipherKey = new String(base64SqlCipherKey, StandardCharsets.UTF_8);
            sCipherKey = sCipherKey.replaceAll("\n", "");
            sCipherKey = sCipherKey.trim();
        } catch (Exception e) {
            LogUtil.e(TAG, "initKey error ", e);
            // With both prefs cleared, a retry that finds the keystore entry treats it as a
            // mismatch: it wipes the databases and creates a new key. keyRetryCount is never
            // reset, so at most three retries happen per process in total.
            CommonPrefs.SqlCipherPrefs.setCipherIv("");
            CommonPrefs.SqlCipherPrefs.setCipherKey("");
            if (keyRetryCount.get() < 3) {
                keyRetryCount.getAndIncrement();
                initKey(context);
            }
        }
    }

    private static void resetDatabases(Context context) {
        deleteDbFiles(context);
        clearDbDirectory();
    }

    private static void deleteDbFiles(Context context) {
        LogUtil.i(TAG, "sqlCipher key not match delete db");
        // 删除默认名称的数据库
        File singleEventDbFile = context.getDatabasePath("VCodeSingleEvent.db");
        File traceEventDbFile = context.getDatabasePath("VCodeTraceEvent.db");
        File fileEventDbFile = context.getDatabasePath("VCodeFileEvent.db");
        try {
            singleEventDbFile.delete();
            traceEventDbFile.delete();
            fileEventDbFile.delete();
        } catch (Exception e) {
            LogUtil.i(TAG, "delete db error" + e);
        }
        // 删除按进程命名的数据库
        File processSingleEventDbFile = context.getDatabasePath(SystemUtil.getProcessDBName(context, "VCodeSingleEvent.db"));
        File processTraceEventDbFile = context.getDatabasePath(SystemUtil.getProcessDBName(context, "VCodeTraceEvent.db"));
        File processFileEventDbFile = context.getDatabasePath(SystemUtil.getProcessDBName(context, "VCodeFileEvent.db"));
        try {
            processSingleEventDbFile.delete();
            processTraceEventDbFile.delete();
            processFileEventDbFile.delete();
        } catch (Exception e) {
            LogUtil.i(TAG, "delete db error" + e);
        }
    }
}
