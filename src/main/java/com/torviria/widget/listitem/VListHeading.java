/*
 * Builds a list heading row with a title at the start, an optional summary, a loading spinner and
 * one trailing widget at the end. The trailing widget is a blue right arrow, an up arrow, a down
 * arrow, a text button, or the base class's arrow. The constructor loads pixel dimensions and
 * reads XML attributes; createWidgetView builds the trailing widget, and initChildren and
 * prepareSummary create the text views and arrow once. onMeasure shares the width left over by
 * margins and widgets between title and summary, then raises the minimum height to fit them.
 * onLayout places arrow, custom widget, summary, title and loading in that order, because each
 * later view is positioned against the bounds of earlier ones. Almost every entry point first
 * checks isSupported(resMap) and returns early, or returns null, when it fails.
 */
package com.torviria.widget.listitem;


import widget.tint.ColorApplier;

import app.listitem.ClickableColorTextView;
import app.listitem.EmptyHookAdapter;
import app.listitem.VListItemBase;

import app.resources.DeviceUtils2;
import app.resources.ResUtils;

import app.accessibility.HighTextManager;
import app.compat2.DensityUtils;

import skill.client.ReflectionUtils;

import font.FontSymbolHelper;
import font.ImageRequest;

import ui.token.IconStyle;
import ui.token.IconType;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.AppLog;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.MoveBoolButtonStatus;
import com.torviria.core.utils.CameraState;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;

import java.util.HashMap;

/**
 * 列表标题引导
 * 版本号: 6.0.1.2
 */
public class VListHeading extends VListItemBase {

    /**
     * Tag for the LogUtils calls in onMeasure, most of which only run when debugEnabled is set.
     */
    private static final String LOG_TAG = "vlistitem_6.0.1.2";

    /**
     * Arrow and button views built by createWidgetView for types 17, 18, 16 and 19. They are kept
     * here so onConfigurationChanged and applyArrowBlueColor can reach them after they are
     * installed as the custom widget.
     */
    public ImageView arrowUpView;          // 上箭头view
    public ImageView arrowDownView;        // 下箭头view
    public ImageView arrowRightView;       // 右箭头view
    public VButton buttonWidget;           // 带有文字的按钮

    /**
     * Type last passed to createWidgetView, stored even when that method returns null for it.
     * onLayout reads it to choose the end offset and top padding of the custom widget.
     */
    public int headWidgetType;             // 记录按钮的类型

    /**
     * Drawable ids kept so onConfigurationChanged can reload the visible arrows when resources
     * change.
     */
    public int arrowRightResId; // 记录右箭头的Drawable id
    public int arrowUpResId; // 记录上箭头的Drawable id
    public int arrowDownResId; // 记录下箭头的Drawable id

    /**
     * Pad or phone dimension chosen in the constructor. It is the baseline minimum height and also
     * the layout height of every arrow widget.
     */
    public int minHeight; // 最小高度
    public int arrowSize; // 箭头尺寸
    public int loadingSize; // 加载图标尺寸
    /**
     * Initial summary width cap set in prepareSummary. onMeasure later replaces it with
     * setMaxWidth on every pass.
     */
    public int summaryMaxWidth; // summary最大尺寸

    /**
     * Added to the measured height of the title, summary or widget when onMeasure works out the
     * minimum height.
     */
    public int minHeightPaddingTop;//最小高度内容区 顶部间距
    public int minHeightPaddingBottom;//最小高度内容区 底部间距

    /**
     * Extra top offsets passed as the last argument of layoutCentered. That argument moves a child
     * down by half its value.
     */
    public int titlePaddingTop;//title与summary的paddingTop
    public int arrowPaddingTop;//arrow的paddingTop
    public int loadPaddingTop;//load的paddingTop
    public int arrowBluePaddingTop;//arrow-blue的paddingTop

    /**
     * When true, refreshColor takes the base class path and setWidgetType switches the title to
     * the content-heading color.
     */
    public boolean contentHeading = false; // 是否是内容引导
    /**
     * Result of DeviceUtils2.isVos7. If high-text is also enabled, the down arrow gets the
     * accessibility arrow color and is recolored through colorMap on Rom15.
     */
    public boolean accessibilityMode; // 是否为VOS7.0样式
    /**
     * True when the ROM version is 14.0 or more. It selects the rom14 arrow drawable and moves the
     * loading view from beside the title to the end edge.
     */
    public boolean isRom14Style; // ROM 14 及以上样式
    // 下箭头染色用的颜色映射
    public final HashMap colorMap = new HashMap<>();

    /**
     * Set to the MoveBoolButtonStatus default text color at construction. setArrowBlueWidgetColor
     * resets it to that default when passed null.
     */
    public ColorStateList arrowBlueColor; // 箭头颜色

    /**
     * Dimensions are loaded before the attributes are read, because createWidgetView (called
     * below) sizes arrows from minHeight and arrowSize. On the unsupported path none of the fields
     * are initialized.
     */
    public VListHeading(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both hook helpers are replaced with one EmptyHookAdapter, so base class hooks run as
        // no-ops for this instance.
        if (!isSupported(context)) { // 不支持时使用空实现
            compatHelper = tertiaryHelper = new EmptyHookAdapter();
        } else {
            accessibilityMode = DeviceUtils2.isVos7(resMap);
            isRom14Style = DeviceUtils2.getRomVersion(resMap) >= 14.0f;
            // 初始化最小高度
            minHeight = ResUtils.getDimensionPixelSize2(resMap, isPad ? R.dimen.torviria_vlistitem_heading_min_height_pad_rom13_5 : R.dimen.torviria_vlistitem_heading_min_height_rom13_5);
            arrowSize = ResUtils.getDimensionPixelSize2(resMap, R.dimen.torviria_vlistitem_heading_arrow_size_rom13_5);
            loadingSize = ResUtils.getDimensionPixelSize2(resMap, R.dimen.torviria_vlistitem_heading_loading_size_rom13_5);
            summaryMaxWidth = ResUtils.getDimensionPixelSize2(resMap, R.dimen.torviria_vlistitem_heading_summary_max_width_rom13_5);

            minHeightPaddingTop = ResUtils.getDimensionPixelSize2(resMap, R.dimen.torviria_vlistitem_heading_min_height_padding_top_rom13_5);
            minHeightPaddingBottom = ResUtils.getDimensionPixelSize2(resMap, R.dimen.torviria_vlistitem_heading_min_height_padding_bottom_rom13_5);

            // Baseline only; onMeasure replaces or raises the minimum height on each pass.
            setMinimumHeight(minHeight);
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VListHeading, 0, 0);
            if (a.hasValue(R.styleable.VListHeading_title)) {
                setTitle(a.getString(R.styleable.VListHeading_title));
            }
            if (a.hasValue(R.styleable.VListHeading_showLoading)) {
                setLoadingVisible(a.getBoolean(R.styleable.VListHeading_showLoading, false));
            }
            if (a.hasValue(R.styleable.VListHeading_summary)) {
                setSummary(a.getString(R.styleable.VListHeading_summary));
            }
            // Types 16 to 19 come back from createWidgetView as a view and are installed as widget
            // type 4. Type 4 inflates widgetLayout, and only when that attribute exists. Any other
            // type goes to setWidgetType, which calls createWidgetView again, gets null, and
            // defers to the base class. Example: type 19 with textWidgetStr gives a button with
            // that text; type 4 without widgetLayout adds nothing.
            if (a.hasValue(R.styleable.VListHeading_headWidgetType)) {
                int type = a.getInt(R.styleable.VListHeading_headWidgetType, 1);
                View view = createWidgetView(a, type);
                if (view != null) {
                    setWidgetView(4, view);
                } else if (type == 4) {
                    // 自定义布局
                    if (a.hasValue(R.styleable.VListHeading_widgetLayout)) {
                        inflateWidget(type, a.getResourceId(R.styleable.VListHeading_widgetLayout, 0));
                    }
                } else {
                    setWidgetType(type);
                }
            }
            if (a.hasValue(R.styleable.VListHeading_isContentHeading)) {
                contentHeading = a.getBoolean(R.styleable.VListHeading_isContentHeading, false);
            }
            // Set after the widget is built, so a blue arrow created above does not see this value
            // during construction.
            arrowBlueColor = ColorStateList.valueOf(MoveBoolButtonStatus.getDefaultTextColor(resMap));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // setAccessibilityHeading exists only from API 28 (P), hence the version check.
                setAccessibilityHeading(true);
            }
            // The TypedArray is recycled last, because createWidgetView reads textWidgetStr from
            // it above.
            a.recycle();
        }
    }

    /**
     * 给蓝色右箭头染色
     *
     * @param heading VListHeading
     * @param list    ColorStateList
     */
    public static void applyArrowBlueColor(VListHeading heading, ColorStateList list) {
        if (!isSupported(heading.resMap)) {
            return;
        }
        ImageView view = heading.arrowRightView;
        if (view != null) {
            Drawable drawable = FontScaleUtils.tintDrawable(view.getDrawable(), list, PorterDuff.Mode.SRC_IN);
            heading.arrowRightView.setImageDrawable(drawable);
        }
    }

    /**
     * 根据颜色创建按压态为半透明的ColorStateList
     *
     * @param heading VListHeading
     * @param color   颜色
     */
    public static ColorStateList createPressedColorList(VListHeading heading, int color) {
        if (!isSupported(heading.resMap)) {
            return null;
        }
        int[][] states = {{android.R.attr.state_enabled, android.R.attr.state_pressed}, new int[0]};
        int[] colors = {ResUtils.withAlpha(color, 77), color};
        return new ColorStateList(states, colors);
    }

    /**
     * 创建包含的widget View
     *
     * @param a    TypedArray
     * @param type 类型
     */
    public final View createWidgetView(TypedArray a, int type) {
        if (!isSupported(resMap)) {
            return null;
        }
        ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
        headWidgetType = type;
        View view;
        switch (type) {
            case 16:
                arrowRightView = new ImageView(resMap);
                arrowRightResId = R.drawable.torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5;
                Drawable iconDrawable = ResUtils.loadDrawable(resMap, arrowRightResId);
                // In compat mode the raw drawable is shown. Otherwise FontSymbolHelper builds a
                // tinted symbol drawable from the request, which carries the loaded drawable, and
                // a palette token is then applied to the result.
                if (isCompatMode) {
                    arrowRightView.setImageDrawable(iconDrawable);
                } else {
                    FontSymbolHelper helper = FontSymbolHelper.getInstance();
                    ImageRequest request = new ImageRequest();
                    request.id = 1048887;
                    request.iconType = IconType.VLISTHEADING_ICON;
                    request.iconStyle = IconStyle.ICON_G2;
                    request.tinted = true;
                    request.drawable = iconDrawable;
                    Drawable result = (Drawable) helper.createDrawable(resMap, request);
                    FontSymbolHelper.getInstance().applySymbolToken(result, "palette/systemBlue#100%_default#100%_systemBlue#10%");
                    arrowRightView.setImageDrawable(result);
                }
                arrowRightView.setClickable(true);
                // Only the blue right arrow gets disableFontScale; the up and down arrows do not.
                FontScaleUtils.disableFontScale(arrowRightView);
                arrowRightView.setScaleType(ImageView.ScaleType.CENTER);
                layoutParams.height = minHeight;
                layoutParams.width = arrowSize;
                arrowRightView.setLayoutParams(layoutParams);
                view = arrowRightView;
                view.setFocusableInTouchMode(false);
                view.setFocusable(false);
                view.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                break;
            case 17:
                arrowUpView = new ImageView(resMap);
                arrowUpResId = R.drawable.torviria_vlistitem_icon_arrow_up_normal_rom13_5;
                arrowColorRes = R.color.torviria_vlistitem_arrow_color_rom13_0;
                Drawable upIconDrawable = ResUtils.loadDrawable(resMap, arrowUpResId);
                // The up arrow is tinted with the shared arrow color except on Rom15, where it
                // stays as loaded.
                if (!DeviceUtils2.isRom15(resMap)) {
                    upIconDrawable = FontScaleUtils.tintDrawable(upIconDrawable, ColorStateList.valueOf(ResUtils.getColor2(resMap, arrowColorRes)), PorterDuff.Mode.SRC_IN);
                }
                if (isCompatMode) {
                    arrowUpView.setImageDrawable(upIconDrawable);
                } else {
                    ImageRequest upRequest = new ImageRequest();
                    upRequest.id = 1049897;
                    upRequest.iconType = IconType.VLISTHEADING_ARROW;
                    upRequest.iconStyle = IconStyle.ICON_G6;
                    upRequest.drawable = upIconDrawable;
                    FontSymbolHelper.getInstance().applyToView(arrowUpView, upRequest);
                }
                arrowUpView.setClickable(true);
                arrowUpView.setScaleType(ImageView.ScaleType.CENTER);
                layoutParams.height = minHeight;
                layoutParams.width = arrowSize;
                arrowUpView.setLayoutParams(layoutParams);
                view = arrowUpView;
                view.setFocusableInTouchMode(false);
                view.setFocusable(false);
                view.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                break;
            case 18:
                arrowDownView = new ImageView(resMap);
                arrowDownView.setClickable(true);
                arrowDownView.setScaleType(ImageView.ScaleType.CENTER);
                // The down arrow drawable depends on isVos7, and its color resource depends on
                // accessibilityMode together with the high-text setting. Example: Vos7 with
                // high-text on gives the vos7 drawable and the accessibility arrow color.
                arrowDownResId = DeviceUtils2.isVos7(resMap) ? R.drawable.torviria_vlistitem_icon_arrow_down_normal_vos7_0 : R.drawable.torviria_vlistitem_icon_arrow_down_normal_rom13_5;
                final boolean isHighText = HighTextManager.getInstance().isHighTextEnabled(resMap);
                if (accessibilityMode && isHighText) {
                    arrowColorRes = R.color.torviria_vlistitem_arrow_color_accessbility_vos7_0;
                } else {
                    arrowColorRes = R.color.torviria_vlistitem_arrow_color_rom13_0;
                }
                Drawable downIconDrawable = ResUtils.loadDrawable(resMap, arrowDownResId);
                // On Rom15 the drawable is recolored through colorMap, and only in
                // accessibilityMode; otherwise it stays as loaded. On other versions it gets an
                // SRC_IN tint with arrowColorRes.
                if (DeviceUtils2.isRom15(resMap)) {
                    // 使用颜色映射染色
                    if (accessibilityMode) {
                        if (colorMap != null) {
                            colorMap.clear();
                            colorMap.put("ARROW_DOWN_NORMAL", resMap.getResources().getColor(arrowColorRes));
                        }
                        AppLog.applyColorMap(downIconDrawable, colorMap, 0);
                    }
                } else {
                    downIconDrawable = FontScaleUtils.tintDrawable(downIconDrawable, ColorStateList.valueOf(ResUtils.getColor2(resMap, arrowColorRes)), PorterDuff.Mode.SRC_IN);
                }
                if (isCompatMode) {
                    arrowDownView.setImageDrawable(downIconDrawable);
                } else {
                    ImageRequest downRequest = new ImageRequest();
                    downRequest.id = 1049898;
                    downRequest.iconType = IconType.VLISTHEADING_ARROW;
                    downRequest.iconStyle = IconStyle.ICON_G6;
                    downRequest.drawable = downIconDrawable;
                    FontSymbolHelper.getInstance().applyToView(arrowDownView, downRequest);
                }
                layoutParams.height = minHeight;
                layoutParams.width = arrowSize;
                arrowDownView.setLayoutParams(layoutParams);
                view = arrowDownView;
                view.setFocusableInTouchMode(false);
                view.setFocusable(false);
                view.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                break;
            // Text button: draw type 1, 13sp text, font weight 65 and the stroke color. Its text
            // comes from textWidgetStr only when attributes are available.
            case 19:
                // 按钮
                VButton button = new VButton(resMap, null);
                // 设置按钮模式
                button.setDrawType(1);
                button.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                button.setFontWeight(65);
                int defaultTextColor = ResUtils.getColor2(resMap, com.torviria.widget.button.R.color.torviria_button_stroke_color_rom13_0);
                button.setTextColor(defaultTextColor);
                buttonWidget = button;
                buttonWidget.setClickable(true);
                if (a != null && a.hasValue(R.styleable.VListHeading_textWidgetStr)) {
                    String textBtn = a.getString(R.styleable.VListHeading_textWidgetStr);
                    buttonWidget.setText(textBtn);
                }
                buttonWidget.setLayoutParams(layoutParams);
                view = buttonWidget;
                break;
            // Null tells both callers to fall back to the base class handling for this type.
            default:
                return null;
        }
        return view;
    }

    // 在去除上下内边距后的区域内垂直居中布局子View
    public final void layoutCentered(View child, int l, int r, int b, int t) {
        if (!isSupported(resMap)) {
            return;
        }
        // b is the full height and t an extra offset. Expanding the formula gives top = (b - h -
        // startPadding - endPadding) / 2 + startPadding + t / 2. Example: b=100, h=20, paddings 10
        // and 10, t=4 gives (100-20-20-4)/2 + 10 + 4 = 42, so the child spans 42 to 62.
        int childHeight = child.getMeasuredHeight();
        int topPadding = ((b - childHeight - startPadding - endPadding - t) / 2) + startPadding + t;
        child.layout(l, topPadding, r, topPadding + childHeight);
    }


    /**
     * These getters return null when unsupported and otherwise return whatever the base class
     * holds.
     */
    @Override
    public ImageView getArrowView() {
        if (!isSupported(resMap)) {
            return null;
        }
       return super.getArrowView();
    }

    @Override
    public View getCustomWidget() {
        if (!isSupported(resMap)) {
            return null;
        }
        return super.getCustomWidget();
    }

    @Override
    public TextView getSubtitleView() {
        if (!isSupported(resMap)) {
            return null;
        }
        return super.getSubtitleView();
    }

    @Override
    public TextView getSummaryView() {
        if (!isSupported(resMap)) {
            return null;
        }
        return super.getSummaryView();
    }

    /**
     * Always null: a heading never exposes a switch, even in supported mode.
     */
    @Override
    public View getSwitchView() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        if (!isSupported(resMap)) {
            return null;
        }
        return super.getTitleView();
    }

    /**
     * 准备摘要内容
     * - 创建摘要TextView并设置基础属性
     * - 根据系统版本配置字体大小（VOS7.0用13sp，其他用12sp）
     * - 配置摘要文本颜色
     * - 设置字体粗细（55）和右对齐
     * - 限制最大宽度summaryMaxWidth
     * - 添加到布局容器
     * - Rom15.0下最多显示两行，省略号
     */
    @Override
    public final void prepareSummary() {
        // The summary is created once and added GONE; later calls do nothing while summaryView
        // exists. resolveThemeRes picks between the local color resource and a named theme color,
        // given isCompatMode. Only Rom15 gets the two-line limit with end ellipsis.
        if (!isSupported(resMap)) {
            return;
        }
        if (summaryView == null) {
            summaryView = new ClickableColorTextView(resMap);
            summaryView.setId(R.id.summary);
            summaryView.setVisibility(GONE);
            // 处理summary禁用
            if (!isEnabled()) {
                setViewEnabled(summaryView, false);
            }
            summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DeviceUtils2.isVos7(resMap) ? 13f : 12f);
            this.summaryColorRes = CameraState.resolveThemeRes(
                    resMap,
                    DeviceUtils2.isVos7(resMap) ?
                            R.color.torviria_vlistitem_summary_color_vos7_0 :
                            R.color.torviria_vlistitem_summary_color_rom13_0,
                    isCompatMode,
                    "preference_summary_text_color", "color", "vivo");
            summaryView.setTextColor(ResUtils.getColor2(resMap, summaryColorRes));
            // 摘要文字粗细
            FontWeightUtils.setFontWeight(summaryView,55);
            summaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            // Starting cap only; onMeasure sets a new max width on each measure pass.
            summaryView.setMaxWidth(summaryMaxWidth);
            ViewGroup.LayoutParams tvParam = generateDefaultLayoutParams();
            addView(summaryView, tvParam);
            if (DeviceUtils2.isRom15(resMap)) {
                // 默认两行
                summaryView.setMaxLines(2);
                summaryView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    /**
     * 初始化组件
     * - 获取各子组件的顶部间距
     * - 初始化titleView
     * - 初始化arrowView
     */
    @Override
    public final void initChildren() {
        // Loads the four vertical offsets used by onLayout, then creates the title and the base
        // arrow. Each view is created only while its field is null, so repeated calls add no
        // duplicate children.
        if (!isSupported(resMap)) {
            return;
        }

        titlePaddingTop = ResUtils.getDimensionPixelSize2(resMap, R.dimen.torviria_vlistitem_heading_title_padding_top);
        arrowPaddingTop = ResUtils.getDimensionPixelSize2(resMap, R.dimen.torviria_vlistitem_heading_arrow_padding_top);
        loadPaddingTop = ResUtils.getDimensionPixelSize2(resMap, R.dimen.torviria_vlistitem_heading_load_padding_top);
        arrowBluePaddingTop = ResUtils.getDimensionPixelSize2(resMap, R.dimen.torviria_vlistitem_heading_arrow_blue_padding_top);

        // 初始化titleView
        if (!isSupported(resMap)) {
            // 不支持时不创建
        } else if (titleView == null) {
            titleView = new ClickableColorTextView(resMap);
            if (readIsNativeId(resMap)) {
                titleView.setId(android.R.id.title);
            } else {
                titleView.setId(R.id.title);
            }
            titleView.setVisibility(GONE);
            // Large screens get 14sp. Otherwise pads get 12sp and phones 13sp.
            if (ReflectionUtils.isLargeScreen()) {
                // 标题默认大小为14sp
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isPad ? 12f : 13f);
            }
            // 处理title禁用
            if (!isEnabled()) {
                setViewEnabled(titleView, false);
            }
            int titleColorResId;
            if (DeviceUtils2.isRom15(resMap)) {
                titleColorResId = R.color.torviria_vlistitem_heading_title_color_rom15_0;
            } else {
                titleColorResId = R.color.torviria_vlistitem_heading_title_color_rom13_0;
            }
            // Resolved through the same theme-or-local rule as the summary color, with the Rom15
            // or rom13 color resource as the local choice.
            titleColorRes = CameraState.resolveThemeRes(resMap, titleColorResId, isCompatMode, "vigour_text_color_primary_light", "color", "vivo");
            titleView.setTextColor(ResUtils.getColor2(resMap, titleColorRes));
            // Large screens get weight 500 and other devices weight 65.
            if (ReflectionUtils.isLargeScreen()) {
                // 标题字体粗细为中等
                FontWeightUtils.setFontWeight(titleView,500);
            } else {
                FontWeightUtils.setFontWeight(titleView,65);
            }
            titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            ViewGroup.LayoutParams tvParam = generateDefaultLayoutParams();
            // Width 0 in the params; onLayout sets the title's horizontal bounds explicitly from
            // its neighbours.
            tvParam.width = 0;
            addView(titleView, tvParam);
            if (DeviceUtils2.isRom15(resMap)) {
                // 默认两行
                titleView.setMaxLines(2);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
        // 初始化arrowView
        if (!isSupported(resMap)) {
            // 不支持时不创建
        } else if (arrowView == null) {
            arrowView = new ImageView(resMap);
            arrowView.setId(R.id.arrow);
            arrowView.setVisibility(GONE);
            // 处理arrow禁用
            if (!isEnabled()) {
                setViewEnabled(arrowView, false);
            }
            int arrowResId;
            // Drawable choice: the vos7 drawable when isVos7 is true, otherwise the rom14 or rom13
            // drawable depending on isRom14Style.
            if (DeviceUtils2.isVos7(resMap)) {
                arrowResId = R.drawable.torviria_vlistitem_heading_icon_arrow_right_normal_vos7_0;
            } else {
                if (isRom14Style) {
                    arrowResId = R.drawable.torviria_vlistitem_heading_icon_arrow_right_normal_rom14_0;
                } else {
                    arrowResId = R.drawable.torviria_vlistitem_icon_arrow_normal_rom13_0;
                }
            }

            // Outside compat mode, on ROM 13 or later or on Vos7, the arrow is drawn as a symbol,
            // tinted first only on Rom15, and the request is marked mirrored and tinted. Every
            // other case shows a resource resolved through resolveThemeRes with compat forced
            // true. Both paths record arrowDrawableRes.
            if (!isCompatMode && (!(DeviceUtils2.getRomVersion(resMap) < 13f) || DeviceUtils2.isVos7(resMap))) {
                arrowDrawableRes = arrowResId;
                Drawable iconDrawable = ResUtils.loadDrawable(resMap, arrowResId);
                // arrowColorRes is one shared field, also written by the up and down arrow cases.
                // The last writer decides the color used in onConfigurationChanged.
                arrowColorRes = R.color.torviria_vlistitem_arrow_color_rom13_0;
                if (DeviceUtils2.isRom15(resMap)) {
                    iconDrawable = FontScaleUtils.tintDrawable(iconDrawable, ColorStateList.valueOf(ResUtils.getColor2(resMap, arrowColorRes)), PorterDuff.Mode.SRC_IN);
                }
                ImageRequest request = new ImageRequest();
                request.id = 1049896;
                request.iconType = IconType.VLISTHEADING_ARROW;
                request.iconStyle = IconStyle.ICON_G6;
                request.mirrored = true;
                request.tinted = true;
                request.drawable = iconDrawable;
                FontSymbolHelper.getInstance().applyToView(arrowView, request);
            } else {
                arrowResId = CameraState.resolveThemeRes(resMap, arrowResId, true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
                arrowDrawableRes = arrowResId;
                arrowView.setImageResource(arrowResId);
            }
            ViewGroup.LayoutParams arrowParam = generateDefaultLayoutParams();
            addView(arrowView, arrowParam);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfiguration) {
        // super runs first, so the base class handles the change before the flag below is checked.
        super.onConfigurationChanged(newConfiguration);
        if (!isSupported(resMap)) {
            return;
        }
        // 刷新资源
        if (needsColorRefresh) {
            needsColorRefresh = false;
            if (arrowRightView != null && arrowRightView.getVisibility() == View.VISIBLE) {
                arrowRightView.setImageResource(arrowRightResId);
            }
            if (arrowUpView != null && arrowUpView.getVisibility() == View.VISIBLE) {
                Drawable drawable = ResUtils.loadDrawable(resMap, arrowUpResId);
                if (!isCompatMode) {
                    drawable = FontScaleUtils.tintDrawable(drawable, ColorStateList.valueOf(ResUtils.getColor2(resMap, arrowColorRes)), PorterDuff.Mode.SRC_IN);
                    arrowUpView.setImageDrawable(drawable);
                } else {
                    arrowUpView.setImageDrawable(drawable);
                }
            }
            if (arrowDownView != null && arrowDownView.getVisibility() == View.VISIBLE) {
                Drawable drawable = ResUtils.loadDrawable(resMap, arrowDownResId);
                if (!isCompatMode) {
                    drawable = FontScaleUtils.tintDrawable(drawable, ColorStateList.valueOf(ResUtils.getColor2(resMap, arrowColorRes)), PorterDuff.Mode.SRC_IN);
                    arrowDownView.setImageDrawable(drawable);
                } else {
                    arrowDownView.setImageDrawable(drawable);
                }
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Views are placed in a fixed order: arrow, custom widget, summary, title, loading. The
        // summary reads the arrow or widget bounds, the title reads the summary or widget bounds,
        // and pre-14 loading reads the title bounds. So this order must be kept.
        if (!isSupported(resMap)) {
            return;
        }
        // The base arrow sits against the end edge, marginEnd inside the padding, using
        // arrowPaddingTop. In RTL the end edge is the left side.
        if (arrowView != null && arrowView.getVisibility() != GONE) {
            if (!isSupported(resMap)) {
                // 不支持时不布局
            } else if (isLayoutRtl()) {
                r = marginEnd + getPaddingEnd();
                layoutCentered(arrowView, r, r + arrowView.getMeasuredWidth(), getMeasuredHeight(), arrowPaddingTop);
            } else {
                r = getWidth() - getPaddingEnd() - marginEnd;
                layoutCentered(arrowView, r - arrowView.getMeasuredWidth(), r, getMeasuredHeight(), arrowPaddingTop);
            }

        }
        // Types 16, 17 and 18 take 14, 18 and 18dp out of marginEnd, clamped at 0, so the arrow
        // sits closer to the edge. Example: marginEnd 24px and dpToPx(14) of 42px give max(0, -18)
        // = 0, so the widget touches the padding. Type 16 also uses arrowBluePaddingTop, type 19
        // uses titlePaddingTop, and all others use 0.
        if (customWidget != null && customWidget.getVisibility() != GONE) {
            if (!isSupported(resMap)) {
                // 不支持时不布局
            } else if (isLayoutRtl()) {
                int paddingEnd = getPaddingEnd();
                r = paddingEnd + marginEnd;
                int topPadding = 0;
                if (headWidgetType == 16) {
                    int addSpace = DensityUtils.dpToPx(14f);
                    r = paddingEnd + Math.max(0, marginEnd - addSpace);
                    topPadding = arrowBluePaddingTop;
                } else if (headWidgetType == 18) {
                    int addSpace = DensityUtils.dpToPx(18f);
                    r = paddingEnd + Math.max(0, marginEnd - addSpace);
                } else if (headWidgetType == 17) {
                    int addSpace = DensityUtils.dpToPx(18f);
                    r = paddingEnd + Math.max(0, marginEnd - addSpace);
                } else if (headWidgetType == 19) {
                    topPadding = titlePaddingTop;
                }
                layoutCentered(customWidget, r, r + customWidget.getMeasuredWidth(), getMeasuredHeight(), topPadding);
            } else {
                int end = getWidth() - getPaddingEnd();
                r = end - marginEnd;
                int topPadding = 0;
                if (headWidgetType == 16) {
                    int addSpace = DensityUtils.dpToPx(14f);
                    r = end - Math.max(0, marginEnd - addSpace);
                    topPadding = arrowBluePaddingTop;
                } else if (headWidgetType == 18) {
                    int addSpace = DensityUtils.dpToPx(18f);
                    r = end - Math.max(0, marginEnd - addSpace);
                } else if (headWidgetType == 17) {
                    int addSpace = DensityUtils.dpToPx(18f);
                    r = end - Math.max(0, marginEnd - addSpace);
                } else if (headWidgetType == 19) {
                    topPadding = titlePaddingTop;
                }
                layoutCentered(customWidget, r - customWidget.getMeasuredWidth(), r, getMeasuredHeight(), topPadding);
            }
        }
        //summary
        if (summaryView != null && summaryView.getVisibility() != GONE) {
            if (!isSupported(resMap)) {
                // 不支持时不布局
            } else if (isLayoutRtl()) {
                r = getPaddingEnd();
                if (arrowView != null && arrowView.getVisibility() != GONE) {
                    r = arrowView.getRight() + summaryMarginEnd;
                } else if (customWidget != null && customWidget.getVisibility() != GONE) {
                    r = customWidget.getRight() + summaryMarginEnd;
                } else {
                    r = r + marginEnd;
                }
                layoutCentered(summaryView, r, r + summaryView.getMeasuredWidth(), getMeasuredHeight(), titlePaddingTop);
            } else {
                r = getWidth() - getPaddingEnd();
                if (arrowView != null && arrowView.getVisibility() != GONE) {
                    r = arrowView.getLeft() - summaryMarginEnd;
                } else if (customWidget != null && customWidget.getVisibility() != GONE) {
                    r = customWidget.getLeft() - summaryMarginEnd;
                } else {
                    r = r - marginEnd;
                }
                layoutCentered(summaryView, r - summaryView.getMeasuredWidth(), r, getMeasuredHeight(), titlePaddingTop);
            }

        }
        // LTR: the title starts at paddingStart + marginStart. Its right edge is the smaller of
        // the start plus measured width and the end limit, then clipped to the summary's left
        // minus middleMargin or the widget's left minus iconTitleMargin. Example: start 24,
        // measured 300, width 400, paddingEnd 0, marginEnd 24, summary left 280, middleMargin 8
        // gives min(324, 376) = 324, clipped to 272. RTL mirrors this, raising the left edge
        // instead.
        if (titleView != null && titleView.getVisibility() != GONE) {
            if (!isSupported(resMap)) {
                // 不支持时不布局
            } else if (isLayoutRtl()) {
                l = getWidth() - getPaddingStart() - marginStart;
                r = l - titleView.getMeasuredWidth();
                if (summaryView != null && summaryView.getVisibility() != GONE) {
                    // ALIGN RIGHT
                    int summaryRight = summaryView.getRight() + middleMargin;
                    if (r < summaryRight) {
                        r = summaryRight;
                    }
                } else if (customWidget != null && customWidget.getVisibility() != GONE) {
                    int customRight = customWidget.getRight() + iconTitleMargin;
                    if (r < customRight) {
                        r = customRight;
                    }
                }
                layoutCentered(titleView, r, l, getMeasuredHeight(), titlePaddingTop);
            } else {
                l = getPaddingStart();
                r = l + marginStart;
                int widthMax = Math.min(r + titleView.getMeasuredWidth(), getWidth() - getPaddingEnd() - marginEnd);
                if (summaryView != null && summaryView.getVisibility() != GONE) {
                    // ALIGN LEFT
                    int summaryLeft = summaryView.getLeft();
                    summaryLeft = summaryLeft - middleMargin;
                    if (widthMax > summaryLeft) {
                        widthMax = summaryLeft;
                    }
                } else if (customWidget != null && customWidget.getVisibility() != GONE) {
                    int customVLeft = customWidget.getLeft() - iconTitleMargin;
                    if (widthMax > customVLeft) {
                        widthMax = customVLeft;
                    }
                }
                layoutCentered(titleView, r, widthMax, getMeasuredHeight(), titlePaddingTop);
            }
        }

        // Before ROM 14 style the spinner follows the title's end edge with a summaryMarginEnd
        // gap. From ROM 14 style it sits at the row's end edge.
        if (loadingView != null && loadingView.getVisibility() != GONE) {
            if (!isSupported(resMap)) {
                // 不支持时不布局
            } else if (isLayoutRtl()) {
                if (!isRom14Style) {
                    r = titleView.getLeft() - summaryMarginEnd;
                    layoutCentered(loadingView, r - loadingView.getMeasuredWidth(), r, getMeasuredHeight(), loadPaddingTop);
                } else {
                    r = getPaddingEnd() + marginEnd;
                    layoutCentered(loadingView, r, r + loadingView.getMeasuredWidth(), getMeasuredHeight(), loadPaddingTop);
                }
            } else {
                if (!isRom14Style) {
                    r = titleView.getRight() + summaryMarginEnd;
                    layoutCentered(loadingView, r, r + loadingView.getMeasuredWidth(), getMeasuredHeight(), loadPaddingTop);
                } else {
                    r = getWidth() - getPaddingEnd() - marginEnd;
                    layoutCentered(loadingView, r - loadingView.getMeasuredWidth(), r, getMeasuredHeight(), loadPaddingTop);
                }
            }
        }
    }

    /**
     * 根据视图内容动态调整测量尺寸，确保标题和摘要文本能合理布局
     * - 不支持时按默认尺寸测量
     * - 测量各可见子组件
     * - 获取标题和摘要实际显示的像素宽度，按可用宽度分配两者的最大宽度
     * - 根据标题、摘要和widget的高度计算最小高度
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures first; the code below then re-measures the visible children and uses
        // getMeasuredWidth() from that pass as the row width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isSupported(resMap)) {
            setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), View.getDefaultSize(getSuggestedMinimumHeight(), LayoutParams.WRAP_CONTENT));
            return;
        }
        if (summaryView != null && summaryView.getVisibility() == View.VISIBLE) {
            measureChildView(summaryView, widthMeasureSpec, heightMeasureSpec);
        }
        if (arrowView != null && arrowView.getVisibility() == VISIBLE) {
            measureChildView(arrowView, widthMeasureSpec, heightMeasureSpec);
        }
        // The custom widget gets an AT_MOST width of half the row width less middleMargin and both
        // margins. Example: 400 - 8 - 24 - 24 = 344, giving at most 172px. The spec is passed as
        // the width argument despite its variable name.
        if (customWidget != null && customWidget.getVisibility() != GONE) {
            // 限制子组件最大宽度为剩余宽度的一半
            final int child2HeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((getMeasuredWidth() - middleMargin - marginStart - marginEnd) * 0.5f), MeasureSpec.AT_MOST);
            measureChildView(customWidget, child2HeightMeasureSpec, heightMeasureSpec);
        }
        if (loadingView != null && loadingView.getVisibility() != GONE) {
            measureChildView(loadingView, widthMeasureSpec, heightMeasureSpec);
        }

        if (titleView != null && titleView.getVisibility() != GONE) {
            measureChildView(titleView, widthMeasureSpec, heightMeasureSpec);
        }

        // Natural single-line text widths from measureTextWidth, or 0 for a hidden view. They
        // drive the width split below.
        int titleWidth = 0;
        if (titleView != null && titleView.getVisibility() != GONE) {
            titleWidth = (int) measureTextWidth(titleView);
        }
        int summaryWidth = 0;
        if (summaryView != null && summaryView.getVisibility() != GONE) {
            summaryWidth = (int) measureTextWidth(summaryView);
        }
        if (debugEnabled) {
            LogUtils.d(LOG_TAG, " leftTextWidth:" + titleWidth + " summaryWidth:" + summaryWidth + " text:" + titleView.getText());
        }
        int loadingWidth = 0;
        if (loadingView != null && loadingView.getVisibility() == VISIBLE) {
            if (!isRom14Style) {
                loadingWidth = loadingView.getMeasuredWidth() + summaryMarginEnd;
            } else {
                loadingWidth = loadingView.getMeasuredWidth();
            }
        }
        // Space not available to the text: both margins, the spinner (plus summaryMarginEnd before
        // ROM 14 style) and the widget width. A visible summary adds summaryMarginEnd unless
        // widgetType is 1. One middleMargin is added if the spinner, widget or summary is visible.
        int fixedWidth = marginStart + marginEnd + loadingWidth;
        int usedWidth = getWidgetWidth() + fixedWidth;
        if (summaryView != null && summaryView.getVisibility() == VISIBLE) {
            usedWidth += widgetType == 1 ? 0 : summaryMarginEnd;
        }
        if (loadingView != null && loadingView.getVisibility() != GONE) {
            usedWidth += middleMargin;
        } else if (customWidget != null && customWidget.getVisibility() != GONE) {
            usedWidth += middleMargin;
        } else if (summaryView != null && summaryView.getVisibility() != GONE) {
            usedWidth += middleMargin;
        }

        int availableWidth = getMeasuredWidth() - usedWidth;
        if (debugEnabled) {
            LogUtils.d(LOG_TAG, "usedWidth:" + usedWidth + " listContentWidth:" + getMeasuredWidth() + " availableWidth:" + availableWidth + " text:" + titleView.getText());
        }
        // Default share of 35% for the shorter text when the other one overflows.
        int maxLength = Math.round(availableWidth * 0.35f);

        // Overflow case: together the texts don't fit, and at least one alone fills the available
        // width. Otherwise the else branch below splits the width with a 50% cap.
        if (titleWidth + summaryWidth > availableWidth && (titleWidth >= availableWidth || summaryWidth >= availableWidth)) {
            // Both texts alone exceed the width, so each gets half. Example: available 300 gives
            // 150 each.
            if (titleWidth >= availableWidth && summaryWidth >= availableWidth) {
                // 两者均超出可用宽度时平分
                maxLength = Math.round(availableWidth * 0.5f);
                titleView.setMaxWidth(maxLength);
                measureTextView(titleView, maxLength);
                if (summaryView != null) {
                    summaryView.setMaxWidth(maxLength);
                    measureTextView(summaryView, maxLength);
                }
                if (debugEnabled) {
                    LogUtils.d(LOG_TAG, "divide equally:" + maxLength + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
                }
            } else if (titleWidth >= availableWidth) {
                int overflowTitleWidth = availableWidth - summaryWidth;
                int line = titleWidth / overflowTitleWidth;
                int mod = titleWidth % overflowTitleWidth;
                if (line <= 2 && (line != 2 || mod == 0)) {
                    // 标题不超过两行时摘要保持原宽度
                    if (summaryView != null) {
                        summaryView.setMaxWidth(summaryWidth);
                        measureTextView(summaryView, summaryWidth);
                    }
                } else if (summaryWidth > maxLength) {
                    if (summaryView != null) {
                        summaryView.setMaxWidth(maxLength);
                        measureTextView(summaryView, maxLength);
                    }
                    overflowTitleWidth = availableWidth - maxLength;
                } else {
                    if (summaryView != null) {
                        summaryView.setMaxWidth(summaryWidth);
                        measureTextView(summaryView, summaryWidth);
                    }
                }
                titleView.setMaxWidth(overflowTitleWidth);
                measureTextView(titleView, overflowTitleWidth);
                if (debugEnabled) {
                    LogUtils.d(LOG_TAG, "leftTextWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + summaryWidth + " maxLength:" + maxLength + " maxWidth:" + overflowTitleWidth + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
                }
            } else {
                // Mirror of the branch above with the roles swapped: the summary overflows, and
                // the title keeps its natural width unless the summary needs more than two rows
                // and the title exceeds 35%.
                int overflowSummaryWidth = availableWidth - titleWidth;
                int line = summaryWidth / overflowSummaryWidth;
                int mod = summaryWidth % overflowSummaryWidth;
                if (line <= 2 && (line != 2 || mod == 0)) {
                    // 摘要不超过两行时标题保持原宽度
                    titleView.setMaxWidth(titleWidth);
                    measureTextView(titleView, titleWidth);
                } else if (titleWidth > maxLength) {
                    titleView.setMaxWidth(maxLength);
                    measureTextView(titleView, maxLength);
                    overflowSummaryWidth = availableWidth - maxLength;
                } else {
                    titleView.setMaxWidth(titleWidth);
                    measureTextView(titleView, titleWidth);
                }
                if (summaryView != null) {
                    summaryView.setMaxWidth(overflowSummaryWidth);
                    measureTextView(summaryView, overflowSummaryWidth);
                }
                if (debugEnabled) {
                    LogUtils.d(LOG_TAG, "summaryWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + summaryWidth + " maxLength:" + maxLength + " maxWidth:" + overflowSummaryWidth + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
                }
            }
        } else {
            // Neither text overflows alone. The shorter one keeps its natural width up to 50% of
            // the available width, and the longer one gets the rest. Example: available 300, title
            // 200, summary 80 gives summary 80 and title max 220. With summary 180 and title 190,
            // the summary is cut to 150 and the title gets 150.
            boolean isTitleLayoutLonger = titleWidth >= summaryWidth;
            int overflowTitleWidth;
            maxLength = Math.round(availableWidth * 0.5f);
            if (isTitleLayoutLonger) {
                if (summaryWidth > maxLength) {
                    if (summaryView != null) {
                        summaryView.setMaxWidth(maxLength);
                        measureTextView(summaryView, maxLength);
                    }
                    overflowTitleWidth = availableWidth - maxLength;
                } else {
                    if (summaryView != null) {
                        summaryView.setMaxWidth(summaryWidth);
                        measureTextView(summaryView, summaryWidth);
                    }
                    overflowTitleWidth = availableWidth - summaryWidth;
                }
                titleView.setMaxWidth(overflowTitleWidth);
                measureTextView(titleView, overflowTitleWidth);
                if (debugEnabled) {
                    LogUtils.d(LOG_TAG, "isTitleLayoutLonger summaryWidth:" + summaryWidth + " maxLength:" + maxLength + " maxWidth:" + overflowTitleWidth + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
                }
            } else {
                if (titleWidth > maxLength) {
                    titleView.setMaxWidth(maxLength);
                    measureTextView(titleView, maxLength);
                    overflowTitleWidth = availableWidth - maxLength;
                } else {
                    titleView.setMaxWidth(titleWidth);
                    measureTextView(titleView, titleWidth);
                    overflowTitleWidth = availableWidth - titleWidth;
                }
                if (summaryView != null) {
                    summaryView.setMaxWidth(overflowTitleWidth);
                    measureTextView(summaryView, overflowTitleWidth);
                }
                if (debugEnabled) {
                    LogUtils.d(LOG_TAG, "TitleLayoutLess leftTextWidth:" + titleWidth + " maxLength:" + maxLength + " maxWidth:" + overflowTitleWidth + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText() + " titleWidth:" + titleView.getMeasuredWidth());
                }
            }
        }

        // 额外的上下内边距计入最小高度
        if (startPadding != 0 || endPadding != 0) {
            // Extra top and bottom padding raises the baseline to minHeight plus both values.
            int minimumHeight = minHeight + startPadding + endPadding;
            setMinimumHeight(minimumHeight);
            if (debugEnabled) {
                LogUtils.i(LOG_TAG, "increasePaddingTop: " + DensityUtils.formatDp(startPadding) +
                        "mItemIncreasePaddingBottom: " + DensityUtils.formatDp(endPadding) +
                        " getMinimumHeight:" + DensityUtils.formatDp(getMinimumHeight()));
            }
        }

        // titleWidth is reused here as a height: title height plus view padding, extra padding and
        // the min-height content padding. This call replaces the minimum height rather than taking
        // a max. Example: title 40, all paddings 0 except 12 and 12 gives 64.
        if (titleView.getVisibility() != GONE) {
            titleWidth = titleView.getMeasuredHeight();
            titleWidth = titleWidth + getPaddingTop() + getPaddingBottom() + startPadding + endPadding + minHeightPaddingTop + minHeightPaddingBottom;
            LogUtils.d(LOG_TAG, "titleHeight=" + titleWidth + ",mTitleView.getMeasuredHeight()=" + titleView.getMeasuredHeight());
            setMinimumHeight(titleWidth);
        }
        if (summaryView != null && summaryView.getVisibility() != GONE) {
            // The summary and the custom widget can only raise the minimum height, through
            // Math.max with the current value.
            setMinimumHeight(Math.max(summaryView.getMeasuredHeight() + startPadding + endPadding + minHeightPaddingTop + minHeightPaddingBottom, getMinimumHeight()));
        }
        if (customWidget != null && customWidget.getVisibility() != GONE) {
            setMinimumHeight(Math.max(customWidget.getMeasuredHeight() + startPadding + endPadding + minHeightPaddingTop + minHeightPaddingBottom, getMinimumHeight()));
        }
        // WRAP_CONTENT (-2) matches none of the MeasureSpec modes in getDefaultSize, so the height
        // is the suggested minimum height, whatever the incoming height spec.
        setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), View.getDefaultSize(getSuggestedMinimumHeight(), LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        // Colors are refreshed each time this view or an ancestor becomes VISIBLE, after super has
        // run.
        super.onVisibilityChanged(changedView, visibility);
        if (!isSupported(resMap)) {
            return;
        }
        if (visibility == View.VISIBLE) {
            refreshColor();
        }
    }

    /**
     * 设置蓝色按钮图标箭头颜色
     *
     * @param colorStateList ColorStateList
     */
    @Override
    public void setArrowBlueWidgetColor(ColorStateList colorStateList) {
        // Does nothing without a blue right arrow. Null restores the default color, any other
        // value is stored, and refreshColor then repaints.
        if (!isSupported(resMap)) {
            return;
        }
        if (arrowRightView == null) {
            return;
        }
        if (colorStateList == null) {
            arrowBlueColor = ColorStateList.valueOf(MoveBoolButtonStatus.getDefaultTextColor(resMap));
        } else {
            arrowBlueColor = colorStateList;
        }
        refreshColor();
    }

    /**
     * 标题旁的用来标示未处理事件数的文本
     *
     * @param visible 是否可见
     */
    @Override
    public void setBadgeVisible(boolean visible) {
    }

    @Override
    public void setCardStyle(int location) {
        if (!isSupported(resMap)) {
            return;
        }
        // Only location 500 is handled: small screens drop the side margins to 0, and others use
        // defaultMarginStartEnd. Other locations leave margins unchanged.
        switch (location) {
            case 500:
                if (CameraState.isSmallScreen(resMap)) {
                    setMarginStartAndEnd(0);
                }else {
                    setMarginStartAndEnd(defaultMarginStartEnd);
                }
                break;
        }
    }

    /**
     * 设置自定义图标view
     *
     * @param iconView ImageView
     */
    @Override
    public void setCustomIconView(ImageView iconView) {
    }

    /**
     * 设置条目的可用性
     *
     * @param enabled 是否可用
     */
    @Override
    public void setEnabled(final boolean enabled) {
        // super runs first, so the base class updates the children it manages. The custom widget
        // alpha is then applied only for types 2, 16, 17 and 18; the type 19 button is not touched
        // here.
        super.setEnabled(enabled);
        if (!isSupported(resMap)) {
            return;
        }
        int widgetType = getWidgetType();
        // 仅这四类需要处理子View
        if (customWidget != null && (widgetType == 2 || widgetType == 16 || widgetType == 17 || widgetType == 18)) {
            applyAlpha(customWidget, enabled);
        }
    }

    /**
     * 设置图标
     *
     * @param drawable Drawable
     */
    @Override
    public void setIcon(Drawable drawable) {
    }

    /**
     * 设置图标view的尺寸
     *
     * @param resizeIconSize 图标尺寸类型
     */
    @Override
    public void setIconSize(int resizeIconSize) {
    }

    /**
     * This setter skips the isSupported check. It stores the flag used by refreshColor and
     * setWidgetType, and outside compat mode it sets the content title color on an existing title.
     */
    public void setIsContentHeading(boolean isContentHeading) {
        this.contentHeading = isContentHeading;
        // 修改标题默认色
        if (titleView != null && !isCompatMode) {
            final int normalTitleColorRes = R.color.torviria_vlistitem_heading_content_title_color_rom13_0;
            titleView.setTextColor(ResUtils.getColor2(resMap, normalTitleColorRes));
            if (!isEnabled()) {
                applyAlpha(customWidget, false);
            }
        }
    }

    /**
     * 设置加载图标显示与否
     *
     * @param visible 是否显示
     */
    @Override
    public void setLoadingVisible(boolean visible) {
        // Showing the spinner creates it once as a loadingSize square VProgressBar, added GONE and
        // disabled if the row is disabled. Hiding never creates it; it only hides an existing
        // spinner.
        if (!isSupported(resMap)) {
            return;
        }
        if (visible) {
            if (!isSupported(resMap)) {
                // 不支持时不创建
            } else if (loadingView == null) {
                loadingView = new VProgressBar(resMap, null);
                loadingView.setId(R.id.loading);
                loadingView.setVisibility(GONE);
                // 处理加载动画禁用
                if (!isEnabled()) {
                    setViewEnabled(loadingView, false);
                }
                ViewGroup.LayoutParams loadLP = new ViewGroup.LayoutParams(loadingSize, loadingSize);
                addView(loadingView, loadLP);
            }
        }
        if (loadingView != null) {
            loadingView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * These setters only add the isSupported guard before delegating to the base class.
     */
    @Override
    public void setSubTitleColorResId(int textColorResId) {
        if (!isSupported(resMap)) {
            return;
        }
        super.setSubTitleColorResId(textColorResId);
    }

    /**
     * 设置副标题
     *
     * @param subTitle String
     */
    @Override
    public void setSubtitle(CharSequence subTitle) {
    }

    @Override
    public void setSummary(CharSequence summary) {
        if (!isSupported(resMap)) {
            return;
        }
        super.setSummary(summary);
    }

    @Override
    public void setSummaryColorResId(int textColorResId) {
        if (!isSupported(resMap)) {
            return;
        }
        super.setSummaryColorResId(textColorResId);
    }

    @Override
    public void setTextWidgetColor(ColorStateList colorStateList) {
        if (!isSupported(resMap)) {
            return;
        }
        // Applies only when the custom widget is a VButton, as built for type 19. Other widgets
        // ignore the call.
        if (customWidget != null && customWidget instanceof VButton) {
            ((VButton) customWidget).setTextColor(colorStateList);
        }
    }

    /**
     * 若是按钮组件，可通过该方法设置按钮上的文本
     *
     * @param text String
     */
    @Override
    public void setTextWidgetStr(String text) {
        if (!isSupported(resMap)) {
            return;
        }
        // Same VButton rule as setTextWidgetColor. This is how a button created through
        // setWidgetType, which has no attributes, gets its text.
        if (customWidget != null && customWidget instanceof VButton) {
            ((VButton) customWidget).setText(text);
        }
    }

    /**
     * 设置标题文字
     *
     * @param title CharSequence
     */
    @Override
    public void setTitle(CharSequence title) {
        if (!isSupported(resMap)) {
            return;
        }
        super.setTitle(title);
    }

    @Override
    public void setTitleColorResId(int textColorResId) {
        if (!isSupported(resMap)) {
            return;
        }
        super.setTitleColorResId(textColorResId);
    }

    /**
     * 设置标题边缘
     *
     * @param ellipsize TruncateAt
     */
    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt ellipsize) {
    }

    /**
     * 设置条目Widget
     *
     * @param widgetType widget类型
     */
    @Override
    public void setWidgetType(int widgetType) {
        if (!isSupported(resMap)) {
            return;
        }
        // Same dispatch as in the constructor: types 16 to 19 are installed as widget type 4, and
        // any other type goes to the base class. Example: setWidgetType(19) adds a button with no
        // text until setTextWidgetStr is called.
        View view = createWidgetView(null, widgetType);
        if (view != null) {
            super.setWidgetView(4, view);
        } else {
            super.setWidgetType(widgetType);
        }
        // Types 2 and 16 and content headings switch an existing title to the content title color
        // outside compat mode.
        if (widgetType == 2 || widgetType == 16 || contentHeading) {
            // 修改标题默认颜色
            if (titleView != null && !isCompatMode) {
                final int normalTitleColorRes = R.color.torviria_vlistitem_heading_content_title_color_rom13_0;
                titleView.setTextColor(ResUtils.getColor2(resMap, normalTitleColorRes));
                if (!isEnabled()) {
                    applyAlpha(customWidget, false);
                }
            }
        }
    }

    @Override
    public final void setWidgetView(int widgetType, View widgetView) {
        // final, so subclasses cannot skip the isSupported guard on widget installation.
        if (!isSupported(resMap)) {
            return;
        }
        super.setWidgetView(widgetType, widgetView);
    }

    /**
     * 刷新颜色
     */
    @Override
    public final void refreshColor() {
        if (!isSupported(resMap)) {
            return;
        }
        // Types 2 and 16 and content headings use the base class refresh. Every other case hands
        // this row to a ColorApplier run through MoveBoolButtonStatus.runWithColor, with
        // followSystemColor passed along.
        int widgetType = getWidgetType();
        if (widgetType == 2 || widgetType == 16 || contentHeading) {
            super.refreshColor();
        } else {
            MoveBoolButtonStatus.runWithColor(resMap, followSystemColor, new ColorApplier(2, this), 0);
        }
    }

    /**
     * Empty final override; the base class updateLayout is not run for headings.
     */
    @Override
    public final void updateLayout() {
    }
}
