/*
 * Keeps SDK-wide values in one private SharedPreferences file, opened once when the class is first
 * used; static nested classes group the keys by feature. Each getter returns a fixed default when
 * its key is absent: an empty string for text and 0 for numbers. Most setters use apply(), which
 * updates memory at once and writes to disk in the background. The fuse and first-launch-date
 * setters use commit(), which writes on the calling thread before returning. TrackerConfigImpl
 * must already hold a context before any member here is touched.
 */
package com.vivo.vcodeimpl.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.util.CommonParamsProvider;

public class CommonPrefs {
   /**
    * Set once in the static block and shared by every nested class through getPrefs().
    */
   private static final SharedPreferences prefs;

   public static SharedPreferences getPrefs() {
      return prefs;
   }

   /**
    * Commits an edit with no changes, synchronously on the calling thread.
    */
   @SuppressLint({"ApplySharedPref"})
   public static void commit() {
      prefs.edit().commit();
   }

   static {
      // If getContext() returns null here, the NullPointerException fails class initialization,
      // and every later use of CommonPrefs throws NoClassDefFoundError.
      prefs = TrackerConfigImpl.getInstance().getContext().getSharedPreferences("vcode_impl_common", Context.MODE_PRIVATE);
   }

   /**
    * Stores the key and IV strings verbatim under two separate keys, each written with apply().
    */
   public static class SqlCipherPrefs {
      public static String getSqlCipherKey() {
         return CommonPrefs.getPrefs().getString("sql_cipher_key", "");
      }

      public static void setSqlCipherKey(String key) {
         CommonPrefs.getPrefs().edit().putString("sql_cipher_key", key).apply();
      }

      public static String getSqlCipherIv() {
         return CommonPrefs.getPrefs().getString("sql_cipher_iv", "");
      }

      public static void setSqlCipherIv(String key) {
         CommonPrefs.getPrefs().edit().putString("sql_cipher_iv", key).apply();
      }
   }

   public static class FileClearPrefs {
      /**
       * Returns 0 when no clear time has been stored yet.
       */
      public static long getFileClearTime() {
         return CommonPrefs.getPrefs().getLong("file_clear_time", 0L);
      }

      public static void setFileClearTime(long time) {
         CommonPrefs.getPrefs().edit().putLong("file_clear_time", time).apply();
      }
   }

   public static class SdkVersionPrefs {
      public static long getSdkVersion() {
         // Reads back the value stored by setSdkVersion; it is 0 until one is stored.
         return CommonPrefs.getPrefs().getLong("sdk_version", 0L);
      }

      // Stores the current SDK version; the argument is not used.
      public static void setSdkVersion(long version) {
         CommonPrefs.getPrefs().edit().putLong("sdk_version", CommonParamsProvider.getSdkVersionCode()).apply();
      }
   }

   public static class FirstLaunchPrefs {
      public static String getFirstLaunchReported() {
         // Returns whatever string the last setFirstLaunchReported call stored.
         return CommonPrefs.getPrefs().getString("first_launch_reported", "");
      }

      public static void setFirstLaunchReported(String fromActivity) {
         CommonPrefs.getPrefs().edit().putString("first_launch_reported", fromActivity).apply();
      }
   }

   public static class ExceptionReportPrefs {
      public static long getExceptionHandlerLastReport() {
         // Returns 0 until a report time is stored; otherwise it returns the long the caller
         // passed.
         return CommonPrefs.getPrefs().getLong("exception_handler_last_report", 0L);
      }

      public static void setExceptionHandlerLastReport(long reportTime) {
         CommonPrefs.getPrefs().edit().putLong("exception_handler_last_report", reportTime).apply();
      }
   }

   /**
    * Five independent string values, each under its own key with an empty-string default; the
    * setters overwrite without checking the value.
    */
   public static class CommonParamsPrefs {
      public static String getUfsid() {
         return CommonPrefs.getPrefs().getString("common_params_ufsid", "");
      }

      public static void setUfsid(String ufsid) {
         CommonPrefs.getPrefs().edit().putString("common_params_ufsid", ufsid).apply();
      }

      public static String getVaid() {
         return CommonPrefs.getPrefs().getString("common_params_vaid", "");
      }

      public static void setVaid(String vaid) {
         CommonPrefs.getPrefs().edit().putString("common_params_vaid", vaid).apply();
      }

      public static String getOaid() {
         return CommonPrefs.getPrefs().getString("common_params_oaid", "");
      }

      public static void setOaid(String oaid) {
         CommonPrefs.getPrefs().edit().putString("common_params_oaid", oaid).apply();
      }

      public static String getAaid() {
         return CommonPrefs.getPrefs().getString("common_params_aaid", "");
      }

      public static void setAaid(String aaid) {
         CommonPrefs.getPrefs().edit().putString("common_params_aaid", aaid).apply();
      }

      public static String getGuid() {
         return CommonPrefs.getPrefs().getString("common_params_guid", "");
      }

      public static void setGuid(String guid) {
         CommonPrefs.getPrefs().edit().putString("common_params_guid", guid).apply();
      }
   }

   public static class AccountPrefs {
      public static String getAccountId() {
         return CommonPrefs.getPrefs().getString("account_id", "");
      }

      public static void setAccountType(int type) {
         CommonPrefs.getPrefs().edit().putInt("account_type", type).apply();
      }

      public static void setAccountId(String hash) {
         CommonPrefs.getPrefs().edit().putString("account_id", hash).apply();
      }

      public static int getAccountType() {
         // Defaults to 0 when no type was stored, or after clearAccount().
         return CommonPrefs.getPrefs().getInt("account_type", 0);
      }

      public static void clearAccount() {
         // Both keys go in one edit, so the id and type are removed together.
         CommonPrefs.getPrefs().edit().remove("account_id").remove("account_type").apply();
      }
   }

   public static class FusePrefs {
      public static String getFuseFusedDay(String moduleName) {
         // Keys are per module: for module "m" this reads "fuse_fused_day_m".
         return CommonPrefs.getPrefs().getString("fuse_fused_day_" + moduleName, "");
      }

      /**
       * true stores the date under the module's key; false removes the key, so the getter falls
       * back to "". Either way the write is committed synchronously.
       */
      @SuppressLint({"ApplySharedPref"})
      public static void setFuseFusedDay(String moduleName, String date, boolean isFusing) {
         SharedPreferences.Editor editor;
         if (isFusing) {
            editor = CommonPrefs.getPrefs().edit().putString("fuse_fused_day_" + moduleName, date);
         } else {
            editor = CommonPrefs.getPrefs().edit().remove("fuse_fused_day_" + moduleName);
         }

         editor.commit();
      }

      public static String getFuseFileFusedDay(String moduleName) {
         // A separate key family from the plain fuse day, so the two states are set and cleared
         // independently.
         return CommonPrefs.getPrefs().getString("fuse_file_fused_day_" + moduleName, "");
      }

      @SuppressLint({"ApplySharedPref"})
      public static void setFuseFileFusedDay(String moduleName, String date, boolean isFusing) {
         SharedPreferences.Editor editor;
         if (isFusing) {
            editor = CommonPrefs.getPrefs().edit().putString("fuse_file_fused_day_" + moduleName, date);
         } else {
            editor = CommonPrefs.getPrefs().edit().remove("fuse_file_fused_day_" + moduleName);
         }

         editor.commit();
      }
   }

   public static class FirstLaunchDatePrefs {
      /**
       * Per-module key, for example "first_launch_date_m" for module "m".
       */
      public static String getFirstLaunchDate(String moduleName) {
         return CommonPrefs.getPrefs().getString("first_launch_date_" + moduleName, "");
      }

      /**
       * Committed synchronously, overwriting any earlier date for the module.
       */
      @SuppressLint({"ApplySharedPref"})
      public static void setFirstLaunchDate(String moduleName, String date) {
         CommonPrefs.getPrefs().edit().putString("first_launch_date_" + moduleName, date).commit();
      }

      public static String getPubFirstLaunchDate(String moduleName) {
         // Uses its own "pub_" key family, independent of getFirstLaunchDate.
         return CommonPrefs.getPrefs().getString("pub_first_launch_date_" + moduleName, "");
      }

      @SuppressLint({"ApplySharedPref"})
      public static void setPubFirstLaunchDate(String moduleName, String date) {
         CommonPrefs.getPrefs().edit().putString("pub_first_launch_date_" + moduleName, date).commit();
      }
   }
}
