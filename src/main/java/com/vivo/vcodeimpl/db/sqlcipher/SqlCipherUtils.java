/*
 * Derives one database passphrase per app and opens encrypted event databases with it, either
 * through WCDB (openDatabase) or through a SqlCipherHelper backed by the net.sqlcipher engine. The
 * passphrase is the Base64 text of a random 256-bit AES key. That key is kept in CommonPrefs only
 * in encrypted form, wrapped with AES/GCM by an Android Keystore key, and it is recovered by
 * decrypting it. init must run once before getReadableDatabase or getWritableDatabase return
 * anything, while openDatabase derives the key on demand. Repeated open failures or a key mismatch
 * lead to deleting database files so that new ones can be created.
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
import com.vivo.vcodeimpl.prefs.CommonPrefs;
import com.vivo.vcodeimpl.db.sqlcipher.SqlCipherHelper;
import com.vivo.vcodeimpl.util.DbModuleStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class SqlCipherUtils {
    private static final String logTag = RuleUtil.genTag(SqlCipherUtils.class);
    /**
     * Set by the first init call; while it is false, the helper-based getters return null.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Base64 passphrase cached by initKey; it is null until key setup succeeds.
     */
    private static String cipherKey = null;
    /**
     * Per-database failure counters shared by both deletion paths. They are never reset, so after
     * the third failure every further failure of that database deletes it again.
     */
    private static final AtomicInteger fileEventErrors = new AtomicInteger();
    private static final AtomicInteger keyInitRetries = new AtomicInteger(0);
    private static final AtomicInteger singleEventErrors = new AtomicInteger();
    private static final AtomicInteger traceEventErrors = new AtomicInteger();

    private SqlCipherUtils() {
    }

    private static void deleteModuleFiles() {
        String dirPath = DbModuleStore.getDirPath();
        File file = new File(dirPath);
        if (!file.exists()) {
            return;
        }
        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return;
        }
        for (File file2 : listFiles) {
            // Removes only the direct entries; File.delete cannot remove a subdirectory that is
            // not empty.
            file2.delete();
        }
    }

    private static void deleteDatabases(Context context) {
        LogUtil.i(logTag, "sqlCipher key not match delete db");
        File databasePath = context.getDatabasePath("VCodeSingleEvent.db");
        File databasePath2 = context.getDatabasePath("VCodeTraceEvent.db");
        File databasePath3 = context.getDatabasePath("VCodeFileEvent.db");
        try {
            databasePath.delete();
            databasePath2.delete();
            databasePath3.delete();
        } catch (Exception e) {
            LogUtil.i(logTag, "delete db error" + e);
        }
        // The same three databases may also exist under per-process names from
        // SystemUtil.getProcessDBName, so those are removed too. Each group has its own try, so a
        // failure in the first group does not skip the second.
        File databasePath4 = context.getDatabasePath(SystemUtil.getProcessDBName(context, "VCodeSingleEvent.db"));
        File databasePath5 = context.getDatabasePath(SystemUtil.getProcessDBName(context, "VCodeTraceEvent.db"));
        File databasePath6 = context.getDatabasePath(SystemUtil.getProcessDBName(context, "VCodeFileEvent.db"));
        try {
            databasePath4.delete();
            databasePath5.delete();
            databasePath6.delete();
        } catch (Exception e) {
            LogUtil.i(logTag, "delete db error" + e);
        }
    }

    /**
     * Called when the passphrase cannot be recovered: the existing databases were encrypted with a
     * key that is gone, so they are removed together with the module files.
     */
    private static void resetDatabases(Context context) {
        deleteDatabases(context);
        deleteModuleFiles();
    }

    // Counts open failures per database and deletes the database file after the third one.
    private static void deleteFileOnRepeatedError(File file, String dbName) {
        // A null dbName throws here. Names other than the three event databases are ignored and
        // not counted.
        Objects.requireNonNull(dbName);
        AtomicInteger errors;
        switch (dbName) {
            case "VCodeSingleEvent.db":
                errors = singleEventErrors;
                break;
            case "VCodeFileEvent.db":
                errors = fileEventErrors;
                break;
            case "VCodeTraceEvent.db":
                errors = traceEventErrors;
                break;
            default:
                return;
        }
        // With a fresh counter, the first and second failures only count (1, then 2); the third
        // reaches 3 and deletes the file.
        if (errors.incrementAndGet() < 3) {
            return;
        }
        LogUtil.i(logTag, "getWritableDatabase Unexpected error count is max , delete db");
        if (file == null) {
            return;
        }
        try {
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception ignored) {
        }
    }

    // Counts open failures per database and lets the helper delete it after the third one.
    private static void deleteDatabaseOnRepeatedError(SqlCipherHelper sqlCipherHelper) {
        String dbName = sqlCipherHelper.getDBName();
        Objects.requireNonNull(dbName);
        AtomicInteger errors;
        switch (dbName) {
            case "VCodeSingleEvent.db":
                errors = singleEventErrors;
                break;
            case "VCodeFileEvent.db":
                errors = fileEventErrors;
                break;
            case "VCodeTraceEvent.db":
                errors = traceEventErrors;
                break;
            default:
                return;
        }
        if (errors.incrementAndGet() < 3) {
            return;
        }
        LogUtil.i(logTag, "getWritableDatabase Unexpected error count is max , delete db");
        sqlCipherHelper.deleteDatabase();
    }

    private static boolean loadLibs(Context context) {
        LogUtil.i(logTag, "load sqlCipher so ");
        try {
            net.sqlcipher.database.SQLiteDatabase.loadLibs(context);
            return true;
        } catch (UnsatisfiedLinkError e) {
            // A link error saying the library is already opened by another ClassLoader is treated
            // as success. Any other link error logs and returns false.
            if (TextUtils.isEmpty(e.getMessage()) || !e.getMessage().contains("already opened by ClassLoader")) {
                LogUtil.e(logTag, "load sqlCipher so error", e);
                return false;
            }
            LogUtil.i(logTag, "load sqlCipher so already loaded", e);
            return true;
        }
    }

    private static AlgorithmParameters getCipherParameters(Cipher cipher, String str) throws NoSuchAlgorithmException, InvalidParameterSpecException {
        if (cipher == null) {
            return null;
        }
        AlgorithmParameters parameters = cipher.getParameters();
        if ("AES/GCM/NoPadding".equalsIgnoreCase(str)) {
            "GCM".equalsIgnoreCase(parameters.getAlgorithm());
        }
        return parameters;
    }

    private static String getCipherKey(Context context) {
        if (cipherKey == null) {
            initKey(context);
        }
        return cipherKey;
    }

    public static synchronized void init(Context context) {
        if (!initialized.getAndSet(true)) {
            loadLibs(context);
            initKey(context);
            LogUtil.d(logTag, "SqlCipherUtils init");
        }
    }

    private static synchronized void initKey(Context context) {
        // The keystore alias is "sqlCipher-" plus the upper-cased package name. Locale.ROOT keeps
        // the alias the same whatever the device language.
        String format = String.format("sqlCipher-%s", new Object[]{context.getPackageName().toUpperCase(Locale.ROOT)});
        try {
            KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
            instance.load(null);
            SecretKey secretKey = (SecretKey) instance.getKey(format, null);
            Cipher instance2 = Cipher.getInstance("AES/GCM/NoPadding");
            String sqlCipherKey = CommonPrefs.SqlCipherPrefs.getSqlCipherKey();
            String sqlCipherIv = CommonPrefs.SqlCipherPrefs.getSqlCipherIv();
            boolean hasKey = secretKey != null;
            boolean hasPrefs = !TextUtils.isEmpty(sqlCipherKey) && !TextUtils.isEmpty(sqlCipherIv);
            // The keystore entry and the stored key/iv must exist together; otherwise start over
            if (hasKey != hasPrefs) {
                resetDatabases(context);
                hasKey = false;
            }
            if (hasKey) {
                // Mode 2 is Cipher.DECRYPT_MODE. The stored IV plus a 128-bit GCM tag length
                // rebuild the parameters that were used when the key was wrapped.
                instance2.init(2, secretKey, new GCMParameterSpec(128, Base64.decode(sqlCipherIv, 0)));
            } else {
                LogUtil.d(logTag, "create key");
                KeyGenerator instance3 = KeyGenerator.getInstance("AES");
                instance3.init(256);
                SecretKey generateKey = instance3.generateKey();
                // Imports the new key into the Android Keystore under the alias, limited to GCM
                // with no padding. Purpose 3 combines encrypt (1) and decrypt (2).
                instance.setEntry(format, new KeyStore.SecretKeyEntry(generateKey), new KeyProtection.Builder(3).setBlockModes(new String[]{"GCM"}).setEncryptionPaddings(new String[]{"NoPadding"}).build());
                instance2.init(1, generateKey);
                AlgorithmParameters parameters = getCipherParameters(instance2, "AES/GCM/NoPadding");
                if (parameters == null) {
                    return;
                }
                String encodeToString = Base64.encodeToString(parameters.getParameterSpec(GCMParameterSpec.class).getIV(), 0);
                // The raw key bytes are encrypted with the key itself and saved. This ciphertext
                // and the IV are what the first branch decrypts on later starts.
                sqlCipherKey = Base64.encodeToString(instance2.doFinal(generateKey.getEncoded()), 0);
                CommonPrefs.SqlCipherPrefs.setSqlCipherKey(sqlCipherKey);
                CommonPrefs.SqlCipherPrefs.setSqlCipherIv(encodeToString);
                // Switches to decrypt mode with the same IV, so the shared final step below turns
                // the ciphertext just saved back into the raw key.
                instance2.init(2, generateKey, instance2.getParameters());
            }
            // Both branches end here: decrypting the stored ciphertext gives the raw key bytes,
            // and their Base64 text becomes the passphrase. Base64 flag 0 can insert line breaks,
            // hence the newline removal and trim.
            cipherKey = new String(Base64.encode(instance2.doFinal(Base64.decode(sqlCipherKey, 0)), 0), StandardCharsets.UTF_8);
            cipherKey = cipherKey.replaceAll("\n", "");
            cipherKey = cipherKey.trim();
        } catch (Exception e) {
            LogUtil.e(logTag, "initKey error ", e);
            // Clearing the stored key and IV means a retry sees a keystore entry without prefs, or
            // neither, so it resets the databases if needed and creates a fresh key. At most three
            // retries run, counted across all calls and never reset.
            CommonPrefs.SqlCipherPrefs.setSqlCipherIv("");
            CommonPrefs.SqlCipherPrefs.setSqlCipherKey("");
            AtomicInteger atomicInteger = keyInitRetries;
            if (atomicInteger.get() < 3) {
                atomicInteger.getAndIncrement();
                initKey(context);
            }
        }
    }

    public static SQLiteDatabase openDatabase(Context context, File file, String str) {
        String key = getCipherKey(context);
        if (key == null) {
            return null;
        }
        try {
            // Page size 1024 and SQLCipher version 3 must match the settings the file was created
            // with, or the file cannot be decrypted.
            SQLiteDatabase openOrCreateDatabase = SQLiteDatabase.openOrCreateDatabase(file, getCipherKey(context).getBytes(), new SQLiteCipherSpec().setPageSize(1024).setSQLCipherVersion(3), null, null);
            if (!TestUtil.isInnerTestMode()) {
                Log.setLogger(0);
            }
            return openOrCreateDatabase;
        } catch (Exception e) {
            LogUtil.e(logTag, " get database error", e);
            // Counts this failure against the database named by str; on the third failure the file
            // is deleted, so the next open creates a new one.
            deleteFileOnRepeatedError(file, str);
            return null;
        }
    }

    public static net.sqlcipher.database.SQLiteDatabase getReadableDatabase(Context context, SqlCipherHelper sqlCipherHelper) {
        if (!initialized.get()) {
            return null;
        }
        String key = getCipherKey(context);
        if (key == null) {
            return null;
        }
        try {
            return sqlCipherHelper.getReadableDatabase(key);
        } catch (IllegalStateException e) {
            LogUtil.e(logTag, "getReadableDatabase error  ", e);
            return null;
        } catch (Exception e2) {
            LogUtil.e(logTag, "getReadableDatabase Unexpected error  ", e2);
            deleteDatabaseOnRepeatedError(sqlCipherHelper);
            return null;
        }
    }

    public static net.sqlcipher.database.SQLiteDatabase getWritableDatabase(Context context, SqlCipherHelper sqlCipherHelper) {
        if (!initialized.get()) {
            return null;
        }
        String key = getCipherKey(context);
        if (key == null) {
            return null;
        }
        try {
            return sqlCipherHelper.getWritableDatabase(key);
        } catch (IllegalStateException e) {
            LogUtil.e(logTag, "getWritableDatabase error  ", e);
            return null;
        } catch (Exception e2) {
            LogUtil.e(logTag, "getWritableDatabase Unexpected error  ", e2);
            deleteDatabaseOnRepeatedError(sqlCipherHelper);
            return null;
        }
    }
}
