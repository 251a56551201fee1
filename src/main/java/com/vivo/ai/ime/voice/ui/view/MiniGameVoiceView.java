/*
 * Draws a round, draggable voice button with an optional gradient path and a rotating quarter-arc
 * indicator, and turns touch input into either a tap or a drag. onSizeChanged builds the arc and
 * gradients from the size, setPath supplies the path and the tangent array that onDraw reads, and
 * onTouchEvent tracks raw screen coordinates. A gesture that never moves past touchSlop is a tap
 * that toggles the keyboard, while larger moves can shift the stored view position through
 * ViewPositionHelper and ConfigManager. Each release saves the size configuration.
 */
package com.vivo.ai.ime.voice.ui.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.ime.core.common.util.DensityUtils;
import app.ime.core.common.framework.ContextHolder;
import app.ime.core.common.framework.module.ime.ImeManager;
import app.ime.core.common.framework.module.skin.SkinHolder;
import app.ime.core.common.framework.module.minigame.config.ConfigManager;
import app.ime.core.common.framework.module.minigame.config.ViewPositionHelper;
import app.ime.core.common.keyboard.minigame.listener.MiniGameVoiceClickListener;

public class MiniGameVoiceView extends RelativeLayout {

    // 外圈
    public final int outerRingRadius;
    public final Paint outerRingPaint;
    // 内圈
    public final int innerCircleRadius;
    public final Paint dotPaint;
    // 内部底色
    public final Paint backgroundPaint;
    public final int backgroundRadius;

    // 动画圆弧
    public final int arcRadius;
    public final Path arcPath;

    public Path path;
    public PathMeasure pathMeasure;
    public float[] position;
    public float[] tangent;
    public final Paint pathPaint;
    public final Paint indicatorPaint;
    // 是否显示路径与指示圆弧
    public boolean showIndicator = false;
    public ValueAnimator animator;
    /**
     * Passed to the container on each tap and then flipped, so it alternates starting from true.
     */
    public boolean keyboardVisible = true;
    /**
     * Set once a move passes touchSlop; it limits vibration to one per gesture and marks the
     * gesture as a drag so ACTION_UP skips the tap.
     */
    public boolean hasVibrated = false;
    // 拖动偏离量
    public int deltaX = 0;
    public int deltaY = 0;
    // 上次触摸位置
    public float lastRawX = 0;
    public float lastRawY = 0;
    // 移动距离前 滑动误差阈值，防抖动
    public final int touchSlop;

    public VoiceClickListener voiceClickListener;

    public MiniGameVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        outerRingRadius = DensityUtils.dp2px(ContextHolder.instance, 48);
        innerCircleRadius = DensityUtils.dp2px(ContextHolder.instance, 40);
        backgroundRadius = DensityUtils.dp2px(ContextHolder.instance, 48);
        arcRadius = DensityUtils.dp2px(ContextHolder.instance, 30);
        arcPath = new Path();
        path = new Path();
        touchSlop = DensityUtils.dp2px(getContext(), 20);
        backgroundPaint = new Paint();
        backgroundPaint.setStrokeWidth(DensityUtils.dp2px(ContextHolder.instance, 1));
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.parseColor("#cc181818"));
        backgroundPaint.setAntiAlias(true);
        dotPaint = new Paint();
        dotPaint.setStrokeWidth(DensityUtils.dp2px(ContextHolder.instance, 1));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor("#994d4d4d"));
        dotPaint.setAntiAlias(true);

        outerRingPaint = new Paint();
        outerRingPaint.setStrokeWidth(DensityUtils.dp2px(ContextHolder.instance, 1));
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setColor(Color.parseColor("#4d4d4d"));
        outerRingPaint.setAntiAlias(true);

        pathPaint = new Paint();
        pathPaint.setStrokeWidth(DensityUtils.dp2px(ContextHolder.instance, 1));
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setAntiAlias(true);

        indicatorPaint = new Paint();
        indicatorPaint.setStrokeWidth(DensityUtils.dp2px(ContextHolder.instance, 2));
        indicatorPaint.setStyle(Paint.Style.STROKE);
        indicatorPaint.setAntiAlias(true);
        setWillNotDraw(false);
    }

    public MiniGameVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 外圈
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, outerRingRadius, outerRingPaint);
        // 背景色
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, backgroundRadius, backgroundPaint);
        // 内圈
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, innerCircleRadius, dotPaint);
        // 动画圆弧
        if (showIndicator) {
            // tangent is only allocated in setPath, so showIndicator must not be true before
            // setPath has been called.
            canvas.drawPath(path, pathPaint);
            // atan2 turns the tangent vector into an angle in degrees, and the quarter arc is
            // rotated about the centre by it between save and restore: a tangent of (0, 1) gives
            // 90, moving the arc from the top-right quadrant to the bottom-right.
            float degree = (float) Math.toDegrees(Math.atan2(tangent[1], tangent[0]));
            canvas.save();
            canvas.rotate(degree, getWidth() / 2, getHeight() / 2);
            canvas.drawPath(arcPath, indicatorPaint);
            canvas.restore();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        arcPath.reset();
        RectF rectF = new RectF();
        int width = getWidth();
        int height = getHeight();
        rectF.top = (int) (height / 2 - arcRadius);
        rectF.left = (int) (width / 2 - arcRadius);
        rectF.right = (int) (width / 2 + arcRadius);
        rectF.bottom = (int) (height / 2 + arcRadius);
        // On an empty path arcTo begins with a move, so arcPath is just the quarter circle of
        // radius arcRadius from the top (-90) clockwise to the right (0).
        arcPath.arcTo(rectF, -90, 90);

        pathPaint.setShader(new SweepGradient(width / 2, height / 2,
                new int[]{Color.parseColor("#579CF8"), Color.parseColor("#5FD9FF"), Color.parseColor("#579CF8")},
                new float[]{0f, 0.5f, 1f}));
        indicatorPaint.setShader(new SweepGradient(width / 2, height / 2,
                new int[]{Color.parseColor("#579CF8"), Color.parseColor("#5FD9FF"), Color.parseColor("#579CF8")},
                new float[]{0f, 0.5f, 1f}));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the last point where a move was applied, so small
                // movements accumulate: with touchSlop 60 px (20 dp at 3 px per dp) and 5 px per
                // event, nothing happens until the total passes 60 px, and then the whole amount
                // is applied at once.
                deltaX = (int) (event.getRawX() - lastRawX);
                deltaY = (int) (event.getRawY() - lastRawY);
                if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop) {
                    if (!hasVibrated) {
                        SkinHolder.instance.vibrator.playMediumVibrator();
                        hasVibrated = true;
                    }

                    // The position is only updated while the IME animator is running; otherwise
                    // the move still resets the reference point below.
                    if (ImeManager.instance.animator.isRunning()) {
                        ViewPositionHelper.updatePosition(deltaX, deltaY, ConfigManager.instance.service.getConfig());
                        ConfigManager.instance.service.changedConfig();
                    }
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                }

                break;
            case MotionEvent.ACTION_UP:
                if (!hasVibrated) {
                    // voiceClickListener must already be a MiniGameVoiceClickListener when a tap
                    // arrives, since it is cast here to reach its container.
                    MiniGameKeyboardContainer.onVoiceViewClick(
                            ((MiniGameVoiceClickListener) voiceClickListener).container, keyboardVisible);
                    keyboardVisible = !keyboardVisible;
                }
                // Saving runs on every release, tap or drag, and clearing hasVibrated makes the
                // next gesture start as a tap.
                ConfigManager.instance.service.saveSizeConfig();
                hasVibrated = false;
                break;
        }
        // Returning true for every event keeps this view receiving the rest of the gesture.
        return true;
    }

    public void setPath(Path path) {
        this.path = path;
        // Each call creates a new PathMeasure that does not force the path closed, plus fresh
        // two-element position and tangent arrays.
        pathMeasure = new PathMeasure(this.path, false);
        position = new float[2];
        tangent = new float[2];
    }

    public void setVoiceClickListener(VoiceClickListener voiceClickListener) {
        this.voiceClickListener = voiceClickListener;
    }

    public interface VoiceClickListener {
    }
}
