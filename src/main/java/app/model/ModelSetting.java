/*
 * Packs six related settings into one Function0 whose int variant picks what invoke() computes.
 * The variants are the model config blur threshold, a hardware platform support check, three path
 * values and the default asset version map. ModelConstants and ModelUtils wrap these singletons in
 * Lazy holders and read the results through getValue(). Variants 2 to 4 delegate to getEnvPath,
 * which branches on the same variant field.
 */
package app.model;

import app.compat.StringLogHelper;
import app.io.FileUtils;
import app.ui.AppContext;
import app.util.SystemPropertiesHelper;
import app.util.VisionLog;

import com.vivo.vag.imagecaption.ImageCaption;
import com.vivo.evmevik.common.CommonApplication;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class ModelSetting extends Lambda implements Function0 {

    // 定义6个实例，对应lambda的不同行为
    public static final ModelSetting blurThreshold = new ModelSetting(0);

    /**
     * Yields a Boolean; ModelUtils.getHardwareFlag reads it through the hardwareFlag Lazy.
     */
    public static final ModelSetting platformSupport = new ModelSetting(1);

    public static final ModelSetting envZipDir = new ModelSetting(2);

    public static final ModelSetting inScreenEnvDir = new ModelSetting(3);

    public static final ModelSetting envDir = new ModelSetting(4);

    public static final ModelSetting modelFileMap = new ModelSetting(5);

    /**
     * Selects the branch in both invoke() and getEnvPath(), so a new variant must be handled in
     * both places.
     */
    public final int variant;

    public ModelSetting(int v) {
        super(0);
        this.variant = v;
    }

    /**
     * Returns a boxed Float for variant 0, a Boolean for 1, a String for 2 to 4, and the version
     * Map for any other value.
     */
    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                // 读取模型配置中的模糊阈值，失败时使用默认值120
                float blur;
                try {
                    String config = FileUtils.readText(ModelUtils.getModelConfigPath());
                    // optInt falls back to 120 only when the key is missing; a missing "encoder"
                    // object or an unreadable file throws instead and is handled by the catch
                    // below.
                    int optInt = new JSONObject(config).optJSONObject("encoder").optInt("blur_threshold", 120);
                    VisionLog.debug("ModelUtils", "getModelConfigBlur: " + optInt);
                    blur = optInt;
                } catch (Exception e) {
                    StringLogHelper.logException("getModelConfigBlur error: ", e, "ModelUtils");
                    blur = 120.0F;
                }
                return blur;
            }

            case 1: {
                boolean supported = true;
                String platform = SystemPropertiesHelper.get("ro.vivo.product.platform");
                // Keeps the vendor prefix and the first four-digit group and drops the rest; for
                // example "mt6989xyz" becomes "mt6989". The prefix keeps its original case, which
                // is why the next line upper-cases it.
                String currentPlatform = Pattern.compile("(?i)(MT|SM).*?([0-9]{4})(\\w*)").matcher(platform).replaceAll("$1$2");
                String upperPlatform = currentPlatform.toUpperCase();
                // 6 is the code kept when no case below changes it, which only SM8750 does.
                int platformCode = 6;
                switch (upperPlatform) {
                    case "MT6985":
                        platformCode = 3;
                        break;
                    case "MT6989":
                    case "MT6991":
                    case "MTK6989":
                    case "MTK6991":
                        platformCode = 5;
                        break;
                    case "SM8450":
                    case "SM8475":
                    case "SM8550":
                    case "SM8650":
                        platformCode = 4;
                        break;
                    case "SM8750":
                        break;
                    default:
                        // Any platform not listed is rejected here without calling the native
                        // support check.
                        platformCode = -1;
                        break;
                }
                if (platformCode == -1) {
                    VisionLog.debug("ModelUtils",
                            "[isHardWareSupportEnv] is not support env, platformCode: " + platformCode + ", platform: " + currentPlatform);
                    supported = false;
                } else {
                    // The native check reports support by returning 0; any other state is logged
                    // and treated as unsupported.
                    int supportState = ImageCaption.vivoAIVcaIsSupportPlatform(platformCode);
                    if (supportState == 0) {
                        VisionLog.debug("ModelUtils", "[isHardWareSupportEnv] is support env");
                    } else {
                        VisionLog.debug("ModelUtils",
                                "[isHardWareSupportEnv] is not support env, platformCode: " + platformCode + ", platform: "
                                + currentPlatform + ", state: " + supportState);
                        supported = false;
                    }
                }
                return supported;
            }

            // All three path variants call getEnvPath on this instance, so its variant field picks
            // the result.
            case 2:
                // 拼接环境压缩包路径
                return getEnvPath();

            case 3:
                return getEnvPath();

            case 4:
                return getEnvPath();

            default:
                // 初始化模型文件版本Map
                Map<String, Integer> versionMap = new LinkedHashMap<>();
                // Every entry requires version 1; getModelPath compares this against the version
                // cached in MMKV to decide whether to copy the asset again.
                versionMap.put("vivokj_yolov5_20220830.vaimlite", 1);
                versionMap.put("mobilenet_v3_0905_sim.vaimlite", 1);
                versionMap.put("det_model.vaimlite", 1);
                versionMap.put("model-12-1840-sim-fp16.vaimlite", 1);
                versionMap.put("codeRegular.txt", 1);
                versionMap.put("rec_model.vaimlite", 1);
                versionMap.put("23labelmap.txt", 1);
                versionMap.put("overalllocallabelmap.txt", 1);
                versionMap.put("4bigclasses.txt", 1);
                return versionMap;
        }
    }

    /**
     * Variant 2 builds only a relative zip suffix. Every other variant returns a directory under
     * the app files dir and creates it on demand.
     */
    public final String getEnvPath() {
        if (this.variant != 2) {
            // 分支3/4：返回指定子目录路径
            // 获取应用私有文件目录
            CommonApplication.Companion.getClass();
            String filesDir = AppContext.getApplication().getFilesDir().getPath();
            // 拼接子目录路径
            String subDir = this.variant == 3 ? "InScreenEnvModel" : "EnvModel";
            String path = filesDir + File.separator + subDir;

            // 创建子目录
            File file = new File(path);
            boolean exists = file.exists();

            // mkdirs also creates missing parent directories; the method skips it when the
            // directory already exists.
            if (!exists) {
                boolean created = file.mkdirs();
                if (!created) {
                    StringLogHelper.logThrowable("FileUtils", "Create dir error");
                    // An empty string signals that the directory could not be created, so callers
                    // get no usable path rather than an exception.
                    return "";
                }
            }
            return path;
        } else {
            // 分支2：返回压缩包路径
            StringBuilder builder = new StringBuilder();
            String separator = File.separator;
            StringBuilder builder1 = builder.append(separator);
            // Gives "/evmevik_env/vivoModels.zip" on Android, with a leading separator so it can
            // be appended straight to a file name prefix.
            return builder1.append("evmevik_env").append(separator).append("vivoModels.zip").toString();
        }
    }
}
