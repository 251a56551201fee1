/*
 * Shows the current face avatar of a FaceEditActivity in its avatar view from a coroutine body. It
 * looks up the file for the activity's currentFaceAvatarUrl through FaceFileUtil.getFile, falls
 * back to a bundled default drawable, and hands the result to Glide. invoke builds a copy bound to
 * the new continuation through create and runs invokeSuspend once, without suspending.
 */
package app.face.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.vivo.evmevik.facedetect.R;
import com.vivo.evmevik.facedetect.activity.FaceEditActivity;

import app.util.FaceFileUtil;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class AvatarLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FaceEditActivity activity;

    public AvatarLoadCoroutine(FaceEditActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AvatarLoadCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AvatarLoadCoroutine coroutine = (AvatarLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        FaceEditActivity faceEditActivity = this.activity;
        // avatar is typed as Object because Glide's load accepts either the file returned here or
        // an Integer resource id through the same call.
        Object avatar = FaceFileUtil.getFile(faceEditActivity.currentFaceAvatarUrl);
        // With no file for currentFaceAvatarUrl, the default resource id is used as the image source
        // instead.
        if (avatar == null) {
            avatar = Integer.valueOf(R.drawable.account_default_avatar);
        }
        // If the activity has no avatar view yet, nothing is loaded and no error is raised.
        ImageView imageView = faceEditActivity.avatarView;
        if (imageView != null) {
            RequestBuilder<Drawable> request = Glide.with(faceEditActivity).as(Drawable.class).load(avatar);
            // With DiskCacheStrategy.NONE the image is neither written to nor read from Glide's
            // disk cache, while skipMemoryCache(false) keeps the in-memory cache in use.
            RequestBuilder<Drawable> configured = request.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false);
            configured.centerCrop();
            configured.into(imageView);
        }
        return Unit.INSTANCE;
    }
}
