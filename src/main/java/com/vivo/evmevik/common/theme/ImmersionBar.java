/*
 * Keeps one mutable bar setup per activity and tag in a static map, so repeated with() calls
 * configure the same object. Setters only record values; init() writes both bar colours, the
 * optional full-screen layout, dark or light icons for each bar, and the title view's one-time
 * padding. destroy() with the same tag drops the entry, which otherwise keeps holding the
 * activity.
 */
package com.vivo.evmevik.common.theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Immersive system bars for one activity: colours of the status and navigation bars, dark or light
 * icons (automatic from the bar colour, or by night mode), and a title view pushed below the
 * status bar. with() gives the activity's bar under a tag, init() applies it, destroy() drops it.
 */
public final class ImmersionBar {

    /**
     * Read and written only inside the synchronized static methods, so one class lock guards it.
     */
    private static final Map<String, ImmersionBar> BARS = new HashMap<>();

    private final Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private int navigationBarColor = Color.BLACK;
    private boolean navigationBarDarkIcon;
    private boolean navigationBarDarkIconSet;
    private boolean autoDarkMode;
    private boolean fitsLayoutOverlap = true;
    private View titleBar;
    /**
     * Set once init() has padded titleBar, so a second init() does not add the status bar height
     * again.
     */
    private boolean titleBarFitted;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return with(activity, "");
    }

    public static synchronized ImmersionBar with(Activity activity, String tag) {
        // Two live instances of one activity class differ in identity hash, so each gets its own
        // bar; the tag lets one activity keep several setups.
        String key = activity.getClass().getName() + System.identityHashCode(activity) + tag;
        ImmersionBar bar = BARS.get(key);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            BARS.put(key, bar);
        }
        return bar;
    }

    public static synchronized void destroy(Activity activity, String tag) {
        BARS.remove(activity.getClass().getName() + System.identityHashCode(activity) + tag);
    }

    public ImmersionBar transparentBar() {
        statusBarColor = Color.TRANSPARENT;
        navigationBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        return statusBarColorInt(ContextCompat.getColor(activity, colorRes));
    }

    public ImmersionBar statusBarColorInt(int color) {
        statusBarColor = color;
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        navigationBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar navigationBarDarkIcon(boolean dark) {
        navigationBarDarkIcon = dark;
        navigationBarDarkIconSet = true;
        return this;
    }

    public ImmersionBar autoDarkModeEnable(boolean enable) {
        autoDarkMode = enable;
        return this;
    }

    /** When enabled, the content is laid out below the status bar instead of under it. */
    public ImmersionBar fitsLayoutOverlapEnable(boolean enable) {
        fitsLayoutOverlap = enable;
        return this;
    }

    /** The view gets the status bar's height as extra top padding. */
    public ImmersionBar titleBar(View view, boolean statusBarColorTransform) {
        // The fitted flag survives only when the same view is passed again, so a new view gets
        // padded on the next init() and the old one is not padded twice.
        titleBarFitted = titleBarFitted && view == titleBar;
        titleBar = view;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        // Bar colours take effect only with the system-bar-backgrounds flag set and the
        // translucent flags cleared.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (!fitsLayoutOverlap) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        boolean night = (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        // Without autoDarkMode the light-status-bar bit is cleared, so the icons stay light. With
        // it, a transparent bar gets dark icons outside night mode, and a coloured one follows its
        // luma: white has 1.0, so dark icons; black has 0, so light ones.
        boolean darkStatusIcon = autoDarkMode && (statusBarColor == Color.TRANSPARENT ? !night : isLight(statusBarColor));
        flags = darkStatusIcon ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        // An explicit navigationBarDarkIcon choice wins even when autoDarkMode is off; otherwise
        // the status bar rule is applied to the navigation colour.
        boolean darkNavIcon = navigationBarDarkIconSet ? navigationBarDarkIcon
                : autoDarkMode && (navigationBarColor == Color.TRANSPARENT ? !night : isLight(navigationBarColor));
        flags = darkNavIcon ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        decor.setSystemUiVisibility(flags);
        if (titleBar != null && !titleBarFitted) {
            int statusBarHeight = getStatusBarHeight(activity);
            ViewGroup.LayoutParams params = titleBar.getLayoutParams();
            // Only a fixed height grows, since MATCH_PARENT and WRAP_CONTENT are negative.
            // Example: a 56 px bar under a 24 px status bar becomes 80 px, with 24 px more top
            // padding.
            if (params != null && params.height > 0) {
                params.height += statusBarHeight;
                titleBar.setLayoutParams(params);
            }
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
            titleBarFitted = true;
        }
    }

    private static boolean isLight(int color) {
        // Alpha is ignored; pure red gives 0.299 and counts as dark, while pure green gives 0.587
        // and counts as light.
        double luma = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luma > 0.5;
    }

    public static int getStatusBarHeight(Context context) {
        return dimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimension(context, "navigation_bar_height");
    }

    private static int dimension(Context context, String name) {
        Resources resources = context.getResources();
        // A name the platform lacks yields id 0, and the height is then 0 instead of an exception.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
