/*
 * Coroutine body that builds and shows the mobile-data confirmation dialog for the recognize
 * fragment. It wires `DialogClickListener` types 0 and 1 as the two choices,
 * `LiveDialogCancelListener` for cancel, and pre-sets the "don't remind" check from MMKV. The
 * dialog is shown only when the fragment has a context and the shared `mobileDialogShowing` flag
 * is false. Once shown, it is registered with the current controller and given a type-0
 * `DialogDismissListener`, which clears that flag and notifies the controller on close.
 */
package app.recognize;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import ambient.effect.AppUpgradeHandler;
import app.model.IDialog;
import app.dialog.DialogFactory;
import app.lorvorix.LiveDialogCancelListener;
import app.lorvorix.RemindCheckListener;
import app.lorvorix.DialogShowListener;
import dialog.VDialog;
import skill.client.ReflectionUtils;

public final class ShowRecognizeDialogSuspend extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final RecognizeFragment fragment;

    public ShowRecognizeDialogSuspend(RecognizeFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowRecognizeDialogSuspend(this.fragment, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ShowRecognizeDialogSuspend) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        RecognizeFragment recognizeFragment = this.fragment;
        // `getContext` is null when the fragment is detached; then no dialog is built and the body
        // simply returns.
        Context context = recognizeFragment.getContext();
        VDialog vDialog = null;
        if (context != null) {
            // The last argument restores the saved "not_remind_mobile_user_checked" state, which
            // is false if it was never stored.
            vDialog = DialogFactory.createMobileDataDialog(context, new DialogClickListener(recognizeFragment, 0), new DialogClickListener(recognizeFragment, 1), new LiveDialogCancelListener(recognizeFragment, 1), new RemindCheckListener(1), new AppUpgradeHandler(10), MMKV.defaultMMKV().decodeBool("not_remind_mobile_user_checked", false));
        }
        // Skips showing while the shared flag reports a mobile-data dialog as already up, so a
        // second copy is not stacked over the first.
        if (vDialog != null && !ReflectionUtils.mobileDialogShowing) {
            vDialog.setOnShowListener(new DialogShowListener(1));
            vDialog.show();
            IDialog dialogController = recognizeFragment.mCurModel;
            if (dialogController != null) {
                // Lets the controller track the shown dialog; with no controller, the dialog is
                // still shown but untracked.
                dialogController.addDialog(vDialog);
            }
            // Attached after `show`, which still works because the listener is only consulted when
            // the dialog is dismissed.
            vDialog.setOnDismissListener(new DialogDismissListener(recognizeFragment, vDialog, 0));
        }
        return Unit.INSTANCE;
    }
}
