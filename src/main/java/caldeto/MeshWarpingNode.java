/*
 * Draws a bitmap warped by an animated triangle mesh. The constructor wraps the bitmap in a
 * clamped BitmapShader, installs a RuntimeShader on the paint and passes the byte array to
 * meshState. onDraw binds the shader inputs, refreshes the mesh for the current progress and size,
 * and calls drawVertices. progress and blendRatio are plain fields set from outside, and width and
 * height come from setSize, so any change shows on the next draw.
 */
package caldeto;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.graphics.Shader;

import app.http.HttpResponse;
import app.text.StringUtils;

import ambient.effect.RenderEffectFactory;

import com.torviria.core.utils.MiscUtils;

import render.RectNode;
import render.ShaderFactory;

public final class MeshWarpingNode extends RectNode {
    public final BitmapShader bitmapShader;
    public float blendRatio = 0.0f;
    /**
     * -1 makes the first onDraw compute the scales and texture coordinates.
     */
    public int lastHeight = -1;
    public int lastWidth = -1;
    public final HttpResponse meshData;
    public final androidx.appcompat.app.e_2 meshState;
    public float progress = 0.0f;
    public final RuntimeShader shader;
    public final Bitmap vIconBitmap;
    private static final boolean DRAW_DEBUG_POINTS = false;

    public MeshWarpingNode(Bitmap bitmap, Paint paint, byte[] data) {
        super(paint);
        long currentTimeMillis = System.currentTimeMillis();
        this.vIconBitmap = bitmap;
        this.bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        RenderEffectFactory.configureShader(this.bitmapShader);
        this.shader = ShaderFactory.createTextureShader();
        paint.setShader(this.shader);
        this.meshState = new androidx.appcompat.app.e_2(19, 0);
        this.meshState.E(data);
        VoiceHistogramConfig config = (VoiceHistogramConfig) this.meshState.b_4;
        // The arrays drawn later come from this object: body holds vertex positions, headers
        // texture coordinates and error the triangle indices passed to drawVertices.
        this.meshData = new HttpResponse(1080, 2400, config.barSpacing, config.barWidth);
        MiscUtils.d("MeshWarpingEffect", "MeshWarpingNode init duration = " + (System.currentTimeMillis() - currentTimeMillis));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        RuntimeShader runtimeShader = this.shader;
        RenderEffectFactory.bindBitmapShader(runtimeShader, this.bitmapShader);
        RenderEffectFactory.setViewSize(runtimeShader, this.vIconBitmap.getWidth(), this.vIconBitmap.getHeight());
        ShaderFactory.setAnimaValue(runtimeShader, this.progress);
        ShaderFactory.setResolution(runtimeShader, this.width, this.height);
        long currentTimeMillis = System.currentTimeMillis();
        // Only whole-pixel size changes trigger this. The scales map the mesh's design size
        // (mediumColor by topColor) onto the node; e.g. width 1080 over 540 gives scaleX 2.
        if (this.lastWidth != ((int) this.width) || this.lastHeight != ((int) this.height)) {
            this.lastWidth = (int) this.width;
            this.lastHeight = (int) this.height;
            VoiceHistogramConfig config = (VoiceHistogramConfig) this.meshState.b_4;
            float scaleX = this.width / ((float) config.mediumColor);
            float scaleY = this.height / ((float) config.topColor);
            MeshWarpingData meshWarpingData = (MeshWarpingData) this.meshState.c;
            // The scales are stored before frame 0 is written into headers, so those coordinates
            // are already scaled.
            meshWarpingData.scaleX = scaleX;
            meshWarpingData.scaleY = scaleY;
            MiscUtils.d("MeshWarpingEffect", "drawFrame(): size changed,  w=" + this.width + ",h=" + this.height + ",dw=" + ((VoiceHistogramConfig) this.meshState.b_4).mediumColor + ",dh=" + ((VoiceHistogramConfig) this.meshState.b_4).topColor);
            ((MeshWarpingData) this.meshState.c).getFrameData2(0.0f, (float[]) this.meshData.headers);
        }
        ((MeshWarpingData) this.meshState.c).getFrameData2(this.progress, (float[]) this.meshData.body);
        // body now holds the current frame. When blendRatio is positive and progress is strictly
        // between 0 and 1, each value is mixed with the matching frame-0 value in headers through
        // StringUtils.calcValue; at the end points the frame is left as is.
        if (this.blendRatio > 0.0f) {
            float progress = this.progress;
            if (0.0f < progress && progress < 1.0f) {
                for (int i = 0; i < ((float[]) this.meshData.body).length; i++) {
                    float[] vertices = (float[]) this.meshData.body;
                    vertices[i] = StringUtils.calcValue(1.0f, this.blendRatio, vertices[i], this.blendRatio * ((float[]) this.meshData.headers)[i]);
                }
            }
        }
        long endTimeMillis = System.currentTimeMillis();
        // Mesh updates taking over 1 ms are logged.
        if (endTimeMillis - currentTimeMillis > 1) {
            MiscUtils.d("MeshWarpingEffect", "drawFrame(): WARNING: update data duration = " + (endTimeMillis - currentTimeMillis));
        }
        canvas.save();
        Canvas.VertexMode vertexMode = Canvas.VertexMode.TRIANGLES;
        HttpResponse httpResponse = this.meshData;
        // The vertex count passed here is the number of floats in body, two per vertex. The
        // paint's RuntimeShader is sampled at the headers coordinates, and error lists the
        // triangles.
        canvas.drawVertices(vertexMode, ((float[]) httpResponse.body).length, (float[]) httpResponse.body, 0, (float[]) httpResponse.headers, 0, (int[]) null, 0, (short[]) httpResponse.error, 0, ((short[]) httpResponse.error).length, this.paint);
        canvas.restore();
        canvas.save();
        // When DRAW_DEBUG_POINTS is set, every vertex is also drawn as a green point on top of the
        // mesh, with a new Paint made each frame.
        Paint paint = new Paint();
        paint.setColor(Color.argb(255, 0, 255, 0));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(8.0f);
        int point = 0;
        while (DRAW_DEBUG_POINTS && point < ((float[]) this.meshData.body).length / 2) {
            int index = point * 2;
            float x = ((float[]) this.meshData.body)[index];
            float y = ((float[]) this.meshData.body)[index + 1];
            paint.setColor(Color.argb(255, 0, 255, 0));
            canvas.drawPoint(x, y, paint);
            point++;
        }
        canvas.restore();
    }

    @Override
    public final void setSize(float width, float height) {
        // Only stores the size; onDraw notices the change by comparing with lastWidth and
        // lastHeight.
        this.width = width;
        this.height = height;
    }
}
