/*
 * checkDownload stores the asking source and stops while ModelDownloadManager.statusCode is 202;
 * otherwise it queries the server for the model. A needed update calls successListener and starts
 * the download service, handing the update over through FaceRecognitionCallback.updateInfo. As a
 * DownloadResultListener, a failed download or a failed unpack calls statusListener, and a
 * successful unpack calls failureListener. mainHandler resumes the service on message 9003, while
 * checkUpdate only reports a status code.
 */
package modeldownload;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.base.AppContextHolder;
import app.face.recognition.FaceRecognitionCallback;
import app.model.ModelUtils;
import app.util.VisionLog;

import com.vivo.modelsdk.ModelUpgradeHelper;
import com.vivo.modelsdk.common.upgraderequest.model.ModelQueryInfo;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Drives the model download dialogs. Only the members that compiling callers use are held so far:
 * the listener told when one of its dialogs is dismissed (kept softly), the server-error and
 * progress dialogs, the page it is bound to and that page's callbacks, the source that asked for
 * the download, the update check, the start and resume of the download service, and the
 * download's outcome (ModelDownloadManager's listener, as the left-out ModelDownloadCallback).
 */
public final class ModelDownloadController implements DownloadResultListener {
    /**
     * A soft reference can be cleared once nothing else holds the listener, so get() may return
     * null.
     */
    public SoftReference<DialogInterface.OnDismissListener> weakListener;
    public Dialog serverErrorDialog;
    /** Who asked for the download ("setting", "inscreen_setting", "common_model", ...). */
    public String source;
    /** The page the controller is bound to (CoroutineHelper.checkDownload); null once it is destroyed. */
    public FragmentActivity activity;
    public Dialog progressDialog;
    /**
     * The bound page's callbacks, as the left-out ModelDownloadCallback and UpdateConfirmClickListener
     * call them: the download starts (successListener), the model is unpacked and ready
     * (failureListener), the download stopped (statusListener).
     */
    public Function0<?> successListener;
    public Function0<?> failureListener;
    public Function0<?> statusListener;
    /** The download waits for the network (NetworkChangeCallback then resumes it on a change). */
    public boolean isStopping;
    /** The network type last seen by the network listener: "mobile", "wifi" or "none". */
    public String pendingPath;
    /** Message 9003, posted by the network listener when the network comes back: the download resumes. */
    public final Handler mainHandler = new Handler(Looper.getMainLooper(), msg -> {
        // Other message codes return false, so they fall through to the Handler's own
        // handleMessage.
        if (msg.what == 9003) {
            resumeDownloadService(this);
            return true;
        }
        return false;
    });

    /** The model package on the model server. */
    private static final String MODEL_ID = "evmevik_env";

    /** Dismisses the dialogs the controller holds, so none outlives the page that showed it. */
    public void dismissAllDialogs() {
        // Either dialog may never have been made, so null and hidden ones are skipped.
        Dialog[] dialogs = {progressDialog, serverErrorDialog};
        for (Dialog dialog : dialogs) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Asks the model server whether the image description model has an update and hands the
     * callback the code the settings page toasts: 101 updating, 103 no newer version, 104 device
     * not supported, 105 check failed, 106 no network.
     */
    public void checkUpdate(Function1<? super Integer, ?> callback) {
        // The checks run in order: an unsupported device gets 104 even when offline, and only a
        // supported device with network reaches the server.
        if (!ModelUtils.getHardwareFlag()) {
            callback.invoke(104);
            return;
        }
        if (!com.vivo.aisdk.support.Utils.isNetworkConnected()) {
            callback.invoke(106);
            return;
        }
        // The one model's own query (its id the SDK's task key), so it runs beside checkDownload's
        // query of the registered models, which the SDK would refuse as the same task.
        ModelQueryInfo query = new ModelQueryInfo(MODEL_ID, ModelUtils.getInstallVersion(false));
        // Any server code of 2000 or more gives 105, whatever the update says. A lower code gives
        // 101 only when an update came back with needUpdate set, and 103 for a null update or
        // needUpdate false.
        boolean started = ModelUpgradeHelper.getInstance().doQueryProgress(query, true, (code, update) ->
                callback.invoke(code.getCode() >= 2000 ? 105 : update != null && update.needUpdate ? 101 : 103));
        // A query the SDK refuses to start is reported at once as a failed check, 105.
        if (!started) {
            callback.invoke(105);
        }
    }

    /**
     * Called where the user asked for the model (from names the asking page): unless a download
     * already runs, a newer model found on the server is downloaded (startDownload) and the page
     * told that it starts; a failed check tells the page nothing.
     */
    public void checkDownload(String from, boolean isRetry) {
        // A null from keeps the source of the previous request; the default-argument form passes
        // null when bit 1 of its mask is set.
        if (from != null) {
            source = from;
        }
        VisionLog.debug("ModelDownloadController", "checkDownload source:" + source + " retry:" + isRetry);
        // Status 202 stops the request before any query is made; IProgressCallback sets it back to
        // 201 on every download result.
        if (ModelDownloadManager.statusCode == 202) {
            return;
        }
        // The page hears successListener before the service is started, and only for an update the
        // server marks as needed; a null update does nothing.
        queryUpdate(update -> {
            if (update != null) {
                Function0<?> listener = successListener;
                if (listener != null) {
                    listener.invoke();
                }
                startDownload(update);
            }
            return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * Has the download service of the asking page download, unpack and install the update, with its
     * notifications (the service reads the update from FaceRecognitionCallback).
     */
    public void startDownload(ModelUpdateInfo update) {
        // Must be set before the service is started below, because the service reads it from this
        // field; a later call replaces it.
        FaceRecognitionCallback.updateInfo = update;
        startDownloadService(this, "start_download");
    }

    @Override
    public void onDownloadResult(String modelPath, int downloadResultCode, boolean downloadSuccess) {
        // A successful download gives the page no call here; only the unpack result below reaches
        // it then.
        if (!downloadSuccess) {
            notifyStopped();
        }
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onUnzipResult2(String modelPath, boolean installSuccess) {
        // A failed unpack reaches the page through statusListener, the same call that
        // notifyStopped makes for a failed download.
        Function0<?> listener = installSuccess ? failureListener : statusListener;
        if (listener != null) {
            listener.invoke();
        }
    }

    /**
     * Tells the bound page that the download stopped (the user left the error dialog or the
     * install failed): its status listener refreshes the page's download state.
     */
    public void notifyStopped() {
        Function0<?> listener = statusListener;
        if (listener != null) {
            listener.invoke();
        }
    }

    /** Kotlin's default-argument form: bit 1 of mask leaves from unset, bit 2 isRetry (false). */
    public static void checkDownload(ModelDownloadController controller, String from, boolean isRetry, int mask) {
        // Worked masks: CoroutineHelper's mask 2 keeps from and forces isRetry false. Mask 1
        // passes from as null, so the previous source stays, and keeps isRetry. Mask 0 passes both
        // through.
        controller.checkDownload((mask & 1) != 0 ? null : from, (mask & 2) == 0 && isRetry);
    }

    /** onUpdate gets the needed update or null; a server error tells it nothing. */
    private void queryUpdate(Function1<ModelUpdateInfo, ?> onUpdate) {
        // A one-element list goes through the SDK's all-models query, with the installed version
        // read as checkUpdate reads it.
        List<ModelQueryInfo> query = Collections.singletonList(new ModelQueryInfo(MODEL_ID, ModelUtils.getInstallVersion(false)));
        ModelUpgradeHelper.getInstance().doQueryAllProgress(query, true, (code, updates) -> {
            // For a code of 2000 or more, onUpdate is never called, so checkDownload's page gets
            // no call at all for a failed check.
            if (code.getCode() >= 2000) {
                return;
            }
            // Only the first entry is looked at. A null or empty list, and an update with
            // needUpdate false, all reach onUpdate as null.
            ModelUpdateInfo update = updates == null || updates.isEmpty() ? null : updates.get(0);
            onUpdate.invoke(update != null && update.needUpdate ? update : null);
        });
    }

    /**
     * Resumes the paused download: the in-screen setting's download runs in its own service, every
     * other source's in ModelDownloadService.
     */
    public static void resumeDownloadService(ModelDownloadController controller) {
        startDownloadService(controller, "resume_download");
    }

    private static void startDownloadService(ModelDownloadController controller, String action) {
        Context context = AppContextHolder.getApplication();
        // The services are named by class name, so this class compiles without them.
        String service = Objects.equals(controller.source, "inscreen_setting")
                ? "com.vivo.evmevik.processcore.download.inscreen.InScreenModelDownloadService"
                : "com.vivo.evmevik.processcore.download.ModelDownloadService";
        // The action, start_download or resume_download, travels as the Intent's action. Any
        // source other than exactly "inscreen_setting", null included, picks ModelDownloadService,
        // and Objects.equals keeps a null source from throwing.
        context.startService(new Intent(action).setClassName(context, service));
    }
}
