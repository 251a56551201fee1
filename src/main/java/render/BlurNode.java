/*
 * Draw node that shows a blurred copy of what a CallbackAdapter over this node draws, using a
 * BlurEffect shrunk by the node's scale factor. The constructor builds the kernel from the blur
 * radius, setSize pushes the scaled texture size into the shader, and onDraw scales the canvas
 * back up and draws the effect's result.
 */
package render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RenderNode;

import java.lang.reflect.Method;
import java.util.ArrayList;

import app.compat2.AgentUtils;
import app.ui2.CallbackAdapter;
import device.effect.DebugConfig;

public final class BlurNode extends DrawNode {
    public final ArrayList<DrawNode> children = new ArrayList<>();
    public final BlurEffect effect;
    public Paint layerPaint = null;
    public float layerLeft = 0f, layerTop = 0f;
    public final float scale;

    public BlurNode(float scale, float blur) {
        super(null);
        this.scale = scale;
        effect = new BlurEffect(scale);
        effect.buildKernel(blur);
    }

    @Override
    public String getNodeName() {
        return "drawBlurNode";
    }

    @Override
    public void onDraw(Canvas canvas) {
        //进行过滤
        if (!DebugConfig.isBlurNodeEnabled()) return;
        //如果不支持硬件加速
        if (!canvas.isHardwareAccelerated()) return;
        // Enlarges the shrunken result to full size: at scale 4 a 270-pixel recording covers 1080
        // pixels. The restore in DrawNode.draw undoes this scale.
        canvas.scale(scale, scale);
        // 设置了图层画笔时先保存图层
        if (layerPaint != null)
            canvas.saveLayer(layerLeft, layerTop, width, height, layerPaint);
        final RenderNode node = effect.render(new CallbackAdapter(5, this));
        canvas.drawRenderNode(node);
        if (layerPaint != null) canvas.restore();
    }

    /**
     * This override stores the position in BlurEffect's x and y fields and leaves the node's own x
     * and y unchanged.
     */
    @Override
    public void setPosition(float x, float y) {
        effect.x = x;
        effect.y = y;
    }

    @Override
    public void setSize(float w, float h) {
        width = w;
        height = h;
        effect.width = w;
        effect.height = h;
        // Texture size is the node size divided by scale, e.g. 1080×2400 at scale 4 gives 270×600;
        // both shader objects get it before the effects are rebuilt.
        float tw = w / effect.scale, th = h / effect.scale;
        ShaderFactory.setTexSize(effect.shaderHolder.shader, new float[]{tw, th});
        ShaderFactory.setBlurTexSize(effect.shaderHolder, new float[]{tw, th});
        effect.refreshEffects();
    }

    public void addChild(DrawNode node) {
        children.add(node);
    }

    public void applyHdrInfo(float hdrAmount) {
        RenderNode render;
        Method method;
        if ((render = effect.horizontalNode) != null) {
            try {
                // setHdrInfo is found by reflection and any failure is ignored, so a RenderNode
                // without that method is left as it is. This node gets 1 and the second node gets
                // hdrAmount.
                method = AgentUtils.findMethod(render.getClass(), "setHdrInfo",
                        new Class[]{boolean.class, float.class});
                method.setAccessible(true);
                method.invoke(render, true, 1f);
            } catch (Exception ignored) {
            }
        }
        if ((render = effect.verticalNode) != null) {
            try {
                method = AgentUtils.findMethod(render.getClass(), "setHdrInfo",
                        new Class[]{boolean.class, float.class});
                method.setAccessible(true);
                method.invoke(render, true, hdrAmount);
            } catch (Exception ignored) {
            }
        }
    }
}
