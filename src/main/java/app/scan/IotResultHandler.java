/*
 * Lets an optional IoT SDK, reached only by reflection, claim a scanned code, and hands the result
 * to the IoT host app. The constructor reads the host package name and required version from the
 * SDK's constants class and caches both in ScanCache, so later instances skip the lookup. matches
 * asks the SDK to start on the code and keeps the returned object. handleResult reports 200 with
 * that object as payload, or 201 or 202, depending on which install checks pass.
 */
package app.scan;

import android.content.Context;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.collection.CollectionUtils;
import app.scan3.ScanCache;
import app.scan3.ScanLog;

import scan.ScanResult;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handles scanning results for IoT (Internet of Things) devices.
 */
public final class IotResultHandler extends ResultHandler {
    public final String packageName;
    public final int versionCode;
    /**
     * Holds the object from the last matches call that reached the SDK, and each such call
     * overwrites it.
     */
    public Object iotResult = null;

    /**
     * Constructor for IotResultHandler.
     *
     * @param context  the application context
     * @param scanRule the scan rules from the SDK
     */
    public IotResultHandler(Context context, ScanRule scanRule) {
        super(context, scanRule);
        // A null cache means the name has not been read yet. A failed lookup stores an empty
        // string, so the lookup is not retried.
        String str = ScanCache.iotPackageName;
        if (str == null) {
            try {
                Class<?> cls = Class.forName("com.vivo.iot.sdk.utils.IotScanConstants");
                Field field = cls.getDeclaredField("VHOME_PKG");
                field.setAccessible(true);
                ScanCache.iotPackageName = (String) field.get(null);
            } catch (Exception e) {
                ScanLog.error("QRcodeUtils", "getPackageNameIot.exception = " + e);
                ScanCache.iotPackageName = "";
            }
            str = ScanCache.iotPackageName;
        }
        this.packageName = str;
        int versionCode = ScanCache.iotVersionCode;
        // A negative cached value means the version has not been read yet; a failed lookup caches
        // 0.
        if (versionCode < 0) {
            try {
                Class<?> cls = Class.forName("com.vivo.iot.sdk.utils.IotScanConstants");
                Field field = cls.getDeclaredField("VHOME_SUPPORT_VERSION");
                field.setAccessible(true);
                ScanCache.iotVersionCode = (Integer) field.get(null);
            } catch (Exception e) {
                ScanLog.error("QRcodeUtils", "getVersionCodeIot.exception = " + e);
                ScanCache.iotVersionCode = 0;
            }
            versionCode = ScanCache.iotVersionCode;
        }
        this.versionCode = versionCode;
        this.tag = "IOTResultHandler";
    }

    @Override
    public boolean matches(DecodeResult decodeResult) {
        boolean isSupportIot = false;
        // Only a successful probe sets iotChecked, so when the SDK class is missing the probe
        // repeats on every call.
        if (ScanCache.iotChecked) {
            isSupportIot = ScanCache.iotSupported;
        } else {
            try {
                Class.forName("com.vivo.iot.sdk.IotScanManager");
                ScanCache.iotSupported = true;
                ScanCache.iotChecked = true;
            } catch (Exception e) {
                ScanLog.error("QRcodeUtils", "isSupportIot.exception = " + e);
                ScanCache.iotSupported = false;
            }
            isSupportIot = ScanCache.iotSupported;
        }
        if (isSupportIot) {
            try {
                Class<?> cls = Class.forName("com.vivo.iot.sdk.IotScanManager");
                Method method = cls.getMethod("getInstance");
                method.setAccessible(true);
                Object manager = method.invoke(null);
                Class<?> managerClass = manager.getClass();
                Class<?>[] parameterTypes = new Class[1];
                parameterTypes[0] = String.class;
                Method startMethod = managerClass.getDeclaredMethod("startIotQrCode", parameterTypes);
                startMethod.setAccessible(true);
                Object[] args = new Object[1];
                args[0] = decodeResult.strCode;
                // Any non-null object from startIotQrCode counts as a match and is kept for
                // handleResult. A null result or any reflection failure means no match.
                Object result = startMethod.invoke(manager, args);
                this.iotResult = result;
                return result != null;
            } catch (Exception e) {
                ScanLog.error(this.tag, "checkHandler.exception = " + e);
                return false;
            }
        }
        return false;
    }

    @Override
    public void handleResult(DecodeResult decodeResult, ScanResult scanResult) {
        scanResult.type = 8003;
        Context context = this.appContext;
        String pkgName = packageName;
        // The first check passes -1 and the second passes the version read in the constructor.
        // Code 200 needs both, 201 means only the first passed, and 202 means neither did. The
        // package name is set in every branch.
        if (CollectionUtils.isAppInstalled(context, -1, pkgName)) {
            if (CollectionUtils.isAppInstalled(context, versionCode, pkgName)) {
                scanResult.code = 200;
                scanResult.payload = iotResult;
                Intrinsics.checkNotNullParameter(pkgName, "<set-?>");
                scanResult.packageName = pkgName;
                return;
            } else {
                scanResult.code = 201;
                Intrinsics.checkNotNullParameter(pkgName, "<set-?>");
                scanResult.packageName = pkgName;
                return;
            }
        } else {
            scanResult.code = 202;
            Intrinsics.checkNotNullParameter(pkgName, "<set-?>");
            scanResult.packageName = pkgName;
        }
    }
}
