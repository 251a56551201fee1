/*
 * Draws one dot per page of a ViewPager2, in a row or a column, and animates the move of the
 * selection in one of four styles chosen by animationType: none, fade, scale or worm. Page changes
 * arrive from the pager through onPageSelect and setPositionForViewPager, which move
 * selectedPosition into lastSelectedPosition and call runAnimation. Touch and accessibility
 * scrolling go the other way through followFingerTo, which records intentPosition and jumps the
 * pager. onDraw reads the state these paths and the animator listeners share (the three positions,
 * the fade colors, the two scaled radii and the worm bounds) and decides per dot how to paint it.
 * Colors are resolved by updateThemeColor into the static sSelectedColor and sUnselectedColor and
 * then copied to the instance, and initColors must run after any color change to reset the fade
 * fields.
 */
package indicator.ui;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.SeekBar;

import androidx.appcompat.widget.l1_2;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.CameraState;
import com.torviria.core.utils.SystemColorUtils;
import com.torviria.widget.pageindicator.R;

import app.blank.ThemeColorApplier;
import app.compat2.DensityUtils;
import app.compat2.MultiModeHandler;
import app.resources.DeviceUtils2;
import app.resources.ResUtils;
import skill.client.ReflectionUtils;
import color.ColorUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Clickable view that both shows the current page and lets the user pick a page by tapping or
 * dragging across the dots; with a global theme applied it paints two bitmaps instead of colored
 * circles and skips animation.
 */
public final class PageIndicator extends View
{
    static {
        // Interpolator instance that is created but never stored
        new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    }

    /**
     * Static, so one value is shared by every indicator; setFlingDistance only accepts values
     * above 0 and below the calling instance's screenWidth.
     */
    public static float sFlingDistance = 50.0f;
    /**
     * ARGB black with alpha 0x99 (153 of 255); updateThemeColor compares defaultSelectedColor
     * against it to decide whether instance defaults override the theme.
     */
    private static final int DEFAULT_SELECTED_COLOR = 0x99000000;
    /**
     * ARGB black with alpha 0x4C (76 of 255), the unselected counterpart of
     * DEFAULT_SELECTED_COLOR.
     */
    private static final int DEFAULT_UNSELECTED_COLOR = 0x4C000000;
    /**
     * The TYPE_ values match the indicatorAnimationType attribute and the 0..3 range that
     * setAnimationType accepts.
     */
    private static final int TYPE_FADE = 1;
    private static final int TYPE_WORM = 3;
    public static final boolean DEBUG = LogUtils.DEBUG;
    private static final int TYPE_NONE = 0;
    private static final int TYPE_SCALE = 2;
    /**
     * Static and written by every updateThemeColor call, so the last indicator to update sets it
     * for all; each instance copies it into selectedColor during its own update.
     */
    public static int sSelectedColor = 0x99000000;
    public static int sUnselectedColor = 0x4C000000;
    /**
     * Easing used by the 150 ms fade-out of the long-press background.
     */
    public static final PathInterpolator sInterpolator = new PathInterpolator(0.33f, 0.0f, 0.36f, 1.0f);
    public final int defaultSelectedColor;
    public final int defaultUnselectedColor;
    /**
     * Posted half the system long-press timeout after ACTION_DOWN; its enabled flag decides
     * whether handleTouch does anything and whether the view is long-clickable.
     */
    public final LongPressRunnable longPressRunnable;
    public final Paint paint;
    /**
     * Reused on every worm draw instead of allocating a new rectangle per frame.
     */
    public final RectF wormRect;
    /**
     * Posted 150 ms after the long-press fade-out starts, which matches that fade's duration.
     */
    public final ConfigChangeRunnable resetRunnable;
    /**
     * Corner radius in pixels of the rounded background drawn while long-pressed.
     */
    public final int longClickCorner2;
    public final int paddingStartEnd;
    public final int paddingTopBottom;
    /**
     * The two hot paddings are read from attributes and only exposed through their getters.
     */
    public final int hotPaddingStartEnd;
    public final int hotPaddingTopBottom;
    public final Vibrator vibrator;
    public final IndicatorHolder pendingAction;
    /**
     * Ratio of an idle dot's radius to the full radius in scale mode; setScaleFactor clamps it to
     * 0.3..1.0.
     */
    public float scaleFactor;
    /**
     * 0 lays dots out horizontally; any other value lays them out vertically. setOrientation
     * accepts only 0 or 1.
     */
    public int orientation;
    /**
     * The two pager ids use -1 for "not set"; findViewPager keeps climbing the hierarchy while
     * they are set.
     */
    public int viewPagerId;
    public int viewPager2Id;
    public ValueAnimator pressAnimator;
    public ValueAnimator fadeOutAnimator;
    /**
     * The custom and theme resource ids use -1 for "not set"; updateThemeColor applies custom
     * colors only when both color ids are set.
     */
    public int customSelectedColorId;
    public int customUnselectedColorId;
    public int customLongClickBgColorId;
    public int themeSelectedIconId;
    public int themeUnselectedIconId;
    public ViewPager2 viewPager;
    /**
     * lastSelectedPosition keeps the previous selection so the old and new dots can be animated
     * together.
     */
    public int selectedPosition;
    public int lastSelectedPosition;
    public int count;
    /**
     * Dot radius in pixels; the constructor fills it from a dimension truncated to a whole pixel.
     */
    public float radius;
    public int strokeWidth;
    public int selectedColor;
    public int unselectedColor;
    public int animationDuration;
    public int animationType;
    /**
     * Current colors of the selected and previously selected dots in scale mode, and in fade mode
     * while no animation is pending; initColors and updateThemeColor reset them to the plain
     * colors.
     */
    public int fadeSelectedColor;
    public int fadeUnselectedColor;
    public ValueAnimator scaleAnimator;
    /**
     * Radii drawn for the selected and previous dot in scale mode; initColors sets both back to
     * radius.
     */
    public float selectedRadius;
    public float lastSelectedRadius;
    public AnimatorSet wormAnimatorSet;
    /**
     * Current start and end of the worm along the layout axis, in view pixels; runAnimation seeds
     * them with the previous dot's edges.
     */
    public float wormStart;
    public float wormEnd;
    public boolean wormMovingForward;
    /**
     * Display size captured at construction; screenWidth bounds setFlingDistance.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Holds the x of the latest touch event of any kind, not only the ACTION_DOWN.
     */
    public float touchStartX;
    /**
     * Alpha difference of the two colors; with the defaults it is 153 - 76 = 77.
     */
    public float alphaDelta;
    /**
     * Page the user asked for via touch or accessibility, set before the pager reports the change
     * back.
     */
    public int intentPosition;
    public int fadeColorStart;
    public int fadeColorEnd;
    public boolean isMoving;
    /**
     * True when the last pager report changed the selection; createColorHolder reads it to pick
     * fade targets.
     */
    public boolean positionChanged;
    /**
     * Set when the pager reports the page that is already selected; onDraw then paints the
     * selected and intended dots with the final fade colors.
     */
    public boolean isRenderingAnim;
    /**
     * Starts as ReflectionUtils.isSupported(); when true and supported, updateThemeColor registers
     * for system color updates.
     */
    public boolean followSystemColor;
    /**
     * Mirroring of dot order takes effect only when both followRtl and isRtl are true.
     */
    public boolean followRtl;
    /**
     * 标记当前是否是从右往左的语言
     */
    public boolean isRtl;

    /**
     * 震动开关，默认关闭
     */
    public boolean vibrateEnabled;
    /**
     * 0 selects the white color and drawable resources, 1 the black ones; setColorType accepts
     * only these two.
     */
    public int colorType;
    /**
     * True when a theme is applied and the ROM version is 14.0 or higher; onDraw then draws
     * bitmaps and runAnimation only redraws.
     */
    public boolean applyGlobalTheme;
    public MultiModeHandler pendingListener;
    public int indicatorSpacing;
    /**
     * Resolved from the default background resource or from customLongClickBgColorId in
     * updateThemeColor.
     */
    public int backgroundColor2;
    public boolean nightMode;
    /**
     * Counts page selections reported while the view is measured; announcePosition stays silent
     * once it exceeds 1.
     */
    public int selectCount = 0;

    public IndicatorPageChangeCallback pageChangeCallback;
    public boolean longPressed;
    /**
     * Color of the long-press background; the fade-out starts from its alpha.
     */
    public int longClickBgColor;
    /**
     * In fade mode, true makes onDraw paint the two animated dots with fadeColorStart and
     * fadeColorEnd instead of the fade colors; setSelection clears it.
     */
    public boolean animationPending;
    /**
     * Bitmaps used when applyGlobalTheme is true; onDraw draws nothing for any dot unless both are
     * non-null.
     */
    public Bitmap selectedBitmap;
    public Bitmap unselectedBitmap;

    /**
     * Fields first get hard defaults, then the styled attributes override them; the order matters
     * because updateThemeColor reads colorType, the custom and theme ids and applyGlobalTheme, so
     * all of these are set before it runs, and initColors runs last to copy the final colors into
     * the fade fields.
     */
    public PageIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        orientation = 0;
        viewPagerId = -1;
        viewPager2Id = -1;
        defaultSelectedColor = 0x99000000;
        defaultUnselectedColor = 0x4C000000;
        customSelectedColorId = -1;
        customUnselectedColorId = -1;
        customLongClickBgColorId = -1;
        themeSelectedIconId = -1;
        themeUnselectedIconId = -1;
        viewPager = null;
        selectedPosition = 0;
        lastSelectedPosition = 0;
        count = 0;
        radius = 0.0f;
        strokeWidth = 1;
        scaleFactor = 0.7f;
        selectedColor = 0x99000000;
        unselectedColor = 0x4C000000;
        animationDuration = 350;
        animationType = 1;
        paint = new Paint();
        fadeSelectedColor = 0x99000000;
        fadeUnselectedColor = 0x4C000000;
        scaleAnimator = null;
        selectedRadius = 0.0f;
        lastSelectedRadius = 0.0f;
        wormAnimatorSet = null;
        wormStart = 0.0f;
        wormEnd = 0.0f;
        wormMovingForward = false;
        wormRect = new RectF();
        screenWidth = 0;
        screenHeight = 0;
        touchStartX = 0.0f;
        alphaDelta = 0.0f;
        // selectedPosition is still 0 here, because the indicatorSelect attribute is read further
        // down.
        intentPosition = selectedPosition;
        fadeColorStart = 0x99000000;
        fadeColorEnd = 0x4C000000;
        isMoving = false;
        positionChanged = false;
        isRenderingAnim = false;
        followSystemColor = ReflectionUtils.isSupported();
        followRtl = false;
        isRtl = false;
        vibrateEnabled = false;
        colorType = 0;
        applyGlobalTheme = false;
        nightMode = false;
        longPressRunnable = new LongPressRunnable(this, 0);
        resetRunnable = new ConfigChangeRunnable(this);
        pendingListener = null;
        pageChangeCallback = null;
        pendingAction = new IndicatorHolder(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VPageIndicator);
        orientation = typedArray.getInt(R.styleable.VPageIndicator_indicatorOrientation, 0);
        viewPagerId = typedArray.getResourceId(R.styleable.VPageIndicator_indicatorViewPager, -1);
        viewPager2Id = typedArray.getResourceId(R.styleable.VPageIndicator_indicatorViewPager2, -1);
        selectedPosition = typedArray.getInt(R.styleable.VPageIndicator_indicatorSelect, 0);
        count = typedArray.getInt(R.styleable.VPageIndicator_indicatorCount, 0);
        // The attribute dimension is cast to int, so a 6.5 px value becomes a 6 px radius.
        radius = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorRadius, context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_radius_rom13_0));
        indicatorSpacing = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorSpacing, context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_spacing_rom13_0));
        followRtl = typedArray.getBoolean(R.styleable.VPageIndicator_followRtl, false);
        strokeWidth = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorStrokeWidth, context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_stroke_width_rom13_0));
        scaleFactor = typedArray.getFloat(R.styleable.VPageIndicator_indicatorScaleFactor, 0.7f);
        paddingStartEnd = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorPaddingStartEnd, context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_padding_start_end_rom14_0));
        paddingTopBottom = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorPaddingTopBottom, context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_padding_top_bottom_rom14_0));
        // Without ReflectionUtils support the default hot padding is 0 unless the attribute sets
        // one.
        hotPaddingStartEnd = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorHotPaddingStartEnd, ReflectionUtils.isSupported() ? context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_hot_padding_start_end) : 0.0f);
        hotPaddingTopBottom = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorHotPaddingTopBottom, ReflectionUtils.isSupported() ? context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_hot_padding_top_bottom) : 0.0f);
        // Padding is symmetric on each axis; getCenterX and getCenterY add the left and top
        // padding to every dot position.
        setPadding(this.paddingStartEnd, this.paddingTopBottom, this.paddingStartEnd, this.paddingTopBottom);
        applyGlobalTheme = CameraState.isThemeApplied(context) && DeviceUtils2.getRomVersion(context) >= 14.0f;
        longClickCorner2 = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorLongClickCorner, context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_corner_rom14_0));
        // Both animated radii start at the full radius so a first draw in scale mode shows
        // full-size dots.
        this.selectedRadius = radius;
        this.lastSelectedRadius = radius;
        colorType = typedArray.getInt(R.styleable.VPageIndicator_indicatorSelectedColorType, 0);
        customSelectedColorId = typedArray.getResourceId(R.styleable.VPageIndicator_customSelectedColor, -1);
        customUnselectedColorId = typedArray.getResourceId(R.styleable.VPageIndicator_customUnselectedColor, -1);
        customLongClickBgColorId = typedArray.getResourceId(R.styleable.VPageIndicator_customLongClickBgColor, -1);
        themeSelectedIconId = typedArray.getResourceId(R.styleable.VPageIndicator_themeSelectedIcon, -1);
        themeUnselectedIconId = typedArray.getResourceId(R.styleable.VPageIndicator_themeUnselectedIcon, -1);
        // Resolves the theme colors and, under a global theme, the two bitmaps, then copies the
        // colors into the instance.
        updateThemeColor();
        ReflectionUtils.applyTheme(0, this);
        // Sets backgroundColor2 to the default resource after updateThemeColor has run, replacing
        // whatever that call assigned.
        backgroundColor2 = getResources().getColor(R.color.torviria_vpageindicator_BackgroundColor_rom14_0);
        animationDuration = typedArray.getInt(R.styleable.VPageIndicator_indicatorAnimationDuration, 350);
        animationType = typedArray.getInt(R.styleable.VPageIndicator_indicatorAnimationType, 1);
        typedArray.recycle();
        // Copies the resolved colors into the fade fields and resets the animated radii to radius.
        initColors();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        try {
            // nightMode is set before the reflective call, and it stays true if the call throws;
            // the exception is only logged.
            nightMode = true;
            View.class.getMethod("setNightMode", new Class[]{Integer.TYPE}).invoke(this, new Object[]{Integer.valueOf(0)});
            invalidate();
        } catch (Exception e) {
            l1_2.u(e, new StringBuilder("VPageIndicator supportVivoNightMode Exception: msg = "), "vpageindicator_6.0.0.5");
        }

        // Being clickable makes super.onTouchEvent consume ACTION_DOWN, so the view keeps
        // receiving the MOVE and UP events that drive page picking.
        setClickable(true);
        //检查系统是否为RTL
        this.isRtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        LogUtils.d("vpageindicator_6.0.0.5", "initAttributeSet, mOrientation = " + orientation + ", mViewPagerId = " + viewPagerId + ", mViewPagerId2 = " + viewPager2Id + ", mSelectedPosition = " + selectedPosition + ", mCount = " + count + ", isFollowRtl = " + (this.isRtl && this.followRtl) + ", mRadius = " + radius + ", mIndicatorSpacing = " + indicatorSpacing + ", mStrokeWidth = " + strokeWidth + ", mScaleFactor = " + scaleFactor + ", mSelectedColor = " + Integer.toHexString(selectedColor) + ", mUnselectedColor = " + Integer.toHexString(unselectedColor) + ", mAnimationDuration = " + animationDuration + ", mAnimationType = " + animationType + ", mScreenWidth = " + screenWidth + ", mScreenHeight = " + screenHeight + ", mIndicatorLongClickCorner = " + longClickCorner2 + ", indicatorPaddingStartEnd = " + paddingStartEnd + ", indicatorPaddingTopBottom = " + paddingTopBottom + ", isApplyGlobalTheme = " + applyGlobalTheme + ", defaultSelectedBitmap = " + selectedBitmap + ", defaultUnselectedBitmap = " + unselectedBitmap + ", mThemeSelectedIcon = " + themeSelectedIconId + ", mThemeUnselectedIcon = " + themeUnselectedIconId);
        vibrator = getContext().getSystemService(Vibrator.class);
    }

    /**
     * 页面选中回调，仅在已测量后更新位置
     */
    public static void onPageSelect(PageIndicator indicator, int position) {
        if (indicator.getMeasuredHeight() != 0 || indicator.getMeasuredWidth() != 0) {
            indicator.selectCount++;
            LogUtils.d("vpageindicator_6.0.0.5", "onPageSelect, position = " + position + " , selectedTime : " + indicator.selectCount);
            indicator.setPositionForViewPager(position);
        }
    }

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Searches upward from the parent for the configured ViewPager2 each time the view is
        // attached.
        findViewPager(getParent());
    }

    @Override
    public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    /**
     * In the colored mode a dot that is neither selected, previous nor intended is drawn plainly
     * by drawNone; only those special dots get animated colors, radii or the worm.
     */
    @Override
    public final void onDraw(Canvas canvas)
    {
        if (DEBUG)
            LogUtils.d("vpageindicator_6.0.0.5", "onDraw, mCount = " + count + " mSelectedColor: " + Integer.toHexString(selectedColor) + " mUnselectedColor: " + Integer.toHexString(unselectedColor) + " mSelectedPosition: " + selectedPosition + " mLastSelectedPosition: " + lastSelectedPosition + " mIntentPosition: " + intentPosition + " isMoving: " + isMoving + " renderAnim: " + isRenderingAnim + " mFadeColor: " + Integer.toHexString(fadeSelectedColor) + " mFadeReverseColor: " + Integer.toHexString(fadeUnselectedColor));
        setCanvasNightMode(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        // The long-press background is drawn only in fade mode and before the dots, so the dots
        // are painted on top of it.
        if (longPressed && animationType == 1) {
            paint.setColor(longClickBgColor);
            float width = getWidth();
            float height = getHeight();
            int cornerSize = longClickCorner2;
            // 长按时绘制圆角矩形背景
            canvas.drawRoundRect(
                    0, // 矩形左边 (px)
                    0, // 矩形顶部 (px)
                    width, // 矩形右边 (px)
                    height, // 矩形底部 (px)
                    cornerSize, // 圆角的 X 轴半径 (px)
                    cornerSize, // 圆角的 Y 轴半径 (px)
                    paint
                 );
        }

        if (applyGlobalTheme) {
            for (int i = 0; i < count; i++) {
                if (selectedBitmap != null && unselectedBitmap != null) {
                    float centerX = getCenterX(i);
                    float centerY = getCenterY(i);
                    // Each bitmap is scaled into a square of side 2 * radius centered on the dot;
                    // e.g. center (7, 6) with radius 6 gives the rectangle 1,0 to 13,12.
                    Rect rect = new Rect((int) (centerX - radius), (int) (centerY - radius), (int) (centerX + radius), (int) (centerY + radius));
                    if (i == selectedPosition) {
                        canvas.drawBitmap(
                                selectedBitmap,
                                null,
                                rect, null
                             );
                    } else {
                        canvas.drawBitmap(
                                unselectedBitmap,
                                null,
                                rect, null
                             );
                    }
                }
            }

        } else {
            for (int i = 0; i < count; i++) {
                if (!isMoving) {
                    // Without isRenderingAnim, only the selected and previous dots enter the
                    // animated branch; with it, every dot goes through the finish branch below.
                    if (i != selectedPosition && i != lastSelectedPosition || isRenderingAnim) {
                        // While rendering a repeat report, the selected dot and the intended dot
                        // get their final colors in fade mode, and every other dot is drawn
                        // plainly.
                        if (i != selectedPosition && i != intentPosition || !isRenderingAnim) {
                            drawNone(canvas, i);
                        } else if (animationType != TYPE_FADE) {
                            drawNone(canvas, i);
                        } else {
                            int color = selectedColor;
                            // A dot that is the intent but not the selection gets the unselected
                            // color; the selected dot keeps the selected color.
                            if (i != selectedPosition && i == intentPosition) {
                                color = unselectedColor;
                            }
                            drawFadeFinish(canvas, i, color);
                        }
                    } else {
                        switch (animationType) {
                            case TYPE_FADE:
                                // While a fade is pending the selected dot shows fadeColorStart
                                // and the previous dot fadeColorEnd, unless long-pressed, in which
                                // case both use the selected color.
                                if (animationPending) {
                                    int finishColor = selectedColor;
                                    if (!longPressed) {
                                        if (i == selectedPosition) {
                                            finishColor = fadeColorStart;
                                        } else if (i == lastSelectedPosition) {
                                            finishColor = fadeColorEnd;
                                        }
                                    }
                                    drawFadeFinish(canvas, i, finishColor);
                                } else {
                                    int startEndColor = selectedColor;
                                    // If selected and previous positions are equal, this first
                                    // check wins and the dot is painted as selected.
                                    if (i == (selectedPosition)) {
                                        startEndColor = fadeSelectedColor;
                                    } else if (i == (lastSelectedPosition)) {
                                        startEndColor = fadeUnselectedColor;
                                    }
                                    drawFadeFinish(canvas, i, startEndColor);
                                }
                                break;
                            case TYPE_NONE:
                                drawNone(canvas, i);
                                break;
                            case TYPE_SCALE:
                                // Dots other than the selected and previous one fall back to the
                                // full radius here.
                                float scaleRadius = radius;
                                int startEndColor = selectedColor;
                                if (i == selectedPosition) {
                                    scaleRadius = selectedRadius;
                                    startEndColor = fadeSelectedColor;
                                } else if (i == lastSelectedPosition) {
                                    scaleRadius = lastSelectedRadius;
                                    startEndColor = fadeUnselectedColor;
                                }

                                paint.setColor(startEndColor);
                                canvas.drawCircle(getCenterX(i), getCenterY(i), scaleRadius, paint);
                                if (DEBUG) {
                                    LogUtils.d("vpageindicator_6.0.0.5", "drawTypeScale, pos = " + i + ", x = " + getCenterX(i) + ", y = " + getCenterY(i) + ", radius = " + scaleRadius + ", color = " + Integer.toHexString(paint.getColor()) + ", mSelectedPosition = " + selectedPosition + ", mLastSelectedPosition = " + lastSelectedPosition);
                                }
                                break;
                            case TYPE_WORM:
                                float cx = getCenterX(i);
                                float cy = getCenterY(i);
                                // The worm spans wormStart..wormEnd along the layout axis and 2 *
                                // radius across it; in horizontal layout both passes draw the same
                                // rectangle.
                                if (orientation == 0) {
                                    wormRect.left = wormStart;
                                    wormRect.right = wormEnd;
                                    wormRect.top = cy - radius;
                                    wormRect.bottom = cy + radius;
                                } else {
                                    wormRect.left = cx - radius;
                                    wormRect.right = cx + radius;
                                    wormRect.top = wormStart;
                                    wormRect.bottom = wormEnd;
                                }
                                // Draws the idle dot first and the selected-color worm over it, so
                                // the worm covers the dot where they overlap.
                                paint.setColor(unselectedColor);
                                canvas.drawCircle(cx, cy, radius, paint);
                                paint.setColor(selectedColor);
                                canvas.drawRoundRect(wormRect, radius, radius, paint);
                                if (DEBUG)
                                    LogUtils.d("vpageindicator_6.0.0.5", "drawTypeWorm, pos = " + i + ", xPos = " + cx + ", yPos = " + cy + ", mRadius = " + radius + ", mWormRect = " + wormRect);
                                break;
                        }

                    }
                } else if (i != selectedPosition && i != intentPosition) {
                    drawNone(canvas, i);
                } else if (animationType != TYPE_FADE) {
                    drawNone(canvas, i);
                } else {
                    int finishColor = selectedColor;
                    if (!longPressed) {
                        if (i == (selectedPosition)) {
                            finishColor = fadeColorEnd;
                        } else if (i == (intentPosition)) {
                            finishColor = fadeColorStart;
                        }
                    }
                    drawFadeFinish(canvas, i, finishColor);
                }
            }
        }
    }

    /**
     * In scale mode every dot except the selected and previous one shrinks by scaleFactor; e.g.
     * radius 6 and factor 0.7 draw a 4.2 px circle. Only the selected index gets the selected
     * color.
     */
    public final void drawNone(Canvas canvas, int i) {
        float radius = this.radius;
        if (animationType == TYPE_SCALE && i != selectedPosition && i != lastSelectedPosition) {
            radius *= scaleFactor;
        }
        paint.setColor(i == (selectedPosition) ? selectedColor : unselectedColor);
        canvas.drawCircle(getCenterX(i), getCenterY(i), radius, paint);

        if (DEBUG) {
            LogUtils.d("vpageindicator_6.0.0.5", "drawTypeNone, pos = " + i + ", x = " + getCenterX(i) + ", y = " + getCenterY(i) + ", radius = " + radius + ", color = " + Integer.toHexString(paint.getColor()) + ", mStrokeWidth = " + strokeWidth + ", mSelectedPosition = " + selectedPosition);
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        // 设置含义描述
        String contentDescription = ResUtils.getFormattedString(getContext(),
                R.string.torviria_page_indicator_accessibility_click, getSelectedPosition() + 1, getCount());
        accessibilityNodeInfo.setContentDescription(contentDescription);
        // 设置类型描述
        String roleDescription = getResources().getString(R.string.torviria_page_indicator_accessibility_name);
        accessibilityNodeInfo.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", roleDescription);
        accessibilityNodeInfo.setClassName(SeekBar.class.getName());

        accessibilityNodeInfo.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
        accessibilityNodeInfo.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        accessibilityNodeInfo.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);

    }

    @Override
    public final boolean performAccessibilityAction(int action, Bundle bundle) {
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
            int lastScrollMin = selectedPosition + 1;
            LogUtils.d("vpageindicator_6.0.0.5", "ACTION_SCROLL_BACKWARD" + " mCount : " + count + " , new position : " + lastScrollMin);
            if (lastScrollMin > count - 1) {
                // 不动
            } else if (lastScrollMin < 0) {
                // 不动
            } else {
                // The announcement uses the target page before followFingerTo changes anything;
                // the selection itself updates only when the pager reports back.
                announcePosition(lastScrollMin);
                followFingerTo(lastScrollMin, true);
            }
            return true;
        } else if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            int lastScrollMin = selectedPosition - 1;
            LogUtils.d("vpageindicator_6.0.0.5", "ACTION_SCROLL_FORWARD" + " mCount : " + count + " , new position : " + lastScrollMin);
            if (lastScrollMin > count - 1) {
                // 不动
            } else if (lastScrollMin < 0) {
                // 不动
            } else {
                announcePosition(lastScrollMin);
                followFingerTo(lastScrollMin, true);
            }
            return true;
        } else {
            return super.performAccessibilityAction(action, bundle);
        }
    }

    /**
     * Only speaks while selectCount is at most 1; any failure, including a missing accessibility
     * service, is caught and logged.
     */
    public final void announcePosition(int newPositionOne) {
        // 页面选中次数过多时不再播报
        if(selectCount > 1) {
            return;
        }

        try {
            AccessibilityManager manager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);

            // 打断当前的无障碍播报
            manager.interrupt();
            String messageSpeak = ResUtils.getFormattedString(getContext(),
                    R.string.torviria_page_indicator_accessibility_click, (newPositionOne + 1), getCount());
            announceForAccessibility(messageSpeak);
        } catch (Exception e) {
            l1_2.u(e, new StringBuilder("accessibilityAction exception = "), "vpageindicator_6.0.0.5");
        }
    }

    /**
     * Renders the drawable at its intrinsic size; opaque drawables (getOpacity of -1) get a 16-bit
     * RGB_565 bitmap, all others ARGB_8888. Bitmap.createBitmap rejects a width or height of 0 or
     * less, so the drawable needs a positive intrinsic size.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Applies the same night-mode canvas handling as onDraw when nightMode is set.
        setCanvasNightMode(canvas);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Draws one dot at full radius in the given color, used for the end states of the fade style.
     */
    public final void drawFadeFinish(Canvas canvas, int i, int color) {
        paint.setColor(color);
        canvas.drawCircle(getCenterX(i), getCenterY(i), radius, paint);
        if (DEBUG)
            LogUtils.d("vpageindicator_6.0.0.5", "drawTypeFadeFinish, pos = " + i + ", x = " + getCenterX(i) + ", y = " + getCenterY(i) + ", mRadius = " + radius + ", color = " + Integer.toHexString(paint.getColor()) + ", mSelectedPosition = " + selectedPosition + ", mLastSelectedPosition = " + lastSelectedPosition + new RuntimeException(" test : ").getStackTrace().toString());
    }

    /**
     * Walks the dots accumulating pixels: each dot adds radius plus half the stroke to reach its
     * center, then radius, spacing and half the stroke to reach the next dot's start. With radius
     * 6, spacing 10 and stroke 2, dot 0 is at 7 and dot 1 at 31, 24 px apart.
     */
    public final int getPositionOffset(int x) {
        // In mirrored layout the index is flipped, e.g. index 0 of 5 becomes 4; an index past the
        // last dot is not flipped.
        if (isRtl && followRtl && x <= count - 1)
            x = count - 1 - x;

        int offset = 0;
        for (int i = 0; i < count; i++) {
            // strokeWidth / 2 is integer division, so a 1 px stroke adds nothing, and the int cast
            // truncates any fraction of radius at each step.
            offset = (int) (radius + strokeWidth / 2 + offset);
            if (x == i) {
                return offset;
            }
            offset = (int) (radius + indicatorSpacing + strokeWidth / 2 + offset);
        }
        // Reached only when x is not a dot index, returning the offset just past the last dot;
        // with count 0 this is 0.
        return offset;
    }

    /**
     * Splits the content width into count equal slots and returns the slot under the finger. With
     * width 200, 20 px padding each side and count 4, x = 100 gives (80 * 4) / 160 = 2.
     */
    public final int getPositionByX(float currentX) {
        int wm = getMeasuredWidth();
        int lPadding = getPaddingLeft();
        int rPadding = getPaddingRight();
        // The arithmetic is float, so a zero content width does not throw; an infinite result
        // clamps to the last index and NaN casts to 0.
        int pos = (int) ((currentX - lPadding) * count / (wm - lPadding - rPadding));
        // With count 0 the clamp gives count - 1, so the result is -1.
        if (pos > (count - 1)) {
            pos = (count - 1);
        } else if (pos < 0) {
            pos = 0;
        }
        // Mirroring happens after clamping, so in RTL slot 0 maps to index count - 1.
        if (isRtl && followRtl) {
            pos = count - pos - 1;
        }
        LogUtils.v("vpageindicator_6.0.0.5", "getPoxByX pos = " + pos + " currentX=" + currentX + " wm:" + wm + " mStrokeWidth=" + strokeWidth + " mRadius=" + radius + " lPadding=" + lPadding + " rPadding=" + rPadding + " mIndicatorSpacing=" + indicatorSpacing);
        return pos;
    }

    private void setCanvasNightMode(Canvas canvas) {
        if (nightMode) {
            ReflectionUtils.applyNightModeCanvas(canvas);
        }

    }

    /**
     * 跳转到指定位置，并让 ViewPager2 无动画切换到该页
     *
     * @param newPosition 目标位置
     * @param vibrate     是否震动
     */
    public final void followFingerTo(int newPosition, boolean vibrate) {
        if (newPosition == selectedPosition) {
            return;
        }
        LogUtils.d("vpageindicator_6.0.0.5", "doFollowFingerMove mDiffX:0.0  mIndicatorSpacing:" + indicatorSpacing + "   mSelectedPosition:" + selectedPosition + " mCount:" + count + " newPosition:" + newPosition);
        if (vibrate) {
            // Vibration happens only when the target differs from the selection, so dragging
            // across one dot does not repeat it.
            vibrate();
        }

        intentPosition = newPosition;
        if (viewPager != null) {
            if (viewPager.isFakeDragging()) {
                throw new IllegalStateException("Cannot change current item when ViewPager2 is fake dragging");
            }
            // Passing false jumps to the page without smooth scrolling; without a bound pager only
            // intentPosition and the drawing change.
            viewPager.setCurrentItem(newPosition, false);
        }

        invalidate();
    }

    /**
     * positionChanged is set before runAnimation because createColorHolder reads it, though only
     * while the scale animator is first being built.
     */
    private void setPositionForViewPager(int position) {
        if (selectedPosition != position) {
            int lastSelectedPosition = selectedPosition;
            this.lastSelectedPosition = lastSelectedPosition;
            this.selectedPosition = position;
            positionChanged = true;
            isRenderingAnim = false;
            runAnimation();
        } else {
            // A repeat report of the same page marks isRenderingAnim, which switches onDraw to the
            // final fade colors for the selected and intended dots.
            isRenderingAnim = true;
            positionChanged = false;
        }
    }

    /**
     * The cross-axis center sits one radius from the padding edge, so dots align to the top or
     * left of the content area rather than its middle.
     */
    private float getVerticalPos() {
        return radius;
    }

    /**
     * Climbs from the given parent towards the root, searching each ViewGroup's subtree by id and
     * attaching a ViewPager2 that matches viewPager2Id; the climb stops at a parent that is not a
     * ViewGroup or has no children.
     */
    public final void findViewPager(ViewParent parent) {
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        if (group.getChildCount() > 0) {
            if (-1 != viewPagerId && group.getChildCount() > 0) {
                // 查找结果未被使用
                group.findViewById(viewPagerId);
            }

            ViewPager2 pager2 = null;
            if (-1 != viewPager2Id && group.getChildCount() > 0) {
                View child = group.findViewById(viewPager2Id);
                if (child != null && child instanceof ViewPager2) {
                    pager2 = (ViewPager2) child;
                }
            }

            if (pager2 != null) {
                attachViewPager(pager2, true);
            }

            // Because && binds tighter than ||, the climb continues whenever viewPagerId is set,
            // even after a ViewPager2 was found and attached at this level.
            if (-1 != viewPagerId || -1 != viewPager2Id && pager2 == null) {
                findViewPager(parent.getParent());
            }
        }

    }

    /**
     * Clamps alpha into 0..255 with a logged warning before passing it to ColorUtils.setAlpha;
     * e.g. 300 becomes 255 and -5 becomes 0.
     */
    public static int applyAlpha(int color, int alpha) {
        if (alpha < 0) {
            LogUtils.w("setAlphaComponent alpha < 0 , : " + alpha);
            alpha = 0;
        }

        if (alpha > 255) {
            LogUtils.w("setAlphaComponent alpha > 255 , : " + alpha);
            alpha = 255;
        }

        return ColorUtils.setAlpha(color, alpha);
    }

    public final void runAnimation() {
        // Under a global theme no animation runs; the bitmaps simply redraw at the new position.
        if (applyGlobalTheme) {
            invalidate();
        } else {
            switch (animationType) {
                case TYPE_FADE:  // 1
                    invalidate();
                    break;
                case TYPE_WORM:  // 3
                    float i = radius;
                    // Each worm half gets half the duration, e.g. 350 >> 1 = 175 ms, and the two
                    // halves play one after the other.
                    int j = animationDuration >> 1;
                    float startX = orientation == 0 ? getCenterX(lastSelectedPosition) : getCenterY(lastSelectedPosition);
                    float endX = orientation == 0 ? getCenterX(selectedPosition) : getCenterY(selectedPosition);
                    // Moving from center 30 to 60 with radius 6: the worm starts at 24..36, the
                    // first animator takes the leading edge 36 to 66 and the second the trailing
                    // edge 24 to 54. Moving back from 60 to 30, the leading edge goes 54 to 24 and
                    // the trailing edge 66 to 36.
                    wormMovingForward = endX > startX;
                    float headFrom = startX - i;
                    wormStart = headFrom;
                    float tailFrom = startX + i;
                    wormEnd = tailFrom;
                    float rightStart, leftEnd;
                    if (wormMovingForward) {
                        rightStart = endX + i;
                        leftEnd = endX - i;
                        float swap = headFrom;
                        headFrom = tailFrom;
                        tailFrom = swap;
                    } else {
                        rightStart = endX - i;
                        leftEnd = endX + i;
                    }

                    ValueAnimator headAnimator = ValueAnimator.ofFloat(headFrom, rightStart);
                    headAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    headAnimator.setDuration(j);
                    headAnimator.addUpdateListener(new WormAnimatorListener(this, false));
                    ValueAnimator tailAnimator = ValueAnimator.ofFloat(tailFrom, leftEnd);
                    tailAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    tailAnimator.setDuration(j);
                    tailAnimator.addUpdateListener(new WormAnimatorListener(this, true));
                    wormAnimatorSet = new AnimatorSet();
                    wormAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                    if (wormAnimatorSet != null) {
                        wormAnimatorSet.playSequentially(headAnimator, tailAnimator);
                    }

                    if (wormAnimatorSet != null) {
                        wormAnimatorSet.start();
                    }
                    break;
                case TYPE_SCALE:  // 2
                    // The scale animator and its four property holders are built only once and
                    // then restarted, so later changes to scaleFactor, colors or positionChanged
                    // are not picked up by it; its duration is fixed at 350 ms rather than
                    // animationDuration.
                    if (scaleAnimator == null) {
                        scaleAnimator = new ValueAnimator();
                        scaleAnimator.setDuration(350L);
                        scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        PropertyValuesHolder[] holders = new PropertyValuesHolder[]{createColorHolder(false), createColorHolder(true), createScaleHolder(false), createScaleHolder(true)};
                        scaleAnimator.setValues(holders);
                        scaleAnimator.addUpdateListener(new ColorScaleUpdateListener(this, 1));
                    }

                    if (scaleAnimator != null) {
                        scaleAnimator.start();
                    }
                    break;
                case TYPE_NONE: // 0
                    invalidate();
                    break;
            }

        }
    }

    /**
     * SCALE grows from the shrunk radius to the full one and SCALE_REVERSE shrinks the other way;
     * with radius 6 and factor 0.7 the shrunk size is (int) 4.2 = 4, so the ranges are 4 to 6 and
     * 6 to 4.
     */
    public final PropertyValuesHolder createScaleHolder(boolean reverse) {
        float from = radius;
        float to;
        String propName;
        if (reverse) {
            to = (int) (from * scaleFactor);
            propName = "SCALE_REVERSE";
        } else {
            to = radius;
            from = (int) (to * scaleFactor);
            propName = "SCALE";
        }

        PropertyValuesHolder scaleHolder = PropertyValuesHolder.ofFloat(propName, from, to);
        scaleHolder.setEvaluator(new FloatEvaluator());
        return scaleHolder;
    }

    /**
     * FADE starts at fadeColorStart and FADE_REVERSE at fadeColorEnd; the targets depend on
     * positionChanged: the selected and unselected colors when it is true, and swapped when it is
     * false. ArgbEvaluator blends each channel, alpha included.
     */
    public final PropertyValuesHolder createColorHolder(boolean reverse) {
        String propName;
        int from;
        int to;
        if (reverse) {
            propName = "FADE_REVERSE";
            if (!positionChanged) {
                from = fadeColorEnd;
                to = selectedColor;
            } else {
                from = fadeColorEnd;
                to = unselectedColor;
            }
        } else {
            propName = "FADE";
            if (!positionChanged) {
                from = fadeColorStart;
                to = unselectedColor;
            } else {
                from = fadeColorStart;
                to = selectedColor;
            }
        }

        PropertyValuesHolder colorHolder = PropertyValuesHolder.ofInt(propName, from, to);
        colorHolder.setEvaluator(new ArgbEvaluator());
        return colorHolder;
    }

    /**
     * Must follow any change of selectedColor or unselectedColor so the fade fields start from the
     * new colors; it also drops any scaled radius left by an animation.
     */
    public final void initColors() {
        fadeSelectedColor = selectedColor;
        fadeUnselectedColor = unselectedColor;
        fadeColorStart = selectedColor;
        fadeColorEnd = unselectedColor;
        alphaDelta = Color.alpha(selectedColor) - Color.alpha(unselectedColor);
        lastSelectedRadius = selectedRadius = radius;
    }

    public final float getCenterX(int position) {
        // Horizontal layout puts the index offset on x and a fixed radius on y; vertical layout
        // swaps them in getCenterY.
        return (orientation == 0 ? getPositionOffset(position) : getVerticalPos()) + getPaddingLeft();
    }

    public final float getCenterY(int position) {
        return (orientation == 0 ? getVerticalPos() : getPositionOffset(position)) + getPaddingTop();
    }

    /**
     * 绑定 ViewPager2 并同步当前页与页数
     *
     * @param viewPager    要绑定的 ViewPager2
     * @param isViewPager2 是否为 ViewPager2
     */
    public final void attachViewPager(ViewGroup viewPager, boolean isViewPager2) {
        if (isViewPager2 && this.viewPager != null) {
            if (pageChangeCallback != null) {
                this.viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            }

            this.viewPager = null;
        }

        if (viewPager != null) {
            if (!isViewPager2) {
                l1_2.v(viewPager);
                if (pendingListener == null) {
                    pendingListener = new MultiModeHandler(15, this);
                }
                throw new NullPointerException();
            }
            this.viewPager = (ViewPager2) viewPager;
            // The callback object is created once and reused when the indicator is attached to
            // another pager.
            if (pageChangeCallback == null) {
                pageChangeCallback = new IndicatorPageChangeCallback(this);
            }

            this.viewPager.registerOnPageChangeCallback(pageChangeCallback);
            viewPager2Id = this.viewPager.getId();
            ((PageIndicator) longPressRunnable.target).setLongClickable(longPressRunnable.enabled);
        }

        int pos;
        // The selection and count come from the pager's adapter; without a pager or adapter the
        // selection resets to 0 and count is left as it was.
        if (isViewPager2 && this.viewPager != null && this.viewPager.getAdapter() != null) {
            pos = this.viewPager.getCurrentItem();
            count = this.viewPager.getAdapter().getItemCount();
        } else {
            pos = 0;
        }
        lastSelectedPosition = selectedPosition = pos;

        // Ends a running worm or scale animation so it does not keep drawing the old transition
        // after the reset.
        switch (animationType) {
            case TYPE_WORM:  // 3
                if (wormAnimatorSet != null) {
                    wormAnimatorSet.end();
                }
                break;
            case TYPE_SCALE:  // 2
                if (scaleAnimator != null) {
                    scaleAnimator.end();
                }
                break;
        }
        LogUtils.d("vpageindicator_6.0.0.5", "updateState, selectedPos = " + pos + ", mCount = " + count);

        // A new count can change the view's size, so a layout pass is requested rather than just a
        // redraw.
        requestLayout();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Posted so the update runs after the current configuration dispatch; this is a different
        // instance from resetRunnable.
        post(new ConfigChangeRunnable(this, 0));
    }

    /**
     * Does nothing unless vibrateEnabled is set; the vibration method is looked up by reflection
     * on the vibrator's class, and a failed lookup or call is only logged.
     */
    public final void vibrate() {
        if (!vibrateEnabled) {
            return;
        }

        Class vibratorClass = vibrator.getClass();
        try {
            Method method = vibratorClass.getDeclaredMethod("vibratorPro", new Class[]{Integer.TYPE, Long.TYPE, Integer.TYPE});
            if (method != null) {
                method.invoke(vibrator, new Object[]{Integer.valueOf(108), Integer.valueOf(-1), Integer.valueOf(-1)});
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * When long-press handling is disabled, only the default View handling runs.
     */
    public final boolean handleTouch(MotionEvent event) {
        if(!longPressRunnable.enabled) return super.onTouchEvent(event);

        int action = event.getAction();
        touchStartX = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(longPressRunnable);
                longPressRunnable.startPoint = new PointF(event.getX(), event.getY());
                // Any earlier pending long-press is removed first, so only the latest ACTION_DOWN
                // can trigger one.
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout() / 2);

                // A tap jumps to the touched dot without vibration, while dragging vibrates on
                // each change of dot.
                followFingerTo(getPositionByX(touchStartX), false);
                break;
            case MotionEvent.ACTION_MOVE:
                int currentPosition = getPositionByX(event.getX());
                followFingerTo(currentPosition, true);
                break;
            default:
                break;
        }

        // On release or cancel the pending long-press is dropped; if it had fired, the background
        // alpha fades from its current value to 0 over 150 ms and resetRunnable runs when the fade
        // is done.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            LogUtils.d("vpageindicator_6.0.0.5", " ACTION_UP or ACTION_CANCEL :  , event : " + event + " , mCurrentLongClickBgColor : " + Integer.toHexString(longClickBgColor));

            removeCallbacks(longPressRunnable);
            if(longPressed) {
                // 停止之前的动画
                if (pressAnimator != null) {
                    pressAnimator.cancel();
                }

                // 使用属性动画将当前的透明度渐隐到 0 (完全透明)
                if (fadeOutAnimator == null) {
                    fadeOutAnimator = new ValueAnimator();
                    fadeOutAnimator.setDuration(150L);
                    fadeOutAnimator.setInterpolator(sInterpolator);
                    fadeOutAnimator.addUpdateListener(new ColorScaleUpdateListener(this, 0));
                }

                // The fade-out animator is reused, so its start value is refreshed from the
                // current background alpha on every release.
                fadeOutAnimator.setIntValues(Color.alpha(longClickBgColor), 0); // alpha 从 当前值 -> 0
                if (fadeOutAnimator != null) {
                    fadeOutAnimator.cancel();
                    fadeOutAnimator.start();
                }

                postDelayed(resetRunnable, 150L);
            }
        }

        // The result comes from View's default handling, which for this clickable view consumes
        // the gesture.
        return super.onTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return handleTouch(event);
    }

    /**
     * Sizes the content for count dots along the layout axis, each 2 * radius plus twice the
     * stroke, with spacing between them. With count 3, radius 6, stroke 1 and spacing 10 the row
     * is 3 * 14 + 2 * 10 = 62 px wide and 12 px tall before padding.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        int height = 0;

        // The cast truncates a fractional diameter, e.g. radius 6.5 gives 13.
        int sizeWidth = (int) (2 * radius / 1 / 1);
        if (count > 0) {
            if (orientation == 0) {
                width = count * (sizeWidth + strokeWidth * 2) + (count - 1) * indicatorSpacing;
                height = sizeWidth;
            } else {
                width = sizeWidth;
                height = count * (sizeWidth + strokeWidth * 2) + (count - 1) * indicatorSpacing;
            }
        }

        // An unknown spec mode falls through to the AT_MOST rule; with count 0 the content is
        // empty and only the padding remains.
        switch (widthSpecMode) {
            default:
            case MeasureSpec.AT_MOST:
                width = Math.min(width + (getPaddingLeft() + getPaddingRight()), widthSpecSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                width = width + (getPaddingLeft() + getPaddingRight());
                break;
            case MeasureSpec.EXACTLY:
                width = widthSpecSize;
                break;
        }

        switch (heightSpecMode) {
            default:
            case MeasureSpec.AT_MOST:
                height = Math.min(height + (getPaddingTop() + getPaddingBottom()), heightSpecSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                height = height + (getPaddingTop() + getPaddingBottom());
                break;
            case MeasureSpec.EXACTLY:
                height = heightSpecSize;
                break;
        }

        width = Math.max(width, 0);
        height = Math.max(height, 0);
        setMeasuredDimension(width, height);
    }

    public void setOnPageLongPressListener(OnPageLongPressListener listener) {
        //Nothing
    }

    public void setInterpolator(Interpolator interpolator) {
        //Nothing
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        super.setOnTouchListener(listener);
    }

    @Deprecated
    public int getRadius() {
        // Truncates the float radius, e.g. 6.7 gives 6.
        return (int) radius;
    }

    public float getRadiusOfFloat() {
        return radius;
    }

    /**
     * Set radius
     * it should be bigger than 0
     *
     * @param radius Radius in Pixels
     */
    @Deprecated
    public void setRadius(int radius) {
        if (radius > 0) {
            this.radius = radius;
            invalidate();
        }
    }

    /**
     * Set radius
     * it should be bigger than 0
     *
     * @param radius Radius in Pixels
     */
    public void setRadiusOfFloat(float radius) {
        if (radius > 0) {
            this.radius = radius;
            invalidate();
        }
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    /**
     * Set scale factor
     *
     * @param factor Scale factor
     */
    public void setScaleFactor(float factor) {
        if (factor > 1.0f) {
            factor = 1.0f;
        } else if (factor < 0.3f) {
            factor = 0.3f;
        }

        this.scaleFactor = factor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Set stroke width
     * it should be bigger than 0
     *
     * @param width Stroke width in Pixels
     */
    public void setStrokeWidth(int width) {
        if (width > 0) {
            strokeWidth = width;
            invalidate();
        }
    }

    public int getIndicatorSpacing() {
        return indicatorSpacing;
    }

    /**
     * Set indicator spacing
     * it should be bigger than 0
     *
     * @param spacing Spacing between indicators in Pixels
     */
    public void setIndicatorSpacing(int spacing) {
        if (spacing > 0) {
            indicatorSpacing = spacing;
            invalidate();
        }
    }

    public int getIndicatorHotPaddingStartEnd() {
        return hotPaddingStartEnd;
    }

    public int getIndicatorHotPaddingTopBottom() {
        return hotPaddingTopBottom;
    }

    public float getFlingDistance() {
        return sFlingDistance;
    }

    /**
     * Set the distance of move mode in fling mode.
     * it should be bigger than 0
     *
     * @param distance distance of move mode in fling mode
     */
    public void setFlingDistance(float distance) {
        if (distance > 0 && distance < screenWidth) {
            sFlingDistance = distance;
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Deprecated
    public void setSelectedColor(int color) {
        selectedColor = color;
        initColors();
        invalidate();
    }

    public int getUnselectedColor() {
        return unselectedColor;
    }

    /**
     * Set unselected color
     *
     * @param color
     */
    @Deprecated
    public void setUnselectedColor(int color) {
        unselectedColor = color;
        initColors();
        invalidate();
    }

    public long getAnimationDuration() {
        return (long) animationDuration;
    }

    /**
     * Set animation duration(millis)
     *
     * @param duration Animation duration
     */
    public void setAnimationDuration(int duration) {
        animationDuration = duration;
    }

    public int getAnimationType() {
        return animationType;
    }

    /**
     * A type outside 0..3 is ignored, but the view still redraws.
     */
    public void setAnimationType(int type) {
        if (type >= 0 && type <= 3) {
            animationType = type;
        }
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Set selected position
     * it can't be smaller than 0
     * it can't be bigger than getCount() - 1
     *
     * @param position Selected position
     */
    public void setSelection(int position) {
        int lastIndex = count - 1;
        if (position < 0) {
            position = 0;
        } else if (position > lastIndex) {
            position = lastIndex;
        }

        if (position != selectedPosition) {
            animationPending = false;
            lastSelectedPosition = selectedPosition;
            this.selectedPosition = position;
            positionChanged = true;
            isRenderingAnim = false;
            runAnimation();
        }
    }

    public int getCount() {
        return count;
    }

    /**
     * Negative or unchanged counts are ignored; the selection is pulled back to count - 1 when it
     * no longer fits, which gives -1 when count drops to 0.
     */
    public void setCount(int count) {
        if (count >= 0 && this.count != count) {
            this.count = count;
            int newPosition = selectedPosition >= 0 ? (selectedPosition <= count - 1 ? selectedPosition : count - 1) : 0;
            this.selectedPosition = newPosition;

            requestLayout();
        }
    }

    public void setOrientation(int orientation) {
        if (orientation == 0 || orientation == 1) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    /**
     * Only 0 and 1 are accepted; a change re-resolves theme colors and bitmaps and then resets the
     * fade fields.
     */
    public void setColorType(int colorType) {
        if (colorType == 0 || colorType == 1) {

            if (this.colorType != colorType) {
                this.colorType = colorType;
                updateThemeColor();
                initColors();
                invalidate();
            }
        }
    }

    public int getColorType() {
        return colorType;
    }

    /**
     * Passing -1 removes the override at this update, leaving the default background resource in
     * use.
     */
    public void setCustomLongClickBgColorId(int colorResId) {
        customLongClickBgColorId = colorResId;
        updateThemeColor();
        initColors();
        invalidate();
    }

    /**
     * A change re-resolves colors, which also registers for system color updates when following is
     * enabled and supported.
     */
    public void setFollowSystemColor(boolean follow) {
        if (followSystemColor != follow) {
            LogUtils.w("setFollowSystemColor followSystemColor: " + followSystemColor + " , to : " + follow);
            followSystemColor = follow;
            updateThemeColor();
            invalidate();
        }
    }

    /**
     * Resolves colors in order of priority: colorType resources first, then a pair of custom color
     * ids if both are set, then the long-press background override. It returns true when the
     * instance colors had to be replaced or a custom background id is set, and false when nothing
     * changed.
     */
    public final boolean updateThemeColor() {
        if (colorType == 1) {
            sSelectedColor = getResources().getColor(R.color.torviria_indicatorSelectedColor_black_rom13_0);
            sUnselectedColor = getResources().getColor(R.color.torviria_indicatorUnselectedColor_black_rom13_0);
            // Theme icons are used only when both ids are set; otherwise the built-in drawables
            // for this color type are loaded.
            if (applyGlobalTheme) {
                if (themeSelectedIconId != -1 && themeUnselectedIconId != -1) {
                    selectedBitmap = drawableToBitmap(getResources().getDrawable(themeSelectedIconId));
                    unselectedBitmap = drawableToBitmap(getResources().getDrawable(themeUnselectedIconId));
                } else {
                    selectedBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.torviria_vpageindicator_black_indicator_selected));
                    unselectedBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.torviria_vpageindicator_black_indicator_unselected));
                }
            }
            backgroundColor2 = getResources().getColor(R.color.torviria_vpageindicator_BackgroundColor_rom14_0);
        } else if (colorType == 0) {
            sSelectedColor = getResources().getColor(R.color.torviria_indicatorSelectedColor_white_rom13_0);
            sUnselectedColor = getResources().getColor(R.color.torviria_indicatorUnselectedColor_white_rom13_0);
            if (applyGlobalTheme) {
                if (themeSelectedIconId != -1 && themeUnselectedIconId != -1) {
                    selectedBitmap = drawableToBitmap(getResources().getDrawable(themeSelectedIconId));
                    unselectedBitmap = drawableToBitmap(getResources().getDrawable(themeUnselectedIconId));
                } else {
                    selectedBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.torviria_vpageindicator_white_indicator_selected));
                    unselectedBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.torviria_vpageindicator_white_indicator_unselected));
                }
            }
            backgroundColor2 = getResources().getColor(R.color.torviria_vpageindicator_BackgroundColor_rom14_0);
        }
        //自定义颜色ID
        if (customSelectedColorId != -1 && customUnselectedColorId != -1) {
            LogUtils.i("vpageindicator_6.0.0.5", "updateTyleColor mCustomSelectedColorId update ");
            sSelectedColor = getResources().getColor(customSelectedColorId);
            sUnselectedColor = getResources().getColor(customUnselectedColorId);
        } else {
            if (defaultSelectedColor != DEFAULT_SELECTED_COLOR && defaultUnselectedColor != DEFAULT_UNSELECTED_COLOR) {
                LogUtils.i("vpageindicator_6.0.0.5", "updateTyleColor mCustomSelectedColor update ");
                sSelectedColor = defaultSelectedColor;
                sUnselectedColor = defaultUnselectedColor;
            }
        }

        if (customLongClickBgColorId != -1) {
            backgroundColor2 = getResources().getColor(customLongClickBgColorId);
        }

        // 刷新主题色
        if (ReflectionUtils.isSupported() && followSystemColor) {
            // Registration happens on every call that reaches here while following is on, not just
            // the first.
            SystemColorUtils.observeSystemColor(getContext(), true, new ThemeColorApplier(2, this), 0);
        }

        // All six instance color fields are overwritten together so onDraw and the fade holders
        // never mix old and new colors.
        if (selectedColor != sSelectedColor || unselectedColor != sUnselectedColor || (fadeSelectedColor != sSelectedColor) || fadeUnselectedColor != sUnselectedColor || fadeColorStart != sSelectedColor || fadeColorEnd != sUnselectedColor || customLongClickBgColorId != -1) {
            selectedColor = sSelectedColor;
            unselectedColor = sUnselectedColor;
            this.fadeSelectedColor = sSelectedColor;
            this.fadeUnselectedColor = sUnselectedColor;
            fadeColorStart = sSelectedColor;
            fadeColorEnd = sUnselectedColor;
            return true;
        } else {
            return false;
        }
    }

}
