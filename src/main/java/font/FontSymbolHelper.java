/*
 * Builds and configures font symbol drawables and spans from a platform text package that is
 * reached only by reflection, and falls back to ordinary drawables when that engine is absent or
 * too old. A lazily created singleton records, once, whether the engine is enabled and its font
 * version. createDrawable and applyToView check these before building a symbol from an
 * ImageRequest's symbol id. Both then hand the new object to applySymbolParams, which pushes
 * colors, frame, weight, size, animation and mirroring settings through cached reflective setters,
 * and check the result with isValidSymbol. Every setter dispatches on whether the object's class
 * name contains FontSymbolDrawable or FontSymbolSpan, and keeps one cached Method per class and
 * setter in static fields shared by all callers.
 */
package font;

import app.compat2.DensityUtils;
import app.resources.DeviceUtils2;
import kotlin.jvm.internal.Intrinsics;
import skill.client.ReflectionUtils;
import ui.fontweight.FontWeightManager;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.FontWeights;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Holds static reflective caches plus two instance flags; callers reach the instance methods
 * through getInstance so that enabled and fontVersion are filled in.
 */
public final class FontSymbolHelper {

    /**
     * Read once when the class loads, from a system property with 550 as fallback. scaleFontSize
     * uses it both as the fallback for the current system size and as the divisor of the size
     * ratio, so with both properties unset the ratio is exactly 1.0.
     */
    public static final int defaultFontSize = app.util2.Intrinsics.getIntProperty("persist.vivo.defaultsize",550);
    /**
     * Volatile so that a thread seeing a non-null instance in getInstance's unlocked check also
     * sees the enabled and fontVersion values written before publication.
     */
    public static volatile FontSymbolHelper instance = null;
    /**
     * Loaded lazily by name in getDrawableClass and getSpanClass; it stays null while loading
     * fails, so each later call retries the lookup.
     */
    public static Class drawableClass;
    public static Class spanClass;
    /**
     * Each Method field caches one reflective lookup after its first use, shared by every helper
     * instance. Drawable and span setters are kept apart because the same method name is resolved
     * on two different classes, so the first object of each kind fixes the Method used for all
     * later ones of that kind.
     */
    public static Method fontVersionMethod;
    public static Method symbolEngineEnabledMethod;
    public static Method drawableIsValidMethod;
    public static Method spanIsValidMethod;
    public static Method spareMethod;
    public static Method drawableSetSymbolParamsByTokenMethod;
    public static Method spanSetSymbolParamsByTokenMethod;
    public static Method drawableSetSymbolSizeMethod;
    public static Method spanSetSymbolSizeMethod;
    public static Method drawableSetFollowSystemColorModeMethod;
    public static Method spanSetFollowSystemColorModeMethod;
    public static Method drawableSetColorMethod;
    public static Method spanSetColorMethod;
    public static Method drawableSetColorStateListsMethod;
    public static Method spanSetColorStateListsMethod;
    public static Method drawableSetFrameMethod;
    public static Method spanSetFrameMethod;
    public static Method drawableSetWghtMethod;
    public static Method spanSetWghtMethod;
    public static Method drawableSetVarAnimationProgressMethod;
    public static Method spanSetVarAnimationProgressMethod;
    public static Method drawableSetIsFixedDrawableSizeMethod;
    public static Method spanSetIsFixedDrawableSizeMethod;
    public static Method drawableSetRenderTypeMethod;
    public static Method spanSetRenderTypeMethod;
    public static Method drawableSetAnimationStyleMethod;
    public static Method spanSetAnimationStyleMethod;
    public static Method drawableSetAnimationTypeMethod;
    public static Method spanSetAnimationTypeMethod;
    public static Method drawableSetAnimationDirectionMethod;
    public static Method spanSetAnimationDirectionMethod;
    public static Method drawableSetIsAutoMirrorMethod;
    public static Method spanSetIsAutoMirrorMethod;

    public static Method drawableSetAnimNameMethod;
    public static Method spanSetAnimNameMethod;
    public static Method drawableSetAnimationRangeMethod;
    public static Method spanSetAnimationRangeMethod;
    public static Method drawableSetAnimReplaceWithMethod;
    public static Method spanSetAnimReplaceWithMethod;
    public static Method drawableSetAnimReplaceDirectionMethod;
    public static Method spanAnimReplaceDirectionMethod;
    public static Method drawableSetAnimationReversingMethod;
    public static Method spanSetAnimationReversingMethod;
    public static Method drawableSetInactiveLayersStyleMethod;
    public static Method spanSetInactiveLayersStyleMethod;

    /**
     * Constructors that build a FontSymbolDrawable from an int symbol id or from a String; both
     * are resolved and cached together the first time createDrawable or applyToView builds a
     * symbol.
     */
    public static Constructor drawableConstructorInt;
    public static Constructor drawableConstructorString;
    /**
     * Platform symbol font version from fetchFontVersion; 1 means the lookup failed, and callers
     * treat any value up to 1 as no usable engine.
     */
    public int fontVersion;

    /**
     * Result of checkSymbolEngineEnabled at creation; it is combined with a per-context ROM check
     * before each symbol is built.
     */
    public boolean enabled;


    /**
     * Double-checked lazy singleton: the outer check skips locking once the helper is published,
     * and the inner check under the class lock stops two threads from both building one.
     */
    public static FontSymbolHelper getInstance() {
        if (instance == null) {
            synchronized (FontSymbolHelper.class) {
                if (instance == null) {
                    FontSymbolHelper helper = new FontSymbolHelper();
                    // Both flags are filled in on the local helper before it is assigned to
                    // instance, so a thread that reads instance never sees them unset.
                    helper.enabled = FontSymbolHelper.checkSymbolEngineEnabled();
                    helper.fontVersion = FontSymbolHelper.fetchFontVersion();
                    instance = helper;
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the class cannot be loaded; callers that use the result directly then
     * throw inside their own try blocks and take their fallback paths.
     */
    public static Class getDrawableClass() {
        if (drawableClass == null) {
            try {
                drawableClass = Class.forName("android.graphics.text.fontsymbol.FontSymbolDrawable");
            } catch (Exception ignored) {
            }
        }
        return drawableClass;
    }


    public static Class getSpanClass() {
        if (spanClass == null) {
            try {
                spanClass = Class.forName("android.graphics.text.fontsymbol.FontSymbolSpan");
            } catch (Exception ignored) {
            }
        }
        return spanClass;
    }

    // Values below 100 are taken as tenths; the result follows the system font size ratio or the bold font factor.
    public static int scaleFontSize(int size) {
        int fontSize = size;
        // Weight values from applySymbolParams pass through here. With a system font size
        // available, a value such as 50 becomes 500. It is then multiplied by 1.75 when bold is
        // supported and switched on (875), or otherwise by systemSize / defaultFontSize, e.g. 660
        // / 550 = 1.2, giving 600.
        if (FontWeights.hasSystemFontSize()) {
            // Only 1 to 99 are multiplied by ten; zero, negatives and values of 100 or more keep
            // their value before scaling.
            if (size < 100 && size > 0) {
                fontSize = size * 10;
            }
            float f_a = 1.0f;
            int systemSize = app.util2.Intrinsics.getIntProperty("persist.system.vivo.fontsize", defaultFontSize);
            if (ReflectionUtils.isBoldFontSupported() && FontWeightManager.getInstance().isBoldFontWeightOpen(null)) {
                f_a = 1.75f;
            } else {
                // With both properties at 550 this is 1.0 and the size is unchanged.
                f_a = (systemSize * 1.0f) / defaultFontSize;
            }
            // The cast truncates toward zero, so 333 * 1.2 = 399.6 becomes 399.
            fontSize = (int) (fontSize * f_a);
        } else if (ReflectionUtils.isBoldFontSupported()) {
            if (size < 100 && size > 0) {
                fontSize = size * 10;
            }
            fontSize = FontWeightManager.getInstance().isBoldFontWeightOpen(null) ? (int) (fontSize * 1.75f) : (int) (fontSize * 1.0f);
        }
        return fontSize;
    }

    /**
     * Calls the static getFontVersion on the span class. Any failure, including a missing span
     * class or method, yields 1, which createDrawable and applyToView treat as an unusable engine.
     */
    public static int fetchFontVersion() {
        int version;
        try {
            if (fontVersionMethod == null) {
                fontVersionMethod = getSpanClass().getDeclaredMethod("getFontVersion");
            }
            // A null receiver only works for a static method; for an instance method invoke
            // throws, and the catch returns 1.
            version = (int) fontVersionMethod.invoke(null);
        } catch (Exception exception) {
            version = 1;
        }
        return version;
    }


    /**
     * Same reflective pattern as fetchFontVersion, reporting false when the span class or its
     * isSymbolEngineEnabled method cannot be reached or invoked.
     */
    public static boolean checkSymbolEngineEnabled() {
        boolean isSymbolEngineEnabled = false;
        try {
            if (symbolEngineEnabledMethod == null) {
                symbolEngineEnabledMethod = getSpanClass().getDeclaredMethod("isSymbolEngineEnabled");
            }
            isSymbolEngineEnabled = (boolean) symbolEngineEnabledMethod.invoke(null);
        } catch (Exception ignored) {
        }
        return isSymbolEngineEnabled;
    }

    /** Whether the drawable is one of the symbol font's (a FontSymbolDrawable). */
    public static boolean isSymbolDrawable(Drawable drawable) {
        // Matches on a substring of the runtime class name, so a subclass or any class whose name
        // contains that text also counts; no class loading is needed.
        return drawable != null && drawable.getClass().getName().contains("FontSymbolDrawable");
    }

    /**
     * Asks the symbol itself through its isValid method. Null, objects whose class name contains
     * neither marker, and any reflective failure all give false. The drawable test runs first, so
     * a name containing both markers is treated as a drawable.
     */
    public static boolean isValidSymbol(Object symbol) {
        if (symbol == null) {
            return false;
        }
        try {
            if (symbol.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableIsValidMethod == null) {
                    drawableIsValidMethod = ReflectionUtils.findMethod(symbol, "isValid", null);
                    // setAccessible lets the call reach a method that is not public; the cached
                    // Method keeps that flag for later calls.
                    drawableIsValidMethod.setAccessible(true);
                }
                return (boolean) drawableIsValidMethod.invoke(symbol);
            } else if (symbol.getClass().getName().contains("FontSymbolSpan")) {
                if (spanIsValidMethod == null) {
                    spanIsValidMethod = ReflectionUtils.findMethod(symbol, "isValid", null);
                    spanIsValidMethod.setAccessible(true);
                }
                return (boolean) spanIsValidMethod.invoke(symbol);
            }
        } catch (Exception ignored) {

        }
        return false;
    }

    /**
     * Returns the built symbol, a fallback Drawable, or null. The engine must be enabled, the ROM
     * supported for this context and the font version above 1. Otherwise the request's fallback
     * Drawable is used, then its fallback resource when that id is positive.
     */
    public final Object createDrawable(Context context, ImageRequest params) {
        if (context == null) {
            return null;
        }
        Drawable drawable = null;
        // The ROM check runs on every call, while enabled was fixed when the singleton was built.
        boolean isEngineEnabled = enabled && DeviceUtils2.isRomSupported(context);
        // A fontVersion of 1 is also what fetchFontVersion returns on failure, so a missing span
        // class lands here.
        if (!isEngineEnabled || fontVersion <= 1) {
            TorviRiaLog.d("FontSymbolHelper", "SymbolEngine is not Enable, rom = " + DeviceUtils2.getRomVersion(context));

            // The fallback object wins over the resource id; with neither, the result is null.
            drawable = params.fallback();
            if (drawable == null && params.fallbackRes() > 0) {
                drawable = context.getDrawable(params.fallbackRes());
            }
            return drawable;
        } else {
            try {
                // Both constructors are looked up together on first use; if the drawable class is
                // missing, getDeclaredConstructor on the null class throws and the catch returns
                // null.
                if (drawableConstructorInt == null) {
                    drawableConstructorInt = getDrawableClass().getDeclaredConstructor(int.class);
                    drawableConstructorInt.setAccessible(true);
                }
                if (drawableConstructorString == null) {
                    drawableConstructorString = getDrawableClass().getDeclaredConstructor(String.class);
                    drawableConstructorString.setAccessible(true);
                }
                int resId = params.symbolId;
                Object symbol;
                if (!TextUtils.isEmpty(null)) {
                    // The Object cast makes null the single constructor argument rather than a
                    // null argument array.
                    symbol = drawableConstructorString.newInstance((Object) null);
                } else {
                    symbol = drawableConstructorInt.newInstance((resId));
                }
                // Parameters are applied before validity is checked, so the check sees the
                // configured symbol.
                applySymbolParams(symbol, params, context);
                // An invalid symbol is replaced by the fallback Drawable if present, else by the
                // fallback resource when its id is non-zero; with neither, the invalid symbol
                // itself is returned.
                if (!FontSymbolHelper.isValidSymbol(symbol) && params.fallback() != null) {
                    TorviRiaLog.d("FontSymbolHelper", "fontSymbolDrawable is not valid,use defaultDrawable");
                    symbol = params.fallback();
                } else if (!FontSymbolHelper.isValidSymbol(symbol)) {
                    if (params.fallbackRes() != 0) {
                        symbol = context.getDrawable(params.fallbackRes());
                        TorviRiaLog.d("FontSymbolHelper", "fontSymbolDrawable is not valid,use defaultResId");
                    }

                }
                return symbol;

            } catch (Exception ex) {
                // Any reflective failure returns null; details are logged only in debug builds.
                if (TorviRiaLog.DEBUG) {
                    TorviRiaLog.e("FontSymbolHelper", "setFontSymbolDrawable exception: ", ex);
                }
                return null;
            }
        }
    }


    /**
     * Sets one color slot i to the color int val on a drawable or span. The argument order (slot,
     * color, symbol) differs from applyColorStateList, and applySymbolParams only passes slots 0
     * to 2. Non-symbol objects are ignored and errors are swallowed.
     */
    public static void applySymbolColor(int i, int val, Object symbol) {
        if (symbol == null) {
            return;
        }
        try {
            if (symbol.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetColorMethod == null) {
                    drawableSetColorMethod = ReflectionUtils.findMethod(symbol, "setColor", new Class[]{int.class, int.class});
                    drawableSetColorMethod.setAccessible(true);
                }
                drawableSetColorMethod.invoke(symbol, i, val);
            } else if (symbol.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetColorMethod == null) {
                    spanSetColorMethod = ReflectionUtils.findMethod(symbol, "setColor", new Class[]{int.class, int.class});
                    spanSetColorMethod.setAccessible(true);
                }
                spanSetColorMethod.invoke(symbol, i, val);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Like applySymbolColor but with a ColorStateList, so the color can vary with view state; here
     * the symbol comes first.
     */
    public static void applyColorStateList(Object symbol, int i, ColorStateList color) {
        if (symbol == null) {
            return;
        }
        try {
            if (symbol.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetColorStateListsMethod == null) {
                    drawableSetColorStateListsMethod = ReflectionUtils.findMethod(symbol, "setColorStateLists", new Class[]{int.class, ColorStateList.class});
                    drawableSetColorStateListsMethod.setAccessible(true);
                }
                drawableSetColorStateListsMethod.invoke(symbol, i, color);
            } else if (symbol.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetColorStateListsMethod == null) {
                    spanSetColorStateListsMethod = ReflectionUtils.findMethod(symbol, "setColorStateLists", new Class[]{int.class, ColorStateList.class});
                    spanSetColorStateListsMethod.setAccessible(true);
                }
                spanSetColorStateListsMethod.invoke(symbol, i, color);
            }
            // Drawables are invalidated afterwards so the new colors show on the next draw; spans
            // get no such call.
            if (symbol instanceof Drawable) {
                ((Drawable) symbol).invalidateSelf();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Resets the animation range to RANGE_ALL (0). applySymbolParams calls this and the other
     * clear methods last, so every symbol it configures ends with these defaults.
     */
    public static void clearAnimationRange(Object symbol) {
        final int RANGE_ALL = 0;
        if (symbol == null) {
            return;
        }
        try {
            if (symbol.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetAnimationRangeMethod == null) {
                    drawableSetAnimationRangeMethod = ReflectionUtils.findMethod(symbol, "setAnimationRange", new Class[]{int.class});
                    drawableSetAnimationRangeMethod.setAccessible(true);
                }
                drawableSetAnimationRangeMethod.invoke(symbol, RANGE_ALL);
            } else if (symbol.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetAnimationRangeMethod == null) {
                    spanSetAnimationRangeMethod = ReflectionUtils.findMethod(symbol, "setAnimationRange", new Class[]{int.class});
                    spanSetAnimationRangeMethod.setAccessible(true);
                }
                spanSetAnimationRangeMethod.invoke(symbol, RANGE_ALL);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets the inactive-layers style to INVISIBLE (0); it does nothing for null or non-symbol
     * objects.
     */
    public static void clearAnimationInactiveLayersStyle(Object symbol) {
        final int INVISIBLE = 0;
        if (symbol == null) {
            return;
        }
        try {
            if (symbol.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetInactiveLayersStyleMethod == null) {
                    drawableSetInactiveLayersStyleMethod = ReflectionUtils.findMethod(symbol, "setAnimationInactiveLayersStyle", new Class[]{int.class});
                    drawableSetInactiveLayersStyleMethod.setAccessible(true);
                }
                drawableSetInactiveLayersStyleMethod.invoke(symbol, INVISIBLE);
            } else if (symbol.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetInactiveLayersStyleMethod == null) {
                    spanSetInactiveLayersStyleMethod = ReflectionUtils.findMethod(symbol, "setAnimationInactiveLayersStyle", new Class[]{int.class});
                    spanSetInactiveLayersStyleMethod.setAccessible(true);
                }
                spanSetInactiveLayersStyleMethod.invoke(symbol, INVISIBLE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets the replace direction to TO_LEFT (0), with the same dispatch and caching as the other
     * setters.
     */
    public static void clearAnimationReplaceDirection(Object symbol) {
        final int TO_LEFT = 0;
        if (symbol == null) {
            return;
        }
        try {
            if (symbol.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetAnimReplaceDirectionMethod == null) {
                    drawableSetAnimReplaceDirectionMethod = ReflectionUtils.findMethod(symbol, "setAnimationReplaceDirection", new Class[]{int.class});
                    drawableSetAnimReplaceDirectionMethod.setAccessible(true);
                }
                drawableSetAnimReplaceDirectionMethod.invoke(symbol, TO_LEFT);
            } else if (symbol.getClass().getName().contains("FontSymbolSpan")) {
                if (spanAnimReplaceDirectionMethod == null) {
                    spanAnimReplaceDirectionMethod = ReflectionUtils.findMethod(symbol, "setAnimationReplaceDirection", new Class[]{int.class});
                    spanAnimReplaceDirectionMethod.setAccessible(true);
                }
                spanAnimReplaceDirectionMethod.invoke(symbol, TO_LEFT);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Turns animation reversing off by passing false.
     */
    public static void clearAnimationReversing(Object symbol) {
        if (symbol == null) {
            return;
        }
        try {
            if (symbol.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetAnimationReversingMethod == null) {
                    drawableSetAnimationReversingMethod = ReflectionUtils.findMethod(symbol, "setAnimationReversing", new Class[]{boolean.class});
                    drawableSetAnimationReversingMethod.setAccessible(true);
                }
                drawableSetAnimationReversingMethod.invoke(symbol, false);
            } else if (symbol.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetAnimationReversingMethod == null) {
                    spanSetAnimationReversingMethod = ReflectionUtils.findMethod(symbol, "setAnimationReversing", new Class[]{boolean.class});
                    spanSetAnimationReversingMethod.setAccessible(true);
                }
                spanSetAnimationReversingMethod.invoke(symbol, false);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears the replace-with target by passing a null String.
     */
    public static void clearAnimationReplaceWith(Object symbol) {
        if (symbol == null) {
            return;
        }
        try {
            if (symbol.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetAnimReplaceWithMethod == null) {
                    drawableSetAnimReplaceWithMethod = ReflectionUtils.findMethod(symbol, "setAnimationReplaceWith", new Class[]{String.class});
                    drawableSetAnimReplaceWithMethod.setAccessible(true);
                }
                // The String cast makes null the single argument; without it invoke would receive
                // a null argument array instead.
                drawableSetAnimReplaceWithMethod.invoke(symbol, (String) null);
            } else if (symbol.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetAnimReplaceWithMethod == null) {
                    spanSetAnimReplaceWithMethod = ReflectionUtils.findMethod(symbol, "setAnimationReplaceWith", new Class[]{String.class});
                    spanSetAnimReplaceWithMethod.setAccessible(true);
                }
                spanSetAnimReplaceWithMethod.invoke(symbol, (String) null);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Passes a token string to setSymbolParamsByToken. applySymbolParams calls it only when the
     * token is non-empty, after size and progress and before the color-mode and animation
     * settings.
     */
    public static void applySymbolToken(Object symbol, String token) {
        if (symbol == null) {
            return;
        }
        try {
            if (symbol.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetSymbolParamsByTokenMethod == null) {
                    drawableSetSymbolParamsByTokenMethod = ReflectionUtils.findMethod(symbol, "setSymbolParamsByToken", new Class[]{String.class});
                    drawableSetSymbolParamsByTokenMethod.setAccessible(true);
                }
                drawableSetSymbolParamsByTokenMethod.invoke(symbol, token);
            } else if (symbol.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetSymbolParamsByTokenMethod == null) {
                    spanSetSymbolParamsByTokenMethod = ReflectionUtils.findMethod(symbol, "setSymbolParamsByToken", new Class[]{String.class});
                    spanSetSymbolParamsByTokenMethod.setAccessible(true);
                }
                spanSetSymbolParamsByTokenMethod.invoke(symbol, token);
            }
        } catch (Exception ignored) {

        }
    }


    /**
     * Pushes a final pixel size; applySymbolParams supplies either the raw size or the size
     * rescaled by scale type.
     */
    public static void applySymbolSize(int size, Object symbol) {
        if (symbol == null) {
            return;
        }
        try {
            if (symbol.getClass().getName().contains("FontSymbolDrawable")) {
                if (drawableSetSymbolSizeMethod == null) {
                    drawableSetSymbolSizeMethod = ReflectionUtils.findMethod(symbol, "setSymbolSize", new Class[]{int.class});
                    drawableSetSymbolSizeMethod.setAccessible(true);
                }
                drawableSetSymbolSizeMethod.invoke(symbol, size);
            } else if (symbol.getClass().getName().contains("FontSymbolSpan")) {
                if (spanSetSymbolSizeMethod == null) {
                    spanSetSymbolSizeMethod = ReflectionUtils.findMethod(symbol, "setSymbolSize", new Class[]{int.class});
                    spanSetSymbolSizeMethod.setAccessible(true);
                }
                spanSetSymbolSizeMethod.invoke(symbol, size);
            }
        } catch (Exception ignored) {

        }
    }


    /**
     * Shows the request's fallback on the view. An ImageView with a fallback Drawable gets it
     * directly; otherwise a non-zero fallback resource goes to an ImageView's image or to any
     * other view's background. A non-ImageView with only a fallback Drawable and no resource is
     * left unchanged.
     */
    public static void applyDefaultDrawable(View iv, ImageRequest param) {
        boolean recyclerview = iv instanceof ImageView;
        if (iv instanceof ImageView && param.fallback() != null) {
            ((ImageView) iv).setImageDrawable(param.fallback());
        } else {
            if (param.fallbackRes() != 0) {
                int resId = param.fallbackRes();
                if (recyclerview) {
                    ((ImageView) iv).setImageResource(resId);
                } else {
                    iv.setBackgroundResource(resId);
                }
            }
        }
    }


    /**
     * Configures symbol from the request in a fixed order: render type, colors, frame, weight,
     * size, progress, token, system color mode, fixed size, animation style, type, direction,
     * mirroring, and finally the clear methods. A value of -1 (or -1f) marks a numeric setting as
     * unset and skips it. The request is also modified, since its default color, weight and size
     * may be rewritten. Each step skips a null symbol, though the request is still updated.
     */
    public static void applySymbolParams(Object symbol, ImageRequest param, Context context) {
        boolean boldFontSwitchOpen = FontWeightManager.getInstance().isBoldFontWeightOpen(context);

        if (symbol != null) {
            try {
                if (symbol.getClass().getName().contains("FontSymbolDrawable")) {
                    if (drawableSetRenderTypeMethod == null) {
                        drawableSetRenderTypeMethod = ReflectionUtils.findMethod(symbol, "setRenderType", new Class[]{int.class});
                        drawableSetRenderTypeMethod.setAccessible(true);
                    }
                    // Render type 0 is pushed unconditionally, before any other setting.
                    drawableSetRenderTypeMethod.invoke(symbol, 0);
                } else if (symbol.getClass().getName().contains("FontSymbolSpan")) {
                    if (spanSetRenderTypeMethod == null) {
                        spanSetRenderTypeMethod = ReflectionUtils.findMethod(symbol, "setRenderType", new Class[]{int.class});
                        spanSetRenderTypeMethod.setAccessible(true);
                    }
                    spanSetRenderTypeMethod.invoke(symbol, 0);
                }
            } catch (Exception ex) {
            }
        }
        try {
            // A non-zero color resource is resolved against the context and stored back on the
            // request via setDefaultColor; a failed lookup is only logged in debug builds.
            if ((param.defaultColorParams != null) && (param.defaultColorParams.colorRes != 0)) {
                int defaultColor = context.getResources().getColor(param.defaultColorParams.colorRes);
                param.setDefaultColor(defaultColor);
            }
        } catch (Exception ex) {
            if (TorviRiaLog.DEBUG) {
                TorviRiaLog.e("FontSymbolHelper", "setSymbolParams defaultColorRes error:", ex);
            }
        }
        Map colorlistMap = param.colorMap;
        // Plain color ints take precedence: the ColorStateList map is consulted only when the
        // color map is null or empty. Entries with keys outside 0 to 2 are skipped, e.g. key 3 is
        // ignored.
        if (colorlistMap != null && colorlistMap.size() != 0) {
            Set set = colorlistMap.entrySet();

            for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Integer index = (Integer) entry.getKey();
                Integer val = (Integer) entry.getValue();
                if (index >= 0 && index < 3) {
                    applySymbolColor(index, val, symbol);
                }
            }
        } else {
            Map colorstatelistMap = param.colorStateListMap;

            if (colorstatelistMap != null) {
                Set set = colorstatelistMap.entrySet();
                for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    Integer index = (Integer) entry.getKey();
                    ColorStateList val = (ColorStateList) entry.getValue();
                    if (index >= 0 && index < 3) {
                        applyColorStateList(symbol, index, val);
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(null) && symbol != null) {
            try {
                if (symbol.getClass().getName().contains("FontSymbolDrawable")) {
                    if (drawableSetAnimNameMethod == null) {
                        drawableSetAnimNameMethod = ReflectionUtils.findMethod(symbol, "setAnimName", new Class[]{String.class});
                        drawableSetAnimNameMethod.setAccessible(true);
                    }
                    drawableSetAnimNameMethod.invoke(symbol,  (String) null);
                } else if (symbol.getClass().getName().contains("FontSymbolSpan")) {
                    if (spanSetAnimNameMethod == null) {
                        spanSetAnimNameMethod = ReflectionUtils.findMethod(symbol, "setAnimName", new Class[]{String.class});
                        spanSetAnimNameMethod.setAccessible(true);
                    }
                    spanSetAnimNameMethod.invoke(symbol,  (String) null);
                }
            } catch (Exception ignored) {
            }
        }
        // A frame of -1 means no frame is requested.
        if (param.frame != -1 && symbol != null) {
            try {
                if (symbol.getClass().getName().contains("FontSymbolDrawable")) {
                    if (drawableSetFrameMethod == null) {
                        drawableSetFrameMethod = ReflectionUtils.findMethod(symbol, "setFrame", new Class[]{int.class});
                        drawableSetFrameMethod.setAccessible(true);
                    }
                    drawableSetFrameMethod.invoke(symbol, param.frame);
                } else if (symbol.getClass().getName().contains("FontSymbolSpan")) {
                    if (spanSetFrameMethod == null) {
                        spanSetFrameMethod = ReflectionUtils.findMethod(symbol, "setFrame", new Class[]{int.class});
                        spanSetFrameMethod.setAccessible(true);
                    }
                    spanSetFrameMethod.invoke(symbol, param.frame);
                }
            } catch (Exception ex1) {
            }
        }

        // fontParams, when present, overrides the request's own weight and size. The size goes
        // through DensityUtils.dpToPx with the context and is always recomputed from fontParams,
        // so a second call does not convert an already converted value.
        if (param.fontParams != null) {
            param.weight = param.fontParams.weight;
            param.size = DensityUtils.dpToPx(param.fontParams.size, context);

        }
        // The weight is scaled by scaleFontSize before it is sent, e.g. weight 40 with no system
        // font size but bold supported and open becomes 400 * 1.75 = 700.
        int wghtVar = param.weight;
        if (wghtVar != -1) {
            if (symbol != null) {
                try {
                    if (symbol.getClass().getName().contains("FontSymbolDrawable")) {
                        if (drawableSetWghtMethod == null) {
                            drawableSetWghtMethod = ReflectionUtils.findMethod(symbol, "setWght", new Class[]{int.class});
                            drawableSetWghtMethod.setAccessible(true);
                        }
                        drawableSetWghtMethod.invoke(symbol, scaleFontSize(wghtVar));
                    } else if (symbol.getClass().getName().contains("FontSymbolSpan")) {
                        if (spanSetWghtMethod == null) {
                            spanSetWghtMethod = ReflectionUtils.findMethod(symbol, "setWght", new Class[]{int.class});
                            spanSetWghtMethod.setAccessible(true);
                        }
                        spanSetWghtMethod.invoke(symbol, scaleFontSize(wghtVar));
                    }
                } catch (Exception ex1) {
                }
            }
        }

        // With a scale type set, FontScaleUtils.getFontSizeIfNeeded derives the size from the
        // type, context and base size, and the float is truncated; otherwise the size is sent as
        // is. This block does not test symbol itself and relies on applySymbolSize's own null
        // check.
        if (param.size != -1) {
            int scaleType = param.scaleType;
            if (scaleType != -1) {
                float newWidth = FontScaleUtils.getFontSizeIfNeeded(scaleType, context, param.size);

                applySymbolSize((int) newWidth, symbol);
            } else {
                applySymbolSize(param.size, symbol);
            }


        }


        // Progress is a float; -1f is the unset marker and is compared exactly.
        if (param.animationProgress != -1f && symbol != null) {
            try {
                if (symbol.getClass().getName().contains("FontSymbolDrawable")) {
                    if (drawableSetVarAnimationProgressMethod == null) {
                        drawableSetVarAnimationProgressMethod = ReflectionUtils.findMethod(symbol, "setVarAnimationProgress", new Class[]{float.class});
                        drawableSetVarAnimationProgressMethod.setAccessible(true);
                    }
                    drawableSetVarAnimationProgressMethod.invoke(symbol, param.animationProgress);
                } else if (symbol.getClass().getName().contains("FontSymbolSpan")) {
                    if (spanSetVarAnimationProgressMethod == null) {
                        spanSetVarAnimationProgressMethod = ReflectionUtils.findMethod(symbol, "setVarAnimationProgress", new Class[]{float.class});
                        spanSetVarAnimationProgressMethod.setAccessible(true);
                    }
                    spanSetVarAnimationProgressMethod.invoke(symbol, param.animationProgress);
                }
            } catch (Exception ex1) {
            }
        }

        if (!TextUtils.isEmpty(param.token)) {
            applySymbolToken(symbol, param.token);
        }

        // The follow-system-color flag is sent whether true or false, unlike the -1-guarded
        // settings.
        boolean sj = param.followSystemColor;
        if (symbol != null) {
            try {
                if (symbol.getClass().getName().contains("FontSymbolDrawable")) {
                    if (drawableSetFollowSystemColorModeMethod == null) {
                        drawableSetFollowSystemColorModeMethod = ReflectionUtils.findMethod(symbol, "setSymbolColorIsFollowSystemColorMode", new Class[]{boolean.class});
                        drawableSetFollowSystemColorModeMethod.setAccessible(true);
                    }
                    drawableSetFollowSystemColorModeMethod.invoke(symbol, sj);
                } else if (symbol.getClass().getName().contains("FontSymbolSpan")) {
                    if (spanSetFollowSystemColorModeMethod == null) {
                        spanSetFollowSystemColorModeMethod = ReflectionUtils.findMethod(symbol, "setSymbolColorIsFollowSystemColorMode", new Class[]{boolean.class});
                        spanSetFollowSystemColorModeMethod.setAccessible(true);
                    }
                    spanSetFollowSystemColorModeMethod.invoke(symbol, sj);
                }
            } catch (Exception ex1) {
            }
        }
        // The fixed-size flag is likewise sent whether true or false.
        boolean fxds = param.fixedSize;
        if (symbol != null) {
            try {
                if (symbol.getClass().getName().contains("FontSymbolDrawable")) {
                    if (drawableSetIsFixedDrawableSizeMethod == null) {
                        drawableSetIsFixedDrawableSizeMethod = ReflectionUtils.findMethod(symbol, "setIsFixedDrawableSize", new Class[]{boolean.class});
                        drawableSetIsFixedDrawableSizeMethod.setAccessible(true);
                    }
                    drawableSetIsFixedDrawableSizeMethod.invoke(symbol, fxds);
                } else if (symbol.getClass().getName().contains("FontSymbolSpan")) {
                    if (spanSetIsFixedDrawableSizeMethod == null) {
                        spanSetIsFixedDrawableSizeMethod = ReflectionUtils.findMethod(symbol, "setIsFixedDrawableSize", new Class[]{boolean.class});
                        spanSetIsFixedDrawableSizeMethod.setAccessible(true);
                    }
                    spanSetIsFixedDrawableSizeMethod.invoke(symbol, fxds);
                }
            } catch (Exception ex1) {
            }
        }
        // Animation style is forced to ANIM_STYLE_NONE (0) for every symbol; the request has no
        // say in it.
        final int ANIM_STYLE_NONE = 0;
        if (symbol != null) {
            try {
                if (symbol.getClass().getName().contains("FontSymbolDrawable")) {
                    if (drawableSetAnimationStyleMethod == null) {
                        drawableSetAnimationStyleMethod = ReflectionUtils.findMethod(symbol, "setAnimationStyle", new Class[]{int.class});
                        drawableSetAnimationStyleMethod.setAccessible(true);
                    }
                    drawableSetAnimationStyleMethod.invoke(symbol, ANIM_STYLE_NONE);
                } else if (symbol.getClass().getName().contains("FontSymbolSpan")) {
                    if (spanSetAnimationStyleMethod == null) {
                        spanSetAnimationStyleMethod = ReflectionUtils.findMethod(symbol, "setAnimationStyle", new Class[]{int.class});
                        spanSetAnimationStyleMethod.setAccessible(true);
                    }
                    spanSetAnimationStyleMethod.invoke(symbol, ANIM_STYLE_NONE);
                }
            } catch (Exception ex1) {
            }
        }


        // Animation type, and direction below, are sent only when not -1.
        int animationType = param.animationType;
        if (animationType != -1) {
            if (symbol != null) {
                try {
                    if (symbol.getClass().getName().contains("FontSymbolDrawable")) {
                        if (drawableSetAnimationTypeMethod == null) {
                            drawableSetAnimationTypeMethod = ReflectionUtils.findMethod(symbol, "setAnimationType", new Class[]{int.class});
                            drawableSetAnimationTypeMethod.setAccessible(true);
                        }
                        drawableSetAnimationTypeMethod.invoke(symbol, animationType);
                    } else if (symbol.getClass().getName().contains("FontSymbolSpan")) {
                        if (spanSetAnimationTypeMethod == null) {
                            spanSetAnimationTypeMethod = ReflectionUtils.findMethod(symbol, "setAnimationType", new Class[]{int.class});
                            spanSetAnimationTypeMethod.setAccessible(true);
                        }
                        spanSetAnimationTypeMethod.invoke(symbol, animationType);
                    }
                } catch (Exception ex1) {
                }
            }
        }
        int animationDirection = param.animationDirection;
        if (animationDirection != -1) {
            if (symbol != null) {
                try {
                    if (symbol.getClass().getName().contains("FontSymbolDrawable")) {
                        if (drawableSetAnimationDirectionMethod == null) {
                            drawableSetAnimationDirectionMethod = ReflectionUtils.findMethod(symbol, "setAnimationDirection", new Class[]{int.class});
                            drawableSetAnimationDirectionMethod.setAccessible(true);
                        }
                        drawableSetAnimationDirectionMethod.invoke(symbol, animationDirection);
                    } else if (symbol.getClass().getName().contains("FontSymbolSpan")) {
                        if (spanSetAnimationDirectionMethod == null) {
                            spanSetAnimationDirectionMethod = ReflectionUtils.findMethod(symbol, "setAnimationDirection", new Class[]{int.class});
                            spanSetAnimationDirectionMethod.setAccessible(true);
                        }
                        spanSetAnimationDirectionMethod.invoke(symbol, animationDirection);
                    }
                } catch (Exception ex1) {
                }
            }
        }


        // Mirroring is only ever switched on here: a false flag sends nothing, so the symbol keeps
        // its own setting.
        boolean isAutoMirror = param.autoMirror;
        if (isAutoMirror) {
            if (symbol != null) {
                try {
                    if (symbol.getClass().getName().contains("FontSymbolDrawable")) {
                        if (drawableSetIsAutoMirrorMethod == null) {
                            drawableSetIsAutoMirrorMethod = ReflectionUtils.findMethod(symbol, "setIsAutoMirror", new Class[]{boolean.class});
                            drawableSetIsAutoMirrorMethod.setAccessible(true);
                        }
                        drawableSetIsAutoMirrorMethod.invoke(symbol, isAutoMirror);
                    } else if (symbol.getClass().getName().contains("FontSymbolSpan")) {
                        if (spanSetIsAutoMirrorMethod == null) {
                            spanSetIsAutoMirrorMethod = ReflectionUtils.findMethod(symbol, "setIsAutoMirror", new Class[]{boolean.class});
                            spanSetIsAutoMirrorMethod.setAccessible(true);
                        }
                        spanSetIsAutoMirrorMethod.invoke(symbol, isAutoMirror);
                    }
                } catch (Exception ex1) {
                }
            }
        }

        // These resets run after all request values, leaving range, inactive layers, replace
        // direction and reversing at fixed defaults on each configured symbol.
        clearAnimationRange(symbol);
        clearAnimationInactiveLayersStyle(symbol);
        clearAnimationReplaceDirection(symbol);
        clearAnimationReversing(symbol);
        if (!TextUtils.isEmpty(null)) {
            clearAnimationReplaceWith(symbol);
        }

    }

    /**
     * Builds a symbol for the request and sets it on the view, as an ImageView image or otherwise
     * as the view background. Engine gating matches createDrawable, but every failure path ends in
     * applyDefaultDrawable instead of returning a value. A null view is ignored.
     */
    public final void applyToView(View drawableView, ImageRequest param) {
        if (drawableView == null) {
            return;
        }
        boolean isEngineEnabled = enabled && DeviceUtils2.isRomSupported(drawableView.getContext());
        int fontVersion = this.fontVersion;

        if (!isEngineEnabled || fontVersion <= 1) {
            // The log records both the ROM version and the font version, so the two reasons for
            // falling back can be told apart.
            TorviRiaLog.d("FontSymbolHelper", "SymbolEngine is not Enable , rom = " + DeviceUtils2.getRomVersion(drawableView.getContext()) + ",mFontVersion=" + fontVersion);
            applyDefaultDrawable(drawableView, param);
            if (param.fallback() == null && param.fallbackRes() > 0) {
                Drawable drawable = drawableView.getContext().getDrawable(param.fallbackRes());
            }
            return;
        }
        try {
            Object drawable = null;
            // Constructor caching is shared with createDrawable, so whichever runs first resolves
            // both.
            if (drawableConstructorInt == null) {
                drawableConstructorInt = getDrawableClass().getDeclaredConstructor(int.class);
                drawableConstructorInt.setAccessible(true);
            }
            if (drawableConstructorString == null) {
                drawableConstructorString = getDrawableClass().getDeclaredConstructor(String.class);
                drawableConstructorString.setAccessible(true);
            }
            // The glyph is chosen by the request's symbol id through the int constructor.
            int resId = param.symbolId;
            if (!TextUtils.isEmpty(null)) {
                drawable = drawableConstructorString.newInstance((Object) null);

            } else {
                drawable = drawableConstructorInt.newInstance(resId);

            }
            // The view's context is used for resources, density and the bold switch inside
            // applySymbolParams.
            applySymbolParams(drawable, param, drawableView.getContext());
            if (FontSymbolHelper.isValidSymbol(drawable)) {
                // A valid symbol that is not a Drawable is neither shown nor replaced by the
                // fallback.
                if (drawable instanceof Drawable) {
                    if (drawableView instanceof ImageView) {
                        ((ImageView) drawableView).setImageDrawable((Drawable) drawable);
                    } else {
                        drawableView.setBackground((Drawable) drawable);
                    }
                }
            } else {
                // Invalid symbols fall back the same way as the disabled-engine path.
                TorviRiaLog.d("FontSymbolHelper", "fontSymbolDrawable is not valid");
                applyDefaultDrawable(drawableView, param);
            }
        } catch (Exception ex) {
            // Reflective failures are logged only in debug builds and then handled like an invalid
            // symbol.
            if (TorviRiaLog.DEBUG) {
                TorviRiaLog.e("FontSymbolHelper", "setFontSymbolDrawable exception: ", ex);
            }
            applyDefaultDrawable(drawableView, param);
        }
    }


}
