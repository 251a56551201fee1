/*
 * Static helpers for the SDK. They put internal flags into request parameter maps and read them
 * back: the cloud-verify flag and the data-parse version. They check location and network
 * permissions and state through the global SDK context, and validate configuration values and JSON
 * entity lists. Screen size and the overseas system property are measured once, cached in static
 * fields and reused. buildParmasWithDataVer and getDataParseVer work as a pair: the first writes
 * the version key and the second reads it and then removes it.
 */
package com.vivo.aisdk.support;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.vivo.aisdk.SdkGlobalHolder;

import app.util2.SystemPropertyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utils {
    private static final boolean DEBUG = true;
    private static final String URL_DEBUG = "1";
    private static final String URL_PRE = "2";
    /**
     * Null until isOverseas first reads the system property; after that it holds the raw property
     * string and is not read again.
     */
    private static String sIsOverSea = null;
    /**
     * Exact, case-sensitive match list for isValidCountryCode. Some entries carry a comma suffix,
     * so "ID,FING" passes but "id" or "ID,fing" do not.
     */
    private static final String[] CountryISO = new String[]{"BD",
        "HK", "ID", "ID,FING", "IN", "IN,FING",
        "KH", "LK", "MM", "MY", "NP", "PH", "PK", "RU", "RU,FIFA", "RU,FING",
        "SG", "SG,FING", "TH", "TH,AIS", "TW", "VN", "KZ"};
    /**
     * Equals 15 × ONE_DAY; the two values bound isQueryIntervalValid.
     */
    private static final long HALF_MONTH = 1296000;
    private static final long ONE_DAY = 86400;

    private Utils() {
    }

    /**
     * Filled by initScreenSize; a width of 0 means the screen has not been measured yet.
     */
    private static int sHeight = 0;
    private static int sWidth = 0;

    // adds the cloud verify flag to the request params
    public static Map<String, String> appendCloudVerityFlag(Map<String, String> params) {
        // A null map is replaced by a new HashMap, so callers must use the returned map; otherwise
        // the caller's map is changed in place.
        if (params == null) {
            params = new HashMap<>();
        }
        // Read back by isNeedCloudVerity, which accepts only the exact value "true".
        params.put("_AISDK_INNER_isCloudVerify", "true");
        return params;
    }

    /**
     * params中添加是否原数据的解析判断
     */
    public static Map<String, String> buildParmasWithDataVer(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // A value of "2" makes getDataParseVer return 2, which isNewDataParseVersion treats as the
        // new format.
        params.put("dataParseVer", "2");
        return params;
    }

    /**
     * 检查定位权限是申请通过
     *
     * @return true：定位权限通过， false：无权限
     */
    public static boolean checkLocationPermission(Context context) {
        if (context == null) {
            return false;
        }
        boolean hasPermission = false;
        // Below Android 12 only fine location is checked; from Android 12 on, both fine and coarse
        // must be granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            }
        } else {
            // Android 12及以上需要精确定位+模糊定位
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            }
        }

        if (!hasPermission) {
            LogUtils.w("checkLocPermission denied!");
            return false;
        }
        return true;
    }

    /**
     * dataParseVersion值 1,原数据解析
     * @return 数据解析结果版本号
     */
    public static int getDataParseVer(Map<String, String> extra) {
        // 默认值：原数据解析
        int parseVer = 1;
        // A missing map or key returns 1 and leaves the map untouched.
        if (extra == null || !extra.containsKey("dataParseVer")) {
            return parseVer;
        }
        try {
            // A non-numeric value such as "abc" is caught and logged, and parseVer stays 1.
            parseVer = Integer.parseInt(extra.get("dataParseVer"));
            LogUtils.d("getDataParseVer, version:" + parseVer);
        } catch (Exception e) {
            LogUtils.w("getDataParseVer parse error!");
        }
        // The key is consumed here whether or not parsing succeeded, so it does not stay in the
        // extras for later use.
        extra.remove("dataParseVer");
        return parseVer;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        initScreenSize();
        return sHeight;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        initScreenSize();
        return sWidth;
    }

    /**
     * Measures only while sWidth is 0, so a measured width of 0 causes a new measurement on every
     * call. If the WindowManager is null, the default metrics of 0 are stored. SdkGlobalHolder
     * must already hold a context, because its result is dereferenced directly.
     */
    private static void initScreenSize() {
        if (sWidth == 0) {
            WindowManager windowManager = (WindowManager) SdkGlobalHolder.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (windowManager!=null) {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            }
            sHeight = displayMetrics.heightPixels;
            sWidth = displayMetrics.widthPixels;
        }
    }

    /**
     * 检查是否需要云校验，默认是不需要
     */
    public static boolean isNeedCloudVerity(Map<String, String> params) {
        boolean cloudVerity = false;
        // A missing key or any other value, such as "TRUE", gives false because equals is
        // case-sensitive.
        if (params != null && params.containsKey("_AISDK_INNER_isCloudVerify")) {
            cloudVerity = "true".equals(params.get("_AISDK_INNER_isCloudVerify"));
        }
        return cloudVerity;
    }

    /**
     * 判断是否是酒店或者餐饮实体
     */
    public static boolean isNeedRealTimeEntity(String entity) {
        // Exact, case-sensitive match on the entity type; null gives false.
        if ("HOTEL".equals(entity) || "CATER".equals(entity)) {
            return true;
        }
        return false;
    }

    /**
     * Returns false without a context or without ACCESS_NETWORK_STATE, logging in the second case.
     * Otherwise it uses the active network's isAvailable, while isWifiConnected uses isConnected
     * on the Wi-Fi network.
     */
    public static boolean isNetworkConnected() {
        boolean isConnected = false;
        Context context = SdkGlobalHolder.getInstance().getContext();
        if (context != null) {
            NetworkInfo info = null;
            int COMMUNICATION_PERMISSION = context.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
            if (COMMUNICATION_PERMISSION != PackageManager.PERMISSION_GRANTED) {
                LogUtils.w("has no permission, can not judge network access");
            } else {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager.getActiveNetworkInfo();
                if (info != null) {
                    if (info.isAvailable()) {
                        isConnected = true;
                    }
                }
            }
        }
        return isConnected;
    }

    public static boolean isOverseas() {
        // isEmpty treats null and "" alike. The property defaults to "no", so only an exact "yes"
        // counts as overseas.
        if (TextUtils.isEmpty(sIsOverSea)) {
            sIsOverSea = SystemPropertyUtils.getSystemProperty("ro.vivo.product.overseas", "no");
        }
        return "yes".equals(sIsOverSea);
    }

    public static boolean isValidCountryCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        for (String cc : CountryISO) {
            if (code.equals(cc)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false when the context, the permission, the ConnectivityManager or the Wi-Fi
     * NetworkInfo is missing.
     */
    public static boolean isWifiConnected() {
        boolean isConnected = false;
        Context context = SdkGlobalHolder.getInstance().getContext();
        if (context != null) {
            NetworkInfo info = null;
            int COMMUNICATION_PERMISSION = context.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
            if (COMMUNICATION_PERMISSION != PackageManager.PERMISSION_GRANTED) {
                LogUtils.w("has no permission, can not judge network access");
            } else {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null) {
                    return false;
                }
                info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (info != null) {
                    isConnected = info.isConnected();
                }
            }
        }
        return isConnected;
    }

    public static boolean isDebug() {
        return false;
    }

    public static boolean isNewDataParseVersion(int version) {
        // The default version 1 gives false; the 2 written by buildParmasWithDataVer gives true.
        return version > 1;
    }

    /**
     * queryInterval的合法性
     */
    public static boolean isQueryIntervalValid(long interval) {
        // Inclusive at both ends: 86400 and 1296000 pass, 86399 and 1296001 fail.
        return interval >= ONE_DAY && interval <= HALF_MONTH;
    }

    /**
     * 是否需要实时刷新定位
     */
    public static boolean needRealTimeLocation(String entitiesStr) {
        // Expects a JSON array of objects with a "ner" field and returns true at the first HOTEL
        // or CATER entity. A missing "ner" gives "" through optString. Malformed JSON or a
        // non-object element throws, is logged, and gives false for the elements not yet checked.
        if (TextUtils.isEmpty(entitiesStr)) {
            return false;
        }
        try {
            JSONArray entitiesArray = new JSONArray(entitiesStr);
            for (int i = 0; i < entitiesArray.length(); i++) {
                JSONObject entityObj = entitiesArray.getJSONObject(i);
                String ner = entityObj.optString("ner");
                if (isNeedRealTimeEntity(ner)) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtils.i("needRealTimeLoc ERROR " + e);

        }
        return false;
    }

    /**
     * 将字符串转化成bool,异常则取默认值
     */
    public static boolean parse2Bool(String value, boolean defaultV) {
        if (TextUtils.isEmpty(value)) {
            return defaultV;
        }
        try {
            // Any non-empty value other than "true" in any case or "1" returns false, not
            // defaultV; for example "yes" gives false, while "" or null gives defaultV.
            return "true".equalsIgnoreCase(value) || "1".equals(value);
        } catch (Exception e) {
            return defaultV;
        }
    }

    /**
     * 将字符串转化成int,异常则取默认值
     */
    public static int parse2Int(String value, int defaultV) {
        if (TextUtils.isEmpty(value)) {
            return defaultV;
        }
        try {
            // "12" gives 12. "1.5", " 3" and out-of-range input such as "3000000000" throw
            // NumberFormatException and give defaultV.
            return Integer.valueOf(value);
        } catch (Exception e) {
            return defaultV;
        }
    }

    /**
     * 日志等级辅助检测函数
     */
    public static boolean checkLogValueValid(int level) {
        // Only these five levels are accepted; for example 3 passes and 4 fails.
        return level == 3 || level == 7 || level == 15 || level == 31 || level == 63;
    }

    /**
     * 请求模式辅助检测函数
     */
    public static boolean checkRequestModeValid(int mode) {
        // Only modes 1, 2 and 4 pass; 0, 3 and anything else fail.
        return mode == 1 || mode ==2 || mode == 4;
    }

    //关于sdk初始化返回的结果提示
    public static String getInitResultMsg(int result) {
        String info = "";
        // Only 200 maps to "success"; any code not listed here falls through to "init sdk failed".
        switch (result) {
            case 200:
                info = "success";
                break;
            case 10001:
                info = "init params illegal, context is null";
                break;
            case 10003:
                info = "init params illegal, appId is null";
                break;
            case 10002:
                info = "init params illegal, userId is null";
                break;
            case 10103:
                info = "init verity no success";
                break;
            case 10102:
                info = "init verity nativeVerify Exception";
                break;
            case 10101:
                info = "init verity loadLibrary  error";
                break;
            default:
                info = "init sdk failed";
                break;
        }
        return info;
    }
}
