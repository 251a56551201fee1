/*
 * Switches the fragment's UI from the live preview to the frozen image, in a body that never
 * suspends. It reveals the share and save controls, pads both tip views and shows showImageView
 * with frozenBitmap. It also swaps the freeze button for the preview button and moves
 * accessibility focus there. Each run applies every step in the order written.
 */
package app.lorvorix;

import android.view.View;
import android.widget.ImageView;

import com.vivo.evmevik.recognize.R;

import app.util.AccessibilityUtils;
import app.util.UiUtils;
import app.util.VisionLog;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ShowFreezeViewCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LiveRecognizeFragment this$0;

    public ShowFreezeViewCoroutine(LiveRecognizeFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowFreezeViewCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowFreezeViewCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        LiveRecognizeFragment.setShareSaveVisible(this.this$0, true);
        LiveRecognizeFragment.applyPadding(this.this$0, 70, this.this$0.errorTipsView);
        LiveRecognizeFragment.applyPadding(this.this$0, 70, this.this$0.clickTipsView);
        ImageView showImageView = this.this$0.showImageView;
        if (showImageView != null) {
            LiveRecognizeFragment liveRecognizeFragment = this.this$0;
            showImageView.setVisibility(View.VISIBLE);
            liveRecognizeFragment.setFaceViewVisible(true);
            if (UiUtils.isFoldableProduct()) {
                // On foldable products the resize is posted to the view so it runs after layout,
                // when the measured height is known. Mode 0 sends it through ViewUtils.setSize.
                showImageView.post(new ImageSizeAdjuster(showImageView, 0));
            }
            // frozenBitmap is read when this body runs, and a null bitmap just clears the image.
            showImageView.setImageBitmap(liveRecognizeFragment.frozenBitmap);
        }
        VisionLog.ui("LiveRecognizeFragment", "freeze , update view, not show freeze, show preview ");
        View view = this.this$0.freezeButton;
        if (view != null) {
            // The freeze button is re-enabled and then hidden, so it takes clicks again once some
            // other code shows it.
            view.setEnabled(true);
        }
        View view2 = this.this$0.freezeButton;
        if (view2 != null) {
            view2.setVisibility(View.GONE);
        }
        View view3 = this.this$0.previewButton;
        if (view3 != null) {
            view3.setVisibility(View.VISIBLE);
        }
        AccessibilityUtils.sendFocusEvent(this.this$0.previewButton);
        View view4 = this.this$0.chatButton;
        if (view4 != null) {
            // Down-focus navigation from the chat button now leads to the btn_preview id.
            view4.setNextFocusDownId(R.id.btn_preview);
        }
        return Unit.INSTANCE;
    }
}
