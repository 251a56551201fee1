/*
 * Builds one of four actions, chosen by `kind` through whichever constructor was used, and runs it
 * in `invoke`. Kind 0 builds a download-confirmation text dialog for a `ModelDownloadController`
 * and shows it. Kind 1 fills a statistics record. Kind 2 builds a field accessor for a
 * `CommonRecognizeModel`. Kind 3 refreshes a `TaskHolder`. The four generic fields are reused, and
 * what each one holds depends on `kind`.
 */
package modeldownload;

import app.compat2.AgentUtils;

import dialog.DialogController;
import dialog.VDialog;

import descriptors.Declaration;

import model.CommonRecognizeModel;
import model.ValueSupplier;

import app.params.ParamHolder;

import app.event.IdGenerator;
import app.event.StatsRecord;

import app.compat.StringLogHelper;

import tasks.TaskHolder;

import app.dialog.BackKeyDismissListener;
import app.dialog.DialogFactory;

import android.app.AlertDialog;
import android.app.Dialog;

import androidx.appcompat.widget.l1_2;
import androidx.fragment.app.A_2;

import com.torviria.widget.button.VButton;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class DownloadActionLambda extends O6.j_2 implements Function1<Object, Object> {
    // selects which body invoke runs
    public final int kind;
    /**
     * Holds the controller for kind 0, the content string for kind 1, the model for kind 2 and the
     * `TaskHolder` for kind 3; `value`, `flag` and `extra` likewise change meaning per kind.
     */
    public final Object owner;
    public final boolean flag;
    public final Object value;
    public final Object extra;

    /**
     * Kind 1: `tab` goes into `value`, `content` into `owner` and `picUrl` into `extra`; `picUrl`
     * may be null, and `invoke` then omits `pic_url`.
     */
    public DownloadActionLambda(String tab, String content, String picUrl, boolean flag) {
        super(1);
        this.kind = 1;
        this.flag = flag;
        this.value = tab;
        this.owner = content;
        this.extra = picUrl;
    }

    /**
     * Kind 3: when invoked, the default branch refreshes the `TaskHolder` stored in `owner`.
     */
    public DownloadActionLambda(List visibleMethods, visitors.Visitor visitor, TaskHolder taskHolder,
                                boolean allowFakeInReflection) {
        super(1);
        this.kind = 3;
        this.owner = taskHolder;
        this.value = visibleMethods;
        this.extra = visitor;
        this.flag = allowFakeInReflection;
    }

    /**
     * Kind 0: `isRetry` is kept in `flag`; when it is true, `invoke` shows the dialog without
     * incrementing the model request count.
     */
    public DownloadActionLambda(ModelDownloadController controller, String contentToDownload,
                                boolean isRetry, ModelUpdateInfo updateInfo) {
        super(1);
        this.kind = 0;
        this.owner = controller;
        this.value = contentToDownload;
        this.flag = isRetry;
        this.extra = updateInfo;
    }

    /**
     * Kind 2: `flag` picks an unbound accessor (no receiver) over a bound one, and `value.get()`
     * supplies the bound receiver.
     */
    public DownloadActionLambda(CommonRecognizeModel model, boolean hasGetter, ValueSupplier getterSupplier,
                                ValueSupplier setterSupplier) {
        super(1);
        this.kind = 2;
        this.owner = model;
        this.flag = hasGetter;
        this.value = getterSupplier;
        this.extra = setterSupplier;
    }

    /**
     * Chooses static or instance handling first, then the accessor class by `flag` (unbound or
     * bound) and by `isInlineClass`. For example, a static field with `extra.get()` true, `flag`
     * true and a non-inline model gives `ModeFieldAccessor(field, 1)`.
     */
    public final caller.FieldAccessor createFieldAccessor(Field field) {
        caller.FieldAccessor accessor;
        Field field2 = field;
        Intrinsics.checkNotNullParameter(field2, "field");
        CommonRecognizeModel this$0 = (CommonRecognizeModel) this.owner;
        b7.F_2 propertyDescriptor = this$0.getDescriptorHolder().getDescriptor();
        Declaration containingDeclaration2 = ((e7.r_2) propertyDescriptor).h_5();
        Intrinsics.checkNotNullExpressionValue(containingDeclaration2, "containingDeclaration");
        // when set, the field is accessed like an instance field even if it is static
        boolean instanceAccess = false;
        // The instance-access override is only evaluated when `B7.e_2.l` holds for the containing
        // declaration. It is then true if the outer declaration fails both `n` checks (2 and 5),
        // or if the descriptor is an `M7.q_2` whose `z` passes `x7.j_2.d`.
        if (B7.e_2.l(containingDeclaration2)) {
            Declaration outerDeclaration = containingDeclaration2.getContainingDeclaration();
            instanceAccess = (!B7.e_2.n(outerDeclaration, 2) && !B7.e_2.n(outerDeclaration, 5))
                    || ((propertyDescriptor instanceof M7.q_2)
                    && x7.j_2.d(((M7.q_2) propertyDescriptor).z));
        }
        // Static fields use mode 1 or 2, depending on the result of `extra.get()`; every instance
        // path below uses mode 0 or an inline accessor.
        if (!instanceAccess && Modifier.isStatic(field2.getModifiers())) {
            if (((ValueSupplier) this.extra).get()) {
                if (this.flag) {
                    if (this$0.isInlineClass()) {
                        accessor = new caller.StaticFieldAccessor(field2, false);
                    } else {
                        accessor = new caller.ModeFieldAccessor(field2, 1);
                    }
                } else if (this$0.isInlineClass()) {
                    // The bound receiver is fetched from `value.get()` at the moment each accessor
                    // is built.
                    accessor = new caller.StaticBoundFieldAccessor(field2, ((ValueSupplier) this.value).get(), false);
                } else {
                    accessor = new caller.BoundFieldAccessor(field2, ((ValueSupplier) this.value).get(), 1);
                }
            } else if (this.flag) {
                accessor = new caller.ModeFieldAccessor(field2, 2);
            } else {
                accessor = new caller.BoundFieldAccessor(field2, ((ValueSupplier) this.value).get(), 2);
            }
        } else if (this.flag) {
            if (this$0.isInlineClass()) {
                accessor = new caller.InlineFieldAccessor(field2, AgentUtils.resolveOwner(this$0));
            } else {
                accessor = new caller.ModeFieldAccessor(field2, 0);
            }
        } else if (this$0.isInlineClass()) {
            accessor = new caller.InlineBoundFieldAccessor(field2, ((ValueSupplier) this.value).get(), AgentUtils.resolveOwner(this$0));
        } else {
            accessor = new caller.BoundFieldAccessor(field2, ((ValueSupplier) this.value).get(), 0);
        }
        return accessor;
    }

    /**
     * Copies the fields into locals and switches on `kind`. Kinds 0 and 1 return unit, kind 2
     * returns the accessor and any other kind returns null.
     */
    @Override
    public final Object invoke(Object obj) {
        D6.q_2 unit = D6.q_2.a;
        int i2 = this.kind;
        Object obj2 = this.extra;
        boolean z = this.flag;
        Object obj3 = this.value;
        Object obj4 = this.owner;
        switch (i2) {
            case 0:
                // The argument must be a non-null `A_2`, which hosts the dialog; any other type
                // fails the cast.
                A_2 it = (A_2) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                ModelDownloadController this$0 = (ModelDownloadController) obj4;
                String title = StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_setting_img_des, "getString(...)");
                String content = (String) obj3;
                Intrinsics.checkNotNullExpressionValue(content, "$contentId");
                // The confirm label depends on the controller's `isWifi`: the "continue" download
                // text when true, the plain download text otherwise.
                String confirmButtonText = this$0.isWifi
                        ? l1_2.l(R.string.cm_inscreen_description_download_continue, "getString(...)")
                        : l1_2.l(R.string.cm_inscreen_description_download, "getString(...)");
                String cancelButtonText = l1_2.l(R.string.cm_cancel, "getString(...)");
                ModelUpdateInfo updateInfo = (ModelUpdateInfo) obj2;
                (this$0.retryDialog = DialogFactory.createTextDialog(it, title, content, confirmButtonText, cancelButtonText, new UpdateConfirmClickListener(this$0, updateInfo, 0), new DownloadDialogClickListener(this$0, 4), null, false, false))
                        .setOnKeyListener(new BackKeyDismissListener(7));
                // Retries skip the increment, so one update is counted only once across repeated
                // prompts.
                if (!z) {
                    ModelDownloadController.incrementModelRequestTimes(this$0, updateInfo);
                }
                // Re-reads `retryDialog` and shows it only if it is non-null.
                Dialog dialog2 = this$0.retryDialog;
                if (dialog2 != null) {
                    dialog2.show();
                }
                boolean downloading = ModelDownloadManager.isDownloading;
                // Reports `true` to `ModelDownloadManager` once the dialog has been shown.
                ModelDownloadManager.notifyDownloadResult(true);
                Dialog dialog3 = this$0.retryDialog;
                // `dialogShower` receives the field's current value, which can be null.
                this$0.dialogShower.onShow(dialog3);
                Dialog dialog4 = this$0.retryDialog;
                if (dialog4 != null) {
                    if (dialog4 instanceof VDialog) {
                        DialogController dialogController = ((VDialog) dialog4).viewHolder;
                        VButton positiveButton = dialogController.positiveButton;
                        VButton negativeButton = dialogController.negativeButton;
                    } else if (dialog4 instanceof AlertDialog) {
                        AlertDialog alertDialog = (AlertDialog) dialog4;
                        // -1 and -2 are `DialogInterface.BUTTON_POSITIVE` and `BUTTON_NEGATIVE`.
                        alertDialog.getButton(-1);
                        alertDialog.getButton(-2);
                    }
                }
                return unit;
            case 1:
                // Kind 1: `flag` maps to "success" or "fail", and `ident_mode` comes from
                // `IdGenerator.subMode`. For example, `flag` true with a null `picUrl` writes four
                // params: tab, ident_mode, ident_result="success" and ident_content.
                ParamHolder submit = (StatsRecord) obj;
                Intrinsics.checkNotNullParameter(submit, "$this$submit");
                String result = (z) ? "success" : "fail";

                submit.putParam("tab", (String) obj3);
                String paramValue = (String) obj4;
                submit.putParam("ident_mode", IdGenerator.subMode);
                submit.putParam("ident_result", result);
                submit.putParam("ident_content", paramValue);
                String picUrl = (String) obj2;
                if (picUrl != null) {
                    submit.putParam("pic_url", picUrl);
                }
                return unit;
            case 2:
                return createFieldAccessor((Field) obj);
            // Any kind other than 0–2 lands here and needs a non-null `Refiner` argument, which is
            // only checked and not otherwise used.
            default:
                Intrinsics.checkNotNullParameter((refine.Refiner) obj, "refiner");
                ((TaskHolder) obj4).refresh();
                return null;
        }
    }
}
