/*
 * Serves several FaceActivity buttons from one click listener, with the action chosen by the type
 * given to the constructor. Type 0 goes back and type 1 scrolls the page to the top. Type 2 asks
 * for camera plus image-storage permission, and any other type requests storage permission unless
 * the face list is already full. The last two share the static CommonUtils.lastActionTime as a
 * debounce stamp, so a second such click within 800 ms of the last stamped action is ignored.
 */
package app.face.ui;

import android.os.Build;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.vivo.evmevik.facedetect.R;
import com.vivo.evmevik.facedetect.activity.FaceActivity;

import kotlin.collections.CollectionsKt;
import permission.PermissionChecker;
import app.ui.AppContext;
import app.util.CommonUtils;
import retake.AnalyzerLogger;

import java.util.ArrayList;

public final class FaceActivityClickListener implements View.OnClickListener {
    public final int type;
    public final FaceActivity activity;

    @Override
    public final void onClick(View view) {
        FaceActivity faceActivity = this.activity;
        switch (this.type) {
            case 0:
                faceActivity.onBackPressed();
                break;
            case 1:
                NestedScrollView nestedScrollView = faceActivity.scrollView;
                if (nestedScrollView != null) {
                    // Scrolls to x 0, y 0, the top of the page; with no scroll view the click does
                    // nothing.
                    nestedScrollView.smoothScrollTo(0, 0);
                    break;
                }
                break;
            case 2:
                // Math.abs also lets a click through if the clock went backwards by 800 ms or
                // more. Example: last action at 10000 ms and a click at 10500 ms gives 500, which
                // is below 800, so the click is dropped and lastActionTime stays 10000.
                if (Math.abs(System.currentTimeMillis() - CommonUtils.lastActionTime) >= 800) {
                    CommonUtils.lastActionTime = System.currentTimeMillis();
                    // On API 33 (TIRAMISU) and later READ_MEDIA_IMAGES is requested alongside
                    // CAMERA; on older releases WRITE_EXTERNAL_STORAGE is requested instead.
                    ArrayList permissions = CollectionsKt.arrayListOf(new String[]{"android.permission.CAMERA",
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES"
                            : "android.permission.WRITE_EXTERNAL_STORAGE"});
                    PermissionChecker.requestPermissions(permissions, faceActivity, faceActivity.permissionLauncher, faceActivity.permissionCallback, new FaceActionHandler(faceActivity, 0));
                    break;
                }
                break;
            default:
                if (Math.abs(System.currentTimeMillis() - CommonUtils.lastActionTime) >= 800) {
                    CommonUtils.lastActionTime = System.currentTimeMillis();
                    // At 30 or more faces only the limit message is logged through AnalyzerLogger
                    // and nothing else runs. lastActionTime was already updated, so this blocked
                    // click still starts a new 800 ms window.
                    if (faceActivity.faceInfoList.size() >= 30) {
                        String string = AppContext.getApplication2().getResources().getString(R.string.toast_face_already_max_new);
                        AnalyzerLogger.log(string, 0, 10);
                        break;
                    } else {
                        // cleanUp runs before the permission request, and the click is reported
                        // with code "2" only after both.
                        faceActivity.cleanUp();
                        faceActivity.requestStoragePermission();
                        faceActivity.reportBtnClickEvent("2");
                        break;
                    }
                }
                break;
        }
    }

    public FaceActivityClickListener(FaceActivity faceActivity, int type) {
        this.type = type;
        this.activity = faceActivity;
    }
}
