/*
 * Carries up to three objects and a kind number as a Kotlin no-argument function. Invoking it runs
 * the side effect that kind selects and returns Unit. Kind 0 launches a permission request, but
 * only while the activity is alive. Kind 1 reports a bitmap trace with a flag and a text taken
 * from a Pair. Every other kind reports a trace with text from an ActionHolder and the flag false.
 * The casts in runAction rely on the constructor having received objects of the types that the
 * kind expects.
 */
package permission;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.activity.result.ActivityResultLauncher;

import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import java.util.Collection;
import java.util.List;

import runtime.ActionHolder;
import kotlin.jvm.internal.Lambda;

import app.processor.CommonProcessor;

/**
 * One Function0 whose fields mean different things for each kind. Kinds 0 to 2 run side effects
 * and return Unit (the three-argument form is kind 2). The minified build had also merged
 * kotlin-reflect's constant and list loaders into it (kinds 3 and up); those are the library's own.
 */
public final class DeferredAction extends Lambda implements Function0 {
    /**
     * Selects the branch in runAction. The three-argument constructor passes 2, which falls into
     * the default branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public DeferredAction(Object first, Object second, Object third) {
        this(first, second, third, 2);
    }

    public DeferredAction(Object first, Object second, Object third, int kind) {
        // The arity 0 matches Function0.
        super(0);
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final void runAction() {
        switch (this.kind) {
            case 0: {
                Activity activity = (Activity) this.first;
                // On a finishing or destroyed activity, nothing is launched and only a debug line
                // is logged.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ActivityResultLauncher launcher = (ActivityResultLauncher) this.second;
                    if (launcher != null) {
                        // third holds the permission names, converted into the String[] the
                        // launcher takes. A null launcher makes this step a no-op.
                        launcher.launch(((Collection) (List) this.third).toArray(new String[0]));
                    }
                } else {
                    VisionLog.debug("PermissionChecker",
                            "requestPermission: activity is not alive, show permission dialog fail.");
                }
                return;
            }
            case 1: {
                CommonProcessor processor = (CommonProcessor) this.first;
                Pair pair = (Pair) this.second;
                // Unboxing: a null first element in the pair throws NullPointerException here.
                boolean flag = (Boolean) pair.getFirst();
                String text = (String) pair.getSecond();
                processor.reportTrace((Bitmap) this.third, text, flag);
                return;
            }
            default: {
                CommonProcessor processor = (CommonProcessor) this.first;
                // The text comes from the holder's value field and must be a String, or the cast
                // fails.
                String text = (String) ((ActionHolder) this.second).value;
                processor.reportTrace((Bitmap) this.third, text, false);
                return;
            }
        }
    }

    @Override // function.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // Every kind takes the same path: run the action, then return Unit.
        switch (this.kind) {
            case 0:
                runAction();
                return unit;
            case 1:
                runAction();
                return unit;
            case 2:
                runAction();
                return unit;
            default:
                runAction();
                return unit;
        }
    }
}
