/*
 * Holds the model file name list and four lazily built settings: the upgrade zip suffix, the
 * EnvModel and InScreenEnvModel directory paths, and the asset version map. Each setting is a
 * FileUtils.lazy wrapper around the matching ModelSetting variant.
 */
package app.model;

import app.io.FileUtils;

import kotlin.Lazy;

public abstract class ModelConstants {

    // 升级包内模型压缩包的相对路径
    public static final Lazy upgradeSuffix;
    /**
     * getModelPath resolves any name in this list under the stored install directory instead of
     * copying it from assets.
     */
    public static final String[] modelFileNames;
    // EnvModel 目录路径
    public static final Lazy cacheLazy;
    // InScreenEnvModel 目录路径
    public static final Lazy dirLazy;
    // 模型文件版本Map
    public static final Lazy modelVersionMap;

    static {
        Lazy lazy = FileUtils.lazy(ModelSetting.envZipDir);
        upgradeSuffix = lazy;
        modelFileNames = new String[]{"configmtk.json", "gpt2.pth.tflite.dla", "res101.pth.tflite.dla", "configsnap.json", "gpt2_htp.bin", "gpt2_htp.param", "res101_htp.bin", "res101_htp.param", "vocab.txt", "wtefp16.vaimlite"};
        Lazy lazy2 = FileUtils.lazy(ModelSetting.envDir);
        cacheLazy = lazy2;
        Lazy lazy3 = FileUtils.lazy(ModelSetting.inScreenEnvDir);
        dirLazy = lazy3;
        Lazy lazy4 = FileUtils.lazy(ModelSetting.modelFileMap);
        modelVersionMap = lazy4;
    }
}
