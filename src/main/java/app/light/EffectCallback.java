package app.light;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.WindowManager;

import device.effect.DebugConfig;
import render.BackgroundPainter;
import render.BoundsSetter;

import com.vivo.systemlighteffect.base.BaseLightEffect;

public final class EffectCallback implements BoundsSetter, BackgroundPainter {
    public final BaseLightEffect effect;

    public EffectCallback(BaseLightEffect effect) {
        this.effect = effect;
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        BaseLightEffect e = effect;
        // Marks the layout stale. paintBackground runs the layout update on the next draw, not
        // here.
        e.boundsDirty = true;

        // 更新屏幕尺寸
        if (e.windowManager == null && e.context != null) {
            e.windowManager = (WindowManager) e.context.getSystemService(Context.WINDOW_SERVICE);
        }
        if (e.windowManager != null) {
            // Screen size is refreshed on every bounds change from the current window metrics.
            Rect bounds = e.windowManager.getCurrentWindowMetrics().getBounds();
            e.screenWidth = bounds.width();
            e.screenHeight = bounds.height();
        }

        // Debug text describing the size change
        if (DebugConfig.isDebugTextEnabled()) {
            String viewId = e.tag;
            if (viewId.contains("OuterGrow")) {
                // Despite the labels, w and h show left and top. OuterGrow views pin the text at
                // 0,0, all others at 100,100.
                e.text = "SizeChanged w:" + left + " h:" + top + " view:" + viewId;
                e.textX = 0f;
                e.textY = 0f;
            } else {
                e.text = "SizeChanged w:" + left + " h:" + top + " view:" + viewId;
                e.textX = 100f;
                e.textY = 100f;
            }
        }
    }

    @Override
    public final void paintBackground(Canvas canvas) {
        BaseLightEffect e = effect;
        EffectStep updater;
        // Layout is recomputed at most once per bounds change. The flag stays set until an updater
        // exists.
        if (e.boundsDirty && (updater = e.effectUpdater) != null) {
            updater.updateLayout();
            e.boundsDirty = false;
        }
    }
}
