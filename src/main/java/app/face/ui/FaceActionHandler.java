/*
 * A no-argument callback whose action id chooses one action on the face page. Id 0 opens the face
 * photo page, unless the face list already holds 30 or more entries, in which case a "maximum
 * reached" string is shown instead. Id 1 launches the album through the activity's permission
 * launcher, and id 2 asks the activity to request album intelligent namings. Any other id only
 * runs the activity's cleanUp. invoke runs performAction for every id and returns Unit.
 */
package app.face.ui;

import app.ui.AppContext;
import app.util.FeedbackUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.facedetect.R;
import com.vivo.evmevik.facedetect.activity.FaceActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import retake.AnalyzerLogger;
import kotlin.jvm.internal.Intrinsics;

public final class FaceActionHandler extends Lambda implements Function0 {
    public final FaceActivity activity;
    // Selects which action performAction runs
    public final int actionId;

    public FaceActionHandler(final FaceActivity activity, final int actionId) {
        // Arity 0 matches Function0.
        super(0);
        this.actionId = actionId;
        this.activity = activity;
    }

    public final void performAction() {
        final int actionId = this.actionId;
        final FaceActivity activity = this.activity;
        switch (actionId) {
            case 0: {
                // With 29 faces the photo page opens; at 30 or more the string is shown and
                // nothing else happens.
                if (activity.faceInfoList.size() >= 30L) {
                    final int toast_face_already_max_new = R.string.toast_face_already_max_new;
                    CommonApplication.Companion.getClass();
                    final String string = AppContext.getApplication2().getResources().getString(toast_face_already_max_new);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    AnalyzerLogger.log(string, 0, 10);
                    return;
                }
                // cleanUp and the click report with "1" both run before navigation, and only when
                // the limit check passes.
                activity.cleanUp();
                activity.reportBtnClickEvent("1");
                ARouter.getInstance().build("/module_facedetect/FacePhotoActivity").navigation();
                return;
            }
            case 1: {
                FeedbackUtils.launchAlbum(activity.permissionRequestLauncher);
                return;
            }
            case 2: {
                final int unset = FaceActivity.UNSET;
                activity.requestAlbumIntelligentNamings();
                return;
            }
            // Covers id 3 and every other value not listed above.
            default: {
                final int unset2 = FaceActivity.UNSET;
                activity.cleanUp();
                return;
            }
        }
    }

    @Override
    public final Object invoke() {
        // Every branch does the same thing, because performAction does the real dispatch on the
        // id.
        switch (this.actionId) {
            default: {
                this.performAction();
                return Unit.INSTANCE;
            }
            case 3: {
                this.performAction();
                return Unit.INSTANCE;
            }
            case 2: {
                this.performAction();
                return Unit.INSTANCE;
            }
            case 1: {
                this.performAction();
                return Unit.INSTANCE;
            }
            case 0: {
                this.performAction();
                return Unit.INSTANCE;
            }
        }
    }
}
