/*
 * Builds a search bar inside a caller-supplied RelativeLayout and drives its switch out of search
 * mode. The constructor calls initView, which either embeds the platform SearchView and forwards
 * most setters to it (useSysSearch), or builds its own row: an indicator icon, an edit field, a
 * clear icon and optional first and second icons, with a right button beside them. switchToNormal
 * picks one of several ValueAnimator groups. Their update and end listeners call the static
 * update* helpers and the onSwitchTo*End callbacks, which move visibility, accessibility focus and
 * RelativeLayout rules between the two modes. Theme state such as night mode, global theme, system
 * colour, card style and blur is cached in fields and reapplied by applyConfiguration and the
 * ISystemColorRom14 callbacks. drawOverlay paints the underlines and bottom divider from
 * coordinates that setExpandedState computes from laid-out view bounds.
 */
package app.search.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.DebugMarks;
import com.torviria.core.utils.MaterialBlur;
import com.torviria.core.utils.GlobalThemeRes;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.RoundRectDrawable;
import com.torviria.core.utils.VectorPathColors;
import com.torviria.core.utils.MiscUtils;
import com.torviria.core.utils.FontWeights;
import com.torviria.core.utils.SystemTheme;
import com.torviria.core.utils.ViewHelper;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.search.R;
import com.vivo.common.animation.SearchControl;
import com.vivo.common.animation.SearchView;

import app.compat.StringLogHelper;
import app.compat2.AgentUtils;
import app.compat2.DensityUtils;
import app.resources.DeviceUtils2;
import app.resources.ResUtils;
import skill.client.ReflectionUtils;
import device.CoroutineLauncher;
import app.charrange.DarkModeHelper;

import java.util.HashMap;

/**
 * Not a View itself: it holds references to the child views it adds to rootLayout and exposes them
 * through VSearchViewApi, while the ISystemColorRom14 callbacks let SystemTheme.applySystemColor
 * push system colours back into it.
 */
public final class VSearchView implements VSearchViewApi, VThemeIconUtils.ISystemColorRom14 {
    /**
     * Host layout passed in by the caller; every child view is added to it, its padding is set
     * here, and its invalidate() calls trigger repainting of the lines drawn by drawOverlay.
     */
    public final RelativeLayout rootLayout;
    /**
     * Context used for every resource, service and string lookup; initView chooses it, and under a
     * global theme it is an isolated resource map loaded from resmap_isolate.
     */
    public ContextBridge resMapBridge;
    public SearchEditText searchEdit;
    public ImageView clearImage;
    public ImageView firstIcon;
    public ImageView secondIcon;
    public Drawable clearIconDrawable;
    public Drawable firstIconDrawable;
    public Drawable secondIconDrawable;
    public ImageView indicatorImage;
    public Drawable findIconDrawable;
    public SearchContentLayout searchContent;
    public Button rightButton;
    public int rightButtonMarginStart;
    /**
     * True while the custom bar is in search mode; switchToNormal does nothing unless it is set,
     * and the text watcher only toggles the clear icon while it is set.
     */
    public boolean searchModeActive = false;
    public float rightButtonTextSize;
    public boolean firstIconVisible = false;
    public boolean secondIconVisible = false;
    /**
     * Placeholder until initView measures the button; updateRightButtonWidth overwrites it
     * whenever the text, background or text size changes.
     */
    public int rightButtonWidth = 100;
    public Drawable searchResultBackground = null;
    /**
     * Resource id of the search result background, or -1 when none was given; applyConfiguration
     * reloads the drawable on a night-mode change only when it is not -1.
     */
    public int searchResultBgRes = -1;
    /**
     * contentWidth and fullContentWidth drive updateContentWidth: width = fullContentWidth -
     * contentWidth * ratio, so with 600 and 120 a ratio of 0.5 gives 540 px.
     */
    public int contentWidth;
    public int fullContentWidth;
    public View.OnClickListener rightButtonClickListener;
    public View.OnClickListener firstIconClickListener;
    public View.OnClickListener secondIconClickListener;
    /**
     * When false and topEnter is off, switchToNormal skips animators and resets the layout at once
     * through animateOrSwitchToNormal(false).
     */
    public boolean switchWithAnimator = true;
    /**
     * Set only around the setText("") in switchToNormal so the text watcher ignores that
     * programmatic clear.
     */
    public boolean settingText = false;
    public View searchList;
    public View searchListMask;
    /**
     * Maximum alpha (0–255) of the black dim behind the results: 35 in day mode and 220 in night
     * mode, reset by applyConfiguration on every night-mode change.
     */
    public int searchResultShadowAlpha = 35;
    /**
     * Set by onSwitchToSearchEnd and cleared by onSwitchToNormalEnd; handleKeyEvent only consumes
     * the back key while it is true, and setExpandedState uses it to decide whether the underlines
     * have length.
     */
    public boolean searchShown = false;
    public Paint dividerPaint;
    public int contentLineColor;
    public int rightLineColor;
    /**
     * These coordinates are written by setExpandedState and animateOrSwitchToNormal and read only
     * by drawOverlay; in RTL the start and end values are mirrored, so start can be greater than
     * end.
     */
    public float lineStartX;
    public float lineEndX;
    public float rightBoundX;
    public float contentRightEdge;
    public float lineLeftEnd;
    public float lineRightStart;
    public float lineY;
    /**
     * The newer rounded-content style, chosen in initView when animations are supported and lite
     * mode is off; it replaces the two underlines with a RoundRectDrawable background.
     */
    public boolean isFacialStyle = false;
    /**
     * cornerRadius is the radius currently applied to the content background, cornerRadiusDefault
     * the value from resources; setSearchState only touches the drawable when the wanted radius
     * differs from cornerRadius.
     */
    public int cornerRadius;
    public int cornerRadiusDefault;
    public int rightButtonTextColor;
    /**
     * Distance from the root's end edge reserved for the right button in facial style: root end
     * padding plus button width plus the active content end margin.
     */
    public int searchContentEnd = 0;
    /**
     * Animators are created lazily on first use and then reused, so their duration, interpolator
     * and listeners are fixed by whichever call builds them first.
     */
    public ValueAnimator fadeOutAnimator;
    public ValueAnimator slideOutAnimator;
    public ValueAnimator alphaOutAnimator;
    public ValueAnimator scaleOutAnimator;
    public ValueAnimator upOutAnimator;
    public ValueAnimator fadeInAnimator;
    public ValueAnimator slideInAnimator;
    public ValueAnimator alphaInAnimator;
    public ValueAnimator scaleInAnimator;
    public ValueAnimator upInAnimator;
    public ValueAnimator heightInAnimator;
    public ValueAnimator heightOutAnimator;
    public ValueAnimator heightInAnimator2;
    public ValueAnimator textInAnimator;
    public ValueAnimator textOutAnimator;
    /**
     * Font scale level applied to the edit and the right button; initView lowers the default of 6
     * to 4 or 5 when animations are supported.
     */
    public int fontScaleLevel = 6;
    public boolean followSystemColor;
    public final boolean isMaterialMode;
    /**
     * Line colours remembered for reapplication: the system-colour callbacks and
     * setViewDefaultColor restore contentLineColor and rightLineColor from these.
     */
    public int lineColorStart;
    public int rightLineColorValue;
    /**
     * Default colour of the last tint applied by applyCursorTint; a second call with the same
     * colour is skipped.
     */
    public int cursorColor;
    /**
     * Default cursor tint chosen in initView (accent colour, or a global-theme colour) that
     * setViewDefaultColor reapplies.
     */
    public ColorStateList cursorTint;
    public SearchView sysSearchView;
    /**
     * Search compat mode from the searchCompatType attribute, -1 when absent; onUseSysSearch reads
     * it to choose between the system SearchView and the custom bar.
     */
    public int compatType;
    public boolean useSysSearch;
    public boolean isGlobalTheme;
    public int searchIconMargin;
    /**
     * Resource ids kept so applyConfiguration can reload icons and colours after a night-mode
     * change; firstIconRes and secondIconRes become -1 once a caller supplies its own drawable.
     */
    public int searchIndicatorIconRes;
    public int clearIconRes;
    public int firstIconRes;
    public int secondIconRes;
    public int contentLineColorRes;
    public int rightLineColorRes;
    public int hintTextColorRes;
    public int textColorRes;
    public int rightTextColorRes;
    public boolean blurEnabled;
    public boolean topEnter;
    public View topSearchLayout;
    public boolean pendingLayout;
    /**
     * Night bits of the last seen configuration (uiMode & UI_MODE_NIGHT_MASK); applyConfiguration
     * only re-themes when the incoming value differs.
     */
    public int uiMode;
    public int orientation;
    /**
     * When true, onSwitchToSearchStart shows the result list directly at alpha 0 instead of
     * dimming it through the mask.
     */
    public boolean showSearchView;
    /**
     * blurAlpha is read from a tag on the root at search start, with 0 as default; blurAlphaValue
     * is the background alpha last applied during the blur fade.
     */
    public float blurAlpha;
    public float blurAlphaValue;
    /**
     * windowBgRes is -1 when the caller gave a plain colour, so the colour is not reloaded from
     * resources on theme or mode changes.
     */
    public int windowBgRes;
    public int windowBgColor;
    /**
     * Set when search starts while blurAlpha is 0, and cleared again by onSwitchToNormalEnd.
     */
    public boolean needBlurFix;
    public int bgColorRes;
    /**
     * cardStyleActive is cardStyleFlag AND cardStyleSupported; only the active value picks the
     * card background colour.
     */
    public boolean cardStyleActive;
    public boolean cardStyleFlag;
    /**
     * Guard for setCardStyle; while true, card-style changes may switch the root background
     * colour.
     */
    public boolean needShowBackground;
    public int dividerColorRes;
    /**
     * Colour, stroke height and paint of the full-width bottom divider; its alpha starts at 0 and
     * is set through setDividerAlpha.
     */
    public int dividerColor;
    public float dividerHeight;
    public Paint dividerStrokePaint;
    public float bottomLineWidth;
    public float bottomLineY;
    /**
     * contentBackground is the drawable currently on the search content; several colour paths only
     * act while it is a RoundRectDrawable. contentTintColor is the fill colour chosen in initView,
     * which applyContentTint compares against.
     */
    public Drawable contentBackground;
    public int contentTintColor;
    /**
     * True between onDetachedFromWindow and the next onAttachedToWindow, so the text watcher is
     * re-added exactly once.
     */
    public boolean textWatcherDetached;
    /**
     * Feature flags set from the ROM version in initView: card style needs 15+ (or 7+ on a
     * separate ROM line), animations 16+ (or 7+).
     */
    public boolean cardStyleSupported;
    public boolean animSupported;
    /**
     * Start-margin offset for the content during the search-menu transition, computed in
     * searchMenuAnimStart and consumed by updateContentMargin.
     */
    public int indicatorOffset;
    /**
     * updateIndicatorTint fades the indicator alpha from alphaStart at progress 0 to alphaStart -
     * alphaDelta at progress 1; with alphaStart 0.9 and delta 0.3, progress 0.5 gives 0.75.
     */
    public float alphaStart;
    public float alphaDelta;
    public int indicatorColor;
    /**
     * Ratio between the toolbar and indicator icon sizes; the indicator is scaled by it only when
     * it is neither 0 nor 1.
     */
    public float indicatorScale;
    public int indicatorSizeRange;
    /**
     * Holds the collapse, fade and expand animators; it stays null on the system-SearchView path
     * because initView returns before creating it.
     */
    public SearchAnimators animatorHolder;
    public SearchAnimHost animatorListener;
    /**
     * Scratch map reused by updateIndicatorTint on every frame to pass one path-name-to-colour
     * entry to VectorPathColors.apply.
     */
    public final HashMap tintMap;
    public boolean searchIconFirst;
    public final int defaultCompat;
    public int searchImagePaddingStart;
    public boolean isRtl;
    /**
     * Click, long-click, text and focus handlers are created in the constructor before initView so
     * initView can attach them to the views it builds.
     */
    public final SearchClickListener2 clickHandler;
    public final SearchLongClickListener longClickHandler;
    public final TextWatcher textWatcher;
    public final View.OnFocusChangeListener editorActionListener;

    /**
     * On the custom path the colour is also cached in rightButtonTextColor, which the
     * system-colour callbacks compare against before recolouring; on the system path the cache is
     * left unchanged.
     */
    @Override
    public final void setRightButtonTextColor(int i) {
        if (useSysSearch) {
            sysSearchView.setButtonTextColor(i);
        } else {
            rightButton.setTextColor(i);
            rightButtonTextColor = i;
        }
    }

    /**
     * Only the default colour of the list is applied and cached on the custom path, so pressed or
     * disabled colours in the list are not used there.
     */
    @Override
    public final void setRightButtonTextColor(ColorStateList colors) {
        if (useSysSearch) {
            sysSearchView.setButtonTextColor(colors);
        } else {
            int color = colors.getDefaultColor();
            rightButton.setTextColor(color);
            rightButtonTextColor = color;
        }
    }

    /**
     * Field defaults are set first because initView reads several of them (followSystemColor,
     * fontScaleLevel, isFacialStyle); rootLayout must be assigned before initView, which adds
     * every child to it.
     */
    public VSearchView(Context context, AttributeSet attrs, RelativeLayout layout) {
        CoroutineLauncher.isLiteMode();
        followSystemColor = SystemTheme.followColorByDefault;
        isMaterialMode = SystemTheme.followFilletByDefault;
        compatType = -1;
        useSysSearch = false;
        isGlobalTheme = false;
        topEnter = false;
        pendingLayout = false;
        showSearchView = false;
        cardStyleActive = false;
        cardStyleFlag = false;
        needShowBackground = true;
        textWatcherDetached = false;
        cardStyleSupported = false;
        animSupported = false;
        indicatorOffset = 0;
        alphaStart = 0.0f;
        alphaDelta = 0.0f;
        indicatorColor = 0;
        indicatorScale = 0.0f;
        indicatorSizeRange = 0;
        tintMap = new HashMap<>();
        searchIconFirst = false;
        defaultCompat = SearchAnimators.STATE_COLLAPSED;
        clickHandler = new SearchClickListener2(this, 0);
        longClickHandler = new SearchLongClickListener(this, 1);
        // In search mode the clear icon shows while the edit holds text; a reset by switchToNormal
        // (settingText) leaves it alone.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                if (settingText || clearImage == null || !searchModeActive) {
                    return;
                }
                clearImage.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
            }
        };
        // Waits for the window focus the edit lacked, then shows the keyboard (the runnable checks
        // that the edit still has focus).
        editorActionListener = (view, hasFocus) -> {
            if (hasFocus) {
                searchEdit.post(new SearchFocusRunnable(this, 2));
            }
        };
        // initView uses rootLayout immediately, so this assignment has to stay ahead of the call.
        rootLayout = layout;
        initView(context, attrs);
    }

    /**
     * Called with animation progress in the range 0–1; it darkens the mask when one is set,
     * otherwise the list itself. Without a list nothing happens, even if a mask exists.
     */
    public static void updateListMaskAlpha(VSearchView _this, float fraction) {
        if (_this.searchList == null) {
            return;
        }
        int maskAlpha;
        if (_this.searchListMask != null) {
            // Alpha is scaled by progress and shifted into the top byte, giving a black colour of
            // that alpha. For example, fraction 0.5 with alpha 35 gives 17 << 24, which is 0x11000000.
            maskAlpha = (int) (fraction * _this.searchResultShadowAlpha);
            _this.searchListMask.setBackgroundColor(maskAlpha << 24);
        } else {
            maskAlpha = (int) (fraction * _this.searchResultShadowAlpha);
            _this.searchList.setBackgroundColor(maskAlpha << 24);
        }
    }

    /**
     * Prepares the views before the enter-search animation: chooses how the result area appears,
     * captures blur state, shows the right button and frees the content from the parent's end edge
     * so its width can animate.
     */
    public static void onSwitchToSearchStart(VSearchView _this) {
        if (_this.searchList == null) {
            TorviRiaLog.e("vsearchview_6.0.1.3_de", "onSwitchToSearchStart mSearchList is null");
            return;
        }

        // With showSearchView the list is made visible at alpha 0 and the mask hidden, so
        // setListAlpha can fade the list in.
        if (_this.showSearchView) {
            ViewHelper.setVisibility(View.GONE, _this.searchListMask);
            ViewHelper.setVisibility(View.VISIBLE, _this.searchList);
            _this.searchList.setAlpha(0.0f);
        } else if (_this.searchListMask != null) {
            _this.searchList.setVisibility(View.INVISIBLE);
            _this.searchListMask.setBackgroundColor(Color.TRANSPARENT);
            _this.searchListMask.setVisibility(View.VISIBLE);
            _this.searchListMask.setAlpha(1.0f);
        } else {
            _this.searchList.setBackgroundColor(Color.TRANSPARENT);
            _this.searchList.setVisibility(View.VISIBLE);
            _this.searchList.setAlpha(1.0f);
        }

        // The blur alpha comes from a tag on the root, defaulting to 0 when missing; the window
        // colour is reloaded first when it came from a resource id.
        if (_this.blurEnabled) {
            _this.blurAlpha = MiscUtils.toFloat(ViewHelper.getTag(com.torviria.core.R.id.tag_child_view_material_blur_alpha,
                    _this.rootLayout), 0.0f);

            if (_this.windowBgRes != -1) {
                _this.windowBgColor = ResUtils.getColor2(_this.resMapBridge, _this.windowBgRes);
            }
            _this.setBlurViewsBackgroundColor(_this.windowBgColor);
            _this.blurAlphaValue = 1.0f;

            // A zero blur alpha sets needBlurFix so onSwitchToNormalEnd knows to reset the blur
            // container state.
            if (_this.blurAlpha == 0.0f) {
                TorviRiaLog.d("vsearchview_6.0.1.3_de", "mTopBlurViewContainer is null");
                TorviRiaLog.e("vsearchview_6.0.1.3_de", "setTopBlurViewBlurAlpha mTopBlurViewContainer or mTopBlurViews is null");
                _this.needBlurFix = true;
            }
        }

        if (_this.rightButton != null) {
            _this.rightButton.setVisibility(View.VISIBLE);
        }

        // Removing ALIGN_PARENT_END stops the content stretching to the parent's end so the width
        // set by updateContentWidth takes effect; onSwitchToNormalEnd adds the rule back.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _this.searchContent.getLayoutParams();
        params.removeRule(RelativeLayout.ALIGN_PARENT_END);

        // The bottom divider starts hidden when entering search.
        _this.setDividerAlpha(0.0f);
    }

    /**
     * Finishes the enter-search transition: marks search shown, clears the button slide offset,
     * moves accessibility focus to the edit and anchors the content to the start of the right
     * button.
     */
    public static void onSwitchToSearchEnd(VSearchView _this) {
        _this.searchShown = true;

        if (_this.rightButton != null) {
            _this.rightButton.setTranslationX(0);
        }

        // The content row and the edit swap accessibility importance, the reverse of
        // onSwitchToNormalEnd, so screen readers reach the editable field only in search mode.
        _this.searchContent.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        _this.searchEdit.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // A hover-enter event on the edit makes accessibility services announce the field that
        // just became reachable.
        _this.searchEdit.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _this.searchContent.getLayoutParams();
        // START_OF keeps the content ending at the right button; resetSearchLayout removes this
        // rule when leaving search mode.
        params.addRule(RelativeLayout.START_OF, R.id.vigour_search_right_btn);
    }

    /**
     * Width shrinks linearly as ratio grows; for example fullContentWidth 600, contentWidth 120
     * and ratio 0.25 give 570 px.
     */
    public static void updateContentWidth(VSearchView _this, float ratio) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _this.searchContent.getLayoutParams();
        params.width = (int) (_this.fullContentWidth - _this.contentWidth * ratio);
        _this.searchContent.setLayoutParams(params);
    }

    /**
     * When the search icon is first, the indicator's start and end margins scale with
     * containerValue. The content start margin shrinks from (indicatorOffset + imagePadding) at
     * textProgress 0 to 0 at 1, and that margin is subtracted from the width so the end edge stays
     * put. Example: offset 10, padding 16, progress 0.25 give a margin of (int)(0.75 * 26) = 19,
     * and with widths 600 and 120 the content width is 600 - 30 - 19 = 551.
     */
    public static void updateContentMargin(VSearchView _this, float textProgress, float containerValue) {
        int imagePadding;

        if (_this.searchIconFirst) {
            ViewGroup.MarginLayoutParams imageParams = (LinearLayout.LayoutParams) _this.indicatorImage.getLayoutParams();
            imagePadding = ResUtils.getDimensionPixelSize2(_this.resMapBridge, R.dimen.torviria_search2_search_image_padding_start_rom13_0);
            int marginEnd = ResUtils.getDimensionPixelSize2(_this.resMapBridge, R.dimen.torviria_search_image_margin_end_rom13_0);
            imageParams.setMarginStart((int) (imagePadding * containerValue));
            imageParams.setMarginEnd((int) (marginEnd * containerValue));
            _this.indicatorImage.setLayoutParams(imageParams);
        } else {
            // Without the icon-first layout only indicatorOffset contributes to the start margin.
            imagePadding = 0;
        }

        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) _this.searchContent.getLayoutParams();
        int startMargin = (int) ((1.0f - textProgress) * (_this.indicatorOffset + imagePadding));
        contentParams.setMarginStart(startMargin);
        contentParams.width = (int) (_this.fullContentWidth - _this.contentWidth * textProgress) - startMargin;
        _this.searchContent.setLayoutParams(contentParams);
    }

    /**
     * Called per frame with progress f; recolours the search icon's named path with an alpha
     * fading from alphaStart to alphaStart - alphaDelta, and scales the indicator from
     * indicatorScale back to 1. Example: scale 1.5 and f 0.4 give 1.5 - 0.5 * 0.4 = 1.3.
     */
    public static void updateIndicatorTint(VSearchView _this, float f) {
        final int newColor = ViewHelper.withAlpha(_this.alphaStart - _this.alphaDelta * f, _this.indicatorColor);
        _this.tintMap.clear();
        _this.tintMap.put("ACCESSIBILITY_HIGH_TEXT_PATH_NAME", newColor);

        // The tint is applied to findIconDrawable, which applySearchIcon may have replaced with
        // the drawable SearchIcons returned, and the indicator is invalidated so the change shows.
        Drawable findIcon = _this.findIconDrawable;
        VectorPathColors.apply(findIcon, _this.tintMap, 0);
        _this.indicatorImage.invalidateDrawable(findIcon);

        float scale = _this.indicatorScale;
        if (scale != 1.0f && scale != 0.0f) {
            float currentScale = scale - (scale - 1.0f) * f;
            _this.indicatorImage.setScaleX(currentScale);
            _this.indicatorImage.setScaleY(currentScale);
        }
    }

    /**
     * Fades the rounded content fill in or out: the resource colour's own alpha is multiplied by
     * f. For example, alpha 51 with f 0.5 gives 51 * 0.5 / 255 = 0.1 as the new alpha fraction.
     * Backgrounds other than RoundRectDrawable are left alone.
     */
    public static void updateContentBackgroundAlpha(VSearchView _this, float f) {
        if (_this.contentBackground instanceof RoundRectDrawable) {
            int contentColor = ResUtils.getColor2(_this.resMapBridge, R.color.torviria_vsearchview_2_content_background_color_rom13_0);
            int alphaColor = ViewHelper.withAlpha(Color.alpha(contentColor) * f / 255.0f, contentColor);
            RoundRectDrawable drawable = (RoundRectDrawable) _this.contentBackground;
            drawable.fillColors = ColorStateList.valueOf(alphaColor);
            drawable.applyColors();
            drawable.invalidateSelf();
            // The same drawable is set again so contentBackground and the view stay in step after
            // the colour change.
            _this.setSearchContentBackground(_this.contentBackground);
        }
    }

    /**
     * Computes the start values for the search-menu transition: the size difference and scale
     * ratio between the toolbar icon and the indicator, the indicator's starting alpha and its
     * delta, and the content start offset used by updateContentMargin.
     */
    public static void searchMenuAnimStart(VSearchView _this) {
        int searchIndicatorIconSize = ResUtils.getDimensionPixelSize2(_this.resMapBridge, R.dimen.torviria_search_view_indicator_size_rom13_0);
        int vToolbarSearchIconSize = 0;
        _this.indicatorSizeRange = vToolbarSearchIconSize - searchIndicatorIconSize;
        float toolbarSize = vToolbarSearchIconSize;
        float indicatorSize = searchIndicatorIconSize;
        _this.indicatorScale = toolbarSize / indicatorSize;

        boolean logEnabled = TorviRiaLog.DEBUG;
        if (logEnabled) {
            TorviRiaLog.d("vsearchview_6.0.1.3_de", "vToolbarSearchIconSize :" + DensityUtils.px2dp(toolbarSize) + " searchIndicatorIconSize:" + DensityUtils.px2dp(indicatorSize));
        }

        if (_this.indicatorScale != 1.0f && _this.indicatorScale != 0.0f) {
            _this.indicatorImage.setScaleX(_this.indicatorScale);
            _this.indicatorImage.setScaleY(_this.indicatorScale);
        }

        // alphaStart is the toolbar menu icon colour's alpha as a fraction, and alphaDelta is how
        // far that is above the indicator colour's alpha.
        _this.alphaStart = Color.alpha(ResUtils.getColor2(_this.resMapBridge,
                com.torviria.widget.toolbar.R.color.torviria_vtoolbar_menu_icon_color_rom13_5)) / 255f;
        _this.indicatorColor = ResUtils.getColor2(_this.resMapBridge, R.color.torviria_vsearchview_search_indicator_rom13_0);
        _this.alphaDelta = _this.alphaStart - Color.alpha(_this.indicatorColor) / 255f;

        int vStartFrontPadding = 0 - ResUtils.getDimensionPixelSize2(_this.resMapBridge, R.dimen.torviria_search2_search_image_padding_start_rom13_0);
        _this.rootLayout.getPaddingStart();
        // The offset is half the size difference, rounded, plus the negated search-image start
        // padding.
        _this.indicatorOffset = Math.round(_this.indicatorSizeRange / 2f) + vStartFrontPadding;

        if (logEnabled) {
            StringLogHelper.appendAndLog(new StringBuilder("searchMenuAnimStart searchViewIcon padding start:")
                    .append(DensityUtils.px2dp(ResUtils.getDimensionPixelSize2(_this.resMapBridge, R.dimen.torviria_search2_search_image_padding_start_rom13_0)))
                    .append(" mSearchIndicatorSizeRangeValue :").append(DensityUtils.px2dp(Math.round(_this.indicatorSizeRange / 2f)))
                    .append(" mIsSearchIconFirstItem:"), _this.searchIconFirst, "vsearchview_6.0.1.3_de");
        }
    }

    /**
     * Reverses hideInputMethod(true): the edit becomes focusable again, takes focus, and a posted
     * runnable shows the keyboard once focus has settled.
     */
    public static void requestSearchFocus(VSearchView _this) {
        _this.searchEdit.setFocusable(true);
        _this.searchEdit.setFocusableInTouchMode(true);
        _this.searchEdit.requestFocus();
        _this.searchEdit.post(new SearchFocusRunnable(_this, 2));
    }

    /**
     * Depth-first, pre-order search that returns the first EditText found, or null when the tree
     * has none; getSearchEdit uses it to reach the field inside the system SearchView.
     */
    public static EditText findEditText(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup) {
                EditText found = findEditText((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reports whether any fade, width or text animator, or any of the holder's collapse, fade or
     * expand animators, has started; the slide, alpha, scale and height animators are not
     * consulted. animatorHolder is dereferenced directly, so this must only run on the custom
     * path.
     */
    public final boolean isAnimating() {
        if (this.fadeInAnimator != null && this.fadeInAnimator.isStarted()) {
            return true;
        }
        if (this.fadeOutAnimator != null && this.fadeOutAnimator.isStarted()) {
            return true;
        }
        if (this.upInAnimator != null && this.upInAnimator.isStarted()) {
            return true;
        }
        if (this.upOutAnimator != null && this.upOutAnimator.isStarted()) {
            return true;
        }
        if (this.textOutAnimator != null && this.textOutAnimator.isStarted()) {
            return true;
        }
        if (this.textInAnimator != null && this.textInAnimator.isStarted()) {
            return true;
        }
        SearchAnimators holder = this.animatorHolder;
        if (holder.collapseAnimator != null && holder.collapseAnimator.isStarted()) {
            return true;
        }
        if (holder.fadeAnimator != null && holder.fadeAnimator.isStarted()) {
            return true;
        }
        return holder.expandAnimator != null && holder.expandAnimator.isStarted();
    }

    /**
     * Finishes the return to normal mode: clears searchShown, resets blur state, hides list and
     * mask, gives accessibility back to the content row, hides the right button and restores
     * ALIGN_PARENT_END.
     */
    public final void onSwitchToNormalEnd() {
        searchShown = false;

        // needBlurFix is only cleared when the blur alpha is still 0.
        if (blurAlpha == 0.0f && needBlurFix) {
            TorviRiaLog.d("vsearchview_6.0.1.3_de", "mTopBlurViewContainer is null");
            TorviRiaLog.e("vsearchview_6.0.1.3_de", "setTopBlurViewBlurAlpha mTopBlurViewContainer or mTopBlurViews is null");
            needBlurFix = false;
            if (TorviRiaLog.DEBUG) {
                TorviRiaLog.d("vsearchview_6.0.1.3_de", "onSwitchToNormalEnd reset mTopBlurViewContainer alpha 0");
            }
        }

        setBlurViewsBackgroundColor(0);

        // List and mask become INVISIBLE, not GONE, so they keep their layout space.
        if (searchList != null) {
            searchList.setVisibility(View.INVISIBLE);
        }
        if (searchListMask != null) {
            searchListMask.setVisibility(View.INVISIBLE);
        }

        searchContent.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        searchEdit.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        if (rightButton != null) {
            rightButton.setVisibility(View.GONE);
            rightButton.setTranslationX(0.0f);
        }

        // Restoring ALIGN_PARENT_END makes the content stretch to the end again, undoing
        // onSwitchToSearchStart.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchContent.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
    }

    /**
     * Undoes the START_OF rule added by onSwitchToSearchEnd, refreshes the resource-based window
     * colour when blur is on, and hides the bottom divider.
     */
    public final void resetSearchLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchContent.getLayoutParams();
        params.removeRule(RelativeLayout.START_OF);

        if (blurEnabled && windowBgRes != -1) {
            windowBgColor = ResUtils.getColor2(resMapBridge, windowBgRes);
        }

        setDividerAlpha(0.0f);
    }

    /**
     * Only views that are currently VISIBLE get the alpha, so invisible or gone views keep their
     * previous alpha.
     */
    public final void setListAlpha(float alpha) {
        if (searchListMask != null && searchListMask.getVisibility() == View.VISIBLE) {
            searchListMask.setAlpha(alpha);
        }
        if (searchList != null && searchList.getVisibility() == View.VISIBLE) {
            searchList.setAlpha(alpha);
        }
    }

    /**
     * Applies start and end padding for portrait or landscape (orientation 2 is
     * ORIENTATION_LANDSCAPE) while keeping top and bottom. In multi-window mode with a live
     * activity the padding is left unchanged.
     */
    public final void updatePaddingForOrientation() {
        Activity activity = ViewHelper.findActivity(resMapBridge);
        if (ViewHelper.isAlive(activity)) {
            boolean isMultiWindow = activity.isInMultiWindowMode();
            if (isMultiWindow) return;
        }
        int paddingStartDimen = orientation == 2 ? R.dimen.torviria_search_view_landscape_padding_start_rom13_0 : R.dimen.torviria_search_view_padding_start_rom13_0;
        int paddingEndDimen = orientation == 2 ? R.dimen.torviria_search_view_landscape_padding_end_rom13_0 : R.dimen.torviria_search_view_padding_end_rom13_0;
        int paddingStart = ResUtils.getDimensionPixelSize2(resMapBridge, paddingStartDimen);
        int paddingTop = rootLayout.getPaddingTop();
        int paddingEnd = ResUtils.getDimensionPixelSize2(resMapBridge, paddingEndDimen);
        int paddingBottom = rootLayout.getPaddingBottom();
        rootLayout.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
    }

    /**
     * Measures the button without limits, apart from the max width TextView honours, and stores
     * the width. In facial style, if the last text line is ellipsized and the width hit the
     * maximum, the text drops to the minimum size once and the method reruns; the second run stops
     * because the size already equals the minimum. Example: end padding 24, width 120 and margin
     * 12 give searchContentEnd 156.
     */
    public final void updateRightButtonWidth() {
        int buttonWidth = measureRightButtonWidth();
        if (isFacialStyle) {
            Layout layout = rightButton.getLayout();
            if (layout != null && layout.getLineCount() > 0 &&
                    layout.getEllipsisCount(layout.getLineCount() - 1) > 0) {
                float minTextSize = ResUtils.getDimensionPixelSize2(resMapBridge,
                        R.dimen.torviria_search_view_button_min_text_size_rom16_0);
                // an ellipsized label at max width shrinks once to the minimum text size
                if (buttonWidth == rightButton.getMaxWidth() && minTextSize != rightButton.getTextSize()) {
                    rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
                    updateRightButtonWidth();
                    return;
                }
            }
        }
        rightButtonWidth = buttonWidth;
        // The layout params are changed in place, and requestLayout below makes the new width take
        // effect.
        rightButton.getLayoutParams().width = rightButtonWidth;
        if (isFacialStyle) {
            int contentEndMargin = ResUtils.getDimensionPixelSize2(resMapBridge,
                    R.dimen.torviria_search2_content_margin_end_active_rom13_5);
            int rightButtonTotalWidth = rightButtonWidth + contentEndMargin;
            searchContentEnd = rootLayout.getPaddingEnd() + rightButtonTotalWidth;
        }
        rightButton.requestLayout();
    }

    /**
     * Recolours the named vector path with the high-text colour, but only when high-text mode is
     * supported and enabled, the drawable is a VectorDrawable and the path name is non-empty.
     * Callers passing null therefore never tint.
     */
    public final void applyTextIconTint(String definitionName, Drawable src) {
        if (DeviceUtils2.isHighTextSupported(resMapBridge)
                && DensityUtils.isHighTextEnabled(resMapBridge)
                && src instanceof VectorDrawable
                && !TextUtils.isEmpty(definitionName)) {
            HashMap tintMap = new HashMap();
            tintMap.put(definitionName, ResUtils.getColor2(resMapBridge,
                    R.color.torviria_vsearchview_indicator_high_text_color_vos6_0));
            VectorPathColors.apply(src, tintMap, 0);
        }
    }

    public final void setBlurViewsBackgroundColor(int windowBackgroundColor) {
        if (TorviRiaLog.DEBUG) {
            TorviRiaLog.d("vsearchview_6.0.1.3_de", "setBlurViewsBackgroundColor mIsBlurEnable:" + blurEnabled + " mWindowBackgroundColor:" + Integer.toHexString(windowBackgroundColor));
        }
    }

    /**
     * On the custom path the drawable is stored and applied as a user choice (fromUser true), so
     * it bypasses the resource-based SearchIcons lookup.
     */
    public final void setClearIconInternal(Drawable drawable) {
        if (useSysSearch) {
            sysSearchView.setClearMarkImage(drawable);
        } else {
            clearIconDrawable = drawable;
            applyClearIcon(drawable, null, true);
        }
    }

    /**
     * For internal loads with animations supported, SearchIcons applies the icon from clearIconRes
     * to clearImage, and src is used only when that returns null. Otherwise the high-text tint
     * goes to the stored clearIconDrawable and src is set directly.
     */
    public final void applyClearIcon(Drawable src, String definitionName, boolean fromUser) {
        if (animSupported && !fromUser) {
            boolean highDarkAvailable = DeviceUtils2.isHighTextSupported(resMapBridge)
                    && DensityUtils.isHighTextEnabled(resMapBridge)
                    && (src instanceof VectorDrawable)
                    && !TextUtils.isEmpty(definitionName);
            int indicatorIconColor = ResUtils.getColor2(resMapBridge,
                    R.color.torviria_vsearchview_indicator_high_text_color_vos6_0);
            SearchIcons searchIcons = SearchIcons.getInstance();
            ContextBridge bridge = resMapBridge;
            ImageView target = clearImage;
            int iconResId = clearIconRes;
            Drawable result = searchIcons.applyIcon(bridge, target, iconResId,
                    highDarkAvailable, indicatorIconColor);
            if (result == null) {
                clearImage.setImageDrawable(src);
            }
        } else {
            applyTextIconTint(definitionName, clearIconDrawable);
            clearImage.setImageDrawable(src);
        }
    }

    /**
     * Does nothing on the system path or when the colour is unchanged. animate true comes from the
     * public setter and also updates the remembered colour. The theme callbacks pass false so the
     * remembered colour survives for later restores. Invalidation makes drawOverlay repaint.
     */
    public final void setRightLineColorInternal(int rightLineColor, boolean animate) {
        if (!useSysSearch && this.rightLineColor != rightLineColor) {
            this.rightLineColor = rightLineColor;
            if (animate) this.rightLineColorValue = rightLineColor;
            rootLayout.invalidate();
        }
    }

    /**
     * A null tint is always applied. Otherwise the tint is skipped when its default colour equals
     * contentTintColor, which this method does not update.
     */
    public final void applyContentTint(ColorStateList imageTint, PorterDuff.Mode imageTintMode) {
        if (imageTint == null || imageTint.getDefaultColor() != contentTintColor) {
            Drawable background = ViewHelper.tint(searchContent.getBackground(), imageTint, imageTintMode);
            searchContent.setBackground(background);
        }
    }

    /**
     * Same rules as setRightLineColorInternal, for the line under the content.
     */
    public final void setContentLineColorInternal(int contentLineColor, boolean animate) {
        if (!useSysSearch && this.contentLineColor != contentLineColor) {
            this.contentLineColor = contentLineColor;
            if (animate) this.lineColorStart = contentLineColor;
            rootLayout.invalidate();
        }
    }

    /**
     * Cursor and selection-handle getters and setters need API 29 (Q), so older releases get
     * nothing. Handles are always tinted with SRC_IN whatever mode is passed, the selection
     * highlight uses the tint at 35% alpha, and cursorColor records the colour so a repeat call is
     * skipped.
     */
    public final void applyCursorTint(ColorStateList imageTint, PorterDuff.Mode imageTintMode) {
        boolean highDarkApplicable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        if (highDarkApplicable && (imageTint == null || imageTint.getDefaultColor() != cursorColor)) {
            Drawable cursorDrawable = searchEdit.getTextCursorDrawable();
            searchEdit.setTextCursorDrawable(ViewHelper.tint(cursorDrawable, imageTint, imageTintMode));
            PorterDuff.Mode defaultMode = PorterDuff.Mode.SRC_IN;
            highDarkApplicable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
            if (highDarkApplicable) {
                Drawable handleLeft = searchEdit.getTextSelectHandleLeft();
                Drawable handleRight = searchEdit.getTextSelectHandleRight();
                Drawable handleMiddle = searchEdit.getTextSelectHandle();
                if (handleLeft != null) {
                    searchEdit.setTextSelectHandleLeft(
                            ViewHelper.tint(handleLeft, imageTint, defaultMode));
                }
                if (handleRight != null) {
                    searchEdit.setTextSelectHandleRight(
                            ViewHelper.tint(handleRight, imageTint, defaultMode));
                }
                if (handleMiddle != null) {
                    searchEdit.setTextSelectHandle(
                            ViewHelper.tint(handleMiddle, imageTint, defaultMode));
                }
            }
            searchEdit.setHighlightColor(ViewHelper.withAlpha(0.35f, imageTint.getDefaultColor()));
            cursorColor = imageTint.getDefaultColor();
        }
    }

    /**
     * ensureFirstIcon may build the view and call back into this method with markUserSet false.
     * That nested call finds firstIcon already assigned, so it does not recurse again. markUserSet
     * sets firstIconRes to -1 so a later night-mode change does not reload the icon from the
     * attribute.
     */
    public final void setFirstIconInternal(Drawable drawable, String highText, boolean markUserSet) {
        if (!useSysSearch) {
            firstIconDrawable = drawable;
            ensureFirstIcon(drawable);
            applyTextIconTint(highText, firstIconDrawable);
            firstIcon.setImageDrawable(firstIconDrawable);
        }
        if (markUserSet && firstIconRes != -1) {
            firstIconRes = -1;
        }
    }

    /**
     * The drawable is stored before routing so updateIndicatorTint works on the same instance; the
     * custom path applies it as a user choice.
     */
    public final void setSearchIconDrawable(Drawable drawable) {
        findIconDrawable = drawable;
        if (useSysSearch) {
            sysSearchView.setFindMarkImage(drawable);
        } else {
            applySearchIcon(drawable, null, true);
        }
    }

    /**
     * For internal loads with animations supported, findIconDrawable is replaced by whatever
     * SearchIcons returns, which may be null, with the passed drawable as fallback on the view.
     * Otherwise the high-text tint goes to findIconDrawable and the drawable is set directly.
     */
    public final void applySearchIcon(Drawable drawable, String defaultText, boolean fromUser) {
        if (animSupported && !fromUser) {
            boolean highDarkApplicable = DeviceUtils2.isHighTextSupported(resMapBridge)
                    && DensityUtils.isHighTextEnabled(resMapBridge)
                    && drawable instanceof VectorDrawable
                    && !TextUtils.isEmpty(defaultText);
            int indicatorIconColor = ResUtils.getColor2(resMapBridge,
                    R.color.torviria_vsearchview_indicator_high_text_color_vos6_0);
            Drawable applied = SearchIcons.getInstance()
                    .applyIconWithVisibility(resMapBridge, indicatorImage, searchIndicatorIconRes,
                            highDarkApplicable, indicatorIconColor);
            findIconDrawable = applied;
            if (applied == null) {
                indicatorImage.setImageDrawable(drawable);
            }
        } else {
            applyTextIconTint(defaultText, findIconDrawable);
            indicatorImage.setImageDrawable(drawable);
        }
    }

    /**
     * Mirror of setFirstIconInternal for the second icon and secondIconRes.
     */
    public final void setSecondIconInternal(Drawable drawable, String highText, boolean markUserSet) {
        if (!useSysSearch) {
            secondIconDrawable = drawable;
            ensureSecondIcon(drawable);
            applyTextIconTint(highText, secondIconDrawable);
            secondIcon.setImageDrawable(secondIconDrawable);
        }
        if (markUserSet && secondIconRes != -1) {
            secondIconRes = -1;
        }
    }

    /**
     * Builds the first icon only once, hidden, and appends it to the content row after the views
     * already there. In facial style it gets both margins when no second icon exists yet,
     * otherwise only the start margin; non-facial style always uses only the start margin.
     */
    public final void ensureFirstIcon(Drawable drawable) {
        if (firstIcon == null) {
            firstIcon = new ImageView(resMapBridge);
            firstIcon.setId(R.id.vigour_search_first_image);
            if (drawable != null) {
                setFirstIconInternal(drawable, "ACCESSIBILITY_HIGH_TEXT_PATH_NAME", false);
            }
            firstIcon.setOnClickListener(clickHandler);
            firstIcon.setVisibility(View.GONE);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (isFacialStyle) {
                if (secondIcon != null) {
                    iconParams.setMarginStart(searchIconMargin);
                } else {
                    iconParams.setMarginStart(searchIconMargin);
                    iconParams.setMarginEnd(searchIconMargin);
                }
            } else {
                iconParams.setMarginStart(searchIconMargin);
            }
            iconParams.gravity = Gravity.CENTER_VERTICAL;
            ViewHelper.disableFocusHighlight(firstIcon);
            searchContent.addView(firstIcon, iconParams);
        }
    }

    /**
     * Mirror of ensureFirstIcon: in facial style, if the first icon already exists, only the end
     * margin is set.
     */
    public final void ensureSecondIcon(Drawable drawable) {
        if (secondIcon == null) {
            secondIcon = new ImageView(resMapBridge);
            secondIcon.setId(R.id.vigour_search_second_image);
            if (drawable != null) {
                setSecondIconInternal(drawable, "ACCESSIBILITY_HIGH_TEXT_PATH_NAME", false);
            }
            secondIcon.setOnClickListener(clickHandler);
            secondIcon.setVisibility(View.GONE);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (isFacialStyle) {
                if (firstIcon != null) {
                    iconParams.setMarginEnd(searchIconMargin);
                } else {
                    iconParams.setMarginStart(searchIconMargin);
                    iconParams.setMarginEnd(searchIconMargin);
                }
            } else {
                iconParams.setMarginStart(searchIconMargin);
            }
            iconParams.gravity = Gravity.CENTER_VERTICAL;
            ViewHelper.disableFocusHighlight(secondIcon);
            searchContent.addView(secondIcon, iconParams);
        }
    }

    /**
     * The custom path runs only when search mode is active and nothing is animating, so repeated
     * calls during a transition are ignored. It clears the text while settingText is set so the
     * watcher stays quiet, restores any icons flagged visible, then animates back to normal by one
     * of three routes: top-enter, animated or immediate.
     */
    public final void switchToNormal() {
        if (useSysSearch) {
            sysSearchView.getSearchControl().switchToNormal();
        } else if (searchModeActive && !isAnimating()) {
            searchModeActive = false;
            settingText = true;
            searchEdit.setText("");
            settingText = false;
            ImageView firstIcon = this.firstIcon;
            if (firstIcon != null && firstIconVisible) {
                firstIcon.setVisibility(View.VISIBLE);
            }
            ImageView secondIcon = this.secondIcon;
            if (secondIcon != null && secondIconVisible) {
                secondIcon.setVisibility(View.VISIBLE);
            }
            // Top-enter route: the clear icon is hidden first, then either the holder's collapse,
            // fade and expand animators run together, or height, width and fade animators run
            // against topSearchLayout.
            if (topEnter) {
                if (clearImage.getVisibility() == View.VISIBLE) {
                    clearImage.setVisibility(View.GONE);
                }
                if (animSupported) {
                    if (animatorListener == null) {
                        animatorListener = new SearchAnimHost(this);
                    }
                    ValueAnimator switchAnimator = animatorHolder.getCollapseAnimator(animatorListener);
                    SearchAnimators holder = animatorHolder;
                    SearchAnimHost listener = animatorListener;
                    // The fade (200 ms, 1 to 0) and the expand (300 ms after a 150 ms delay) are
                    // built once and kept in the shared holder, so later calls reuse them.
                    if (holder.fadeAnimator == null) {
                        holder.fadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                        holder.fadeAnimator.setInterpolator(SearchAnimators.standardInterpolator);
                        holder.fadeAnimator.setDuration(200L);
                        holder.fadeAnimator.addUpdateListener(new AnimationUpdateListener(listener, 3));
                    }
                    ValueAnimator fadeOut = holder.fadeAnimator;
                    if (holder.expandAnimator == null) {
                        holder.expandAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                        holder.expandAnimator.setInterpolator(SearchAnimators.accelerateInterpolator);
                        holder.expandAnimator.setDuration(300L).setStartDelay(150L);
                        holder.expandAnimator.addUpdateListener(new AnimationUpdateListener(listener, 5));
                    }
                    ValueAnimator fadeIn = holder.expandAnimator;
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(switchAnimator, fadeOut, fadeIn);
                    set.start();
                } else {
                    AnimatorSet set = new AnimatorSet();
                    View topLayout = topSearchLayout;
                    RelativeLayout rootLayout = this.rootLayout;
                    // topSearchLayout must be a different view from the root; otherwise an
                    // IllegalStateException is thrown before anything animates.
                    if (topLayout == rootLayout) {
                        throw new IllegalStateException("topSearchLayout is the root layout");
                    }
                    // The measured height is captured only when heightInAnimator is first built;
                    // later height changes of topSearchLayout do not reach its listener.
                    int measuredHeight = topLayout.getMeasuredHeight();
                    if (heightInAnimator == null) {
                        heightInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                        heightInAnimator.setDuration(500L);
                        heightInAnimator.setInterpolator(SearchAnimators.decelerateInterpolator);
                        heightInAnimator.addUpdateListener(new VSearchAnimUpdater(this, measuredHeight, 1));
                    }
                    ValueAnimator heightIn = heightInAnimator;
                    if (heightOutAnimator == null) {
                        heightOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                        heightOutAnimator.setDuration(200L);
                        heightOutAnimator.setInterpolator(SearchAnimators.standardInterpolator);
                        heightOutAnimator.addUpdateListener(new TitleAnimUpdater(this, 3));
                    }
                    ValueAnimator heightOut = heightOutAnimator;
                    ValueAnimator widthAnimator = getWidthAnimator(false);
                    View topLayout2 = topSearchLayout;
                    if (topLayout2 == rootLayout) {
                        throw new IllegalStateException("topSearchLayout is the root layout");
                    }
                    int measuredHeight2 = topLayout2.getMeasuredHeight();
                    if (heightInAnimator2 == null) {
                        heightInAnimator2 = ValueAnimator.ofFloat(0.0f, 1.0f);
                        heightInAnimator2.setDuration(500L);
                        heightInAnimator2.setInterpolator(SearchAnimators.decelerateInterpolator);
                        heightInAnimator2.addUpdateListener(new VSearchAnimUpdater(this, measuredHeight2, 3));
                    }
                    ValueAnimator heightIn2 = heightInAnimator2;
                    // fadeOutAnimator is shared with getFadeAnimator(false); whichever builds it
                    // first fixes its update and end listeners.
                    if (fadeOutAnimator == null) {
                        fadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                        fadeOutAnimator.setDuration(500L);
                        fadeOutAnimator.setInterpolator(SearchAnimators.emphasizedInterpolator);
                        fadeOutAnimator.addUpdateListener(new TitleAnimUpdater(this, 1));
                        fadeOutAnimator.addListener(new BlurAnimListener(this, 1));
                    }
                    // The keyboard is hidden and the edit loses focus before the animations begin.
                    hideInputMethod(true);
                    set.playTogether(heightIn, heightOut, widthAnimator, heightIn2, fadeOutAnimator);
                    set.start();
                }
            } else if (switchWithAnimator) {
                if (clearImage.getVisibility() == View.VISIBLE) {
                    clearImage.setVisibility(View.GONE);
                }
                AnimatorSet set = new AnimatorSet();
                ValueAnimator widthAnimator = getWidthAnimator(false);
                if (animSupported) {
                    if (animatorListener == null) {
                        animatorListener = new SearchAnimHost(this);
                    }
                    set.playTogether(widthAnimator, animatorHolder.getCollapseAnimator(animatorListener));
                } else {
                    ValueAnimator translateAnimator = getTranslateAnimator(false);
                    ValueAnimator alphaAnimator = getAlphaAnimator(false);
                    ValueAnimator contentAnimator = getContentAnimator(false);
                    set.playTogether(alphaAnimator, widthAnimator, getFadeAnimator(false));
                    if (!isFacialStyle) {
                        set.playTogether(translateAnimator, contentAnimator);
                    }
                }
                set.start();
            } else {
                animateOrSwitchToNormal(false);
            }
        }
    }

    /**
     * true posts a runnable to the root. false jumps straight to the normal layout: it hides the
     * keyboard, pins the content to its current width, hides the button, shortens both underlines
     * to zero length, resets rules and list alpha, and runs the normal-end callback.
     */
    public final void animateOrSwitchToNormal(boolean animate) {
        if (animate) {
            rootLayout.post(new SearchFocusRunnable(this, 0));
        } else {
            this.hideInputMethod(true);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchContent.getLayoutParams();
            fullContentWidth = searchContent.getWidth();
            rightButton.setAlpha(0.0f);
            params.width = fullContentWidth;
            searchContent.setLayoutParams(params);

            if (clearImage.getVisibility() == View.VISIBLE) {
                clearImage.setVisibility(View.GONE);
            }

            // Both segments now start and end at contentRightEdge, so drawOverlay draws them with
            // zero length.
            lineRightStart = contentRightEdge;
            lineLeftEnd = contentRightEdge;
            rootLayout.invalidate();
            resetSearchLayout();
            setListAlpha(0.0f);
            onSwitchToNormalEnd();
        }
    }

    /**
     * Outside facial style, draws the content underline from lineStartX to lineLeftEnd and the
     * right-button underline from lineRightStart to contentRightEdge, both at lineY. The bottom
     * divider is drawn in every style, so its alpha alone decides whether it shows.
     */
    @Override
    public final void drawOverlay(Canvas canvas) {
        if (useSysSearch) return;
        ReflectionUtils.prepareCanvas(canvas);
        if (!isFacialStyle) {
            dividerPaint.setColor(contentLineColor);
            canvas.drawLine(lineStartX, lineY, lineLeftEnd, lineY, dividerPaint);
            dividerPaint.setColor(rightLineColor);
            canvas.drawLine(lineRightStart, lineY, contentRightEdge, lineY, dividerPaint);
        }
        canvas.drawLine(0.0f, bottomLineY, bottomLineWidth, bottomLineY, dividerStrokePaint);
    }

    /**
     * Only state 0 does anything. It reapplies system colour, then in facial style sets the
     * content corner radius: in material mode the radius is picked by fillet level when supported,
     * otherwise it goes back to cornerRadiusDefault. The drawable is updated only when the radius
     * actually changes.
     */
    @Override
    public final void setSearchState(int state) {
        if (useSysSearch) return;
        if (state != 0) return;
        SystemTheme.applySystemColor(resMapBridge, followSystemColor, this, 0);
        if (isFacialStyle) {
            if (isMaterialMode) {
                if (DeviceUtils2.isRadiusLevelSupported(resMapBridge)) {
                    int cornerRadiusRes = SystemTheme.pickByFilletLevel(R.dimen.torviria_search2_content_corner_radius_small_rom14_0,
                            R.dimen.torviria_search2_content_corner_radius_default_rom13_0,
                            R.dimen.originui_search2_content_corner_radius_level_2_rom13_0,
                            R.dimen.originui_search2_content_corner_radius_level_3_rom13_0);
                    int cornerRadius = ResUtils.getDimensionPixelSize2(resMapBridge, cornerRadiusRes);
                    if (cornerRadius != this.cornerRadius) {
                        Drawable background = searchContent.getBackground();
                        if (background instanceof RoundRectDrawable) {
                            ((RoundRectDrawable) background).setRadius(cornerRadius);
                        }
                        this.cornerRadius = cornerRadius;
                    }
                }
            } else {
                int cornerRadiusDefaultVal = cornerRadiusDefault;
                if (cornerRadiusDefaultVal != cornerRadius) {
                    Drawable background = searchContent.getBackground();
                    if (background instanceof RoundRectDrawable) {
                        ((RoundRectDrawable) background).setRadius(cornerRadiusDefaultVal);
                    }
                    cornerRadius = cornerRadiusDefaultVal;
                }
            }
        }
    }

    /**
     * Recomputes drawOverlay's coordinates from current view bounds, mirrored for RTL. rightBoundX
     * is the button's inner edge: with root width 1080, end padding 48 and button width 120, LTR
     * gives 1080 - 48 - 120 = 912 and RTL gives 48 + 120 = 168.
     */
    @Override
    public final void setExpandedState(boolean isExpanded) {
        if (useSysSearch) return;
        if (!isRtl) {
            lineStartX = searchContent.getLeft();
            lineEndX = searchContent.getRight();
        } else {
            lineStartX = searchContent.getRight();
            lineEndX = searchContent.getLeft();
        }
        if (!isRtl) {
            int rightBase = rootLayout.getWidth() - rootLayout.getPaddingEnd();
            rightBoundX = rightBase - rightButton.getWidth();
        } else {
            int leftBase = rootLayout.getPaddingEnd();
            rightBoundX = rightButton.getWidth() + leftBase;
        }
        if (!isRtl) {
            contentRightEdge = rootLayout.getWidth() - rootLayout.getPaddingEnd();
        } else {
            contentRightEdge = rootLayout.getPaddingEnd();
        }
        bottomLineWidth = rootLayout.getWidth();
        bottomLineY = rootLayout.getHeight() - dividerHeight;
        // When expanded, the underlines get length only if search is shown in top-enter mode;
        // otherwise both collapse to contentRightEdge. lineY sits 5 dp below the content bottom.
        if (isExpanded) {
            if (searchShown && topEnter) {
                lineLeftEnd = lineEndX;
                lineRightStart = rightBoundX;
            } else {
                lineRightStart = contentRightEdge;
                lineLeftEnd = contentRightEdge;
            }
            int contentBottom = searchContent.getBottom();
            lineY = DensityUtils.dp2px(5.0f) + contentBottom;
        }
    }

    /**
     * Re-themes only when the night bits change. Without a global theme it reloads icons, text and
     * button colours, result background and line colours from their stored resource ids, then
     * reapplies system colour, deferred 100 ms on ROMs below 14. Divider, blur and dimming follow
     * for any theme. Orientation changes are handled separately by the padding update.
     */
    @Override
    public final void applyConfiguration(Configuration config) {
        int nightFlag = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (this.uiMode != nightFlag) {
            if (!this.isGlobalTheme) {
                int firstIconResId = this.firstIconRes;
                if (firstIconResId != -1) {
                    this.firstIconRes = firstIconResId;
                    setFirstIconInternal(ResUtils.loadDrawable(resMapBridge, firstIconResId), null, false);
                }
                int secondIconResId = this.secondIconRes;
                if (secondIconResId != -1) {
                    this.secondIconRes = secondIconResId;
                    setSecondIconInternal(ResUtils.loadDrawable(resMapBridge, secondIconResId), null, false);
                }
                if (isFacialStyle && this.contentBackground instanceof RoundRectDrawable) {
                    int contentColor = ResUtils.getColor2(resMapBridge, R.color.torviria_vsearchview_2_content_background_color_rom13_0);
                    RoundRectDrawable drawable = (RoundRectDrawable) this.contentBackground;
                    drawable.fillColors = ColorStateList.valueOf(contentColor);
                    drawable.applyColors();
                    drawable.invalidateSelf();
                    setSearchContentBackground(this.contentBackground);
                }
                // Icons are reloaded as internal loads (fromUser false) so the resource-based
                // SearchIcons path and the high-text tint apply again.
                Drawable indicatorDrawable = ResUtils.loadDrawable(resMapBridge, this.searchIndicatorIconRes);
                if (indicatorDrawable != null) {
                    applySearchIcon(indicatorDrawable, "ACCESSIBILITY_HIGH_TEXT_PATH_NAME", false);
                }
                Drawable clearDrawable = ResUtils.loadDrawable(resMapBridge, this.clearIconRes);
                if (clearDrawable != null) {
                    applyClearIcon(clearDrawable, "ACCESSIBILITY_HIGH_TEXT_PATH_NAME", false);
                }
                setSearchHintTextColor(ResUtils.getColor2(resMapBridge, hintTextColorRes));
                setSearchTextColor(ResUtils.getColor2(resMapBridge, textColorRes));
                ColorStateList rightButtonColors = ResUtils.getColorStateList2(resMapBridge, this.rightTextColorRes);
                if (rightButtonColors != null) {
                    setRightButtonTextColor(rightButtonColors);
                }
                int searchResultBgResId = this.searchResultBgRes;
                if (searchResultBgResId != -1) {
                    setSearchResultBackground(ResUtils.loadDrawable(resMapBridge, searchResultBgResId));
                }
                this.lineColorStart = ResUtils.getColor2(resMapBridge, this.contentLineColorRes);
                this.rightLineColorValue = ResUtils.getColor2(resMapBridge, this.rightLineColorRes);
                if (DeviceUtils2.getRomVersion() < 14.0f) {
                    rootLayout.postDelayed(new SearchFocusRunnable(this, 1), 100L);
                } else {
                    SystemTheme.applySystemColor(resMapBridge, followSystemColor, this, 0);
                }
            }
            // uiMode is updated before the shared re-theme so a repeated call with the same mode
            // is a no-op.
            this.uiMode = nightFlag;
            int windowBgId = this.windowBgRes;
            if (windowBgId != -1) {
                windowBgColor = ResUtils.getColor2(resMapBridge, windowBgId);
            }
            setBlurEnable(this.blurEnabled);
            dividerColor = ResUtils.getColor2(resMapBridge, dividerColorRes);
            if (dividerStrokePaint != null) {
                // The divider keeps its current alpha while its colour changes: an alpha of 128
                // becomes withAlpha(128 / 255, newColor).
                int dividerAlpha = dividerStrokePaint.getAlpha();
                dividerStrokePaint.setColor(ViewHelper.withAlpha(dividerAlpha / 255f, dividerColor));
            }
            // The dim strength is read from the bridge's own resources configuration, not from the
            // config argument.
            int maskedUiMode = resMapBridge.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            searchResultShadowAlpha = (maskedUiMode == Configuration.UI_MODE_NIGHT_YES) ? 220 : 35;
            if (searchListMask != null) {
                searchListMask.setBackgroundColor(searchResultShadowAlpha << 24);
            }
            indicatorColor = ResUtils.getColor2(resMapBridge, R.color.torviria_vsearchview_search_indicator_rom13_0);
        }
        if (TorviRiaLog.DEBUG) {
            TorviRiaLog.d("vsearchview_6.0.1.3_de", "onConfigurationChanged:" + config);
        }
        if (orientation != config.orientation) {
            orientation = config.orientation;
            updatePaddingForOrientation();
        }
    }

    /**
     * Pairs with onDetachedFromWindow: the watcher is re-added only if detach removed it, so it is
     * never registered twice and afterTextChanged never runs twice per edit.
     */
    @Override
    public final void onAttachedToWindow() {
        TextView edit = searchEdit;
        if (edit != null && textWatcherDetached) {
            edit.addTextChangedListener(textWatcher);
            textWatcherDetached = false;
            if (TorviRiaLog.DEBUG) {
                TorviRiaLog.d("vsearchview_6.0.1.3_de", "onAttachedToWindow");
            }
        }
    }

    /**
     * A back-key release while search is shown acts like tapping the right button and consumes the
     * event; key-down and other keys pass through.
     */
    @Override
    public final boolean handleKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && searchShown) {
            rightButton.callOnClick();
            return true;
        }
        return false;
    }

    @Override
    public final Button getRightButton() {
        return rightButton;
    }

    /**
     * On the system path the edit is found by searching the SearchView's children, which may give
     * null.
     */
    @Override
    public final EditText getSearchEdit() {
        if (useSysSearch) {
            return findEditText(sysSearchView);
        }
        return searchEdit;
    }

    @Override
    public final View getSearchList() {
        return searchList;
    }

    @Override
    public final View getSearchListMask() {
        return searchListMask;
    }

    @Override
    public final String getSearchText() {
        if (useSysSearch) {
            return sysSearchView.getSearchText();
        }
        return searchEdit.getText().toString();
    }

    @Override
    public final SearchControl getSysSearchControl() {
        if (useSysSearch) {
            return sysSearchView.getSearchControl();
        }
        return null;
    }

    /**
     * -1 marks the custom bar, which has no system search state.
     */
    @Override
    public final int getSysSearchState() {
        if (useSysSearch) {
            return getSysSearchControl().getSearchState();
        }
        return -1;
    }

    @Override
    public final SearchView getSysSearchView() {
        return sysSearchView;
    }

    /**
     * Removing the watcher on detach and flagging it lets onAttachedToWindow restore it.
     */
    @Override
    public final void onDetachedFromWindow() {
        TextView edit = searchEdit;
        if (edit != null) {
            edit.removeTextChangedListener(textWatcher);
            textWatcherDetached = true;
            if (TorviRiaLog.DEBUG) {
                TorviRiaLog.d("vsearchview_6.0.1.3_de", "onDetachedFromWindow");
            }
        }
    }

    /**
     * true gives the 500 ms fade-in (0 to 1). false gives the fade-out (1 to 0) and also hides the
     * keyboard with focus cleared on every call, even when the animator already exists.
     */
    public final ValueAnimator getFadeAnimator(boolean include) {
        if (include) {
            if (fadeInAnimator == null) {
                fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                fadeInAnimator.setDuration(500L);
                fadeInAnimator.setInterpolator(SearchAnimators.emphasizedInterpolator);
                fadeInAnimator.addUpdateListener(new TitleAnimUpdater(this, 14));
                fadeInAnimator.addListener(new BlurAnimListener(this, 2));
            }
            return fadeInAnimator;
        } else {
            if (fadeOutAnimator == null) {
                fadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                fadeOutAnimator.setDuration(500L);
                fadeOutAnimator.setInterpolator(SearchAnimators.emphasizedInterpolator);
                fadeOutAnimator.addUpdateListener(new TitleAnimUpdater(this, 15));
                fadeOutAnimator.addListener(new BlurAnimListener(this, 3));
            }
            hideInputMethod(true);
            return fadeOutAnimator;
        }
    }

    /**
     * 250 ms alpha animators; callers start them in AnimatorSets with the other switch animators.
     */
    public final ValueAnimator getAlphaAnimator(boolean include) {
        if (include) {
            if (alphaInAnimator == null) {
                alphaInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                alphaInAnimator.setDuration(250L);
                alphaInAnimator.setInterpolator(SearchAnimators.emphasizedInterpolator);
                alphaInAnimator.addUpdateListener(new TitleAnimUpdater(this, 8));
            }
            return alphaInAnimator;
        } else {
            if (alphaOutAnimator == null) {
                alphaOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                alphaOutAnimator.setDuration(250L);
                alphaOutAnimator.setInterpolator(SearchAnimators.emphasizedInterpolator);
                alphaOutAnimator.addUpdateListener(new TitleAnimUpdater(this, 9));
            }
            return alphaOutAnimator;
        }
    }

    /**
     * 500 ms slide animators; switchToNormal plays the outgoing one only outside facial style.
     */
    public final ValueAnimator getTranslateAnimator(boolean include) {
        if (include) {
            if (slideInAnimator == null) {
                slideInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                slideInAnimator.setDuration(500L);
                slideInAnimator.setInterpolator(SearchAnimators.emphasizedInterpolator);
                slideInAnimator.addUpdateListener(new TitleAnimUpdater(this, 6));
            }
            return slideInAnimator;
        } else {
            if (slideOutAnimator == null) {
                slideOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                slideOutAnimator.setDuration(500L);
                slideOutAnimator.setInterpolator(SearchAnimators.emphasizedInterpolator);
                slideOutAnimator.addUpdateListener(new TitleAnimUpdater(this, 7));
            }
            return slideOutAnimator;
        }
    }

    /**
     * The id is always stored, so setViewDefaultColor and night-mode paths can reuse it, but it is
     * applied only when neither a global theme nor blur is active; otherwise it is only logged.
     */
    @Override
    public final void setBackgroundColorResId(int backgroundColorResId) {
        bgColorRes = backgroundColorResId;
        if (!isGlobalTheme && !blurEnabled) {
            rootLayout.setBackgroundColor(ResUtils.getColor2(resMapBridge, backgroundColorResId));
        } else {
            StringLogHelper.appendAndLog(new StringBuilder("setBackgroundColorResId mIsBlurEnable:").append(blurEnabled)
                    .append(" mIsGlobalTheme:"), isGlobalTheme, "vsearchview_6.0.1.3_de");
        }
    }

    /**
     * Stores the flag and asks MaterialBlur to update the root, with SearchBlurResult receiving
     * the result.
     */
    @Override
    public final void setBlurEnable(boolean enable) {
        blurEnabled = enable;
        boolean globalTheme = isGlobalTheme;
        SearchBlurResult callback = new SearchBlurResult(this);
        MaterialBlur.requestBlur(rootLayout, 2, null, false, enable, globalTheme, false, 0, 1, callback);
    }

    /**
     * Acts only when backgrounds may be shown and the flag really changes. When the new style
     * follows system colour in day mode the root goes transparent. Otherwise the card or normal
     * colour id is stored and passed to setBackgroundColorResId, where blur or a global theme can
     * still suppress it.
     */
    @Override
    public final void setCardStyle(boolean enable) {
        if (TorviRiaLog.DEBUG) {
            StringLogHelper.appendAndLog(StringLogHelper.newBuilder("setCardStyle:", enable, " mNeedShowBackground:"),
                    needShowBackground, "vsearchview_6.0.1.3_de");
        }
        if (needShowBackground && cardStyleFlag != enable) {
            cardStyleFlag = enable;
            cardStyleActive = enable && cardStyleSupported;
            if (CoroutineLauncher.isNewStyle() && followSystemColor && SystemTheme.isSystemColorMode() && !DarkModeHelper.isNightMode(resMapBridge)) {
                rootLayout.setBackgroundColor(Color.TRANSPARENT);
            } else {
                int bgColorResId;
                if (cardStyleActive) {
                    bgColorResId = R.color.torviria_vsearchview_bg_card_style_color_rom13_0;
                } else {
                    bgColorResId = R.color.torviria_vsearchview_bg_color_rom13_0;
                }
                bgColorRes = bgColorResId;
                setBackgroundColorResId(bgColorResId);
            }
        }
    }

    @Override
    public final void setClearIcon(Drawable drawable) {
        setClearIconInternal(drawable);
    }

    @Override
    public final void setCollapseDistance(int distance) {
        if (distance == 0) {
            throw null;
        }
    }

    /**
     * Negative values are ignored. The fraction becomes the alpha of dividerColor on the stroke
     * paint, and invalidation lets drawOverlay repaint; for example 0.5 gives roughly half alpha.
     */
    @Override
    public final void setDividerAlpha(float f) {
        if (f < 0.0f) {
            return;
        }
        if (TorviRiaLog.DEBUG) {
            TorviRiaLog.d("vsearchview_6.0.1.3_de", "setDividerAlpha " + f);
        }
        int newColor = ViewHelper.withAlpha(f, dividerColor);
        if (dividerStrokePaint != null) {
            dividerStrokePaint.setColor(newColor);
        }
        rootLayout.invalidate();
    }

    /**
     * Toggles the edit, indicator, content and any optional icons, and dims the content row: 0.4
     * alpha when disabled in night mode, 0.3 in day mode. The right button and clear icon are not
     * toggled.
     */
    @Override
    public final void setEnabledImpl(boolean enable) {
        if (useSysSearch) {
            sysSearchView.setEnabled(enable);
        } else {
            searchEdit.setEnabled(enable);
            indicatorImage.setEnabled(enable);
            searchContent.setEnabled(enable);
            if (firstIcon != null) firstIcon.setEnabled(enable);
            if (secondIcon != null) secondIcon.setEnabled(enable);
            boolean isDarkTheme = SystemTheme.dynamicColorOn;
            if (DarkModeHelper.isNightMode(resMapBridge)) {
                searchContent.setAlpha(enable ? 1.0f : 0.4f);
            } else {
                searchContent.setAlpha(enable ? 1.0f : 0.3f);
            }
        }
    }

    /**
     * Applies only when the setting really changes, and reapplies system colour at once.
     */
    @Override
    public final void setFollowSystemColor(boolean followSystemColor) {
        if (!useSysSearch && this.followSystemColor != followSystemColor) {
            this.followSystemColor = followSystemColor;
            SystemTheme.applySystemColor(resMapBridge, followSystemColor, this, 0);
        }
    }

    @Override
    public final void setFontScaleLevel(int i) {
        if (!useSysSearch) {
            FontScaleUtils.setFontScaleLevel(resMapBridge, searchEdit, i);
            FontScaleUtils.setFontScaleLevel(resMapBridge, rightButton, i);
            // The applied level is kept for later reads.
            fontScaleLevel = i;
        }
    }

    /**
     * Day-mode dynamic colour: text and hint colours are set to 0. In facial style the content
     * tint and cursor are reset, the right button text becomes transparent only when a button
     * colour was cached, and the root background becomes transparent.
     */
    @Override
    public final void setMyDynamicColor() {
        boolean isDarkTheme = SystemTheme.dynamicColorOn;
        setSearchTextColor(0);
        setSearchHintTextColor(0);
        if (isFacialStyle) {
            int transparentContentColor = ViewHelper.withAlpha(0.05f, 0);
            if (contentBackground instanceof RoundRectDrawable) {
                applyContentTint(ColorStateList.valueOf(transparentContentColor), PorterDuff.Mode.SRC);
            }
            applyCursorTint(ColorStateList.valueOf(0), PorterDuff.Mode.SRC_IN);
            if (rightButtonTextColor != 0) {
                rightButton.setTextColor(Color.TRANSPARENT);
            }
            rootLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Night-mode variant: the content tint uses 0.2 alpha instead of 0.05, and the stored
     * background colour id is reapplied instead of a transparent root.
     */
    @Override
    public final void setMyDynamicColorNightMode() {
        boolean isDarkTheme = SystemTheme.dynamicColorOn;
        setSearchTextColor(0);
        setSearchHintTextColor(0);
        if (isFacialStyle) {
            int transparentContentColor = ViewHelper.withAlpha(0.2f, 0);
            if (contentBackground instanceof RoundRectDrawable) {
                applyContentTint(ColorStateList.valueOf(transparentContentColor), PorterDuff.Mode.SRC);
            }
            applyCursorTint(ColorStateList.valueOf(0), PorterDuff.Mode.SRC_IN);
            if (rightButtonTextColor != 0) {
                rightButton.setTextColor(Color.TRANSPARENT);
            }
            setBackgroundColorResId(bgColorRes);
        }
    }

    /**
     * A new background can change the button's padding, so the width is measured again.
     */
    @Override
    public final void setRightButtonBackground(Drawable backgroundDrawable) {
        if (useSysSearch) {
            sysSearchView.setButtonBackground(backgroundDrawable);
        } else {
            rightButton.setBackground(backgroundDrawable);
            updateRightButtonWidth();
        }
    }

    @Override
    public final void setRightButtonLineColor(int colorVal) {
        if (!useSysSearch) {
            setRightLineColorInternal(colorVal, true);
        }
    }

    /**
     * On the custom path the listener is only stored; the button itself keeps clickHandler from
     * initView.
     */
    @Override
    public final void setRightButtonOnClickListener(View.OnClickListener listener) {
        if (useSysSearch) {
            sysSearchView.setOnButtonClickLinster(listener);
        } else {
            rightButtonClickListener = listener;
        }
    }

    /**
     * In facial style the text size is reset to the size captured in initView, undoing any shrink
     * by updateRightButtonWidth, before the width is measured again for the new label.
     */
    @Override
    public final void setRightButtonText(CharSequence text) {
        if (useSysSearch) {
            sysSearchView.setButtonText(text.toString());
        } else {
            rightButton.setText(text);
            if (isFacialStyle) {
                rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightButtonTextSize);
            }
            updateRightButtonWidth();
        }
    }

    @Override
    public final void setSearchContentBackground(Drawable drawable) {
        if (useSysSearch) {
            sysSearchView.setSearchContentBackground(drawable);
        } else {
            contentBackground = drawable;
            searchContent.setBackground(drawable);
        }
    }

    /**
     * contentBackground is refreshed from the view, so RoundRectDrawable-only updates stop once a
     * plain colour replaces the rounded drawable.
     */
    @Override
    public final void setSearchContentBackgroundColor(int i) {
        if (!useSysSearch) {
            searchContent.setBackgroundColor(i);
            contentBackground = searchContent.getBackground();
        }
    }

    @Override
    public final void setSearchContentLineColor(int colorVal) {
        if (!useSysSearch) {
            setContentLineColorInternal(colorVal, true);
        }
    }

    /**
     * The cursor drawable can only be set on API 29 and above; earlier releases ignore the call.
     */
    @Override
    public final void setSearchEditTextCursor(Drawable drawable) {
        if (useSysSearch) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            searchEdit.setTextCursorDrawable(drawable);
        }
    }

    @Override
    public final void setSearchFirstIcon(Drawable drawable) {
        setFirstIconInternal(drawable, null, true);
    }

    /**
     * A non-empty description creates the icon if needed, still hidden, so the description exists
     * before the icon is shown.
     */
    @Override
    public final void setSearchFirstIconContentDescription(String description) {
        if (useSysSearch) return;
        if (description != null && !description.isEmpty()) {
            ensureFirstIcon(null);
            firstIcon.setContentDescription(description);
        }
    }

    @Override
    public final void setSearchFirstIconOnClickListener(View.OnClickListener listener) {
        if (!useSysSearch) {
            firstIconClickListener = listener;
        }
    }

    /**
     * The flag is also what switchToNormal uses to restore the icon after search mode.
     */
    @Override
    public final void setSearchFirstIconVisible(boolean visible) {
        if (useSysSearch) return;
        firstIconVisible = visible;
        if (firstIconVisible) {
            ensureFirstIcon(null);
        }
        if (firstIcon != null) {
            firstIcon.setVisibility(firstIconVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void setSearchHint(String hint) {
        if (useSysSearch) {
            sysSearchView.setSearchHint(hint);
        } else {
            searchEdit.setHint(hint);
        }
    }

    /**
     * Under a global theme the custom path keeps the theme's hint colour and ignores the argument.
     */
    @Override
    public final void setSearchHintTextColor(int color) {
        if (useSysSearch) {
            sysSearchView.setSearchHintTextColor(color);
        } else if (!isGlobalTheme) {
            searchEdit.setHintTextColor(color);
        }
    }

    @Override
    public final void setSearchIcon(Drawable drawable) {
        setSearchIconDrawable(drawable);
    }

    @Override
    public final void setSearchInputType(int i) {
        if (useSysSearch) {
            sysSearchView.setSoftInputType(i);
        } else {
            searchEdit.setInputType(i);
        }
    }

    /**
     * The system path casts to ListView, so other view types fail there. The custom path hides the
     * list and brings it to the front until search starts.
     */
    @Override
    public final void setSearchList(View view) {
        if (useSysSearch) {
            getSysSearchControl().setSearchList((ListView) view);
        } else {
            searchList = view;
            if (searchList != null) {
                searchList.setVisibility(View.GONE);
                searchList.bringToFront();
            }
        }
    }

    /**
     * Applied on both paths. The mask is brought forward and then the list is brought above it, so
     * the list always sits over the dim.
     */
    @Override
    public final void setSearchListMask(View view) {
        searchListMask = view;
        if (searchListMask != null) {
            searchListMask.setVisibility(View.GONE);
            searchListMask.bringToFront();
        }
        if (searchList != null) searchList.bringToFront();
    }

    @Override
    public final void setSearchListener(SearchStateListener listener) {
    }

    @Override
    public final void setSearchResultBackground(Drawable drawable) {
        if (useSysSearch) {
            sysSearchView.setSearchResoultBackground(drawable);
        } else {
            searchResultBackground = drawable;
        }
    }

    /**
     * A value set here is replaced by 220 or 35 on the next night-mode change in
     * applyConfiguration.
     */
    @Override
    public final void setSearchResultShadowAlpha(int alpha) {
        if (useSysSearch) {
            getSysSearchControl().setShadowAlpha(alpha);
        } else {
            searchResultShadowAlpha = alpha;
        }
    }

    @Override
    public final void setSearchSecondIcon(Drawable drawable) {
        setSecondIconInternal(drawable, null, true);
    }

    @Override
    public final void setSearchSecondIconContentDescription(String description) {
        if (useSysSearch) return;
        if (description != null && !description.isEmpty()) {
            ensureSecondIcon(null);
            secondIcon.setContentDescription(description);
        }
    }

    @Override
    public final void setSearchSecondIconOnClickListener(View.OnClickListener listener) {
        if (!useSysSearch) {
            secondIconClickListener = listener;
        }
    }

    @Override
    public final void setSearchSecondIconVisible(boolean visible) {
        if (useSysSearch) return;
        secondIconVisible = visible;
        if (secondIconVisible) {
            ensureSecondIcon(null);
        }
        if (secondIcon != null) {
            secondIcon.setVisibility(secondIconVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void setSearchStateMarginTop(int top) {
    }

    /**
     * The caret is moved to the end of the new text, or to 0 when it is empty; a selection failure
     * is logged, not thrown.
     */
    @Override
    public final void setSearchText(CharSequence text) {
        if (useSysSearch) {
            sysSearchView.setQuery(text);
        } else {
            searchEdit.setText(text);
            try {
                int length = searchEdit.getText().length();
                searchEdit.setSelection(TextUtils.isEmpty(text) ? 0 : length);
            } catch (Exception e) {
                TorviRiaLog.e("vsearchview_6.0.1.3_de", "Set search edit selection failed", e);
            }
        }
    }

    @Override
    public final void setSearchTextColor(int color) {
        if (useSysSearch) {
            sysSearchView.setTextColor(color);
        } else if (!isGlobalTheme) {
            searchEdit.setTextColor(color);
        }
    }

    /**
     * Read by onSwitchToSearchStart to choose between fading in the list and dimming through the
     * mask.
     */
    @Override
    public final void setShowSearchView(boolean show) {
        showSearchView = show;
    }

    @Override
    public final void setSwitchWithAnimator(boolean animate) {
        if (useSysSearch) {
            sysSearchView.getSearchControl().setSwitchWithAnimate(animate);
        } else {
            switchWithAnimator = animate;
        }
    }

    @Override
    public final void setSysAnimationListener(SearchControl.AnimationListener listener) {
        if (useSysSearch) {
            getSysSearchControl().setAnimationListener(listener);
        }
    }

    @Override
    public final void setSysDisableShadowProgess(float progress) {
        if (useSysSearch) {
            sysSearchView.setDisableShadowProgess(progress);
        }
    }

    @Override
    public final void setSysEnableInnerButtonClickProcess(boolean enable) {
        if (useSysSearch) {
            sysSearchView.setEnableInnerButtonClickProcess(enable);
        }
    }

    @Override
    public final void setSysScrollLockImp(SearchView.IScrollLock iScrollLock) {
        if (useSysSearch) {
            sysSearchView.setScrollLockImp(iScrollLock);
        }
    }

    @Override
    public final void setSysSearchAnimatorDuration(int duration) {
        if (useSysSearch) {
            sysSearchView.setAnimatorDuration(duration);
        }
    }

    @Override
    public final void setSysSearchDisableShadow(Drawable drawable) {
        if (useSysSearch) {
            sysSearchView.setDisableShadow(drawable);
        }
    }

    @Override
    public final void setSysSearchDivider(boolean show) {
        if (useSysSearch) {
            sysSearchView.showDivider(show);
        }
    }

    @Override
    public final void setSysSearchListener(SearchView.SearchLinstener listener) {
        if (useSysSearch) {
            sysSearchView.setSearchLinstener(listener);
        }
    }

    @Override
    public final void setSysSearchMarginLeft(int margin) {
        if (useSysSearch) {
            sysSearchView.setSearchMarginLeft(margin);
        }
    }

    @Override
    public final void setSysSearchMarginRight(int margin) {
        if (useSysSearch) {
            sysSearchView.setSearchMarginRight(margin);
        }
    }

    @Override
    public final void setSysSearchType(int type) {
        if (useSysSearch) {
            getSysSearchControl().setSearchBarType(type);
        }
    }

    /**
     * Day palette: entry 2 tints the cursor and, in facial style, colours the right button when it
     * differs from the cached colour. Line colours are restored from the remembered values without
     * overwriting them.
     */
    @Override
    public final void setSystemColorByDayModeRom14(int[] systemColors) {
        applyCursorTint(ColorStateList.valueOf(systemColors[2]), PorterDuff.Mode.SRC_IN);
        setContentLineColorInternal(lineColorStart, false);
        setRightLineColorInternal(rightLineColorValue, false);
        if (isFacialStyle) {
            int rightBtnColor = systemColors[2];
            if (rightBtnColor != rightButtonTextColor) {
                rightButton.setTextColor(rightBtnColor);
            }
        }
    }

    /**
     * Night palette: the right button uses entry 1 instead of entry 2.
     */
    @Override
    public final void setSystemColorNightModeRom14(int[] systemColors) {
        // Night mode passes the system colour through SystemTheme.nightColor before tinting the cursor.
        applyCursorTint(ColorStateList.valueOf(SystemTheme.nightColor(systemColors[2])), PorterDuff.Mode.SRC_IN);
        setContentLineColorInternal(lineColorStart, false);
        setRightLineColorInternal(rightLineColorValue, false);
        if (isFacialStyle) {
            int rightBtnColor = systemColors[1];
            if (rightBtnColor != rightButtonTextColor) {
                rightButton.setTextColor(rightBtnColor);
            }
        }
    }

    /**
     * Older ROMs read a single main colour; -1 means none is set, and then nothing changes.
     */
    @Override
    public final void setSystemColorRom13AndLess(float animatedProgress) {
        SystemTheme.readSystemTheme();
        int systemColor = SystemTheme.mainColor;
        if (systemColor != -1) {
            applyCursorTint(ColorStateList.valueOf(systemColor), PorterDuff.Mode.SRC_IN);
            if (isFacialStyle && systemColor != rightButtonTextColor) {
                rightButton.setTextColor(systemColor);
            }
        }
    }

    /**
     * Background alpha is the inverse of progress, so 0.25 gives 0.75; without blur only the log
     * runs.
     */
    @Override
    public final void setTopBlurViewContainerBackgroundAlpha(float progress) {
        if (TorviRiaLog.DEBUG) {
            TorviRiaLog.d("vsearchview_6.0.1.3_de", "setBlurViewsBackgroundAlpha alpha:" + (1.0f - progress));
        }
        if (blurEnabled) {
            blurAlphaValue = 1.0f - progress;
            setBlurViewsBackgroundColor(ViewHelper.withAlpha(blurAlphaValue, windowBgColor));
        }
    }

    @Override
    public final void setTopEnter(boolean topEnter) {
        this.topEnter = topEnter;
    }

    /**
     * Only stored when topEnter is already true and the view is non-null, so setTopEnter(true)
     * must come first.
     */
    @Override
    public final void setTopSearchLayout(View view) {
        if (topEnter && view != null) {
            topSearchLayout = view;
        }
    }

    /**
     * Restores colours from stored resources and caches: text and hint, the right button in facial
     * style or the underline colours otherwise, the default cursor tint, and the stored background
     * id.
     */
    @Override
    public final void setViewDefaultColor() {
        setSearchTextColor(ResUtils.getColor2(resMapBridge, textColorRes));
        setSearchHintTextColor(ResUtils.getColor2(resMapBridge, hintTextColorRes));
        if (isFacialStyle) {
            rightButton.setTextColor(rightButtonTextColor);
        } else {
            setContentLineColorInternal(lineColorStart, false);
            setRightLineColorInternal(rightLineColorValue, false);
        }
        this.applyCursorTint(cursorTint, PorterDuff.Mode.SRC_IN);
        this.setBackgroundColorResId(bgColorRes);
    }

    /**
     * Clearing windowBgRes stops later refreshes from replacing this explicit colour with a
     * resource colour.
     */
    @Override
    public final void setWindowBackgroundColor(int windowBackgroundColor) {
        windowBgRes = -1;
        windowBgColor = windowBackgroundColor;
    }

    /**
     * The id is kept so night-mode changes and search start reload the colour.
     */
    @Override
    public final void setWindowBackgroundResId(int windowBackgroundResId) {
        windowBgRes = windowBackgroundResId;
        windowBgColor = ResUtils.getColor2(resMapBridge, windowBackgroundResId);
    }

    /**
     * 500 ms content animators; switchToNormal uses the outgoing one only outside facial style.
     */
    public final ValueAnimator getContentAnimator(boolean include) {
        if (include) {
            if (scaleInAnimator == null) {
                scaleInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                scaleInAnimator.setDuration(500L);
                scaleInAnimator.setInterpolator(SearchAnimators.emphasizedInterpolator);
                scaleInAnimator.addUpdateListener(new TitleAnimUpdater(this, 10));
            }
            return scaleInAnimator;
        } else {
            if (scaleOutAnimator == null) {
                scaleOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                scaleOutAnimator.setDuration(500L);
                scaleOutAnimator.setInterpolator(SearchAnimators.emphasizedInterpolator);
                scaleOutAnimator.addUpdateListener(new TitleAnimUpdater(this, 11));
            }
            return scaleOutAnimator;
        }
    }

    /**
     * 200 ms width animators; the outgoing one is part of every animated return to normal, and
     * isAnimating checks both.
     */
    public final ValueAnimator getWidthAnimator(boolean include) {
        if (include) {
            if (upInAnimator == null) {
                upInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                upInAnimator.setDuration(200L);
                upInAnimator.setInterpolator(SearchAnimators.standardInterpolator);
                upInAnimator.addUpdateListener(new TitleAnimUpdater(this, 12));
            }
            return upInAnimator;
        } else {
            if (upOutAnimator == null) {
                upOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                upOutAnimator.setDuration(200L);
                upOutAnimator.setInterpolator(SearchAnimators.standardInterpolator);
                upOutAnimator.addUpdateListener(new TitleAnimUpdater(this, 13));
            }
            return upOutAnimator;
        }
    }

    /**
     * Both directions run 0 to 1 over 200 ms; they differ in their update listener and end
     * listener.
     */
    public final void startTextAnimation(String newText, boolean animate) {
        if (animate) {
            if (this.textInAnimator == null) {
                this.textInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                this.textInAnimator.setDuration(200);
                this.textInAnimator.setInterpolator(SearchAnimators.standardInterpolator);
                this.textInAnimator.addUpdateListener(new TitleAnimUpdater(this, 16));
                this.textInAnimator.addListener(new AnimationStateListener(this, 2, newText));
            }
            this.textInAnimator.start();
        } else {
            if (this.textOutAnimator == null) {
                this.textOutAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                this.textOutAnimator.setDuration(200);
                this.textOutAnimator.setInterpolator(SearchAnimators.standardInterpolator);
                this.textOutAnimator.addUpdateListener(new TitleAnimUpdater(this, 17));
                this.textOutAnimator.addListener(new BlurAnimListener(this, 4));
            }
            this.textOutAnimator.start();
        }
    }

    /**
     * Gives the button layout params if it has none so it can be measured, then measures with
     * UNSPECIFIED specs; TextView still caps the result at any max width set, which
     * updateRightButtonWidth relies on.
     */
    public final int measureRightButtonWidth() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
        RelativeLayout.LayoutParams params = layoutParams == null
                ? new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                : layoutParams;
        rightButton.setLayoutParams(params);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rightButton.measure(widthSpec, heightSpec);
        return rightButton.getMeasuredWidth();
    }

    /**
     * With clearFocus the edit becomes unfocusable so it gives up focus; requestSearchFocus undoes
     * this. The keyboard is hidden through the edit's window token.
     */
    public final void hideInputMethod(boolean clearFocus) {
        if (clearFocus) {
            searchEdit.setFocusable(false);
            searchEdit.setFocusableInTouchMode(false);
            searchEdit.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) resMapBridge.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    /**
     * A true forceDisableGlobalTheme attribute turns the global theme off; if the attributes
     * cannot be read, the result falls back to whether a global theme is present.
     */
    private boolean isGlobalThemeEnabled(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array;
            boolean forceDisable;
            try {
                array = context.obtainStyledAttributes(attrs, R.styleable.VSearchView);
                forceDisable = array.getBoolean(R.styleable.VSearchView_forceDisableGlobalTheme, false);
            } catch (Exception e) {
                return GlobalThemeRes.isThemePresent(context);
            }
            try {
                array.recycle();
            } catch (Exception e) {
            }
            if (forceDisable) return false;
        }
        return GlobalThemeRes.isThemePresent(context);
    }

    // decides whether the system SearchView is shown instead of the custom layout
    private boolean onUseSysSearch() {
        // compatType 10 always keeps the custom bar. 20 checks the plain ROM version, other values
        // the merged one. Both fall back to the system SearchView only on a non-separate ROM below
        // 14.
        if (compatType != 20 && compatType != 10) {
            float romVersion = DeviceUtils2.getMergedRomVersion(resMapBridge);
            if (ReflectionUtils.isSeparateRomVersion() || !(romVersion < 14.0f)) {
                return false;
            }
            TorviRiaLog.d("vsearchview_6.0.1.3_de", "compat to mergedRom");
            return true;
        } else if (compatType == 10) {
            TorviRiaLog.d("vsearchview_6.0.1.3_de", "user set COMPAT_LATEST");
            return false;
        } else {
            float romVersion = DeviceUtils2.getRomVersion();
            if (ReflectionUtils.isSeparateRomVersion() || !(romVersion < 14.0f)) {
                return false;
            }
            TorviRiaLog.d("vsearchview_6.0.1.3_de", "user set COMPAT_TO_ROM11");
            return true;
        }
    }

    /**
     * Picks the resource context, reads the styled attributes, decides between the system
     * SearchView and the custom row, and, for the custom row, builds the children in order
     * (indicator, edit, clear icon, optional icons, right button) and applies theme, divider,
     * accessibility and blur setup.
     */
    public final void initView(Context context, AttributeSet attrs) {
        isGlobalTheme = isGlobalThemeEnabled(context, attrs);
        if (isGlobalTheme) {
            // Under a global theme, resources are resolved through an isolated resource map
            // instead of the plain ROM-versioned one.
            resMapBridge = ResMapManager.byRomVer(context).loadIsolateResourceXml(R.xml.resmap_isolate);
        } else {
            resMapBridge = ResMapManager.byRomVer(context);
        }
        RelativeLayout vSearchView = rootLayout;
        DebugMarks.logVersion(vSearchView, "6.0.1.3");
        TypedArray typedArray = ResMapManager.obtainTypedArray(resMapBridge, attrs, R.styleable.VSearchView, R.attr.searchViewStyle, R.style.VSearchView_Widget);
        if (typedArray.hasValue(R.styleable.VSearchView_searchCompatType)) {
            compatType = typedArray.getInt(R.styleable.VSearchView_searchCompatType, -1);
        }
        isRtl = DensityUtils.isRtl(resMapBridge);
        // The system path recycles the attributes and returns early, so animatorHolder, searchEdit
        // and the other custom views stay null there.
        useSysSearch = onUseSysSearch();
        if (useSysSearch) {
            TorviRiaLog.d("vsearchview_6.0.1.3_de", "show System Search_vsearchview_6.0.1.3");
            typedArray.recycle();
            sysSearchView = new SearchView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vSearchView.addView(sysSearchView, params);
            return;
        }
        TorviRiaLog.d("vsearchview_6.0.1.3_de", "show VSearchView_vsearchview_6.0.1.3");
        this.animatorHolder = new SearchAnimators();
        // Separate ROM lines use their own version scale, hence the lower 7.0 threshold.
        this.cardStyleSupported = !ReflectionUtils.isSeparateRomVersion() && DeviceUtils2.getMergedRomVersion(resMapBridge) >= 15.0f
                || ReflectionUtils.isSeparateRomVersion() && DeviceUtils2.getMergedRomVersion(resMapBridge) >= 7.0f;
        this.animSupported = !ReflectionUtils.isSeparateRomVersion() && DeviceUtils2.getMergedRomVersion(resMapBridge) >= 16.0f
                || ReflectionUtils.isSeparateRomVersion() && DeviceUtils2.getMergedRomVersion(resMapBridge) >= 7.0f;
        if (typedArray.hasValue(R.styleable.VSearchView_vIsCardStyle)) {
            this.cardStyleFlag = typedArray.getBoolean(R.styleable.VSearchView_vIsCardStyle, false);
            this.cardStyleActive = this.cardStyleFlag && this.cardStyleSupported;
        }
        if (this.cardStyleActive) {
            this.bgColorRes = R.color.torviria_vsearchview_bg_card_style_color_rom13_0;
        } else {
            this.bgColorRes = R.color.torviria_vsearchview_bg_color_rom13_0;
        }
        if (this.animSupported && !CoroutineLauncher.isLiteMode()) {
            this.isFacialStyle = true;
        }
        if (this.isFacialStyle) {
            vSearchView.setMinimumHeight(ResUtils.getDimensionPixelSize2(resMapBridge, R.dimen.torviria_search_view_facial_min_height_rom16_0));
        } else {
            int defaultMinHeight = ResUtils.getDimensionPixelSize2(resMapBridge, R.dimen.torviria_search_view_min_height_rom13_0);
            vSearchView.setMinimumHeight(typedArray.getDimensionPixelOffset(R.styleable.VSearchView_android_minHeight, defaultMinHeight));
        }
        int paddingStart = typedArray.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingStart, 0);
        int paddingEnd = typedArray.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingEnd, 0);
        int paddingTop = typedArray.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingTop, 0);
        int paddingBottom = typedArray.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingBottom, 0);
        // Facial style forces equal top and bottom padding and turns off clip-to-padding so
        // content can draw into the padding.
        if (this.isFacialStyle) {
            paddingTop = ResUtils.getDimensionPixelSize2(resMapBridge, R.dimen.torviria_search_view_facial_padding_top_rom16_0);
            vSearchView.setClipToPadding(false);
            paddingBottom = paddingTop;
        }
        if (this.animSupported) {
            if (CoroutineLauncher.isNewStyle()) {
                this.fontScaleLevel = 4;
            } else {
                this.fontScaleLevel = 5;
            }
            ResUtils.getDimensionPixelSize2(resMapBridge, R.dimen.torviria_search_view_search_state_margin_top_rom16_0);
        }
        this.searchIndicatorIconRes = typedArray.getResourceId(R.styleable.VSearchView_searchIndicatorIcon, 0);
        this.clearIconRes = typedArray.getResourceId(R.styleable.VSearchView_clearIcon, 0);
        this.contentLineColorRes = typedArray.getResourceId(R.styleable.VSearchView_searchContentLineColor, 0);
        this.rightLineColorRes = typedArray.getResourceId(R.styleable.VSearchView_rightButtonLineColor, 0);
        // The edit's text and hint colour ids come from its own style attribute, and the button's
        // text colour id from the button style; facial style then overrides the button colour id.
        TypedArray editStyle = resMapBridge.obtainStyledAttributes(attrs, R.styleable.VSearchView, R.attr.searchViewEditStyle, 0);
        this.hintTextColorRes = editStyle.getResourceId(R.styleable.VSearchView_android_textColorHint, 0);
        this.textColorRes = editStyle.getResourceId(R.styleable.VSearchView_android_textColor, 0);
        editStyle.recycle();
        TypedArray buttonStyle = resMapBridge.obtainStyledAttributes(attrs, R.styleable.VSearchView, R.attr.searchViewRightButtonStyle, 0);
        this.rightTextColorRes = buttonStyle.getResourceId(R.styleable.VSearchView_android_textColor, 0);
        if (this.isFacialStyle) {
            this.rightTextColorRes = R.color.torviria_vsearchview_2_right_button_color_rom13_0;
        }
        buttonStyle.recycle();
        vSearchView.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
        // Children of searchContent line up in the order they are added: indicator, edit, clear
        // icon, then any icons created later.
        this.searchContent = new SearchContentLayout(this, resMapBridge, 1);
        int minHeight = this.isFacialStyle ? ResUtils.getDimensionPixelSize2(resMapBridge, R.dimen.torviria_search2_content_minHeight_rom13_0) :
                typedArray.getDimensionPixelOffset(R.styleable.VSearchView_searchContentMinHeight, 0);
        this.searchContent.setMinimumHeight(minHeight);
        this.searchContent.setId(R.id.vigour_search_content);
        if (this.isFacialStyle) {
            this.cornerRadiusDefault = ResUtils.getDimensionPixelSize2(resMapBridge, R.dimen.torviria_search2_content_corner_radius_default_rom13_0);
            int contentColor = ResUtils.getColor2(resMapBridge, R.color.torviria_vsearchview_2_content_background_color_rom16_0);
            RoundRectDrawable drawable = new RoundRectDrawable(cornerRadiusDefault, contentColor);
            contentBackground = drawable;
            contentTintColor = contentColor;
            this.searchContent.setBackground(drawable);
        }
        if (isGlobalTheme && !this.isFacialStyle) {
            int searchBgId = GlobalThemeRes.getIdentifier(resMapBridge, "vigour_list_search_bg_normal_light", "drawable", "vivo");
            contentBackground = ResUtils.loadDrawable(resMapBridge, searchBgId);
            this.searchContent.setBackground(contentBackground);
        }
        // Aligning to both parent edges makes the content fill the row; the search-mode callbacks
        // remove and restore the end rule.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        vSearchView.addView(this.searchContent, params);
        this.indicatorImage = new ImageView(resMapBridge);
        indicatorImage.setId(R.id.vigour_search_indicator_image);
        indicatorImage.setOnClickListener(clickHandler);
        indicatorImage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        Drawable indicatorDrawable;
        if (isGlobalTheme) {
            int indicatorIconId = GlobalThemeRes.getIdentifier(resMapBridge, "vigour_list_search_icon_light", "drawable", "vivo");
            indicatorDrawable = ResUtils.loadDrawable(resMapBridge, indicatorIconId);
        } else {
            indicatorDrawable = typedArray.getDrawable(R.styleable.VSearchView_searchIndicatorIcon);
        }
        applySearchIcon(indicatorDrawable, "ACCESSIBILITY_HIGH_TEXT_PATH_NAME", false);
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.gravity = Gravity.CENTER_VERTICAL;
        searchImagePaddingStart = ResUtils.getDimensionPixelSize2(resMapBridge, R.dimen.torviria_search2_search_image_padding_start_rom13_0);
        if (this.isFacialStyle) {
            indicatorParams.setMarginStart(searchImagePaddingStart);
        }
        indicatorParams.setMarginEnd(typedArray.getDimensionPixelOffset(R.styleable.VSearchView_searchIconMarginEnd, 0));
        ViewHelper.disableFocusHighlight(indicatorImage);
        this.searchContent.addView(indicatorImage, indicatorParams);
        // Saving is turned off so the edit's text is not restored automatically when view state is
        // restored.
        this.searchEdit = new SearchEditText(resMapBridge, R.attr.searchViewEditStyle);
        searchEdit.setId(R.id.vigour_search_edit);
        searchEdit.setSaveEnabled(false);
        // The watcher is attached here and the detached flag cleared so the first
        // onAttachedToWindow does not add it twice.
        searchEdit.addTextChangedListener(textWatcher);
        textWatcherDetached = false;
        searchEdit.setOnClickListener(clickHandler);
        searchEdit.setOnLongClickListener(longClickHandler);
        FontScaleUtils.setFontScaleLevel(resMapBridge, searchEdit, this.fontScaleLevel);
        if (isGlobalTheme) {
            searchEdit.setHintTextColor(ResUtils.getColor2(resMapBridge, GlobalThemeRes.getIdentifier(resMapBridge, "edittext_hint_color_light", "color", "vivo")));
            cursorTint = ColorStateList.valueOf(ResUtils.getColor2(resMapBridge, GlobalThemeRes.pickColorResId("title_btn_text_defualt_normal_light", resMapBridge, R.color.torviria_vsearchview_text_cursor_color_rom13_0, isGlobalTheme)));
        } else {
            cursorTint = ColorStateList.valueOf(SystemTheme.getAccentColor(resMapBridge));
        }
        searchEdit.setOnEditorActionListener((view, actionId, event) -> {
            // The search key closes the keyboard and keeps the focus.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideInputMethod(false);
            }
            return false;
        });
        // Zero width with weight 1 lets the edit take whatever width the icons leave.
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(0, -2);
        editParams.weight = 1.0f;
        editParams.gravity = Gravity.CENTER_VERTICAL;
        if (SearchIcons.isLargeScreen(resMapBridge)) {
            editParams.setMarginStart(searchImagePaddingStart);
        } else {
            editParams.setMarginStart(0);
        }
        this.searchContent.addView(searchEdit, editParams);
        if (this.animSupported) {
            MiscUtils.unclipUpTo(this.searchEdit, this.searchContent, rootLayout);
        }
        this.clearImage = new ImageView(resMapBridge);
        clearImage.setId(R.id.vigour_search_clear_image);
        Drawable clearDrawable;
        if (isGlobalTheme) {
            int clearIconId = GlobalThemeRes.getIdentifier(resMapBridge, "vigour_btn_list_search_delete_light", "drawable", "vivo");
            clearDrawable = ResUtils.loadDrawable(resMapBridge, clearIconId);
        } else {
            clearDrawable = typedArray.getDrawable(R.styleable.VSearchView_clearIcon);
        }
        applyClearIcon(clearDrawable, "ACCESSIBILITY_HIGH_TEXT_PATH_NAME", false);
        clearImage.setOnClickListener(clickHandler);
        // The clear icon starts hidden; the text watcher shows it only while search mode is active
        // and the edit has text.
        clearImage.setVisibility(View.GONE);
        clearImage.setContentDescription(resMapBridge.getString(R.string.torviria_vsearchview_accessibility_empty_rom13_0));
        LinearLayout.LayoutParams clearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (this.isFacialStyle) {
            clearParams.setMarginEnd(ResUtils.getDimensionOffset(resMapBridge, R.dimen.torviria_search2_clear_button_padding_rom13_0));
        }
        clearParams.gravity = Gravity.CENTER_VERTICAL;
        ViewHelper.disableFocusHighlight(clearImage);
        this.searchContent.addView(clearImage, clearParams);
        // The button starts with the platform cancel label and stays hidden until
        // onSwitchToSearchStart shows it.
        this.rightButton = new Button(resMapBridge, null, R.attr.searchViewRightButtonStyle);
        rightButton.setId(R.id.vigour_search_right_btn);
        if (CoroutineLauncher.isNewStyle()) {
            FontWeights.setWeight(rightButton, 500);
        } else {
            FontWeights.setEmphasisWeight(rightButton);
        }
        rightButton.setText(android.R.string.cancel);
        FontScaleUtils.setFontScaleLevel(resMapBridge, rightButton, this.fontScaleLevel);
        // Captured after font scaling; setRightButtonText restores this size in facial style.
        rightButtonTextSize = rightButton.getTextSize();
        if (isGlobalTheme) {
            int textColorId = GlobalThemeRes.getIdentifier(resMapBridge, "vigour_title_btn_text_internet_dark", "color", "vivo");
            setRightButtonTextColor(ResUtils.getColorStateList2(resMapBridge, textColorId));
        } else if (isFacialStyle) {
            setRightButtonTextColor(SystemTheme.getAccentColor(resMapBridge));
        }
        rightButton.setOnClickListener(clickHandler);
        ViewHelper.disableFocusHighlight(rightButton);
        rightButton.setVisibility(View.GONE);
        this.rightButtonMarginStart = typedArray.getDimensionPixelOffset(R.styleable.VSearchView_rightButtonMarginStart, 0);
        if (isFacialStyle) {
            // Facial style limits the button to a third of the screen width, for example 360 px on
            // a 1080 px screen, which is the limit updateRightButtonWidth tests for.
            rightButton.setMaxWidth(CoroutineLauncher.getScreenWidth(resMapBridge) / 3);
            rightButtonMarginStart = ResUtils.getDimensionPixelSize2(resMapBridge, R.dimen.torviria_search_facial_right_button_margin_start_rom16_0);
            rightButton.setPaddingRelative(0, rightButton.getPaddingTop(), 0, rightButton.getPaddingBottom());
        }
        rightButtonWidth = measureRightButtonWidth();
        // The button is vertically aligned to the content row's top and bottom and pinned to the
        // parent's end.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonParams.addRule(RelativeLayout.ALIGN_TOP, R.id.vigour_search_content);
        buttonParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.vigour_search_content);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        buttonParams.setMarginStart(rightButtonMarginStart);
        if (this.isFacialStyle) {
            int contentEndMargin = ResUtils.getDimensionPixelSize2(resMapBridge, R.dimen.torviria_search2_content_margin_end_active_rom13_5);
            int rightButtonTotalWidth = rightButtonWidth + contentEndMargin;
            searchContentEnd = vSearchView.getPaddingEnd() + rightButtonTotalWidth;
        }
        vSearchView.addView(this.rightButton, buttonParams);
        dividerColorRes = GlobalThemeRes.pickResId(resMapBridge, R.color.torviria_vsearchview_divider_color_rom13_0, isGlobalTheme, "vigour_tmbsel_text_color_light", "color", "vivo");
        dividerColor = ResUtils.getColor2(resMapBridge, dividerColorRes);
        // Tablets use a separate divider height resource.
        if (CoroutineLauncher.isDeviceType("tablet")) {
            dividerHeight = ResUtils.getDimensionPixelSize2(resMapBridge, R.dimen.torviria_search_divider_height_pad_rom15_0);
        } else {
            dividerHeight = ResUtils.getDimensionPixelSize2(resMapBridge, R.dimen.torviria_search_divider_height_rom13_0);
        }
        dividerStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerStrokePaint.setStrokeWidth(dividerHeight);
        dividerStrokePaint.setStyle(Paint.Style.FILL);
        // The divider starts fully transparent; only setDividerAlpha reveals it.
        dividerStrokePaint.setColor(ViewHelper.withAlpha(0.0f, dividerColor));
        dividerStrokePaint.setAntiAlias(false);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(resMapBridge.getResources().getDimensionPixelOffset(R.dimen.torviria_search_line_stroke_width_rom13_0));
        dividerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (isGlobalTheme) {
            this.contentLineColor = ResUtils.getColor2(resMapBridge, R.color.torviria_vsearchview_search_content_line_rom14_0);
            this.rightLineColor = ResUtils.getColor2(resMapBridge, R.color.torviria_vsearchview_right_button_line_rom14_0);
            if (this.contentLineColor == Color.parseColor("#0D000000")) {
                this.contentLineColor = 0;
            }
            if (this.rightLineColor == Color.parseColor("#505050")) {
                this.rightLineColor = 0;
            }
        } else {
            contentLineColor = typedArray.getColor(R.styleable.VSearchView_searchContentLineColor, 0);
            rightLineColor = typedArray.getColor(R.styleable.VSearchView_rightButtonLineColor, 0);
        }
        // Remembered copies used when the theme callbacks restore line colours.
        this.lineColorStart = contentLineColor;
        this.rightLineColorValue = rightLineColor;
        if (typedArray.hasValue(R.styleable.VSearchView_searchIconMarginEnd)) {
            searchIconMargin = typedArray.getDimensionPixelOffset(R.styleable.VSearchView_searchIconMarginEnd, 0);
        }
        // Icons named in attributes are built at once and their ids kept for night-mode reloads;
        // they stay hidden until made visible.
        if (typedArray.hasValue(R.styleable.VSearchView_searchFirstIcon)) {
            firstIconRes = typedArray.getResourceId(R.styleable.VSearchView_searchFirstIcon, -1);
            ensureFirstIcon(ResUtils.getDrawable(resMapBridge, firstIconRes));
        }
        if (typedArray.hasValue(R.styleable.VSearchView_searchSecondIcon)) {
            secondIconRes = typedArray.getResourceId(R.styleable.VSearchView_searchSecondIcon, -1);
            ensureSecondIcon(ResUtils.getDrawable(resMapBridge, secondIconRes));
        }
        searchResultBgRes = typedArray.getResourceId(R.styleable.VSearchView_searchResultBg, -1);
        searchResultBackground = ResUtils.getDrawable(context, searchResultBgRes);
        if (isGlobalTheme) {
            int statusBarColorId = GlobalThemeRes.getIdentifier(resMapBridge, "vivo_window_statusbar_bg_color", "color", "vivo");
            vSearchView.setBackgroundColor(ResUtils.getColor2(resMapBridge, statusBarColorId));
            int settingBgId = GlobalThemeRes.getIdentifier(resMapBridge, "vigour_window_settting_background_light", "drawable", "vivo");
            searchResultBackground = ResUtils.getDrawable(resMapBridge, settingBgId);
        }
        typedArray.recycle();
        // In night mode the result dim starts at 220 instead of 35.
        if ((resMapBridge.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            searchResultShadowAlpha = 220;
        }
        // A ViewGroup skips its own drawing by default; clearing that flag lets the root draw.
        vSearchView.setWillNotDraw(false);
        Configuration config = resMapBridge.getResources().getConfiguration();
        // The starting night bits and orientation are recorded so applyConfiguration only reacts
        // to real changes.
        uiMode = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        orientation = config.orientation;
        updatePaddingForOrientation();
        if (!useSysSearch) {
            updateRightButtonWidth();
        }
        // Until search starts, accessibility services see the content row as one focusable item
        // and skip the edit.
        searchContent.setFocusable(true);
        searchContent.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        searchEdit.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        searchContent.setAccessibilityDelegate(new VSearchAccessibilityDelegate(this, 0));
        searchEdit.setAccessibilityDelegate(new VSearchAccessibilityDelegate(this, 1));
        // Blur is on only when global blur and page blur are both enabled and no global theme is
        // active.
        this.blurEnabled = MaterialBlur.isGlobalBlurOn(context) && MaterialBlur.isPageBlurEnabled() && !isGlobalTheme;
        this.setBlurEnable(blurEnabled);
        ViewHelper.setOnClickListener(vSearchView, new SearchClickListener2(this, 1));
    }
}
