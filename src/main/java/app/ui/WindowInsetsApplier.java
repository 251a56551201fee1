/*
 * Listener that pads a view for the system insets, optionally reserving the status bar at the top,
 * then asks the activity to color that view's background and consumes the insets.
 */
package app.ui;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.internal.Intrinsics;

import app.util.WindowInsetsUtils;

import android.app.Activity;
import android.view.View;

// activity 用于取 rootWindowInsets，reserveStatusBar 决定是否给状态栏留出顶部内边距
public final class WindowInsetsApplier implements OnApplyWindowInsetsListener {
    public final Activity activity;
    public final boolean reserveStatusBar;
    public final BaseActivity fragment;

    public WindowInsetsApplier(boolean reserveStatusBar, Activity activity, BaseActivity fragment) {
        this.reserveStatusBar = reserveStatusBar;
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insetsCompat) {
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "$activity");
        BaseActivity fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(v, "v");
        // Left and right padding come from this combined insets mask; the bottom is always 0 and
        // the top depends on reserveStatusBar.
        Insets insets = insetsCompat.getInsets(15);
        Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
        int top = 0;
        if (reserveStatusBar) {
            // The top inset is taken from the activity decor view's root insets rather than from
            // the insets passed in.
            top = WindowInsetsUtils.getStatusBarInsets(activity.getWindow().getDecorView().getRootWindowInsets()).top;
        }
        v.setPadding(insets.left, top, insets.right, 0);
        fragment.setContentViewBackgroundColor(v);
        // Returning CONSUMED stops these insets from being dispatched further to child views.
        return WindowInsetsCompat.CONSUMED;
    }
}
