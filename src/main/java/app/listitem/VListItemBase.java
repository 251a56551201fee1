/*
 * A list row built as a custom ViewGroup that holds a title, subtitle, summary, icon, badge and
 * loading bar, plus one end widget: an arrow, a toggle switch or a custom view. The constructor
 * reads sizes and margins through the ROM-mapped context resMap, choosing tablet or phone values,
 * and sets up the divider paint before it calls the abstract initChildren. Subclasses create the
 * children and lay them out through initChildren, prepareSummary and updateLayout, using the width
 * helpers here. widgetType chooses the end widget, and setWidgetView switches visibilities and
 * builds the switch the first time it is needed. setCardStyle sets corner flags and paddings,
 * which applyCardStyle copies into ClickSelectorDrawable backgrounds, and onConfigurationChanged
 * reloads colors when the day/night mode changes. The static margin, tablet and reflection fields
 * are shared by all instances, and each supported constructor call writes them again.
 */
package app.listitem;

import app.switchview.ToggleSwitch;
import app.switchview.NoClipRunnable;
import app.switchview.SwitchBridge;
import app.switchview.MoveBoolSwitchBridge;
import app.switchview.LegacySwitchBridge;
import app.blank.ThemeColorApplier;
import app.beldedex.ClickSelectorDrawable;
import app.grid.GridManager;
import dalromex.DalroMexProvider;
import dalromex.ResponsiveState;
import app.resources.ResUtils;
import app.resources.DeviceUtils2;
import app.charrange.DarkModeHelper;
import app.compat2.AgentUtils;
import ui.token.IconStyle;
import ui.token.IconType;
import launcher.CoroutineLauncher;
import font.FontSymbolHelper;
import font.ImageRequest;
import skill.client.ReflectionUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.l1_2;

import com.torviria.core.utils.DebugMarks;
import com.torviria.core.utils.GlobalThemeRes;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.SystemTheme;
import com.torviria.core.utils.ViewHelper;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.listitem.R;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Base list row drawn as a custom ViewGroup. Nearly every public method first checks
 * isSupported(resMap) and hands off to compatHelper when it fails, so each feature runs only on
 * a supported ROM or a large screen.
 */
public abstract class VListItemBase extends ViewGroup implements ColorHooks, DalroMexProvider {
  /**
   * Static and shared by every row, so each supported constructor call overwrites it with the
   * value from its own resMap.
   */
  public static int defaultMarginStartEnd;
  public static int padMarginStartEnd;
  public static final boolean debugEnabled = TorviRiaLog.DEBUG;
  /**
   * Reflective handles cached across all instances by measureTextWidth; each stays null until its
   * first lookup succeeds.
   */
  public static Method measureTextUseFLayoutMethod = null;
  public static Method isSolvedMeasureMethod = null;
  /**
   * Set by the constructor when the ROM version is at least 14 or resMap is supported; it decides
   * whether measureTextWidth tries the reflective path at all.
   */
  public static boolean useFLayoutMeasure = false;
  /**
   * Static tablet flag, so the value from the most recent constructor applies to every row; it
   * selects pad margins, middle margin and divider height.
   */
  public static boolean isPad = false;

  /**
   * Rectangle that onDraw fills with dividerPaint when showDivider is set and compat mode is off.
   */
  public float dividerLeft;
  public float dividerTop;
  public float dividerRight;
  public float dividerBottom;
  /**
   * Corner radius and the four rounding flags below are copied into a ClickSelectorDrawable
   * background by applyCardStyle; setCardStyle sets the flags.
   */
  public float radius;
  public boolean roundTopLeft;
  public boolean roundTopRight;
  public boolean roundBottomRight;
  public boolean roundBottomLeft;
  public ImageView iconView;
  public ClickableColorTextView titleView;
  public ClickableColorTextView subtitleView;
  /**
   * Color resource ids are stored here by the set*ColorResId methods so onConfigurationChanged can
   * resolve them again after a night-mode switch.
   */
  public int titleColorRes;
  public ImageView badgeView;
  public int subtitleColorRes;
  public VProgressBar loadingView;
  public int summaryColorRes;
  public ClickableColorTextView summaryView;
  /**
   * Arrow drawable and tint resources are reloaded from these ids on a night-mode change.
   */
  public int arrowDrawableRes;
  public ImageView arrowView;
  public int arrowColorRes;
  public ToggleSwitch switchView;
  public View customWidget;
  /**
   * Cache for readIsNativeId; only a true value short-circuits later reads.
   */
  public boolean isNativeId;
  /**
   * Latches after the first setCardStyle call that touches margins, so the card margin or the
   * initial margin is applied only once.
   */
  public boolean cardMarginApplied;
  /**
   * Receives startPadding(this) on every path where isSupported fails.
   */
  public EmptyHookAdapter compatHelper;
  public EmptyHookAdapter spareHelper;
  public EmptyHookAdapter tertiaryHelper;
  /**
   * Extra start and end insets set by setCardStyle from cardBleed or 0; storing them does not
   * request a layout.
   */
  public int startPadding;
  public int endPadding;
  public boolean followSystemColor = SystemTheme.followColorByDefault;
  public boolean followSystemDark = SystemTheme.followFilletByDefault;
  /**
   * End widget selector used by setWidgetView and getWidgetWidth: 1 none, 2 arrow, 3 switch, 4
   * custom view.
   */
  public int widgetType = 1;
  public boolean isCompatMode = false;
  /**
   * Always true, so a disabled row also dims its custom widget and that widget's children through
   * applyAlpha.
   */
  public final boolean alphaFollowsEnabled = true;
  public boolean showDivider = false;
  public boolean dividerTopVisible = true;
  /**
   * Field initializers run in declaration order and radius is still 0.0f at this point, so
   * radiusBase starts at 0.
   */
  public float radiusBase = radius;
  public int dividerColor = R.color.torviria_vlistitem_divider_color;
  public boolean needsColorRefresh = true;
  /**
   * -1 means not yet computed; applyAlpha measures the title color brightness once and reuses it
   * afterwards.
   */
  public int titleBrightness = -1;
  public int cardStyle = 0;
  public int cardBleed = 0;
  /**
   * Start margin chosen by the constructor; setCardStyle restores it when the device has no card
   * style.
   */
  public int initialMargin = 0;
  public int badgeMargin = 0;
  public int badgeSize = 0;
  public final HashMap tagMap;
  public boolean updatePending;
  public boolean largeScreen = false;
  /**
   * Context from ResMapManager.byRomVer; every resource lookup, inflation and isSupported check
   * after construction goes through it.
   */
  public final ContextBridge resMap;
  public int iconTitleMargin;
  public int middleMargin;
  public int summaryMarginEnd;
  /**
   * Subtracted from the end margin to get indicatorMarginEnd, e.g. margin 24 and adjust 4 give 20.
   */
  public int switchAdjust;
  public int marginStart;
  public int marginEnd;
  /**
   * End margin after the switch, used by getWidgetWidth for widget type 3 instead of marginEnd.
   */
  public int indicatorMarginEnd;
  /**
   * Used as the stroke width of dividerPaint; tablets read a separate dimension.
   */
  public float dividerHeight;
  public Paint dividerPaint;
  /**
   * Inflated and added as a child only in compat mode when the global theme provides a divider
   * drawable.
   */
  public View cardDividerView;
  public Drawable cardDividerDrawable;
  /**
   * Holds only the UI_MODE_NIGHT_MASK bits of the last configuration seen.
   */
  public int currentNightMode;

  /**
   * Runs inside the View constructor chain, so any View callbacks made before this body runs see
   * resMap still null.
   */
  public VListItemBase(Context context, AttributeSet attrs) {
    super(context, attrs, 0, 0);
    this.tagMap = new HashMap();
    this.updatePending = false;
    // Resolved before anything else because the support check and every dimension lookup below
    // depend on it.
    this.resMap = ResMapManager.byRomVer(context);
    // On an unsupported device the constructor stops here, so initChildren never runs, child views
    // stay null and dividerPaint is never created.
    if (!isSupported(context)) {
      return;
    }

    // Compat mode changes how the divider is drawn, whether the arrow goes through
    // FontSymbolHelper and which disabled alpha is used.
    this.isCompatMode = GlobalThemeRes.isThemePresent(this.resMap);

    this.largeScreen = DeviceUtils2.isLargeScreen(this.resMap);

    DebugMarks.logVersion(this, "6.0.1.2", true);

    this.iconTitleMargin = ResUtils.getDimensionPixelSize2(this.resMap, R.dimen.torviria_vlistitem_icon_title_margin_rom13_5);
    defaultMarginStartEnd = ResUtils.getDimensionPixelSize2(this.resMap, R.dimen.torviria_vlistitem_margin_start_end_rom13_5);
    padMarginStartEnd = ResUtils.getDimensionPixelSize2(this.resMap, R.dimen.torviria_vlistitem_margin_start_end_pad_rom13_5);
    useFLayoutMeasure = DeviceUtils2.getRomVersion(context) >= 14.0f || isSupported(this.resMap);
    int middleMarginDimen;
    // Middle margin choice: tablets take the pad dimension, otherwise ROM 16 and above take the
    // rom16 dimension, and everything else takes the 13.5 dimension.
    isPad = CoroutineLauncher.isDeviceType("tablet");
    if (isPad) {
      middleMarginDimen = R.dimen.torviria_vlistitem_middle_margin_pad_rom13_5;
    } else if (DeviceUtils2.isRom16OrAbove(this.resMap)) {
      middleMarginDimen = R.dimen.torviria_vlistitem_middle_margin_rom16;
    } else {
      middleMarginDimen = R.dimen.torviria_vlistitem_middle_margin_rom13_5;
    }

    int middleMarginRes = middleMarginDimen;
    
    this.middleMargin = ResUtils.getDimensionPixelSize2(this.resMap, middleMarginRes);
    this.summaryMarginEnd = ResUtils.getDimensionPixelSize2(this.resMap, R.dimen.torviria_vlistitem_summary_margin_end_rom13_5);

    this.switchAdjust = ResUtils.getDimensionPixelSize2(this.resMap, R.dimen.torviria_vlistitem_switch_adjust_rom13_5);
    this.badgeMargin = ResUtils.getDimensionPixelSize2(this.resMap, R.dimen.torviria_vlistitem_title_badge_margin_rom13_5);
    this.badgeSize = ResUtils.getDimensionPixelSize2(this.resMap, R.dimen.torviria_vlistitem_badge_size_rom13_5);
    // Tablets use the pad margin for both sides; indicatorMarginEnd is that margin minus
    // switchAdjust, e.g. 24 - 4 = 20.
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
    } else {
      if (isPad) {
        this.indicatorMarginEnd = padMarginStartEnd-this.switchAdjust;
        this.marginStart = padMarginStartEnd;
        this.marginEnd = padMarginStartEnd;
      } else {
        this.marginStart = defaultMarginStartEnd;
        this.marginEnd = defaultMarginStartEnd;
        this.indicatorMarginEnd = defaultMarginStartEnd-this.switchAdjust;
      }
      // Remembered so that setCardStyle can fall back to it on devices without card style.
      this.initialMargin = this.marginStart;
    }
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
    } else {
      // The divider is on by default for ROM 15 and above or on large screens; setCardStyle and
      // setDividerVisibility can change it later.
      this.showDivider = DeviceUtils2.getRomVersion(this.resMap) >= 15.0f || DeviceUtils2.isLargeScreen(this.resMap);
      if (isPad) {
        this.dividerHeight = this.resMap.getResources().getDimension(R.dimen.torviria_vlistitem_divider_line_height_pad_rom15_0);
      } else {
        this.dividerHeight = this.resMap.getResources().getDimension(R.dimen.torviria_vlistitem_divider_line_height_rom13_5);
      }
      // ANTI_ALIAS_FLAG set here is overridden by setAntiAlias(false) further down, so the divider
      // ends up drawn without anti-aliasing.
      this.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      // In compat mode the theme's divider drawable is shown on an inflated child view, and onDraw
      // skips its own rectangle.
      if (this.isCompatMode) {
        // Divider drawable supplied by the global theme, if any
        int drawableId = GlobalThemeRes.getIdentifier(this.resMap, "vigour_linear_view_divider_light", "drawable", "vivo");
        // getIdentifier returns 0 when the theme has no such drawable, and then no divider view is
        // added.
        if (drawableId != 0) {
          this.cardDividerView = LayoutInflater.from(this.resMap).inflate(R.layout.torviria_card_theme_divider_rom15_0, (ViewGroup) null);
          addView(this.cardDividerView);
          // A failure while loading the drawable is only logged; the inflated divider view stays
          // attached without that background.
          try {
            this.cardDividerDrawable = ResUtils.loadDrawable(getContext(), drawableId);
            if (this.cardDividerDrawable != null) {
              this.cardDividerView.findViewById(R.id.card_divider).setBackground(this.cardDividerDrawable);
            }
          } catch (Exception e2) {
            TorviRiaLog.e("vlistitem_6.0.1.2", "GlobalTheme getDrawable error:", e2);
          }
        }
      }
      this.dividerPaint.setColor(ResUtils.getColor2(this.resMap, this.dividerColor));
      this.dividerPaint.setStrokeWidth(this.dividerHeight);
      this.dividerPaint.setStyle(Paint.Style.FILL);
      this.dividerPaint.setAntiAlias(false);
    }

    if (isSupported(this.resMap)) {
      this.cardBleed = ResUtils.getDimensionPixelSize2(this.resMap, R.dimen.torviria_vlistitem_card_style_bleed);
    }

    // Subclass hook called from this constructor after all margins are set; subclass field
    // initializers have not run yet at this point.
    initChildren();

    // ViewGroups skip onDraw by default; without this call the divider rectangle would never be
    // drawn.
    setWillNotDraw(false);
    // Only the UI_MODE_NIGHT_MASK bits are kept; onConfigurationChanged compares against
    // this value to spot a day/night switch.
    this.currentNightMode = this.resMap.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

    ReflectionUtils.registerView(0, this);

    int responsiveRule2 = 0;
    // Applies grid attributes from the XML attrs with a responsive rule of 0; getDalroMex reads
    // the resulting state back.
    GridManager.getInstance().applyGridAttributes(getView(), attrs, 0, responsiveRule2);

    TorviRiaLog.d("VListBase", "vlistitem_6.0.1.2");
  }

  /**
   * Static support test: true unless the ROM is legacy, and a large screen counts as supported
   * even on a legacy ROM. The constructor passes the raw context; other methods pass resMap.
   */
  public static boolean isSupported(Context context) {
    if (!ReflectionUtils.isLegacyRom() || DeviceUtils2.isLargeScreen(context)) {
      return true;
    }
    return false;
  }

  /**
   * Called by getBadgeView before it returns the badge; in this class it only does the fallback on
   * unsupported devices.
   */
  public void prepareBadge() {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
    }
  }

  public void prepareIcon() {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
    }
  }

  /**
   * Called by getSubtitleView before it returns; empty in this class.
   */
  public void prepareSubtitle() {
  }

  /**
   * Like the other getters, returns null on unsupported devices rather than the field.
   */
  public ImageView getArrowView() {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return null;
    } else {
      return this.arrowView;
    }
  }

  public ImageView getBadgeView() {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return null;
    } else {
      prepareBadge();
      return this.badgeView;
    }
  }

  /**
   * Badge width plus badgeMargin, counted only while the badge is VISIBLE (INVISIBLE counts as 0),
   * e.g. 36 + 8 = 44.
   */
  public int getBageWidth() {
    return (this.badgeView == null || this.badgeView.getVisibility() != View.VISIBLE) ? 0 : this.badgeView.getMeasuredWidth()+this.badgeMargin;
  }

  public View getCustomWidget() {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return null;
    } else {
      return this.customWidget;
    }
  }

  @Override
  public ResponsiveState getDalroMex() {
    return GridManager.getInstance().getViewState(getView());
  }

  public ImageView getIconView() {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return null;
    } else {
      prepareIcon();
      return this.iconView;
    }
  }

  /**
   * Icon width plus marginStart when the icon is VISIBLE, e.g. 48 + 24 = 72; a hidden or null icon
   * gives 0.
   */
  public int getIconWidth() {
    return (this.iconView == null || this.iconView.getVisibility() != View.VISIBLE) ? 0 : this.iconView.getMeasuredWidth()+this.marginStart;
  }

  public TextView getSubtitleView() {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return null;
    } else {
      prepareSubtitle();
      return this.subtitleView;
    }
  }

  public TextView getSummaryView() {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return null;
    } else {
      prepareSummary();
      return this.summaryView;
    }
  }

  /**
   * Always null in this class; the switch is reached through the switchView field.
   */
  public View getSwitchView() {
    return null;
  }

  public TextView getTitleView() {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return null;
    } else {
      return this.titleView;
    }
  }

  /**
   * Space taken before the title text: icon width plus badge width, each 0 when hidden.
   */
  public int getTitleWidgetWidth() {
    int width = getIconWidth();
    return width + getBageWidth();
  }

  public View getView() {
    return this;
  }

  public int getWidgetType() {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return 0;
    } else {
      return this.widgetType;
    }
  }

  /**
   * End widget width plus its trailing margin. Unlike the icon and badge helpers, an INVISIBLE
   * widget still counts and only GONE gives 0, e.g. switch 52 + indicatorMarginEnd 20 = 72.
   */
  public int getWidgetWidth() {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return 0;
    } else {
      switch (this.widgetType) {
        case 2:
          if (this.arrowView == null || this.arrowView.getVisibility() == View.GONE) {
            return 0;
          }
          return this.arrowView.getMeasuredWidth() + this.marginEnd;
        case 3:
          if (this.switchView == null || this.switchView.getVisibility() == View.GONE) {
            return 0;
          }
          return this.switchView.getMeasuredWidth() + this.indicatorMarginEnd;
        case 4:
          if (this.customWidget == null || this.customWidget.getVisibility() == View.GONE) {
            return 0;
          }
          return this.customWidget.getMeasuredWidth() + this.marginEnd;
        default:
          return 0;
      }
    }
  }

  /**
   * Subclass hook that makes sure the summary view exists before it is read or filled.
   */
  public abstract void prepareSummary();

  public abstract void initChildren();

  public abstract void updateLayout();

  /**
   * Reads the manifest meta-data key torviria.listitem.nativeId. The cached field only skips the
   * lookup once it is true, so a false result is read again on each call.
   */
  public final boolean readIsNativeId(Context context) {
    if (this.isNativeId) {
      return this.isNativeId;
    }
    try {
      // 128 is PackageManager.GET_META_DATA; metaData is null when the application declares none.
      BaseBundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
      if (metaData != null) {
        Object mNativeId = metaData.get("torviria.listitem.nativeId");
        if (mNativeId != null) {
          String mNativeIDS = mNativeId.toString();
          if (!TextUtils.isEmpty(mNativeIDS)) {
            // Boolean.parseBoolean returns true only for "true" in any letter case; any other
            // non-empty text gives false.
            this.isNativeId = Boolean.parseBoolean(mNativeIDS);
            TorviRiaLog.i("getIsNativeID mIsNativeID : " + this.isNativeId);
            return this.isNativeId;
          }
        }
      }
    } catch (Exception e2) {
      // Lookup failures such as a missing package are logged only in debug builds, and the cached
      // value is returned.
      if (TorviRiaLog.DEBUG) {
        TorviRiaLog.e("vlistitem_6.0.1.2", "getIsNativeID error = ", e2);
      }
    }
    return this.isNativeId;
  }

  /**
   * Uses this view's getMeasuredWidth and getMeasuredHeight, so this view's own measured size must
   * be set before its children are measured in the same pass.
   */
  public final void measureChildView(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return;
    }
    int childWidthMeasureSpec;
    int childHeightMeasureSpec;
    ViewGroup.LayoutParams lp = child.getLayoutParams();
    // Without layout params the child gets AT_MOST the padded size, e.g. width 1080 with 48
    // padding on each side gives AT_MOST 984.
    if (lp == null) {
      TorviRiaLog.d("vlistitem_6.0.1.2", "getLayoutParams is null , childMeasure error");
      child.measure(
              MeasureSpec.makeMeasureSpec(Math.max(0, (getMeasuredWidth() - getPaddingLeft()) - getPaddingRight()), MeasureSpec.AT_MOST),
              MeasureSpec.makeMeasureSpec(Math.max(0, (getMeasuredHeight() - getPaddingTop()) - getPaddingBottom()), MeasureSpec.AT_MOST));
      return;
    }
    // With MATCH_PARENT the child gets exactly the padded size of this view, clamped so it never
    // goes below 0.
    if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
      childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, (getMeasuredWidth() - getPaddingLeft()) - getPaddingRight()), MeasureSpec.EXACTLY);
    } else {
      // Otherwise the standard getChildMeasureSpec rules apply against the parent spec, minus this
      // view's padding.
      childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
    }
    if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
      childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, (getMeasuredHeight() - getPaddingTop()) - getPaddingBottom()), MeasureSpec.EXACTLY);
    } else {
      childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
    }
    child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
  }

  @Override
  public final boolean isLayoutRtl() {
    return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
  }

  /**
   * Width is capped AT_MOST the given value and height is UNSPECIFIED, so the text may wrap onto
   * as many lines as it needs.
   */
  public final void measureTextView(TextView textView, int width) {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return;
    }
    textView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
  }

  /**
   * Reacts only when the night-mode bits change; the new colors come from the stored resource ids.
   */
  @Override // android.view.ViewGroup, android.view.View
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return;
    }
    int uiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
    if (uiMode != this.currentNightMode) {
      this.currentNightMode = uiMode;
      this.needsColorRefresh = true;
      if (!isSupported(this.resMap)) {
        this.compatHelper.startPadding(this);
        return;
      }
      // Only VISIBLE text views are recolored; a hidden view keeps its old color until its color
      // is set again.
      if (this.titleView != null && this.titleView.getVisibility() == View.VISIBLE) {
        this.titleView.setTextColor(ResUtils.getColor2(this.resMap, this.titleColorRes));
      }
      if (this.subtitleView != null && this.subtitleView.getVisibility() == View.VISIBLE) {
        this.subtitleView.setTextColor(ResUtils.getColor2(this.resMap, this.subtitleColorRes));
      }
      if (this.summaryView != null && this.summaryView.getVisibility() == View.VISIBLE) {
        this.summaryView.setTextColor(ResUtils.getColor2(this.resMap, this.summaryColorRes));
      }
      // The arrow drawable is reloaded from arrowDrawableRes. Outside compat mode it is tinted
      // with SRC_IN below ROM 16 and then passed to FontSymbolHelper, and the return ends the
      // method. In compat mode the untinted drawable is set directly.
      if (this.arrowView != null && this.arrowView.getVisibility() == View.VISIBLE) {
        Drawable drawable = ResUtils.loadDrawable(this.resMap, this.arrowDrawableRes);
        if (!this.isCompatMode) {
          if (!DeviceUtils2.isRom16OrAbove(this.resMap)) {
            drawable = ViewHelper.tint(drawable, ColorStateList.valueOf(ResUtils.getColor2(this.resMap, this.arrowColorRes)), PorterDuff.Mode.SRC_IN);
          }
          FontSymbolHelper symbolHelper = FontSymbolHelper.getInstance();
          ImageRequest request = new ImageRequest();
          request.configFlags = 1074472;
          request.iconType = IconType.VLISTITEM_ARROW;
          request.iconStyle = IconStyle.ICON_G6;
          request.fixedSize = true;
          request.followSystemColor = true;
          request.drawable = drawable;
          symbolHelper.applyToView(this.arrowView, request);
          return;
        }
        this.arrowView.setImageDrawable(drawable);
      }
    }
  }

  /**
   * The divider is drawn after super.onDraw and so sits over the background. It depends on
   * dividerPaint, which exists only when the constructor ran on a supported device.
   */
  @Override // android.view.ViewGroup, android.view.View
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
    } else if (this.showDivider && !this.isCompatMode) {
      ReflectionUtils.clipCanvas(canvas);
      canvas.drawRect(this.dividerLeft, this.dividerTop, this.dividerRight, this.dividerBottom, this.dividerPaint);
    }
  }

  /**
   * Returns the text width in pixels plus each left and right compound drawable with the padding,
   * e.g. text 120 + left drawable 24 + padding 8 = 152.
   */
  public final float measureTextWidth(ClickableColorTextView textView) {
    float measuredWidth;
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return 0.0f;
    }
    Paint paint2 = textView.getPaint();
    String text = textView.getText().toString();
    if (useFLayoutMeasure) {
      // Hidden Paint.measureTextUseFLayout is used when present, plain measureText otherwise
      try {
        // On API 33 the hidden TextView check runs first. If it reports false while no Paint
        // handle is cached, the invoke below throws and the catch falls back to measureText.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
          if (isSolvedMeasureMethod == null) {
            isSolvedMeasureMethod = TextView.class.getDeclaredMethod("isSolvedMeasureTextUseFLayoutNE", new Class[0]);
            isSolvedMeasureMethod.setAccessible(true);
          }
          if ((Boolean) isSolvedMeasureMethod.invoke(textView, new Object[0]) && measureTextUseFLayoutMethod == null) {
            Class[] clsArr = {String.class};
            measureTextUseFLayoutMethod = Paint.class.getDeclaredMethod("measureTextUseFLayout", clsArr);
            measureTextUseFLayoutMethod.setAccessible(true);
          }
        } else if (measureTextUseFLayoutMethod == null) {
          Class[] clsArr2 = {String.class};
          measureTextUseFLayoutMethod = Paint.class.getDeclaredMethod("measureTextUseFLayout", clsArr2);
          measureTextUseFLayoutMethod.setAccessible(true);
        }
        // The reflective result is converted through toString and parsed as a float.
        measuredWidth = Float.parseFloat(measureTextUseFLayoutMethod.invoke(paint2, text).toString());
      } catch (Exception e2) {
        measuredWidth = paint2.measureText(text);
        if (debugEnabled) {
          l1_2.u(e2, new StringBuilder("measureTextUseFLayout error:"), "VListBase");
        }
      }
    } else {
      measuredWidth = paint2.measureText(text);
    }
    int drawablePadding = textView.getCompoundDrawablePadding();
    Drawable[] drawables = textView.getCompoundDrawables();
    // getCompoundDrawables returns left, top, right and bottom, so indexes 0 and 2 are the
    // horizontal drawables.
    if (drawables[0] != null) {
      measuredWidth = measuredWidth + drawables[0].getIntrinsicWidth() + drawablePadding;
    }
    if (drawables[2] != null) {
      return measuredWidth + drawables[2].getIntrinsicWidth() + drawablePadding;
    }
    return measuredWidth;
  }

  public final void setEndPadding(int endPadding) {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return;
    }
    this.endPadding = endPadding;
  }

  public final void setStartPadding(int startPadding) {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return;
    }
    this.startPadding = startPadding;
  }

  /**
   * Sets alpha first, then the enabled state; a null view is ignored.
   */
  public final void setViewEnabled(View view, boolean enabled) {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
    } else if (view != null) {
      applyAlpha(view, enabled);
      view.setEnabled(enabled);
    }
  }

  /**
   * Disabled alpha: in compat mode 0.45 when the title brightness is above 215 and 0.4 otherwise;
   * outside compat mode 0.4 at night and 0.3 by day. Enabled is always 1.0.
   */
  public final void applyAlpha(View view, boolean enabled) {
    if (view == null) {
      TorviRiaLog.d("vlistitem_6.0.1.2", "view is null");
      return;
    }
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return;
    }
    if (this.isCompatMode) {
      // Reads titleView, so compat mode needs a title view here; the brightness is cached after
      // the first call and later title color changes do not update it.
      if (this.titleBrightness == -1) {
        this.titleBrightness = (int) AgentUtils.getBrightness(this.titleView.getCurrentTextColor());
      }
      if (this.titleBrightness > 215) {
        view.setAlpha(enabled ? 1.0f : 0.45f);
        return;
      } else {
        view.setAlpha(enabled ? 1.0f : 0.4f);
        return;
      }
    }
    if (DarkModeHelper.isNightMode(this.resMap)) {
      view.setAlpha(enabled ? 1.0f : 0.4f);
    } else {
      view.setAlpha(enabled ? 1.0f : 0.3f);
    }
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are dropped and setWidgetView falls
   * back to default layout params.
   */
  public final void inflateWidget(int viewType, int customViewId) {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return;
    }
    View v = LayoutInflater.from(this.resMap).inflate(customViewId,null);
    if(v==null){
      return;
    }
    setWidgetView(viewType, v);
  }

  public void setCustomWidgetView(int customViewId) {
    inflateWidget(4, customViewId);
  }

  public void setCustomWidgetView(View customView) {
    setWidgetView(4, customView);
  }

  public void setBadgeVisible(boolean visible) {
  }

  public void setArrowBlueWidgetColor(ColorStateList arrowColor) {
  }

  public void setCustomIconView(ImageView imageView) {
  }

  /**
   * On supported devices this does nothing in this class.
   */
  public void setFollowFillet(boolean isFollowFillet) {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
    }
  }

  public void setIcon(Drawable icon) {
  }

  public void setIconSize(int iconSize) {
  }

  public void setLoadingVisible(boolean visible) {
  }

  /**
   * Keeps indicatorMarginEnd tied to the new end margin, e.g. 32 - 4 = 28, and requests a layout.
   */
  public void setMarginEnd(int marginEnd) {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return;
    }
    this.marginEnd = marginEnd;
    this.indicatorMarginEnd = marginEnd-this.switchAdjust;
    requestLayout();
  }

  /**
   * Changes only the start margin; indicatorMarginEnd is left as it was.
   */
  public void setMarginStart(int marginStart) {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return;
    }
    this.marginStart = marginStart;
    requestLayout();
  }

  public void setMarginStartAndEnd(int marginStartAndEnd) {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return;
    }
    this.marginStart = marginStartAndEnd;
    this.marginEnd = marginStartAndEnd;
    this.indicatorMarginEnd = marginStartAndEnd-this.switchAdjust;
    requestLayout();
  }

  /**
   * Only true triggers a color refresh; false does nothing.
   */
  public void setPreferenceUpdateColor(boolean updateColor) {
    if (!updateColor) {
      return;
    }
    refreshColor();
  }

  /**
   * The id is stored only when the subtitle view exists, so onConfigurationChanged reuses the last
   * id that was applied.
   */
  public void setSubTitleColorResId(int subTitleColorResId) {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return;
    }
    if (this.subtitleView != null) {
      this.subtitleColorRes = subTitleColorResId;
      this.subtitleView.setTextColor(ResUtils.getColorStateList2(this.resMap, subTitleColorResId));
    } else if (TorviRiaLog.DEBUG) {
      TorviRiaLog.d("vlistitem_6.0.1.2", "setSubTitleColorResId mSubtitleView is null");
    }
  }

  public void setSubtitle(CharSequence subtitle) {
  }

  /**
   * prepareSummary runs only for non-empty text, so clearing the summary does not create the view.
   * 8 is GONE and 0 is VISIBLE.
   */
  public void setSummary(CharSequence text) {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return;
    }
    if (!TextUtils.isEmpty(text)) {
      prepareSummary();
    }
    if (this.summaryView != null) {
      this.summaryView.setVisibility(TextUtils.isEmpty(text) ? 8 : 0);
      this.summaryView.setText(text);
    }
  }

  public void setSummaryColorResId(int summaryColorResId) {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return;
    }
    if (this.summaryView != null) {
      this.summaryColorRes = summaryColorResId;
      this.summaryView.setTextColor(ResUtils.getColorStateList2(this.resMap, summaryColorResId));
    } else if (TorviRiaLog.DEBUG) {
      TorviRiaLog.d("vlistitem_6.0.1.2", "setSummaryColorResId mSummaryView is null");
    }
  }

  public void setTextWidgetColor(ColorStateList textColor) {
  }

  public void setTextWidgetStr(String textWidgetStr) {
  }

  /**
   * Needs titleView to exist, since it is used without a null check; updateLayout runs after the
   * text changes.
   */
  public void setTitle(CharSequence title) {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return;
    }
    this.titleView.setVisibility(TextUtils.isEmpty(title) ? 8 : 0);
    this.titleView.setText(title);
    updateLayout();
  }

  public void setTitleColorResId(int titleColorResId) {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return;
    }
    if (this.titleView != null) {
      this.titleColorRes = titleColorResId;
      this.titleView.setTextColor(ResUtils.getColorStateList2(this.resMap, titleColorResId));
    } else if (TorviRiaLog.DEBUG) {
      TorviRiaLog.d("vlistitem_6.0.1.2", "setTitleColorResId mTitleView is null");
    }
  }

  public void setTitleViewEllipsize(TextUtils.TruncateAt where) {
  }

  /**
   * Type 4 needs a view, so it must go through setWidgetView or setCustomWidgetView.
   */
  public void setWidgetType(int widgetType) {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return;
    }
    if (widgetType == 4) {
      throw new IllegalArgumentException("this interface can only pass default types");
    }
    setWidgetView(widgetType, null);
  }

  public void setWidgetView(int widgetType, View customView) {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return;
    }
    if (widgetType == 4 && customView == null) {
      throw new IllegalArgumentException("custom view can't be null");
    }
    // Setting the same type again is skipped, except type 4, which always reapplies so that a new
    // custom view replaces the old one.
    if (this.widgetType != widgetType || widgetType == 4) {
      this.widgetType = widgetType;
      // All three widgets start as GONE (8) and only the chosen one is set to VISIBLE (0); the
      // result is applied at the end to whichever widgets exist.
      int switchVis = 8;
      int arrowVis = 8;
      int customVis = 8;
      switch (widgetType) {
        case 1:
          break;
        case 2:
          arrowVis = 0;
          break;
        case 3:
          if (!isSupported(this.resMap)) {
            this.compatHelper.startPadding(this);
          } else if (this.switchView == null) {
            ToggleSwitch toggleSwitch = new ToggleSwitch(this.resMap);
            new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
            toggleSwitch.density = this.resMap.getResources().getDisplayMetrics().density;
            toggleSwitch.context = this.resMap;
            toggleSwitch.romVersion = DeviceUtils2.getRomVersion(this.resMap);
            GlobalThemeRes.isThemePresent(toggleSwitch.context);
            float romVersion = toggleSwitch.romVersion;
            boolean compatible = ToggleSwitch.compatible;
            TorviRiaLog.d("vcomponents_6.0.1.4 romVersion=" + romVersion + " isCompatible=" + compatible + " isVivoPhone=" + CoroutineLauncher.isVivoDevice());
            SwitchBridge renderer;
            // Renderer choice: MoveBoolSwitchBridge when SwitchBridge reports compatibility.
            // Otherwise LegacySwitchBridge only when the ROM is below 13 and both the device check
            // and the compatible flag hold; every other case gets MoveBoolSwitchBridge.
            if (SwitchBridge.isCompatible(this.resMap)) {
              renderer = new MoveBoolSwitchBridge();
            } else {
              boolean legacyCapable = !CoroutineLauncher.isVivoDevice() ? false : compatible;
              if (romVersion < 13.0f && legacyCapable) {
                renderer = new LegacySwitchBridge();
              } else {
                renderer = new MoveBoolSwitchBridge();
              }
            }
            toggleSwitch.switchBridge = renderer;
            renderer.init(this.resMap);
            // The renderer's view may be null; when present it is added filling the switch with
            // MATCH_PARENT.
            if ((toggleSwitch.compatibleView = toggleSwitch.switchBridge.getView()) != null) {
              RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
              toggleSwitch.compatibleView.setLayoutParams(contentParams);
              toggleSwitch.addView(toggleSwitch.compatibleView);
            }
            int loadingSize;
            new RelativeLayout.LayoutParams(loadingSize = (int) (toggleSwitch.density * 24.0f), loadingSize);
            // No AttributeSet is passed, so only theme defaults apply; touch intercept is set only
            // when the theme defines that attribute.
            TypedArray array = this.resMap.obtainStyledAttributes(null, com.torviria.widget.components.R.styleable.VLoadingMoveBoolButton, 0, 0);
            int touchInterceptIndex = com.torviria.widget.components.R.styleable.VLoadingMoveBoolButton_vTouchIntercept;
            if (array.hasValue(touchInterceptIndex)) {
              toggleSwitch.setTouchIntercept(array.getBoolean(touchInterceptIndex, true));
            }
            toggleSwitch.post(new NoClipRunnable(toggleSwitch));
            this.switchView = toggleSwitch;
            // A switch created while the row is disabled starts disabled too.
            if (!isEnabled()) {
              this.switchView.setEnabled(false);
            }
            SwitchBridge switchRenderer = this.switchView.switchBridge;
            if (switchRenderer != null) {
              switchRenderer.setFollowSystemColor(this.followSystemColor);
            }
            this.switchView.setId(R.id.switch_btn);
            // Added as GONE; its final visibility comes from switchVis further down.
            this.switchView.setVisibility(View.GONE);
            ViewGroup.LayoutParams lpSwitch = generateDefaultLayoutParams();
            addView(this.switchView, lpSwitch);
          }
          switchVis = 0;
          arrowVis = 8;
            break;
        case 4:
          // The previous custom widget is detached from its parent before the new one takes its
          // place.
          if (this.customWidget != null && this.customWidget.getParent() != null && (this.customWidget.getParent() instanceof ViewGroup)) {
            ((ViewGroup) this.customWidget.getParent()).removeView(this.customWidget);
          }
          this.customWidget = customView;
          // A disabled row dims and disables the incoming widget before it is added.
          if (!isEnabled()) {
            if (this.alphaFollowsEnabled) {
              applyAlpha(this.customWidget, false);
            }
            this.customWidget.setEnabled(false);
          }
          // The custom view keeps its own id; R.id.widget is used only when it has none (-1 is
          // View.NO_ID).
          int widgetId = R.id.widget;
          if (this.customWidget.getId() != -1) {
            widgetId = this.customWidget.getId();
          }
          if (!isSupported(this.resMap)) {
            compatHelper.startPadding(this);
          }
          else {
            if (this.customWidget != null) {
              // A view may have only one parent, and addView throws IllegalStateException
              // otherwise, so the new widget is detached from any current parent first.
              if (this.customWidget.getParent() != null && (this.customWidget.getParent() instanceof ViewGroup)) {
                ((ViewGroup)this.customWidget.getParent()).removeView(this.customWidget);
              }
              this.customWidget.setId(widgetId);
              // The widget's own layout params are kept when it has them, otherwise default params
              // are used.
              ViewGroup.LayoutParams defLp = this.customWidget.getLayoutParams() != null ? this.customWidget.getLayoutParams() : generateDefaultLayoutParams();
              addView(this.customWidget, defLp);
            }
          }
          customVis = 0;
      }
      if (this.switchView != null) {
        this.switchView.setVisibility(switchVis);
      }
      if (this.arrowView != null) {
        this.arrowView.setVisibility(arrowVis);
      }
      if (this.customWidget != null) {
        this.customWidget.setVisibility(customVis);
      }
    }
  }

  /**
   * Only stores the flags; no invalidate is requested, so the change shows on the next draw.
   */
  public final void setDividerVisibility(boolean visible, boolean topVisible) {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return;
    }
    this.showDivider = visible;
    this.dividerTopVisible = topVisible;
  }

  /**
   * Continues after the fallback call; system colors are applied only on legacy ROMs, through
   * ThemeColorApplier(1, this).
   */
  public void refreshColor() {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
    }
    if (ReflectionUtils.isLegacyRom()) {
      SystemTheme.applySystemColor(this.resMap, this.followSystemColor, new ThemeColorApplier(1, this), 0);
    }
  }

  /**
   * Only ClickSelectorDrawable backgrounds take the card corners; the float radius is truncated,
   * e.g. 12.7 becomes 12.
   */
  public final void applyCardStyle(Drawable background) {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
    } else if (background instanceof ClickSelectorDrawable) {
      ClickSelectorDrawable cSelector = (ClickSelectorDrawable) background;
      int radius = (int) this.radius;
      boolean topLeft = this.roundTopLeft;
      boolean topRight = this.roundTopRight;
      boolean bottomLeft = this.roundBottomLeft;
      boolean bottomRight = this.roundBottomRight;
      cSelector.radius = radius;
      cSelector.roundTopLeft = topLeft;
      cSelector.roundTopRight = topRight;
      cSelector.roundBottomLeft = bottomLeft;
      cSelector.roundBottomRight = bottomRight;
      cSelector.updateBackgroundLayers();
    }
  }

  /**
   * The card corners are pushed into the drawable before it becomes the background.
   */
  @Override // android.view.View
  public void setBackground(Drawable background) {
    if (!isSupported(this.resMap)) {
      super.setBackground(background);
      return;
    }
    applyCardStyle(background);
    super.setBackground(background);
  }

  @Override // android.view.View
  public void setBackgroundDrawable(Drawable background) {
    if (!isSupported(this.resMap)) {
      super.setBackgroundDrawable(background);
      return;
    }
    applyCardStyle(background);
    super.setBackgroundDrawable(background);
  }

  /**
   * Modes: 1 rounds all corners with bleed on both sides and no divider; 2 rounds the top with
   * start bleed and a divider; 3 rounds the bottom with end bleed and no divider; anything else is
   * square with a divider. Nothing changes on unsupported card style except the one-time margin
   * reset.
   */
  public void setCardStyle(int mode) {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return;
    }
    if (DeviceUtils2.isCardStyleSupported(this.resMap)) {
      this.cardStyle = mode;
      switch (mode) {
        case 1:
          setStartPadding(this.cardBleed);
          setEndPadding(this.cardBleed);
          setDividerVisibility(false, true);
          this.roundTopLeft = true;
          this.roundTopRight = true;
          this.roundBottomRight = true;
          this.roundBottomLeft = true;
          break;
        case 2:
          setStartPadding(this.cardBleed);
          setEndPadding(0);
          setDividerVisibility(true, true);
          this.roundTopLeft = true;
          this.roundTopRight = true;
          this.roundBottomRight = false;
          this.roundBottomLeft = false;
          break;
        case 3:
          setStartPadding(0);
          setEndPadding(this.cardBleed);
          setDividerVisibility(false, true);
          this.roundTopLeft = false;
          this.roundTopRight = false;
          this.roundBottomRight = true;
          this.roundBottomLeft = true;
          break;
        default:
          setStartPadding(0);
          setEndPadding(0);
          setDividerVisibility(true, true);
          this.roundTopLeft = false;
          this.roundTopRight = false;
          this.roundBottomRight = false;
          this.roundBottomLeft = false;
          break;
      }
      // cardMarginApplied is shared by both branches, so after the first call neither the card
      // margin nor the initial margin is applied again.
      if (!this.cardMarginApplied) {
        setMarginStartAndEnd(ResUtils.getDimensionPixelSize2(this.resMap, R.dimen.torviria_vlistitem_card_margin_start_end_rom15_0));
        this.cardMarginApplied = true;
      }
      onAttached();
    } else if (!this.cardMarginApplied) {
      setMarginStartAndEnd(this.initialMargin);
      onDetached();
      this.cardMarginApplied = true;
    }
  }

  /**
   * Only direct children of a ViewGroup widget are toggled; a widget that is not a ViewGroup, and
   * the group itself, are left unchanged.
   */
  public void setCustomWidgetEnable(boolean enabled) {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return;
    }
    if (this.customWidget instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) this.customWidget;
      int childCount = viewGroup.getChildCount();
      if (childCount > 0) {
        for (int i = 0; i < childCount; i++) {
          View childView = viewGroup.getChildAt(i);
          childView.setEnabled(enabled);
          if (this.alphaFollowsEnabled) {
            applyAlpha(childView, enabled);
          }
        }
      }
    }
  }

  /**
   * Needs dividerPaint from the supported constructor path; no invalidate follows, so the new
   * color shows on the next draw.
   */
  public void setDividerLineColor(int dividerColor) {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return;
    }
    this.dividerColor = dividerColor;
    this.dividerPaint.setColor(ResUtils.getColor2(this.resMap, dividerColor));
  }

  @Override
  public void setEnabled(boolean enabled) {
    // super runs first on every device, so the row's own enabled state changes even when the
    // fallback path is taken.
    super.setEnabled(enabled);
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return;
    }
    setViewEnabled(this.titleView, enabled);
    setViewEnabled(this.subtitleView, enabled);
    setViewEnabled(this.summaryView, enabled);
    setViewEnabled(this.iconView, enabled);
    setViewEnabled(this.badgeView, enabled);
    setViewEnabled(this.loadingView, enabled);
    setViewEnabled(this.arrowView, enabled);
    setCustomWidgetEnable(enabled);
    // The switch is enabled without applyAlpha, unlike the other children.
    if (this.switchView != null) {
      this.switchView.setEnabled(enabled);
    }
  }

  public void setFollowSystemColor(boolean isEnabled) {
    if (!isSupported(this.resMap)) {
      this.compatHelper.startPadding(this);
      return;
    }
    // Acts only on a real change: it refreshes colors and forwards the flag to the switch renderer
    // when a switch exists.
    if (this.followSystemColor != isEnabled) {
      this.followSystemColor = isEnabled;
      refreshColor();
      ToggleSwitch toggleSwitch = this.switchView;
      if (toggleSwitch != null) {
        SwitchBridge renderer = toggleSwitch.switchBridge;
        if (renderer != null) {
          renderer.setFollowSystemColor(this.followSystemColor);
        }
      }
    }
  }
}
