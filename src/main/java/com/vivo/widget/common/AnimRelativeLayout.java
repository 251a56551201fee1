/*
 * RelativeLayout that plays a press animation on touch-down and a release animation on up, cancel
 * or outside, and can draw a rounded stroke border. The constructor reads durations,
 * interpolators, end values, the animType bit mask and stroke settings from styled attributes,
 * falling back to literal defaults. dispatchTouchEvent builds a fresh AnimatorSet for each such
 * event, after cancelling any running set, and attaches UpdateListener objects that receive this
 * view and an index. The release set starts from the start* fields and currentStrokeWidth, and
 * onDraw paints the border from currentStrokeWidth, strokeColor and cornerRadius.
 */
package com.vivo.widget.common;

import listener.UpdateListener;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.FtBuild;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;

import app.util2.Intrinsics;

import com.vivo.framework.themeicon.ThemeIconManager;

public class AnimRelativeLayout extends RelativeLayout {

    /**
     * Press animation. It is replaced on each ACTION_DOWN and read on release for its elapsed play
     * time.
     */
    public AnimatorSet downAnimatorSet;

    public final PathInterpolator interpolatorDown;

    public final PathInterpolator interpolatorUp;

    public final int durationUp;

    public final int durationDown;

    public float startScaleX;

    public float startScaleY;

    public float startAlpha;

    public int startColor;

    /**
     * Milliseconds the press set had run when the release arrived; a positive value becomes the
     * release duration.
     */
    public long lastPlayTime;

    /**
     * Release animation, created anew on each up, cancel or outside event.
     */
    public AnimatorSet upAnimatorSet;

    /**
     * Colour the press colour animation ends at.
     */
    public final int shadowColorEnd;

    /**
     * Master switch for touch animation; it stays off unless the attribute or setAnimEnable turns
     * it on.
     */
    public boolean enableAnim;

    /**
     * Only the low four bits are read; a value with none of them set skips all touch animation.
     */
    public int animType;

    /**
     * Width onDraw strokes with, and the value the release stroke animation starts from; the
     * constructor sets it to strokeWidth.
     */
    public float currentStrokeWidth;

    public static final int WHITE_COLOR = Color.parseColor("#ffffff");

    public boolean strokeEnable;

    public boolean strokeAnimEnable;

    public int strokeColor;

    /**
     * Stroke width in pixels. It also sets the inset of the drawn rectangle and is the width the
     * press stroke animation starts from and the release animation returns to.
     */
    public int strokeWidth;

    /**
     * Width the press stroke animation narrows to.
     */
    public int strokeEndWidth;

    /**
     * Used for both corner radii of the stroke; the constructor may raise it to the fillet
     * attribute.
     */
    public int cornerRadius;

    /**
     * Created lazily on the first stroked draw and reused afterwards.
     */
    public Paint strokePaint;

    /**
     * endAlpha, endScaleX and endScaleY are the values the press animation ends at; a scale of
     * 0.95 shrinks the view to 95%.
     */
    public float endAlpha = 0.2f;

    public float endScaleX = 0.95f;

    public float endScaleY = 0.95f;

    /**
     * Assigned only when the feature check passes and the ROM version is at least 13; otherwise it
     * stays null.
     */
    public ThemeIconManager themeIconManager;

    public AnimRelativeLayout(Context context, AttributeSet attrs) {
        // R.style.AnimLayout is the default style here and again in obtainStyledAttributes, so
        // both resolve the same defaults.
        super(context, attrs, 0, R.style.AnimLayout);
        this.strokeEnable = false;
        this.strokeAnimEnable = false;
        this.strokeColor = -11035400;
        this.strokeWidth = 9;
        this.strokeEndWidth = 3;
        this.cornerRadius = 0;
        this.animType = 0;
        // An attribute missing from both the XML and the style falls back to the literal default
        // at its read. The array is recycled only after every value has been copied out.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnimLayout, 0,
                R.style.AnimLayout);
        this.durationDown = typedArray.getInteger(R.styleable.AnimLayout_durationDown, 250);
        this.durationUp = typedArray.getInteger(R.styleable.AnimLayout_durationUp, 250);
        // The cast requires the referenced interpolator resource to inflate to a PathInterpolator;
        // any other type throws ClassCastException.
        this.interpolatorDown = (PathInterpolator) AnimationUtils.loadInterpolator(context,
                typedArray.getResourceId(R.styleable.AnimLayout_interpolatorDown,
                R.anim.vigour_anim_layout_touch_down_interpolator));
        this.interpolatorUp = (PathInterpolator) AnimationUtils.loadInterpolator(context,
                typedArray.getResourceId(R.styleable.AnimLayout_interpolatorUp,
                R.anim.vigour_anim_layout_touch_up_interpolator));
        this.endScaleX = typedArray.getFloat(R.styleable.AnimLayout_scaleX, 0.95f);
        this.endScaleY = typedArray.getFloat(R.styleable.AnimLayout_scaleY, 0.95f);
        this.enableAnim = typedArray.getBoolean(R.styleable.AnimLayout_enableAnim, false);
        this.endAlpha = typedArray.getFloat(R.styleable.AnimLayout_alpahEnd, 0.2f);
        this.shadowColorEnd = typedArray.getColor(R.styleable.AnimLayout_shadowColorEnd,
                Color.parseColor("#b2b2b2"));
        // The default is the current field value, so an absent attribute keeps the value assigned
        // above.
        this.animType = typedArray.getInt(R.styleable.AnimLayout_animType, this.animType);
        // The integer defaults 9 and 3 are returned as they are, already in pixels.
        this.strokeWidth = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_strokeWidth, 9);
        this.strokeEndWidth = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_strokeEndWidth,
                3);
        this.strokeEnable = typedArray.getBoolean(R.styleable.AnimLayout_strokeEnable, this.strokeEnable);
        this.strokeAnimEnable = typedArray.getBoolean(R.styleable.AnimLayout_strokeAnimEnable, this.strokeAnimEnable);
        // The stroke starts at full width, so the first press animates from strokeWidth.
        this.currentStrokeWidth = this.strokeWidth;
        this.cornerRadius = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_cornerRadius, this.cornerRadius);
        // isFillet and filletConfig are used only by the system fillet check below.
        boolean isFillet = typedArray.getBoolean(R.styleable.AnimLayout_filletEnable, false);
        int filletConfig = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_cornerFillet, 0);
        this.strokeColor = typedArray.getColor(R.styleable.AnimLayout_strokeColor, this.strokeColor);
        typedArray.recycle();
        // Follow the system fillet setting on ROM 13 and later
        if (Intrinsics.isFeatureSupported() && !(getRomVersion() < 13.0f)) {
            // getRomVersion returns 0 when the lookup throws, which keeps this block from running.
            this.themeIconManager = ThemeIconManager.getInstance();
            if (isFillet && this.themeIconManager != null) {
                int themeType = this.themeIconManager.getSystemFilletLevel();
                int filletValue = this.themeIconManager.getSystemFillet();
                // The radius becomes filletConfig only if the level exceeds 1 and the system
                // fillet is non-negative and below filletConfig. For example, level 2, fillet 12
                // and config 24 give a radius of 24, while fillet 30 leaves the radius unchanged.
                if (themeType > 1 && filletValue > -1 && filletValue < filletConfig) {
                    this.cornerRadius = filletConfig;
                }
            }
        }
    }

    /**
     * Any Throwable, including linkage errors, yields 0, which is below the threshold of 13.
     */
    private float getRomVersion() {
        try {
            return FtBuild.getRomVersion();
        } catch (Throwable e) {
            return 0.0f;
        }
    }

    /**
     * The setters only store values and trigger no redraw; animation settings take effect on the
     * next touch event.
     */
    public void setAnimEnable(boolean enable) {
        this.enableAnim = enable;
    }

    public void setAnimType(int type) {
        this.animType = type;
    }

    /**
     * A changed stroke flag or colour shows on the next onDraw, since nothing here invalidates the
     * view.
     */
    public void setStrokeEnable(boolean enable) {
        this.strokeEnable = enable;
    }

    public void setStrokeAnimEnable(boolean enable) {
        this.strokeAnimEnable = enable;
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    /**
     * Stopping both sets keeps an old animation from driving the same properties as the new one.
     */
    public final void cancelRunningAnimations() {
        if (this.downAnimatorSet != null && this.downAnimatorSet.isRunning()) {
            this.downAnimatorSet.cancel();
        }
        if (this.upAnimatorSet != null && this.upAnimatorSet.isRunning()) {
            this.upAnimatorSet.cancel();
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // animType bits: 1 scale, 2 color, 4 alpha, 8 stroke
        if (isEnabled() && this.enableAnim && (this.animType & 15) != 0) {
            // getAction keeps pointer-index bits, so only the first finger's down and the listed
            // end actions match; moves and extra-pointer events leave running animations alone.
            int mAction = event.getAction();
            // The release stroke animation returns to the full strokeWidth.
            int endWidth = this.strokeWidth;
            int mColorNormal = WHITE_COLOR;
            // Animations always start from scale 1, alpha 1 and white.
            if (mAction == MotionEvent.ACTION_DOWN) {
                // Cancelling first stops an unfinished release before the press set replaces it.
                cancelRunningAnimations();
                this.downAnimatorSet = new AnimatorSet();
                // All five animators are built even when their bit is off; only those handed to
                // playTogether run.
                ValueAnimator cColorDown = ValueAnimator.ofArgb(mColorNormal, this.shadowColorEnd);
                ValueAnimator cStrokeDown = ValueAnimator.ofFloat(this.strokeWidth, this.strokeEndWidth);
                ValueAnimator cScaleXDown = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, this.endScaleX);
                ValueAnimator cScaleYDown = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, this.endScaleY);
                ValueAnimator cAlphaDown = ObjectAnimator.ofFloat(this, "alpha", 1.0f, this.endAlpha);
                // playTogether adds to the set without clearing it, so every enabled group runs in
                // parallel; for example, animType 5 (1|4) runs scale and alpha together.
                if ((this.animType & 1) != 0) {
                    this.downAnimatorSet.playTogether(cScaleXDown);
                    this.downAnimatorSet.playTogether(cScaleYDown);
                }
                if ((this.animType & 4) != 0) {
                    this.downAnimatorSet.playTogether(cAlphaDown);
                }
                if ((this.animType & 2) != 0) {
                    this.downAnimatorSet.playTogether(cColorDown);
                }
                // The stroke animation needs bit 8 and both stroke flags.
                if ((this.animType & 8) != 0 && this.strokeEnable && this.strokeAnimEnable) {
                    this.downAnimatorSet.playTogether(cStrokeDown);
                }
                // Duration and interpolator set on the AnimatorSet override those of every child
                // animator.
                this.downAnimatorSet.setDuration(this.durationDown);
                this.downAnimatorSet.setInterpolator(this.interpolatorDown);
                // Each animator gets its own UpdateListener built with this view and a distinct
                // index: 0 to 4 here, 5 and 6 on release.
                cColorDown.addUpdateListener(new UpdateListener(this, 0));
                cStrokeDown.addUpdateListener(new UpdateListener(this, 1));
                cScaleXDown.addUpdateListener(new UpdateListener(this, 2));
                cScaleYDown.addUpdateListener(new UpdateListener(this, 3));
                cAlphaDown.addUpdateListener(new UpdateListener(this, 4));
                this.downAnimatorSet.start();
            } else if (mAction == MotionEvent.ACTION_UP || mAction == MotionEvent.ACTION_CANCEL || mAction == MotionEvent.ACTION_OUTSIDE) {
                // The release animation lasts as long as the press animation had run
                if (this.downAnimatorSet != null) {
                    // For example, a release 120 ms into a 250 ms press gives a 120 ms release.
                    this.lastPlayTime = this.downAnimatorSet.getCurrentPlayTime();
                } else {
                    // A release seen with no earlier press set gives 0, so durationUp applies.
                    this.lastPlayTime = 0L;
                }
                // The elapsed time is read from the press set before it is cancelled here.
                cancelRunningAnimations();
                this.upAnimatorSet = new AnimatorSet();
                // Colour goes from startColor back to white, and stroke goes from
                // currentStrokeWidth back to strokeWidth.
                ValueAnimator cColorUp = ValueAnimator.ofArgb(this.startColor, mColorNormal);
                ValueAnimator cStrokeUp = ValueAnimator.ofFloat(this.currentStrokeWidth, endWidth);
                ValueAnimator cScaleXUp = ObjectAnimator.ofFloat(this, "scaleX", this.startScaleX, 1.0f);
                ValueAnimator cScaleYUp = ObjectAnimator.ofFloat(this, "scaleY", this.startScaleY, 1.0f);
                ValueAnimator cAlphaUp = ObjectAnimator.ofFloat(this, "alpha", this.startAlpha, 1.0f);
                if ((this.animType & 1) != 0) {
                    this.upAnimatorSet.playTogether(cScaleXUp);
                    this.upAnimatorSet.playTogether(cScaleYUp);
                }
                if ((this.animType & 4) != 0) {
                    this.upAnimatorSet.playTogether(cAlphaUp);
                }
                if ((this.animType & 2) != 0) {
                    this.upAnimatorSet.playTogether(cColorUp);
                }
                if ((this.animType & 8) != 0 && this.strokeEnable && this.strokeAnimEnable) {
                    this.upAnimatorSet.playTogether(cStrokeUp);
                }
                // A zero play time falls back to durationUp, which is 250 ms by default.
                if (this.lastPlayTime > 0) {
                    this.upAnimatorSet.setDuration(this.lastPlayTime);
                } else {
                    this.upAnimatorSet.setDuration(this.durationUp);
                }
                this.upAnimatorSet.setInterpolator(this.interpolatorUp);
                // Only the colour and stroke animators get listeners on release; scale and alpha
                // change the view's properties directly through ObjectAnimator.
                cColorUp.addUpdateListener(new UpdateListener(this, 5));
                cStrokeUp.addUpdateListener(new UpdateListener(this, 6));
                this.upAnimatorSet.start();
            }
        }
        // The event is always passed on, whatever the animation state, so children and click
        // handling still receive it.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.strokeEnable) {
            if (this.strokePaint == null) {
                // Anti-alias and bitmap-filter flags are set once, when the paint is created.
                this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            }
            this.strokePaint.setStyle(Paint.Style.STROKE);
            int c = this.strokeColor;
            Paint paint = this.strokePaint;
            // Disabled state draws the stroke at 30% of its alpha
            if (!isEnabled()) {
                // For example, alpha 255 becomes 76 (0.3 × 255 = 76.5, truncated), while the
                // 0xFFFFFF mask keeps the RGB bits.
                float colorAlpha = 0.3f * Color.alpha(c);
                c &= 16777215;
                c |= ((int) colorAlpha) << 24;
            }
            paint.setColor(c);
            this.strokePaint.setStrokeWidth(this.currentStrokeWidth);
            // The inset is half the base strokeWidth because a stroke is centred on its path.
            // Width 9 gives offset 4, so the rectangle runs from (4,4) to (width-4, height-4). It
            // uses strokeWidth, not currentStrokeWidth, so the rectangle stays put while the
            // stroke narrows.
            int offset = this.strokeWidth / 2;
            float left = offset;
            float top = offset;
            float right = getWidth() - offset;
            float bottom = getHeight() - offset;
            float f = this.cornerRadius;
            canvas.drawRoundRect(left, top, right, bottom, f, f, this.strokePaint);
        }
    }
}
