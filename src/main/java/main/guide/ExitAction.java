package main.guide;

import android.app.Activity;

import app.ui.ActivityTracker;
import kotlin.jvm.internal.Lambda;

import com.vivo.evmevik.findgoods.popuplist.ui.PopupFragmentActivity;

import kotlin.jvm.functions.Function0;

import app.lazy.Unit;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finishes every tracked find-goods popup screen (PopupFragmentActivity, the one activity the
 * minified build marked as finishable this way).
 */
public final class ExitAction extends Lambda implements Function0 {
    public static final ExitAction INSTANCE = new ExitAction(0);

    @Override // function.Function0
    public final Object invoke() {
        // CopyOnWriteArrayList iterates over a snapshot, so activities leaving the list while
        // finishing do not disturb the loop.
        for (Activity activity : (CopyOnWriteArrayList<Activity>) ActivityTracker.activities) {
            if (activity instanceof PopupFragmentActivity) {
                activity.finish();
            }
        }
        return Unit.INSTANCE;
    }

    public ExitAction(int i) {
        super(i);
    }
}
