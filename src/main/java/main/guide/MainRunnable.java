/*
 * Runs one of two actions on MainActivity, chosen by mode. Mode 0 gives tabsLayout and vTabLayout
 * a transparent background, and every other mode calls hideSubModelViews.
 */
package main.guide;

import core.CommonAppCompanion;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.main.MainActivity;
import com.vivo.visionaid.main.R;

import app.ui.AppContext;
import kotlin.jvm.internal.Intrinsics;

/**
 * MainActivity 上按 mode 区分执行的延迟操作。
 */
public final class MainRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public MainRunnable(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        int currentMode = this.mode;
        MainActivity mainActivity = this.activity;
        switch (currentMode) {
            // Mode 0 reads the view fields at run time, so the layouts assigned when it runs are
            // the ones changed.
            case 0: {
                int defaultCode = MainActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Stops once the activity is finishing or destroyed, leaving both layouts
                // untouched.
                if (mainActivity.isFinishing() || mainActivity.isDestroyed()) {
                    return;
                }
                // Each layout is updated on its own, so a null tabsLayout still lets vTabLayout
                // change.
                View view = mainActivity.tabsLayout;
                if (view != null) {
                    int colorRes = R.color.transparent;
                    CommonAppCompanion companion = CommonApplication.Companion;
                    // The drawable comes from the Application's resources with a null theme, not
                    // from the activity. checkNotNullExpressionValue throws if getDrawable returns
                    // null.
                    Drawable drawable = AppContext.getApplication().getResources().getDrawable(colorRes, null);
                    Intrinsics.checkNotNullExpressionValue(drawable, "getDrawable(...)");
                    view.setBackground(drawable);
                }
                View view2 = mainActivity.vTabLayout;
                if (view2 != null) {
                    int colorRes = R.color.transparent;
                    CommonAppCompanion companion2 = CommonApplication.Companion;
                    Drawable drawable2 = AppContext.getApplication().getResources().getDrawable(colorRes, null);
                    Intrinsics.checkNotNullExpressionValue(drawable2, "getDrawable(...)");
                    view2.setBackground(drawable2);
                    return;
                }
                return;
            }
            // Modes 1, 2 and any other value run the same call; only mode 0 differs.
            case 1: {
                int defaultCode = MainActivity.DEFAULT_CODE;
                // hideSubModelViews runs without the finishing or destroyed check that mode 0
                // applies.
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.hideSubModelViews();
                return;
            }
            case 2: {
                int defaultCode = MainActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.hideSubModelViews();
                return;
            }
            default: {
                int defaultCode = MainActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.hideSubModelViews();
                return;
            }
        }
    }
}
