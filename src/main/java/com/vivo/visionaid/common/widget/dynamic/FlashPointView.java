/*
 * Point-flash view whose point budget follows a chosen level and the size of a reference
 * rectangle. levelPoints holds the base count for the level, and setFlashRect scales it by the
 * rectangle's area into maxPoints. Calling setLevel after setFlashRect therefore replaces the
 * scaled value with the full level count. RefreshTask drives redraws by invalidating the view and
 * reposting itself every 50 ms, holding the view only weakly. The constructor resolves the current
 * screen width and height and creates the shared ConfigManager if none exists yet.
 */
package com.vivo.visionaid.common.widget.dynamic;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.visionaid.R;
import com.vivo.evmevik.common.CommonApplication;

import config.ConfigManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import util.LogUtil2;
import util.ScreenUtils;

public class FlashPointView extends View {

    public static final int DEFAULT_STATE = 0;

    /**
     * Current point budget; starts at 30 and is overwritten by setLevel and setFlashRect.
     */
    public int maxPoints = 30;
    /**
     * Base count for the current level, used as the upper bound when setFlashRect scales.
     */
    private int levelPoints = 30;
    public RefreshTask refreshTask = new RefreshTask(this);
    public Paint paint = new Paint();

    /**
     * Holds the view through a WeakReference, so a pending post does not keep a detached view from
     * being collected.
     */
    public static final class RefreshTask implements Runnable {
        public WeakReference<FlashPointView> viewRef = null;

        public RefreshTask(FlashPointView pointView) {
            viewRef = new WeakReference<>(pointView);
        }

        @Override
        public final void run() {
            // Returns quietly once the view has been collected, which also ends the repost loop.
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            FlashPointView flashPointView = viewRef.get();
            int state = FlashPointView.DEFAULT_STATE;
            flashPointView.invalidate();
            if (flashPointView.refreshTask != null) {
                // Removing before posting keeps at most one pending copy of the task, so repeated
                // runs never multiply the redraw rate.
                flashPointView.removeCallbacks(flashPointView.refreshTask);
                flashPointView.postDelayed(flashPointView.refreshTask, 50L);
            }
        }
    }

    public float flashWidth = 0f;
    public float flashHeight = 0f;
    public Context context;

    private static final PaintFlagsDrawFilter FLAG_NONE =
            new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public FlashPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ArrayList<>();
        this.context = context;

        int orientation = getResources().getConfiguration().orientation;
        int displayId = ScreenUtils.sDisplayId;
        int screenWidth;
        // 4096 类型的屏幕使用缓存的屏幕尺寸
        if (ScreenUtils.getDisplayType(CommonApplication.getInstance()) == 4096) {
            if (ScreenUtils.sScreenWidth == 0) {
                ScreenUtils.updateScreenSize();
            }
            screenWidth = ScreenUtils.sScreenWidth;
        } else {
            // For other display types, landscape swaps the portrait dimensions: the width takes
            // the portrait height, and the height branch below takes the portrait width.
            screenWidth = orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? ScreenUtils.getPortraitHeight() : ScreenUtils.getPortraitWidth();
        }
        LogUtil2.debug("ScreenUtils", "getCurrentScreenWidth, displayId: $displayId, screenWidth:" + screenWidth);
        int heightOrientation = getResources().getConfiguration().orientation;
        int screenHeight;
        if (ScreenUtils.getDisplayType(CommonApplication.getInstance()) == 4096) {
            if (ScreenUtils.sScreenHeight == 0) {
                ScreenUtils.updateScreenSize();
            }
            screenHeight = ScreenUtils.sScreenHeight;
        } else {
            screenHeight = heightOrientation == Configuration.ORIENTATION_LANDSCAPE
                    ? ScreenUtils.getPortraitWidth() : ScreenUtils.getPortraitHeight();
        }
        LogUtil2.debug("ScreenUtils", "getCurrentScreenHeight, displayId: $displayId, screenHeight:" + screenHeight);
        // Creates the shared ConfigManager lazily with the application context when no instance
        // exists yet.
        if (ConfigManager.sInstance == null) {
            ConfigManager.sInstance = new ConfigManager(context.getApplicationContext());
        }
        int maxSize = context.getResources().getDimensionPixelOffset(R.dimen.cm_flash_point_max_size);
        paint.setStyle(Paint.Style.FILL);


    }

    @Override
    public final void onDraw(Canvas canvas) {
    }

    /**
     * 生成0到1之间的随机数，靠近0.5的值占比更大
     *
     * @return Double 阈值
     */
    private double getRandomAroundHalf() {
        int count = 0;
        int midCount = 0;
        int nearFiftyCount = 0;
        double log = Math.random();
        double ret = 0;
        while (true) {
            // Each draw is classified by its distance from 0.5. Under 0.3 ends the loop at once,
            // 0.3 to under 0.4 ends it on the second such draw, and 0.4 or more also ends it on
            // the second, so at most three draws happen. Example: 0.95 (far), 0.15 (middle), 0.6
            // (near) stops after the third draw.
            if (count < 2 && midCount < 2 && nearFiftyCount < 1) {
                ret = log - 0.5;
                if (Math.abs(ret) < 0.3) {
                    nearFiftyCount++;
                } else if (Math.abs(ret) < 0.4) {
                    midCount++;
                } else {
                    count++;
                }
                // The next value is drawn only after ret has kept this one, so the returned value
                // is always the last classified draw.
                log = Math.random();
            } else {
                break;
            }
        }
        return ret + 0.5;
    }

    /**
     * 更新参考框
     */
    public void setFlashRect(RectF rectF) {
        if (rectF != null) {
            flashWidth = rectF.width();
            flashHeight = rectF.height();
            //根据参考框面积调整点数
            double max = Math.pow(flashWidth / 2, 2);
            max = Math.sqrt(max + Math.pow(flashHeight / 2, 2));
            // Scales levelPoints by the rect's area over 1104*1107, capped at 1 and rounded up,
            // with a floor of 3. Example: a 552 by 553.5 rect gives a ratio of 0.25, so with
            // levelPoints 30 the result is ceil(7.5) = 8. A rect at or above that area keeps the
            // full 30, and a tiny rect at level 0 still gets 3.
            int pointNumLevel = (int) Math.max(3, Math.ceil(Math.min(1, flashWidth * flashHeight / (float) (1104 * 1107)) * levelPoints));
            maxPoints = pointNumLevel;
        }
    }

    public void setLevel(int level) {
        // Sets both counts together, so a later setFlashRect scales from the new base; any other
        // level leaves both unchanged.
        switch (level) {
            case 0: {
                maxPoints = levelPoints = 8;
                break;
            }
            case 1: {
                maxPoints = levelPoints = 30;
                break;
            }
            case 2: {
                maxPoints = levelPoints = 40;
                break;
            }
        }

    }

    public void setMaxPointSize(int size) {
        context.getResources().getDimensionPixelOffset(size);
    }

}
