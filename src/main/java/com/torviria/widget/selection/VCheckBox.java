/*
 * Extends the platform CheckBox to show one of two things: a self-drawn box built from vector
 * drawables whose named paths are tinted with background, frame and tick colors, or the system's
 * own check drawable. initFromStyle picks the mode once. In self-drawn mode, loadCheckDrawables
 * loads the static vectors for the current type. refreshCheckDrawables then tints them and
 * installs an AnimatedStateListDrawable, and loadAnimResources attaches the check and uncheck
 * animations later, when first needed. Color setters only change default colors and call
 * SystemColorUtils.applySystemColor; the interface callbacks near the end write the current colors
 * and refresh. setCheckMultiStatus maps the 10/20/30 status onto a type plus a checked flag.
 */
package com.torviria.widget.selection;

import skill.client.ReflectionUtils;
import app.compat.StringLogHelper;
import app.compat2.DensityUtils;
import platform.CoroutineLauncher;
import app.resources.DeviceUtils2;
import app.resources.ResUtils;
import app.selection.CheckboxStateTable;
import app.selection.CheckboxStateTableAlt;
import app.selection.OnStatusChangedListener;
import app.selection.SelectionStateTable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;

import com.torviria.core.utils.DrawableColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.GlobalThemeUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.SystemColorUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewReporter;
import com.torviria.resmap.ResMapManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Apart from initFromStyle, the only writers of the mCurrent* color fields are the
 * ISystemColorRom14 callbacks at the end of the class, and each of them calls
 * refreshCheckDrawables after changing a color.
 */
public class VCheckBox extends CheckBox implements VThemeIconUtils.ISystemColorRom14 {
    public static int COMPAT_UNKNOWN = -1;
    public static int COMPAT_LATEST = 10;
    public static int COMPAT_TO_ROM11 = 20;
    private static final String TAG = "vcheckbox_6.0.1.2";
    public static final String TORVIRIA_CHECKBOX_BACKGROUND_COLOR = "torviria.checkbox.background_color";
    public static final String TORVIRIA_CHECKBOX_FRAME_COLOR = "torviria.checkbox.frame_color";
    public static final String TORVIRIA_CHECKBOX_TICK_COLOR = "torviria.checkbox.tick_color";
    private static final boolean CHECKBOX_DEBUG = LogUtils.DEBUG;

    public static final int DRAWABLE_DISABLE_ALPHA = 77;
    /**
     * Type ids 0 to 6 are used directly as row indexes into every array returned by mDrawableRes,
     * so adding a type means adding a row to each of those tables.
     */
    public static final int TYPE_ALL_NONE = 0;
    public static final int TYPE_ALL_PART = 1;
    public static final int TYPE_PART_NONE = 2;
    public static final int TYPE_ALL_NONE_PICTURE = 3;
    public static final int TYPE_ALL_PART_PICTURE = 4;
    public static final int TYPE_PART_NONE_PICTURE = 5;
    public static final int TYPE_ALL_NONE_DIALOG = 6;
    private static final int TYPE_UNKNOWN = -1;

    /**
     * Positions inside one type's row of getDrawableIds(): the static checked and unchecked
     * vectors first, then the checked and unchecked animations read by loadAnimResources.
     */
    private static final int NORMAL_ON_RES_INDEX = 0;
    private static final int NORMAL_OFF_RES_INDEX = 1;
    private static final int ANIMAL_ON_RES_INDEX = 2;
    private static final int ANIMAL_OFF_RES_INDEX = 3;
    /**
     * Path names are keys for DrawableColorUtils and each sits at a slot of the boolean state
     * arrays. Several names share slot 3 because what slot 3 tints depends on screen size and on
     * whether the drawable is the checked or unchecked one. Slot 4, the mask, is only read from
     * five-entry arrays.
     */
    private static final String BACKGROUND_PATH_TARGET_NAME = "CHECK_BOX_BACKGROUND";
    private static final int BACKGROUND_PATH_TARGET_NAME_INDEX = 0;
    private static final String FRAME_PATH_TARGET_NAME = "CHECK_BOX_FRAME";
    private static final int FRAME_PATH_TARGET_NAME_INDEX = 1;
    private static final String FRAME_STROKE_PATH_TARGET_NAME = "CHECK_BOX_FRAME_STROKE";
    private static final int FRAME_STOKE_PATH_TARGET_NAME_INDEX = 3;
    private static final String TICK_PATH_TARGET_NAME = "CHECK_BOX_TICK";
    private static final int TICK_PATH_TARGET_NAME_INDEX = 2;
    private static final String TICK_PATH_TARGET_NAME_1 = "CHECK_BOX_TICK_1";
    private static final int TICK_PATH_TARGET_NAME_1_INDEX = 3;
    private static final String TICK_STROKE_PATH_TARGET_NAME = "CHECK_BOX_TICK_STROKE";
    private static final int TICK_STROKE_PATH_TARGET_NAME_INDEX = 3;
    private static final String MASK_PATH_NAME = "CHECKBOX_MASK";
    private static final int MASK_PATH_NAME_INDEX = 4;

    //判断是否字体限制模式
    private boolean mIsBelriVia;

    /**
     * Also the row index into mDrawableRes; only initFromStyle and changeCheckBoxType assign it.
     */
    private int mCurrentTypeId = TYPE_ALL_NONE; // 当前单复选的类型
    /**
     * Default* colors are the resting palette from the style or the public setters, and Current*
     * colors are what the drawables are actually tinted with. A ResId field is nonzero only when
     * initFromStyle found a style color that differs from the library default, so
     * resetDefaultColor can resolve it again after a configuration change.
     */
    private int mDefaultCheckBackgroundColor; //默认背景色
    private int mDefaultCheckBackgroundColorResId; //默认背景色资源id
    private int mCurrentCheckBackgroundColor; //当前背景色
    private int mDefaultCheckFrameColor; //默认边框色
    private int mDefaultCheckFrameColorResId; //默认边框色资源id
    private int mCurrentCheckFrameColor; //当前边框色
    private int mDefaultCheckTickColor; //默认勾色
    private int mDefaultCheckTickColorResId; //默认勾色资源id
    private int mCurrentCheckTickColor; //当前勾色

    /**
     * Style used to load every vector. It is zero until initFromStyle runs, and setChecked relies
     * on that to skip loading animations before construction finishes.
     */
    private int mCurrentStyleId;
    //跟随系统变色
    private boolean mFollowSystemColor = SystemColorUtils.followSystemColorDefault;
    /**
     * Set by onMeasure when it sized the view itself; onDraw then scales the button drawable the
     * same way, so drawing matches the measured size.
     */
    private boolean mHasCustomMeasured = false;
    /**
     * True when the system check drawable is shown. In that mode the color, tint and animation
     * code is bypassed, and mDrawableRes stays null.
     */
    private boolean mShowSysCheckBox = false;
    private boolean mHasCustomBtnDrawable;//是否设置了自定义按钮图片
    private boolean mHasCustomBackground;//是否设置了background

    /**
     * Assigned only in initFromStyle's self-drawn branch, so every reader runs behind a
     * !mShowSysCheckBox check or is reached only from one.
     */
    private SelectionStateTable mDrawableRes;
    /**
     * The button drawable this class last installed. onMeasure reads its intrinsic size and
     * getDrawable returns it.
     */
    private Drawable mCurrentDrawable;
    /**
     * Read only in initFromStyle: COMPAT_LATEST forces the self-drawn box and the newer state
     * table, while COMPAT_TO_ROM11 allows the system drawable on ROM versions below 13.
     */
    private int mCompatToRom = COMPAT_UNKNOWN;
    private boolean mDisableAccessibility = false;
    private boolean mIsApplyGlobalTheme = false;
    private Drawable mCheckOnNormal = null;//正常模式选中状态的Drawable
    private Drawable mCheckOffNormal = null;//正常模式取消状态的Drawable
    private Drawable mCheckOnDisable = null;//不可用状态的Drawable
    private Drawable mCheckOffDisable = null;//不可用状态的Drawable
    /**
     * Null until loadAnimResources runs. changeCheckBoxType sets both back to null so the next
     * load reads the new type's row.
     */
    private Drawable mCheckOnAnim = null;//选中状态的动画Drawable
    private Drawable mCheckOffAnim = null;//取消状态的动画Drawable
    private boolean mAllowLoadAnimWithoutFocus = false; //允许加载动画资源，不需要当前处于窗口焦点
    /**
     * Starts at 30 and is written only by setCheckMultiStatus; setChecked updates the state
     * description but not this field.
     */
    private int mCurrentCheckMultiStatus = 30;
    private OnStatusChangedListener mOnCheckedMultiStatusChangeListener;
    /**
     * Once set it is never cleared. From then on toggle() does nothing, so a click no longer flips
     * the checked state.
     */
    private boolean mSkipToggle;

    /**
     * Text layout cache shared by buildTextLayout, onMeasure and onDraw's vertical-centering path.
     */
    private StaticLayout mTextStaticLayout;
    /**
     * Written only by onMeasure after it sizes the view; buildTextLayout compares against it to
     * decide whether its cached layout is still valid.
     */
    private int mPreviewWidth;
    private boolean isAccessibilityHighTextEnable = false;
    private boolean mShouldRefreshDefaultResOnConfigChanged = true;
    private int mBelriVia = 7;
    private Context mContext;

    public VCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs, 0, R.style.VCheckBox_Default);
        // Resources in this class are resolved through this wrapped context rather than through
        // getContext().
        mContext = ResMapManager.byRomVer(context);
        TypedArray a = ResMapManager.obtainTypedArray(mContext, attrs,
                R.styleable.VCheckBox_Style, 0,
                R.style.VCheckBox_Default);
        // The type comes from the type_id attribute, defaulting to TYPE_ALL_NONE; initFromStyle
        // recycles the TypedArray.
        initFromStyle(a.getInt(R.styleable.VCheckBox_Style_type_id, TYPE_ALL_NONE), R.style.VCheckBox_Default, a);
    }

    public void setVBackgroundDrawable(Drawable background) {
        // The flag decides whether setCheckDrawable may clear the background when it installs a
        // new selector.
        super.setBackgroundDrawable(background);
        mHasCustomBackground = background != null;
    }

    public void setVButtonDrawable(Drawable button) {
        // The flag makes onMeasure skip its own sizing and stops configuration and visibility
        // changes from reapplying system colors.
        super.setButtonDrawable(button);
        mHasCustomBtnDrawable = button != null;
    }

    public void setVBackgroundDrawable(Drawable background, boolean isCustomBackground) {
        // Here the caller sets the flag directly, independent of whether the drawable is null.
        super.setBackgroundDrawable(background);
        mHasCustomBackground = isCustomBackground;
    }

    public void setVButtonDrawable(Drawable button, boolean isCustomButton) {
        super.setButtonDrawable(button);
        mHasCustomBtnDrawable = isCustomButton;
    }

    /**
     * create VCheckBox in custom view
     *
     * @param context
     * @param style
     */
    public VCheckBox(Context context, int style) {
        super(context, null, 0, R.style.VCheckBox_Default);
        mContext = ResMapManager.byRomVer(context);
        // Same value as COMPAT_UNKNOWN, unless the default style's checkbox_compat_type attribute
        // overrides it in initFromStyle.
        mCompatToRom = -1;
        TypedArray a = ResMapManager.obtainTypedArray(mContext, null,
                R.styleable.VCheckBox_Style, 0,
                R.style.VCheckBox_Default);
        // The style argument is passed to initFromStyle as the type id, while the attributes come
        // from VCheckBox_Default.
        initFromStyle(style, R.style.VCheckBox_Default, a);
    }

    @SuppressLint("RestrictedApi")
    public static AnimatedStateListDrawable CreateAnimatedSelector(ArrayList<Drawable> checkList, ArrayList<Drawable> animList) {
        // checkList must hold at least four drawables in this order: checked, unchecked, disabled
        // checked, disabled unchecked. Only the two enabled states get ids, 1 for checked and 2
        // for unchecked, and the transitions link those ids. The disabled focus and window-focus
        // variants all map to the same two disabled drawables. animList entries must be
        // AnimatedVectorDrawables: the first plays from checked to unchecked, the second the other
        // way.
        AnimatedStateListDrawable sl = new AnimatedStateListDrawable();
        if (checkList != null && !checkList.isEmpty()) {
            sl.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
                    checkList.get(0), 1);
            sl.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
                    checkList.get(1), 2);
            sl.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused},
                    checkList.get(2));
            sl.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused},
                    checkList.get(3));
            sl.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused},
                    checkList.get(2));
            sl.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused},
                    checkList.get(3));
            sl.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked},
                    checkList.get(3));
            sl.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
                    checkList.get(2));
        }
        if (animList != null && !animList.isEmpty()) {
            sl.addTransition(1, 2, (AnimatedVectorDrawable) animList.get(0), false);
            sl.addTransition(2, 1, (AnimatedVectorDrawable) animList.get(1), false);
        }
        return sl;
    }

    /**
     * 获取系统checkbox样式
     *
     * @return
     */
    private Drawable getSysCheckDrawable() {
        // Names are looked up in the system resource package. getIdentifier yields 0 for a missing
        // name, which leads to two generic fallbacks; when all of them are missing the method
        // returns null and callers keep the current button.
        int sysDrawableRes = 0;
        int type = mCurrentTypeId;
        switch (type) {
            case VCheckBox.TYPE_ALL_NONE:
                sysDrawableRes = mContext.getResources().getIdentifier("vigour_btn_check_light", "drawable", "vivo");
                break;
            case VCheckBox.TYPE_ALL_PART:
                sysDrawableRes = mContext.getResources().getIdentifier("vigour_btn_check_part_all_light", "drawable", "vivo");
                break;
            case VCheckBox.TYPE_PART_NONE:
                sysDrawableRes = mContext.getResources().getIdentifier("vigour_btn_check_part_none_light", "drawable", "vivo");
                break;
            case VCheckBox.TYPE_ALL_PART_PICTURE:
                sysDrawableRes = mContext.getResources().getIdentifier("vigour_btn_check_part_all_picture_light", "drawable", "vivo");
                break;
            case VCheckBox.TYPE_PART_NONE_PICTURE:
                sysDrawableRes = mContext.getResources().getIdentifier("vigour_btn_check_part_none_picture_light", "drawable", "vivo");
                break;
            case VCheckBox.TYPE_ALL_NONE_PICTURE:
                sysDrawableRes = mContext.getResources().getIdentifier("vigour_btn_check_all_none_picture_light", "drawable", "vivo");
                break;
            case VCheckBox.TYPE_ALL_NONE_DIALOG:
                sysDrawableRes = mContext.getResources().getIdentifier("vigour_btn_check_dialog_light", "drawable", "vivo");
                // Only the dialog type has a global-theme path, which builds the selector from
                // four bitmaps. If that build returns null, this method returns null at once; if
                // it throws, the generic fallback names below are tried instead.
                if (mIsApplyGlobalTheme && mCurrentTypeId == VCheckBox.TYPE_ALL_NONE_DIALOG && sysDrawableRes == 0) {
                    try {
                        return createGlobalThemeDrawable();
                    } catch (Exception e) {
                        LogUtils.logError(TAG, "getSysCheckDrawable error = " + e.toString());
                    }
                }
                break;
        }
        if (sysDrawableRes == 0) {
            sysDrawableRes = mContext.getResources().getIdentifier("vigour_btn_check_light", "drawable", "vivo");
        }
        if (sysDrawableRes == 0) {
            sysDrawableRes = mContext.getResources().getIdentifier("btn_check", "drawable", "vivo");
        }
        Drawable sysDrawable = null;
        if (sysDrawableRes > 0) {
            sysDrawable = mContext.getDrawable(sysDrawableRes);
        }
        return sysDrawable;
    }

    // 状态值：10 全选，20 部分选中，30 未选中
    public final void updateStateDescription(int status) {
        // State descriptions need API 30. A status other than 10, 20 or 30 leaves the description
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            int textId = -1;
            if (status == 10) {
                textId = ResUtils.getResourceIdentifier(mContext, "checked", "string", "android");
            } else if (status == 20) {
                textId = R.string.torviria_checkbox_accessibility_part_rom13_0;
            } else if (status == 30) {
                textId = ResUtils.getResourceIdentifier(mContext, "not_checked", "string", "android");
            }
            if (textId != -1) {
                setStateDescription(mContext.getResources().getString(textId));
            }
        }
    }

    public void allowLoadAnimWithoutFocus(boolean allow) {
        mAllowLoadAnimWithoutFocus = allow;
    }

    /**
     * createGlobalThemeDrawable
     *
     * @return AnimatedStateListDrawable
     */
    public final AnimatedStateListDrawable createGlobalThemeDrawable() {
        // These locals shadow the fields of the same names, so the fields are left untouched. The
        // order on, off, disabled on, disabled off matches the positions CreateAnimatedSelector
        // reads.
        Drawable mCheckOnNormal = getGlobalThemeScaleDrawable(GlobalThemeUtils.getResId(mContext, "vigour_btn_check_on_normal_light", "drawable", "vivo"));
        Drawable mCheckOffNormal = getGlobalThemeScaleDrawable(GlobalThemeUtils.getResId(mContext, "vigour_btn_check_off_normal_light", "drawable", "vivo"));
        Drawable mCheckOnDisable = getGlobalThemeScaleDrawable(GlobalThemeUtils.getResId(mContext, "vigour_btn_check_on_disable_light", "drawable", "vivo"));
        Drawable mCheckOffDisable = getGlobalThemeScaleDrawable(GlobalThemeUtils.getResId(mContext, "vigour_btn_check_off_disable_light", "drawable", "vivo"));
        // All four bitmaps are required; if any is missing the method returns null rather than
        // building a partial selector.
        if (null != mCheckOnNormal && null != mCheckOffNormal && null != mCheckOnDisable && null != mCheckOffDisable) {
            ArrayList<Drawable> checkList = new ArrayList<Drawable>();
            checkList.add(mCheckOnNormal);
            checkList.add(mCheckOffNormal);
            checkList.add(mCheckOnDisable);
            checkList.add(mCheckOffDisable);
            return CreateAnimatedSelector(checkList, null);
        }
        return null;
    }

    /**
     * 绘制checkbox图片，LTR时靠左，RTL时靠右，居中对齐时与文本一起居中
     *
     * @param canvas    Canvas
     * @param drawable  Drawable
     * @param paddingY  drawable height
     * @param drawWidth drawable width
     * @param drawTop   paint drawable top
     */
    public final void drawCheckBoxButton(Canvas canvas, Drawable drawable, int paddingY, int drawWidth, int drawTop) {
        int height = paddingY;
        // Negative tops are clamped to zero while the height is kept, so a box taller than the
        // view extends past the bottom instead of being squeezed.
        int top = Math.max(drawTop, 0);
        int bottom = top + height;
        int left;
        int right;
        // Only an exact Gravity.CENTER takes this branch, which centers the box together with the
        // single-line text width. For a 300 px view, a 60 px box and 120 px of text, left = (300 -
        // 60 - 120) / 2 = 60.
        if (getGravity() == Gravity.CENTER) {
            left = (int) (getWidth() - drawWidth - getPaint().measureText(getText().toString())) / 2;
            right = left + drawWidth;
        } else {
            int layoutDirection = getLayoutDirection();
            // Without full centering the box sits at the right edge in RTL and the left edge
            // otherwise.
            left = layoutDirection == View.LAYOUT_DIRECTION_RTL ? getWidth() - drawWidth : 0;
            right = layoutDirection == View.LAYOUT_DIRECTION_RTL ? getWidth() : drawWidth;
        }
        drawable.setBounds(left, top, right, bottom);
        drawable.draw(canvas);
    }

    @Deprecated
    @SuppressLint("RestrictedApi")
    public void changeCheckBoxColor(Context context, int styleResId, int extra) {
        if (!mShowSysCheckBox) {
            // Only attributes the style actually sets replace the defaults. The current colors
            // follow afterwards through applySystemColor.
            TypedArray a = ResMapManager.obtainTypedArray(mContext, null,
                    R.styleable.VCheckBox_Style, 0, styleResId);
            if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Background)) {
                mDefaultCheckBackgroundColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Background, mDefaultCheckBackgroundColor);
            }
            if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Frame)) {
                mDefaultCheckFrameColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Frame, mDefaultCheckFrameColor);
            }
            if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Tick)) {
                mDefaultCheckTickColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Tick, mDefaultCheckTickColor);
            }
            a.recycle();
            SystemColorUtils.applySystemColor(mContext, mFollowSystemColor, this, 0);
        }
    }

    public void changeCheckBoxType(int type) {
        if (!mShowSysCheckBox) {
            // On the new ROM, the dialog type falls back to TYPE_ALL_NONE when the device does not
            // support the dialog style, matching initFromStyle.
            if (CoroutineLauncher.isNewRom() && type == TYPE_ALL_NONE_DIALOG && !DeviceUtils2.isDialogStyleSupported(mContext)) {
                type = TYPE_ALL_NONE;
            }
            // Calling with the current type does nothing.
            if (mCurrentTypeId != type) {
                mCurrentTypeId = type;
                loadCheckDrawables();
                // The animations are cleared before refreshing, so the new selector has no
                // transitions until loadAnimResources loads them for the new type.
                mCheckOnAnim = null;
                mCheckOffAnim = null;
                refreshCheckDrawables();
            }
        } else if (mCurrentTypeId != type) {
            // System mode only swaps the system drawable; if none is found the old button stays,
            // but mCurrentDrawable becomes null.
            mCurrentTypeId = type;
            Drawable sysDrawable = getSysCheckDrawable();
            if (sysDrawable != null) {
                setButtonDrawable(sysDrawable);
            }
            mCurrentDrawable = sysDrawable;
        }
    }

    /**
     * 适配字体模式方法
     */
    public final int scaleToBelriVia(int size) {
        // Scales up only when the font scale is above 1 and the fixed-font mode is off, capped by
        // mBelriVia, which defaults to 7.
        if (!mIsBelriVia && FontScaleUtils.getFontScale() > 1) {
            size = (int) FontScaleUtils.getFontSizeIfNeeded(mBelriVia, getContext(), size);
        }
        return size;
    }

    /**
     * 禁止当前控件的无障碍
     *
     * @param disable true代表禁止；false代表非禁止
     */
    public void disableAccessibilityNodeInfo(boolean disable) {
        mDisableAccessibility = disable;
    }

    /**
     * buildTextLayout
     *
     * @return StaticLayout
     * @param previewWidth int
     * @param drawableIntrinsicWidth int
     */
    public final StaticLayout buildTextLayout(int previewWidth, int drawableIntrinsicWidth) {
        // Cached by preview width and text. A change of either rebuilds the layout.
        if (mTextStaticLayout == null || mPreviewWidth != previewWidth
                || !TextUtils.equals(mTextStaticLayout.getText(), getText())) {
            TextPaint textPaint = getPaint();
            // Text width is what remains after paddings and the box. For example 400 - 16 - 16 -
            // 72 = 296 px, clamped at 0 so a narrow view never gets a negative width.
            int width = previewWidth - getPaddingStart() - getPaddingEnd() - drawableIntrinsicWidth;
            // Before API 28 the constructor form is used, which cannot carry break strategy,
            // hyphenation, justification, fallback line spacing or max lines.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                mTextStaticLayout = new StaticLayout(
                        getText(), textPaint, Math.max(width, 0), Layout.Alignment.ALIGN_NORMAL,
                        getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            } else {
                //noinspection ConstantConditions
                mTextStaticLayout = StaticLayout.Builder.obtain(getText(), 0, getText().length(), textPaint, Math.max(width, 0)).
                        setAlignment(Layout.Alignment.ALIGN_NORMAL).
                        setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier()).
                        setIncludePad(getIncludeFontPadding()).
                        setUseLineSpacingFromFallbacks(isFallbackLineSpacing()).
                        setBreakStrategy(getBreakStrategy()).
                        setHyphenationFrequency(getHyphenationFrequency()).
                        setJustificationMode(getJustificationMode()).
                        setMaxLines(getMaxLines()).
                        build();
            }
        }
        return mTextStaticLayout;
    }

    /**
     * 初始化各种状态
     */
    public final void initFromStyle(int type, int defStyleRes, TypedArray a) {
        mCurrentStyleId = defStyleRes;
        // Applies the same dialog-type fallback as changeCheckBoxType, so an unsupported dialog
        // type never reaches the drawable tables.
        mCurrentTypeId = CoroutineLauncher.isNewRom() && type == TYPE_ALL_NONE_DIALOG && !DeviceUtils2.isDialogStyleSupported(mContext) ? TYPE_ALL_NONE : type;
        isAccessibilityHighTextEnable = false;
        //兼容版本定义
        if (a.hasValue(R.styleable.VCheckBox_Style_checkbox_compat_type)) {
            mCompatToRom = a.getInt(R.styleable.VCheckBox_Style_checkbox_compat_type, COMPAT_UNKNOWN);
        }
        //是否禁用全局主题色
        if (a.hasValue(R.styleable.VCheckBox_Style_checkbox_disable_global_theme) && a.getBoolean(R.styleable.VCheckBox_Style_checkbox_disable_global_theme, false)) {
            mIsApplyGlobalTheme = false;
        } else {
            mIsApplyGlobalTheme = GlobalThemeUtils.isGlobalThemeEnabled(mContext);
        }
        boolean showSysCheckBox = false;
        //是否兼容到自绘版
        if (!CoroutineLauncher.isNewRom()) {
            if (mIsApplyGlobalTheme) {
                showSysCheckBox = true;
                LogUtils.logInfo(TAG, "user has set GlobalTheme flag");
            } else if (mCompatToRom == COMPAT_TO_ROM11 || mCompatToRom == COMPAT_LATEST) {
                if (mCompatToRom == COMPAT_LATEST) {
                    showSysCheckBox = false;
                    LogUtils.logInfo(TAG, "user set COMPAT_LATEST");
                } else {
                    showSysCheckBox = DeviceUtils2.getRomVersion() < 13f;
                    if (showSysCheckBox) {
                        LogUtils.logInfo(TAG, "user set COMPAT_TO_ROM11");
                    }
                }
            } else {
                showSysCheckBox = DeviceUtils2.getMergedRomVersion(mContext) < 13f;
                if (showSysCheckBox) {
                    LogUtils.logInfo(TAG, "compat to mergedRom");
                }
            }
        }
        //是否用系统资源
        mShowSysCheckBox = showSysCheckBox;
        if (!mShowSysCheckBox) {
            LogUtils.logInfo(TAG, "show " + "VCheckBox_" + TAG);
            float romVersion = DeviceUtils2.getMergedRomVersion(mContext);
            // The alternate state table is used from merged ROM version 14, or whenever
            // COMPAT_LATEST is set.
            boolean is12AndAbove = romVersion >= 14 || mCompatToRom == COMPAT_LATEST;
            mDrawableRes = is12AndAbove ? new CheckboxStateTableAlt() : new CheckboxStateTable();
            //跟随系统色
            if (a.hasValue(R.styleable.VCheckBox_Style_checkbox_follow_sys_color)) {
                mFollowSystemColor = a.getBoolean(R.styleable.VCheckBox_Style_checkbox_follow_sys_color, mFollowSystemColor);
            }
            //设置checkbox背景色
            int defaultBackgroundColor = ResUtils.getColor2(mContext, R.color.torviria_selection_checkbox_background_color_rom13_5);
            // A style color equal to the library default is swapped for SystemColorUtils' default
            // background and leaves the ResId at 0. Any other value keeps its resource id so
            // resetDefaultColor can resolve it again under a new configuration.
            if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Background)) {
                mDefaultCheckBackgroundColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Background, defaultBackgroundColor);
            }
            if (mDefaultCheckBackgroundColor == defaultBackgroundColor) {
                mDefaultCheckBackgroundColor = SystemColorUtils.getDefaultBackgroundColor(mContext);
            }else {
                mDefaultCheckBackgroundColorResId = a.getResourceId(R.styleable.VCheckBox_Style_VCheckBox_Background, 0);
            }
            mCurrentCheckBackgroundColor = mDefaultCheckBackgroundColor;
            //设置checkbox边框色
            int defaultFrameColor = ResUtils.getColor2(mContext, R.color.torviria_selection_checkbox_frame_color_rom13_5);
            // Frame and tick follow the same rule as the background, except that a default-valued
            // color keeps the library default itself.
            if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Frame)) {
                mDefaultCheckFrameColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Frame, defaultFrameColor);
            }
            if (mDefaultCheckFrameColor == defaultFrameColor) {
                mDefaultCheckFrameColor = defaultFrameColor;
                if (isAccessibilityHighTextEnable) {
                    mDefaultCheckFrameColor = Color.TRANSPARENT;
                }
            }else {
                mDefaultCheckFrameColorResId = a.getResourceId(R.styleable.VCheckBox_Style_VCheckBox_Frame, 0);
            }
            mCurrentCheckFrameColor = mDefaultCheckFrameColor;
            //设置checkbox勾选色
            int defaultTickColor = ResUtils.getColor2(mContext, R.color.torviria_selection_checkbox_tick_color_rom13_5);
            if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Tick)) {
                mDefaultCheckTickColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Tick, defaultTickColor);
            }
            if (mDefaultCheckTickColor == defaultTickColor) {
                mDefaultCheckTickColor = defaultTickColor;
            }else {
                mDefaultCheckTickColorResId = a.getResourceId(R.styleable.VCheckBox_Style_VCheckBox_Tick, 0);
            }
            mCurrentCheckTickColor = mDefaultCheckTickColor;
            // The library's text padding applies only when the layout did not set paddingStart and
            // there is text, with a larger value on tablets.
            if (!a.hasValue(R.styleable.VCheckBox_Style_android_paddingStart) &&
                    !TextUtils.isEmpty(getText())) {
                boolean mIsPad = CoroutineLauncher.isDeviceType("tablet");
                setPaddingRelative(ResUtils.getDimensionPixelSize2(mContext, mIsPad ? R.dimen.torviria_vcheckbox_pad_text_padding_start_rom13_0 : R.dimen.torviria_vcheckbox_text_padding_start_rom13_0), getPaddingTop(), getPaddingEnd(), getPaddingBottom());
            }
            // The TypedArray must be recycled only after its last read. Loading must come before
            // refreshing, because refreshCheckDrawables tints and installs the drawables that
            // loadCheckDrawables just created.
            a.recycle();
            loadCheckDrawables();
            refreshCheckDrawables();
            SystemColorUtils.applySystemColor(mContext, mFollowSystemColor, this, 0);
            logColorState("after initOrFillCheckBoxDrawable");
        } else {
            LogUtils.logInfo(TAG, "ShowSysCheckBox_" + TAG);
            a.recycle();
            Drawable sysDrawable = getSysCheckDrawable();
            if (sysDrawable != null) {
                setButtonDrawable(sysDrawable);
            }
            // In system mode the button tint and the background are cleared, so the system
            // drawable shows as it is.
            setButtonTintList(null);
            setBackground(null);
            mCurrentDrawable = sysDrawable;
        }
        ReflectionUtils.applyViewFlag(0, this);
        ViewReporter.reportView(this, "6.0.1.2", true);
    }

    /**
     * 设置字体模式
     */
    public void fixedFont(boolean isFixed) {
        mIsBelriVia = isFixed;
    }

    /**
     * 加载动画资源
     * 加载checkbox绘制对象
     */
    public final void loadAnimResources() {
        // Runs only when the installed button is an AnimatedStateListDrawable, so a custom button
        // gets no transitions. A non-null mCheckOnAnim means this type's transitions are already
        // attached, so repeated calls add nothing.
        if (!mShowSysCheckBox) {
            if (getButtonDrawable() instanceof AnimatedStateListDrawable) {
                AnimatedStateListDrawable sl = (AnimatedStateListDrawable) getButtonDrawable();
                if (mCheckOnAnim == null) {
                    int[] drawableResIdArray = mDrawableRes.getDrawableIds()[mCurrentTypeId];
                    mCheckOnAnim = DrawableColorUtils.loadAnimDrawable(mContext, mCurrentStyleId, drawableResIdArray[ANIMAL_ON_RES_INDEX]);
                    mCheckOffAnim = DrawableColorUtils.loadAnimDrawable(mContext, mCurrentStyleId, drawableResIdArray[ANIMAL_OFF_RES_INDEX]);
                    // The animations are tinted with the current colors before they are attached.
                    applyAnimTints(mDrawableRes.getPartialStates()[mCurrentTypeId],
                            mDrawableRes.getTransitionStates()[mCurrentTypeId],
                            mDrawableRes.getFocusStates()[mCurrentTypeId],
                            mDrawableRes.getPressedStates()[mCurrentTypeId]);
                    // The ids match CreateAnimatedSelector: going from 2 (unchecked) to 1
                    // (checked) plays the on animation.
                    sl.addTransition(2, 1, (AnimatedVectorDrawable) mCheckOnAnim, false);
                    sl.addTransition(1, 2, (AnimatedVectorDrawable) mCheckOffAnim, false);
                }
            }
            if (CHECKBOX_DEBUG) {
                LogUtils.logDebug(TAG, "loadAnimRes end type id:" + mCurrentTypeId);
            }
        }
    }

    /**
     * Returns its argument unchanged. The color callbacks pass every frame color through it, so an
     * override can replace the frame color.
     */
    public int getCurrentCheckFrameColor(int defaultCheckFrameColor) {
        return defaultCheckFrameColor;
    }

    public int getCurrentCheckMultiStatus() {
        return mCurrentCheckMultiStatus;
    }

    /**
     * 获取当前样式
     *
     * @return -1表示系统样式
     */
    public int getCurrentTypeId() {
        return mShowSysCheckBox ? -1 : mCurrentTypeId;
    }

    public Drawable getDrawable(boolean isSelected) {
        // Side effects: the argument becomes mFollowSystemColor through setFollowSystemColor, and
        // the animations load if they are missing. In system mode it only returns the installed
        // drawable.
        if (!mShowSysCheckBox) {
            setFollowSystemColor(isSelected);
            if (mCheckOnAnim == null) {
                loadAnimResources();
            }
        }
        return mCurrentDrawable;
    }

    public Drawable getGlobalThemeScaleDrawable(int resId) {
        // Scales any decoded bitmap to a 24 dp square. At density 3 the target is 72 px, so a 96
        // px bitmap gets a scale factor of 0.75 on each axis.
        int size = 24;
        int width = DensityUtils.dpToPx(size);
        int height = width;
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) width / bitmap.getWidth());
        float scaleHeight = ((float) height / bitmap.getHeight());
        // 设置缩放比，缩放图片
        matrix.postScale(scaleWidth, scaleHeight);
        // 创建缩放后的图片
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return new BitmapDrawable(mContext.getResources(), scaledBitmap);
    }

    public final void logColorState(String msg) {
        // Logs only when LogUtils.DEBUG is on; colors are written in hex.
        if (CHECKBOX_DEBUG) {
            StringBuilder stringBuilder = StringLogHelper.buildPair(msg, " mCurrentCheckBackgroundColor:"
                    );
            StringLogHelper.appendHexInt(mCurrentCheckBackgroundColor, stringBuilder, " mDefaultCheckBackgroundColor:"
                    );
            StringLogHelper.appendHexInt(mDefaultCheckBackgroundColor, stringBuilder, " mCurrentCheckFrameColor:"
                    );
            StringLogHelper.appendHexInt(mCurrentCheckFrameColor, stringBuilder, " mDefaultCheckFrameColor:"
                    );
            StringLogHelper.appendHexInt(mDefaultCheckFrameColor, stringBuilder, " mCurrentCheckTickColor:"
                    );
            StringLogHelper.appendHexInt(mCurrentCheckTickColor, stringBuilder, " mDefaultCheckTickColor:"
                    );
            StringLogHelper.appendHexInt(mDefaultCheckTickColor, stringBuilder, " mFollowSystemColor:"
                    );
            stringBuilder.append(mFollowSystemColor)
                    .append(" text:")
                    .append(getText())
                    .append(" hash:")
                    .append(hashCode())
                    .append(" typeId:")
                    .append(mCurrentTypeId);
            String stringBuilderMsg = stringBuilder.toString();
            LogUtils.logDebug(TAG, stringBuilderMsg);
        }
    }

    @Override
    public boolean hasWindowFocus() {
        // Public override, so every caller sees focus when mAllowLoadAnimWithoutFocus is set. This
        // lets setChecked load animations in a window that has no focus.
        return super.hasWindowFocus() || mAllowLoadAnimWithoutFocus;
    }

    /**
     * loadCheckDrawables
     *
     */
    public final void loadCheckDrawables() {
        // The disabled drawables are derived from the freshly loaded normal ones, so all four are
        // replaced together for the current type and style.
        int[] drawableResIdArray = mDrawableRes.getDrawableIds()[mCurrentTypeId];
        mCheckOnNormal = DrawableColorUtils.loadVectorDrawable(mContext, mCurrentStyleId, drawableResIdArray[NORMAL_ON_RES_INDEX]);
        mCheckOnDisable = DrawableColorUtils.createDisabledDrawable(mCheckOnNormal);
        mCheckOffNormal = DrawableColorUtils.loadVectorDrawable(mContext, mCurrentStyleId, drawableResIdArray[NORMAL_OFF_RES_INDEX]);
        mCheckOffDisable = DrawableColorUtils.createDisabledDrawable(mCheckOffNormal);
    }

    /**
     * 是否是系统样式
     *
     * @return
     */
    public boolean isShowSysCheckBox() {
        return mShowSysCheckBox;
    }

    /**
     * applyAnimTints
     *
     * @param onAnimColors boolean[]
     * @param onAnimPairColors boolean[]
     * @param offAnimColors boolean[]
     * @param offAnimPairColors boolean[]
     */
    public final void applyAnimTints(boolean[] onAnimColors, boolean[] onAnimPairColors, boolean[] offAnimColors, boolean[] offAnimPairColors) {
        // 更新mCheckOnAnim颜色
        if (onAnimColors != null) {
            if (mCheckOnAnim != null) {
                applyOnDrawableColors(mCheckOnAnim, onAnimColors);
            }
        }

        // 更新mCheckOnAnim 颜色对
        if (onAnimPairColors != null) {
            if (mCheckOnAnim != null) {
                applyPairColors(mCheckOnAnim, onAnimPairColors);
            }
        }

        // 更新mCheckOffAnim颜色
        if (offAnimColors != null) {
            if (mCheckOffAnim != null) {
                applyOnDrawableColors(mCheckOffAnim, offAnimColors);
            }
        }

        // 更新mCheckOffAnim 颜色对
        if (offAnimPairColors != null) {
            if (mCheckOffAnim != null) {
                applyPairColors(mCheckOffAnim, offAnimPairColors);
            }
        }
    }

    /**
     * applyOnDrawableColors
     *
     * @param drawable Drawable
     * @param selectedStates boolean[]
     */
    public final void applyOnDrawableColors(Drawable drawable, boolean[] selectedStates) {
        if (null == selectedStates) {
            return;
        }
        HashMap<CharSequence, Integer> colorsSet = new HashMap<CharSequence, Integer>();
        // Arrays need at least four entries. A fifth entry adds the mask slot at
        // MASK_PATH_NAME_INDEX.
        boolean isOddMaskPath = selectedStates.length == 5;
        if (selectedStates[0]) {
            colorsSet.put(BACKGROUND_PATH_TARGET_NAME, mCurrentCheckBackgroundColor);
        }

        if (selectedStates[1]) {
            colorsSet.put(FRAME_PATH_TARGET_NAME, mCurrentCheckFrameColor);
        }

        if (selectedStates[2]) {
            colorsSet.put(TICK_PATH_TARGET_NAME, mCurrentCheckTickColor);
        }

        // On large screens slot 3 tints TICK_PATH_TARGET_NAME_1; otherwise it tints the tick
        // stroke path. Both use the tick color.
        if (!ReflectionUtils.isLargeScreen()) {
            if (selectedStates[3])
                colorsSet.put(TICK_STROKE_PATH_TARGET_NAME, mCurrentCheckTickColor);
        } else {
            if (selectedStates[3]) {
                colorsSet.put(TICK_PATH_TARGET_NAME_1, mCurrentCheckTickColor);
            }
        }
        if (isAccessibilityHighTextEnable && isOddMaskPath && selectedStates[MASK_PATH_NAME_INDEX]) {
            colorsSet.put(MASK_PATH_NAME, Color.TRANSPARENT);
        }
        // Paths not in the map are handled by DrawableColorUtils, with Color.TRANSPARENT passed as
        // the third argument.
        DrawableColorUtils.applyColors(drawable, colorsSet, Color.TRANSPARENT);
        colorsSet.clear();
    }

    /**
     * applyPairColors
     *
     * @param drawable Drawable
     * @param barPartialStates boolean[]
     */
    public final void applyPairColors(Drawable drawable, boolean[] barPartialStates) {
        // Needs at least three entries and does no null check; applyAnimTints checks for null
        // before calling. Background and frame get mirrored pairs, (background, frame) and (frame,
        // background), and the tick gets (tick, tick).
        HashMap<CharSequence, Pair<Integer, Integer>> colorsSet = new HashMap<CharSequence, Pair<Integer, Integer>>();
        if (barPartialStates[0]) {
            colorsSet.put(BACKGROUND_PATH_TARGET_NAME, new Pair<Integer, Integer>(mCurrentCheckBackgroundColor, mCurrentCheckFrameColor));
        }

        if (barPartialStates[1]) {
            colorsSet.put(FRAME_PATH_TARGET_NAME, new Pair<Integer, Integer>(mCurrentCheckFrameColor, mCurrentCheckBackgroundColor));
        }

        if (barPartialStates[2]) {
            colorsSet.put(TICK_PATH_TARGET_NAME, new Pair<Integer, Integer>(mCurrentCheckTickColor, mCurrentCheckTickColor));
        }
        DrawableColorUtils.applyColorPairs(drawable, colorsSet);
        colorsSet.clear();
    }

    /**
     * applyOffDrawableColors
     *
     * @param drawable Drawable
     * @param unselectedStates boolean[]
     */
    public final void applyOffDrawableColors(Drawable drawable, boolean[] unselectedStates) {
        // Unlike applyOnDrawableColors there is no null check here; refreshCheckDrawables checks
        // for null before calling. On small screens slot 3 tints the frame stroke with the frame
        // color instead of the tick stroke.
        HashMap<CharSequence, Integer> colorsSet = new HashMap<CharSequence, Integer>();
        boolean isOddMaskPath = unselectedStates.length == 5;
        if (unselectedStates[0]) {
            colorsSet.put(BACKGROUND_PATH_TARGET_NAME, mCurrentCheckBackgroundColor);
        }
        if (unselectedStates[1]) {
            colorsSet.put(FRAME_PATH_TARGET_NAME, mCurrentCheckFrameColor);
        }
        if (unselectedStates[2]) {
            colorsSet.put(TICK_PATH_TARGET_NAME, mCurrentCheckTickColor);
        }
        if (!ReflectionUtils.isLargeScreen()) {
            if (unselectedStates[3])
                colorsSet.put(FRAME_STROKE_PATH_TARGET_NAME, mCurrentCheckFrameColor);
        } else {
            if (unselectedStates[3]) {
                colorsSet.put(TICK_PATH_TARGET_NAME_1, mCurrentCheckTickColor);
            }
        }
        if (isAccessibilityHighTextEnable && isOddMaskPath && unselectedStates[MASK_PATH_NAME_INDEX]) {
            colorsSet.put(MASK_PATH_NAME, Color.TRANSPARENT);
        }
        DrawableColorUtils.applyOffColors(drawable, colorsSet, Color.TRANSPARENT);
        colorsSet.clear();
    }

    /**
     * refreshCheckDrawables
     *
     */
    public final void refreshCheckDrawables() {
        // This order matters: the static drawables are tinted first, then the loaded animations,
        // and only then is a new selector built from them. Each color change therefore produces a
        // fresh AnimatedStateListDrawable.
        if (!mShowSysCheckBox) {
            boolean[] selectedStates = mDrawableRes.getSelectedStates()[mCurrentTypeId];
            boolean[] unselectedStates = mDrawableRes.getUnselectedStates()[mCurrentTypeId];
            // The disabled drawables are tinted only when the normal ones exist, since they are
            // derived from them.
            if (null != selectedStates && mCheckOnNormal != null) {
                applyOnDrawableColors(mCheckOnNormal, selectedStates);
                applyOnDrawableColors(mCheckOnDisable, selectedStates);
            }
            if (null != unselectedStates && mCheckOffNormal != null) {
                applyOffDrawableColors(mCheckOffNormal, unselectedStates);
                applyOffDrawableColors(mCheckOffDisable, unselectedStates);
            }
            applyAnimTints(mDrawableRes.getPartialStates()[mCurrentTypeId],
                    mDrawableRes.getTransitionStates()[mCurrentTypeId],
                    mDrawableRes.getFocusStates()[mCurrentTypeId],
                    mDrawableRes.getPressedStates()[mCurrentTypeId]);
            setCheckDrawable(mCheckOnNormal, mCheckOffNormal,
                    mCheckOnDisable, mCheckOffDisable,
                    mCheckOnAnim, mCheckOffAnim);
        }
    }

    /**
     * onConfigurationChanged
     *
     * @param newConfig Configuration
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a self-drawn box that follows system color and has no custom button reacts.
        // resetDefaultColor also resets the text color, and
        // setShouldRefreshDefaultResOnConfigChanged(false) skips that step.
        if (!mShowSysCheckBox && mFollowSystemColor && !mHasCustomBtnDrawable) {
            if (mShouldRefreshDefaultResOnConfigChanged) {
                resetDefaultColor(mContext, true, true, true, true);
            }
            SystemColorUtils.applySystemColor(mContext, true, this, 0);
        }
    }

    /**
     * onDraw
     *
     * @param canvas Canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        ReflectionUtils.recordCanvas(canvas);
        Drawable drawable = getButtonDrawable();
        if (drawable != null) {
            int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            int paddingY;
            int drawWidth;
            // Uses scaled sizes only when onMeasure also scaled, capped at the measured size, so
            // the box never overflows what was measured.
            if (mHasCustomMeasured && DeviceUtils2.shouldScaleDrawable(mContext)) {
                int drawHeight = scaleToBelriVia(drawable.getIntrinsicHeight());
                drawWidth = scaleToBelriVia(drawable.getIntrinsicWidth());
                drawHeight = Math.min(getMeasuredHeight(), drawHeight);
                drawWidth = Math.min(getMeasuredWidth(), drawWidth);
                paddingY = drawHeight;
            }else {
                drawWidth = drawable.getIntrinsicWidth();
                paddingY = drawable.getIntrinsicHeight();
            }
            float drawTop = 0;
            // Gravity.CENTER also yields CENTER_VERTICAL here, so centered text takes the custom
            // branch below.
            switch (verticalGravity) {
                case Gravity.BOTTOM:
                    drawTop = getHeight() - paddingY;
                    break;
                case Gravity.CENTER_VERTICAL:
                    if (!TextUtils.isEmpty(getText())) {
                        Paint paint = getPaint();
                        Paint.FontMetrics fontMetric = paint.getFontMetrics();
                        // Offset from the top of the font box to the vertical middle of the
                        // glyphs. With ascent -28, descent 8 and top -32 it is (8 - 28) / 2 + 32 =
                        // 22.
                        float baseLine = (fontMetric.descent + fontMetric.ascent) / 2 - fontMetric.top;
                        if (mTextStaticLayout == null || !TextUtils.equals(mTextStaticLayout.getText(), getText())) {
                            mTextStaticLayout = buildTextLayout(getMeasuredWidth(), drawWidth);
                        }
                        // layoutPaddingTop 为按钮图片顶部位置，drawTop 为文本的纵向偏移
                        float layoutPaddingTop;
                        // For a single line, the box is centered in the view and the text is
                        // shifted so its middle meets the box's middle. With height 72 and a 24 px
                        // box: layoutPaddingTop = 24 and drawTop = 12 + 24 - 22 = 14.
                        if ((mTextStaticLayout != null) && (mTextStaticLayout.getLineCount() <= 1)) {
                            layoutPaddingTop = (getHeight() - (float) paddingY) / 2f;
                            drawTop = (float) paddingY / 2f + layoutPaddingTop - baseLine;
                        } else {
                            // For several lines the first line stays at the top. The box is moved
                            // down to that line's middle, or, if that middle lies above the top
                            // padding, the box sits at the padding and the text moves instead.
                            if (baseLine >= getPaddingTop() + (float) paddingY / 2f) {
                                layoutPaddingTop = baseLine - (float) paddingY / 2f - getPaddingTop();
                            } else {
                                layoutPaddingTop = getPaddingTop();
                                drawTop = (float) paddingY / 2f + layoutPaddingTop - baseLine;
                            }
                        }
                        int paddingTop = Math.round(layoutPaddingTop);
                        Configuration configuration = mContext.getResources().getConfiguration();
                        String currentLanguage = configuration.locale.getLanguage();
                        int startOffsetY = Math.round(drawTop);
                        // On the new ROM with a Chinese locale the text is raised by a fourteenth
                        // of the text size, for example 3 px for 42 px text.
                        if (CoroutineLauncher.isNewRom() && TextUtils.equals(currentLanguage, "zh")) {
                            float delta = getTextSize() / 14f;
                            startOffsetY = Math.round(drawTop - delta);
                        }
                        drawCheckBoxButton(canvas, drawable, paddingY, drawWidth, paddingTop);
                        if (mTextStaticLayout != null) {
                            // Text that would run past the measured height is pulled up so its
                            // bottom is flush with it.
                            if ((mTextStaticLayout.getHeight() + startOffsetY) > getMeasuredHeight()) {
                                startOffsetY = getMeasuredHeight() - mTextStaticLayout.getHeight();
                            }
                            paint.setColor(getCurrentTextColor());
                            paint.setTextSize(getTextSize());
                            // In RTL the box is on the right, so text starts at the end padding;
                            // otherwise it starts after the start padding plus the box width.
                            int translateX = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? getPaddingEnd() : getPaddingStart() + drawWidth;
                            canvas.save();
                            canvas.translate(translateX, startOffsetY);
                            mTextStaticLayout.draw(canvas);
                            canvas.restore();
                        }
                        // Returning here skips super.onDraw, because this branch has already drawn
                        // both the box and the text.
                        return;
                    }
                    drawTop = (getHeight() - paddingY) / 2f;
                    break;
                default:
                    break;
            }
            // For top, bottom and any other vertical gravity, text is drawn by the framework; the
            // box is placed at drawTop only when there is no text.
            if (!TextUtils.isEmpty(getText())) {
                super.onDraw(canvas);
                return;
            }
            drawCheckBoxButton(canvas, drawable, paddingY, drawWidth, Math.round(drawTop));
        }
    }

    /**
     * onInitializeAccessibilityNodeInfo
     *
     * @param info AccessibilityNodeInfo
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // A partial status (20) labels the click action with the framework's select-all string,
        // and a full status (10) gets the library's all-selected state description.
        if (mCurrentCheckMultiStatus == 20) {
            int resourceId = ResUtils.getResourceIdentifier(mContext, "selectAll", "string", "android");
            info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK,
                    ResUtils.getString(mContext, resourceId)));
        } else if (mCurrentCheckMultiStatus == 10) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                info.setStateDescription(ResUtils.getString(mContext, R.string.torviria_checkbox_accessibility_all_selected_rom13_0));
            }
        }
    }

    /**
     * onMeasure
     *
     * @param widthMeasureSpec int
     * @param heightMeasureSpec int
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int calculateWidth = MeasureSpec.getSize(widthMeasureSpec);
        int calculateHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // An unknown or unbounded size becomes Integer.MAX_VALUE, so the Math.min caps below fall
        // back to the measured value.
        if (calculateWidth <= 0 || modeWidth == MeasureSpec.UNSPECIFIED) {
            calculateWidth = Integer.MAX_VALUE;
        }
        if (calculateHeight <= 0 || modeHeight == MeasureSpec.UNSPECIFIED) {
            calculateHeight = Integer.MAX_VALUE;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        boolean needTextFlag = false;
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        // An explicit layout size or a custom button leaves the framework's measurement as it is.
        // Clearing the flag also makes onDraw use intrinsic sizes.
        if (lp == null || lp.width > 0 || lp.height > 0 || mHasCustomBtnDrawable) {
            mHasCustomMeasured = false;
            return;
        }
        if (mCurrentDrawable != null) {
            int intrinsicHeight = mCurrentDrawable.getIntrinsicHeight();
            int paddingY;
            int drawWidth;
            if (DeviceUtils2.shouldScaleDrawable(mContext)) {
                drawWidth = scaleToBelriVia(mCurrentDrawable.getIntrinsicWidth());
                paddingY = scaleToBelriVia(mCurrentDrawable.getIntrinsicHeight());
                needTextFlag = true;
            } else {
                drawWidth = mCurrentDrawable.getIntrinsicWidth();
                paddingY = mCurrentDrawable.getIntrinsicHeight();
            }

            // With neither text nor background, a view taller than the box shrinks to exactly the
            // (possibly scaled) box size.
            if (TextUtils.isEmpty(getText()) && getBackground() == null) {
                if (getMeasuredHeight() > intrinsicHeight) {
                    setMeasuredDimension(drawWidth, paddingY);
                }
            } else if (!TextUtils.isEmpty(getText()) && needTextFlag && (getMeasuredHeight() >= intrinsicHeight)) {
                calculateWidth = Math.min(getMeasuredWidth() + (drawWidth - mCurrentDrawable.getIntrinsicWidth()), calculateWidth);
                if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                    buildTextLayout(calculateWidth, drawWidth);
                }
                // The text layout is built here when vertical centering did not build it above.
                paddingY = Math.max(paddingY, buildTextLayout(calculateWidth, drawWidth).getHeight());
                setMeasuredDimension(calculateWidth, Math.min(paddingY + getPaddingTop() + getPaddingBottom(), calculateHeight));
            }
        }
        // Set even when no resizing branch above applied, so onDraw may still scale the drawable
        // it draws.
        mHasCustomMeasured = true;
        mPreviewWidth = getMeasuredWidth();
    }

    /**
     * onVisibilityChanged
     *
     * @param changedView View
     * @param visibility int
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        logColorState("onVisibilityChanged visibility:" + visibility);
        // Reapplies system colors each time the view becomes visible, under the same conditions as
        // onConfigurationChanged.
        if (!mShowSysCheckBox && visibility == View.VISIBLE && mFollowSystemColor && !mHasCustomBtnDrawable) {
            SystemColorUtils.applySystemColor(mContext, true, this, 0);
        }
    }

    /**
     * resetDefaultColor
     *
     * @param context Context
     * @param resetBackground boolean
     * @param resetFrame boolean
     * @param resetTick boolean
     * @param resetText boolean
     */
    public void resetDefaultColor(Context context, boolean resetBackground, boolean resetFrame, boolean resetTick, boolean resetText) {
        if (CHECKBOX_DEBUG) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                LogUtils.logDebug(TAG, "resetDefaultColor uiMode:" + context.getResources().getConfiguration().uiMode +
                        " night: " + context.getResources().getConfiguration().isNightModeActive());
            }
        }
        // A stored ResId is resolved again against mContext; otherwise the library or system
        // default is used. The context argument is only used for logging.
        if (resetBackground) {
            if (mDefaultCheckBackgroundColorResId != 0) {
                mDefaultCheckBackgroundColor = ResUtils.getColor2(mContext, mDefaultCheckBackgroundColorResId);
            }else {
                mDefaultCheckBackgroundColor = SystemColorUtils.getDefaultBackgroundColor(mContext);
            }
        }
        if (resetFrame) {
            if (mDefaultCheckFrameColorResId != 0) {
                mDefaultCheckFrameColor = ResUtils.getColor2(mContext, mDefaultCheckFrameColorResId);
            }else {
                int defaultFrameColor = ResUtils.getColor2(mContext, R.color.torviria_selection_checkbox_frame_color_rom13_5);
                mDefaultCheckFrameColor = defaultFrameColor;
            }
        }
        if (resetTick) {
            if (mDefaultCheckTickColorResId != 0) {
                mDefaultCheckTickColor = ResUtils.getColor2(mContext, mDefaultCheckTickColorResId);
            }else {
                int defaultTickColor = ResUtils.getColor2(mContext, R.color.torviria_selection_checkbox_tick_color_rom13_5);
                mDefaultCheckTickColor = defaultTickColor;
            }
        }
        if (resetText) {
            setTextColor(ResUtils.getColor2(mContext, R.color.torviria_selection_text_color_rom13_5));
        }
        // Reapplies colors so the current colors and drawables pick up the new defaults.
        SystemColorUtils.applySystemColor(mContext, mFollowSystemColor, this, 0);
    }

    public void setCheckBackgroundAndFrameColor(int backgroundColor, int checkFrameColor) {
        logColorState("setCheckBackgroundAndFrameColor");
        if (!mShowSysCheckBox) {
            // Color setters change only the default colors; the current colors change when a
            // callback such as setViewDefaultColor copies them over.
            mDefaultCheckBackgroundColor = backgroundColor;
            mDefaultCheckFrameColor = checkFrameColor;
            SystemColorUtils.applySystemColor(mContext, mFollowSystemColor, this, 0);
        }
    }

    public void setCheckBackgroundAndTickColor(int backgroundColor, int tickColor) {
        logColorState("setCheckBackgroundAndTickColor");
        if (!mShowSysCheckBox) {
            mDefaultCheckBackgroundColor = backgroundColor;
            mDefaultCheckTickColor = tickColor;
            SystemColorUtils.applySystemColor(mContext, mFollowSystemColor, this, 0);
        }
    }

    public void setCheckBackgroundColor(int backgroundColor) {
        logColorState("setCheckBackgroundColor");
        if (!mShowSysCheckBox) {
            mDefaultCheckBackgroundColor = backgroundColor;
            SystemColorUtils.applySystemColor(mContext, mFollowSystemColor, this, 0);
        }
    }

    public void setCheckBackgroundFrameTickColor(int backgroundColor, int checkFrameColor, int tickColor) {
        logColorState("setCheckBackgroundFrameTickColor");
        if (!mShowSysCheckBox) {
            mDefaultCheckBackgroundColor = backgroundColor;
            mDefaultCheckFrameColor = checkFrameColor;
            mDefaultCheckTickColor = tickColor;
            SystemColorUtils.applySystemColor(mContext, mFollowSystemColor, this, 0);
        }
    }

    /**
     * setCheckDrawable
     *
     * @param mCheckOnNormal Drawable
     * @param mCheckOffNormal Drawable
     * @param mCheckOnDisable Drawable
     * @param mCheckOffDisable Drawable
     * @param mCheckOnAnim Drawable
     * @param mCheckOffAnim Drawable
     */
    @SuppressLint("RestrictedApi")
    public void setCheckDrawable(Drawable mCheckOnNormal, Drawable mCheckOffNormal,
                                 Drawable mCheckOnDisable, Drawable mCheckOffDisable,
                                 Drawable mCheckOnAnim, Drawable mCheckOffAnim) {
        ArrayList<Drawable> checkList = new ArrayList<Drawable>();
        ArrayList<Drawable> animList = new ArrayList<Drawable>();
        AnimatedStateListDrawable animBg = null;
        // The animations go in the order off then on, so CreateAnimatedSelector plays the off
        // animation from checked to unchecked.
        if (mCheckOffAnim != null && mCheckOnAnim != null) {
            animList.add(mCheckOffAnim);
            animList.add(mCheckOnAnim);
        }
        // All four static drawables are needed. Otherwise nothing is installed and
        // mCurrentDrawable keeps its previous value.
        if (mCheckOnNormal != null && mCheckOffNormal != null && mCheckOnDisable != null && mCheckOffDisable != null) {
            checkList.add(mCheckOnNormal);
            checkList.add(mCheckOffNormal);
            checkList.add(mCheckOnDisable);
            checkList.add(mCheckOffDisable);
            if (animList.isEmpty()) {
                animBg = CreateAnimatedSelector(checkList, null);
            } else {
                animBg = CreateAnimatedSelector(checkList, animList);
            }
        }
        if (animBg != null) {
            setButtonDrawable(animBg);
            setButtonTintList(null);
            // The background is cleared unless a custom background was set through
            // setVBackgroundDrawable.
            if (!mHasCustomBackground) {
                setBackground(null);
            }
            mCurrentDrawable = animBg;
        }
        checkList.clear();
        animList.clear();
    }

    public void setCheckFrameColor(int checkFrameColor) {
        if (!mShowSysCheckBox) {
            mDefaultCheckFrameColor = checkFrameColor;
            SystemColorUtils.applySystemColor(mContext, mFollowSystemColor, this, 0);
        }
    }

    public boolean setCheckMultiStatus(int checkStatus) {
        // An unchanged status returns false and does not notify the listener.
        if (checkStatus == mCurrentCheckMultiStatus) {
            if (CHECKBOX_DEBUG) {
                LogUtils.logDebug("vcheckbox_6.0.1.2", "setCheckMultiStatus checkStatus:"
                        + checkStatus
                        + " mCurrentCheckMultiStatus:"
                        + mCurrentCheckMultiStatus);
            }
            return false;
        }
        // The new status is stored before the switch, so even a call that returns false leaves it
        // recorded.
        mCurrentCheckMultiStatus = checkStatus;
        boolean statusChanged = true;
        mSkipToggle = true;
        updateStateDescription(mCurrentCheckMultiStatus);
        if (CHECKBOX_DEBUG) {
            LogUtils.logDebug("vcheckbox_6.0.1.2", "setCheckMultiStatus mCurrentTypeId:" + mCurrentTypeId +
                    " ischeck:" + isChecked() + " checkStatus:" + checkStatus);
        }
        int type = mCurrentTypeId;
        // 状态值：10 全选，20 部分选中，30 未选中
        switch (type) {
            case VCheckBox.TYPE_ALL_NONE_PICTURE:
            case VCheckBox.TYPE_ALL_NONE: {
                if (isChecked()) {
                    if (checkStatus == 10) {
                        statusChanged = false;
                    } else if (checkStatus == 20) {
                        // Example: a checked TYPE_ALL_NONE box asked for 20 becomes TYPE_ALL_PART
                        // and is unchecked. setChecked then maps that unchecked state to 20.
                        changeCheckBoxType(mCurrentTypeId == TYPE_ALL_NONE ?
                                TYPE_ALL_PART : TYPE_ALL_PART_PICTURE);
                        setChecked(false);
                    } else if (checkStatus == 30) {
                        setChecked(false);
                    } else {
                        statusChanged = false;
                    }
                } else {
                    if (checkStatus == 10) {
                        setChecked(true);
                    } else if (checkStatus == 20) {
                        changeCheckBoxType(mCurrentTypeId == TYPE_ALL_NONE ? TYPE_PART_NONE : TYPE_PART_NONE_PICTURE);
                        setChecked(true);
                    } else if (checkStatus == 30) {
                        statusChanged = false;
                    } else {
                        statusChanged = false;
                    }
                }
            }
            break;
            case VCheckBox.TYPE_ALL_PART_PICTURE:
            case VCheckBox.TYPE_ALL_PART: {
                if (isChecked()) {
                    if (checkStatus == 10) {
                        statusChanged = false;
                    } else if (checkStatus == 20) {
                        setChecked(false);
                    } else if (checkStatus == 30) {
                        changeCheckBoxType(mCurrentTypeId == TYPE_ALL_PART ? TYPE_ALL_NONE : TYPE_ALL_NONE_PICTURE);
                        setChecked(false);
                    } else {
                        statusChanged = false;
                    }
                } else {
                    if (checkStatus == 10) {
                        setChecked(true);
                    } else if (checkStatus == 20) {
                        statusChanged = false;
                    } else if (checkStatus == 30) {
                        // Switching to TYPE_PART_NONE and then checking and unchecking ends
                        // unchecked, which setChecked maps to 30 for this type.
                        changeCheckBoxType(mCurrentTypeId == TYPE_ALL_PART ? TYPE_PART_NONE : TYPE_PART_NONE_PICTURE);
                        setChecked(true);
                        setChecked(false);
                    } else {
                        statusChanged = false;
                    }
                }
            }
            break;
            case VCheckBox.TYPE_PART_NONE_PICTURE:
            case VCheckBox.TYPE_PART_NONE: {
                if (isChecked()) {
                    if (checkStatus == 10) {
                        // From partial to all, the type becomes TYPE_ALL_PART and is unchecked
                        // then checked, so the final state maps to 10.
                        changeCheckBoxType(mCurrentTypeId == TYPE_PART_NONE ?
                                TYPE_ALL_PART : TYPE_ALL_PART_PICTURE);
                        setChecked(false);
                        setChecked(true);
                    } else if (checkStatus == 20) {
                        statusChanged = false;
                    } else if (checkStatus == 30) {
                        setChecked(false);
                    } else {
                        statusChanged = false;
                    }
                } else {
                    if (checkStatus == 10) {
                        changeCheckBoxType(mCurrentTypeId == TYPE_PART_NONE ? TYPE_ALL_NONE : TYPE_ALL_NONE_PICTURE);
                        setChecked(true);
                    } else if (checkStatus == 20) {
                        setChecked(true);
                    } else if (checkStatus == 30) {
                        statusChanged = false;
                    } else {
                        statusChanged = false;
                    }
                }
            }
            break;
            default:
                statusChanged = false;
                break;
        }
        // The listener gets the stored status, and only when a visible state change was made.
        if (mOnCheckedMultiStatusChangeListener != null && statusChanged) {
            mOnCheckedMultiStatusChangeListener.onStatusChanged(this, this.mCurrentCheckMultiStatus);
        }
        return statusChanged;
    }

    public void setCheckMultiStatusChangeListener(
            OnStatusChangedListener checkedMultiStatusChangeListener) {
        // Registering a listener also disables toggle(), just as setCheckMultiStatus does.
        mSkipToggle = true;
        this.mOnCheckedMultiStatusChangeListener = checkedMultiStatusChangeListener;
    }

    public void setCheckTickColor(int tickColor) {
        if (!mShowSysCheckBox) {
            mDefaultCheckTickColor = tickColor;
            SystemColorUtils.applySystemColor(mContext, mFollowSystemColor, this, 0);
        }
    }

    /**
     * setChecked
     *
     * @param checked boolean
     */
    @Override
    public void setChecked(boolean checked) {
        // Both fields are still unset if this runs before initFromStyle, so animation loading is
        // skipped then. Loading happens before super.setChecked so the transition exists when the
        // state changes.
        if (mContext != null && mCurrentStyleId != 0) {
            if (isEnabled() && hasWindowFocus()) {
                loadAnimResources();
            }
        }
        // The status depends on type. ALL_NONE types give 10 or 30, ALL_PART gives 10 or 20, and
        // PART_NONE gives 20 or 30; any other type leaves 30.
        int checkStatus = 30;
        switch (mCurrentTypeId) {
            case VCheckBox.TYPE_ALL_NONE_PICTURE:
            case VCheckBox.TYPE_ALL_NONE:
            case VCheckBox.TYPE_ALL_NONE_DIALOG: {
                checkStatus = checked ? 10 : 30;
            }
            break;
            case VCheckBox.TYPE_ALL_PART_PICTURE:
            case VCheckBox.TYPE_ALL_PART: {
                checkStatus = checked ? 10 : 20;
            }
            break;
            case VCheckBox.TYPE_PART_NONE_PICTURE:
            case VCheckBox.TYPE_PART_NONE: {
                checkStatus = checked ? 20 : 30;
            }
            break;
            default:
                break;
        }
        updateStateDescription(checkStatus);
        if (CHECKBOX_DEBUG) {
            StringBuilder stringBuilder = StringLogHelper.buildBoolMessage("setChecked:", checked,
                            " type:")
                    .append(mCurrentTypeId)
                    .append(" text:")
                    .append(getText())
                    .append(" hasWindowFocus():")
                    .append(hasWindowFocus())
                    .append(" hash: ")
                    .append(hashCode())
                    .append(" windowVisible:");
            stringBuilder.append(getWindowVisibility()).append(" visbile:").append(getVisibility());
            stringBuilder.append(" mAllowLoadAnimWithoutFocus:").append(mAllowLoadAnimWithoutFocus);
            stringBuilder.append(" mCurrentCheckFrameColor:");
            StringLogHelper.appendHexInt(mCurrentCheckFrameColor, stringBuilder,
                    "  mDefaultCheckFrameColor:");
            stringBuilder.append(Integer.toHexString(mDefaultCheckFrameColor));
            LogUtils.logDebug(TAG, stringBuilder.toString());
        }
        super.setChecked(checked);
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        logColorState("setFollowSystemColor");
        if (!mShowSysCheckBox) {
            mFollowSystemColor = followSystemColor;
            // The current colors follow only after applySystemColor runs the matching callback.
            SystemColorUtils.applySystemColor(mContext, mFollowSystemColor, this, 0);
        }
    }

    public void setBelriVia(int belriVia) {
        // Cap passed to FontScaleUtils by scaleToBelriVia when it scales sizes up.
        mBelriVia = belriVia;
    }

    @Override
    public void setMyDynamicColor() {
        int frameColor = FontScaleUtils.getAlphaColor(0.4f, 0);
        if (mCurrentCheckBackgroundColor != Color.TRANSPARENT || mCurrentCheckFrameColor != frameColor || mDefaultCheckTickColor != Color.TRANSPARENT) {
            // Background and tick become transparent and the frame takes the alpha color from
            // FontScaleUtils, passed through getCurrentCheckFrameColor.
            mCurrentCheckBackgroundColor = Color.TRANSPARENT;
            mCurrentCheckFrameColor = getCurrentCheckFrameColor(frameColor);
            mCurrentCheckTickColor = Color.TRANSPARENT;
            refreshCheckDrawables();
        }
        logColorState("setMyDynamicColor");
    }

    @Override
    public void setMyDynamicColorNightMode() {
        int frameColor = FontScaleUtils.getAlphaColor(0.4f, 0);
        if (mCurrentCheckBackgroundColor != Color.TRANSPARENT || mCurrentCheckFrameColor != frameColor || mDefaultCheckTickColor != Color.TRANSPARENT) {
            mCurrentCheckBackgroundColor = Color.TRANSPARENT;
            mCurrentCheckFrameColor = getCurrentCheckFrameColor(frameColor);
            mCurrentCheckTickColor = Color.TRANSPARENT;
            refreshCheckDrawables();
        }
        logColorState("setMyDynamicColorNightMode");
    }

    public void setShouldRefreshDefaultResOnConfigChanged(boolean shouldRefresh) {
        mShouldRefreshDefaultResOnConfigChanged = shouldRefresh;
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemTheme) {
        // Needs at least three entries; index 2 becomes the background. The frame is recalculated
        // only when the background changes.
        if (mCurrentCheckBackgroundColor != systemTheme[2]) {
            mCurrentCheckBackgroundColor = systemTheme[2];
            // In this class getCurrentCheckFrameColor(-1) returns -1, so the frame falls back to
            // the default. Because -1 is also opaque white (0xFFFFFFFF), an override that returns
            // white counts as no override.
            int currentCheckFrameColor = getCurrentCheckFrameColor(-1);
            if (currentCheckFrameColor != -1) {
                mCurrentCheckFrameColor = currentCheckFrameColor;
            }else {
                mCurrentCheckFrameColor = mDefaultCheckFrameColor;
            }
            refreshCheckDrawables();
        }
        logColorState("setSystemColorByDayModeRom14:");
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemTheme) {
        // Index 2 is converted by SystemColorUtils.toNightModeColor before it is compared and
        // stored.
        int nightModeColor = SystemColorUtils.toNightModeColor(systemTheme[2]);
        if (mCurrentCheckBackgroundColor != nightModeColor) {
            mCurrentCheckBackgroundColor = nightModeColor;
            int currentCheckFrameColor = getCurrentCheckFrameColor(-1);
            if (currentCheckFrameColor != -1) {
                mCurrentCheckFrameColor = currentCheckFrameColor;
            }else {
                mCurrentCheckFrameColor = mDefaultCheckFrameColor;
            }
            refreshCheckDrawables();
        }
        logColorState("setSystemColorNightModeRom14");
    }

    @Override
    public void setSystemColorRom13AndLess(float fontScale) {
        // The shared system color is refreshed before it is read, so the comparison uses the
        // latest value.
        SystemColorUtils.refreshSystemColor();
        int systemColorRom13 = SystemColorUtils.systemColorRom13;
        if (mCurrentCheckBackgroundColor != systemColorRom13) {
            mCurrentCheckBackgroundColor = systemColorRom13;
            int currentCheckFrameColor = getCurrentCheckFrameColor(mDefaultCheckFrameColor);
            mCurrentCheckFrameColor = currentCheckFrameColor;
            refreshCheckDrawables();
        }
        logColorState("setSystemColorRom13AndLess");
    }

    @Override
    public void setViewDefaultColor() {
        // Restores all three defaults, and redraws only if at least one current color differs.
        if (mCurrentCheckBackgroundColor != mDefaultCheckBackgroundColor
                || mCurrentCheckFrameColor != mDefaultCheckFrameColor
                || mCurrentCheckTickColor != mDefaultCheckTickColor) {
            mCurrentCheckBackgroundColor = mDefaultCheckBackgroundColor;
            int currentCheckFrameColor = getCurrentCheckFrameColor(mDefaultCheckFrameColor);
            mCurrentCheckFrameColor = currentCheckFrameColor;
            mCurrentCheckTickColor = mDefaultCheckTickColor;
            refreshCheckDrawables();
        }
        logColorState("setViewDefaultColor");
    }

    @Deprecated
    public void showDrawableSize() {
    }

    @Override
    public void toggle() {
        // Once mSkipToggle is set, clicks and other calls to toggle leave the checked state alone.
        if (!mSkipToggle) {
            super.toggle();
        }
    }
}
