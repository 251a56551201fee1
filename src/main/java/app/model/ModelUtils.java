/*
 * Resolves the on-device locations of image description model files and decides whether the
 * feature is usable. Paths come from the app files directory captured at class load and from
 * install and download paths and versions kept in the default MMKV store. getModelPath either uses
 * the stored install directory or copies a bundled asset into modelRootDir, using MMKV version
 * codes to decide when to copy again. checkModelPlatform compares the device platform with the
 * model config's platform name and clears all stored install and download state on mismatch. The
 * availability checks combine the Lazy hardware flag, that platform check and the switches.
 */
package app.model;

import app.account.AccountHelper;
import app.compat.StringLogHelper;
import app.express2.ApplicationHolder;
import app.io.FileUtils;
import common.CommonManager;
import app.util.SystemPropertiesHelper;
import app.util.UiUtils;
import app.util.VisionLog;

import android.content.res.AssetManager;

import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.processcore.ProcessCoreApplication;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Lazy;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class ModelUtils {

    /**
     * Instance used for the non-static checks such as checkModelPlatform and the enablement
     * methods.
     */
    public static final ModelUtils INSTANCE = new ModelUtils();

    // 模型根目录路径
    public static final String modelRootDir;
    /**
     * Boolean from ModelSetting.platformSupport; getHardwareFlag unboxes it.
     */
    public static final Lazy hardwareFlag;
    /**
     * Holds the Float blur threshold from ModelSetting.blurThreshold.
     */
    public static final Lazy envFlag;
    /**
     * Starts false and changes only when loadImageDesSwitch is called, so isImageDesEnabled
     * reports false until that call.
     */
    public static boolean imageDesSwitch = false;

    static {
        ProcessCoreApplication.Companion.getClass();
        // Computed once in the static initializer, so the application must already be available
        // when this class first loads.
        String filesDir = ApplicationHolder.getApplication().getFilesDir().getAbsolutePath();
        modelRootDir = filesDir + File.separator;
        Lazy lazy1 = FileUtils.lazy(ModelSetting.platformSupport);
        hardwareFlag = lazy1;
        Lazy lazy2 = FileUtils.lazy(ModelSetting.blurThreshold);
        envFlag = lazy2;
    }

    /**
     * Returns true only when the upgrade zip for the tag exists but the platform config file is
     * still absent under modelRootDir. A missing zip always yields false.
     */
    public static boolean isModelNotUnzipped(String str) {
        String upgradePath = getUpgradePath(str);
        File file = new File(upgradePath);
        VisionLog.debug("ModelUtils", "checkModelNotUnzipped modelZipFileExists=" + file.exists());
        boolean exists = file.exists();
        if (exists) {
            // 1001 picks the MTK config name and 1002 the Qualcomm one, matching
            // getModelConfigPath.
            int npuPlatform = getNpuPlatform();
            String modelFile = null;
            if (npuPlatform == 1001) {
                modelFile = "configmtk.json";
            } else if (npuPlatform == 1002) {
                modelFile = "configsnap.json";
            }
            File modelFileDir = new File(modelRootDir + modelFile);
            exists = modelFileDir.exists();
            String modelFileExists = "checkModelExist modelFileExists=" + exists;
            VisionLog.debug("ModelUtils", modelFileExists);
            if (!exists) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Copies an asset to outPath, replacing any existing file. Exceptions from opening the asset
     * or writing are logged and produce false. Both streams are closed in finally, and
     * closeQuietly receives null for a stream that was never opened.
     */
    public static boolean copyAssetFile(String fromFile, String outPath) {
        ProcessCoreApplication.Companion.getClass();
        AssetManager assertManager = ApplicationHolder.getApplication().getAssets();
        VisionLog.debug("IOUtils", "start copy file from assertManager fromFile:" + fromFile + " outPath:" + outPath);
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = assertManager.open(fromFile);
            File outFile = new File(outPath);
            // The file is deleted first so that createNewFile below can succeed and the copy
            // starts from an empty file.
            if (outFile.exists()) {
                boolean delete = outFile.delete();
                VisionLog.debug("IOUtils", "file exist,delete success:" + delete);
            }
            boolean newFile = outFile.createNewFile();
            VisionLog.debug("IOUtils", "file not exit ,create success:" + newFile);
            if (newFile) {
                outputStream = Files.newOutputStream(outFile.toPath());
                UiUtils.copyStream(inputStream, outputStream);
            }
            return true;
        } catch (Exception e) {
            VisionLog.error("IOUtils", "initModel: fail, model stream open fail");
        } finally {
            FileUtils.closeQuietly(inputStream);
            FileUtils.closeQuietly(outputStream);
        }
        return false;
    }
    /**
     * Returns an empty string when no download path has been stored.
     */
    public static String getDownloadPath() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.decodeString("key_current_download_path", "");
    }

    /**
     * -1 means no download version has been recorded.
     */
    public static long getDownloadVersion() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.decodeLong("key_current_download_version", -1L);
    }

    /**
     * Both reads use the same key in the default MMKV instance; only the second value is returned.
     * An empty string means nothing has been stored.
     */
    public static String getInstallDir() {
        MMKV mainInstance = MMKV.defaultMMKV();
        String inscreenPath = mainInstance.decodeString("key_current_install_path", "");

        MMKV inscreenInstance = MMKV.defaultMMKV();
        String installPath = inscreenInstance.decodeString("key_current_install_path", "");
        StringBuilder builder = new StringBuilder("==========tey get inscreen model Dir:");
        builder.append(inscreenPath);
        VisionLog.debug("ModelUtils", builder.toString());

        StringBuilder builder2 = new StringBuilder("========tey get model Dir:");
        builder2.append(installPath);
        VisionLog.debug("ModelUtils", builder2.toString());
        return installPath;
    }

    /**
     * Returns -1 when no install is recorded. checkModelPlatform relies on this to skip its check.
     */
    public static long getInstallVersion(boolean isInScreen) {
        MMKV mainInstance = MMKV.defaultMMKV();
        long mainVersion = mainInstance.decodeLong("key_current_install_version", -1L);

        MMKV deviceInstance = MMKV.defaultMMKV();
        long deviceVersion = deviceInstance.decodeLong("key_current_install_version", -1L);

        StringBuilder builder1 = new StringBuilder("getInstallModelVersionCode ==========try get inscreen verSionCode:");
        builder1.append(mainVersion);
        VisionLog.debug("ModelUtils", builder1.toString());

        StringBuilder builder2 = new StringBuilder("getInstallModelVersionCode =====try get verSionCode:");
        builder2.append(deviceVersion);
        VisionLog.debug("ModelUtils", builder2.toString());

        if (!isInScreen) {
            return deviceVersion;
        } else {
            return mainVersion;
        }
    }
    /**
     * Evaluates the platform support check through the Lazy on first use.
     */
    public static boolean getHardwareFlag() {
        boolean hardwareSupport = (Boolean) hardwareFlag.getValue();
        return hardwareSupport;
    }

    /**
     * Returns null when getNpuPlatform gives neither 1001 nor 1002.
     */
    public static String getModelConfigPath() {
        int npuPlatform = getNpuPlatform();
        String modelPath = null;
        if (npuPlatform != 1001) {
            if (npuPlatform == 1002) {
                modelPath = getModelPath("configsnap.json");
            }
        } else {
            modelPath = getModelPath("configmtk.json");
        }
        return modelPath;
    }

    /**
     * Synchronized so that concurrent callers do not copy the same asset at the same time or race
     * on its cached version code.
     */
    public static final synchronized String getModelPath(String modelName) {
        String modelPath = "";

        String[] modelFileNames = ModelConstants.modelFileNames;

        // Names in ModelConstants.modelFileNames live in the installed upgrade package. For
        // example, "vocab.txt" with install dir "/x/EnvModel" gives "/x/EnvModel/vocab.txt", and
        // with no stored dir it gives "/vocab.txt".
        boolean containsModel = ArraysKt.contains(modelFileNames, modelName);

        if (containsModel) {
            String installDir = ModelUtils.getInstallDir();
            String separator = File.separator;
            String baseDir = installDir + separator;
            return baseDir + modelName;
        }

        StringBuilder pathBuilder = new StringBuilder(modelRootDir);
        pathBuilder.append(modelName);
        String assetModelPath = pathBuilder.toString();
        MMKV mmkv = MMKV.defaultMMKV();
        // The cached version code is keyed by the file name itself; -1 means the asset was never
        // copied successfully.
        int cachedVersionCode = mmkv.decodeInt(modelName, -1);
        // Names missing from the version map are treated as version 1.
        int requiredVersionCode = ((Number) ((Map) ModelConstants.modelVersionMap.getValue()).getOrDefault(modelName, 1)).intValue();

        boolean forceCopy = false;
        // Trace for "det_model.vaimlite": on the first call the cache is -1 and the map gives 1,
        // so the asset is copied and 1 is stored. Later calls return the path directly while the
        // file exists, and copy again if it was deleted.
        if (cachedVersionCode != requiredVersionCode) {
            forceCopy = true;
        } else {
            File modelFile = new File(assetModelPath);
            if (modelFile.exists()) {
                return assetModelPath;
            }
            forceCopy = true;
        }

        if (forceCopy) {
            // The version code is written only after a successful copy, so a failed copy is
            // retried on the next call.
            boolean copySuccess = ModelUtils.copyAssetFile(modelName, assetModelPath);
            if (copySuccess) {
                MMKV cacheMmkv = MMKV.defaultMMKV();
                cacheMmkv.encode(modelName, requiredVersionCode);
                return assetModelPath;
            }
        }

        // Reached only when copying failed; callers then get an empty path.
        return modelPath;
    }
    public static String getUpgradePath(String targetTag) {
        String downloadRoot = modelRootDir + "Download" + File.separator;
        String upgradeDir = downloadRoot + "aimodel_upgrade" + File.separator;

        // For example, tag "v2" gives
        // ".../Download/aimodel_upgrade/evmevik_env_v2/evmevik_env/vivoModels.zip".
        String targetFileName = "evmevik_env_" + targetTag + (String) ModelConstants.upgradeSuffix.getValue();
        return upgradeDir + targetFileName;
    }

    /**
     * Maps the solution property to 1001 for "mtk", 1002 for "qcom", and 1000 for anything else or
     * null, ignoring case.
     */
    public static int getNpuPlatform() {
        String systemValue = SystemPropertiesHelper.get("ro.vivo.product.solution");

        String targetValue = systemValue;
        if (systemValue != null) {
            // The property can be null; areEqual below compares null safely, so null falls through
            // to 1000.
            Locale defaultLocale = Locale.getDefault();
            targetValue = systemValue.toLowerCase(defaultLocale);
        }

        int npuPlatform = 1000;
        if (Intrinsics.areEqual(targetValue, "mtk")) {
            npuPlatform = 1001;
        } else if (Intrinsics.areEqual(targetValue, "qcom")) {
            npuPlatform = 1002;
        }

        StringLogHelper.logIntMessageVerbose("getNpuPlatform: ", npuPlatform, "ModelUtils");

        return npuPlatform;
    }

    /**
     * True only when the stored cloud switch is on and the user is logged in or the fingerprint
     * SDK is enabled. The switch defaults to off.
     */
    public static boolean isCloudImageDesEnabled() {
        MMKV mmkv = MMKV.defaultMMKV();
        boolean cloudSwitch = mmkv.decodeBool("cloud_image_des_switch", false);

        boolean isEnable = false;
        if (cloudSwitch) {
            AccountHelper accountHelper = AccountHelper.getInstance();
            boolean isLoggedIn = accountHelper.isLoggedIn();
            if (isLoggedIn || CommonManager.isFingerPrintSDKEnable()) {
                isEnable = true;
            }
        }
        return isEnable;
    }

    /**
     * Both branches write the same key in the default MMKV instance.
     */
    public static void putDownloadPath(String downloadPath, boolean isInScreen) {
        if (!isInScreen) {
            MMKV mainInstance = MMKV.defaultMMKV();
            mainInstance.encode("key_current_download_path", downloadPath);
        } else {
            MMKV deviceInstance = MMKV.defaultMMKV();
            deviceInstance.encode("key_current_download_path", downloadPath);
        }
    }

    /**
     * The self argument is not used; only the version is stored.
     */
    public static void putDownloadVersion(ModelUtils self, long version) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode("key_current_download_version", version);
    }

    /**
     * Stores the install dir, then reads the key back twice only to log the stored value.
     */
    public static void putInstallModelDir(String modelDir, boolean isInScreen) {
        StringBuilder logBuilder = new StringBuilder("putInstallModelDir:");
        logBuilder.append(modelDir);
        VisionLog.debug("ModelUtils", logBuilder.toString());

        if (isInScreen == false) {
            MMKV mainInstance = MMKV.defaultMMKV();
            mainInstance.encode("key_current_install_path", modelDir);
        } else {
            MMKV inscreenInstance = MMKV.defaultMMKV();
            inscreenInstance.encode("key_current_install_path", modelDir);
        }

        MMKV mainInstance2 = MMKV.defaultMMKV();
        String getMainValue = mainInstance2.decodeString("key_current_install_path", "");
        StringBuilder builder2 = new StringBuilder("tey get model Dir:");
        builder2.append(getMainValue);
        VisionLog.debug("ModelUtils", builder2.toString());

        MMKV inscreenInstance2 = MMKV.defaultMMKV();
        String getInscreenValue = inscreenInstance2.decodeString("key_current_install_path", "");
        StringBuilder builder3 = new StringBuilder("tey get inscreen model Dir:");
        builder3.append(getInscreenValue);
        VisionLog.debug("ModelUtils", builder3.toString());
    }

    /**
     * Stores the version and then reads it back for logging. Passing -1 marks the install as
     * absent for getInstallVersion.
     */
    public static void putInstallVersion(long version, boolean isInScreen) {
        StringBuilder stringBuilder = new StringBuilder("putInstallModelVersionCode: ");
        stringBuilder.append(version);
        stringBuilder.append(" ");
        stringBuilder.append(isInScreen);
        StringLogHelper.logThrowable("ModelUtils", stringBuilder.toString());

        if (!isInScreen) {
            MMKV mainMMKV = MMKV.defaultMMKV();
            mainMMKV.encode("key_current_install_version", version);
        } else {
            MMKV deviceMMKV = MMKV.defaultMMKV();
            deviceMMKV.encode("key_current_install_version", version);
        }

        MMKV mainMMKV2 = MMKV.defaultMMKV();
        long installVersion = mainMMKV2.decodeLong("key_current_install_version", -1L);
        StringBuilder installVersionLog = new StringBuilder("putInstallModelVersionCode try get verSionCode:");
        installVersionLog.append(installVersion);
        VisionLog.debug("ModelUtils", installVersionLog.toString());

        MMKV deviceMMKV2 = MMKV.defaultMMKV();
        long deviceInstallVersion = deviceMMKV2.decodeLong("key_current_install_version", -1L);
        StringBuilder deviceInstallLog = new StringBuilder("putInstallModelVersionCode try get inscreen verSionCode:");
        deviceInstallLog.append(deviceInstallVersion);
        VisionLog.debug("ModelUtils", deviceInstallLog.toString());
    }

    /**
     * Must run before the image description checks, since they read the static field and not MMKV.
     * The stored switch defaults to on.
     */
    public static void loadImageDesSwitch() {
        MMKV mmkv = MMKV.defaultMMKV();
        boolean imageDesEnabled = mmkv.decodeBool("image_des_switch", true);
        imageDesSwitch = imageDesEnabled;
    }

    /**
     * Returns false without any reset when no install version is recorded. Otherwise it reads the
     * config's encoder platform_name. Any read or parse error leaves it null, which counts as a
     * mismatch.
     */
    public final boolean checkModelPlatform(boolean isInScreen) {
        long installVersion = getInstallVersion(isInScreen);
        boolean modelMatch = false;

        if (installVersion == -1L) {
            return false;
        }

        String rawPlatform = SystemPropertiesHelper.get("ro.vivo.product.platform");
        String patternStr = "(?i)(MT|SM).*?([0-9]{4})(\\w*)";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(rawPlatform);
        // Applies the same reduction as ModelSetting.platformSupport but without upper-casing, so
        // "SM8550abc" becomes "SM8550", and the result must equal platform_name exactly.
        String sanitizedPlatform = matcher.replaceAll("$1$2");

        String modelPlatform = null;
        try {
            String modelConfigPath = ModelUtils.getModelConfigPath();
            String modelConfigJson = FileUtils.readText(modelConfigPath);
            JSONObject json = new JSONObject(modelConfigJson);
            JSONObject encoderJson = json.optJSONObject("encoder");
            modelPlatform = encoderJson.getString("platform_name");
        } catch (Exception e) {
            StringBuilder builder = new StringBuilder("getPlatformForJson error: ");
            StringLogHelper.logErrorWithMessage(e, builder, "ModelUtils");
        }

        boolean platformMatched = Intrinsics.areEqual(sanitizedPlatform, modelPlatform);
        if (platformMatched) {
            modelMatch = true;
        } else {
            StringBuilder realNamePlatform = new StringBuilder("checkModelPlatform: currentPlatform: ");
            realNamePlatform.append(sanitizedPlatform);
            realNamePlatform.append(", modelPlatform: ");
            realNamePlatform.append(modelPlatform);
            VisionLog.debug("ModelUtils", realNamePlatform.toString());

            // On mismatch the download path, download version, install dir and install version are
            // all cleared. The next call then sees version -1 and returns false until a new
            // install is recorded.
            ModelUtils.putDownloadPath(null, false);
            ModelUtils.putDownloadVersion(this, -1L);
            ModelUtils.putInstallModelDir(null, false);
            ModelUtils.putInstallVersion(-1L, false);
        }

        return modelMatch;
    }

    /**
     * Requires hardware support, a matching installed model and the switch loaded by
     * loadImageDesSwitch. The checks short-circuit, so an unsupported device never reads the model
     * config.
     */
    public final boolean isImageDesEnabled() {
        boolean flag = getHardwareFlag();
        if (!flag || !checkModelPlatform(false) || !imageDesSwitch) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Unlike isImageDesEnabled, this reads its own MMKV switch, which defaults to off, instead of
     * the static field.
     */
    public final boolean isInScreenImageDesEnabled() {
        boolean hardwareFlag = getHardwareFlag();
        if (!hardwareFlag) {
            return false;
        }

        // Runs the check with false, so the install version it reads, and any reset on mismatch,
        // use the non-in-screen arguments.
        if (checkModelPlatform(false)) {
            MMKV mmkv = MMKV.defaultMMKV();
            return mmkv.decodeBool("inscreen_image_des_switch", false);
        }
        return false;
    }

    /**
     * On supported hardware this equals isImageDesEnabled. On unsupported hardware it skips the
     * platform check.
     */
    public final boolean isImageDesAvailable() {
        boolean hardwareFlag = getHardwareFlag();
        if (hardwareFlag) {
            if (!checkModelPlatform(false) || !imageDesSwitch) {
                return false;
            } else {
                return true;
            }
        } else {
            // With no hardware support, only the loaded switch decides the result, for example
            // true if loadImageDesSwitch read the default.
            return imageDesSwitch;
        }
    }
}
