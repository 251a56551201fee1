/*
 * Runs one model upgrade from start to reported result. startUpgrade registers the task with
 * UpgradeManager and validates the update info. It then reuses an existing zip or extracted
 * folder, or calls the subclass's doUpgrade; executeDownload2 is the helper that queues a download
 * task in DownloadManager, with this object as its progress and download listener. Download
 * callbacks reach the OnDownloadListener through UpgradeManager, and a finished download is
 * MD5-checked, unzipped and described from its config.json. Each outcome goes into the shared
 * resultCode field, which onUpgradeDestroy reports together with the ModelFileDescription that
 * prepareFiles built.
 */
package com.vivo.modelsdk.common.upgrademode;

import android.content.Context;

import com.vivo.modelsdk.common.interfaces.OnDownloadListener;
import com.vivo.modelsdk.common.log.ModelLog;
import com.vivo.modelsdk.common.manager.ModuleBridgeManager;
import com.vivo.modelsdk.common.manager.PathManager;
import com.vivo.modelsdk.common.manager.TaskConflictProcessor;
import com.vivo.modelsdk.common.upgrademode.download.BaseDownloadTask;
import com.vivo.modelsdk.common.upgrademode.download.DownloadConfig;
import com.vivo.modelsdk.common.upgrademode.download.DownloadListener;
import com.vivo.modelsdk.common.upgrademode.download.DownloadManager;
import com.vivo.modelsdk.common.upgrademode.download.DownloadState;
import com.vivo.modelsdk.common.upgrademode.download.DownloadStateController;
import com.vivo.modelsdk.common.utils.DigestUtils;
import com.vivo.modelsdk.common.utils.JsonUtils;
import com.vivo.modelsdk.common.utils.UnzipUtils;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseUpgrade implements TaskConflictProcessor.PriorityTask, Upgrader,
        BaseDownloadTask.ProgressListener, DownloadListener {

    private static final String TAG = "BaseUpgrade";
    public static final String TEMP_FILE_SUFFIX_HAND = "_hand";
    public static final String TEMP_FILE_SUFFIX_NO_HAND = "_nohand";
    /**
     * A level of -1 makes checkCanContinueUpgrade fail with 2103; 10, 11 and 12 make
     * UpgradeFactory build ModelHandUpgrade, ModelNormalUpgrade and ModelForceUpgrade
     * respectively.
     */
    public static final int LEVEL_NONE = -1;
    public static final int LEVEL_MODEL_USER_UPGRADE = 10;
    public static final int LEVEL_MODEL_NORMAL_UPGRADE = 11;
    public static final int LEVEL_MODEL_FORCE_UPGRADE = 12;
    protected Context context;
    protected ModelUpdateInfo updateInfo;
    private OnDownloadListener listener;
    private DownloadConfig downloadConfig;
    /**
     * Random for each instance, so two tasks for the same model get distinct log prefixes. It is
     * passed to the download task as its model id, while DownloadManager keys the task by
     * functionKey instead.
     */
    private String uuid;
    private String logPrefix;
    /**
     * Last outcome, overwritten by each step that decides one. onUpgradeDestroy reads it, so it
     * has to be set before that call, otherwise the 2001 fallback is reported.
     */
    private DownloadResultCode resultCode;
    /**
     * Set only by prepareFiles when config.json validates; it stays null on failures, so listeners
     * then receive a null description.
     */
    private ModelFileDescription fileDescription;
    /**
     * Null until executeDownload2 runs; pause and resume dereference it without a check.
     */
    private BaseDownloadTask downloadTask;

    /**
     * Builds the download task, hands it to the download manager and notifies the listener.
     */
    public final void executeDownload2(Class<? extends BaseDownloadTask> downloadTaskClass, DownloadStateController stateController, String fileSuffix) {
        ModelLog.info(TAG, logPrefix + "on executeDownload()");
        BaseDownloadTask.TaskBuilder taskBuilder = new BaseDownloadTask.TaskBuilder(downloadTaskClass);
        downloadTask = taskBuilder.setUpdateInfo(updateInfo)
                .setProgressListener(this)
                .setCallback(stateController)
                .setListener(this)
                .setConfig(downloadConfig)
                .setLabel(fileSuffix)
                .setModelId(uuid)
                .build();
        // Keying by functionKey lets cancelDownload, which uses the same key, reach this task.
        DownloadManager.getInstance().addTask(getModelId(), downloadTask);
        UpgradeManager.getInstance().dispatchStart(this.listener);
    }

    /**
     * Copies the builder's values. The builder's level is not stored, so getUpgradeLevel reads
     * updateInfo.level instead.
     */
    public BaseUpgrade(Builder builder) {
        context = Builder.getContext(builder);
        updateInfo = Builder.getUpdateInfo(builder);
        listener = Builder.getListener(builder);
        downloadConfig = Builder.getConfig(builder);
        uuid = UUID.randomUUID().toString();
        logPrefix = "upgrade task[" + uuid + "] ";
        ModelLog.info(TAG, logPrefix + "on constructor()");
    }

    /**
     * Cancels the download task of this model.
     */
    public void cancelDownload() {
        DownloadManager.getInstance().cancelTask(getModelId());
    }

    /**
     * check model can upgrade，If you return false,you need to invoke the method 'onUpgradeDestroy' to finish task.
     */
    public boolean checkCanContinueUpgrade() {
        // Checks run in order and stop at the first failure: a missing bridge context or update
        // info gives 2002 "download params error", and a config with a negative timeout gives 2002
        // (a null config passes). Level -1 gives 2103, and needUpdate false gives 2102. For
        // example, level 11 with needUpdate false returns false and leaves 2102. On success
        // resultCode is left untouched.
        boolean result = false;
        if (ModuleBridgeManager.getInstance().getContext() != null && updateInfo != null) {
            if (downloadConfig == null || downloadConfig.getDownloadTimeout() >= 0) {
                if (updateInfo.level == LEVEL_NONE) {
                    resultCode = new DownloadResultCode(2103, "download level is none");
                } else {
                    if (updateInfo.needUpdate) {
                        result = true;
                    } else {
                        resultCode = new DownloadResultCode(2102, "model does not need to be updated");
                    }
                }
            } else {
                resultCode = new DownloadResultCode(2002, "download config timeout less than zero");
            }
        } else {
            resultCode = new DownloadResultCode(2002, "download params error");
        }

        return result;
    }

    /**
     * Empty hook that this class never calls.
     */
    public void dealDownloadFileExist(String md5) {

    }

    /**
     * functionKey serves both as the DownloadManager key and, through getTaskId, as the
     * TaskConflictProcessor task id.
     */
    public String getModelId() {
        return updateInfo.functionKey;
    }

    public ModelUpdateInfo getModelUpdateInfo() {
        return updateInfo;
    }

    @Override
    public int getPriority() {
        // Same priority for every instance of this class, whatever its level.
        return 1;
    }

    @Override
    public String getTaskId() {
        return this.getModelId();
    }

    public int getUpgradeLevel() {
        return updateInfo.level;
    }

    @Override
    public void onDownloadCancel() {
        // Cancellation is final: it records 2204 and reports at once.
        resultCode = new DownloadResultCode(2204, "download was canceled");
        onUpgradeDestroy();
    }

    /**
     * dispatch download failed info to caller
     */
    @Override
    public void onDownloadFailed(DownloadState state) {
        // Maps DownloadState codes to result codes: 1 or 2 become 2201, 3 becomes 2203, 8 becomes
        // 2205 and 7 becomes 2001. 9 or 23 become 2207, 27 becomes 2202 with the state's own
        // message, and any other code becomes 2001 with that message. For example, code 2 reports
        // 2201 "network error". Every branch ends in onUpgradeDestroy.
        switch (state.getCode()) {
            case 1:
            case 2:
                resultCode = new DownloadResultCode(2201, "network error");
                break;

            case 3:
                resultCode = new DownloadResultCode(2203, "low disk");
                break;

            case 8:
                resultCode = new DownloadResultCode(2205, "download timeout");
                break;

            case 7:
                resultCode = new DownloadResultCode(2001, "retry exceed limit");
                break;

            case 9:
            case 23:
                resultCode = new DownloadResultCode(2207, "file invalid");
                break;

            case 27:
                resultCode = new DownloadResultCode(2202, state.getMessage());
                break;

            default:
                resultCode = new DownloadResultCode(2001, state.getMessage());
                break;
        }

        onUpgradeDestroy();
    }

    @Override
    public void onDownloadPause(DownloadPauseReason reason) {
        // Pause and resume only notify the listener; no result is recorded or reported.
        UpgradeManager.getInstance().dispatchPaused(listener, reason);
    }

    @Override
    public void onDownloadResume() {
        UpgradeManager.getInstance().dispatchResume(listener);
    }

    @Override
    public void onDownloadSuccess(File downloadFile) {
        // The output folder sits beside the zip and is named after it without ".zip", so
        // ".../m.zip" unzips into ".../m".
        String absolutePath = downloadFile.getAbsolutePath();
        String dirName = downloadFile.getName().replace(".zip", "");
        String outputDirPath = downloadFile.getParentFile().getAbsolutePath() + "/" + dirName;
        // Unzipping happens only after the archive's MD5 matches updateInfo.md5. A mismatch
        // records 2206, and an unzip failure records 2301.
        if (checkMd5(downloadFile)) {
            ModelLog.info(TAG, logPrefix + "check md5 is success,being unzip... ,folder=" + outputDirPath);
            if (UnzipUtils.unzip(absolutePath, outputDirPath)) {
                // Code 1000 marks a fresh download; prepareFiles replaces it with 2207 if
                // config.json does not validate.
                prepareFiles(outputDirPath, 1000, "download success");
            } else {
                resultCode = new DownloadResultCode(2301, "unzip fail");
            }
        } else {
            ModelLog.info(TAG, logPrefix + "check md5 is fail");
            resultCode = new DownloadResultCode(2206, "file md5 is error");
        }

        // The zip is deleted whether verification and unzipping succeeded or not.
        downloadFile.delete();
        onUpgradeDestroy();
    }

    @Override
    public void onProgressUpdate(float progress, boolean newCall) {
        UpgradeManager.getInstance().dispatchProgress(listener, progress);
    }

    /**
     * Called once by Builder.build right after the factory creates the task; empty here.
     */
    public void onUpgradeCreate() {

    }

    /**
     * Notify caller of the upgrade result
     */
    public void onUpgradeDestroy() {
        UpgradeManager.getInstance().addTask(this);
        // Guarantees that some result is dispatched even when no step set one.
        if (resultCode == null) {
            resultCode = new DownloadResultCode(2001, "unknown error");
        }

        DownloadResultCode result = resultCode;
        ModelFileDescription fileInfo = fileDescription;
        ModelLog.info(TAG, logPrefix + "on callUpgradeResultToCaller(), result code=" + result);
        UpgradeManager.getInstance().dispatchResult(result, listener, fileInfo, updateInfo);
    }

    public void pause() {
        downloadTask.onStart();
    }

    public void resume() {
        downloadTask.onStop();
    }

    public void startUpgrade() {
        // Decision order: registration, then checkCanContinueUpgrade, then an existing zip, then
        // an extracted folder whose config.json matches the version, and otherwise doUpgrade.
        ModelLog.debug(TAG, logPrefix + "on preStartUpgrade()");
        if (UpgradeManager.getInstance().registerTask(this)) {
            if (checkCanContinueUpgrade()) {
                ModelLog.debug(TAG, logPrefix + "on doStartUpgrade()");
                // An existing zip is treated as a finished download and goes through the MD5 check
                // and unzip. onDownloadSuccess already reports, hence the return.
                boolean downloaded = PathManager.getInstance().isDownloaded(this.updateInfo);
                if (downloaded) {
                    ModelLog.debug(TAG, "zip file is exists");
                    File downloadFile = PathManager.getInstance().getDownloadFile(updateInfo.filename);
                    onDownloadSuccess(downloadFile);
                    return;
                }
                boolean extracted = PathManager.getInstance().isExtracted(this.updateInfo);
                if (!extracted) {
                    ModelLog.info(TAG, logPrefix + "file do not exists,doUpgrade");
                    // No result is reported here; that is left to whatever doUpgrade starts.
                    doUpgrade();
                    return;
                }

                ModelFileDescription fileDescription = readConfig();
                // An extracted folder with another version or versionName, or without a readable
                // config.json, triggers a fresh upgrade.
                boolean isEqualVersion = isSameVersion(fileDescription);
                if (!isEqualVersion) {
                    doUpgrade();
                    return;
                }

                // The same version is already unpacked, so the folder named after the zip without
                // ".zip" is reused and reported with 1001.
                File downloadFile = PathManager.getInstance().getDownloadFile(updateInfo.filename.replace(".zip", ""));
                String downloadDir = downloadFile.getAbsolutePath();
                prepareFiles(downloadDir, 1001, "target file is exist");
                onUpgradeDestroy();
                return;
            }

        } else {
            // When registerTask refuses the task, this 2101 is reported by the onUpgradeDestroy
            // below. Failures from checkCanContinueUpgrade also fall through to it, each with its
            // own code.
            resultCode = new DownloadResultCode(2101, "a higher priority upgrade task with the same id already exists");
        }
        onUpgradeDestroy();
    }

    @Override
    public void stop() {
        stopUpgrade();
    }

    public void stopUpgrade() {
        ModelLog.info(TAG, logPrefix + "on stopUpgrade()");
        cancelDownload();
    }

    /**
     * Both the numeric version and versionName must match the update info; a null description
     * never matches.
     */
    private boolean isSameVersion(ModelFileDescription fileDescription) {
        if (fileDescription != null) {
            if (fileDescription.version == this.updateInfo.version) {
                if (fileDescription.versionName.equals(this.updateInfo.versionName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The comparison ignores case. Any exception while hashing or comparing, such as a null
     * expected MD5, counts as a mismatch.
     */
    private boolean checkMd5(File downloadFile) {
        try {
            boolean isEqualFileMd5 = false;
            String sourceMD5 = updateInfo.md5;
            String targetMD5 = DigestUtils.getFileMd5(downloadFile.getAbsolutePath());
            if (sourceMD5.equalsIgnoreCase(targetMD5)) {
                isEqualFileMd5 = true;
            }

            return isEqualFileMd5;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads config.json again and rejects a missing file, a null package list or another version
     * with 2207. Each package's path becomes targetDir/alias, and each file's path goes under it:
     * targetDir ".../m", alias "det" and file "a.bin" give ".../m/det/a.bin". The description and
     * the given code are stored only after every package passes, so an early return leaves
     * fileDescription unset.
     */
    private void prepareFiles(String targetDir, int code, String message) {
        ModelFileDescription fileDescription = this.readConfig();
        if (fileDescription == null
                || fileDescription.algorithmFileDescriptions == null
                || !isSameVersion(fileDescription)) {
            ModelLog.debug(TAG, "ModelFileDescription=" + fileDescription);
            resultCode = new DownloadResultCode(2207, "config.json is error");
            return;
        }

        List<String> aliasList = new ArrayList<>();
        for (ModelFileDescription.AlgorithmFileDescription pkg : fileDescription.algorithmFileDescriptions) {
            String alias = pkg.alias;
            aliasList.add(targetDir + "/" + alias);
            pkg.filePath = targetDir + "/" + alias;
            // without a file list in config.json, list the unzipped folder instead
            List<ModelFileDescription.FileInfo> fileInfos = pkg.getFileInfos();
            if (fileInfos == null) {
                fileInfos = listFileInfos(pkg.filePath);
                if (fileInfos == null) {
                    ModelLog.debug(TAG, "filesInfos = null ,ModelFileDescription=" + fileDescription);
                    resultCode = new DownloadResultCode(2207, "config.json is error");
                    return;
                }
            }

            for (ModelFileDescription.FileInfo fileInfo : fileInfos) {
                // File paths are always rebuilt from the package path, whatever config.json
                // listed.
                fileInfo.filePath = pkg.filePath + "/" + fileInfo.getFileName();
            }

            pkg.fileInfos = fileInfos;
        }
        fileDescription.filePath = targetDir;
        this.fileDescription = fileDescription;
        resultCode = new DownloadResultCode(code, message);
    }

    /**
     * Returns null for a missing or non-directory path, an I/O error or an empty directory, which
     * prepareFiles reports as 2207. Subdirectories become entries too, and md5 is left unset.
     */
    private static List<ModelFileDescription.FileInfo> listFileInfos(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            List<ModelFileDescription.FileInfo> fileInfos = new ArrayList<>();
            for (File file : files) {
                ModelFileDescription.FileInfo fileInfo = new ModelFileDescription.FileInfo();
                fileInfo.fileName = file.getName();
                fileInfo.fileSize = file.length();
                fileInfos.add(fileInfo);
            }

            return fileInfos;
        }

        return null;
    }

    private ModelFileDescription readConfig() {
        File newDir = null;
        // For filename "m.zip" the path is the download path followed directly by "m/config.json",
        // with no separator added between them.
        String dirName = updateInfo.filename.replace(".zip", "");
        String configPath = dirName + "/config.json";
        ModelLog.debug(TAG, "generateModelFileDesc called, path = " + PathManager.getInstance().getDownloadPath() + configPath);
        newDir = new File(PathManager.getInstance().getDownloadPath() + configPath);
        // A missing file returns null, and any read or parse exception also yields null.
        if (newDir.exists()) {
            BufferedReader reader = null;
            ModelFileDescription fileDescription;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(newDir)));
                StringBuilder builder = new StringBuilder();
                String line = null;

                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }

                String configText = builder.toString();
                ModelLog.debug(TAG, "config.json=" + configText);
                fileDescription = parseConfig(configText);
            } catch (Exception e) {
                ModelLog.debug(TAG, "read or parse config.json,exception=" + e);
                fileDescription = null;
            } finally {
                try {
                    reader.close();
                } catch (Exception e) {
                    return null;
                }
            }
            return fileDescription;
        }

        return null;
    }

    /**
     * Any exception, such as invalid JSON or an array element that is not an object, returns null.
     * When JsonUtils returns null for algPkgs or fileInfos, the result is an empty list rather
     * than null, so prepareFiles accepts a config with zero packages.
     */
    private static ModelFileDescription parseConfig(String text) {
        try {
            ModelFileDescription modelFileDescription = new ModelFileDescription();
            modelFileDescription.rawData = text;
            JSONObject jsonObject = new JSONObject(text);
            modelFileDescription.functionKey = JsonUtils.getString("functionKey", jsonObject);
            modelFileDescription.functionName = JsonUtils.getString("functionName", jsonObject);
            modelFileDescription.version = JsonUtils.getLong("version", jsonObject);
            modelFileDescription.versionName = JsonUtils.getString("versionName", jsonObject);
            modelFileDescription.pkgName = JsonUtils.getString("version", jsonObject);

            JSONArray algPkgs = JsonUtils.getJsonArray("algPkgs", jsonObject);
            List<ModelFileDescription.AlgorithmFileDescription> algorithmFileDescriptions = new ArrayList<>();
            if (algPkgs != null) {
                for (int i = 0; i < algPkgs.length(); i++) {
                    JSONObject algPkg = (JSONObject) algPkgs.get(i);
                    ModelFileDescription.AlgorithmFileDescription algorithmFileDescription = new ModelFileDescription.AlgorithmFileDescription();
                    algorithmFileDescription.alias = JsonUtils.getString("alias", algPkg);
                    algorithmFileDescription.name = JsonUtils.getString("name", algPkg);
                    algorithmFileDescription.version = JsonUtils.getLong("version", algPkg);
                    algorithmFileDescription.versionName = JsonUtils.getString("versionName", algPkg);

                    JSONArray fileInfos = JsonUtils.getJsonArray("fileInfos", algPkg);
                    List<ModelFileDescription.FileInfo> fileInfoList = new ArrayList<>();
                    if (fileInfos != null) {
                        for (int j = 0; j < fileInfos.length(); j++) {
                            ModelFileDescription.FileInfo fileInfo = new ModelFileDescription.FileInfo();
                            JSONObject fileInfoObj = (JSONObject) fileInfos.get(j);
                            fileInfo.fileName = JsonUtils.getString("fileName", fileInfoObj);
                            // The file size is read from the "length" key.
                            fileInfo.fileSize = JsonUtils.getLong("length", fileInfoObj);
                            fileInfo.md5 = JsonUtils.getString("md5", fileInfoObj);
                            fileInfoList.add(fileInfo);
                        }
                    }

                    algorithmFileDescription.fileInfos = fileInfoList;
                    algorithmFileDescriptions.add(algorithmFileDescription);
                }
            }

            modelFileDescription.algorithmFileDescriptions = algorithmFileDescriptions;
            return modelFileDescription;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Collects the constructor inputs; the level only picks the subclass in UpgradeFactory.
     */
    public static final class Builder {

        private Context context;
        private ModelUpdateInfo updateInfo;
        private OnDownloadListener listener;
        private DownloadConfig config;
        private int level;

        public Builder(Context context, int level) {
            this.context = context;
            this.level = level;
        }

        public final Builder setUpdateInfo(ModelUpdateInfo updateInfo) {
            this.updateInfo = updateInfo;
            return this;
        }

        public final BaseUpgrade build() {
            // The module's class map only initialises the factory singleton; the level, not the
            // map, decides which class is built.
            HashMap upgradeModeClasses = ModuleBridgeManager.getInstance().getUpgradeModeClasses();
            UpgradeFactory upgradeFactory = UpgradeFactory.init(upgradeModeClasses);
            // Null for an unknown level or an SDK not initialised; the caller then starts nothing.
            BaseUpgrade baseUpgrade = upgradeFactory.createUpgrade(this);
            if (baseUpgrade != null) {
                baseUpgrade.onUpgradeCreate();
            }
            return baseUpgrade;
        }

        public final int getLevel() {
            return level;
        }

        public final Builder setListener(OnDownloadListener listener) {
            this.listener = listener;
            return this;
        }

        public final Builder setConfig(DownloadConfig config) {
            this.config = config;
            return this;
        }

        /**
         * Static accessors read by the BaseUpgrade constructor.
         */
        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static ModelUpdateInfo getUpdateInfo(Builder builder) {
            return builder.updateInfo;
        }

        public static OnDownloadListener getListener(Builder builder) {
            return builder.listener;
        }

        public static DownloadConfig getConfig(Builder builder) {
            return builder.config;
        }


    }
}
