/*
 * Keeps the text size a caller requests apart from the size the view applies. setTextSize records
 * the unscaled size and unit, and applies a size computed by AgentUtils.scaleFontSize from the
 * current limit level, which setFontLimitedLevel can change and re-apply. Auto-size settings are
 * kept unscaled in fields and handed to a TextHelper in scaled form, and the helper is asked to
 * resize the text on text changes and layout. When ellipsize is marquee and the text does not fit,
 * the view reports itself as selected, drives the platform marquee through reflection and shows
 * fading edges while it runs. From API 35 it skips rebuilding its text layout when the layout
 * inputs are unchanged.
 */
package app.belrivia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.AutoSizeableTextView;

import app.compat2.AgentUtils;
import app.marquee.MarqueeLayout;
import app.marquee.MarqueeUtils;
import autosize.OnTextChangedListener;
import autosize.TextHelper;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.MiscUtils;
import com.torviria.core.utils.ViewHelper;
import com.torviria.widget.toolbar.R;
import skill.client.ReflectionUtils;
import utils.Utils;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 使TextView变为字体大小不跟随系统放大效果
 */
public class FontLimitedTextView extends TextView implements AutoSizeableTextView {
    private static final String TAG = "VFontLimitedTextView";
    /**
     * Starts at -1 so any first non-negative level passed to setFontLimitedLevel differs and
     * triggers a re-apply; the value is only handed to AgentUtils.scaleFontSize, never interpreted
     * here.
     */
    private int fontLimitedLevel = -1;
    //原始字体 字号
    private float originalFontSizeLimited;
    /**
     * Defaults to 0, which is TypedValue.COMPLEX_UNIT_PX, matching the pixel value
     * setFontLimitedLevel reads from super.getTextSize() when no size was set yet.
     */
    private int fontUnit = 0;
    private Method marqueeStartMethod;
    private Method marqueeStopMethod;
    private Object mMarqueeObjLimitedView;
    private Method canMarqueeMethodLimitedView;
    private Method isMarqueeRunningMethod;
    /**
     * Set after the first lookup even if it found nothing, so a failed reflective lookup of
     * startMarquee is not retried on every call.
     */
    private boolean hasCheckStartMethod;
    private boolean hasCheckStopMethod;
    private TextHelper mTextHelper;
    private OnTextChangedListener mOnTextChangedListener;

    /**
     * The -1 defaults make the re-apply in setFontLimitedLevel return early until a real
     * configuration has been set, because that setter rejects values that are zero or less.
     */
    private int mAutoSizeMinTextSize = -1;
    private int mAutoSizeMaxTextSize = -1;
    private int mAutoSizeStepGranularity = -1;
    /**
     * Unscaled preset sizes as passed in; the scaled copies live in the helper and are rebuilt
     * from these whenever the level changes.
     */
    private int[] mAutoPresetSizes;
    private int mAutoFontUnit;
    /**
     * Drawing bounds of the boring metrics used for the last API 35+ layout build; the -1 values
     * cannot match real bounds, so the first comparison differs.
     */
    private RectF mDrawingBounds = new RectF(-1, -1, -1, -1);
    /**
     * Integer.MIN_VALUE marks that no measure pass has happened yet; relayoutView uses the same
     * sentinel to skip views it cannot re-measure.
     */
    private int mOldWidthMeasureSpec = Integer.MIN_VALUE;
    private int mOldHeightMeasureSpec = Integer.MIN_VALUE;
    private MarqueeLayout wrapperLayout;
    private int mWantWidth;
    private int mEellipsisWidth;
    private boolean mBringIntoView;
    /**
     * Compared by reference, not content, in makeNewLayout, so assigning a new but equal
     * CharSequence still forces a rebuild.
     */
    private CharSequence mLayoutText;
    
    public FontLimitedTextView(Context context) {
        this(context, null, 0, 0);
    }

    public FontLimitedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle, 0);
    }

    /**
     * mTextHelper is still null while the TextView constructor runs, which is why the callbacks
     * below check it before use.
     */
    public FontLimitedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        mTextHelper = new TextHelper(this);
        int intType = 0;
        int[] attrId = R.styleable.VFontLimitedTextView;
        // Uses defStyleRes 0 here even though the super call got the caller's defStyleRes, so
        // these auto-size attributes come only from the layout attributes and the theme style.
        TypedArray a = mTextHelper.context.obtainStyledAttributes(attrs, attrId, defStyleAttr, 0);
        ViewCompat.saveAttributeDataForStyleable(this, getContext(), attrId, attrs, a, defStyleAttr, 0);

        if (a.hasValue(R.styleable.VFontLimitedTextView_vautoSizeTextType)) {
            intType = a.getInt(R.styleable.VFontLimitedTextView_vautoSizeTextType, AUTO_SIZE_TEXT_TYPE_NONE);
            mTextHelper.autoSizeTextType = intType;
        }
        float autoSizeStepGranularity = -1f;
        if (a.hasValue(R.styleable.VFontLimitedTextView_vautoSizeStepGranularity)) {
            autoSizeStepGranularity = a.getDimension(R.styleable.VFontLimitedTextView_vautoSizeStepGranularity, -1f);
        }
        float autoSizeMinTextSize = -1f;
        if (a.hasValue(R.styleable.VFontLimitedTextView_vautoSizeMinTextSize)) {
            autoSizeMinTextSize = a.getDimension(R.styleable.VFontLimitedTextView_vautoSizeMinTextSize, -1f);
        }
        float autoSizeMaxTextSize = -1f;
        if (a.hasValue(R.styleable.VFontLimitedTextView_vautoSizeMaxTextSize)) {
            autoSizeMaxTextSize = a.getDimension(R.styleable.VFontLimitedTextView_vautoSizeMaxTextSize, -1f);
        }
        // Preset sizes are read as pixel sizes from a typed array resource; a resource id of 0 or
        // an empty array leaves the helper without presets.
        if (a.hasValue(R.styleable.VFontLimitedTextView_vautoSizePresetSizes)) {
            int autoSizeStepGranularitiesResId = a.getResourceId(R.styleable.VFontLimitedTextView_vautoSizePresetSizes, 0);
            if (autoSizeStepGranularitiesResId > 0) {
                TypedArray granularitiesAttrs = a.getResources().obtainTypedArray(autoSizeStepGranularitiesResId);
                final int granularitiesLength = granularitiesAttrs.length();
                final int[] autoSizePreDefTextSizes = new int[granularitiesLength];
                if (granularitiesLength > 0) {
                    for (int i = 0; i < granularitiesLength; i++) {
                        autoSizePreDefTextSizes[i] = granularitiesAttrs.getDimensionPixelSize(i, -1);
                    }
                    // The helper cleans the raw list before it is used; a -1 entry comes from an
                    // item that is not a dimension.
                    mTextHelper.autoSizeTextSizesInPx = TextHelper.cleanupAutoSizePresetSizes(autoSizePreDefTextSizes);
                    mTextHelper.setupAutoSizeUniformPresetSizesConfiguration();
                }
                granularitiesAttrs.recycle();
            }
        }

        a.recycle();

        // Uniform mode without presets fills each missing attribute with a default: step 1 px, min
        // 12 sp and max 112 sp. At density 2 and font scale 1, the min is 24 px and the max is 224
        // px.
        if (mTextHelper.autoSizeTextType == AUTO_SIZE_TEXT_TYPE_UNIFORM) {
            if (!mTextHelper.hasPresetAutoSizeValues) {
                DisplayMetrics displayMetrics = mTextHelper.context.getResources().getDisplayMetrics();
                if (autoSizeStepGranularity == -1.0f) {
                    autoSizeStepGranularity = 1.0f;
                }
                if (autoSizeMinTextSize == -1.0f) {
                    autoSizeMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                            12.0f, displayMetrics);
                }
                if (autoSizeMaxTextSize == -1.0f) {
                    autoSizeMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                            112.0f, displayMetrics);
                }
                mTextHelper.validateAndSetAutoSizeTextTypeUniformConfiguration(autoSizeMinTextSize, autoSizeMaxTextSize, autoSizeStepGranularity);
            }
            // Runs for both the preset and the min/max branch, so the helper builds its candidate
            // sizes before the first layout.
            mTextHelper.setupAutoSizeText();
        }
        setTextDirection(View.TEXT_DIRECTION_LOCALE);
    }

    /**
     * Returns null, so no layout wrapper is installed; subclasses can override it to supply one
     * for each newly built layout.
     */
    public MarqueeLayout createWrapperLayout(Layout layout) {
        return null;
    }

    public final boolean isTextOverflowing() {
        if (getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            return false;
        }
        if (MiscUtils.isEmpty("" + getText())) {
            return false;
        }
        if (getLayout() == null) {
            return false;
        }
        int textViewWidth;
        // Integer.MAX_VALUE is TextView's value when no max width is set, so it is treated as
        // unset.
        if (getMaxWidth() > 0 && getMaxWidth() < Integer.MAX_VALUE) {
            textViewWidth = getMaxWidth();
        } else {
            textViewWidth = this.getWidth();
            int measureWidth = this.getMeasuredWidth();
            if (textViewWidth <= 0) {
                textViewWidth = measureWidth;
            }
        }

        final int availableWidth = textViewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // No room left for the text also counts as overflowing
        if (availableWidth > 0 && getLayout().getLineWidth(0) <= availableWidth) {
            return false;
        }
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Fading edges only while the marquee is running
        if (getEllipsize() == TextUtils.TruncateAt.MARQUEE && getMarqueeObj() != null) {
            if (isMarqueeRunningMethod == null) {
                isMarqueeRunningMethod = ReflectionUtils.getMethod(mMarqueeObjLimitedView, "isRunning", new Class[0]);
            }
            boolean isRun = MiscUtils.toBoolean(ReflectionUtils.invokeMethod(mMarqueeObjLimitedView, isMarqueeRunningMethod, new Object[0], null), false);
            if (isRun) {
                setHorizontalFadingEdgeEnabled(true);
            } else {
                setHorizontalFadingEdgeEnabled(false);
            }
        } else {
            setHorizontalFadingEdgeEnabled(false);
        }
        if (MarqueeUtils.debugCollapse) {
            TorviRiaLog.d(TAG, "draw:  ");
        }
    }

    /**
     * Acts only while attached and inside a layout pass: it forces a re-measure with the specs
     * recorded by onMeasure, re-lays out the parent and grandparent, requests layout and posts a
     * LayoutRequestTask for the next animation frame.
     */
    public void forceLayoutImmeditily() {
        if (!isAttachedToWindow()) {
            return;
        }
        boolean isInLayout = isInLayout();
        boolean isLR = isLayoutRequested();
        StringBuffer sb = new StringBuffer();
        sb.append("isLayoutRequested"
                + "  = " + isLR + ";");
        sb.append("isInLayout"
                + "  = " + isInLayout + ";");
        TorviRiaLog.d(TAG, "forceLayoutImmeditily: "
                + sb);
        if (!isInLayout) {
            return;
        }
        forceLayout();
        measure(mOldWidthMeasureSpec, mOldHeightMeasureSpec);
        postInvalidate();
        if (getParent() instanceof View) {
            relayoutView((View) getParent());
        }
        if (getParent().getParent() instanceof View) {
            relayoutView((View) getParent().getParent());
        }
        requestLayout();
        this.postOnAnimation(new LayoutRequestTask(this, 0));
    }

    // Re-measures and re-lays out a view with its last measure specs, read by reflection
    public static void relayoutView(View killedView) {
        Object mOldWidthMeasureSpecValue = ReflectionUtils.getFieldValue(killedView, "mOldWidthMeasureSpec");
        Object mOldHeightMeasureSpecValue = ReflectionUtils.getFieldValue(killedView, "mOldHeightMeasureSpec");
        int mOldWidthMeasureSpecInt = MiscUtils.toInt(Integer.MIN_VALUE, mOldWidthMeasureSpecValue);
        int mOldHeightMeasureSpecInt = MiscUtils.toInt(Integer.MIN_VALUE, mOldHeightMeasureSpecValue);
        if (mOldHeightMeasureSpecInt == Integer.MIN_VALUE || mOldWidthMeasureSpecInt == Integer.MIN_VALUE) {
            return;
        }
        killedView.forceLayout();
        killedView.measure(mOldWidthMeasureSpecInt, mOldHeightMeasureSpecInt);
        int left = killedView.getLeft();
        int top = killedView.getTop();
        int right = killedView.getRight();
        int bottom = killedView.getBottom();
        // Laying out once with a shifted left edge and then with the real bounds makes the second
        // call see a size change, so the view runs a full layout again with the same frame.
        killedView.layout(left + 1, top, right, bottom);
        killedView.layout(left, top, right, bottom);
        killedView.postInvalidate();
    }

    /**
     * The field value is cached once it is non-null; while it is still null, every call repeats
     * the reflective read.
     */
    private Object getMarqueeObj() {
        if (mMarqueeObjLimitedView == null) {
            mMarqueeObjLimitedView = ReflectionUtils.getFieldValue(this, "mMarquee");
        }
        return mMarqueeObjLimitedView;
    }

    private void setTextColorInternal(ColorStateList color) {
        ViewHelper.colorForState(android.R.attr.state_selected, color);
        super.setTextColor(color);
    }

    /**
     * Does nothing unless ellipsize is marquee; the start and stop methods are looked up
     * reflectively on first use and cached, and each lookup happens at most once.
     */
    public void switchMarqueeStartStop(boolean isStart) {
        if (isStart) {
            if (getEllipsize() == TextUtils.TruncateAt.MARQUEE) {
                // Look the method up only once
                if (null == marqueeStartMethod && !hasCheckStartMethod) {
                    marqueeStartMethod = ReflectionUtils.getMethod(this, "startMarquee", new Class[0]);
                    hasCheckStartMethod = true;
                }

                ReflectionUtils.invokeMethod(this, marqueeStartMethod, new Object[0], null);
            }
        } else {
            if (getEllipsize() == TextUtils.TruncateAt.MARQUEE) {
                // Look the method up only once
                if (null == marqueeStopMethod && !hasCheckStopMethod) {
                    marqueeStopMethod = ReflectionUtils.getMethod(this, "stopMarquee", new Class[0]);
                    hasCheckStopMethod = true;
                }

                ReflectionUtils.invokeMethod(this, marqueeStopMethod, new Object[0], null);
            }
        }
    }

    /**
     * The specs are saved after super.onMeasure so that forceLayoutImmeditily can measure again
     * with exactly the constraints of the last pass.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mOldWidthMeasureSpec = widthMeasureSpec;
        mOldHeightMeasureSpec = heightMeasureSpec;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // LayoutRequestTask is posted 150 ms later on the animation timeline, after the
        // configuration change has been applied.
        postOnAnimationDelayed(new LayoutRequestTask(this, 1), 150L);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Resizes only when auto-size is on; onLayout below asks the helper to resize whenever the
        // helper exists.
        if (mTextHelper != null && isAutoSizeEnable()) {
            mTextHelper.autoSizeText();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTextHelper != null) {
            mTextHelper.autoSizeText();
        }
    }

    public int getFontUnit() {
        return fontUnit;
    }

    /**
     * Returns the unscaled size last given to setTextSize, in that call's unit, not the pixel size
     * on screen; getFontLimitedSize returns the applied size.
     */
    @Override
    public float getTextSize() {
        return getOriginalFontSizeLimited();
    }

    /**
     * Stores the requested size and unit, then applies a size computed from them and the current
     * limit level; while auto-size is enabled only the stored values change, and the helper keeps
     * control of the applied size.
     */
    @Override
    public void setTextSize(int unit, float size) {
        this.originalFontSizeLimited = size;
        this.fontUnit = unit;

        final float fontSizeIfNeeded = AgentUtils.scaleFontSize(this.fontLimitedLevel, mContext, this.originalFontSizeLimited);
        if (MarqueeUtils.debugCollapse) {
            StringBuffer sb = new StringBuffer();
            sb.append("this"
                    + "  = " + this + ";");
            sb.append("originalFontSizeLimited"
                    + "  = " + originalFontSizeLimited + ";");
            sb.append("fontUnit"
                    + "  = " + fontUnit + ";");
            sb.append("fontSizeIfNeeded"
                    + "  = " + fontSizeIfNeeded + ";");
            TorviRiaLog.d(TAG, "setTextSize: sb = "
                    + sb);
        }
        if (mTextHelper != null && !mTextHelper.isAutoSizeEnabled()) {
            mTextHelper.setRawTextSize(fontSizeIfNeeded, unit);
        }
    }

    public float getOriginalFontSizeLimited() {
        return originalFontSizeLimited;
    }

    // Returns the text size actually applied to the view
    @Deprecated
    public float getFontLimitedSize() {
        return super.getTextSize();
    }

    public int getFontLimitedLevel() {
        return fontLimitedLevel;
    }

    /**
     * Re-applies everything that depends on the level: the text size from the stored original,
     * then both auto-size configurations from their unscaled fields. A setter whose stored values
     * are unset returns early.
     */
    public void setFontLimitedLevel(int level) {
        if (this.fontLimitedLevel == level) {
            return;
        }
        this.fontLimitedLevel = level;
        // When no size was ever set through setTextSize, the current pixel size from TextView
        // becomes the original, which pairs with the default unit of 0 (pixels).
        if (originalFontSizeLimited <= 0) {
            originalFontSizeLimited = super.getTextSize();
        }
        setTextSize(fontUnit, originalFontSizeLimited);
        setAutoSizeTextTypeUniformWithConfiguration(mAutoSizeMinTextSize, mAutoSizeMaxTextSize, mAutoSizeStepGranularity, mAutoFontUnit);
        setAutoSizeTextTypeUniformWithPresetSizes(mAutoPresetSizes, mAutoFontUnit);
    }

    public int getOldHeightMeasureSpec() {
        return mOldHeightMeasureSpec;
    }

    public int getOldWidthMeasureSpec() {
        return mOldWidthMeasureSpec;
    }


    @Override
    public int getAutoSizeMinTextSize() {
        return mAutoSizeMinTextSize;
    }

    @Override
    public int getAutoSizeMaxTextSize() {
        return mAutoSizeMaxTextSize;
    }

    @Override
    public int getAutoSizeStepGranularity() {
        return mAutoSizeStepGranularity;
    }

    @Override
    public int[] getAutoSizeTextAvailableSizes() {
        return (mTextHelper != null) ? mTextHelper.autoSizeTextSizesInPx : new int[0];
    }

    @Override
    @SuppressLint("WrongConstant")
    public int getAutoSizeTextType() {
        return (mTextHelper != null) ? mTextHelper.autoSizeTextType : AUTO_SIZE_TEXT_TYPE_NONE;
    }

    @Override
    public int getTextSizeUnit() {
        // Reports the auto-size unit while auto-size is active, else the unit from the last
        // setTextSize call.
        return isAutoSizeEnable() && mTextHelper != null ? mAutoFontUnit : fontUnit;
    }

    /**
     * True when auto-size cannot shrink the text: no helper, auto-size off, or the helper's best
     * index points at the last available size. With five sizes, best index 4 gives true and 3
     * gives false.
     */
    public boolean isAutoSizeUseMaxLevel() {
        return mTextHelper == null || !isAutoSizeEnable() || getAutoBestSizeIndex()
                == getAutoSizeTextAvailableSizes().length - 1;
    }

    public int getAutoBestSizeIndex() {
        return (mTextHelper != null) ? mTextHelper.bestSizeIndex : -1;
    }

    /**
     * Unlike getAutoBestSizeIndex, which gives -1 without a helper, this gives 0 whenever
     * auto-size is off.
     */
    public int getAutoSizeBestSizeIndex() {
        if (!isAutoSizeEnable()) {
            return 0;
        }
        return mTextHelper.bestSizeIndex;
    }

    public boolean isAutoSizeEnable() {
        return (mTextHelper != null) && mTextHelper.isAutoSizeEnabled();
    }

    /**
     * Values of zero or less are ignored, which also covers the -1 defaults. Accepted values are
     * stored unscaled, then scaled with the current level before going to the helper.
     */
    @Override
    public void setAutoSizeTextTypeUniformWithConfiguration(int autoSizeMinTextSize,
                                                            int autoSizeMaxTextSize, int autoSizeStepGranularity,
                                                            int fontUnit) {
        if (autoSizeMinTextSize <= 0 || autoSizeMaxTextSize <= 0 || autoSizeStepGranularity <= 0) {
            return;
        }
        this.mAutoSizeMinTextSize = autoSizeMinTextSize;
        this.mAutoSizeMaxTextSize = autoSizeMaxTextSize;
        this.mAutoSizeStepGranularity = autoSizeStepGranularity;
        this.mAutoFontUnit = fontUnit;

        if (mTextHelper == null) {
            return;
        }
        int scaledMinTextSize = (int) AgentUtils.scaleFontSize(fontLimitedLevel, mContext, autoSizeMinTextSize);
        int scaledMaxTextSize = (int) AgentUtils.scaleFontSize(fontLimitedLevel, mContext, autoSizeMaxTextSize);
        int scaledStepGranularity = (int) AgentUtils.scaleFontSize(fontLimitedLevel, mContext, autoSizeStepGranularity);

        // The helper's current values are already scaled, so they are compared with the freshly
        // scaled ones.
        int lastAutoSizeMinTextSize = mTextHelper.getAutoSizeMinTextSize();
        int lastAutoSizeMaxTextSize = mTextHelper.getAutoSizeMaxTextSize();
        int lastAutoSizeStepGranularity = mTextHelper.getAutoSizeStepGranularity();

        if (mAutoSizeMaxTextSize == autoSizeMinTextSize
                && mAutoSizeMinTextSize == autoSizeMaxTextSize
                && mAutoSizeStepGranularity == autoSizeStepGranularity
                && lastAutoSizeMinTextSize == scaledMinTextSize
                && lastAutoSizeMaxTextSize == scaledMaxTextSize
                && lastAutoSizeStepGranularity == scaledStepGranularity) {
            return; //do not set again
        }

        mTextHelper.setAutoSizeTextTypeUniformWithConfiguration(scaledMinTextSize, scaledMaxTextSize, scaledStepGranularity, fontUnit);
    }

    /**
     * An empty or null array is ignored; otherwise the unscaled sizes are stored and each one is
     * scaled with the current level, truncated to int.
     */
    @Override
    public void setAutoSizeTextTypeUniformWithPresetSizes(int[] presetSizes, int unit) {
        final int presetSizesLength = Utils.lengthOf(presetSizes);
        if (presetSizesLength <= 0) {
            return;
        }
        this.mAutoPresetSizes = presetSizes;
        this.mAutoFontUnit = unit;
        if (mTextHelper == null) {
            return;
        }
        int[] presetResults = new int[mAutoPresetSizes.length];
        for (int i = 0; i < Utils.lengthOf(mAutoPresetSizes); i++) {
            presetResults[i] = (int) AgentUtils.scaleFontSize(fontLimitedLevel, mContext, mAutoPresetSizes[i]);
        }
        int[] lastPresetResults = mTextHelper.getAutoSizeTextAvailableSizes();

        // Returns early when the helper already holds exactly these scaled sizes, so a level
        // change that leaves the sizes unchanged does not reconfigure the helper.
        if (Arrays.equals(mAutoPresetSizes, presetSizes)
                && Arrays.equals(lastPresetResults, presetResults)) {
            return; //do not set again
        }

        mTextHelper.setAutoSizeTextTypeUniformWithPresetSizes(presetResults, unit);
    }

    @Override
    public void setAutoSizeTextTypeWithDefaults(int autoSizeTextType) {
        if (mTextHelper == null) {
            return;
        }
        switch (autoSizeTextType) {
            // Turning auto-size off resets every helper size field to -1 or empty, so
            // getAutoSizeTextAvailableSizes then returns an empty array.
            case AUTO_SIZE_TEXT_TYPE_NONE:
                mTextHelper.autoSizeTextType = AUTO_SIZE_TEXT_TYPE_NONE;
                mTextHelper.autoSizeMinTextSizeInPx = -1.0f;
                mTextHelper.autoSizeMaxTextSizeInPx = -1.0f;
                mTextHelper.autoSizeStepGranularityInPx = -1.0f;
                mTextHelper.autoSizeTextSizesInPx = new int[0];
                mTextHelper.needsAutoSizeText = false;
                break;

            // Uses the same defaults as the constructor: 12 sp to 112 sp in 1 px steps. It resizes
            // at once only when setupAutoSizeText reports that it is ready.
            case AUTO_SIZE_TEXT_TYPE_UNIFORM:
                final DisplayMetrics displayMetrics = mTextHelper.context.getResources().getDisplayMetrics();
                float autoSizeMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0f,
                        displayMetrics);

                float autoSizeMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 112.0f,
                        displayMetrics);
                mTextHelper.validateAndSetAutoSizeTextTypeUniformConfiguration(autoSizeMinTextSize, autoSizeMaxTextSize, 1.0f);

                if (mTextHelper.setupAutoSizeText()) {
                    mTextHelper.autoSizeText();
                }
                break;
            // Any type other than none or uniform is rejected with an exception.
            default:
                throw new IllegalArgumentException(
                        "Unknown auto-size text type: " + autoSizeTextType);
        }
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Evaluated before super.setEllipsize, since the old mode is needed to see whether this
        // call switches to marquee.
        boolean switchedToMarquee = where == TextUtils.TruncateAt.MARQUEE && getEllipsize() != where;
        super.setEllipsize(where);
        if (!switchedToMarquee) {
            return;
        }
        // On the switch to marquee the current colors are applied again through the internal path.
        setTextColorInternal(getTextColors());
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        if (onTextChangedListener != null) {
            getText();
            throw null;
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    /**
     * An overflowing marquee text reports itself as selected, since TextView only scrolls a
     * marquee when the view is selected or focused.
     */
    @Override
    public boolean isSelected() {
        if (isTextOverflowing()) {
            return true;
        }
        return super.isSelected();
    }

    @Override
    public void setTextColor(ColorStateList color) {
        // Overflowing marquee text takes the internal color path, the same one setEllipsize uses.
        if (isTextOverflowing()) {
            setTextColorInternal(color);
        } else {
            super.setTextColor(color);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(final AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // The selected state forced by isSelected for overflow is not passed on to accessibility
        // services.
        if (isTextOverflowing()) {
            info.setSelected(false);
        }
    }

    @Override
    public void makeNewLayout(int wantWidth, int hintWidth, BoringLayout.Metrics boring, BoringLayout.Metrics hintBoring, int ellipsisWidth, boolean bringIntoView) {
        // From API 35 the layout is rebuilt only when the text, drawing bounds, wanted width,
        // ellipsis width or bringIntoView change, or when no layout or wrapper exists yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Rebuild only when the layout inputs have changed
            if (wrapperLayout == null || getLayout() == null || mLayoutText != getText()
                    || (boring != null && !mDrawingBounds.equals(boring.getDrawingBoundingBox()))
                    || mWantWidth != wantWidth || mEellipsisWidth != ellipsisWidth
                    || mBringIntoView != bringIntoView) {
                // Bounds are only recorded when boring metrics exist; with null metrics the old
                // bounds stay and are not compared.
                if (boring != null) {
                    mDrawingBounds.set(boring.getDrawingBoundingBox());
                }
                mWantWidth = wantWidth;
                mEellipsisWidth = ellipsisWidth;
                mBringIntoView = bringIntoView;
                mLayoutText = getText();
                super.makeNewLayout(wantWidth, hintWidth, boring, hintBoring, ellipsisWidth, bringIntoView);
                final Layout layout = this.getLayout();
                // A new wrapper is made for each freshly built layout and installed only when
                // createWrapperLayout returns one.
                wrapperLayout = createWrapperLayout(layout);

                if (wrapperLayout != null) {
                    ReflectionUtils.setLayoutWrapper(this, wrapperLayout);
                }
            }
        } else {
            // Below API 35 every request rebuilds the layout, and a wrapper is made each time.
            super.makeNewLayout(wantWidth, hintWidth, boring, hintBoring, ellipsisWidth, bringIntoView);
            final Layout layout = this.getLayout();
            wrapperLayout = createWrapperLayout(layout);

            if (wrapperLayout != null) {
                ReflectionUtils.setLayoutWrapper(this, wrapperLayout);
            }
        }
    }
}
