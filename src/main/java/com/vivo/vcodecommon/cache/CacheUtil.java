/*
 * Builds and finds per-module cache files under the app's files directory. Names take the form
 * module_yyyyMMdd and are passed through SystemUtil.getProcessQualityName; files are created under
 * filesDir/vcode. Earlier days' files are found by listing filesDir/vcode or filesDir/mmkv and
 * matching each name against a regex that rejects today's date. The two roots and today's date
 * string are cached lazily in static fields. The date stays fixed until onDayChanged clears and
 * recomputes it, so callers must invoke it when the day rolls over.
 */
package com.vivo.vcodecommon.cache;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import text.FileNameUtil;

public final class CacheUtil {

    private static final String TAG = RuleUtil.genTag(CacheUtil.class);

    private static final String DATE_PATTERN = "yyyyMMdd";
    public static final String SEPARATOR = "_";

    /**
     * Both roots are set from the first non-null Context and never reset, so later calls reuse
     * them whatever Context they pass.
     */
    private static File mCacheRoot = null;
    private static File mMMKVRoot = null;

    /**
     * Today's yyyyMMdd string; empty means not yet computed, and once filled it stays fixed until
     * onDayChanged.
     */
    private static String mToday = "";

    /**
     * 构造文件对象
     */
    private static File build2File(final Context context, final String fileName) {
        File dir = getCacheRoot(context);
        if (dir == null) {
            LogUtil.e(TAG, "build2File dir is null");
            return null;
        }
        // A failed mkdirs is only logged; the File is still returned, so writing to it can fail
        // later.
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.e(TAG, "mkdirs failed:" + dir.getAbsolutePath());
        }

        return new File(dir, fileName);
    }

    private static File getCacheRoot(Context context) {
        // With no cached root and a null Context this returns null, which callers log and treat as
        // an error.
        if (mCacheRoot == null && context != null) {
            File fileRoot = context.getFilesDir();
            mCacheRoot = new File(fileRoot, "vcode");
        }
        return mCacheRoot;
    }

    /**
     * 返回指定模块的当前缓存文件
     */
    public static File getCurrentFile(final Context context, String moduleName, String date) {
        String fileName = getFullName(context, moduleName, date);
        return build2File(context, fileName);
    }

    /**
     * 从context返回指定模块文件句柄
     */
    public static File getFile(final Context context, final String key, boolean isFullName) {
        if (key == null || context == null) {
            LogUtil.e(TAG, "getFile name or context is null");
            return null;
        }
        String fileName = key;
        // When the key is not already a full file name, SystemUtil.getProcessDBName derives one
        // from the Context and key.
        if (!isFullName) {
            fileName = SystemUtil.getProcessDBName(context, key);
        }
        return build2File(context, fileName);
    }

    /**
     * 获取缓存文件全名，加日期都后缀
     */
    public static String getFullName(final Context context, String moduleName, String date) {
        if (moduleName == null || context == null) {
            LogUtil.e(TAG, "getCurrentFile name or context is null");
            return null;
        }

        // An empty or null date selects today's file, e.g. module "net" becomes "net_" plus
        // today's yyyyMMdd before the process-specific naming.
        if (TextUtils.isEmpty(date)) {
            date = getRuleExcludeToday();
        }
        String fullName = StringUtil.concat(moduleName, SEPARATOR, date);
        return SystemUtil.getProcessQualityName(context, fullName);
    }

    private static File getMMKVRoot(Context context) {
        if (mMMKVRoot == null && context != null) {
            File filesDir = context.getFilesDir();
            mMMKVRoot = new File(filesDir, "mmkv");
        }
        return mMMKVRoot;
    }

    /**
     * 获取特定模块文件的正则
     */
    public static String getMainRegex(String moduleName) {
        final StringBuilder regex = new StringBuilder();
        // The module name is spliced in as raw regex, so metacharacters in it are interpreted; the
        // negative lookahead rejects a date part equal to today, so only other days' eight-digit
        // stamps match.
        regex.append("^([A|S|F|N|K0-9]+)").append(SEPARATOR).append("(")
                .append(moduleName)
                .append(")").append(SEPARATOR).append("((?!")
                .append(getRuleExcludeToday()).append(")(\\d{8}))");
        return regex.toString();
    }

    /**
     * 从文件名中解析出模块标识（排除当日文件）
     */
    private static String getModuleFromFile(String fileName, String key, String date) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        Matcher matcher;
        // In this mode names carry no leading process token, and the method returns group 1, the
        // leading letter/digit run before the module.
        if (SystemUtil.isUseOriginal()) {
            String mainRegex = getMainRegex(key);
            Pattern pattern = Pattern.compile(mainRegex);
            matcher = pattern.matcher(fileName);

            // matches() needs the whole name to fit, so a name with anything after the eight
            // digits, such as a suffix, is skipped.
            if (matcher.matches() && matcher.groupCount() >= 1) {
                String stat = matcher.group(1);
                return stat;
            }
        } else {
            String processRegex = getProcessRegex(key);
            Pattern pattern = Pattern.compile(processRegex);
            matcher = pattern.matcher(fileName);
            // Group 1 is the optional leading token with its underscore and must equal the prefix
            // built from date; a null or empty date therefore rejects every name.
            if (matcher.matches() && !TextUtils.isEmpty(date)
                    && matcher.groupCount() >= 2) {
                String prefix = FileNameUtil.appendSeparator(date, "_");
                if (prefix.equals(matcher.group(1))) {
                    String stat = matcher.group(2);
                    return stat;
                }

            }
        }

        return null;
    }

    /**
     * 返回today之前的以moduleName命名的数据
     */
    public static List<CacheFile> getPreviousFile(final Context context, String key, String date, boolean isFromMMKV) {
        // Returns null for a null key, an unresolved root, a missing directory or an empty
        // listing; otherwise it returns a list that may be empty.
        if (key == null) {
            LogUtil.e(TAG, "getPreviousFile name is null");
            return null;
        }

        File saveDir;
        if (isFromMMKV) {
            saveDir = getMMKVRoot(context);
        } else {
            saveDir = getCacheRoot(context);
        }

        if (saveDir == null) {
            LogUtil.e(TAG, "getPreviousFile saveDir is null");
            return null;
        }
        if (!saveDir.exists()) {
            LogUtil.i(TAG, "getPreviousFile, no such directory:" + saveDir.getAbsolutePath());
            return null;
        }

        String[] fileNames = saveDir.list();
        if (fileNames == null || fileNames.length == 0) {
            return null;
        }
        List<CacheFile> fileList = new ArrayList<>();

        for (String aFileName : fileNames) {
            // Names whose match yields no module, including today's files, are skipped.
            String module = getModuleFromFile(aFileName, key, date);
            if (TextUtils.isEmpty(module)) {
                continue;
            }
            // Existence is checked again because an entry can vanish between listing and this
            // check.
            File file = new File(saveDir.getAbsolutePath(), aFileName);
            if (!file.exists()) {
                continue;
            }

            fileList.add(new CacheFile(file, module));
        }
        return fileList;
    }

    /**
     * 获取进程中某个特征的正则表达式
     */
    public static String getProcessRegex(String key) {
        final StringBuilder regex = new StringBuilder();
        // Example: with key "net", a name matches if it has an optional token plus "_", then an
        // A/S/F/N/K-or-digit run, then "_net_", then eight digits other than today's.
        regex.append("^(").append("[a-zA-Z0-9").append("]+").append(SEPARATOR).append(")?")
                .append("([A|S|F|N|K0-9]+)").append(SEPARATOR).append("(")
                .append(key)
                .append(")").append(SEPARATOR).append("((?!")
                .append(getRuleExcludeToday()).append(")(\\d{8}))");
        return regex.toString();
    }

    /**
     * 返回当日日期，用于排除当日文件
     */
    public static String getRuleExcludeToday() {
        // Formatted once in the device's default time zone and then reused until cleared.
        if (TextUtils.isEmpty(mToday)) {
            DateFormat formatter = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
            formatter.setLenient(false);
            String date = formatter.format(new Date());
            mToday = date;
        }
        return mToday;
    }

    public static void onDayChanged() {
        // Clearing first forces a fresh format of the current date, which shifts the day excluded
        // by both regexes and the default file name.
        mToday = "";
        getRuleExcludeToday();
    }
}
