/*
 * onUpdate posts all its work to the page's UI thread, where it either starts the download service
 * or switches the feature on or off.
 */
package callbacks;

import android.content.Intent;

import app.face.recognition.FaceRecognitionCallback;
import app.model.ModelUtils;

import com.vivo.evmevik.processcore.download.inscreen.InScreenModelDownloadService;
import com.vivo.evmevik.settings.ui.InScreenDescriptionActivity;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;

/**
 * Answer of the in-screen description page's model check (kind 3): a newer model is fetched by the
 * download service; without one the feature goes on when the installed model fits, else off.
 */
public final class UpdateCallback {
    public final int kind;
    public final InScreenDescriptionActivity activity;

    public UpdateCallback(int kind, InScreenDescriptionActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    public void onUpdate(ModelUpdateInfo update) {
        activity.runOnUiThread(() -> {
            // The update is stored before the service starts, so it is already in place when the
            // service reads it.
            if (update != null) {
                // The download service reads the update it is to fetch from here.
                FaceRecognitionCallback.updateInfo = update;
                activity.startService(new Intent(activity, InScreenModelDownloadService.class).setAction("start_download"));
            } else if (ModelUtils.INSTANCE.checkModelPlatform(true)) {
                activity.setImgDesStatus(activity.getImageDesSwitch(), true);
            } else {
                activity.turnOffImageDesc();
            }
        });
    }
}
