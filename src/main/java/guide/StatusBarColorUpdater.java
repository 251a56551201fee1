/*
 * A one-argument Kotlin function object. Each call sets the activity's content view's bottom
 * padding to the given height and keeps the other three paddings as they were.
 */
package guide;

import android.app.Activity;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Given the navigation bar's height, keeps the privacy guide's content clear of it. mode tells
 * a folded screen (0) from an unfolded one (1).
 */
public final class StatusBarColorUpdater implements Function1<Integer, Unit> {
    public final Activity activity;
    public final int mode;

    public StatusBarColorUpdater(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public Unit invoke(Integer navigationBarHeight) {
        View content = activity.findViewById(android.R.id.content);
        // Nothing is padded when the content view is not found, and the call still returns Unit.
        if (content != null) {
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), navigationBarHeight);
        }
        return Unit.INSTANCE;
    }
}
