/*
 * Builds the mobile-data dialog for LiveRecognizeFragment and shows it unless
 * ReflectionUtils.mobileDialogShown is already set. The dialog gets click, cancel, checkbox and
 * upgrade listeners, and its "not remind" checkbox starts from the value MMKV has stored. After it
 * is shown, the dialog is passed to the fragment's current model, if there is one, and gets a
 * dismiss listener. The body runs synchronously when invoked.
 */
package app.lorvorix;

import android.app.Dialog;
import android.content.Context;

import com.tencent.mmkv.MMKV;

import ambient.effect.AppUpgradeHandler;

import app.dialog.DialogFactory;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import skill.client.ReflectionUtils;

import app.model.IDialog;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import app.lazy.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
public final class MobileDialogShowCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final LiveRecognizeFragment owner;

    public MobileDialogShowCoroutine(LiveRecognizeFragment owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        MobileDialogShowCoroutine newCoroutine =
                (MobileDialogShowCoroutine)
                        create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        newCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MobileDialogShowCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        LiveRecognizeFragment liveRecognizeFragment = this.owner;
        // With no context the build step is skipped. A dialog built on an earlier run stays in
        // mMobileDialog and can still be shown below.
        Context context = liveRecognizeFragment.getContext();
        if (context != null) {
            liveRecognizeFragment.mMobileDialog =
                    DialogFactory.createMobileDataDialog(
                            context,
                            new LiveDialogClickListener(liveRecognizeFragment, 0),
                            new LiveDialogClickListener(liveRecognizeFragment, 1),
                            new LiveDialogCancelListener(liveRecognizeFragment, 0),
                            new RemindCheckListener(0),
                            new AppUpgradeHandler(7),
                            MMKV.defaultMMKV()
                                    .decodeBool("not_remind_mobile_user_checked", false));
        }
        Dialog dialog2 = liveRecognizeFragment.mMobileDialog;
        // The show listener is attached before show() so that it fires for this show and sets the
        // flag, which makes later runs skip this block.
        if (dialog2 != null && !ReflectionUtils.mobileDialogShown) {
            dialog2.setOnShowListener(new DialogShowListener(0));
            Dialog mMobileDialog = liveRecognizeFragment.mMobileDialog;
            // Throws if mMobileDialog is null when it is read again, so a null dialog is never
            // shown.
            if (mMobileDialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mMobileDialog");
                throw null;
            }
            mMobileDialog.show();
            // The dialog is handed to the current model only when one is set; otherwise it is
            // shown without being registered.
            IDialog dialogController = liveRecognizeFragment.currentModel;
            if (dialogController != null) {
                Dialog mMobileDialog2 = liveRecognizeFragment.mMobileDialog;
                if (mMobileDialog2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMobileDialog");
                    throw null;
                }
                dialogController.addDialog(mMobileDialog2);
            }
            Dialog mMobileDialog3 = liveRecognizeFragment.mMobileDialog;
            if (mMobileDialog3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mMobileDialog");
                throw null;
            }
            // The dismiss listener is attached only after the dialog has been shown and
            // registered.
            mMobileDialog3.setOnDismissListener(
                    new DialogDismissListener(liveRecognizeFragment, 1));
        }
        return Unit.INSTANCE;
    }
}
