/*
 * Implements a list-row view that lays out an icon, a title with an optional subtitle and badge,
 * an end-aligned summary, and trailing end-side views (arrow, switch or custom widget), with a
 * press-selector background and a bottom divider. Child views are created lazily by the prepare
 * and init methods, sized by a width-sharing pass in onMeasure, then positioned by onLayout, which
 * mirrors each position for right-to-left layouts. onMeasure must run before onLayout: it sets
 * each text view's max width, the vertical padding and the minimum height that the final size is
 * taken from. Nearly every method first checks isSupported and does nothing, or returns null, in
 * an unsupported context. The selector drawable, corner radius and text styles are refreshed on
 * attach, visibility and configuration changes.
 */
package com.torviria.widget.listitem;

import app.beldedex.ClickSelectorDrawable;
import app.beldedex.SystemColorListener;

import com.torviria.core.utils.CameraState;
import com.torviria.core.utils.CommonAppCompanion;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.MoveBoolButtonStatus;
import com.torviria.resmap.bridge.ContextBridge;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import skill.client.ReflectionUtils;

import app.compat2.DensityUtils;

import ui.token.IconStyle;
import ui.token.IconType;

import app.listitem.ClickableColorTextView;
import app.listitem.EmptyHookAdapter;
import app.listitem.VListItemBase;

import app.text.StringUtils;

import app.resources.DeviceUtils2;
import app.resources.ResUtils;

import font.FontSymbolHelper;
import font.ImageRequest;

import java.util.Locale;

/**
 * Extends VListItemBase; the fields used here without a declaration, such as titleView,
 * summaryView, marginEnd, radius and cardStyle, are inherited and read or written directly.
 */
public class VListContent extends VListItemBase {
    /**
     * Color resource ids read by onAttached and onConfigurationChanged for the selector's press
     * and fill colors; onAttached overwrites both with -1 before reading them.
     */
    public int selectorColorRes = 0;
    public int selectorBackgroundColorRes = 0;
    /**
     * Language code last applied to the text views; onConfigurationChanged compares the new
     * locale's language against it and restyles the texts only when it differs.
     */
    public String language;
    /**
     * Whether the row shows a press selector; true by default and overridden by the
     * showItemSelector attribute. setItemSelectorColor clears the background when it is false, and
     * setSelectable rebuilds the selector when it changes.
     */
    public boolean selectable = true;
    /**
     * Vertical paddings chosen in onMeasure: singleLinePadding for rows whose texts do not wrap,
     * multilinePadding for a title with a subtitle or for wrapping texts.
     */
    public int singleLinePadding;
    public int multilinePadding;
    /**
     * Bottom padding that updateLayout gives the title while a subtitle sits under it, in place of
     * the font padding it switches off.
     */
    public int titleSubtitleFontPadding = 0;
    /**
     * Base minimum heights for onMeasure: multilineMinHeight when both title and subtitle show,
     * otherwise singleLineMinHeight on pads or on rows without icon and with widget type 1 or 2,
     * and singleLineWithIconMinHeight for the rest.
     */
    public int singleLineMinHeight;
    public int multilineMinHeight;
    public int singleLineWithIconMinHeight;
    /**
     * Background used as press selector; created lazily by onAttached or setItemSelectorColor and
     * reused afterwards, so later color changes act on this same instance.
     */
    public ClickSelectorDrawable selectorDrawable;
    /**
     * Corner radius from resources, set in initChildren together with radius and radiusBase;
     * updateCardRadius rewrites the corner flags only while radiusBase still equals it.
     */
    public float cardRadius;

    /**
     * Entry point for inflation from XML; forwards to the three-argument constructor with a style
     * of 0.
     */
    public VListContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the row's dimensions and XML attributes and applies them through the public setters,
     * so attribute values go through the same lazy view creation as calls from code. isPad is read
     * here, so it must already hold its value once the base constructor returns.
     */
    public VListContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // In an unsupported context both helpers become a no-op adapter and no attributes are
        // read, leaving every dimension field at 0 and selectable at true.
        if (!isSupported(context)) {
            compatHelper = spareHelper = new EmptyHookAdapter();
            return;
        }
        // Pads get their own single-line padding and single-line and multiline minimum heights;
        // the multiline padding, the icon minimum height and the title/subtitle gap are shared by
        // all devices.
        multilinePadding = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vlistitem_content_muliline_padding_rom13_5);
        singleLinePadding = ResUtils.getDimensionPixelSize2(context, isPad ? R.dimen.torviria_vlistitem_content_singleline_pad_padding_rom13_5 : R.dimen.torviria_vlistitem_content_singleline_padding_rom13_5);
        singleLineMinHeight = ResUtils.getDimensionPixelSize2(context, isPad ? R.dimen.torviria_vlistitem_content_singleline_pad_min_height_rom13_5 : R.dimen.torviria_vlistitem_content_singleline_min_height_rom13_5);
        singleLineWithIconMinHeight = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vlistitem_content_singleline_with_icon_min_height_rom13_5);
        multilineMinHeight = ResUtils.getDimensionPixelSize2(context, isPad ? R.dimen.torviria_vlistitem_content_multiline_pad_min_height_rom13_5 : R.dimen.torviria_vlistitem_content_multiline_min_height_rom13_5);
        titleSubtitleFontPadding = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vlistitem_title_subtitle_font_padding_rom13_5);
        // Captured once so a later configuration change can tell whether the language really
        // changed.
        language = Locale.getDefault().getLanguage();
        // The typed array is recycled only after every attribute is read, so the recycle call must
        // stay last and no return may be added in between.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VListContent, 0, 0);

        if (typedArray.hasValue(R.styleable.VListContent_icon)) {
            int resourceId = typedArray.getResourceId(R.styleable.VListContent_icon, 0);
            setIcon(ResUtils.getDrawable(this.resMap, resourceId));
        }

        // Only positive sizes are applied; the value is in dp, since setIconSize converts it with
        // DensityUtils.toPx.
        if (typedArray.hasValue(R.styleable.VListContent_icon_size)) {
            int size = typedArray.getInt(R.styleable.VListContent_icon_size, -1);
            if (size > 0) {
                setIconSize(size);
            }
        }

        if (typedArray.hasValue(R.styleable.VListContent_title)) {
            setTitle(typedArray.getText(R.styleable.VListContent_title));
        }

        if (typedArray.hasValue(R.styleable.VListContent_subtitle)) {
            setSubtitle(typedArray.getText(R.styleable.VListContent_subtitle));
        }

        // Read without a hasValue check, so a missing attribute means a hidden badge;
        // setBadgeVisible(false) creates no badge view.
        setBadgeVisible(typedArray.getBoolean(R.styleable.VListContent_showBadge, false));

        if (typedArray.hasValue(R.styleable.VListContent_summary)) {
            setSummary(typedArray.getText(R.styleable.VListContent_summary));
        }

        // Widget type 4 means a custom layout, inflated only when widgetLayout is also given,
        // otherwise nothing is set. Any other type, including the default 1, goes to
        // setWidgetType.
        if (typedArray.hasValue(R.styleable.VListContent_contentWidgetType)) {
            int widgetType = typedArray.getInt(R.styleable.VListContent_contentWidgetType, 1);
            if (widgetType == 4) {
                if (typedArray.hasValue(R.styleable.VListContent_widgetLayout)) {
                    int layoutResId = typedArray.getResourceId(R.styleable.VListContent_widgetLayout, 0);
                    inflateWidget(widgetType, layoutResId);
                }
            } else {
                setWidgetType(widgetType);
            }
        }

        // When true, onDetached is called directly: with selectable set it calls
        // setItemSelectorColor(Color.WHITE), which builds the default selector and makes the row
        // clickable. A false value only clears the flag and installs nothing.
        if (typedArray.hasValue(R.styleable.VListContent_showItemSelector)) {
            selectable = typedArray.getBoolean(R.styleable.VListContent_showItemSelector, false);
            if (selectable) {
                onDetached();
            }
        }

        // The -1 fallback equals Color.WHITE (0xFFFFFFFF), which setItemSelectorColor treats as a
        // request for the default selector colors.
        if (typedArray.hasValue(R.styleable.VListContent_showItemSelectorColor)) {
            setItemSelectorColor(typedArray.getColor(R.styleable.VListContent_showItemSelectorColor, -1));
        }
        // Any non-zero card style switches the divider off before the style is applied; style 0
        // leaves both divider and style untouched.
        if (typedArray.hasValue(R.styleable.VListContent_vlistitem_card_style)) {
            int cardStyle = typedArray.getInt(R.styleable.VListContent_vlistitem_card_style, 0);
            if (cardStyle != 0) {
                showDivider = false;
                setCardStyle(cardStyle);
            }
        }
        // Only a true value calls setNativeId, which moves the title and summary to the platform
        // android.R.id ids; false just stores the flag.
        if (typedArray.hasValue(R.styleable.VListContent_isNativeId)) {
            isNativeId = typedArray.getBoolean(R.styleable.VListContent_isNativeId, false);
            if (isNativeId) {
                setNativeId(true);
            }
        }
        typedArray.recycle();
    }

    /**
     * Recomputes the card corner radius when followSystemDark is set, and when the radius changed
     * reapplies the corner flags for the card style. Called from setFollowFillet and each time the
     * row becomes visible.
     */
    public final void updateCardRadius() {
        if (!isSupported(this.resMap)) {
            return;
        }
        if (this.followSystemDark) {
            int newRadius;
            // Because && binds tighter than ||, isVos7 alone selects this path; otherwise it needs
            // isNewOs false and getRomVersion of 15.0 or more. The other path maps the status to a
            // fixed dp value: 0 gives 4, 2 gives 17, 3 gives 24, and 1 or any other status gives
            // 12.
            if (!ReflectionUtils.isNewOs() && DeviceUtils2.getRomVersion(this.resMap) >= 15.0f || DeviceUtils2.isVos7(this.resMap)) {
                newRadius = MoveBoolButtonStatus.computeRadius(this.resMap, 100, this.followSystemDark);
            } else {
                // The switch reads the static MoveBoolButtonStatus.status, so the refresh call
                // must stay before it.
                MoveBoolButtonStatus.refreshStatus();
                int status = MoveBoolButtonStatus.status;
                switch (status) {
                    case 0:
                        newRadius = DensityUtils.toPx(4.0f);
                        break;
                    case 2:
                        newRadius = DensityUtils.toPx(17.0f);
                        break;
                    case 3:
                        newRadius = DensityUtils.toPx(24.0f);
                        break;
                    default:
                        newRadius = DensityUtils.toPx(12.0f);
                        break;
                }
            }
            if (LogUtils.enabled) {
                StringUtils.logIntMessage(new StringBuilder("newRadius:").append(newRadius).append(" mCurrentRadius:").append(radius).append(" mCardStyle:"), this.cardStyle, "vlistitem_6.0.1.2");
            }
            // The new int radius is compared as a float with the stored one, so nothing is
            // rewritten when it is unchanged; for example a status that stays at 1 keeps the 12 dp
            // radius and skips the background reset.
            float newRadiusValue = newRadius;
            if (newRadiusValue != radius) {
                radius = newRadiusValue;
                int cardStyle = this.cardStyle;
                // Corner flags are touched only for card styles and while radiusBase still equals
                // the resource card radius from initChildren. Style 1 rounds all four corners, 2
                // only the top pair, 3 only the bottom pair; any other non-zero style rounds none.
                if (cardStyle != 0 && this.radiusBase == this.cardRadius) {
                    boolean topStart = cardStyle == 2 || cardStyle == 1;
                    boolean topEnd = cardStyle == 2 || cardStyle == 1;
                    boolean bottomStart = cardStyle == 3 || cardStyle == 1;
                    boolean bottomEnd = cardStyle == 3 || cardStyle == 1;
                    if (isSupported(this.resMap)) {
                        radius = newRadiusValue;
                        roundTopLeft = topStart;
                        roundTopRight = topEnd;
                        roundBottomLeft = bottomStart;
                        roundBottomRight = bottomEnd;
                        // Passing the current background back through setBackground makes the view
                        // take up the new radius and corner flags; a row without background is
                        // left alone.
                        Drawable background = getBackground();
                        if (background != null) {
                            setBackground(background);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds or refreshes the press selector for the current card style and installs it as the
     * background.
     */
    @Override
    public final void onAttached() {
        if (!isSupported(this.resMap)) {
            return;
        }
        if (!isSupported(this.resMap)) {
            return;
        }
        boolean selectable = this.selectable;
        if (!isSupported(this.resMap)) {
            return;
        }
        // Both ids are set to -1 before being resolved, so the colors are whatever
        // ResUtils.getColor2 returns for -1, and onConfigurationChanged later reads the same -1
        // ids.
        selectorColorRes = -1;
        selectorBackgroundColorRes = -1;
        int selectorColor = ResUtils.getColor2(this.resMap, selectorColorRes);
        int selectorBackgroundColor = ResUtils.getColor2(this.resMap, selectorBackgroundColorRes);
        ClickSelectorDrawable selectorDrawable = this.selectorDrawable;
        // The first call makes the row clickable and creates the drawable with the card style and
        // selectable flag; later calls keep the instance and only update its corner mode and
        // layers.
        if (selectorDrawable == null) {
            setClickable(true);
            this.selectorDrawable = new ClickSelectorDrawable(this.resMap, this.cardStyle, selectable);
        } else {
            selectorDrawable.setCornerMode(this.cardStyle);
            selectorDrawable.updateBackgroundLayers();
        }

        // Custom colors are applied only outside compat mode and when at least one of them is
        // non-zero; two zero colors keep the drawable's own colors.
        if (!this.isCompatMode && (selectorColor != 0 || selectorBackgroundColor != 0)) {
            this.selectorDrawable.setPressColor(ColorStateList.valueOf(selectorColor));
            this.selectorDrawable.fillColor = ColorStateList.valueOf(selectorBackgroundColor);
            this.selectorDrawable.updateBackgroundLayers();
        }
        // stateChangeEnabled follows selectable, so a non-selectable row still gets the drawable
        // as background but with state changes switched off.
        this.selectorDrawable.stateChangeEnabled = selectable;
        setBackground(this.selectorDrawable);
    }

    /**
     * Reapplies the selector for the current selectable flag: a selectable row gets the default
     * white selector via setItemSelectorColor, a non-selectable row loses its background. The
     * constructor calls it when showItemSelector is true.
     */
    @Override
    public final void onDetached() {
        if (!isSupported(this.resMap)) {
            return;
        }
        if (selectable) {
            setItemSelectorColor(Color.WHITE);
        } else {
            setBackground(null);
        }
    }

    /**
     * Creates the badge view on first need; later calls do nothing. The badge starts hidden and
     * takes the disabled state when the row is disabled.
     */
    @Override
    public final void prepareBadge() {
        if (!isSupported(this.resMap)) {
            return;
        }
        if (badgeView == null) {
            badgeView = new ImageView(this.resMap);
            badgeView.setId(R.id.badge);
            badgeView.setVisibility(GONE);
            if (!isEnabled()) {
                setViewEnabled(badgeView, false);
            }
            // The badge background must be a GradientDrawable to be recolored; if the cast or the
            // recolor throws, the error is logged and the drawable is set uncolored.
            try {
                GradientDrawable gd = (GradientDrawable) ResUtils.getDrawable(this.resMap, R.drawable.torviria_vlistitem_badge_background_rom13_0);
                gd.setColor(ResUtils.getColor2(this.resMap, R.color.torviria_vlistitem_badge_color_rom13_0));
                badgeView.setImageDrawable(gd);
            } catch (Exception e) {
                LogUtils.logError("vlistitem_6.0.1.2", "addBadgeView error:", e);
                badgeView.setImageDrawable(ResUtils.getDrawable(this.resMap, R.drawable.torviria_vlistitem_badge_background_rom13_0));
            }
            // The badge is badgeSize square, and onLayout positions it from these layout params
            // rather than from its measured size.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(badgeSize, badgeSize);
            addView(badgeView, layoutParams);
        }
    }

    /**
     * Creates the hidden icon view once; setIcon, setIconSize, setSymbolIconSize and
     * setCustomIconView all call this first, so iconView is non-null after it in a supported
     * context.
     */
    @Override
    public final void prepareIcon() {
        if (!isSupported(this.resMap)) {
            return;
        }
        if (iconView == null) {
            iconView = new ImageView(this.resMap);
            iconView.setId(android.R.id.icon);
            iconView.setVisibility(GONE);
            if (!isEnabled()) {
                setViewEnabled(iconView, false);
            }
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(iconView, layoutParams);
        }
    }

    /**
     * Creates the subtitle view once, hidden until setSubtitle gives it non-empty text.
     */
    @Override
    public final void prepareSubtitle() {
        if (!isSupported(this.resMap)) {
            return;
        }
        if (subtitleView == null) {
            subtitleView = new ClickableColorTextView(this.resMap);
            subtitleView.setId(R.id.subtitle);

            subtitleView.setVisibility(GONE);
            if (!isEnabled()) {
                setViewEnabled(subtitleView, false);
            }
            // isNewOs picks 14 sp here and weight 400 below; other systems get 11 sp and weight
            // 55.
            if (ReflectionUtils.isNewOs()) {
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            }
            // The id returned by CameraState.resolveThemeRes is kept in subtitleColorRes, and the
            // text color is looked up from that id.
            subtitleColorRes = CameraState.resolveThemeRes(this.resMap, R.color.torviria_vlistitem_subtitle_color_rom13_0, isCompatMode, "vigour_preference_summary_ex_text_color", "color", "vivo");
            subtitleView.setTextColor(ResUtils.getColor2(this.resMap, subtitleColorRes));
            CommonAppCompanion.applyTextStyle(this.resMap, subtitleView);
            if (ReflectionUtils.isNewOs()) {
                FontWeightUtils.setFontWeight(subtitleView, 400);
            } else {
                FontWeightUtils.setFontWeight(subtitleView, 55);
            }
            // Start gravity with locale text direction keeps the subtitle aligned with the title
            // on the start side.
            subtitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            subtitleView.setTextDirection(TEXT_DIRECTION_LOCALE);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(subtitleView, layoutParams);
        }
    }

    /**
     * Each of these getters returns null in an unsupported context, so callers must handle null
     * even after construction.
     */
    @Override
    public ImageView getArrowView() {
        if (!isSupported(this.resMap)) {
            return null;
        }
        return super.getArrowView();
    }

    @Override
    public View getCustomWidget() {
        if (!isSupported(this.resMap)) {
            return null;
        }
        return super.getCustomWidget();
    }

    @Override
    public TextView getSubtitleView() {
        if (!isSupported(this.resMap)) {
            return null;
        }
        return super.getSubtitleView();
    }

    @Override
    public TextView getSummaryView() {
        if (!isSupported(this.resMap)) {
            return null;
        }
        return super.getSummaryView();
    }

    /**
     * Returns the switchView field directly instead of going through the base class getter.
     */
    @Override
    public View getSwitchView() {
        if (!isSupported(this.resMap)) {
            return null;
        }
        return switchView;
    }

    @Override
    public TextView getTitleView() {
        if (!isSupported(this.resMap)) {
            return null;
        }
        return this.titleView;
    }

    /**
     * Half of the width left after middleMargin, less marginEnd: a measured width of 1080 with
     * middleMargin 40 and marginEnd 48 gives 520 - 48 = 472. Before the first measure pass the
     * measured width is 0, so the result is negative whenever the margins are positive.
     */
    public float getWidgetMaxWidth() {
        return (getMeasuredWidth() - middleMargin) * 0.5f - marginEnd;
    }

    /**
     * Creates the end-aligned summary view once, hidden until text is set.
     */
    @Override
    public final void prepareSummary() {
        if (!isSupported(this.resMap)) {
            return;
        }
        if (summaryView == null) {
            summaryView = new ClickableColorTextView(this.resMap);
            // The id follows isNativeId at creation time; setNativeId swaps it later if the flag
            // changes.
            summaryView.setId(isNativeId ? android.R.id.summary : R.id.summary);
            summaryView.setVisibility(GONE);
            if (!isEnabled()) {
                setViewEnabled(summaryView, false);
            }
            // Sizes: 14 sp on isNewOs, otherwise 12 sp on pads and 13 sp elsewhere.
            if (ReflectionUtils.isNewOs()) {
                summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isPad ? 12 : 13);
            }
            // Color picked before theme resolution: the pad color on pads, else the vos7 color
            // when isVos7 is true, else the rom13 color.
            summaryColorRes = CameraState.resolveThemeRes(this.resMap, isPad ? R.color.torviria_vlistitem_summary_color_pad_rom13_0 : DeviceUtils2.isVos7(this.resMap) ? R.color.torviria_vlistitem_summary_color_vos7_0 : R.color.torviria_vlistitem_summary_color_rom13_0, isCompatMode, "preference_summary_text_color", "color", "vivo");
            summaryView.setTextColor(ResUtils.getColor2(this.resMap, summaryColorRes));
            CommonAppCompanion.applyTextStyle(this.resMap, summaryView);
            if (ReflectionUtils.isNewOs()) {
                FontWeightUtils.setFontWeight(summaryView, 400);
            } else {
                FontWeightUtils.setFontWeight(summaryView, 55);
            }

            // End gravity keeps the summary text against the side of the end-side views.
            summaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

            summaryView.setTextDirection(TEXT_DIRECTION_LOCALE);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(summaryView, layoutParams);
        }
    }

    /**
     * Loads the card radius and creates the title and arrow views if they are missing; both start
     * hidden and take the disabled state when the row is disabled.
     */
    @Override
    public final void initChildren() {
        if (!isSupported(resMap)) {
            return;
        }

        cardRadius = ResUtils.getDimensionPixelSize2(resMap, R.dimen.torviria_vlistitem_card_style_corner);

        // radius and radiusBase start equal to cardRadius; updateCardRadius relies on radiusBase
        // == cardRadius to decide whether to rewrite the corner flags.
        radius = cardRadius;
        radiusBase = cardRadius;
        if (!isSupported(resMap)) {
            // nothing to create in unsupported mode
        } else if (this.titleView == null) {
            this.titleView = new ClickableColorTextView(resMap);
            // The title takes the platform title id when the field or readIsNativeId says so, the
            // same choice setNativeId makes later.
            if (isNativeId || readIsNativeId(resMap)) {
                titleView.setId(android.R.id.title);
            } else {
                titleView.setId(R.id.title);
            }
            titleView.setVisibility(GONE);
            if (!isEnabled()) {
                setViewEnabled(titleView, false);
            }
            // Title size: 17 sp on isNewOs, otherwise 15 sp on pads and 16 sp elsewhere.
            if (ReflectionUtils.isNewOs()) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isPad ? 15 : 16);
            }
            // Pads and rows with useFLayoutMeasure start from the rom14_0 title color, others from
            // rom13_0; the id returned by resolveThemeRes is kept in titleColorRes.
            int titleColorRes = isPad || useFLayoutMeasure ? R.color.torviria_vlistitem_content_title_color_rom14_0 : R.color.torviria_vlistitem_content_title_color_rom13_0;
            titleColorRes = CameraState.resolveThemeRes(resMap, titleColorRes, isCompatMode, "vigour_text_color_primary_light", "color", "vivo");
            this.titleColorRes = titleColorRes;
            titleView.setTextColor(ResUtils.getColor2(resMap, titleColorRes));
            CommonAppCompanion.applyTextStyle(resMap, titleView);
            if (ReflectionUtils.isNewOs()) {
                FontWeightUtils.setFontWeight(titleView, 400);
            } else {
                FontWeightUtils.applyDefaultWeight(titleView);
            }

            titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

            titleView.setTextDirection(TEXT_DIRECTION_LOCALE);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(titleView, layoutParams);
        }
        if (!isSupported(resMap)) {
            // nothing to create in unsupported mode
        } else if (this.arrowView == null) {
            this.arrowView = new ImageView(resMap);
            this.arrowView.setId(R.id.arrow);
            this.arrowView.setVisibility(GONE);
            if (!isEnabled()) {
                setViewEnabled(this.arrowView, false);
            }
            // Arrow drawable priority: the vos7 drawable when isVos7 is true, then the rom14_0 one
            // with useFLayoutMeasure, then rom13_0.
            int arrowDrawableId = DeviceUtils2.isVos7(resMap) ? R.drawable.torviria_vlistitem_content_icon_arrow_right_normal_vos7_0 : useFLayoutMeasure ? R.drawable.torviria_vlistitem_content_icon_arrow_right_normal_rom14_0 : R.drawable.torviria_vlistitem_icon_arrow_normal_rom13_0;

            // Outside compat mode with useFLayoutMeasure, the drawable is tinted with the arrow
            // color unless isVos6 is true, then passed to FontSymbolHelper as the drawable of a
            // symbol request with autoMirror and fixedSize set. Otherwise the drawable id goes
            // through resolveThemeRes and is set directly.
            if (!isCompatMode && useFLayoutMeasure) {
                arrowDrawableRes = arrowDrawableId;
                Drawable arrowDrawable = ResUtils.getDrawable(resMap, arrowDrawableRes);
                if (!DeviceUtils2.isVos6(resMap)) {
                    arrowColorRes = R.color.torviria_vlistitem_arrow_color_rom13_0;
                    int colorNormal = ResUtils.getColor2(resMap, arrowColorRes);
                    arrowDrawable = FontScaleUtils.tintDrawable(arrowDrawable, ColorStateList.valueOf(colorNormal), PorterDuff.Mode.SRC_IN);
                }
                FontSymbolHelper fontHelper = FontSymbolHelper.getInstance();
                ImageRequest request = new ImageRequest();
                request.symbolCode = 1074472;
                request.iconType = IconType.VLISTITEM_ARROW;
                request.iconStyle = IconStyle.ICON_G6;
                request.autoMirror = true;
                request.fixedSize = true;
                request.drawable = arrowDrawable;
                fontHelper.applyToView(arrowView, request);
            } else {
                arrowDrawableRes = CameraState.resolveThemeRes(resMap, arrowDrawableId, true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
                this.arrowView.setImageResource(arrowDrawableRes);
            }
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(this.arrowView, layoutParams);
        }
    }

    /**
     * Re-resolves colors after a configuration change, once per needsColorRefresh request, and
     * restyles the texts when the language changes.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isSupported(this.resMap)) {
            return;
        }
        // Clearing the flag up front makes the color refresh run once per request.
        if (needsColorRefresh) {
            needsColorRefresh = false;
            if (selectorDrawable != null) {
                int selectorColor = ResUtils.getColor2(this.resMap, selectorColorRes);
                int selectorBackgroundColor = ResUtils.getColor2(this.resMap, selectorBackgroundColorRes);
                // Custom selector colors win when at least one is non-zero; otherwise, when
                // isRom13 is true on a card row outside compat mode, the card click and default
                // colors from the click-drawable module are used. In any other case the drawable
                // keeps its colors.
                if (!this.isCompatMode && (selectorColor != 0 || selectorBackgroundColor != 0)) {
                    selectorDrawable.setPressColor(ColorStateList.valueOf(selectorColor));
                    selectorDrawable.fillColor = ColorStateList.valueOf(selectorBackgroundColor);
                    selectorDrawable.updateBackgroundLayers();
                } else if (!this.isCompatMode && DeviceUtils2.isRom13(this.resMap) && cardStyle != 0) {
                    selectorDrawable.setPressColor(ColorStateList.valueOf(ResUtils.getColor2(this.resMap, com.torviria.widget.vclickdrawable.R.color.torviria_vclickdrawable_card_click_background)));
                    selectorDrawable.fillColor = ColorStateList.valueOf(ResUtils.getColor2(this.resMap, com.torviria.widget.vclickdrawable.R.color.torviria_vclickdrawable_card_default_background));
                    selectorDrawable.updateBackgroundLayers();
                }
                // A new SystemColorListener bound to the selector drawable is registered with
                // MoveBoolButtonStatus on each refresh, together with the drawable's useNewRipple
                // flag, and the drawable is reinstalled as background.
                SystemColorListener listener = new SystemColorListener(selectorDrawable, this.resMap);
                MoveBoolButtonStatus.addSystemColorListener(this.resMap, selectorDrawable.useNewRipple, listener, 0);
                setBackground(selectorDrawable);

            }
            // The divider color is re-read only while the divider is shown.
            if (showDivider) {
                dividerPaint.setColor(ResUtils.getColor2(this.resMap, dividerColor));
            }
        }
        // An empty language is ignored; a changed one reapplies the text style to each text view
        // that already exists, while views created later get the style in their prepare method.
        String language = newConfig.locale.getLanguage();
        if (!CommonAppCompanion.isEmpty(language) && !language.equals(this.language)) {
            this.language = language;
            if (titleView != null) {
                CommonAppCompanion.applyTextStyle(this.resMap, titleView);
            }
            if (subtitleView != null) {
                CommonAppCompanion.applyTextStyle(this.resMap, subtitleView);
            }
            if (summaryView != null) {
                CommonAppCompanion.applyTextStyle(this.resMap, summaryView);
            }
        }
    }

    /**
     * Places children in a fixed order: icon, then the end-side arrow, custom widget and switch,
     * then summary, title, subtitle, badge and divider. Later steps read earlier children's left
     * and right, so this order must stay; right-to-left layouts mirror each position.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!isSupported(resMap)) {
            return;
        }
        // The icon sits at the start edge after padding and marginStart; in right-to-left the
        // start edge is the right side, so its right edge is width - paddingStart - marginStart.
        if (iconView != null && iconView.getVisibility() != GONE) {
            if (isSupported(resMap)) {
                if (isLayoutRtl()) {
                    int right = getWidth() - getPaddingStart() - marginStart;
                    layoutChildView(iconView, right - iconView.getMeasuredWidth(), right, getMeasuredHeight());
                } else {
                    int start = getPaddingStart() + marginStart;
                    layoutChildView(iconView, start, start + iconView.getMeasuredWidth(), getMeasuredHeight());
                }
            }
        }
        // Arrow, custom widget and switch are each placed flush against the end edge; the first
        // two keep marginEnd from it, the switch indicatorMarginEnd.
        if (arrowView != null && arrowView.getVisibility() != GONE) {
            if (isSupported(resMap)) {
                if (isLayoutRtl()) {
                    int left = getPaddingEnd() + marginEnd;
                    layoutChildView(arrowView, left, left + arrowView.getMeasuredWidth(), getMeasuredHeight());
                } else {
                    int right = getWidth() - getPaddingEnd() - marginEnd;
                    layoutChildView(arrowView, right - arrowView.getMeasuredWidth(), right, getMeasuredHeight());
                }
            }
        }

        if (customWidget != null && customWidget.getVisibility() != GONE) {
            if (isSupported(resMap)) {
                if (isLayoutRtl()) {
                    int left = getPaddingEnd() + marginEnd;
                    layoutChildView(customWidget, left, left + customWidget.getMeasuredWidth(), getMeasuredHeight());
                } else {
                    int right = getWidth() - getPaddingEnd() - marginEnd;
                    layoutChildView(customWidget, right - customWidget.getMeasuredWidth(), right, getMeasuredHeight());
                }
            }
        }

        if (switchView != null && switchView.getVisibility() != GONE) {
            if (isSupported(resMap)) {
                if (isLayoutRtl()) {
                    int left = getPaddingEnd() + indicatorMarginEnd;
                    layoutChildView(switchView, left, left + switchView.getMeasuredWidth(), getMeasuredHeight());
                } else {
                    int right = getWidth() - getPaddingEnd() - indicatorMarginEnd;
                    layoutChildView(switchView, right - switchView.getMeasuredWidth(), right, getMeasuredHeight());
                }
            }
        }

        // The summary ends before the first visible end-side view, checked as arrow, then custom
        // widget, then switch, with summaryMarginEnd between them; with none of them it ends at
        // the padding edge less marginEnd. Example, left to right: an arrow whose left is 900 and
        // summaryMarginEnd 8 give the summary a right edge of 892.
        if (summaryView != null && summaryView.getVisibility() != GONE) {
            if (isSupported(resMap)) {
                if (isLayoutRtl()) {
                    int padding = getPaddingEnd();
                    int margin = summaryMarginEnd;

                    if (arrowView != null && arrowView.getVisibility() != GONE) {
                        padding = arrowView.getRight();
                    } else if (customWidget != null && customWidget.getVisibility() != GONE) {
                        padding = customWidget.getRight();
                    } else if (switchView != null && switchView.getVisibility() != GONE) {
                        padding = switchView.getRight();
                    } else {
                        margin = marginEnd;
                    }
                    int left = padding + margin;
                    layoutChildView(summaryView, left, left + summaryView.getMeasuredWidth(), getMeasuredHeight());
                } else {
                    int right = getWidth() - getPaddingEnd();
                    int margin = summaryMarginEnd;

                    if (arrowView != null && arrowView.getVisibility() != GONE) {
                        right = arrowView.getLeft();
                    } else if (customWidget != null && customWidget.getVisibility() != GONE) {
                        right = customWidget.getLeft();
                    } else if (switchView != null && switchView.getVisibility() != GONE) {
                        right = switchView.getLeft();
                    } else {
                        margin = marginEnd;
                    }
                    right = right - margin;
                    layoutChildView(summaryView, right - summaryView.getMeasuredWidth(), right, getMeasuredHeight());
                }
            }
        }

        // iconTitleMargin separates icon and title; without an icon the title starts at the
        // padding plus marginStart instead.
        int titleMargin = iconTitleMargin;
        if (titleView != null && titleView.getVisibility() != GONE) {
            if (isSupported(resMap)) {
                if (isLayoutRtl()) {
                    int right = getWidth() - getPaddingStart();
                    if (iconView != null && iconView.getVisibility() != GONE) {
                        right = iconView.getLeft() - titleMargin;
                    } else {
                        right = right - marginStart;
                    }
                    layoutChildView(titleView, right - titleView.getMeasuredWidth(), right, getMeasuredHeight());
                } else {
                    int left = getPaddingStart();
                    if (iconView != null && iconView.getVisibility() != GONE) {
                        left = iconView.getRight() + titleMargin;
                    } else {
                        left += marginStart;
                    }
                    layoutChildView(titleView, left, left + titleView.getMeasuredWidth(), getMeasuredHeight());
                }
            }
        }

        // The subtitle goes under the title, and when a title is visible this step also lays the
        // title out again at a new top.
        if (subtitleView != null && subtitleView.getVisibility() != GONE) {
            if (isSupported(resMap)) {
                // the subtitle never reaches closer than this to the end edge
                int endLimit = getPaddingEnd() + marginEnd;
                if (isLayoutRtl()) {
                    int right;
                    int top;
                    // Title and subtitle are centered as one block between startPadding and
                    // endPadding. Example: height 200, title 60, subtitle 40 and no start or end
                    // padding give freeHeight 100 and titleTop 50, so the title spans 50 to 110
                    // and the subtitle starts at 110.
                    if (titleView != null && titleView.getVisibility() != GONE) {
                        right = titleView.getRight();

                        int titleHeight = titleView.getMeasuredHeight();
                        int subTitleHeight = subtitleView.getMeasuredHeight();
                        int freeHeight = getMeasuredHeight() - titleHeight - subTitleHeight;
                        int titleTop = (freeHeight - startPadding - endPadding) / 2 + startPadding;

                        titleView.layout(titleView.getLeft(), titleTop, right, titleTop + titleView.getMeasuredHeight());
                        top = titleView.getBottom();
                    } else {
                        // Without a title the subtitle alone is centered, starting where the title
                        // would: after the icon and iconTitleMargin, or after marginStart.
                        right = getWidth() - getPaddingStart();
                        if (iconView != null && iconView.getVisibility() != GONE) {
                            right = iconView.getLeft();
                        } else {
                            titleMargin = marginStart;
                        }
                        right -= titleMargin;
                        int freeHeight = getMeasuredHeight() - subtitleView.getMeasuredHeight();
                        top = (freeHeight - startPadding - endPadding) / 2 + startPadding;
                    }
                    // In right-to-left the subtitle's left edge is pushed right to stay
                    // middleMargin clear of each visible arrow, custom widget (skipped when isVos6
                    // is true), summary and switch, and finally never below endLimit; a short
                    // subtitle is unaffected.
                    int left = right - subtitleView.getMeasuredWidth();
                    if (arrowView != null && arrowView.getVisibility() != GONE) {
                        int minLeft = arrowView.getRight() + middleMargin;
                        if (left < minLeft) {
                            left = minLeft;
                        }
                    }
                    if (!DeviceUtils2.isVos6(resMap)) {
                        if (customWidget != null && customWidget.getVisibility() != GONE) {
                            int minLeft = customWidget.getRight() + middleMargin;
                            if (left < minLeft) {
                                left = minLeft;
                            }
                        }
                    }
                    if (summaryView != null && summaryView.getVisibility() != GONE) {
                        int minLeft = summaryView.getRight() + middleMargin;
                        if (left < minLeft) {
                            left = minLeft;
                        }
                    }
                    if (switchView != null && switchView.getVisibility() != GONE) {
                        int minLeft = switchView.getRight() + middleMargin;
                        if (left < minLeft) {
                            left = minLeft;
                        }
                    }
                    if (left < endLimit) {
                        left = endLimit;
                    }
                    subtitleView.layout(left, top, right, top + subtitleView.getMeasuredHeight());
                } else {
                    int left;
                    int top;
                    // Same stacking as the right-to-left branch, mirrored; the subtitle shares the
                    // title's left edge and starts at the title's bottom.
                    if (titleView != null && titleView.getVisibility() != GONE) {
                        left = titleView.getLeft();

                        int titleHeight = titleView.getMeasuredHeight();
                        int subTitleHeight = subtitleView.getMeasuredHeight();
                        int freeHeight = getMeasuredHeight() - titleHeight - subTitleHeight;
                        int titleTop = (freeHeight - startPadding - endPadding) / 2 + startPadding;

                        titleView.layout(left, titleTop, titleView.getRight(), titleTop + titleView.getMeasuredHeight());
                        top = titleView.getBottom();
                    } else {
                        left = getPaddingStart();
                        if (iconView != null && iconView.getVisibility() != GONE) {
                            left = iconView.getRight();
                        } else {
                            titleMargin = marginStart;
                        }
                        left += titleMargin;
                        int freeHeight = getMeasuredHeight() - subtitleView.getMeasuredHeight();
                        top = (freeHeight - startPadding - endPadding) / 2 + startPadding;
                    }
                    // Each clamp can only shrink the right edge: every visible arrow, custom
                    // widget (not when isVos6 is true), summary and switch caps it at that view's
                    // left minus middleMargin, and width - endLimit caps it last. Example: a
                    // subtitle from 120 with natural width 900 and an arrow at 900 with
                    // middleMargin 40 ends at 860.
                    int right = left + subtitleView.getMeasuredWidth();
                    if (arrowView != null && arrowView.getVisibility() != GONE) {
                        int maxRight = arrowView.getLeft() - middleMargin;
                        if (right > maxRight) {
                            right = maxRight;
                        }
                    }
                    if (!DeviceUtils2.isVos6(resMap)) {
                        if (customWidget != null && customWidget.getVisibility() != GONE) {
                            int maxRight = customWidget.getLeft() - middleMargin;
                            if (right > maxRight) {
                                right = maxRight;
                            }
                        }
                    }
                    if (summaryView != null && summaryView.getVisibility() != GONE) {
                        int maxRight = summaryView.getLeft() - middleMargin;
                        if (right > maxRight) {
                            right = maxRight;
                        }
                    }
                    if (switchView != null && switchView.getVisibility() != GONE) {
                        int maxRight = switchView.getLeft() - middleMargin;
                        if (right > maxRight) {
                            right = maxRight;
                        }
                    }
                    if (right > getWidth() - endLimit) {
                        right = getWidth() - endLimit;
                    }
                    subtitleView.layout(left, top, right, top + subtitleView.getMeasuredHeight());
                }
            }
        }

        // The badge follows the title's end with badgeMargin and is laid out only while the title
        // is visible; it reads the title's top after the subtitle step may have moved it. Example:
        // title top 50, title height 60 and badge height 20 give a badge top of 70.
        if (badgeView != null && badgeView.getVisibility() != GONE) {
            if (isSupported(resMap)) {
                if (isLayoutRtl()) {
                    ViewGroup.LayoutParams params = badgeView.getLayoutParams();
                    if (titleView != null && titleView.getVisibility() != GONE) {
                        int right = titleView.getLeft() - badgeMargin;
                        int titleTop = titleView.getTop();
                        int titleHeight = titleView.getMeasuredHeight();
                        int badgeHeight = params.height;
                        // centered vertically on the title
                        int top = (titleHeight - badgeHeight) / 2 + titleTop;

                        badgeView.layout(right - params.width, top, right, top + badgeHeight);
                    }
                } else {
                    ViewGroup.LayoutParams params = badgeView.getLayoutParams();
                    if (titleView != null && titleView.getVisibility() != GONE) {
                        int left = titleView.getRight() + badgeMargin;
                        int titleTop = titleView.getTop();
                        int titleHeight = titleView.getMeasuredHeight();
                        int badgeHeight = params.height;
                        // centered vertically on the title
                        int top = (titleHeight - badgeHeight) / 2 + titleTop;

                        badgeView.layout(left, top, left + params.width, top + badgeHeight);
                    }
                }
            }
        }
        // With dividerTopVisible the divider starts at the title's start edge, or at the
        // subtitle's when no title shows, and runs to the far edge; otherwise it spans the full
        // width. If neither text is visible the start-side bound keeps its previous value.
        if (isSupported(resMap)) {
            if (isLayoutRtl()) {
                dividerLeft = 0;
                if (dividerTopVisible) {
                    if (titleView != null && titleView.getVisibility() != GONE) {
                        dividerRight = titleView.getRight();
                    } else if (subtitleView != null && subtitleView.getVisibility() != GONE) {
                        dividerRight = subtitleView.getRight();
                    }
                } else {
                    dividerRight = getMeasuredWidth();
                }
            } else {
                dividerRight = getMeasuredWidth();
                if (dividerTopVisible) {
                    if (titleView != null && titleView.getVisibility() != GONE) {
                        dividerLeft = titleView.getLeft();
                    } else if (subtitleView != null && subtitleView.getVisibility() != GONE) {
                        dividerLeft = subtitleView.getLeft();
                    }
                } else {
                    dividerLeft = 0;
                }
            }
            // The divider occupies the bottom dividerHeight pixels of the row.
            dividerTop = getMeasuredHeight() - dividerHeight;
            dividerBottom = getMeasuredHeight();
            // The card divider view shows only with showDivider; clipToPadding is turned off then
            // so the child can draw in the padding area, and turned back on when it is hidden.
            if (showDivider && cardDividerView != null) {
                setClipToPadding(false);
                cardDividerView.setVisibility(View.VISIBLE);
                cardDividerView.layout((int) dividerLeft, getMeasuredHeight() - cardDividerView.getMeasuredHeight(), (int) dividerRight, getMeasuredHeight());
            } else if (cardDividerView != null) {
                setClipToPadding(true);
                cardDividerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Measures visible children, splits the free row width between the start texts and the summary
     * by capping their max widths, then picks the vertical padding and a minimum height that
     * becomes the row's height.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isSupported(resMap)) {
            // -2 as a height spec has mode bits matching neither EXACTLY nor AT_MOST, so
            // getDefaultSize returns the suggested minimum height; the final setMeasuredDimension
            // does the same, so the height is what setMinimumHeight set.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), -2));
            return;
        }
        if (isSupported(resMap)) {
            // Children are measured first because the width math below reads the measured widths
            // of icon, badge and widgets.
            if (summaryView != null && summaryView.getVisibility() == VISIBLE) {
                measureChildView(summaryView, widthMeasureSpec, heightMeasureSpec);
            }

            if (arrowView != null && arrowView.getVisibility() == VISIBLE) {
                measureChildView(arrowView, widthMeasureSpec, heightMeasureSpec);
            }

            if (switchView != null && switchView.getVisibility() == VISIBLE) {
                measureChildView(switchView, widthMeasureSpec, heightMeasureSpec);
            }

            if (customWidget != null && customWidget.getVisibility() == VISIBLE) {
                measureChildView(customWidget, widthMeasureSpec, heightMeasureSpec);
            }

            if (iconView != null && iconView.getVisibility() == VISIBLE) {
                measureChildView(iconView, widthMeasureSpec, heightMeasureSpec);
            }

            if (badgeView != null && badgeView.getVisibility() == VISIBLE) {
                measureChildView(badgeView, widthMeasureSpec, heightMeasureSpec);
            }

            if (titleView != null && titleView.getVisibility() == VISIBLE) {
                measureChildView(titleView, widthMeasureSpec, heightMeasureSpec);
            }

            if (subtitleView != null && subtitleView.getVisibility() == VISIBLE) {
                measureChildView(subtitleView, widthMeasureSpec, heightMeasureSpec);
            }
        }
        // Natural widths: the badge adds its width plus badgeMargin to the title, the summary gets
        // 1 dp of slack, and leftTextWidth is the wider of title-plus-badge and subtitle plus 1
        // dp. Example: title 300, badge 20, badgeMargin 10 and subtitle 280 give 330 plus 1 dp.
        int badgeWidth = 0;
        if (badgeView != null && badgeView.getVisibility() == VISIBLE) {
            badgeWidth = badgeView.getMeasuredWidth() + badgeMargin;
        }
        int summaryWidth = 0;
        int titleWidth = 0;
        int subtitleWidth = 0;
        int titleAndBadgeWidth = 0;
        if (titleView != null && titleView.getVisibility() == VISIBLE) {
            titleWidth = (int) measureTextWidth(titleView);
            titleAndBadgeWidth = titleWidth + badgeWidth;
        }
        if (subtitleView != null && subtitleView.getVisibility() == VISIBLE) {
            subtitleWidth = (int) measureTextWidth(subtitleView);
        }
        if (summaryView != null && summaryView.getVisibility() == VISIBLE) {
            summaryWidth = (int) measureTextWidth(summaryView);
            summaryWidth = summaryWidth + DensityUtils.toPx(1.0f);
        }

        int leftTextWidth = Math.max(titleAndBadgeWidth, subtitleWidth) + DensityUtils.toPx(1.0f);
        if (debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("badgeWidth:").append(badgeWidth)
                    .append(" titleAndBadgeWidth:").append(titleAndBadgeWidth)
                    .append(" subtitleWidth:").append(subtitleWidth)
                    .append(" summaryWidth:").append(summaryWidth)
                    .append(" leftTextWidth:").append(leftTextWidth)
                    .append(" text:").append((Object) titleView.getText());
            LogUtils.logInfo("vlistitem_6.0.1.2", sb.toString());
        }

        // availableWidth is what remains for the texts after icon, start margin, widget and both
        // summary margins. Example: width 1080, no padding, icon 72 plus marginStart 48,
        // iconTitleMargin 36, widget 48, a visible summary with widget type 1, marginEnd 48 and
        // middleMargin 40 give 1080 - 292 = 788.
        int summaryMargin = summaryMarginEnd;
        int titleMargin = iconTitleMargin;
        int availableWidth;
        if (!isSupported(resMap)) {
            availableWidth = 0;
        } else {
            int iconWidth = 0;
            if (iconView != null && iconView.getVisibility() == VISIBLE) {
                iconWidth = iconView.getMeasuredWidth() + marginStart;
            }
            int badgeWidth2 = 0;
            if (badgeView != null && badgeView.getVisibility() == VISIBLE) {
                badgeWidth2 = badgeView.getMeasuredWidth() + badgeMargin;
            }
            int iconTitleMarginStart = iconView != null && iconView.getVisibility() != GONE ? titleMargin : marginStart;
            int widgetWidth = getWidgetWidth();
            int summaryStartMargin;
            int summaryEndMargin;

            // With a summary its end margin is marginEnd for widget type 1 and summaryMarginEnd
            // otherwise, and middleMargin separates it from the texts; without one a single gap is
            // reserved, marginEnd for type 1 and middleMargin otherwise.
            if (summaryView != null && summaryView.getVisibility() == VISIBLE) {
                summaryEndMargin = widgetType == 1 ? marginEnd : summaryMargin;
                summaryStartMargin = middleMargin;
            } else {
                summaryStartMargin = widgetType == 1 ? marginEnd : middleMargin;
                summaryEndMargin = 0;
            }
            int listContentWidth = iconWidth + iconTitleMarginStart + widgetWidth + summaryEndMargin + summaryStartMargin;

            availableWidth = getMeasuredWidth() - listContentWidth - getPaddingStart() - getPaddingEnd();
            if (debugEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("iconWidth:").append(iconWidth)
                        .append(" titleMarginStart:").append(iconTitleMarginStart)
                        .append(" widgetWidth:").append(widgetWidth)
                        .append(" badgeWidth: ").append(badgeWidth2)
                        .append(" summaryMarginEnd:").append(summaryEndMargin)
                        .append(" listContentWidth:").append(getMeasuredWidth())
                        .append(" availableWidth:").append(availableWidth)
                        .append(" text:").append((Object) titleView.getText());
                LogUtils.logInfo("vlistitem_6.0.1.2", sb.toString());
            }
        }
        if (isSupported(resMap)) {
            float availableWidthValue = availableWidth;
            // maxLength is 35% of the available width, e.g. round(0.35 * 788) = 276; the branches
            // below use it as the cap when one side must give way.
            int maxLength = Math.round(0.35f * availableWidthValue);
            // When isVos6 is true: if both sides fit they keep their natural widths; otherwise the
            // summary keeps its width when it and the widget take under half the row, the texts
            // keep theirs when they and the icon take under half, and failing both each side gets
            // half of the width less middleMargin.
            if (DeviceUtils2.isVos6(resMap)) {
                if (summaryView != null && summaryView.getVisibility() == VISIBLE) {
                    if (widgetType == 1) {
                        summaryMargin = marginEnd;
                    }
                } else {
                    summaryMargin = 0;
                }
                if (iconView == null || iconView.getVisibility() == GONE) {
                    titleMargin = marginStart;
                }
                int textWidth = leftTextWidth + summaryWidth;
                if (textWidth <= availableWidth) {
                    if (titleView != null) {
                        // The title's cap subtracts getBageWidth from the shared text width to
                        // leave room for the badge.
                        titleView.setMaxWidth(leftTextWidth - getBageWidth());
                        measureTextView(titleView, leftTextWidth - getBageWidth());
                    }
                    if (subtitleView != null) {
                        subtitleView.setMaxWidth(leftTextWidth);
                        measureTextView(subtitleView, leftTextWidth);
                    }
                    if (summaryView != null) {
                        summaryView.setMaxWidth(summaryWidth);
                        measureTextView(summaryView, summaryWidth);
                    }
                } else if (textWidth > availableWidth) {
                    if (getWidgetWidth() + (summaryWidth + summaryMargin) < getMeasuredWidth() * 0.5f) {
                        if (summaryView != null) {
                            summaryView.setMaxWidth(summaryWidth);
                            measureTextView(summaryView, summaryWidth);
                        }
                        int textMaxWidth = availableWidth - summaryWidth;
                        if (titleView != null) {
                            titleView.setMaxWidth(textMaxWidth - getBageWidth());
                            measureTextView(titleView, textMaxWidth - getBageWidth());
                        }
                        if (subtitleView != null) {
                            subtitleView.setMaxWidth(textMaxWidth);
                            measureTextView(subtitleView, textMaxWidth);
                        }
                    } else if (getIconWidth() + (leftTextWidth + titleMargin) < getMeasuredWidth() * 0.5f) {
                        if (titleView != null) {
                            titleView.setMaxWidth(leftTextWidth - getBageWidth());
                            measureTextView(titleView, leftTextWidth - getBageWidth());
                        }
                        if (subtitleView != null) {
                            subtitleView.setMaxWidth(leftTextWidth);
                            measureTextView(subtitleView, leftTextWidth);
                        }
                        int summaryMaxWidth = availableWidth - leftTextWidth;
                        if (summaryView != null) {
                            summaryView.setMaxWidth(summaryMaxWidth);
                            measureTextView(summaryView, summaryMaxWidth);
                        }
                    } else {
                        // Example: width 1080 and middleMargin 40 give a half of 520; widget 48
                        // and summaryMargin 48 cap the summary at 424, and icon 72 with
                        // titleMargin 36 cap the texts at 412.
                        int summaryMaxWidth = Math.round((getMeasuredWidth() - middleMargin) * 0.5f) - getWidgetWidth() - summaryMargin;
                        if (summaryView != null) {
                            summaryView.setMaxWidth(summaryMaxWidth);
                            measureTextView(summaryView, summaryMaxWidth);
                        }
                        int textMaxWidth = Math.round((getMeasuredWidth() - middleMargin) * 0.5f) - getIconWidth() - titleMargin;
                        if (titleView != null) {
                            titleView.setMaxWidth(textMaxWidth - getBageWidth());
                            measureTextView(titleView, textMaxWidth - getBageWidth());
                        }
                        if (subtitleView != null) {
                            subtitleView.setMaxWidth(textMaxWidth);
                            measureTextView(subtitleView, textMaxWidth);
                        }
                    }
                }
            } else if (leftTextWidth + summaryWidth > availableWidth
                    && (leftTextWidth >= availableWidth || summaryWidth >= availableWidth)) {
                // Reached when the texts overflow and at least one side alone fills the available
                // width. If both do, each gets half: an available width of 788 gives 394 to title,
                // subtitle and summary.
                if (leftTextWidth >= availableWidth && summaryWidth >= availableWidth) {
                    int halfWidth = Math.round(availableWidthValue * 0.5f);
                    titleView.setMaxWidth(halfWidth);
                    measureTextView(titleView, halfWidth);
                    if (subtitleView != null) {
                        subtitleView.setMaxWidth(halfWidth);
                        measureTextView(subtitleView, halfWidth);
                    }
                    if (summaryView != null) {
                        summaryView.setMaxWidth(halfWidth);
                        measureTextView(summaryView, halfWidth);
                    }
                    if (debugEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("divide equally:").append(halfWidth)
                                .append(" summaryHeight:").append(summaryView != null ? summaryView.getMeasuredHeight() : 0)
                                .append(" text:").append((Object) titleView.getText());
                        LogUtils.logInfo("vlistitem_6.0.1.2", sb.toString());
                    }
                } else if (leftTextWidth >= availableWidth) {
                    int maxWidth = availableWidth - summaryWidth;
                    int line = leftTextWidth / maxWidth;
                    int mod = leftTextWidth % maxWidth;
                    if (line <= 2 && (line != 2 || mod == 0)) {
                        if (summaryView != null) {
                            summaryView.setMaxWidth(summaryWidth);
                            measureTextView(summaryView, summaryWidth);
                        }
                    } else if (summaryWidth > maxLength) {
                        if (summaryView != null) {
                            summaryView.setMaxWidth(maxLength);
                            measureTextView(summaryView, maxLength);
                        }
                        maxWidth = availableWidth - maxLength;
                    } else {
                        if (summaryView != null) {
                            summaryView.setMaxWidth(summaryWidth);
                            measureTextView(summaryView, summaryWidth);
                        }
                    }
                    titleView.setMaxWidth(maxWidth);
                    measureTextView(titleView, maxWidth);
                    if (subtitleView != null) {
                        subtitleView.setMaxWidth(maxWidth);
                        measureTextView(subtitleView, maxWidth);
                    }
                    if (debugEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("leftTextWidth >= availableWidth line:").append(line)
                                .append(" mod:").append(mod)
                                .append(" summaryWidth:").append(summaryWidth)
                                .append(" maxLength:").append(maxLength)
                                .append(" maxWidth:").append(maxWidth)
                                .append(" summaryHeight:").append(summaryView != null ? summaryView.getMeasuredHeight() : 0)
                                .append(" text:").append((Object) titleView.getText());
                        LogUtils.logInfo("vlistitem_6.0.1.2", sb.toString());
                    }
                } else {
                    // Mirror case: the summary alone is too wide and the texts are narrower than
                    // the available width, so maxWidth is positive. A summary needing at most two
                    // lines lets the texts keep their width; otherwise texts wider than maxLength
                    // are cut there and the summary takes the rest.
                    int maxWidth = availableWidth - leftTextWidth;
                    int line = summaryWidth / maxWidth;
                    int mod = summaryWidth % maxWidth;
                    if (line <= 2 && (line != 2 || mod == 0)) {
                        titleView.setMaxWidth(leftTextWidth);
                        measureTextView(titleView, leftTextWidth);
                        if (subtitleView != null) {
                            subtitleView.setMaxWidth(leftTextWidth);
                            measureTextView(subtitleView, leftTextWidth);
                        }
                    } else if (leftTextWidth > maxLength) {
                        titleView.setMaxWidth(maxLength);
                        measureTextView(titleView, maxLength);
                        if (subtitleView != null) {
                            subtitleView.setMaxWidth(maxLength);
                            measureTextView(subtitleView, maxLength);
                        }
                        maxWidth = availableWidth - maxLength;
                    } else {
                        titleView.setMaxWidth(leftTextWidth);
                        measureTextView(titleView, leftTextWidth);
                        if (subtitleView != null) {
                            subtitleView.setMaxWidth(leftTextWidth);
                            measureTextView(subtitleView, leftTextWidth);
                        }
                    }

                    if (summaryView != null) {
                        summaryView.setMaxWidth(maxWidth);
                        measureTextView(summaryView, maxWidth);
                    }
                    if (debugEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("summaryWidth >= availableWidth line:").append(line)
                                .append(" mod:").append(mod)
                                .append(" summaryWidth:").append(summaryWidth)
                                .append(" maxLength:").append(maxLength)
                                .append(" maxWidth:").append(maxWidth)
                                .append(" summaryHeight:").append(summaryView != null ? summaryView.getMeasuredHeight() : 0)
                                .append(" text:").append((Object) titleView.getText());
                        LogUtils.logInfo("vlistitem_6.0.1.2", sb.toString());
                    }
                }
            } else {
                // Everything fits, or it overflows while each side alone is narrower. The shorter
                // side is capped at half and the longer gets the rest. Example: available 788,
                // texts 500 and summary 400 give a half of 394, so both get 394; a summary of 200
                // keeps 200 and the texts get 588.
                boolean isTitleLayoutLonger = leftTextWidth >= summaryWidth;
                int maxLength2 = Math.round(availableWidthValue * 0.5f);
                if (isTitleLayoutLonger) {
                    int maxWidth;
                    if (summaryWidth >= maxLength2) {
                        if (summaryView != null) {
                            summaryView.setMaxWidth(maxLength2);
                            measureTextView(summaryView, maxLength2);
                        }
                        maxWidth = availableWidth - maxLength2;
                    } else {
                        maxWidth = availableWidth - summaryWidth;
                        if (summaryView != null) {
                            summaryView.setMaxWidth(summaryWidth);
                            measureTextView(summaryView, summaryWidth);
                        }
                    }
                    titleView.setMaxWidth(maxWidth);
                    measureTextView(titleView, maxWidth);
                    if (subtitleView != null) {
                        subtitleView.setMaxWidth(maxWidth);
                        measureTextView(subtitleView, maxWidth);
                    }
                    if (debugEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("isTitleLayoutLonger summaryWidth:").append(summaryWidth)
                                .append(" maxLength:").append(maxLength2)
                                .append(" maxWidth:").append(maxWidth)
                                .append(" summaryHeight:").append(summaryView != null ? summaryView.getMeasuredHeight() : 0)
                                .append(" text:").append((Object) titleView.getText());
                        LogUtils.logInfo("vlistitem_6.0.1.2", sb.toString());
                    }
                } else {
                    int maxWidth;
                    // Ties went to the branch above, so here the summary is strictly wider; texts
                    // above half are cut to half and the summary takes what remains.
                    if (leftTextWidth > maxLength2) {
                        titleView.setMaxWidth(maxLength2);
                        measureTextView(titleView, maxLength2);
                        if (subtitleView != null) {
                            subtitleView.setMaxWidth(maxLength2);
                            measureTextView(subtitleView, maxLength2);
                        }
                        maxWidth = availableWidth - maxLength2;
                    } else {
                        titleView.setMaxWidth(leftTextWidth);
                        measureTextView(titleView, leftTextWidth);
                        if (subtitleView != null) {
                            subtitleView.setMaxWidth(leftTextWidth);
                            measureTextView(subtitleView, leftTextWidth);
                        }
                        maxWidth = availableWidth - leftTextWidth;
                    }

                    if (summaryView != null) {
                        summaryView.setMaxWidth(maxWidth);
                        measureTextView(summaryView, maxWidth);
                    }
                    if (debugEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("TitleLayoutLess leftTextWidth:").append(leftTextWidth)
                                .append(" maxLength:").append(maxLength2)
                                .append(" maxWidth:").append(maxWidth)
                                .append(" summaryHeight:").append(summaryView != null ? summaryView.getMeasuredHeight() : 0)
                                .append(" text:").append((Object) titleView.getText());
                        LogUtils.logInfo("vlistitem_6.0.1.2", sb.toString());
                    }
                }
            }
        }
        // Picks the vertical padding and the minimum height from what is visible and whether the
        // texts wrap, using the max widths set above.
        if (isSupported(resMap)) {
            // True for rows without an icon whose widget type is 1 or 2; such rows use the shorter
            // single-line minimum height.
            boolean emptyBothSubtitleIcon = false;
            if (iconView == null || iconView.getVisibility() == GONE) {
                if (widgetType == 1 || widgetType == 2) {
                    emptyBothSubtitleIcon = true;
                }
            }

            int padding = multilinePadding;
            int minHeight;
            // With both title and subtitle the multiline minimum applies; the padding drops to
            // singleLinePadding only when the whole row fits and the subtitle text contains no
            // newline.
            if (subtitleView != null && subtitleView.getVisibility() == VISIBLE && titleView.getVisibility() == VISIBLE) {
                minHeight = multilineMinHeight;
                if (leftTextWidth + summaryWidth < availableWidth) {
                    if (subtitleView.getVisibility() != VISIBLE) {
                        padding = 0;
                    } else if (!subtitleView.getText().toString().contains("\n")) {
                        padding = singleLinePadding;
                    }
                }
            } else {
                // Without a subtitle, hasMultiLine is true when the title's or the summary's
                // natural width exceeds its max width, so that text will wrap. Non-wrapping rows
                // get singleLinePadding on isNewOs without a visible switch and no padding
                // otherwise; wrapping rows keep multilinePadding.
                minHeight = isPad || emptyBothSubtitleIcon ? singleLineMinHeight : singleLineWithIconMinHeight;
                boolean hasMultiLine;
                if (titleWidth <= titleView.getMaxWidth() && (summaryView == null || summaryWidth <= summaryView.getMaxWidth())) {
                    hasMultiLine = false;
                } else {
                    hasMultiLine = true;
                }

                if (debugEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("titleWidth:").append(titleWidth)
                            .append(" title max:").append(titleView.getMaxWidth())
                            .append(" summaryWidth:").append(summaryWidth)
                            .append(" summary max:").append(summaryView != null ? summaryView.getMaxWidth() : 0)
                            .append(" hasMultiLine:").append(hasMultiLine);
                    LogUtils.logDebug("vlistitem_6.0.1.2", sb.toString());
                }

                boolean hasSwitchView = false;
                if (switchView != null && switchView.getVisibility() == VISIBLE) {
                    hasSwitchView = true;
                }

                if (!hasMultiLine) {
                    if (ReflectionUtils.isNewOs() && !hasSwitchView) {
                        padding = singleLinePadding;
                    } else {
                        padding = 0;
                    }
                }
            }
            // The padding is set on top and bottom, and each visible child then raises the minimum
            // to its height plus that padding twice. Example: title 60 and subtitle 40 with
            // padding 30 need 160, so a multilineMinHeight of 180 still wins.
            setPaddingRelative(getPaddingStart(), padding, getPaddingEnd(), padding);
            if (titleView.getVisibility() != GONE
                    && (subtitleView == null || subtitleView.getVisibility() == GONE)) {
                minHeight = Math.max(minHeight, titleView.getMeasuredHeight() + padding + padding);
            }
            if (subtitleView != null && subtitleView.getVisibility() != GONE) {
                if (titleView.getVisibility() != GONE) {
                    int contentHeight = titleView.getMeasuredHeight() + subtitleView.getMeasuredHeight();
                    minHeight = Math.max(minHeight, contentHeight + padding + padding);
                } else {
                    minHeight = Math.max(minHeight, subtitleView.getMeasuredHeight() + padding + padding);
                }
            }
            if (summaryView != null && summaryView.getVisibility() != GONE) {
                minHeight = Math.max(minHeight, summaryView.getMeasuredHeight() + padding + padding);
            }

            if (iconView != null && iconView.getVisibility() != GONE) {
                minHeight = Math.max(minHeight, iconView.getMeasuredHeight() + padding + padding);
            }

            if (customWidget != null && customWidget.getVisibility() != GONE) {
                minHeight = Math.max(minHeight, customWidget.getMeasuredHeight() + padding + padding);
            }
            // startPadding and endPadding are added after all the maxima, on top of the chosen
            // height.
            minHeight += startPadding + endPadding;
            setMinimumHeight(minHeight);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), -2));
        // The card divider is measured after the row's size is fixed and is not counted in the
        // minimum height; onLayout pins it to the bottom edge.
        if (cardDividerView != null) {
            measureChildView(cardDividerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Each time the row becomes visible the radius and colors are refreshed, and a selected
     * selectable row with a background marks its selector active again; other visibility values do
     * nothing here.
     */
    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!isSupported(resMap)) {
            return;
        }
        if (visibility == VISIBLE) {
            updateCardRadius();
            refreshColor();
            if (isSelected() && getBackground() != null) {
                if (selectorDrawable != null && selectable) {
                    selectorDrawable.setSelectorActive(isSelected());
                }
            }
        }
    }

    /**
     * Has no effect on this row; the arrow keeps the tint chosen in initChildren.
     */
    @Override
    public void setArrowBlueWidgetColor(ColorStateList color) {
    }

    /**
     * The badge view is created only when shown, so hiding a badge that never existed creates
     * nothing.
     */
    @Override
    public void setBadgeVisible(boolean visible) {
        if (!isSupported(resMap)) {
            return;
        }
        if (visible) {
            prepareBadge();
        }
        if (badgeView != null) {
            badgeView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Replaces the icon view: prepareIcon ensures an old view exists to remove, the new view keeps
     * its own id or gets android.R.id.icon, and it is shown with default layout params. The view
     * must be non-null and, as addView requires, not attached to another parent.
     */
    @Override
    public void setCustomIconView(ImageView icon) {
        if (!isSupported(resMap)) {
            return;
        }
        prepareIcon();
        if (iconView != null) {
            removeView(iconView);
            iconView = icon;
            icon.setId(icon.getId() == View.NO_ID ? android.R.id.icon : icon.getId());
            iconView.setVisibility(VISIBLE);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(iconView, layoutParams);
        }
    }

    /**
     * Only a real change of the flag triggers a radius recomputation; the flag is stored in
     * followSystemDark, which updateCardRadius checks first.
     */
    @Override
    public void setFollowFillet(boolean followFillet) {
        if (!isSupported(resMap)) {
            return;
        }
        if (this.followSystemDark != followFillet) {
            this.followSystemDark = followFillet;
            updateCardRadius();
        }
    }

    /**
     * A null drawable hides the icon, so onMeasure and onLayout skip it instead of reserving an
     * empty slot.
     */
    @Override
    public void setIcon(Drawable icon) {
        if (!isSupported(resMap)) {
            return;
        }
        prepareIcon();
        iconView.setVisibility(icon == null ? GONE : VISIBLE);
        iconView.setImageDrawable(icon);
    }

    /**
     * The size is in dp and applied to both width and height; FIT_CENTER scales the image to fit
     * inside that square.
     */
    @Override
    public void setIconSize(int size) {
        if (!isSupported(resMap)) {
            return;
        }
        prepareIcon();
        if (iconView != null) {
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            layoutParams.height = layoutParams.width = DensityUtils.toPx(size);
            iconView.setLayoutParams(layoutParams);
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * Has no effect on this row.
     */
    @Override
    public void setLoadingVisible(boolean visible) {
    }

    /**
     * Not guarded by isSupported. Stores the flag and swaps the ids of title and summary views
     * that already exist; views created later read the flag in prepareSummary and initChildren.
     */
    public void setNativeId(boolean isNativeId) {
        this.isNativeId = isNativeId;
        if (titleView != null) {
            titleView.setId(isNativeId ? android.R.id.title : R.id.title);
        }
        if (summaryView != null) {
            summaryView.setId(this.isNativeId ? android.R.id.summary : R.id.summary);
        }
    }

    /**
     * A change rebuilds the selector through onAttached, which sets stateChangeEnabled from the
     * new flag and reinstalls the drawable; the same value does nothing.
     */
    public void setSelectable(boolean selectable) {
        if (!isSupported(resMap)) {
            return;
        }
        if (this.selectable != selectable) {
            this.selectable = selectable;
            onAttached();
        }
    }

    @Override
    public void setSubTitleColorResId(int subTitleColorResId) {
        if (!isSupported(resMap)) {
            return;
        }
        super.setSubTitleColorResId(subTitleColorResId);
    }

    /**
     * Empty or null text hides the subtitle, and the view is created only for non-empty text;
     * updateLayout then adjusts the title's bottom padding for the new stacking.
     */
    @Override
    public void setSubtitle(CharSequence title) {
        if (!isSupported(resMap)) {
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            prepareSubtitle();
        }
        if (subtitleView != null) {
            subtitleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
            subtitleView.setText(title);
            updateLayout();
        }
    }

    @Override
    public void setSummary(CharSequence summary) {
        if (!isSupported(resMap)) {
            return;
        }
        super.setSummary(summary);
    }

    @Override
    public void setSummaryColorResId(int summaryColorResId) {
        if (!isSupported(resMap)) {
            return;
        }
        super.setSummaryColorResId(summaryColorResId);
    }

    /**
     * Takes dp like setIconSize; the converted size is passed as both width and height to
     * FontScaleUtils.setImageSize.
     */
    public void setSymbolIconSize(int size) {
        if (!isSupported(resMap)) {
            return;
        }
        prepareIcon();
        if (iconView != null) {
            int px = DensityUtils.toPx(size);
            FontScaleUtils.setImageSize(iconView, px, px, -1);
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * Has no effect on this row, like setTextWidgetStr below.
     */
    @Override
    public void setTextWidgetColor(ColorStateList textColor) {
    }

    @Override
    public void setTextWidgetStr(String str) {
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!isSupported(resMap)) {
            return;
        }
        super.setTitle(title);
    }

    @Override
    public void setTitleColorResId(int titleColorResId) {
        if (!isSupported(resMap)) {
            return;
        }
        super.setTitleColorResId(titleColorResId);
    }

    /**
     * Forces the title to a single line before setting where it is cut.
     */
    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt where) {
        if (!isSupported(resMap)) {
            return;
        }
        if (titleView != null) {
            titleView.setMaxLines(1);
            titleView.setEllipsize(where);
        }
    }

    /**
     * With title and subtitle both visible, the title drops its font padding and gets
     * titleSubtitleFontPadding at the bottom instead; otherwise, or without a subtitle view, it
     * returns to font padding and zero padding.
     */
    @Override
    public final void updateLayout() {
        if (!isSupported(resMap)) {
            return;
        }
        if (LogUtils.enabled) {
            LogUtils.logInfo("vlistitem_6.0.1.2", "updateTitlePosition " + titleView.getText() + ",mSubtitleView=" + subtitleView);
        }
        if (titleView == null || subtitleView == null) {
            if (titleView != null) {
                titleView.setIncludeFontPadding(true);
                titleView.setPadding(0, 0, 0, 0);
            }
            return;
        }
        boolean allShow = titleView.getVisibility() == VISIBLE && subtitleView.getVisibility() == VISIBLE;
        if (LogUtils.enabled) {
            LogUtils.logInfo("vlistitem_6.0.1.2", "updateTitlePosition " + titleView.getText() + " allShow");
        }
        if (allShow) {
            titleView.setIncludeFontPadding(false);

            titleView.setPadding(0, 0, 0, titleSubtitleFontPadding);
        } else {
            titleView.setIncludeFontPadding(true);
            titleView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Lays a child out between left and right, centered vertically within the height left after
     * startPadding and endPadding. Example: height 200, child 48, startPadding 10 and endPadding
     * 30 give (200 - 48 - 40) / 2 + 10 = 66.
     */
    public final void layoutChildView(View view, int left, int right, int viewHeight) {
        if (!isSupported(resMap)) {
            return;
        }
        int childHeight = view.getMeasuredHeight();
        int childWidth = view.getMeasuredWidth();
        // centered vertically between the top and bottom padding
        int top = (viewHeight - childHeight - startPadding - endPadding) / 2 + startPadding;
        // A custom widget with MATCH_PARENT height is instead stretched from the top padding to
        // the bottom padding, ignoring its measured height.
        if (view == customWidget && view.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {

            top = getPaddingTop();
            childHeight = (viewHeight - getPaddingTop() - getPaddingBottom());
            view.layout(left, top, right, top + childHeight);
            return;
        }
        view.layout(left, top, right, top + childHeight);
    }

    /**
     * Installs the press selector for a selectable row and makes it clickable, or clears the
     * background otherwise.
     */
    public final void setItemSelectorColor(int selectorColor) {
        if (!isSupported(resMap)) {
            return;
        }
        if (selectable) {
            setClickable(true);
            if (selectorDrawable == null) {
                // Color.WHITE, which equals -1 and is the constructor's fallback, selects the
                // default drawable; any other color builds one with that press color. An existing
                // drawable takes a new press color only outside compat mode and for non-white
                // colors.
                selectorDrawable = selectorColor == Color.WHITE ? new ClickSelectorDrawable(resMap) : new ClickSelectorDrawable(resMap, selectorColor);
            } else if (!isCompatMode) {
                if (selectorColor != Color.WHITE) {
                    selectorDrawable.setPressColor(ColorStateList.valueOf(selectorColor));
                }
            }
            // The fill color is re-read from resource id -1, the same id onAttached uses, and the
            // drawable's cardStyle flag is set to false before it is installed.
            selectorDrawable.fillColor = ColorStateList.valueOf(ResUtils.getColor2(this.resMap, -1));
            selectorDrawable.updateBackgroundLayers();
            selectorDrawable.cardStyle = false;
            setBackground(selectorDrawable);
        } else {
            if (LogUtils.enabled) {
                LogUtils.logInfo("vlistitem_6.0.1.2", "showListItemSelector, but mIsSelectable is false");
            }
            setBackground(null);
        }
    }
}
