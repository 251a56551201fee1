/*
 * Decides whether a scanned code belongs to the IoT SDK and, if it does, reports whether the
 * companion app is installed. All SDK access goes through reflection and is cached in QrCodeUtils
 * statics. The constructor looks up the package name and supported version once, and falls back to
 * an empty name and version 0 when a lookup fails. matches() asks the SDK to start on the code and
 * keeps its return value, which handle() attaches to the result only when the code is 200.
 */
package app.scan.result;

import android.content.Context;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;

import java.lang.reflect.Field;

import scan.ScanResult;
import utils.AppLogger;
import utils.PackageUtils;
import utils.QrCodeUtils;
import utils.ReflectUtils;

/**
 * IOT
 */
public final class IotResultHandler extends ResultHandler {
    public final String packageName;
    public final int supportVersion;

    public IotResultHandler(Context context, ScanRule scanRule) {
        super(context, scanRule);
        String iotPackageName = QrCodeUtils.iotPackageName;
        // A null static means the name has not been looked up; an empty string marks a failed
        // lookup and is not retried.
        if (iotPackageName == null) {
            try {
                Field declaredField = Class.forName("com.vivo.iot.sdk.utils.IotScanConstants")
                        .getDeclaredField("VHOME_PKG");
                declaredField.setAccessible(true);
                QrCodeUtils.iotPackageName = (String) declaredField.get(null);
            } catch (Exception e) {
                AppLogger.error("QRcodeUtils", "getPackageNameIot.exception = " + e);
                QrCodeUtils.iotPackageName = "";
            }
            iotPackageName = QrCodeUtils.iotPackageName;
        }
        this.packageName = iotPackageName;
        int iotVersionCode = QrCodeUtils.iotVersionCode;
        // A negative value means the version has not been looked up; a failed lookup stores 0, so
        // it is not retried.
        if (iotVersionCode < 0) {
            try {
                Field declaredField = Class.forName("com.vivo.iot.sdk.utils.IotScanConstants")
                        .getDeclaredField("VHOME_SUPPORT_VERSION");
                declaredField.setAccessible(true);
                QrCodeUtils.iotVersionCode = (Integer) declaredField.get(null);
            } catch (Exception e) {
                AppLogger.error("QRcodeUtils", "getVersionCodeIot.exception = " + e);
                QrCodeUtils.iotVersionCode = 0;
            }
            iotVersionCode = QrCodeUtils.iotVersionCode;
        }
        this.supportVersion = iotVersionCode;
        this.tag = "IOTResultHandler";
    }

    /**
     * Filled by matches(). handle() passes it on only when the code is 200.
     */
    public Object iotResult = null;

    @Override
    public final boolean matches(DecodeResult decodeResult) {

        // On success both flags are set, so the class check runs once; on failure iotChecked stays
        // false and the check is retried on every call.
        if (!QrCodeUtils.iotChecked) {// 未判断
            try {
                Class.forName("com.vivo.iot.sdk.IotScanManager");
                QrCodeUtils.supportIot = true;
                QrCodeUtils.iotChecked = true;
            } catch (Exception e) {
                AppLogger.error("QRcodeUtils", "isSupportIot.exception = " + e);
                QrCodeUtils.supportIot = false;
            }
        }

        if (QrCodeUtils.supportIot) {
            Object qrAbility;
            try {
                // A null return or an exception means no match; after an exception iotResult keeps
                // whatever an earlier call stored.
                iotResult = ReflectUtils.invokeMethod(
                        ReflectUtils.forName("com.vivo.iot.sdk.IotScanManager"),
                        "startIotQrCode", new Class[]{String.class}, decodeResult.strCode);
                qrAbility = iotResult;
                if (qrAbility == null) {
                    return false;
                }

            } catch (Exception e) {
                AppLogger.error(tag, "checkHandler.exception = " + e);
                return false;
            }
        }
        return QrCodeUtils.supportIot;
    }

    @Override
    public final void handle(DecodeResult decodeResult, ScanResult result) {
        result.resultType = 8003;
        int code = 200;

        // The first check passes -1 and the second passes supportVersion, so 202 means the first
        // check failed and 201 means only the version check failed.
        if (!PackageUtils.isInstalled(context, packageName, -1)) {
            code = 202;
        } else if (!PackageUtils.isInstalled(context, packageName, supportVersion)) {
            code = 201;
        }
        result.code = code;
        result.setPackageName(packageName);

        if (code == 200) {
            result.extra = iotResult;
        }
    }
}
