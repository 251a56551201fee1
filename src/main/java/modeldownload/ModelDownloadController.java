package modeldownload;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.base.AppContextHolder;

import java.lang.ref.SoftReference;
import java.util.Objects;

/**
 * Drives the model download dialogs. Only the members that compiling callers use are held so far:
 * the listener told when one of its dialogs is dismissed (kept softly), the server-error dialog,
 * the source that asked for the download and the resume of the download service.
 */
public final class ModelDownloadController {
    public SoftReference<DialogInterface.OnDismissListener> weakListener;
    public Dialog serverErrorDialog;
    /** Who asked for the download ("setting", "inscreen_setting", "common_model", ...). */
    public String source;

    /**
     * Resumes the paused download: the in-screen setting's download runs in its own service, every
     * other source's in ModelDownloadService.
     */
    public static void resumeDownloadService(ModelDownloadController controller) {
        Context context = AppContextHolder.getApplication();
        // The services are named by class name, so this class compiles without them.
        String service = Objects.equals(controller.source, "inscreen_setting")
                ? "com.vivo.evmevik.processcore.download.inscreen.InScreenModelDownloadService"
                : "com.vivo.evmevik.processcore.download.ModelDownloadService";
        context.startService(new Intent("resume_download").setClassName(context, service));
    }
}
