/*
 * Dismiss listener with three behaviours chosen by action, with extra and holder cast to a
 * different type in each branch. Action 0 reports a CustomDialogBuilder's clicked and checked
 * flags to a CheckCallback. Action 1 forwards to a wrapped listener and then resets the builder's
 * clicked flag. Any other value finishes a MainActivity unless a BooleanRef is true.
 */
package app.dialog;

import android.content.DialogInterface;

import com.vivo.evmevik.main.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class OnDismissDispatcher implements DialogInterface.OnDismissListener {
    public final Object extra;
    public final int action;
    public final Object holder;

    public OnDismissDispatcher(final Object extra, final int action, final Object holder) {
        this.action = action;
        this.extra = extra;
        this.holder = holder;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        switch (action) {
        case 0:
            final CheckCallback callback = (CheckCallback) extra;
            final CustomDialogBuilder cBuilder = (CustomDialogBuilder) holder;
            // The builder must be non-null even when the callback is null, and the callback
            // receives both flags as they are at dismiss time.
            Intrinsics.checkNotNullParameter(cBuilder, "this$0");
            if (callback != null) {
                callback.onChecked(cBuilder.clicked, cBuilder.checked);
            }
            break;
        case 1:
            final DialogInterface.OnDismissListener listener = //
            (DialogInterface.OnDismissListener) extra;
            final CustomDialogBuilder builder = (CustomDialogBuilder) holder;
            Intrinsics.checkNotNullParameter(builder, "this$0");
            if (listener != null) {
                listener.onDismiss(dialogInterface);
            }
            // Reset after the wrapped listener runs, so that listener still sees the value from
            // the closing dialog, and later reads start from false.
            builder.clicked = false;
            break;
        default:
            final kotlin.jvm.internal.Ref.BooleanRef positive = (kotlin.jvm.internal.Ref.BooleanRef) extra;
            final MainActivity activity = (MainActivity) holder;
            final int DEFAULT_CODE = MainActivity.DEFAULT_CODE;
            Intrinsics.checkNotNullParameter(positive, "$isPositive");
            Intrinsics.checkNotNullParameter(activity, "this$0");
            // Example: if DialogButtonListener action 1 set this same flag to true, the activity
            // stays open. Otherwise dismissing the dialog finishes the activity.
            if (!positive.element) {
                activity.finish();
            }
            break;
        }
    }
}
