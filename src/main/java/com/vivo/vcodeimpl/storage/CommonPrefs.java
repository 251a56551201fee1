/*
 * Keeps the tracker's small persistent values in one private SharedPreferences file, grouped by
 * nested classes per concern. The file handle is opened once, when the class is first loaded, from
 * the context held by TrackerConfigImpl, so that context must exist before any member is used.
 * Getters fall back to an empty string or zero when a key is absent. Most setters write with
 * apply, which returns before the disk write; the first-launch-date and fuse setters use commit,
 * which writes synchronously.
 */
package com.vivo.vcodeimpl.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.util.CommonParamsProvider;

public class CommonPrefs {
    private static final SharedPreferences PREFS = TrackerConfigImpl.getInstance().getContext().getSharedPreferences("vcode_impl_common", Context.MODE_PRIVATE);

    public static SharedPreferences getPrefs() {
        return PREFS;
    }

    public static class FirstLaunchPrefs {

        /**
         * Returns the stored reported-modules string as written, or the empty string until it is
         * first set.
         */
        public static String getFirstLaunchReported() {
            return getPrefs().getString("first_launch_reported", "");
        }

        public static void setFirstLaunchReported(String reportedModules) {
            getPrefs().edit().putString("first_launch_reported", reportedModules).apply();
        }
    }

    public static class ExceptionReportPrefs {

        /**
         * Zero until a report time has been stored.
         */
        public static long getExceptionLastReport() {
            return getPrefs().getLong("exception_handler_last_report", 0);
        }

        public static void setExceptionLastReport(long time) {
            getPrefs().edit().putLong("exception_handler_last_report", time).apply();
        }
    }


    public static class CommonParamsPrefs {
        /**
         * Each identifier below has its own key and defaults to the empty string; setters
         * overwrite the whole value.
         */
        public static String getUfsid() {
            return getPrefs().getString("common_params_ufsid", "");
        }

        public static void setUfsid(String ufsid) {
            getPrefs().edit().putString("common_params_ufsid", ufsid).apply();
        }

        public static String getVaid() {
            return getPrefs().getString("common_params_vaid", "");
        }

        public static void setVaid(String vaid) {
            getPrefs().edit().putString("common_params_vaid", vaid).apply();
        }

        public static String getOaid() {
            return getPrefs().getString("common_params_oaid", "");
        }

        public static void setOaid(String oaid) {
            getPrefs().edit().putString("common_params_oaid", oaid).apply();
        }

        public static String getAaid() {
            return getPrefs().getString("common_params_aaid", "");
        }

        public static void setAaid(String aaid) {
            getPrefs().edit().putString("common_params_aaid", aaid).apply();
        }

        public static String getGuid() {
            return getPrefs().getString("common_params_guid", "");
        }

        public static void setGuid(String guid) {
            getPrefs().edit().putString("common_params_guid", guid).apply();
        }
    }

    public static class SdkVersionPrefs {
        /**
         * Zero until setSdkVersion has been called once.
         */
        public static long getSdkVersion() {
            return getPrefs().getLong("sdk_version", 0);
        }

        public static void setSdkVersion(long sdkVersion) {
            // The parameter is ignored; the value stored always comes from
            // CommonParamsProvider.getSdkVersionCode().
            getPrefs().edit().putLong("sdk_version", CommonParamsProvider.getSdkVersionCode()).apply();
        }
    }

    public static class FileClearPrefs {
        /**
         * Zero until a clear time has been stored.
         */
        public static long getFileClearTime() {
            return  getPrefs().getLong("file_clear_time", 0);
        }

        public static void setFileClearTime(long time) {
            getPrefs().edit().putLong("file_clear_time", time).apply();
        }
    }

    /**
     * Commits a fresh editor holding no edits, synchronously, and discards the boolean result.
     */
    @SuppressLint("ApplySharedPref")
    public static void commit2() {
        getPrefs().edit().commit();
    }

    public static class AccountPrefs {
        /**
         * Zero when no account type is stored, including after clearAccount.
         */
        public static int getAccountType() {
            return getPrefs().getInt("account_type", 0);
        }

        public static String getAccountId() {
            return getPrefs().getString("account_id", "");
        }

        public static void setAccountType(int type) {
            getPrefs().edit().putInt("account_type", type).apply();
        }

        public static void setAccountId(String id) {
            getPrefs().edit().putString("account_id", id).apply();
        }

        /**
         * Removes both account keys in one editor, so a single apply drops them together.
         */
        public static void clearAccount() {
            getPrefs().edit().remove("account_id").remove("account_type").apply();
        }
    }

    public static class FirstLaunchDatePrefs {
        /**
         * Keys are built per tag: tag abc reads first_launch_date_abc.
         */
        public static String getFirstLaunchDate(String tag) {
            return getPrefs().getString("first_launch_date_" + tag,"");
        }

        @SuppressLint("ApplySharedPref")
        public static void setFirstLaunchDate(String tag, String date) {
            getPrefs().edit().putString("first_launch_date_" + tag,date).commit();
        }

        /**
         * A separate pub_ prefix keeps this value apart from the plain first-launch date of the
         * same tag.
         */
        public static String getPubFirstLaunchDate(String tag) {
            return getPrefs().getString("pub_first_launch_date_" + tag, "");
        }

        @SuppressLint("ApplySharedPref")
        public static void setPubFirstLaunchDate(String tag, String date) {
            getPrefs().edit().putString("pub_first_launch_date_" + tag,date).commit();
        }
    }

    public static class FusePrefs {
        /**
         * Per-tag key under the fuse_fused_day_ prefix; returns the empty string while no key is
         * stored for that tag.
         */
        public static String getFusedDay(String tag) {
            return getPrefs().getString("fuse_fused_day_" + tag,"");
        }

        @SuppressLint("ApplySharedPref")
        public static void setFusedDay(String tag, String date, boolean isFusing) {
            // When isFusing is false the key is removed, so the getter returns the empty string
            // again.
            if (isFusing) {
                getPrefs().edit().putString("fuse_fused_day_" + tag,date).commit();
            } else {
                getPrefs().edit().remove("fuse_fused_day_" + tag).commit();
            }
        }

        /**
         * Independent of getFusedDay: its own prefix fuse_file_fused_day_ gives a separate value
         * per tag.
         */
        public static String getFileFusedDay(String tag) {
            return getPrefs().getString("fuse_file_fused_day_" + tag, "");
        }

        @SuppressLint("ApplySharedPref")
        public static void setFileFusedDay(String tag, String date, boolean isFusing) {
            if (isFusing) {
                getPrefs().edit().putString("fuse_file_fused_day_" + tag,date).commit();
            } else {
                getPrefs().edit().remove("fuse_file_fused_day_" + tag).commit();
            }
        }
    }

    public static class SqlCipherPrefs {

        /**
         * Key and IV are stored as two separate strings; each reads as the empty string until set.
         */
        public static String getCipherKey() {
            return getPrefs().getString("sql_cipher_key", "");
        }

        /**
         * Written with apply, so later reads see the value at once but it reaches disk later.
         */
        public static void setCipherKey(String cipherKey) {
            getPrefs().edit().putString("sql_cipher_key", cipherKey).apply();
        }

        public static String getCipherIv() {
            return getPrefs().getString("sql_cipher_iv", "");
        }

        public static void setCipherIv(String cipherIv) {
            getPrefs().edit().putString("sql_cipher_iv", cipherIv).apply();
        }
    }
}
