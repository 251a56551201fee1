/*
 * A scrolling tab bar built on HorizontalScrollView. The constructors pick a ContextBridge for the
 * ROM version and make one TabLayoutInternal row as the only child, and tabs then flow through
 * newTab, addTab and selectTabInternal. newTab gives a TabItem whose TabContentView selects it on
 * click. addTab appends it to tabs and to the row at the same index, so a tab's position is its
 * child index. selectTabInternal flips the views' selected states, scrolls, moves the row's
 * indicator and tells the listeners; the public fields are settings shared with subclasses, the
 * row and the static accessors.
 */
package tabs;

import android.content.Context;
import android.animation.TimeInterpolator;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ambientlight.EffectDrawable;
import app.tabs.SegmentIndicatorController;

import com.torviria.resmap.ResMapManager;
import com.vivo.widget.hover.HoverEffect;
import com.torviria.resmap.bridge.ContextBridge;

import java.util.ArrayList;

/**
 * Base of the tab layouts (VTabLayout, VTabLayoutInternal): a horizontally scrolling row
 * ({@link TabLayoutInternal}, which also draws the selection indicator) of tab views, the tabs
 * ({@link TabItem}) and the selection, reported to the selected-tab listeners.
 */
public class AnimationConfigHolder extends HorizontalScrollView {
    /** Tab modes: 0 scrollable, 1 fixed (tabs share the width). */
    public static final int MODE_SCROLLABLE = 0;
    /**
     * In fixed mode each tab view gets width 0 and weight 1; in scrollable mode it gets its own
     * width and weight 0. addTab, setTabMode and updateTabViews all follow this rule.
     */
    public static final int MODE_FIXED = 1;

    public final ContextBridge contextBridge;
    /**
     * Created in the constructors after contextBridge, which it receives; init adds it as the
     * scroll view's only child.
     */
    public final TabLayoutInternal tabStrip;
    /**
     * A tab's index in this list always equals its position and its child index in tabStrip,
     * because tabs are only appended.
     */
    public final ArrayList<TabItem> tabs = new ArrayList<>();
    /**
     * Null until a tab is selected; selectTabInternal sets it before any listener is told.
     */
    public TabItem selectedTab;
    /** Selected-tab listeners, told in the order added. */
    public final ArrayList<OnTabSelectedListener> listeners = new ArrayList<>();

    /** 10 main (title) tabs, 11 sub tabs; set by the subclasses from their attributes. */
    public int tabLayoutType = 10;
    public int tabLayoutArea = 100;
    /**
     * Read from the resources' configuration when the layout is made.
     */
    public int orientation;
    public boolean globalTheme;
    public int normalTextSize;
    public int selectedTextSize;
    public int unselectedTextSize;
    public int selectedColor;
    public int normalColor;
    public boolean buttonStyleEnabled;
    public int contentStart;
    public int contentInsetEnd;
    public int mode = MODE_SCROLLABLE;
    /**
     * 1 centres the tabs; any other value places them at the start.
     */
    public int tabGravity;
    /**
     * Both default to 8 dp in init; every tab view takes them as its start and end padding.
     */
    public int tabPaddingStart;
    public int tabPaddingEnd;
    /**
     * Null leaves each title's own colours; once set, it goes to every title, both present ones
     * and those added later.
     */
    public ColorStateList tabTextColors;
    /** Height of the layout in dp; -1 keeps the height the layout parameters give. */
    public int defaultHeight = -1;
    /** The selected-tab indicator and its look; the row draws it. */
    public Drawable selectedIndicator = new GradientDrawable();
    public int indicatorColor;
    /**
     * The colour given through setSelectedTabIndicatorColor.
     */
    public int tabIndicatorColor;
    /**
     * Also handed to the row, which draws the indicator at this height.
     */
    public int indicatorHeight;
    public int indicatorOffsetY;
    public int indicatorStyle;
    /** Duration of the indicator and text animations, in ms. */
    public int tabAnimationDuration = 250;
    /** Tabs were added or changed and the views want updating at the next layout. */
    public boolean needsUpdate;
    public boolean pendingUpdate;
    public boolean pendingLayout;
    public boolean textAnimating;
    /** The layout sits in a collapsing header (its titles and indicator shrink with it). */
    public boolean isCollapsingTabLayout;
    /** Corner radius of the segment-style indicator. */
    public float segmentCornerRadius;
    /** Whether the indicator spans the whole tab rather than its content. */
    public boolean fullWidth;
    /** Blends the tab colours while the segment indicator moves. */
    public final android.animation.ArgbEvaluator argbEvaluator = new android.animation.ArgbEvaluator();
    /** Curves of the indicator's halo growing and shrinking and of its move between tabs. */
    public TimeInterpolator expandInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    public TimeInterpolator shrinkInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    /**
     * A symmetric ease-in-out, unlike the two halo curves above, which rise fast and settle
     * slowly.
     */
    public TimeInterpolator indicatorInterpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
    /** The indicator moves with the platform's default curve rather than indicatorInterpolator. */
    public boolean useDefaultInterpolator;
    /** Peak halo radius set by the layout (customShadowRadius) in place of the row's own. */
    public boolean useCustomShadowRadius;
    /**
     * Read only while useCustomShadowRadius is true.
     */
    public float customShadowRadius;
    /** Fixed mode is kept even when the tabs would not fit the row. */
    public boolean keepFixedMode;
    /** The indicator stays where it is (a segment indicator being dragged). */
    public boolean indicatorLocked;
    /** Where the indicator sits: 0 bottom, 1 centre, 2 top, 3 stretched. */
    public int indicatorGravity;
    /** 100/200: the indicator is held at fixedIndicatorTop (200 on the newer ROMs only). */
    public int indicatorPositionMode;
    /** Top of the indicator when held (-1: not held). */
    public int fixedIndicatorTop = -1;

    /** The app forced the layout's night mode off (ROM view night-mode hook); kept on config changes. */
    public boolean mIsNightForced;
    /** The system's forced dark is not applied to the layout. */
    public boolean mForceDarkOff;
    /** The first indicator move after start-up waits one frame. */
    public static boolean delayFirstAnimation;
    /** The segment-style indicator (sub tabs), when the layout has one. */
    public SegmentIndicatorController segmentIndicatorController;
    /** The ambient light effect under the indicator (off unless the layout turns it on). */
    public boolean lightEffectEnabled;
    /**
     * Drawn by drawUnderlay, and only while lightEffectEnabled is true.
     */
    public EffectDrawable lightEffectDrawable;
    public EffectDrawable glowDrawable;
    public int[] lightColors;
    public int[] glowColors;
    public float[] lightEffectMeshMode;
    public float lightEffectSize;
    public int glowWidth;
    public float glowWidthRatio = 1f;
    public int glowHeight;
    public float lightEffectOffsetX;
    public float lightEffectOffsetY;
    public float lightEffectPadding;
    public float lightEffectCenterX;
    public float lightEffectBottom;
    /** Hover feedback of the ROM for the tabs (pads); null without it. */
    public HoverEffect hoverEffect;

    public AnimationConfigHolder(Context context, int styleAttr) {
        super(context);
        this.contextBridge = ResMapManager.byRomVer(context);
        this.orientation = context.getResources().getConfiguration().orientation;
        // The row receives contextBridge, so it has to be built after that field is set.
        this.tabStrip = new TabLayoutInternal(this, contextBridge);
        // init comes last because it adds tabStrip as a child, so the row must already exist.
        init();
    }

    public AnimationConfigHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.contextBridge = ResMapManager.byRomVer(context);
        this.orientation = context.getResources().getConfiguration().orientation;
        this.tabStrip = new TabLayoutInternal(this, contextBridge);
        init();
    }

    /**
     * Hides the scroll bar, sets the default tab padding and adds the row; at density 2.75, the 8
     * dp padding rounds to 22 px on each side.
     */
    private void init() {
        setHorizontalScrollBarEnabled(false);
        // Each tab's own space on either side (layouts may set it), so the titles stand apart.
        tabPaddingStart = tabPaddingEnd = Math.round(8 * getResources().getDisplayMetrics().density);
        // WRAP_CONTENT width lets the row grow wider than the view so it can scroll; its height
        // follows the layout.
        super.addView(tabStrip, 0, new HorizontalScrollView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** A new tab of this layout, with its view; it shows once added. */
    public TabItem newTab() {
        TabItem tab = new TabItem();
        // parent ties the tab to this layout, and addTab refuses a tab whose parent is another
        // layout.
        tab.parent = this;
        // -1 marks a tab that has not been added; addTab gives it its real position.
        tab.position = -1;
        TabContentView tabView = new TabContentView(getContext());
        tabView.tab = tab;
        tabView.setFocusable(true);
        // A click calls selectTabInternal, so clicking the selected tab reports onTabReselected
        // rather than selecting it again.
        tabView.setOnClickListener(v -> selectTabInternal(tab));
        tab.tabView = tabView;
        tab.id = View.NO_ID;
        return tab;
    }

    /** Adds a tab at the end and selects it when setSelected (the first tab added usually is). */
    public void addTab(TabItem tab, boolean setSelected) {
        // The check runs before any change, so a refused tab leaves both the list and the row
        // untouched.
        if (tab.parent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        // The position is the count before adding: the third tab gets 2, matching its index in
        // tabs and in the row.
        tab.position = tabs.size();
        tabs.add(tab);
        // The view is filled from the tab before it joins the row.
        tab.updateView();
        tab.tabView.setPaddingRelative(tabPaddingStart, tab.tabView.getPaddingTop(), tabPaddingEnd,
                tab.tabView.getPaddingBottom());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                mode == MODE_FIXED ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = mode == MODE_FIXED ? 1f : 0f;
        // Inserting at tab.position keeps the child index and the position equal.
        tabStrip.addView(tab.tabView, tab.position, lp);
        // titleView may be null for a tab view without a title.
        if (tabTextColors != null && tab.tabView.titleView != null) {
            tab.tabView.titleView.setTextColor(tabTextColors);
        }
        if (setSelected) {
            // Selection comes after the view joins the row, so selectTabInternal finds the child
            // to scroll to and to point the indicator at.
            selectTabInternal(tab);
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public TabItem getTabAt(int index) {
        // An index out of range gives null instead of throwing; selectTab and TabSelectListener
        // rely on that.
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    /** The tab at index (the tab layouts' name for getTabAt). */
    public TabItem getTabItem(int index) {
        return getTabAt(index);
    }

    /** -1 when no tab is selected. */
    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.position : -1;
    }

    /**
     * Selects tab: a tab already selected is reselected (onTabReselected); else the old tab is
     * unselected and the new one selected, the views' selected states follow, the indicator moves
     * and the row scrolls the tab into view.
     */
    public void selectTabInternal(TabItem tab) {
        TabItem current = selectedTab;
        // Passing the same tab again only tells onTabReselected and moves nothing; null while
        // nothing is selected does nothing at all.
        if (current == tab) {
            if (current != null) {
                // Listeners run from the last added to the first, here and for the unselect and
                // select calls below.
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    listeners.get(i).onTabReselected(tab);
                }
            }
            return;
        }
        // A null tab gives -1: every view is unselected, while the scroll position and the
        // indicator stay where they are.
        int newPosition = tab != null ? tab.position : -1;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == newPosition);
        }
        if (newPosition != -1) {
            View target = tabStrip.getChildAt(newPosition);
            if (target != null) {
                // Scrolls so the tab sits in the middle: a tab at left 600 and 200 wide, in a view
                // 1000 wide, gives 600 - 400 = 200. A tab near the start gives a negative value,
                // which is clamped to 0.
                smoothScrollTo(Math.max(0, target.getLeft() - (getWidth() - target.getWidth()) / 2), 0);
            }
            // The indicator moves over tabAnimationDuration; the row's selectedPosition is updated
            // only after that animation has been started.
            tabStrip.animateIndicatorToTab(newPosition, tabAnimationDuration, true);
            tabStrip.selectedPosition = newPosition;
        }
        // Set before any listener runs, so getSelectedTabPosition inside a callback already gives
        // the new tab.
        selectedTab = tab;
        if (current != null) {
            // Every unselect call for the old tab comes before any select call for the new one.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onTabUnselected(current);
            }
        }
        if (tab != null) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onTabSelected(tab);
            }
        }
    }

    /** Selects the tab at position (no tab for an index out of range). */
    public void selectTab(int position, boolean updateIndicator, boolean animate) {
        // An out-of-range position selects nothing; the current position takes the reselect path.
        TabItem tab = getTabAt(position);
        if (tab != null) {
            selectTabInternal(tab);
        }
    }

    public int getTabMode() {
        return mode;
    }

    /** 0 scrollable, 1 fixed: in fixed mode the tabs share the row's width. */
    public void setTabMode(int mode) {
        // An unchanged mode returns early, so nothing is laid out again.
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        // Fixed mode stretches the row to the view's width so the weights have space to share;
        // scrollable mode lets the row be wider than the view.
        setFillViewport(mode == MODE_FIXED);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            lp.width = mode == MODE_FIXED ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.weight = mode == MODE_FIXED ? 1f : 0f;
            // setLayoutParams asks for a new layout with the changed widths.
            child.setLayoutParams(lp);
        }
    }

    /** 0 fill, 1 centre: how fixed tabs sit in the row. */
    public void setTabGravity(int gravity) {
        this.tabGravity = gravity;
        // Only 1 centres the tabs; every other value, 0 included, places them at the start.
        tabStrip.setGravity(gravity == 1 ? android.view.Gravity.CENTER_HORIZONTAL : android.view.Gravity.START);
    }

    public void setTabPaddingStart(int padding) {
        this.tabPaddingStart = padding;
        // Both current paddings go to every tab, while top and bottom padding stay as they were.
        applyTabPaddings();
    }

    public void setTabPaddingEnd(int padding) {
        this.tabPaddingEnd = padding;
        applyTabPaddings();
    }

    /** Space before the first tab and after the last (the row's padding). */
    public void setTabPaddings(int start, int end) {
        // This pads the row, not each tab; the row's top and bottom padding stay the same.
        tabStrip.setPaddingRelative(start, tabStrip.getPaddingTop(), end, tabStrip.getPaddingBottom());
    }

    /** Space after the last tab. */
    public void setTabLayoutPaddingEnd(int padding) {
        tabStrip.setPaddingRelative(tabStrip.getPaddingStart(), tabStrip.getPaddingTop(), padding,
                tabStrip.getPaddingBottom());
    }

    /** The end inset of the row; -1 leaves it as it is. */
    public void setContentInsetEnd(int inset) {
        // A negative value, such as -1, leaves both the inset and the padding unchanged.
        if (inset >= 0) {
            contentInsetEnd = inset;
            setTabLayoutPaddingEnd(inset);
        }
    }

    private void applyTabPaddings() {
        for (TabItem tab : tabs) {
            tab.tabView.setPaddingRelative(tabPaddingStart, tab.tabView.getPaddingTop(), tabPaddingEnd,
                    tab.tabView.getPaddingBottom());
        }
    }

    /** The layout's height in dp (-1: keep the height of the layout parameters). */
    public void setDefaultHeight(int heightDp) {
        this.defaultHeight = heightDp;
        // A new layout pass is needed for onMeasure to use the new height.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height from the parent wins, and a defaultHeight of 0 or -1 keeps the measure
        // as given.
        if (defaultHeight > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Converts dp to pixels and adds the vertical padding: 48 dp at density 3 with no
            // padding gives an exact 144 px.
            int height = Math.round(defaultHeight * getResources().getDisplayMetrics().density)
                    + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public ColorStateList getTabTextColors() {
        return tabTextColors;
    }

    /** Colours of the tabs' titles (selected and normal states). */
    public void setTabTextColors(ColorStateList colors) {
        // Stored for tabs added later, and given at once to each present title.
        this.tabTextColors = colors;
        for (TabItem tab : tabs) {
            if (tab.tabView.titleView != null) {
                tab.tabView.titleView.setTextColor(colors);
            }
        }
    }

    public void setSelectedTabIndicatorColor(int color) {
        this.tabIndicatorColor = color;
        // A GradientDrawable takes the colour as its fill; any other drawable is tinted instead.
        if (selectedIndicator instanceof GradientDrawable) {
            ((GradientDrawable) selectedIndicator).setColor(color);
        } else {
            selectedIndicator.setTint(color);
        }
        // The row draws the indicator, so the row is the view asked to redraw.
        tabStrip.invalidate();
    }

    public void setSelectedTabIndicatorHeight(int height) {
        this.indicatorHeight = height;
        tabStrip.setSelectedIndicatorHeight(height);
    }

    /** How long the row takes to scroll to a selected tab, in ms (the tab animation's). */
    public int getScrollDuration() {
        // The same value as tabAnimationDuration, which is 250 unless changed.
        return tabAnimationDuration;
    }

    /**
     * The widths of title's text at the normal and the selected size: [normal, selected], for
     * scaling the title between them.
     */
    public float[] getTextSizeArray(TextView title, float normalSize, float selectedSize) {
        // Measures with a copy of the title's paint, so trying other sizes leaves the shown text
        // as it is.
        TextPaint paint = new TextPaint(title.getPaint());
        CharSequence text = title.getText();
        String s = text == null ? "" : text.toString();
        paint.setTextSize(normalSize);
        // Widths include the title's start and end padding: text measuring 40 at the normal size
        // and 50 at the selected size, with 8 px on each side, gives [56, 66].
        float normalWidth = paint.measureText(s) + title.getPaddingStart() + title.getPaddingEnd();
        paint.setTextSize(selectedSize);
        float selectedWidth = paint.measureText(s) + title.getPaddingStart() + title.getPaddingEnd();
        return new float[]{normalWidth, selectedWidth};
    }

    public void setHoverEffect(HoverEffect hoverEffect) {
        this.hoverEffect = hoverEffect;
    }

    /** Title colours: selectedColor for the selected tab, defaultColor for the others. */
    public static ColorStateList createColorStateList(int defaultColor, int selectedColor) {
        // A ColorStateList takes the first state set that matches, and the empty set matches every
        // state, so the selected entry has to come first.
        return new ColorStateList(new int[][]{SELECTED_STATE_SET, EMPTY_STATE_SET},
                new int[]{selectedColor, defaultColor});
    }

    /**
     * Re-applies the mode to every tab view (fixed tabs share the row, scrollable ones take their
     * own width); requestLayout asks for a new layout pass afterwards.
     */
    public void updateTabViews(boolean requestLayout) {
        // Unlike setTabMode, this leaves fillViewport alone and edits the params in place; without
        // requestLayout, the changes apply at the next layout pass.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            lp.width = mode == MODE_FIXED ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.weight = mode == MODE_FIXED ? 1f : 0f;
            if (requestLayout) {
                child.requestLayout();
            }
        }
    }

    /** The indicator changed: the row redraws it (on the next frame when animate). */
    public static void notifyIndicatorChanged(AnimationConfigHolder layout, boolean animate) {
        if (animate) {
            // postInvalidateOnAnimation redraws with the next animation frame; invalidate redraws
            // at the next draw pass.
            layout.tabStrip.postInvalidateOnAnimation();
        } else {
            layout.tabStrip.invalidate();
        }
    }

    public static int getFixedIndicatorTop(AnimationConfigHolder layout) {
        return layout.fixedIndicatorTop;
    }

    public static boolean isLightEffectEnabled(AnimationConfigHolder layout) {
        return layout.lightEffectEnabled;
    }

    /** Draws what lies under the indicator: the light effect's underlay, when it is on. */
    public static void drawUnderlay(AnimationConfigHolder layout, Canvas canvas) {
        // Nothing is drawn while the effect is off or has no drawable.
        if (layout.lightEffectEnabled && layout.lightEffectDrawable != null) {
            layout.lightEffectDrawable.draw(canvas);
        }
    }

    public static void setLightEffectSize(AnimationConfigHolder layout, float size) {
        layout.lightEffectSize = size;
    }

    public static float[] getLightEffectMeshMode(AnimationConfigHolder layout) {
        return layout.lightEffectMeshMode;
    }

    public static void setGlowWidth(AnimationConfigHolder layout, int width) {
        layout.glowWidth = width;
    }

    public static int getGlowWidth(AnimationConfigHolder layout) {
        return layout.glowWidth;
    }

    public static float getGlowWidthRatio(AnimationConfigHolder layout) {
        return layout.glowWidthRatio;
    }

    public static int getGlowHeight(AnimationConfigHolder layout) {
        return layout.glowHeight;
    }

    public static float getLightEffectOffsetX(AnimationConfigHolder layout) {
        return layout.lightEffectOffsetX;
    }

    public static float getLightEffectOffsetY(AnimationConfigHolder layout) {
        return layout.lightEffectOffsetY;
    }

    public static float getLightEffectPadding(AnimationConfigHolder layout) {
        return layout.lightEffectPadding;
    }

    public static float getLightEffectCenterX(AnimationConfigHolder layout) {
        return layout.lightEffectCenterX;
    }

    public static float getLightEffectBottom(AnimationConfigHolder layout) {
        return layout.lightEffectBottom;
    }

    /** Refreshes the tab's view from the tab (title, custom view). */
    public void updateTabView(TabItem tab) {
        // A null tab is ignored.
        if (tab != null) {
            tab.updateView();
        }
    }

    /** Re-applies the tabs' text spec (sizes and weight taken by each tab view) and lays them out. */
    public void setFontSpec() {
        for (TabItem tab : tabs) {
            // Each tab's view is refreshed from its tab before the params are re-applied with a
            // layout request.
            updateTabView(tab);
        }
        updateTabViews(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // setForceDarkAllowed exists only from API level 29 (Q), hence the check; the call runs on
        // every attach.
        if (mForceDarkOff && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            setForceDarkAllowed(false);
        }
    }

    @Override
    protected void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mIsNightForced) {
            // Applied again after every configuration change while mIsNightForced is set.
            skill.client.ReflectionUtils.setNightMode(0, this);
        }
    }

    /** The tab at index, or null when there is none. */
    public TabItem getTab(int index) {
        // Gives the same result as getTabAt: null outside 0 to count - 1.
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    /** Scales a tab's content and colours its title (the segment tabs while the indicator moves). */
    public static void applyTabStyle(AnimationConfigHolder holder, View tabView, float scale, int color) {
        // Views other than TabContentView are ignored.
        if (!(tabView instanceof TabContentView)) {
            return;
        }
        TabContentView tab = (TabContentView) tabView;
        View content = tab.getContentView();
        if (content != null) {
            // Both axes take the same scale, so the content keeps its proportions.
            content.setScaleX(scale);
            content.setScaleY(scale);
        }
        if (tab.titleView != null) {
            // An int colour replaces any ColorStateList the title had, such as tabTextColors,
            // until colours are set again.
            tab.titleView.setTextColor(color);
        }
    }
}
