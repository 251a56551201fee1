/*
 * A LinearLayout that plays a press animation on touch down, reverses it on release, and can draw
 * a rounded stroke border. animType is a bit mask: 0x1 scales, 0x2 animates a color from white,
 * 0x4 fades alpha, and 0x8 animates the stroke width when strokeEnabled and strokeAnimEnabled are
 * both set. dispatchTouchEvent builds a fresh AnimatorSet on each down and on each up, cancel or
 * outside event, cancelling any running set first. onDraw reads currentStrokeWidth and
 * cornerRadius, the latter taken from attributes and possibly raised by updateCornerRadius during
 * construction.
 */
package com.vivo.widget.common;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.FtBuild;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import com.vivo.framework.themeicon.ThemeIconManager;
import com.vivo.visionaid.R;

import helper.ViewTagHelper;

import touchanim.DownAlphaListener;
import touchanim.DownColorListener;
import touchanim.DownScaleXListener;
import touchanim.DownScaleYListener;
import touchanim.DownWidthListener;
import touchanim.UpColorListener;
import touchanim.UpWidthListener;

public class AnimLinearLayout extends LinearLayout {
    /**
     * White is where the down color animation starts and where the release color animation ends.
     */
    public static final int WHITE_COLOR = Color.parseColor("#ffffff");
    //动画时长
    public int downDuration;
    public int upDuration;
    //动画距离参数,0-1
    public float downScaleX = 0.95f;
    public float downScaleY = 0.95f;
    /**
     * Start values of the release scale and alpha animations; nothing in this class assigns them,
     * so they hold 0 until written from outside.
     */
    public float upScaleX;
    public float upScaleY;
    //动画播放器
    public AnimatorSet downAnimSet;
    public AnimatorSet upAnimSet;
    //透明度
    public float downAlpha = 0.2f;
    public float upAlpha;
    //描边参数
    public boolean strokeEnabled = false;
    public boolean strokeAnimEnabled = false;
    public int strokeColor = 0xff579cf8;
    /**
     * Width the border is drawn with; it starts at strokeWidth and is the start value of the
     * release stroke animation.
     */
    public float currentStrokeWidth;
    public Paint strokePaint;
    /**
     * Pixel defaults, replaced by dimension attributes in the constructor.
     */
    public int strokeWidth = 9;
    public int pressedStrokeWidth = 3;
    //圆角半径
    public int cornerRadius = 0;
    public boolean useThemeFillet = false;
    public int minFillet = 0;
    /**
     * Start color of the release color animation.
     */
    public int currentColor;
    public boolean animEnabled;
    public PathInterpolator downInterpolator, upInterpolator;
    public ThemeIconManager themeIconManager;
    public int animType = 0;
    //Color
    public int downColor;
    /**
     * How far the last press set had run, in milliseconds, reused as the release duration.
     */
    public long pausedPlayTime;

    public AnimLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0, R.style.AnimLayout);
        // Attributes are read by index into ViewTagHelper.ANIM_LAYOUT_ATTRS, so each number must
        // match that array's order; R.style.AnimLayout supplies values the layout does not set.
        TypedArray attributes = context.obtainStyledAttributes(attrs, ViewTagHelper.ANIM_LAYOUT_ATTRS, 0, R.style.AnimLayout);
        downDuration = attributes.getInteger(4, 250);
        upDuration = attributes.getInteger(5, 250);
        // The cast requires each interpolator resource to load as a PathInterpolator, otherwise a
        // ClassCastException is thrown.
        downInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context,
                attributes.getResourceId(8, R.anim.vigour_anim_layout_touch_down_interpolator));
        upInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context,
                attributes.getResourceId(9, R.anim.vigour_anim_layout_touch_up_interpolator));
        downScaleX = attributes.getFloat(10, 0.95f);
        downScaleY = attributes.getFloat(11, 0.95f);
        animEnabled = attributes.getBoolean(6, false);
        downAlpha = attributes.getFloat(0, downAlpha);
        downColor = attributes.getColor(12, Color.parseColor("#b2b2b2"));
        animType = attributes.getInt(1, animType);
        strokeWidth = attributes.getDimensionPixelSize(17, strokeWidth);
        pressedStrokeWidth = attributes.getDimensionPixelSize(16, pressedStrokeWidth);
        strokeEnabled = attributes.getBoolean(15, strokeEnabled);
        strokeAnimEnabled = attributes.getBoolean(13, strokeAnimEnabled);
        currentStrokeWidth = strokeWidth;
        cornerRadius = attributes.getDimensionPixelSize(3, cornerRadius);
        useThemeFillet = attributes.getBoolean(7, useThemeFillet);
        minFillet = attributes.getDimensionPixelSize(2, minFillet);
        strokeColor = attributes.getColor(14, strokeColor);
        attributes.recycle();
        // Runs after recycle because it only reads fields already filled in.
        updateCornerRadius();
    }

    public final void updateCornerRadius() {
        // The brand check runs once per process and is cached in the shared static
        // ViewTagHelper.isVivo; lowercasing makes the match case-insensitive.
        if (ViewTagHelper.isVivo == null) {
            String lowerCase = Build.BRAND.toLowerCase();
            ViewTagHelper.isVivo = "vivo".equals(lowerCase) || "iqoo".equals(lowerCase);
        }
        // A ROM version below 13, including the 0 returned when it can't be read, skips the theme
        // lookup.
        if (ViewTagHelper.isVivo && !(getRomVersion() < 13.0f)) {
            themeIconManager = ThemeIconManager.getInstance();
            if (useThemeFillet && themeIconManager != null) {
                int systemFilletLevel = themeIconManager.getSystemFilletLevel();
                int systemFillet = themeIconManager.getSystemFillet();
                // cornerRadius is only raised to minFillet when the level is above 1 and the
                // system fillet is 0 or more but below minFillet, e.g. minFillet 12 and fillet 8
                // give 12, while fillet 16 keeps the attribute value.
                if (systemFilletLevel > 1 && systemFillet > -1) {
                    if (systemFillet < minFillet) {
                        cornerRadius = minFillet;
                    }
                }
            }
        }
    }

    private float getRomVersion() {
        float version = 0f;
        // Any Throwable, including a linkage error for FtBuild, is swallowed and leaves 0.
        try {
            version = FtBuild.getRomVersion();
        } catch (Throwable throwable) {
        }
        return version;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (isEnabled()) {
            // Only the low four mask bits count; a mask with none of them set turns the animation
            // off.
            if (animEnabled && (animType & 0xf) != 0) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        cancelAnimators();
                        // All five animators are built, but only those whose bit is set join the
                        // set and play together.
                        AnimatorSet set = new AnimatorSet();
                        ValueAnimator colorAnim = ValueAnimator.ofArgb(WHITE_COLOR, downColor);
                        ValueAnimator strokeAnim = ValueAnimator.ofFloat(strokeWidth, pressedStrokeWidth);
                        ValueAnimator scaleAnimX = ObjectAnimator.ofFloat(this, "scaleX", 1f, downScaleX);
                        ValueAnimator scaleAnimY = ObjectAnimator.ofFloat(this, "scaleY", 1f, downScaleY);
                        ValueAnimator alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, downAlpha);
                        if ((animType & 0x1) != 0) {
                            set.playTogether(scaleAnimX);
                            set.playTogether(scaleAnimY);
                        }
                        if ((animType & 0x4) != 0) {
                            set.playTogether(alphaAnim);
                        }
                        if ((animType & 0x2) != 0) {
                            set.playTogether(colorAnim);
                        }
                        if ((animType & 0x8) != 0 && strokeEnabled && strokeAnimEnabled) {
                            set.playTogether(strokeAnim);
                        }
                        set.setDuration(downDuration);
                        set.setInterpolator(downInterpolator);
                        // Listeners on animators left out of the set never fire, because only the
                        // set starts its children.
                        colorAnim.addUpdateListener(new DownColorListener(this));
                        strokeAnim.addUpdateListener(new DownWidthListener(this));
                        scaleAnimX.addUpdateListener(new DownScaleXListener(this));
                        scaleAnimY.addUpdateListener(new DownScaleYListener(this));
                        alphaAnim.addUpdateListener(new DownAlphaListener(this));
                        // Kept so a release can read its play time and cancel it.
                        downAnimSet = set;
                        set.start();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                        if (downAnimSet != null) {
                            // Read before cancelling: releasing 120 ms into a 250 ms press gives a
                            // 120 ms release, so the reversal lasts as long as the press had run.
                            pausedPlayTime = downAnimSet.getCurrentPlayTime();
                        } else {
                            pausedPlayTime = 0;
                        }
                        cancelAnimators();
                        set = new AnimatorSet();
                        // The release starts from the values held in currentColor,
                        // currentStrokeWidth, upScaleX, upScaleY and upAlpha, not from the down
                        // targets.
                        colorAnim = ValueAnimator.ofArgb(currentColor, WHITE_COLOR);
                        strokeAnim = ValueAnimator.ofFloat(currentStrokeWidth, strokeWidth);
                        scaleAnimX = ObjectAnimator.ofFloat(this, "scaleX", upScaleX, 1);
                        scaleAnimY = ObjectAnimator.ofFloat(this, "scaleY", upScaleY, 1);
                        alphaAnim = ObjectAnimator.ofFloat(this, "alpha", upAlpha, 1);
                        if ((animType & 0x1) != 0) {
                            set.playTogether(scaleAnimX);
                            set.playTogether(scaleAnimY);
                        }
                        if ((animType & 0x4) != 0) {
                            set.playTogether(alphaAnim);
                        }
                        if ((animType & 0x2) != 0) {
                            set.playTogether(colorAnim);
                        }
                        if ((animType & 0x8) != 0 && strokeEnabled && strokeAnimEnabled) {
                            set.playTogether(strokeAnim);
                        }
                        // A zero play time, as when no press set exists, falls back to upDuration.
                        set.setDuration(pausedPlayTime > 0 ? pausedPlayTime : upDuration);
                        set.setInterpolator(upInterpolator);
                        // Only color and stroke get release listeners; the scale and alpha
                        // ObjectAnimators set the view's own properties.
                        colorAnim.addUpdateListener(new UpColorListener(this));
                        strokeAnim.addUpdateListener(new UpWidthListener(this));
                        upAnimSet = set;
                        set.start();
                        break;
                }
            }
        }
        // The event is always passed on, so the animation never consumes touches.
        return super.dispatchTouchEvent(ev);
    }

    public final void cancelAnimators() {
        if (downAnimSet != null && downAnimSet.isRunning()) {
            downAnimSet.cancel();
        }
        if (upAnimSet != null && upAnimSet.isRunning()) {
            upAnimSet.cancel();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strokeEnabled) {
            if (strokePaint == null) {
                strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            }
            strokePaint.setStyle(Paint.Style.STROKE);
            // A disabled view draws the border at 30% of its alpha: 0xff becomes (int)(255*0.3) =
            // 76 (0x4c), with the RGB bits kept.
            strokePaint.setColor(isEnabled() ? strokeColor :
                    (int) (Color.alpha(strokeColor) * (0.3f)) // 外框透明度
                            << 24 | 0x00FFFFFF & strokeColor);

            strokePaint.setStrokeWidth(currentStrokeWidth);
            // The rectangle is inset by half of strokeWidth, using integer division, so a stroke
            // of that width stays inside the bounds; the inset does not change while
            // currentStrokeWidth animates.
            canvas.drawRoundRect(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2, cornerRadius, cornerRadius, strokePaint);
        }
    }

    /**
     * These setters only store the value and do not invalidate, so border changes appear on the
     * next draw and animation flags on the next touch.
     */
    public void setAnimEnable(boolean enabled) {
        this.animEnabled = enabled;
    }

    public void setAnimType(int type) {
        this.animType = type;
    }

    public void setStrokeEnable(boolean enabled) {
        this.strokeEnabled = enabled;
    }

    public void setStrokeAnimEnable(boolean enabled) {
        this.strokeAnimEnabled = enabled;
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }
}
