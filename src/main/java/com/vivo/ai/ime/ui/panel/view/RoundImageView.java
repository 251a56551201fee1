/*
 * Draws its image clipped to a circle, a rounded rectangle or an ellipse, with an optional stroked
 * border and, for the circle, a progress arc. The constructor reads shape, border and corner
 * values once from XML attributes. The layout callbacks prepare the geometry: onMeasure squares
 * the view and sets viewSize and innerRadius for the circle, and onSizeChanged builds contentRect
 * for the other two shapes. onDraw then turns the drawable into a bitmap, wraps it in a shader
 * scaled to cover that geometry, and paints the shape twice, first filled with the image and then
 * stroked.
 */
package com.vivo.ai.ime.ui.panel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.vivo.ai.ime.ui.R;

import common.base.lib.core.util.AccessibilityUtils;

public class RoundImageView extends AppCompatImageView {
    public Paint borderPaint;
    public Paint bitmapPaint;
    public float borderWidth;
    public int borderColor;

    public RectF contentRect;
    /**
     * Side of the square that the circle is measured to. It is set only in onMeasure, and onDraw
     * uses it to scale the bitmap.
     */
    public int viewSize; //int类型大小;

    /**
     * Sweep, in degrees, of the arc drawn over the circle's border. It starts at the top and runs
     * clockwise; 0 draws no arc and 360 draws a full ring.
     */
    public int progressBorder;

    public float cornerRadius;

    public float leftTopRadius;
    public float leftBottomRadius;
    public float rightTopRadius;
    public float rightBottomRadius;

    public Path clipPath;

    public Matrix shaderMatrix;

    public int shapeType; // 0：正圆，1:圆角矩形，2：正椭圆
    public BitmapShader shader;
    public float innerRadius;

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyleAttr, 0);
        shapeType = typedArray.getInt(R.styleable.RoundImageView_type, 1);
        if(AccessibilityUtils.isNightModeSupported()) {
            AccessibilityUtils.setViewNightMode(this, 0);
        }
        // With no border_color attribute, the border defaults to black in night mode and to white
        // otherwise.
        if(AccessibilityUtils.isNightMode(context)){
            borderColor = typedArray.getColor(R.styleable.RoundImageView_border_color, Color.BLACK);
        }else {
            borderColor = typedArray.getColor(R.styleable.RoundImageView_border_color, Color.WHITE);
        }
        borderWidth = typedArray.getDimension(R.styleable.RoundImageView_border_width, 0);
        cornerRadius = typedArray.getDimension(R.styleable.RoundImageView_corner_radius, dipToPx(12));
        leftTopRadius = typedArray.getDimension(R.styleable.RoundImageView_leftTop_corner_radius, dipToPx(12));
        leftBottomRadius = typedArray.getDimension(R.styleable.RoundImageView_leftBottom_corner_radius, dipToPx(12));
        rightTopRadius = typedArray.getDimension(R.styleable.RoundImageView_rightTop_corner_radius, dipToPx(12));
        rightBottomRadius = typedArray.getDimension(R.styleable.RoundImageView_rightBottom_corner_radius, dipToPx(12));
        progressBorder = typedArray.getInteger(R.styleable.RoundImageView_progress_border, 0);
        typedArray.recycle();

        clipPath = new Path();
        shaderMatrix = new Matrix();
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        // 本质上是根据getDrawable获取Bitmap
        if (getDrawable() == null) {
            return;
        }
        Drawable drawable = getDrawable();
        if (drawable != null) {
            Bitmap bitmap;
            try {
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    int w = drawable.getIntrinsicWidth();
                    int h = drawable.getIntrinsicHeight();
                    // A getOpacity() of -1 is PixelFormat.OPAQUE, so opaque drawables are
                    // rasterised into RGB_565 without alpha and all others into ARGB_4444.
                    Bitmap.Config config = drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_4444 : Bitmap.Config.RGB_565;
                    // A drawable with no intrinsic size reports -1 here, which makes createBitmap
                    // throw. The catch below turns that into a skipped draw.
                    bitmap = Bitmap.createBitmap(w, h, config);
                    Canvas localCanvas = new Canvas(bitmap);
                    AccessibilityUtils.setCanvasNightMode(localCanvas, 0);
                    drawable.setBounds(0, 0, w, h);
                    drawable.draw(localCanvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            }
            if (bitmap == null) {
                return;
            }
            // 进行缩放
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            float scale = 1.0f;
            if (shapeType == 0) {
                // Centre-crop for the circle scales the shorter bitmap side to viewSize. For
                // example, a 200x100 bitmap with viewSize 50 gives scale 0.5 and a 100x50 image,
                // and translateX 25 then shows the middle 50x50.
                int bitmapSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
                scale = 1.0f * viewSize / bitmapSize;
                float translateX = (bitmap.getWidth() * scale - viewSize) / 2;
                float translateY = (bitmap.getHeight() * scale - viewSize) / 2;
                shaderMatrix.setTranslate(-translateX, -translateY);
            } else if (shapeType == 1 || shapeType == 2) {
                if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
                    // The larger of the two ratios makes the image cover both sides of the view.
                    // For example, a 100x200 bitmap in a 300x300 view gives scale 3 and a 300x600
                    // image, and translateY 150 centres it vertically. When the sizes already
                    // match, scale stays 1.
                    scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
                    float translateX = (bitmap.getWidth() * scale - getWidth()) / 2;
                    float translateY = (bitmap.getHeight() * scale - getHeight()) / 2;
                    shaderMatrix.setTranslate(-translateX, -translateY);
                }
            }
            // Calling preScale after setTranslate applies the scale to bitmap coordinates first
            // and the centring shift after it, which is why the translations above are measured on
            // the scaled size.
            shaderMatrix.preScale(scale, scale);
            shader.setLocalMatrix(shaderMatrix);
            // 把缩放后的中心点坐标同步到 Shader 对象上
            shader.setLocalMatrix(shaderMatrix);
            bitmapPaint.setShader(shader);
        }

        if (shapeType == 1) {
            clipPath.reset();
            // Each per-corner radius defaults to 12dp, so the uniform cornerRadius is used only
            // when all four are explicitly zero. The array gives x and y radii for top-left,
            // top-right, bottom-right and bottom-left, in that order.
            if (leftTopRadius == 0 && leftBottomRadius == 0 && rightTopRadius == 0 && rightBottomRadius == 0) {
                clipPath.addRoundRect(contentRect, new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius}, Path.Direction.CW);
            } else {
                clipPath.addRoundRect(contentRect, new float[]{leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius,
                        rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius}, Path.Direction.CW);
            }
            canvas.drawPath(clipPath, bitmapPaint);
            canvas.drawPath(clipPath, borderPaint);
        } else if (shapeType == 0) {
            // The centre is innerRadius plus half the border, which equals half of viewSize. For
            // example, viewSize 100 and border 4 give innerRadius 48 and centre 50, so the
            // stroke's outer edge meets the view's edge.
            canvas.drawCircle(innerRadius + borderWidth / 2, innerRadius + borderWidth / 2, innerRadius, bitmapPaint);
            canvas.drawCircle(innerRadius + borderWidth / 2, innerRadius + borderWidth / 2, innerRadius, borderPaint);
            RectF rectF = new RectF(borderWidth / 2, borderWidth / 2,
                    borderWidth / 2 + innerRadius * 2, borderWidth / 2 + innerRadius * 2);

            // The arc uses the border paint, with its round caps, on the same circle, sweeping
            // progressBorder degrees clockwise from -90, which is the top.
            canvas.drawArc(rectF, -90, progressBorder, false, borderPaint);
        } else {
            canvas.drawOval(contentRect, bitmapPaint);
            canvas.drawOval(contentRect, borderPaint);
        }
        AccessibilityUtils.setCanvasNightMode(canvas, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the circle changes measurement. It takes the smaller spec size so the view becomes
        // square, and derives innerRadius from that size before onDraw needs it.
        if (shapeType == 0) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            viewSize = Math.min(widthSize, heightSize);
            innerRadius = viewSize / 2 - borderWidth / 2;
            setMeasuredDimension(viewSize, viewSize);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) { // 椭圆和圆角矩形通过该方法完成变化;
        super.onSizeChanged(w, h, oldw, oldh);
        if (shapeType == 1 || shapeType == 2) {
            // Insetting by half the border width keeps the centred stroke inside the view bounds.
            // contentRect stays null for the circle, and onDraw never reads it there.
            contentRect = new RectF(borderWidth / 2, borderWidth / 2, w - borderWidth / 2, h - borderWidth / 2);
        }
    }

    public final int dipToPx(int dpi) {
        // The cast truncates the result; for example, 12dp at density 2.75 gives 33 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpi, getResources().getDisplayMetrics());
    }
}
