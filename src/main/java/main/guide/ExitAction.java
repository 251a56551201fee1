package main.guide;

import android.app.Activity;

import app.ui.ActivityTracker;
import app.ui.FinishableActivity;
import kotlin.jvm.internal.Lambda;

import com.vivo.evmevik.findgoods.popuplist.ui.PopupFragmentActivity;

import kotlin.jvm.functions.Function0;

import app.lazy.Unit;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finishes every tracked activity marked FinishableActivity. The cast means any FinishableActivity
 * that is not a PopupFragmentActivity throws ClassCastException.
 */
public final class ExitAction extends Lambda implements Function0 {
    public static final ExitAction INSTANCE = new ExitAction(0);

    @Override // function.Function0
    public final Object invoke() {
        // CopyOnWriteArrayList iterates over a snapshot, so activities leaving the list while
        // finishing do not disturb the loop.
        for (Activity activity : (CopyOnWriteArrayList<Activity>) ActivityTracker.activities) {
            if (activity instanceof FinishableActivity) {
                ((PopupFragmentActivity) (FinishableActivity) activity).finish();
            }
        }
        return Unit.INSTANCE;
    }

    public ExitAction(int i) {
        super(i);
    }
}
