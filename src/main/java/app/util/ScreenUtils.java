/*
 * Supplies screen and system-bar measurements, read through the application held by
 * AppContextHolder. initScreenMetrics fills static size caches under lock, and every cached pair
 * keeps the shorter side as width. The width and height getters fill the cache lazily. On foldable
 * products, they choose between the secondary and aux pairs by the current result of
 * isFoldedState. Bar heights come from platform dimens and system settings, and a shown taskbar's
 * own height takes precedence for the navigation bar.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.FtFeature;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import androidx.appcompat.widget.l1_2;

import app.compat.StringLogHelper;
import app.base.AppContextHolder;

import com.vivo.evmevik.common.theme.OSUtils;

import strings.StringUtils;

import java.lang.reflect.Field;

/**
 * 屏幕工具类
 */
public abstract class ScreenUtils {

    private static final String TAG = "ScreenUtils";

    /** Status bar height last read by SystemBarSpace, kept for when the lookup fails. */
    public static int statusBarHeight;

    // 屏幕尺寸缓存
    public static int screenWidth = 0;
    /**
     * Portrait-normalized size of the default display; zero means not yet measured and makes the
     * getters call initScreenMetrics.
     */
    public static int screenHeight = 0;
    public static int cachedStatusBarHeight = 0;
    /**
     * Filled only by getNavBarHeightWithTaskBar and only with a positive value, so a zero result
     * is looked up again on every call.
     */
    public static int cachedNavBarHeight = 0;

    // 折叠屏副屏尺寸
    public static int secondaryWidth = 0;
    public static int secondaryHeight = 0;
    /**
     * On foldables initScreenMetrics fills this pair from displays[0] when unfolded and from
     * displays[1] when folded.
     */
    public static int auxWidth = 0;
    public static int auxHeight = 0;

    static {
        // Runs once at class load and only logs feature support; nothing is stored.
        if (OSUtils.isVivo()) {
            l1_2.x("initCurvedScreen: FEATURE_CURVED_SCREEN_MASK is ",
                    FtFeature.isFeatureSupport(FtFeature.FEATURE_CURVED_SCREEN_MASK), TAG);
        }
        if (OSUtils.isVivo()) {
            l1_2.x("initCurvedScreen: FEATURE_NON_PURE_SCREEN_MASK is ",
                    FtFeature.isFeatureSupport(FtFeature.FEATURE_EAR_PHONE_MASK), TAG);
        }
    }

    /**
     * Serializes initScreenMetrics; the getters read the cached fields without taking it.
     */
    public static final Object lock = new Object();

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        // Not cached: the platform dimen is resolved on each call, and 0 is returned when the
        // resource id is not found.
        int height = 0;
        Resources resources = AppContextHolder.getApplication().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * True only when the setting is exactly 1; a missing setting is logged and treated as not
     * shown.
     */
    public static boolean isTaskBarShown() {
        boolean result = false;
        try {
            ContentResolver contentResolver = AppContextHolder.getApplication().getContentResolver();
            int isTaskBarShown = Settings.System.getInt(contentResolver, "pref_task_bar_show_for_others");
            VisionLog.info(TAG, "getLauncherTaskBarShow = "+ isTaskBarShown);
            if (isTaskBarShown == 1) {
                result = true;
            }
        } catch (Settings.SettingNotFoundException e) {
            VisionLog.error(TAG, "getLauncherTaskBarShow SettingNotFoundException = "+ e);
            result = false;
        }

        return result;
    }

    /**
     * 获取导航栏/任务栏高度（带缓存）
     */
    /** The application's current configuration is landscape. */
    public static boolean isLandscape() {
        return AppContextHolder.getApplication().getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getNavigationBarHeight() {
        return getNavBarHeightWithTaskBar();
    }

    /**
     * A shown taskbar wins only when its height setting is positive; that height is returned
     * without caching. Otherwise the cached navigation-bar height is used or looked up once. On a
     * device with a permanent menu key the cache stays 0, and the lookup repeats each call. Errors
     * are logged and the cached value, possibly 0, is returned.
     */
    public static int getNavBarHeightWithTaskBar() {
        if (isTaskBarShown()) {
            int launcherTaskbarHeight = 0;
            try {
                launcherTaskbarHeight = Settings.System.getInt(AppContextHolder.getApplication().getContentResolver(),
                    "pref_task_bar_height");
            } catch (Exception e) {
                StringLogHelper.logExceptionMessage("getLauncherTaskbarHeight  Exception= ", e, TAG);
            }
            if (launcherTaskbarHeight > 0) {
                return launcherTaskbarHeight;
            }
        }
        if (cachedNavBarHeight > 0) {
            return cachedNavBarHeight;
        }
        try {
            boolean hasPermanentMenuKey = ViewConfiguration.get(AppContextHolder.getApplication()).hasPermanentMenuKey();
            if (!hasPermanentMenuKey) {
                Resources resources = AppContextHolder.getApplication().getResources();

                int resId = com.torviria.core.utils.MiscUtils.getSystemDimenId("navigation_bar_height");
                cachedNavBarHeight = resources.getDimensionPixelSize(resId);
            }
        } catch (Exception e) {
            VisionLog.errorWithThrowable(TAG, "getNavBarHeightWithTaskBar error", e);
        }
        return cachedNavBarHeight;
    }

    /**
     * 获取屏幕高度（像素）
     */
    public static int getScreenHeight() {
        // The very first call returns screenHeight even on a foldable, because the else-if is
        // skipped after initialization.
        if (screenHeight == 0) {
            initScreenMetrics();
        } else if (UiUtils.isFoldableProduct()) {
            // At init time, displays[0] went to the secondary pair when folded and to the aux pair
            // when unfolded, so each branch reads the pair filled from displays[0] for that state.
            // A zero in the chosen pair triggers re-measuring.
            if (isFoldedState()) {
                if (secondaryHeight == 0) {
                    initScreenMetrics();
                }
                return secondaryHeight;
            }
            if (auxHeight == 0) {
                initScreenMetrics();
            }
            return auxHeight;
        }
        return screenHeight;
    }

    /**
     * 获取归一化屏幕高度
     */
    public static float getNormalizedScreenHeight() {
        int screenHeight = getScreenHeight();
        // Converts pixels to dp, rounded half up, and divides by 800. Example: 2340 px at density
        // 2.75 gives 850.9 + 0.5, truncated to 851 dp, then 851 / 800 = 1.06375.
        int dpHeight = (int) (screenHeight / StringUtils.getDisplayMetrics(AppContextHolder.getApplication()).density + 0.5f);

        float normalizedScreenHeight = dpHeight / 800f;
        return normalizedScreenHeight;
    }

    /**
     * 获取屏幕宽度（像素）
     */
    public static int getScreenWidth() {
        if (screenWidth == 0) {
            initScreenMetrics();
        } else if (UiUtils.isFoldableProduct()) {
            // Same selection as getScreenHeight: the pair filled from displays[0] for the current
            // fold state; the first call returns screenWidth instead.
            if (isFoldedState()) {
                if (secondaryWidth == 0) {
                    initScreenMetrics();
                }
                return secondaryWidth;
            }
            if (auxWidth == 0) {
                initScreenMetrics();
            }
            return auxWidth;
        }
        return screenWidth;
    }

    /**
     * 初始化屏幕尺寸
     */
    public static void refresh() {
        initScreenMetrics();
    }

    public static void initScreenMetrics() {
        synchronized (lock) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) AppContextHolder.getApplication().getSystemService(Context.WINDOW_SERVICE);
            // Real metrics include system-bar areas. The swap below turns, for example, 2400x1080
            // into width 1080, height 2400, so the value does not depend on rotation.
            wm.getDefaultDisplay().getRealMetrics(metrics);

            int width = metrics.widthPixels;
            int height = metrics.heightPixels;

            if (width > height) {
                int temp = width;
                width = height;
                height = temp;
            }

            DisplayMetrics secondaryMetrics = new DisplayMetrics();
            DisplayManager displayManager = (DisplayManager) AppContextHolder.getApplication().getSystemService(Context.DISPLAY_SERVICE);
            // Display id 4096 seeds the secondary pair when present; on foldables with more than
            // one display, the block below overwrites it.
            Display secondaryDisplay = displayManager.getDisplay(4096);
            if (secondaryDisplay != null) {
                secondaryDisplay.getRealMetrics(secondaryMetrics);
                secondaryWidth = secondaryMetrics.widthPixels;
                secondaryHeight = secondaryMetrics.heightPixels;

                if (secondaryWidth > secondaryHeight) {
                    int temp = secondaryWidth;
                    secondaryWidth = secondaryHeight;
                    secondaryHeight = temp;
                }
            }
            if (UiUtils.isFoldableProduct()) {
                boolean isFolderState = isFoldedState();
                int aux = isFolderState ? 1 : 0;
                // aux and secondary always take opposite indexes, 1 and 0 when folded, 0 and 1
                // when unfolded.
                int secondary = isFolderState ? 0 : 1;

                Display[] displays;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On API 33 and later this category also lists disabled displays, so an
                    // inactive panel still appears and the two-display check can pass.
                    displays = displayManager.getDisplays("android.hardware.display.category.ALL_INCLUDING_DISABLED");
                } else {
                    displays = displayManager.getDisplays();
                }
                if (displays != null && displays.length > 1) {
                    DisplayMetrics auxMetrics = new DisplayMetrics();
                    displays[aux].getRealMetrics(auxMetrics);
                    auxWidth = auxMetrics.widthPixels;
                    auxHeight = auxMetrics.heightPixels;

                    if (auxWidth > auxHeight) {
                        int temp = auxWidth;
                        auxWidth = auxHeight;
                        auxHeight = temp;
                    }
                    DisplayMetrics mainMetrics = new DisplayMetrics();
                    displays[secondary].getRealMetrics(mainMetrics);
                    secondaryWidth = mainMetrics.widthPixels;
                    secondaryHeight = mainMetrics.heightPixels;

                    if (secondaryWidth > secondaryHeight) {
                        int temp = secondaryWidth;
                        secondaryWidth = secondaryHeight;
                        secondaryHeight = temp;
                    }

                } else {
                    VisionLog.error(TAG, "params error!");
                }
            }
            // Written last, after the fold-specific pairs, inside the lock.
            screenWidth = width;
            screenHeight = height;
        }
    }

    public static boolean isFoldedState() {
        try {
            DisplayManager displayManager = (DisplayManager) AppContextHolder.getApplication().getSystemService(Context.DISPLAY_SERVICE);
            // Only when display 4096 is absent on a foldable is the fold state actually inspected.
            // In that case, reflection reads the hidden DisplayInfo.uniqueId of display 0, and the
            // state counts as folded when that id differs from local:secondary. Every other path,
            // including any reflection failure, reports not folded.
            Display display = displayManager.getDisplay(4096);
            if (display == null && UiUtils.isFoldableProduct()) {
                Display mainDisplay = displayManager.getDisplay(0);
                Field mDisplayInfoField = Display.class.getDeclaredField("mDisplayInfo");
                mDisplayInfoField.setAccessible(true);
                Object displayInfoObj = mDisplayInfoField.get(mainDisplay);
                Field uniqueIdField = Class.forName("android.view.DisplayInfo").getDeclaredField("uniqueId");
                uniqueIdField.setAccessible(true);
                String uniqueId = (String) uniqueIdField.get(displayInfoObj);
                String SECONDARY_PANEL_UNIQUE_ID = "local:secondary";
                return !SECONDARY_PANEL_UNIQUE_ID.equals(uniqueId);
            }
        } catch (Exception e) {
            StringLogHelper.logException(e, new StringBuilder("[isFolderState] Exception:"), TAG);
        }
        return false;
    }

    /**
     * 检查是否支持虚拟按键
     */
    public static boolean isSupportVirtualKey(Context context) {
        // A null context or a non-matching OSUtils vendor check returns false before any lookup.
        if (context == null) {
            return false;
        }
        if (!OSUtils.isVivo()) {
            return false;
        }
        boolean isSupportNavigationBar = false;
        try {
            Class<?> clazz = Class.forName("android.util.FtFeature");
            Field field = clazz.getDeclaredField("FEATURE_VIRTUAL_KEY_MASK");
            // The field is static, so the object passed to getInt is ignored. If the reflection
            // fails, support stays false.
            isSupportNavigationBar = android.util.FtFeature.isFeatureSupport(field.getInt(field));
            VisionLog.debug(TAG, "[isSupportVirtualKey] isSupportNavigationBar = " + isSupportNavigationBar);
        } catch (Exception e) {
            VisionLog.debug(TAG, "[initNavigationBar] e = " + e.toString());
        }
        int gestureStyle = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0);
        // True only when the feature is supported and navigation_gesture_on is 0, its default when
        // unset.
        isSupportNavigationBar = (gestureStyle == 0) && isSupportNavigationBar;
        return isSupportNavigationBar;
    }

    /**
     * 检查是否有导航栏
     */
    public static boolean hasNavigationBar(Context context) {
        if (context == null) {
            return false;
        }
        // A shown taskbar counts as a navigation bar even when the vendor check fails. Otherwise
        // the result follows the same feature-and-gesture rule as isSupportVirtualKey.
        boolean isTaskBarOpen = ScreenUtils.isTaskBarShown();
        if (isTaskBarOpen) {
            return true;
        }
        if (!OSUtils.isVivo()) {
            return false;
        }
        boolean isSupportNavigationBar = false;
        try {
            Class<?> clazz = Class.forName("android.util.FtFeature");
            Field field = clazz.getDeclaredField("FEATURE_VIRTUAL_KEY_MASK");

            isSupportNavigationBar = android.util.FtFeature.isFeatureSupport(field.getInt(field));
            VisionLog.debug(TAG, "[isSupportVirtualKey] isSupportNavigationBar = " + isSupportNavigationBar);
        } catch (Exception e) {
            VisionLog.debug(TAG, "[initNavigationBar] e = " + e.toString());
        }
        int gestureStyle = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0);
        isSupportNavigationBar = (gestureStyle == 0) && isSupportNavigationBar;
        return isSupportNavigationBar;

    }
}
