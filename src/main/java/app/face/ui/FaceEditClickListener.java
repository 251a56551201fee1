/*
 * Routes clicks on the face edit screen to FaceEditActivity. The action code given at construction
 * picks one branch, such as requesting camera and image permissions, clearing a text field,
 * scrolling, saving or going back. Saving and going back share one static 800 ms debounce
 * timestamp in CommonUtils. Most branches null-check the activity's views, so a view that is not
 * bound is simply skipped.
 */
package app.face.ui;

import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import permission.PermissionChecker;
import app.util.AccessibilityUtils;
import app.util.CommonUtils;
import app.util.VisionLog;

import com.vivo.evmevik.facedetect.activity.FaceEditActivity;

import java.util.ArrayList;

public final class FaceEditClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Codes 0 to 10 have their own behaviour, and any other value
     * clears the nickname field.
     */
    public final int action;
    public final FaceEditActivity owner;

    public FaceEditClickListener(int i, FaceEditActivity faceEditActivity) {
        this.action = i;
        this.owner = faceEditActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        FaceEditActivity faceEditActivity = this.owner;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(faceEditActivity, "this$0");
                faceEditActivity.cleanUp();
                // The camera permission is always requested, and the image permission depends on
                // the platform level: READ_MEDIA_IMAGES on API 33 and above,
                // WRITE_EXTERNAL_STORAGE below it.
                ArrayList permissions = CollectionsKt.arrayListOf(new String[]{"android.permission.CAMERA",
                        Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                        : "android.permission.WRITE_EXTERNAL_STORAGE"});
                // The activity's own launcher and callback are reused here, and a FaceEditAction
                // with code 2 is handed over as the action tied to this request.
                PermissionChecker.requestPermissions(permissions, faceEditActivity, faceEditActivity.permissionLauncher, faceEditActivity.permissionCallback, new FaceEditAction(2, faceEditActivity));
                return;
            case 1:
                Intrinsics.checkNotNullParameter(faceEditActivity, "this$0");
                faceEditActivity.cleanUp();
                faceEditActivity.requestImagePermission();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(faceEditActivity, "this$0");
                // Hides nicknameSearchView (visibility 8 is View.GONE) and clears focus from the
                // nickname field.
                View view2 = faceEditActivity.nicknameSearchView;
                if (view2 != null) {
                    view2.setVisibility(8);
                }
                View view3 = faceEditActivity.nicknameEdit;
                if (view3 != null) {
                    view3.clearFocus();
                    return;
                }
                return;
            case 3:
                Intrinsics.checkNotNullParameter(faceEditActivity, "this$0");
                TextView textView = faceEditActivity.roleEdit;
                if (textView != null) {
                    textView.setText((CharSequence) null);
                    return;
                }
                return;
            case 4:
                Intrinsics.checkNotNullParameter(faceEditActivity, "this$0");
                // Ignore repeated clicks within 800 ms
                if (Math.abs(System.currentTimeMillis() - CommonUtils.lastActionTime) < 800L) {
                    VisionLog.debug("FaceEditActivity", "saveFaceData: isDoubleClick, return");
                    return;
                }
                // The stamp is taken only when a click is accepted, so the window runs from the
                // last action that actually ran. With the stamp at 10,000 ms, a click at 10,500 is
                // dropped and one at 10,900 goes through.
                CommonUtils.lastActionTime = System.currentTimeMillis();
                faceEditActivity.cleanUp();
                faceEditActivity.saveFaceData(new FaceEditCallback(1, faceEditActivity), true);
                return;
            case 5:
                Intrinsics.checkNotNullParameter(faceEditActivity, "this$0");
                // This shares CommonUtils.lastActionTime with the save branch, so a back click
                // within 800 ms of an accepted save is ignored, and the reverse. The log text
                // names saveFaceData in both cases.
                if (Math.abs(System.currentTimeMillis() - CommonUtils.lastActionTime) < 800L) {
                    VisionLog.debug("FaceEditActivity", "saveFaceData: isDoubleClick, return");
                    return;
                }
                CommonUtils.lastActionTime = System.currentTimeMillis();
                faceEditActivity.onBackPressed();
                return;
            case 6:
                Intrinsics.checkNotNullParameter(faceEditActivity, "this$0");
                NestedScrollView nestedScrollView = faceEditActivity.scrollView;
                if (nestedScrollView != null) {
                    // Scrolls the form back to its top-left corner with animation.
                    nestedScrollView.smoothScrollTo(0, 0);
                    return;
                }
                return;
            case 7:
                Intrinsics.checkNotNullParameter(faceEditActivity, "this$0");
                faceEditActivity.scrollToNickname();
                return;
            case 8:
                Intrinsics.checkNotNullParameter(faceEditActivity, "this$0");
                // This runs only with TalkBack on: a click followed by a focus request moves the
                // screen reader onto the nickname field. Without TalkBack the click does nothing
                // here.
                if (AccessibilityUtils.isTalkBackEnabled()) {
                    View view4 = faceEditActivity.nicknameEdit;
                    if (view4 != null) {
                        view4.performClick();
                    }
                    View view5 = faceEditActivity.nicknameEdit;
                    if (view5 != null) {
                        view5.requestFocus();
                        return;
                    }
                    return;
                }
                return;
            case 9:
                Intrinsics.checkNotNullParameter(faceEditActivity, "this$0");
                // The same TalkBack-only handling as the branch above, applied to the role field.
                if (AccessibilityUtils.isTalkBackEnabled()) {
                    View view6 = faceEditActivity.roleEdit;
                    if (view6 != null) {
                        view6.performClick();
                    }
                    View view7 = faceEditActivity.roleEdit;
                    if (view7 != null) {
                        view7.requestFocus();
                        return;
                    }
                    return;
                }
                return;
            case 10:
                Intrinsics.checkNotNullParameter(faceEditActivity, "this$0");
                // Code 10 does exactly what code 7 does.
                faceEditActivity.scrollToNickname();
                return;
            default:
                Intrinsics.checkNotNullParameter(faceEditActivity, "this$0");
                // Any code above 10, or a negative code, lands here and empties the nickname
                // field.
                TextView textView2 = faceEditActivity.nicknameEdit;
                if (textView2 != null) {
                    textView2.setText((CharSequence) null);
                    return;
                }
                return;
        }
    }
}
