/*
 * Static helpers that give toolbar menu items Lottie icons. One builds a drawable from a URL,
 * carrying over state from an existing icon for the same URL. Another shrinks a drawable to fit
 * the item's icon size for the current orientation.
 */
package com.torviria.widget.toolbar;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import menu.MenuItemView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.torviria.core.utils.StringUtils;

public class VToolBarLottieDrawableUtils {

    public static LottieDrawable setLottieDrawable(MenuItemView item, String url, int width, boolean landscape) {

        float progress = 0.0f;
        boolean isRunning = false;
        if (item == null || StringUtils.isEmpty(url)) {
            return null;
        }

        Drawable d = item.getIcon();
        // Only when the current icon is a LottieDrawable for this same URL are its values
        // captured; otherwise CameraSettings receives 0 and false.
        if (d instanceof LottieDrawable && !StringUtils.isEmpty(item.getItemData().lottieUrl) && TextUtils.equals(url, item.getItemData().lottieUrl)) {
            LottieDrawable lottieDrawable = (LottieDrawable) d;
            progress = lottieDrawable.b.c();
            isRunning = lottieDrawable.h();
        }

        final LottieDrawable lottieDrawable = new LottieDrawable();
        LottieCompositionFactory.b(item.getContext(), (url)).b(new CameraSettings(item,landscape,lottieDrawable,width,progress,isRunning));
        return lottieDrawable;
    }

    public static void setScaleLottieDrawable(int sizeMaxRatio, int w, int h, LottieDrawable lottieDrawable){
        if ((w > sizeMaxRatio || h > sizeMaxRatio)  && lottieDrawable != null) {
            // Example: a limit of 24 with w 48 and h 32 gives max(0.5, 0.75) = 0.75. Because the
            // larger ratio is taken, one side (48 × 0.75 = 36) can stay above the limit when the
            // aspect ratio differs.
            float s = Math.max(sizeMaxRatio / (float)w, sizeMaxRatio / (float)h);
            lottieDrawable.setScale(s);
        }
    }
    public static void updateLottieDrawableLandstyle(MenuItemView item, String lottieUrl, boolean landstyle) {
        if (!(item.getIcon() instanceof LottieDrawable)) {
            // Width 0 is passed, and the returned drawable is discarded here.
            VToolBarLottieDrawableUtils.setLottieDrawable(item, lottieUrl, 0, landstyle);
            return;
        }
        LottieDrawable lottieDrawable = (LottieDrawable) item.getIcon();
        int width = lottieDrawable.getBounds().width();
        int height = lottieDrawable.getBounds().height();
        int maxIconSize = item.getIconSize(landstyle);
        setScaleLottieDrawable(maxIconSize,width,height, lottieDrawable);
        item.getItemData().setLottieIcon(lottieDrawable, landstyle);
    }
}
