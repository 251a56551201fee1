/*
 * Defers layout work from size changes to the next draw. setBounds only records the screen
 * metrics, optional debug text and a dirty flag on the shared BaseLightEffect. paintBackground
 * then calls the effect's EffectStep.updateLayout once when it sees that flag, so several size
 * changes between two draws cost one layout pass.
 */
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
    public final void setBounds(int width, int height, int left, int top) {
        effect.boundsDirty = true;

        // 更新屏幕尺寸
        if (effect.windowManager == null && effect.context != null) {
            effect.windowManager = (WindowManager) effect.context.getSystemService(Context.WINDOW_SERVICE);
        }
        if (effect.windowManager != null) {
            Rect bounds = effect.windowManager.getCurrentWindowMetrics().getBounds();
            effect.screenWidth = bounds.width();
            effect.screenHeight = bounds.height();
        }

        // Debug text describing the size change
        if (DebugConfig.isDebugTextEnabled()) {
            String viewId = effect.viewName;
            if (viewId.contains("OuterGrow")) {
                // OuterGrow views pin the text at 0,0, all others at 100,100.
                effect.text = "SizeChanged w:" + width + " h:" + height + " view:" + viewId;
                effect.textX = 0f;
                effect.textY = 0f;
            } else {
                effect.text = "SizeChanged w:" + width + " h:" + height + " view:" + viewId;
                effect.textX = 100f;
                effect.textY = 100f;
            }
        }
    }

    @Override
    public final void paintBackground(Canvas canvas) {
        EffectStep updater;
        // The flag is cleared only after a layout pass, so bounds stay dirty until an updater is
        // attached.
        if (effect.boundsDirty && (updater = effect.effectUpdater) != null) {
            updater.updateLayout();
            effect.boundsDirty = false;
        }
    }
}
