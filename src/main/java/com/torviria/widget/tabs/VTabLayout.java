/*
 * Implements a horizontal tab strip. The constructor reads styled attributes and builds its layout
 * type, text sizes, font weight, heights, and card or button style, then installs a layered
 * background. Later calls rewrite that background's fill colour and divider stroke in place rather
 * than replacing it. Text tabs are added one at a time: with moveType 0 each tab is a plain
 * TextView whose size and colour are animated by scaling, and otherwise each tab is an indicator
 * view kept in startOverTabs. moveType decides whether the indicator, colour and animation setters
 * write base-class fields or fan out over startOverTabs. Configuration changes compare stored
 * night-mode, orientation and long-screen bits to recolour, resize and re-pad the strip.
 */
package com.torviria.widget.tabs;


import device.CoroutineLauncher;

import tabhelper.GlobalLayoutListener;
import tabhelper.ScrollDurationChangeListener;
import tabhelper.ScrollDurationListener;
import tabhelper.TabLayoutListener;
import tabhelper.TabSelectListener;
import app.tabs.TabIndicatorView;

import tabs.AnimationConfigHolder;
import tabs.TabItem;

import animator.TextSizeUpdateListener;

import theme.ThemeChangeListener;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.GlobalThemeUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.NPivotListener;
import com.torviria.core.utils.SystemColorUtils;
import com.torviria.core.utils.VersionUtils;

import color.ColorResolver;

import com.torviria.core.utils.CommonAppCompanion;

import com.torviria.core.utils.FontScaleUtils;

import app.compat.StringLogHelper;

import util.StringUtils;

import skill.client.ReflectionUtils;

import app.resources.DeviceUtils2;


import app.resources.ResUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class VTabLayout extends AnimationConfigHolder {
    /**
     * Gates onTouchEvent: while false every touch is consumed and the strip does not scroll. It is
     * written by setScroll and setEnabled.
     */
    public boolean scrollEnabled = true;
    /**
     * 0 gives continuous TextView tabs; any other value gives per-tab indicator views.
     * addTabWithText branches on this value for each new tab, and setMoveType converts tabs that
     * already exist.
     */
    public int moveType = 0;
    /**
     * Shared by the text colour animator and the text size animator so both follow the same easing
     * curve.
     */
    public static final PathInterpolator INTERPOLATOR = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
    public int animationType = 0;

    /**
     * Holds the indicator views of tabs built while moveType is not 0. Setters for duration, type,
     * colour, height and offset iterate this list. setMoveType(0) removes only the entries it
     * converts back to plain text.
     */
    public final ArrayList<TabIndicatorView> startOverTabs = new ArrayList<>();

    public int animationDuration = 250;
    /**
     * Passed to FontScaleUtils for each tab's text in setTextWeightAndFontScaleLevel.
     * setFontScaleLevel only stores it, so it affects tabs added afterwards.
     */
    public int fontScaleLevel = 7;

    /**
     * Used in place of fontScaleLevel for right-to-left text on type 11 layouts when the ROM
     * version is 14 or higher.
     */
    public final int textDefaultFontScaleLevel = 6;
    /**
     * -1 means the XML gave no weight; FontWeightUtils receives the value as it is.
     */
    public int tabTextWeight = -1;
    /**
     * -1 in either height leaves the base class's default height untouched. The landscape value
     * falls back to the portrait one when its attribute is absent.
     */
    public int layoutHeight = -1;
    public int layoutHeightLandscape = -1;
    /**
     * Only the long-screen bits are kept, so onConfigurationChanged compares like with like.
     */
    public int screenLayout;
    /**
     * Only the night-mode bits are kept; onConfigurationChanged detects a theme switch by
     * comparing them.
     */
    public int uiMode;
    public boolean followSystemColor = SystemColorUtils.followSystemColorDefault;
    /**
     * True only when the platform supports blur and the global blur flag is set. setBlurEnable
     * overwrites it.
     */
    public boolean blurEnable = BlurUtils.isBlurSupported(getContext()) && BlurUtils.blurEnabled;
    /**
     * When true, a night-mode change updates only the stored uiMode and skips the blur and colour
     * refresh.
     */
    public boolean skipThemeUpdate = false;
    /**
     * cardStyleRequested records what was asked for. cardStyleActive additionally needs ROM
     * version 15 or higher, and only cardStyleActive chooses the card background colour.
     */
    public boolean cardStyleActive = false;
    public boolean cardStyleRequested = false;
    public final int dividerColorRes;
    /**
     * When false, updateBackground makes the fill transparent and setCardStyle ignores every
     * request.
     */
    public boolean needShowBackground = true;
    /**
     * Stroke width in pixels for the divider drawn by updateBackground. The tablet and phone
     * dimensions differ.
     */
    public float dividerHeight = 0;
    public final Context context;

    /**
     * Fallback drawable loaded whenever the current background is not a LayerDrawable. The casts
     * in updateBackground and updateBackgroundColor require it to hold a GradientDrawable layer
     * with id vtablayout_background_drawable.
     */
    public final int backgroundResId;
    /**
     * Reapplied through setIndicatorOffsetY after every addTabWithText, so each new indicator view
     * receives it.
     */
    public final int indicatorOffset;
    public int backgroundColorResId;
    /**
     * Added to listeners once, by the first moveType 0 tab. The contains check stops later tabs
     * from registering it twice.
     */
    public final TabLayoutListener scrollListener;

    public VTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        VersionUtils.setComponentVersion(this, "5.0.2.4");
        // Snapshot of orientation, long-screen and night bits, taken so that
        // onConfigurationChanged can tell which of them actually changed.
        Configuration configuration = context.getResources().getConfiguration();
        orientation = configuration.orientation;
        screenLayout = configuration.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
        uiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VTabLayout, 0, 0);
        // Type defaults to 10 when the attribute is absent. Type 10 switches on the newer text
        // sizes, weight and tablet height below; type 11 is the only type that allows the button
        // style.
        tabLayoutType = ta.getInt(R.styleable.VTabLayout_tabLayoutType, 10);
        tabLayoutArea = ta.getInt(R.styleable.VTabLayout_vArea, 100);

        backgroundResId = R.drawable.torviria_vtablayout_background_rom13_0;

        // Guarded by hasValue so that both card flags stay false when the attribute is missing,
        // instead of being computed from a default.
        if (ta.hasValue(R.styleable.VTabLayout_vIsCardStyle)) {
            cardStyleRequested = ta.getBoolean(R.styleable.VTabLayout_vIsCardStyle, false);
            cardStyleActive = cardStyleRequested && DeviceUtils2.getRomVersion(context) >= 15;
        }

        boolean isTablet = CoroutineLauncher.isDeviceType("tablet");
        dividerHeight = isTablet ? ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtablayout_divider_height_pad_rom15_0) : ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtablayout_divider_height_rom13_5);
        // GlobalThemeUtils picks the divider colour resource and may return a theme resource in
        // place of the library one when globalTheme is set.
        dividerColorRes = GlobalThemeUtils.getThemeColorResId(context, R.color.torviria_vtablayout_divider_color_rom13_0, globalTheme, "vigour_tmbsel_text_color_light", "color", "vivo");

        backgroundColorResId = cardStyleActive ? R.color.torviria_vtablayout_bg_card_color_rom13_0 : R.color.torviria_vtablayout_bg_color_rom13_0;
        // Under a global theme the fill comes from a theme colour instead of backgroundColorResId.
        // That colour is written into the layered background before the divider stroke is applied
        // at the end of construction.
        if (globalTheme) {
            updateBackgroundColor(ResUtils.getColor2(context, GlobalThemeUtils.getIdentifier(context, "vivo_window_statusbar_bg_color", "color", "vivo")));
        }

        int defaultIndicatorOffset;
        defaultIndicatorOffset = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtablayout_item_indicator_offset);
        indicatorOffset = ta.getDimensionPixelSize(R.styleable.VTabLayout_customIndicatorOffset, defaultIndicatorOffset);
        normalTextSize = ta.getDimensionPixelSize(R.styleable.VTabLayout_tabNormalTextSize, ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtablayout_item_normal_text_size));
        selectedTextSize = ta.getDimensionPixelSize(R.styleable.VTabLayout_tabSelectedTextSize, ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtablayout_item_select_text_size));

        boolean rom140;
        rom140 = DeviceUtils2.getRomVersion(context) >= 14.0f;

        //tabLayoutType=10时用定制tablayout文字差异化新字号
        if (rom140 && tabLayoutType == 10) {
            selectedTextSize = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtablayout_item_title_select_text_size_rom14_0);
            normalTextSize = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtablayout_item_title_normal_text_size_rom14_0);
        }

        tabTextWeight = ta.getInt(R.styleable.VTabLayout_tabTextWeight, -1);

        //tab_main_text_weight_rom13_0
        int tabTextWeightRes = R.integer.tab_main_text_weight_rom13_0;  //rom13
        // Upgrades the weight only when the XML points at exactly the older integer resource. A
        // literal weight or any other resource is kept as it is.
        if (rom140 && tabLayoutType == 10 && ta.getResourceId(R.styleable.VTabLayout_tabTextWeight, 0) == tabTextWeightRes) {
            tabTextWeight = getResources().getInteger(R.integer.tab_main_text_weight_rom14_0);
        }

        // The assignment also stores the value in contentInsetEnd, which
        // updateLayoutHeightAndPadding later reuses as the portrait end padding. It is -1 when the
        // attribute is absent.
        setContentInsetEnd(contentInsetEnd = ta.getDimensionPixelSize(R.styleable.VTabLayout_tabContentEnd, -1));

        //初始化tablayout高度
        layoutHeight = ta.getInt(R.styleable.VTabLayout_layoutHeight, -1);

        // On tablets a type 10 strip takes its height from the pad resource, whatever the XML
        // says.
        if (CoroutineLauncher.isDeviceType("tablet") && tabLayoutType == 10) {
            layoutHeight = ResUtils.getInteger2(context, R.integer.tab_main_height_pad);
        }

        boolean showButtonStyleForRom15 = ta.getBoolean(R.styleable.VTabLayout_showButtonStyleForRom15, false);

        // Read with layoutHeight as its default, so a strip that only sets the portrait height
        // keeps that height in landscape.
        layoutHeightLandscape = ta.getInt(R.styleable.VTabLayout_layoutHeight_landscape, layoutHeight);
        // Every styled attribute has been read by now; the TypedArray must not be used after
        // recycle.
        ta.recycle();
        if (layoutHeight != -1) {
            setDefaultHeight(layoutHeight);
        }
        // Button style needs all three conditions: the attribute, type 11, and ROM version 15 or
        // higher. It then forces fixed mode, the button height and zero start and end paddings.
        buttonStyleEnabled = showButtonStyleForRom15 && tabLayoutType == 11 && DeviceUtils2.getRomVersion(context) >= 15;
        if (buttonStyleEnabled) {
            setTabMode(MODE_FIXED);
            setDefaultHeight(ResUtils.getInteger2(context, R.integer.tab_sub_button_style_height));
            setTabPaddingStart(0);
            setTabPaddingEnd(0);
            setTabGravity(1);
        }
        scrollListener = new TabLayoutListener(this, 0);
        // Blur is applied before the background, and the blur callback falls back to a solid
        // colour if blur fails. updateBackground then sets the stroke at full alpha and installs
        // the layered drawable.
        setBlurEnable(blurEnable);
        updateBackground(1f, ResUtils.getColor2(context, backgroundColorResId));
        ReflectionUtils.setNightMode(0, this);
        LogUtils.debug("vtablayout_5.0.2.4", "init end");
    }

    /**
     * Cached on first use from the class of the first TextView passed in. getDeclaredMethod finds
     * only methods declared on that exact class.
     */
    public static Method disableFLayoutMethod;

    /**
     * Below ROM version 14 nothing is called. Otherwise the reflective call sets the flag to
     * false, and any lookup or invoke exception is logged and swallowed, so tab creation carries
     * on.
     */
    public static void disableFLayout(Context context, TextView tv) {
        // 通过反射关闭TextView的FLayout
        if (DeviceUtils2.getRomVersion(context) >= 14.0f) {
            try {
                if (disableFLayoutMethod == null) {
                    disableFLayoutMethod = tv.getClass().getDeclaredMethod("setEnableFLayout", boolean.class);
                    disableFLayoutMethod.setAccessible(true);
                }
                disableFLayoutMethod.invoke(tv, false);
            } catch (Exception e) {
                StringLogHelper.logException(e, new StringBuilder("disableFLayout() error:"), "vtablayout_5.0.2.4");
            }
        }
    }

    public int getTabLayoutHeight() {
        return 0;
    }

    public int getTabLayoutType() {
        return tabLayoutType;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateLayoutHeightAndPadding();
    }

    /**
     * Each custom tab view was given an explicit direction when it was created. Without this loop
     * those views would keep their old direction after the strip flips.
     */
    @Override
    public void setLayoutDirection(int layoutDirection) {
        super.setLayoutDirection(layoutDirection);
        // loop through to set view layout direction if needed
        for (int i = 0; i < getTabCount(); i++) {
            TabItem tab = getTabAt(i);
            if (tab != null) {
                View view = tab.customView;
                if (view != null) {
                    view.setLayoutDirection(layoutDirection);
                }
            }
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // System colours are refreshed each time the strip becomes visible, so a colour change
        // made while it was hidden shows up.
        if (visibility == VISIBLE) {
            SystemColorUtils.updateSystemColor(context, followSystemColor, new ThemeChangeListener(3, this), 0);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        int tabCount = getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabItem tab = getTabAt(i);
            if (tab == null) {
                return;
            }
            tab.tabView.setEnabled(enabled);
        }

        scrollEnabled = enabled;
        // 禁用时降低透明度
        boolean isEXP = ReflectionUtils.isOverseas();
        float alpha;
        if (isEXP) {
            alpha = enabled ? 1.0f : 0.4f;
        } else {
            alpha = enabled ? 1.0f : 0.3f;
        }
        setAlpha(alpha);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A night-mode switch reapplies blur. Unless a global theme is active, it also reloads the
        // normal and selected colours into the tabs.
        int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        boolean uiModeChanged = uiMode != newUiMode;

        if (uiModeChanged) {
            uiMode = newUiMode;
            if (!skipThemeUpdate) {
                setBlurEnable(blurEnable);
                if (!globalTheme) { // 非全局暗黑模式时自定义适配, 全局暗黑模式时系统自动适配
                    selectedColor = ColorResolver.getColor(getContext(), R.color.torviria_vtablayout_item_select_color_rom13_0);
                    normalColor = ColorResolver.getColor(getContext(), R.color.torviria_vtablayout_item_normal_color_rom13_0);
                    setTabItemColors(createColorStateList(normalColor, selectedColor));
                }
            }
        }

        // Both checks read the old orientation, because the field is only updated at the end. If
        // neither the orientation nor the long-screen bits changed, nothing further runs.
        if (orientation == newConfig.orientation) {
            int newScreenLayout = newConfig.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
            if (newScreenLayout == screenLayout) {
                return;
            }
            screenLayout = newScreenLayout;
        }

        TabItem tab = getTabAt(getSelectedTabPosition());
        if (tab != null && tab.tabView != null) {
            // Registers a GlobalLayoutListener on the selected tab's view; it fires after that
            // view's next layout pass, which follows this configuration change.
            tab.tabView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this, tab.tabView));
        }
        // Only a real orientation change recomputes heights and paddings. A change in the
        // long-screen bits alone stops after the listener above.
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            updateLayoutHeightAndPadding();
        }
    }

    public final void updateLayoutHeightAndPadding() {
        // Runs only for type 10 or scrollable mode. Each tab view is refreshed first, and then the
        // height and paddings are chosen.
        if (tabLayoutType == 10 || getTabMode() == MODE_SCROLLABLE) {
            for (int i = 0; i < getTabCount(); i++) {
                updateTabView(getTabAt(i));
            }
            // Phones in landscape take the landscape height and an equal landscape padding on both
            // sides. Tablets and portrait phones take the portrait height with contentStart and
            // contentInsetEnd.
            if (!CoroutineLauncher.isDeviceType("tablet") && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (tabLayoutType == 10 && layoutHeightLandscape != -1) {
                    setDefaultHeight(layoutHeightLandscape);
                }
                int paddingLandscape = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtablayout_4_content_padding_landscape);
                setTabPaddings(paddingLandscape, paddingLandscape);
            } else {
                if (tabLayoutType == 10 && layoutHeight != -1) {
                    setDefaultHeight(layoutHeight);
                }
                setTabPaddings(contentStart, contentInsetEnd);
            }
        }
    }

    @Override
    public void setTabLayoutPaddingEnd(int contentPadding) {
        super.setTabLayoutPaddingEnd(contentPadding);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Any exception thrown by the scroll handling is swallowed and the event reported as
        // consumed. When scrolling is off, the event is consumed without reaching the scroll view
        // at all.
        if (scrollEnabled) {
            try {
                return super.onTouchEvent(ev);
            } catch (Exception e) {
                // 忽略滑动异常，避免崩溃
                return true;
            }
        } else {
            return true;
        }
    }

    private void setTextWeightAndFontScaleLevel(TextView tv) {
        if (tv == null) {
            LogUtils.error("vtablayout_5.0.2.4", "textView is null");
            return;
        }
        float systemVersion = DeviceUtils2.getRomVersion(context);
        // Type 10 on ROM version 14 or higher sets weight through the font variation axis; every
        // other case uses the plain text-weight call.
        if (systemVersion >= 14.0f && tabLayoutType == 10) {
            FontWeightUtils.setFontVariationWeight(tv, tabTextWeight);
        } else {
            FontWeightUtils.setTextWeight(tv, tabTextWeight);
        }
        if (DeviceUtils2.getRomVersion(context) >= 14.0f && tabLayoutType == 11 && CommonAppCompanion.isRtl(tv)) {
            FontScaleUtils.setFontScaleLevel(context, tv, textDefaultFontScaleLevel);
        } else {
            FontScaleUtils.setFontScaleLevel(context, tv, fontScaleLevel);
        }
    }

    public final void initTextScale(TextView title, boolean currentSelect) {

        // When the two sizes are equal no scaling is needed, and the text simply gets the normal
        // size.
        if (normalTextSize == selectedTextSize) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            return;
        }
        // The text is always laid out at the normal size and grown by scaling. getTextSizeArray
        // returns the width at the normal size at index 0 and the second width at index 1.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        float[] textSizeArray = getTextSizeArray(title, normalTextSize, selectedTextSize);
        float viewWidth = textSizeArray[0];
        float tempWidth = textSizeArray[1];
        applyTextScale(title, tempWidth, viewWidth, currentSelect ? 1.0f : 0.0f);
        title.setTextColor(getTabTextColors());
    }

    public final void applyTextScale(TextView title, float tempWidth, float viewWidth, float currentTextSize) {

        // scale = 1 + (selected − normal) / normal × fraction. For example, normal 40 and selected
        // 48 give 1.2 at fraction 1 and 1.0 at fraction 0. A normal size of 0 together with a
        // selected size of 0 gives 0/0, which is NaN, so that case is skipped.
        float scale = 1 + ((float) selectedTextSize - normalTextSize) / normalTextSize * currentTextSize;

        if (!Float.isNaN(scale)) {
            // StringUtils.lerp derives the view width from both measured widths and the fraction.
            // The pivot goes on the start edge (x = width when right-to-left), so the text grows
            // toward the end side.
            float width = StringUtils.lerp(viewWidth, tempWidth, currentTextSize, tempWidth);
            title.setPivotX(CommonAppCompanion.isRtl(title) ? width : 0);
            int baseline = title.getBaseline();
            // Scaling about the baseline keeps the text's baseline fixed as it grows. Before the
            // first layout the baseline is not yet positive, so an NPivotListener is attached as a
            // pre-draw listener instead.
            if (baseline > 0) {
                title.setPivotY(baseline);
            } else {
                NPivotListener mPivotListener = new NPivotListener(this, title);
                ViewTreeObserver observer = title.getViewTreeObserver();
                if (observer != null && observer.isAlive()) {
                    observer.addOnPreDrawListener(new NPivotListener(title, mPivotListener));
                }
            }
            title.setScaleX(scale);
            title.setScaleY(scale);
            title.setWidth((int) width);
        }
    }

    /**
     * 文字颜色切换动画
     */
    public final void animateTextColor(View title, boolean currentSelect, long animDur) {
        int normalColor = this.normalColor;
        int selectedColor = this.selectedColor;
        // Equal colours mean there is nothing to animate. Otherwise the start and end colours
        // swap, so a newly selected tab animates from the normal colour to the selected one.
        if (normalColor == selectedColor) {
            return;
        }
        if (title instanceof TextView) {
            TextView textView = (TextView) title;
            int normal = currentSelect ? normalColor : selectedColor;
            int selected = currentSelect ? selectedColor : normalColor;
            ObjectAnimator anim = ObjectAnimator.ofInt(textView, "textColor", new int[]{normal, selected});
            // ArgbEvaluator interpolates each colour channel on its own. A plain int animation
            // would step through the packed value and produce unrelated colours along the way.
            anim.setEvaluator(new ArgbEvaluator());
            anim.setDuration(animDur);
            anim.setInterpolator(INTERPOLATOR);
            anim.start();
        }
    }

    /** 添加带文字的tab */
    public final void addTabWithText(String tabText) {
        needsUpdate = true;
        pendingUpdate = true;

        boolean isFirstTab;
        if (moveType == 0) {

            final TabItem tab = newTab();
            TextView title = (TextView) LayoutInflater.from(context).inflate(R.layout.torviria_vtablayout_move_continuous_tab_item, tab.tabView, false);
            disableFLayout(context, title);
            title.setText(tabText);
            setTextWeightAndFontScaleLevel(title);
            title.setLayoutDirection(getLayoutDirection());

            isFirstTab = getTabCount() == 0;
            // Only the first tab starts out selected. It is scaled to the selected size and then
            // run through a 25 ms size animation; later tabs start at the normal size.
            int animatedFraction = isFirstTab ? 25 : 0;
            initTextScale(title, isFirstTab);
            if (isFirstTab) {
                animateTextSize(title, true, animatedFraction);
            }
            tab.customView = title;
            tab.updateView();
            // The second argument selects the tab as it is added, which is true only for the first
            // tab.
            addTab(tab, isFirstTab);
            pendingLayout = true;
            if (!listeners.contains(scrollListener)) {
                listeners.add(scrollListener);
            }
        } else {

            final TabItem tab = newTab();

            // Button-style tabs use a button custom view. They are added to startOverTabs like the
            // indicator tabs, so the moveType setters also reach them.
            if (buttonStyleEnabled) {
                VTabItemButtonStyleImpl tempTab = new VTabItemButtonStyleImpl(context, null);
                tab.tabView.setGravity(Gravity.CENTER_HORIZONTAL);
                tab.customView = tempTab;
                tab.updateView();
                //按钮圆角尺寸
                com.google.gson.internal.m_2.g = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtablayout_button_item_start_end_corner_size);
                com.google.gson.internal.m_2.h = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vtablayout_button_item_middle_corner_size);
                tempTab.setText(tabText);
                tempTab.setTabLayoutArea(tabLayoutArea);
                tab.customView = tempTab;
                tab.updateView();
                isFirstTab = getTabCount() == 0;
                addTab(tab, isFirstTab);
                startOverTabs.add(tempTab);

                // Margins are recomputed for every tab, because adding a tab turns the previous
                // last tab into a middle one. A single tab gets no margins; otherwise the first
                // tab has a gap only on its end side, the last only on its start side, middle tabs
                // on both, and right-to-left swaps the sides.
                int mTabCount = getTabCount();
                boolean rtl = app.compat2.DensityUtils.isRtl();
                for (int i = 0; i < mTabCount; i++) {
                    TabItem getTab = getTabAt(i);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getTab.tabView.getLayoutParams();
                    if (mTabCount == 1) {
                        layoutParams.setMarginStart(0);
                        layoutParams.setMarginEnd(0);
                        getTab.tabView.setLayoutParams(layoutParams);
                    } else {
                        if (i == 0) {
                            layoutParams.setMarginStart(rtl ? com.google.gson.internal.m_2.G(1.0f) : 0);
                            layoutParams.setMarginEnd(rtl ? 0 : com.google.gson.internal.m_2.G(1.0f));
                        } else if (i == mTabCount - 1) {
                            layoutParams.setMarginStart(rtl ? 0 : com.google.gson.internal.m_2.G(1.0f));
                            layoutParams.setMarginEnd(rtl ? com.google.gson.internal.m_2.G(1.0f) : 0);
                        } else {
                            layoutParams.setMarginStart(com.google.gson.internal.m_2.G(1.0f));
                            layoutParams.setMarginEnd(com.google.gson.internal.m_2.G(1.0f));
                        }
                    }
                }
            } else {
                // Indicator tabs take the current indicator colour, text weight, size-based
                // indicator position, animation type and area at creation, so later changes to
                // these must go through the setters that iterate startOverTabs.
                VTabItemStartOverImpl tempTab = (VTabItemStartOverImpl) LayoutInflater.from(context).inflate(R.layout.torviria_vtablayout_start_over_tab_item, tab.tabView, false);
                tempTab.setLayoutDirection(getLayoutDirection());
                tempTab.setText(tabText);
                tempTab.setIndicatorColor(tabIndicatorColor);

                setTextWeightAndFontScaleLevel(tempTab.getTextView());
                tempTab.setIndicatorPosition(normalTextSize, selectedTextSize);

                tempTab.setAnimType(animationType);
                tempTab.setTabLayoutArea(tabLayoutArea);
                tab.customView = tempTab;
                tab.updateView();
                isFirstTab = getTabCount() == 0;
                addTab(tab, isFirstTab);
                startOverTabs.add(tempTab);
            }
        }
        // Reapplied after each addition so that a newly created indicator view receives the
        // offset. setFontScaleLevel only stores the level again.
        setIndicatorOffsetY(indicatorOffset);
        setFontScaleLevel(fontScaleLevel);
    }

    /**
     * 设置动画时常
     *
     * @param tabAnimDuration duration
     */
    public void setAnimationDuration(int tabAnimDuration) {
        // With moveType 0 the value goes to the base-class field. Otherwise it is pushed only to
        // indicator views that already exist, because addTabWithText does not pass it on, so this
        // should be called after tabs are added.
        if (moveType == 0) {
            tabAnimationDuration = tabAnimDuration;
        } else {
            for (TabIndicatorView tab : startOverTabs) {
                tab.setAnimationDuration(tabAnimDuration);
            }
        }
        animationDuration = tabAnimDuration;
    }

    /**
     * 设置滚动时长监听
     *
     * @param listener listener
     */
    public void setScrollDurationChangeListener(ScrollDurationChangeListener listener) {
        // A non-null listener gets onChanged once, right away; no listener is stored.
        if (listener != null) {
            getScrollDuration();
            listener.onChanged();
        }
    }

    /**
     * @param listener listener
     */
    public void setScrollDurationChangeListener(ScrollDurationListener listener) {
        // do nothing
    }

    /**
     * 设置动画类型
     *
     * @param animType animType
     */
    public void setAnimationType(int animType) {
        // animationType is always stored, and addTabWithText and setMoveType read it for indicator
        // tabs created later. Existing indicator tabs are updated at once, along with their area.
        if (moveType != 0) {
            for (TabIndicatorView tab : startOverTabs) {
                tab.setAnimType(animType);
                tab.setTabLayoutArea(tabLayoutArea);
            }
        }
        animationType = animType;
    }

    /**
     * 设置tab移动的样式是多个tab连续移动，还是单个tab移动
     *
     * @param type 0 连续移动, 1 单个移动
     */
    public void setMoveType(int type) {
        // Repeating the current type does nothing, so existing custom views are not rebuilt.
        if (moveType == type) {
            return;
        }
        moveType = type;
        final int count = getTabCount();
        if (moveType == 1) {
            setIndicatorHeight(0);
            for (int i = 0; i < count; i++) {
                TabItem tab = getTabAt(i);
                if (tab == null) {
                    continue;
                }
                // Each tab gets a fresh indicator view that carries over the text from the old
                // TextView, or tab.text when there is no TextView. It is inflated without a parent
                // because the tab attaches it through updateView.
                VTabItemStartOverImpl tempTab = (VTabItemStartOverImpl) LayoutInflater.from(context).inflate(R.layout.torviria_vtablayout_start_over_tab_item, null);
                tempTab.setLayoutDirection(getLayoutDirection());
                tempTab.setText(tab.customView instanceof TextView ? ((TextView) tab.customView).getText() : tab.text);
                tempTab.setAnimType(animationType);
                tempTab.setTabLayoutArea(tabLayoutArea);
                tab.customView = tempTab;
                tab.updateView();
                startOverTabs.add(tempTab);
            }
        } else {
            for (int i = 0; i < count; i++) {
                TabItem tab = getTabAt(i);
                if (tab == null) {
                    continue;
                }
                // Only indicator views are converted back, so button-style custom views are left
                // in place. The title becomes tab.text, and also the content description when none
                // was set, before the custom view is cleared.
                if (!(tab.customView instanceof VTabItemStartOverImpl)) {
                    continue;
                }
                VTabItemStartOverImpl tempTab = (VTabItemStartOverImpl) tab.customView;
                CharSequence title = tempTab.getTextView().getText();
                if (TextUtils.isEmpty(tab.contentDescription) && !TextUtils.isEmpty(title)) {
                    tab.tabView.setContentDescription(title);
                }
                tab.text = title;
                tab.updateView();
                tab.customView = null;
                tab.updateView();
                startOverTabs.remove(tempTab);
            }
        }
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    /**
     * update indicator color
     *
     * @param color color
     */
    public final void updateIndicatorColor(final int color) {
        setSelectedTabIndicatorColor(color);
        // The base-class indicator colour is always set. Indicator tabs additionally get the
        // colour when moveType is 1.
        if (moveType == 1) {
            for (TabIndicatorView tab : startOverTabs) {
                tab.setIndicatorColor(color);
            }
        }
    }

    /** 夜间模式下是否跟随系统色，MoveType为startover且为Button样式时生效 */
    public void setFollowNightSystemColor(boolean followNightSystemColor) {
        // Takes effect only for button-style tabs in moveType 1; in any other mode the call is
        // ignored.
        if (moveType == 1 && buttonStyleEnabled) {
            for (TabIndicatorView tab : startOverTabs) {
                tab.setFollowNightSystemColor(followNightSystemColor);
            }
        }
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        // Acts only on a change: the flag is stored, pushed to indicator tabs in moveType 1, and
        // then system colours are reapplied.
        if (this.followSystemColor != followSystemColor) {
            this.followSystemColor = followSystemColor;
            if (moveType == 1) {
                for (TabIndicatorView tab : startOverTabs) {
                    tab.setFollowSystemColor(followSystemColor);
                }
            }
            SystemColorUtils.updateSystemColor(context, this.followSystemColor, new ThemeChangeListener(3, this), 0);
        }
    }

    /**
     * 设置指示器高度
     *
     * @param height height
     */
    public void setIndicatorHeight(final int height) {
        if (moveType == 0) {
            setSelectedTabIndicatorHeight(height);
        } else {
            for (TabIndicatorView tab : startOverTabs) {
                tab.setIndicatorHeight(height);
            }
        }
    }

    /**
     * 设置内芯indicator相对tablayout底部偏移
     */
    public void setIndicatorOffsetY(int offsetY) {
        // With moveType 0 the offset is stored and a new layout is requested so the indicator is
        // redrawn at it; otherwise each indicator view receives it.
        if (moveType == 0) {
            this.indicatorOffsetY = offsetY;
            requestLayout();
        } else {
            for (TabIndicatorView tab : startOverTabs) {
                tab.setIndicatorOffsetY(offsetY);
            }
        }
    }

    /**
     * Sets the divider alpha.
     *
     * @param alpha divider alpha
     */
    public void setDividerAlpha(float alpha) {
        // The divider colour, with the given alpha applied, becomes the stroke colour of the
        // background layer.
        updateBackground(alpha, ResUtils.getColor2(context, dividerColorRes));
    }

    public final void updateBackground(float alpha, int dividerColor) {
        // 获取当前的backgroundDrawable，如果不是LayerDrawable则从资源加载
        Drawable layerBackgroundDrawable;
        // The existing LayerDrawable is reused, so a fill colour set earlier by
        // updateBackgroundColor survives a stroke change. The resource drawable is loaded only
        // when no layered background is installed yet.
        Drawable layerBackgroundDrawableTemp = getBackground();
        if (layerBackgroundDrawableTemp instanceof LayerDrawable) {
            layerBackgroundDrawable = layerBackgroundDrawableTemp;
        } else {
            // 从drawable文件读取drawable并设置
            layerBackgroundDrawable = ResUtils.getDrawable(context, backgroundResId);
        }

        GradientDrawable backgroundDrawable = (GradientDrawable) ((LayerDrawable) layerBackgroundDrawable).findDrawableByLayerId(R.id.vtablayout_background_drawable);
        if (!needShowBackground) {
            backgroundDrawable.setColor(Color.TRANSPARENT);
            setBackgroundTintList(null);
        }
        // dividerHeight is truncated to whole pixels for the stroke width.
        backgroundDrawable.setStroke((int) dividerHeight, FontScaleUtils.getColorWithAlpha(alpha, dividerColor));
        setBackground(layerBackgroundDrawable);
        if (LogUtils.isDebug) {
            LogUtils.debug("vtablayout_5.0.2.4", "setDividerAlpha:" + alpha + " mNeedShowBackground:" + needShowBackground + " dividerColor:" + Integer.toHexString(FontScaleUtils.getColorWithAlpha(alpha, dividerColor)) + " mDividerHeight:" + dividerHeight);
        }
    }

    /**
     * 设置滑动
     *
     * @param isScrollable isScrollable
     */
    public void setScroll(boolean isScrollable) {
        scrollEnabled = isScrollable;
    }

    /**
     * @param position position
     */
    public void setSelectTab(int position) {
        int mTabCount = getTabCount();
        // An out-of-range position is ignored. Selecting position 0 also registers a
        // TabSelectListener that runs after the next layout pass.
        if (position >= 0 && position < mTabCount) {
            TabItem getTab = getTabAt(position);
            if (getTab != null) {
                selectTabInternal(getTab);
                needsUpdate = true;
                if (position == 0) {
                    getViewTreeObserver().addOnGlobalLayoutListener(new TabSelectListener(this, getTab, position, 0));
                }
            }
        }
    }

    public void setTabItemColors(ColorStateList color) {
        if (moveType == 0) {
            setTabTextColors(color);
        } else {
            for (TabIndicatorView tab : startOverTabs) {
                tab.setColors(color);
            }
        }

        // The selected and normal colours are read back from the state list, falling back to the
        // library colours for any state it lacks. animateTextColor compares these two values.
        selectedColor = color.getColorForState(HorizontalScrollView.ENABLED_SELECTED_STATE_SET, ColorResolver.getColor(context, R.color.torviria_vtablayout_item_select_color_rom13_0));
        normalColor = color.getColorForState(HorizontalScrollView.ENABLED_STATE_SET, ColorResolver.getColor(context, R.color.torviria_vtablayout_item_normal_color_rom13_0));
    }

    public void setIndicatorColor(final int color) {
        indicatorColor = color;
        updateIndicatorColor(color);
    }

    /**
     * Set font scale mode
     *
     * @param level level.
     */
    public void setFontScaleLevel(final int level) {
        fontScaleLevel = level;
    }

    /**
     * 背景颜色
     */
    public void setBackgroundColorResId(final int colorResId) {
        backgroundColorResId = colorResId;
        // Under a global theme or blur only the id is stored. The blur callback in setBlurEnable
        // reads it again if blur cannot be applied.
        if (!globalTheme && !blurEnable) {
            updateBackgroundColor(ResUtils.getColor2(context, backgroundColorResId));
        } else {
            LogUtils.debug("vtablayout_5.0.2.4", "setBackgroundColorResId mIsBlurEnable:" + blurEnable + " mIsGlobalTheme:" + globalTheme);
        }
    }

    public final void updateBackgroundColor(int backgroundColor) {
        if (LogUtils.isDebug) {
            LogUtils.debug("vtablayout_5.0.2.4", "updateBackgroundDrawableColor:" + Integer.toHexString(backgroundColor));
        }
        // 获取当前的backgroundDrawable，如果不是LayerDrawable则从资源加载
        Drawable layerBackgroundDrawable;
        Drawable layerBackgroundDrawableTemp = getBackground();
        if (layerBackgroundDrawableTemp instanceof LayerDrawable) {
            layerBackgroundDrawable = layerBackgroundDrawableTemp;
        } else {
            // 从drawable文件读取drawable并设置
            layerBackgroundDrawable = ResUtils.getDrawable(context, backgroundResId);
        }
        ((GradientDrawable) ((LayerDrawable) layerBackgroundDrawable).findDrawableByLayerId(R.id.vtablayout_background_drawable)).setColor(backgroundColor);
        setBackground(layerBackgroundDrawable);
    }

    /**
     * 设置是否开启自适应系统高斯模糊效果
     */
    public void setBlurEnable(boolean isEnable) {
        blurEnable = isEnable;
        // Blur setup reports its result through the callback; on failure, the solid colour from
        // backgroundColorResId fills the background layer.
        BlurUtils.setBlur(VTabLayout.this, 2, null, false, isEnable, VTabLayout.this.globalTheme, false, 0, success -> {
            // Where the blur could not be applied, the solid background colour shows instead.
            if (!success) {
                updateBackgroundColor(ResUtils.getColor2(context, backgroundColorResId));
            }
        });
    }

    /**
     * 设置是否为卡片样式
     *
     * @param layerBackgroundDrawable 是否为卡片样式
     */
    public void setCardStyle(boolean layerBackgroundDrawable) {
        if (LogUtils.isDebug) {
            StringLogHelper.logBoolMessage(new StringBuilder("setCardStyle:").append(layerBackgroundDrawable).append(" mNeedShowBackground:"), needShowBackground, "vtablayout_5.0.2.4");
        }
        // Ignored when the background is hidden or when the requested value is unchanged. The
        // active flag still needs ROM version 15 or higher before the card colour is used.
        if (needShowBackground && cardStyleRequested != layerBackgroundDrawable) {
            cardStyleRequested = layerBackgroundDrawable;
            cardStyleActive = cardStyleRequested && DeviceUtils2.getRomVersion(context) >= 15;
            backgroundColorResId = cardStyleActive ? R.color.torviria_vtablayout_bg_card_color_rom13_0 : R.color.torviria_vtablayout_bg_color_rom13_0;
            setBackgroundColorResId(backgroundColorResId);
        }
    }

    public final void animateTextSize(View title, boolean isCurrentSelect, long animDur) {
        if (title instanceof TextView) {
            textAnimating = true;
            TextView textView = (TextView) title;
            float normalSize = normalTextSize;
            float currentSize = selectedTextSize;
            if (normalSize == currentSize) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
                return;
            }

            // The fraction runs from 0 to 1 when the tab becomes selected and from 1 to 0 when it
            // is deselected. TextSizeUpdateListener receives it together with the measured widths
            // on each frame.
            final float startSize = isCurrentSelect ? 0 : 1;
            final float endSize = !isCurrentSelect ? 0 : 1;
            final float[] textSizeArray = getTextSizeArray(textView, normalSize, currentSize);

            ValueAnimator anim = ValueAnimator.ofFloat(startSize, endSize);
            anim.setDuration(animDur);
            anim.setInterpolator(INTERPOLATOR);
            anim.addUpdateListener(new TextSizeUpdateListener(this, textView, textSizeArray, 1));
            anim.start();
        }
    }

}
