/*
 * Builds an InsetsConfig describing the current window: its display, rotation, an orientation
 * class, window size, a window-status bit value and a device-type bit value. calculateByContext
 * unwraps ContextWrapper chains to find an Activity and hands it to calculateByActivity; otherwise
 * it fills a basic config itself, while calculateByContextWindow serves contexts tied to a
 * display. Window status comes from comparing the app window size with the real display size as
 * percentages, plus reflective freeform checks on Configuration and the Window. Reflected Field
 * and Method handles are cached in static fields shared by the three calculate methods, and the
 * device type string is resolved once and cached the same way.
 */
package app.charrange;

import app.evmevik.InsetsConfig;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;

import descriptors.MemberDescriptor;
import descriptors.Visibility;
import descriptors.VisibilityConstants;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;

import skill.client.ReflectionUtils;

import model.ScaleMode;
import model.SizeClass;
import model.VisibilityLevel;

import vivo.util.VLog;

/**
 * Abstract only because of the two member hooks below; every helper and calculate method is static
 * and needs no instance.
 */
public abstract class DarkModeHelper {
    private static final String TAG = "ResponsiveCalculate";

    /**
     * Handle to Configuration's windowConfiguration field, looked up on first use by whichever
     * calculate method runs first and reused by all of them afterwards.
     */
    public static Field windowConfigField;
    /**
     * Found on the runtime class of the windowConfiguration object the first time
     * calculateByActivity runs on API 35 or above, then reused.
     */
    public static Method windowingModeMethod;
    /**
     * Cached getBounds handle, resolved only for apps whose targetSdkVersion is below 35.
     */
    public static Method boundsMethod;
    /**
     * Cached getRotation handle used only by calculateByContextWindow.
     */
    public static Method rotationMethod;
    public static Boolean cachedFlag;
    public static Field cachedField;

    /**
     * Returns false for a null context. Masking uiMode keeps only the night bits, so uiMode 0x21
     * (normal type plus night yes) becomes 0x20, which equals UI_MODE_NIGHT_YES and gives true.
     */
    public static boolean isNightMode(Context context) {
        if (context == null) {
            return false;
        } else {
            return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        }
    }

    /**
     * Rotations 0 and 180 give ORIENTATION_PORTRAIT (1) and every other value gives
     * ORIENTATION_LANDSCAPE (2). calculateByContextWindow tests the result against 1.
     */
    public static int getOrientationFromRotation(int rotation) {
        return (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * On API 30 and above, divides the long side of the maximum window bounds by the short side
     * and returns true when that ratio exceeds 1.67. For example, 1080x2400 gives 2.22 and returns
     * true, while 1916x2160 gives 1.13 and returns false. Below API 30, or on any throwable, it
     * returns false.
     */
    public static boolean isFoldable(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                WindowManager windowManager = (WindowManager) context.getSystemService(
                        Context.WINDOW_SERVICE);

                Rect bounds = windowManager.getMaximumWindowMetrics().getBounds();
                float screenHeight = bounds.height();
                float screenWidth = bounds.width();
                // When the split-mode check reports true, the right edge coordinate replaces the
                // bounds width.
                if (CollectionUtils.isInSplitMode(context)) {
                    screenWidth = bounds.right;
                }

                // Dividing the larger side by the smaller keeps the ratio at 1 or more in either
                // orientation.
                float ratio = screenHeight > screenWidth ? screenHeight / screenWidth : screenWidth / screenHeight;
                ReflectionUtils.log("screenHeight: " + screenHeight + "screenWidth：" + screenWidth);
                return ratio > 1.67F;
            } catch (Throwable t) {
                ReflectionUtils.log("isFolderByDisplay error : " + t.getMessage());
            }
        }
        return false;
    }

    /**
     * Looks up a public no-argument method by name on android.app.Activity itself, not on the
     * target's own class, and invokes it on target. Any exception, such as a missing method or a
     * target that is not an Activity, yields null, so callers must null-check the result.
     */
    public static Object invokeMethodByName(Object target, String methodName) {
        Object result = null;
        try {
            Class<?> activityClass = Class.forName("android.app.Activity");
            Method method = activityClass.getMethod(methodName);
            if (method != null) {
                method.setAccessible(true);
                result = method.invoke(target);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return result;
    }

    /**
     * Maps by declaration order: ordinals 1, 2 and 3 give 2, 3 and 4. Ordinal 0, any higher
     * ordinal and null all give 1. Reordering ScaleMode's constants changes the results.
     */
    public static int mapScaleModeToInt(ScaleMode scaleMode) {
        if (scaleMode != null) switch (scaleMode.ordinal()) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
        }
        return 1;
    }

    /**
     * Ordinals 1, 2 and 3 give 3, 4 and 2. Ordinal 0, any other ordinal and null give 1.
     */
    public static int mapSizeClassToInt(SizeClass sizeClass) {
        if (sizeClass != null) switch (sizeClass.ordinal()) {
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 2;
        }
        return 1;
    }

    /**
     * Ordinals 0 to 5 select INTERNAL, PRIVATE, PROTECTED, PUBLIC, PRIVATE_TO_THIS and LOCAL in
     * that order. Null or any other ordinal leaves the result unset, so it falls back to PRIVATE.
     */
    public static Visibility mapVisibilityLevel(VisibilityLevel visibility) {
        Visibility visibilityResult = null;
        if (visibility != null) switch (visibility.ordinal()) {
            case 0:
                visibilityResult = VisibilityConstants.INTERNAL;
                break;
            case 1:
                visibilityResult = VisibilityConstants.PRIVATE;
                break;
            case 2:
                visibilityResult = VisibilityConstants.PROTECTED;
                break;
            case 3:
                visibilityResult = VisibilityConstants.PUBLIC;
                break;
            case 4:
                visibilityResult = VisibilityConstants.PRIVATE_TO_THIS;
                break;
            case 5:
                visibilityResult = VisibilityConstants.LOCAL;
                break;
        }
        return visibilityResult == null ? VisibilityConstants.PRIVATE : visibilityResult;
    }

    public void addAllMembers(MemberDescriptor receiver, Collection members) {
        receiver.addMembers(members);
    }

    public abstract void visitMember(MemberDescriptor member);

    public abstract void visitMemberPair(
            MemberDescriptor member,
            MemberDescriptor other
    );

    /**
     * Holds the resolved device type string. The default is overwritten on the first getDeviceType
     * call.
     */
    public static String deviceType = "phone";
    /**
     * getDeviceType sets this to true after its first lookup and skips the lookup while it stays
     * true.
     */
    public static boolean deviceTypeResolved = false;

    /**
     * On the first call, reads a system property through reflection on SystemProperties.get. If
     * that is empty, it asks a device-info class for its type. If both are empty it uses "phone".
     * Exceptions at either step are swallowed and leave an empty string, which lets the next
     * fallback run.
     */
    public static String getDeviceType() {
        if (!deviceTypeResolved) {
            String property = "";
            try {
                Class<?> cls = Class.forName("android.os.SystemProperties");
                Method get = cls.getDeclaredMethod("get", new Class[]{String.class});
                property = (String) get.invoke(cls, new Object[]{"ro.vivo.device.type"});
            } catch (Throwable th) {
            }
            // Assigned even when empty; the later checks replace an empty value.
            deviceType = property;
            if (TextUtils.isEmpty(property)) {
                String type = "";
                try {
                    Class<?> cls2 = Class.forName("android.util.FtDeviceInfo");
                    type = (String) cls2.getDeclaredMethod("getDeviceType", new Class[0]).invoke(cls2.newInstance(), new Object[0]);
                } catch (Throwable th2) {
                }
                deviceType = type;
            }
            if (TextUtils.isEmpty(deviceType)) {
                deviceType = "phone";
            }
            // Set only after every fallback has run, so a failure result of "phone" is cached just
            // like a real answer.
            deviceTypeResolved = true;
        }
        return deviceType;
    }

    /**
     * "tablet" gives 2 and "flip" gives 16. "foldable" gives 4 when isFoldable's ratio test passes
     * and 8 otherwise, or 1 if context is null. Any other string gives 1. Unlike
     * calculateByActivity, this never looks at screenLayout.
     */
    public static int getDeviceTypeFlag(Context context) {
        String type = getDeviceType();
        switch (type) {
            case "tablet":
                return 2;
            case "flip":
                return 16;
            case "foldable":
                return context != null ? (isFoldable(context) ? 4 : 8) : 1;
        }
        return 1;
    }

    /**
     * True for 2, 4, 8, 32, 64, 128 and 256, the statuses for a reduced or freeform window. False
     * for 1 and 16, which calculateByActivity assigns to a full-size window in portrait or
     * landscape.
     */
    public static boolean isFreeformFlag(int flag) {
        return flag == 2 ||
                flag == 4 ||
                flag == 8 ||
                flag == 32 ||
                flag == 64 ||
                flag == 128 ||
                flag == 256;
    }

    /**
     * Returns null for a null activity. Otherwise it optionally reads window bounds by reflection,
     * then settles a window status: 256 when a freeform mode is detected, 1 or 16 by orientation
     * outside multi-window, and otherwise a size-percentage class from getIsOldResponsiveFormat.
     * It then derives the orientation class, window size and device-type flag into a new
     * InsetsConfig.
     */
    public static InsetsConfig calculateByActivity(Activity activity) {
        if (activity == null) {
            return null;
        }

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point appSize = new Point();
        display.getSize(appSize);
        Point realSize = new Point();
        display.getRealSize(realSize);

        // 1. 获取窗口 Bounds（targetSdkVersion 低于 35 时）
        int finalWindowBoundsW = 0;
        // Zero means no bounds were read; the width and height assignments below then fall back to
        // Display.getSize.
        int finalWindowBoundsH = 0;

        // Only apps targeting below 35 read bounds from windowConfiguration; for the rest, size
        // comes from Display.getSize alone.
        if (activity.getApplicationContext().getApplicationInfo().targetSdkVersion < 35) {

            Configuration windowConfig = activity.getResources().getConfiguration();
            Rect bounds = null;
            try {
                if (windowConfigField == null) {
                    windowConfigField = Configuration.class.getField("windowConfiguration");
                }
                windowConfigField.setAccessible(true);
                Object windowConfigurationObj = windowConfigField.get(windowConfig);
                if (boundsMethod == null) {
                    boundsMethod = windowConfigurationObj.getClass().getMethod("getBounds");
                }
                bounds = (Rect) boundsMethod.invoke(windowConfigurationObj);
                ReflectionUtils.logDebug(TAG, "getWindowBounds success");
            } catch (Exception e) {
                ReflectionUtils.logDebug(TAG, "getWindowBounds error");
            }

            if (bounds != null) {
                finalWindowBoundsW = bounds.width();
                finalWindowBoundsH = bounds.height();
            }
        }
        // 2. 获取旋转角度
        int rotation = display.getRotation();

        display.getRotation();

        // 自由窗口时状态保持 256
        int isOldResponsiveFormat = 256;
        // Set by either freeform probe below. While it stays false, the multi-window checks decide
        // the status.
        boolean inFreeform = false;
        // Greater than UPSIDE_DOWN_CAKE (34) means API 35 or above; older versions skip straight
        // to the multi-window checks.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            Configuration config = activity.getResources().getConfiguration();
            try {
                if (windowConfigField == null) {
                    windowConfigField = Configuration.class.getField("windowConfiguration");
                }
                windowConfigField.setAccessible(true);
                Object windowConfiguration = windowConfigField.get(config);

                // 反射获取窗口模式方法
                if (windowingModeMethod == null) {
                    windowingModeMethod = windowConfiguration.getClass().getMethod("getWindowingMode");
                }

                // 获取窗口模式并判断是否为自由窗口
                int windowingMode = (Integer) windowingModeMethod.invoke(windowConfiguration);
                ReflectionUtils.logDebug(TAG, "isWindowInFreeFormByTaskInfo, windowingMode: " + windowingMode);
                // Only the exact windowing-mode value 106 counts as freeform here; any other mode
                // falls through to the checks below.
                if (windowingMode == 106) {
                    inFreeform = true;
                }
            } catch (Exception e) {
                ReflectionUtils.logDebug(TAG, "isWindowInFreeFormByTaskInfo error" + e);
                try {
                    // Fallback when reflection fails: searches the Configuration's string form for
                    // a freeform windowing-mode marker.
                    boolean fringerprints = config.toString().contains("mWindowingMode=vivofreeform");
                    ReflectionUtils.logDebug(TAG, "setInVivoFreeform == " + fringerprints);
                    if (fringerprints) {
                        inFreeform = true;
                    }
                } catch (Exception exception) {
                    ReflectionUtils.logDebug(TAG, "setInVivoFreeform error" + exception);
                }
            }
        }

        // Outside multi-window mode the status is 1 for portrait and 16 for any other orientation,
        // including an undefined one.
        if (!inFreeform) {
            int api = Build.VERSION.SDK_INT;
            if (!activity.isInMultiWindowMode()) {
                isOldResponsiveFormat = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ? 1 : 16;
            } else {
                boolean inMagicStack = false;
                // On API 30 and above, finds getWindowControllerCallback among the methods
                // declared directly on the Window's superclass, calls it, then finds the freeform
                // query method on the callback's class and reads its boolean. Any exception is
                // logged and leaves inMagicStack false.
                if (api >= 30) {
                    Window window = activity.getWindow();
                    try {
                        Method callbackGetter = null;
                        if (window.getClass().getSuperclass() != null) {
                            Method[] superMethods = window.getClass().getSuperclass().getDeclaredMethods();
                            int count = superMethods.length;
                            // The scan keeps the last matching method; getDeclaredMethods sees
                            // only methods declared on that one class, not its ancestors.
                            for (int index = 0; index < count; index++) {
                                Method method = superMethods[index];
                                if (method != null && "getWindowControllerCallback".equals(method.getName())) {
                                    callbackGetter = method;
                                }
                            }
                        }
                        if (callbackGetter == null) {
                            ReflectionUtils.log("<isWindowModeFreeForm> registerActivityObserver not implement in IActivityManager");
                        } else {
                            Object windowControllerCallback = callbackGetter.invoke(window);
                            if (windowControllerCallback != null) {
                                Method isInVivoFreeformMode = null;
                                Method[] methods = windowControllerCallback.getClass().getDeclaredMethods();
                                for (Method method : methods) {
                                    if (method != null && "isInVivoFreeformMode".equals(method.getName())) {
                                        isInVivoFreeformMode = method;
                                    }
                                }
                                Object mWindowModeObj = isInVivoFreeformMode.invoke(windowControllerCallback);
                                inMagicStack = ((Boolean) mWindowModeObj);
                            }
                        }
                    } catch (Exception e) {
                        VLog.e("ResponsiveDebug/ResponsiveCalculate", "<isWindowModeFreeForm> registerActivityObserver-e = ", e);
                    }
                } else if (api >= 28) {
                    Object isInMagicStackObj = invokeMethodByName(activity, "isInVivoFreeformMode");
                    if (isInMagicStackObj != null) {
                        inMagicStack = (Boolean) isInMagicStackObj;
                    }
                } else {
                    Object vivoStackId = invokeMethodByName(activity, "getWindowStackId");
                    // Below API 28, only a window stack id equal to 2 counts as freeform.
                    if (vivoStackId != null && (Integer) vivoStackId == 2) {
                        inMagicStack = true;
                    }
                }
                // A freeform window keeps the status 256. Any other multi-window state is
                // classified by size percentages.
                if (!inMagicStack) {
                    isOldResponsiveFormat = getIsOldResponsiveFormat(activity, display);
                }
            }
        }

        // Collapses the status into the orientation field: 1, 2, 4, 8 and 15 give 1, and anything
        // else gives 2. For example, 64 from a narrow side-by-side window gives 2, and 256 also
        // gives 2. The other two calculate methods fill this field from rotation instead.
        int sizeClass = isOldResponsiveFormat;
        switch (isOldResponsiveFormat) {
            case 1:
            case 2:
                sizeClass = 1;
                break;
            case 4:
            case 8:
            case 15:
                sizeClass = 1;
                break;
            default:
                sizeClass = 2;
        }

        InsetsConfig config = new InsetsConfig();
        config.display = display;

        config.rotation = rotation;
        config.orientation = sizeClass;

        // Uses the reflected bounds height when it was read, otherwise the app height from
        // Display.getSize.
        int physicalHeight = finalWindowBoundsH != 0 ? finalWindowBoundsH : appSize.y;
        config.windowHeight = physicalHeight;

        config.windowStatus = isOldResponsiveFormat;

        int physicalWidth = finalWindowBoundsW != 0 ? finalWindowBoundsW : appSize.x;
        config.setWindowWidth(physicalWidth);
        // Decides which foldable rule applies below: screenLayout for full-size statuses, the
        // aspect-ratio test for reduced ones.
        boolean isFreeformFlag = isFreeformFlag(isOldResponsiveFormat);

        // Defaults to 1 for "phone" or any unknown type.
        int deviceTypeFlag = 1;
        switch (getDeviceType()) {
            case "tablet":
                deviceTypeFlag = 2;
                break;
            case "foldable":
                Configuration configuration2 = activity.getResources().getConfiguration();
                if (configuration2 != null) {
                    // For a full-size window, SCREENLAYOUT_LONG_YES gives 4, SCREENLAYOUT_LONG_NO
                    // gives 8 and an undefined long bit gives 1.
                    int screenLong = configuration2.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;

                    if (!isFreeformFlag) {
                        if (screenLong != Configuration.SCREENLAYOUT_LONG_YES) {
                            if (screenLong == Configuration.SCREENLAYOUT_LONG_NO) {
                                deviceTypeFlag = 8;
                                break;
                            } else {
                                deviceTypeFlag = 1;
                                break;
                            }
                        } else {
                            deviceTypeFlag = 4;
                            break;
                        }
                    } else {
                        if (isFoldable(activity)) {
                            deviceTypeFlag = 4;
                            break;
                        } else {
                            deviceTypeFlag = 8;
                            break;
                        }
                    }
                }
                // A null configuration leaves the flag at 1.
                break;
            case "flip":
                deviceTypeFlag = 16;
                break;
        }

        config.deviceType = deviceTypeFlag;

        return config;
    }

    /**
     * Compares the window size from DisplayMetrics with the real display size. The DisplayMetrics
     * size is used here, not mDefBounds, which is only logged. If the window is not a smart
     * freeform one and its width is at least 95% of the real width, the height percentage picks 8,
     * 4 or 2; otherwise the width percentage picks 128, 64 or 32. For example, a 1080x1200 window
     * on a 1080x2400 display is 50% high and gives 4, while a 540x2400 window is 50% wide and
     * gives 64.
     */
    private static int getIsOldResponsiveFormat(Activity activity, Display display) {
        int isOldResponsiveFormat;

        Point point = new Point();
        display.getRealSize(point);
        Rect mAbsBounds = new Rect();
        mAbsBounds.set(0, 0, point.x, point.y);

        Point mCurrentOrientationSize = new Point();
        display.getSize(mCurrentOrientationSize);
        Rect mDefBounds = new Rect();
        mDefBounds.set(0, 0, mCurrentOrientationSize.x, mCurrentOrientationSize.y);
        int mAbsHeight = mAbsBounds.height();
        int mAbsWidth = mAbsBounds.width();
        int mDefHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int mDefWidth = activity.getResources().getDisplayMetrics().widthPixels;
        StringBuilder sb = new StringBuilder();
        sb.append("calculateResponsiveState mAbsHeight:");
        sb.append(mAbsHeight);
        sb.append(" ,mAbsWidth:");
        sb.append(mAbsWidth);
        sb.append(" ,windowHeight: ");
        sb.append(mDefHeight);
        sb.append(" ,windowWidth: ");
        sb.append(mDefWidth);
        sb.append(" ,displayHeight: ");
        sb.append(mDefBounds.height());
        sb.append(" ,displayWidth: ");
        sb.append(mDefBounds.width());
        sb.append(" , responsive_6.0.1.4");
        ReflectionUtils.logInfo(TAG, sb.toString());
        boolean smartFreeform = false;
        // The system setting is read only when the window is strictly smaller in both dimensions.
        // A read failure leaves the flag false.
        if (mDefWidth < mAbsWidth && mDefHeight < mAbsHeight) {
            try {
                smartFreeform = Settings.System.getInt(activity.getContentResolver(), "smartmultiwindow_freeform", 0) == 1;
            } catch (Exception e) {
            }
        }
        if (!smartFreeform) {

            // Width within 5% of the real width, for example at least 1026 of 1080, means height
            // decides the class.
            if (mDefWidth == mAbsWidth || mDefWidth >= ((double) mAbsWidth) * 0.95d) {
                // A zero real height gives Infinity or NaN, which matches none of the bands and
                // lands in the final branch.
                double heightPercentage = (((float) mDefHeight) / mAbsHeight) * 100.0f;
                if (heightPercentage > 20.0d && heightPercentage <= 40.0d) {
                    isOldResponsiveFormat = 8;
                } else if (heightPercentage > 40.0d && heightPercentage <= 55.0d) {
                    isOldResponsiveFormat = 4;
                } else if (heightPercentage > 55.0d && heightPercentage < 80.0d) {
                    isOldResponsiveFormat = 2;
                } else {
                    // Heights of 20% or less, or 80% or more, give 4 in multi-window mode and 1
                    // otherwise.
                    if (activity.isInMultiWindowMode()) {
                        isOldResponsiveFormat = 4;
                    } else {
                        isOldResponsiveFormat = 1;
                    }
                }
            } else {
                double widthPercentage = (((float) mDefWidth) / mAbsWidth) * 100.0f;
                if (widthPercentage > 20.0d && widthPercentage <= 40.0d) {
                    isOldResponsiveFormat = 128;
                } else if (widthPercentage > 40.0d && widthPercentage <= 55.0d) {
                    isOldResponsiveFormat = 64;
                } else if (widthPercentage > 55.0d && widthPercentage < 80.0d) {
                    isOldResponsiveFormat = 32;
                } else {
                    // Widths outside the 20% to 80% bands give 64 in multi-window mode and 1
                    // otherwise.
                    if (activity.isInMultiWindowMode()) {
                        isOldResponsiveFormat = 64;
                    } else {
                        isOldResponsiveFormat = 1;
                    }
                }
            }
        } else {
            isOldResponsiveFormat = 256;
        }

        return isOldResponsiveFormat;
    }

    /**
     * Gets the display from Context.getDisplay on API 30 and above, which throws for a context not
     * tied to a display, or from the default display below that. Any failure or a null display
     * returns null. Unlike getIsOldResponsiveFormat, the height-or-width branch is chosen by
     * rotation, and there is no multi-window fallback.
     */
    public static InsetsConfig calculateByContextWindow(Context context) {
        Display display;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                display = context.getDisplay();
            } else {
                display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            }
        } catch (Exception e) {
            VLog.e("ResponsiveDebug/ResponsiveCalculate", "getDisplay error:", e);
            return null;
        }
        if (display == null) {
            ReflectionUtils.logDebug(TAG, "calculateDeviceByContextWindow display is null");
            return null;
        }

        Point appSize = new Point();
        display.getSize(appSize);
        Point realSize = new Point();
        display.getRealSize(realSize);

        // 通过 windowConfiguration 反射获取旋转角度
        Configuration windowConfig = context.getResources().getConfiguration();
        int responsiveState = 1;
        // Stays 0 if reflection fails, which getOrientationFromRotation treats as portrait.
        int rotation = 0;
        try {
            if (windowConfigField == null) {
                windowConfigField = Configuration.class.getField("windowConfiguration");
            }
            windowConfigField.setAccessible(true);
            Object windowConfigurationObj = windowConfigField.get(windowConfig);
            if (rotationMethod == null) {
                rotationMethod = windowConfigurationObj.getClass().getMethod("getRotation");
            }
            rotation = (Integer) rotationMethod.invoke(windowConfigurationObj);
            ReflectionUtils.logDebug(TAG, "getRotation success");
        } catch (Exception e) {
            ReflectionUtils.logDebug(TAG, "getRotation error");
        }
        int logicalOrientation = getOrientationFromRotation(rotation);

        Point point = new Point();
        display.getRealSize(point);
        Rect mAbsBounds = new Rect();
        mAbsBounds.set(0, 0, point.x, point.y);
        Point mCurrentOrientationSize = new Point();
        display.getSize(mCurrentOrientationSize);
        Rect mDefBounds = new Rect();
        mDefBounds.set(0, 0, mCurrentOrientationSize.x, mCurrentOrientationSize.y);
        int mAbsHeight = mAbsBounds.height();
        int mAbsWidth = mAbsBounds.width();
        int mDefHeight = context.getResources().getDisplayMetrics().heightPixels;
        int mDefWidth = context.getResources().getDisplayMetrics().widthPixels;
        StringBuilder sb = new StringBuilder();
        sb.append("calculateResponsiveState mAbsHeight:");
        sb.append(mAbsHeight);
        sb.append(" ,mAbsWidth:");
        sb.append(mAbsWidth);
        sb.append(" ,windowHeight: ");
        sb.append(mDefHeight);
        sb.append(" ,windowWidth: ");
        sb.append(mDefWidth);
        sb.append(" ,displayHeight: ");
        sb.append(mDefBounds.height());
        sb.append(" ,displayWidth: ");
        sb.append(mDefBounds.width());
        sb.append(" , orien=");
        sb.append(logicalOrientation);
        ReflectionUtils.logInfo(TAG, sb.toString());

        boolean smartFreeform = false;
        // As in getIsOldResponsiveFormat, the smart freeform setting is read only when the window
        // is strictly smaller than the display in both dimensions.
        if (mDefWidth < mAbsWidth && mDefHeight < mAbsHeight) {
            try {
                smartFreeform = Settings.System.getInt(context.getContentResolver(), "smartmultiwindow_freeform", 0) == 1;
            } catch (Exception e) {
            }
        }
        if (smartFreeform) {
            responsiveState = 256;
        } else if (logicalOrientation == 1) {
            float heightPercentage = ((float) mDefHeight) / mAbsHeight * 100.0f;
            ReflectionUtils.logDebug(TAG, "PORTRAIT heightPercentage =" + heightPercentage);
            if (heightPercentage > 20.0d && heightPercentage <= 40.0d) {
                responsiveState = 8;
            } else if (heightPercentage > 40.0d && heightPercentage <= 55.0d) {
                responsiveState = 4;
            } else if (heightPercentage > 55.0d && heightPercentage < 80.0d) {
                responsiveState = 2;
            }
        } else {
            float widthPercentage = ((float) mDefWidth) / mAbsWidth * 100.0f;
            ReflectionUtils.logDebug(TAG, "LANDSCAPE widthPercentage =" + widthPercentage);
            if (widthPercentage > 20.0d && widthPercentage <= 40.0d) {
                responsiveState = 128;
            } else if (widthPercentage > 40.0d && widthPercentage <= 55.0d) {
                responsiveState = 64;
            } else if (widthPercentage > 55.0d && widthPercentage < 80.0d) {
                responsiveState = 32;
            } else {
                // Landscape widths outside the bands map to 16, the landscape full-size status.
                responsiveState = 16;
            }
        }

        InsetsConfig config = new InsetsConfig();
        config.display = display;

        config.rotation = rotation;
        config.orientation = logicalOrientation;

        config.windowHeight = appSize.y;

        config.windowStatus = responsiveState;

        // The foldable case here uses only the aspect-ratio test, not screenLayout as
        // calculateByActivity does.
        config.deviceType = getDeviceTypeFlag(context);

        config.setWindowWidth(appSize.x);

        return config;
    }

    /**
     * Returns null for a null context. It walks the ContextWrapper chain; if an Activity is found,
     * calculateByActivity does the work. Otherwise it fills a config from the default display and
     * its rotation, with no window classification.
     */
    public static InsetsConfig calculateByContext(Context context) {
        if (context == null) return null;

        // 1. 兼容策略：尝试剥开 ContextWrapper 找 Activity
        Activity activity = null;
        Context tempContext = context;
        // The loop ends once a base context is not a ContextWrapper; a null base context also ends
        // it, because instanceof is false for null.
        while (tempContext instanceof ContextWrapper) {
            if (tempContext instanceof Activity) {
                activity = (Activity) tempContext;
                break;
            }
            tempContext = ((ContextWrapper) tempContext).getBaseContext();
        }

        // 2. 如果拿到了 Activity，走全量高级模式 (复用上面的代码)
        if (activity != null) {
            return calculateByActivity(activity);
        }

        // 3. 如果没拿到 Activity (比如只是个 Service 的 Context)，走基础降级模式

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        Point appSize = new Point();
        display.getSize(appSize);
        Point realSize = new Point();
        display.getRealSize(realSize);

        int rotation = display.getRotation();
        int logicalOrientation = getOrientationFromRotation(rotation);

        InsetsConfig config = new InsetsConfig();
        config.display = display;

        config.rotation = rotation;
        config.orientation = logicalOrientation;

        config.windowHeight = appSize.y;

        // 0 is a status neither calculateByActivity nor calculateByContextWindow assigns, so it
        // marks that no window classification ran.
        config.windowStatus = 0;

        config.deviceType = getDeviceTypeFlag(context);

        int physicalWidth = appSize.x;
        config.setWindowWidth(physicalWidth);

        return config;
    }

}
