/*
 * A no-argument action for FaceEditActivity whose behaviour is picked by type. Type 0 opens the
 * album picker through pickAlbumLauncher, type 1 goes back, and any other value starts
 * FacePhotoActivity through pickPhotoLauncher. invoke delegates to perform for every type and
 * returns Unit, so the action can be passed wherever a Kotlin Function0 is expected.
 */
package app.face.ui;

import android.content.Intent;

import com.vivo.evmevik.facedetect.activity.FaceEditActivity;
import com.vivo.evmevik.facedetect.activity.FacePhotoActivity;

import app.util.FeedbackUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FaceEditAction extends Lambda implements Function0 {
    public final int type;
    public final FaceEditActivity activity;

    public final void perform() {
        FaceEditActivity faceEditActivity = this.activity;
        switch (this.type) {
            case 0:
                FeedbackUtils.launchAlbum(faceEditActivity.pickAlbumLauncher);
                return;
            case 1:
                faceEditActivity.onBackPressed();
                return;
            default:
                Intent intent = new Intent(faceEditActivity, FacePhotoActivity.class);
                // pageMode 1 goes to FacePhotoActivity as an intent extra; the result comes back
                // through whatever callback pickPhotoLauncher was registered with.
                intent.putExtra("pageMode", 1);
                faceEditActivity.pickPhotoLauncher.launch(intent);
                return;
        }
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // Every branch makes the same call, so the returned Unit and the work done do not depend
        // on this switch.
        switch (this.type) {
            case 0:
                perform();
                return unit;
            case 1:
                perform();
                return unit;
            default:
                perform();
                return unit;
        }
    }

    public FaceEditAction(int type, FaceEditActivity activity) {
        super(0);
        this.type = type;
        this.activity = activity;
    }
}
