/*
 * Blurs whatever a CallbackAdapter draws by recording it, at a reduced scale, into one render node
 * and then drawing that node inside a second one, each carrying a render effect built from the
 * same BlurShader. buildKernel turns a radius into tap offsets and weights for that shader,
 * refreshEffects rebuilds both effects from it, and render replays the callback through both
 * nodes. width, height, x and y should be set before render, because they size and place the
 * nodes.
 */
package render;

import ambient.effect.RenderEffectFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.RuntimeShader;
import android.os.SystemClock;
import app.ui2.CallbackAdapter;

public final class BlurEffect {
    public final BlurShader shaderHolder;
    public final RuntimeShader shader;
    public final RenderNode horizontalNode;
    public final RenderNode verticalNode;
    public final BlurShader shaderSource;
    public RenderEffect horizontalEffect;
    public RenderEffect verticalEffect;
    public float width, height, x, y;
    /**
     * Divisor for size and position: scale 4 records a 1080-pixel-wide area into 270 pixels.
     */
    public float scale = 1;

    public BlurEffect(float scale) {
        new Paint();
        shaderHolder = new BlurShader();
        shaderSource = shaderHolder;
        shader = shaderSource.shader;
        horizontalNode = new RenderNode("BlurHorizontal");
        verticalNode = new RenderNode("BlurVertical");
        this.scale = scale;
    }

    public void refreshEffects() {
        if (shaderSource == null || shader == null) return;
        horizontalEffect = RenderEffectFactory.createShaderEffect(shader);
        verticalEffect = RenderEffectFactory.createBlurEffect(shaderSource);
        horizontalNode.setRenderEffect(horizontalEffect);
        verticalNode.setRenderEffect(verticalEffect);
        SystemClock.elapsedRealtime();
    }

    public RenderNode render(CallbackAdapter drawer) {
        final float scale = this.scale;
        int scaledWidth = (int) (this.width / scale);
        int scaledHeight = (int) (this.height / scale);
        int scaledX = (int) (this.x / scale);
        int scaledY = (int) (this.y / scale);
        if (horizontalEffect == null) refreshEffects();
        //水平绘制
        RenderNode render = horizontalNode;
        render.setPosition(0, 0, scaledWidth, scaledHeight);
        Canvas canvas = render.beginRecording();
        NodeContainer.setNightModeOff(canvas);
        drawer.drawLightEffects(canvas);
        render.endRecording();
        //垂直绘制
        render = verticalNode;
        // The second node carries the scaled offset, so the output lands at x/scale, y/scale and
        // the caller has to scale it back up.
        render.setPosition(scaledX, scaledY, scaledWidth + scaledX, scaledHeight + scaledY);
        canvas = render.beginRecording();
        NodeContainer.setNightModeOff(canvas);
        canvas.drawRenderNode(horizontalNode);
        render.endRecording();
        return render;
    }

    public void buildKernel(float radius) {
        if (radius > 0) {
            // 1.构建高斯权重
            BlurShader shader = this.shaderHolder;
            // The integer part is how many taps each side gets and the fraction scales the
            // outermost one: radius 2.5 gives step 2 and offset 0.5. radius must stay below 99 so
            // every index fits the 100-slot arrays.
            int step = (int) radius;
            float offset = radius - step;
            float[] x = new float[100];
            float[] k = new float[100];
            // 构建卷积正态参数
            float sigma = radius * 0.4f;
            float u = 1 / (2.50662827f * sigma);
            float v = 1 / (2 * sigma * sigma);
            float sum = 0;
            for (int i = 0; i < step; i++) {
                float f = u * (float) Math.exp(-i * i * v);
                x[i] = f;
                // The centre tap counts once and every other tap twice, because the kernel mirrors
                // on both sides.
                sum += f + (i != 0 ? f : 0);
            }
            float f = u * (float) Math.exp(-step * step * v);
            x[step] = f * offset;
            // 归一化
            sum = 1 / (x[step] + (step != 0 ? x[step] : 0) + sum);
            for (int i = 0; i <= step; i++) {
                x[i] *= sum;
            }
            // 2.构建线性阶跃函数
            int mid = step / 2;
            // 左一
            k[0] = 0;
            // Each merged tap stands for neighbours 2i-1 and 2i: its weight is their sum and its
            // offset their weight-averaged position. The rewrite works in place because step i
            // reads slots 2i-1 and 2i, never below i. With step 3 the taps end up at offsets 0,
            // about 1.5, and 3.
            if (step % 2 == 1) {
                int i;
                for (i = 1; i <= mid; i++) {
                    int m = i * 2;
                    int n = m - 1;
                    float am = x[m];
                    float an = x[n];
                    float l = an + am;
                    k[i] = (m * am + n * an) / l;
                    x[i] = l;
                }
                x[i] = x[step];
                k[i] = step;
            } else {
                int i;
                for (i = 1; i <= mid - 1; i++) {
                    int m = i * 2;
                    int n = m - 1;
                    float am = x[m];
                    float an = x[n];
                    float l = an + am;
                    k[i] = (m * am + n * an) / l;
                    x[i] = l;
                }
                int last = i * 2 - 1;
                k[i] = last;
                x[i] = x[last];
                k[i + 1] = step;
                x[i + 1] = x[step];
            }
            RenderEffectFactory.setTapCount(shader.shader, mid + 2);
            RenderEffectFactory.setOffsets(shader.shader, k);
            RenderEffectFactory.setWeights(shader.shader, x);
            RenderEffectFactory.setBlurTapCount(shader, mid + 2);
            ShaderFactory.setOffset(shader, k);
            ShaderFactory.setWeight(shader, x);
        }
        // Runs even when radius is not positive, so the effects are rebuilt from the shader's
        // current settings.
        refreshEffects();
    }
}
