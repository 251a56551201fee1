/*
 * Dismiss listener shared by two dialogs and chosen by kind. With 0, owner is treated as a
 * CommonRecognizeModel and job as a Ref.ObjectRef holding a Job. With any other value, owner is an
 * OcrResultDialog and job is the Job itself. Both paths disable the view's first item, cancel the
 * job and reset TTSAbility last. Kind 0 also forwards the dismissal to the model's own listener,
 * launches AccessibilityTextDelegate on the model and may speak the last environment text again.
 */
package app.processor;

import android.content.DialogInterface;

import app.dialog.BombFunctionItem;
import app.coroutine.CoroutineLauncher;
import app.ocr.flow.OcrResultDialog;
import app.ocr.flow.OcrResultHost;
import app.tts.TTSAbility;
import app.util2.Checks;

import com.vivo.evmevik.common.widget.BombFunctionView;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Ref;

public final class JobDismissListener
        implements android.content.DialogInterface.OnDismissListener {
    public final int kind;
    public final com.vivo.evmevik.common.widget.BombFunctionView view;
    public final kotlinx.coroutines.CoroutineScope owner;
    public final Object job;
    public JobDismissListener(com.vivo.evmevik.common.widget.BombFunctionView view, kotlinx.coroutines.CoroutineScope owner, Object job, int kind) {
        this.kind = kind;
        this.view = view;
        this.owner = owner;
        this.job = job;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int kind = this.kind;
        com.vivo.evmevik.common.widget.BombFunctionView view = this.view;
        Object job = this.job;
        kotlinx.coroutines.CoroutineScope owner = this.owner;
        switch (kind) {
            case 0: {
                // These casts assume kind matches the owner and job that were passed in; a
                // mismatch throws ClassCastException here.
                CommonRecognizeModel model = (CommonRecognizeModel) owner;
                Ref.ObjectRef holder = (Ref.ObjectRef) job;
                Checks.checkNotNull(model, "this$0");
                Checks.checkNotNull(holder, "$job");
                ((BombFunctionItem) view.items.get(0)).setEnable(false);
                model.dismissListener.onDismiss(dialogInterface);
                CoroutineLauncher.launch(model, null, new AccessibilityTextDelegate(model, null), 3);
                CommonProcessor processor = model.controller;
                if (processor != null && processor.isFreeze && !ExitChecker.enabled) {
                    processor.speakStatement(processor.lastEnvStr, false);
                }
                // The holder may still be empty when the dialog closes, so a null element is
                // skipped; the other branch casts job straight to Job instead.
                Job cancelJob = (Job) holder.element;
                if (cancelJob != null) {
                    cancelJob.cancel(null);
                }
                TTSAbility.INSTANCE.getClass();
                TTSAbility.reset();
                break;
            }
            default: {
                OcrResultDialog dialog = (OcrResultDialog) owner;
                Job cancelJob = (Job) job;
                Checks.checkNotNull(dialog, "this$0");
                Checks.checkNotNull(cancelJob, "$job");
                ((BombFunctionItem) view.items.get(0)).setEnable(false);
                OcrResultHost host = dialog.host;
                if (host != null) {
                    host.dismissFlow();
                }
                cancelJob.cancel(null);
                TTSAbility.INSTANCE.getClass();
                TTSAbility.reset();
                break;
            }
        }
    }
}
