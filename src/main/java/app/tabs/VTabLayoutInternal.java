/*
 * Configures and drives a horizontal tab layout whose look is decided in the constructor from the
 * ROM version, the layout type (10, 11, or 12, which is segment style), the move type and the
 * styled attributes. After that it stays current through configuration, visibility and
 * collapse-offset callbacks. Tabs are added through addTabWithText as one of three item kinds.
 * Most per-tab setters write to the tab strip when mMoveType is 0, and to each view in mTabViews
 * otherwise. For segment style, touches go to a SegmentIndicatorController that drags the
 * indicator between tabs and commits the choice on release. Colours arrive through
 * updateSystemColor callbacks. An optional light effect draws ambient and border effects in the
 * indicator colour, and applyUiMode sets their alphas from the night mode.
 */
package app.tabs;

import app.ambientlight.EffectDrawable;
import app.compat.StringLogHelper;
import app.compat2.AgentUtils;
import app.compat2.DensityUtils;
import app.compat2.MultiModeHandler;
import color.ColorHolder;
import color.ColorResolver;
import device.CoroutineLauncher;
import app.easing.CollapseInterpolator;
import app.face.recognition.FaceRecognitionCallback;
import app.listener.TextAnimatorListener;
import ui.chip.RoundOutlineProvider;
import app.privacy.AnimatorStateListener;
import app.resources.DeviceUtils2;
import app.resources.ResUtils;
import tabs.AnimationConfigHolder;
import tabhelper.ScrollDurationChangeListener;
import tabhelper.ScrollDurationListener;
import app.tablayout.EffectBoundsUpdater;
import tabs.TabContentView;
import tabs.TabItem;
import app.charrange.DarkModeHelper;
import app.util.StringUtils;
import app.util.TextScaleUpdateListener;
import app.evmevik.InsetsConfig;
import app.evmevik.WindowInsetsHandler;
import skill.client.ReflectionUtils;
import widget.tint.ColorApplier;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.l1_2;

import com.airbnb.lottie.MergedUpdateListener;
import com.torviria.core.utils.FontWeights;
import com.torviria.core.utils.SystemTheme;
import com.torviria.core.utils.BaselinePivot;
import com.torviria.core.utils.ViewHelper;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.tabs.R;
import com.torviria.widget.tabs.VTabItemStartOverImpl;

import java.lang.reflect.Method;
import java.util.ArrayList;

import kotlinx.coroutines.B_2;

public final class VTabLayoutInternal extends AnimationConfigHolder {
    /**
     * Reflective handle to the text view's F-layout switch. disableFLayout2 looks it up once, from
     * the class of the first TextView it is given, and every instance then shares it.
     */
    public static Method disableFLayoutMethod;
    /**
     * Shapes the collapse fraction inside lerpVarOverStartEnd. It is static because that method is
     * static and needs no instance.
     */
    public static final CollapseInterpolator COLLAPSE_INTERPOLATOR = new CollapseInterpolator();
    /** The context resources are read through, for the ROM version (set before the other fields, which read it). */
    public final ContextBridge contextBridge = ResMapManager.byRomVer(getContext());
    /**
     * Whether the background follows the system colour. setFollowSystemBackgroundColor refreshes
     * the system colours only when this flag actually changes.
     */
    public boolean followSystemBackgroundColor;
    /**
     * When true, applyLayoutMargins may widen the segment style's landscape margins to clear the
     * status bar, if the window status is 16 or 4.
     */
    public boolean layoutMarginEnabled;
    public int leftPadding;
    public int rightPadding;
    /**
     * Lower bound for the landscape segment margin that applyLayoutMargins derives from the status
     * bar height.
     */
    public int minMarginStart;
    /**
     * Title font weight from the tabTextWeight attribute, or -1 when the attribute is not given.
     * setTextWeightAndFontScaleLevel applies it first, and later rules in that method can override
     * it.
     */
    public int mTabTextWeight = -1;
    /**
     * Passed to AgentUtils.applyFontScaleLevel for type 11 titles in right-to-left text on ROM 14
     * or later.
     */
    public final int mItemTextWeight = 6;
    /**
     * Portrait and landscape heights handed to setDefaultHeight, where -1 means unset. The
     * landscape value falls back to the portrait one when its own attribute is missing.
     */
    public int mLayoutHeight = -1;
    public int mLayoutHeightLandscape = -1;
    /**
     * Read by onTouchEvent. When false, touches on non-segment layouts are consumed without
     * reaching the scroll view. setEnabled and setScroll write it.
     */
    public boolean mIsScrollEnabled = true;
    /**
     * With 0, titles are plain text views sharing one indicator on the tab strip. Any other value
     * routes per-tab settings to the views in mTabViews. setMoveType turns items into start-over
     * views for 1 and back for other values.
     */
    public int mMoveType = 0;
    /**
     * Kept so that tabs added or converted later get the same animation type, even when
     * setAnimationType had no views to push it to.
     */
    public int mAnimationType = 0;
    /**
     * Item views that draw their own indicator (button-style and start-over items). addTabWithText
     * and setMoveType fill it, and setMoveType removes the start-over items when leaving move type
     * 1.
     */
    public final ArrayList mTabViews = new ArrayList();
    public int mAnimationDuration = 250;
    /**
     * Easing for title colour and size changes. The control points (0.33, 0) and (0.67, 1) mirror
     * each other, so the curve eases in and out symmetrically.
     */
    public final PathInterpolator mInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
    /**
     * Font scale level passed to AgentUtils.scaleFontSize. The constructor lowers it on ROM 16
     * before setFontScaleLevel applies it.
     */
    public int mFontScaleLevel = 7;
    /**
     * Layered background drawable, loaded whenever the current background is not a LayerDrawable.
     * It must contain the layer id vtablayout_background_drawable, which the divider and colour
     * code casts to GradientDrawable.
     */
    public final int mTabBackgroundResource;
    public int backgroundColorResId;
    /**
     * Starts from the global blur switch and the view blur flag, and the vblurEnable attribute can
     * override it. While true, setBackgroundColorResId stores the resource without painting it.
     */
    public boolean mBlurEnable = com.torviria.core.utils.MaterialBlur.isGlobalBlurOn(getContext()) && com.torviria.core.utils.MaterialBlur.viewBlurEnabled;
    /**
     * When true, updateBackgroundColor paints the background layer, and setDividerAlpha clears
     * that layer's fill if the background is hidden.
     */
    public boolean mUseDefaultBgSolidColor = false;
    /**
     * While true, a night-mode change leaves the blur and the title colours untouched and only
     * updates the light alphas.
     */
    public boolean customBackgroundSet = false;
    /**
     * mIsCardStyle is the request held in mIsCardStyleRequested, gated by ROM support. Together
     * they pick the card or the plain background colour resource.
     */
    public boolean mIsCardStyle = false;
    public boolean mIsCardStyleRequested = false;
    /**
     * Gates setCardStyle. setDividerAlpha also uses it to decide whether the background fill
     * stays.
     */
    public boolean mNeedShowBackground = true;
    /**
     * Stroke width of the background layer that forms the divider. It is truncated to an int when
     * applied, so 1.5 px draws as 1.
     */
    public float mDividerHeight = 0.0f;
    /**
     * A colour resource id, not a colour. setDividerAlpha(float) resolves it on every call.
     */
    public final int mDividerColor;
    /**
     * Toggled by setTabFollowSystemColor, which refreshes the system colours only when the value
     * changes.
     */
    public boolean tabFollowSystemColor = true;
    /**
     * Window state recomputed on each configuration change. A windowStatus of 4 installs the
     * insets listener, and 8 removes it.
     */
    public InsetsConfig insetsConfig = DarkModeHelper.calculateByContext(contextBridge);
    /**
     * Holds only the night bits, so other ui-mode changes do not trigger the colour refresh in
     * onConfigurationChanged.
     */
    public int mUiMode;
    /**
     * Screen size bits only. A change in them re-runs the layout half of onConfigurationChanged
     * even when the orientation stays the same.
     */
    public int mScreenLayoutSize;
    /**
     * Indicator heights in px when fully collapsed and fully expanded. setCoordinatorOffsetChanged
     * moves the height between the two.
     */
    public final float mIndicatorCollapseHeight;
    public final float mIndicatorExpandHeight;
    /**
     * Vertical indicator offset, pushed through setIndicatorOffsetY after each tab is added.
     */
    public int mIndicatorOffset;
    /** Title sizes in px (the collapsing header scales them between the values below). */
    public float mNormalTextSize;
    public float mSelectedTextSize;
    /** Title sizes in sp, before the font-scale level is applied. */
    public float mBaseNormalTextSize;
    public float mBaseSelectedTextSize;
    /** Title sizes when expanded (normal, selected) and the size both shrink to when collapsed. */
    public float mNormalTextSizeValue;
    public float mSelectTextSizeValue;
    public float mNormalTextMinSize;
    /** Indicator corner radius expanded and collapsed; -1: not set, the indicator keeps its own. */
    public float mIndicatorExpandRadius = -1.0f;
    public float mIndicatorCollapseRadius = -1.0f;
    public boolean mFollowSystemColor = SystemTheme.followColorByDefault;
    public boolean mFollowSystemFillet = SystemTheme.followFilletByDefault;
    /** The maker's VOS look (layout direction and night bits of the ui mode kept apart). */
    public final boolean isVosStyle = ReflectionUtils.isVos();
    /** The system corner (fillet) level of type 101, re-read when the window shows. */
    public int systemFillet;
    /** Tab changes animate; set once the first selection has been shown without animation. */
    public boolean animateTabs;
    public final TabStateListener mTabStateListener;
    /** Set by the blur host when the window blur could not be applied; the theme colour is shown then. */
    public boolean blurFailed;
    /** Segment style: corner radius of the layout's rounded outline (default and current). */
    public final float tabCornerRadiusDefault = DensityUtils.dpToPx(12.0f);
    public float tabCornerRadius;
    /** Segment style clips its children to the rounded outline (null until decided). */
    public Boolean clipToOutline;
    /** Segment style: indicator and title colours that the system-colour callbacks store before applying. */
    public int segmentIndicatorColor;
    public int selectedItemColor;
    public int normalItemColor;
    /** The indicator takes the system title-button colour instead of indicatorColor. */
    public boolean useTitleButtonColor;
    /**
     * The indicator's light effect: an ambient light and an inner border under the whole layout
     * (ambientDrawable, borderDrawable) and along the bounds drawable's bottom edge
     * (ambientDrawableBounds, borderDrawableBounds), all drawn with effect id effectViewId.
     */
    public int effectViewId;
    public final int[] gradientColors = new int[2];
    /** The light's alpha at each gradient stop (day values; applyUiMode picks day or night). */
    public float[] gradientStops = {0.3f, 0.2f};
    /** Where the gradient stops sit across the light. */
    public static final float[] gradientPositions = {0.0f, 1.0f};
    public float ambientBlurRadius;
    public float ambientHeight;
    public float minAmbientRadius;
    public float transitionX;
    public float transitionY;
    public float innerStrokeWidth;
    public EffectDrawable ambientDrawable;
    public EffectDrawable borderDrawable;
    public EffectDrawable ambientDrawableBounds;
    public EffectDrawable borderDrawableBounds;
    /** The drawable whose bounds anchor the bottom light strip, and that strip's width, left and bottom. */
    public Drawable boundsDrawable;
    public float boundsWidth;
    public float boundsLeft;
    public float boundsBottom;

    /**
     * Calls the listener's onChanged once, straight away, after reading the scroll duration. A
     * null listener is ignored.
     */
    public void setScrollDurationChangeListener(ScrollDurationChangeListener cameraConfig) {
        if (cameraConfig != null) {
            getScrollDuration();
            cameraConfig.onChanged();
        }
    }

    public void setScrollDurationChangeListener(ScrollDurationListener cameraState) {
    }

    public VTabLayoutInternal(Context context, int styleAttr) {
        super(context, styleAttr);

        // The segment controller is built for every layout type, although only type 12 passes
        // touches to it. Its press animator eases along (0.25, 0.45) to (0.3, 1), and its update
        // and state listeners call back into the controller.
        SegmentIndicatorController hookBugChecker = new SegmentIndicatorController();
        hookBugChecker.dragging = false;
        hookBugChecker.flinging = false;
        hookBugChecker.isRtl = false;
        hookBugChecker.tabLayout = this;

        hookBugChecker.isRtl = DensityUtils.isRtl(contextBridge);

        // Start offset for the drag maths: onTouchEvent subtracts it from each touch x before
        // dividing by the tab width.
        hookBugChecker.scrollStart = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_4_content_padding_landscape);
        hookBugChecker.indicatorBounds = new Rect();
        hookBugChecker.startBounds = new Rect();
        ViewConfiguration.get(hookBugChecker.tabLayout.getContext());
        hookBugChecker.pressAnimator = new ValueAnimator();
        hookBugChecker.pressAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f));
        hookBugChecker.pressAnimator.addUpdateListener(new MergedUpdateListener(7, hookBugChecker));
        hookBugChecker.pressAnimator.addListener(new AnimatorStateListener(2, hookBugChecker));
        this.segmentIndicatorController = hookBugChecker;
        // The VOS path forces LAYOUT_DIRECTION_LOCALE and records only the night bits of the ui mode,
        // which is masked with UI_MODE_NIGHT_MASK here and in onConfigurationChanged.
        if (isVosStyle) {
            setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
            this.mUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        } else {
            // The non-VOS path records the orientation and screen size now, and
            // onConfigurationChanged later compares new configurations against them.
            com.torviria.core.utils.DebugMarks.logVersion(this, "6.0.1.4", true);
            Configuration configuration = contextBridge.getResources().getConfiguration();
            this.orientation = configuration.orientation;
            this.mScreenLayoutSize = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            this.mUiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        }
        // Both branches below recycle this array, so every attribute read has to happen before the
        // recycle in its branch.
        TypedArray obtainStyledAttributes = ResMapManager.obtainTypedArray(contextBridge, null, R.styleable.VTabLayout, 0, styleAttr);
        // When the style sets neither value, the type defaults to 10 and the area to 100.
        this.tabLayoutType = obtainStyledAttributes.getInt(R.styleable.VTabLayout_tabLayoutType, 10);
        this.tabLayoutArea = obtainStyledAttributes.getInt(R.styleable.VTabLayout_vArea, 100);
        // On ROM 16 the font level becomes 4, or 3 on VOS. Type 11 then overrides it to 5, or 4 on
        // VOS. For example, a non-VOS type 11 layout on ROM 16 goes from the default 7 to 5.
        if (DeviceUtils2.isRom16(contextBridge)) {
            if (!ReflectionUtils.isVos()) {
                this.mFontScaleLevel = 4;
            } else {
                this.mFontScaleLevel = 3;
            }
        }
        if (DeviceUtils2.isRom16(contextBridge) && this.tabLayoutType == 11) {
            this.mFontScaleLevel = ReflectionUtils.isVos() ? 4 : 5;
        }
        // The float dimensions are cast to int, dropping any fraction, then scaled for the font
        // level and converted to px a few steps further on. The px results are the sizes
        // setCoordinatorOffsetChanged moves between.
        int normalTextMinSize = (int) ResUtils.getFloat(contextBridge, R.dimen.torviria_vtablayout_item_title_normal_text_min_size_rom16_0);
        int selectTextSize = (int) ResUtils.getFloat(contextBridge, R.dimen.torviria_vtablayout_item_title_select_text_size_rom16_0);
        int normalTextSize = (int) ResUtils.getFloat(contextBridge, R.dimen.torviria_vtablayout_item_title_normal_text_size_rom16_0);
        this.mNormalTextMinSize = AgentUtils.scaleFontSize(this.mFontScaleLevel, contextBridge, normalTextMinSize);
        this.mSelectTextSizeValue = AgentUtils.scaleFontSize(this.mFontScaleLevel, contextBridge, selectTextSize);
        this.mNormalTextSizeValue = AgentUtils.scaleFontSize(this.mFontScaleLevel, contextBridge, normalTextSize);
        this.mIndicatorCollapseHeight = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_item_indicator_collapse_height_rom_16_0);
        this.mIndicatorExpandHeight = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_item_indicator_expand_height_rom_16_0);
        this.mNormalTextMinSize = DensityUtils.dpToPx(this.mNormalTextMinSize, contextBridge);
        this.mSelectTextSizeValue = DensityUtils.dpToPx(this.mSelectTextSizeValue, contextBridge);
        this.mNormalTextSizeValue = DensityUtils.dpToPx(this.mNormalTextSizeValue, contextBridge);
        // ROM 16 fixes the area at 100, whatever the vArea attribute says.
        if (DeviceUtils2.isRom16(contextBridge)) {
            this.tabLayoutArea = 100;
        }
        this.mMoveType = obtainStyledAttributes.getInt(R.styleable.VTabLayout_vIndicatorMoveType, 0);
        // The offset comes from customIndicatorOffset, falling back to the default dimension. ROM
        // 16 replaces it with its own dimension regardless of the attribute.
        this.mIndicatorOffset = obtainStyledAttributes.getDimensionPixelSize(R.styleable.VTabLayout_customIndicatorOffset, ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_item_indicator_offset));
        if (DeviceUtils2.isRom16(contextBridge)) {
            this.mIndicatorOffset = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_item_indicator_offset_rom16_0);
        }
        // On ROM 16, type 10, a positive indicator height is replaced by the expand height. That
        // matches what setCoordinatorOffsetChanged produces for any offset of 0 or above.
        if (this.indicatorHeight > 0 && this.tabLayoutType == 10 && DeviceUtils2.isRom16(contextBridge)) {
            setIndicatorHeight(this.indicatorHeight = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtablayout_item_indicator_expand_height_rom_16_0));
        }
        // These px sizes are turned into sp bases just below, and setFontScaleLevel rebuilds the
        // px sizes from those bases at the end of the constructor. The attribute values therefore
        // only survive through the bases.
        this.mNormalTextSize = obtainStyledAttributes.getDimensionPixelSize(R.styleable.VTabLayout_tabNormalTextSize, ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_item_normal_text_size_rom15_0));
        this.mSelectedTextSize = obtainStyledAttributes.getDimensionPixelSize(R.styleable.VTabLayout_tabSelectedTextSize, ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_item_select_text_size_rom15_0));
        this.mBlurEnable = obtainStyledAttributes.getBoolean(R.styleable.VTabLayout_vblurEnable, this.mBlurEnable);
        this.mUseDefaultBgSolidColor = obtainStyledAttributes.getBoolean(R.styleable.VTabLayout_vuseDefaultBgSolidcolor, true);
        this.mBaseNormalTextSize = ResUtils.pxToSp(contextBridge, (int) this.mNormalTextSize);
        this.mBaseSelectedTextSize = ResUtils.pxToSp(contextBridge, (int) this.mSelectedTextSize);
        // Weight attribute, or -1. The ROM 14 type 10 branch may swap it for another integer
        // resource further on.
        this.mTabTextWeight = obtainStyledAttributes.getInt(R.styleable.VTabLayout_tabTextWeight, -1);
        // Picks the divider colour resource through GlobalThemeRes.pickResId, which chooses
        // between the library colour and a global-theme colour depending on globalTheme.
        this.mDividerColor = com.torviria.core.utils.GlobalThemeRes.pickResId(contextBridge, R.color.torviria_vtablayout_divider_color_rom13_0, globalTheme, "vigour_tmbsel_text_color_light", "color", "vivo");
        // Tablets take their own divider height dimension, and all other devices take the default
        // one.
        if (CoroutineLauncher.isDeviceType("tablet")) {
            this.mDividerHeight = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_divider_height_pad_rom15_0);
        } else {
            this.mDividerHeight = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_divider_height_rom13_5);
        }
        // contentInsetEnd is -1 when unset. It is passed with contentStart to setTabPaddings here,
        // and again by applyLayoutMargins in portrait.
        this.contentInsetEnd = obtainStyledAttributes.getDimensionPixelSize(R.styleable.VTabLayout_tabContentEnd, -1);
        setTabPaddings(this.contentStart, this.contentInsetEnd);
        // VOS before ROM 16 takes a short branch: the VOS background, the height attribute and
        // listener mode 0. Every other case takes the longer branch, with card style, button style
        // and blur.
        if (isVosStyle && !DeviceUtils2.isRom16(contextBridge)) {
            this.mTabBackgroundResource = R.drawable.torviria_vtablayout_background_vos5_0;
            this.mLayoutHeight = obtainStyledAttributes.getInt(R.styleable.VTabLayout_layoutHeight, -1);
            obtainStyledAttributes.recycle();
            if (DeviceUtils2.isRom16(contextBridge) && this.tabLayoutType == 10) {
                if (ReflectionUtils.isVos()) {
                    this.mLayoutHeight = ResUtils.getInteger2(contextBridge, R.integer.tab_main_height_vos7_0);
                } else {
                    this.mLayoutHeight = ResUtils.getInteger2(contextBridge, R.integer.tab_main_height_rom16_0);
                }
            }
            if (this.mLayoutHeight != -1) {
                setDefaultHeight(this.mLayoutHeight);
            }
            // The state listener is kept here, and addTabWithText registers it on the first
            // continuous-title tab.
            this.mTabStateListener = new TabStateListener(this, 0);
            Configuration configuration2 = contextBridge.getResources().getConfiguration();
            this.orientation = configuration2.orientation;
            this.mScreenLayoutSize = configuration2.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        } else {
            this.mTabBackgroundResource = R.drawable.torviria_vtablayout_background_rom13_0;
            // Card style is read only when the attribute exists. The request is kept even when a
            // ROM below 15 disables the look, so setCardStyle can compare new requests against it.
            if (obtainStyledAttributes.hasValue(R.styleable.VTabLayout_vIsCardStyle)) {
                boolean cardStyleRequested = obtainStyledAttributes.getBoolean(R.styleable.VTabLayout_vIsCardStyle, false);
                this.mIsCardStyleRequested = cardStyleRequested;
                this.mIsCardStyle = cardStyleRequested && DeviceUtils2.getRomVersion(contextBridge) >= 15.0f;
            }
            this.backgroundColorResId = this.mIsCardStyle ? R.color.torviria_vtablayout_bg_card_color_rom13_0 : R.color.torviria_vtablayout_bg_color_rom13_0;
            // Under a global theme, the background is painted at once from a theme colour looked
            // up by name.
            if (globalTheme) {
                updateBackgroundColor(ResUtils.getColor2(contextBridge, com.torviria.core.utils.GlobalThemeRes.getIdentifier(contextBridge, "vivo_window_statusbar_bg_color", "color", "vivo")));
            }
            // For type 10 on ROM 14 or later, the base sp sizes are replaced by fixed dimensions,
            // and ROM 16 replaces them again. setFontScaleLevel later turns these bases into px.
            boolean rom14 = DeviceUtils2.getRomVersion(contextBridge) >= 14.0f;
            if (rom14 && this.tabLayoutType == 10) {
                this.mBaseSelectedTextSize = ResUtils.getFloat(contextBridge, R.dimen.torviria_vtablayout_item_title_select_text_size_rom14_0);
                this.mBaseNormalTextSize = ResUtils.getFloat(contextBridge, R.dimen.torviria_vtablayout_item_title_normal_text_size_rom14_0);
                if (DeviceUtils2.isRom16(contextBridge)) {
                    this.mBaseSelectedTextSize = ResUtils.getFloat(contextBridge, R.dimen.torviria_vtablayout_item_title_select_text_size_rom16_0);
                    this.mBaseNormalTextSize = ResUtils.getFloat(contextBridge, R.dimen.torviria_vtablayout_item_title_normal_text_size_rom16_0);
                }
            }
            if (rom14 && this.tabLayoutType == 10) {
                // If the weight attribute points at the ROM 13 main-tab weight resource, the ROM
                // 14 integer is used instead. Any other resource keeps the value read earlier.
                int resourceId = obtainStyledAttributes.getResourceId(R.styleable.VTabLayout_tabTextWeight, 0);
                if (resourceId == R.integer.tab_main_text_weight_rom13_0) {
                    this.mTabTextWeight = getResources().getInteger(R.integer.tab_main_text_weight_rom14_0);
                }
            }
            // Height precedence runs attribute first, then tablet type 10, then the ROM 16 rules,
            // and the last matching rule wins. On ROM 16, type 10, non-collapsing layouts take the
            // forced-expanded height and collapsing ones the regular height, each in a VOS or a
            // default form.
            this.mLayoutHeight = obtainStyledAttributes.getInt(R.styleable.VTabLayout_layoutHeight, -1);
            if (CoroutineLauncher.isDeviceType("tablet") && this.tabLayoutType == 10) {
                this.mLayoutHeight = ResUtils.getInteger2(contextBridge, R.integer.tab_main_height_pad);
            }
            if (DeviceUtils2.isRom16(contextBridge)) {
                if (this.tabLayoutType == 10) {
                    if (!this.isCollapsingTabLayout) {
                        if (ReflectionUtils.isVos()) {
                            this.mLayoutHeight = ResUtils.getInteger2(contextBridge, R.integer.tab_main_height_forced_expanded_vos7_0);
                        } else {
                            this.mLayoutHeight = ResUtils.getInteger2(contextBridge, R.integer.tab_main_height_forced_expanded_rom16_0);
                        }
                    } else if (ReflectionUtils.isVos()) {
                        this.mLayoutHeight = ResUtils.getInteger2(contextBridge, R.integer.tab_main_height_vos7_0);
                    } else {
                        this.mLayoutHeight = ResUtils.getInteger2(contextBridge, R.integer.tab_main_height_rom16_0);
                    }
                }
                if (this.tabLayoutType == 11 && globalTheme) {
                    if (ReflectionUtils.isVos()) {
                        this.mLayoutHeight = ResUtils.getInteger2(contextBridge, R.integer.tab_sub_height_vos7_0);
                    } else {
                        this.mLayoutHeight = ResUtils.getInteger2(contextBridge, R.integer.tab_sub_height_rom16_0);
                    }
                }
            }
            boolean showButtonStyleForRom15 = obtainStyledAttributes.getBoolean(R.styleable.VTabLayout_showButtonStyleForRom15, false);
            // Landscape height defaults to the portrait height that was just resolved, so a
            // missing landscape attribute keeps both the same.
            this.mLayoutHeightLandscape = obtainStyledAttributes.getInt(R.styleable.VTabLayout_layoutHeight_landscape, this.mLayoutHeight);
            obtainStyledAttributes.recycle();
            // A height of -1 leaves the superclass default height in place.
            if (this.mLayoutHeight != -1) {
                setDefaultHeight(this.mLayoutHeight);
            }
            // Button style only applies to sub tabs on ROM 15 or later; it forces MODE_FIXED,
            // removes the tab padding and sets tab gravity 1.
            boolean buttonStyle = showButtonStyleForRom15 && this.tabLayoutType == 11 && (DeviceUtils2.getRomVersion(contextBridge) >= 15.0f || DeviceUtils2.isRom16(contextBridge));
            this.buttonStyleEnabled = buttonStyle;
            if (buttonStyle) {
                setTabMode(MODE_FIXED);
                if (DeviceUtils2.isRom16(contextBridge)) {
                    if (ReflectionUtils.isVos()) {
                        setDefaultHeight(ResUtils.getInteger2(contextBridge, R.integer.tab_sub_button_style_height_vos7_0));
                    } else {
                        setDefaultHeight(ResUtils.getInteger2(contextBridge, R.integer.tab_sub_button_style_height_rom16_0));
                    }
                } else {
                    setDefaultHeight(ResUtils.getInteger2(contextBridge, R.integer.tab_sub_button_style_height));
                }
                setTabPaddingStart(0);
                setTabPaddingEnd(0);
                setTabGravity(1);
            }
            // Registered later by addTabWithText for continuous-title tabs.
            this.mTabStateListener = new TabStateListener(this, 1);
            // Requests blur with the resolved flag, then draws the divider stroke at full alpha
            // using the background colour resource as its colour.
            setBlurEnable(mBlurEnable);
            setDividerAlpha(1.0f, ResUtils.getColor2(contextBridge, backgroundColorResId));
            ReflectionUtils.setNightMode(0, this);
        }
        // Rebuilds the px title sizes from the sp bases and the final font level, before
        // setFontSpec runs.
        setFontScaleLevel(this.mFontScaleLevel);
        setFontSpec();
        // Segment style gets the default 12 dp corner radius, and a rounded outline that clips its
        // children.
        if (this.tabLayoutType == 12) {
            this.tabCornerRadius = tabCornerRadiusDefault;
        }
        if (this.tabLayoutType == 12) {
            clipToOutline = Boolean.TRUE;
            ReflectionUtils.setNightMode(0, this);
            setOutlineProvider(new RoundOutlineProvider(this, 2));
            setClipToOutline(true);
        }
        // Segment style listens for window insets on ROM 16, on large screens or when the window
        // status is 4. onConfigurationChanged can add or remove this listener later.
        if ((DeviceUtils2.isRom16(getContext()) || ReflectionUtils.isLargeScreen() || (insetsConfig != null && insetsConfig.windowStatus == 4)) && this.tabLayoutType == 12) {
            setWindowInsetListener(this);
        }
        // Both gradient colours are the indicator colour, so only the alphas in gradientStops vary
        // across the light. Type 11 scales every size by 0.75; for example, an ambient height of
        // 40 px becomes 30 px.
        if (lightEffectEnabled) {
            this.effectViewId = getId();
            this.gradientColors[0] = this.indicatorColor;
            this.gradientColors[1] = this.indicatorColor;
            com.torviria.core.utils.TorviRiaLog.i("VTabLayoutInternal", "initEffectDrawable mTabLayoutType= " + this.tabLayoutType);
            float scale = this.tabLayoutType == 11 ? 0.75f : 1.0f;
            this.ambientBlurRadius = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_ambient_light_blur_radius);
            this.ambientHeight = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_ambient_light_height) * scale;
            this.minAmbientRadius = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_min_ambient_light_radius) * scale;
            this.transitionX = ResUtils.getInteger2(contextBridge, R.integer.tab_effect_transition_x) * scale;
            this.transitionY = ResUtils.getInteger2(contextBridge, R.integer.tab_effect_transition_y) * scale;
            this.innerStrokeWidth = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_inner_stroke_width) * scale;
            // A uiMode of 0 is not UI_MODE_NIGHT_YES, so the day alphas 0.3 and 0.2 are set here.
            // onConfigurationChanged passes the real night bits when they change.
            applyUiMode(0);
            // The view has not been measured yet, so width and height are raised to at least 1 to
            // keep the transform non-zero. The centre is then (0.5, 0.5).
            float width = Math.max(getWidth(), 1);
            float height = Math.max(getHeight(), 1);
            new PointF();
            new PointF();
            if (this.ambientDrawable == null) {
                com.torviria.core.utils.TorviRiaLog.d("VTabLayoutInternal", "initEffectDrawable mTabLayoutAmbientDrawable init");
                EffectDrawable create = EffectDrawable.create(0, this);
                create.delegate.initAmbientLight();
                float centerX = width / 2.0f;
                float centerY = height / 2.0f;
                // The start and end centres are the same point and both radii are the minimum, so
                // the light starts still and at its smallest.
                create.delegate.setAmbientTransform(this.effectViewId, width, height, centerX, centerY, centerX, centerY, this.minAmbientRadius, this.minAmbientRadius);
                create.delegate.setAmbientGradient(this.effectViewId, this.gradientColors, this.gradientStops, gradientPositions);
                create.delegate.setAmbientRadius(this.effectViewId, this.ambientBlurRadius);
                create.delegate.attachAmbientView();
                create.delegate.resetAnimationDuration(this.effectViewId);
                create.delegate.showAmbientEffect(this.effectViewId);
                this.ambientDrawable = create;
            }
            if (this.borderDrawable == null) {
                com.torviria.core.utils.TorviRiaLog.d("VTabLayoutInternal", "initEffectDrawable mTabLayoutBorderDrawable init");
                EffectDrawable create2 = EffectDrawable.create(1, this);
                create2.delegate.applyVibrancy();
                create2.delegate.setBorderStyle();
                create2.delegate.setBorderStrokeWidth(this.innerStrokeWidth);
                create2.delegate.enableBorderHighLight();
                create2.delegate.activateBorderFlag();
                this.borderDrawable = create2;
            }
            // Queued with post, so it runs later on the UI thread rather than inside the
            // constructor.
            post(new EffectBoundsUpdater(this, 0));
            if (this.ambientDrawableBounds == null && this.boundsDrawable != null) {
                // Created only when the bounds drawable is set; its bounds anchor the light strip
                // along the bottom edge.
                Rect bounds = this.boundsDrawable.getBounds();
                this.boundsWidth = bounds.right - bounds.left;
                this.boundsLeft = bounds.left;
                this.boundsBottom = bounds.bottom;
                EffectDrawable create3 = EffectDrawable.create(0, this);
                this.ambientDrawableBounds = create3;
                create3.delegate.initAmbientLight();
                create3.delegate.setAmbientTransform(this.effectViewId, this.boundsWidth, this.ambientHeight, this.boundsLeft, this.boundsBottom, this.boundsLeft, this.boundsBottom, this.minAmbientRadius, this.minAmbientRadius);
                create3.delegate.setAmbientGradient(this.effectViewId, this.gradientColors, this.gradientStops, gradientPositions);
                create3.delegate.setAmbientRadius(this.effectViewId, this.ambientBlurRadius);
                create3.delegate.attachAmbientView();
                create3.delegate.resetAnimationDuration(this.effectViewId);
                create3.delegate.showAmbientEffect(this.effectViewId);
            }
            // Unlike the bounds ambient light, this border is created even when boundsDrawable is
            // null.
            if (this.borderDrawableBounds == null) {
                EffectDrawable create4 = EffectDrawable.create(1, this);
                create4.delegate.applyVibrancy();
                create4.delegate.setBorderStyle();
                create4.delegate.setBorderStrokeWidth(this.innerStrokeWidth);
                create4.delegate.enableBorderHighLight();
                create4.delegate.activateBorderFlag();
                this.borderDrawableBounds = create4;
            }
        }
    }

    /**
     * Turns off the F-layout switch on the given TextView, on ROM 14 or later only. Lower versions
     * do nothing. The Method from the first lookup is reused for every later call. Any exception
     * from the lookup or the call is caught and logged, so adding the tab carries on.
     */
    public static void disableFLayout2(ContextBridge contextBridge, TextView textView) {
        if (DeviceUtils2.getRomVersion(contextBridge) >= 14.0f) {
            try {
                if (disableFLayoutMethod == null) {
                    Method declaredMethod = textView.getClass().getDeclaredMethod("setEnableFLayout", new Class[]{Boolean.TYPE});
                    disableFLayoutMethod = declaredMethod;
                    declaredMethod.setAccessible(true);
                }
                disableFLayoutMethod.invoke(textView, new Object[]{Boolean.FALSE});
            } catch (Exception e2) {
                l1_2.u(e2, new StringBuilder("disableFLayout() error:"), "vtablayout_6.0.1.4");
            }
        }
    }

    /**
     * True only when the system setting smartmultiwindow_freeform reads 1. A missing setting reads
     * the default 0, and any exception from the lookup also yields false.
     */
    public static boolean isFreeformOpen(ContextBridge contextBridge) {
        boolean freeformOpen = false;
        try {
            if (Settings.System.getInt(contextBridge.getContentResolver(), "smartmultiwindow_freeform", 0) == 1) {
                freeformOpen = true;
            }
        } catch (Exception e2) {
        }
        return freeformOpen;
    }

    /**
     * Installs a WindowInsetsHandler on the given view. onConfigurationChanged removes it by
     * setting a null listener when the window status is 8.
     */
    private void setWindowInsetListener(View view) {
        view.setOnApplyWindowInsetsListener(new WindowInsetsHandler(this));
    }

    /**
     * A positive f3 is scaled by 0.08000004 and capped at 1, then run through the collapse
     * interpolator and B_2.s, and that result replaces f3 before B_2.r takes f, f2 and f3. For
     * example, f3 = 5 gives 0.40000002, and f3 = 20 gives 1.6, capped to 1. A zero or negative f3
     * goes to B_2.r unchanged.
     */
    public static float lerpVarOverStartEnd(float f, float f2, float f3) {
        CollapseInterpolator interpolator = COLLAPSE_INTERPOLATOR;
        if (f3 > 0.0f) {
            float min = Math.min(f3 * 0.08000004f, 1.0f);
            float s = B_2.s(0.0f, 0.08000004f, interpolator.getInterpolation(min));
            StringBuilder sb = new StringBuilder();
            sb.append("lerpVarOverStartEnd: [collapsingPercent,fractionMinmus,fraction] = \u3010");
            sb.append(f3);
            sb.append(", ");
            sb.append(min);
            sb.append(", ");
            sb.append(s);
            sb.append("\u3011;");
            com.torviria.core.utils.TorviRiaLog.d("vtablayout_6.0.1.4", sb.toString());
            f3 = s;
        }
        return B_2.r(f, f2, f3);
    }

    /** Bounds of the segment-style indicator: the selected-tab indicator's own bounds. */
    public Rect getSegmentIndicatorBounds() {
        return this.selectedIndicator.getBounds();
    }

    /**
     * Hands the bounds to the tab strip, which owns the drawn indicator that
     * getSegmentIndicatorBounds reads back.
     */
    public void setSegmentIndicatorBounds(Rect bounds) {
        this.tabStrip.setSegmentIndicatorBounds(bounds);
    }

    /**
     * Joins every title with a space after each one, so tabs "Home" and "News" give "Home News "
     * with a trailing space. No tabs give an empty string, and a null title appends "null", as
     * StringBuilder does.
     */
    public String getAllTabText() {
        int tabCount = getTabCount();
        StringBuilder sb = new StringBuilder();
        if (tabCount < 0) {
            return sb.toString();
        }
        for (int i = 0; i < tabCount; i++) {
            sb.append(getTabItem(i).text);
            sb.append(" ");
        }
        return sb.toString();
    }

    public int getIndicatorHeight() {
        return this.indicatorHeight;
    }

    public int getTabLayoutHeight() {
        return 0;
    }

    public int getTabLayoutType() {
        return this.tabLayoutType;
    }

    /**
     * Segment style only changes the font weight: 600 or 500 on VOS, 75 or 65 elsewhere, the first
     * value when selected. Other types set the size and scale the title fully or not at all. A
     * null view is logged and skipped.
     */
    public final void applyTabTextStyle(TextView textView, boolean z) {
        if (textView == null) {
            com.torviria.core.utils.TorviRiaLog.e("vtablayout_6.0.1.4", "textView: is null");
        } else if (this.tabLayoutType == 12) {
            if (ReflectionUtils.isVos()) {
                FontWeights.setWeight(textView, z ? 600 : 500);
            } else if (z) {
                FontWeights.setWeight(textView, 75);
            } else {
                FontWeights.setWeight(textView, 65);
            }
        } else if (this.mNormalTextSize == this.mSelectedTextSize) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mNormalTextSize);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mNormalTextSize);
            float[] a2 = getTextSizeArray(textView, this.mNormalTextSize, this.mSelectedTextSize);
            applyTextSizeSelectPercent(textView, a2[1], a2[0], z ? 1.0f : 0.0f);
            textView.setTextColor(getTabTextColors());
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyLayoutMargins();
        updateTabViews(true);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.insetsConfig = DarkModeHelper.calculateByContext(contextBridge);
        if (isFreeformOpen(contextBridge)) {
            updateSystemColor();
        }
        int nightMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (this.mUiMode != nightMode) {
            this.mUiMode = nightMode;
            // For segment style the method ends after the colour refresh, so on a night-mode
            // change neither applyUiMode nor the orientation handling below is reached.
            if (!this.customBackgroundSet) {
                setBlurEnable(mBlurEnable);
                if (this.tabLayoutType == 12) {
                    updateSystemColor();
                    return;
                }
                // Outside a global theme, the title colours are reloaded from resources, which
                // resolve against the new night mode. VOS then defers to the system colours, and
                // other ROMs push a normal and selected colour list.
                if (!globalTheme) {
                    Object lock = ColorHolder.lock;
                    this.selectedColor = ColorResolver.getColor(getContext(), R.color.torviria_vtablayout_item_select_color_rom13_0);
                    int normalColor = this.normalColor = ColorResolver.getColor(getContext(), R.color.torviria_vtablayout_item_normal_color_rom13_0);
                    if (isVosStyle) {
                        updateSystemColor();
                    } else {
                        setTabItemColors(AnimationConfigHolder.createColorStateList(normalColor, this.selectedColor));
                    }
                }
            }
            applyUiMode(this.mUiMode);
        }
        // Same orientation and same screen size end the method here, unless freeform is open. A
        // size change alone is enough to continue.
        if (this.orientation == configuration.orientation) {
            int screenLayoutSize = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            if (screenLayoutSize != this.mScreenLayoutSize) {
                this.mScreenLayoutSize = screenLayoutSize;
            } else if (!isFreeformOpen(contextBridge)) {
                return;
            }
        }
        // The selected tab view gets a TabSelectedLayoutListener that acts on its next global
        // layout, after the new configuration has been measured.
        TabItem selectedTab = getTabItem(getSelectedTabPosition());
        if (selectedTab != null) {
            TabContentView tabView = selectedTab.tabView;
            if (tabView != null) {
                tabView.getViewTreeObserver().addOnGlobalLayoutListener(new TabSelectedLayoutListener(this, tabView));
            }
        }
        int orientation = configuration.orientation;
        if (this.orientation != orientation) {
            this.orientation = orientation;
            applyLayoutMargins();
        }
        // Window status 4 installs the insets listener and 8 removes it. Any other status keeps
        // whatever listener is set.
        InsetsConfig insetsConfig = this.insetsConfig;
        if (insetsConfig != null) {
            int state = insetsConfig.windowStatus;
            if (state == 4) {
                setWindowInsetListener(this);
            } else if (state == 8) {
                setOnApplyWindowInsetsListener(null);
            }
        }
        updateTabViews(true);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Segment style takes the gesture when the controller accepts the touch, and every other
        // case uses normal interception.
        if (this.tabLayoutType == 12 && this.segmentIndicatorController.onTouchDown(motionEvent)) {
            return true;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.tabLayoutType == 12) {
            // Segment style: the indicator is dragged between tabs by hand.
            SegmentIndicatorController segmentController = this.segmentIndicatorController;
            VTabLayoutInternal tabLayout = segmentController.tabLayout;
            // With no tabs the event is consumed and nothing is tracked, which also keeps the
            // divisions below from dividing by zero.
            if (tabLayout.getTabCount() == 0) {
                return true;
            }
            // Tab centres are rebuilt on every event from the measured width. For example, width
            // 600 with 3 tabs gives itemWidth 200 and centres 100, 300 and 500.
            segmentController.tabLocation = new int[tabLayout.getTabCount()];
            // Integer division truncates, so with a width of 601 and 3 tabs itemWidth is still
            // 200; a tab count of zero returns above.
            int itemWidth = tabLayout.getMeasuredWidth() / tabLayout.getTabCount();
            int index = 0;
            while (true) {
                int[] tabCenters = segmentController.tabLocation;
                if (index >= tabCenters.length) {
                    break;
                }
                tabCenters[index] = itemWidth / 2 + index * itemWidth;
                index++;
            }
            // The tracker is created on the first event and released only in the drag-release
            // block below.
            if (segmentController.velocityTracker == null) {
                segmentController.velocityTracker = VelocityTracker.obtain();
            }
            // ACTION_DOWN is handled at the end of this branch. MOVE is handled in place. UP skips
            // the MOVE block, and CANCEL falls through to the same release block. Any other action
            // is consumed unchanged.
            int action = motionEvent.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                boolean isRtl = segmentController.isRtl;
                int scrollStart = segmentController.scrollStart;
                if (action != MotionEvent.ACTION_UP) {
                    if (action == MotionEvent.ACTION_MOVE) {
                        float offset = motionEvent.getX() - scrollStart;
                        if (segmentController.dragging) {
                            segmentController.velocityTracker.addMovement(motionEvent);
                            segmentController.velocityTracker.computeCurrentVelocity(1000);
                            // Tab width excludes padding. For example, a measured width of 620
                            // with 10 px padding on each side and 3 tabs gives 200.
                            float tabWidth = segmentController.tabWidth = (float) (tabLayout.getMeasuredWidth() - tabLayout.getPaddingStart() - tabLayout.getPaddingEnd())
                                    / tabLayout.getTabCount();
                            int target;
                            // In RTL the index is mirrored from the end. For example, with 3 tabs,
                            // an offset of 420 gives index 2 in LTR and 0 in RTL. The int cast
                            // truncates toward zero, so an offset of -10 still gives index 0.
                            if (isRtl) {
                                target = tabLayout.getTabCount() - 1 - (int) (offset / segmentController.tabWidth);
                            } else {
                                target = (int) (offset / tabWidth);
                            }
                            segmentController.targetIndex = target;
                            // Only a new, in-range target moves the indicator. The press animation
                            // is cancelled so it does not fight the fling, and the two tabs swap
                            // their selected look before selection is committed on release.
                            if (target != segmentController.selectedIndex && target >= 0 && target < tabLayout.getTabCount()) {
                                ValueAnimator pressAnimator = segmentController.pressAnimator;
                                if (pressAnimator != null && pressAnimator.isRunning()) {
                                    segmentController.pressAnimator.cancel();
                                }
                                tabLayout.updateTabSelected(segmentController.targetIndex, true);
                                tabLayout.updateTabSelected(segmentController.selectedIndex, false);
                                segmentController.startPosition = tabLayout.getSegmentIndicatorBounds().left;
                                segmentController.selectedIndex = segmentController.targetIndex;
                                // The indicator is centred in its tab. For example, tabWidth 200
                                // and indicator width 180 give an inset of 10, so index 2 lands at
                                // 2 × 200 + 10 = 410.
                                float inset = (segmentController.tabWidth - tabLayout.getSegmentIndicatorBounds().width()) / 2.0f;
                                segmentController.target = (int) ((isRtl ? tabLayout.getTabCount() - 1 - segmentController.selectedIndex : segmentController.selectedIndex) * segmentController.tabWidth + inset);
                                segmentController.startFlingAnimation();
                                return true;
                            }
                        }
                        return true;
                    }
                    if (action != MotionEvent.ACTION_CANCEL) {
                        return true;
                    }
                }
                // A release that did not start a drag is consumed with no selection change.
                if (!segmentController.dragging) {
                    return true;
                }
                segmentController.pressed = false;
                segmentController.dragging = false;
                // When no fling is already running, the release position decides. A new tab flings
                // the indicator there, and the same tab plays the press animation.
                if (!segmentController.flinging) {
                    float offset = motionEvent.getX() - scrollStart;
                    float tabWidth = segmentController.tabWidth = (float) (tabLayout.getMeasuredWidth() - tabLayout.getPaddingStart() - tabLayout.getPaddingEnd())
                            / tabLayout.getTabCount();
                    segmentController.targetIndex = isRtl ? tabLayout.getTabCount() - 1 - (int) (offset / segmentController.tabWidth) : (int) (offset / tabWidth);
                    Rect segmentIndicatorBounds = tabLayout.getSegmentIndicatorBounds();
                    int target = segmentController.targetIndex;
                    if (target != segmentController.selectedIndex && target >= 0 && target < tabLayout.getTabCount()) {
                        segmentController.startPosition = segmentIndicatorBounds.left;
                        segmentController.selectedIndex = segmentController.targetIndex;
                        float inset = (segmentController.tabWidth - tabLayout.getSegmentIndicatorBounds().width()) / 2.0f;
                        segmentController.target = (int) ((isRtl ? tabLayout.getTabCount() - 1 - segmentController.selectedIndex : segmentController.selectedIndex) * segmentController.tabWidth + inset);
                        segmentController.startFlingAnimation();
                    } else {
                        segmentController.startPressAnimation();
                    }
                }
                VelocityTracker velocityTracker = segmentController.velocityTracker;
                if (velocityTracker != null) {
                    velocityTracker.clear();
                    segmentController.velocityTracker.recycle();
                    segmentController.velocityTracker = null;
                }
                // The selection is committed without animation, because the indicator has already
                // been animated to this tab by the controller.
                TabItem tabItem = tabLayout.getTabItem(segmentController.selectedIndex);
                tabItem.tabView.titleView.setSelected(true);
                tabLayout.selectTabItem(tabItem, false);
                return true;
            }
            // On press, the controller records the indicator's starting bounds, a tab-wide
            // indicator width and a height 4 dp below the layout's height.
            segmentController.pressed = true;
            Rect segmentIndicatorBounds = tabLayout.getSegmentIndicatorBounds();
            segmentController.startBounds.set(segmentIndicatorBounds);
            segmentController.indicatorWidth = (int) ((float) (tabLayout.getMeasuredWidth() - tabLayout.getPaddingStart() - tabLayout.getPaddingEnd()) / tabLayout.getTabCount());
            segmentController.indicatorHeight = tabLayout.getHeight() - DensityUtils.dpToPx(4);
            motionEvent.getPointerId(motionEvent.getActionIndex());
            motionEvent.getX();
            // A drag starts only when isTouchInsideTab accepts the down event.
            segmentController.dragging = segmentController.isTouchInsideTab(motionEvent);
            segmentController.lastIndex = tabLayout.getSelectedTabPosition();
            segmentController.selectedIndex = tabLayout.getSelectedTabPosition();
            int tabCount = tabLayout.getTabCount();
            // Every tab shows as unselected while pressed. Release re-selects the chosen tab's
            // title.
            for (int i = 0; i < tabCount; i++) {
                tabLayout.getTabItem(i).tabView.setSelected(false);
            }
            ValueAnimator pressAnimator = segmentController.pressAnimator;
            if (pressAnimator != null && pressAnimator.isRunning()) {
                segmentController.pressAnimator.cancel();
            }
            segmentController.startPressAnimation();
            return true;
        }
        // Other layout types scroll normally while scrolling is enabled. An exception from the
        // scroll view's handling is swallowed, and the event still counts as consumed.
        if (this.mIsScrollEnabled) {
            try {
                return super.onTouchEvent(motionEvent);
            } catch (Exception unused) {
            }
        }
        return true;
    }

    @Override
    public final void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        if (visibility == View.VISIBLE) {
            updateSystemColor();
        }
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            updateSystemColor();
            systemFillet = SystemTheme.getFilletRadius(getContext(), 101, mFollowSystemFillet);
        }
    }

    /**
     * Animates between the normal and selected colours, toward selected when selected is true.
     * Equal colours or a non-TextView do nothing. For example, selected = true runs normalColor to
     * selectedColor.
     */
    public final void animateTextColor(View view, boolean selected, long duration) {
        int i2 = this.normalColor;
        int i3 = this.selectedColor;
        if (i2 != i3 && (view instanceof TextView)) {
            TextView textView = (TextView) view;
            int[] iArr = new int[2];
            iArr[0] = selected ? i2 : i3;
            if (selected) {
                i2 = i3;
            }
            iArr[1] = i2;
            ObjectAnimator ofInt = ObjectAnimator.ofInt(textView, "textColor", iArr);
            // ArgbEvaluator blends each colour channel separately. Plain int interpolation would
            // pass through unrelated colours between the two values.
            ofInt.setEvaluator(new ArgbEvaluator());
            ofInt.setDuration(duration);
            ofInt.setInterpolator(this.mInterpolator);
            ofInt.start();
        }
    }

    /**
     * Equal normal and selected sizes just set the size, and the title is ellipsized when its
     * parent is a TabItem. Otherwise the size runs from fraction 0 to 1 when selecting, or 1 to 0
     * when deselecting, over the given duration.
     */
    public final void animateTextSize(View view, boolean selected, long duration) {
        if (view instanceof TextView) {
            this.textAnimating = true;
            TextView textView = (TextView) view;
            if (this.mNormalTextSize == this.mSelectedTextSize) {
                // Only above ROM 15, for non-VOS type 10, is the weight forced to 60 here.
                if (DeviceUtils2.getRomVersion(contextBridge) > 15.0f && this.tabLayoutType == 10 && !ReflectionUtils.isVos()) {
                    FontWeights.setWeight(textView, 60);
                }
                // Collapsing layouts reset the title's scale to 1 and apply fraction 0, so scaling
                // left from an earlier animation does not remain.
                if (this.isCollapsingTabLayout) {
                    textView.setScaleX(1.0f);
                    textView.setScaleY(1.0f);
                    float normalSize = this.mNormalTextSize;
                    float[] widths = getTextSizeArray(textView, normalSize, normalSize);
                    applyTextSizeSelectPercent(textView, widths[1], widths[0], 0.0f);
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mNormalTextSize);
                if ((Object) textView.getParent() instanceof TabItem) {
                    setTextViewEllipsize((TabItem) (Object) textView.getParent());
                }
                return;
            }
            // The title starts at the normal size, and the update listener scales it using the
            // widths measured for both sizes.
            prepareTextView(textView, selected);
            float fromFraction = selected ? 0.0f : 1.0f;
            float toFraction = selected ? 1.0f : 0.0f;
            float[] widths = getTextSizeArray(textView, this.mNormalTextSize, this.mSelectedTextSize);
            ValueAnimator ofFloat = ValueAnimator.ofFloat(fromFraction, toFraction);
            ofFloat.setDuration(duration);
            ofFloat.setInterpolator(this.mInterpolator);
            ofFloat.addUpdateListener(new TextScaleUpdateListener(this, textView, widths, 1));
            ofFloat.addListener(new TextAnimatorListener(this, 2, textView));
            ofFloat.start();
        }
    }

    /**
     * Move type 0 sets the strip's tab animation duration, and other move types set each item
     * view. The value is kept in mAnimationDuration either way.
     */
    public void setAnimationDuration(int i) {
        if (this.mMoveType == 0) {
            this.tabAnimationDuration = i;
        } else {
            for (TabIndicatorView tabIndicatorView : (ArrayList<TabIndicatorView>) this.mTabViews) {
                tabIndicatorView.setAnimationDuration(i);
            }
        }
        this.mAnimationDuration = i;
    }

    /**
     * Only non-zero move types push the type, along with the layout area, to existing item views.
     * The stored value still serves tabs created later.
     */
    public void setAnimationType(int i) {
        if (this.mMoveType != 0) {
            for (TabIndicatorView tabIndicatorView : (ArrayList<TabIndicatorView>) this.mTabViews) {
                tabIndicatorView.setAnimType(i);
                tabIndicatorView.setTabLayoutArea(this.tabLayoutArea);
            }
        }
        this.mAnimationType = i;
    }

    /**
     * The colour is painted only outside a global theme and with blur off. Otherwise only the
     * resource id is stored, and a debug log records why.
     */
    public void setBackgroundColorResId(int i) {
        this.backgroundColorResId = i;
        if (!globalTheme && !this.mBlurEnable) {
            updateBackgroundColor(ResUtils.getColor2(contextBridge, i));
        } else if (com.torviria.core.utils.TorviRiaLog.DEBUG) {
            StringLogHelper.appendBoolAndLog(new StringBuilder("setBackgroundColorResId mIsBlurEnable:").append(this.mBlurEnable).append(" mIsGlobalTheme:"),
                    globalTheme, "vtablayout_6.0.1.4");
        }
    }

    /**
     * Stores the flag and asks MaterialBlur to apply or drop blur. The MultiModeHandler callback
     * receives the outcome.
     */
    public void setBlurEnable(boolean z) {
        this.mBlurEnable = z;
        com.torviria.core.utils.MaterialBlur.requestBlur(this, 2, null, false, z, globalTheme, false, 0, 1, new MultiModeHandler(16, this));
    }

    /**
     * Ignored while the background is hidden or when the request is unchanged. The card look needs
     * ROM 15 or card support, and the chosen colour resource goes through setBackgroundColorResId,
     * which may store it without painting.
     */
    public void setCardStyle(boolean cardStyle) {
        if (com.torviria.core.utils.TorviRiaLog.DEBUG) {
            StringLogHelper.appendBoolAndLog(StringLogHelper.buildBoolMessage("setCardStyle:", cardStyle, " mNeedShowBackground:"), this.mNeedShowBackground, "vtablayout_6.0.1.4");
        }
        if (this.mNeedShowBackground) {
            if (this.mIsCardStyleRequested != cardStyle) {
                this.mIsCardStyleRequested = cardStyle;
                boolean isCardStyle = cardStyle && (DeviceUtils2.getRomVersion(contextBridge) >= 15.0f || DeviceUtils2.supportsCardStyle(contextBridge));
                this.mIsCardStyle = isCardStyle;
                this.backgroundColorResId = isCardStyle ? R.color.torviria_vtablayout_bg_card_color_rom13_0 : R.color.torviria_vtablayout_bg_color_rom13_0;
                setBackgroundColorResId(this.backgroundColorResId);
            }
        }
    }

    /**
     * Applies a collapse offset. It shrinks the title sizes toward the minimum size, moves the
     * indicator height and radius, and pushes the results to the titles or the item views. Layouts
     * that are not collapsing log the call and do nothing.
     */
    public void setCoordinatorOffsetChanged(float offset) {
        if (!this.isCollapsingTabLayout) {
            com.torviria.core.utils.TorviRiaLog.d("vtablayout_6.0.1.4", "setCoordinatorOffsetChanged vCollapsingTabLayout = false");
            return;
        }
        float selectedSize = lerpVarOverStartEnd(this.mSelectTextSizeValue, this.mNormalTextMinSize, offset);
        float normalSize = lerpVarOverStartEnd(this.mNormalTextSizeValue, this.mNormalTextMinSize, offset);
        float collapseHeight = this.mIndicatorCollapseHeight;
        float expandHeight = this.mIndicatorExpandHeight;
        double d = offset;
        // The indicator height only moves when offset is negative; any positive offset is clamped to 0,
        // giving exactly the expand height. With an expand of 6, a collapse of 3 and offset of -0.5,
        // the height is 4.5.
        float indicatorHeight = expandHeight + (float) ((expandHeight - collapseHeight) * (d > 0.0 ? 0.0 : d));
        float expandRadius = this.mIndicatorExpandRadius;
        float collapseRadius = this.mIndicatorCollapseRadius;
        // Same formula as the height. For example, expand 12, collapse 6 and offset -0.5 give 12 +
        // 6 × (-0.5) = 9. The radius is applied only when the collapse radius is 0 or more, so the
        // default -1 leaves the indicator's own radius.
        float indicatorRadius = expandRadius + (float) ((expandRadius - collapseRadius) * (d > 0.0 ? 0.0 : d));
        // Move type 0 stores the new sizes, then re-runs animateTextSize with zero duration on
        // each tab, so the titles jump straight to the new scale. A null tab stops the loop.
        if (this.mMoveType == 0) {
            this.mNormalTextSize = normalSize;
            this.mSelectedTextSize = selectedSize;
            int tabCount = getTabCount();
            for (int i = 0; i < tabCount; i++) {
                TabItem tabItem = getTabItem(i);
                if (tabItem == null) {
                    break;
                }
                animateTextSize(tabItem.customView, i == getSelectedTabPosition(), 0L);
            }
        } else {
            for (TabIndicatorView tabIndicatorView : (ArrayList<TabIndicatorView>) this.mTabViews) {
                tabIndicatorView.setIndicatorPosition(normalSize, selectedSize);
            }
        }
        // The cast truncates toward zero, so a height of 4.5 is applied as 4.
        setIndicatorHeight((int) indicatorHeight);
        if (collapseRadius >= 0.0f) {
            this.tabStrip.setSelectedIndicatorRadius(indicatorRadius);
        }
    }

    /**
     * Re-resolves the divider colour resource on each call and draws it with alpha f.
     */
    public void setDividerAlpha(float f) {
        setDividerAlpha(f, ResUtils.getColor2(contextBridge, this.mDividerColor));
    }

    public void setDividerHeight(float f) {
        this.mDividerHeight = f;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        int tabCount = getTabCount();
        int i = 0;
        while (i < tabCount) {
            TabItem tabItem = getTabItem(i);
            if (tabItem != null) {
                tabItem.tabView.setEnabled(enabled);
                i++;
            } else {
                return;
            }
        }
        this.mIsScrollEnabled = enabled;
        boolean utilsState = SystemTheme.dynamicColorOn;
        if (DarkModeHelper.isNightMode(contextBridge)) {
            setAlpha(!enabled ? 0.4f : 1.0f);
        } else {
            setAlpha(!enabled ? 0.3f : 1.0f);
        }
    }

    public void setFollowNightSystemColor(boolean follow) {
        // Only button-style items under move type 1 take this flag. Every other case ignores it.
        if (this.mMoveType == 1 && this.buttonStyleEnabled) {
            for (TabIndicatorView tabIndicatorView : (ArrayList<TabIndicatorView>) this.mTabViews) {
                tabIndicatorView.setFollowNightSystemColor(follow);
            }
        }
    }

    /**
     * Refreshes the system colours only when the flag actually changes.
     */
    public void setFollowSystemBackgroundColor(boolean follow) {
        if (follow != this.followSystemBackgroundColor) {
            this.followSystemBackgroundColor = follow;
            updateSystemColor();
        }
    }

    /**
     * On a change, move type 1 items get the flag and the system colours are refreshed. An
     * unchanged value does nothing.
     */
    public void setFollowSystemColor(boolean follow) {
        if (this.mFollowSystemColor != follow) {
            this.mFollowSystemColor = follow;
            if (this.mMoveType == 1) {
                for (TabIndicatorView tabIndicatorView : (ArrayList<TabIndicatorView>) this.mTabViews) {
                    tabIndicatorView.setFollowSystemColor(follow);
                }
            }
            updateSystemColor();
        }
    }

    /**
     * On a change, the type 101 corner level is re-read with the new follow setting.
     */
    public void setFollowSystemFillet(boolean follow) {
        if (this.mFollowSystemFillet != follow) {
            this.mFollowSystemFillet = follow;
            systemFillet = SystemTheme.getFilletRadius(getContext(), 101, this.mFollowSystemFillet);
        }
    }

    /**
     * Type 12 ignores this call and keeps its level. Other types rebuild both px sizes from the sp
     * bases: scaled for the level first, then converted to px.
     */
    public void setFontScaleLevel(int level) {
        if (this.tabLayoutType != 12) {
            this.mFontScaleLevel = level;
            this.mSelectedTextSize = AgentUtils.scaleFontSize(level, contextBridge, this.mBaseSelectedTextSize);
            this.mNormalTextSize = AgentUtils.scaleFontSize(this.mFontScaleLevel, contextBridge, this.mBaseNormalTextSize);
            this.mSelectedTextSize = DensityUtils.dpToPx(this.mSelectedTextSize, contextBridge);
            this.mNormalTextSize = DensityUtils.dpToPx(this.mNormalTextSize, contextBridge);
        }
    }

    /**
     * Stores the colour and pushes it to the strip and, under move type 1, to the item views.
     */
    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        updateIndicatorColor(color);
    }

    /**
     * Move type 0 sets the strip's indicator height, and any other move type sets it on each item
     * view.
     */
    public void setIndicatorHeight(int height) {
        if (this.mMoveType == 0) {
            setSelectedTabIndicatorHeight(height);
            return;
        }
        for (TabIndicatorView tabIndicatorView : (ArrayList<TabIndicatorView>) this.mTabViews) {
            tabIndicatorView.setIndicatorHeight(height);
        }
    }

    /**
     * Move type 0 stores the offset and requests a layout so the strip picks it up. Other move
     * types pass it to each item view.
     */
    public void setIndicatorOffsetY(int offsetY) {
        if (this.mMoveType == 0) {
            this.indicatorOffsetY = offsetY;
            requestLayout();
            return;
        }
        for (TabIndicatorView tabIndicatorView : (ArrayList<TabIndicatorView>) this.mTabViews) {
            tabIndicatorView.setIndicatorOffsetY(offsetY);
        }
    }

    @Override
    public void setLayoutDirection(int layoutDirection) {
        super.setLayoutDirection(layoutDirection);
        for (int i = 0; i < getTabCount(); i++) {
            TabItem tabItem = getTabItem(i);
            if (tabItem != null) {
                View view = tabItem.customView;
                if (view != null) {
                    view.setLayoutDirection(layoutDirection);
                }
            }
        }
    }

    /**
     * Only ROM 16 reacts. Move type 0 toggles the layout's own light and redraws it, and other
     * move types toggle each item view.
     */
    public void setLightEffectEnable(boolean enable) {
        if (DeviceUtils2.isRom16(contextBridge)) {
            if (this.mMoveType == 0) {
                this.lightEffectEnabled = enable;
                invalidate();
                return;
            }
            for (TabIndicatorView tabIndicatorView : (ArrayList<TabIndicatorView>) this.mTabViews) {
                tabIndicatorView.setLightEffectEnable(enable);
            }
        }
    }

    /** Adds a tab showing tabText, in this layout's move type (continuous title, button or start-over item); the first tab added is selected. */
    public final void addTabWithText(String tabText) {
        // The update flags are raised before the tab exists, so the work they trigger covers the
        // new tab.
        this.needsUpdate = true;
        this.pendingUpdate = true;
        TabItem tab = newTab();
        boolean isFirstTab;
        if (this.mMoveType == 0) {
            TextView title = (TextView) LayoutInflater.from(contextBridge).inflate(R.layout.torviria_vtablayout_move_continuous_tab_item, tab.tabView, false);
            disableFLayout2(contextBridge, title);
            title.setText(tabText);
            setTextWeightAndFontScaleLevel(title);
            title.setLayoutDirection(getLayoutDirection());
            // The count is read before addTab, so only the very first tab is selected and starts
            // at its selected size, over a 25 ms animation.
            isFirstTab = getTabCount() == 0;
            prepareTextView(title, isFirstTab);
            if (isFirstTab) {
                animateTextSize(title, true, 25L);
            }
            tab.customView = title;
            tab.updateView();
            addTab(tab, isFirstTab);
            this.pendingLayout = true;
            // The state listener is added once, however many tabs are created.
            if (!this.listeners.contains(this.mTabStateListener)) {
                this.listeners.add(this.mTabStateListener);
            }
        } else if (this.buttonStyleEnabled) {
            com.torviria.widget.tabs.VTabItemButtonStyleImpl tempTab = new com.torviria.widget.tabs.VTabItemButtonStyleImpl(contextBridge, null);
            tab.tabView.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
            com.google.gson.internal.m_2.g = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_button_item_start_end_corner_size);
            com.google.gson.internal.m_2.h = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_button_item_middle_corner_size);
            tempTab.setText(tabText);
            tempTab.setTabLayoutArea(this.tabLayoutArea);
            tab.customView = tempTab;
            tab.updateView();
            addTab(tab, getTabCount() == 0);
            this.mTabViews.add(tempTab);
            int tabCount = getTabCount();
            boolean rtl = app.compat2.DensityUtils.isRtl();
            int gap = com.google.gson.internal.m_2.G(1.0f);
            // Inner edges get a gap and outer edges none, and RTL swaps start and end. For
            // example, 3 tabs in LTR give margins of 0 and gap, gap and gap, then gap and 0. A
            // single tab gets no margins.
            for (int i = 0; i < tabCount; i++) {
                android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) getTabItem(i).tabView.getLayoutParams();
                boolean first = i == 0;
                boolean last = i == tabCount - 1;
                lp.setMarginStart(tabCount == 1 || (first && !rtl) || (last && rtl) ? 0 : gap);
                lp.setMarginEnd(tabCount == 1 || (first && rtl) || (last && !rtl) ? 0 : gap);
                getTabItem(i).tabView.setLayoutParams(lp);
            }
        } else {
            VTabItemStartOverImpl tempTab = (VTabItemStartOverImpl) LayoutInflater.from(contextBridge).inflate(R.layout.torviria_vtablayout_start_over_tab_item, tab.tabView, false);
            tempTab.setLayoutDirection(getLayoutDirection());
            tempTab.setText(tabText);
            tempTab.setIndicatorColor(this.tabIndicatorColor);
            setTextWeightAndFontScaleLevel(tempTab.getTextView());
            tempTab.setIndicatorPosition(this.mNormalTextSize, this.mSelectedTextSize);
            tempTab.setAnimType(this.mAnimationType);
            tempTab.setTabLayoutArea(this.tabLayoutArea);
            tab.customView = tempTab;
            tab.updateView();
            addTab(tab, getTabCount() == 0);
            this.mTabViews.add(tempTab);
        }
        // Whichever item kind was created, the indicator offset and the px title sizes are
        // re-applied afterwards.
        setIndicatorOffsetY(this.mIndicatorOffset);
        setFontScaleLevel(this.mFontScaleLevel);
    }

    /**
     * Switching to 1 removes the strip indicator and its bottom padding and gives each tab a
     * start-over view carrying its text. Any other value turns start-over views back into plain
     * titles. An unchanged value does nothing.
     */
    public void setMoveType(int moveType) {
        if (this.mMoveType != moveType) {
            this.mMoveType = moveType;
            ContextBridge contextBridge2 = contextBridge;
            int tabCount = getTabCount();
            ArrayList arrayList = this.mTabViews;
            if (this.mMoveType == 1) {
                setIndicatorHeight(0);
                setTabPaddingBottom(0);
                for (int i = 0; i < tabCount; i++) {
                    TabItem tabItem = getTabItem(i);
                    if (tabItem != null) {
                        VTabItemStartOverImpl vTabItemStartOverImpl = (VTabItemStartOverImpl) LayoutInflater.from(contextBridge2).inflate(R.layout.torviria_vtablayout_start_over_tab_item, (ViewGroup) null);
                        vTabItemStartOverImpl.setLayoutDirection(getLayoutDirection());
                        vTabItemStartOverImpl.setText(tabItem.text);
                        vTabItemStartOverImpl.setAnimType(this.mAnimationType);
                        vTabItemStartOverImpl.setTabLayoutArea(this.tabLayoutArea);
                        tabItem.customView = vTabItemStartOverImpl;
                        tabItem.updateView();
                        arrayList.add(vTabItemStartOverImpl);
                    }
                }
                return;
            }
            for (int i = 0; i < tabCount; i++) {
                TabItem tabItem2 = getTabItem(i);
                if (tabItem2 != null) {
                    View view = tabItem2.customView;
                    if (view instanceof VTabItemStartOverImpl) {
                        VTabItemStartOverImpl vTabItemStartOverImpl2 = (VTabItemStartOverImpl) view;
                        CharSequence text = vTabItemStartOverImpl2.getTextView().getText();
                        // A tab with no content description takes its visible text, so
                        // accessibility still has a label once the custom view is gone.
                        if (TextUtils.isEmpty(tabItem2.contentDescription) && !TextUtils.isEmpty(text)) {
                            tabItem2.tabView.setContentDescription(text);
                        }
                        tabItem2.text = text;
                        // The view is updated once with the new text, then again after the custom
                        // view is cleared, so the tab's own title shows.
                        tabItem2.updateView();
                        tabItem2.customView = null;
                        tabItem2.updateView();
                        arrayList.remove(vTabItemStartOverImpl2);
                    }
                }
            }
        }
    }

    /**
     * Read by onTouchEvent for non-segment layouts. False makes touches be consumed without
     * scrolling.
     */
    public void setScroll(boolean enabled) {
        this.mIsScrollEnabled = enabled;
    }

    /**
     * An out-of-range position or a null tab is ignored. Otherwise the tab is selected with
     * animation, and later tab changes animate.
     */
    public void setSelectTab(int position) {
        int tabCount = getTabCount();
        if (position >= 0 && position < tabCount) {
            TabItem tabItem = getTabItem(position);
            if (tabItem != null) {
                selectTabItem(tabItem, true);
                this.animateTabs = true;
                // Tab 0 additionally gets a TabPositionLayoutListener that runs on the next global
                // layout.
                if (position == 0) {
                    getViewTreeObserver().addOnGlobalLayoutListener(new TabPositionLayoutListener(this, tabItem, position, 0));
                }
            }
        }
    }

    public void setTabFollowSystemColor(boolean follow) {
        if (this.tabFollowSystemColor != follow) {
            this.tabFollowSystemColor = follow;
            updateSystemColor();
        }
    }

    /**
     * Move type 0 sets the strip's text colours, and other move types set each item view. The
     * selected and normal colours from the list then feed animateTextColor. States missing from
     * the list fall back to the normal colour resource.
     */
    public void setTabItemColors(ColorStateList colorStateList) {
        if (this.mMoveType == 0) {
            setTabTextColors(colorStateList);
        } else {
            for (TabIndicatorView tabIndicatorView : (ArrayList<TabIndicatorView>) this.mTabViews) {
                tabIndicatorView.setColors(colorStateList);
            }
        }
        Object lock = ColorHolder.lock;
        this.selectedColor = colorStateList.getColorForState(HorizontalScrollView.ENABLED_SELECTED_STATE_SET, ColorResolver.getColor(contextBridge, R.color.torviria_vtablayout_item_normal_color_rom13_0));
        this.normalColor = colorStateList.getColorForState(HorizontalScrollView.ENABLED_STATE_SET, ColorResolver.getColor(contextBridge, R.color.torviria_vtablayout_item_normal_color_rom13_0));
    }

    @Override
    public void setTabLayoutPaddingEnd(int paddingEnd) {
        super.setTabLayoutPaddingEnd(paddingEnd);
    }

    /**
     * Applies rules in order, and a later weight overrides an earlier one. First comes the
     * attribute weight. On ROM 16, type 11 becomes 500 on VOS or 60 elsewhere, and type 12 becomes
     * 500 or 65. Font levels apply for RTL type 11 on ROM 14 or later, and for every type on ROM
     * 16.
     */
    public void setTextWeightAndFontScaleLevel(TextView textView) {
        if (textView == null) {
            com.torviria.core.utils.TorviRiaLog.e("vtablayout_6.0.1.4", "textView is null");
            return;
        }
        if (DeviceUtils2.getRomVersion(contextBridge) < 14.0f || this.tabLayoutType != 10) {
            FontWeights.setWeight(textView, this.mTabTextWeight);
        } else {
            FontWeights.setWeight(textView, this.mTabTextWeight);
        }
        ContextBridge contextBridge2 = contextBridge;
        if ((DeviceUtils2.getRomVersion(contextBridge2) >= 14.0f && this.tabLayoutType == 11) && (com.torviria.core.utils.MiscUtils.isRtl(textView) || DensityUtils.isRtlLanguage())) {
            AgentUtils.applyFontScaleLevel(contextBridge2, textView, this.mItemTextWeight);
        }
        if (DeviceUtils2.isRom16(contextBridge2) && this.tabLayoutType == 11) {
            if (ReflectionUtils.isVos()) {
                FontWeights.setWeight(textView, 500);
            } else {
                FontWeights.setWeight(textView, 60);
            }
        }
        if (this.tabLayoutType == 12) {
            if (ReflectionUtils.isVos()) {
                FontWeights.setWeight(textView, 500);
            } else {
                FontWeights.setWeight(textView, 65);
            }
        }
        if (DeviceUtils2.isRom16(contextBridge2)) {
            AgentUtils.applyFontScaleLevel(contextBridge2, textView, this.mFontScaleLevel);
        }
    }

    /**
     * The strip always gets the colour. Only move type 1 also recolours the item views.
     */
    public final void updateIndicatorColor(int color) {
        setSelectedTabIndicatorColor(color);
        if (this.mMoveType == 1) {
            for (TabIndicatorView tabIndicatorView : (ArrayList<TabIndicatorView>) this.mTabViews) {
                tabIndicatorView.setIndicatorColor(color);
            }
        }
    }

    /**
     * Reuses the current LayerDrawable background or loads the default one. The divider is drawn
     * as the stroke of its background layer, in colour i2 with alpha f. A hidden background with
     * default solid colour gets a transparent fill and no tint.
     */
    public final void setDividerAlpha(float f, int i2) {
        Drawable background = getBackground();
        LayerDrawable layerDrawable = background instanceof LayerDrawable ? (LayerDrawable) background : (LayerDrawable) ResUtils.loadDrawable(contextBridge, mTabBackgroundResource);
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.vtablayout_background_drawable);
        if (this.mUseDefaultBgSolidColor && !this.mNeedShowBackground) {
            gradientDrawable.setColor(0);
            setBackgroundTintList((ColorStateList) null);
        }
        gradientDrawable.setStroke((int) this.mDividerHeight, ViewHelper.withAlpha(f, i2));
        setBackground(layerDrawable);
        if (com.torviria.core.utils.TorviRiaLog.DEBUG) {
            com.torviria.core.utils.TorviRiaLog.d("vtablayout_6.0.1.4",
                    "setDividerAlpha:" + f + " mNeedShowBackground:" + this.mNeedShowBackground + " dividerColor:"
                    + Integer.toHexString(ViewHelper.withAlpha(f, i2)) + " mDividerHeight:" + this.mDividerHeight);
        }
    }

    /**
     * Scales the title from its normal size. With normal 40 and selected 50 the gap is 0.25, so
     * fraction 1 gives 1.25 and 0.5 gives 1.125. A NaN scale, as when both sizes are 0, skips
     * everything. The pivot is at x 0 in LTR and at the computed width in RTL, with y at the
     * baseline.
     */
    public final void applyTextSizeSelectPercent(TextView textView, float f, float f2, float fraction) {
        float sizeGap = (this.mSelectedTextSize - this.mNormalTextSize) / this.mNormalTextSize;
        float scale = (sizeGap * fraction) + 1.0f;
        if (!Float.isNaN(scale)) {
            float d = StringUtils.lerp(f2, f, fraction, f);
            textView.setPivotX(!com.torviria.core.utils.MiscUtils.isRtl(textView) && !DensityUtils.isRtlLanguage() ? 0.0f : d);
            // Before the text is laid out there is no baseline, so a pre-draw listener sets the
            // pivot later. A dead observer leaves the pivot as it is.
            if (textView.getBaseline() > 0) {
                textView.setPivotY((float) textView.getBaseline());
            } else {
                BaselinePivot preDrawTask = new BaselinePivot(this, textView);
                PathInterpolator pathInterpolator = ViewHelper.EASE;
                ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
                if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                    viewTreeObserver.addOnPreDrawListener(new BaselinePivot(textView, preDrawTask));
                }
            }
            textView.setScaleX(scale);
            textView.setScaleY(scale);
            textView.setMinWidth((int) d);
            if (com.torviria.core.utils.TorviRiaLog.DEBUG) {
                com.torviria.core.utils.TorviRiaLog.d("vtablayout_6.0.1.4", "setTextSizeSelectPercent width:" + d);
            }
        }
    }

    /**
     * Repaints the background layer only when the default solid colour is in use. Otherwise the
     * call just logs in debug builds.
     */
    public final void updateBackgroundColor(int color) {
        if (com.torviria.core.utils.TorviRiaLog.DEBUG) {
            com.torviria.core.utils.TorviRiaLog.d("vtablayout_6.0.1.4", "updateBackgroundDrawableColor: #" + Integer.toHexString(color));
        }
        if (this.mUseDefaultBgSolidColor) {
            Drawable background = getBackground();
            LayerDrawable layerDrawable = background instanceof LayerDrawable ? (LayerDrawable) background : (LayerDrawable) ResUtils.loadDrawable(contextBridge, mTabBackgroundResource);
            ((GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.vtablayout_background_drawable)).setColor(color);
            setBackground(layerDrawable);
        }
    }

    /**
     * Requests the current system colours, honouring mFollowSystemColor. The ColorApplier receives
     * them and applies them to this layout.
     */
    public final void updateSystemColor() {
        SystemTheme.applySystemColor(contextBridge, mFollowSystemColor, new ColorApplier(4, this), 0);
    }

    /**
     * Type 10 or scrollable mode refreshes each tab, then uses the portrait height and content
     * paddings on tablets or when not in landscape. Otherwise it uses the landscape height and
     * equal landscape paddings. Segment style sets equal left and right margins. Any other case
     * changes nothing.
     */
    public final void applyLayoutMargins() {
        if (this.tabLayoutType == 10 || getTabMode() == MODE_SCROLLABLE) {
            for (int i = 0; i < getTabCount(); i++) {
                updateTabView(getTabItem(i));
            }
            if (CoroutineLauncher.isDeviceType("tablet") || this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                if (this.tabLayoutType == 10) {
                    setDefaultHeight(this.mLayoutHeight);
                }
                setTabPaddings(this.contentStart, this.contentInsetEnd);
                return;
            }
            if (this.tabLayoutType == 10) {
                setDefaultHeight(this.mLayoutHeightLandscape);
            }
            int dimensionPixelSize = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_4_content_padding_landscape);
            setTabPaddings(dimensionPixelSize, dimensionPixelSize);
        } else if (this.tabLayoutType == 12) {
            if (CoroutineLauncher.isDeviceType("tablet") || this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                int dimensionPixelSize2 = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_4_title_content_padding_start);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                marginLayoutParams.leftMargin = dimensionPixelSize2;
                marginLayoutParams.rightMargin = dimensionPixelSize2;
                return;
            }
            int w = DensityUtils.dpToPx(ReflectionUtils.isVos() ? 26.0f : 24.0f);
            if (this.layoutMarginEnabled) {
                InsetsConfig insetsConfig = this.insetsConfig;
                // With inset margins requested, the margin grows to clear the status bar height
                // plus a small gap, but never below minMarginStart.
                if (insetsConfig != null && (insetsConfig.windowStatus == 16 || insetsConfig.windowStatus == 4)) {
                    int x = ReflectionUtils.isVos() ? DensityUtils.dpToPx(11.0f) : DensityUtils.dpToPx(10.0f, contextBridge);
                    w = Math.max(this.minMarginStart, FaceRecognitionCallback.getStatusBarHeight(contextBridge) + x);
                }
            }
            ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) getLayoutParams();
            marginLayoutParams2.leftMargin = w;
            marginLayoutParams2.rightMargin = w;
        }
    }

    /**
     * Light-effect alphas for the ui mode (night bits of the configuration's uiMode): brighter at
     * night. The ambient lights take the new alphas.
     */
    public final void applyUiMode(int uiMode) {
        // New arrays are created on each call, and both ambient lights receive them. The border
        // drawables have no gradient, so they are left alone.
        this.gradientStops = uiMode == Configuration.UI_MODE_NIGHT_YES ? new float[]{0.5f, 0.3f} : new float[]{0.3f, 0.2f};
        EffectDrawable[] lights = {this.ambientDrawable, this.ambientDrawableBounds};
        for (EffectDrawable light : lights) {
            if (light != null) {
                light.delegate.setAmbientGradient(this.effectViewId, this.gradientColors, this.gradientStops, gradientPositions);
            }
        }
    }

    /** Selects tab; animate lets the indicator slide there. */
    public final void selectTabItem(TabItem tab, boolean animate) {
        // A null tab is ignored, and the tab's position is handed to selectTab.
        if (tab != null) {
            selectTab(tab.position, true, animate);
        }
    }

    /** Shows the tab at index as selected or not (its view and title style) without selecting it. */
    public final void updateTabSelected(int index, boolean selected) {
        // Lets a drag show its target as selected before the selection is committed. The title
        // style goes through applyTabTextStyle.
        TabItem tab = getTabItem(index);
        if (tab != null && tab.tabView != null) {
            tab.tabView.setSelected(selected);
            if (tab.tabView.titleView != null) {
                applyTabTextStyle(tab.tabView.titleView, selected);
            }
        }
    }

    /** Keeps the tab's title on one line, cut with an ellipsis at the end. */
    public final void setTextViewEllipsize(TabItem tab) {
        TextView title = tab.tabView != null ? tab.tabView.titleView : null;
        if (title != null) {
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /** The title starts the size animation at its normal size, which the animation measures from. */
    public final void prepareTextView(TextView textView, boolean selected) {
        // The selected flag plays no part: every title starts at the normal size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mNormalTextSize);
    }

    /** Space below the tabs (the row's bottom padding). */
    public final void setTabPaddingBottom(int bottom) {
        // Keeps the strip's other paddings, so only the bottom changes.
        tabStrip.setPadding(tabStrip.getPaddingLeft(), tabStrip.getPaddingTop(), tabStrip.getPaddingRight(), bottom);
    }

    /** The scroll x that centres the tab at index in the row (as selecting it scrolls). */
    public final int getTabOffset(int index) {
        // For example, a 1000 px wide row with a 200 px tab at left 800 gives 800 − 400 = 400, and
        // a tab at left 100 gives 0 because the result is floored at 0. A missing child keeps the
        // current scroll.
        View tab = tabStrip.getChildAt(index);
        if (tab == null) {
            return getScrollX();
        }
        return Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2);
    }

    /** The segment indicator was scaled (pressed); the selected tab's view scales with it. */
    public final void onIndicatorScaleChanged(float scale, int selectedIndex) {
        // The layout is invalidated even when no tab exists at the index, so the indicator redraws
        // at its new scale.
        TabItem tab = getTabItem(selectedIndex);
        if (tab != null && tab.tabView != null) {
            tab.tabView.setScaleX(scale);
            tab.tabView.setScaleY(scale);
        }
        invalidate();
    }

    /** Segment style: the rounded background's colour. */
    public final void setTabBackgroundColor(int color) {
        // Sets a plain colour background, replacing any layered drawable set by the divider or
        // background code.
        setBackgroundColor(color);
    }
}
