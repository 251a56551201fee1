/*
 * Runs a started service that drives a model download from intent actions and reports it through
 * two notifications. ID 10007 is the ongoing progress notification, used as the foreground
 * notification. ID 10008 is a one-shot status message. State is shared through the static
 * ModelDownloadManager.isPaused flag and FaceRecognitionCallback.updateInfo, which supplies the
 * model for start and resume. The cancel button routes through InScreenModelPendingService, which
 * sends stop_download back here. modifyModelConfig rewrites the model config JSON with absolute
 * model file paths, chosen by the NPU platform code.
 */
package com.vivo.evmevik.processcore.download.inscreen;

import app.compat.StringLogHelper;

import app.model.ModelUtils;

import app.lazy.SynchronizedLazy;
import kotlin.Unit;

import app.util.UiUtils;
import app.util.VisionLog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.vivo.modelsdk.ModelUpgradeHelper;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;

import kotlin.jvm.internal.Intrinsics;

import app.search.view.CompatUtils;

import java.io.File;

import kotlinx.coroutines.Dispatchers;

import org.json.JSONException;
import org.json.JSONObject;

import modeldownload.ModelDownloadManager;
import modeldownload.ServiceDownloadListener;
import modeldownload.InstallResultListener;

import app.ui.AppContext;

import app.notify.download.ServiceNotificationSupplier;
import app.notify.download.InstallingNotificationCoroutine;

import androidx.core.app.NotificationCompat;

import support.FileUtils;

import text.StringUtils;

import app.helper.AppHelper;

import coroutine.CoroutineHelper;

import coroutine.CoroutineLauncher;

import app.face.recognition.FaceRecognitionCallback;

public final class InScreenModelDownloadService extends Service {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Used as the notification group key so the progress and status notifications are grouped
     * together.
     */
    public final String envDescription;
    /**
     * The four lazies are built on first getValue, each from a ServiceNotificationSupplier given
     * this service and a selector int; progressBuilder is one shared builder that every progress
     * update mutates.
     */
    public final SynchronizedLazy progressBuilder;
    public final SynchronizedLazy pendingBuilder;
    public final SynchronizedLazy messageBuilder;
    public final SynchronizedLazy notificationManager;

    /**
     * Percentage shown when resume_download rebuilds the foreground notification; starts at 0.
     */
    public int progress;

    /**
     * Starts true and is cleared by the error and stop actions.
     */
    public boolean downloading;
    /**
     * Copied from FaceRecognitionCallback.updateInfo by start_download and resume_download.
     */
    public ModelUpdateInfo modelInfo;

    public final ServiceDownloadListener downloadListener;
    public final InstallResultListener modelCallback;

    /**
     * Only the lazy wrappers are created here; no notification or manager exists until first use.
     */
    public InScreenModelDownloadService() {
        this.progressBuilder = FileUtils.lazy(new ServiceNotificationSupplier(this, 3));
        this.pendingBuilder = FileUtils.lazy(new ServiceNotificationSupplier(this, 0));
        this.messageBuilder = FileUtils.lazy(new ServiceNotificationSupplier(this, 1));
        this.notificationManager = FileUtils.lazy(new ServiceNotificationSupplier(this, 2));
        this.downloading = true;
        this.envDescription = "env_desc";
        this.downloadListener = new ServiceDownloadListener(this, 1);
        this.modelCallback = new InstallResultListener(this, 1);
    }

    /**
     * Uses request code 3008, no action and FLAG_IMMUTABLE, so InScreenModelPendingService treats
     * a tap as "open the description screen".
     */
    public static final PendingIntent getPendingIntent(InScreenModelDownloadService service) {
        return PendingIntent.getService(service, 3008,
                new Intent(service, InScreenModelPendingService.class), PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Returns null because the service only supports being started, not bound.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Notification channels are created before onStartCommand can post any notification.
        AppHelper.createNotificationChannels();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        StringUtils.appendValue(new StringBuilder("ModelDownloadService onCommand :"), intent != null ? intent.getAction() : null, "ModelDownloadService");

        String action;
        if (intent != null) {
            action = intent.getAction();
        } else {
            action = null;
        }

        // A null intent or action skips every case and just returns the superclass result.
        if (action != null) {
            switch (action) {
                // Sets the shared pause flag, stops the download, then shows the error text;
                // showStatusMessage also stops the service and removes the progress notification.
                case "inscreen_download_error":
                    ModelDownloadManager.isPaused = true;
                    this.downloading = false;

                    ModelDownloadManager.stopDownload2();

                    showStatusMessage(R.string.cm_inscreen_description_download_error);
                    break;
                case "stop_download":
                    ModelDownloadManager.isPaused = true;
                    this.downloading = false;

                    ModelDownloadManager.stopDownload2();

                    showStatusMessage(R.string.cm_notify_download_cancel);
                    break;
                // showStatusMessage posts 10008, and the cancel calls below then remove both 10008
                // and 10007, so no notification is left.
                case "stop_services":
                    ModelDownloadManager.isPaused = true;
                    this.downloading = false;

                    ModelDownloadManager.stopDownload2();

                    showStatusMessage(R.string.cm_notify_download_cancel);
                    stopSelf();
                    getNotificationManager().cancel(10008);
                    getNotificationManager().cancel(10007);
                    break;
                // Pauses without stopping the service or foreground state. The status message
                // appears only when the "should_notify" extra is true; a missing extra defaults to
                // false.
                case "pause_download":
                    ModelDownloadManager.isPaused = true;
                    Object notifyArg = intent != null ? Boolean.valueOf(intent.getBooleanExtra("should_notify", false)) : null;
                    VisionLog.debug("ModelDownloadManager", "pauseDownload() called");
                    ModelUpgradeHelper.getInstance().pauseDownload("evmevik_env");
                    if (Intrinsics.areEqual(notifyArg, Boolean.TRUE)) {
                        showStatusMessage(R.string.cm_download_pause);
                    }
                    break;
                // Does nothing when no update info is published. Otherwise it restores the
                // progress notification at the last known percentage and re-adds the listener
                // before resuming.
                case "resume_download":
                    ModelUpdateInfo configuration = FaceRecognitionCallback.updateInfo;
                    if (configuration != null) {
                        this.modelInfo = configuration;
                        ModelDownloadManager.isPaused = false;
                        // On API 29 and later the foreground start goes through CompatUtils;
                        // earlier versions call startForeground directly with ID 10007.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            CompatUtils.startInScreenForeground(this, buildProgressNotification(this.progress));
                        } else {
                            startForeground(10007, buildProgressNotification(this.progress));
                        }
                        Object resumed = null;
                        if (this.modelInfo != null) {
                            ModelDownloadManager.addModelUpdateListener(this.downloadListener);
                            VisionLog.debug("ModelDownloadManager", "resumeDownload() called");
                            ModelUpgradeHelper.getInstance().resumeDownload("evmevik_env");
                            resumed = Unit.INSTANCE;
                        }
                        if (resumed == null) {
                            VisionLog.debug("ModelDownloadService", "reDownload fail,model info is null");
                        }
                    }
                    break;
                // updateProgress(0) runs even when updateInfo is null, so a 0% notification is
                // posted and any status message is cleared regardless.
                case "start_download":
                    updateProgress(0);
                    ModelUpdateInfo upMode = FaceRecognitionCallback.updateInfo;
                    if (upMode != null) {
                        this.modelInfo = upMode;
                        ModelDownloadManager.isPaused = false;
                        // Any previous run is stopped, and the listener is attached before
                        // startDownload, so callbacks from the new run are not missed.
                        ModelDownloadManager.stopDownload2();
                        ModelDownloadManager.addModelUpdateListener(this.downloadListener);
                        ModelDownloadManager.startDownload(upMode);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            CompatUtils.startInScreenForeground(this, buildProgressNotification(0));
                            // This break skips the pre-Q startForeground call below.
                            break;
                        }
                        startForeground(10007, buildProgressNotification(0));
                    }
                    break;
                // Marks the download paused and runs the installing-notification coroutine on the
                // IO dispatcher, off the main thread.
                case "un_zip":
                    ModelDownloadManager.isPaused = true;
                    CoroutineLauncher.launch(
                            CoroutineHelper.createScope(Dispatchers.getIO()),
                            null,
                            new InstallingNotificationCoroutine(this, null),
                            3
                    );
                    break;
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs when the app's task is removed from recents: the service stops and both notification
     * IDs are cleared.
     */
    @Override
    public final void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);

        stopSelf();
        getNotificationManager().cancel(10008);
        getNotificationManager().cancel(10007);

        VisionLog.debug("ModelDownloadService", "onTaskRemoved() called with: rootIntent = " + intent);
    }

    /**
     * Takes a string resource ID. It stops the service and drops the progress notification 10007,
     * then posts the resolved text on 10008 using the shared message builder.
     */
    public final void showStatusMessage(int i) {
        stopSelf();
        getNotificationManager().cancel(10007);

        String message = StringLogHelper.loadStringResource(CommonApplication.Companion, i, "getString(...)");

        VisionLog.debug("ModelDownloadService", "notifyMessage:".concat(message));

        NotificationCompat.Builder builder = (NotificationCompat.Builder) this.messageBuilder.getValue();
        builder.setGroup(this.envDescription);
        builder.setContentText(message);

        Notification build = builder.build();
        Intrinsics.checkNotNullExpressionValue(build, "build(...)");
        getNotificationManager().notify(10008, build);
    }

    public final NotificationManager getNotificationManager() {
        return (NotificationManager) this.notificationManager.getValue();
    }

    /**
     * Builds the foreground progress notification from the shared progressBuilder. Its cancel
     * action sends stop_download to InScreenModelPendingService, which forwards it back here. For
     * example, i = 42 gives the text "42%" and a determinate bar at 42 of 100.
     */
    public final Notification buildProgressNotification(int i) {
        Intent intent = new Intent(this, InScreenModelPendingService.class);
        intent.setAction("stop_download");

        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = (NotificationCompat.Builder) this.progressBuilder.getValue();
        builder.setGroup(this.envDescription);
        builder.setAutoCancel(true);

        // The builder is reused across calls, so old actions are cleared first; without this every
        // call would add another cancel button.
        builder.mActions.clear();
        String cancelDownloadText = StringLogHelper
                .loadStringResource(CommonApplication.Companion, R.string.cm_dialog_progress_cancel_download, "getString(...)");

        builder.mActions.add(
                new NotificationCompat.Action(R.drawable.cm_ic_vivo_settings, cancelDownloadText, pendingIntent)
        );

        builder.setOngoing(true);
        builder.setCategory("progress");

        StringBuilder sb = new StringBuilder();
        sb.append(i);
        sb.append('%');
        builder.setContentText(sb.toString());

        String settingText =
                AppContext.getApplication().getResources().getString(R.string.cm_setting_img_des);
        Intrinsics.checkNotNullExpressionValue(settingText, "getString(...)");
        builder.setContentTitle(settingText);

        builder.setProgress(100, i, false);

        Notification build = builder.build();
        Intrinsics.checkNotNullExpressionValue(build, "build(...)");
        return build;
    }

    /**
     * Re-posts ID 10007 so the existing progress notification updates in place, after removing any
     * status message. mActions is not touched, so a cancel action added earlier by
     * buildProgressNotification on the shared builder carries over.
     */
    public final void updateProgress(int i) {
        getNotificationManager().cancel(10008);

        NotificationManager manager = getNotificationManager();

        NotificationCompat.Builder builder = (NotificationCompat.Builder) this.progressBuilder.getValue();
        builder.setGroup(this.envDescription);
        builder.setAutoCancel(true);
        builder.setOngoing(true);
        builder.setCategory("progress");

        StringBuilder sb = new StringBuilder();
        sb.append(i);
        sb.append('%');
        builder.setContentText(sb.toString());

        String settingText =
                AppContext.getApplication().getResources().getString(R.string.cm_setting_img_des);
        Intrinsics.checkNotNullExpressionValue(settingText, "getString(...)");
        builder.setContentTitle(settingText);

        builder.setProgress(100, i, false);

        Notification build = builder.build();
        Intrinsics.checkNotNullExpressionValue(build, "build(...)");
        manager.notify(10007, build);
    }

    /**
     * Reads the config file as UTF-8 and rewrites the embed, encoder and decoder sections with
     * absolute paths from ModelUtils.getModelPath, then writes the file back. Platform codes other
     * than 1001 and 1002 leave the file unread as JSON and unchanged. Malformed JSON throws
     * JSONException.
     */
    public static void modifyModelConfig() throws JSONException {
        String configPath = ModelUtils.INSTANCE.getModelConfigPath();
        String configJson = kotlin.io.FilesKt.readText(new File(configPath), kotlin.text.Charsets.UTF_8);

        // Code 1001 points both gpu_cache_bin and model_path at the same model file and sets one
        // model_path each for encoder and decoder.
        if (ModelUtils.getNpuPlatform() == 1001) {
            JSONObject originData = new JSONObject(configJson);

            JSONObject jsonObject1 = originData.optJSONObject("embed");
            jsonObject1.putOpt(
                    "gpu_cache_bin",
                    ModelUtils.getModelPath("wtefp16.vaimlite")
            );
            jsonObject1.putOpt(
                    "model_path",
                    ModelUtils.getModelPath("wtefp16.vaimlite")
            );
            jsonObject1.putOpt(
                    "vocab_path",
                    ModelUtils.getModelPath("vocab.txt")
            );
            originData.putOpt("embed", jsonObject1);

            JSONObject jsonObject2 = originData.optJSONObject("encoder");
            jsonObject2.putOpt(
                    "model_path",
                    ModelUtils.getModelPath("res101.pth.tflite.dla")
            );
            originData.putOpt("encoder", jsonObject2);

            JSONObject jsonObject3 = originData.optJSONObject("decoder");
            jsonObject3.putOpt(
                    "model_path",
                    ModelUtils.getModelPath("gpt2.pth.tflite.dla")
            );
            originData.putOpt("decoder", jsonObject3);

            // toString(6) pretty-prints with an indent of 6. JSONObject escapes '/' as "\/", so
            // those escapes are rewritten to keep plain paths.
            String afterString = StringUtils.replace(
                    originData.toString(6),
                    "\\/",
                    "/"
            );
            VisionLog.verbose("ModelDownloadService", "mtk modifyConfig afterString:".concat(afterString));
            kotlin.io.FilesKt.writeText(new File(configPath), afterString, kotlin.text.Charsets.UTF_8);

        } else if (ModelUtils.getNpuPlatform() == 1002) {

            JSONObject originData = new JSONObject(configJson);

            JSONObject jsonObject1 = originData.optJSONObject("embed");
            jsonObject1.putOpt(
                    "gpu_cache_bin",
                    UiUtils.getCacheSubDir("embed")
                            + File.separator
                            + "embed.bin"
            );
            jsonObject1.putOpt(
                    "model_path",
                    ModelUtils.getModelPath("wtefp16.vaimlite")
            );
            jsonObject1.putOpt(
                    "vocab_path",
                    ModelUtils.getModelPath("vocab.txt")
            );
            originData.putOpt("embed", jsonObject1);

            JSONObject jsonObject2 = originData.optJSONObject("encoder");
            jsonObject2.putOpt(
                    "model_path",
                    ModelUtils.getModelPath("res101_htp.bin")
            );
            jsonObject2.putOpt(
                    "model_param_path",
                    ModelUtils.getModelPath("res101_htp.param")
            );
            originData.putOpt("encoder", jsonObject2);

            JSONObject jsonObject3 = originData.optJSONObject("decoder");
            jsonObject3.putOpt(
                    "model_path",
                    ModelUtils.getModelPath("gpt2_htp.bin")
            );
            jsonObject3.putOpt(
                    "model_param_path",
                    ModelUtils.getModelPath("gpt2_htp.param")
            );
            originData.putOpt("decoder", jsonObject3);

            // Applies the same "\/" to "/" rewrite as the 1001 branch so the written paths stay
            // plain.
            String afterString = StringUtils.replace(
                    originData.toString(6),
                    "\\/",
                    "/"
            );
            VisionLog.verbose("ModelDownloadService", "snap modifyConfig afterString:".concat(afterString));
            kotlin.io.FilesKt.writeText(new File(configPath), afterString, kotlin.text.Charsets.UTF_8);
        }
    }
}
