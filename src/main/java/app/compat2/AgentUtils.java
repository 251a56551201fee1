/*
 * Static helpers for text-size capping against the system font-scale levels, title and toolbar
 * dimensions chosen by ROM version, XML attribute and manifest meta-data reads, reflective access
 * to hidden platform and ROM classes, and a few argument checks. The font helpers form a chain.
 * getFontScaleLevels builds and caches the level table once, and getFontLevel maps the current
 * configuration fontScale to a 1-based index into that table. scaleFontSize, getFontSizeIfNeeded
 * and applyFontScale then cap a size at the level the caller gives. Reflective helpers catch their
 * own failures and return null, -1, an empty string or a caller default, so callers must handle
 * those results. Shared state is a set of static caches (level table, main-thread Handler,
 * SystemProperties method) filled lazily on first use and never cleared.
 */
package app.compat2;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;
import androidx.appcompat.widget.l1_2;
import app.command.KeyEventMonitor;
import app.compat.StringLogHelper;
import app.resources.DeviceUtils2;
import app.resources.ResUtils;
import app.scan3.ScanLog;
import app.util.UiUtils;
import app.util.VisionLog;
import app.util2.Intrinsics;
import com.torviria.core.R;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.MiscUtils;
import common.KeyEventInvocationHandler;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import protolite.ProtoContract;
import skill.client.ReflectionUtils;
import speech.ResultCallback;
import utils.Utils;

public abstract class AgentUtils implements ProtoContract {
    public static int sDensityIndex = -1;
    public static boolean sdkInited = false;
    public static String sDeviceInfo;
    /**
     * Cached by getDeviceType on its first call, together with sSystemPropertiesGet, the
     * get(String) method it invokes on later calls.
     */
    public static Class sSystemPropertiesClass;
    public static Method sSystemPropertiesGet;
    /**
     * Level table cache filled by getFontScaleLevels; it stays null until that method's first
     * call.
     */
    public static float[] sFontScaleLevels = null;
    /**
     * Created lazily by getMainHandler; volatile so its double-checked locking sees a fully built
     * Handler.
     */
    public static volatile Handler mainHandler;
    public static int sCount;
    public static int sMode;

    /**
     * Builds a function name from a JSON skill description, using serviceId or, when that is
     * empty, pkgName, together with operationId. If only one of the two is non-empty, that one is
     * returned alone. If neither is, the result is optString's empty default. With both present,
     * e.g. "a" and "b", they go to StringLogHelper.concatStrings3 with "/" between them.
     */
    public static String toFuncName(JSONObject json) {
        String serviceId = json.optString("serviceId");
        if (TextUtils.isEmpty(serviceId)) {
            serviceId = json.optString("pkgName");
        }
        String operationId = json.optString("operationId");
        if (TextUtils.isEmpty(serviceId)) {
            return operationId;
        }
        if (TextUtils.isEmpty(operationId)) {
            return serviceId;
        }
        return StringLogHelper.concatStrings3(serviceId, "/", operationId);
    }

    /**
     * Always reports through onData with a null first argument. When the value-2 bit of
     * defaultsMask is set, the data is dropped and null is delivered: mask 3 delivers null, mask 1
     * delivers data unchanged.
     */
    public static void callWithDefault(ResultCallback callback, Object data, int defaultsMask) {
        if ((defaultsMask & 2) != 0) {
            data = null;
        }
        callback.onData(null, data);
    }

    /**
     * A false condition throws IllegalArgumentException carrying the message; a true one does
     * nothing.
     */
    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkListEmpty(List<?> list) {
        Iterator it = list.iterator();
        if (it.hasNext()) {
            l1_2.v(it.next());
            throw null;
        }
    }

    /**
     * Resumes a waiting coroutine with the value, unless it has already been resumed or
     * cancelled.
     */
    public static void deliver(Object value, kotlinx.coroutines.CancellableContinuation continuation) {
        if (continuation.isActive()) {
            continuation.resumeWith(value);
        }
    }

    /**
     * Null throws NullPointerException with a fixed generic message; the two-argument form takes a
     * specific one.
     */
    public static void checkNotNull(Object reference) {
        checkNotNull(reference, "Argument must not be null");
    }

    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Caps an already scaled text size f at the 1-based limit level i. It divides out the current
     * fontScale and multiplies by the level-i scale. Example with the seven-entry table: fontScale
     * 1.54 is level 6, so with i = 4 and f = 30.8 the result is 30.8 / 1.54 * 1.12 = 22.4.
     */
    public static float scaleFontSize(int i, Context context, float f) {
        int fontLevel = getFontLevel(context);
        float[] fontScaleLevels = getFontScaleLevels();
        try {
            // f comes back unchanged unless i is positive, the current level is above i and the
            // level lies inside the table. When all of that holds, i < fontLevel <= length, so i -
            // 1 is always a valid index below.
            if (i <= 0 || fontLevel <= i || fontLevel <= 0 || fontLevel > fontScaleLevels.length) {
                return f;
            }
            float curFontLevel = ((1.0f * f) / context.getResources().getConfiguration().fontScale) * fontScaleLevels[i - 1];
            TorviRiaLog.d("VFontSizeLimitUtils", "resetFontsizeIfneeded-getTextSize\uff1acurFontLevel = " + fontLevel + "; belriVia=" + i + ", current size=" + f + ";limitSize = " + curFontLevel);
            return curFontLevel;
        } catch (Exception e) {
            l1_2.u(e, new StringBuilder("resetFontsizeIfneeded error="), "VFontSizeLimitUtils");
            return f;
        }
    }

    /**
     * Applies the cap to a TextView's current pixel size and stores three view tags: the size it
     * scaled from, the limit level and the applied size. Repeated calls therefore do not shrink an
     * already capped view again. Unlike scaleFontSize, it also proceeds when the current level
     * equals i, but then skips untagged views. A null view does nothing.
     */
    public static void applyFontScale(Context context, TextView textView, int i) {
        if (textView != null) {
            // The list only ever holds this one view; the loop and the bracketed trace are written
            // for a list.
            List<TextView> arrayList = new ArrayList<>();
            arrayList.add(textView);
            int fontLevel = getFontLevel(context);
            float[] fontScaleLevels = getFontScaleLevels();
            // Collects a per-view trace that the finally block logs whether scaling succeeded,
            // failed or was skipped.
            StringBuffer stringBuffer = new StringBuffer();
            try {
                float f = context.getResources().getConfiguration().fontScale;
                // Level equal to i passes here. i - 1 stays inside the table because i <=
                // fontLevel <= length.
                if (i > 0 && fontLevel >= i && fontLevel > 0 && fontLevel <= fontScaleLevels.length && !Utils.isNullOrEmpty(arrayList)) {
                    stringBuffer.append("\u3010");
                    for (TextView textView4 : arrayList) {
                        try {
                            stringBuffer.append("textView = " + ResUtils.getViewResourceName(textView4) + ";");
                            float curTextSize = textView4.getTextSize();
                            float f2 = fontScaleLevels[i - 1];
                            // f3 is the capped size: the current pixel size with the current
                            // fontScale divided out, times the level-i scale, e.g. 30.8 / 1.54 *
                            // 1.12 = 22.4.
                            float f3 = curTextSize / f * f2;
                            int curTextSizeId = R.id.tag_last_set_fontlevel_curtextsize;
                            // An absent tag reads as -1, and the positive checks below treat -1 as
                            // a view this method never tagged.
                            float textSize = MiscUtils.toFloat(com.torviria.core.utils.ViewHelper.getTag(curTextSizeId, textView4), -1.0f);
                            int curBelriViaId = R.id.tag_last_set_fontlevel_curfontlimit;
                            Object belriViaTag = com.torviria.core.utils.ViewHelper.getTag(curBelriViaId, textView4);
                            int tagBelriVia = MiscUtils.toInt(-1, belriViaTag);
                            int curToTextSizeId = R.id.tag_last_set_fontlevel_curtotextsize;
                            float toTextSize = MiscUtils.toFloat(com.torviria.core.utils.ViewHelper.getTag(curToTextSizeId, textView4), -1.0f);
                            stringBuffer.append("curTextSize  = " + curTextSize + ";");
                            StringBuilder stringBuffer2 = new StringBuilder();
                            stringBuffer2.append("curBelriVia  =\u3010");
                            stringBuffer2.append(i);
                            stringBuffer2.append("__");
                            stringBuffer2.append(f2);
                            stringBuffer2.append("\u3011;");
                            stringBuffer.append(stringBuffer2.toString());
                            stringBuffer.append("curTotextSize  = " + f3 + ";");
                            stringBuffer.append("tagCurTextSize  = " + textSize + ";");
                            stringBuffer.append("tagCurBelriVia  = " + tagBelriVia + ";");
                            stringBuffer.append("tagCurToTextSize  = " + toTextSize + ";");
                            String step = "===>do[0];";
                            // All three tags positive means the view was capped before. Suppose
                            // the last call stored (30.8, 4, 22.4). A view still at 22.4 with i =
                            // 4 is skipped. A view still at 22.4 with i = 5 is rescaled from the
                            // stored 30.8, giving 30.8 / 1.54 * 1.25 = 25.0, so the cap never
                            // stacks on itself.
                            if (textSize > 0.0f && toTextSize > 0.0f && tagBelriVia > 0) {
                                if (curTextSize == toTextSize && tagBelriVia == i) {
                                    stringBuffer.append("===>do[continue];");
                                    continue;
                                }
                                if (toTextSize == curTextSize && tagBelriVia != i) {
                                    f3 = textSize / f * f2;
                                    step = "===>do[1];";
                                    curTextSize = textSize;
                                }
                                // The view's size differs from the applied one while the limit is
                                // the same, so something else resized it; the new current size
                                // becomes the base. When both size and limit differ, no branch
                                // matches and f3 keeps the value computed from the current size.
                                if (toTextSize != curTextSize && tagBelriVia == i) {
                                    f3 = curTextSize / f * f2;
                                    step = "===>do[2];";
                                }
                            } else if (fontLevel == i) {
                                stringBuffer.append("===>do[curFontLevel == curBelriVia];");
                                continue;
                            }
                            stringBuffer.append(step);
                            // The next call compares the view's size with the third tag to tell
                            // whether something else changed it in between.
                            com.torviria.core.utils.ViewHelper.setTag(curTextSizeId, textView4, curTextSize);
                            com.torviria.core.utils.ViewHelper.setTag(curBelriViaId, textView4, i);
                            com.torviria.core.utils.ViewHelper.setTag(curToTextSizeId, textView4, f3);
                            // f3 is a pixel value, as getTextSize returns.
                            com.torviria.core.utils.ViewHelper.setTextSize(textView4, 0, f3);
                        } catch (Exception e) {
                            TorviRiaLog.e("VFontSizeLimitUtils", "resetFontsizeIfneeded error=" + e.getMessage());
                        }
                    }
                    stringBuffer.append("\u3011");
                }
            } catch (Exception ignored) {
                // only the collected summary below is logged
            } finally {
                TorviRiaLog.d("VFontSizeLimitUtils", "resetFontsizeIfneeded-s1: sb = " + stringBuffer);
            }
        }
    }

    /**
     * Returns {start, end} margins in pixels for the expanded title. ROMs above 5.0, as
     * DeviceUtils2 decides, get the vos6_0 dimensions; others get vos5_0.
     */
    public static int[] getTitleMarginStartEnd(Context context) {
        int[] margins = new int[2];
        if (DeviceUtils2.isVosRomAbove(5.0f, context)) {
            margins[0] = ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_expendedtitle_marginstart_vos6_0);
            margins[1] = ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_expendedtitle_marginend_vos6_0);
        } else {
            margins[0] = ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_expendedtitle_marginstart_vos5_0);
            margins[1] = ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_expendedtitle_marginend_vos5_0);
        }
        return margins;
    }

    /**
     * Same version split as getTitleMarginStartEnd, applied to the top margin.
     */
    public static int getTitleMarginTop(Context context) {
        return ResUtils.getDimensionPixelSize(context, DeviceUtils2.isVosRomAbove(5.0f, context)
                ? R.dimen.torviria_vcoordinatorlayout_expendedtitle_margintop_vos6_0
                : R.dimen.torviria_vcoordinatorlayout_expendedtitle_margintop_vos5_0);
    }

    /**
     * Off the ROM (isVosSystem false), romVersion 16.0 or more picks rom16_0 and anything lower
     * picks rom13_5, e.g. 13.5 gives rom13_5. On the ROM, 7.0 or more picks vos7_0 and anything
     * lower picks vos5_0.
     */
    public static int getExpandedMinHeight(float romVersion, Context context) {
        if (!ReflectionUtils.isVosSystem()) {
            return ResUtils.getDimensionPixelSize(context, romVersion >= 16.0f ? R.dimen.torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_expanded_height_rom16_0 : R.dimen.torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_expanded_height_rom13_5);
        } else if (romVersion >= 7.0f) {
            return ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_expanded_height_vos7_0);
        } else {
            return ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_expanded_height_vos5_0);
        }
    }

    /**
     * Returns {collapsed, expanded} toolbar offsets in pixels. Only the ROM below version 7.0 uses
     * the vos5_0 pair; every other case uses the rom16_0 pair.
     */
    public static int[] getActionMenuOffsets(Context context) {
        if (ReflectionUtils.isVosSystem() && DeviceUtils2.getRomVersion(context) < 7.0d) {
            return new int[]{ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_vtoolbar_collapsed_offset_vos5_0), ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_vtoolbar_expanded_offset_vos5_0)};
        }
        return new int[]{ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_vtoolbar_collapsed_offset_rom16_0), ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_vtoolbar_expanded_offset_rom16_0)};
    }

    /**
     * Only attributes in the android resource namespace count, so an app-namespace attribute with
     * the same name reads as absent.
     */
    public static boolean hasAttribute(XmlPullParser xmlPullParser, String attrName) {
        return xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName) != null;
    }

    /**
     * The TypedArray is consulted only when the XML names the attribute itself. A value supplied
     * only by a style or theme is ignored and defaultValue is returned.
     */
    public static int getIntAttribute(TypedArray typedArray, XmlPullParser xmlPullParser, String attrName, int index, int defaultValue) {
        if (hasAttribute(xmlPullParser, attrName)) {
            defaultValue = typedArray.getInt(index, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Reads a string meta-data entry from the given package's manifest. An uninstalled package, an
     * absent meta-data bundle, a missing key or a non-string value all give the empty default,
     * never null.
     */
    public static String getMetaDataString(Context context, String packageName, String key) {
        String defaultValue = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                BaseBundle baseBundle = applicationInfo.metaData;
                if (baseBundle != null) {
                    return baseBundle.getString(key, defaultValue);
                }
            }
            return defaultValue;
        } catch (PackageManager.NameNotFoundException e) {
            MiscUtils.e("Utils", "get meta data error " + e);
            return defaultValue;
        }
    }

    /**
     * Returns null when the android-namespace attribute is missing from the XML; otherwise returns
     * the TypedArray's string at index.
     */
    public static String getStringAttribute(TypedArray typedArray, XmlPullParser xmlPullParser, String attrName, int index) {
        if (!hasAttribute(xmlPullParser, attrName)) {
            return null;
        }
        return typedArray.getString(index);
    }

    /**
     * fallbackIndex is read only when index yields null; if both are missing, null is returned.
     */
    public static String getStringWithFallback(TypedArray typedArray, int index, int fallbackIndex) {
        String string = typedArray.getString(index);
        if (string == null) {
            return typedArray.getString(fallbackIndex);
        }
        return string;
    }

    /**
     * Builds the level table once and caches it, so later calls return the same array and callers
     * must not modify it. The preferred source is a system property holding ";"-separated floats:
     * "0.9;1.0;1.2" becomes {0.9, 1.0, 1.2}.
     */
    public static float[] getFontScaleLevels() {
        float[] fArr = sFontScaleLevels;
        if (fArr != null) {
            return fArr;
        }
        try {
            int i = 0;
            String sysLevel = null;
            try {
                Method declaredMethod = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
                declaredMethod.setAccessible(true);
                sysLevel = (String) declaredMethod.invoke(null, "persist.vivo.font_size_level");
            } catch (Exception ignored) {
            }
            TorviRiaLog.d("VFontSizeLimitUtils", "getSysLevel: " + sysLevel);
            if (sysLevel != null) {
                String[] split = sysLevel.split(";");
                sFontScaleLevels = new float[split.length];
                while (i < split.length) {
                    sFontScaleLevels[i] = Float.parseFloat(split[i]);
                    i++;
                }
                return sFontScaleLevels;
            }
        } catch (Exception e) {
            l1_2.u(e, new StringBuilder("getSysLevel error="), "VFontSizeLimitUtils");
        }
        // On the ROM the built-in table has five levels, or six when the customize property reads
        // "EEA", with 1.0 at level 2. Elsewhere it has seven levels with 1.0 at level 3.
        if (ReflectionUtils.isVosSystem()) {
            if (TextUtils.equals(Intrinsics.getSystemProperty("ro.product.customize.bbk", "N"), "EEA")) {
                sFontScaleLevels = new float[]{0.85f, 1.0f, 1.15f, 1.3f, 1.54f, 2.0f};
            } else {
                sFontScaleLevels = new float[]{0.85f, 1.0f, 1.15f, 1.3f, 1.54f};
            }
        } else {
            sFontScaleLevels = new float[]{0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f};
        }
        return sFontScaleLevels;
    }

    /**
     * Returns the 1-based index of the first level at or above the configuration fontScale, with
     * 0.001 slack for float error. With the seven-entry table, fontScale 1.0 gives 3, 1.12 gives 4
     * and 0.7 gives 1. A scale above every level, such as 2.0, falls through to 3, not to the last
     * level.
     */
    public static int getFontLevel(Context context) {
        float fontScale = context.getResources().getConfiguration().fontScale;
        float[] fontScaleLevels = getFontScaleLevels();
        for (int i = 0; i < fontScaleLevels.length; i++) {
            if (fontScale < fontScaleLevels[i] + 0.001f) {
                return i + 1;
            }
        }
        return 3;
    }

    /**
     * Turns an unscaled size into a displayed one. Uncapped, the result is fontScale * textSize;
     * capped, it is the limit level's scale * textSize. With the seven-entry table and textSize
     * 20, fontScale 1.54 (level 6) with limitLevel 4 gives 1.12 * 20 = 22.4, while fontScale 1.0
     * (level 3) gives 20. On an exception the raw textSize comes back without fontScale.
     */
    public static float getFontSizeIfNeeded(int limitLevel, Context context, float textSize) {
        int fontLevel = getFontLevel(context);
        float[] fontScaleLevels = getFontScaleLevels();
        try {
            if (limitLevel <= 0 || fontLevel <= limitLevel || fontLevel <= 0 || fontLevel > fontScaleLevels.length) {
                return context.getResources().getConfiguration().fontScale * textSize;
            }
            float limitSize = fontScaleLevels[limitLevel - 1] * textSize;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("getFontSizeIfNeeded\uff1acurFontLevel = ");
            stringBuilder.append(fontLevel);
            stringBuilder.append("; belriVia=");
            stringBuilder.append(limitLevel);
            stringBuilder.append(", current size=");
            stringBuilder.append(textSize);
            stringBuilder.append(";");
            stringBuilder.append("limitSize = ");
            stringBuilder.append(limitSize);
            TorviRiaLog.d("VFontSizeLimitUtils", stringBuilder.toString());
            return limitSize;
        } catch (Exception e) {
            l1_2.u(e, new StringBuilder("getFontSizeIfNeeded error="), "VFontSizeLimitUtils");
            return textSize;
        }
    }

    /**
     * Searches cls and then its superclasses for a declared method of any visibility with exactly
     * these parameter types. The search stops before Object, so methods declared only by Object
     * are never found; null means no match.
     */
    public static Method findMethod(Class cls, String methodName, Class[] paramTypes) {
        while (cls != Object.class) {
            try {
                return cls.getDeclaredMethod(methodName, paramTypes);
            } catch (Exception unused) {
                cls = cls.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Without a theme, values come from resources alone, so theme attribute references in the set
     * are not resolved. With a theme, no default style attribute or resource is applied.
     */
    public static TypedArray obtainStyledAttributes(Resources resources, Resources.Theme theme, AttributeSet attributeSet, int[] attrs) {
        if (theme == null) {
            return resources.obtainAttributes(attributeSet, attrs);
        }
        return theme.obtainStyledAttributes(attributeSet, attrs, 0, 0);
    }

    public static int resolveAttributeOrDefault(Context context, int attr, int defaultValue) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        if (typedValue.resourceId != 0) {
            defaultValue = attr;
        }
        return defaultValue;
    }

    /**
     * NaN is rejected. Otherwise Math.round rounds half up, e.g. 2.5 to 3 and -2.5 to -2, and
     * values past the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
     */
    public static int roundToInt(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }

    /**
     * Calls SystemProperties.get with the overload matching the exact runtime classes of args:
     * ("key") selects get(String), ("key", "def") selects get(String, String). Any failure,
     * including a null argument or an unmatched overload, is logged and yields null.
     */
    public static Object getSystemPropertyReflect(Object... args) {
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            Class[] argTypes = new Class[args.length];
            int length = args.length;
            for (int i = 0; i < length; i++) {
                argTypes[i] = args[i].getClass();
            }
            Method method = cls.getMethod("get", argTypes);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Exception e) {
            MiscUtils.w("RefUtils", "invokeStaticMethod " + e.getMessage());
            return null;
        }
    }

    /**
     * Boxed Integer, Float, Double and Boolean arguments map to their primitive types so they
     * match int, float, double and boolean parameters. Every other argument uses its exact runtime
     * class, so a parameter declared as a supertype, an interface or long is not matched and
     * AndroidRuntimeException is thrown. A null argument throws NullPointerException before the
     * search.
     */
    public static Object invokeMethod(Object target, String methodName, Object... args) throws IllegalAccessException, InvocationTargetException {
        int i = 0;
        Class cls = target.getClass();
        Class[] argTypes = new Class[args.length];
        int length = args.length;
        while (i < length) {
            if (args[i].getClass() == Integer.class) {
                argTypes[i] = Integer.TYPE;
            } else if (args[i].getClass() == Float.class) {
                argTypes[i] = Float.TYPE;
            } else if (args[i].getClass() == Double.class) {
                argTypes[i] = Double.TYPE;
            } else if (args[i].getClass() == Boolean.class) {
                argTypes[i] = Boolean.TYPE;
            } else {
                argTypes[i] = args[i].getClass();
            }
            i++;
        }
        Method findDeclaredMethod = findMethod(cls, methodName, argTypes);
        if (findDeclaredMethod != null) {
            findDeclaredMethod.setAccessible(true);
            return findDeclaredMethod.invoke(target, args);
        }
        throw new AndroidRuntimeException("can not find method: ".concat(methodName));
    }

    /**
     * Instantiates the ROM's input monitor class through its Context constructor, or returns null
     * when the class or constructor is absent. A null result passed on to registerInputMonitor
     * only produces a log entry there.
     */
    public static Object newFtInputMonitor(Context context) {
        try {
            Class[] paramTypes = {Context.class};
            Object[] args = {context};
            return Class.forName("vivo.util.FtInputMonitorUtil").getConstructor(paramTypes).newInstance(args);
        } catch (Exception e) {
            VisionLog.verbose("ReflectHelper", "FtInputMonitorUtil getInstance ex:" + e.getMessage());
            return null;
        }
    }

    /**
     * The monitor is set on the handler before registration because the proxy built in
     * registerInputListener routes every listener call into that handler.
     */
    public static void registerInputMonitor(Object monitorUtil, KeyEventMonitor keyEventMonitor) {
        KeyEventInvocationHandler keyEventInvocationHandler = new KeyEventInvocationHandler();
        keyEventInvocationHandler.monitor = keyEventMonitor;
        registerInputListener(monitorUtil, keyEventInvocationHandler);
    }

    /**
     * Registers the handler as the ROM input monitor's MonitorInputListener (a proxy of that
     * interface); a monitor without it only logs.
     */
    public static void registerInputListener(Object monitorUtil, java.lang.reflect.InvocationHandler keyEventInvocationHandler) {
        Object[] args = new Object[1];
        try {
            Class monitorClass = monitorUtil.getClass();
            Class[] paramTypes = new Class[1];
            Class[] interfaces = new Class[1];
            // If the device has no such listener class, ClassNotFoundException ends up in the
            // catch below and nothing is registered.
            Class listenerClass = interfaces[0] = Class.forName("vivo.util.FtInputMonitorUtil$MonitorInputListener");
            ClassLoader classLoader = UiUtils.class.getClassLoader();
            paramTypes[0] = listenerClass;
            args[0] = Proxy.newProxyInstance(classLoader, interfaces, keyEventInvocationHandler);
            // Only the runtime class itself is searched, not its superclasses, and the method name
            // is used with its spelling as it stands.
            Method declaredMethod = monitorClass.getDeclaredMethod("registerInputMoniter", paramTypes);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(monitorUtil, args);
        } catch (Exception e) {
            VisionLog.verbose("ReflectHelper", "FtInputMonitorUtil registerInputMoniter ex:" + e.getMessage());
        }
    }

    /**
     * Removes the listener by calling the monitor's unregister method by name; any failure is only
     * logged.
     */
    public static void unregisterInputMonitor(Object monitorUtil) {
        try {
            UiUtils.invokeDeclaredMethod(monitorUtil, "unRegisterInputMoniter");
        } catch (Exception e) {
            VisionLog.verbose("ReflectHelper", "FtInputMonitorUtil unRegisterInputMoniter ex:" + e.getMessage());
        }
    }

    /**
     * Reads an int meta-data entry from the agent package named in the code. The value is logged
     * and returned; it is -1 when the package is missing, has no meta-data or lacks the key.
     */
    public static int getGptAgentProtocolVersion(Context context) {
        String str = "Utils";
        int i = -1;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.vivo.ai.gptagent", PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                BaseBundle baseBundle = applicationInfo.metaData;
                if (baseBundle != null) {
                    int i2 = baseBundle.getInt("com.vivo.ai.gptagent.protocol.version", -1);
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("meta data: com.vivo.ai.gptagent.protocol.version, meta data value :");
                    stringBuilder.append(i2);
                    MiscUtils.i(str, stringBuilder.toString());
                    return i2;
                }
            }
            return -1;
        } catch (PackageManager.NameNotFoundException e) {
            MiscUtils.e(str, "get meta data error " + e);
            return i;
        }
    }

    /**
     * The lock ensures only one Handler is ever created; after the first call no locking happens
     * because the field is already set.
     */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (AgentUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    /**
     * True on API 33 and above. On API 32 it is also true for a preview build whose upper-cased
     * codename sorts at or after "TIRAMISU", such as "Tiramisu". Release builds report "REL" and
     * get false.
     */
    public static boolean isTiramisuOrLater() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < Build.VERSION_CODES.TIRAMISU) {
            if (sdkInt >= Build.VERSION_CODES.S_V2) {
                String codename = Build.VERSION.CODENAME;
                if (!"REL".equals(codename)) {
                    Locale locale = Locale.ROOT;
                    if (codename.toUpperCase(locale).compareTo("Tiramisu".toUpperCase(locale)) >= 0) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    /** The collapsing title's default: shown in the ROM-merged style (see isNotCompatibleRom). */
    public static boolean isCollapseTextEnabled(Context context) {
        return DeviceUtils2.isCompatibleRom(context);
    }

    public static boolean isNotCompatibleRom(Context context) {
        return !DeviceUtils2.isCompatibleRom(context);
    }

    /**
     * Every bit of source must be present, not just one. With SOURCE_TOUCHSCREEN, an event from
     * SOURCE_MOUSE shares the pointer class bit but still returns false.
     */
    public static boolean isFromSource(MotionEvent motionEvent, int source) {
        return (motionEvent.getSource() & source) == source;
    }

    /**
     * The display-size level the ROM's setting keeps (vivo_settings_density_index, read as
     * isFontScaleOn reads it); -1 where the setting is missing, as on a stock phone.
     */
    public static int getScreenLevel(Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), "vivo_settings_density_index");
        } catch (Settings.SettingNotFoundException e) {
            return MiscUtils.toInt(-1,
                    ReflectionUtils.invokeStaticMethod(Settings.Secure.class.getName(), "getIntForUser",
                            new Class[]{ContentResolver.class, String.class, int.class},
                            new Object[]{context.getContentResolver(), "vivo_settings_density_index", 0}));
        }
    }

    public static int getScreenSizeLevel(Context context) {
        return getScreenLevel(context);
    }

    /**
     * True only when both the display-size index and the font level are large. The index threshold
     * is 2 for a foldable on the ROM, 3 for a foldable elsewhere, 3 for other devices on the ROM
     * and 4 for other devices elsewhere; the font level must reach 6. A non-foldable device off
     * the ROM with index 4 and fontScale 1.54 (level 6 of seven) returns true, and index 3 returns
     * false. With the five-level ROM table getFontLevel never exceeds 5, so the result there is
     * always false.
     */
    public static boolean isFontScaleOn(Context context) {
        int densityIndex;
        try {
            densityIndex = Settings.Secure.getInt(context.getContentResolver(), "vivo_settings_density_index");
        } catch (Settings.SettingNotFoundException e) {
            densityIndex = MiscUtils.toInt(-1,
                    ReflectionUtils.invokeStaticMethod(Settings.Secure.class.getName(), "getIntForUser",
                            new Class[]{ContentResolver.class, String.class, int.class},
                            new Object[]{context.getContentResolver(), "vivo_settings_density_index", 0}));
        }
        boolean vosSystem = ReflectionUtils.isVosSystem();
        boolean foldable;
        try {
            // The device type comes from a hidden class by reflection; any failure counts as not
            // foldable.
            Method declaredMethod = Class.forName("android.util.FtDeviceInfo").getDeclaredMethod("getDeviceType");
            declaredMethod.setAccessible(true);
            foldable = "foldable".equals((String) declaredMethod.invoke(null));
        } catch (Exception e) {
            foldable = false;
        }
        boolean largeDensity;
        if (foldable) {
            largeDensity = vosSystem ? densityIndex >= 2 : densityIndex >= 3;
        } else {
            largeDensity = vosSystem ? densityIndex >= 3 : densityIndex >= 4;
        }
        boolean largeFont = getFontLevel(context) >= 6;
        return largeDensity && largeFont;
    }

    public static void setTextAppearance(TextView textView, int resId) {
        textView.setTextAppearance(resId);
    }

    /**
     * Resolves SystemProperties once and caches the class and its get(String) method; the other
     * lookups only confirm that those overloads exist. Returns the device-type property, or an
     * empty string when reflection is unavailable or the call fails.
     */
    public static String getDeviceType() {
        if (sSystemPropertiesClass == null) {
            try {
                sSystemPropertiesClass = Class.forName("android.os.SystemProperties");
                sSystemPropertiesClass.getMethod("getBoolean", String.class, boolean.class);
                sSystemPropertiesGet = sSystemPropertiesClass.getMethod("get", String.class);
                sSystemPropertiesClass.getMethod("get", String.class, String.class);
                sSystemPropertiesClass.getMethod("getInt", String.class, int.class);
            } catch (ClassNotFoundException e) {
                VisionLog.error("SystemPropertiesCompat", "ClassNotFoundException: ", e);
            } catch (NoSuchMethodException e) {
                VisionLog.error("SystemPropertiesCompat", "NoSuchMethodException: ", e);
            }
        }
        Method getMethod = sSystemPropertiesGet;
        if (getMethod != null) {
            try {
                return (String) getMethod.invoke(null, "ro.vivo.device.type");
            } catch (IllegalAccessException e) {
                VisionLog.warn("SystemPropertiesCompat", "IllegalAccessException: " + e.getMessage());
                return "";
            } catch (InvocationTargetException e) {
                VisionLog.warn("SystemPropertiesCompat", "InvocationTargetException: " + e.getMessage());
                return "";
            }
        }
        return "";
    }

    /**
     * Reads a property through the hidden get(String, String). If any reflective step fails, the
     * failure is logged and defaultValue is returned unchanged.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Class[] paramTypes = {String.class, String.class};
            Object[] args = {key, defaultValue};
            Method declaredMethod = cls.getDeclaredMethod("get", paramTypes);
            declaredMethod.setAccessible(true);
            defaultValue = (String) declaredMethod.invoke(null, args);
        } catch (Exception e) {
            ScanLog.verbose("ReflectHelper", "SystemProperties get ex:" + e.getMessage());
        }
        return defaultValue;
    }

    /**
     * Weighted sum 0.299 R + 0.587 G + 0.114 B of the 0–255 channels, with alpha ignored, so the
     * result runs from 0 to 255. Opaque red gives 255 * 0.299 = 76.245 and white gives 255.
     */
    public static float getBrightness(int color) {
        float red = Color.red(color) * 0.299f;
        float green = Color.green(color) * 0.587f + red;
        return Color.blue(color) * 0.114f + green;
    }

    // Names the first commit's callers use for the helpers above (one R8 method each).

    public static int getFontScaleLevel(Context context) {
        return getFontLevel(context);
    }

    public static int getFontStyle(Context context) {
        return getFontLevel(context);
    }

    public static float getScaledSize(int limitLevel, Context context, float textSize) {
        return getFontSizeIfNeeded(limitLevel, context, textSize);
    }

    /**
     * applyFontScaleLevel, applyMaxFontLevel, setTextStyle and applyTextStyle all pass the same
     * arguments to applyFontScale, so they behave identically.
     */
    public static void applyFontScaleLevel(Context context, TextView textView, int i) {
        applyFontScale(context, textView, i);
    }

    public static void applyMaxFontLevel(Context context, TextView textView, int i) {
        applyFontScale(context, textView, i);
    }

    public static void setTextStyle(Context context, TextView textView, int i) {
        applyFontScale(context, textView, i);
    }

    public static void applyTextStyle(Context context, TextView textView, int i) {
        applyFontScale(context, textView, i);
    }

    public static String getSkillName(JSONObject jSONObject) {
        return toFuncName(jSONObject);
    }

    public static float getGrayLevel(int color) {
        return getBrightness(color);
    }

    public static boolean isPlatformLocaleSupported() {
        return isTiramisuOrLater();
    }

    public static Handler mainHandler() {
        return getMainHandler();
    }

    /**
     * Throws with checkNotNull's generic message rather than a caller-specific one.
     */
    public static void requireNonNull(Object obj) {
        checkNotNull(obj);
    }

    public static String getSystemPropertyOrDefault(String key, String defaultValue) {
        return getSystemProperty(key, defaultValue);
    }

    /** Glide's check that a load's activity or fragment is attached: null throws with the message. */
    public static void warnIfNotAttached(Object obj, String message) {
        checkNotNull(obj, message);
    }

    /**
     * Forwards to unregisterInputMonitor, so failures are only logged.
     */
    public static void releaseCallback(Object monitorUtil) {
        unregisterInputMonitor(monitorUtil);
    }

    public static void resumeWithAvatar(Object value, kotlinx.coroutines.CancellableContinuation continuation) {
        deliver(value, continuation);
    }

    /**
     * Rebuilds query arguments from a ContentProviderOperation's hidden members. It takes the
     * extras resolved against an empty results array at index 0, then adds the selection and the
     * resolved selection args under the key strings of ContentResolver's QUERY_ARG_SQL_SELECTION
     * and QUERY_ARG_SQL_SELECTION_ARGS. The result can be null when the extras resolve to null and
     * there is neither a selection nor selection args. Every reflective exception propagates to
     * the caller.
     */
    public static Bundle extractBundle(ContentProviderOperation operation) throws IllegalAccessException, NoSuchFieldException,
            NoSuchMethodException, InvocationTargetException {
        Class[] paramTypes = new Class[2];
        paramTypes[0] = ContentProviderResult[].class;
        Class intClass = paramTypes[1] = int.class;
        Object[] args = new Object[2];
        Integer index = 0;
        args[0] = new ContentProviderResult[0];
        args[1] = index;
        Method declaredMethod = operation.getClass().getDeclaredMethod("resolveExtrasBackReferences", paramTypes);
        declaredMethod.setAccessible(true);
        Bundle bundle = (Bundle) declaredMethod.invoke(operation, args);
        Field selectionField = operation.getClass().getDeclaredField("mSelection");
        selectionField.setAccessible(true);
        String selection = (String) selectionField.get(operation);
        if (selection != null) {
            // A Bundle is created only when needed, so a selection alone still yields one even
            // when the extras resolved to null.
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("android:query-arg-sql-selection", selection);
        }
        Field selectionArgsField = operation.getClass().getDeclaredField("mSelectionArgs");
        selectionArgsField.setAccessible(true);
        // The field is only null-checked here; the strings themselves come from the resolve
        // method, called with the same empty results and index as the extras.
        if ((SparseArray) selectionArgsField.get(operation) != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            Class[] resolveParamTypes = {ContentProviderResult[].class, intClass};
            Object[] resolveArgs = {new ContentProviderResult[0], index};
            Method resolveMethod = operation.getClass().getDeclaredMethod("resolveSelectionArgsBackReferences", resolveParamTypes);
            resolveMethod.setAccessible(true);
            bundle.putStringArray("android:query-arg-sql-selection-args",
                    (String[]) resolveMethod.invoke(operation, resolveArgs));
        }
        return bundle;
    }
}
