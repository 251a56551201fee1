package app.recognize;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.lorvorix.ImageSizeAdjuster;
import app.util.AccessibilityUtils;
import app.util.BitmapUtils;
import app.util.UiUtils;

import imageloader.ImageLoader;
import imageloader.ImageRequestBuilder;
import imageoptions.RequestOptions;
import imagetransform.TransformFactory;
import imagetransform.Transformation;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that shows the captured bitmap as the frozen preview and switches the controls to
 * capture mode.
 */
public final class LoadBitmapCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ImageView imageView;

    public final RecognizeFragment fragment;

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
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ImageView imageView = this.imageView;
        imageView.setVisibility(View.VISIBLE);

        View faceContainer = fragment.faceContainer;
        if (faceContainer != null) {
            faceContainer.setVisibility(View.VISIBLE);
        }

        boolean isFolderScreen = UiUtils.isFoldableProduct();
        if (isFolderScreen ) {
            // On foldable devices the size is adjusted after layout, posted so the view has
            // measured dimensions.
            imageView.post(new ImageSizeAdjuster(imageView, 1));

        }

        // The frame is rotated 90 degrees before display.
        Bitmap bPic2 = BitmapUtils.rotateBitmapSafe(bitmap, 90);
        ImageRequestBuilder requestBuilder = ImageLoader.with(imageView).as(Drawable.class);
        // The rotated bitmap is set as the model of the request directly.
        requestBuilder.model = bPic2;
        requestBuilder.modelSet = true;
        Transformation transformation = TransformFactory.CENTER_CROP;
        ImageRequestBuilder optionsBuilder = requestBuilder.apply(
                (RequestOptions) new RequestOptions().transform(transformation));
        FragmentHolder holder = new FragmentHolder(fragment);
        // Replaces any earlier listeners with the single holder.
        optionsBuilder.listeners = null;
        // Replaces any earlier listeners, so FragmentHolder is the only listener.
        optionsBuilder.listeners = new ArrayList<>();
        optionsBuilder.listeners.add(holder);
        optionsBuilder.into(imageView);

        // Enables the freeze button again, after ViewDisableCoroutine turned it off.
        View freezeButton = fragment.freezeButton;
        if (freezeButton != null) {
            freezeButton.setEnabled(true);
        }

        View freezeLayout = fragment.freezeLayout;
        if (freezeLayout != null) {
            freezeLayout.setVisibility(View.GONE);
        }

        View captureOperatorLayout = fragment.captureOperatorLayout;
        if (captureOperatorLayout != null) {
            captureOperatorLayout.setVisibility(View.VISIBLE);
        }

        // Moves accessibility focus to the preview button so screen readers announce the new
        // state.
        AccessibilityUtils.sendFocusEvent(fragment.previewButton);
        return Unit.INSTANCE;
    }
}
