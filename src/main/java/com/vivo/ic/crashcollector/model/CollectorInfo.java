/*
 * Holds one crash or launch record and converts it to and from JSON by reflection. Each public
 * field marked @Param maps to the JSON key given in its annotation. toJSONObject and jsonToInfo
 * walk those fields, and canMerge and equals decide when two records count as the same.
 */
package com.vivo.ic.crashcollector.model;

import android.text.TextUtils;

import com.vivo.ic.crashcollector.core.CollectorInfoUtils;
import com.vivo.ic.crashcollector.utils.CrashLogger;

import java.io.Serializable;
import java.lang.reflect.Field;

import org.json.JSONObject;

public class CollectorInfo implements Serializable, Cloneable {
    private static final String TAG = "CollectorInfo";
    private static final long serialVersionUID = 1L;

    // package name
    @Param(
            name = "mPkgName"
    )
    public String pkgName;


    // process
    @Param(
            name = "mProcessName"
    )
    public String processName;

    // 手机型号
    @Param(
            name = "model"
    )
    public String model;

    // 系统版本号
    @Param(
            name = "mRv"
    )
    public String rv;

    // 应用名称
    @Param(
            name = "mAn"
    )
    public String an;

    // 应用版本号
    @Param(
            name = "mAv"
    )
    public int av;

    // 系统版本号
    @Param(
            name = "mSdkVersion"
    )
    public String sdkVersion;

    // versionCode
    @Param(
            name = "mVersionCode"
    )
    public int versionCode;

    // versionName
    @Param(
            name = "mVersionName"
    )
    public String versionName;

    // launchType
    @Param(
            name = "mLaunchType"
    )
    public int launchType;

    // launchTime
    @Param(
            name = "mLaunchTime"
    )
    public long launchTime;

    // startWay
    @Param(
            name = "startWay"
    )
    public int startWay = -1;

    // isCrash
    @Param(
            name = "isCrash"
    )
    public int isCrash;

    // isReCrash
    @Param(
            name = "isReCrash"
    )
    public int isReCrash;

    // crashType
    @Param(
            name = "crashType"
    )
    public int crashType;

    // crashTime
    @Param(
            name = "mCrashTime"
    )
    public long crashTime;

    // crashInfo
    @Param(
            name = "crashInfo"
    )
    public String crashInfo;


    @Param(
            name = "commitId"
    )
    public String commitId;

    @Param(
            name = "componentName"
    )
    public String componentName;

    @Param(
            name = "componentType"
    )
    public String componentType;

    // error_log
    @Param(
            name = "error_log"
    )
    public String error_log;

    @Param(
            name = "rpkPkgName"
    )
    public String rpkPkgName;

    @Param(
            name = "startTimes"
    )
    public int startTimes;

    public String logFileName;

    // 前台界面
    @Param(
            name = "currentScene"
    )
    public String currentScene;

    // 额外参数
    @Param(
            name = "extraParams"
    )
    public String extraParams;

    @Param(
            name = "deviceType"
    )
    public String deviceType;

    // 异常id
    @Param(
            name = "exceptionId"
    )
    public String exceptionId;

    // 异常的堆栈ID
    @Param(
            name = "stackId"
    )
    public String stackId;

    // 客户端应用使用时间
    @Param(
            name = "foreUseTime"
    )
    public long foreUseTime;

    @Param(
            name = "uuid"
    )
    public String uuid;


    /**
     * Two nulls match, and two empty strings match. Otherwise val1 must be non-empty and equal to
     * val2. So null against "" is false, and "" against null is false.
     */
    private boolean canEquals(String val1, String val2) {
        if (val1 == null && val2 == null) {
            return true;
        }
        if ("".equals(val1) && "".equals(val2)) {
            return true;
        }
        return !TextUtils.isEmpty(val1) && val1.equals(val2);
    }

    /**
     * Both sides are checked except launchType, which is read only from other. The compared fields
     * are an, pkgName, processName, model, rv, sdkVersion, versionCode, av, rpkPkgName and
     * launchTime. versionName, the crash fields and the remaining fields play no part.
     */
    public boolean canMerge(CollectorInfo other) {
        /**
         * 合并字段包括：
         * an pkgName processName model rv sdkVersion versionCode av rpkPkgName launchTime
         */

        long time1 = CollectorInfoUtils.normalizeTime(launchTime);
        // Launch times are compared only after normalizeTime, so two raw values that differ can
        // still match.
        long time2 = CollectorInfoUtils.normalizeTime(other.launchTime);

        return other.launchType == -1 &&
                        canEquals(an, other.an) && canEquals(pkgName, other.pkgName) && canEquals(processName, other.processName) &&
                        canEquals(model, other.model) && canEquals(rv, other.rv) &&
                        canEquals(sdkVersion, other.sdkVersion) && versionCode == other.versionCode &&
                        (av == other.av) && canEquals(rpkPkgName, other.rpkPkgName) &&
                        time1 == time2;
    }

    /**
     * Every field is a primitive or an immutable String, so the shallow copy from Object.clone
     * shares no mutable state. The class implements Cloneable, so the catch is there only to
     * satisfy the checked exception.
     */
    @Override
    public Object clone() {
        try {
            CollectorInfo info = (CollectorInfo) super.clone();
            return info;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (CollectorInfo.class != obj.getClass()) {
            return false;
        } else {
            CollectorInfo other = (CollectorInfo) obj;
            // When both records are ANR, launchTime is ignored and only the crashTime bucket
            // counts.
            if ("ANR".equals(crashInfo) && "ANR".equals(other.crashInfo)) {
                // Integer division puts crashTime into buckets of 2000. For example, 2000 and 3999
                // both give 1 and so match, while 1999 gives 0 and differs from 2000.
                if (this.crashTime / 2000 != other.crashTime / 2000) {
                    return false;
                }
            } else if (this.launchTime == other.launchTime && (this.crashTime / 2000) == (other.crashTime / 2000)) {

            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * json 转 对象
     */
    public CollectorInfo jsonToInfo(JSONObject json, CollectorInfo info) {
        if (json == null || info == null) {
            return null;
        }

        try {
            Class cls = info.getClass();
            // getFields lists only public fields, including inherited ones, so @Param on a
            // non-public field has no effect here.
            Field[] fls = cls.getFields();
            for (Field fl : fls) {
                if (fl.isAnnotationPresent(Param.class)) {
                    Param param = fl.getAnnotation(Param.class);
                    // A key absent from the JSON gives null. That null is written into object
                    // fields, which overwrites any value already in them.
                    Object obj = json.opt(param.name());
                    // For primitive fields the generic type prints as "int" or "long". Those go to
                    // the helpers, and every other type is assigned directly.
                    String filedType = fl.getGenericType().toString();
                    if ("int".equals(filedType)) {
                        CollectorInfoUtils.setIntField(info, fl, obj);
                    } else if ("long".equals(filedType)) {
                        CollectorInfoUtils.setLongField(info, fl, obj);
                    } else {
                        try {
                            fl.setAccessible(true);
                            // An incompatible value, such as a number or JSONObject.NULL for a
                            // String field, throws IllegalArgumentException. The outer catch
                            // handles it, so the whole call returns null.
                            fl.set(info, obj);
                        } catch (IllegalAccessException e) {
                            CrashLogger.error("StringHelper", e.getMessage());
                        }
                    }
                }
            }

        } catch (Exception e) {
            CrashLogger.error(TAG, e.getMessage());
            return null;
        }
        return info;
    }

    /**
     * object to json
     */
    public JSONObject toJSONObject(CollectorInfo info) {
        if (info == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            Class cls = info.getClass();
            Field[] fls = cls.getFields();
            for (Field fl : fls) {
                if (fl.isAnnotationPresent(Param.class)) {
                    Param param = fl.getAnnotation(Param.class);
                    // int and long values are boxed. With org.json, putting a null value removes
                    // the key, so null String fields do not appear in the output.
                    json.put(param.name(), fl.get(info));
                }
            }
            return json;
        } catch (Exception e) {
            CrashLogger.error(TAG, e.getMessage());
        }
        return null;
    }

    @Override
    public String toString() {
        // Lists logFileName too, even though the JSON form leaves it out.
        return "CollectorInfo{" +
                "pkgName='" + pkgName + '\'' +
                ", processName='" + processName + '\'' +
                ", model='" + model + '\'' +
                ", rv='" + rv + '\'' +
                ", an='" + an + '\'' +
                ", av=" + av +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", launchType=" + launchType +
                ", launchTime=" + launchTime +
                ", startWay=" + startWay +
                ", isCrash=" + isCrash +
                ", isReCrash=" + isReCrash +
                ", crashType=" + crashType +
                ", crashTime=" + crashTime +
                ", crashInfo='" + crashInfo + '\'' +
                ", commitId='" + commitId + '\'' +
                ", componentName='" + componentName + '\'' +
                ", componentType='" + componentType + '\'' +
                ", error_log='" + error_log + '\'' +
                ", rpkPkgName='" + rpkPkgName + '\'' +
                ", startTimes=" + startTimes +
                ", logFileName='" + logFileName + '\'' +
                ", currentScene='" + currentScene + '\'' +
                ", extraParams='" + extraParams + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", exceptionId='" + exceptionId + '\'' +
                ", stackId='" + stackId + '\'' +
                ", foreUseTime=" + foreUseTime +
                '}';
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates unchanged. The
        // RuntimeException return type only lets callers write throw, and this method never
        // returns normally.
        throw (T) thrown;
    }
}
