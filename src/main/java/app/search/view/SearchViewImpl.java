/*
 * Builds a search bar inside a host ViewGroup and keeps it in step with theme, font and layout
 * changes. The constructor reads styled attributes, decides between two layout modes from ROM
 * version checks, and adds optional start and end function icons, a back icon, a search button and
 * a rounded content row to the root. The content row holds the indicator, the edit field, the
 * clear icon and an optional first icon. The host calls layout, draw, configuration and key
 * methods, and the theme helper calls the system color callbacks; these recolor views and move the
 * divider. onSearchOpened and onExpanded set the open state, while onBackPressed, animateEnd,
 * onSearchClosed and onCollapsed return to the closed one, sharing margin fields that the
 * animators' helpers receive through this instance.
 */
package app.search.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.l1_2;

import skill.client.ReflectionUtils;
import app.compat.StringLogHelper;
import app.compat2.AgentUtils;
import app.compat2.DensityUtils;
import coroutine.CoroutineLauncher;
import app.charrange.DarkModeHelper;
import font.FontSymbolHelper;
import font.ImageRequest;
import ui.token.IconStyle;
import ui.token.IconType;
import app.findgoods.popup.FindGoodListPopupFragment;
import app.findgoods.popup.FragmentRefListener;
import app.resources.DeviceUtils2;
import app.resources.ResUtils;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.search.R;
import com.torviria.widget.search.VSearchView2;

import java.util.HashMap;

/**
 * Owns every child view it creates and keeps layout figures (widths, margins, their differences)
 * as public fields so the listener, animator and accessibility helpers built with this instance
 * can read them.
 */
public final class SearchViewImpl implements SearchViewApi, VThemeIconUtils.ISystemColorRom14 {

    /**
     * Shared by the expand, collapse and function-icon animators; the control points (0.25, 0.1)
     * and (0.25, 1.0) are the well-known CSS "ease" curve, which starts quickly and settles
     * slowly.
     */
    public static final PathInterpolator EASE_INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);

    /**
     * Attached to the edit in the constructor, removed by onSearchFocus and attached again by
     * onSearchDismiss; mTextWatcherDetached records which state it is in, so it is never
     * registered twice.
     */
    public final TextWatcher mTextWatcher;
    public final SearchEditText mSearchEdit;
    /**
     * Captured after the font scale level is applied to the button, so setSearchButtonText can
     * return to this size before updateSearchButton decides again whether to shrink the text.
     */
    public final float mButtonTextSize;
    /**
     * Used both as the divider's stroke width and, in onLayoutSearch, as its distance from the
     * bottom edge of the root.
     */
    public final float mDividerHeight;
    public final Paint mDividerPaint;
    public final ImageView mSearchIndicatorView;
    public final ViewGroup mRootView;
    public final ContextBridge mContext;
    public final boolean mSystemLarge;
    public final Rect mBounds = new Rect();
    /**
     * Default tint for cursor and selection handles; setViewDefaultColor reapplies it after any
     * system or dynamic color.
     */
    public final ColorStateList mEditTintList;
    public final Handler mHintHandler;
    /**
     * Grows by one for each hint shown and is taken modulo the list length, so the hints cycle; it
     * is not reset when a new list is set.
     */
    public int mHintIndex;
    public final ImageView mBackImageView;
    public ImageView mFirstImageView;
    public final ImageView mClearImageView;
    public final ImageView mEndFuncImageView;
    public final ImageView mStartFuncImageView;
    public final SearchClickListener mClickListener;
    public final SearchLongClickListener mLongClickListener;
    public final Button mSearchButton;
    public final SearchContentLayout mContentView;
    public final boolean mShowBackImage;
    /**
     * Divider geometry from onLayoutSearch and the opacity factor (0 to 1) from setDividerAlpha;
     * drawSearchOverlay reads all three.
     */
    public float mDividerY, mDividerWidth, mDividerAlpha;
    /**
     * Default color of the last tint setEditTint applied; it starts at 0, and a repeat call with
     * the same color returns early.
     */
    public int mTintColor;
    public SearchListener mSearchListener;
    /**
     * Default color of the last content background tint, or white when a null tint was applied;
     * setContentBackgroundTint compares against it to skip repeats.
     */
    public int mBackgroundColor;
    /**
     * Color resource for the root background; kept even when blur or a global theme stops it being
     * applied, so a later blur failure or setViewDefaultColor can still use it.
     */
    public int mBackgroundColorRes;
    public int mDividerColor;
    public final int mDividerColorRes;
    public Drawable mClearDrawable;
    public Drawable mIndicatorDrawable;
    public int mButtonColorRes;
    public final int mHintColorRes, mTextColorRes;
    public int mButtonTextColor;
    public final int mSearchIconRes;
    public final int mClearIconRes;
    public int mStartFuncIconRes;
    public int mEndFuncIconRes;
    public int mBackImageRes;
    public Drawable mContentBackground;
    public Drawable mContentDisableBackground;
    /**
     * Hint strings cycled by mHintHandler; null or empty makes each hint message do nothing.
     */
    public String[] mHintList;
    /**
     * Only the night-mode bits of the configuration, so onConfigurationChanged reacts to day/night
     * flips and not to other uiMode changes.
     */
    public int mUiMode;
    public View.OnClickListener mFirstIconClickListener;
    /**
     * Last values passed to setSearchContentMarginEnd and setSearchContentMarginStart; because
     * both start at 0, a first call with 0 returns early without touching the layout params.
     */
    public int mContentMarginEnd = 0;
    public int mContentMarginStart = 0;
    /**
     * Cleared when blur succeeds and set when it fails; setCardStyle does nothing while it is
     * false, because the blurred root has no plain background to swap.
     */
    public boolean mNeedShowBackground = true;
    public boolean mTextWatcherDetached = false;
    public int mIconPaddingStart;
    public boolean mFirstImageVisible = true;
    public int mFirstIconRes;
    public Drawable mFirstIcon;
    public int mCornerRadius;
    public View mSearchList;
    public boolean mSearchButtonVisible = true;
    /**
     * Default level when none of the constructor's ROM or locale checks match; the constructor
     * lowers it to 2, 4 or 5 before applying it to the button and the edit.
     */
    public int mFontScaleLevel = 6;

    public boolean mFollowSystemColor = com.torviria.core.utils.SystemTheme.followColorByDefault;

    public boolean mFollowSystemFillet = com.torviria.core.utils.SystemTheme.followFilletByDefault;

    public boolean mGlobalTheme = false;
    /**
     * Button text size saved before the landscape shrink in onConfigurationChanged; -1 means
     * nothing is saved, so only the original size is ever stored and restored.
     */
    public float mSavedButtonTextSize = -1f;

    public int mFirstImagePaddingStart = 0, mFirstImagePaddingEnd = 0;
    /**
     * True between onExpanded and the return to the closed state; onBackPressed ignores the key
     * while it is false.
     */
    public boolean mExpanded = false;
    /**
     * Measured widths: the back icon, the end function icon and the search button; setButtonWidth
     * also derives end margins from the last one.
     */
    public int mBackImageWidth = 0, mEndFuncWidth = 0, mButtonWidth = 0;
    /**
     * Created lazily by getExpandAnimator and getFuncAnimator and reused, so isAnimating can check
     * their started state.
     */
    public ValueAnimator mExpandAnimator, mCollapseAnimator;
    public ValueAnimator mFuncShowAnimator, mFuncHideAnimator;

    /**
     * Holds the first ROM check (isNewRom); true selects the layout where function icons exist,
     * the back icon and button start hidden, and the corner radius follows the system fillet.
     */
    public boolean mLargeFont = false;

    /**
     * Holds the stricter ROM check (highTextForce); true selects the high-text icon paths, button
     * text shrinking and the animated close in onBackPressed.
     */
    public boolean mLargeText = false;

    /**
     * Content start margin in the closed state: the start function icon width plus the design gap,
     * or the back icon width plus the gap on the older layout, else 0.
     */
    public int mContentStartMargin = 0;
    /**
     * Content start margin used while the back icon is shown; hideBackButton sets it to 0.
     */
    public int mBackContentMarginStart = 0;
    /**
     * Content end margin in the closed state: the end function icon width plus the design gap, or
     * the button width plus its start margin on the older layout.
     */
    public int mContentEndMargin = 0;
    /**
     * Content end margin used while the search button is shown; 0 when setSearchButtonVisibility
     * hides the button.
     */
    public int mButtonEndMargin = 0;
    /**
     * Absolute gaps between the open and closed margins, recomputed whenever either side changes;
     * for example 60 and 0 give 60.
     */
    public int mStartOffsetDiff = 0;
    public int mEndOffsetDiff = 0;
    /**
     * Set by hideBackButton; the open, expand and collapse steps then leave the back icon alone.
     */
    public boolean mBackButtonHidden;
    public boolean mStartFuncVisible = false;
    public boolean mEndFuncVisible = false;
    /**
     * End padding for the open state: design end margin plus the root's end padding.
     */
    public int mButtonEndPadding = 0;
    /**
     * Start padding for the open state on the newer layout: design start margin plus the root's
     * start padding.
     */
    public int mBackPaddingStart = 0;
    public Drawable mResultBackground = null;

    /**
     * Card style actually in effect: the requested flag combined with the newer-layout check.
     */
    public boolean mCardStyle = false;

    /**
     * Card style as last asked for by attribute or setCardStyle; setCardStyle compares against
     * this, not against the effective flag.
     */
    public boolean mCardStyleRequested = false;

    /**
     * When false, the back key while the edit has focus is left to other handlers instead of
     * closing the search.
     */
    public boolean mSwitchToNormalWithBack = true;
    public boolean mBlurEnable;

    /**
     * Order matters: listeners exist before any child registers them, root padding is set before
     * the top margins that subtract it, and the button and content are measured after being added
     * so their heights can center the button and back icon.
     */
    public SearchViewImpl(Context context, AttributeSet attrs, ViewGroup attachedView) {
        // Created first because every child view built below registers these same instances.
        mClickListener = new SearchClickListener(this, 0);
        mLongClickListener = new SearchLongClickListener(this, 0);
        // The clear icon shows while the edit holds text.
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // The watcher is attached to the edit before the clear view is created, so this
                // field can still be null if text changes during construction.
                if (mClearImageView != null) {
                    mClearImageView.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
                }
            }
        };
        // Message 1 shows the next hint of mHintList in the edit, which setHintList hid.
        mHintHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only message 1 is handled; an empty or missing list leaves the hint and edit
                // visibility as they are.
                if (msg.what != 1 || mHintList == null || mHintList.length == 0) {
                    return;
                }
                // With three hints and mHintIndex 4, 4 % 3 = 1 selects the second hint, and the
                // index then becomes 5.
                mSearchEdit.setHint(mHintList[mHintIndex % mHintList.length]);
                mHintIndex++;
                // Shows the edit again after setHintList or onBackPressed hid it before sending
                // the message.
                com.torviria.core.utils.ViewHelper.setVisibility(View.VISIBLE, mSearchEdit);
            }
        };
        // Blur is on only when both the global blur setting and the view-level flag allow it.
        mBlurEnable = com.torviria.core.utils.MaterialBlur.isGlobalBlurOn(context) && com.torviria.core.utils.MaterialBlur.viewBlurEnabled;

        mRootView = attachedView;
        boolean isForceDisableGlobal = false;
        // Without attributes the force-disable flag stays false; any failure while reading it is
        // swallowed so the global theme check still runs.
        if (attrs != null) {
            try {
                TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VSearchView2);
                isForceDisableGlobal = ta.getBoolean(R.styleable.VSearchView2_forceDisableGlobalTheme, false);
                try {
                    ta.recycle();
                } catch (Exception e) {
                    // a failed recycle does not affect the result
                }
            } catch (Exception e) {
                // unreadable attributes: fall back to the global theme check
            }
        }
        // A global theme is used only when present and not disabled by the attribute; under it,
        // resources come from an isolated resource map and several views take fixed system
        // drawables and colors.
        boolean isGlobalEnable = !isForceDisableGlobal && com.torviria.core.utils.GlobalThemeRes.isThemePresent(context);
        mGlobalTheme = isGlobalEnable;
        if (mGlobalTheme) {
            mContext = ResMapManager.byRomVer(context).loadIsolateResourceXml(R.xml.resmap_isolate);
        } else {
            mContext = ResMapManager.byRomVer(context);
        }
        com.torviria.core.utils.DebugMarks.logVersion(mRootView, "6.0.1.3", true);

        // isNewRom is true unless the old version scheme reports below 15 or the new scheme
        // reports below 7; for example old scheme with 14 gives false, old scheme with 15 gives
        // true.
        boolean isNewRom = true;
        if (!ReflectionUtils.isNewRomVersion() && DeviceUtils2.getRomVersion(mContext) < 15) {
            isNewRom = false;
        }
        if (ReflectionUtils.isNewRomVersion() && DeviceUtils2.getRomVersion(mContext) < 7) {
            isNewRom = false;
        }
        mLargeFont = isNewRom;

        // Same pattern with a threshold of 16 on the old scheme, so an old-scheme 15 gets the
        // newer layout (mLargeFont true) without high-text handling (mLargeText false).
        boolean highTextForce = true;
        if (!ReflectionUtils.isNewRomVersion() && DeviceUtils2.getRomVersion(mContext) < 16) {
            highTextForce = false;
        }
        if (ReflectionUtils.isNewRomVersion() && DeviceUtils2.getRomVersion(mContext) < 7) {
            highTextForce = false;
        }
        mLargeText = highTextForce;

        // Main attribute array for the view style; every read below up to the recycle at the end
        // of the constructor uses it.
        TypedArray a = ResMapManager.obtainTypedArray(mContext, attrs, R.styleable.VSearchView2, R.attr.searchViewStyle2, 0);
        // Card style is only read when the attribute is present; otherwise both flags stay false.
        if (a.hasValue(R.styleable.VSearchView2_vIsCardStyle)) {
            mCardStyleRequested = a.getBoolean(R.styleable.VSearchView2_vIsCardStyle, false);

            mCardStyle = mCardStyleRequested && isNewRom;
        }

        mSystemLarge = DensityUtils.isAdaptiveDensity(mContext);

        // The background resource follows the effective card style, so a request on an older ROM
        // still gets the normal color.
        mBackgroundColorRes = mCardStyle
                ? R.color.torviria_vsearchview_bg_card_style_color_rom13_0
                : R.color.torviria_vsearchview_bg_color_rom13_0;

        // Root padding must be set before the function and back icons compute their top margins,
        // since those subtract the top padding.
        int pTop = a.getDimensionPixelSize(R.styleable.VSearchView2_android_paddingTop, 0);
        int pBottom = a.getDimensionPixelSize(R.styleable.VSearchView2_android_paddingBottom, 0);
        mRootView.setPaddingRelative(a.getDimensionPixelSize(R.styleable.VSearchView2_android_paddingStart, 0),
                pTop,
                a.getDimensionPixelSize(R.styleable.VSearchView2_android_paddingEnd, 0),
                pBottom);
        // The design minimum height is used only when the attribute does not set one.
        int min = ResUtils.getDimensionPixelSize2(mContext, R.dimen.torviria_search_view_min_height_rom13_0);
        mRootView.setMinimumHeight(a.getDimensionPixelOffset(R.styleable.VSearchView2_android_minHeight, min));

        // High version with high-text handling gives level 4 (2 for Burmese); high-text handling
        // alone gives 5; otherwise an Arabic first locale gives 5; any other case keeps the
        // default 6.
        if (highTextForce && CoroutineLauncher.isHighVersion()) {

            mFontScaleLevel = ResUtils.isBurmese(mContext) ? 2 : 4;
        } else if (highTextForce) {

            mFontScaleLevel = 5;
        } else if ("ar".equals(mContext.getResources().getConfiguration().getLocales().get(0).getLanguage())) {

            mFontScaleLevel = 5;
        }

        // Resource ids kept so onConfigurationChanged can reload these icons for the new day or
        // night resources.
        mSearchIconRes = a.getResourceId(R.styleable.VSearchView2_searchImg, 0);

        mClearIconRes = a.getResourceId(R.styleable.VSearchView2_clearImg, 0);

        ContextBridge resMapContext = mContext;
        // Edit and button colors come from separate style attributes; ids are 0 when the style
        // does not set them.
        TypedArray editStyle = resMapContext.obtainStyledAttributes(attrs, R.styleable.VSearchView2, R.attr.searchViewEditStyle, 0);
        mHintColorRes = editStyle.getResourceId(R.styleable.VSearchView2_android_textColorHint, 0);
        mTextColorRes = editStyle.getResourceId(R.styleable.VSearchView2_android_textColor, 0);
        editStyle.recycle();

        editStyle = resMapContext.obtainStyledAttributes(attrs, R.styleable.VSearchView2, R.attr.searchView2SearchButtonStyle, 0);
        mButtonColorRes = editStyle.getResourceId(R.styleable.VSearchView2_android_textColor, 0);
        editStyle.recycle();

        // -1 marks a missing icon; the start function icon is created only when one is set and the
        // newer layout is in use.
        mStartFuncIconRes = a.getResourceId(R.styleable.VSearchView2_search2StartFuncIcon, -1);
        if (mStartFuncIconRes == -1 || !isNewRom) {
            mStartFuncImageView = null;
            mContentStartMargin = 0;
        } else {
            mStartFuncImageView = new ImageView(mContext);
            setSearch2StartFuncIconResId(mStartFuncIconRes);
            mStartFuncImageView.setId(R.id.torviria_vsearch2_start_func_icon);
            mStartFuncImageView.setOnClickListener(mClickListener);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            int desginMarginTop = ResUtils.getDimensionPixelSize2(mContext, R.dimen.torviria_search2_search_func_btn_margin_top_rom13_0);
            // For example a 12px design margin and 4px root top padding give 8, so the icon sits
            // 12px below the root's top edge.
            layoutParams.topMargin = desginMarginTop - mRootView.getPaddingTop();

            // The icon is measured before being added so its width can size the content margin;
            // addView then replaces the params measureWidth set.
            int startFuncWidth = measureWidth(mStartFuncImageView);
            mContentStartMargin =
                    startFuncWidth + ResUtils.getDimensionPixelSize2(mContext, R.dimen.torviria_search2_content_margin_start_rom13_5);
            mRootView.addView(mStartFuncImageView, layoutParams);
        }

        mShowBackImage = a.getBoolean(R.styleable.VSearchView2_showSearch2BackImg, false);

        mBackImageView = new ImageView(mContext);
        RelativeLayout.LayoutParams backImageLparams;

        int backImageWidth = 0;
        // Under a global theme the back icon uses a system drawable in a fixed square; otherwise
        // it uses the attribute resource at wrap-content size.
        if (isGlobalEnable) {
            Drawable backDrawable = ResUtils.loadDrawable(mContext, com.torviria.core.utils.GlobalThemeRes.getIdentifier(mContext, "vigour_btn_title_back_center_internet_light", "drawable", "vivo"));
            mBackImageView.setImageDrawable(backDrawable);
            backImageWidth = ResUtils.getDimensionPixelSize2(mContext, R.dimen.torviria_search2_search_back_image_width_height_rom13_0);
            backImageLparams = new RelativeLayout.LayoutParams(backImageWidth, backImageWidth);
            mBackImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            mBackImageRes = a.getResourceId(R.styleable.VSearchView2_search2BackImg, -1);
            backImageLparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            setBackImage(mBackImageRes, false);
        }

        mBackImageView.setId(R.id.torviria_vsearch2_back_img);
        mBackImageView.setOnClickListener(mClickListener);
        // A fixed size is known under a global theme; otherwise the width comes from measuring the
        // loaded drawable.
        mBackImageWidth = isGlobalEnable ? backImageWidth : measureWidth(mBackImageView);
        mBackContentMarginStart = mBackImageWidth + ResUtils.getDimensionPixelSize2(mContext, R.dimen.torviria_search2_content_margin_start_rom13_5);
        // Uses the platform's back action label as the icon's spoken description.
        mBackImageView.setContentDescription(ResUtils.getString(mContext, mContext.getResources().getIdentifier("accessibility_system_action_back_label", "string", "android")));

        if (!isGlobalEnable) {
            int backMarginTop = ResUtils.getDimensionPixelSize2(mContext, R.dimen.torviria_search2_search_back_image_margin_top_rom13_0);
            backImageLparams.topMargin = backMarginTop - mRootView.getPaddingTop();
        }

        com.torviria.core.utils.ViewHelper.disableFocusHighlight(mBackImageView);
        // On the newer layout the back icon stays hidden until the search opens; on the older one
        // a visible back icon pushes the content start margin past its width.
        if (isNewRom) {
            mBackImageView.setVisibility(View.GONE);
            mBackPaddingStart =
                    ResUtils.getDimensionPixelSize2(mContext, R.dimen.torviria_search2_content_margin_start_rom13_5) + mRootView.getPaddingStart();
            mBackContentMarginStart =
                    mBackImageWidth + ResUtils.getDimensionPixelSize2(mContext, R.dimen.torviria_search2_content_margin_start_rom13_5);
        } else {
            if (mShowBackImage) {
                mBackImageView.setVisibility(View.VISIBLE);
                mContentStartMargin =
                        mBackImageWidth + ResUtils.getDimensionPixelSize2(mContext, R.dimen.torviria_search2_content_margin_start_rom13_5);
            } else {
                mBackImageView.setVisibility(View.GONE);
            }
        }

        mRootView.addView(mBackImageView, backImageLparams);

        // End function icon follows the same rules as the start one and is pinned to the parent's
        // end edge.
        mEndFuncIconRes = a.getResourceId(R.styleable.VSearchView2_search2EndFuncIcon, -1);
        if (mEndFuncIconRes == -1 || !isNewRom) {
            mContentEndMargin = 0;
            mEndFuncImageView = null;
        } else {
            mEndFuncImageView = new ImageView(mContext);
            setSearch2EndFuncIconResId(mEndFuncIconRes);
            mEndFuncImageView.setId(R.id.torviria_vsearch2_end_func_icon);
            mEndFuncWidth = measureWidth(mEndFuncImageView);
            mEndFuncImageView.setOnClickListener(mClickListener);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            int desginMarginTop = ResUtils.getDimensionPixelSize2(mContext, R.dimen.torviria_search2_search_func_btn_margin_top_rom13_0);
            layoutParams.topMargin = desginMarginTop - mRootView.getPaddingTop();

            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);

            // Content end margin reserves the icon width plus the design gap so the content does
            // not run under the icon.
            mContentEndMargin =
                    mEndFuncWidth + ResUtils.getDimensionPixelSize2(mContext, R.dimen.torviria_search2_content_margin_end_normal_rom13_5);

            mEndFuncImageView.setLayoutParams(layoutParams);

            com.torviria.core.utils.ViewHelper.setIconSize(mEndFuncImageView, mEndFuncWidth, mEndFuncWidth, SearchIcons.iconSizeLevel);
            mRootView.addView(mEndFuncImageView, layoutParams);
        }

        // Built with the search button style attribute so its text color and size come from the
        // theme.
        mSearchButton = new Button(mContext, null, R.attr.searchView2SearchButtonStyle);
        mSearchButton.setId(R.id.vigour_search_btn);
        CharSequence searchBtnText = a.getString(R.styleable.VSearchView2_searchBtnText);
        // Under a global theme the color comes from a system resource; otherwise a style color
        // equal to the default right-button color is replaced by the accent color.
        mButtonTextColor = mSearchButton.getCurrentTextColor();
        if (mGlobalTheme) {
            mButtonColorRes = com.torviria.core.utils.GlobalThemeRes.getIdentifier(mContext, "vigour_title_btn_text_internet_dark", "color", "vivo");
            mButtonTextColor = ResUtils.getColor2(mContext, mButtonColorRes);
        } else if (mButtonTextColor == ResUtils.getColor2(mContext, R.color.torviria_vsearchview_2_right_button_color_rom13_0)) {
            mButtonTextColor = com.torviria.core.utils.SystemTheme.getAccentColor(mContext);
            mSearchButton.setTextColor(mButtonTextColor);
        }

        // High-text handling uses weight 500 on high versions and the emphasis weight otherwise,
        // and caps the button at a third of the screen width, for example 360px on a 1080px
        // screen.
        if (highTextForce) {
            if (CoroutineLauncher.isHighVersion()) {
                com.torviria.core.utils.FontWeights.setWeight(mSearchButton, 500);
            } else {
                com.torviria.core.utils.FontWeights.setEmphasisWeight(mSearchButton);
            }
            mSearchButton.setMaxWidth(CoroutineLauncher.getScreenWidth(mContext) / 3);
        }
        FontScaleUtils.setFontScaleLevel(mContext, mSearchButton, mFontScaleLevel);
        mButtonTextSize = mSearchButton.getTextSize();
        mSearchButton.setOnClickListener(mClickListener);
        mSearchButton.setBackground(null);
        mSearchButton.setText(searchBtnText);
        // Hidden on the newer layout until onSearchOpened shows it; always shown on the older one.
        mSearchButton.setVisibility(isNewRom ? View.GONE : View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams;
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.setMarginStart(ResUtils.getDimensionPixelSize2(mContext, R.dimen.torviria_search2_search_btn_margin_start_rom13_0));

        com.torviria.core.utils.ViewHelper.disableFocusHighlight(mSearchButton);
        mButtonEndPadding = ResUtils.getDimensionPixelSize2(mContext, R.dimen.torviria_search2_content_margin_end_active_rom13_5) + mRootView.getPaddingEnd();
        mRootView.addView(mSearchButton, layoutParams);
        // Called after addView so the button has RelativeLayout params for setButtonWidth to read
        // its start margin.
        setButtonWidth(measureWidth(mSearchButton));

        mContentView = new SearchContentLayout(this, mContext, 0);
        mContentView.setMinimumHeight(mContext.getResources().getDimensionPixelSize(R.dimen.torviria_search2_content_minHeight_rom13_0));
        int cornerRadius = ResUtils.getDimensionPixelSize2(mContext, R.dimen.torviria_search2_content_corner_radius_default_rom13_0);
        int color = ResUtils.getColor2(mContext, R.color.torviria_vsearchview_2_content_background_color_rom13_0);
        // Rounded drawable; updateCornerRadius and the night-mode recolor in
        // onConfigurationChanged only act on a background of this type.
        mContentBackground = new com.torviria.core.utils.RoundRectDrawable(cornerRadius, color);
        mContentView.setId(R.id.vigour_search_content);
        mContentView.setBackground(mContentBackground);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginStart(mContentStartMargin);
        layoutParams.setMarginEnd(mContentEndMargin);

        mRootView.addView(mContentView, layoutParams);
        // Measuring the content with unspecified specs gives its natural height for centering the
        // button.
        measureWidth(mContentView);
        int height = mContentView.getMeasuredHeight();
        int btnHeight = mSearchButton.getMeasuredHeight();
        RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) mSearchButton.getLayoutParams();
        // Centers the button on the content row: 48px content and 32px button give 8px; max with 0
        // keeps the margin non-negative when the button is taller.
        btnParams.topMargin = Math.max(0, height - btnHeight) / 2;
        mSearchButton.setLayoutParams(btnParams);
        // With high-text handling and no global theme, the back icon is centered on the content
        // row the same way, replacing its design top margin.
        if (!isGlobalEnable && highTextForce) {
            RelativeLayout.LayoutParams backImgLp = (mBackImageView.getLayoutParams() instanceof RelativeLayout.LayoutParams) ? (RelativeLayout.LayoutParams) mBackImageView.getLayoutParams() :
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            measureWidth(mBackImageView);
            int imgHeight = mBackImageView.getMeasuredHeight();
            int diff = (height - imgHeight) / 2;
            backImgLp.topMargin = diff;
            mBackImageView.setLayoutParams(backImgLp);
        }

        mSearchIndicatorView = new ImageView(mContext);
        // The tag string names the vector path that applyHighTextColor recolors; the indicator
        // uses a system drawable under a global theme, else the attribute drawable.
        setIndicatorImage(isGlobalEnable ?
                ResUtils.loadDrawable(mContext, com.torviria.core.utils.GlobalThemeRes.getIdentifier(mContext, "vigour_list_search_icon_light", "drawable", "vivo"))
                : a.getDrawable(R.styleable.VSearchView2_searchImg), "ACCESSIBILITY_HIGH_TEXT_PATH_NAME", false);
        mSearchIndicatorView.setId(R.id.vigour_search_indicator_image);
        mSearchIndicatorView.setOnClickListener(mClickListener);
        mSearchIndicatorView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // Read after setIndicatorImage so it holds whatever drawable ended up on the view.
        mIndicatorDrawable = mSearchIndicatorView.getDrawable();
        mIconPaddingStart = a.getDimensionPixelSize(R.styleable.VSearchView2_searchIconPaddingStart, 0);
        int iconPaddingEnd = a.getDimensionPixelSize(R.styleable.VSearchView2_searchIconPaddingEnd, 0);
        // On tablets a design value replaces the attribute's start padding; the same value also
        // sets the edit's start margin on large screens.
        if (CoroutineLauncher.isDeviceType("tablet")) {
            mIconPaddingStart = ResUtils.getDimensionPixelSize2(mContext, R.dimen.torviria_search2_search_image_padding_start_pad_rom13_0);
        }
        mSearchIndicatorView.setPadding(mIconPaddingStart, 0, iconPaddingEnd, 0);
        LinearLayout.LayoutParams indicatorLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        indicatorLayout.gravity = Gravity.CENTER_VERTICAL;
        com.torviria.core.utils.ViewHelper.disableFocusHighlight(mSearchIndicatorView);
        mContentView.addView(mSearchIndicatorView, indicatorLayout);
        // The edit gets the watcher right away, and the detached flag starts false to match.
        mSearchEdit = new SearchEditText(mContext, R.attr.searchViewEditStyle);
        mSearchEdit.setBackground(null);
        mSearchEdit.setId(R.id.vigour_search_edit);
        mSearchEdit.addTextChangedListener(mTextWatcher);
        FontScaleUtils.setFontScaleLevel(mContext, mSearchEdit, mFontScaleLevel);
        mTextWatcherDetached = false;
        if (a.hasValue(R.styleable.VSearchView2_queryHint)) {

            CharSequence queryHint = a.getText(R.styleable.VSearchView2_queryHint);
            if (queryHint != null) {
                setSearchHint(queryHint.toString());
            }
        }

        // Under a global theme the hint color and cursor tint come from system resources;
        // otherwise the tint is the accent color.
        if (mGlobalTheme) {
            int hintTextColor = ResUtils.getColor2(mContext, com.torviria.core.utils.GlobalThemeRes.getIdentifier(mContext, "edittext_hint_color_light", "color", "vivo"));
            mSearchEdit.setHintTextColor(hintTextColor);
            int colorRes = com.torviria.core.utils.GlobalThemeRes.pickColorResId("title_btn_text_defualt_normal_light", mContext, R.color.torviria_vsearchview_text_cursor_color_rom13_0, mGlobalTheme);
            mEditTintList = ColorStateList.valueOf(ResUtils.getColor2(mContext, colorRes));
        } else {
            mEditTintList = ColorStateList.valueOf(com.torviria.core.utils.SystemTheme.getAccentColor(mContext));
        }

        mSearchEdit.setOnClickListener(mClickListener);

        mSearchEdit.setOnLongClickListener(mLongClickListener);
        // Returning false lets the edit's default handling of the action continue.
        mSearchEdit.setOnEditorActionListener((view, actionId, event) -> {
            // The search key closes the keyboard; the text stays for the screen to read.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                toggleSoftInput(false);
            }
            return false;
        });
        // Zero width with weight 1 gives the edit all width left between the indicator and the
        // clear and first icons.
        LinearLayout.LayoutParams editLayout = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        editLayout.weight = 1f;
        editLayout.gravity = Gravity.CENTER_VERTICAL;
        if (SearchIcons.isLargeScreen(mContext)) {
            editLayout.setMarginStart(mIconPaddingStart);
        } else {
            editLayout.setMarginStart(0);
        }
        mContentView.addView(mSearchEdit, editLayout);
        if (highTextForce) {
            com.torviria.core.utils.MiscUtils.unclipUpTo(mSearchEdit, mContentView, mRootView);
        }

        mClearImageView = new ImageView(mContext);
        // Clear icon source follows the same global-theme rule as the indicator; it stays hidden
        // until the watcher sees text.
        final Drawable clearIcon = isGlobalEnable ? ResUtils.loadDrawable(mContext, com.torviria.core.utils.GlobalThemeRes.getIdentifier(mContext, "vigour_btn_list_search_delete_light", "drawable", "vivo"))
                : a.getDrawable(R.styleable.VSearchView2_clearImg);
        setClearImage(clearIcon, "ACCESSIBILITY_HIGH_TEXT_PATH_NAME", false);
        mClearImageView.setId(R.id.vigour_search_clear_image);
        mClearDrawable = mClearImageView.getDrawable();
        int clearPaddingStart = a.getDimensionPixelOffset(R.styleable.VSearchView2_clearIconPaddingStart, 0);
        int clearPaddingEnd = a.getDimensionPixelOffset(R.styleable.VSearchView2_clearIconPaddingStart, 0);
        mClearImageView.setOnClickListener(mClickListener);
        mClearImageView.setVisibility(View.GONE);
        mClearImageView.setContentDescription(mContext.getString(R.string.torviria_vsearchview_accessibility_empty_rom13_0));
        mClearImageView.setPaddingRelative(clearPaddingStart, 0, clearPaddingEnd, 0);
        LinearLayout.LayoutParams clearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        clearLayout.gravity = Gravity.CENTER_VERTICAL;
        com.torviria.core.utils.ViewHelper.disableFocusHighlight(mClearImageView);
        mContentView.addView(mClearImageView, clearLayout);

        // First-image paddings are read before ensureFirstImage, which applies them when it builds
        // the view.
        boolean useStartPaddingFromAttr = a.hasValue(R.styleable.VSearchView2_searchFirstImgPaddingStart);
        if (useStartPaddingFromAttr) {
            mFirstImagePaddingStart = a.getDimensionPixelOffset(R.styleable.VSearchView2_searchFirstImgPaddingStart, 0);
        }
        boolean useEndPaddingFromAttr = a.hasValue(R.styleable.VSearchView2_searchFirstImgPaddingEnd);
        if (useEndPaddingFromAttr) {
            mFirstImagePaddingEnd = a.getDimensionPixelOffset(R.styleable.VSearchView2_searchFirstImgPaddingEnd, 0);
        }
        // The first image is created here only when the attribute is present; setters later create
        // it on demand.
        if (a.hasValue(R.styleable.VSearchView2_searchFirstImg)) {
            mFirstIconRes = a.getResourceId(R.styleable.VSearchView2_searchFirstImg, -1);
            ensureFirstImage(a.getDrawable(R.styleable.VSearchView2_searchFirstImg));
        }

        mResultBackground = a.getDrawable(R.styleable.VSearchView2_search2ResultBg);

        // Snapshot of icon visibility and the open/closed margin gaps after all margins are known;
        // for example a back margin of 60 and a start margin of 0 give a start gap of 60.
        mStartFuncVisible = mStartFuncImageView != null && mStartFuncImageView.getVisibility() == View.VISIBLE;
        mEndFuncVisible = mEndFuncImageView != null && mEndFuncImageView.getVisibility() == View.VISIBLE;
        mStartOffsetDiff = Math.abs(mBackContentMarginStart - mContentStartMargin);
        mEndOffsetDiff = Math.abs(mButtonEndMargin - mContentEndMargin);

        mDividerColorRes = R.color.torviria_vsearchview_divider_color_rom13_0;
        mDividerColor = ResUtils.getColor2(mContext, mDividerColorRes);
        int dividerHeightDef = ResUtils.getDimensionPixelSize2(mContext, R.dimen.torviria_search_divider_height_rom13_0);
        // Tablets use a separate divider height.
        if (CoroutineLauncher.isDeviceType("tablet")) {
            dividerHeightDef = ResUtils.getDimensionPixelSize2(mContext, R.dimen.torviria_search_divider_height_pad_rom15_0);
        }
        mDividerHeight = dividerHeightDef;
        mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDividerPaint.setStrokeWidth(mDividerHeight);
        mDividerPaint.setStyle(Paint.Style.FILL);
        // Starts the divider fully transparent; it must run after the paint exists because it sets
        // the paint's color and alpha.
        setDividerAlpha(0f);
        // A ViewGroup skips its own onDraw by default; this lets the root draw, so the divider can
        // be painted on its canvas.
        mRootView.setWillNotDraw(false);

        a.recycle();

        if (mGlobalTheme) {
            int statusBarSystemColor = com.torviria.core.utils.GlobalThemeRes.getIdentifier(mContext, "vivo_window_statusbar_bg_color", "color", "vivo");
            int colorValue = ResUtils.getColor2(mContext, statusBarSystemColor);
            mRootView.setBackgroundColor(colorValue);
        }

        // Stored so onConfigurationChanged can tell whether day/night actually changed.
        mUiMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        ReflectionUtils.applyWindowFlag(0, mRootView);

        mContentView.setFocusable(true);
        mContentView.setAccessibilityDelegate(new SearchAccessibilityDelegate(this, 0));
        mSearchEdit.setAccessibilityDelegate(new SearchAccessibilityDelegate(this, 1));
        // Applies the blur request now, which also sets the plain background when blur fails.
        setBlurEnable(mBlurEnable);
        // The root gets its own click listener instance, with index 1 instead of the 0 used by the
        // children.
        com.torviria.core.utils.ViewHelper.setOnClickListener(mRootView, new SearchClickListener(this, 1));

        com.torviria.core.utils.TorviRiaLog.d("vsearchview_6.0.1.3_2", "vsearchview_6.0.1.3");
    }

    /**
     * Hides the keyboard and clears focus, then restores the host screen: it closes the popup
     * search view, hides and empties the match area, and shows the recent list and its title. The
     * listener must be a FragmentRefListener; a listener of another type fails the cast.
     */
    public static void cancelSearch(SearchViewImpl searchView) {
        searchView.toggleSoftInput(false);
        searchView.mSearchEdit.clearFocus();
        SearchListener listener = searchView.mSearchListener;
        if (listener != null) {
            FindGoodListPopupFragment fragment = ((FragmentRefListener) listener).fragment;
            VSearchView2 popupSearchView = fragment.searchView;
            if (popupSearchView != null) {
                popupSearchView.animateEnd();
            }
            View resultView = fragment.matchContentLayout;
            if (resultView != null) {
                resultView.setVisibility(View.GONE);
            }
            TextView resultTextView = fragment.matchContent;
            if (resultTextView != null) {
                resultTextView.setText("");
            }
            View defaultContentView = fragment.recentFindGoodsList;
            if (defaultContentView != null) {
                defaultContentView.setVisibility(View.VISIBLE);
            }
            View defaultTitleView = fragment.recentTitle;
            if (defaultTitleView != null) {
                defaultTitleView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Measures the view at its natural size with no limits and returns the width; the measured
     * height stays on the view for callers to read. A view whose params are not RelativeLayout
     * params fails the cast.
     */
    public static int measureWidth(View view) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        view.setLayoutParams(params);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        return view.getMeasuredWidth();
    }

    /**
     * On the older layout the closed end margin is the button width plus its start margin, for
     * example 100 + 12 = 112; the open end margin is the width, or 0 when the button is hidden,
     * plus the design end gap.
     */
    public final void setButtonWidth(int width) {
        this.mButtonWidth = width;
        if (!mLargeFont) {
            RelativeLayout.LayoutParams btnLayout = (RelativeLayout.LayoutParams) mSearchButton.getLayoutParams();
            if (btnLayout != null) {
                mContentEndMargin = mButtonWidth + btnLayout.getMarginStart();
            }
        }
        int width1 = mButtonWidth;
        if (!mSearchButtonVisible) {
            width1 = 0;
        }
        mButtonEndMargin = width1 + ResUtils.getDimensionPixelSize2(mContext, R.dimen.torviria_search2_content_margin_end_active_rom13_5);
        mEndOffsetDiff = Math.abs(mButtonEndMargin - mContentEndMargin);
    }

    /**
     * Returns early when the new default color equals the last one; a null tint list records white
     * as the current color.
     */
    public final void setContentBackgroundTint(final ColorStateList tintList, final PorterDuff.Mode mode) {
        if (tintList != null && tintList.getDefaultColor() == mBackgroundColor) {
            return;
        }
        Drawable bgDrawable = mContentView.getBackground();
        Drawable tintDrawable = com.torviria.core.utils.ViewHelper.tint(bgDrawable, tintList, mode);
        mContentView.setBackground(tintDrawable);
        int color = Color.WHITE;
        if (tintList != null) {
            color = tintList.getDefaultColor();
        }
        mBackgroundColor = color;

    }

    /**
     * Below Android Q the cursor and handle drawables cannot be read or set, so nothing is changed
     * there.
     */
    public final void setEditTint(final ColorStateList tintList, final PorterDuff.Mode mode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        if (tintList != null && tintList.getDefaultColor() == mTintColor) {
            return;
        }
        Drawable editCursor = mSearchEdit.getTextCursorDrawable();
        mSearchEdit.setTextCursorDrawable(com.torviria.core.utils.ViewHelper.tint(editCursor, tintList, mode));
        // Selection handles are always tinted with SRC_IN whatever mode the caller passed; the
        // cursor uses the caller's mode.
        PorterDuff.Mode destMode = PorterDuff.Mode.SRC_IN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable leftDrawable = mSearchEdit.getTextSelectHandleLeft();
            Drawable rightDrawable = mSearchEdit.getTextSelectHandleRight();
            Drawable middleDrawable = mSearchEdit.getTextSelectHandle();
            if (leftDrawable != null) {
                mSearchEdit.setTextSelectHandleLeft(com.torviria.core.utils.ViewHelper.tint(leftDrawable, tintList, destMode));
            }
            if (rightDrawable != null) {
                mSearchEdit.setTextSelectHandleRight(com.torviria.core.utils.ViewHelper.tint(rightDrawable, tintList, destMode));
            }
            if (middleDrawable != null) {
                mSearchEdit.setTextSelectHandle(com.torviria.core.utils.ViewHelper.tint(middleDrawable, tintList, destMode));
            }
        }
        // Selection highlight uses the tint color at 0.35 alpha; the color is then stored so a
        // repeat call returns early.
        mSearchEdit.setHighlightColor(com.torviria.core.utils.ViewHelper.withAlpha(0.35f, tintList.getDefaultColor()));
        mTintColor = tintList.getDefaultColor();
    }

    /**
     * Without high-text handling, or when forced, the drawable is recolored by path name and set
     * directly. Otherwise the same four checks as applyHighTextColor pick a flag for SearchIcons,
     * and the given drawable is used only when SearchIcons returns null.
     */
    public final void setIndicatorImage(Drawable mSearchIndicatorIcon, String tag, boolean forceClearHighText) {
        if (!mLargeText || forceClearHighText) {
            applyHighTextColor(tag, mSearchIndicatorIcon);
            mSearchIndicatorView.setImageDrawable(mSearchIndicatorIcon);
            return;
        }

        boolean highTextFlag = true;
        if (!DeviceUtils2.isDarkModeSupported(mContext)) {
            highTextFlag = false;
        } else if (!DensityUtils.isDensityLimited(mContext)) {
            highTextFlag = false;
        } else if (!(mSearchIndicatorIcon instanceof VectorDrawable)) {
            highTextFlag = false;
        } else {
            if (TextUtils.isEmpty(tag)) {
                highTextFlag = false;
            }
        }
        int color = ResUtils.getColor2(mContext, R.color.torviria_vsearchview_indicator_high_text_color_vos6_0);
        mIndicatorDrawable = SearchIcons.getInstance().applyIconWithVisibility(mContext, mSearchIndicatorView, mSearchIconRes, highTextFlag, color);
        if (mIndicatorDrawable == null) {
            mSearchIndicatorView.setImageDrawable(mSearchIndicatorIcon);
        }
    }

    /**
     * Builds the first image only once; later calls with the view present do nothing, so a
     * drawable passed then is ignored. Wide layouts fix the width at icon plus paddings, for
     * example 24 + 8 + 8 = 40px.
     */
    public final void ensureFirstImage(Drawable drawable) {
        if (mFirstImageView == null) {
            mFirstImageView = new ImageView(mContext);
            if (drawable != null) {
                mFirstIcon = drawable;

                applyHighTextColor("ACCESSIBILITY_HIGH_TEXT_PATH_NAME", mFirstIcon);
                mFirstImageView.setImageDrawable(drawable);
                mFirstIcon = drawable;
            }
            mFirstImageView.setId(R.id.vigour_search_first_image);
            mFirstImageView.setPaddingRelative(mFirstImagePaddingStart, 0, mFirstImagePaddingEnd, 0);
            mFirstImageView.setOnClickListener(mClickListener);
            int iconSize = ResUtils.getDimensionPixelSize2(mContext, R.dimen.torviria_search_view_search_icon_size_rom16_0);

            LinearLayout.LayoutParams layoutParams;
            if (DeviceUtils2.isWideLayout(mContext)) {
                layoutParams = new LinearLayout.LayoutParams(iconSize + mFirstImagePaddingStart + mFirstImagePaddingEnd, iconSize);
            } else {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            com.torviria.core.utils.ViewHelper.disableFocusHighlight(mFirstImageView);
            mFirstImageView.setLayoutParams(layoutParams);
            com.torviria.core.utils.ViewHelper.setIconSize(mFirstImageView, mFirstImagePaddingStart + iconSize + mFirstImagePaddingEnd, iconSize, SearchIcons.iconSizeLevel);
            mContentView.addView(mFirstImageView, layoutParams);
        }
    }

    /**
     * Draws the divider as one horizontal line across the root at the position from the last
     * layout.
     */
    @Override
    public void drawSearchOverlay(Canvas canvas) {
        canvas.drawLine(0, mDividerY, mDividerWidth, mDividerY, mDividerPaint);
    }

    /**
     * Only a value of 0 does anything: it reapplies system colors and the corner radius; other
     * values are ignored.
     */
    @Override
    public void setSearchMinimumWidth(int resid) {
        if (resid == 0) {
            com.torviria.core.utils.SystemTheme.applySystemColor(mContext, mFollowSystemColor, this, 0);
            updateCornerRadius();
        }
    }

    /**
     * Puts the divider along the bottom edge: a 56px tall root with a 1px divider gives y = 55.
     */
    @Override
    public void onLayoutSearch(final boolean changed) {
        int width = mRootView.getWidth();
        int height = mRootView.getHeight();
        mDividerWidth = width;
        mDividerY = height - mDividerHeight;
    }

    /**
     * A day/night flip reloads colors and icons from resources and keeps the divider's opacity
     * factor; independently, the button text shrinks in landscape at font level 7 inside a small
     * window.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        int newMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mUiMode != newMode) {
            mDividerColor = ResUtils.getColor2(mContext, mDividerColorRes);
            int alpha = Color.alpha(mDividerColor);
            mDividerPaint.setColor(mDividerColor);
            // Scales the new color's own alpha by the stored factor: alpha 51 with factor 0.5
            // gives 25.
            mDividerPaint.setAlpha((int) (mDividerAlpha * alpha));
            // Under a global theme the system resources keep their colors, so only the divider and
            // blur are refreshed.
            if (!mGlobalTheme) {
                setSearch2StartFuncIconResId(mStartFuncIconRes);
                setSearch2EndFuncIconResId(mEndFuncIconRes);
                setBackImage(mBackImageRes, false);
                setSearchFirstIconResId(mFirstIconRes);
                setIndicatorImage(ResUtils.loadDrawable(mContext, mSearchIconRes), "ACCESSIBILITY_HIGH_TEXT_PATH_NAME", false);
                Drawable clearDrawable = ResUtils.loadDrawable(mContext, mClearIconRes);
                if (clearDrawable != null) {
                    setClearImage(clearDrawable, "ACCESSIBILITY_HIGH_TEXT_PATH_NAME", false);
                }

                setSearchHintTextColor(ResUtils.getColor2(mContext, mHintColorRes));
                setSearchTextColor(ResUtils.getColor2(mContext, mTextColorRes));
                if (mContentBackground instanceof com.torviria.core.utils.RoundRectDrawable) {
                    int contentDrawableColor = ResUtils.getColor2(mContext, R.color.torviria_vsearchview_2_content_background_color_rom13_0);
                    com.torviria.core.utils.RoundRectDrawable roundBackground = (com.torviria.core.utils.RoundRectDrawable) mContentBackground;
                    roundBackground.fillColors = ColorStateList.valueOf(contentDrawableColor);
                    roundBackground.applyColors();
                    roundBackground.invalidateSelf();
                }
                if (mButtonColorRes == R.color.torviria_vsearchview_2_right_button_color_rom13_0) {
                    mButtonTextColor = com.torviria.core.utils.SystemTheme.getAccentColor(mContext);
                } else {
                    mButtonTextColor = ResUtils.getColor2(mContext, mButtonColorRes);
                }
                // On OS versions below 14 the system color is applied 100ms later instead of right
                // away.
                if (DeviceUtils2.getOsVersion() < 14) {
                    Runnable runnable = () -> com.torviria.core.utils.SystemTheme.applySystemColor(mContext, mFollowSystemColor, this, 0);
                    mRootView.postDelayed(runnable, 100);
                } else {
                    com.torviria.core.utils.SystemTheme.applySystemColor(mContext, mFollowSystemColor, this, 0);
                }
            }
            mUiMode = newMode;
            setBlurEnable(mBlurEnable);
        }
        try {
            Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int rotation = display.getRotation();
            boolean isRotation = (rotation == Surface.ROTATION_90)
                    || (rotation == Surface.ROTATION_270);
            boolean isLarge = FontScaleUtils.getFontLevel(mContext) == 7;
            if (isRotation && isLarge && isSmallWindow()) {
                // Saves the size only on the first shrink, so repeated rotations do not overwrite
                // the original with the reduced size.
                if (mSavedButtonTextSize == -1f) {
                    mSavedButtonTextSize = mSearchButton.getTextSize();
                }
                FontScaleUtils.setFontScaleLevel(mContext, mSearchButton, 5);
            } else {
                // Leaving the shrink conditions restores the saved size once and resets the marker
                // to -1.
                if (mSavedButtonTextSize != -1) {
                    mSearchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSavedButtonTextSize);
                    mSavedButtonTextSize = -1f;
                }
            }
        } catch (Exception exception) {
            // A detached root has no display, so the rotation and window checks can throw; the
            // failure is logged and the button keeps its size.
            l1_2.u(exception, new StringBuilder("reset SearchBtn text size error:"), "vsearchview_6.0.1.3_2");
        }
    }

    /**
     * Attaches the watcher again only if onSearchFocus removed it, so afterTextChanged never runs
     * twice per change.
     */
    @Override
    public void onSearchDismiss() {
        if (mSearchEdit != null) {
            if (mTextWatcherDetached) {
                mSearchEdit.addTextChangedListener(mTextWatcher);
                mTextWatcherDetached = false;
                if (com.torviria.core.utils.TorviRiaLog.DEBUG) {
                    com.torviria.core.utils.TorviRiaLog.d("vsearchview_6.0.1.3_2", "onAttachedToWindow");
                }
            }
        }
    }

    /**
     * Consumes only the key-up of back while the edit has focus and closing by back is allowed;
     * the key-down and all other keys return false.
     */
    @Override
    public boolean onSearchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && mSearchEdit.hasFocus() && mSwitchToNormalWithBack) {
                onBackPressed();
                return true;
            }
        }
        return false;
    }

    @Override
    public ImageView getSearchBackImage() {
        return mBackImageView;
    }

    @Override
    public Button getSearchButton() {
        return mSearchButton;
    }

    @Override
    public EditText getSearchEdit() {
        return mSearchEdit;
    }

    @Override
    public EditText getSearchEditor() {
        return mSearchEdit;
    }

    @Override
    public String getSearchText() {
        return mSearchEdit.getText().toString();
    }

    /**
     * While the watcher is removed, the clear icon no longer follows the text until
     * onSearchDismiss attaches it again.
     */
    @Override
    public void onSearchFocus() {
        if (mSearchEdit != null) {
            mSearchEdit.removeTextChangedListener(mTextWatcher);
            mTextWatcherDetached = true;
            if (com.torviria.core.utils.TorviRiaLog.DEBUG) {
                com.torviria.core.utils.TorviRiaLog.d("vsearchview_6.0.1.3_2", "onDetachedFromWindow");
            }
        }
    }

    /**
     * Without the back icon the open start margin is 0, so the start gap becomes the closed start
     * margin itself.
     */
    @Override
    public void hideBackButton() {
        mBackButtonHidden = true;
        ResUtils.getDimensionPixelSize2(mContext, R.dimen.torviria_search2_content_margin_start_rom13_5);
        mBackContentMarginStart = 0;
        mStartOffsetDiff = Math.abs(0 - mContentStartMargin);
    }

    /**
     * -1 is ignored; otherwise the id is kept for the night-mode reload and the image is updated
     * only if the view exists.
     */
    @Override
    public void setSearchFirstIconResId(int iconId) {
        if (iconId == -1) {
            com.torviria.core.utils.TorviRiaLog.d("vsearchview_6.0.1.3_2", "setSearchFirstIcon drawableId == -1 return");
            return;
        }
        this.mFirstIconRes = iconId;
        if (mFirstImageView != null) {
            Drawable drawable = ResUtils.loadDrawable(mContext, iconId);
            mFirstImageView.setImageDrawable(drawable);
        }
    }

    /**
     * The id is stored before the early return so blur failure and later resets use the latest
     * resource.
     */
    @Override
    public void setBackgroundColorResId(int color) {
        mBackgroundColorRes = color;
        if (mGlobalTheme || mBlurEnable) {
            com.torviria.core.utils.TorviRiaLog.d("vsearchview_6.0.1.3_2", "setBackgroundColorResId mIsBlurEnable:" + mBlurEnable + " mIsGlobalTheme:" + mGlobalTheme);
            return;
        }
        int colorValue = ResUtils.getColor2(mContext, color);
        mRootView.setBackgroundColor(colorValue);
    }

    @Override
    public void setBlurEnable(boolean isBlur) {
        // The callback runs with the blur result; success marks the background as not needed.
        mBlurEnable = isBlur;
        // Without blur the root shows its plain background, unless a global theme supplies one.
        blur.BlurResultListener blurRunnable = success -> {
            mNeedShowBackground = !success;
            if (!success && !mGlobalTheme && mBackgroundColorRes != 0) {
                mRootView.setBackgroundColor(ResUtils.getColor2(mContext, mBackgroundColorRes));
            }
        };
        com.torviria.core.utils.MaterialBlur.requestBlur(mRootView, 2, null, false, isBlur, mGlobalTheme, false, 0, 1, blurRunnable);
    }

    /**
     * Ignored while blur hides the background or when the request matches the last one; the
     * effective style also needs the newer layout.
     */
    @Override
    public void setCardStyle(boolean isCardStyle) {
        if (com.torviria.core.utils.TorviRiaLog.DEBUG) {
            StringLogHelper.appendAndLog(StringLogHelper.buildMessage("setCardStyle:", isCardStyle, " mNeedShowBackground:"), mNeedShowBackground, "vsearchview_6.0.1.3_2");
        }

        if (!mNeedShowBackground || mCardStyleRequested == isCardStyle) {
            return;
        }

        mCardStyleRequested = isCardStyle;
        mCardStyle = isCardStyle && mLargeFont;

        // On high versions following a system color mode in day mode, the root is made transparent
        // and the card color resource is not applied.
        if (CoroutineLauncher.isHighVersion()
                && mFollowSystemColor
                && com.torviria.core.utils.SystemTheme.isSystemColorMode()
                && !DarkModeHelper.isNightMode(mContext)) {
            mRootView.setBackgroundColor(Color.TRANSPARENT);
            return;
        }

        int newBgColorRes = mCardStyle
                ? R.color.torviria_vsearchview_bg_card_style_color_rom13_0
                : R.color.torviria_vsearchview_bg_color_rom13_0;
        mBackgroundColorRes = newBgColorRes;
        setBackgroundColorResId(newBgColorRes);
    }

    /**
     * Forcing skips the SearchIcons path, and the null path makes applyHighTextColor return at
     * once, so the drawable is set unchanged.
     */
    @Override
    public void setClearIcon(Drawable clearDrawable) {
        mClearDrawable = clearDrawable;
        setClearImage(clearDrawable, null, true);
    }

    /**
     * Negative values are ignored; the factor scales the color's own alpha, so alpha 255 with 0.4
     * gives 102, and the root is redrawn.
     */
    @Override
    public void setDividerAlpha(float alpha) {
        if (alpha < 0) {
            return;
        }
        if (com.torviria.core.utils.TorviRiaLog.DEBUG) {
            com.torviria.core.utils.TorviRiaLog.d("vsearchview_6.0.1.3_2", "setDividerAlpha " + alpha);
        }
        mDividerAlpha = alpha;
        mDividerColor = mDividerColor;
        int alpha1 = Color.alpha(mDividerColor);
        mDividerPaint.setColor(mDividerColor);
        mDividerPaint.setAlpha((int) (mDividerAlpha * alpha1));
        mRootView.invalidate();
    }

    /**
     * The clear icon and the function and back icons keep their state; the first image is changed
     * only if it exists.
     */
    @Override
    public void setEnabledImpl(boolean enabled) {
        mSearchEdit.setEnabled(enabled);
        mContentView.setEnabled(enabled);
        mSearchButton.setEnabled(enabled);
        mSearchIndicatorView.setEnabled(enabled);
        if (mFirstImageView != null) {
            mFirstImageView.setEnabled(enabled);
        }
    }

    /**
     * Reapplies system colors only when the flag changes.
     */
    @Override
    public void setFollowSystemColor(boolean enable) {
        if (mFollowSystemColor != enable) {
            mFollowSystemColor = enable;
            com.torviria.core.utils.SystemTheme.applySystemColor(mContext, enable, this, 0);
        }
    }

    /**
     * Recomputes the corner radius only when the flag changes.
     */
    @Override
    public void setFollowSystemFillet(boolean enable) {
        if (mFollowSystemFillet != enable) {
            mFollowSystemFillet = enable;
            updateCornerRadius();
        }
    }

    @Override
    public void setFollowSystemRadius(boolean enable) {
        setFollowSystemFillet(enable);
    }

    /**
     * Applies the level to the edit and button directly; the stored mFontScaleLevel keeps its
     * constructor value.
     */
    @Override
    public void setFontScaleLevel(int fontScaleLevel) {
        FontScaleUtils.setFontScaleLevel(mContext, mSearchEdit, fontScaleLevel);
        FontScaleUtils.setFontScaleLevel(mContext, mSearchButton, fontScaleLevel);
    }

    /**
     * Hides the edit and queues message 1, which sets the next hint and shows the edit again on
     * the main thread.
     */
    @Override
    public void setHintList(String[] hintList) {
        mHintList = hintList;
        com.torviria.core.utils.ViewHelper.setVisibility(View.GONE, mSearchEdit);
        mHintHandler.sendEmptyMessage(1);
    }

    @Override
    public void setHintSwitchSpace(long space) {
    }

    @Override
    public void setMyDynamicColor() {
        boolean debugMode = com.torviria.core.utils.SystemTheme.dynamicColorOn;

        int colorValue = 0;

        setSearchTextColor(colorValue);
        int hintColor = 0;

        setSearchHintTextColor(hintColor);
        int backgroundColor = 0;

        int backgroundColor1 = com.torviria.core.utils.ViewHelper.withAlpha(0.05f, backgroundColor);
        // The content tint is skipped while expanded and when it would repeat the current color.
        if (backgroundColor1 != mBackgroundColor && !mExpanded) {
            setContentBackgroundTint(ColorStateList.valueOf(backgroundColor1), PorterDuff.Mode.SRC);
        }

        setEditTint(ColorStateList.valueOf(colorValue), PorterDuff.Mode.SRC_IN);
        int buttonTextColor = 0;

        // The button is recolored only when a button text color has been set.
        if (mButtonTextColor != 0) {
            mSearchButton.setTextColor(buttonTextColor);
        }
        mRootView.setBackgroundColor(backgroundColor);
    }

    @Override
    public void setMyDynamicColorNightMode() {
        boolean isDebug = com.torviria.core.utils.SystemTheme.dynamicColorOn;

        int colorValue = 0;

        setSearchTextColor(colorValue);
        int hintColor = 0;

        setSearchHintTextColor(hintColor);
        int bgColor = 0;

        int dynamicColor = com.torviria.core.utils.ViewHelper.withAlpha(0.2f, bgColor);
        if (dynamicColor != mBackgroundColor && !mExpanded) {
            setContentBackgroundTint(ColorStateList.valueOf(dynamicColor), PorterDuff.Mode.SRC);
        }

        setEditTint(ColorStateList.valueOf(colorValue), PorterDuff.Mode.SRC_IN);

        if (mButtonTextColor != 0) {
            mSearchButton.setTextColor(colorValue);
        }

        // Night variant ends by restoring the root background from the stored resource, which blur
        // or a global theme may skip.
        setBackgroundColorResId(mBackgroundColorRes);
    }

    /**
     * -1 is ignored; otherwise the id is kept for the night-mode reload and the icon is set only
     * if the view was created.
     */
    @Override
    public void setSearch2EndFuncIconResId(int drawableId) {
        if (drawableId == -1) {
            com.torviria.core.utils.TorviRiaLog.d("vsearchview_6.0.1.3_2", "setSearch2EndFuncIcon drawableId == -1 return");
            return;
        }
        mEndFuncIconRes = drawableId;
        if (mEndFuncImageView != null) {
            Drawable drawable = ResUtils.loadDrawable(mContext, drawableId);
            mEndFuncImageView.setImageDrawable(drawable);
        }
    }

    @Override
    public void setSearch2StartFuncIconResId(int drawableId) {
        if (drawableId == -1) {
            com.torviria.core.utils.TorviRiaLog.d("vsearchview_6.0.1.3_2", "setSearch2StartFuncIcon drawableId == -1 return");
            return;
        }
        mStartFuncIconRes = drawableId;
        if (mStartFuncImageView != null) {
            Drawable drawable = ResUtils.loadDrawable(mContext, drawableId);
            mStartFuncImageView.setImageDrawable(drawable);
        }
    }

    /**
     * Forcing loads the plain drawable instead of the symbol-font icon.
     */
    @Override
    public void setSearchBackImageResId(int drawableId) {
        if (drawableId == -1) {
            com.torviria.core.utils.TorviRiaLog.d("vsearchview_6.0.1.3_2", "setSearchBackImage drawableId == -1 return");
            return;
        }
        mBackImageRes = drawableId;
        setBackImage(drawableId, true);
    }

    @Override
    public void setSearchButtonText(int id) {
        setSearchButtonText(ResUtils.getString(mContext, id));
    }

    @Override
    public void setSearchButtonText(CharSequence text) {
        if (mSearchButton != null) {
            mSearchButton.setText(text);
            // With high-text handling the original size is restored first, so a shorter label can
            // grow back before updateSearchButton shrinks it again if needed.
            if (mLargeText) {
                mSearchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mButtonTextSize);
            }
            updateSearchButton();
        }
    }

    @Override
    public void setSearchButtonTextColor(final ColorStateList colorStateList) {
        mButtonTextColor = colorStateList.getDefaultColor();
        mSearchButton.setTextColor(mButtonTextColor);
    }

    @Override
    public void setSearchButtonVisibility(boolean visible) {
        // Hiding the button with no explicit end margin set resets the content start margin to 0
        // on its existing params.
        if (!visible && mContentMarginEnd == 0) {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
            layoutParams.setMarginStart(0);
        }
        mSearchButtonVisible = visible;
        mSearchButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        int desginMarginEnd = ResUtils.getDimensionPixelSize2(mContext, R.dimen.torviria_search2_content_margin_end_active_rom13_5);
        // A visible button reserves its width plus the design end gap, for example 100 + 16 = 116;
        // a hidden one reserves 0.
        mButtonEndMargin = visible ? mButtonWidth + desginMarginEnd : 0;
        mEndOffsetDiff = Math.abs(mButtonEndMargin - mContentEndMargin);
    }

    /**
     * Each content background setter also stores the drawable so setViewDefaultColor and
     * setSystemColorRom13AndLess can put it back.
     */
    @Override
    public void setSearchContentBackground(int drawableId) {
        mContentView.setBackgroundResource(drawableId);
        mContentBackground = mContentView.getBackground();
    }

    @Override
    public void setSearchContentBackground(Drawable drawable) {
        mContentView.setBackground(drawable);
        mContentBackground = drawable;
    }

    @Override
    public void setSearchContentBackground(Bitmap bitmap) {
        mContentBackground = new BitmapDrawable(bitmap);
        mContentView.setBackground(mContentBackground);
    }

    /**
     * Only stored here; applying it is left to other code.
     */
    @Override
    public void setSearchContentDisableBackground(Drawable drawable) {
        mContentDisableBackground = drawable;
    }

    @Override
    public void setSearchContentDisableBackground(Bitmap bitmap) {
        mContentDisableBackground = new BitmapDrawable(bitmap);
    }

    /**
     * Changes the layout only when the value differs from the last one set through this method.
     */
    @Override
    public void setSearchContentMarginEnd(int marginEnd) {
        if (mContentMarginEnd == marginEnd) {
            return;
        }
        mContentMarginEnd = marginEnd;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
        params.setMarginEnd(marginEnd);
        mContentView.setLayoutParams(params);
    }

    @Override
    public void setSearchContentMarginStart(int marginStart) {
        if (mContentMarginStart == marginStart) {
            return;
        }
        mContentMarginStart = marginStart;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
        params.setMarginStart(marginStart);
        mContentView.setLayoutParams(params);
    }

    /**
     * Creates the first image on demand, then recolors the named vector path and shows the
     * drawable.
     */
    @Override
    public void setSearchFirstIcon(Drawable drawable) {
        mFirstIcon = drawable;
        if (mFirstImageView == null) {
            ensureFirstImage(null);
        }
        applyHighTextColor("ACCESSIBILITY_HIGH_TEXT_PATH_NAME", mFirstIcon);
        mFirstImageView.setImageDrawable(drawable);
    }

    /**
     * Null or empty descriptions are ignored.
     */
    @Override
    public void setSearchFirstIconContentDescription(String description) {
        if (description == null || description.isEmpty()) {
            return;
        }
        if (mFirstImageView == null) {
            ensureFirstImage(null);
        }
        mFirstImageView.setContentDescription(description);
    }

    @Override
    public void setSearchFirstIconOnClickListener(View.OnClickListener listener) {
        // Only stored here for other code to read.
        mFirstIconClickListener = listener;
    }

    /**
     * Creates the first image on demand so visibility can be set before any icon is.
     */
    @Override
    public void setSearchFirstImageVisible(boolean visible) {
        mFirstImageVisible = visible;
        if (mFirstImageView == null) {
            ensureFirstImage(null);
        }
        mFirstImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSearchHint(String hint) {
        mSearchEdit.setHint(hint);
    }

    /**
     * Under a global theme the system hint color set in the constructor is kept.
     */
    @Override
    public void setSearchHintTextColor(int hintTextColor) {
        if (!mGlobalTheme) {
            mSearchEdit.setHintTextColor(hintTextColor);
        }
    }

    @Override
    public void setSearchIndicatorIcon(Drawable drawable) {
        mIndicatorDrawable = drawable;
        setIndicatorImage(drawable, null, true);
    }

    /**
     * The list must be non-null; it takes the stored result background at once.
     */
    @Override
    public void setSearchList(View list) {

        mSearchList = list;
        list.setBackground(mResultBackground);
    }

    @Override
    public void setSearchListener(SearchListener listener) {
        mSearchListener = listener;
    }

    /**
     * Stored so a list set later still gets it.
     */
    @Override
    public void setSearchResultBackground(Drawable drawable) {
        mResultBackground = drawable;
        // the stored background is applied once the list is set
        if (mSearchList != null) {
            mSearchList.setBackground(drawable);
        }
    }

    /**
     * Puts the cursor at the end of the stored text, for example 3 for "abc", or at 0 for empty
     * text; the length is read back from the edit, and a failed selection is only logged.
     */
    @Override
    public void setSearchText(CharSequence text) {
        mSearchEdit.setText(text);
        try {
            CharSequence editorText = mSearchEdit.getText();
            int length = editorText.length();
            int selection = 0;
            if (!TextUtils.isEmpty(text)) {
                selection = length;
            }
            mSearchEdit.setSelection(selection);
        } catch (Exception e) {
            com.torviria.core.utils.TorviRiaLog.e("vsearchview_6.0.1.3_2", "Set search edit selection failed", e);
        }
    }

    /**
     * Under a global theme the theme's text color is kept.
     */
    @Override
    public void setSearchTextColor(int textColor) {
        if (!mGlobalTheme) {
            mSearchEdit.setTextColor(textColor);
        }
    }

    @Override
    public void setSwitchToNormalWithBack(boolean enabled) {
        mSwitchToNormalWithBack = enabled;
    }

    /**
     * Uses the third color role for the button and edit tints; the array needs at least three
     * entries.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] colorRoles) {
        int color = colorRoles[2];
        if (color != mButtonTextColor) {
            mSearchButton.setTextColor(color);
        }
        setEditTint(ColorStateList.valueOf(color), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Same as the day variant after converting the third role to its night color.
     */
    @Override
    public void setSystemColorNightModeRom14(int[] colorRoles) {
        int color = com.torviria.core.utils.SystemTheme.nightColor(colorRoles[2]);
        if (color != mButtonTextColor) {
            mSearchButton.setTextColor(color);
        }
        setEditTint(ColorStateList.valueOf(color), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Restores the stored content background, then applies the system main color to the button and
     * edit tint; -1 means no color is available and both are left as they are.
     */
    @Override
    public void setSystemColorRom13AndLess(float brightness) {
        mContentView.setBackground(mContentBackground);
        com.torviria.core.utils.SystemTheme.readSystemTheme();
        int systemColor = com.torviria.core.utils.SystemTheme.mainColor;
        if (systemColor != -1 && systemColor != mButtonTextColor) {
            mSearchButton.setTextColor(systemColor);
        }
        if (systemColor != -1) {
            setEditTint(ColorStateList.valueOf(systemColor), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Undoes system and dynamic coloring: content background, button text color, default tint,
     * text and hint colors from their resources, and the root background resource.
     */
    @Override
    public void setViewDefaultColor() {
        mContentView.setBackground(mContentBackground);
        mSearchButton.setTextColor(mButtonTextColor);
        setEditTint(mEditTintList, PorterDuff.Mode.SRC_IN);
        setSearchTextColor(ResUtils.getColor2(mContext, mTextColorRes));
        setSearchHintTextColor(ResUtils.getColor2(mContext, mHintColorRes));
        setBackgroundColorResId(mBackgroundColorRes);
    }

    /**
     * Expand runs 0 to 1 and collapse 1 to 0, both over 250ms; each is built once and reused, with
     * update and end handling by index 0 or 1.
     */
    public final ValueAnimator getExpandAnimator(boolean appear) {
        PathInterpolator expandInterpolator = EASE_INTERPOLATOR;
        if (appear) {
            if (mExpandAnimator == null) {
                mExpandAnimator = ValueAnimator.ofFloat(0, 1);
                mExpandAnimator.setDuration(250);
                mExpandAnimator.setInterpolator(expandInterpolator);
                mExpandAnimator.addUpdateListener(new SearchAnimUpdater(this, 0));
                mExpandAnimator.addListener(new SearchAnimListener(this, 0));
            }
            return mExpandAnimator;
        }

        if (mCollapseAnimator == null) {
            mCollapseAnimator = ValueAnimator.ofFloat(1, 0);
            mCollapseAnimator.setDuration(250);
            mCollapseAnimator.setInterpolator(expandInterpolator);
            mCollapseAnimator.addUpdateListener(new SearchAnimUpdater(this, 1));
            mCollapseAnimator.addListener(new SearchAnimListener(this, 1));
        }
        return mCollapseAnimator;
    }

    /**
     * Function icons show 0 to 1 and hide 1 to 0 over 200ms, handled by indexes 2 and 3, so they
     * finish before the 250ms expand or collapse.
     */
    public final ValueAnimator getFuncAnimator(boolean appear) {
        PathInterpolator interpolator = EASE_INTERPOLATOR;
        if (appear) {
            if (mFuncShowAnimator == null) {
                mFuncShowAnimator = ValueAnimator.ofFloat(0, 1);
                mFuncShowAnimator.setDuration(200);
                mFuncShowAnimator.setInterpolator(interpolator);

                mFuncShowAnimator.addUpdateListener(new SearchAnimUpdater(this, 2));
                mFuncShowAnimator.addListener(new SearchAnimListener(this, 2));
            }
            return mFuncShowAnimator;
        }

        if (mFuncHideAnimator == null) {
            mFuncHideAnimator = ValueAnimator.ofFloat(1, 0);
            mFuncHideAnimator.setDuration(200);
            mFuncHideAnimator.setInterpolator(interpolator);

            mFuncHideAnimator.addUpdateListener(new SearchAnimUpdater(this, 3));
            mFuncHideAnimator.addListener(new SearchAnimListener(this, 3));
        }
        return mFuncHideAnimator;
    }

    /**
     * The newer layout asks the theme for the fillet radius; the older one picks one of four
     * dimension resources by fillet level when following the system, else the default. The
     * drawable is updated only when the radius changes, and since mCornerRadius starts at 0 the
     * first non-zero radius is always applied.
     */
    public final void updateCornerRadius() {
        int designcornerRadius = 0;

        if (mLargeFont) {
            designcornerRadius = com.torviria.core.utils.SystemTheme.getFilletRadius(mContext, 101, mFollowSystemFillet);
        } else {
            int curLevel = R.dimen.torviria_search2_content_corner_radius_default_rom13_0;
            if (mFollowSystemFillet) {
                curLevel = com.torviria.core.utils.SystemTheme.pickByFilletLevel(R.dimen.torviria_search2_content_corner_radius_small_rom14_0,
                        R.dimen.torviria_search2_content_corner_radius_default_rom13_0,
                        R.dimen.originui_search2_content_corner_radius_level_2_rom13_0,
                        R.dimen.originui_search2_content_corner_radius_level_3_rom13_0);
            }
            designcornerRadius = ResUtils.getDimensionPixelSize2(mContext, curLevel);
        }

        if (designcornerRadius != mCornerRadius) {
            Drawable background = mContentView.getBackground();
            if (background instanceof com.torviria.core.utils.RoundRectDrawable) {
                ((com.torviria.core.utils.RoundRectDrawable) background).setRadius(designcornerRadius);
            }
            mCornerRadius = designcornerRadius;
        }
    }

    /**
     * Any of the four animators still running counts, so onBackPressed waits until all have
     * finished.
     */
    public final boolean isAnimating() {
        return (mExpandAnimator != null && mExpandAnimator.isStarted())
                || (mCollapseAnimator != null && mCollapseAnimator.isStarted())
                || (mFuncShowAnimator != null && mFuncShowAnimator.isStarted())
                || (mFuncHideAnimator != null && mFuncHideAnimator.isStarted());
    }

    /**
     * Plays the collapse and function-hide animators at the same time; reassigning the fields
     * keeps the same cached instances.
     */
    @Override
    public void animateEnd() {

        mCollapseAnimator = getExpandAnimator(false);
        mFuncHideAnimator = getFuncAnimator(false);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(mCollapseAnimator, mFuncHideAnimator);
        set.start();
    }

    /**
     * Compares the app window width with the real screen width as a percentage: 400px of 1080px
     * gives about 37, which is small; the range is above 20 and up to 40. The root must be
     * attached, since a detached view has no display.
     */
    public final boolean isSmallWindow() {
        View view = mRootView;
        Display display = view.getDisplay();
        Rect fRect = new Rect();
        Point fPoint = new Point();
        display.getRealSize(fPoint);
        fRect.set(0, 0, fPoint.x, fPoint.y);
        Point point = new Point();
        display.getSize(point);
        Rect rect = new Rect();
        rect.set(0, 0, point.x, point.y);
        int screenWidth = fRect.width();
        float l2 = mContext.getResources().getDisplayMetrics().widthPixels;
        float raw = (l2 * 1.0f / screenWidth) * 100;
        return raw > 20f && raw <= 40;
    }

    /**
     * Translations are reset so the next open starts the back icon and button from their rest
     * positions.
     */
    public final void onCollapsed() {
        if (!mBackButtonHidden) {
            mBackImageView.setVisibility(View.GONE);
            mBackImageView.setTranslationX(0);
        }
        mSearchButton.setVisibility(View.GONE);
        mSearchButton.setTranslationX(0);
        mExpanded = false;
    }

    /**
     * Clearing the text lets an attached watcher hide the clear icon; making the edit unfocusable
     * keeps taps from reopening the keyboard, and the function icons come back.
     */
    public final void onSearchClosed() {
        mSearchEdit.setText("");
        mSearchEdit.setFocusable(false);
        mSearchEdit.setFocusableInTouchMode(false);
        toggleSoftInput(false);
        if (mStartFuncImageView != null && mStartFuncImageView.getVisibility() == View.GONE) {
            mStartFuncImageView.setVisibility(View.VISIBLE);
        }
        if (mEndFuncImageView != null && mEndFuncImageView.getVisibility() == View.GONE) {
            mEndFuncImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Function icons are hidden where present; without them the back icon and button are reset to
     * rest position and full opacity.
     */
    public final void onExpanded() {
        mExpanded = true;
        if (mStartFuncImageView != null && mStartFuncImageView.getVisibility() == View.VISIBLE) {
            mStartFuncImageView.setVisibility(View.GONE);
        } else {
            if (!mBackButtonHidden) {
                mBackImageView.setTranslationX(0);
                mBackImageView.setAlpha(1);
            }
        }
        if (mEndFuncImageView != null && mEndFuncImageView.getVisibility() == View.VISIBLE) {
            mEndFuncImageView.setVisibility(View.GONE);
        } else {
            mSearchButton.setTranslationX(0);
            mSearchButton.setAlpha(1);
        }
    }

    /**
     * The edit must be made focusable before requestFocus, which fails on a view that cannot take
     * focus; the keyboard is then requested for it.
     */
    public final void onSearchOpened() {
        mSearchEdit.setFocusable(true);
        mSearchEdit.setFocusableInTouchMode(true);
        mSearchEdit.requestFocus();
        toggleSoftInput(true);
        mRootView.setClipToPadding(false);

        if (!mBackButtonHidden) {
            mBackImageView.setVisibility(View.VISIBLE);
        }
        if (mSearchButtonVisible) {
            mSearchButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignored when closed or while animating. High-text handling closes by animation; the newer
     * layout closes at once and puts back the closed margins; the older one clears the edit, shows
     * the first image and restarts the hint cycle.
     */
    public final void onBackPressed() {
        if (mExpanded && !isAnimating()) {

            if (mLargeText) {
                animateEnd();
            } else {
                if (mLargeFont) {
                    onSearchClosed();
                    onCollapsed();
                    setSearchContentMarginStart(mContentStartMargin);
                    setSearchContentMarginEnd(mContentEndMargin);
                    if (mSearchList != null) {
                        mSearchList.setVisibility(View.GONE);
                    }
                } else {
                    mSearchEdit.setFocusable(false);
                    if (mFirstImageView != null) {
                        mFirstImageView.setVisibility(View.VISIBLE);
                    }
                    mSearchEdit.setText("");
                    toggleSoftInput(false);
                    if (mHintList != null && mHintList.length > 0) {
                        com.torviria.core.utils.ViewHelper.setVisibility(View.GONE, mSearchEdit);
                        mHintHandler.sendEmptyMessage(1);
                    }
                    mExpanded = false;
                }

                if (mSearchList != null) {
                    mSearchList.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * If the label is cut off while the button is at its maximum width, the text drops to the
     * minimum size and the method runs once more; on that pass the size already equals the
     * minimum, so the recursion stops. Layout is null before the button's first layout, which
     * counts as no ellipsis.
     */
    public final void updateSearchButton() {
        int viewWidth = measureWidth(mSearchButton);
        boolean searchBtnEllipsis = false;
        if (mLargeText) {
            Layout layout = mSearchButton.getLayout();
            if (layout != null && layout.getLineCount() > 0 && layout.getEllipsisCount(layout.getLineCount() - 1) > 0) {
                searchBtnEllipsis = true;
            }
        }
        if (searchBtnEllipsis) {
            float minTextSize = ResUtils.getDimensionPixelSize2(mContext, R.dimen.torviria_search_view_button_min_text_size_rom16_0);
            if (viewWidth == mSearchButton.getMaxWidth() && minTextSize != mSearchButton.getTextSize()) {
                mSearchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
                updateSearchButton();
                return;
            }
        }
        setButtonWidth(viewWidth);
        mSearchButton.requestLayout();
    }

    /**
     * Recolors one named path of a vector drawable only when dark mode is supported, density is
     * limited, the drawable is a VectorDrawable and a path name is given; any failed check returns
     * without changes.
     */
    public final void applyHighTextColor(String path, Drawable drawable) {
        if (!DeviceUtils2.isDarkModeSupported(mContext)) {
            return;
        }
        if (!DensityUtils.isDensityLimited(mContext)) {
            return;
        }
        if (!(drawable instanceof VectorDrawable)) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }

        HashMap<String, Integer> colorMap = new HashMap<>();
        int color = ResUtils.getColor2(mContext, R.color.torviria_vsearchview_indicator_high_text_color_vos6_0);
        colorMap.put(path, color);
        com.torviria.core.utils.VectorPathColors.apply(drawable, colorMap, 0);
    }

    /**
     * Same decision as setIndicatorImage, applied to the clear icon through SearchIcons; the given
     * drawable is used only when SearchIcons returns null.
     */
    public final void setClearImage(Drawable img, String path, boolean forceClearHighText) {
        if (!mLargeText || forceClearHighText) {
            applyHighTextColor(path, img);
            mClearImageView.setImageDrawable(img);
            return;
        }

        boolean highTextFlag = true;
        if (!DeviceUtils2.isDarkModeSupported(mContext)) {
            highTextFlag = false;
        } else if (!DensityUtils.isDensityLimited(mContext)) {
            highTextFlag = false;
        } else if (!(img instanceof VectorDrawable)) {
            highTextFlag = false;
        } else {
            if (TextUtils.isEmpty(path)) {
                highTextFlag = false;
            }
        }
        int color = ResUtils.getColor2(mContext, R.color.torviria_vsearchview_indicator_high_text_color_vos6_0);
        mClearDrawable = SearchIcons.getInstance().applyIcon(mContext, mClearImageView, mClearIconRes, highTextFlag, color);
        if (mClearDrawable == null) {
            mClearImageView.setImageDrawable(img);
        }
    }

    /**
     * Hiding uses the edit's window token; showing only asks when the input method is already
     * serving the edit.
     */
    public final void toggleSoftInput(boolean show) {
        InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!show) {
            manager.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
            return;
        }
        if (manager.isActive(mSearchEdit)) {
            manager.showSoftInput(mSearchEdit, 0);
        }
    }

    /**
     * Without high-text handling, or when forced, the resource drawable is set directly. Otherwise
     * a symbol-font icon is requested with the stored back resource as its fallback, and the given
     * resource is loaded only when no drawable comes back.
     */
    public final void setBackImage(int backImage, boolean forceClearHighText) {
        if (!mLargeText || forceClearHighText) {
            if (mBackImageView != null) {
                Drawable drawable = ResUtils.loadDrawable(mContext, backImage);
                mBackImageView.setImageDrawable(drawable);
            }
            return;
        }

        SearchIcons.getInstance();
        // back arrow drawn from the symbol font, falling back to the drawable resource
        ImageRequest request = new ImageRequest();
        request.iconType = IconType.VTOOLBAR_EMPHASIZE_ICON;
        request.sizeLevel = SearchIcons.iconSizeLevel;
        request.useSymbolFont = true;
        request.codePoint = 1073247;
        request.iconStyle = IconStyle.ICON_G2;
        request.fallbackResId = mBackImageRes;
        Drawable symbolDrawable = (Drawable) FontSymbolHelper.getInstance().createDrawable(mContext, request);
        if (symbolDrawable != null) {
            mBackImageView.setImageDrawable(symbolDrawable);
        }
        if (symbolDrawable == null) {
            Drawable drawable = ResUtils.loadDrawable(mContext, backImage);
            mBackImageView.setImageDrawable(drawable);
        }
    }
}
