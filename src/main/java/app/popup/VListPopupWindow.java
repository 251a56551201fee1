/*
 * Shows a list menu on top of the platform ListPopupWindow. It sizes the menu from measured item
 * views and places it next to an anchor view or at the point a finger touched. It then picks an
 * enter/exit animation style to match where the menu ended up. show() is the main path: it checks
 * the anchor and activity, refreshes display info and colors, and fills or reuses an adapter. It
 * then measures the items to get width and height, computes offsets, calls the platform show, and
 * hooks listeners onto the list's parent container. Theme callbacks recolor items, background and
 * scrollbar through shared fields such as listItemAdapter, customBackground and
 * backgroundColorRes, and configuration or focus changes rerun those updates.
 */
package app.popup;

import app.view.AccessibilityHelper;

import dialog.ConfigHolder;

import app.charrange.DarkModeHelper;

import handler.HoverMessageHandler;

import app.compat2.DensityUtils;

import app.face.recognition.FaceRecognitionCallback;

import app.resources.DeviceUtils2;

import app.resources.ResUtils;

import app.evmevik.InsetsConfig;

import app.evmevik.EvmeVikHelper;

import skill.client.ReflectionUtils;

import collection.CollectionUtils;
import utils.Utils;
import lists.ListUtils;

import device.CoroutineLauncher;

import scroll.ScrollbarUtils;

import shape.CornerRadius;
import shape.ShapeParams;

import app.compat.StringLogHelper;


import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.l1_2;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.MergedUpdateListener;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.MiscUtils;
import com.torviria.core.utils.SystemTheme;
import com.torviria.core.utils.ViewHelper;
import com.torviria.widget.popup.R;
import com.torviria.widget.popup.VListPopupWindowImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * Implements the theme color callback interface so SystemTheme can push day, night, dynamic and
 * legacy colors into this object. Also implements window focus, window attach and configuration
 * callbacks, which keep the popup up to date while it is showing.
 */
public final class VListPopupWindow extends ListPopupWindow
        implements VThemeIconUtils.ISystemColorRom14, ViewTreeObserver.OnWindowFocusChangeListener,
		ComponentCallbacks, ViewTreeObserver.OnWindowAttachListener {
    /**
     * Same value as the animationDirection default. In applyAnimationStyle, direction 0 picks a
     * corner style (left or right), while directions 2 and 3 pick centered styles.
     */
    public static final int DEFAULT_ANIMATION_DIRECTION = 0;
    private static final String TAG = "VListPopupWindow";
    /**
     * Holds the anchor that setAnchorView is replacing. updateAnchorState clears that view's
     * selected state and then drops the reference, so a stale anchor does not stay highlighted.
     * Because the reference is weak, a detached anchor can still be collected.
     */
    public WeakReference<View> anchorViewRef;
    /**
     * Press animator read from the anchor's view tag, kept with its listener so the listener can
     * be removed before another one is added.
     */
    public ValueAnimator downAnimator;
    public AnchorSelectAnimatorListener downAnimatorListener;
    /**
     * Release animator read from the anchor's view tag. updateAnchorState forces its duration to
     * 250 ms before starting it.
     */
    public ValueAnimator upAnimator;
    public AnchorSelectAnimatorListener upAnimatorListener;
    /**
     * Filled by updateDimensions. show() and onConfigurationChanged read its rotation and
     * orientation without a null check, so updateDimensions must run first. deviceType 2 selects
     * the tablet resources throughout.
     */
    public InsetsConfig displayInfo;
    /**
     * Rotation recorded at the last show. onConfigurationChanged compares against it to decide
     * between a full re-show and an in-place refresh.
     */
    public int cachedRotation;
    public boolean stateFlag;
    public Drawable pendingBackground;
    /**
     * Replaced by a new instance on every successful show and set as the platform popup's only
     * dismiss listener. dismiss() sets its flag before the platform dismissal runs.
     */
    public PopupDismissListener dismissListener;
    /**
     * Parent of the list view, captured right after super.show(). applyBackgroundDrawable does
     * nothing until this is set, and the window attach and focus listeners are registered on its
     * view tree.
     */
    public View popupContainer;
    /**
     * Adapter the caller supplies through setAdapter. When it is non-null it takes precedence over
     * listItemAdapter in show(), refreshAdapter and measuring.
     */
    public ListAdapter adapter;
    public int touchX;//用户长按后手指点击位置,相对于mAnchorView
    /**
     * Internal adapter, created lazily in show() only when no caller adapter exists. It is fed
     * from itemInfos, and the color setters write into it.
     */
    public ListItemAdapter listItemAdapter;
    public int touchY;//用户长按后手指点击位置,相对于mAnchorView
    public int dropDownWidth;//弹窗的实际宽
    public int defaultVerOffsetPlusOffset;//采用默认的DropDownOffsetVer的基础上加上的偏移值
    /**
     * Like the vertical extra, this is added only when the automatic horizontal offset is used. In
     * anchor mode it is negated for right-to-left layouts.
     */
    public int defaultHorOffsetPlusOffset;//采用默认的DropDownOffsetHor的基础上加上的偏移值
    public Integer overrideValue;
    public Integer secondOverrideValue;
    public Drawable customBackground;
    public int systemAccentColor;
    public int normalTextColor;
    /**
     * May be fractional. With 5.5, show() counts five whole rows plus half of the sixth row's
     * height, which hints that the list scrolls.
     */
    public float maxShowItemCount;//最大显示条目数
    /**
     * Selects the placement and animation branches. Values 1 and 3 favour opening above the touch
     * or anchor when there is room. 0 and 2 favour below. 2 and 3 center horizontally, while 0 and
     * 1 align to an edge.
     */
    public int animationDirection = 0;
    public final int itemLayoutRes = R.layout.torviria_vlistpopupwindow_item_merge_content_rom13_0;
    public final boolean isAnimatable = true;
    /**
     * Caller dismiss listeners are gathered here rather than passed to the platform popup. That
     * popup's single listener slot is taken by the PopupDismissListener installed in show().
     */
    public final HashSet<PopupWindow.OnDismissListener> dismissListeners = new HashSet<>();
    public final HashSet extraListeners = new HashSet<>();
    /**
     * Reset to false on every show. The first focus gain afterwards only sets it. Any later gain
     * counts as a return to the popup and reruns onConfigurationChanged.
     */
    public boolean isRegetFocus = false;
    public boolean isInitialized = false;
    public final boolean useMaxItemWidth = true;
    public final boolean useMinItemWidth = true;
    /**
     * -1 means no cap. updateDimensions overwrites it from resources because useMaxItemWidth is
     * true.
     */
    public int maxItemWidth = -1;
    /**
     * -1 means no floor. updateDimensions picks a tablet, VOS or default resource for it.
     */
    public int minItemWidth = -1;
    public int dropDownHeight = 0;//弹窗的实际高
    public final boolean useColorAdapt = true;
    public ColorStateList textColorList = null;//字体颜色，在item的文字上
    public ColorStateList iconTintList = null;//图标颜色，在item的图标上
    /** Custom sizes (px) of the items' left and right icons; null keeps the style's sizes. */
    public Integer tintColor;
    public Integer nightTintColor;
    public final int fixedMinHeight = -1;
    public final int fixedMinWidth = -1;
    public final boolean useFixedHeight = true;//生效时用fixedHeight和wrap-content比较，取小的一个作为最终高度
    public int cachedGroupMode = 0;
    public final boolean isPopupEnabled = true;
    public ShapeParams roundRectParams = new ShapeParams();
    public final boolean useSystemStyle = true;
    /**
     * -1 turns off the fixed cap, so show() sets the height to the measured content height.
     */
    public final int fixedHeight = -1;
    public final int touchFingerRange = -1;//-1时使用任务栏高度
    public final boolean isFlipAllowed = true;
    /**
     * Process-wide instance, created at most once in the constructor under the CompatHelper class
     * lock.
     */
    public final CompatHelper styleHelper;
    public final PopupLayoutListener layoutChangeListener;
    public final ChildNotifier showHelper;
    public final HoverMessageHandler handler;
    /**
     * Items for the internal adapter. show() removes duplicates from it and writes each item's
     * index into itemPos before copying it into the adapter.
     */
    public final ArrayList<DropDownListItem> itemInfos;
    public boolean useAnchorFinger;//是否跟随手指点击位置的偏移
    /**
     * Gap (4dp in px) that placement keeps between the popup and the screen edges, and between the
     * touch point and the popup.
     */
    public final int popupMarginVer;
    public final int popupMarginHor;
    public boolean isDefaultHorOffset;//是否采用默认的横向偏移
    public boolean isDefaultVerOffset;//是否采用默认的纵向偏移
    public final boolean isSystemRom14;
    public boolean isNightMode;
    public int backgroundColorRes;
    public final boolean hasNavBar;
    public final int animationStyleOverride;// -1 为不覆盖动画
    /**
     * Fixed at -1, so getRootHeight falls through to measuring the content view every time.
     */
    public final int cachedAnchorHeight;
    public final Context context;
    public final float systemVersion;
    public final boolean isAnimationEnabled;
    public final int[] dividerMargins;
    public final int dividerHeight;
    public int uiModeNight;
    public final EvmeVikHelper touchHelper;
    public final ValueAnimator touchAnimator;
    public final float popupElevation;

    /**
     * Builds the platform popup with this widget's style, sets up helpers and a 200 ms touch
     * animator, then loads divider sizes, colors and elevation from resources. The order matters:
     * systemVersion and isNightMode must be set before the resource picks and updateColors() that
     * depend on them.
     */
    public VListPopupWindow(FragmentActivity context) {
        super(context, null, 0, R.style.Torviria_VListPopupWindow_Widget);
        // Lazily creates the shared CompatHelper. The lock makes sure two popups built at the same
        // time cannot each create their own instance.
        synchronized (CompatHelper.class) {
            if (CompatHelper.instance == null) {
                synchronized (CompatHelper.class) {
                    CompatHelper.instance = new CompatHelper(0);
                }
            }
        }
        styleHelper = CompatHelper.instance;
        layoutChangeListener = new PopupLayoutListener(this);
        showHelper = new ChildNotifier(this);
        handler = new HoverMessageHandler(this, Looper.getMainLooper(), 3);
        itemInfos = new ArrayList<>();
        useAnchorFinger = false;
        float margin = 4;
        popupMarginVer = DensityUtils.dpToPx(margin);
        popupMarginHor = DensityUtils.dpToPx(margin);
        isDefaultHorOffset = true;
        isDefaultVerOffset = true;
        isSystemRom14 = SystemTheme.followColorByDefault;
        isNightMode = false;
        backgroundColorRes = 0;
        hasNavBar = com.torviria.core.utils.MaterialBlur.canBlurStatusBar(context);
        animationStyleOverride = -1;
        cachedAnchorHeight = -1;
        com.torviria.core.utils.TorviRiaLog.d(TAG,
                "VListPopupWindow: vlistpopupwindow_6.0.0.1-\u5468\u4e09 \u4e0b\u5348 2025-05-21 20:34:30.817 CST +0800");
        this.context = context;
        systemVersion = DeviceUtils2.getSystemVersion(context);
        isNightMode = com.torviria.core.utils.GlobalThemeRes.isThemePresent(context);
        isAnimationEnabled = true;
        //item分割线/交互效果的左右边距
        int[] margins = new int[2];
        int marginStartRes = R.dimen.torviria_vlistpopupwindow_item_divider_margin_start_rom13_5;
        int marginEndRes = R.dimen.torviria_vlistpopupwindow_item_divider_margin_end_rom13_5;
        // Newer system versions past the CompatHelper threshold switch both divider margins, and
        // the divider height below, to their rom15 dimension resources.
        if (CompatHelper.isAboveFontThreshold(systemVersion)) {
            marginStartRes = R.dimen.torviria_vlistpopupwindow_item_divider_margin_start_rom15_0;
            marginEndRes = R.dimen.torviria_vlistpopupwindow_item_divider_margin_end_rom15_0;
        }
        margins[0] = ResUtils.getDimensionPixelSize(context, marginStartRes);
        margins[1] = ResUtils.getDimensionPixelSize(context, marginEndRes);
        dividerMargins = margins;
        dividerHeight = ResUtils.getDimensionPixelSize(context,
                CompatHelper.isAboveFontThreshold(systemVersion) ? R.dimen.torviria_vlistpopupwindow_itemdivider_height_rom15_0
                : R.dimen.torviria_vlistpopupwindow_itemdivider_height_rom13_5);
        ResUtils.getDimensionPixelSize(context,
                CoroutineLauncher.isDeviceType("tablet") && systemVersion >= 15.0F
                ? R.dimen.torviria_vlistpopupwindow_pad_normal_itemdivider_height_rom15_0
                : R.dimen.torviria_vlistpopupwindow_normal_itemdivider_height_rom15_0);
        // Keeps only the night bits of uiMode. show() and onConfigurationChanged compare later
        // values against this to detect a day/night switch.
        uiModeNight = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Runs before any updateDimensions call, so displayInfo is still null here. The text color
        // therefore comes from the phone resources: rom13 up to version 14, rom15 above it.
        updateColors();
        touchHelper = new EvmeVikHelper();
        // Cubic ease-in-out curve for the 200 ms touch animator. The animator is created with no
        // values; its range is presumably supplied later.
        PathInterpolator interpolator = new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
        touchAnimator = ValueAnimator.ofFloat();
        touchAnimator.setDuration(200L);
        touchAnimator.setInterpolator(interpolator);
        touchAnimator.addUpdateListener(new MergedUpdateListener(5, this));
        DeviceUtils2.getSystemVersion(context);
        DeviceUtils2.checkStyle();
        // Popup elevation is 69dp on legacy style systems and 76dp otherwise, converted to pixels
        // as a float.
        popupElevation = DensityUtils.dpToPxF(DeviceUtils2.isLegacyStyle(systemVersion) ? 69.0F : 76.0F, context);
    }

    /**
     * && binds tighter than ||. The result is true either when not in theme mode and on system
     * version 15 or later, or whenever isVosRom accepts the context. For example, theme mode on
     * version 16 gives false unless isVosRom is true.
     */
    public static boolean isLargeScreen(VListPopupWindow popup) {
        return !ReflectionUtils.isThemeMode() && popup.systemVersion >= 15.0F || DeviceUtils2.isVosRom(popup.context);
    }

    /**
     * Returns a recycled item view to its neutral look: not selected or activated, dot hidden (8
     * is View.GONE), and the popup's text colors. An icon tint is applied only when the icon view
     * is the widget's own image view subclass and the item actually has that icon.
     */
    public static void resetItemView(VListPopupWindow popup, ItemViewHolder holder, DropDownListItem item) {
        holder.itemView.setSelected(false);
        holder.itemView.setActivated(false);
        ViewHelper.setVisibility(8, holder.dot);
        ViewHelper.setTextColor(holder.title, popup.textColorList);
        ColorStateList iconTint = popup.iconTintList;
        Drawable icon = item.getLeftIcon();
        ImageView iconView = holder.leftIcon;
        if (iconView instanceof VListPopupWindowImageView && icon != null) {
            ((VListPopupWindowImageView) iconView).setImageTintListTorviRia(iconTint);
        }
        ColorStateList endIconTint = popup.iconTintList;
        Drawable endIcon = item.getRightIcon();
        ImageView endIconView = holder.rightIcon;
        if (endIconView instanceof VListPopupWindowImageView && endIcon != null) {
            ((VListPopupWindowImageView) endIconView).setImageTintListTorviRia(endIconTint);
        }
    }

    /**
     * Goes straight to the platform listener slot. The overridden setOnDismissListener would treat
     * null as 'clear the caller listener set' instead.
     */
    public static void clearOnDismissListener(VListPopupWindow popup) {
        popup.superSetOnDismissListener(null);
    }

    /**
     * Turns window coordinates into coordinates relative to the content view, or relative to the
     * root view if there is no content view. Example: a view at (100, 300) in the window with
     * content at (0, 80) gives (100, 220). With no root view, nothing is subtracted.
     */
    public static void getLocationInRoot(int[] outLocation, View v) {
        View rootView = v.getRootView();
        PathInterpolator interpolator = ViewHelper.EASE;
        View contentView = null;
        if (rootView != null && ResUtils.isValidResId(android.R.id.content)) {
            contentView = rootView.findViewById(android.R.id.content);
        }
        if (contentView != null) {
            rootView = contentView;
        }
        v.getLocationInWindow(outLocation);
        int[] r = new int[2];
        if (rootView != null) {
            rootView.getLocationInWindow(r);
        }
        outLocation[0] -= r[0];
        outLocation[1] -= r[1];
    }

    public static int alphaColor(float alpha) {
        return (int) (Color.alpha(0) * alpha) << 24;
    }

    /**
     * Subtracts vertical margins (only for MarginLayoutParams) and vertical padding. Example: 120
     * with margins 6/6 and padding 8/8 gives 92. A null view returns the height unchanged.
     */
    public static int subtractViewMargins(int totalHeight, View view) {
        if (view == null) {
            return totalHeight;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginsLayout = (ViewGroup.MarginLayoutParams) layoutParams;
            totalHeight = totalHeight - marginsLayout.topMargin - marginsLayout.bottomMargin;
        }
        return totalHeight - view.getPaddingTop() - view.getPaddingBottom();
    }

    /**
     * Returns 0 unless the taskbar visibility setting reads exactly 1. If the system table throws
     * (for example, the setting is missing), it calls Settings.Secure.getIntForUser through
     * reflection, with default 0 and user 0, and MiscUtils.toInt falls back to 0. When visible, it
     * reads the height setting, and a read error logs and yields 0.
     */
    public final int getTaskbarHeight(Context context) {
        int isTaskBarVisible = 1;
        try {
            if (Settings.System.getInt(context.getContentResolver(), "pref_task_bar_visible_for_others") != 1) {
                isTaskBarVisible = 0;
            }
        } catch (Throwable ignored) {
            Class[] types = new Class[4];
            types[0] = ContentResolver.class;
            types[1] = String.class;
            // Signature types for getIntForUser(ContentResolver, String, int, int): the last two
            // slots are both int.
            types[3] = types[2] = int.class;
            Object[] args = {context.getContentResolver(), "pref_task_bar_visible_for_others", 0, 0};
            if (MiscUtils.toInt(0, ReflectionUtils.invokeStaticMethod(Settings.Secure.class.getName(), "getIntForUser", types, args)) != 1) {
                isTaskBarVisible = 0;
            }
        }
        if (isTaskBarVisible == 0) {
            return 0;
        }
        try {
            return Settings.System.getInt(context.getContentResolver(), "pref_task_bar_height");
        } catch (Exception e) {
            com.torviria.core.utils.TorviRiaLog.d(TAG, "getLauncherTaskbarHeight-exception:" + e.getMessage());
            return 0;
        }
    }

    /**
     * Sets the flag on the listener that show() installed, before super.dismiss(), so the flag is
     * already set when the platform invokes that listener during this dismissal.
     */
    @Override
    public final void dismiss() {
        if (this.dismissListener != null) {
            this.dismissListener.mSkipDismiss = true;
        }
        super.dismiss();
    }

    /**
     * Height used as the visible area for placement: the content view's height when it exists,
     * otherwise the root view's. It needs a non-null anchor, because the root is found from the
     * anchor.
     */
    public final int getRootHeight() {
        int rootHeight = cachedAnchorHeight;
        if (rootHeight != -1) {
            return rootHeight;
        }
        View decorView = getAnchorView().getRootView();
        PathInterpolator interpolator = ViewHelper.EASE;
        View contentView = null;
        if (decorView != null && ResUtils.isValidResId(android.R.id.content)) {
            contentView = decorView.findViewById(android.R.id.content);
        }
        return (contentView != null ? contentView : decorView).getHeight();
    }

    /**
     * Refreshes display info, then derives the item-count limit and the width bounds from it. It
     * runs at the start of show() and on every configuration change, so rotating or resizing picks
     * up the tablet or phone values again.
     */
    public final void updateDimensions() {
        InsetsConfig info = DarkModeHelper.calculateByContext(context);
        displayInfo = info;
        maxShowItemCount = info != null && info.deviceType == 2
                ? ResUtils.getFloat(context, R.dimen.torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5)
                : ResUtils.getFloat(context, R.dimen.torviria_vlistpopupwindow_maxshowitemcount_rom13_5);
        if (useMaxItemWidth) {
            maxItemWidth = ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_item_maxWidth_rom13_5);
        }
        if (useMinItemWidth) {
            InsetsConfig info1 = displayInfo;
            minItemWidth = info1 != null && info1.deviceType == 2
                    ? ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_tabletpad_item_minWidth_rom13_5)
                    : ResUtils.getDimensionPixelSize(context,
                    DeviceUtils2.isVosRom(context) ? R.dimen.torviria_vlistpopupwindow_item_minWidth_vos7_0
                    : R.dimen.torviria_vlistpopupwindow_item_minWidth_rom13_5);
        }
    }

    /**
     * Picks the normal text color resource by device type and version, passes it through the
     * global theme lookup, then uses it as the fallback when looking up the selected color. The
     * list maps every state to the normal color except one slot, which gets the selected color. In
     * night mode the accent comes from the global theme resource when it exists, otherwise from
     * SystemTheme. backgroundColorRes is saved for the later theme callbacks.
     */
    public final void updateColors() {
        InsetsConfig info = displayInfo;
        float systemVersion = this.systemVersion;
        int textColorRes = info != null && info.deviceType == 2
                ? R.color.torviria_padtablet_vlistpopupwindow_item_normal_text_color_light_rom13_0
                : systemVersion <= 14.0F ? R.color.torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0
                : R.color.torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0;
        boolean isNightMode = this.isNightMode;
        int textColorId = com.torviria.core.utils.GlobalThemeRes.pickColorResId("text_menu_color", context, textColorRes, isNightMode);
        this.normalTextColor = ResUtils.getColor2(context, textColorId);
        int selectedColor = ResUtils.getColor2(context,
                com.torviria.core.utils.GlobalThemeRes.pickColorResId("title_btn_text_defualt_normal_light", context, textColorId, isNightMode));
        int normal = this.normalTextColor;
        iconTintList = textColorList = ViewHelper.stateColors(normal, normal, normal, selectedColor, normal);
        if (isNightMode) {
            int colorId = com.torviria.core.utils.GlobalThemeRes.getIdentifier(context, "title_btn_text_defualt_normal_light", "color", "vivo");
            if (ResUtils.isValidResId(colorId)) {
                systemAccentColor = ResUtils.getColor2(context, colorId);
            } else {
                systemAccentColor = SystemTheme.getAccentColor(context);
            }
        } else {
            systemAccentColor = SystemTheme.getAccentColor(context);
        }
        int normal1 = this.normalTextColor;
        ViewHelper.stateColors(normal1, normal1, normal1, systemAccentColor, normal1);
        backgroundColorRes = com.torviria.core.utils.GlobalThemeRes.pickColorResId("vivo_window_statusbar_bg_color", context,
                DeviceUtils2.isLegacyStyle(systemVersion) ? R.color.torviria_vlistpopupwindow_menu_background_rom13_0
                : R.color.torviria_vlistpopupwindow_menu_background_rom15_0, isNightMode);
    }

    /**
     * When notify is true, a BaseAdapter is told its data changed so the list rebinds rows in
     * place. Any other case sets the adapter again, which rebuilds the list. The caller adapter
     * wins over the internal one. Choice state is reset afterwards.
     */
    public final void refreshAdapter(boolean notify) {
        if (adapter != null) {
            if (notify && adapter instanceof BaseAdapter) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            } else {
                super.setAdapter(adapter);
            }
        } else if (listItemAdapter != null) {
            if (notify) {
                listItemAdapter.notifyDataSetChanged();
            } else {
                super.setAdapter(listItemAdapter);
            }
        }
        resetListChoice();
    }

    /**
     * When the list is in any choice mode, it switches to none, clears checked rows and posts a
     * notify refresh for the next frame. That refresh calls back into this method, but by then the
     * mode is none, so the chain stops.
     */
    public final void resetListChoice() {
        if (getListView() == null) {
            return;
        }
        if (getListView().getChoiceMode() == ListView.CHOICE_MODE_NONE) {
            if (getListView() != null) {
                for (int i = 0; i < ListUtils.size(itemInfos); i++) {
                    final DropDownListItem info = (DropDownListItem) ListUtils.get(i, itemInfos);
                }
            }
        } else {
            getListView().setChoiceMode(ListView.CHOICE_MODE_NONE);
            getListView().clearChoices();
            getListView().post(() -> refreshAdapter(true));
        }
    }

    /**
     * Wraps the color as a single-state list and stores it in the internal adapter's dividerColor
     * field. Nothing happens when listItemAdapter is null, for example before the first show or
     * when a caller adapter is used.
     */
    public final void setItemTextColor(int color) {
        ColorStateList csl = ColorStateList.valueOf(color);
        if (listItemAdapter != null) {
            listItemAdapter.dividerColor = csl;
        }
    }

    /**
     * An empty or null list only logs a warning; the copy still runs. While the popup is hidden,
     * only the two lists are updated, and show() later rebuilds from itemInfos. While it is
     * showing, the adapter is told to rebind.
     */
    public final void setItemInfo(ArrayList<DropDownListItem> items) {
        if (Utils.isEmpty(items)) {
            com.torviria.core.utils.TorviRiaLog.w(TAG, "setItemInfo: data should not be null!");
        }
        CollectionUtils.copyInto(this.itemInfos, items);
        if (listItemAdapter == null) {
            return;
        }

        CollectionUtils.copyInto(listItemAdapter.items, items);

        if (isShowing()) {
            listItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs both the list view and popupContainer, so before the first successful show it does
     * nothing. The corner radius comes from the system fillet when system radius mode is on,
     * otherwise from the dimension for the current fillet level. It clips the container to a
     * rounded outline, then asks MaterialBlur to draw the blurred background, passing the drawable
     * through the callback.
     */
    public final void applyBackgroundDrawable(Drawable backgroundDrawable) {
        if (this.getListView() == null) return;
        if (popupContainer == null) return;
        com.torviria.core.utils.DebugMarks.logVersion(popupContainer, "6.0.0.1", true);
        pendingBackground = backgroundDrawable;
        if (popupContainer != null) {
            int radiusPx = DeviceUtils2.isSystemRadiusMode(context) ? SystemTheme.getFilletRadius(context, 101, true) :
                    ResUtils.getDimensionPixelSize(context, SystemTheme.pickByFilletLevel(R.dimen.torviria_vlistpopupwindow_corner_radius_leve0_rom13_5,
                            R.dimen.torviria_vlistpopupwindow_corner_radius_leve1_rom13_5,
                            R.dimen.torviria_vlistpopupwindow_corner_radius_leve2_rom13_5,
                            R.dimen.torviria_vlistpopupwindow_corner_radius_leve3_rom13_5));
            View container = popupContainer;
            float radius = radiusPx;
            boolean clipEnabled = com.torviria.core.utils.SmoothCorners.smoothClipEnabled;
            boolean isDefaultBackground = false;
            // 背景圆角
            if (container != null) {
                container.setOutlineProvider(new com.torviria.core.utils.RoundRectOutline(radius));
                // Clipping is enabled only for a positive radius. A zero radius leaves the
                // container unclipped.
                container.setClipToOutline(radius > 0.0F);
            }

            CornerRadius cornerParams = new CornerRadius(radius);
            boolean includePadding = com.torviria.core.utils.SmoothCorners.fitsRadius(radius, this.getWidth(), this.getHeight());

            if (roundRectParams == null) {
                roundRectParams = new ShapeParams();
            }
            ShapeParams params = roundRectParams;
            params.corners = cornerParams;
            // Mode 0 when fitsRadius accepts the radius for the popup's current width and height,
            // otherwise -1.
            params.mode = includePadding ? 0 : -1;
            if (customBackground == null) {
                isDefaultBackground = true;
            }
            View container2 = popupContainer;
            if (params == null) {
                roundRectParams = new ShapeParams();
            }
            ShapeParams params1 = roundRectParams;
            // The blur request is told whether a caller-set background exists (the negation of
            // isDefaultBackground). The drawable itself reaches the blur result through this
            // callback.
            ConfigHolder callback = new ConfigHolder(this, 1, backgroundDrawable);
            com.torviria.core.utils.MaterialBlur.requestBlur(container2, 3,
                    params1, true,
                    hasNavBar, isNightMode,
                    !isDefaultBackground, 0,
                    1, callback);
        }
    }

    /**
     * Ignored unless the popup is showing with a list. Display info is recomputed first, and
     * colors are rebuilt only when the night bits of uiMode changed. After the system colors are
     * applied again, a rotation change triggers a full show() so the position is recalculated;
     * otherwise the adapter just rebinds.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        if (getListView() == null || !isShowing()) {
            return;
        }
        updateDimensions();
        if (newConfig != null) {
            int uiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (uiModeNight != uiMode) {
                uiModeNight = uiMode;
                setScrollbarTint(null);
                if (useColorAdapt) {
                    updateColors();
                }
            }
        }
        StringBuilder builder = new StringBuilder("orien  = ").append(cachedGroupMode == displayInfo.orientation)
                .append(";status  = ").append(cachedRotation == displayInfo.rotation).append(";isNightMode  = ");
        com.torviria.core.utils.TorviRiaLog.i(TAG,
                "onConfigurationChanged: sb = " + builder.append(DarkModeHelper.isNightMode(context)).append(";").toString());
        // Hands this object to SystemTheme as the color callback receiver, so one of the
        // setSystemColor or setMyDynamicColor methods below runs with the current theme values.
        SystemTheme.applySystemColor(context, isSystemRom14, this, 0);
        if (cachedRotation != displayInfo.rotation && isShowing()) {
            cachedRotation = displayInfo.rotation;
            // Dismiss & re-show to update the position.
            show();
        } else {
            refreshAdapter(true);
        }
    }

    @Override
    public final void onLowMemory() {
    }

    /**
     * Removes before adding because a ViewTreeObserver accepts the same listener twice. Without
     * this, a reattach would deliver each focus change twice.
     */
    @Override
    public final void onWindowAttached() {
        com.torviria.core.utils.TorviRiaLog.i(TAG, "onWindowAttached: ");
        popupContainer.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
        popupContainer.getViewTreeObserver().addOnWindowFocusChangeListener(this);
    }

    @Override
    public final void onWindowDetached() {
        com.torviria.core.utils.TorviRiaLog.i(TAG, "onWindowDetached: ");
        popupContainer.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
    }

    /**
     * On focus gain it posts a job to the list view. The first gain after a show only sets
     * isRegetFocus. Later gains, such as coming back from another window, rerun
     * onConfigurationChanged with the current configuration so a missed theme or rotation change
     * is applied.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        com.torviria.core.utils.TorviRiaLog.i(TAG,
                StringLogHelper.buildBoolMessage("onWindowFocusChanged: hasFocus = ", hasFocus, ";isPopWindowRegetFocus = ")
                        .append(isRegetFocus).toString());
        if (hasFocus) {
            if (getListView() != null) {
                View listView = getListView();
                if (listView != null) {
                    listView.post(new androidx.appcompat.widget.PostedJob(this, 11, listView));
                }
                if (!isRegetFocus) {
                    isRegetFocus = true;
                } else {
                    onConfigurationChanged(context.getResources().getConfiguration());
                }
            }
        }
    }

    /**
     * Falls back to the widget's default background drawable when none is set. SRC_IN tinting
     * replaces the drawable's color but keeps its alpha, so rounded shapes keep their outline. The
     * result goes through applyBackgroundDrawable, which only acts once the popup is showing.
     */
    public final void setBackgroundColor(int color) {
        Drawable background = this.getBackground();
        if (background == null) {
            background = ResUtils.getDrawable(context, R.drawable.torviria_vlistpopupwindow_popup_background_rom13_0);
        }
        ViewHelper.tint(background, ColorStateList.valueOf(color), PorterDuff.Mode.SRC_IN);
        applyBackgroundDrawable(background);
    }

    /**
     * Stores the color as a single-state list in the internal adapter's normalDividerColor field.
     * Nothing happens when listItemAdapter is null.
     */
    public final void setItemIconColor(int color) {
        ColorStateList csl = ColorStateList.valueOf(color);
        if (listItemAdapter != null) {
            listItemAdapter.normalDividerColor = csl;
        }
    }

    /**
     * Runs only on API 29 or later, because setVerticalScrollbarThumbDrawable was added there.
     * Each call builds a new thumb drawable and a new touch listener, and that listener replaces
     * any touch listener already on the list view.
     */
    public final void setScrollbarTint(ColorStateList tint) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && getListView() != null) {
            ScrollbarUtils.prepare(getListView());
            Drawable thumb = ResUtils.getDrawable(context, R.drawable.torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0);
            ViewHelper.tint(thumb, tint, PorterDuff.Mode.SRC_IN);
            getListView().setVerticalScrollbarThumbDrawable(thumb);
            View listView = getListView();
            ScrollBarTouchListener touchListener = new ScrollBarTouchListener();
            touchListener.lastTouchY = 0;
            listView.setOnTouchListener(touchListener);
        }
    }

    /**
     * Drives the anchor's pressed look: true when the menu opens, false when it closes. It first
     * clears the selected state of any replaced anchor. It then uses the press or release animator
     * stored in the anchor's tags when present, or simply toggles setSelected otherwise. Finally
     * it installs an accessibility delegate on the anchor unless one is already set.
     */
    public final void updateAnchorState(boolean press) {
        if (!isAnimatable || getAnchorView() == null) return;
        if (isAnimationEnabled) {
            if (anchorViewRef != null && anchorViewRef.get() != null) {
                View anchorView = anchorViewRef.get();
                if (anchorView != null) {
                    anchorView.setSelected(false);
                    anchorViewRef = null;
                }
            }
            if (!press) {
                View anchorView = getAnchorView();
                Object oa = ViewHelper.getTag(
                        R.id.torviria_vcore_viewtouchlistener_up_animator_rom14, anchorView);
                if (!(oa instanceof ValueAnimator)) {
                    // 仅仅清空选择状态
                    getAnchorView().setSelected(false);
                } else {
                    // Release path: the old listener is removed so repeated calls do not stack
                    // listeners. The press animator stops being tracked, and the release animator
                    // restarts at 250 ms only when it is not already running.
                    upAnimator = (ValueAnimator) oa;
                    // 移除旧值
                    if (upAnimatorListener != null)
                        upAnimator.removeListener(upAnimatorListener);

                    if (upAnimator.isRunning()) {
                        getAnchorView().setSelected(false);
                    }
                    upAnimatorListener = new AnchorSelectAnimatorListener(
                            VListPopupWindow.this, 0);
                    upAnimator.addListener(upAnimatorListener);
                    View anchorView1 = getAnchorView();
                    ViewHelper.setTag(
                            R.id.torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14, anchorView1, null);
                    if (downAnimator != null) {
                        if (downAnimatorListener != null) {
                            downAnimator.removeListener(downAnimatorListener);
                            downAnimatorListener = null;
                            downAnimator = null;
                        }
                    }
                    if (!upAnimator.isRunning()) {
                        upAnimator.setDuration(250L);
                        upAnimator.start();
                    }
                }
            } else {
                View anchorView = getAnchorView();
                Object oa = ViewHelper.getTag(
                        R.id.torviria_vcore_viewtouchlistener_down_animator_rom14, anchorView);

                if (!(oa instanceof ValueAnimator)) {
                    getAnchorView().setSelected(true);
                } else {
                    // Press path: selection is set right away when the press animator is idle,
                    // including the not-started, fraction 0 case. The duration tag is set to 0,
                    // while the release path sets it to null.
                    downAnimator = (ValueAnimator) oa;
                    // 移除旧值
                    if (downAnimatorListener != null)
                        downAnimator.removeListener(downAnimatorListener);
                    downAnimatorListener = new AnchorSelectAnimatorListener(
                            VListPopupWindow.this, 1);
                    downAnimator.addListener(downAnimatorListener);
                    if (!downAnimator.isRunning()) {
                        getAnchorView().setSelected(true);
                    }
                    if (!downAnimator.isStarted() && downAnimator.getAnimatedFraction() == 0f) {
                        getAnchorView().setSelected(true);
                    }
                    View anchorView1 = getAnchorView();
                    ViewHelper.setTag(
                            R.id.torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14, anchorView1, 0);
                }
            }

        }

        if (getAnchorView().getAccessibilityDelegate() != null) {
            return;
        }
        AccessibilityHelper.setDelegate(getAnchorView(), new AnchorAccessibilityDelegate(this));
    }

    /**
     * Records the caller adapter so show() skips building the internal adapter and measures this
     * one instead.
     */
    @Override
    public final void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }

    /**
     * getAnchorView() still returns the old anchor at this point, so the reference captures the
     * view being replaced before super swaps it.
     */
    @Override
    public final void setAnchorView(View anchor) {
        anchorViewRef = new WeakReference<>(getAnchorView());
        super.setAnchorView(anchor);
    }

    /**
     * Remembering the drawable makes it custom. The theme callbacks then reapply it or leave it
     * alone instead of replacing it with a solid color.
     */
    @Override
    public final void setBackgroundDrawable(Drawable d) {
        customBackground = d;
        super.setBackgroundDrawable(d);
    }

    /**
     * A caller-set offset turns off automatic horizontal placement in show(). The internal code
     * calls super.setHorizontalOffset directly so that its own writes do not clear this flag.
     */
    @Override
    public final void setHorizontalOffset(int offset) {
        super.setHorizontalOffset(offset);
        isDefaultHorOffset = false;
    }

    /**
     * Day dynamic color: the background becomes transparent only when no custom background exists.
     * Item text and icon lists become fully transparent. On systems below 7.0 with system style,
     * only the adapter text color is set; otherwise the CompatHelper colors are used. The
     * adapter's background color is also cleared.
     */
    @Override
    public final void setMyDynamicColor() {
        final boolean a = SystemTheme.dynamicColorOn;
        final int a_50 = alphaColor(0.25f);
        if (this.customBackground == null) {
            setBackgroundColor(Color.TRANSPARENT);
        }
        final int i = Color.TRANSPARENT;
        textColorList = ViewHelper.stateColors(i, i, i, i, i);
        iconTintList = textColorList;
        if (listItemAdapter != null) {
            if (useSystemStyle && systemVersion < 7.0f) {
                setItemTextColor(i);
            } else {
                setItemIconColor(CompatHelper.getItemIconColor(context, com.torviria.core.utils.GlobalThemeRes.isThemePresent(context)));
                setItemTextColor(CompatHelper.getItemTextColor(context, systemVersion, com.torviria.core.utils.GlobalThemeRes.isThemePresent(context)));
            }
        }
        touchHelper.getClass();
        setScrollbarTint(ColorStateList.valueOf(a_50));
        if (listItemAdapter != null) {
            listItemAdapter.backgroundColor = Color.TRANSPARENT;
        }
    }

    /**
     * Night dynamic color: the background uses the saved backgroundColorRes color, or the custom
     * drawable is reapplied. The item colors follow the same version split as the day variant.
     */
    @Override
    public final void setMyDynamicColorNightMode() {
        final int a_85 = ResUtils.getColor2(context, backgroundColorRes);
        final boolean a = SystemTheme.dynamicColorOn;
        final int a_50 = alphaColor(0.2f);
        final int a_70 = alphaColor(0.3f);

        if (this.customBackground == null) {
            setBackgroundColor(a_85);
        } else {
            applyBackgroundDrawable(this.customBackground);
        }

        final int i = Color.TRANSPARENT;
        textColorList = ViewHelper.stateColors(i, i, i, i, i);
        iconTintList = textColorList;
        if (this.listItemAdapter != null) {
            if (useSystemStyle && systemVersion < 7.0f) {
                setItemTextColor(a_50);
            } else {
                setItemIconColor(CompatHelper.getItemIconColor(context, com.torviria.core.utils.GlobalThemeRes.isThemePresent(context)));
                setItemTextColor(CompatHelper.getItemTextColor(context, systemVersion, com.torviria.core.utils.GlobalThemeRes.isThemePresent(context)));
            }
        }
        touchHelper.getClass();
        setScrollbarTint(ColorStateList.valueOf(a_70));
        if (this.listItemAdapter != null) {
            this.listItemAdapter.backgroundColor = Color.TRANSPARENT;
        }
    }

    /**
     * A non-null listener is added to the set, and adding the same instance twice keeps one copy.
     * null clears every caller listener. The platform listener slot is not touched here.
     */
    @Override
    public final void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        synchronized (this) {
            if (listener != null) {
                dismissListeners.add(listener);
            }
        }
        if (listener == null) {
            dismissListeners.clear();
        }
    }

    /**
     * Day theme callback: the color at index 12 of the system colors (TRANSPARENT as fallback)
     * tints item icons and text only with system style on versions below 15. Otherwise the
     * CompatHelper defaults apply. The solid background is reset only when no custom background is
     * set.
     */
    @Override
    public final void setSystemColorByDayModeRom14(int[] systemColors) {
        int color = Utils.getIntAt(12, Color.TRANSPARENT, systemColors);
        if (this.listItemAdapter != null) {
            if (useSystemStyle && color != Color.TRANSPARENT && systemVersion < 15.0f) {
                setItemIconColor(color);
                setItemTextColor(color);
            } else {
                setItemIconColor(CompatHelper.getItemIconColor(context, com.torviria.core.utils.GlobalThemeRes.isThemePresent(context)));
                setItemTextColor(CompatHelper.getItemTextColor(context, systemVersion, com.torviria.core.utils.GlobalThemeRes.isThemePresent(context)));
            }
        }

        if (this.customBackground == null) {
            setBackgroundColor(ResUtils.getColor2(context, backgroundColorRes));
        }

        final int color1 = Utils.getIntAt(2, Color.TRANSPARENT, systemColors);
        if (color1 != Color.TRANSPARENT) {
            this.touchHelper.getClass();
        }
    }

    /**
     * Night theme callback: the item color comes from index 6 under the same rule as the day
     * variant. Index 5 recolors the background only when no custom background exists, the value is
     * not TRANSPARENT, and the version is below 15.
     */
    @Override
    public final void setSystemColorNightModeRom14(int[] systemColors) {
        int color = Utils.getIntAt(6, Color.TRANSPARENT, systemColors);
        if (listItemAdapter != null) {
            if (!useSystemStyle || color == Color.TRANSPARENT || systemVersion >= 15.0f) {
                setItemIconColor(CompatHelper.getItemIconColor(context, com.torviria.core.utils.GlobalThemeRes.isThemePresent(context)));
                setItemTextColor(CompatHelper.getItemTextColor(context, systemVersion, com.torviria.core.utils.GlobalThemeRes.isThemePresent(context)));
            } else {
                setItemIconColor(color);
                setItemTextColor(color);
            }
        }
        final int color1 = Utils.getIntAt(5, Color.TRANSPARENT, systemColors);

        if (customBackground == null) {
            if (color1 != Color.TRANSPARENT && systemVersion < 15.0f) {
                setBackgroundColor(color1);
            }
        }

        final int color2 = Utils.getIntAt(2, Color.TRANSPARENT, systemColors);

        if (color2 != Color.TRANSPARENT) {
            SystemTheme.nightColor(color2);
            SystemTheme.nightColor(color2);
            touchHelper.getClass();
        }
    }

    /**
     * Always starts from the default colors. The system main color is only read on versions 13 and
     * up.
     */
    @Override
    public final void setSystemColorRom13AndLess(float version) {
        setViewDefaultColor();
        if (version >= 13.0F) {
            SystemTheme.readSystemTheme();
            int systemColor = SystemTheme.mainColor;
            if (SystemTheme.isSystemColorMode() && systemColor != -1 && systemColor != 0) {
                touchHelper.getClass();
            }
        }
    }

    /**
     * A caller-set offset turns off automatic vertical placement in show(). Internal placement
     * writes through super so this flag keeps its value.
     */
    @Override
    public final void setVerticalOffset(int offset) {
        super.setVerticalOffset(offset);
        isDefaultVerOffset = false;
    }

    /**
     * Restores the default item colors, the background and the scrollbar thumb. The item selector
     * color uses the rom13 resource when a global theme is present, or on legacy style outside
     * theme mode, and the no-global-theme rom15 resource otherwise.
     */
    @Override
    public final void setViewDefaultColor() {
        if (this.listItemAdapter != null) {
            setItemIconColor(CompatHelper.getItemIconColor(context, com.torviria.core.utils.GlobalThemeRes.isThemePresent(context)));
            setItemTextColor(CompatHelper.getItemTextColor(context, systemVersion, com.torviria.core.utils.GlobalThemeRes.isThemePresent(context)));
            boolean isEnable =
                    !ReflectionUtils.isThemeMode() && DeviceUtils2.isLegacyStyle(systemVersion)
                            || com.torviria.core.utils.GlobalThemeRes.isThemePresent(context);
            this.listItemAdapter.backgroundColor = ResUtils.getColor2(context, isEnable ?
                    R.color.torviria_vlistpopupwindow_item_background_selector_color_rom13_0 : R.color.torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom15_0);
        }

        if (customBackground == null) {
            setBackgroundColor(ResUtils.getColor2(context, backgroundColorRes));
        } else {
            applyBackgroundDrawable(customBackground);
        }

        touchHelper.getClass();
        if (useColorAdapt) {
            InsetsConfig info = displayInfo;
            int textColorRes = info != null && info.deviceType == 2
                    ? R.color.torviria_padtablet_vlistpopupwindow_item_normal_text_color_light_rom13_0
                    : systemVersion <= 14.0F ? R.color.torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0
                    : R.color.torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0;
            boolean isNightMode = this.isNightMode;
            int selectedColor = ResUtils.getColor2(context,
                    com.torviria.core.utils.GlobalThemeRes.pickColorResId("title_btn_text_defualt_normal_light", context,
                    com.torviria.core.utils.GlobalThemeRes.pickColorResId("text_menu_color", context, textColorRes, isNightMode), isNightMode));
            int normal = this.normalTextColor;
            iconTintList = textColorList = ViewHelper.stateColors(normal, normal, normal, selectedColor, normal);
        }

        setScrollbarTint(null);
    }

    /**
     * Entry point for opening the menu, also used to reposition it after rotation. It validates
     * the anchor, refreshes metrics and colors, prepares adapter data, measures items, computes
     * width, height and offsets, picks an animation, and calls the platform show. Finally it
     * attaches listeners to the new container, or dismisses if the list has no parent.
     */
    @Override
    public final void show() {
        // An anchor without a window token is not attached to a window, and the platform popup
        // cannot be shown against it.
        if (getAnchorView() == null || getAnchorView().getWindowToken() == null) {
            com.torviria.core.utils.TorviRiaLog.w(TAG, "isContextValidByCheckActivity: anchorView is invalide!!!");
            return;
        }
        final Activity activity = ViewHelper.findActivity(context);
        com.torviria.core.utils.TorviRiaLog.i(TAG, "show: activityFromContext = " + activity);
        // Showing continues when no Activity can be found or when ViewHelper.isAlive accepts it. Otherwise it
        // returns.
        if (activity == null || ViewHelper.isAlive(activity)) {
        } else {
            return;
        }
        // Highlights the anchor before the menu opens, matching the pressed look of the anchor.
        updateAnchorState(true);
        updateDimensions();
        // updateDimensions, on the line above, has just set displayInfo, so its rotation can be
        // read here.
        cachedRotation = displayInfo.rotation;
        Configuration newConfig = context.getResources().getConfiguration();
        if (newConfig != null) {
            int uiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (uiModeNight != uiMode) {
                uiModeNight = uiMode;
                setScrollbarTint(null);
                if (useColorAdapt) {
                    updateColors();
                }
            }
        }
        // Modal mode makes the popup take focus and touches, so the focus callbacks above receive
        // events.
        setModal(true);
        if (adapter == null) {
            if (listItemAdapter == null) {
                listItemAdapter = new ListItemAdapter(this);
                cachedGroupMode = displayInfo.orientation;
                super.setAdapter(listItemAdapter);
            }

            final ArrayList<DropDownListItem> infos = new ArrayList<>();
            if (itemInfos != null) {
                itemInfos.addAll(infos);
            }
            // LinkedHashSet drops items that are equal to an earlier one but keeps first-seen
            // order. Example: [A, B, A] becomes [A, B], and the loop below sets itemPos 0 and 1.
            LinkedHashSet<DropDownListItem> infoSetWithRemovedDuplicates = new LinkedHashSet<>(this.itemInfos);

            itemInfos.clear();
            itemInfos.addAll(infoSetWithRemovedDuplicates);

            for (int i = 0; i < ListUtils.size(itemInfos); i++) {
                final DropDownListItem info = (DropDownListItem) ListUtils.get(i, itemInfos);
                if (info != null) info.itemPos = i;
            }

            // 没有 item 则直接 dismiss
            if (Utils.isEmpty(itemInfos)) {
                dismiss();
                return;
            }
            CollectionUtils.copyInto(listItemAdapter.items, itemInfos);
        }

        // When the orientation differs from the one recorded at adapter creation or the last show,
        // the adapter is set again so rows are rebuilt for the new layout.
        int groupMode = displayInfo.orientation;
        if (groupMode != cachedGroupMode) {
            cachedGroupMode = groupMode;
            refreshAdapter(false);
        }

        ListAdapter adapter = this.adapter != null ? this.adapter :
                listItemAdapter != null ? listItemAdapter : null;
        int[] listContent;
        // Measures every row offscreen to find the widest row and the height of the visible rows.
        // A converted view is reused only while consecutive rows share a view type. One throwaway
        // FrameLayout serves as the parent for all rows.
        if (adapter != null) {
            final int count = adapter.getCount();
            int lastItemViewType = 0;
            int itemMaxWidth = 0;
            int maxItemHeight = 0;
            int listContentHeffectiveCount = 0;
            // Lazily created (if necessary) throwaway frame used for measuring.
            FrameLayout fakeParent = null;
            View itemView = null;
            for (int i = 0; i < count; i++) {
                final int positionType = adapter.getItemViewType(i);
                if (positionType != lastItemViewType) {
                    lastItemViewType = positionType;
                    itemView = null;
                }
                if (fakeParent == null) {
                    fakeParent = new FrameLayout(context);
                }
                itemView = adapter.getView(i, itemView, fakeParent);
                int[] mItemContentDim = new int[2];
                ViewGroup.LayoutParams listItemParams = itemView.getLayoutParams();
                itemView.setLayoutParams(listItemParams == null
                        ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        : listItemParams);
                // Unspecified specs give each row its natural size. Only rows wider than
                // maxItemWidth are measured again with an AT_MOST limit, which makes their text
                // wrap or ellipsize.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                itemView.measure(widthSpec, heightSpec);

                int maxWidth = this.maxItemWidth;
                if (itemView.getMeasuredWidth() > maxWidth) {
                    // 文字截断当超出最大宽
                    itemView.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST), heightSpec);
                }

                mItemContentDim[0] = itemView.getMeasuredWidth();
                int itemHeight = itemView.getMeasuredHeight();
                mItemContentDim[1] = itemHeight;
                if (mItemContentDim[0] > itemMaxWidth) {
                    itemMaxWidth = mItemContentDim[0];
                }
                // 剩余可显示条目数不足1时按比例累加高度
                float remaining = maxShowItemCount - listContentHeffectiveCount;
                // Example with maxShowItemCount 5.5 and 48px rows: the first five rows add 240.
                // The sixth has 0.5 left and adds 24, giving 264. Later rows see a negative
                // remainder and add nothing.
                if (remaining >= 1) {
                    maxItemHeight += itemHeight;
                    listContentHeffectiveCount++;
                } else if (remaining > 0) {
                    // Only when the partial row is also the last row, and outside system radius
                    // mode, are its margins and padding (and those of its content view) subtracted
                    // before scaling.
                    if (!DeviceUtils2.isSystemRadiusMode(context) && i == count - 1) {
                        itemHeight = subtractViewMargins(subtractViewMargins(itemHeight, itemView),
                                itemView.findViewById(com.torviria.widget.popup.R.id.item_content_with_dot));
                    }
                    maxItemHeight = (int) (remaining * itemHeight + maxItemHeight);
                    listContentHeffectiveCount++;
                }
            }
            int[] anchorLocation = new int[2];
            getAnchorView().getLocationInWindow(anchorLocation);
            getAnchorView().getMeasuredWidth();
            getAnchorView().getMeasuredHeight();
            getRootHeight();
            float maxShowItemCount = this.maxShowItemCount;
            InsetsConfig info = displayInfo;
            // The pixel cap applies only when the count limit still equals the default resource
            // value for that device type, so a different limit is not cut short by the pixel cap.
            if (info != null && info.deviceType == 2) {
                if (maxShowItemCount == ResUtils.getFloat(context, R.dimen.torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5)) {
                    int maxHeight = ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5);
                    maxItemHeight = Math.min(maxHeight, maxItemHeight);
                }
            } else if (maxShowItemCount == ResUtils.getFloat(context, R.dimen.torviria_vlistpopupwindow_maxshowitemcount_rom13_5)) {
                int maxHeight = ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_maxheight_rom13_5);
                maxItemHeight = Math.min(maxHeight, maxItemHeight);
            }
            this.dropDownHeight = maxItemHeight;
            listContent = new int[]{itemMaxWidth, maxItemHeight};
        } else {
            listContent = new int[2];
        }

        int[] size = listContent;
        int contentHeight = size[1];
        // With fixedHeight at -1, the popup height is the measured content height. Otherwise it is
        // the smaller of the two.
        if (useFixedHeight) {
            this.setHeight(fixedHeight != -1 ? Math.min(fixedHeight, contentHeight) : contentHeight);
        }

        // Clamps the widest row between the bounds. Example: content 500 with max 400 and min 200
        // gives 400, and content 150 gives 200.
        int contentWidth = dropDownWidth = size[0];
        if (maxItemWidth != -1) {
            dropDownWidth = Math.min(maxItemWidth, contentWidth);
        }
        if (minItemWidth != -1) {
            dropDownWidth = Math.max(dropDownWidth, minItemWidth);
        }
        this.setWidth(dropDownWidth);

        int marginHor = popupMarginHor;
        int marginVer = popupMarginVer;
        int realTouchFingerRange = touchFingerRange;
        // Finger mode places the menu around the touch point (touchX/touchY, relative to the
        // anchor) instead of around the anchor's edges. The vertical offset counts from the
        // anchor's bottom edge, as with any dropdown.
        if (this.useAnchorFinger) {
            if (getAnchorView() != null) {
                int[] locAnchoreViewOfRange = new int[2];
                getLocationInRoot(locAnchoreViewOfRange, getAnchorView());
                int dropDownOffsetHor = getHorizontalOffset();
                int dropDownOffsetVer = getVerticalOffset();
                int taskbarHeight = getTaskbarHeight(context);
                // -1 means the band reserved at the bottom of the screen is the taskbar height.
                if (realTouchFingerRange == -1) {
                    realTouchFingerRange = taskbarHeight;
                }
                StringLogHelper.appendAndLog(new StringBuilder("handleAnchorFinger-mIsDefaultDropDownOffsetVer=").append(isDefaultVerOffset)
                        .append(",mIsDefaultDropDownOffsetHor=").append(isDefaultHorOffset).append(",animationDirection="), animationDirection,
                        TAG);
                boolean isNeedMoveDownForOverflowMenu;
                boolean isIgnoreQuickToolBar;
                if (isDefaultVerOffset) {
                    int popupViewHeight = dropDownHeight;
                    int anchorViewHeight = getAnchorView().getMeasuredHeight();
                    int screenHeightRealVisiableVer = getRootHeight() - realTouchFingerRange;
                    StringBuilder builder = new StringBuilder("locAnchoreViewOfRange[1]=");
                    builder.append(locAnchoreViewOfRange[1]);
                    builder.append(",mFollowFingerTouchY=");
                    l1_2.y(builder, touchY, ",popShowRangeViewHeight=", screenHeightRealVisiableVer, ",mPopupWindowMarginScreenVer=");
                    l1_2.y(builder, marginVer, ",dropDownHeight=", popupViewHeight, ",anchorHeight=");
                    StringLogHelper.appendAndLog(builder, anchorViewHeight, TAG);
                    // Directions 1 and 3 try to open above the finger first. Any other value
                    // outside 0 to 3 keeps the caller's existing vertical offset.
                    if (2 != animationDirection && animationDirection != 0) {
                        isNeedMoveDownForOverflowMenu = true;
                        if (3 != animationDirection && 1 != animationDirection) {
                            isIgnoreQuickToolBar = true;
                            marginVer = dropDownOffsetVer;
                        } else {
                            int anchorY = locAnchoreViewOfRange[1];
                            int touchPosY = anchorY + touchY;
                            int neededHeight = popupViewHeight + marginVer;
                            // Opens above when the space above the touch point can hold the popup
                            // plus its margin. Example: anchorY 400, touchY 50, anchor 200 tall,
                            // popup 300, margin 12: 450 > 312, so the offset is 50 - 200 - 300 =
                            // -450. The top lands at 150 and the bottom at the finger.
                            isNeedMoveDownForOverflowMenu = touchPosY > neededHeight;
                            if (isNeedMoveDownForOverflowMenu) {
                                marginVer = touchY - anchorViewHeight - popupViewHeight;
                            } else if (touchPosY + popupViewHeight + marginVer < screenHeightRealVisiableVer - taskbarHeight) {
                                if (touchY < marginVer) {
                                    marginVer -= anchorViewHeight;
                                } else {
                                    marginVer = touchY - anchorViewHeight;
                                }
                            } else {
                                marginVer = screenHeightRealVisiableVer - neededHeight - anchorY - anchorViewHeight;
                            }
                            isIgnoreQuickToolBar = true;
                        }
                    } else {
                        int anchorY = locAnchoreViewOfRange[1];
                        int touchPosY = anchorY + touchY;
                        // Directions 0 and 2 try below the finger first. The test keeps the popup
                        // plus its margin above the visible height minus the bottom band. The
                        // result also decides between the DOWN and UP animations.
                        isIgnoreQuickToolBar = touchPosY + popupViewHeight + marginVer < screenHeightRealVisiableVer - realTouchFingerRange;
                        if (isIgnoreQuickToolBar) {
                            if (screenHeightRealVisiableVer - anchorY - touchY - marginVer >= popupViewHeight) {
                                marginVer = touchY - anchorViewHeight;
                            }
                        } else {
                            int neededHeight = popupViewHeight + marginVer;
                            // When it does not fit below, it opens above the finger if there is
                            // room. The flip branch applies when the finger is within a margin of
                            // the visible bottom. With room neither above nor below, it is pinned
                            // to the bottom edge.
                            if (touchPosY > neededHeight) {
                                int anchorSpaceVer = screenHeightRealVisiableVer - anchorY;
                                if (anchorSpaceVer - touchY < marginVer && isFlipAllowed) {
                                    marginVer = anchorSpaceVer - marginVer;
                                } else {
                                    marginVer = -(anchorViewHeight - touchY) - popupViewHeight;
                                }
                            } else {
                                marginVer = screenHeightRealVisiableVer - neededHeight - anchorY - realTouchFingerRange - anchorViewHeight;
                            }
                        }
                        isNeedMoveDownForOverflowMenu = true;
                    }
                    // The extra offset is added after placement, so callers can nudge the computed
                    // position without turning off automatic placement.
                    int finalOffset = marginVer + defaultVerOffsetPlusOffset;
                    StringLogHelper.logValue("final verticalOffset = ", finalOffset, TAG);
                    super.setVerticalOffset(finalOffset);
                } else {
                    isNeedMoveDownForOverflowMenu = true;
                    isIgnoreQuickToolBar = true;
                }

                boolean isNeedMoveForLanguageAndState;
                if (isDefaultHorOffset) {
                    int popWinViewWidth = dropDownWidth;
                    View decorView = getAnchorView().getRootView();
                    PathInterpolator interpolator = ViewHelper.EASE;
                    View contentView;
                    if (decorView == null || !ResUtils.isValidResId(android.R.id.content)) {
                        contentView = null;
                    } else {
                        contentView = decorView.findViewById(android.R.id.content);
                    }
                    // Screen width is the measured width of the content view, or of the root view
                    // when no content view exists.
                    int screenWidth = (contentView != null ? contentView : decorView).getMeasuredWidth();
                    int anchorViewWidth = getAnchorView().getWidth();
                    StringBuilder builder = new StringBuilder("locAnchoreViewOfRange[0]=");
                    builder.append(locAnchoreViewOfRange[0]);
                    builder.append(",mFollowFingerTouchX=");
                    l1_2.y(builder, touchX, ",popShowRangeViewWidth=", screenWidth,
                            ",mPopupWindowMarginScreenHor=");
                    l1_2.y(builder, marginHor, ",dropDownWidth=", popWinViewWidth, ",anchorWidth=");
                    StringLogHelper.appendAndLog(builder, anchorViewWidth, TAG);
                    // Directions 2 and 3 center the popup on the finger, pulled back inside the
                    // margins. Example with screen 1080, popup 400, margin 12, anchorX 0: touchX
                    // 100 gives 12, touchX 1000 gives 668 (right edge 1068), and touchX 500 gives
                    // 300.
                    if (animationDirection != 0 && 1 != animationDirection) {
                        if (2 == animationDirection || 3 == animationDirection) {
                            int anchorX = locAnchoreViewOfRange[0];
                            int touchPosX = anchorX + touchX;
                            int halfWidth = popWinViewWidth / 2;
                            dropDownOffsetHor = touchPosX < halfWidth + marginHor ? marginHor - anchorX
                                    : screenWidth < touchPosX + halfWidth + marginHor ? -(popWinViewWidth + marginHor + anchorX - screenWidth)
                                    : touchX - halfWidth;
                        }
                        isNeedMoveForLanguageAndState = true;
                    } else {
                        int anchorX = locAnchoreViewOfRange[0];
                        int touchPosX = anchorX + touchX;
                        int neededWidth = popWinViewWidth + marginHor;
                        // Directions 0 and 1 put the popup to the left of the finger when the
                        // space left of it holds the popup plus a margin: its right edge meets the
                        // finger, or it aligns with the anchor's right side when the finger is
                        // within a margin of the screen edge. Otherwise it opens to the right, or
                        // is pinned a margin from the right edge.
                        isNeedMoveForLanguageAndState = touchPosX >= neededWidth;
                        if (isNeedMoveForLanguageAndState) {
                            dropDownOffsetHor = touchPosX + marginHor > screenWidth
                                    ? anchorViewWidth - marginHor - popWinViewWidth : touchX - popWinViewWidth;
                        } else {
                            if (screenWidth - touchPosX >= neededWidth) {
                                if (touchX >= marginHor) {
                                    marginHor = touchX;
                                }
                            } else {
                                marginHor = screenWidth - anchorX - neededWidth;
                            }
                            dropDownOffsetHor = marginHor;
                        }
                    }
                    int dropDownOffsetHorTemp = dropDownOffsetHor + defaultHorOffsetPlusOffset;
                    StringLogHelper.appendAndLog(StringLogHelper.buildIntMessage("final-dropDownOffsetHor=", dropDownOffsetHorTemp,
                            ",defaultDropDownOffsetHorPlusOffset="), defaultHorOffsetPlusOffset, TAG);
                    super.setHorizontalOffset(dropDownOffsetHorTemp);
                } else {
                    isNeedMoveForLanguageAndState = true;
                }
                // Finger mode always passes the non-RTL flag, so the left/right animation choice
                // depends only on the horizontal placement result.
                applyAnimationStyle(isIgnoreQuickToolBar, isNeedMoveDownForOverflowMenu, isNeedMoveForLanguageAndState, false);
            }
        } else if (getAnchorView() != null) {
            int[] locAnchoreViewOfRange = new int[2];
            getLocationInRoot(locAnchoreViewOfRange, getAnchorView());
            int dropDownOffsetHor = getHorizontalOffset();
            int dropDownOffsetVer = getVerticalOffset();

            // Anchor mode mirrors the horizontal alignment and the extra offset for right-to-left
            // layouts.
            boolean isUseRtlDecor = DensityUtils.isRtl(context);
            StringLogHelper.appendAndLog(new StringBuilder("handleAnchorView-mIsDefaultDropDownOffsetVer=").append(isDefaultVerOffset)
                    .append(",mIsDefaultDropDownOffsetHor=").append(isDefaultHorOffset).append(",animateDirection="), animationDirection,
                    TAG);
            boolean isIgnoreQuickToolBar;
            boolean isNeedMoveDownForOverflowMenu;
            if (isDefaultVerOffset) {
                int popupViewHeight = dropDownHeight;
                int anchorViewHeight = getAnchorView().getMeasuredHeight();
                int rootHeight = getRootHeight();
                int taskbarHeight = getTaskbarHeight(context);
                int screenHeightRealVisiableVer = rootHeight - (realTouchFingerRange == -1 ? taskbarHeight : realTouchFingerRange);
                // Directions 1 and 3: open above the anchor (bottom meeting its top) when the
                // space above holds the popup plus a margin. Otherwise open below, at 0, or at
                // -anchorHeight when the margin is not positive. Values outside 0 to 3 keep the
                // caller's current offset.
                if (2 != animationDirection && animationDirection != 0) {
                    if (3 != animationDirection && 1 != animationDirection) {
                        marginVer = dropDownOffsetVer;
                        isIgnoreQuickToolBar = true;
                        isNeedMoveDownForOverflowMenu = true;
                    } else {
                        int anchorY = locAnchoreViewOfRange[1];
                        isNeedMoveDownForOverflowMenu = anchorY > popupViewHeight + marginVer;
                        if (isNeedMoveDownForOverflowMenu) {
                            int anchorSpaceVer = screenHeightRealVisiableVer - anchorY;
                            marginVer = -anchorViewHeight - popupViewHeight;
                        } else if (marginVer > 0) {
                            marginVer = 0;
                        } else {
                            marginVer = -anchorViewHeight;
                        }
                        isIgnoreQuickToolBar = true;
                    }
                } else {
                    int anchorY = locAnchoreViewOfRange[1];
                    // Directions 0 and 2: offset 0 (just below the anchor) when the anchor, popup
                    // and margin fit in the visible height. Otherwise the popup goes above the
                    // anchor, or when the anchor is within a margin of the bottom, the offset
                    // becomes that space minus the margin.
                    isIgnoreQuickToolBar = anchorY + popupViewHeight + marginVer + anchorViewHeight < screenHeightRealVisiableVer;
                    if (isIgnoreQuickToolBar) {
                        if (anchorY >= marginVer) {
                            marginVer = 0;
                        }
                    } else {
                        int leftSpaceBtn = screenHeightRealVisiableVer - anchorY;
                        if (leftSpaceBtn < marginVer) {
                            marginVer = leftSpaceBtn - marginVer;
                        } else {
                            marginVer = -anchorViewHeight - popupViewHeight;
                        }
                    }
                    isNeedMoveDownForOverflowMenu = true;
                }
                super.setVerticalOffset(marginVer + defaultVerOffsetPlusOffset);
            } else {
                isIgnoreQuickToolBar = true;
                isNeedMoveDownForOverflowMenu = true;
            }

            if (isDefaultHorOffset) {
                int popWinViewWidth = dropDownWidth;
                View decorView = getAnchorView().getRootView();
                PathInterpolator interpolator = ViewHelper.EASE;
                View contentView;
                if (decorView == null || !ResUtils.isValidResId(android.R.id.content)) {
                    contentView = null;
                } else {
                    contentView = decorView.findViewById(android.R.id.content);
                }
                int screenWidth = (contentView != null ? contentView : decorView).getMeasuredWidth();
                int anchorViewWidth = getAnchorView().getWidth();
                com.torviria.core.utils.TorviRiaLog.d(TAG,
                        l1_2.q("dropDownWidth=", popWinViewWidth, ",screenWidth=", screenWidth, ",anchorViewWidth=")
                                .append(anchorViewWidth).append("loc[0]=").append(locAnchoreViewOfRange[0])
                                .append(",mDropDownItemWidth=").append(dropDownWidth)
                                .append(",mPopupWindowMarginScreenHor=").append(marginHor).toString());

                // Directions 2 and 3 center the popup under the anchor, clamped to the margins.
                // Example with screen 1080, popup 400, margin 12, anchor 100 wide: anchorX 40
                // gives -28 (left edge at 12), and anchorX 500 gives -150 (centered on 550).
                if (animationDirection != 0 && 1 != animationDirection) {
                    if (animationDirection == 2 || animationDirection == 3) {
                        int anchorX = locAnchoreViewOfRange[0];
                        int halfAnchorWidth = anchorViewWidth / 2;
                        int neededWidth = popWinViewWidth / 2 + marginHor;
                        if (anchorX + halfAnchorWidth < neededWidth) {
                            dropDownOffsetHor = -anchorX + marginHor;//居左
                        } else {
                            int rightSpace = screenWidth - anchorX;
                            if (rightSpace - halfAnchorWidth < neededWidth) {
                                dropDownOffsetHor = rightSpace + -popWinViewWidth - marginHor;//居右
                            } else {
                                dropDownOffsetHor = -(popWinViewWidth - anchorViewWidth) / 2;//居中
                            }
                        }
                    }
                } else {
                    // Directions 0 and 1 align the popup's start edge with the anchor in
                    // right-to-left layouts, or its right edge with the anchor's right edge
                    // otherwise. Example: anchorX 900, width 100, popup 400 gives -300. If either
                    // side then breaks the margin, the popup is shifted to sit a margin inside
                    // that screen edge.
                    if (isUseRtlDecor) {
                        dropDownOffsetHor = 0;
                    } else {
                        dropDownOffsetHor = -dropDownWidth + anchorViewWidth;
                    }
                    int anchorX = locAnchoreViewOfRange[0];
                    int leftSpaceBtn = anchorX + dropDownOffsetHor;
                    int rightSpaceBtn = screenWidth - (dropDownWidth + leftSpaceBtn);
                    if (leftSpaceBtn < marginHor || rightSpaceBtn < marginHor) {
                        if (leftSpaceBtn < marginHor) {
                            dropDownOffsetHor = marginHor - anchorX;
                        } else {
                            dropDownOffsetHor = -(anchorX - (screenWidth - popWinViewWidth - marginHor));
                        }
                    }
                }

                // The caller's extra horizontal offset is flipped in right-to-left layouts, so a
                // positive value always moves toward the end side.
                int dropDownOffsetHorTemp = (isUseRtlDecor ? -1 : 1) * defaultHorOffsetPlusOffset + dropDownOffsetHor;
                StringLogHelper.appendAndLog(StringLogHelper.buildIntMessage("handleAnchorView-finalHorizontalOffset = ", dropDownOffsetHorTemp,
                        "defaultDropDownOffsetHorPlusOffset="), defaultHorOffsetPlusOffset, TAG);
                super.setHorizontalOffset(dropDownOffsetHorTemp);
            }

            getRootHeight();
            Math.abs(getVerticalOffset());
            FaceRecognitionCallback.getStatusBarHeight(context);
            Math.abs(getVerticalOffset());
            getAnchorView().getMeasuredHeight();
            // Horizontal movement is always reported as true here, so in anchor mode the
            // left/right style comes from the RTL flag.
            applyAnimationStyle(isIgnoreQuickToolBar, isNeedMoveDownForOverflowMenu, true, isUseRtlDecor);
        }

        showHelper.dispatchHide();
        // Show the menu
        super.show();

        // The list view and its parent exist only after the platform show, so the container can be
        // captured only here.
        popupContainer = (View) (getListView().getParent());

        if (getListView() != null && getListView().getParent() != null) {
            // Removes the platform divider and selector, so only what the item views draw
            // themselves shows for dividers and pressed feedback.
            getListView().setDividerHeight(0);
            getListView().setDivider(null);
            getListView().setSelector(new ColorDrawable(Color.TRANSPARENT));
            ReflectionUtils.setViewState(0, popupContainer);
            // Removes before adding to avoid double registration when the same container is shown
            // again.
            popupContainer.getViewTreeObserver().removeOnWindowAttachListener(this);
            popupContainer.getViewTreeObserver().addOnWindowAttachListener(this);

            resetListChoice();
            setScrollbarTint(null);
            SystemTheme.applySystemColor(context, isSystemRom14, VListPopupWindow.this, 0);
            // Cleared so that the first focus gain after this show is not taken as a return to the
            // popup.
            isRegetFocus = false;
            popupContainer.addOnLayoutChangeListener(layoutChangeListener);

            // Takes the platform popup's only dismiss listener slot. The listener is recreated on
            // each show, and caller listeners live in dismissListeners.
            super.setOnDismissListener(dismissListener = new PopupDismissListener(VListPopupWindow.this));

            showHelper.dispatchShow();
            return;
        }
        // Reached when the list has no parent after the platform show, so the popup is closed
        // instead of being left half set up.
        dismiss();
    }

    /**
     * Maps the placement flags to a window animation style. Direction 2 uses the fits-below flag
     * to pick a centered DOWN or UP style. Direction 3 uses the open-above flag for UP or DOWN.
     * Directions 0 and 1 combine their vertical flag with horizontal side and RTL to choose a
     * corner style. Any other direction leaves -1. A set override always wins over the computed
     * style.
     */
    public final void applyAnimationStyle(boolean isIgnoreQuickToolBar, boolean isNeedMoveDownForOverflowMenu, boolean isNeedMoveForLanguageAndState, boolean isUseRtlDecor) {
        int animationRes = -1;
        // 1. 判断动画方向逻辑
        if (2 == animationDirection) {
            animationRes = isIgnoreQuickToolBar ?
                    R.style.Torviria_VListPopupWindow_Animation_DOWN_Center
                    : R.style.Torviria_VListPopupWindow_Animation_UP_Center;
        } else if (3 == animationDirection) {
            animationRes = isNeedMoveDownForOverflowMenu ? R.style.Torviria_VListPopupWindow_Animation_UP_Center :
                    R.style.Torviria_VListPopupWindow_Animation_DOWN_Center;
        } else if (animationDirection == 0) {
            animationRes = isNeedMoveForLanguageAndState ? (isUseRtlDecor ? (isIgnoreQuickToolBar ?
                    R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT :
                    R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT) : (isIgnoreQuickToolBar ?
                    R.style.Torviria_VListPopupWindow_Animation_DOWN_LEFT :
                    R.style.Torviria_VListPopupWindow_Animation_UP_LEFT)) : (isUseRtlDecor ?
                    (isIgnoreQuickToolBar ? R.style.Torviria_VListPopupWindow_Animation_DOWN_LEFT :
                            R.style.Torviria_VListPopupWindow_Animation_UP_LEFT) : (isIgnoreQuickToolBar ?
                    R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT :
                    R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT));
        } else if (1 == animationDirection) {
            animationRes = isNeedMoveForLanguageAndState ? (isUseRtlDecor ? (isNeedMoveDownForOverflowMenu ?
                    R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT :
                    R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT) : (isNeedMoveDownForOverflowMenu ?
                    R.style.Torviria_VListPopupWindow_Animation_UP_LEFT :
                    R.style.Torviria_VListPopupWindow_Animation_DOWN_LEFT)) : (isUseRtlDecor ?
                    (isNeedMoveDownForOverflowMenu ? R.style.Torviria_VListPopupWindow_Animation_UP_LEFT :
                            R.style.Torviria_VListPopupWindow_Animation_DOWN_LEFT) : (isNeedMoveDownForOverflowMenu ?
                    R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT :
                    R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT));
        }

        // 2. 设置动画样式（优先使用覆盖的动画）
        if (animationStyleOverride != -1) {
            super.setAnimationStyle(animationStyleOverride);
        } else {
            // 使用默认动画
            super.setAnimationStyle(animationRes);
        }
    }

    /**
     * Private route to the base class listener slot, used by clearOnDismissListener without
     * touching the caller listener set.
     */
    private void superSetOnDismissListener(PopupWindow.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }
}
