/*
 * Implements a toolbar edit-layout button as a text view that can also paint its own icon drawable
 * and a mode-dependent GradientDrawable background under its text. The current menu-view UI mode
 * is the shared state that drives padding, background insets, icon size, which background is used
 * and how text, icon and background are tinted. setCurMenuViewUIMode recomputes these and then
 * asks the toolbar helper to refresh colors. That helper calls back into the system-color methods
 * here. onMeasure sizes the view and fills the canvas rectangles that draw reads, so a layout pass
 * must run before the icon or background land in place. Text and icon swaps can run through a
 * lazily built switch-animation manager, and the icon's own animation is started or stopped as the
 * view becomes really visible or hidden.
 */
package com.torviria.widget.toolbar;

import anim.AnimatorSetListener;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.ColorResolver;
import com.torviria.core.utils.ComponentRegistry;
import com.torviria.core.utils.DrawableColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.StringUtils;
import com.torviria.core.utils.SystemColorUtils;
import com.torviria.core.utils.VectorAnimationCallback;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;

import app.belrivia.FontLimitedTextView;
import app.resources.ResUtils;
import app.resources.DeviceUtils2;
import app.compat2.AgentUtils;
import skill.client.ReflectionUtils;
import font.FontSymbolHelper;
import arrays.ArrayUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The constructor needs a VToolbar, and several steps read the toolbar's rom version, theme flag
 * and width. The ISystemColorRom14 callbacks are the entry points through which day, night,
 * dynamic and default colors reach the icon, text, background and loading-animation paths.
 */
@SuppressLint("AppCompatCustomView")
public class VEditLayoutButton extends FontLimitedTextView implements VThemeIconUtils.ISystemColorRom14 {


    /**
     * Kept separately from getContext() and used for every resource, theme and color lookup in
     * this class.
     */
    private final Context mContext;
    private final VToolbar mVToolbar;
    /**
     * Set once in initAttr to the sum of the base left and right padding and pushed into
     * TextView's minimum width.
     */
    private int mMinWidth;
    private int mMinHeight;

    private int mIconWidth;
    private int mIconHeight;

    /**
     * Extra background drawn by draw() behind the text and icon. It is one of the two cached
     * drawables below, or null in modes without a background.
     */
    private GradientDrawable mUIModeBackground;

    private int defaultTextColorResId_bgSolid;
    private int defaultIconColorResId_bgSolid;

    /**
     * Icon painted by draw(). It is owned through setIcon, updateIconDrawable and releaseIcon so
     * that its callback always points at this view while it is set.
     */
    private Drawable mIcon = null;

    /**
     * Stays false until the first setFrame, so configureIconBounds uses the plain mIconSize square
     * before the first layout.
     */
    private boolean mHaveFrame = false;

    /**
     * When set, draw() concatenates this matrix after translating to the background or icon
     * rectangle.
     */
    private Matrix mDrawMatrix = null;
    
    /**
     * Alpha the icon had before a fade. setDrawableAlpha scales from it, so 0.5 with 255 gives
     * 127.
     */
    private int drawableAlphaOrigin = 255;
    /**
     * Night bits of the configuration at construction, compared in onConfigurationChanged to tell
     * a day/night switch from other changes.
     */
    private int mCurrentUiMode_dayNight;

    /**
     * Cleared by setButtonIconColor and setButtonAppearance, and optionally by setButtonTextColor.
     * After that the system-color and default-color paths leave text and icon colors alone.
     */
    private boolean isButtonColorFollowSystemColor = SystemColorUtils.followSystemColorDefault;
    private boolean isButtonBackgroundDefault = true;
    private boolean isApplyGlobalTheme = false;

    private final float mRomversion;

    /**
     * Base padding from the toolbar. Mode insets are added on top of it, and the measure and
     * rectangle math use it instead of the live padding.
     */
    private final Rect originPaddingRect = new Rect();
    /**
     * Integer.MAX_VALUE until initAttr replaces it with the toolbar's plain icon size.
     */
    int mIconSize = Integer.MAX_VALUE;
    /**
     * Icon size used when the current mode draws the icon on a background.
     */
    private int mIconSizeNeedBg;

    /**
     * Space between the icon or text and the edge of the mode background, re-read from the toolbar
     * on each mode change.
     */
    private final Rect mViewModeBG_layerInset = new Rect();
    /**
     * Starts at mode 4. initAttr reads the initial insets for this value.
     */
    @MenuViewUIMode
    private int mCurMenuViewUIMode = 4;

    /**
     * Filled in onMeasure by getIcon_canvasRect, then read by draw() and getUIModeBg_canvasRect as
     * the icon's offset inside the view.
     */
    private Rect mIcon_canvasRect = new Rect();
    /**
     * Filled in onMeasure by getUIModeBg_canvasRect and used by draw() as the translation for
     * mUIModeBackground.
     */
    private Rect mUIModeBg_canvasRect = new Rect();

    private static final String TAG = "VEditLayoutButton";

    private GradientDrawable menuItemViewModeBg_solid;
    private GradientDrawable menuItemViewModeBg_stroke;

    /**
     * Last color list given through setTextColor. steTextPaintAlpha blends from it and restores
     * it, and it needs this copy because its own calls go to super.setTextColor.
     */
    private ColorStateList textColorOrigin;
    /**
     * Created lazily by setDefaultBgColor or setCurMenuViewUIMode, whichever runs first. It is
     * then reused as the default background tint.
     */
    private ColorStateList defaultViewModeBgColor_value;

    /**
     * Both setTextColor overrides record the resulting list so that a fade can return to exactly
     * this color.
     */
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        textColorOrigin = getTextColors();
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        textColorOrigin = getTextColors();
    }

    /**
     * Order matters here. The theme flag, toolbar and rom version are stored first because
     * initLoading and initAttr read them, and initTextView runs after the padding and sizes exist.
     */
    public VEditLayoutButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbar vToolBar) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        isApplyGlobalTheme = vToolBar.isApplyGlobalTheme();
        mVToolbar = vToolBar;
        mRomversion = vToolBar.getRomVersion();
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        mCurrentUiMode_dayNight = (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK);

        initLoading();

        initAttr(attrs);

        initTextView();

        ComponentRegistry.register(this, "6.0.1.8", true);
    }

    private int defaultIconTintResId_bgNo_Black;

    /**
     * Reads the styled attributes with vToolBarEditButtonStyle as the default style attribute. It
     * then derives tint ids, insets, padding, icon sizes and minimum size from the toolbar, and
     * recycles the TypedArray before the toolbar-only lookups.
     */
    private void initAttr(AttributeSet attrs) {
        TypedArray typedArray = this.mContext.obtainStyledAttributes(attrs, R.styleable.VActionMenuItemView, R.attr.vToolBarEditButtonStyle, 0);

        {
            // The icon tint id goes through three steps: the attribute (or the default color id),
            // then the toolbar's rom merge, then global-theme resolution. Each step may replace
            // the id returned by the one before.
            defaultIconTintResId_bgNo_Black = typedArray.getResourceId(R.styleable.VActionMenuItemView_android_tint, R.color.torviria_vtoolbar_menu_icon_color_rom13_5);
            defaultIconTintResId_bgNo_Black = VToolbarUtils.romMergeNavigationIcon_Menuicon_colorResId(mVToolbar, defaultIconTintResId_bgNo_Black);
            defaultIconTintResId_bgNo_Black = ColorResolver.resolveColorResId(mContext, defaultIconTintResId_bgNo_Black, isApplyGlobalTheme, "window_Title_Color_light", "color", "vivo");
        }

        // The solid-background text and icon color ids share the same fallback resource when the
        // attributes are absent.
        defaultTextColorResId_bgSolid = typedArray.getResourceId(R.styleable.VActionMenuItemView_vtextColorViewModeBgSolid, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);

        defaultIconColorResId_bgSolid = typedArray.getResourceId(R.styleable.VActionMenuItemView_viconColorViewModeBgSolid, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);


        {
            // Insets for the initial mode, so the first measure before any mode change already has
            // a value.
            mViewModeBG_layerInset.set(VToolbarUtils.romMergeMenuView_UIModeBg_PaddingPx(mVToolbar, mCurMenuViewUIMode));
        }
        // Captured once. Later padding changes are computed from this rectangle, not from
        // getPadding*().
        originPaddingRect.set(VToolbarUtils.romMergeMenuView_PaddingPx_edit(mVToolbar));

        typedArray.recycle();

        {
            // Index 0 of the array is the plain icon size and index 2 is the size used with a
            // background. Index 1 is not read here.
            int[] iconSizeArray = VToolbarUtils.romMergeMenuItemView_iconSize_porland_bg(mVToolbar);
            mIconSize = iconSizeArray[0];
            mIconSizeNeedBg = iconSizeArray[2];
        }

        {
            // Only index 1 of the size array is used, as the minimum height. The minimum width
            // comes from the horizontal padding alone, for example 12 + 12 = 24.
            int[] minWidthHeight = VToolbarUtils.romMergeMenuItemView_MinWidthHeightPx(mRomversion, mContext);
            mMinWidth = originPaddingRect.left + originPaddingRect.right;
            mMinHeight = minWidthHeight[1];
            setMinWidth(mMinWidth);
            setMinHeight(mMinHeight);
        }

        // Only the horizontal padding is replaced here. Top and bottom keep whatever the style
        // set.
        FontScaleUtils.setViewPadding(this, originPaddingRect.left, getPaddingTop(), originPaddingRect.right, getPaddingBottom());

    }

    private int mLoadingCircleColor;
    private int mLoadingPointColor;

    private int mDefaultLoadingCircleColor;
    private int mDefaultLoadingPointColor;

    /**
     * Resolves the loading-animation circle and point colors and stores copies as defaults.
     * setViewDefaultColor and setSystemColorRom13AndLess restore from those copies after a theme
     * callback has overwritten the live values.
     */
    private void initLoading() {
        // Index 0 is the circle color id and index 1 the point color id, each later passed through
        // theme resolution.
        int[] circleSys = VToolbarUtils.romMergeLoadingCirclePoint(mContext, mVToolbar.getRomVersion(), mVToolbar.getMaterialUIMode());

        int torviria_progressbar_color_circle_rom14_0 = ColorResolver.resolveColorResId(mContext, circleSys[0], isApplyGlobalTheme, "torviria_progressbar_circle_color_rom14_0", "color", mContext.getPackageName());
        int torviria_progressbar_color_point_rom14_0 = ColorResolver.resolveColorResId(mContext, circleSys[1], isApplyGlobalTheme, "torviria_progressbar_circle_color_rom14_0", "color", mContext.getPackageName());
        if (isApplyGlobalTheme) {
            mLoadingCircleColor = ResUtils.getColor2(mContext, torviria_progressbar_color_circle_rom14_0);
            mDefaultLoadingCircleColor = mLoadingCircleColor;

            mLoadingPointColor = ResUtils.getColor2(mContext, torviria_progressbar_color_point_rom14_0);
            mDefaultLoadingPointColor = mLoadingPointColor;
        } else {
            mLoadingCircleColor = ResUtils.getColor2(mContext, torviria_progressbar_color_circle_rom14_0);
            mDefaultLoadingCircleColor = mLoadingCircleColor;

            mLoadingPointColor = ResUtils.getColor2(mContext, torviria_progressbar_color_point_rom14_0);
            mDefaultLoadingPointColor = mLoadingPointColor;
        }
    }

    /**
     * Centers content and applies toolbar-driven text size, marquee, font-scale limit, weight and
     * style. These settings affect the text layout that onMeasure later reads.
     */
    private void initTextView() {
        setGravity(Gravity.CENTER);

        {
            VToolbarUtils.romMergeTextSize_menuItemTitle(this, mVToolbar);
        }

        {
            VToolbarUtils.romMergeMenuView_canMarqueen(mVToolbar, this, VToolbarUtils.MARQUEEN_LOOPERCOUNT);
        }

        setFontLimitedLevel(VToolbarUtils.romMergeFontScalLevel_MenuView(mVToolbar));

        {
            VToolbarUtils.romMergeTextWeight_MenuText(this);
        }

        setVerticalScrollBarEnabled(false);

        FontScaleUtils.applyTextStyle(this);
    }


    /**
     * 设置icon,UIMODE需要背景看icon，否则不用管，外部commit调用引发的变化
     *
     * @param resId
     */
    public void setImageDrawable(int resId) {
        // Repeating the same resource id does nothing, so a resource-backed icon is not rebuilt
        // and recolored when it is set again.
        if (mIconResId == resId) {
            return;
        }
        mIconResId = resId;

        // A non-zero result means the id maps to a built-in default icon. That icon is loaded in
        // place of the caller's id and is later recolored by the system-color path.
        int resId_ = VToolBarDefaultIcon.getInternalResource(resId, mContext, mRomversion);

        Drawable drawable = VToolbarSymbolIconUtils.get().getDrawableForId(mContext, resId_ == 0 ? resId : resId_, true);
        setImageDrawableInternal(drawable, true);
        if (resId_ != 0) {
            // Only built-in icons get an immediate color refresh, because setMenuIconSystemColor
            // tints those and reloads other resource icons instead.
            VToolbarUtils.refreshSystemColor(mContext, getVToolBar(), this);
        }
    }

    /**
     * 外部动效回调
     *
     * @param drawable
     */
    public void setImageDrawableByAnim(Drawable drawable) {
        // The icon is no longer tied to a resource id, so isUseDefaultIcon and the resource-reload
        // branches stop treating it as one.
        this.mIconResId = 0;

        if (drawable != null) {
            // The loading colors are applied and the icon's original alpha is saved before it is
            // hidden at alpha 0. The edit-mode switch animation then takes it from there.
            this.refreshDrawableColor(drawable);
            this.drawableAlphaOrigin = drawable.getAlpha();
            drawable.setAlpha(0);
            setImageDrawableInternal(drawable, false);

            // Both edit-mode listeners are created once and reused on later animated icon changes.
            if (editMode_hideNormalListener == null) {
                editMode_hideNormalListener = new HideNormalListener(this);
            }
            if (editMode_showEditListener == null) {
                editMode_showEditListener = new ShowEditListener(this);
            }
            ensureShowHideAnimationMananger();
            mSwitchAnimationMananger.setEditMode_listener(editMode_hideNormalListener, editMode_showEditListener);
            mSwitchAnimationMananger.switchEditModeAnim();
        } else {
            setImageDrawableInternal(null, false);
        }
    }

    /**
     * 如果当前icon是drawable,外部调用设置icon的动效。
     * 并且本icon使用默认图标(可支持vico换色)。
     * 外部设置图标了，那么就不能换色了。因为那是外部的icon了
     */
    private int mIconResId = 0;

    /**
     * Clears the text when a non-null icon arrives with isVicoAnimate set. Passing "" does not
     * clear the icon, because setButtonText only clears it for non-blank text. The method then
     * stops any running icon animation, swaps the drawable, and moves to mode 0 when the current
     * mode is not an icon mode.
     */
    private void setImageDrawableInternal(Drawable drawable, boolean isVicoAnimate) {
        if (isVicoAnimate && drawable != null) {
            this.setButtonText("", true);
        }

        // The same drawable returns before stopDrawableLoading, so an animation that is already
        // running keeps running.
        if (this.mIcon == drawable) {
            return;
        }

        stopDrawableLoading();

        setIcon(drawable);

        if (drawable != null) {
            if (!VToolbarUtils.isUIModeIcon(mCurMenuViewUIMode)) {
                setCurMenuViewUIMode(0);
            }
        }
    }

    /**
     * 增加刷新icon
     *
     * @param drawable
     */
    private void setIcon(Drawable drawable) {

        // Returns early when the drawable, its intrinsic size and its computed bounds all match
        // the current icon. Otherwise it installs the drawable with new bounds and requests
        // layout, because icon size feeds onMeasure.
        int[] drawableWH = VToolbarUtils.getDrawableWidthHeight(drawable);
        Rect rect_ = configureIconBounds(drawable);

        int[] drawableWH_origin = VToolbarUtils.getDrawableWidthHeight(mIcon);
        Rect rect_origin = VToolbarUtils.getDrawableBounds(mIcon);

        if (drawable == mIcon && drawableWH[0] == drawableWH_origin[0] && drawableWH[1] == drawableWH_origin[1] && rect_.equals(rect_origin)) {
            return;
        }

        if (drawable != null) {
            drawable.setBounds(rect_);
            updateIconDrawable(drawable, rect_);
            requestLayout();
            invalidate();
        } else {
            releaseIcon();
            invalidate();
        }
    }


    /**
     * Replaces the icon and makes this view its callback, so invalidateSelf from the drawable
     * reaches invalidateDrawable and verifyDrawable accepts it. Visibility starts true only if the
     * view is attached, its window is visible and it is shown.
     */
    private void updateIconDrawable(Drawable drawable, Rect rect_) {
        releaseIcon();
        mIcon = drawable;
        mIcon.setCallback(this);
        mIcon.setLayoutDirection(this.getLayoutDirection());
        boolean visible = this.isAttachedToWindow() && this.getWindowVisibility() == VISIBLE && this.isShown();
        mIcon.setVisible(visible, true);
        // The icon's drawn size comes from the bounds rectangle, not from its intrinsic size, and
        // is used by draw() and getIcon_canvasRect.
        mIconWidth = rect_.width();
        mIconHeight = rect_.height();
        applyIconTint();
        applyIconAlpha();
    }

    /**
     * Detaches the callback first so that the old drawable can no longer invalidate this view.
     */
    private void releaseIcon(){
        if(this.mIcon == null) return;
        this.mIcon.setCallback(null);
        this.mIcon = null;
    }


    /**
     * The default bounds are the mIconSize square. After the first frame, a non-symbol drawable
     * replacing an existing icon is fitted to getRealIconSizeLimited instead. The width is scaled
     * down first, then the height, and both steps are forced when a custom size is set.
     */
    private Rect configureIconBounds(Drawable drawable) {
        Rect rect = new Rect();
        rect.set(0, 0, this.mIconSize, this.mIconSize);
        boolean isSymbol = FontSymbolHelper.getInstance().isValidSymbol(drawable);
        // Symbol drawables, the case with no current icon, and calls before the first frame all
        // keep the plain square bounds.
        if (mIcon != null && mHaveFrame && !isSymbol) {
            int[] drawableWH = VToolbarUtils.getDrawableWidthHeight(drawable);
            int[] drawableWH_origin = VToolbarUtils.getDrawableWidthHeight(mIcon);
            Rect rect_origin = VToolbarUtils.getDrawableBounds(mIcon);

            // An unchanged icon whose bounds already equal its intrinsic size keeps those bounds
            // as they are.
            if (drawable == mIcon && drawableWH[0] == drawableWH_origin[0] && drawableWH[1] == drawableWH_origin[1] && rect_origin.width() == drawableWH[0] && rect_origin.height() == drawableWH[1]) {
                rect.set(rect_origin);
                return rect;
            }
            float scale_ =1.0f;

            int realIconSize = getRealIconSizeLimited();
            {
                // With width and height 48x24 and a limit of 24, the scale is 0.5, giving 24x12.
                // The height step is then skipped because 12 fits.
                if (drawableWH[0] > realIconSize || isUseCustomIconSize()) {
                    scale_ = realIconSize * 1f / drawableWH[0];
                    drawableWH[0] = realIconSize;
                    drawableWH[1] = (int) (scale_ * drawableWH[1]);
                }

                // With a custom size of 30 and 20x40, the width step gives 30x60 and this step
                // gives 15x30. The custom size therefore caps the longer side.
                if (drawableWH[1] > realIconSize || isUseCustomIconSize()) {
                    scale_ = realIconSize * 1f / drawableWH[1];
                    drawableWH[1] = realIconSize;
                    drawableWH[0] = (int) (scale_ * drawableWH[0]);
                }
            }

            rect.set(0, 0, drawableWH[0], drawableWH[1]);
        }
        return rect;
    }

    /**
     * Built on first use and shared by the edit-mode and normal-mode switches.
     */
    private VSwitchNormalEditAnimationMananger mSwitchAnimationMananger;

    /**
     * Gives edit mode and normal mode the same timing and the same interpolator, each built from
     * the constants below.
     */
    private void ensureShowHideAnimationMananger() {
        if (mSwitchAnimationMananger != null) return;
        VSwitchNormalEditAnimationMananger.VSwitchAnimatiorInfo mSwitchAnimatorInfo = new VSwitchNormalEditAnimationMananger.VSwitchAnimatiorInfo();
        mSwitchAnimatorInfo.appendEditMode_Time(0, 0, ANIM_SWITCH_DURATION, ANIM_SWITCH_DURATION);
        mSwitchAnimatorInfo.appendEditMode_interpolator(INTERPOLATOR, INTERPOLATOR);
        mSwitchAnimatorInfo.appendNormalMode_Time(0, 0, ANIM_SWITCH_DURATION, ANIM_SWITCH_DURATION);
        mSwitchAnimatorInfo.appendNormalMode_interpolator(INTERPOLATOR, INTERPOLATOR);
        mSwitchAnimationMananger = new VSwitchNormalEditAnimationMananger(mSwitchAnimatorInfo);
    }

    private VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter editMode_hideNormalListener;
    private VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter editMode_showEditListener;
    private VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter normalMode_hideEditListener;
    private VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter normalMode_showNormalListener;


    /**
     * Used for both timing slots of both switch directions.
     */
    private static final long ANIM_SWITCH_DURATION = 250;
    private static final long ANIM_START_DELAY = 0;
    /**
     * Cubic Bezier easing with control points (0.25, 0.1) and (0.25, 1).
     */
    private static final Interpolator INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);

    /**
     * The hide listener is created once and then reused. The normal-mode switch then runs with the
     * new text held by the fresh show listener.
     */
    public void setTextByAnim(CharSequence text) {
        // The show listener is rebuilt on every call, so it always carries the latest text.
        normalMode_showNormalListener = new ShowNormalListener(this, text);
        // Creating this listener only once keeps one instance across repeated text changes.
        if (normalMode_hideEditListener == null) {
            normalMode_hideEditListener = new HideEditListener(this);
        }
        ensureShowHideAnimationMananger();
        mSwitchAnimationMananger.setNormalMode_listener(normalMode_showNormalListener, normalMode_hideEditListener);
        mSwitchAnimationMananger.switchNormalMode();
    }

    /**
     * Dynamic-color day callback. Every color passed is Color.TRANSPARENT, which equals 0, so the
     * zero checks below fall back to defaults or skip tinting.
     */
    @Override
    public void setMyDynamicColor() {
        this.setMenuIconSystemColor(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT);
        this.setTextColorByFollowSystemColor(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT);
        this.setBgColorByFollowSystemColor(Color.TRANSPARENT, Color.TRANSPARENT);

        // At rom version 7 or higher both loading colors become transparent. Below that, the
        // circle gets blendColor(0.1f, Color.TRANSPARENT).
        if (mRomversion >= 7) {
            mLoadingCircleColor = Color.TRANSPARENT;
            mLoadingPointColor = Color.TRANSPARENT;
        } else {
            mLoadingPointColor = Color.TRANSPARENT;
            mLoadingCircleColor = FontScaleUtils.blendColor(0.1f, Color.TRANSPARENT);
        }
        this.refreshDrawableColor(getImageDrawable());
    }

    /**
     * Night counterpart of setMyDynamicColor. The theme-mode argument is Color.WHITE instead of
     * transparent, and the older rom branch blends the circle at 0.2 instead of 0.1.
     */
    @Override
    public void setMyDynamicColorNightMode() {
        this.setMenuIconSystemColor(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.WHITE);
        this.setTextColorByFollowSystemColor(Color.TRANSPARENT, Color.TRANSPARENT, Color.WHITE);
        this.setBgColorByFollowSystemColor(Color.TRANSPARENT, Color.WHITE);

        if (mRomversion >= 7) {
            mLoadingCircleColor = Color.TRANSPARENT;
            mLoadingPointColor = Color.TRANSPARENT;
        } else {
            mLoadingPointColor = Color.TRANSPARENT;
            mLoadingCircleColor = FontScaleUtils.blendColor(0.2f, Color.TRANSPARENT);

        }
        this.refreshDrawableColor(getImageDrawable());

    }

    /**
     * Day system-color callback. Index 2 of the array drives icon, text, background and the
     * loading point, and index 0 drives the loading circle. A missing index yields -1 through
     * getOrDefault.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] systemColors) {
        int systemColor = ArrayUtils.getOrDefault(2, -1, systemColors);
        this.setMenuIconSystemColor(systemColor, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT);
        this.setTextColorByFollowSystemColor(systemColor, Color.TRANSPARENT, Color.TRANSPARENT);
        this.setBgColorByFollowSystemColor(systemColor, Color.TRANSPARENT);
        mLoadingCircleColor = ArrayUtils.getOrDefault(0, -1, systemColors);
        mLoadingPointColor = ArrayUtils.getOrDefault(2, -1, systemColors);
        this.refreshDrawableColor(getImageDrawable());
    }

    /**
     * Night system-color callback. Index 2 is passed through getNightModeColor for icon, text and
     * background, index 3 gives the loading circle and index 1 the loading point.
     */
    @Override
    public void setSystemColorNightModeRom14(int[] systemColors) {
        int systemColor = SystemColorUtils.getNightModeColor(ArrayUtils.getOrDefault(2, -1, systemColors));
        this.setMenuIconSystemColor(systemColor, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT);
        this.setTextColorByFollowSystemColor(systemColor, Color.TRANSPARENT, Color.TRANSPARENT);
        this.setBgColorByFollowSystemColor(systemColor, Color.TRANSPARENT);
        mLoadingCircleColor = ArrayUtils.getOrDefault(3, -1, systemColors);
        mLoadingPointColor = ArrayUtils.getOrDefault(1, -1, systemColors);
        this.refreshDrawableColor(getImageDrawable());
    }

    /**
     * The ratio is not read. A system color of 0 returns before anything is recolored, leaving the
     * previous colors in place.
     */
    @Override
    public void setSystemColorRom13AndLess(float ratio) {
        SystemColorUtils.initSystemColor();
        int systemColor = SystemColorUtils.systemColor;
        // Loading colors are reset to the resolved defaults only when the system color is
        // non-zero.
        if (systemColor == 0) return;
        this.setMenuIconSystemColor(systemColor, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT);
        this.setTextColorByFollowSystemColor(systemColor, Color.TRANSPARENT, Color.TRANSPARENT);
        this.setBgColorByFollowSystemColor(systemColor, Color.TRANSPARENT);
        mLoadingCircleColor = mDefaultLoadingCircleColor;
        mLoadingPointColor = mDefaultLoadingPointColor;
        this.refreshDrawableColor(getImageDrawable());
    }

    /**
     * 业务方处理
     */
    private void setMenuIconSystemColor(int systemColor, int imgSystemColor_blue, int imgSystemColor_black, int curThemeMode) {
        // Returns at once after a caller has taken over colors, for example through
        // setButtonIconColor.
        if (!isButtonColorFollowSystemColor) return;

        // An icon that is not a built-in default is reloaded from its resource id when that id is
        // valid, instead of being tinted. That drops any tint set earlier on the drawable.
        if (!isUseDefaultIcon()) {
            if (ResUtils.isValidResId(mIconResId)) {
                Drawable drawable = ResUtils.loadDrawable(mContext, mIconResId);
                this.setIcon(drawable);
            }
            return;
        }

        // Which argument tints the icon depends on the mode. The blue-icon mode uses systemColor
        // and skips tinting when it is 0. The white-icon mode uses imgSystemColor_blue or falls
        // back to the solid-background resource color. The black-icon mode uses
        // imgSystemColor_black or falls back to the default tint.
        if (VToolbarUtils.isUIModeBlueIcon(mCurMenuViewUIMode)) {
            if (systemColor != 0) {
                setImageDrawableTint(VToolbarUtils.generateStateListColorsByColor(systemColor, curThemeMode), PorterDuff.Mode.SRC_IN);
            }
        } else if (VToolbarUtils.isUIModeWhiteIcon(mCurMenuViewUIMode)) {
            if (imgSystemColor_blue != 0) {
                setImageDrawableTint(VToolbarUtils.generateStateListColorsByColor(imgSystemColor_blue, curThemeMode), PorterDuff.Mode.SRC_IN);
            } else {
                setImageDrawableTint(VToolbarUtils.generateStateListColorsByColor(ResUtils.getColor2(mContext, defaultIconColorResId_bgSolid), curThemeMode), PorterDuff.Mode.SRC_IN);
            }
        } else if (VToolbarUtils.isUIModeBlackIcon(mCurMenuViewUIMode)) {
            if (imgSystemColor_black == 0) {
                setDefaultIconTint();
            } else {
                setImageDrawableTint(FontScaleUtils.toColorStateList(imgSystemColor_black), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * 文字，背景色跟随系统色
     *
     * @param systemColor
     */
    public void setTextColorByFollowSystemColor(int systemColor, int systemColor_bgSolid, int curThemeMode) {
        // The text color is chosen by background style. A stroke background and no background both
        // use systemColor. A solid background uses systemColor_bgSolid, or the solid-background
        // resource color when that is 0. Other background modes leave the text color unchanged.
        if (!isButtonColorFollowSystemColor) return;


        if (VToolbarUtils.isUIModeNeedBg_stroke(mCurMenuViewUIMode)) {
            FontScaleUtils.setTextColorList(this, VToolbarUtils.generateStateListColorsByColor(systemColor, curThemeMode));
        } else if (VToolbarUtils.isUIModeNeedBg_solid(mCurMenuViewUIMode)) {
            if (systemColor_bgSolid != 0) {
                FontScaleUtils.setTextColorList(this, VToolbarUtils.generateStateListColorsByColor(systemColor_bgSolid, curThemeMode));
            } else {
                FontScaleUtils.setTextColorList(this, VToolbarUtils.generateStateListColorsByColor(ResUtils.getColor2(mContext, defaultTextColorResId_bgSolid), curThemeMode));
            }
        } else if (!VToolbarUtils.isUIModeNeedBg(mCurMenuViewUIMode)) {
            FontScaleUtils.setTextColorList(this, VToolbarUtils.generateStateListColorsByColor(systemColor, curThemeMode));
        }
    }

    /**
     * 背景色跟随系统色
     *
     * @param systemColor
     */
    public void setBgColorByFollowSystemColor(int systemColor, int curThemeMode) {
        // Both cached background drawables are tinted, even if only one is shown, so a later mode
        // switch shows an already-tinted drawable. When colors are not followed or the mode has no
        // background, the view's background tint is cleared.
        if (isButtonColorFollowSystemColor && VToolbarUtils.isUIModeNeedBg(mCurMenuViewUIMode)) {
            ColorStateList systemColorList = VToolbarUtils.generateStateListColorsByColor(systemColor, curThemeMode);
            VToolbarUtils.tintViewModeBg(mContext, menuItemViewModeBg_solid, mCurMenuViewUIMode, systemColorList);
            VToolbarUtils.tintViewModeBg(mContext, menuItemViewModeBg_stroke, mCurMenuViewUIMode, systemColorList);
        } else {
            FontScaleUtils.setBackgroundTint(this, null);
        }
    }

    /**
     * Forwards the marquee repeat limit to TextView.
     */
    public void setEditButtonMarqueeCount(int marqueeCount) {
        this.setMarqueeRepeatLimit(marqueeCount);
    }

    /**
     * detail:获取View动画暂时
     */
    public boolean isDrawableAnimationRunning() {
        // A vcore drawable counts as running while this view holds the animation tag, which is a
        // callback or an AnimatorSet. The tag is set by restartDrawableAnimationRunning and
        // cleared by stopDrawableLoading. Other Animatable icons report their own isRunning.
        if (!(mIcon instanceof Animatable)) {
            return false;
        }
        if (FontScaleUtils.isVcoreDrawable(mIcon)) {
            Animatable anim = (Animatable) mIcon;
            return FontScaleUtils.getTagObject(com.torviria.core.R.id.torviria_vcore_animatedvectordrawable_listener_rom14, this) != null;
        } else {
            return ((Animatable) mIcon).isRunning();
        }
    }

    /**
     * Starts the icon animation unless it is already running, and sets isImageDrawableStart so
     * visibility changes know to restart it later.
     */
    public void restartDrawableAnimationRunning() {
        if (isDrawableAnimationRunning()) return;
        if (!(mIcon instanceof Animatable)) {
            return;
        }
        isImageDrawableStart = true;

        if (FontScaleUtils.isVcoreDrawable(mIcon)) {
            Animatable anim = (Animatable) mIcon;

            // An AnimatedVectorDrawable gets one VectorAnimationCallback, registered and stored in
            // the view tag on the first start. Later starts find the callback in the tag and just
            // call start().
            if (anim instanceof AnimatedVectorDrawable) {
                Object callbackPara = FontScaleUtils.getTagObject(com.torviria.core.R.id.torviria_vcore_animatedvectordrawable_listener_rom14, this);
                if (!(callbackPara instanceof Animatable2.AnimationCallback)) {
                    Animatable2.AnimationCallback callback = new VectorAnimationCallback(this, anim);
                    ((AnimatedVectorDrawable) anim).registerAnimationCallback(callback);
                    FontScaleUtils.setTagObject(com.torviria.core.R.id.torviria_vcore_animatedvectordrawable_listener_rom14, this, callback);
                    anim.start();
                } else {
                    anim.start();
                }
            } else {
                Object objectAnimCallback = FontScaleUtils.getTagObject(com.torviria.core.R.id.torviria_vcore_animatedvectordrawable_listener_rom14, this);
                // For other vcore drawables, an AnimatorSet from an earlier start is reused.
                // Otherwise the drawable's internal animator list is read by field name, and
                // anim.start() is the fallback when that read yields nothing.
                if (objectAnimCallback instanceof AnimatorSet) {
                    ((AnimatorSet) objectAnimCallback).start();
                    return;
                }
                Object aniState = ReflectionUtils.getFieldValue(anim, "mAnimatedVectorState");
                if (aniState == null) {
                    anim.start();
                    return;
                }
                Object aniObjs = ReflectionUtils.getFieldValue(aniState, "mAnimators");
                if (!(aniObjs instanceof List)) {
                    anim.start();
                    return;
                }
                // The reflected animators are played together in a new set. The set is stored in
                // the tag so that isDrawableAnimationRunning and stopDrawableLoading can find it.
                List<Animator> objectAnimators = (List<Animator>) aniObjs;
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(objectAnimators);
                animatorSet.addListener(new AnimatorSetListener(anim, this, animatorSet));
                FontScaleUtils.setTagObject(com.torviria.core.R.id.torviria_vcore_animatedvectordrawable_listener_rom14, this, animatorSet);
                animatorSet.start();
            }
        } else {
            ((Animatable) mIcon).start();
        }
    }

    /**
     * Does nothing unless isDrawableAnimationRunning is true. In that case isImageDrawableStart
     * stays as it was.
     */
    public void stopDrawableLoading() {
        if (!isDrawableAnimationRunning()) return;
        if (!(mIcon instanceof Animatable)) {
            return;
        }
        isImageDrawableStart = false;
        if (FontScaleUtils.isVcoreDrawable(mIcon)) {
            Animatable anim_ = (Animatable) mIcon;
            Object objectAnimator = FontScaleUtils.getTagObject(com.torviria.core.R.id.torviria_vcore_animatedvectordrawable_listener_rom14, this);
            if (objectAnimator == null) {
                anim_.stop();
                return;
            }
            // The tag is cleared before stopping, so the icon reads as not running afterwards. A
            // stored AnimatorSet is paused rather than stopped, and because the tag is now empty
            // the next restart builds a new set.
            FontScaleUtils.setTagObject(com.torviria.core.R.id.torviria_vcore_animatedvectordrawable_listener_rom14, this, null);
            if (anim_ instanceof AnimatedVectorDrawable) {
                if (!(objectAnimator instanceof Animatable2.AnimationCallback)) {
                    anim_.stop();
                    return;
                }
                ((AnimatedVectorDrawable) anim_).unregisterAnimationCallback((Animatable2.AnimationCallback) objectAnimator);
                anim_.stop();
            } else if (objectAnimator instanceof AnimatorSet) {
                ((AnimatorSet) objectAnimator).pause();
            } else {
                anim_.stop();
            }
        } else {
            ((Animatable) mIcon).stop();
        }
    }

    /**
     * True when the current resource id maps to a built-in default icon, which is the only kind
     * the blue, white and black tint branches recolor.
     */
    private boolean isUseDefaultIcon() {
        return VToolBarDefaultIcon.getInternalResource(mIconResId, mContext, mRomversion) != 0;
    }

    public Drawable getImageDrawable() {
        return mIcon;
    }

    /**
     * Symbol icons are colored through FontSymbolHelper and then invalidated. Other drawables get
     * a tint with the given PorterDuff mode.
     */
    public void setImageDrawableTint(ColorStateList colorStateList, PorterDuff.Mode mode) {
        if (FontSymbolHelper.getInstance().isValidSymbol(mIcon)) {
            FontSymbolHelper.getInstance().applyColorStateList(mIcon, Color.TRANSPARENT, colorStateList);
            mIcon.invalidateSelf();
        } else {
            FontScaleUtils.setDrawableTint(this.mIcon, colorStateList, mode);
        }
        // Re-syncs the drawable state when the icon's state differs from the view's, so a
        // state-list tint shows the right color straight away.
        if (mIcon != null && !Arrays.equals(mIcon.getState(), getDrawableState())) {
            this.refreshDrawableState();
        }
    }

    /**
     * Restores theme tints. The blue-icon mode uses the edit-button blue tint, a solid background
     * uses the solid-background icon color, and every other mode uses the resolved default icon
     * tint id. Icons that are not defaults take the same reload path as setMenuIconSystemColor.
     */
    public void setDefaultIconTint() {
        if (!isButtonColorFollowSystemColor) return;
        if (!isUseDefaultIcon()) {
            if (ResUtils.isValidResId(mIconResId)) {
                Drawable drawable = ResUtils.loadDrawable(mContext, mIconResId);
                this.setIcon(drawable);
            }
            return;
        }
        if (VToolbarUtils.isUIModeBlueIcon(mCurMenuViewUIMode)) {
            setImageDrawableTint(FontScaleUtils.toColorStateList(VToolbarUtils.getEditBtnTintForBlueMode(mContext, isApplyGlobalTheme)), PorterDuff.Mode.SRC_IN);
        } else if (VToolbarUtils.isUIModeNeedBg_solid(mCurMenuViewUIMode)) {
            setImageDrawableTint(FontScaleUtils.getColorStateList(mContext, defaultIconColorResId_bgSolid), PorterDuff.Mode.SRC_IN);
        } else {
            setImageDrawableTint(FontScaleUtils.getColorStateList(mContext, defaultIconTintResId_bgNo_Black), PorterDuff.Mode.SRC_IN);
        }

    }

    /**
     * These three fields track attachment, the last reported visibility and whether the icon
     * currently counts as really visible.
     */
    private boolean isAttach = false;
    /**
     * Holds the value most recently reported by onVisibilityChanged, onWindowVisibilityChanged or
     * setVisibility, whichever ran last.
     */
    private int curVisiability = View.GONE;
    private boolean isViewRealVisiable = false;

    /**
     * Acts only on a change of state. It updates the icon's visibility without restarting it, and
     * restarts or pauses an icon animation only if one had been started.
     */
    public synchronized void invokeRealVisiableChange(boolean start) {
        if (isViewRealVisiable == start) {
            return;
        } else {
            isViewRealVisiable = start;
            if (mIcon != null) {
                mIcon.setVisible(start, false);
            }
            if (isImageDrawableStart && mIcon instanceof Animatable) {
                if (start) {
                    restartDrawableAnimationRunning();
                } else {
                    stopDrawableLoading();
                }
                // stopDrawableLoading clears the started flag, so it is set again here. When the
                // view becomes visible again, the animation will then resume.
                isImageDrawableStart = true;
            }
        }
    }

    /**
     * The view counts as really visible only when it is attached and the last reported visibility
     * is VISIBLE.
     */
    public void checkRealVisiable() {
        boolean start = false;
        if (isAttach && curVisiability == View.VISIBLE) {
            start = true;
        }
        invokeRealVisiableChange(start);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be this view or an ancestor. Its visibility is stored either way, so a
        // hidden parent also pauses the icon animation.
        curVisiability = visibility;
        checkRealVisiable();

        if (mVToolbar != null) {
            VToolbarUtils.refreshSystemColor(mContext, mVToolbar, this);
        }
    }

    /**
     * Window visibility is written to the same field as view visibility.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        curVisiability = visibility;
        checkRealVisiable();
    }

    /**
     * Visibility set directly on this view is also recorded here, so checkRealVisiable sees it
     * without waiting for a callback.
     */
    @Override
    @RemotableViewMethod
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        curVisiability = visibility;
        checkRealVisiable();
    }

    /**
     * onAttachedToWindow and onDetachedFromWindow update the attachment half of the visibility
     * check. Detaching therefore stops the icon animation.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttach = true;
        checkRealVisiable();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttach = false;
        checkRealVisiable();
    }

    /**
     * The visibility of this view or an ancestor changed, so the real-visibility state is checked
     * again.
     */
    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        checkRealVisiable();
    }

    /**
     * Set by restartDrawableAnimationRunning and cleared by stopDrawableLoading.
     */
    private boolean isImageDrawableStart = false;

    /**
     * Applies a fixed icon tint and stops following system color, so later theme callbacks no
     * longer override it.
     */
    public void setButtonIconColor(ColorStateList systemColor) {
        setImageDrawableTint(systemColor, PorterDuff.Mode.SRC_IN);
        isButtonColorFollowSystemColor = false;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    /**
     * Accessibility services describe this view as a Button rather than a text view.
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }

    /**
     * Applying a text appearance also stops system-color following, so the appearance's colors
     * stay in place.
     */
    public void setButtonAppearance(int internal_attr_textAppearanceId) {
        isButtonColorFollowSystemColor = false;
        setTextAppearance(mContext, internal_attr_textAppearanceId);
    }

    /**
     * 前景文字加载，需要背景背景，用户外部设置前景的时候也需要设置背景
     *
     * @param systemColor
     */
    public void setButtonTextColor(ColorStateList systemColor, boolean followSystemColor) {
        // The color is set first, then the follow flag is stored, then a refresh runs. With
        // followSystemColor true, the refresh may replace this color straight away.
        setTextColor(systemColor);
        isButtonColorFollowSystemColor = followSystemColor;
        VToolbarUtils.refreshSystemColor(mContext, getVToolBar(), this);
    }

    /**
     * Uses the background resource and marks the background as no longer the default.
     */
    public void setButtonBackground(int resId) {
        isButtonBackgroundDefault = false;
        setBackgroundResource(resId);
    }

    /**
     * clear前景文字
     *
     * @param clearImageDrawable 当我尝试setText的时候，我顺便把图片也清理掉
     */
    public void setButtonText(CharSequence text, boolean clearImageDrawable) {
        // Non-blank text with clearImageDrawable set drops the icon and its resource id. Blank
        // text, such as "", leaves the icon alone.
        if (clearImageDrawable && !StringUtils.isBlank(text + "")) {
            this.setImageDrawableInternal(null, false);
            mIconResId = 0;
        }
        super.setText(text);

        // Non-blank text moves the view to mode 4 unless the current mode is already a text mode.
        // This changes padding and background through setCurMenuViewUIMode.
        if (!StringUtils.isBlank(text + "")) {
            if (!VToolbarUtils.isUIModeTxt(mCurMenuViewUIMode)) {
                setCurMenuViewUIMode(4);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Example: a switch from day to night changes the masked bits, so colors refresh only if
        // the toolbar follows configuration changes. A change that leaves the night bits as they
        // were, such as rotation, always refreshes.
        int currentUiMode_dayNight = (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK);
        if (mCurrentUiMode_dayNight != currentUiMode_dayNight) {
            mCurrentUiMode_dayNight = currentUiMode_dayNight;
            if (mVToolbar.isNightModeFollowwConfigurationChange()) {
                VToolbarUtils.refreshSystemColor(mContext, getVToolBar(), this);
            }
        } else {
            VToolbarUtils.refreshSystemColor(mContext, getVToolBar(), this);
        }
    }

    //系统角色 begin
    @Override
    public void setViewDefaultColor() {
        // Resets icon, text and background to their default colors and restores the default
        // loading colors, then re-applies them to the icon.
        this.setDefaultIconTint();
        this.setDefaultTextColor();
        this.setDefaultBgColor();
        mLoadingCircleColor = mDefaultLoadingCircleColor;
        mLoadingPointColor = mDefaultLoadingPointColor;
        this.refreshDrawableColor(getImageDrawable());
    }

    /**
     * Tints only the background that matches the mode, stroke or solid, with the shared default
     * color list. The else branch clears the view's own background tint.
     */
    public void setDefaultBgColor() {
        if (isButtonColorFollowSystemColor && VToolbarUtils.isUIModeNeedBg(mCurMenuViewUIMode)) {
            if (defaultViewModeBgColor_value == null) {
                defaultViewModeBgColor_value = FontScaleUtils.toColorStateList(VToolbarUtils.getEditBtnTintForBlueMode(mContext, isApplyGlobalTheme));
            }

            if (VToolbarUtils.isUIModeNeedBg_stroke(mCurMenuViewUIMode)) {

                VToolbarUtils.tintViewModeBg(mContext, menuItemViewModeBg_stroke, mCurMenuViewUIMode, defaultViewModeBgColor_value);
            } else if (VToolbarUtils.isUIModeNeedBg_solid(mCurMenuViewUIMode)) {
                VToolbarUtils.tintViewModeBg(mContext, menuItemViewModeBg_solid, mCurMenuViewUIMode, defaultViewModeBgColor_value);
            }
        } else {
            FontScaleUtils.setBackgroundTint(this, null);
        }
    }

    /**
     * The color is chosen by mode. Stroke and no-background modes use the edit-button blue tint,
     * and a solid background uses the solid-background text color id.
     */
    private void setDefaultTextColor() {
        if (!isButtonColorFollowSystemColor) return;
        ColorStateList colorValue = null;
        if (VToolbarUtils.isUIModeNeedBg_stroke(mCurMenuViewUIMode)) {
            colorValue = FontScaleUtils.toColorStateList(VToolbarUtils.getEditBtnTintForBlueMode(mContext, isApplyGlobalTheme));
        } else if (VToolbarUtils.isUIModeNeedBg_solid(mCurMenuViewUIMode)) {
            colorValue = FontScaleUtils.getColorStateList(mContext, defaultTextColorResId_bgSolid);
        } else if (!VToolbarUtils.isUIModeNeedBg(mCurMenuViewUIMode)) {
            colorValue = FontScaleUtils.toColorStateList(VToolbarUtils.getEditBtnTintForBlueMode(mContext, isApplyGlobalTheme));
        }
        FontScaleUtils.setTextColorList(this, colorValue);
    }

    /**
     * Sets the names of the icon paths that receive the loading circle and point colors, then
     * recolors the current icon.
     */
    public void setCirclePointPathName(String circlePathName, String pointPathName) {
        mCirclePathName = circlePathName;
        mPointPathName = pointPathName;
        this.refreshDrawableColor(getImageDrawable());
    }

    /**
     * These defaults name the paths of the loading icon that receive the circle and point colors.
     */
    private String mCirclePathName = "_R_G_L_1_G_D_0_P_0";
    private String mPointPathName = "_R_G_L_0_G_L_0_G_D_0_P_0";

    /**
     * A new map of path name to color is built on each call from the current loading colors, so a
     * change to either color or path name takes effect on the next refresh.
     */
    private void refreshDrawableColor(Drawable drawable) {
        Map<String, Integer> mCirclePointColorSetMap = new HashMap<>();
        mCirclePointColorSetMap.put(mCirclePathName, mLoadingCircleColor);
        mCirclePointColorSetMap.put(mPointPathName, mLoadingPointColor);

        DrawableColorUtils.applyColorMap(drawable, mCirclePointColorSetMap, 1);
    }

    //系统角色 end

    final void setDrawableAlpha(final float alpha) {
        // Called during switch animations. A negative alpha marks the end of a hide: the animation
        // stops, the icon is removed and its saved alpha is put back so the drawable can be shown
        // again later.
        if (mIcon == null) return;
        if (alpha < 0) {
            stopDrawableLoading();
            Drawable drawable = this.mIcon;
            this.setImageDrawableInternal(null, true);
            drawable.setAlpha(drawableAlphaOrigin);
        } else {
            // Alpha exactly 0 marks the start of a fade-in, so the icon animation is restarted
            // here. Values from 0 to 1 scale the saved alpha: 0.4 with 255 gives 102.
            if (alpha == 0) {
                restartDrawableAnimationRunning();
            }
            this.mIcon.setAlpha((int) (drawableAlphaOrigin * alpha));
        }
    }

    final void steTextPaintAlpha(final float alpha) {
        // Relies on textColorOrigin having been recorded by one of the setTextColor overrides.
        // Only its default color is blended, so state colors are lost until alpha reaches 1.
        int color = textColorOrigin.getDefaultColor();
        // A negative alpha clears the text and restores the original colors, ready for the next
        // text. An alpha of 1 or more restores the full color list, and values in between blend
        // the default color.
        if (alpha < 0) {
            this.setButtonText(null, true);
            super.setTextColor(textColorOrigin);
        } else if (alpha >= 1f) {
            super.setTextColor(textColorOrigin);
        } else {
            int blendColor = FontScaleUtils.blendColor(alpha, color);
            super.setTextColor(blendColor);
        }
        Drawable background = this.getBackground();
        // The background fades with the text, and a negative alpha is clamped to 0.
        FontScaleUtils.setBackgroundAlpha(background, alpha < 0 ? 0f : alpha);
    }

    /**
     * A custom size takes priority, then the size used with a background when the mode draws the
     * icon on one. Otherwise the plain icon size is used, possibly enlarged for large font levels.
     */
    public int getRealIconSizeLimited() {
        int reultSize = isUseCustomIconSize() ? mCustomIconSize : VToolbarUtils.isUIModeIconNeedBg(mCurMenuViewUIMode) ? mIconSizeNeedBg : getAminDrawableSizeForFontLevel(mIconSize);
        return reultSize;
    }

    /**
     * Integer.MAX_VALUE means no custom size is set.
     */
    int mCustomIconSize = Integer.MAX_VALUE;

    private boolean isUseCustomIconSize() {
        return mCustomIconSize != Integer.MAX_VALUE;
    }

    /**
     * The height and width setters both write this one field, so the last call sets a single
     * square limit. A layout pass is requested because the limit feeds configureIconBounds and
     * onMeasure.
     */
    public void setImageDrawableHeight(int size) {
        if (mCustomIconSize != size) {
            mCustomIconSize = size;
            requestLayout();
            invalidate();
        }
    }

    public void setImageDrawableWidth(int size) {
        if (mCustomIconSize != size) {
            mCustomIconSize = size;
            requestLayout();
            invalidate();
        }
    }

    /**
     * The size is scaled through AgentUtils only when the device uses a large font level, font
     * scaling is not disabled and the icon is Animatable. Otherwise the size is returned
     * unchanged.
     */
    private int getAminDrawableSizeForFontLevel(int originIconSize) {
        if (DeviceUtils2.isLargeFontLevel(getContext()) && !ColorResolver.isFontScaleDisabled(getContext())) {
            if (!(mIcon instanceof Animatable)) {
            } else {
                originIconSize = (int) AgentUtils.getScaledSize(5, getContext(), originIconSize);
            }
        }
        return originIconSize;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Paints the mode background, then the icon, then calls super.draw. The text therefore paints
     * over both.
     */
    @Override
    public void draw(Canvas canvas) {
        int scrollX = this.getScrollX();
        if (this.mUIModeBackground != null) {
            int saveCount = canvas.getSaveCount();
            canvas.save();

            // Adding scrollX keeps the background and icon fixed relative to the view while the
            // text content scrolls, as in a marquee.
            final int contentTop_ = mUIModeBg_canvasRect.top;
            final int contentLeft_ = scrollX + mUIModeBg_canvasRect.left;
            canvas.translate(contentLeft_, contentTop_);
            final Matrix drawMatrix = mDrawMatrix;
            if (drawMatrix != null) {
                canvas.concat(drawMatrix);
            }
            mUIModeBackground.draw(canvas);
            canvas.translate(-contentLeft_, -contentTop_);

            canvas.restoreToCount(saveCount);
        }

        // An icon with zero width or height from its bounds is skipped.
        if (mIcon != null) {
            if (mIconWidth != 0 && mIconHeight != 0) {
                int saveCount = canvas.getSaveCount();
                final int contentTop_ = this.mIcon_canvasRect.top;
                final int contentLeft_ = scrollX + this.mIcon_canvasRect.left;
                canvas.translate(contentLeft_, contentTop_);
                final Matrix drawMatrix = mDrawMatrix;
                if (drawMatrix != null) {
                    canvas.concat(drawMatrix);
                }
                mIcon.draw(canvas);
                canvas.translate(-contentLeft_, -contentTop_);

                canvas.restoreToCount(saveCount);
            }
        }

        // Called last so TextView's own background, text and foreground draw on top of the custom
        // layers.
        super.draw(canvas);
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // The flag must be set before the call, because configureIconBounds scales only once a
        // frame exists.
        mHaveFrame = true;
        configureIconBounds(mIcon);
        return changed;
    }

    /**
     * The view's drawable state is pushed to the icon and the mode background, since View manages
     * only its own background and foreground. Each redraws only when its state actually changed.
     */
    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable img = this.mIcon;
        if (img != null && img.isStateful()) {
            if (img.setState(this.getDrawableState())) {
                this.invalidateDrawable(img);
            }
        }
        Drawable mUIModeBackground = this.mUIModeBackground;
        if (mUIModeBackground != null && mUIModeBackground.isStateful()) {
            if (mUIModeBackground.setState(this.getDrawableState())) {
                this.invalidateDrawable(mUIModeBackground);
            }
        }
    }

    @Override
    public boolean isDefaultFocusHighlightNeeded(Drawable background, Drawable foreground) {
        // On API level S and above, a stateful drawable counts as lacking focus state unless it
        // declares one. Below S, any stateful icon or background suppresses the default focus
        // highlight.
        final boolean iconLackFocusState = mIcon == null || !mIcon.isStateful()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !mIcon.hasFocusStateSpecified());
        final boolean bgLackFocusState = mUIModeBackground == null || !mUIModeBackground.isStateful()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !mUIModeBackground.hasFocusStateSpecified());
        return super.isDefaultFocusHighlightNeeded(background, foreground) && iconLackFocusState && bgLackFocusState;
    }

    /**
     * Reports overlapping content only when a background with a current drawable exists.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return (getBackground() != null && getBackground().getCurrent() != null);
    }

    /**
     * Pending state animations of the icon and the mode background are finished together with the
     * view's own drawables.
     */
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (this.mIcon != null) {
            this.mIcon.jumpToCurrentState();
        }
        if (this.mUIModeBackground != null) {
            this.mUIModeBackground.jumpToCurrentState();
        }
    }

    /**
     * When the icon or mode background invalidates itself, its mutation and state are re-applied
     * and the view is redrawn.
     */
    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        super.invalidateDrawable(drawable);

        if (drawable == this.mIcon) {
            applyIconTint();
            invalidate();
        }
        if (drawable == this.mUIModeBackground) {
            applyUIModeBgTint();
            invalidate();
        }
    }

    /**
     * Recognises the icon and mode background as this view's drawables, so their invalidations and
     * scheduling are accepted.
     */
    @Override
    public boolean verifyDrawable(@NonNull Drawable who) {
        boolean drawableVerified = super.verifyDrawable(who);

        if (!drawableVerified && this.mIcon != null && who == this.mIcon) {
            drawableVerified = true;
        }

        if (!drawableVerified && this.mUIModeBackground != null && who == this.mUIModeBackground) {
            drawableVerified = true;
        }

        return drawableVerified;
    }

    /**
     * Forwards touch hotspots so ripple-type icon or background drawables follow the finger.
     */
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);

        if (this.mIcon != null) {
            this.mIcon.setHotspot(x, y);
        }
        if (this.mUIModeBackground != null) {
            this.mUIModeBackground.setHotspot(x, y);
        }
    }

    private void applyIconAlpha() {
    }

    private void applyUIModeBgAlpha() {

    }

    /**
     * mutate() gives the icon its own state, so later tint and state changes do not spread to
     * other users of the same resource. The current view state is then applied.
     */
    private void applyIconTint() {
        if (mIcon == null) {
            return;
        }
        mIcon = mIcon.mutate();
        if (mIcon.isStateful()) {
            mIcon.setState(getDrawableState());
        }
    }

    private void applyUIModeBgTint() {
        if (mUIModeBackground == null) {
            return;
        }

        // The mutated result is stored back, so later tinting affects only this background
        // instance.
        mUIModeBackground = (GradientDrawable) mUIModeBackground.mutate();

        if (mUIModeBackground.isStateful()) {
            mUIModeBackground.setState(getDrawableState());
        }
    }

    /**
     * The width is computed here from mode, icon size, text width, padding and insets. The height
     * follows the parent's spec. The icon and background rectangles are computed afterwards, from
     * the final measured size.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int desireWidth;
        // With a background, icon modes use icon size + base padding + both insets. For example,
        // 24 + 12 + 12 + 8 + 8 = 64. Other background modes use the text width instead of the icon
        // size.
        if (VToolbarUtils.isUIModeNeedBg(mCurMenuViewUIMode)) {
            if (VToolbarUtils.isUIModeIcon(mCurMenuViewUIMode)) {
                desireWidth = getRealIconSizeLimited() + originPaddingRect.left + originPaddingRect.right + mViewModeBG_layerInset.left + mViewModeBG_layerInset.right;
            } else {
                desireWidth = getLayoutWidthByEllpsized(getLayout()) + originPaddingRect.left + originPaddingRect.right + mViewModeBG_layerInset.left + mViewModeBG_layerInset.right;
            }

        } else if (VToolbarUtils.isUIModeIcon(mCurMenuViewUIMode)) {
            // Without a background, an icon mode still widens to fit any non-blank text. With an
            // icon of 24 + 24 padding = 48 and text of 70 + 24 = 94, the width is 94.
            desireWidth = getRealIconSizeLimited() + originPaddingRect.left + originPaddingRect.right;

            if (!StringUtils.isBlank("" + this.getText())) {
                final int desireWidth_text = getLayoutWidthByEllpsized(getLayout()) + originPaddingRect.left + originPaddingRect.right;
                desireWidth = Math.max(desireWidth, desireWidth_text);
            }
        } else {
            desireWidth = getLayoutWidthByEllpsized(getLayout()) + originPaddingRect.left + originPaddingRect.right;
        }

        // The AT_MOST spec is built from desireWidth itself, and the capped value is never larger.
        // The resolved width is therefore the capped value, with no too-small flag.
        final int desireWidthSpecMode = MeasureSpec.makeMeasureSpec(desireWidth, MeasureSpec.AT_MOST);
        // 先按工具栏宽度限制最大宽度，再结合测量模式得出最终宽度
        desireWidth = resolveSizeAndState(getButtonWidth_setMaxWidth(desireWidth), desireWidthSpecMode, 0);
        // The size passed equals the spec's own size, so the result is the spec size in EXACTLY,
        // AT_MOST and UNSPECIFIED modes alike.
        int finalHeight = resolveSizeAndState(heightSize, heightMeasureSpec, 0);

        setMeasuredDimension(desireWidth, finalHeight);

        // The icon rectangle is computed first, because the background rectangle in icon modes is
        // derived from it.
        getIcon_canvasRect();

        getUIModeBg_canvasRect();
    }

    /**
     * 获取文字布局宽度（含省略部分）
     *
     * @param layout
     * @return
     */
    private int getLayoutWidthByEllpsized(Layout layout) {
        // Half a pixel is added before rounding. For example, 57.3 becomes 57.7999 and rounds to
        // 58.
        float desired = layout.getLineWidth(0);
        float v = desired + 0.4999f;
        // When the first line is ellipsized, the layout's ellipsized width is added to the
        // first-line width.
        if (getLayout().getEllipsisCount(0) > 0) {
            v += getLayout().getEllipsizedWidth();
        }
        return Math.round(v);
    }

    /**
     * @param maxContentWidth 本函数会修改textview的实际宽度
     * @return
     */
    private int getButtonWidth_setMaxWidth(int maxContentWidth) {
        // getWidth falls back to getMeasuredWidth. If both are 0 or less, the content width is
        // returned uncapped.
        int toolbarWidth = mVToolbar.getWidth();
        int toolbarMeasuredWidth = mVToolbar.getMeasuredWidth();
        if (toolbarWidth <= 0) {
            toolbarWidth = toolbarMeasuredWidth;
        }

        if (toolbarWidth <= 0) {
            return maxContentWidth;
        }
        // The left and right side arrays of the toolbar's edit layout are each summed from their
        // first two entries. The second total also includes the left one.
        int[] leftSide1 = FontScaleUtils.getLeftSideSizes(mVToolbar.getVEditLayout());
        int[] leftSide3 = FontScaleUtils.getRightSideSizes(mVToolbar.getVEditLayout());

        int leftWidth = (leftSide1[0] + leftSide1[1]);
        int rightWidth = (leftWidth + leftSide3[0] + leftSide3[1]);

        // Example: a toolbar of 1080, side totals of 120 and 280, and padding of 24 + 24 give v =
        // 752. 30 percent of that rounds to 226, and with padding the maximum width is 274.
        float v = (toolbarWidth - (rightWidth + originPaddingRect.left + originPaddingRect.right));
        float editText_scale = 0.3f;
        leftWidth = Math.round(v * editText_scale);
        int maxWidth = leftWidth + originPaddingRect.left + originPaddingRect.right;

        // The cap is also written as the TextView's maximum width, so text layout honours it and
        // not just the measured width.
        FontScaleUtils.setMaxWidth(maxWidth, this);

        return Math.min(maxContentWidth, maxWidth);
    }

    private void getIcon_canvasRect() {
        // The rectangle is zeroed only when the mode is not an icon mode and no icon is set.
        if (!(VToolbarUtils.isUIModeIcon(mCurMenuViewUIMode)) && mIcon == null) {
            mIcon_canvasRect.set(0, 0, 0, 0);
            return;
        }

        int canvasWidth = getMeasuredWidth();
        int canvasHeight = getMeasuredHeight();

        int mIconWidth_ = mIconWidth;
        int mIconHeight_ = mIconHeight;
        int left;

        // The icon sits at the end edge. In LTR with a width of 120, right padding 12, icon 24 and
        // inset 8, left = 120 - 44 = 76. In RTL it starts after the right padding and inset.
        if (VToolbarUtils.isUIModeIconNeedBg(mCurMenuViewUIMode)) {
            if (this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                left = originPaddingRect.right + mViewModeBG_layerInset.right;
            } else {
                left = canvasWidth - (originPaddingRect.right + mIconWidth_ + mViewModeBG_layerInset.right);
            }
        } else {
            if (this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                left = originPaddingRect.right;
            } else {
                left = canvasWidth - (originPaddingRect.right + mIconWidth_ + 0);
            }
        }

        // Vertically centered. With a height of 48 and an icon of 24, top is 12.
        int top = (canvasHeight - mIconHeight_) / 2;

        mIcon_canvasRect.set(left, top, left + mIconWidth_, top + mIconHeight_);

        return;
    }

    /**
     * Sets the mode background's bounds and its canvas offset. This assumes mUIModeBackground was
     * set by setCurMenuViewUIMode for any background mode, and that the icon rectangle is already
     * computed.
     */
    private void getUIModeBg_canvasRect() {
        if (!VToolbarUtils.isUIModeNeedBg(mCurMenuViewUIMode)) {
            mUIModeBg_canvasRect.set(0, 0, 0, 0);
            return;
        }

        int canvasWidth = getMeasuredWidth();
        int canvasHeight = getMeasuredHeight();

        int width, height;
        int left, top;

        // In icon modes the background is the icon grown by the insets, starting one inset up and
        // to the left of the icon rectangle.
        if (VToolbarUtils.isUIModeIcon(mCurMenuViewUIMode)) {
            Rect rect = new Rect();
            width = mIconWidth + mViewModeBG_layerInset.left + mViewModeBG_layerInset.right;
            height = mIconHeight + mViewModeBG_layerInset.top + mViewModeBG_layerInset.bottom;
            rect.set(0, 0, width, height);
            mUIModeBackground.setBounds(rect);

            left = mIcon_canvasRect.left - mViewModeBG_layerInset.left;
            top = mIcon_canvasRect.top - mViewModeBG_layerInset.top;
        } else {
            // For text, the background spans the width between the base paddings. Its height is
            // the text layout height plus the vertical insets, centered on the text.
            Rect rect = new Rect();
            width = canvasWidth - originPaddingRect.left - originPaddingRect.right;
            height = getLayout().getHeight() + mViewModeBG_layerInset.top + mViewModeBG_layerInset.bottom;
            rect.set(0, 0, width, height);
            mUIModeBackground.setBounds(rect);

            left = originPaddingRect.left;
            // The text block is centered first, then moved up by the top inset so the inset lies
            // above the text.
            top = (canvasHeight - getLayout().getHeight()) / 2;

            top -= mViewModeBG_layerInset.top;
        }

        mUIModeBg_canvasRect.set(left, top, left + width, top + height);
        return;

    }

    /**
     * Returns the current UI mode that drives padding, background, icon size and tint choices.
     */
    @MenuViewUIMode
    public int getCurMenuViewUIMode() {
        return mCurMenuViewUIMode;
    }

    /**
     * Central switch for the UI mode. It updates insets and padding, picks or creates the cached
     * stroke or solid background, re-fits the icon and triggers a color refresh. Each step depends
     * on the new mode being stored first.
     */
    public void setCurMenuViewUIMode(@MenuViewUIMode int curMenuViewUIMode) {
        // Setting the same mode again, or an unknown one, is ignored, and nothing is recomputed.
        if (this.mCurMenuViewUIMode == curMenuViewUIMode || VToolbarUtils.isUIModeUnKnown(curMenuViewUIMode))
            return;
        mCurMenuViewUIMode = curMenuViewUIMode;

        mViewModeBG_layerInset.set(VToolbarUtils.romMergeMenuView_UIModeBg_PaddingPx(this.getVToolBar(), mCurMenuViewUIMode));

        if (VToolbarUtils.isUIModeNeedBg(mCurMenuViewUIMode)) {
            if (defaultViewModeBgColor_value == null) {
                defaultViewModeBgColor_value = FontScaleUtils.toColorStateList(VToolbarUtils.getMenuTintForBlueMode(mContext, isApplyGlobalTheme));
            }

            // Background modes add the insets to the base padding, so the text lays out inside the
            // background. For example, 12 + 8 gives a left padding of 20.
            int paddingLeft = originPaddingRect.left + mViewModeBG_layerInset.left;
            int paddingTop = originPaddingRect.top + mViewModeBG_layerInset.top;
            int paddingRight = originPaddingRect.right + mViewModeBG_layerInset.right;
            int paddingBottom = originPaddingRect.bottom + mViewModeBG_layerInset.bottom;
            FontScaleUtils.setViewPadding(this, paddingLeft, paddingTop, paddingRight, paddingBottom);

        } else {
            FontScaleUtils.setViewPadding(this, originPaddingRect.left, originPaddingRect.top, originPaddingRect.right, originPaddingRect.bottom);
        }

        // Each background style is built once with the default color and then cached. Returning to
        // a mode reuses the same drawable along with its last tint.
        if (VToolbarUtils.isUIModeNeedBg_stroke(mCurMenuViewUIMode)) {
            if (menuItemViewModeBg_stroke == null) {
                menuItemViewModeBg_stroke = VToolbarUtils.getMenuItemViewModeBg_GradientDrawable(mContext, mCurMenuViewUIMode, defaultViewModeBgColor_value);
            }
            setUIModeBackground(menuItemViewModeBg_stroke);
        } else if (VToolbarUtils.isUIModeNeedBg_solid(mCurMenuViewUIMode)) {
            if (menuItemViewModeBg_solid == null) {
                menuItemViewModeBg_solid = VToolbarUtils.getMenuItemViewModeBg_GradientDrawable(mContext, mCurMenuViewUIMode, defaultViewModeBgColor_value);
            }
            setUIModeBackground(menuItemViewModeBg_solid);
        } else {
            setUIModeBackground(null);
        }

        // Icon size depends on the mode, for instance the size used with a background, so the icon
        // bounds are recomputed before the colors refresh.
        updateIconBounds();
        VToolbarUtils.refreshSystemColor(mContext, getVToolBar(), this);
    }

    private VToolbar getVToolBar() {
        return mVToolbar;
    }

    /**
     * Only icon modes re-run setIcon. There the new size limit can change the bounds and trigger a
     * layout.
     */
    private void updateIconBounds() {
        if (mIcon == null) {
            return;
        }
        if (VToolbarUtils.isUIModeIcon(mCurMenuViewUIMode)) {
            setIcon(mIcon);
        }
    }

    /**
     * 设置UIMode背景
     *
     * @param drawable
     */
    public void setUIModeBackground(GradientDrawable drawable) {
        // Passing the current drawable again does nothing. Passing null detaches the old drawable
        // and redraws without requesting a layout.
        if (mUIModeBackground == drawable) {
            return;
        }

        // A new background needs a layout pass, because onMeasure sets its bounds and canvas
        // offset.
        if (drawable == null) {
            releaseUIModeBg();
            invalidate();
            return;
        }

        updateUIModeBgDrawable(drawable);

        requestLayout();
        invalidate();
    }

    /**
     * Clears the callback so the old background no longer invalidates this view.
     */
    private void releaseUIModeBg() {
        if (mUIModeBackground == null) {
            return;
        }
        mUIModeBackground.setCallback(null);
        mUIModeBackground = null;
    }

    /**
     * Uses the same ownership steps as updateIconDrawable: release the old drawable, take over the
     * callback, copy the layout direction and set the starting visibility, then mutate and apply
     * state.
     */
    private void updateUIModeBgDrawable(GradientDrawable drawable) {
        releaseUIModeBg();
        mUIModeBackground = drawable;
        mUIModeBackground.setCallback(this);
        mUIModeBackground.setLayoutDirection(this.getLayoutDirection());
        boolean visible = this.isAttachedToWindow() && this.getWindowVisibility() == VISIBLE && this.isShown();
        this.mUIModeBackground.setVisible(visible, true);
        applyUIModeBgTint();
        applyUIModeBgAlpha();
    }

    /**
     * Keeps the icon and mode background drawables in the view's layout direction after an RTL
     * change.
     */
    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        if (mIcon != null) {
            mIcon.setLayoutDirection(layoutDirection);
        }

        if (mUIModeBackground != null) {
            mUIModeBackground.setLayoutDirection(layoutDirection);
        }
    }

    public String getCirclePathName() {
        return mCirclePathName;
    }

    public String getPointPathName() {
        return mPointPathName;
    }


    /**
     * Stores the loading flag passed in by the caller.
     */
    public void setIsStartLoading(boolean isStartLoading) {
        this.mIsStartLoading = isStartLoading;
    }

    private boolean mIsStartLoading = false;
}
