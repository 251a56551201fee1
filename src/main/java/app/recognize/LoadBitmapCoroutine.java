/*
 * Shows a frozen frame on the main thread: it makes the image view and the face overlay visible,
 * rotates the bitmap by 90 degrees and has Glide load it into the view with center crop, then
 * re-enables the freeze button, hides the freeze layout, shows the capture operator layout and
 * sends accessibility focus to the preview button. FreezeResultHandler launches it in mode 0 after
 * ViewDisableCoroutine. invoke builds a fresh instance and runs the body once; the body never
 * suspends.
 */
package app.recognize;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.lorvorix.ImageSizeAdjuster;
import app.util.AccessibilityUtils;
import app.util.BitmapUtils;
import app.util.UiUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadBitmapCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ImageView imageView;

    public final RecognizeFragment fragment;

    /**
     * Can be null when the copy in FreezeResultHandler failed; it is passed to rotateBitmapSafe as
     * it is.
     */
    public final Bitmap bitmap;

    public LoadBitmapCoroutine(ImageView imageView, RecognizeFragment recognizeFragment,
                        Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.imageView = imageView;
        this.fragment = recognizeFragment;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadBitmapCoroutine(this.imageView, this.fragment, this.bitmap, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadBitmapCoroutine loadBitmapCoroutine = (LoadBitmapCoroutine)
                create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        loadBitmapCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ImageView imageView = this.imageView;
        imageView.setVisibility(View.VISIBLE);

        View faceContainer = fragment.mFaceDrawView;
        if (faceContainer != null) {
            faceContainer.setVisibility(View.VISIBLE);
        }

        boolean isFolderScreen = UiUtils.isFoldableProduct();
        if (isFolderScreen ) {
            // Posting delays the size adjustment until the view's message queue runs it, which
            // comes after this method and the Glide call below.
            imageView.post(new ImageSizeAdjuster(imageView, 1));

        }

        // The rotated result, not the original bitmap, is what Glide loads.
        Bitmap bPic2 = BitmapUtils.rotateBitmapSafe(bitmap, 90);
        // The Drawable type matches FragmentHolder, which is a RequestListener<Drawable>.
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView).as(Drawable.class);
        // The rotated bitmap is set as the model of the request directly (no bitmap cache options).
        requestBuilder = requestBuilder.load((Object) bPic2);
        // CenterCrop scales the image to fill the view while keeping its aspect ratio, and crops
        // what overflows.
        RequestBuilder<Drawable> optionsBuilder = requestBuilder.apply(
                new RequestOptions().transform(new CenterCrop()));
        FragmentHolder holder = new FragmentHolder(fragment);
        // FragmentHolder returns false in both callbacks, so Glide still sets the result or the
        // error on the view itself.
        optionsBuilder = optionsBuilder.listener(holder);
        // into only queues the load; the view changes below run without waiting for the image.
        optionsBuilder.into(imageView);

        View freezeButton = fragment.mBtnFreeze;
        if (freezeButton != null) {
            // Re-enables the button that ViewDisableCoroutine disabled.
            freezeButton.setEnabled(true);
        }

        View freezeLayout = fragment.mClyFreeze;
        if (freezeLayout != null) {
            freezeLayout.setVisibility(View.GONE);
        }

        View captureOperatorLayout = fragment.mClyCaptureOperator;
        if (captureOperatorLayout != null) {
            captureOperatorLayout.setVisibility(View.VISIBLE);
        }

        // Sent last, after the layout swap, so focus lands on the preview button in the new
        // layout.
        AccessibilityUtils.sendFocusEvent(fragment.mBtnPreview);
        return Unit.INSTANCE;
    }
}
