/*
 * Builds a full-screen privacy consent page as a FrameLayout. The constructor inflates one layout
 * under a domestic or overseas theme, binds its views to final fields, styles the two buttons by
 * isRom16, ROM version and region, and registers with BaseStateManager. Layout is then driven by
 * responsive callbacks: onBindResponsive and onResponsiveLayout store an InsetsConfig in
 * responsiveState and call updateResponsiveState, which runs updateLayout, which ends in
 * updateButtonMargin and its helper getButtonMarginBottom. These read state that setters and the
 * insets listener change, such as customPageMargin, notImmersion, realNavBarHeight and
 * systemBarBottom, so most such setters only take effect on the next layout pass. The app header
 * exists twice, a top copy and a centred copy, and most setters write both.
 */
package app.privacy;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import dialog.CheckBoxView;
import dialog.DialogTextColor;

import app.evmevik.BaseStateManager;
import app.evmevik.GridIndentLayout;
import app.evmevik.InsetsConfig;
import app.evmevik.ResponsiveComponent;

import files.FileUtils;
import ui.scroll.ScrollUtils;
import device.CoroutineLauncher;
import skill.client.ReflectionUtils;
import app.compat2.AgentUtils;
import app.compat2.DensityUtils;
import app.resources.DeviceUtils2;
import app.resources.ResUtils;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.core.utils.DebugMarks;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.MiscUtils;
import com.torviria.core.utils.FontWeights;
import com.torviria.core.utils.SystemTheme;
import com.torviria.core.utils.ViewHelper;
import com.torviria.widget.button.VButton;
import com.torviria.widget.privacycompliance.ClickableSpanTextView;
import com.torviria.widget.privacycompliance.VPrivacyComplianceView;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.vivo.privacycompliance.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public abstract class BasePrivacyComplianceView extends FrameLayout implements ResponsiveComponent {
    /**
     * Static, so one switch for every instance; when true, onWindowFocusChanged sends a
     * hover-enter accessibility event to the app header each time the window gains focus.
     */
    public static boolean accessibilityFocusEnabled = false;
    /**
     * Read once from the is_adapter_text_size attribute (default true). When false, updateLayout
     * resolves the app name and slogan sizes with the configuration's fontScale forced to 1.0.
     */
    public final boolean adapterTextSize;
    /**
     * Views of the top header; each has a Center twin inside appCenter that the setters below keep
     * in step, so a change to one usually needs the same change to the other.
     */
    public final ImageView appIcon;
    public final TextView appName;
    public final TextView appSlogan;
    public final TextView appNameCenter;
    public final TextView appSloganCenter;
    public final ImageView appImg;
    public final ImageView appImgCenter;
    public final LinearLayout appCustomContent;
    public final LinearLayout appCustomContentCenter;
    public final LinearLayout appContent;
    /**
     * Centred header container; onAttachedToWindow shows it while appContent is hidden, and its
     * bottom padding comes from startAnimBottom.
     */
    public final LinearLayout appCenter;
    public final ScrollView scrollView;
    public final ClickableSpanTextView privacyStateView;

    public final ViewGroup privacyContent;
    public final LinearLayout privacyStateContent;
    public final LinearLayout checkboxArea;
    public final LinearLayout buttonArea;
    public final ViewGroup operationArea;
    public final VButton negativeButton;
    public final VButton positiveButton;
    public final RelativeLayout rootLayout;
    public final RelativeLayout contentLayout;
    public final LinearLayout accessibilityAppContent;
    /**
     * A sizing anchor: while grid indent is off, buttonArea is aligned start and end to it, so the
     * width and margins updateLayout gives it decide the width of the button row.
     */
    public final TextView emptyBarrier;
    public final ImageView appIconCenter;
    public final Context context;
    /**
     * Filled by setCheckbox in the order of its strings and cleared on each call.
     */
    public final ArrayList<CheckBoxView> checkboxList;
    public final int checkFrameColor;
    /**
     * Read once in the constructor; getButtonMarginBottom and updateLayout compare it with 15.0.
     */
    public final float romVersion;
    /**
     * Shorter side of the real display in dp, e.g. 1080 x 2400 px at density 3.0 gives 360; stays
     * 0 if reading the metrics throws.
     */
    public int screenMinDp;
    /**
     * Current density from resources; updateLayout scales several margins by defaultDisplayDensity
     * / displayDensity.
     */
    public final float displayDensity;
    public final int checkboxTextColor;
    public Activity responsiveHelper;
    /**
     * Last InsetsConfig from onBindResponsive or onResponsiveLayout; null until one arrives, and
     * isNotGridIndent and isLauncherTaskBarVisible treat null as its own case.
     */
    public InsetsConfig responsiveState;
    public final BaseStateManager baseStateManager = new BaseStateManager();
    public String contentDescription;
    /**
     * Static cache of the reflected Method used by isSplitScreen, looked up on the first call and
     * reused by every instance afterwards.
     */
    public static Method splitMethod;
    /**
     * Holds the configuration's fontScale while updateLayout forces it to 1.0, so it can be put
     * back afterwards.
     */
    public float fontScale = 1.0f;
    /**
     * When false, updateLayout leaves the top margins of scrollView and appContent as they are;
     * set by setAutoLayout.
     */
    public boolean autoLayout;
    /**
     * Bottom padding of appCenter, from the start_anim_bottom attribute (default dp2px(40));
     * applied in onAttachedToWindow and setStartAnimBottom.
     */
    public int startAnimBottom = 0;
    /**
     * onVisibilityChanged ends it when it is non-null and the view is no longer visible.
     */
    public AnimatorSet animatorSet;
    /**
     * Set by setAutoNightMode and setNightMode to mode > 0; onConfigurationChanged reapplies the
     * fixed colors only while it is true.
     */
    public boolean nightMode = false;
    public boolean followSystemColor = true;
    /**
     * Together with observerNavigationBar and taskBarShow, it picks the task bar height as the
     * button margin in the docked-side-2 case of updateButtonMargin.
     */
    public boolean followEdgeToEdge = false;
    public boolean taskBarShow;
    /**
     * Initial display density (dpi / 160). 3.0 is the fallback getDefaultDisplayDensity keeps when
     * reflection fails or reports 0; this initializer runs before the constructor body, so the
     * fallback is in place when that method reads it.
     */
    public float defaultDisplayDensity = 3.0f;
    /**
     * When true, onDetachedFromWindow sets the static firstStart back to true, so the next attach
     * hides the body again.
     */
    public boolean forceStartAnimation = false;
    public boolean alwaysStartAnimation = false;
    /**
     * Static and shared by all instances; checked in onAttachedToWindow.
     */
    public static boolean firstStart = true;
    /**
     * Assigned only in updateLayout's adapterTextSize == false path and read only there; null
     * before that.
     */
    public Resources resources;
    public boolean observerNavigationBar = false;
    /**
     * Bottom navigation-bar inset from the insets listener, which is installed only when isRom16
     * is true; 0 otherwise. Several checks read 0 together with hasNavGesture as gesture
     * navigation without a bar.
     */
    public int realNavBarHeight;
    /**
     * Horizontal page margin in px; -1 means none. When it is not -1, most margin choices in
     * updateLayout use it instead of resource values, and isNotGridIndent returns true.
     */
    public int customPageMargin = -1;
    /**
     * When true, getButtonMarginBottom subtracts the navigation or task bar height from the margin
     * it returns.
     */
    public boolean notImmersion = false;
    /**
     * Recomputed at the start of each updateLayout as deviceType == 2 and isSplitScreen();
     * updateButtonMargin and the last block of updateLayout read it.
     */
    public boolean padSplit;
    /** The host's check-box listener (CheckBoxClickListener tells it only when set; none is). */
    public Object mOnCheckListener;

    /**
     * Reads custom attributes, inflates and binds the layout, styles buttons and text, hooks
     * insets, measures the display and finally sets grid indent from isRom16. Every concrete
     * subclass must also be a VPrivacyComplianceView, because the cast before the click listeners
     * throws ClassCastException otherwise.
     */
    public BasePrivacyComplianceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.autoLayout = true;
        this.checkboxList = new ArrayList<>();
        this.context = context;
        // This isRom16 result decides most of the styling below and whether the insets listener is
        // installed.
        boolean isDomesticStyle16 = DeviceUtils2.isRom16(context);
        DebugMarks.logVersion(this, "6.0.1.2", true);
        // Reads the field's own initializer value (3.0) as its fallback, which works because Java
        // runs field initializers before this constructor body.
        defaultDisplayDensity = getDefaultDisplayDensity();
        romVersion = DeviceUtils2.getRomVersion(context);

        // typedArray is recycled right after these reads, so no attribute may be read from it
        // later.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.privacy_compliance_view);
        startAnimBottom = typedArray.getDimensionPixelSize(R.styleable.privacy_compliance_view_start_anim_bottom, DensityUtils.dp2px(40.0f));
        observerNavigationBar = typedArray.getBoolean(R.styleable.privacy_compliance_view_is_observer_navigationBar, true);
        typedArray.getBoolean(R.styleable.privacy_compliance_view_is_observer_taskBar, false);
        adapterTextSize = typedArray.getBoolean(R.styleable.privacy_compliance_view_is_adapter_text_size, true);
        typedArray.getBoolean(R.styleable.privacy_compliance_view_is_layout_no_limits, false);
        typedArray.recycle();

        int defaultStyle = R.style.VPrivacyComplianceViewDomestic;
        if (ReflectionUtils.isOverseas()) {
            defaultStyle = R.style.VPrivacyComplianceViewOverseas;
        }
        // Wrapping the context in the region style lets the theme supply vPrivacyCheckboxTextColor
        // when the caller's attributes have none; if neither has it, the rom16 or rom13_5 hint
        // color resource is used.
        Context tmpContext = new ContextThemeWrapper(context, defaultStyle);
        TypedArray tmpTypedArray = tmpContext.obtainStyledAttributes(attributeSet, R.styleable.VPrivacyComplianceView);
        int checkboxTextColorDefault = getResources().getColor(isDomesticStyle16 ?
                R.color.origin_privacy_view_checkbox_hint_color_rom16_0 : R.color.origin_privacy_view_checkbox_hint_color_rom13_5);
        checkboxTextColor = tmpTypedArray.getColor(R.styleable.VPrivacyComplianceView_vPrivacyCheckboxTextColor, checkboxTextColorDefault);
        tmpTypedArray.recycle();
        TorviRiaLog.d("vprivacycompliance_6.0.1.2", "init");

        int styleId = R.style.VPrivacyComplianceViewDomestic;
        if (ReflectionUtils.isOverseas()) {
            styleId = R.style.VPrivacyComplianceViewOverseas;
        }
        // getPrivacyComplianceLayout is overridable and runs here during construction, before any
        // subclass field initializers, so an override must not depend on subclass fields.
        int layoutId = getPrivacyComplianceLayout();
        // Inflated with no parent and added with MATCH_PARENT in both directions (-1, -1); the
        // findViewById calls below rely on this layout holding those ids, and a missing id leaves
        // its final field null.
        View rootView = LayoutInflater.from(new ContextThemeWrapper(context, styleId)).inflate(layoutId, null);
        addView(rootView, new ViewGroup.LayoutParams(-1, -1));
        this.rootLayout = rootView.findViewById(R.id.privacy_compliance_root);
        this.contentLayout =  rootView.findViewById(R.id.privacy_compliance_content);
        this.scrollView = rootView.findViewById(R.id.scrollerContent);
        this.appContent = rootView.findViewById(R.id.appContent);
        this.appIcon = rootView.findViewById(R.id.appIcon);
        this.appName = rootView.findViewById(R.id.appName);
        this.appSlogan = rootView.findViewById(R.id.appSlogan);
        this.operationArea = rootView.findViewById(R.id.operationArea);
        this.privacyContent = rootView.findViewById(R.id.privacyContent);
        this.privacyStateView = rootView.findViewById(R.id.privacyState);
        this.checkboxArea = rootView.findViewById(R.id.checkboxArea);
        this.buttonArea = rootView.findViewById(R.id.buttonArea);
        this.negativeButton = rootView.findViewById(R.id.negativeButton);
        this.positiveButton = rootView.findViewById(R.id.positiveButton);
        this.appCenter = rootView.findViewById(R.id.appCenter);
        this.appIconCenter = rootView.findViewById(R.id.appIconCenter);
        this.appNameCenter = rootView.findViewById(R.id.appNameCenter);
        this.appSloganCenter = rootView.findViewById(R.id.appSloganCenter);
        this.privacyStateContent = rootView.findViewById(R.id.privacyStateContent);
        this.accessibilityAppContent = rootView.findViewById(R.id.accessibility_app_content);
        this.emptyBarrier = rootView.findViewById(R.id.empty_barrier);
        this.appImg = rootView.findViewById(R.id.appImag);
        this.appImgCenter = rootView.findViewById(R.id.appImagCenter);
        this.appCustomContent = rootView.findViewById(R.id.appCustomContent);
        this.appCustomContentCenter = rootView.findViewById(R.id.appCustomContentCenter);
        rootView.findViewById(R.id.bottom_space_navigationbar);
        // followSystemColor still has its initial value true here, so the positive button follows
        // color and fillet, while the negative button follows color only in the overseas case.
        this.positiveButton.setFollowColor(this.followSystemColor);
        this.positiveButton.setFollowFillet(this.followSystemColor);
        this.negativeButton.setFollowFillet(this.followSystemColor);
        VButton vButton = this.negativeButton;
        boolean isIsOs6 = false;
        if (ReflectionUtils.isOverseas() && this.followSystemColor) {
            isIsOs6 = true;
        }
        vButton.setFollowColor(isIsOs6);
        // When isRom16 is true, text weights are raised and the negative button gets the rom13_5
        // stroke color; overseas it also gets a fill of the accent color at 10% alpha and that
        // color as its text.
        if (isDomesticStyle16) {
            FontWeights.setWeight(this.appName, 70);
            FontWeights.setWeight(this.appSlogan, 60);
            FontWeights.setWeight(this.privacyStateView, 60);
            FontWeights.setWeight(this.appNameCenter, 70);
            FontWeights.setWeight(this.appSloganCenter, 60);
            this.negativeButton.setStrokeColor(getResources().getColor(R.color.origin_privacy_view_negative_button_color_rom13_5));
            if (ReflectionUtils.isOverseas()) {
                int k = SystemTheme.getAccentColor(context);
                this.negativeButton.setFillColor(ViewHelper.withAlpha(0.1f, k));
                this.negativeButton.setTextColor(k);
                this.negativeButton.a.B();
            }
        }
        VPrivacyComplianceView privacyComplianceView = (VPrivacyComplianceView) this;
        // The negative button's listener gets 0 and the positive one's gets 1; both hold this view
        // as a VPrivacyComplianceView.
        this.negativeButton.setOnClickListener(new PrivacyAgreeListener(privacyComplianceView, 0));
        this.positiveButton.setOnClickListener(new PrivacyAgreeListener(privacyComplianceView, 1));
        if (isDomesticStyle16) {
            // ROM 13 or higher: buttons use h(2, 16.0f) and weight 70 unless isDeviceType reports
            // a tablet, domestic builds get a 3 dp stroke, and font style 7 turns font padding
            // back on for both name and slogan pairs. Below 13 both buttons get a 1 dp stroke in a
            // fixed color, 15 dp text and weight 40, and the button row gets a 40 dp minimum
            // width.
            if (!(DeviceUtils2.getRomVersion(context) < 13.0f)) {
                if (!CoroutineLauncher.isDeviceType("tablet")) {
                    this.negativeButton.h(2, 16.0f);
                    this.positiveButton.h(2, 16.0f);
                    FontWeights.setWeight(this.positiveButton.getButtonTextView(), 70);
                    FontWeights.setWeight(this.negativeButton.getButtonTextView(), 70);
                }
                if (!ReflectionUtils.isOverseas()) {
                    this.positiveButton.setStrokeWidth(DensityUtils.dp2px(3.0f));
                    this.negativeButton.setStrokeWidth(DensityUtils.dp2px(3.0f));
                    if (AgentUtils.getFontStyle(context) == 7) {
                        this.appName.setIncludeFontPadding(true);
                        this.appNameCenter.setIncludeFontPadding(true);
                        this.appSlogan.setIncludeFontPadding(true);
                        this.appSloganCenter.setIncludeFontPadding(true);
                    }
                }
            } else {
                this.buttonArea.setMinimumWidth(DensityUtils.dp2px(40.0f));
                this.positiveButton.setStrokeColor(Color.parseColor("#456FFF"));
                this.positiveButton.setStrokeWidth(DensityUtils.dp2px(1.0f));
                this.positiveButton.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                FontWeights.setWeight(this.positiveButton.getButtonTextView(), 40);
                this.negativeButton.setStrokeColor(Color.parseColor("#456FFF"));
                this.negativeButton.setStrokeWidth(DensityUtils.dp2px(1.0f));
                this.negativeButton.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                FontWeights.setWeight(this.negativeButton.getButtonTextView(), 40);
            }
        }
        // Spring over-scroll is enabled, and over-scroll effects show only when the content is
        // taller than the scroll view.
        ScrollUtils.setSpringEffect(context, true, this.scrollView);
        this.scrollView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        ScrollView scrollView = this.scrollView;
        // Only a VFastScrollView gets its scroll bar turned on and a WindowFocusTask with argument
        // 1 posted to run later on the UI thread.
        if (scrollView instanceof VFastScrollView) {
            ((VFastScrollView)scrollView).setScrollBarEnabled(true);
            ((VFastScrollView)this.scrollView).post(new WindowFocusTask(this, 1));
        }
        // The bottom inset of the system bars that the window gives (none before it is attached).
        WindowInsetsCompat windowInsets = context instanceof Activity ? ViewCompat.getRootWindowInsets(((Activity) context).getWindow().getDecorView()) : null;
        // Starting value only, 0 when no insets are available; when isRom16 is true the listener
        // below refreshes it on each insets dispatch.
        this.systemBarBottom = windowInsets == null ? 0 : windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
        if (isDomesticStyle16) {
            // The bottom insets of the navigation bar and the system bars are stored, and the
            // responsive layout applied again; the insets are not consumed.
            ViewCompat.setOnApplyWindowInsetsListener(this, (view, insets) -> {
                realNavBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                systemBarBottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
                if (responsiveState != null) {
                    updateResponsiveState(responsiveState, false);
                }
                return insets;
            });
        }
        // displayDensity is set before the try, so the division always has a value; any exception,
        // including one from a null Activity, leaves screenMinDp at 0.
        this.displayDensity = getResources().getDisplayMetrics().density;
        try {
            Display defaultDisplay = getResponsiveSubject().getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getRealMetrics(displayMetrics);
            screenMinDp = (int) (((float) Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels)) / displayDensity);
        } catch (Exception e) {
            TorviRiaLog.e("vprivacycompliance_6.0.1.2", "get DisplayMetrics error:", e);
        }
        // onConfigurationChanged later forwards each new Configuration to this same manager.
        this.baseStateManager.register(this);
        ReflectionUtils.applyNightMode(0, this.appIcon);
        ReflectionUtils.applyNightMode(0, this.appIconCenter);

        // Reads the system UI flags from the Activity's decor view, or else from getRootView(),
        // which this class overrides to return rootLayout.
        Activity activity = ViewHelper.findActivity(this.context);
        int windowSystemUiVisibility = activity == null ? this.getRootView().getWindowSystemUiVisibility() : activity.getWindow().getDecorView().getSystemUiVisibility();
        if (MiscUtils.hasFlags(windowSystemUiVisibility, 1024)) {
            MiscUtils.hasFlags(windowSystemUiVisibility, 256);
        }

        this.checkFrameColor = getResources().getColor(R.color.origin_privacy_view_checkbox_frame_color_os_6_0);
        // Grid indent follows isRom16 for contentLayout, buttonArea and appCenter; isNotGridIndent
        // later decides which margins go with it.
        if (DeviceUtils2.isRom16(this.context)) {
            setGridIndent(true);
        } else {
            setGridIndent(false);
        }
    }

    /**
     * Asks the window manager service, through reflection on WindowManagerGlobal, for the initial
     * density of display 0 and divides the dpi by 160, e.g. 480 gives 3.0 and 420 gives 2.625. A
     * result of 0 or any exception keeps the current defaultDisplayDensity. The static
     * getWindowManagerService is invoked with the Class object as receiver, which Java ignores for
     * static methods.
     */
    private float getDefaultDisplayDensity() {
        float density = this.defaultDisplayDensity;

        try {
            Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
            Method method = globalClass.getMethod("getWindowManagerService");
            method.setAccessible(true);
            Object windowManagerService = method.invoke(globalClass);
            method = windowManagerService.getClass().getMethod("getInitialDisplayDensity", Integer.TYPE);
            method.setAccessible(true);
            int initialDensity = (Integer)method.invoke(windowManagerService, 0);
            density = initialDensity != 0 ? (float)initialDensity / 160.0F : density;
        } catch (Exception e) {
            TorviRiaLog.e("vprivacycompliance_6.0.1.2", "getDefaultDisplayDensity," + e);
        }

        return density;
    }

    /**
     * Looks up a dimension by name in the android package and returns it in pixels; 0 when context
     * is null or getIdentifier finds no such name, since it returns 0 then.
     */
    public final int getSystemDimen(String dimenName) {
        int result = 0;
        Context context = this.context;
        if (context != null) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier(dimenName, "dimen", "android");
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * Turns a base bottom margin into the button row's final margin. In the task-bar case
     * (isLauncherTaskBarVisible) the input is ignored and the task bar height is the start;
     * otherwise the input is the start and navigation heights may be subtracted. No lower bound is
     * applied, so with notImmersion the result can fall below zero, e.g. 100 - 130 = -30.
     */
    public final int getButtonMarginBottom(int mBottomSpace) {
        int finalBottomMargin = mBottomSpace;
        boolean inTaskBarMode = isLauncherTaskBarVisible();
        if (inTaskBarMode) {
            int bottomPadding = getTaskBarHeight(context);
            TorviRiaLog.d("vprivacycompliance_6.0.1.2", "launcherTaskbarHeight: " + bottomPadding);
            int dockedSide = getCurrentDockedSide();
            TorviRiaLog.d("vprivacycompliance_6.0.1.2", "getCurrentDockedSide: " + dockedSide);
            // Docked side 2 returns the bare task bar height. For other sides, ROM 15+ or isVos6
            // adds a region dimension, and notImmersion then subtracts the task bar height again:
            // with a height of 60 and an offset of 24 the result is 84, or 24 with notImmersion.
            if (dockedSide != 2) {
                TorviRiaLog.d("vprivacycompliance_6.0.1.2", "ROM version check: mRomVersion=" + romVersion + ", isGreaterThanVos6_0=" + DeviceUtils2.isVos6(context));
                if (!(romVersion >= 15.0f) && !DeviceUtils2.isVos6(context)) {
                } else {
                    int bottomOffset;
                    if (ReflectionUtils.isOverseas()) {
                        bottomOffset = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_bottommargin_task_topoffset_vos7_0);
                    } else {
                        bottomOffset = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_bottommargin_task_topoffset_os6_0);
                    }
                    bottomPadding += bottomOffset;
                    TorviRiaLog.d("vprivacycompliance_6.0.1.2", "add taskbar top offset: " + bottomOffset + ", new bottomMargin: " + bottomPadding);
                }
                if (this.notImmersion) {
                    int taskbarHeight = getTaskBarHeight(context);
                    bottomPadding -= taskbarHeight;
                    TorviRiaLog.d("vprivacycompliance_6.0.1.2", "mNotImmersion is true, subtract taskbarHeight: " + taskbarHeight + ", new bottomMargin: " + bottomPadding);
                }
            }
            finalBottomMargin = bottomPadding;
            TorviRiaLog.d("vprivacycompliance_6.0.1.2", "---- RETURN [taskbar path]: " + finalBottomMargin);
        } else {
            TorviRiaLog.d("vprivacycompliance_6.0.1.2", "not in taskbar mode, initial finalBottomMargin: " + finalBottomMargin);
            // Gesture navigation with no reported bar: overseas, the navigation_bar_height
            // dimension is subtracted only if navigation_gesture_indicator reads 2 and
            // notImmersion is set, and a missing setting counts as hidden; domestic,
            // systemBarBottom is subtracted when notImmersion is set.
            if (hasNavGesture() && this.realNavBarHeight == 0) {
                boolean isNavigationIndicatorVisible = false;
                if (ReflectionUtils.isOverseas()) {
                    try {
                        int navigationIndicatorStatus = Settings.Secure.getInt(this.context.getContentResolver(), "navigation_gesture_indicator");
                        isNavigationIndicatorVisible = (navigationIndicatorStatus == 2);
                    } catch (Exception e) {
                        TorviRiaLog.e("VPrivacyComplianceViewUtils", "getNavigationIndicatorVisible error", e);
                        isNavigationIndicatorVisible = false;
                    }
                    TorviRiaLog.d("vprivacycompliance_6.0.1.2", "Overseas + gesture mode, nav indicator visible: " + isNavigationIndicatorVisible);
                    if (isNavigationIndicatorVisible) {
                        int navHeight = getSystemDimen("navigation_bar_height");
                        navHeight = Math.max(navHeight, 0);
                        if (this.notImmersion) {
                            finalBottomMargin -= navHeight;
                            TorviRiaLog.d("vprivacycompliance_6.0.1.2", "subtract overseas nav height: " + navHeight + ", new finalBottomMargin: " + finalBottomMargin);
                        }
                    }
                } else {
                    if (this.notImmersion) {
                        finalBottomMargin -= systemBarBottom;
                        TorviRiaLog.d("vprivacycompliance_6.0.1.2", "domestic gesture nav, mSystemBarBottom: " + systemBarBottom + ", new finalBottomMargin: " + finalBottomMargin);
                    }
                }
            } else {
                // Button navigation, or a bar was reported: the larger of the system dimension and
                // realNavBarHeight is subtracted when notImmersion is set, e.g. base 120,
                // dimension 126 and inset 132 give 120 - 132 = -12.
                int navHeightFromSys = getSystemDimen("navigation_bar_height");
                int realNavHeight = Math.max(navHeightFromSys, this.realNavBarHeight);
                TorviRiaLog.d("vprivacycompliance_6.0.1.2", "not gesture nav or realNavBarHeight != 0, realNavHeight: " + realNavHeight);
                if (this.notImmersion) {
                    finalBottomMargin -= realNavHeight;
                    TorviRiaLog.d("vprivacycompliance_6.0.1.2", "mNotImmersion true, subtract realNavHeight: " + realNavHeight + ", new finalBottomMargin: " + finalBottomMargin);
                }
            }
            TorviRiaLog.d("vprivacycompliance_6.0.1.2", "---- RETURN [non-taskbar path]: " + finalBottomMargin);
        }

        return finalBottomMargin;
    }

    /**
     * True only when a responsive state exists and its deviceType is 8; a null state gives false
     * with a log line.
     */
    public final boolean isLauncherTaskBarVisible() {
        boolean result = false;
        if (responsiveState == null) {
            TorviRiaLog.i("getLauncherTaskBarVisible", "mResponsiveState is null, return false");
        } else if (responsiveState.deviceType == 8) {
            result = true;
        }
        return result;
    }

    /**
     * Reads the pref_task_bar_height system setting; if it is missing the read throws, and the
     * result is 48 dp for overseas builds with ROM version 7.0 or lower, 0 otherwise.
     */
    public final int getTaskBarHeight(Context context) {
        int taskBarHeight = 0;
        try {
            taskBarHeight = Settings.System.getInt(context.getContentResolver(), "pref_task_bar_height");
        } catch (Exception e) {
            if (ReflectionUtils.isOverseas()) {
                if (DeviceUtils2.getRomVersion(this.context) <= 7.0f) {
                    taskBarHeight = DensityUtils.dp2px(48);
                }
            }
        }
        return taskBarHeight;
    }

    public LinearLayout getAppContent() {
        return this.appContent;
    }

    public LinearLayout getAppCustomContent() {
        return this.appCustomContent;
    }

    /**
     * Inflates the layout twice, once per header copy, because one View can have only one parent;
     * calling again adds more children instead of replacing them.
     */
    public void setAppCustomContentView(int layoutId) {
        setAppCustomContentVisibility(true);
        Context context = this.context;
        this.appCustomContent.addView(LayoutInflater.from(context).inflate(layoutId, null));
        this.appCustomContentCenter.addView(LayoutInflater.from(context).inflate(layoutId, null));
    }

    /**
     * Adds only to the top copy; the centred copy needs setAppCustomContentCenterView. The view
     * must not already have a parent, or addView throws IllegalStateException.
     */
    public void setAppCustomContentView(View view) {
        setAppCustomContentVisibility(true);
        this.appCustomContent.addView(view);
    }

    public LinearLayout getAppCustomContentCenter() {
        return this.appCustomContentCenter;
    }

    public void setAppCustomContentCenterView(View view) {
        setAppCustomContentVisibility(true);
        this.appCustomContentCenter.addView(view);
    }

    /**
     * Shows custom content and hides icon and name in both copies, or the reverse. Slogans are
     * toggled only outside the case overseas with merged ROM version 5.0 or higher, the same case
     * in which setAppSlogan fills nothing.
     */
    public void setAppCustomContentVisibility(boolean isVisible) {
        this.appCustomContent.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        this.appCustomContentCenter.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        this.appIcon.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        this.appIconCenter.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        this.appName.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        this.appNameCenter.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        if (!ReflectionUtils.isOverseas() || !(DeviceUtils2.getMergedRomVersion(context) >= 5.0f)) {
            this.appSlogan.setVisibility(isVisible ? View.GONE : View.VISIBLE);
            this.appSloganCenter.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Stored only; onWindowFocusChanged applies it to appCustomContent when that is visible,
     * accessibilityFocusEnabled is on and the text is not empty.
     */
    public void setAppCustomContentDescription(String description) {
        this.contentDescription = description;
    }

    public ImageView getAppImg() {
        return this.appImg;
    }

    public ImageView getAppImgCenter() {
        return this.appImgCenter;
    }

    /**
     * Accepts an Integer resource id, a Drawable or a Bitmap and sets it on both image copies; any
     * other type, including null, leaves the images as they were. Either way both images are shown
     * and icon, name and slogan in both copies are hidden.
     */
    public void setAppImg(Object image) {
        if (image instanceof Integer) {
            this.appImg.setImageResource((Integer)image);
            this.appImgCenter.setImageResource((Integer)image);
        } else if (image instanceof Drawable) {
            this.appImg.setImageDrawable((Drawable)image);
            this.appImgCenter.setImageDrawable((Drawable)image);
        } else if (image instanceof Bitmap) {
            this.appImg.setImageBitmap((Bitmap)image);
            this.appImgCenter.setImageBitmap((Bitmap)image);
        }

        this.appImg.setVisibility(View.VISIBLE);
        this.appImgCenter.setVisibility(View.VISIBLE);
        this.appIcon.setVisibility(View.GONE);
        this.appIconCenter.setVisibility(View.GONE);
        this.appName.setVisibility(View.GONE);
        this.appNameCenter.setVisibility(View.GONE);
        this.appSlogan.setVisibility(View.GONE);
        this.appSloganCenter.setVisibility(View.GONE);
    }

    public void setAppIcon(int resId) {
        this.appIcon.setImageResource(resId);
        this.appIconCenter.setImageResource(resId);
    }

    public void setAppIcon(Drawable drawable) {
        this.appIcon.setImageDrawable(drawable);
        this.appIconCenter.setImageDrawable(drawable);
    }

    public void setAppIcon(Bitmap bitmap) {
        this.appIcon.setImageBitmap(bitmap);
        this.appIconCenter.setImageBitmap(bitmap);
    }

    public TextView getAppName() {
        return this.appName;
    }

    public TextView getAppNameCenter() {
        return this.appNameCenter;
    }

    /**
     * Sets the name in both copies; only the top copy gets it as content description.
     */
    public void setAppName(CharSequence charSequence) {
        this.appName.setText(charSequence);
        this.appName.setContentDescription(charSequence);
        this.appNameCenter.setText(charSequence);
    }

    public TextView getAppSlogan() {
        return this.appSlogan;
    }

    public TextView getAppSloganCenter() {
        return this.appSloganCenter;
    }

    /**
     * Does nothing when the build is overseas and the merged ROM version is 5.0 or higher;
     * otherwise fills and shows both slogans.
     */
    public void setAppSlogan(CharSequence charSequence) {
        if (!ReflectionUtils.isOverseas() || !(DeviceUtils2.getMergedRomVersion(context) >= 5.0f)) {
            this.appSlogan.setText(charSequence);
            this.appSlogan.setVisibility(View.VISIBLE);
            this.appSlogan.setContentDescription(charSequence);
            this.appSloganCenter.setText(charSequence);
            this.appSloganCenter.setVisibility(View.VISIBLE);
        }

    }

    public LinearLayout getButtonArea() {
        return this.buttonArea;
    }

    /**
     * Defaults to true: only a navigation_gesture_on value of exactly 0 gives false, and a missing
     * setting makes the read throw, which keeps true.
     */
    public final boolean hasNavGesture() {
        boolean isNavGesture = true;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            int navGesture = Settings.Secure.getInt(contentResolver, "navigation_gesture_on");
            if (navGesture == 0) {
                isNavGesture = false;
            }
        } catch (Exception e) {
            TorviRiaLog.e("isNavGesture error=" + e);
        }

        TorviRiaLog.d("vprivacycompliance_6.0.1.2", "isNavGesture hasNavGesture=" + isNavGesture);
        return isNavGesture;
    }

    /**
     * Compares the app bounds with the logical size of display 0, read by reflection from
     * Display's mDisplayInfo. leftDelta = app.left and rightDelta = app.right - displayWidth; for
     * a left half of a 1080-wide display that is 0 against -540, so the result is 3. Equal
     * horizontal deltas fall to the vertical test, where a top half gives 2. A full-screen app,
     * null app bounds or a failed reflection step give -1.
     */
    public int getCurrentDockedSide() {
        int dockSide = -1;
        try {
            Context context = this.context;
            Configuration configuration = context.getResources().getConfiguration();
            Rect mAppBounds = DensityUtils.getAppBounds(configuration);
            if (mAppBounds != null) {
                DisplayManager mDisplayManager = (DisplayManager) context.getSystemService("display");
                Display mDisplay = mDisplayManager.getDisplay(0);
                Field mDisplayInfo = mDisplay.getClass().getDeclaredField("mDisplayInfo");
                mDisplayInfo.setAccessible(true);
                Object getRealDisplay = mDisplayInfo.get(mDisplay);
                Class<?> clz = Class.forName("android.view.DisplayInfo");
                Field getLogicWidth = clz.getDeclaredField("logicalWidth");
                getLogicWidth.setAccessible(true);
                Field getLogicHeight = clz.getDeclaredField("logicalHeight");
                getLogicHeight.setAccessible(true);
                int logicalWidth = getLogicWidth.getInt(getRealDisplay);
                int logicalHeight = getLogicHeight.getInt(getRealDisplay);
                Rect mDisplayBounds = new Rect(0, 0, logicalWidth, logicalHeight);
                int leftDelta = mAppBounds.left - mDisplayBounds.left;
                int rightDelta = mAppBounds.right - mDisplayBounds.right;
                if (leftDelta < rightDelta) {
                    dockSide = 1;
                } else if (leftDelta > rightDelta) {
                    dockSide = 3;
                } else {
                    int bottomDelta = mDisplayBounds.bottom - mAppBounds.bottom;
                    int topDelta = mAppBounds.top - mDisplayBounds.top;
                    if (topDelta < bottomDelta) {
                        dockSide = 2;
                    } else if (topDelta > bottomDelta) {
                        dockSide = 4;
                    }
                }

                TorviRiaLog.d("VDisplayUtils", "getCurrentDockedSide displayBounds = " + mDisplayBounds + " ,mAppBounds = " + mAppBounds + " ,dockSide = " + dockSide + ",logicalWidth:" + logicalWidth + ",logicalHeight:" + logicalHeight);
            }
        } catch (Exception e2) {
            TorviRiaLog.d("VDisplayUtils", "getCurrentDockedSide ERROR:" + e2);
        }
        return dockSide;
    }

    public VButton getNegativeButton() {
        return this.negativeButton;
    }

    public VButton getPositiveButton() {
        return this.positiveButton;
    }

    /**
     * Layout the constructor inflates; an override may return another id, but that layout must
     * contain every view id the constructor looks up.
     */
    public int getPrivacyComplianceLayout() {
        return R.layout.torviria_layout_privacycompliance_rom14;
    }

    @Override
    public final void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        // Ending the set jumps its animations to their final values, so a hidden page is not left
        // mid-animation.
        if (visibility != View.VISIBLE && this.animatorSet != null) {
            this.animatorSet.end();
        }

    }

    public TextView getPrivacyStateView() {
        return this.privacyStateView;
    }

    public ScrollView getScrollView() {
        return this.scrollView;
    }

    @Override
    public final void onResponsiveLayout(Configuration configuration, InsetsConfig responsiveState, boolean isConsistent) {
        this.responsiveState = responsiveState;
        updateResponsiveState(responsiveState, false);
    }

    @Override
    public Context getResponsiveContext() {
        // Returns null, so callers of the responsive interface get no separate context from this
        // view.
        return null;
    }

    @Override
    public Activity getResponsiveSubject() {
        // Resolves the hosting Activity from the construction context; the constructor also uses
        // it to read real display metrics.
        return ViewHelper.findActivity(this.context);
    }

    @Override
    public RelativeLayout getRootView() {
        return this.rootLayout;
    }

    @Override
    public final void onBindResponsive(InsetsConfig responsiveState) {
        this.responsiveState = responsiveState;
        updateResponsiveState(responsiveState, false);
    }

    /**
     * updateLayout writes responsiveState.orientation into the Resources configuration. When
     * isRom16 is true, the orientation from before the call is saved and written back afterwards;
     * otherwise the written value stays. The state must be non-null, since updateLayout reads its
     * fields at once.
     */
    public final void updateResponsiveState(InsetsConfig responsiveState, boolean isConsistent) {
        if (!DeviceUtils2.isRom16(this.context)) {
            updateLayout(responsiveState, isConsistent);
        } else {
            int frontOrientation = getResources().getConfiguration().orientation;
            updateLayout(responsiveState, isConsistent);
            if (TorviRiaLog.DEBUG) {
                TorviRiaLog.d("vprivacycompliance_6.0.1.2", "restore orientation:" + frontOrientation);
            }

            getResources().getConfiguration().orientation = frontOrientation;
            getResources().updateConfiguration(getResources().getConfiguration(), getResources().getDisplayMetrics());
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.baseStateManager.onConfigurationChanged(configuration);
        if (this.nightMode) {
            this.rootLayout.setBackgroundColor(getResources().getColor(R.color.origin_privacy_view_background_color_rom13_5));
            this.appName.setTextColor(getResources().getColor(R.color.origin_privacy_view_app_name_color_rom13_5));
            this.appSlogan.setTextColor(getResources().getColor(R.color.origin_privacy_view_app_slogan_color_rom13_5));
            this.privacyStateView.setTextColor(getResources().getColor(R.color.origin_privacy_view_state_color_rom13_5));
            this.buttonArea.setBackgroundColor(getResources().getColor(R.color.origin_privacy_view_background_color_rom13_5));
            this.negativeButton.setStrokeColor(getResources().getColor(R.color.origin_privacy_view_negative_button_color_rom13_5));
        }

    }

    /**
     * Sets buttonArea's bottom margin. Both flags need button navigation or a reported bar height;
     * the first also needs windowStatus outside 256, 240, 128, 64, 32 and 16, the second
     * deviceType 2 and windowStatus 16 or 1. padSplit wins over both; with neither flag the margin
     * changes only when deviceType is not 2; with either flag the docked side decides.
     */
    public final void updateButtonMargin(InsetsConfig responsiveState) {
        boolean isFullPhoneNav = (!hasNavGesture() || this.realNavBarHeight != 0) && (responsiveState.windowStatus != 256 && responsiveState.windowStatus != 240 && responsiveState.windowStatus != 128 && responsiveState.windowStatus != 64 && responsiveState.windowStatus != 32 && responsiveState.windowStatus != 16);
        boolean isPadNav = (!hasNavGesture() || this.realNavBarHeight != 0) && (responsiveState.deviceType == 2 && responsiveState.windowStatus != 256 && (responsiveState.windowStatus == 16 || responsiveState.windowStatus == 1));
        if (TorviRiaLog.DEBUG) {
            TorviRiaLog.d("vprivacycompliance_6.0.1.2", "isFullPhoneNav:" + isFullPhoneNav + ",isPadNav:" + isPadNav + ",getLauncherTaskBarVisible:" + isLauncherTaskBarVisible());
        }

        // Portrait split: the portrait offset is used as is for gesture navigation without a bar,
        // else reduced by the larger bar height and clamped at 0, e.g. 120 - 130 gives 0.
        // Landscape split always subtracts the system dimension, clamped the same way.
        if (this.padSplit) {
            boolean isPortrait = responsiveState.orientation == Configuration.ORIENTATION_PORTRAIT;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.buttonArea.getLayoutParams();
            if (isPortrait) {
                int offset = getResources().getDimensionPixelOffset(R.dimen.origin_privacy_view_button_bottomMargin_pad_split_portrait_rom13_5);
                if (hasNavGesture() && this.realNavBarHeight == 0) {
                    layoutParams.bottomMargin = offset;
                } else {
                    int navBarHeight = getSystemDimen("navigation_bar_height");
                    int bottomMargin = offset - Math.max(this.realNavBarHeight, navBarHeight);
                    layoutParams.bottomMargin = Math.max(bottomMargin, 0);
                }
            } else {
                int offset = getResources().getDimensionPixelOffset(R.dimen.origin_privacy_view_button_bottomMargin_pad_split_landscape_rom13_5);
                int navBarHeight = getSystemDimen("navigation_bar_height");
                int bottomMargin = offset - navBarHeight;
                layoutParams.bottomMargin = Math.max(bottomMargin, 0);
            }
            buttonArea.setLayoutParams(layoutParams);
        } else if (!isFullPhoneNav && !isPadNav) {
            // The base is the larger of realNavBarHeight and the region's bottom-margin dimension,
            // then adjusted by getButtonMarginBottom. deviceType is read from the responsiveState
            // field here, which the callers in this class set to the same object first.
            if (this.responsiveState.deviceType != 2) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
                int buttonAreaMargin = ReflectionUtils.isOverseas() ? ResUtils.getDimensionPixelSize(context, R.dimen.origin_privacy_view_button_bottomMargin_vos7_0) :
                        ResUtils.getDimensionPixelSize(context, R.dimen.origin_privacy_view_button_bottomMargin_rom13_5);
                int bottomMargin = getButtonMarginBottom(Math.max(this.realNavBarHeight, buttonAreaMargin));
                TorviRiaLog.d("vprivacycompliance_6.0.1.2", "layoutParams.bottomMargin fromNavGesture:" + layoutParams.bottomMargin + ",bottomMargin:" + bottomMargin);
                layoutParams.bottomMargin = bottomMargin;
                buttonArea.setLayoutParams(layoutParams);
            }
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
            int initialBottomMargin = ReflectionUtils.isOverseas() ? ResUtils.getDimensionPixelSize(context, R.dimen.origin_privacy_view_button_bottomMargin_vos7_0) :
                    ResUtils.getDimensionPixelSize(context, R.dimen.origin_privacy_view_button_bottomMargin_rom13_5);
            TorviRiaLog.d("vprivacycompliance_6.0.1.2", "initial bottomMargin from getButtonAreaMarginBottom: " + initialBottomMargin);

            int dockedSide = getCurrentDockedSide();
            TorviRiaLog.d("vprivacycompliance_6.0.1.2", "getCurrentDockedSide: " + dockedSide);
            TorviRiaLog.d("vprivacycompliance_6.0.1.2", "mFollowEdgeToEdge: " + followEdgeToEdge + ", isObserverNavigationBar: " + observerNavigationBar + ", mTaskBarShow: " + taskBarShow);

            // Docked side 2 bypasses getButtonMarginBottom: with followEdgeToEdge or
            // observerNavigationBar on and taskBarShow set, the task bar height becomes the
            // margin; otherwise the resource value stays.
            if (dockedSide == 2) {
                if (followEdgeToEdge || observerNavigationBar) {
                    int taskBarHeight = getTaskBarHeight(context);
                    initialBottomMargin = taskBarShow ? taskBarHeight : initialBottomMargin;
                    TorviRiaLog.d("vprivacycompliance_6.0.1.2", "DOCKED_TOP: mTaskBarShow=" + taskBarShow + ", taskBarHeight=" + taskBarHeight + ", new bottomMargin: " + initialBottomMargin);
                }
                layoutParams.bottomMargin = initialBottomMargin;
            } else {
                initialBottomMargin = getButtonMarginBottom(initialBottomMargin);
                layoutParams.bottomMargin = initialBottomMargin;
                TorviRiaLog.d("vprivacycompliance_6.0.1.2", "Not DOCKED_TOP: bottomMargin after getButtonMarginBottom: " + initialBottomMargin);
            }

            buttonArea.setLayoutParams(layoutParams);
            TorviRiaLog.d("vprivacycompliance_6.0.1.2", "setLayoutParams called, final bottomMargin: " + layoutParams.bottomMargin);
        }
    }


    /**
     * Picks one of three layouts from windowStatus and padSplit: 128, 64 or 32 without padSplit;
     * 8, 4 or 2 without padSplit; or 1, 16, 256 or padSplit. Any other windowStatus goes straight
     * to updateButtonMargin and the deviceType 2 block at the end. Many margins are scaled by
     * defaultDisplayDensity / displayDensity, e.g. 110 px at 3.0 / 2.625 becomes 125 px.
     * isConsistent true keeps the existing content padding.
     */
    public final void updateLayout (InsetsConfig responsiveState, boolean isConsistent) {
        boolean isPadSplit = responsiveState.deviceType == 2 && isSplitScreen();
        this.padSplit = isPadSplit;
        float orientationScaleFactor = 1.0f;
        // windowStatus 256 scales several vertical margins by 0.625, e.g. an 80 px dimension
        // becomes 50 px, and skips the orientation rewrite below.
        if (responsiveState.windowStatus == 256) {
            orientationScaleFactor = 0.625f;
        } else {
            Context context = this.context;
            Configuration configuration = context.getResources().getConfiguration();
            // In a split on deviceType 2, orientation comes from whether the Configuration's
            // toString mentions ROTATION_90 or ROTATION_270, not from the reported orientation.
            if (isPadSplit) {
                boolean isLandscapeRotation = getResources().getConfiguration().toString().contains("ROTATION_90")
                        || getResources().getConfiguration().toString().contains("ROTATION_270");
                if (isLandscapeRotation) {
                    responsiveState.orientation = Configuration.ORIENTATION_LANDSCAPE;
                } else {
                    responsiveState.orientation = Configuration.ORIENTATION_PORTRAIT;
                }
            }

            if (TorviRiaLog.DEBUG) {
                TorviRiaLog.d("vprivacycompliance_6.0.1.2", "update orientation-original orientation:" + configuration.orientation + "update orientation:" + responsiveState.orientation);
            }

            // Written into the context's Resources configuration, which the dimension lookups
            // later in this call resolve against.
            configuration.orientation = responsiveState.orientation;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }

        Context context = this.context;
        if (TorviRiaLog.DEBUG) {
            TorviRiaLog.d("vprivacycompliance_6.0.1.2", "responsiveState.mWindowStatus=" + responsiveState.windowStatus + " config:" + context.getResources().getConfiguration() + " mIsPadSplit:" + isPadSplit);
        }

        int contentMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
        boolean isLeftRightSplit = responsiveState.windowStatus == 128 || responsiveState.windowStatus == 64 || responsiveState.windowStatus == 32;
        boolean isTopBottomSplit = responsiveState.windowStatus == 8 || responsiveState.windowStatus == 4 || responsiveState.windowStatus == 2;
        if (TorviRiaLog.DEBUG) {
            TorviRiaLog.d("vprivacycompliance_6.0.1.2", "isLeftRightSplit=" + isLeftRightSplit + " isTopBottomSplit=" + isTopBottomSplit + ",fromTaskBarObserver=" + isConsistent + ",notGridIndent=" + isNotGridIndent());
        }

        float density = this.displayDensity;
        float defaultDensity = this.defaultDisplayDensity;
        // First case. Content padding changes only when isConsistent is false, deviceType is not 2
        // and grid indent is off, using customPageMargin or 18 dp on both sides.
        if (!isPadSplit && isLeftRightSplit) {
            if (!isConsistent && responsiveState.deviceType != 2 && isNotGridIndent()) {
                contentLayout.setPadding(customPageMargin != -1 ? customPageMargin : DensityUtils.dp2px(18.0f), 0, customPageMargin != -1 ? customPageMargin : DensityUtils.dp2px(18.0f), 0);
            }

            RelativeLayout.LayoutParams buttonAreaParams = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
            // With grid indent off, buttonArea follows emptyBarrier's edges unless a custom margin
            // exists, in which case that margin becomes its horizontal padding and the alignment
            // rules are removed; with grid indent on, the rules are removed.
            if (isNotGridIndent()) {
                buttonAreaParams.setMarginStart(0);
                buttonAreaParams.setMarginEnd(0);
                if (customPageMargin != -1) {
                    buttonArea.setPadding(customPageMargin, buttonArea.getPaddingTop(), customPageMargin, buttonArea.getPaddingBottom());
                    buttonAreaParams.removeRule(RelativeLayout.ALIGN_START);
                    buttonAreaParams.removeRule(RelativeLayout.ALIGN_END);
                } else {
                    buttonArea.setPadding(0, buttonArea.getPaddingTop(), 0, buttonArea.getPaddingBottom());
                    buttonAreaParams.addRule(RelativeLayout.ALIGN_START, R.id.empty_barrier);
                    buttonAreaParams.addRule(RelativeLayout.ALIGN_END, R.id.empty_barrier);
                }
            } else {
                buttonAreaParams.removeRule(RelativeLayout.ALIGN_START);
                buttonAreaParams.removeRule(RelativeLayout.ALIGN_END);
            }
            if (responsiveState.deviceType == 2) {
                buttonAreaParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_buttonView_bottommargin_pad_landscape);
            }

            buttonArea.setLayoutParams(buttonAreaParams);
            // deviceType 1 or 4 uses the plain top-margin dimension. deviceType 8 adds the status
            // bar height to a split dimension times the orientation factor and scales both margins
            // by the density ratio; with equal densities, status 90 and dimension 60 give a scroll
            // margin of 150, and a content dimension of 200 leaves appContent 50.
            if (autoLayout) {
                if (responsiveState.deviceType == 1 || responsiveState.deviceType == 4) {
                    RelativeLayout.LayoutParams scrollViewParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                    scrollViewParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_appContent_topmargin_rom13_5);
                    scrollView.setLayoutParams(scrollViewParams);
                    RelativeLayout.LayoutParams appContentParams = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
                    appContentParams.topMargin = 0;
                    appContent.setLayoutParams(appContentParams);
                } else if (responsiveState.deviceType == 8) {
                    RelativeLayout.LayoutParams scrollViewParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                    int statusBarHeight = getSystemDimen("status_bar_height");
                    int someResTampMar = (int) ((float) context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_unfoldable_split_topMargin_rom13_5) * orientationScaleFactor);
                    statusBarHeight += someResTampMar;
                    scrollViewParams.topMargin = (int) ((float) statusBarHeight * defaultDensity / density);
                    scrollView.setLayoutParams(scrollViewParams);
                    RelativeLayout.LayoutParams appContentParams = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
                    int appContentTopMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_unfoldable_split_topMargin_rom13_5) - statusBarHeight;
                    appContentParams.topMargin = (int) ((float) appContentTopMargin * defaultDensity / density);
                    appContent.setLayoutParams(appContentParams);
                }

                // For deviceType 2 the appContent top margin is the landscape pad dimension minus
                // the status bar and scaled scroll dimension; it has no lower bound, so it can be
                // negative.
                if (responsiveState.deviceType == 2) {
                    int statusBarHeight = getSystemDimen("status_bar_height");
                    int scrollUpMargin = (int) ((float) context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_topMargin_rom13_5) * orientationScaleFactor);
                    int fitMarginTop = statusBarHeight + scrollUpMargin;
                    RelativeLayout.LayoutParams appContentParams = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
                    int padTopMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_topMargin_pad_landscape_rom13_5) - fitMarginTop;
                    appContentParams.topMargin = (int) (padTopMargin * defaultDensity / density);
                    appContent.setLayoutParams(appContentParams);
                }
            }

            if (emptyBarrier != null) {
                // Width is -1 (MATCH_PARENT) for deviceType 2, else 16 dp plus two 132 dp columns.
                // Math.min against the screen width less 52 dp keeps -1, as it is below any
                // positive maxWidth, and caps the fixed width on narrow screens.
                int barrierWidth = (responsiveState.deviceType == 2 ? -1 : DensityUtils.dp2px(16.0f) + (DensityUtils.dp2px(132.0f) * 2));
                RelativeLayout.LayoutParams emptyBarrierParams = (RelativeLayout.LayoutParams) emptyBarrier.getLayoutParams();
                if (responsiveState.deviceType != 2 && isNotGridIndent()) {
                    int barrierMargin = (this.customPageMargin == -1 ? 0 : this.customPageMargin);
                    emptyBarrierParams.setMarginStart(barrierMargin);
                    emptyBarrierParams.setMarginEnd(barrierMargin);
                }

                int maxWidth = CoroutineLauncher.getScreenWidth(context) - DensityUtils.dp2px(18) * 2 - DensityUtils.dp2px(16);
                emptyBarrierParams.width = Math.min(barrierWidth, maxWidth);
                emptyBarrier.setLayoutParams(emptyBarrierParams);
            }
        } else if (!isPadSplit && isTopBottomSplit) {
            // Second case: content padding uses customPageMargin or the content-margin dimension,
            // and the scroll top margin sits below the status bar.
            if (!isConsistent && isNotGridIndent()) {
                contentLayout.setPadding(customPageMargin != -1 ? customPageMargin : contentMargin, 0, customPageMargin != -1 ? customPageMargin : contentMargin, 0);
            }

            if (autoLayout) {
                RelativeLayout.LayoutParams scrollViewParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                int statusBarHeight = getSystemDimen("status_bar_height");
                scrollViewParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_appContent_topmargin_rom13_5) + statusBarHeight;
                scrollView.setLayoutParams(scrollViewParams);
                RelativeLayout.LayoutParams appContentParams = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
                appContentParams.topMargin = 0;
                appContent.setLayoutParams(appContentParams);
                // deviceType 2 then replaces the appContent top margin with the portrait split
                // dimension minus that same offset, scaled and clamped at 0 by Math.max.
                if (responsiveState.deviceType == 2) {
                    int statusBarHeight2 = getSystemDimen("status_bar_height");
                    int fitMarginTop = statusBarHeight2 + context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_appContent_topmargin_rom13_5);
                    int paddingTop = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_topMargin_pad_split_portrait_rom13_5) - fitMarginTop;
                    RelativeLayout.LayoutParams appContentParams2 = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
                    appContentParams2.topMargin = (int) Math.max(0f, paddingTop * defaultDensity / density);
                    appContent.setLayoutParams(appContentParams2);
                }
            }

            // These margins are set whether or not autoLayout is on.
            RelativeLayout.LayoutParams scrollBottomParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            scrollBottomParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scrollView_bottommargin_rom13_5);
            scrollView.setLayoutParams(scrollBottomParams);
            RelativeLayout.LayoutParams operationAreaParams = (RelativeLayout.LayoutParams) operationArea.getLayoutParams();
            operationAreaParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_operationArea_topmargin_rom13_5);
            operationArea.setLayoutParams(operationAreaParams);
            RelativeLayout.LayoutParams buttonAreaParams = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
            buttonAreaParams.bottomMargin = context.getResources().getDimensionPixelSize(responsiveState.deviceType == 2 ? R.dimen.origin_privacy_view_buttonView_bottommargin_pad_portrait : R.dimen.origin_privacy_view_buttonView_bottommargin_rom13_5);
            // deviceType 2 uses the pad portrait bottom margin and no side margins; other types
            // get the start/end dimension, which is applied only while grid indent is off.
            int buttonStartEndMargin = ((responsiveState.deviceType == 2) ? 0 : context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_start_end_margin_rom13_5));
            if (!isNotGridIndent()) {
                buttonAreaParams.removeRule(RelativeLayout.ALIGN_START);
                buttonAreaParams.removeRule(RelativeLayout.ALIGN_END);
                buttonAreaParams.setMarginStart(0);
                buttonAreaParams.setMarginEnd(0);
            } else {
                buttonAreaParams.setMarginStart(buttonStartEndMargin);
                buttonAreaParams.setMarginEnd(buttonStartEndMargin);
                if (customPageMargin == -1) {
                    DensityUtils.dp2px(18.0f);
                }
                buttonArea.setPadding(0, buttonArea.getPaddingTop(), 0, buttonArea.getPaddingBottom());
                buttonAreaParams.addRule(RelativeLayout.ALIGN_START, R.id.empty_barrier);
                buttonAreaParams.addRule(RelativeLayout.ALIGN_END, R.id.empty_barrier);
            }

            buttonArea.setLayoutParams(buttonAreaParams);
            // For types other than 2 the barrier spans the parent (-1), inset by the custom or
            // default content margin while grid indent is off.
            if (emptyBarrier != null && responsiveState.deviceType != 2) {
                RelativeLayout.LayoutParams emptyBarrierParams2 = (RelativeLayout.LayoutParams) emptyBarrier.getLayoutParams();
                if (isNotGridIndent()) {
                    int barrierMargin = customPageMargin != -1 ? customPageMargin : contentMargin;
                    emptyBarrierParams2.setMarginStart(barrierMargin);
                    emptyBarrierParams2.setMarginEnd(barrierMargin);
                } else {
                    emptyBarrierParams2.setMarginStart(0);
                    emptyBarrierParams2.setMarginEnd(0);
                }

                emptyBarrierParams2.width = -1;
                emptyBarrier.setLayoutParams(emptyBarrierParams2);
            }
        } else if (responsiveState.windowStatus == 1 || responsiveState.windowStatus == 16 || responsiveState.windowStatus == 256 || isPadSplit) {
            if (responsiveState.deviceType != 2) {
                if (!isConsistent && isNotGridIndent()) {
                    contentLayout.setPadding(customPageMargin != -1 ? customPageMargin : context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5),
                            0, customPageMargin != -1 ? customPageMargin : context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5), 0);
                }

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.emptyBarrier.getLayoutParams();
                int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
                if (isNotGridIndent()) {
                    int padding = customPageMargin != -1 ? customPageMargin : dimensionPixelSize;
                    layoutParams.setMarginStart(padding);
                    layoutParams.setMarginEnd(padding);
                } else {
                    layoutParams.setMarginStart(0);
                    layoutParams.setMarginEnd(0);
                }

                layoutParams.width = -1;
                emptyBarrier.setLayoutParams(layoutParams);
            }

            if (autoLayout) {
                // displayId 1 with deviceType 16 is handled apart: the status bar offset is 0 and
                // appContent's top margin is left unchanged.
                int displayId = ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getDisplayId();
                RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                int topMarginStatusBar = getSystemDimen("status_bar_height");
                int contentTopMarginId = R.dimen.origin_privacy_view_content_topMargin_rom13_5;
                // Overseas builds pick another content top margin, and a third while operationArea
                // is visible, so setAppOperateVis changes it only on the next layout.
                if (ReflectionUtils.isOverseas()) {
                    contentTopMarginId = R.dimen.origin_privacy_view_content_topMargin_vos7_0;
                    if (operationArea.getVisibility() == View.VISIBLE) {
                        contentTopMarginId = R.dimen.origin_privacy_view_content_topMargin_with_operation_area_vos7_0;
                    }
                }

                if (this.responsiveState.deviceType != 2) {
                    // && binds tighter than ||, so the offset becomes 0 either for displayId 1
                    // with deviceType 16 or when the status bar is at least as tall as the content
                    // top margin. For deviceType 2 the scaled scroll dimension is added instead.
                    if (displayId == 1 && responsiveState.deviceType == 16 || topMarginStatusBar >= context.getResources().getDimensionPixelSize(contentTopMarginId)) {
                        topMarginStatusBar = 0;
                    }
                } else {
                    topMarginStatusBar = topMarginStatusBar + (int) ((float) context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_topMargin_rom13_5) * orientationScaleFactor);
                }

                scrollParams.topMargin = (int) ((float) topMarginStatusBar * defaultDensity / density);
                scrollView.setLayoutParams(scrollParams);
                if (displayId != 1 || responsiveState.deviceType != 16) {
                    RelativeLayout.LayoutParams appContentParams = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
                    int padTopMar;
                    // The appContent margin is the content (or pad portrait/landscape) dimension
                    // minus the offset, e.g. 200 - 90 = 110 before density scaling; with the
                    // offset zeroed the whole dimension is used.
                    if (this.responsiveState.deviceType != 2) {
                        padTopMar = context.getResources().getDimensionPixelSize(contentTopMarginId);
                    } else {
                        padTopMar = context.getResources().getDimensionPixelSize(responsiveState.orientation == Configuration.ORIENTATION_PORTRAIT ? R.dimen.origin_privacy_view_content_topMargin_pad_portrait_rom13_5 : R.dimen.origin_privacy_view_content_topMargin_pad_landscape_rom13_5);
                    }

                    padTopMar -= topMarginStatusBar;
                    appContentParams.topMargin = (int) ((float) padTopMar * defaultDensity / density);
                    appContent.setLayoutParams(appContentParams);
                }
            }

            // Operation area, app name and scroll bottom margins are region dimensions times the
            // orientation factor; appName and appNameCenter are given the same LayoutParams
            // object, so they share it.
            RelativeLayout.LayoutParams operationParams = (RelativeLayout.LayoutParams) operationArea.getLayoutParams();
            int operationTopMargin = ReflectionUtils.isOverseas() ? R.dimen.origin_privacy_view_operation_topMargin_vos7_0 : R.dimen.origin_privacy_view_operation_topMargin_rom13_5;
            operationParams.topMargin = (int) ((float) ResUtils.getDimensionPixelSize(context, operationTopMargin) * orientationScaleFactor);
            operationArea.setLayoutParams(operationParams);

            LinearLayout.LayoutParams v4appName = (LinearLayout.LayoutParams) appName.getLayoutParams();
            int v4appNameTopMargin = ReflectionUtils.isOverseas() ? R.dimen.origin_privacy_view_appName_topMargin_vos7_0 : R.dimen.origin_privacy_view_appName_topMargin_rom13_5;
            v4appName.topMargin = (int) ((float) ResUtils.getDimensionPixelSize(context, v4appNameTopMargin) * orientationScaleFactor);
            appName.setLayoutParams(v4appName);
            appNameCenter.setLayoutParams(v4appName);

            RelativeLayout.LayoutParams topMarRelParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            int topScrollMargin = ReflectionUtils.isOverseas() ? R.dimen.origin_privacy_view_button_topMargin_vos7_0 : R.dimen.origin_privacy_view_button_topMargin_rom13_5;
            topMarRelParams.bottomMargin = (int) ((float) ResUtils.getDimensionPixelSize(context, topScrollMargin) * orientationScaleFactor);
            scrollView.setLayoutParams(topMarRelParams);

            RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
            // Region dimension times the factor; updateButtonMargin, called after this case, may
            // set the bottom margin again.
            int bottomMargin = ReflectionUtils.isOverseas() ? R.dimen.origin_privacy_view_button_bottomMargin_vos7_0 : R.dimen.origin_privacy_view_button_bottomMargin_rom13_5;
            buttonParams.bottomMargin = (int) ((float) ResUtils.getDimensionPixelSize(context, bottomMargin) * orientationScaleFactor);
            if (!isNotGridIndent()) {
                buttonParams.removeRule(RelativeLayout.ALIGN_START);
                buttonParams.removeRule(RelativeLayout.ALIGN_END);
                buttonParams.setMarginStart(0);
                buttonParams.setMarginEnd(0);
            } else {
                int startEndMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_start_end_margin_rom13_5);
                buttonParams.addRule(RelativeLayout.ALIGN_START, R.id.empty_barrier);
                buttonParams.addRule(RelativeLayout.ALIGN_END, R.id.empty_barrier);
                // With grid indent off, side margins are set only for domestic builds below ROM
                // 15; otherwise the existing start/end margins remain.
                if (!ReflectionUtils.isOverseas() && this.romVersion < 15.0f) {
                    buttonParams.setMarginStart(startEndMargin);
                    buttonParams.setMarginEnd(startEndMargin);
                }

                buttonArea.setPadding(0, buttonArea.getPaddingTop(), 0, buttonArea.getPaddingBottom());
            }

            buttonArea.setLayoutParams(buttonParams);
            if (responsiveState.deviceType == 2) {
                buttonArea.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_minHeight_pad_rom13_5));
            }

            VButton vButton = positiveButton;
            // Both buttons get the same minimum height: the pad dimension for deviceType 2, else
            // the overseas or domestic one.
            int buttonMinHeightRom = responsiveState.deviceType == 2 ? R.dimen.origin_privacy_view_button_minHeight_pad_rom13_5 : ReflectionUtils.isOverseas() ? R.dimen.origin_privacy_view_button_minHeight_vos7_0 : R.dimen.origin_privacy_view_button_minHeight_rom13_5;
            vButton.setMinHeight(ResUtils.getDimensionPixelSize(context, buttonMinHeightRom));

            buttonMinHeightRom = responsiveState.deviceType == 2 ? R.dimen.origin_privacy_view_button_minHeight_pad_rom13_5 : ReflectionUtils.isOverseas() ? R.dimen.origin_privacy_view_button_minHeight_vos7_0 : R.dimen.origin_privacy_view_button_minHeight_rom13_5;
            negativeButton.setMinHeight(ResUtils.getDimensionPixelSize(context, buttonMinHeightRom));

            // The gap between the buttons is the negative button's rightMargin; the deviceType 2
            // block at the end may also set its end margin.
            LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
            buttonMinHeightRom = ReflectionUtils.isOverseas() ? R.dimen.origin_privacy_view_button_space_vos7_0 : R.dimen.origin_privacy_view_button_space_rom13_5;
            buttonLayoutParams.rightMargin = ResUtils.getDimensionPixelSize(context, buttonMinHeightRom);
            negativeButton.setLayoutParams(buttonLayoutParams);
            // With adapterTextSize false, fontScale is saved and the configuration forced to 1.0
            // before the four text sizes are read. When it is true, the ternaries below read
            // getResources() and never touch the resources field.
            if (!adapterTextSize) {
                Configuration config3 = context.getResources().getConfiguration();
                resources = getResources();
                fontScale = config3.fontScale;
                if (config3.fontScale != 1.0f) {
                    config3.fontScale = 1.0f;
                    resources.updateConfiguration(config3, resources.getDisplayMetrics());
                }
            }

            appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapterTextSize ? getResources().getDimension(R.dimen.origin_privacy_view_appName_text_size_rom13_5) : resources.getDimension(R.dimen.origin_privacy_view_appName_text_size_rom13_5));
            appNameCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapterTextSize ? getResources().getDimension(R.dimen.origin_privacy_view_appName_text_size_rom13_5) : resources.getDimension(R.dimen.origin_privacy_view_appName_text_size_rom13_5));
            appSlogan.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapterTextSize ? getResources().getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5) : resources.getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
            appSloganCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapterTextSize ? getResources().getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5) : resources.getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
            // Puts the saved scale back, but only if the configuration still holds 1.0; a saved
            // 1.0 is simply written again.
            if (!adapterTextSize) {
                Configuration config2 = context.getResources().getConfiguration();
                resources = getResources();
                if (config2.fontScale == 1.0f) {
                    config2.fontScale = fontScale;
                    resources.updateConfiguration(config2, resources.getDisplayMetrics());
                }
            }
        }

        // Runs after every case, including a windowStatus that matched none, so it can override
        // bottom margins set above.
        updateButtonMargin(responsiveState);
        if (responsiveState.deviceType == 2) {
            // deviceType 2 only. With padSplit, only landscape passes; without it, isSplitScreen()
            // must be false again; windowStatus 128 or 256 always takes the else branch. Passing
            // gives a centred content column of fixed pad width, or full width when grid indent is
            // on or a custom margin is set.
            if (!(responsiveState.windowStatus == 128 || responsiveState.windowStatus == 256) && ((!padSplit || responsiveState.orientation != Configuration.ORIENTATION_PORTRAIT) && (!isSplitScreen() || padSplit && responsiveState.orientation == Configuration.ORIENTATION_LANDSCAPE))) {
                int padMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_width_pad_rom13_5);
                FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                if (!isNotGridIndent() || customPageMargin != -1) {
                    contentParams.width = -1;
                } else {
                    contentParams.width = padMargin;
                }

                contentParams.gravity = Gravity.CENTER_HORIZONTAL;
                contentLayout.setLayoutParams(contentParams);
                if (isNotGridIndent()) {
                    int padding = this.customPageMargin != -1 ? this.customPageMargin : 0;
                    contentLayout.setPadding(padding, 0, padding, 0);
                }

                LinearLayout.LayoutParams negBtnParams = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
                negBtnParams.setMarginEnd(ResUtils.getDimensionPixelSize(context, R.dimen.origin_privacy_view_button_space_pad_rom13_5));
                negativeButton.setLayoutParams(negBtnParams);
                if (padSplit&& responsiveState.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    RelativeLayout.LayoutParams buttonAreaParams = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
                    if (isNotGridIndent()) {
                        buttonAreaParams.setMarginStart(0);
                        buttonAreaParams.setMarginEnd(0);
                    }

                    buttonArea.setLayoutParams(buttonAreaParams);
                }

                // The barrier mirrors the content: full width with a custom margin, else the same
                // pad width.
                if (emptyBarrier != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyBarrier.getLayoutParams();
                    if (isNotGridIndent()) {
                        int defaultMargin = customPageMargin != -1 ? customPageMargin : 0;
                        params.setMarginStart(defaultMargin);
                        params.setMarginEnd(defaultMargin);
                    }

                    if (customPageMargin != -1) {
                        params.width = -1;
                    } else {
                        params.width = padMargin;
                    }

                    emptyBarrier.setLayoutParams(params);
                }
            } else {
                ((FrameLayout.LayoutParams) contentLayout.getLayoutParams()).width = -1;
                // Otherwise the content spans the width, padded with the one-third landscape
                // margin or the custom one when isConsistent is false and grid indent is off. The
                // barrier uses that margin too, or 0 with grid indent on; if isConsistent is true
                // it takes the dimension value, not customPageMargin.
                int padMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_start_end_pad_landscape_one_third_rom13_5);
                if (!isConsistent && isNotGridIndent()) {
                    padMargin = customPageMargin != -1 ? customPageMargin : padMargin;
                    contentLayout.setPadding(padMargin, 0, padMargin, 0);
                }

                LinearLayout.LayoutParams negBtnParams = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
                negBtnParams.setMarginEnd(ResUtils.getDimensionPixelSize(context, R.dimen.origin_privacy_view_button_space_pad_landscape_one_third_rom13_5));
                negativeButton.setLayoutParams(negBtnParams);

                if (emptyBarrier != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyBarrier.getLayoutParams();
                    params.width = -1;
                    if (isNotGridIndent()) {
                        params.setMarginStart(padMargin);
                        params.setMarginEnd(padMargin);
                    } else {
                        params.setMarginStart(0);
                        params.setMarginEnd(0);
                    }
                    emptyBarrier.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Returns false, meaning grid indent is used, only when isRom16 is true, customPageMargin is
     * -1, and either contentLayout is a GridIndentLayout reporting system support or a state
     * exists whose deviceType is not 8. Example: isRom16, no custom margin and deviceType 1 give
     * false; the same with a null state and no system support gives true.
     */
    public final boolean isNotGridIndent () {
        boolean isDomesticStyle16 = DeviceUtils2.isRom16(context);
        boolean isNotUnfolded = responsiveState != null && responsiveState.deviceType != 8;
        boolean isSystemSupportIndent = (contentLayout instanceof GridIndentLayout) && ((GridIndentLayout) contentLayout).isSystemIndentSupport();
        TorviRiaLog.d("vprivacycompliance_6.0.1.2", "isSystemSupportIndent=" + isSystemSupportIndent);
        boolean noCustomMargin = customPageMargin == -1;
        boolean notGridIndent = !(isDomesticStyle16 && (isSystemSupportIndent || isNotUnfolded) && noCustomMargin);
        if (TorviRiaLog.DEBUG) {
            TorviRiaLog.d("vprivacycompliance_6.0.1.2", "notGridIndent=" + notGridIndent + " [isDomesticStyle16=" + isDomesticStyle16 + ", systemSupportsIndent=" + isSystemSupportIndent + ", isNotUnfolded=" + isNotUnfolded + ", noCustomMargin=" + noCustomMargin + "]");
        }

        return notGridIndent;
    }

    /**
     * From API 33 (TIRAMISU) it asks the window extensions' SplitController, found by reflection,
     * whether getContext() is an embedded activity; below that it calls a method named canBeBreak
     * on the Activity. Any lookup or call failure, including a context that is not an Activity, is
     * logged and gives false. The first Method found is cached in the static splitMethod.
     */
    public final boolean isSplitScreen() {
        boolean isSplit = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                Class<?> splitControllerClazz = Class.forName("androidx.window.extensions.embedding.SplitController");
                Method getInstanceMethod = splitControllerClazz.getDeclaredMethod("getInstance");
                Object splitController = getInstanceMethod.invoke(null);
                if (splitController != null) {
                    if (splitMethod == null) {
                        splitMethod = splitController.getClass().getDeclaredMethod("isActivityEmbedded", Activity.class);
                        splitMethod.setAccessible(true);
                    }
                    isSplit = (boolean) splitMethod.invoke(splitController, getContext());
                }
            } catch (Exception e) {
                TorviRiaLog.d("vprivacycompliance_6.0.1.2", "isSplitCompatException:" + e.getMessage());
            }
        } else {
            try {
                if (splitMethod == null) {
                    Class<?> activityClass = Class.forName("android.app.Activity");
                    splitMethod = activityClass.getDeclaredMethod("canBeBreak");
                    splitMethod.setAccessible(true);
                }
                isSplit = (boolean) splitMethod.invoke(getContext());
            } catch (Exception e2) {
                TorviRiaLog.d("vprivacycompliance_6.0.1.2", "method canBeBreak exception:" + e2.getMessage());
            }
        }
        return isSplit;
    }

    /**
     * Takes effect on the next updateLayout; nothing is laid out again here.
     */
    public void setAutoLayout(boolean isAutoLayout) {
        this.autoLayout = isAutoLayout;
    }

    /**
     * Passes the mode on to ReflectionUtils and keeps nightMode as mode > 0 for
     * onConfigurationChanged.
     */
    public void setAutoNightMode(int nightMode) {
        ReflectionUtils.applyNightMode(nightMode, this);
        this.nightMode = nightMode > 0;
    }

    public void setCanTouchBlankArea(boolean isCanTouchBlankArea) {
        if (this.privacyStateView instanceof ClickableSpanTextView) {
            this.privacyStateView.setCanTouchBlankArea(isCanTouchBlankArea);
        }

    }

    /**
     * Rebuilds the check boxes from scratch: shows the area, removes old rows and clears
     * checkboxList, then adds one row per string, each after the first 8 dp below the previous.
     * The row and the box each get a CheckBoxClickListener for that box and text, so taps on
     * either reach it. No strings leaves the area visible and empty.
     */
    public void setCheckbox(String... strings) {
        setCheckBoxVisible(0);
        this.checkboxArea.removeAllViews();
        this.checkboxList.clear();
        Context context = this.context;
        DeviceUtils2.isRom16(context);
        for (int i = 0; i < strings.length; i++) {
            String checkboxText = strings[i];
            LinearLayout linearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            llParams.gravity = Gravity.START;
            if (i != 0) {
                llParams.topMargin = DensityUtils.dp2px(8.0f);
            }

            // Each box comes from DialogTextColor.create(context).textColorAttr and gets the
            // slogan text size, the color read in the constructor and checkFrameColor.
            CheckBoxView checkBox = DialogTextColor.create(context).textColorAttr;
            checkBox.setPaddingRelative(DensityUtils.dp2px(5.0f), 0, 0, 0);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
            FontWeights.setMediumWeight(checkBox);
            checkBox.setTextColor(this.checkboxTextColor);
            checkBox.setCheckFrameColor(this.checkFrameColor);
            checkBox.setText(checkboxText);
            this.checkboxList.add(checkBox);
            linearLayout.addView(checkBox, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            linearLayout.setOnClickListener(new CheckBoxClickListener(this, checkBox, checkboxText));
            checkBox.setOnClickListener(new CheckBoxClickListener(this, checkboxText, checkBox));
            if (-1 == i) {
                checkBox.setChecked(true);
            }

            this.checkboxArea.addView(linearLayout, llParams);
        }
    }

    /**
     * Takes a View visibility constant; setCheckbox passes 0, which is View.VISIBLE.
     */
    public void setCheckBoxVisible(int visible) {
        this.checkboxArea.setVisibility(visible);
    }

    /**
     * Pass -1 to drop the custom margin. The layout is redone at once from the stored state, so
     * this must not run before a responsive state is bound.
     */
    public void setCustomPageMargin(int margin) {
        this.customPageMargin = margin;
        updateResponsiveState(this.responsiveState, false);
    }

    @Deprecated
    public void setFitImmersion(boolean fitImmersion) {
    }

    /**
     * Read only by updateButtonMargin's docked-side-2 case, on the next layout.
     */
    public void setFollowEdgeToEdge(boolean isFollowEdgeToEdge) {
        this.followEdgeToEdge = isFollowEdgeToEdge;
    }

    /**
     * Unlike the constructor, this changes the negative button's color following only for overseas
     * builds; the privacy text's span color is refreshed from getsystemcolor() at once.
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        TorviRiaLog.d("vprivacycompliance_6.0.1.2", "enableFollowSystemColor : " + followSystemColor);
        this.followSystemColor = followSystemColor;
        if (this.positiveButton != null) {
            this.positiveButton.setFollowColor(followSystemColor);
        }

        if (ReflectionUtils.isOverseas()) {
            this.negativeButton.setFollowColor(followSystemColor);
        }

        if (this.privacyStateView != null) {
            if (this.privacyStateView instanceof ClickableSpanTextView) {
                this.privacyStateView.autoNight = followSystemColor;
                this.privacyStateView.setSpanColor(this.privacyStateView.getsystemcolor());
            }

        }
    }

    public void setForceStartAnimation(boolean enableAnimation) {
        this.forceStartAnimation = enableAnimation;
    }

    /**
     * Only those of the three containers that are GridIndentLayout instances change; others are
     * skipped without error.
     */
    public void setGridIndent(boolean enable) {
        if (this.contentLayout instanceof GridIndentLayout) {
             ((GridIndentLayout) this.contentLayout).setGridIndent(enable);
        }

        if (this.buttonArea instanceof GridIndentLayout) {
            ((GridIndentLayout)this.buttonArea).setGridIndent(enable);
        }

        if (this.appCenter instanceof GridIndentLayout) {
            ((GridIndentLayout)this.appCenter).setGridIndent(enable);
        }

    }

    public void setLayoutNoLimits(boolean i) {
    }

    /**
     * Text and stroke take the same color.
     */
    public void setNegativeButtonColor(int color) {
        this.negativeButton.setTextColor(color);
        this.negativeButton.setStrokeColor(color);
    }

    /**
     * Sets the fill and then calls B() on the button's a, as the constructor does after its
     * overseas fill.
     */
    public void setNegativeButtonFillColor(int color) {
        if (this.negativeButton != null) {
            this.negativeButton.setFillColor(color);
            this.negativeButton.a.B();
        }

    }

    public void setNegativeButtonText(String text) {
        this.negativeButton.setText(text);
    }

    public void setNeedCheckBottom(boolean i) {
    }

    public void setNightMode(int mode) {
        // Above API 27 the maker's ROM forwards the mode to View's own night mode (super);
        // stock Android has no such method, so only the flag below is kept.

        this.nightMode = mode > 0;
    }

    /**
     * Read by getButtonMarginBottom on the next layout; nothing is redone here.
     */
    public void setNotImmersion(boolean notImmersion) {
        this.notImmersion = notImmersion;
    }

    /**
     * Also set from the is_observer_navigationBar attribute, default true.
     */
    public void setObserverNavigationBar(boolean isObserverNavigationBar) {
        this.observerNavigationBar = isObserverNavigationBar;
    }

    public void setObserverTaskBar(boolean isObserverTaskBar) {
    }

    public void setPositiveButtonColor(int color) {
        this.positiveButton.setTextColor(color);
        this.positiveButton.setStrokeColor(color);
    }


    public void setPositiveButtonText(String text) {
        this.positiveButton.setText(text);
    }

    /**
     * LinkMovementMethod lets clickable spans in the text respond to taps; content must be
     * non-null, because its toString() becomes the content description.
     */
    public void setPrivacyState(CharSequence content) {
        this.privacyStateView.setText(content);
        this.privacyStateView.setMovementMethod(LinkMovementMethod.getInstance());
        this.privacyStateView.setContentDescription(content.toString());
        this.privacyStateView.setVisibility(View.VISIBLE);
    }

    /**
     * Each call appends another view and earlier ones stay; nothing happens if the layout has no
     * privacyStateContent.
     */
    public void setPrivacyStateView(View view) {
        if (this.privacyStateContent != null) {
            this.privacyStateContent.addView(view);
            this.privacyStateContent.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the area and appends the view at wrap-content size; repeated calls stack views.
     */
    public void setAppOperate(View view) {
        this.operationArea.setVisibility(View.VISIBLE);
        this.operationArea.addView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void setAppOperateVis(int visibility) {
        this.operationArea.setVisibility(visibility);
    }

    /**
     * Stores the padding and applies it at once, with side padding from the content-margin
     * dimension only while grid indent is off, as onAttachedToWindow does.
     */
    public void setStartAnimBottom(int bottom) {
        this.startAnimBottom = bottom;
        if (isNotGridIndent()) {
            int initStartAnimBottomPadding = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
            this.appCenter.setPadding(initStartAnimBottomPadding, 0, initStartAnimBottomPadding, this.startAnimBottom);
        } else {
            this.appCenter.setPadding(0, 0, 0, this.startAnimBottom);
        }

    }

    public BaseStateManager getBaseStateManager() {
        return this.baseStateManager;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (TorviRiaLog.DEBUG) {
            TorviRiaLog.d("vprivacycompliance_6.0.1.2", "onAttachToWindow-isFirstStart:" + firstStart);
        }
        if (firstStart && (!ReflectionUtils.isOverseas() || (DeviceUtils2.getMergedRomVersion(this.context) >= 5.0f))) {

            this.privacyContent.setAlpha(0.0f);
            this.buttonArea.setAlpha(0.0f);
            this.operationArea.setAlpha(0.0f);
            this.appContent.setVisibility(View.INVISIBLE);
            this.appCenter.setVisibility(View.VISIBLE);
            if (isNotGridIndent()) {
                int initStartAnimBottomPadding = this.context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
                this.appCenter.setPadding(initStartAnimBottomPadding, 0, initStartAnimBottomPadding, this.startAnimBottom);
            } else {
                this.appCenter.setPadding(0, 0, 0, this.startAnimBottom);
            }

            if (ReflectionUtils.isOverseas()) {
                this.appNameCenter.setAlpha(0.0f);
            }

        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (TorviRiaLog.DEBUG) {
            TorviRiaLog.d("vprivacycompliance_6.0.1.2", "onDetachedFromWindow-mForceStartAnimation:" + forceStartAnimation);
        }

        if (this.forceStartAnimation) {
            firstStart = true;
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (accessibilityFocusEnabled) {
                if (this.appCustomContent.getVisibility() == View.VISIBLE) {
                    this.appCustomContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                    if (!MiscUtils.isEmpty(this.contentDescription)) {
                        this.appCustomContent.setContentDescription(this.contentDescription);
                    }
                } else {
                    this.accessibilityAppContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                }
            }
            postDelayed(new WindowFocusTask(this, 0), 100);
        }

    }

    /**
     * Keeps nothing; the Activity used elsewhere is resolved from the context.
     */
    public void setActivity(Activity activity) {
    }

    public void setAlwaysStartAnimation(boolean enableAnimation) {
        this.alwaysStartAnimation = enableAnimation;
    }

    /**
     * Declared last but initialized with the other fields before the constructor body, so this 0
     * does not overwrite the value the constructor sets; later updated by the insets listener when
     * isRom16 is true and subtracted by getButtonMarginBottom.
     */
    public int systemBarBottom = 0; // 系统栏底部位置
}
