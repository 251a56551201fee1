/*
 * Handles the answer to the album naming prompt for FaceActivity. A checked answer sets
 * hasRequestAlbumNamingPermission, calls MMKV with FACE_NAMING_REQUEST and true, requests
 * image-storage permission with a FaceActionHandler of type 2, and reports event A678|10104. An
 * unchecked answer clears the flag and calls MMKV with lastInputTime and the
 * last_input_album_naming_data_time key.
 */
package app.face.ui;

import android.os.Build;

import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.facedetect.activity.FaceActivity;

import app.dialog.CheckCallback;
import app.event.IdGenerator;
import app.event.VoiceSettingEvent;
import app.collection.CollectionUtils;
import permission.PermissionChecker;

import java.util.ArrayList;

public final class NamingPermissionListener implements CheckCallback {
    public final FaceActivity activity;
    /**
     * Captured at construction and used only on the unchecked path.
     */
    public final long lastInputTime;

    @Override
    public final void onChecked(boolean checked, Boolean bool) {
        FaceActivity faceActivity = this.activity;
        if (checked) {
            faceActivity.hasRequestAlbumNamingPermission = true;
            MMKV.g().m("FACE_NAMING_REQUEST", true);
            // On API 33 (TIRAMISU) and later READ_MEDIA_IMAGES is requested, and on older releases
            // WRITE_EXTERNAL_STORAGE; unlike the add-face click, no camera permission is asked
            // for.
            ArrayList permissions = CollectionUtils.toArrayList(new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES"
                    : "android.permission.WRITE_EXTERNAL_STORAGE"});
            PermissionChecker.requestPermissions(permissions, faceActivity, faceActivity.permissionLauncher, faceActivity.permissionCallback, new FaceActionHandler(faceActivity, 2));
            // The event is reported only when the box is checked; declining sends nothing.
            IdGenerator.reportEvent("A678|10104", new VoiceSettingEvent("1", 3));
            return;
        }
        faceActivity.hasRequestAlbumNamingPermission = false;
        MMKV.g().j(this.lastInputTime, "last_input_album_naming_data_time");
    }

    public NamingPermissionListener(FaceActivity faceActivity, long lastInputTime) {
        this.activity = faceActivity;
        this.lastInputTime = lastInputTime;
    }
}
