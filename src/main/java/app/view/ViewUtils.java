/*
 * Gathers unrelated view and file helpers that share no state beyond two static reflection fields:
 * a TreeSet factory for the j_2 interface, a tolerance comparison of rectangle lists, creation of
 * a cache subdirectory, a reflective visibility writer, and fixed arrays of attribute ids.
 */
package app.view;

import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.vivo.visionaid.R;
import com.vivo.evmevik.common.CommonApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.TreeSet;

import k2.j_2;
import logging.Logger;

public class ViewUtils implements j_2 {

    /**
     * 返回一个TreeSet
     */
    @Override
    public Object a() {
        // A fresh set on every call, using natural ordering, so anything added must be Comparable.
        return new TreeSet<>();
    }

    /**
     * Checks whether every rect in newRects lies within 18 of the rect at the same index in oldRects.
     *
     * @return boolean true if rects match, false otherwise
     */
    public synchronized boolean sameRects(List<RectF> oldRects, List<RectF> newRects) {
        // Lists of different length never match; two empty lists fall through the loop and return
        // true.
        if (oldRects.size() != newRects.size()) {
            return false;
        } else {
            for (int i = 0; i < oldRects.size(); i++) {
                RectF oldRect  = oldRects.get(i);
                RectF newRect = newRects.get(i);
                // Rects are paired by index, and every edge gets an inclusive tolerance of 18: an
                // old top of 100 accepts a new top from 82 to 118, while 118.5 fails.
                if (!(isInRange(newRect.top, oldRect.top - 18,
                        oldRect.top + 18) &&
                        isInRange(newRect.bottom, oldRect.bottom - 18,
                                oldRect.bottom + 18) &&
                        isInRange(newRect.left, oldRect.left - 18,
                                oldRect.left + 18) &&
                        isInRange(newRect.right, oldRect.right - 18,
                                oldRect.right + 18))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * With start 82 and end 118, a value of 118 clamps to 118 on both sides and passes, while 120
     * gives 120 against 118 and fails; a NaN coordinate always fails.
     */
    public boolean isInRange(float newRectCoord, float startRange, float endRange) {
        // The value is in range when clamping it to [startRange, endRange] leaves it unchanged
        return (startRange < newRectCoord ? newRectCoord : startRange)
                == (newRectCoord > endRange ? endRange : newRectCoord);
    }

    public static final int[] pickerAttrs = {
            R.attr.block_height,
            R.attr.default_select_item,
            R.attr.item_height,
            R.attr.item_text_color,
            R.attr.item_width,
            R.attr.submodel_items
    };

    public static final l5.p_2 resumeToken = new l5.p_2("RESUME_TOKEN");

    /**
     * Returns the cache directory path joined with subdirName, creating any missing parent
     * directories, for example "thumbs" gives the cache path plus "/thumbs".
     */
    public static final String getCacheSubdir(String subdirName) {
        CommonApplication application = CommonApplication.Companion.getInstance();

        String path = application.getCacheDir().getAbsolutePath() + File.separator + subdirName;
        File file = new File(path);

        // An existing path is returned as is, even when it is a plain file rather than a
        // directory.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Logger.error("FileUtils", "Create dir error", new Throwable());
                // Callers get an empty string when the directory could not be created.
                return "";
            }
        }

        return path;
    }

    public static Field mViewFlagsField;

    /**
     * Static, so the reflective lookup is attempted once for all instances.
     */
    public static boolean viewFlagsFieldFetched;

    public void setViewVisibility(View view, int visibility) {
        if (!viewFlagsFieldFetched) {
            try {
                //noinspection JavaReflectionMemberAccess
                mViewFlagsField = View.class.getDeclaredField("mViewFlags");
                mViewFlagsField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ");
            }
            // Set even when the lookup failed, so a missing field is not searched for again.
            viewFlagsFieldFetched = true;
        }
        // A null field means the lookup failed and the call leaves the view unchanged.
        if (mViewFlagsField != null) {
            try {
                int value = mViewFlagsField.getInt(view);

                // 0xC covers the visibility bits of mViewFlags
                value = visibility | (value & ~0xC);
                mViewFlagsField.setInt(view, value);
            } catch (IllegalAccessException e) {
                // Do nothing
            }
        }
    }

    public static final int[] colorAttrs = {
            android.R.attr.color,
            android.R.attr.alpha,
            android.R.attr.lStar,
            R.attr.alpha,
            R.attr.lStar
    };

    public static final int[] fontProviderAttrs = {
            R.attr.fontProviderAuthority,
            R.attr.fontProviderCerts,
            R.attr.fontProviderFetchStrategy,
            R.attr.fontProviderFetchTimeout,
            R.attr.fontProviderPackage,
            R.attr.fontProviderQuery,
            R.attr.fontProviderSystemFontFamily
    };

    public static final int[] fontAttrs = {
            android.R.attr.font,
            android.R.attr.fontWeight,
            android.R.attr.fontStyle,
            android.R.attr.ttcIndex,
            android.R.attr.fontVariationSettings,
            R.attr.font,
            R.attr.fontStyle,
            R.attr.fontVariationSettings,
            R.attr.fontWeight,
            R.attr.ttcIndex
    };

    public static final int[] gradientAttrs = {
            android.R.attr.startColor,
            android.R.attr.endColor,
            android.R.attr.type,
            android.R.attr.centerX,
            android.R.attr.centerY,
            android.R.attr.gradientRadius,
            android.R.attr.tileMode,
            android.R.attr.centerColor,
            android.R.attr.startX,
            android.R.attr.startY,
            android.R.attr.endX,
            android.R.attr.endY
    };

    public static final int[] gradientColorAttrs = {
            android.R.attr.color,
            android.R.attr.offset
    };
}
