/*
 * Static helpers that apply a CollapsingItem's scaled padding and text size to its TextView, plus
 * validMask, which marks values that are neither NaN nor -9999.
 */
package app.marquee;

import android.widget.TextView;

import app.util2.Intrinsics;
import com.torviria.core.utils.ViewHelper;
import utils.Utils;

/** 将冗余方法进行整合 */
public abstract class MarqueeUtils {
    /** 布尔掩码，标记每个值是否有效（既不是 NaN 也不是 -9999） */
    public static boolean[] validMask(float[] from) {
        // An empty input still yields one false entry, so callers reading index 0 see invalid
        // instead of an index error.
        if (from.length == 0) return new boolean[]{false};
        boolean[] result = new boolean[from.length];
        for (int i = 0; i < from.length; i++) {
            result[i] = !Float.isNaN(from[i]) && !(from[i] == -9999f);
        }
        return result;
    }

    /** 判断是调试状态下 */
    public static final boolean debugCollapse = Intrinsics.getIntProperty("com.torviria.debug.collapse", 0) == 1;

    /** 更新控件在文本缩放下的偏移坐标值 */
    public static void applyPositions(CollapsingItem it, float[] sizes, int factor) {
        if (!(it.view instanceof TextView)) return;
        for (int i = 0, j = sizes == null ? 0 : sizes.length; i < j; i++) {
            // A single -9999 size aborts the whole update, and null sizes skip the loop.
            if (Utils.getFloatAt(sizes, i, -9999f) == -9999f) return;
        }
        if (it.sizeUnit == -9999 || factor == -9999) return;

        ViewHelper.setPadding(factor, it.view, sizes);
    }

    /** 更新控件在文本缩放下的大小 */
    public static void applyTextSize(CollapsingItem it, float size) {
        // A view that is not a TextView, or an item with scaling disabled, leaves the text size
        // untouched.
        if (!(it.view instanceof TextView tv) || !it.isScaleEnabled()) return;
        if (it.sizeUnit == -9999 || size == -9999f) return;

        ViewHelper.setTextSize(tv, it.sizeUnit, size);
    }
}
