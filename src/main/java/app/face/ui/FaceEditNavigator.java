/*
 * A four-argument callback that opens the face edit page for an existing face. It takes the face
 * id, avatar URL, nickname and role name, and passes them as extras with pageMode 1. It navigates
 * for a result with request code 1000, so the page's result comes back to the activity.
 */
package app.face.ui;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.evmevik.facedetect.activity.FaceActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class FaceEditNavigator extends Lambda implements Function4 {
    public final FaceActivity activity;

    public FaceEditNavigator(final FaceActivity activity) {
        super(4);
        this.activity = activity;
    }

    @Override
    public final Object invoke(final Object integer, final Object avatarUrl, final Object nickname, final Object roleName) {
        // The first argument must be an Integer and the rest Strings, or the casts throw.
        final int n = ((Integer) integer).intValue();
        final String s = (String) avatarUrl;
        final String s2 = (String) nickname;
        final String s3 = (String) roleName;
        // Only the avatar URL is checked for null; the nickname and role name are passed on as
        // they are.
        Intrinsics.checkNotNullParameter(s, "avtarUrl");
        ARouter.getInstance().build("/module_facedetect/FaceEditActivity").withInt("pageMode", 1).withInt("faceId", n).withString("faceAvatarUrl", s).withString("faceNickname", s2).withString("faceRoleName", s3).navigation(this.activity, 1000);
        return Unit.INSTANCE;
    }
}
