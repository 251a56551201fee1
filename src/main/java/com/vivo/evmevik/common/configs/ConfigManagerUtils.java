/*
 * Reads configuration text from a content provider, choosing the provider authority from the
 * installed version of one package and the SDK level. getContentFromConfigCenter is the entry
 * point: in debug builds it first looks for a local JSON file named after the identifier,
 * otherwise it queries the provider and joins the UTF-8 content of the rows whose identifier
 * matches. The class holds no state and is reached through INSTANCE.
 */
package com.vivo.evmevik.common.configs;

import app.util.CommonUtils;
import app.util.VisionLog;

import kotlin.text.Charsets;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;

import app.ui.AppContext;

import files.FileUtils;

/**
 * 从配置中心读取配置内容的工具类
 */
public final class ConfigManagerUtils {
    public static final String TAG = "ConfigManagerUtils";
    public static final ConfigManagerUtils INSTANCE = new ConfigManagerUtils();

    private ConfigManagerUtils() {}

    /**
     * Returns the joined file content of every matching row in cursor order, or an empty string
     * when the cursor is null, nothing matches, or the query throws an Exception; if a row read
     * throws partway, content appended before it is still returned. Throwables that are not
     * Exceptions close the cursor and propagate.
     */
    private final String getContentFromConfigCenterImpl(Context context, String uri, String moduleName, String type, String version, String identifier) {
        String decodeToString;
        StringBuilder sb = new StringBuilder();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            try {
                Uri parse = Uri.parse(uri);
                // The four values are passed as selection arguments with a null selection string,
                // so how they filter rows is up to the provider.
                String[] strArr = {moduleName, type, version, identifier};
                String selection = null;
                cursor = contentResolver.query(parse, null, selection, strArr, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        cursor.getInt(cursor.getColumnIndex("id"));
                        String targetIdentifier = cursor.getString(cursor.getColumnIndex("identifier"));
                        Intrinsics.checkNotNullExpressionValue(targetIdentifier, "getString(...)");
                        cursor.getString(cursor.getColumnIndex("fileversion"));
                        byte[] blob = cursor.getBlob(cursor.getColumnIndex("filecontent"));

                        // 调试日志
                        VisionLog.debug(TAG, "getContentFromConfigCenterImpl: " + ("identifier =" + identifier + ", targetIdentifier=" + targetIdentifier));
                        // Rows whose identifier column differs from the requested one are skipped;
                        // with two matching rows holding "{" and "}", the result is "{}".
                        if (Intrinsics.areEqual(identifier, targetIdentifier)) {
                            decodeToString = new String((byte[]) blob, Charsets.UTF_8);
                            sb.append(decodeToString);
                        }
                    }
                } else {
                    VisionLog.info(TAG, "[getContentFromConfigCenterImpl] cursor is null, lock failed, continue checking for update!");
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                VisionLog.error(TAG, "[getContentFromConfigCenterImpl] open database error!");
                VisionLog.error(TAG, e.getMessage());
                if (cursor != null) {
                    cursor.close();
                }
            }
            return sb.toString();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * True only when the package's version code is at least 40700 and the SDK level is above 27;
     * SDK 28 with code 40700 passes, while SDK 27 fails whatever the code.
     */
    private final boolean isAbeDone(Context context) {
        int i = Build.VERSION.SDK_INT;
        int packageCode = packageCode(context);
        VisionLog.debug(TAG, "sdkVersion = " + i + " abeCode = " + packageCode);
        return packageCode >= 40700 && i > 27;
    }

    /**
     * Returns the package's version code, or 0 when it is not installed, which makes isAbeDone
     * false.
     */
    private final int packageCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getPackageInfo("com.vivo.abe", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            VisionLog.errorWithThrowable(TAG, "packageCode: ", e);
            return 0;
        }
    }

    /**
     * 获取配置系统的authorities
     */
    public final String getConfigAuthorities() {
        // The check runs again on each call; when the package is missing or too old, or the SDK is
        // 27 or lower, the second URI is returned.
        Application application= AppContext.getApplication2();
        Context applicationContext = application.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        if (isAbeDone(applicationContext)) {
            return "content://com.vivo.abe.unifiedconfig.provider/configs";
        }
        return "content://com.vivo.daemonservice.unifiedconfigprovider/configs";
    }

    public final String getConfigContent(String fileName) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        String b = null;
        return b;
    }

    public final void saveConfigContent(String fileName, String content) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(content, "content");
    }

    public final String getContentFromConfigCenter(Context context, String uri, String moduleName, String type, String version, String identifier) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(moduleName, "moduleName");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(version, "version");
        Intrinsics.checkNotNullParameter(identifier, "identifier");

        // Only debug builds can read the local override file; release builds always query the
        // provider.
        boolean flag = CommonUtils.isApkInDebug();
        VisionLog.info(TAG, "isDebug: " + flag);

        if (flag) {
            // 调试模式下优先读取外部存储中的本地配置文件
            String pathiden = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VTouch_config" + "/" + identifier + ".json";
            File fetchFile = new File(pathiden);
            if (fetchFile.exists()) {
                return FileUtils.readFileContent(pathiden);
            }
            return getContentFromConfigCenterImpl(context, uri, moduleName, type, version, identifier);
        }
        return getContentFromConfigCenterImpl(context, uri, moduleName, type, version, identifier);
    }
}
