/*
 * Runs a started, unbound service that drives the model download and reports it through
 * notifications. onStartCommand dispatches on the intent action. Start and resume take the pending
 * update from FaceRecognitionCallback.updateInfo, register this service's listener with
 * ModelDownloadManager and go foreground with the progress notification. Pause, stop and un_zip
 * set ModelDownloadManager.isPaused first. Id 1007 carries the progress bar and id 1008 a one-line
 * message, and showProgressNotification and notifyMessage each cancel the other's entry.
 * modifyModelConfig separately rewrites the model config JSON with file paths chosen per NPU
 * platform.
 */
package com.vivo.evmevik.processcore.download;

import core.CommonAppCompanion;

import app.compat.StringLogHelper;

import app.model.ModelUtils;

import app.lazy.SynchronizedLazy;

import kotlin.Unit;

import support.FileUtils;

import app.util.UiUtils;

import app.util.VisionLog;

import kotlin.jvm.internal.Intrinsics;

import app.search.view.CompatUtils;

import app.helper.AppHelper;

import app.ui.AppContext;


import androidx.core.app.NotificationCompat;

import coroutine.CoroutineHelper;

import coroutine.CoroutineLauncher;

import app.face.recognition.FaceRecognitionCallback;

import text.StringUtils;

import modeldownload.ModelDownloadManager;

import app.model.ModelConstants;

import modeldownload.NotificationProvider;

import modeldownload.ServiceDownloadListener;

import modeldownload.InstallResultListener;

import modeldownload.InstallingNotificationJob;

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

import java.io.File;

import kotlinx.coroutines.Dispatchers;

import org.json.JSONException;
import org.json.JSONObject;

public final class ModelDownloadService extends Service {
    /**
     * The update being downloaded. It is set from FaceRecognitionCallback.updateInfo on start or
     * resume and left unchanged when that value is null.
     */
    public ModelUpdateInfo modelInfo;
    /**
     * Cleared by stop_download; nothing in this class sets it back to true.
     */
    public boolean shouldDownload = true;
    /**
     * Last progress percentage. This class only reads it: resume rebuilds the foreground bar at
     * this value.
     */
    public int progress;
    /**
     * Each lazy wraps a NotificationProvider with its own selector and is built on first getValue.
     * Selector 3 is cast to the progress builder, 1 to the message builder and 2 to the
     * NotificationManager.
     */
    public final SynchronizedLazy notificationBuilder = FileUtils.createLazy(new NotificationProvider(this, 3));
    public final SynchronizedLazy notificationBuilderUnused = FileUtils.createLazy(new NotificationProvider(this, 0));
    public final SynchronizedLazy progressBuilder = FileUtils.createLazy(new NotificationProvider(this, 1));
    public final SynchronizedLazy notificationManager = FileUtils.createLazy(new NotificationProvider(this, 2));
    public static final int defaultId = 0;
    /**
     * Used both as the foreground id and by showProgressNotification, so foreground start and
     * later progress updates target the same notification.
     */
    public final int downloadNotificationId = 1007;
    /**
     * Kept separate from the download id, so cancelling the progress entry leaves a posted message
     * in place and the reverse.
     */
    public final int messageNotificationId = 1008;
    /** The group key of the service's notifications (each builder keeps the channel it was made for). */
    public final String channelId = "vivo_evmevik";
    /**
     * Registered with ModelDownloadManager on start and resume so download events reach this
     * service.
     */
    public final ServiceDownloadListener callback = new ServiceDownloadListener(this, 0);
    public final InstallResultListener listener = new InstallResultListener(this, 0);

    /**
     * Opens ModelPendingService with no action, which that service turns into navigation to the
     * main activity. Request code 3006 keeps it apart from the cancel intent built with
     * ModelPendingService.requestCode.
     */
    public static final PendingIntent createPendingIntent(ModelDownloadService service) {
        // FLAG_IMMUTABLE is required for pending intents on newer Android.
        PendingIntent pendingIntent = PendingIntent.getService(service, 3006, new Intent(service, ModelPendingService.class), PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Creates the notification channels before any command can post or start foreground with a
        // notification.
        AppHelper.createNotificationChannels();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding returns null, so all control goes through onStartCommand
        // actions.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        StringBuilder sb = new StringBuilder("ModelDownloadService onCommand :");
        StringUtils.appendValue(sb, intent != null ? intent.getAction() : null, "ModelDownloadService");
        String action = intent != null ? intent.getAction() : null;
        // A null intent or null action falls through to the super call with no effect, and unknown
        // actions hit default and do nothing.
        if (action != null) {
            switch (action) {
                case "stop_services":
                    // stop_services only ends the service and leaves ModelDownloadManager.isPaused
                    // and shouldDownload unchanged.
                    stopSelf();
                    break;
                case "resume_download": {
                    Object result = null;
                    // Resume needs the update stored by FaceRecognitionCallback. When that is null
                    // nothing happens, not even a foreground start.
                    ModelUpdateInfo modelUpdateInfo = FaceRecognitionCallback.updateInfo;
                    if (modelUpdateInfo != null) {
                        this.modelInfo = modelUpdateInfo;
                        ModelDownloadManager.isPaused = false;
                        // Android Q and later go through CompatUtils.startForegroundCompat, older
                        // versions call startForeground directly. Both show the bar at the stored
                        // progress, for example 42 gives "42%".
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            CompatUtils.startForegroundCompat(this, this.downloadNotificationId, buildProgressNotification(this.progress));
                        } else {
                            startForeground(this.downloadNotificationId, buildProgressNotification(this.progress));
                        }
                        if (this.modelInfo != null) {
                            // The listener is added before resumeDownload is called for the fixed
                            // "evmevik_env" key, so it is in place when the resumed download
                            // reports.
                            ModelDownloadManager.addModelUpdateListener(this.callback);
                            VisionLog.debug("ModelDownloadManager", "resumeDownload() called");
                            Object modelDir = ModelConstants.dirLazy;
                            ModelUpgradeHelper.getInstance().resumeDownload("evmevik_env");
                            result = Unit.INSTANCE;
                        }
                        if (result == null) {
                            VisionLog.debug("ModelDownloadService", "reDownload fail,model info is null");
                        }
                    }
                    break;
                }
                case "stop_download":
                    // Marks the manager paused and clears shouldDownload before stopping.
                    // notifyMessage then ends the service, cancels the progress entry and posts
                    // the cancel message.
                    ModelDownloadManager.isPaused = true;
                    this.shouldDownload = false;
                    ModelDownloadManager.stopDownload2();
                    notifyMessage(R.string.cm_notify_download_cancel);
                    break;
                case "start_download": {
                    // Posts a 0% bar before checking for an update, so the progress notification
                    // appears even when no update is pending.
                    showProgressNotification(0);
                    ModelUpdateInfo update = FaceRecognitionCallback.updateInfo;
                    if (update != null) {
                        this.modelInfo = update;
                        ModelDownloadManager.isPaused = false;
                        // Stops any earlier download before the listener is added and this update
                        // starts, so the new start begins from a stopped manager.
                        ModelDownloadManager.stopDownload2();
                        ModelDownloadManager.addModelUpdateListener(this.callback);
                        ModelDownloadManager.startDownload(update);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            CompatUtils.startForegroundCompat(this, this.downloadNotificationId, buildProgressNotification(0));
                        } else {
                            startForeground(this.downloadNotificationId, buildProgressNotification(0));
                        }
                    }
                    break;
                }
                case "un_zip":
                    // Marks the manager paused and hands installation to InstallingNotificationJob
                    // on the IO dispatcher, keeping that work off the main thread that runs
                    // onStartCommand.
                    ModelDownloadManager.isPaused = true;
                    CoroutineLauncher.launch(CoroutineHelper.withDispatcher(Dispatchers.getIO()), null, new InstallingNotificationJob(this, null), 3);
                    break;
                case "pause_download": {
                    ModelDownloadManager.isPaused = true;
                    // should_notify defaults to false, so only intents that set it to true post
                    // the pause message. Intrinsics.areEqual makes a null value count as false.
                    Object isFromUser = intent != null ? Boolean.valueOf(intent.getBooleanExtra("should_notify", false)) : null;
                    VisionLog.debug("ModelDownloadManager", "pauseDownload() called");
                    Object modelDir = ModelConstants.dirLazy;
                    ModelUpgradeHelper.getInstance().pauseDownload("evmevik_env");
                    if (Intrinsics.areEqual(isFromUser, Boolean.TRUE)) {
                        notifyMessage(R.string.cm_download_pause);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        // The base Service implementation returns START_STICKY on current targets, so a restart
        // can deliver a null intent, which the checks above turn into a no-op.
        return super.onStartCommand(intent, flags, startId);
    }

    public final NotificationManager getNotificationManager() {
        // The lazy resolves the system service on first use, and the cast relies on selector 2
        // yielding a NotificationManager.
        return (NotificationManager) this.notificationManager.getValue();
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        // When the app's task is removed, the service stops itself and cancels both notifications,
        // so neither a progress bar nor a message is left behind.
        super.onTaskRemoved(intent);
        stopSelf();
        getNotificationManager().cancel(this.messageNotificationId);
        getNotificationManager().cancel(this.downloadNotificationId);
        VisionLog.debug("ModelDownloadService", "onTaskRemoved() called with: rootIntent = " + intent);
    }

    /**
     * Reuses the single lazy builder for every update, so the action list is cleared before the
     * one cancel action is added and repeated calls don't stack cancel buttons. The cancel action
     * sends stop_download to ModelPendingService, which forwards it back to this service.
     */
    public final Notification buildProgressNotification(int progress) {
        Intent intent = new Intent(this, ModelPendingService.class);
        intent.setAction("stop_download");
        PendingIntent cancelIntent = PendingIntent.getService(this, ModelPendingService.requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationBuilder = (NotificationCompat.Builder) this.notificationBuilder.getValue();
        notificationBuilder.setGroup(this.channelId);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.mActions.clear();

        int iconRes = R.drawable.cm_ic_app_launcher;
        int cancelLabelRes = R.string.cm_dialog_progress_cancel_download;
        CommonAppCompanion appContext = CommonApplication.Companion;
        String cancelLabel = StringLogHelper.loadStringResource(appContext, cancelLabelRes, "getString(...)");
        notificationBuilder.mActions.add(new NotificationCompat.Action(iconRes, cancelLabel, cancelIntent));

        // Ongoing keeps the bar from being swiped away. Progress 57 gives the text "57%" and a bar
        // filled 57 of a maximum of 100.
        notificationBuilder.setOngoing(true);
        notificationBuilder.setCategory("progress");
        notificationBuilder.setContentText(progress + "%");

        int titleRes = R.string.cm_notification_downloading;
        notificationBuilder.setContentTitle(AppContext.getApplication2().getResources().getString(titleRes));
        notificationBuilder.setProgress(100, progress, false);
        return notificationBuilder.build();
    }

    /**
     * Reads the config file as UTF-8 and, for NPU platform 1001 or 1002, points its embed, encoder
     * and decoder sections at the downloaded files before writing the file back in place. Any
     * other platform leaves the file untouched. Each section comes from a fresh parse of the
     * original text and is put back into a full copy, so other top-level keys survive. Malformed
     * JSON throws JSONException to the caller. A missing section makes optJSONObject return null,
     * and the following putOpt then throws.
     */
    public static void modifyModelConfig() throws JSONException {
        String modelConfigPath = ModelUtils.getModelConfigPath();
        String configText = kotlin.io.FilesKt.readText(new File(modelConfigPath), kotlin.text.Charsets.UTF_8);
        // MediaTek NPU
        if (ModelUtils.getNpuPlatform() == 1001) {
            // Embed uses the vaimlite file as both cache and model path, and decoder and encoder
            // point at .dla files without param paths.
            JSONObject embed = new JSONObject(configText).optJSONObject("embed");
            embed.putOpt("gpu_cache_bin", ModelUtils.getModelPath("wtefp16.vaimlite"));
            embed.putOpt("model_path", ModelUtils.getModelPath("wtefp16.vaimlite"));
            embed.putOpt("vocab_path", ModelUtils.getModelPath("vocab.txt"));
            JSONObject decoder = new JSONObject(configText).optJSONObject("decoder");
            decoder.putOpt("model_path", ModelUtils.getModelPath("gpt2.pth.tflite.dla"));
            JSONObject encoder = new JSONObject(configText).optJSONObject("encoder");
            encoder.putOpt("model_path", ModelUtils.getModelPath("res101.pth.tflite.dla"));
            JSONObject config = new JSONObject(configText);
            config.putOpt("embed", embed);
            config.putOpt("encoder", encoder);
            config.putOpt("decoder", decoder);
            // Indent of 6 spaces; JSONObject escapes '/' as "\/", so those escapes are rewritten
            // to keep plain paths.
            String configJson = config.toString(6);
            String replaced = strings.StringUtils.replace(configJson, "\\/", "/");
            VisionLog.debug("ModelDownloadService", "mtk modifyConfig afterString:".concat(replaced));
            kotlin.io.FilesKt.writeText(new File(modelConfigPath), replaced, kotlin.text.Charsets.UTF_8);
        } else {
            // Snapdragon NPU
            if (ModelUtils.getNpuPlatform() == 1002) {
                JSONObject embed = new JSONObject(configText).optJSONObject("embed");
                // On this platform the embed cache goes to embed.bin under the "embed" cache
                // subdirectory. Decoder and encoder also get model_param_path entries for their
                // .param files.
                embed.putOpt("gpu_cache_bin", UiUtils.getCacheSubDir("embed") + File.separator + "embed.bin");
                embed.putOpt("model_path", ModelUtils.getModelPath("wtefp16.vaimlite"));
                embed.putOpt("vocab_path", ModelUtils.getModelPath("vocab.txt"));
                JSONObject decoder = new JSONObject(configText).optJSONObject("decoder");
                decoder.putOpt("model_path", ModelUtils.getModelPath("gpt2_htp.bin"));
                decoder.putOpt("model_param_path", ModelUtils.getModelPath("gpt2_htp.param"));
                JSONObject encoder = new JSONObject(configText).optJSONObject("encoder");
                encoder.putOpt("model_path", ModelUtils.getModelPath("res101_htp.bin"));
                encoder.putOpt("model_param_path", ModelUtils.getModelPath("res101_htp.param"));
                JSONObject config = new JSONObject(configText);
                config.putOpt("embed", embed);
                config.putOpt("encoder", encoder);
                config.putOpt("decoder", decoder);
                String configJson = config.toString(6);
                String replaced = strings.StringUtils.replace(configJson, "\\/", "/");
                VisionLog.debug("ModelDownloadService", "snap modifyConfig afterString:".concat(replaced));
                kotlin.io.FilesKt.writeText(new File(modelConfigPath), replaced, kotlin.text.Charsets.UTF_8);
            }
        }
    }

    public final void notifyMessage(int messageRes) {
        // Ends the service and clears the progress bar, then posts the text under the message id.
        // Both cancel and a notified pause come here, so a notified pause also stops the service.
        stopSelf();
        getNotificationManager().cancel(this.downloadNotificationId);
        CommonAppCompanion appContext = CommonApplication.Companion;
        String message = StringLogHelper.loadStringResource(appContext, messageRes, "getString(...)");
        VisionLog.debug("ModelDownloadService", "notifyMessage:".concat(message));
        NotificationCompat.Builder progressBuilder = (NotificationCompat.Builder) this.progressBuilder.getValue();
        progressBuilder.setGroup(this.channelId);
        progressBuilder.setContentText(message);
        Notification notification = progressBuilder.build();
        getNotificationManager().notify(this.messageNotificationId, notification);
    }

    public final void showProgressNotification(int progress) {
        // Clears any earlier message first, then posts or updates the bar under the download id
        // without making the service foreground.
        getNotificationManager().cancel(this.messageNotificationId);
        NotificationManager notificationManager = getNotificationManager();
        Notification notification = buildProgressNotification(progress);
        notificationManager.notify(this.downloadNotificationId, notification);
    }
}
