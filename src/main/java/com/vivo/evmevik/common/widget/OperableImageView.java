/*
 * Zoomable image view that shows a bitmap with a minimum scale tied to the screen width. Once
 * points exist, it paints a fill over the whole view according to drawStatus. Hover events go to a
 * RecTouchHelper for accessibility. Loading a bitmap clears the point list and rec text, sets the
 * image and creates a fresh helper. The point list and rec text are handed out as the same objects
 * through the Operable and RecProvider methods.
 */
package com.vivo.evmevik.common.widget;

import app.access.RecProvider;
import app.access.RecTouchHelper;

import app.util.VisionLog;
import app.util.UiUtils;

import app.dialog.OnItemSelectListener;

import app.image.BitmapSource;
import app.image.Operable;
import app.image.ViewState;
import app.image.ZoomImageView;

import app.touch.HoverTouchHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.l1_2;

import com.vivo.evmevik.common.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.AppContext;

import app.resources.ResUtils;

public final class OperableImageView extends ZoomImageView implements Operable, RecProvider {

    public final Paint strokePaint;

    public final Paint fillPaint;

    /**
     * 选中区域描边的颜色
     */
    public int selectedAreaColor;

    /**
     * Emptied when a new bitmap loads; a non-empty list turns on the fill in onDraw.
     */
    public final ArrayList pointList;

    public final StringBuilder recBuilder;


    /**
     * 1 and 2 both fill the view with fillPaint; any other value draws nothing extra.
     */
    public int drawStatus;

    /**
     * When non-null, replaces the width-based minimum scale on the next bitmap load.
     */
    public Float customMinScale;

    /**
     * Null until a bitmap loads, so hover events before then go only to the superclass.
     */
    public RecTouchHelper selectionHelper;

    public OperableImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        int baseColor = ResUtils.getColor(AppContext.getApplicationContext().getApplicationContext(), R.color.operable_page_view_base_color);
        this.selectedAreaColor = ResUtils.getColor(AppContext.getApplicationContext().getApplicationContext(), R.color.cm_app_theme_color);
        this.pointList = new ArrayList();
        this.recBuilder = new StringBuilder();

        this.setDoubleTapZoomEnabled(false);

        this.fillPaint = new Paint();
        this.fillPaint.setColor(baseColor);
        this.fillPaint.setStyle(Paint.Style.FILL);

        this.strokePaint = new Paint();
        this.strokePaint.setAlpha(255);
        this.strokePaint.setColor(this.selectedAreaColor);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(UiUtils.scaleDensityPx(4.0F));
    }

    private void setImage(Bitmap bitmap) {
        if (bitmap != null) {
            // A null or recycled bitmap leaves the current image, points and text untouched.
            if (!bitmap.isRecycled()) {
                this.pointList.clear();
                StringBuilder recBuilder = this.recBuilder;
                recBuilder.setLength(0);
                this.setImageBitmap(bitmap);
                // 悬停事件的无障碍辅助
                selectionHelper = new RecTouchHelper(this, this);

            }
        }
    }

    private void setImageBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        this.setMinimumScaleType(3);
        Float another = this.customMinScale;
        float targetWidth;
        if (another != null) {
            targetWidth = another.floatValue();
        } else {
            int minWidth = bitmap.getWidth();

            int deviceWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
            // Bitmap width over screen width, for example 2160 pixels on a 1080-pixel screen gives
            // 2.
            targetWidth = minWidth / deviceWidth;
        }

        this.setMinScale(targetWidth);

        this.setImageSource(new BitmapSource(bitmap), new ViewState(0.0F, new PointF(0.0F, 0.0F), 0));
    }


    @Override
    public final boolean dispatchHoverEvent(MotionEvent event) {
        VisionLog.debug("OperableImageView", "dispatchHoverEvent");
        boolean result = super.dispatchHoverEvent(event);
        if (event == null) {
            return result;
        } else {
            HoverTouchHelper helper = selectionHelper;
            // The superclass always sees the event first; the helper is asked only when present,
            // and either one handling it makes the result true.
            boolean dealWithHover = (helper != null) && helper.dispatchHoverEvent(event);
            return result | dealWithHover;
        }
    }

    public final String getCurrentSelectedRec() {
        return null;
    }

    @Override
    public StringBuilder getAllRec() {
        return this.recBuilder;
    }

    @Override
    public List<Object> getPointList() {
        return this.getPolylinePointList();
    }

    public final List<Object> getPolylinePointList() {
        return this.pointList;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // isReady comes from ZoomImageView; nothing extra is drawn before the image is ready or
        // while the list is empty.
        if (isReady && !this.pointList.isEmpty() && canvas != null && this.strokePaint != null) {

            switch (this.drawStatus) {
                case 1 -> canvas.drawRect(0.0F, 0.0F, this.getWidth(), this.getHeight(), this.fillPaint);
                case 2 -> canvas.drawRect(0.0F, 0.0F, this.getWidth(), this.getHeight(), this.fillPaint);
                default -> {
                }
            }
        }

    }

    public final void setOnItemSelectListener(OnItemSelectListener listener) {
    }

    /**
     * Only the field changes; strokePaint keeps the color it was given at construction.
     */
    public final void setSelectedAreaPaintColor(int color) {
        this.selectedAreaColor = color;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean returnValue;
        switch (event.getPointerCount()) {
            case 1 -> {
                // Only ACTION_DOWN with a single pointer is examined; every other event goes
                // straight to the superclass.
                if (event.getAction() != 0) {
                    break;
                }

                float x = event.getX();
                float y = event.getY();
                PointF viewToSourceCoord = new PointF();
                PointF translate = this.translate;
                // With no translate yet the touch is passed on unmapped.
                if (translate == null) {
                    viewToSourceCoord = null;
                } else {
                    float scale = this.scale;
                    // Maps the touch from view to source coordinates: x = 300 with translate.x =
                    // 100 and scale 2 gives source x = 100.
                    viewToSourceCoord.set((x - translate.x) / scale, (y - translate.y) / scale);
                }

                if (viewToSourceCoord == null) {
                    break;
                }

                ArrayList list = pointList;
                if (list.size() > 0) {
                    // 列表非空时此处总会抛出异常
                    l1_2.v(list.get(0));
                    throw null;
                }
            }
        }

        returnValue = super.onTouchEvent(event);
        return returnValue;
    }

    public final void setDrawStatus(int drawStatus) {
        this.drawStatus = drawStatus;
        // Redraws so onDraw applies the new status.
        this.invalidate();
    }

    public final void setCustomMinScale(Float minScale) {
        this.customMinScale = minScale;
    }

}
