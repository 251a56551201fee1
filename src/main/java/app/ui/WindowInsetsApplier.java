package app.ui;

import J.A0_2;
import J.z_2;

import app.util.WindowInsetsUtils;

import android.app.Activity;
import android.view.View;

// activity 用于取 rootWindowInsets，reserveStatusBar 决定是否给状态栏留出顶部内边距
public final class WindowInsetsApplier implements z_2 {
    public final Activity activity;
    public final boolean reserveStatusBar;
    public final BaseActivity fragment;

    public WindowInsetsApplier(boolean reserveStatusBar, Activity activity, BaseActivity fragment) {
        this.reserveStatusBar = reserveStatusBar;
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Left and right padding come from the compat insets, while top padding is used only when
     * reserveStatusBar is set and bottom padding is always 0.
     */
    @Override
    public final A0_2 h(View v, A0_2 insetsCompat) {
        Activity activity = this.activity;
        d2.c_2.k(activity, "$activity");
        BaseActivity fragment = this.fragment;
        d2.c_2.k(fragment, "this$0");
        d2.c_2.k(v, "v");
        C.c_2 insets = insetsCompat.a.f(15);
        d2.c_2.j(insets, "getInsets(...)");
        int top = 0;
        if (reserveStatusBar) {
            // The top inset is read from the decor view's root insets rather than from the insets
            // passed to this listener.
            top = WindowInsetsUtils.getStatusBarInsets(activity.getWindow().getDecorView().getRootWindowInsets()).top;
        }
        v.setPadding(insets.a, top, insets.c, 0);
        fragment.setContentViewBackgroundColor(v);
        // Returns A0_2.b instead of the incoming insets.
        return A0_2.b;
    }
}
