/*
 * Static helpers that read Android resources and turn every lookup failure into a fallback value
 * instead of an exception. Each value getter first checks the context and then isValidResId, so a
 * missing context, a malformed id or a thrown lookup gives 0, null, "" or a fallback name.
 * notifyLightSensor keeps a shared static lightState so that the static listener is told only
 * about state changes. The remaining helpers check the locale, convert pixels to dp or sp, and
 * replace a color's alpha.
 */
package app.resources;

import app.compat2.DensityUtils;
import sensor.SensorListener;
import app.text.StringConcat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.vivo.evmevik.common.sensor.LightSensorRegister;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class ResUtils {

    /**
     * Static and shared by every caller; notifyLightSensor copies it into a local before the null
     * check and the call.
     */
    public static SensorListener listener;
    /**
     * Starts at -1, which matches neither 2001 nor 2002, so the first notifyLightSensor call
     * always notifies the listener.
     */
    public static int lightState = -1;

    // Notifies the listener only when the light sensor state actually changes.
    public static void notifyLightSensor() {
        // Both conditions must hold for 2001; if either is false the state becomes 2002.
        if (LightSensorRegister.Companion.isLowLight() && LightSensorRegister.Companion.getSensorRegistered()) {
            if (lightState == 2001) {
                return;
            }
            lightState = 2001;
            SensorListener current = ResUtils.listener;
            if (current != null) {
                current.resumePreview();
            }
        } else {
            if (lightState == 2002) {
                return;
            }
            lightState = 2002;
            SensorListener current = ResUtils.listener;
            if (current != null) {
                current.pausePreview();
            }
        }
    }

public static int resolveResourceId(int resId) {
        return DensityUtils.convert(resId);
}

    /** The names the toolbar, popup and privacy widgets call the helpers below by. */
    public static int getColor(Context context, int colorResId) {
        return getColor2(context, colorResId);
    }

    public static String getResourceName(Context context, int resId) {
        return getResourceName2(context, resId);
    }

    public static boolean isValidId(int resId) {
        return isValidResId(resId);
    }

    /**
     * Returns 0 for a null context, an invalid id or a failed lookup, so callers cannot tell these
     * apart from a real transparent black color.
     */
    public static int getColor2(Context context, int colorResId){

        if(context == null){
            return 0;
        }
        else {
            int ret = 0;
            try {
                if (!isValidResId(colorResId)) {
                    return 0;
                } else {
                    ret = context.getResources().getColor(colorResId);
                }
            }
            catch (Exception _ex) {
            }
            return ret;
        }
    }

    public static ColorStateList getColorStateList2(Context context, int colorResId) {
        ColorStateList ret = null;
        if (context != null && ResUtils.isValidResId(colorResId)) {
            try {
                ret = context.getResources().getColorStateList(colorResId);
            } catch (Exception _ex) {
            }
        }
        return ret;
    }

    /**
     * Only dimension values (type 5) and plain float values (type 4) give a result; any other
     * type, such as an integer, leaves 0.
     */
    public static float getFloat(Context context, int resId) {
        float ret = 0;
        if (context != null) {
            if (ResUtils.isValidResId(resId)) {
                try {
                    TypedValue value = ResUtils.getTypedValue(context, resId);
                    if (value != null) {
                        if (value.type == 5) {
                            // complexToFloat returns the number as written in the resource, in its
                            // own unit, without converting it to pixels.
                            ret = TypedValue.complexToFloat(value.data);
                        } else {
                            if (value.type == 4) {
                                ret = Float.intBitsToFloat(value.data);
                            }

                        }
                    }
                }catch(Exception _e){
                }
            }
        }

            return ret;
    }

    public static int getDimensionOffset(Context context, int resId){
        if (context == null) {
            return 0;
        }
        int ret = 0;
        try {
            if (!isValidResId(resId)) return 0;
            // getDimensionPixelOffset truncates toward zero, whereas getDimensionPixelSize rounds.
            ret = context.getResources().getDimensionPixelOffset(resId);
        }
        catch(Exception _ex){
        }
        return ret;
    }

    /** The name the widget code (collapsing toolbar, popup list) calls getDimensionPixelSize2 by. */
    public static int getDimensionPixelSize(Context context, int resId) {
        return getDimensionPixelSize2(context, resId);
    }

    public static int getDimensionPixelSize2(Context context, int resId) {
        if(context != null){
            var ret = 0;
            try{
                if (!isValidResId(resId)) return 0;
                return context.getResources().getDimensionPixelSize(resId);
            }
            catch(Exception _ex){

            }
            return ret;
        }
        return 0;
    }

    /**
     * When outValue is true the pixel size grows by 10% and is rounded down: 20 becomes 22, 15
     * gives 16.5 and so 16.
     */
    public static int getScaledDimensionPixelSize(Context context, int resId, boolean outValue) {
        int ret = 0;
        if(context != null){
            try {
                if (!isValidResId(resId)){
                    return 0;
                }
                ret = context.getResources().getDimensionPixelSize(resId);

            }
            catch(Exception _ex){

            }
        }
        else {
            return 0;
        }

        if(outValue){
            ret = (int)Math.floor(ret * 1.1F);
        }
        return ret;
    }

    public static TypedValue getTypedValue(Context context, int resId) {
        if (context == null || !ResUtils.isValidResId(resId)) {
            return null;
        }

        try {
            TypedValue value = new TypedValue();
            // Passing true resolves references, so an id that points at another resource yields
            // the final value.
            context.getResources().getValue(resId, value, true);
            return value;
        } catch (Exception _ex) {
            return null;
        }
    }

    public static Drawable getDrawable(Context context, int resId){
        return ResUtils.loadDrawable(context, resId);

    }

    public static Drawable loadDrawable(Context context, int drawableResId) {
        Drawable drawable = null;
        if (context != null) {
            if (ResUtils.isValidResId(drawableResId)) {
                try {
                    drawable = context.getDrawable(drawableResId);
                }catch(Exception _ex){
                }
            }

        }

            return drawable;
    }


    public static String getResourceEntryName2(Context context, int resId){
        // Fallback built from the numeric id; a null context makes getResources throw inside the
        // try, so this fallback is returned.
        String ret = StringConcat.concatWithInt("", resId);
        try {
            ret = context.getResources().getResourceEntryName(resId);
        }
        catch(Exception _ex){
        }
        return ret;

    }

    public static String getResourceName2(Context context, int resId){
        // Hex fallback, for example 0X7f010005 for id 0x7F010005; toHexString gives lowercase
        // digits after the uppercase prefix.
        String ret = "0X" + Integer.toHexString(resId);
        try {
            ret =  context.getResources().getResourceName(resId);
        }catch(Exception _ex){

        }
        return ret;
    }

    public static String getViewResourceName(View view){
        // A view without an id passes -1; that lookup throws, and "0Xffffffff" is returned.
        return view == null?null:ResUtils.getResourceName2(view.getContext(), view.getId());
    }

    public static int getResourceIdentifier(Context context, String name, String defType, String defPackage) {
        // getIdentifier returns 0 for an unknown name, so -1 appears only when the lookup throws,
        // for example on a null context.
        int r = -1;
        try {
            r = context.getResources().getIdentifier(name, defType, defPackage);
        }catch(Exception _ex){
        }
        return r;
    }

    public static int getInteger2(Context context, int resId) {
        if(context != null){
            var ret = 0;
            try{
                if (!isValidResId(resId)) return 0;
                ret = context.getResources().getInteger(resId);
            }
            catch(Exception _ex){

            }
            return ret;
        }
        else {
            return 0;
        }

    }

    /**
     * A null context gives null, while an invalid id or a failed lookup gives "".
     */
    public static String getString(Context context, int resId) {
        String result;
        if (context == null) {
            return null;
        }
        result = "";
        try {
            if(ResUtils.isValidResId(resId)) result = context.getString(resId);

        }
        catch(Exception _ex) {
        }

        return result;
    }

    public static String getFormattedString(Context context, int resId, Object... args) {
        String ret = "";
        if(context == null) {
            return null;
        }
        else {
            try {
                if(!ResUtils.isValidResId(resId)) return ret;
                ret = context.getString(resId, args);
            } catch (Exception _ex) {
            }
        }
        return ret;
    }

    /**
     * An id passes only if it is not -1 and both its top byte and its next byte are nonzero:
     * 0x7F010005 passes, 0x01000005 fails.
     */
    public static boolean isValidResId(int resId) {
        boolean valid;
        // -1 is 0xFFFFFFFF, which would pass both byte checks, so it is rejected explicitly.
        if(resId != -1) {
            if((resId & 0xFF000000) != 0) {
                if((resId & 0xFF0000) != 0) {
                    valid = true;
                    return valid;
                }
            }
        }

        valid = false;
        return valid;
    }

    public static boolean isBurmese(Context context){
        if(context == null){
            return false;
        }
        else {
            return TextUtils.equals(context.getResources().getConfiguration().getLocales().get(0).getLanguage(), "my");
        }
    }

    public static boolean isChinese(Context context){
        var local = context.getResources().getConfiguration().getLocales().get(0);
        var language = local.getLanguage();
        var country = local.getCountry();
        // Language "zh" with an empty country gives "zh-" and matches; "zh-CN" matches; "zh-TW"
        // does not.
        var tag = language + "-" + country;
        return tag.endsWith("zh-") || tag.endsWith("zh-CN") || tag.endsWith("zh-rCN");
    }

    public static int pxToDp(int pxValue) {
        // Uses the system display density rather than a context's; with density 3.0, 100 px gives
        // 33.33 and rounds to 33.
        return Math.round(pxValue / Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToSp(Context context, int pxValue) {
        // Uses scaledDensity, which includes the user's font scale, so the result changes with
        // that setting.
        return Math.round(pxValue / context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Keeps the RGB bits and replaces the top byte: 0xFF112233 with alpha 128 gives 0x80112233.
     */
    public static int withAlpha(int originalColor, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        return (originalColor & 0x00FFFFFF) | (alpha << 24);
    }

}
