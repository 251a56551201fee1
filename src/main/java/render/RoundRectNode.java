/*
 * Draws a rounded rectangle with the same box and radii either way. It prefers the canvas method
 * drawG2RoundRect when reflection finds it and otherwise uses the standard Canvas.drawRoundRect.
 */
package render;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.torviria.core.utils.MiscUtils;

import java.lang.reflect.Method;

import app.compat2.AgentUtils;
import device.effect.DebugConfig;

public final class RoundRectNode extends RectNode {
    /**
     * Static, so one lookup serves every instance. The lookup runs against the first canvas class
     * seen, and a null result is looked up again on the next draw.
     */
    public static Method roundRectMethod;
    public float cornerRadiusX;
    public float cornerRadiusY;

    /**
     * When false, the reflective path is skipped and drawRoundRect is called directly.
     */
    public boolean useReflection = true;

    public RoundRectNode(Paint paint) {
        super(paint);
    }

    @Override
    public String getNodeName() {
        return "drawRoundRectNode";
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!DebugConfig.isDrawRoundRectEnabled()) return;
        if (useReflection) {
            try {
                // 通过反射查找画布的 drawG2RoundRect，找不到时退回 drawRoundRect
                if (roundRectMethod == null) {
                    roundRectMethod = AgentUtils.findMethod(canvas.getClass(), "drawG2RoundRect", new Class[]{float.class, float.class, float.class, float.class,
                            float.class, float.class, Paint.class});
                }
                if (roundRectMethod != null) {
                    // With translate the box is 0,0 to width,height; otherwise x,y to
                    // x+width,y+height, e.g. x=10,width=50 gives left 10, right 60.
                    roundRectMethod.invoke(canvas, translate ? 0 : x, !translate ? y : 0, translate ? width : x + width,
                            translate ? height : y + height, cornerRadiusX, cornerRadiusY, paint);
                } else {
                    canvas.drawRoundRect(translate ? 0 : x, !translate ? y : 0, translate ? width : x + width,
                            translate ? height : y + height, cornerRadiusX, cornerRadiusY, paint);
                }
            } catch (Exception e) {
                // A failed lookup or invoke is logged and nothing is drawn for that call; an
                // already cached method is kept.
                MiscUtils.w("CanvasRender", "error: " + e);
            }
        } else {
            canvas.drawRoundRect(translate ? 0 : x, !translate ? y : 0, translate ? width : x + width,
                    translate ? height : y + height, cornerRadiusX, cornerRadiusY, paint);
        }
    }
}
