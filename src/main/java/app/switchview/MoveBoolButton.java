/*
 * Implements a two-state switch on top of ImageView, drawn in one of two modes picked once in the
 * constructor. When the global theme is on, maxHandWidth is 0: the view shows theme track
 * drawables and places a handle by thumbPosition, and state changes go through uiHandler messages.
 * Otherwise it draws a track, ring and optional glow itself in drawSwitch, driven by
 * animationFraction, which checkedOnAnimator and checkedOffAnimator move between 0 and 1. Colours
 * start as ColorStateLists from initColors, are resolved in setupColors, and may be replaced by
 * the ISystemColorRom14 callbacks, which end in updateThumbColors. Touch, click, accessibility and
 * setChecked paths each update checked and lastState and report to a single CommonAppCompanion
 * listener.
 */
package app.switchview;

import viewcompat.AccessibilityHelper;

import android.graphics.drawable.AnimatedVectorDrawable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.BaseInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.appcompat.widget.StringFormatter;

import app.ambientlight.AmbientLightDrawable;
import app.ambientlight.BlurRadiusAction;
import app.ambientlight.CircleAmbientAction;
import app.ambientlight.SizeRadiusAndPositionAction;
import app.compat.StringLogHelper;
import app.compat2.AgentUtils;
import app.compat2.DensityUtils;
import app.resources.DeviceUtils2;
import app.resources.ResUtils;
import app.util2.Intrinsics;
import app.vibrancy.AmbientLightUtils;

import com.torviria.core.utils.GlobalThemeUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.GlobalThemeRes;
import com.torviria.core.utils.SystemColorUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.components.R;

import util.StringUtils;
import helper.ViewStateListener;

import app.ui.accessibility.AccessibilityNodeInfoWrapper;

import skill.client.ReflectionUtils;

import render.NodeContainer;
import theme.NightModeHelper;
import app.charrange.DarkModeHelper;

import handler.HoverMessageHandler;

import widget.tint.ViewStarter;

import coroutine.CoroutineLauncher;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Checkable ties isChecked, setChecked and toggle to the checked field. The ISystemColorRom14
 * overrides further down are the entry points through which system or dynamic colours reach the
 * working colour fields.
 */
public class MoveBoolButton extends ImageView implements Checkable, VThemeIconUtils.ISystemColorRom14 {
    /**
     * Read once when the class loads. Only the exact string "1" turns it on; the default "0"
     * leaves it off. It gates the vibrate() calls made on ACTION_UP in onTouchEvent, but not those
     * on other paths such as performClick, which never vibrates.
     */
    public static final boolean SUPPORT_LRA = "1".equals(Intrinsics.getSystemProperty("persist.vivo.support.lra", "0"));
    /**
     * Created lazily by updateThumbColors the first time that method runs with diffuse light on
     * and maxHandWidth non-zero. drawSwitch draws it under the same two conditions, so
     * updateThumbColors must have run once before the first such draw.
     */
    public AmbientLightDrawable diffuseAnimation;
    /**
     * Press-feedback radii, loaded in initAnimators only on the ReflectionUtils.isVos() path and
     * otherwise left at 0. The *Anim copies are reset to the base radii on touch-down and in
     * setChecked and setCheckedDirectly. onTouchEvent uses them to compute press-animator play
     * times.
     */
    public float thumbMinRadius;
    /**
     * The *_rom14 fields hold raw resource colours. setupColors, refreshColorsOnly,
     * updateSwitchColorOs4 and the night/day callbacks copy them into the working colours. The
     * copy is dimmed when the view is disabled and loadingEnabled is false.
     */
    public int bgEndColor_rom14;
    public float thumbMaxRadius;
    public int thumbBeginColor_rom14;
    public float thumbMinRadiusAnim;
    public int thumbEndColor_rom14;
    public float thumbMaxRadiusAnim;
    public int ringBeginColor_rom14;
    public float thumbOffFeedback;
    public int ringEndColor_rom14;
    public float thumbOnFeedbackRadius;
    /**
     * Working ring colours for fraction 0 and 1. updateThumbColors blends them into
     * ringColorCurrent, unless a view tag supplies the end colour.
     */
    public int ringBeginColor;
    public int ringEndColor;
    /**
     * Height of the filled track in drawSwitch. It is halved there with integer division, so an
     * odd height such as 15 gives a corner radius of 7.
     */
    public int bgOnHeight;
    /**
     * Paint for the six loading dots in themed mode. initDrawables creates it with alpha 0, and
     * onDraw forces the alpha back to 0 whenever loading is false.
     */
    public Paint loadingPaint;
    /**
     * Track width in pixels. Both track rectangles in drawSwitch and the ring centre and glow
     * positions scale with it.
     */
    public int bgOffWidth;
    /**
     * Animators for the custom-drawn mode, running the fraction 1→0 (off) and 0→1 (on) over
     * animDuration. They are built only by initAnimators, so in themed mode they stay null. Every
     * use sits behind a maxHandWidth or useNewAnimation check, and useNewAnimation is false
     * whenever maxHandWidth is 0.
     */
    public ValueAnimator checkedOffAnimator;
    /**
     * Track images for themed mode, loaded by name in initDrawables. They are swapped in as the
     * ImageView drawable whenever the state changes. onMeasure also takes the themed size from
     * bgOnDrawable's intrinsic size.
     */
    public Drawable bgOnDrawable;
    public ValueAnimator checkedOnAnimator;
    public Drawable bgOffDrawable;
    public ValueAnimator releaseOffAnimator;
    /**
     * Handle images for themed mode. onDraw picks the normal or disabled one. The normal handle's
     * intrinsic size, together with bgOnDrawable's, fixes thumbOnPosition and thumbOffPosition.
     */
    public Drawable handNormalDrawable;
    public ValueAnimator releaseOnAnimator;
    public Drawable handLeftNormalDrawable;
    public ValueAnimator pressOffAnimator;
    public Drawable handRightNormalDrawable;
    public ValueAnimator pressOnAnimator;
    public Drawable handDisabledDrawable;
    public Drawable handLeftDisabledDrawable;
    public boolean stateFlag;
    public Drawable handRightDisabledDrawable;
    /**
     * Set on each toggle path: false on touch-down, ValueAnimator.areAnimatorsEnabled() on touch
     * toggles, true in performClick, and checkedCallbackEnabled in an attached setChecked.
     */
    public boolean needCallback;
    /**
     * Built lazily by animateCheckedChange as a 0→1 animator with pathInterpolator and a 250 ms
     * duration. It is created there but not started there.
     */
    public ValueAnimator pathAnimator;
    /**
     * Taken from the layout direction in onMeasure. Until the first measure pass it is false, so
     * earlier draws are not mirrored.
     */
    public boolean rtlMirror;
    public PathInterpolator pathInterpolator;
    /**
     * Handle offset in themed mode: 0 when on, thumbOffPosition when off. onDraw puts the handle's
     * left edge at thumbOnPosition minus this value, so a larger value moves the handle left.
     */
    public int thumbPosition;
    public int thumbOffPosition;
    /**
     * Switch progress, with 0 for off and 1 for on, read by updateThumbColors and drawSwitch. It
     * is set directly only in onMeasure, setChecked and setCheckedDirectly. The checked animators
     * resume from it through setCurrentPlayTime.
     */
    public float animationFraction;
    public int thumbOnPosition;
    /**
     * Drag progress computed on ACTION_MOVE in the custom-drawn mode. Thresholds of 0.6 (to turn
     * off) and 0.4 (to turn on) leave a dead band between them.
     */
    public float dragFraction;
    /**
     * Start and target handle offsets recorded by setCheckedAnimated and animateCheckedChange
     * before they message uiHandler.
     */
    public int startThumbPosition;
    /**
     * Finger x at the moment the drag began, that is, once movement passed touchSlop. Drag
     * distance is measured from here, not from the down point.
     */
    public float touchDownX;
    public int targetThumbPosition;
    /**
     * State lists resolved against getDrawableState() in setupColors. initColors fills them, and
     * setSwitchColors can replace individual ones.
     */
    public ColorStateList bgBeginColorList;
    /**
     * SystemClock.elapsedRealtime() recorded when a themed animation is requested in
     * animateCheckedChange.
     */
    public long animationStartTime;
    public ColorStateList bgEndColorList;
    public ColorStateList thumbBeginColorList;
    public int handHeight;
    /**
     * The single change listener. onStateRequest fires on each user toggle. onCheckedChanged fires
     * according to callbackType, checkedCallbackEnabled and the path taken.
     */
    public CommonAppCompanion onCheckedChangeListener;
    public int arcColor;
    public ColorStateList thumbEndColorList;
    public int handNormalHeight;
    /**
     * Paddings read from resources in initDimensions and also applied through setPadding;
     * onMeasure adds them around the track size. In themed mode only top and bottom are read, so
     * left and right stay 0.
     */
    public int paddingLeft;
    public int loadingBeginColor_rom15;
    public ColorStateList ringBeginColorList;
    public int paddingRight;
    public int loadingEndColor_rom15;
    public ColorStateList ringEndColorList;
    public int paddingTop;
    public ColorStateList loadingEndColorList_rom15;
    public int paddingBottom;
    public ColorStateList loadingRingEndColorList_rom15;
    /**
     * Touch phase: 0 idle, 1 after ACTION_DOWN, 2 once movement has passed touchSlop and the
     * switch is being dragged.
     */
    public int touchState;
    /**
     * Blended ring stroke colour. The ring fill colour computed by updateThumbColors is
     * ringColorFinal.
     */
    public int ringColorCurrent;
    /**
     * One and a half times the platform's scaled touch slop; for example, a slop of 8 px gives 12
     * px.
     */
    public int touchSlop;
    /**
     * The last view tag read by updateThumbColors. When non-null it must be an Integer colour,
     * which replaces ringEndColor in the ring blend.
     */
    public Object loadingColorObject;
    public int ringColorFinal;
    public float lastTouchX;
    /**
     * Current ring radius, interpolated by updateThumbColors between ringOffRadius and
     * ringOnRadius using the clamped fraction.
     */
    public float ringRadius;
    /**
     * When true, a disabled switch keeps full-strength colours and, in themed mode, the normal
     * rather than disabled handle.
     */
    public boolean loadingEnabled;
    public float ringOffRadius;
    public float ringOnRadius;
    /**
     * Clamped copy of animationFraction, written at the start of drawSwitch and read by the rest
     * of that method.
     */
    public float clampedFraction;
    public float bgOffLineWidth;
    public float ringLineWidth;
    public float bgOffHeight;
    /**
     * Glow blur radius and x/y offset used when the diffuse effect is built and moved in
     * updateThumbColors.
     */
    public int diffuseBlurRadius;
    public int diffuseOffsetXY;
    public float diffuseCenterY;
    public int bgBeginColor;
    public int bgEndColor;
    public int thumbBeginColor;
    public int thumbEndColor;
    /**
     * Drag distance in pixels that maps dragFraction from 0 to 1.
     */
    public float dragRange;
    public int bgBeginColor_rom14;
    public int loadingRingEndColor_rom15;
    /**
     * Starts true, so a new switch reports on until setChecked or setCheckedDirectly changes it.
     * The constructor copies this into lastState.
     */
    public boolean checked;
    /**
     * True from setCheckedAnimated or animateCheckedChange until endOfAnimation clears it. While
     * it is true, setChecked and setCheckedDirectly return without doing anything.
     */
    public boolean animating;
    public boolean loadingStatus;
    public boolean pressed;
    /**
     * When true, onTouchEvent ignores all touches, the accessibility click announces nothing, and
     * themed-mode onDraw draws the rotating dots.
     */
    public boolean loading;
    public AnimatedVectorDrawable loadingDrawable;
    /**
     * Two glow gradient colours, both set to the same alpha-scaled ringColorCurrent in
     * updateThumbColors. The glow's stop alphas and range are in the next two arrays.
     */
    public final int[] rippleColors;
    public final float[] rippleAlphas;
    public final float[] offRangeArray;
    /**
     * Reused by drawSwitch each frame to cut the ring circle out of the clip, so no Path is
     * allocated per draw.
     */
    public final Path clipPath;
    public final Paint thumbPaint;
    /**
     * Registered on the loading AnimatedVectorDrawable when that drawable starts. It is
     * unregistered on detach in the custom-drawn mode.
     */
    public final ViewStarter loadingCallback;
    public boolean checkedCallbackEnabled;
    /**
     * Whether system colours should be applied. It is passed to SystemColorUtils.setSystemColor
     * and re-applied each time the view becomes visible.
     */
    public boolean followSystemColor;
    /**
     * Primary and secondary colours gathered from the system-colour callbacks and copied into the
     * ring and track colours. setSystemColorOs2 treats -1 as "not set".
     */
    public int endPrimaryColor;
    public int endSecondaryColor;
    public int beginPrimaryColor;
    public int beginSecondaryColor;
    /**
     * When false, the accessibility click performs the toggle but announces neither onText nor
     * offText.
     */
    public boolean announceStatus;
    /**
     * Return value of onTouchEvent for ACTION_DOWN. False there tells the framework not to send
     * the rest of the gesture to this view.
     */
    public boolean touchIntercept;
    public boolean adaptNightMode;
    /**
     * Arc geometry for the last stroke in drawSwitch. The sweep is 90 degrees clockwise, or -90 in
     * right-to-left layout.
     */
    public float arcStartAngle;
    public float arcSweepAngle;
    public float arcExtraAngle;
    public final Paint strokePaint;
    /**
     * Our own attachment flag, set in onAttachedToWindow and onLayout and cleared on detach.
     * setChecked animates only when both this flag and isAttachedToWindow() are true.
     */
    public boolean attachedToWindow;
    /**
     * Mirrors the secure setting high_text_contrast_enabled. setupColors uses it to replace the
     * ring and track begin colours on OS version 5 or later.
     */
    public boolean highContrast;
    public boolean diffuseLightEnabled;
    public boolean blurMaterialEnabled;
    public boolean supportsDiffuseLight;
    public boolean supportsBlurMaterial;
    /**
     * Cubic-bezier curve used by every animator created in initAnimators. Drags switch the checked
     * animators to overshootInterpolator, except on older ReflectionUtils.isVos() versions.
     */
    public PathInterpolator springInterpolator;
    public final OvershootInterpolator overshootInterpolator;
    /**
     * Animator duration in milliseconds. It also converts a fraction into a play time, e.g.
     * fraction 0.4 → 100 ms into the on animator.
     */
    public int animDuration;
    /**
     * Shared paint for both track rectangles, the ring fill and the ring stroke. drawSwitch resets
     * its style and colour before each use.
     */
    public final Paint ringPaint;
    public final SwitchAnimatorListener onAnimatorListener;
    public final SwitchAnimatorListener offAnimatorListener;
    public final AppLog loadingAnimatorUpdate;
    public final AppLog pressAnimatorUpdate;
    public final AppLog offAnimatorUpdate;
    /**
     * Runs on the main looper. This view sends it message 1 from setCheckedAnimated and message 0
     * from animateCheckedChange. It removes pending message 3 in getStatus and on detach in themed
     * mode.
     */
    public final HoverMessageHandler uiHandler;
    /**
     * When false, taps and clicks in themed mode do not toggle, and new-mode taps, drags and
     * clicks do not animate. In both cases the haptic and sound feedback still plays.
     */
    public boolean notWaitFlag;
    /**
     * With 0, onTouchEvent calls onCheckedChanged immediately on ACTION_UP and ACTION_CANCEL. Any
     * other value leaves that call out on those paths.
     */
    public int callbackType;
    /**
     * True until setSwitchColors installs caller colours. While it is true, setupColors and the
     * day/night callbacks overwrite the resolved colours with resource colours.
     */
    public boolean defaultColor;
    public boolean vibrateEnabled;
    public float loadingAngle;
    public final float loadingSweep;
    public final Context boundContext;
    /**
     * Platform version read through DeviceUtils2. Outside the ReflectionUtils.isVos() path it is
     * raised to at least 13.0, so every romVersion >= 9.0 or >= 11.0 check passes there.
     */
    public final float romVersion;
    /**
     * Locale-based right-to-left flag, set only outside the ReflectionUtils.isVos() path. It flips
     * the arc in drawSwitch.
     */
    public boolean rtlLayout;
    /**
     * Last seen Configuration.uiMode. onConfigurationChanged acts only when the incoming value
     * differs from it.
     */
    public int uiModeCache;
    /**
     * Whether drawSwitch draws at all and whether updateThumbColors runs on refresh, measure and
     * setChecked. It is false only under the global theme.
     */
    public boolean useDrawableMode;
    /**
     * Selects the animator-driven toggle paths. It is false under the global theme, so themed mode
     * uses thumbPosition and uiHandler instead.
     */
    public boolean useNewAnimation;
    /**
     * Mode switch used throughout: 0 under the global theme, -1 otherwise. Only the zero test
     * matters to the code; the value -1 is never compared.
     */
    public final int maxHandWidth;
    public final ContextBridge contextBridge;
    /**
     * Last settled state. Touch paths compare it with checked to decide whether to vibrate and
     * whether to report a change.
     */
    public boolean lastState;
    /**
     * Accessibility announcement strings looked up by resource name in the platform package
     * through GlobalThemeRes.
     */
    public final String onText;
    public final String offText;
    /**
     * Material support flag. Together with the diffuse and blur support flags, it caps what
     * setOpenDiffuseLight and setOpenBlurMaterial may enable.
     */
    public final boolean supportsMaterial;
    /**
     * May be null if the service is missing; vibrate() checks for that before use.
     */
    public final Vibrator vibrator;

    public MoveBoolButton(ContextBridge context) {
        super(context, null, 0);
        // Default field values come first because initDimensions and initAnimators, called further
        // down, read many of them, such as animDuration, springInterpolator and the animator
        // listeners.
        this.checked = true;
        this.animating = false;
        this.loadingStatus = false;
        this.pressed = false;
        this.loading = false;
        this.loadingDrawable = null;
        this.rippleColors = new int[]{0, 0};
        this.rippleAlphas = new float[]{1.0f, 0.6f};
        this.offRangeArray = new float[]{0.0f, 1.0f};
        this.clipPath = new Path();
        this.thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.loadingCallback = new ViewStarter(1, this);
        this.checkedCallbackEnabled = false;
        this.followSystemColor = true;
        this.endPrimaryColor = -1;
        this.endSecondaryColor = -1;
        this.beginPrimaryColor = -1;
        this.beginSecondaryColor = -1;
        this.announceStatus = true;
        this.touchIntercept = true;
        this.adaptNightMode = false;
        this.arcStartAngle = -90.0f;
        this.arcSweepAngle = 90.0f;
        this.arcExtraAngle = 0.0f;
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.attachedToWindow = false;
        this.highContrast = false;
        this.diffuseLightEnabled = true;
        this.blurMaterialEnabled = false;
        this.supportsDiffuseLight = false;
        this.supportsBlurMaterial = false;
        this.springInterpolator = new PathInterpolator(0.2f, 0.4f, 0.2f, 1.0f);
        this.overshootInterpolator = new OvershootInterpolator(1.8f);
        this.animDuration = 250;
        this.ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.onAnimatorListener = new SwitchAnimatorListener(this, 1);
        this.offAnimatorListener = new SwitchAnimatorListener(this, 2);
        this.loadingAnimatorUpdate = new AppLog(this, 2);
        this.pressAnimatorUpdate = new AppLog(this, 3);
        this.offAnimatorUpdate = new AppLog(this, 4);
        this.uiHandler = new HoverMessageHandler(this, Looper.getMainLooper(), 2);
        this.notWaitFlag = true;
        this.callbackType = 0;
        this.defaultColor = true;
        this.vibrateEnabled = true;
        this.loadingAngle = 0.0f;
        this.loadingSweep = 4.27f;
        this.boundContext = context;
        // The high-contrast setting is read only on the ReflectionUtils.isVosSystem() path;
        // elsewhere highContrast stays false.
        if (ReflectionUtils.isVosSystem()) {
            this.highContrast = Settings.Secure.getInt(getContext().getContentResolver(), "high_text_contrast_enabled", 0) != 0;
        }
        ContextBridge bridge = ResMapManager.byRomVer(context);

        // On the ReflectionUtils.isVos() path the raw version is kept. Otherwise a reported 12.0
        // becomes 13.0, and the locale decides rtlLayout; on the first path rtlLayout stays false.
        boolean useFallback = ReflectionUtils.isVos();
        if (useFallback) {
            this.romVersion = DeviceUtils2.getRomVersion(bridge);
        } else {
            this.romVersion = Math.max(13.0f, DeviceUtils2.getRomVersion(bridge));
            int direction = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
            this.rtlLayout = 1 == direction;
        }
        // Baseline for onConfigurationChanged, taken from the bridged context's configuration.
        this.uiModeCache = bridge.getResources().getConfiguration().uiMode;
        this.useDrawableMode = true;
        this.useNewAnimation = true;
        // the global theme draws the system's own switch drawables instead of the custom ring
        if (GlobalThemeUtils.isGlobalThemeEnabled(bridge)) {
            this.useDrawableMode = false;
            this.useNewAnimation = false;
            this.maxHandWidth = 0;
        } else {
            this.maxHandWidth = -1;
        }

        // Logs the chosen version and mode for debugging only.
        LogUtils.debug("vcomponents_6.0.1.4", "mRomVersion=" + this.romVersion + " mMaxHandWidth=" + this.maxHandWidth);

        this.contextBridge = bridge;
        // lastState must match checked from the start. Otherwise the first touch release would see
        // a spurious change and vibrate or notify.
        this.lastState = this.checked;
        String viewClassName = "android.view.View";
        // The ROM's own night mode (View.setNightMode) is turned off; the switch picks its night colours itself.
        NightModeHelper.setNightComposeMode(0, this);

        Context viewContext = this.contextBridge;
        String onTextResourceName = "accessibility_shortcut_menu_item_status_on";
        String stringType = "string";
        String packageName = "android";
        // The string is looked up by name at run time, so if the name is not found,
        // ResUtils.getString receives whatever id GlobalThemeRes returns for a missing name.
        int onTextResId = GlobalThemeRes.getIdentifier(this.contextBridge, onTextResourceName, stringType, packageName);
        this.onText = ResUtils.getString(viewContext, onTextResId);

        Context offTextContext = this.contextBridge;
        String offTextResourceName = "accessibility_shortcut_menu_item_status_off";
        String offStringType = "string";
        int offTextResId = GlobalThemeRes.getIdentifier(this.contextBridge, offTextResourceName, offStringType, packageName);
        this.offText = ResUtils.getString(offTextContext, offTextResId);

        // Must run after maxHandWidth and contextBridge are set. It branches on the first and
        // casts its argument to ContextBridge in themed mode. In the custom mode it also builds
        // the colours and animators through initAnimators.
        initDimensions(this.contextBridge);

        CoroutineLauncher.init();
        DeviceUtils2.getRomVersion(this.contextBridge);
        this.supportsMaterial = DensityUtils.isMaterialSupported();
        Context resourceContext = this.contextBridge;
        // Diffuse light needs realtime blur support from the context; the result is logged below.
        this.supportsDiffuseLight = AmbientLightUtils.isRealtimeBlurEnabled(resourceContext);
        StringLogHelper.logBoolMessage(new StringBuilder("is support DiffuseLight? mIsSupportDiffuseLight = "), this.supportsDiffuseLight, "vcomponents_6.0.1.4");
        // The reflective setMaterial call doubles as a capability probe. Any exception, including
        // a null result failing to unbox into the boolean field, leaves blur material unsupported.
        try {
            this.supportsBlurMaterial = (Boolean) AgentUtils.invokeMethod(this, "setMaterial", 0, 3);
        } catch (Exception e) {
            this.supportsBlurMaterial = false;
            String msg = " setMaterial Exception " + e.getMessage();
            LogUtils.debug("vcomponents_6.0.1.4", msg);
        }
        StringLogHelper.logBoolMessage(new StringBuilder("is support BlurMaterial? mIsOpenBlurMaterial = "), this.supportsBlurMaterial, "vcomponents_6.0.1.4");
        // Diffuse light starts on by default and stays on only if realtime blur and material are
        // both supported.
        this.diffuseLightEnabled = this.diffuseLightEnabled && this.supportsDiffuseLight && this.supportsMaterial;
        // blurMaterialEnabled is still false at this point, so this call changes nothing.
        // setOpenBlurMaterialAfterInit applies the material once a caller enables it.
        initBlurMaterial();
        // A ViewStateListener becomes the accessibility delegate of this view.
        AccessibilityHelper.setAccessibilityDelegate(this, new ViewStateListener(5, this));
        this.vibrator = getContext().getSystemService(Vibrator.class);
        // Focusable so keyboard and accessibility focus can reach the switch and trigger
        // performClick.
        setFocusable(true);
        com.torviria.core.utils.DebugMarks.logVersion(this, "6.0.1.4", true);
    }

    /**
     * Blends each ARGB channel linearly, with fraction clamped to [0, 1]. For example, fraction
     * 0.5 between 0xFF000000 and 0xFFFFFFFF gives about 0xFF808080, with each channel rounded. The
     * result assumes StringUtils.lerp(end, start, f, start) computes start + (end - start)
     * * f.
     */
    public static int blendColor(float fraction, int startColor, int endColor) {
        if (fraction < 0.0f) {
            fraction = 0.0f;
        }
        if (fraction > 1.0f) {
            fraction = 1.0f;
        }
        float startAlpha = startColor >> 24 & 0xff;
        float startRed = startColor >> 16 & 0xff;
        float startGreen = startColor >> 8 & 0xff;
        float startBlue = startColor & 0xff;
        float endRed = endColor >> 16 & 0xff;
        float endGreen = endColor >> 8 & 0xff;
        float endBlue = endColor & 0xff;
        float alpha = StringUtils.lerp(endColor >> 24 & 0xff, startAlpha, fraction, startAlpha);
        float red = StringUtils.lerp(endRed, startRed, fraction, startRed);
        float green = StringUtils.lerp(endGreen, startGreen, fraction, startGreen);
        float blue = StringUtils.lerp(endBlue, startBlue, fraction, startBlue);
        // Channels are packed back in ARGB order. Any alpha of 128 or more sets the sign bit, so
        // opaque results are negative ints, as Android colour ints usually are.
        int upper = Math.round(alpha) << 24 | Math.round(red) << 16 | Math.round(green) << 8;
        return Math.round(blue) | upper;
    }

    /**
     * Scales only the alpha channel and keeps RGB. For example, fraction 0.5 on 0xFF112233 gives
     * 0x7F112233, because 255 * 0.5 truncates to 127.
     */
    public static int withAlpha(float fraction, int color) {
        // Callers here pass fractions between 0 and 1, which keeps the product within 0..255. For
        // example, drawSwitch passes twice a fraction below 0.5, or one minus the clamped
        // fraction.
        return (int) (Color.alpha(color) * fraction) << 24 | 0xffffff & color;
    }

    /**
     * Sets the themed state without animation and without notifying the listener. It returns at
     * once when the state is unchanged. The handle jumps to 0 for on or thumbOffPosition for off,
     * the matching track drawable is shown, and the image state takes the positive or negated
     * state value.
     */
    private void setCheckedDirectly_globaltheme(boolean b) {
        if (this.checked == b) {
            return;
        }
        this.checked = b;
        this.lastState = b;
        if (b) {
            this.thumbPosition = 0;
            this.setImageDrawable(this.bgOnDrawable);
            this.setImageState(new int[]{16842912}, true);
        } else {
            this.thumbPosition = this.thumbOffPosition;
            this.setImageDrawable(this.bgOffDrawable);
            this.setImageState(new int[]{-16842912}, true);
        }
        this.invalidate();
    }

    /**
     * Same jump as the direct variant, but it also calls onCheckedChanged when
     * checkedCallbackEnabled is set and a listener exists. Both callers run it only when
     * maxHandWidth is 0, so the drawable condition below always holds.
     */
    private void setChecked_globaltheme(boolean b) {
        if (this.checked == b) {
            return;
        }
        this.checked = b;
        this.lastState = b;
        int i = this.maxHandWidth;
        ContextBridge context = this.contextBridge;
        if (b) {
            this.thumbPosition = 0;
            ReflectionUtils.isVos();
            if (!ReflectionUtils.isVos() || i == 0 || this.isEnabled()) {
                this.setImageDrawable(this.bgOnDrawable);
            }
            this.setImageState(new int[]{16842912}, true);
        } else {
            this.thumbPosition = this.thumbOffPosition;
            ReflectionUtils.isVos();
            if (!ReflectionUtils.isVos() || i == 0 || this.isEnabled()) {
                this.setImageDrawable(this.bgOffDrawable);
            }
            this.setImageState(new int[]{-16842912}, true);
        }
        LogUtils.debug("vcomponents_6.0.1.4", "setChecked_globaltheme: mChecked=" + this.checked + " mLastStat=" + lastState + " mCheckedCallBack=" + this.checkedCallbackEnabled + " mOnBBKCheckedChangeListener=" + this.onCheckedChangeListener);
        if (this.checkedCallbackEnabled) {
            CommonAppCompanion listener = this.onCheckedChangeListener;
            if (listener != null) {
                listener.onCheckedChanged(this.checked);
            }
        }
        this.invalidate();
    }

    /**
     * Starts the drawable if it can animate. A AnimatedVectorDrawable gets loadingCallback registered
     * first, so its frames invalidate this view.
     */
    private void setLoadingAnimatedDrawable(Drawable drawable2) {
        // The image is replaced first. An AnimatedVectorDrawable is detected on what the ImageView
        // now holds, while the AnimationDrawable case checks the argument itself. A null argument
        // clears the image and starts nothing.
        setImageDrawable(drawable2);
        Drawable imageDrawable = getDrawable();
        if (imageDrawable instanceof AnimatedVectorDrawable) {
            AnimatedVectorDrawable loadingDrawable2 = (AnimatedVectorDrawable) imageDrawable;
            this.loadingDrawable = loadingDrawable2;
            if (loadingDrawable2 != null) {
                ViewStarter asyncCallback = loadingCallback;
                if (asyncCallback != null) {
                    loadingDrawable2.registerAnimationCallback(asyncCallback);
                    this.loadingDrawable.start();
                }
            }
        } else if (drawable2 instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable2).start();
        }
    }

    private void setLoadingState(boolean flag0) {
        if (flag0) {
            setLoadingAnimatedDrawable(null);
        } else {
            setLoadingAnimatedDrawable(null);
        }
    }

    /**
     * Used by handleTouchRelease. The state and image state change at once, but lastState is not
     * updated here. The motion from the current thumbPosition to 0 (on) or thumbOffPosition (off)
     * is handed to uiHandler as message 1. animating stays true until endOfAnimation runs, so
     * setChecked is ignored meanwhile.
     */
    public final void setCheckedAnimated(boolean checked) {
        this.checked = checked;
        if (this.romVersion >= 9.0 || ReflectionUtils.isVos()) {
            this.setImageState(new int[]{(this.checked ? 1 : -1) * 16842912}, true);
        }
        int t = checked ? 0 : this.thumbOffPosition;
        this.playSoundEffect(SoundEffectConstants.CLICK);
        animating = true;
        this.startThumbPosition = this.thumbPosition;
        this.targetThumbPosition = t;
        uiHandler.sendEmptyMessage(1);
    }

    public final void animateCheckedChange(boolean checked) {
        // Runs only when useNewAnimation is false and either the version is below 11 outside the
        // ReflectionUtils.isVos() path or the view is in themed mode. In the custom-drawn mode
        // useNewAnimation is true, so the call does nothing there.
        if (!this.useNewAnimation && (!(this.romVersion >= 11.0f) && !ReflectionUtils.isVos() || this.maxHandWidth == 0)) {
            final int t = checked ? 0 : this.thumbOffPosition;
            this.playSoundEffect(SoundEffectConstants.CLICK);
            this.animating = true;
            if (this.pathAnimator == null) {
                ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
                animator.setInterpolator(this.pathInterpolator);
                this.pathAnimator = animator.setDuration(250L);
            }
            this.startThumbPosition = this.thumbPosition;
            this.targetThumbPosition = t;
            // The start time and the start and target offsets are recorded before message 0 is
            // sent, so the handler sees a complete request.
            this.animationStartTime = SystemClock.elapsedRealtime();
            uiHandler.sendEmptyMessage(0);
        }
    }

    public void updateThumbColors() {
        // A view tag stored under a fixed id can override the ring end colour. It is read on every
        // call, so changing the tag takes effect at the next refresh.
        Object tag = FontScaleUtils.getTag(R.id.torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0, this);
        loadingColorObject = tag;
        if (tag == null) {
            ringColorCurrent = blendColor(animationFraction, ringBeginColor, ringEndColor);
        } else {
            ringColorCurrent = blendColor(animationFraction, ringBeginColor, (Integer) tag);
        }
        float ringOffRadius = this.ringOffRadius;
        // The radius grows linearly with the clamped fraction. For example, an off radius of 8 and
        // an on radius of 12 at fraction 0.5 give 10. The colour blends clamp inside blendColor.
        float ringRadiusDiff = ringOnRadius - ringOffRadius;
        float fraction = animationFraction;
        float animationFractionClamped = fraction < 0.0f ? 0.0f : (fraction > 1.0f ? 1.0f : fraction);
        this.ringRadius = ringRadiusDiff * animationFractionClamped + ringOffRadius;
        ringColorFinal = blendColor(fraction, thumbBeginColor, this.thumbEndColor);
        ContextBridge context = this.contextBridge;
        int[] rippleColors = this.rippleColors;
        if (rippleColors != null) {
            // Glow colours take the ring colour at 65% alpha at night and 35% by day. For an
            // opaque ring that is alpha 165 (0xA5) or 89 (0x59), since the product is truncated.
            if (DarkModeHelper.isNightMode(context)) {
                rippleColors[0] = withAlpha(0.65f, this.ringColorCurrent);
                rippleColors[1] = withAlpha(0.65f, this.ringColorCurrent);
            } else {
                rippleColors[0] = withAlpha(0.35f, this.ringColorCurrent);
                rippleColors[1] = withAlpha(0.35f, this.ringColorCurrent);
            }
        }
        if (this.maxHandWidth != 0 && this.diffuseLightEnabled) {
            AmbientLightDrawable ambient = this.diffuseAnimation;
            float[] offRange = this.offRangeArray;
            float[] rippleAlphas = this.rippleAlphas;
            // The glow is built once. Its vertical centre is half of the track height plus both
            // vertical paddings, shifted by diffuseOffsetXY. For example, a height of 24 with
            // paddings 8 and 8 gives 20 plus the offset. The gradient, blur radius and initial
            // circle are attached here.
            if (ambient == null) {
                float ringRadius = this.ringRadius;
                float ambientX = this.ringLineWidth / 4.0F + ringRadius;
                float ambientY = paddingLeft + bgOffWidth - ringOnRadius;
                int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vmoveboolbutton_bg_height_rom15_0);
                float centeredYPos = ((DeviceUtils2.isVos7(context)
                        ? getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vmoveboolbutton_bg_height_vos7_0)
                        : dimensionPixelSize) + paddingBottom + paddingTop) / 2.0F;
                float offset = diffuseOffsetXY;
                this.diffuseCenterY = centeredYPos + offset;
                AmbientLightDrawable created = new AmbientLightDrawable(0);
                created.viewRef = new WeakReference<>(this);
                AmbientLightDrawable prepared = (this.diffuseAnimation = created.initAmbientLight()).attachAmbientView();
                prepared.runOnAmbientEffect(new CircleAmbientAction(ambientX, ambientY + offset, this.diffuseCenterY, getId()));
                prepared.runOnAmbientEffect(new BlurRadiusAction(getId(), ambientX, 1));
                prepared.resetAnimationDuration(getId()).setAmbientGradient(getId(), rippleColors, rippleAlphas, offRange)
                        .setAmbientRadius(getId(), diffuseBlurRadius).showAmbientEffect(getId());
            }
            // On every call the glow's gradient is refreshed and it is moved with the ring. Its
            // size is the ring diameter plus one stroke width, and its x comes from the same
            // interpolation drawSwitch uses, plus diffuseOffsetXY.
            float currentFraction = animationFraction;
            float clamped = currentFraction < 0.0F ? 0.0F : (currentFraction > 1.0F ? 1.0F : currentFraction);
            float left = paddingLeft;
            float offRadius = this.ringOffRadius;
            float diffuseOffsetX = StringUtils.lerp(bgOffWidth - offRadius, ringOnRadius, currentFraction, left + offRadius) + diffuseOffsetXY;
            float ringRadius = this.ringRadius;
            float lineWidth = this.ringLineWidth;
            float size = ringRadius * 2.0F + lineWidth;
            diffuseAnimation.setAmbientGradient(getId(), rippleColors, rippleAlphas, offRange);
            AmbientLightDrawable ambient2 = diffuseAnimation;
            ambient2.runOnAmbientEffect(new SizeRadiusAndPositionAction(getId(), size, size, lineWidth / 4.0F + clamped * ringRadius, diffuseOffsetX, this.diffuseCenterY));
        }
        // Every colour or geometry change ends in a redraw, so callers need not invalidate
        // themselves.
        invalidate();
    }

    public void drawSwitch(Canvas canvas) {
        // The clamped fraction drives alpha and track geometry. The ring centre alone is computed
        // from the raw animationFraction, so interpolator values outside 0..1 reach it.
        float fraction = animationFraction;
        if (fraction < 0.0F) {
            fraction = 0.0F;
        } else if (fraction > 1.0F) {
            fraction = 1.0F;
        }
        this.clampedFraction = fraction;
        // Integer division: a height of 41 gives a centre of 20. The filled-track radius below is
        // truncated the same way.
        float centerY = getHeight() / 2;
        float bgOffRadius = bgOffHeight / 2.0F;
        float bgOnRadius = bgOnHeight / 2;
        float left = this.paddingLeft;
        float ringOffRadius = this.ringOffRadius;
        float centerX = StringUtils.lerp(bgOffWidth - ringOffRadius, ringOnRadius, animationFraction, left + ringOffRadius);
        // With blur material, the thumb circle is filled first with the vibrancy paint, and then
        // the circle is cut out of the clip so the track layers cannot paint over it. This save is
        // restored in the later blurMaterialEnabled branch; both test the same field, so it must
        // not change between them.
        if (this.blurMaterialEnabled) {
            Paint paint = this.thumbPaint;
            paint.setStrokeWidth(ringLineWidth);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(centerX, centerY, this.ringRadius, paint);
            float radius = this.ringRadius;
            canvas.save();
            Path path = this.clipPath;
            path.reset();
            path.addCircle(centerX, centerY, radius, Path.Direction.CW);
            canvas.clipPath(path, Region.Op.DIFFERENCE);
        }
        Paint paint2 = this.ringPaint;
        paint2.setStyle(Paint.Style.FILL);
        float clamped = this.clampedFraction;
        // The filled track fades in over the first half of the motion. At fraction 0.25 it draws
        // at half of bgEndColor's alpha, and from 0.5 up at full alpha.
        paint2.setColor(clamped < 0.5F ? withAlpha(clamped * 2.0F, bgEndColor) : bgEndColor);
        float bgLeft = this.paddingLeft;
        float top = centerY - bgOnRadius;
        float clamped2 = this.clampedFraction;
        // The filled track never drops below half width. With a width of 40 and left padding 0,
        // fraction 0.25 gives a right edge at 20, and fraction 0.8 gives 32.
        float right = (clamped2 < 0.5F ? 0.5F : clamped2) * bgOffWidth + bgLeft;
        canvas.drawRoundRect(new RectF(bgLeft, top, right, centerY + bgOnRadius), bgOnRadius, bgOnRadius, paint2);
        // The outline fades as the switch turns on; at fraction 0.25 it keeps 75% of
        // bgBeginColor's alpha.
        paint2.setColor(withAlpha(1.0F - this.clampedFraction, this.bgBeginColor));
        Paint.Style style = Paint.Style.STROKE;
        paint2.setStyle(style);
        paint2.setStrokeWidth(bgOffLineWidth);
        int paddingLeft = this.paddingLeft;
        float clamped3 = this.clampedFraction;
        // The outline's left edge follows the fraction up to halfway. With a width of 40, fraction
        // 0.25 starts it 10 px in, and from 0.5 up it stays at 20, where the filled track's
        // minimum right edge lies.
        float lineStartRadius = !(clamped3 > 0.5) ? clamped3 : 0.5F;
        int width = bgOffWidth;
        canvas.drawRoundRect(new RectF(lineStartRadius * width + paddingLeft, centerY - bgOffRadius, paddingLeft + width, centerY + bgOffRadius), bgOffRadius, bgOffRadius, paint2);
        // The blur branch draws the glow inside the clip set above and then restores it. It skips
        // the solid fill because thumbPaint has already filled the circle.
        if (this.blurMaterialEnabled) {
            if (diffuseLightEnabled && maxHandWidth != 0) {
                diffuseAnimation.draw(canvas);
            }
            canvas.restore();
        } else {
            // Without blur, the glow is drawn with the ring circle clipped out, so it only shows
            // around the ring. Then the ring is filled with ringColorFinal.
            if (diffuseLightEnabled && maxHandWidth != 0) {
                float radius = this.ringRadius;
                canvas.save();
                Path path2 = this.clipPath;
                path2.reset();
                path2.addCircle(centerX, centerY, radius, Path.Direction.CW);
                canvas.clipPath(path2, Region.Op.DIFFERENCE);
                diffuseAnimation.draw(canvas);
                canvas.restore();
            }
            paint2.setColor(this.ringColorFinal);
            paint2.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(centerX, centerY, this.ringRadius, paint2);
        }
        // The ring outline is stroked last in ringColorCurrent, over whichever fill was drawn.
        paint2.setStrokeWidth(this.ringLineWidth);
        paint2.setColor(this.ringColorCurrent);
        paint2.setStyle(style);
        canvas.drawCircle(centerX, centerY, this.ringRadius, paint2);
        Paint paint3 = this.strokePaint;
        paint3.setColor(this.arcColor);
        paint3.setStrokeWidth(this.ringLineWidth);
        paint3.setStyle(style);
        // In right-to-left layout the arc start is reflected on every draw. Starting from -90, it
        // gives 270 and then -90 again, which point the same way, so repeated draws agree.
        this.arcSweepAngle = this.rtlLayout ? -90.0f : 90.0f;
        this.arcStartAngle = this.rtlLayout ? 180.0f - this.arcStartAngle : this.arcStartAngle;
        float radius = this.ringRadius;
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawArc(oval, this.arcStartAngle, this.arcSweepAngle, false, paint3);
    }

    /**
     * Ends a themed animation. It reports the current state to the listener whenever one is set,
     * regardless of checkedCallbackEnabled or callbackType, and it returns the touch phase to
     * idle.
     */
    public final void endOfAnimation() {
        this.animating = false;
        if (this.onCheckedChangeListener != null) {
            StringLogHelper.logBoolMessage(new StringBuilder("endOfAnimation: mChecked="), this.checked, "vcomponents_6.0.1.4");
            CommonAppCompanion listener = this.onCheckedChangeListener;
            listener.onCheckedChanged(this.checked);
        }
        this.touchState = 0;
    }

    public MoveBoolButtonStatus getStatus() {
        // A fresh status object is returned on each call, and any pending uiHandler message 3 is
        // dropped first.
        final MoveBoolButtonStatus status = new MoveBoolButtonStatus();
        uiHandler.removeMessages(3);
        return status;
    }

    public void initDimensions(Context context) {
        // The slop is widened by half, so short finger wobble on a tap does not start a drag.
        this.touchSlop = (int) (ViewConfiguration.get(context).getScaledTouchSlop() * 1.5f);
        // Themed mode needs only the drawables and returns before any dimension or animator setup.
        // The cast relies on the constructor passing contextBridge.
        if (this.maxHandWidth == 0) {
            initDrawables((ContextBridge) context);
            return;
        }
        this.diffuseOffsetXY = this.contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vmoveboolbutton_diffuse_light_offset_xy_rom16_0);
        // One of three dimension sets is chosen: the isVos7 device set, the
        // ReflectionUtils.isVos() set, or the default set. Each sets padding, line widths, track
        // height and ring radii. The two version-based branches also put the image into the
        // positive state, since the switch starts checked.
        if (DeviceUtils2.isVos7(context)) {
            this.paddingLeft = getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vmoveboolbutton_padding_left_vos7_0);
            this.paddingRight = getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vmoveboolbutton_padding_right_vos7_0);
            int padding = getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vmoveboolbutton_padding_top_vos7_0);
            this.paddingBottom = padding;
            this.paddingTop = padding;
            this.setPadding(paddingLeft, padding, this.paddingRight, padding);
            this.bgOffLineWidth = getResources().getDimension(R.dimen.torviria_vcomponents_vmoveboolbutton_bg_off_line_width_vos7_0);
            this.ringLineWidth = getResources().getDimension(R.dimen.torviria_vcomponents_vmoveboolbutton_ring_line_width_vos7_0);
            this.bgOffHeight = getResources().getDimension(R.dimen.torviria_vcomponents_vmoveboolbutton_bg_off_height_vos7_0);
            this.ringOffRadius = getResources().getDimension(R.dimen.torviria_vcomponents_vmoveboolbutton_ring_off_r_vos7_0);
            this.ringOnRadius = getResources().getDimension(R.dimen.torviria_vcomponents_vmoveboolbutton_ring_on_r_vos7_0);
            this.diffuseBlurRadius = getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vmoveboolbutton_diffuse_light_blur_radius_vos7_0);
        } else if (ReflectionUtils.isVos()) {
            int mPaddingLeft = getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vmoveboolbutton_padding_left_vos6_0);
            this.paddingRight = mPaddingLeft;
            this.paddingLeft = mPaddingLeft;
            int mPaddingBtm2 = getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vmoveboolbutton_padding_top_vos6_0);
            this.paddingBottom = mPaddingBtm2;
            this.paddingTop = mPaddingBtm2;
            this.setPadding(paddingLeft, mPaddingBtm2, this.paddingRight, mPaddingBtm2);
            this.bgOffLineWidth = getResources().getDimension(R.dimen.torviria_vcomponents_vmoveboolbutton_bg_off_line_width_vos6_0);
            this.ringLineWidth = getResources().getDimension(R.dimen.torviria_vcomponents_vmoveboolbutton_ring_line_width_vos6_0);
            this.bgOffHeight = getResources().getDimension(R.dimen.torviria_vcomponents_vmoveboolbutton_bg_off_height_vos6_0);
            this.ringOffRadius = getResources().getDimension(R.dimen.torviria_vcomponents_vmoveboolbutton_ring_off_r_vos6_0);
            this.ringOnRadius = getResources().getDimension(R.dimen.torviria_vcomponents_vmoveboolbutton_ring_on_r_vos6_0);
            this.setImageState(new int[]{16842912}, true);
        } else {
            int mPaddingLeft2 = context.getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vmoveboolbutton_padding_left_rom15_0_hot_zoon);
            this.paddingRight = mPaddingLeft2;
            this.paddingLeft = mPaddingLeft2;
            int mPaddingBtm3 = context.getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vmoveboolbutton_padding_top_rom15_0_hot_zoon);
            this.paddingBottom = mPaddingBtm3;
            this.paddingTop = mPaddingBtm3;
            this.setPadding(paddingLeft, mPaddingBtm3, this.paddingRight, mPaddingBtm3);
            this.bgOffLineWidth = (float) context.getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vmoveboolbutton_bg_off_line_width_rom15_0);
            this.ringLineWidth = (float) context.getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vmoveboolbutton_ring_line_width_rom15_0);
            this.bgOffHeight = (float) context.getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vmoveboolbutton_bg_off_height_rom15_0);
            this.ringOffRadius = (float) context.getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vmoveboolbutton_ring_off_r_rom15_0);
            this.ringOnRadius = (float) context.getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vmoveboolbutton_ring_on_r_rom15_0);
            this.diffuseBlurRadius = getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vmoveboolbutton_diffuse_light_blur_radius_rom16_0);
            if (this.romVersion >= 9.0) {
                this.setImageState(new int[]{16842912}, true);
            }
        }
        // Animators are built last because they read the radii and durations set above. They also
        // load colours through initColors and setupColors.
        initAnimators();
    }

    public final void initBlurMaterial() {
        // Does nothing unless blur material is enabled and the view is enabled. The blur intensity
        // is 0.2 at night and 0.3 by day.
        if (this.blurMaterialEnabled && this.isEnabled()) {
            int materialColor = getResources().getColor(R.color.torviria_vcomponents_vmoveboolbutton_material_color);
            boolean nightMode = DarkModeHelper.isNightMode(this.contextBridge);
            try {
                AgentUtils.invokeMethod(this, "setVibrancyEffect", 0, 1);
                float blurIntensity = nightMode ? 0.2f : 0.3f;
                AgentUtils.invokeMethod(this, "setMaterialCustomized", 0.1f, 0.0f, materialColor, blurIntensity, 0, 0, 0.0f, 0, 1.0f, 0);
                AgentUtils.invokeMethod(this, "setVibrancyEffectOptLevel", 4);
            } catch (Exception e) {
                try {
                    AgentUtils.invokeMethod(this, "clearMaterial");
                } catch (Exception e2) {
                    String msg = " clearMaterial Exception " + e2.getMessage();
                    LogUtils.debug("vcomponents_6.0.1.4", msg);
                }
                StringFormatter.logException(e, new StringBuilder("initBlurMaterial exception: "), "vcomponents_6.0.1.4");
            }
        }
    }

    @Override
    public final boolean isChecked() {
        return this.checked;
    }

    public void initColors() {
        boolean vosSystem = ReflectionUtils.isVosSystem();
        ContextBridge bridge = this.contextBridge;

        // Three colour sets are possible. Older ReflectionUtils.isVosSystem() versions below 6 get
        // single-colour lists that ignore view state. Newer isVosSystem versions get a different
        // fixed set. All others get full state lists from resources.
        if (vosSystem && DeviceUtils2.getRomVersion(bridge) < 6.0f) {
            this.bgBeginColorList = ColorStateList.valueOf(bridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0));
            this.bgEndColorList = ColorStateList.valueOf(bridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0));
            this.thumbBeginColorList = ColorStateList.valueOf(bridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0));
            this.thumbEndColorList = ColorStateList.valueOf(bridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0));
            this.ringBeginColorList = ColorStateList.valueOf(bridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0));
            this.ringEndColorList = ColorStateList.valueOf(bridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0));
        } else {
            if (ReflectionUtils.isVosSystem()) {
                this.bgBeginColorList = ColorStateList.valueOf(bridge.getResources().getColor(R.color.torviria_vcomponents_vmoveboolbutton_bg_beginColor_vos6_0));
                this.bgEndColorList = ColorStateList.valueOf(bridge.getResources().getColor(R.color.torviria_vcomponents_vmoveboolbutton_bg_endColor_vos6_0));
                this.thumbBeginColorList = ColorStateList.valueOf(bridge.getResources().getColor(R.color.torviria_vcomponents_vmoveboolbutton_thumb_beginColor_vos6_0));
                this.thumbEndColorList = ColorStateList.valueOf(bridge.getResources().getColor(R.color.torviria_vcomponents_vmoveboolbutton_thumb_endColor_vos6_0));
                this.ringBeginColorList = ColorStateList.valueOf(bridge.getResources().getColor(R.color.torviria_vcomponents_vmoveboolbutton_ring_beginColor_vos6_0));
                this.ringEndColorList = ColorStateList.valueOf(bridge.getResources().getColor(R.color.torviria_vcomponents_vmoveboolbutton_ring_endColor_vos6_0));
            } else {
                this.bgBeginColorList = getResources().getColorStateList(R.color.torviria_vmoveboolbutton_bg_begin_color_rom13_5);
                this.bgEndColorList = getResources().getColorStateList(R.color.torviria_vmoveboolbutton_bg_end_color_rom13_5);
                this.thumbBeginColorList = getResources().getColorStateList(R.color.torviria_vmoveboolbutton_thumb_begin_color_rom13_5);
                this.thumbEndColorList = getResources().getColorStateList(R.color.torviria_vmoveboolbutton_thumb_end_color_rom13_5);
                this.ringBeginColorList = getResources().getColorStateList(R.color.torviria_vmoveboolbutton_ring_begin_color_rom13_5);
                this.ringEndColorList = getResources().getColorStateList(R.color.torviria_vmoveboolbutton_ring_end_color_rom13_5);
            }
            // The loading colour lists are loaded only outside the old branch. setupColors reads
            // them only in the matching branch, so the old branch never needs them.
            this.loadingEndColorList_rom15 = getResources().getColorStateList(R.color.torviria_vcomponents_moveboolbutton_loading_endColor_rom15_0);
            this.loadingRingEndColorList_rom15 = getResources().getColorStateList(R.color.torviria_vcomponents_moveboolbutton_loading_ring_endColor_rom15_0);
        }
        // Calling this replaces any lists passed to setSwitchColors and turns defaultColor back
        // on, so a later setupColors reapplies resource colours.
        defaultColor = true;
    }

    public final void initAnimators() {
        // Track sizes are loaded first, and isVos7 devices then override width and height. The
        // press radii below exist only on the ReflectionUtils.isVos() path.
        this.bgOffWidth = getResources().getDimensionPixelSize(R.dimen.moveboolbutton_bg_off_width);
        this.dragRange = (float) getResources().getDimensionPixelSize(R.dimen.moveboolbutton_radius_endX);
        this.bgOnHeight = getResources().getDimensionPixelSize(R.dimen.moveboolbutton_bg_on_height);
        ContextBridge bridge = this.contextBridge;
        if (DeviceUtils2.isVos7(bridge)) {
            this.bgOffWidth = getResources().getDimensionPixelSize(R.dimen.moveboolbutton_bg_off_width_vos7_0);
            this.bgOnHeight = getResources().getDimensionPixelSize(R.dimen.moveboolbutton_bg_on_height_vos7_0);
        }
        if (ReflectionUtils.isVos()) {
            this.thumbMinRadius = (float) getResources().getDimensionPixelSize(R.dimen.moveboolbutton_thumb_minR);
            this.thumbMinRadiusAnim = this.thumbMinRadius;
            this.thumbMaxRadius = (float) getResources().getDimensionPixelSize(R.dimen.moveboolbutton_thumb_maxR);
            this.thumbMaxRadiusAnim = this.thumbMaxRadius;
            this.thumbOffFeedback = (float) getResources().getDimensionPixelSize(R.dimen.moveboolbutton_thumb_off_feedback_radius);
            this.thumbOnFeedbackRadius = (float) getResources().getDimensionPixelSize(R.dimen.moveboolbutton_thumb_on_feedback_radius);
        }

        // Colours must be resolved before the animators start, because the update listeners redraw
        // with them.
        initColors();
        setupColors();
        // Both checked animators share one update listener but get different end listeners, one
        // for on and one for off.
        this.checkedOffAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        this.checkedOffAnimator.setInterpolator(springInterpolator);
        this.checkedOffAnimator.setDuration((long) animDuration);
        this.checkedOffAnimator.addUpdateListener(offAnimatorUpdate);
        this.checkedOffAnimator.addListener(offAnimatorListener);
        this.checkedOnAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.checkedOnAnimator.setInterpolator(springInterpolator);
        this.checkedOnAnimator.setDuration((long) animDuration);
        this.checkedOnAnimator.addUpdateListener(offAnimatorUpdate);
        this.checkedOnAnimator.addListener(onAnimatorListener);
        // Press and release animators move a radius, not the fraction, and exist only on this
        // path. Every use in onTouchEvent and setChecked is behind the same
        // ReflectionUtils.isVos() check, which must stay in place or the calls will hit null
        // fields.
        if (ReflectionUtils.isVos()) {
            this.pressOnAnimator = ValueAnimator.ofFloat(thumbOnFeedbackRadius, thumbMaxRadius);
            this.pressOnAnimator.setInterpolator(springInterpolator);
            this.pressOnAnimator.setDuration((long) animDuration);
            this.pressOnAnimator.addUpdateListener(pressAnimatorUpdate);
            this.pressOnAnimator.addListener(onAnimatorListener);
            this.releaseOnAnimator = ValueAnimator.ofFloat(thumbMaxRadius, thumbOnFeedbackRadius);
            this.releaseOnAnimator.setInterpolator(springInterpolator);
            this.releaseOnAnimator.setDuration((long) animDuration);
            this.releaseOnAnimator.addUpdateListener(pressAnimatorUpdate);
            this.pressOffAnimator = ValueAnimator.ofFloat(thumbOffFeedback, thumbMinRadius);
            this.pressOffAnimator.setInterpolator(springInterpolator);
            this.pressOffAnimator.setDuration((long) animDuration);
            this.pressOffAnimator.addUpdateListener(loadingAnimatorUpdate);
            this.pressOffAnimator.addListener(offAnimatorListener);
            this.releaseOffAnimator = ValueAnimator.ofFloat(thumbMinRadius, thumbOffFeedback);
            this.releaseOffAnimator.setInterpolator(springInterpolator);
            this.releaseOffAnimator.setDuration((long) animDuration);
            this.releaseOffAnimator.addUpdateListener(loadingAnimatorUpdate);
        }
    }

    public final void initDrawables(ContextBridge bridge) {
        // The themed path uses its own vertical paddings. paddingLeft is still 0 here, which the
        // handle offsets below rely on.
        this.paddingTop = getResources().getDimensionPixelSize(R.dimen.globaltheme_moveboolbutton_toppadding);
        this.paddingBottom = getResources().getDimensionPixelSize(R.dimen.globaltheme_moveboolbutton_bottompadding);
        this.pathInterpolator = new PathInterpolator(0.2f, 0.4f, 0.2f, 1.0f);
        // Each drawable is loaded only if still null, so repeated calls keep the images already in
        // use.
        if (this.bgOnDrawable == null) {
            this.bgOnDrawable = getResources().getDrawable(getResources().getIdentifier("vigour_bool_btn_bg_on_light", "drawable", "vivo"));
        }
        if (this.bgOffDrawable == null) {
            this.bgOffDrawable = getResources().getDrawable(getResources().getIdentifier("vigour_bool_btn_bg_off_light", "drawable", "vivo"));
        }
        if (this.handNormalDrawable == null) {
            this.handNormalDrawable = getResources().getDrawable(getResources().getIdentifier("vigour_bool_btn_hand_normal_light", "drawable", "vivo"));
        }
        if (this.handDisabledDrawable == null) {
            this.handDisabledDrawable = getResources().getDrawable(getResources().getIdentifier("vigour_bool_btn_hand_disabled_light", "drawable", "vivo"));
        }
        if (this.handLeftNormalDrawable == null) {
            this.handLeftNormalDrawable = getResources().getDrawable(getResources().getIdentifier("vigour_bool_btn_handleft_normal_light", "drawable", "vivo"));
        }
        if (this.handRightNormalDrawable == null) {
            this.handRightNormalDrawable = getResources().getDrawable(getResources().getIdentifier("vigour_bool_btn_handright_normal_light", "drawable", "vivo"));
        }
        if (this.handLeftDisabledDrawable == null) {
            this.handLeftDisabledDrawable = getResources().getDrawable(getResources().getIdentifier("vigour_bool_btn_handleft_disabled_light", "drawable", "vivo"));
        }
        if (this.handRightDisabledDrawable == null) {
            this.handRightDisabledDrawable = getResources().getDrawable(getResources().getIdentifier("vigour_bool_btn_handleft_disabled_light", "drawable", "vivo"));
        }
        this.handHeight = this.bgOnDrawable.getIntrinsicHeight();
        this.handNormalHeight = this.handNormalDrawable.getIntrinsicHeight();
        // Handle offsets derived from the drawable sizes. For example, a track 50 wide and 30 high
        // with a handle 20 wide and 24 high gives thumbOnPosition = 50 - 20 - 6/2 = 27 and
        // thumbOffPosition = 50 - 20 - 6 = 24. onDraw then puts the handle at x = 27 when on and x
        // = 3 when off, 3 px from either edge.
        this.thumbOnPosition = this.bgOnDrawable.getIntrinsicWidth() + this.paddingLeft - this.handNormalDrawable.getIntrinsicWidth() - (this.handHeight - this.handNormalHeight) / 2;
        this.thumbOffPosition = this.bgOnDrawable.getIntrinsicWidth() - this.handNormalDrawable.getIntrinsicWidth() - (this.handHeight - this.handNormalHeight);
        this.loadingPaint = new Paint();
        ContextBridge context = this.contextBridge;
        if (ReflectionUtils.isVos()) {
            this.loadingPaint.setColor(bridge.getResources().getColor(R.color.torviria_vmoveboolbutton_globaltheme_loadingColor_vos5_0));
        } else {
            this.loadingPaint.setColor(bridge.getResources().getColor(R.color.torviria_vmoveboolbutton_globaltheme_loadingColor_rom14_0));
        }
        this.loadingPaint.setStyle(Paint.Style.FILL);
        // Alpha 0 keeps the loading dots invisible until something raises it.
        this.loadingPaint.setAlpha(0);
        this.loadingPaint.setAntiAlias(true);
        this.loadingPaint.setStrokeWidth(2.0f);
        // Since the switch starts checked, the on track is shown and the positive image state is
        // set. useNewAnimation is always false in themed mode, so the drawable is set on both
        // paths.
        boolean b2 = ReflectionUtils.isVos();
        if (b2) {
            if (!this.useNewAnimation) {
                this.setImageDrawable(this.bgOnDrawable);
            }
            this.setImageState(new int[]{16842912}, true);
        } else if (this.romVersion >= 9.0) {
            if (!this.useNewAnimation) {
                this.setImageDrawable(this.bgOnDrawable);
            }
            this.setImageState(new int[]{16842912}, true);
        }
    }

    public final void refreshColorsOnly() {
        ContextBridge bridge = this.contextBridge;
        // Reloads only the ring and track begin colours and dims them for a disabled, non-loading
        // switch: 0.6 at night, 0.3 by day. An opaque colour becomes alpha 153 (0x99) or 76
        // (0x4C). The day and night callbacks call this before copying the results into
        // beginPrimaryColor and beginSecondaryColor.
        int color = this.ringBeginColor_rom14 = bridge.getResources().getColor(R.color.torviria_vcomponents_moveboolbutton_ring_beginColor_rom14_0);
        boolean enabled = SystemColorUtils.enabled;
        this.ringBeginColor_rom14 = color;
        this.bgBeginColor_rom14 = bridge.getResources().getColor(R.color.torviria_vcomponents_moveboolbutton_bg_beginColor_rom14_0);
        if (this.isEnabled() || this.loadingEnabled) {
            this.bgBeginColor = this.bgBeginColor_rom14;
        } else {
            float bgAlpha = DarkModeHelper.isNightMode(bridge) ? 0.6F : 0.3F;
            this.bgBeginColor = withAlpha(bgAlpha, this.bgBeginColor_rom14);
        }
        if (this.isEnabled() || this.loadingEnabled) {
            this.ringBeginColor = this.ringBeginColor_rom14;
        } else {
            float ringAlpha = DarkModeHelper.isNightMode(bridge) ? 0.6F : 0.3F;
            this.ringBeginColor = withAlpha(ringAlpha, this.ringBeginColor_rom14);
        }
    }

    /**
     * Re-resolves all colours from the current lists and, when the switch is drawn by this class,
     * recomputes the ring colours and redraws.
     */
    public final void refreshColors() {
        this.setupColors();
        if (this.useDrawableMode) {
            this.updateThumbColors();
        }
    }

    public final void updateFollowSystemColor() {
        // Themed mode has no system-colour handling. Otherwise this view is handed, as the
        // ISystemColorRom14 callback, to SystemColorUtils.setSystemColor with the
        // followSystemColor flag.
        if (this.maxHandWidth == 0) {
            return;
        }
        SystemColorUtils.setSystemColor(this.contextBridge, followSystemColor, this, 0);
    }

    public final void setSystemColorOs2() {
        // The current working colours are saved as primary and secondary first. If the system
        // offers no usable colour, these saved values are what remain.
        this.endPrimaryColor = this.ringEndColor;
        this.endSecondaryColor = this.bgEndColor;
        this.beginPrimaryColor = this.ringBeginColor;
        this.beginSecondaryColor = this.bgBeginColor;
        StringBuilder msgBuilder = new StringBuilder("-->setSystemColor_OS2_0(),  mEndPrimaryColor=");
        StringLogHelper.appendHexInt(this.endPrimaryColor, msgBuilder, " mEndSecondaryColor=");
        StringLogHelper.appendHexInt(this.endSecondaryColor, msgBuilder, " mBeginPrimaryColor=");
        StringLogHelper.appendHexInt(this.beginPrimaryColor, msgBuilder, " mBeginSecondaryColor=");
        StringLogHelper.appendHexInt(this.beginSecondaryColor, msgBuilder, " thumb_beginColor=");
        StringLogHelper.appendHexInt(this.thumbBeginColor, msgBuilder, " thumb_endColor=");
        LogUtils.debug("vcomponents_6.0.1.4", msgBuilder.append(Integer.toHexString(this.thumbEndColor)).toString());
        boolean followSystem = SystemColorUtils.isFollowSystem();
        SystemColorUtils.refreshSystemColor();
        int primaryColor = SystemColorUtils.systemPrimaryColor;
        // When following the system, the track end colour is the system primary at 20% alpha.
        // Since endPrimaryColor has just become a value other than -1, the check on the next line
        // always passes.
        if (followSystem && primaryColor != -1) {
            this.endPrimaryColor = primaryColor;
            this.endSecondaryColor = withAlpha(0.2f, primaryColor);
            LogUtils.debug("vcomponents_6.0.1.4", "-->updateSwitchColor(), (1)");
            int endPrimary = this.endPrimaryColor;
            if (endPrimary != -1 || this.endSecondaryColor != -1 || this.beginPrimaryColor != -1 || this.beginSecondaryColor != -1) {
                int alpha = Color.alpha(endPrimary);
                int red = Color.red(endPrimary);
                int blue = Color.blue(endPrimary);
                int green = Color.green(endPrimary);
                // skip near-transparent, grey or near-white system colors
                if (alpha >= 64 && (Math.abs(red - blue) >= 2 || Math.abs(green - blue) >= 2 || red <= 160)
                        && (red < 238 || blue < 238 || green < 238)) {
                    if (this.endPrimaryColor != -1) {
                        // A disabled switch gets the end colours at half alpha. The begin colours
                        // are copied unchanged.
                        this.ringEndColor = this.isEnabled() ? this.endPrimaryColor : withAlpha(0.5f, this.endPrimaryColor);
                    }
                    if (this.endSecondaryColor != -1) {
                        this.bgEndColor = this.isEnabled() ? this.endSecondaryColor : withAlpha(0.5f, this.endSecondaryColor);
                    }
                    int beginPrimary = this.beginPrimaryColor;
                    if (beginPrimary != -1) {
                        this.ringBeginColor = beginPrimary;
                    }
                    int beginSecondary = this.beginSecondaryColor;
                    if (beginSecondary != -1) {
                        this.bgBeginColor = beginSecondary;
                    }
                    StringBuilder msgBuilder2 = new StringBuilder("-->updateSwitchColor(), (2):  bg_beginColor=");
                    StringLogHelper.appendHexInt(this.bgBeginColor, msgBuilder2, " bg_endColor=");
                    StringLogHelper.appendHexInt(this.bgEndColor, msgBuilder2, " thumb_beginColor=");
                    StringLogHelper.appendHexInt(this.thumbBeginColor, msgBuilder2, " thumb_endColor=");
                    StringLogHelper.appendHexInt(this.thumbEndColor, msgBuilder2, " ring_beginColor=");
                    StringLogHelper.appendHexInt(this.ringBeginColor, msgBuilder2, " ring_endColor=");
                    LogUtils.debug("vcomponents_6.0.1.4", msgBuilder2.append(Integer.toHexString(this.ringEndColor)).toString());
                    this.updateThumbColors();
                }
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Only a uiMode change matters. The cache is updated before the adaptNightMode check, so a
        // change seen while adaptation is off will not be replayed later.
        if (this.uiModeCache == configuration.uiMode) {
            return;
        }
        this.uiModeCache = configuration.uiMode;
        if (!this.adaptNightMode) {
            return;
        }
        // Material is re-applied, the colour lists are reloaded, and then the system-colour pass
        // runs. initColors also resets any colours supplied through setSwitchColors.
        this.initBlurMaterial();
        this.initColors();
        this.updateFollowSystemColor();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        // Themed mode only drops pending uiHandler message 3. The custom mode only detaches the
        // loading animation callback.
        if (this.maxHandWidth == 0) {
            uiHandler.removeMessages(3);
            return;
        }
        ViewStarter callback = this.loadingCallback;
        if (callback != null) {
            AnimatedVectorDrawable loadingDrawable = this.loadingDrawable;
            if (loadingDrawable != null) {
                loadingDrawable.unregisterAnimationCallback(callback);
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The vibrancy effect on thumbPaint is set reflectively before every draw. A failure is
        // logged and drawing continues.
        if (this.blurMaterialEnabled) {
            try {
                AgentUtils.invokeMethod(thumbPaint, "setVibrancyEffect", Boolean.TRUE);
            } catch (Exception e) {
                StringFormatter.logException(e, new StringBuilder("onDraw: ReflectUtils.invokeMethodAll e = "), "vcomponents_6.0.1.4");
            }
        }
        // super draws the ImageView drawable, which in themed mode is the track image, before the
        // handle is drawn over it.
        super.onDraw(canvas);
        NodeContainer.setNightModeOff(canvas);
        int maxHandWidth = this.maxHandWidth;
        // Themed mode mirrors itself in right-to-left layout and draws the handle. The version
        // check below always passes here because maxHandWidth is 0 in this branch.
        if (maxHandWidth == 0) {
            canvas.save();
            if (this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                canvas.translate(getWidth(), 0.0f);
                canvas.scale(-1.0f, 1.0f);
            }
            Drawable drawable = this.handNormalDrawable;
            // The disabled handle is used only when the view is disabled and loadingEnabled is
            // false.
            if (!this.isEnabled() && !this.loadingEnabled) {
                drawable = this.handDisabledDrawable;
            }
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            if (this.romVersion < 11.0f || maxHandWidth == 0) {
                // The handle is centred vertically and placed at thumbOnPosition minus
                // thumbPosition, as traced in initDrawables.
                Rect rect = new Rect(thumbOnPosition - thumbPosition, (getHeight() - intrinsicHeight) / 2,
                        thumbOnPosition - thumbPosition + intrinsicWidth, (getHeight() - intrinsicHeight) / 2 + intrinsicHeight);
                if (!this.useNewAnimation) {
                    drawable.setBounds(rect);
                    drawable.draw(canvas);
                }
                float angle = this.loadingAngle;
                if (!this.loading) {
                    if (loadingPaint.getAlpha() != 0) {
                        loadingPaint.setAlpha(0);
                    }
                } else {
                    // The dots orbit the handle centre at half of half its width, both divisions
                    // truncating. A handle 20 wide gives an orbit radius of 5 px and dots of
                    // radius 3 px, and the whole set turns by loadingAngle.
                    float[] center = {(rect.left + rect.right) / 2, (rect.top + rect.bottom) / 2};
                    canvas.save();
                    canvas.rotate(angle, center[0], center[1]);
                    int halfWidth = rect.width() / 2;
                    // six loading dots spaced 60 degrees apart
                    float[][] pos = new float[6][];
                    for (int i = 0; i < 6; i++) {
                        double radius = (float) (halfWidth / 2);
                        double radians = 1.0471976F * i;
                        float[] point = {(float) (Math.cos(radians) * radius), (float) (Math.sin(radians) * radius)};
                        point[0] += center[0];
                        point[1] += center[1];
                        pos[i] = point;
                    }
                    for (int i = 0; i < 6; i++) {
                        float[] point = pos[i];
                        canvas.drawCircle(point[0], point[1], 3.0f, loadingPaint);
                    }
                    canvas.restore();
                }
            }
            canvas.restore();
            return;
        }
        // The custom mode mirrors through rtlMirror from onMeasure, not through the live layout
        // direction.
        canvas.save();
        if (this.rtlMirror) {
            canvas.translate(getWidth(), 0.0f);
            canvas.scale(-1.0f, 1.0f);
        }
        if (this.useDrawableMode) {
            drawSwitch(canvas);
        }
        canvas.restore();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.attachedToWindow = true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ContextBridge bridge = this.contextBridge;
        // The measured size is the track size plus paddings. isVos7 devices use their own track
        // size, and themed mode uses bgOnDrawable's intrinsic size instead.
        int width = bridge.getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vmoveboolbutton_bg_width_rom15_0);
        int height = bridge.getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vmoveboolbutton_bg_height_rom15_0);
        if (DeviceUtils2.isVos7(bridge)) {
            width = getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vmoveboolbutton_bg_width_vos7_0);
            height = getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vmoveboolbutton_bg_height_vos7_0);
        }
        if (this.maxHandWidth == 0) {
            width = this.bgOnDrawable.getIntrinsicWidth();
            height = this.bgOnDrawable.getIntrinsicHeight();
        }
        this.setMeasuredDimension(this.paddingLeft + width + this.paddingRight, this.paddingTop + height + this.paddingBottom);
        LogUtils.debug("vcomponents_6.0.1.4", "onMeasure: width=" + width + " height=" + height);
        // Every measure pass snaps animationFraction to the end value for the current state and
        // refreshes colours, so a layout pass overwrites the fraction whatever it held.
        if (this.checked) {
            this.animationFraction = 1.0f;
        } else {
            this.animationFraction = 0.0f;
        }
        if (this.useDrawableMode) {
            this.updateThumbColors();
        }
        this.rtlMirror = this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // A disabled or loading switch returns false, so touches pass through to views behind it.
        if (this.isEnabled() && !this.loading) {
            int actionMasked = motionEvent.getActionMasked();
            boolean useNewAnimation = this.useNewAnimation;
            ContextBridge mContext = this.contextBridge;
            if (actionMasked != MotionEvent.ACTION_DOWN) {
                int maxHandWidth = this.maxHandWidth;
                float romVersion = this.romVersion;
                if (actionMasked == MotionEvent.ACTION_UP) {
                    boolean supportLra = SUPPORT_LRA;
                    // Themed release: after a drag, handleTouchRelease settles the state. A tap
                    // instead flips checked, swaps the track and starts the themed animation. Both
                    // report onStateRequest. With notWaitFlag false nothing toggles and only the
                    // vibration remains.
                    if (maxHandWidth == 0) {
                        if (this.notWaitFlag) {
                            if (this.touchState == 2) {
                                this.handleTouchRelease();
                                // A drag vibrates only if it changed the state. A tap always
                                // changes it, so it always vibrates.
                                if (this.lastState != this.checked && supportLra) {
                                    this.vibrate();
                                }
                                this.lastState = this.checked;
                                this.getParent().requestDisallowInterceptTouchEvent(false);
                                CommonAppCompanion listener = this.onCheckedChangeListener;
                                if (listener != null) {
                                    listener.onStateRequest();
                                }
                            } else {
                                this.checked ^= true;
                                if (supportLra) {
                                    this.vibrate();
                                }
                                this.lastState = this.checked;
                                if (romVersion >= 9.0 || ReflectionUtils.isVos()) {
                                    if (this.checked) {
                                        this.setImageDrawable(this.bgOnDrawable);
                                        this.setImageState(new int[]{16842912}, true);
                                    } else {
                                        this.setImageDrawable(this.bgOffDrawable);
                                        this.setImageState(new int[]{-16842912}, true);
                                    }
                                }
                                this.animateCheckedChange(this.checked);
                                CommonAppCompanion listener = this.onCheckedChangeListener;
                                if (listener != null) {
                                    listener.onStateRequest();
                                }
                            }
                        } else if (supportLra) {
                            this.vibrate();
                        }
                        this.touchState = 0;
                        return true;
                    }
                    // Custom-mode drag release: the drag has already toggled the state through the
                    // animators during ACTION_MOVE. Here, if neither animator is running and the
                    // fraction sits exactly at 0 or 1, checked is made to match and the press
                    // feedback plays. touchState is left at 2 until the next ACTION_DOWN sets it
                    // to 1.
                    if (this.touchState == 2) {
                        if (useNewAnimation && this.notWaitFlag) {
                            if (ReflectionUtils.isVos()) {
                                this.releaseOffAnimator.cancel();
                                this.releaseOnAnimator.cancel();
                            }
                            if (!this.checkedOffAnimator.isRunning() && !this.checkedOnAnimator.isRunning()) {
                                float currFraction = this.animationFraction;
                                if (currFraction == 0.0f) {
                                    if (ReflectionUtils.isVos()) {
                                        // Because thumbMinRadiusAnim is reset to thumbMinRadius on
                                        // touch-down, the play time works out to the full
                                        // duration. For example, with feedback 10 and minimum 6 it
                                        // is (10-6)*250/(10-6) = 250 ms.
                                        this.pressOffAnimator.setCurrentPlayTime((long) ((this.thumbOffFeedback - this.thumbMinRadiusAnim) * (float) this.animDuration / (this.thumbOffFeedback - this.thumbMinRadius)));
                                        this.pressOffAnimator.start();
                                    }
                                    this.checked = false;
                                } else if (currFraction == 1.0f) {
                                    if (ReflectionUtils.isVos()) {
                                        this.pressOnAnimator.setCurrentPlayTime((long) ((this.thumbMaxRadiusAnim - this.thumbOnFeedbackRadius) * (float) this.animDuration / (this.thumbMaxRadiusAnim - this.thumbMaxRadius)));
                                        this.pressOnAnimator.start();
                                    }
                                    this.checked = true;
                                }
                            }
                            LogUtils.debug("vcomponents_6.0.1.4", "ACTION_UP->TOUCH_MODE_DRAGGING: mChecked=" + this.checked + " mLastStat=" + this.lastState
                                    + " mCallBackType=" + this.callbackType + " mOnBBKCheckedChangeListener=" + this.onCheckedChangeListener);
                            // A changed state reports onStateRequest and, with callbackType 0,
                            // onCheckedChanged straight away rather than waiting for the
                            // animation.
                            if (this.checked != this.lastState) {
                                CommonAppCompanion listener = this.onCheckedChangeListener;
                                if (listener != null) {
                                    listener.onStateRequest();
                                }
                                this.needCallback = ValueAnimator.areAnimatorsEnabled();
                                CommonAppCompanion listener2 = this.onCheckedChangeListener;
                                if (listener2 != null && this.callbackType == 0) {
                                    listener2.onCheckedChanged(this.checked);
                                }
                            }
                            if (this.lastState != this.checked && supportLra) {
                                this.vibrate();
                            }
                        } else if (supportLra) {
                            this.vibrate();
                        }
                        this.playSoundEffect(SoundEffectConstants.CLICK);
                        this.lastState = this.checked;
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                    }
                    // Custom-mode tap: the switch flips through the opposite animator, resuming
                    // from the current fraction. At fraction 1 the off animator starts at 0 ms. At
                    // fraction 0.4, in the middle of turning on, it starts at 150 ms, so the
                    // motion reverses without a jump. With useNewAnimation or notWaitFlag false
                    // nothing toggles, but vibration and click sound still play.
                    if (useNewAnimation && this.notWaitFlag) {
                        if (this.checked) {
                            this.checkedOnAnimator.cancel();
                            if (ReflectionUtils.isVos()) {
                                this.releaseOffAnimator.cancel();
                                this.releaseOnAnimator.cancel();
                            }
                            this.checkedOffAnimator.setCurrentPlayTime((long) ((1.0f - this.animationFraction) * this.animDuration));
                            this.checkedOffAnimator.start();
                            this.checked = false;
                            this.lastState = false;
                        } else {
                            this.checkedOffAnimator.cancel();
                            if (ReflectionUtils.isVos()) {
                                this.releaseOffAnimator.cancel();
                                this.releaseOnAnimator.cancel();
                            }
                            this.checkedOnAnimator.setCurrentPlayTime((long) (this.animationFraction * this.animDuration));
                            this.checkedOnAnimator.start();
                            this.checked = true;
                            this.lastState = true;
                        }
                        this.needCallback = ValueAnimator.areAnimatorsEnabled();
                        CommonAppCompanion listener = this.onCheckedChangeListener;
                        if (listener != null) {
                            listener.onStateRequest();
                        }
                        LogUtils.debug("vcomponents_6.0.1.4", "ACTION_UP->TOUCH_MODE_DOWN: mChecked=" + this.checked + " mLastStat=" + this.lastState
                                + " mCallBackType=" + this.callbackType + " mOnBBKCheckedChangeListener=" + this.onCheckedChangeListener);
                        CommonAppCompanion listener2 = this.onCheckedChangeListener;
                        if (listener2 != null && this.callbackType == 0) {
                            listener2.onCheckedChanged(this.checked);
                        }
                    }
                    if (supportLra) {
                        this.vibrate();
                    }
                    this.playSoundEffect(SoundEffectConstants.CLICK);
                    return true;
                }
                if (actionMasked != MotionEvent.ACTION_MOVE) {
                    if (actionMasked == MotionEvent.ACTION_CANCEL) {
                        // Cancel during a drag goes to handleTouchRelease, which acts only when
                        // useNewAnimation is false, and returns without resetting touchState.
                        if (this.touchState == 2) {
                            this.handleTouchRelease();
                            return true;
                        }
                        // Cancel without a drag settles checked to the resting fraction just as a
                        // drag release does. A change from lastState then reports onCheckedChanged
                        // when callbackType is 0.
                        if (useNewAnimation) {
                            if (ReflectionUtils.isVos()) {
                                this.releaseOffAnimator.cancel();
                                this.releaseOnAnimator.cancel();
                            }
                            if (!this.checkedOffAnimator.isRunning() && !this.checkedOnAnimator.isRunning()) {
                                float currFraction = this.animationFraction;
                                if (currFraction == 0.0f) {
                                    if (ReflectionUtils.isVos()) {
                                        this.pressOffAnimator.setCurrentPlayTime((long) ((this.thumbOffFeedback - this.thumbMinRadiusAnim) * (float) this.animDuration / (this.thumbOffFeedback - this.thumbMinRadius)));
                                        this.pressOffAnimator.start();
                                    }
                                    this.checked = false;
                                } else if (currFraction == 1.0f) {
                                    if (ReflectionUtils.isVos()) {
                                        this.pressOnAnimator.setCurrentPlayTime((long) ((this.thumbMaxRadiusAnim - this.thumbOnFeedbackRadius) * (float) this.animDuration / (this.thumbMaxRadiusAnim - this.thumbMaxRadius)));
                                        this.pressOnAnimator.start();
                                    }
                                    this.checked = true;
                                }
                                CommonAppCompanion listener = this.onCheckedChangeListener;
                                if (listener != null) {
                                    listener.onStateRequest();
                                }
                            }
                            LogUtils.debug("vcomponents_6.0.1.4", "ACTION_CANCEL: mChecked=" + this.checked + " mLastStat=" + this.lastState + " mCallBackType=" + this.callbackType
                                    + " mOnBBKCheckedChangeListener=" + this.onCheckedChangeListener);
                            if (this.checked != this.lastState) {
                                this.needCallback = ValueAnimator.areAnimatorsEnabled();
                                CommonAppCompanion listener = this.onCheckedChangeListener;
                                if (listener != null && this.callbackType == 0) {
                                    listener.onCheckedChanged(this.checked);
                                }
                            }
                        }
                        this.touchState = 0;
                    }
                } else {
                    // ACTION_MOVE: phase 1 waits for movement past the slop, and phase 2 is the
                    // drag itself. Other phases fall through to the final return.
                    int touchState = this.touchState;
                    if (touchState != 1) {
                        if (touchState == 2) {
                            float x = motionEvent.getX();
                            // The offset grows as the finger moves left and is clamped to
                            // 0..thumbOffPosition. From 10, moving right by 4 px gives 6; moving
                            // left by 30 px stops at thumbOffPosition.
                            int delta = (int) (this.lastTouchX - x);
                            int left = Math.max(0, Math.min(this.thumbPosition + delta, this.thumbOffPosition));
                            this.lastTouchX = x;
                            if (romVersion >= 9.0 || ReflectionUtils.isVos()) {
                                // Themed drag: the handle follows the finger, and the track image
                                // flips once past the threshold. Outside the
                                // ReflectionUtils.isVos() path romVersion is at least 13, so the
                                // two-thirds mark applies: 16 for a thumbOffPosition of 24.
                                if (maxHandWidth == 0 && this.notWaitFlag) {
                                    this.thumbPosition = left;
                                    if (!useNewAnimation) {
                                        if (left >= (!(romVersion >= 11.0f) && !ReflectionUtils.isVos() ? this.thumbOffPosition / 2 : this.thumbOffPosition * 2 / 3)) {
                                            if (!(romVersion >= 11.0f)) {
                                                ReflectionUtils.isVos();
                                            }
                                            this.setImageDrawable(this.bgOffDrawable);
                                            this.setImageState(new int[]{-16842912}, true);
                                        } else {
                                            if (!useNewAnimation) {
                                                this.setImageDrawable(this.bgOnDrawable);
                                            }
                                            this.setImageState(new int[]{16842912}, true);
                                        }
                                    }
                                    this.invalidate();
                                    return true;
                                }
                                if (useNewAnimation && this.notWaitFlag) {
                                    // In left-to-right layout the direction -1 makes distance
                                    // equal to the current x minus touchDownX, so dragging right
                                    // is positive. Right-to-left layout reverses this.
                                    float direction = this.rtlMirror ? 1 : -1;
                                    float distance = (this.touchDownX - motionEvent.getX()) * direction;
                                    // When checked, dragging toward on keeps the fraction at 1 and
                                    // dragging back lowers it. When unchecked, it is the other way
                                    // round. With a dragRange of 40, a checked switch dragged back
                                    // 20 px gets 0.5, below 0.6, so it turns off. An unchecked
                                    // switch dragged 20 px forward gets 0.5, above 0.4, so it
                                    // turns on.
                                    if (distance >= 0.0f && distance <= this.dragRange) {
                                        this.dragFraction = this.checked ? 1.0f : distance / this.dragRange;
                                    } else if (distance < 0.0f && distance >= -this.dragRange) {
                                        this.dragFraction = this.checked ? (float) (distance / this.dragRange + 1.0) : 0.0f;
                                    } else if (distance > this.dragRange) {
                                        this.dragFraction = 1.0f;
                                    } else {
                                        this.dragFraction = 0.0f;
                                    }
                                    boolean checked = this.checked;
                                    BaseInterpolator overshoot = this.overshootInterpolator;
                                    if (checked && this.dragFraction < 0.6) {
                                        this.checkedOnAnimator.cancel();
                                        if (ReflectionUtils.isVos()) {
                                            // Drags use the overshoot curve. Only the
                                            // ReflectionUtils.isVos() path at version 5 or below
                                            // keeps the spring curve. The animator resumes from
                                            // the current fraction, as on a tap.
                                            this.checkedOffAnimator.setInterpolator(!(DeviceUtils2.getRomVersion(mContext) > 5.0f) ? this.springInterpolator : overshoot);
                                        } else {
                                            this.checkedOffAnimator.setInterpolator(overshoot);
                                        }
                                        this.checkedOffAnimator.setCurrentPlayTime((long) ((1.0f - this.animationFraction) * this.animDuration));
                                        this.checkedOffAnimator.start();
                                        this.checked = false;
                                    } else if (!checked && this.dragFraction > 0.4) {
                                        this.checkedOffAnimator.cancel();
                                        if (ReflectionUtils.isVos()) {
                                            this.checkedOnAnimator.setInterpolator(!(DeviceUtils2.getRomVersion(mContext) > 5.0f) ? this.springInterpolator : overshoot);
                                        } else {
                                            this.checkedOnAnimator.setInterpolator(overshoot);
                                        }
                                        this.checkedOnAnimator.setCurrentPlayTime((long) (this.animationFraction * this.animDuration));
                                        this.checkedOnAnimator.start();
                                        this.checked = true;
                                    }
                                }
                            }
                            this.invalidate();
                            return true;
                        }
                    } else {
                        float x = motionEvent.getX();
                        // Crossing the slop starts the drag and stops the parent from
                        // intercepting. Both x anchors restart at this point, so the slop distance
                        // is not counted. With a slop of 12, a 13 px move starts the drag.
                        if (Math.abs(x - this.lastTouchX) > this.touchSlop) {
                            this.touchState = 2;
                            this.getParent().requestDisallowInterceptTouchEvent(true);
                            this.lastTouchX = x;
                            this.touchDownX = x;
                            return true;
                        }
                    }
                }
            } else {
                // ACTION_DOWN clears needCallback and, on the ReflectionUtils.isVos() path, starts
                // the release feedback for the current state. The isEnabled check below always
                // passes, since disabled views returned at the top.
                this.needCallback = false;
                if (ReflectionUtils.isVos() && useNewAnimation) {
                    if (this.checked) {
                        this.thumbMinRadiusAnim = this.thumbMinRadius;
                        this.releaseOnAnimator.start();
                    } else {
                        this.thumbMaxRadiusAnim = this.thumbMaxRadius;
                        this.releaseOffAnimator.start();
                    }
                }
                float x = motionEvent.getX();
                if (this.isEnabled()) {
                    this.touchState = 1;
                    this.lastTouchX = x;
                    return this.touchIntercept;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onVisibilityChanged(View view, int n) {
        super.onVisibilityChanged(view, n);
        // 0 is View.VISIBLE, so system colours are re-applied each time the view becomes visible
        // while following them.
        if (n == 0 && this.followSystemColor) {
            this.updateFollowSystemColor();
        }
    }

    @Override
    public final boolean performAccessibilityAction(int action, Bundle bundle) {
        if (this.isEnabled()) {
            // The new state is announced after the click unless loading or
            // announcements are off.
            if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                // In the custom mode performClick flips checked before returning, so the
                // announcement below already reflects the new state.
                this.performClick();
                if (this.announceStatus) {
                    if (!this.loading) {
                        if (this.checked) {
                            this.announceForAccessibility(this.onText);
                        } else {
                            this.announceForAccessibility(this.offText);
                        }
                    }
                }
                return true;
            }

            return super.performAccessibilityAction(action, bundle);
        }

        return super.performAccessibilityAction(action, bundle);
    }

    @Override
    public final boolean performClick() {
        ContextBridge bridge = this.contextBridge;
        // Themed click repeats the tap logic of ACTION_UP without vibration, then calls
        // super.performClick so click listeners run. onTouchEvent never calls performClick, so
        // those listeners fire only through this method.
        if (this.maxHandWidth == 0) {
            if (this.notWaitFlag) {
                if (this.touchState == 2) {
                    this.handleTouchRelease();
                } else {
                    this.checked ^= true;
                    if (this.romVersion >= 9.0 || ReflectionUtils.isVos()) {
                        if (this.checked) {
                            this.setImageDrawable(this.bgOnDrawable);
                            this.setImageState(new int[]{16842912}, true);
                        } else {
                            this.setImageDrawable(this.bgOffDrawable);
                            this.setImageState(new int[]{-16842912}, true);
                        }
                    }
                    this.animateCheckedChange(this.checked);
                }
                this.touchState = 0;
                CommonAppCompanion listener = this.onCheckedChangeListener;
                if (listener != null) {
                    listener.onStateRequest();
                }
            }
            this.touchState = 0;
            return super.performClick();
        }
        // Custom-mode click flips through the animators. Outside the ReflectionUtils.isVos() path
        // the animator is started without cancelling the other one or setting a resume time. A
        // disabled view falls to super. When useNewAnimation or notWaitFlag is false, the method
        // returns true and does nothing.
        if (this.useNewAnimation && this.notWaitFlag) {
            if (this.isEnabled()) {
                if (this.checked) {
                    if (ReflectionUtils.isVos()) {
                        this.checkedOnAnimator.cancel();
                        this.checkedOffAnimator.setCurrentPlayTime((long) ((1.0f - this.animationFraction) * this.animDuration));
                    }
                    this.checkedOffAnimator.start();
                    this.checked = false;
                    this.lastState = false;
                } else {
                    if (ReflectionUtils.isVos()) {
                        this.checkedOffAnimator.cancel();
                        this.checkedOnAnimator.setCurrentPlayTime((long) (this.animationFraction * this.animDuration));
                    }
                    this.checkedOnAnimator.start();
                    this.checked = true;
                    this.lastState = true;
                }
                this.needCallback = true;
                CommonAppCompanion listener = this.onCheckedChangeListener;
                if (listener != null) {
                    listener.onStateRequest();
                }
                return true;
            }
            return super.performClick();
        }
        return true;
    }

    public void setupColors() {
        // Each list is resolved against the current drawable state, with 0 when no state matches.
        // The lists must already be set by initColors or setSwitchColors.
        this.bgBeginColor = this.bgBeginColorList.getColorForState(getDrawableState(), 0);
        this.bgEndColor = this.bgEndColorList.getColorForState(getDrawableState(), 0);
        this.thumbBeginColor = this.thumbBeginColorList.getColorForState(getDrawableState(), 0);
        this.thumbEndColor = this.thumbEndColorList.getColorForState(getDrawableState(), 0);
        this.ringBeginColor = this.ringBeginColorList.getColorForState(getDrawableState(), 0);
        this.ringEndColor = this.ringEndColorList.getColorForState(getDrawableState(), 0);
        boolean vosSystem = ReflectionUtils.isVosSystem();
        float romVersion = this.romVersion;
        ContextBridge bridge = this.contextBridge;
        // Older ReflectionUtils.isVosSystem() versions below 6: after logging, caller colours
        // (defaultColor false) are kept as resolved. Otherwise all six working colours are
        // replaced by fixed resource colours.
        if (vosSystem && DeviceUtils2.getRomVersion(bridge) < 6.0f) {
            StringBuilder builder = new StringBuilder("-->setupColors(), (1): mDefaultColor=");
            builder.append(this.defaultColor);
            builder.append(" mRomVersion=");
            builder.append(romVersion);
            builder.append(" bg_beginColor=");
            StringLogHelper.appendHexInt(this.bgBeginColor, builder, " bg_endColor=");
            StringLogHelper.appendHexInt(this.bgEndColor, builder, " thumb_beginColor=");
            StringLogHelper.appendHexInt(this.thumbBeginColor, builder, " thumb_endColor=");
            StringLogHelper.appendHexInt(this.thumbEndColor, builder, " ring_beginColor=");
            StringLogHelper.appendHexInt(this.ringBeginColor, builder, " ring_endColor=");
            LogUtils.debug("vcomponents_6.0.1.4", builder.append(Integer.toHexString(this.ringEndColor)).toString());
            if (!this.defaultColor) {
                return;
            }
            int color = this.bgBeginColor_rom14 = bridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0);
            boolean enabled = SystemColorUtils.enabled;
            this.bgBeginColor_rom14 = color;
            this.bgEndColor_rom14 = bridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0);
            this.thumbBeginColor_rom14 = bridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0);
            this.thumbEndColor_rom14 = bridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0);
            this.ringBeginColor_rom14 = bridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0);
            int ringEnd = this.ringEndColor_rom14 = bridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0);
            this.bgBeginColor = this.bgBeginColor_rom14;
            this.bgEndColor = this.bgEndColor_rom14;
            this.thumbBeginColor = this.thumbBeginColor_rom14;
            this.thumbEndColor = this.thumbEndColor_rom14;
            this.ringBeginColor = this.ringBeginColor_rom14;
            this.ringEndColor = ringEnd;
            StringBuilder builder2 = new StringBuilder("-->setupColors(), (2): bg_beginColor=");
            StringLogHelper.appendHexInt(this.bgBeginColor, builder2, " bg_endColor=");
            StringLogHelper.appendHexInt(this.bgEndColor, builder2, " thumb_beginColor=");
            StringLogHelper.appendHexInt(this.thumbBeginColor, builder2, " thumb_endColor=");
            StringLogHelper.appendHexInt(this.thumbEndColor, builder2, " ring_beginColor=");
            StringLogHelper.appendHexInt(this.ringBeginColor, builder2, " ring_endColor=");
            LogUtils.debug("vcomponents_6.0.1.4", builder2.append(Integer.toHexString(this.ringEndColor)).toString());
        } else {
            // The loading colours are resolved before the defaultColor check, so they follow the
            // state even when the caller supplied the switch colours.
            this.loadingBeginColor_rom15 = getResources().getColor(R.color.torviria_vcomponents_moveboolbutton_loading_beginColor_rom15_0);
            this.loadingEndColor_rom15 = this.loadingEndColorList_rom15.getColorForState(getDrawableState(), 0);
            this.loadingRingEndColor_rom15 = this.loadingRingEndColorList_rom15.getColorForState(getDrawableState(), 0);
            StringBuilder builder = new StringBuilder("-->setupColors(), (1): mDefaultColor=");
            builder.append(this.defaultColor);
            builder.append(" mRomVersion=");
            builder.append(romVersion);
            builder.append(" bg_beginColor=");
            StringLogHelper.appendHexInt(this.bgBeginColor, builder, " bg_endColor=");
            StringLogHelper.appendHexInt(this.bgEndColor, builder, " thumb_beginColor=");
            StringLogHelper.appendHexInt(this.thumbBeginColor, builder, " thumb_endColor=");
            StringLogHelper.appendHexInt(this.thumbEndColor, builder, " ring_beginColor=");
            StringLogHelper.appendHexInt(this.ringBeginColor, builder, " ring_endColor=");
            StringLogHelper.appendHexInt(this.ringEndColor, builder, " loading_endColor=");
            StringLogHelper.appendHexInt(this.loadingEndColor_rom15, builder, " ring_endColorForLoading=");
            LogUtils.debug("vcomponents_6.0.1.4", builder.append(Integer.toHexString(this.loadingRingEndColor_rom15)).toString());
            if (!this.defaultColor) {
                return;
            }
            // Below version 14 outside ReflectionUtils.isVosSystem(), each resolved colour is
            // rebuilt from its own channels and keeps its value.
            if (!ReflectionUtils.isVosSystem() && !(romVersion >= 14.0f)) {
                int bgBegin = this.bgBeginColor;
                boolean enabled = SystemColorUtils.enabled;
                this.bgBeginColor = Color.argb(Color.alpha(bgBegin), Color.red(bgBegin), Color.green(bgBegin), Color.blue(bgBegin));
                int bgEnd = this.bgEndColor;
                this.bgEndColor = Color.argb(Color.alpha(bgEnd), Color.red(bgEnd), Color.green(bgEnd), Color.blue(bgEnd));
                int thumbBegin = this.thumbBeginColor;
                this.thumbBeginColor = Color.argb(Color.alpha(thumbBegin), Color.red(thumbBegin), Color.green(thumbBegin), Color.blue(thumbBegin));
                int thumbEnd = this.thumbEndColor;
                this.thumbEndColor = Color.argb(Color.alpha(thumbEnd), Color.red(thumbEnd), Color.green(thumbEnd), Color.blue(thumbEnd));
                int ringBegin = this.ringBeginColor;
                this.ringBeginColor = Color.argb(Color.alpha(ringBegin), Color.red(ringBegin), Color.green(ringBegin), Color.blue(ringBegin));
                int ringEnd = this.ringEndColor;
                this.ringEndColor = Color.argb(Color.alpha(ringEnd), Color.red(ringEnd), Color.green(ringEnd), Color.blue(ringEnd));
            } else {
                if (ReflectionUtils.isVosSystem()) {
                    int color = this.bgBeginColor_rom14 = bridge.getResources().getColor(R.color.torviria_vcomponents_vmoveboolbutton_bg_beginColor_vos6_0);
                    boolean enabled = SystemColorUtils.enabled;
                    this.bgBeginColor_rom14 = color;
                    this.bgEndColor_rom14 = bridge.getResources().getColor(R.color.torviria_vcomponents_vmoveboolbutton_bg_endColor_vos6_0);
                    this.thumbBeginColor_rom14 = bridge.getResources().getColor(R.color.torviria_vcomponents_vmoveboolbutton_thumb_beginColor_vos6_0);
                    this.thumbEndColor_rom14 = bridge.getResources().getColor(R.color.torviria_vcomponents_vmoveboolbutton_thumb_endColor_vos6_0);
                    this.ringBeginColor_rom14 = bridge.getResources().getColor(R.color.torviria_vcomponents_vmoveboolbutton_ring_beginColor_vos6_0);
                    this.ringEndColor_rom14 = bridge.getResources().getColor(R.color.torviria_vcomponents_vmoveboolbutton_ring_endColor_vos6_0);
                } else {
                    int color = this.bgBeginColor_rom14 = bridge.getResources().getColor(R.color.torviria_vcomponents_moveboolbutton_bg_beginColor_rom14_0);
                    boolean enabled = SystemColorUtils.enabled;
                    this.bgBeginColor_rom14 = color;
                    this.bgEndColor_rom14 = bridge.getResources().getColor(R.color.torviria_vcomponents_moveboolbutton_bg_endColor_rom14_0);
                    this.thumbBeginColor_rom14 = bridge.getResources().getColor(R.color.torviria_vcomponents_moveboolbutton_thumb_beginColor_rom14_0);
                    this.thumbEndColor_rom14 = bridge.getResources().getColor(R.color.torviria_vcomponents_moveboolbutton_thumb_endColor_rom14_0);
                    this.ringBeginColor_rom14 = bridge.getResources().getColor(R.color.torviria_vcomponents_moveboolbutton_ring_beginColor_rom14_0);
                    this.ringEndColor_rom14 = bridge.getResources().getColor(R.color.torviria_vcomponents_moveboolbutton_ring_endColor_rom14_0);
                }
                // Disabled, non-loading switches dim begin colours to 0.6 at night and end colours
                // to 0.4, or all to 0.3 by day. For example, an opaque end colour at night becomes
                // alpha 102 (0x66).
                this.bgBeginColor = !isEnabled() && !loadingEnabled ? DarkModeHelper.isNightMode(bridge) ? withAlpha(0.6f, bgBeginColor_rom14) : withAlpha(0.3f, bgBeginColor_rom14) : bgBeginColor_rom14;
                this.bgEndColor = !isEnabled() && !loadingEnabled ? DarkModeHelper.isNightMode(bridge) ? withAlpha(0.4f, bgEndColor_rom14) : withAlpha(0.3f, bgEndColor_rom14) : bgEndColor_rom14;
                this.thumbBeginColor = !isEnabled() && !loadingEnabled ? DarkModeHelper.isNightMode(bridge) ? withAlpha(0.6f, thumbBeginColor_rom14) : withAlpha(0.3f, thumbBeginColor_rom14) : thumbBeginColor_rom14;
                this.thumbEndColor = !isEnabled() && !loadingEnabled ? DarkModeHelper.isNightMode(bridge) ? withAlpha(0.4f, thumbEndColor_rom14) : withAlpha(0.3f, thumbEndColor_rom14) : thumbEndColor_rom14;
                this.ringBeginColor = !isEnabled() && !loadingEnabled ? DarkModeHelper.isNightMode(bridge) ? withAlpha(0.6f, ringBeginColor_rom14) : withAlpha(0.3f, ringBeginColor_rom14) : ringBeginColor_rom14;
                this.ringEndColor = !isEnabled() && !loadingEnabled ? DarkModeHelper.isNightMode(bridge) ? withAlpha(0.4f, ringEndColor_rom14) : withAlpha(0.3f, ringEndColor_rom14) : ringEndColor_rom14;
                // High contrast replaces only the ring and track begin colours, and only from OS
                // version 5 up.
                if (this.highContrast && DeviceUtils2.getOsVersion(this.boundContext) >= 5.0f) {
                    this.ringBeginColor = getResources().getColor(R.color.torviria_vcomponents_moveboolbutton_ring_beginColor_high_contrast_mode_vos7_0);
                    this.bgBeginColor = getResources().getColor(R.color.torviria_vcomponents_moveboolbutton_bg_beginColor_high_contrast_mode_vos7_0);
                }
            }
            this.loadingEndColor_rom15 = this.loadingEndColor_rom15;
            this.loadingRingEndColor_rom15 = this.loadingRingEndColor_rom15;
            StringBuilder builder2 = new StringBuilder("-->setupColors(), (2): bg_beginColor=");
            StringLogHelper.appendHexInt(this.bgBeginColor, builder2, " bg_endColor=");
            StringLogHelper.appendHexInt(this.bgEndColor, builder2, " thumb_beginColor=");
            StringLogHelper.appendHexInt(this.thumbBeginColor, builder2, " thumb_endColor=");
            StringLogHelper.appendHexInt(this.thumbEndColor, builder2, " ring_beginColor=");
            StringLogHelper.appendHexInt(this.ringBeginColor, builder2, " ring_endColor=");
            LogUtils.debug("vcomponents_6.0.1.4", builder2.append(Integer.toHexString(this.ringEndColor)).toString());
        }
    }

    public final void handleTouchRelease() {
        float romVersion = this.romVersion;
        ContextBridge bridge = this.contextBridge;
        // Settles a themed drag by how far the handle moved, and acts only when useNewAnimation is
        // false. With thumbOffPosition 24, a checked switch at 5 (at least 4.8) turns off, and an
        // unchecked one at 19 (at most 19.2) turns on. An unchecked one at 20 stays off and is
        // animated back to its end.
        if ((romVersion >= 9.0 || ReflectionUtils.isVos()) && !this.useNewAnimation) {
            if (!(romVersion >= 11.0f)) {
                ReflectionUtils.isVos();
            }
            boolean checked = this.checked;
            if (checked && this.thumbPosition >= this.thumbOffPosition * 0.2) {
                this.setCheckedAnimated(false);
            } else if (!checked && this.thumbPosition <= this.thumbOffPosition * 0.8) {
                this.setCheckedAnimated(true);
            } else {
                this.setCheckedAnimated(checked);
            }
        }
    }

    public final void updateSwitchColorOs4() {
        ContextBridge bridge = this.contextBridge;
        // isVos7 devices first reload the thumb colours from resources, dimmed the same way as in
        // setupColors.
        if (DeviceUtils2.isVos7(bridge)) {
            int color = this.thumbBeginColor_rom14 = bridge.getResources().getColor(R.color.torviria_vcomponents_moveboolbutton_thumb_beginColor_rom14_0);
            boolean enabled = SystemColorUtils.enabled;
            this.thumbBeginColor_rom14 = color;
            this.thumbEndColor_rom14 = bridge.getResources().getColor(R.color.torviria_vcomponents_moveboolbutton_thumb_endColor_rom14_0);
            if (this.isEnabled() || this.loadingEnabled) {
                this.thumbBeginColor = this.thumbBeginColor_rom14;
            } else {
                float a = DarkModeHelper.isNightMode(bridge) ? 0.6f : 0.3f;
                this.thumbBeginColor = withAlpha(a, this.thumbBeginColor_rom14);
            }
            if (this.isEnabled() || this.loadingEnabled) {
                this.thumbEndColor = this.thumbEndColor_rom14;
            } else {
                float a2 = DarkModeHelper.isNightMode(bridge) ? 0.4f : 0.3f;
                this.thumbEndColor = withAlpha(a2, this.thumbEndColor_rom14);
            }
        }
        // On the ReflectionUtils.isVos() path the primary and secondary colours are copied without
        // dimming. Elsewhere a disabled, non-loading switch dims end colours to 0.4 at night and
        // begin colours to 0.6, or all to 0.3 by day.
        if (ReflectionUtils.isVos()) {
            this.ringEndColor = this.endPrimaryColor;
            this.bgEndColor = this.endSecondaryColor;
            this.ringBeginColor = this.beginPrimaryColor;
            this.bgBeginColor = this.beginSecondaryColor;
        } else {
            if (this.isEnabled() || this.loadingEnabled) {
                this.ringEndColor = this.endPrimaryColor;
            } else {
                boolean enabled = SystemColorUtils.enabled;
                float a3 = DarkModeHelper.isNightMode(bridge) ? 0.4f : 0.3f;
                this.ringEndColor = withAlpha(a3, this.endPrimaryColor);
            }
            if (this.isEnabled() || this.loadingEnabled) {
                this.bgEndColor = this.endSecondaryColor;
            } else {
                boolean enabled = SystemColorUtils.enabled;
                float a4 = DarkModeHelper.isNightMode(bridge) ? 0.4f : 0.3f;
                this.bgEndColor = withAlpha(a4, this.endSecondaryColor);
            }
            if (this.isEnabled() || this.loadingEnabled) {
                this.ringBeginColor = this.beginPrimaryColor;
            } else {
                boolean enabled = SystemColorUtils.enabled;
                float a5 = DarkModeHelper.isNightMode(bridge) ? 0.6f : 0.3f;
                this.ringBeginColor = withAlpha(a5, this.beginPrimaryColor);
            }
            if (this.isEnabled() || this.loadingEnabled) {
                this.bgBeginColor = this.beginSecondaryColor;
            } else {
                boolean enabled = SystemColorUtils.enabled;
                float a6 = DarkModeHelper.isNightMode(bridge) ? 0.6f : 0.3f;
                this.bgBeginColor = withAlpha(a6, this.beginSecondaryColor);
            }
        }
        StringBuilder msgBuilder = new StringBuilder("-->updateSwitchColor_OS4(),  bg_beginColor=");
        StringLogHelper.appendHexInt(this.bgBeginColor, msgBuilder, " bg_endColor=");
        StringLogHelper.appendHexInt(this.bgEndColor, msgBuilder, " thumb_beginColor=");
        StringLogHelper.appendHexInt(this.thumbBeginColor, msgBuilder, " thumb_endColor=");
        StringLogHelper.appendHexInt(this.thumbEndColor, msgBuilder, " ring_beginColor=");
        StringLogHelper.appendHexInt(this.ringBeginColor, msgBuilder, " ring_endColor=");
        LogUtils.debug("vcomponents_6.0.1.4", msgBuilder.append(Integer.toHexString(this.ringEndColor)).toString());
        this.updateThumbColors();
    }

    public void setAccessibilityNodeInfo(AccessibilityNodeInfoWrapper accessibilityNodeInfoWrapper0) {
        // Reports the view as a checkable Switch with the current state and adds the listed
        // action, so accessibility services treat it as a standard switch.
        accessibilityNodeInfoWrapper0.info.setCheckable(true);
        accessibilityNodeInfoWrapper0.info.setChecked(this.checked);
        accessibilityNodeInfoWrapper0.setClassName(Switch.class.getName());
        accessibilityNodeInfoWrapper0.addAction(16);
    }

    public void setAdaptNightMode(boolean z) {
        // Gates onConfigurationChanged: colours are rebuilt after a uiMode change only while this
        // is true.
        this.adaptNightMode = z;
    }

    public void setAnnounceStatusForAccessibility(boolean z) {
        this.announceStatus = z;
    }

    public void setCallbackType(int n) {
        // Non-zero values remove the immediate onCheckedChanged on touch release and cancel.
        this.callbackType = n;
    }

    @Override
    public void setChecked(boolean b) {
        // Ignored while a themed animation runs. Themed mode jumps through setChecked_globaltheme.
        // The custom mode with useNewAnimation false does nothing.
        if (this.animating) {
            return;
        }
        if (this.maxHandWidth == 0) {
            this.setChecked_globaltheme(b);
            return;
        }
        if (this.useNewAnimation) {
            if (this.checked == b) {
                return;
            }
            ContextBridge bridge = this.contextBridge;
            // When attached, the switch animates from its current fraction and leaves reporting to
            // the animation end, recording checkedCallbackEnabled in needCallback. When detached,
            // it snaps the fraction and colours and reports immediately if checkedCallbackEnabled
            // is set.
            if (this.isAttachedToWindow() && this.attachedToWindow) {
                if (this.checked) {
                    this.checkedOnAnimator.cancel();
                    if (ReflectionUtils.isVos()) {
                        this.releaseOffAnimator.cancel();
                        this.releaseOnAnimator.cancel();
                    }
                    this.checkedOffAnimator.setCurrentPlayTime((long) ((1.0f - this.animationFraction) * this.animDuration));
                    this.checkedOffAnimator.start();
                    this.checked = b;
                    this.lastState = b;
                } else {
                    this.checkedOffAnimator.cancel();
                    if (ReflectionUtils.isVos()) {
                        this.releaseOffAnimator.cancel();
                        this.releaseOnAnimator.cancel();
                    }
                    this.checkedOnAnimator.setCurrentPlayTime((long) (this.animationFraction * this.animDuration));
                    this.checkedOnAnimator.start();
                    this.checked = b;
                    this.lastState = b;
                }
                this.needCallback = this.checkedCallbackEnabled;
                StringLogHelper.logBoolMessage(new StringBuilder("setChecked: needCallback=").append(this.needCallback).append(" mChecked=").append(this.checked).append(" mLastStat="), this.lastState, "vcomponents_6.0.1.4");
            } else {
                if (b) {
                    this.animationFraction = 1.0f;
                } else {
                    this.animationFraction = 0.0f;
                }
                if (ReflectionUtils.isVos()) {
                    this.thumbMinRadiusAnim = this.thumbMinRadius;
                    this.thumbMaxRadiusAnim = this.thumbMaxRadius;
                }
                if (this.useDrawableMode) {
                    this.updateThumbColors();
                }
                this.checked = b;
                this.lastState = b;
                StringLogHelper.logBoolMessage(new StringBuilder("setChecked: mCheckedCallBack=").append(this.checkedCallbackEnabled).append(" mOnBBKCheckedChangeListener=").append(this.onCheckedChangeListener).append(" mChecked=").append(this.checked).append(" mLastStat="), this.lastState, "vcomponents_6.0.1.4");
                if (this.checkedCallbackEnabled) {
                    CommonAppCompanion listener = this.onCheckedChangeListener;
                    if (listener != null) {
                        listener.onCheckedChanged(this.checked);
                    }
                }
            }
        }
    }

    public void setCheckedCallBack(boolean z) {
        // Controls whether programmatic state changes reach the listener through setChecked.
        this.checkedCallbackEnabled = z;
    }

    /**
     * Sets the state without animation. In the custom mode it never notifies. In themed mode on
     * the ReflectionUtils.isVos() path it goes through setChecked_globaltheme, which notifies when
     * checkedCallbackEnabled is set.
     */
    public void setCheckedDirectly(boolean z) {
        if (this.animating) {
            return;
        }
        if (this.maxHandWidth == 0) {
            if (ReflectionUtils.isVos()) {
                this.setChecked_globaltheme(z);
            } else {
                this.setCheckedDirectly_globaltheme(z);
            }
        } else if (this.useNewAnimation) {
            if (z) {
                this.animationFraction = 1.0f;
            } else {
                this.animationFraction = 0.0f;
            }
            if (ReflectionUtils.isVos()) {
                this.thumbMinRadiusAnim = this.thumbMinRadius;
                this.thumbMaxRadiusAnim = this.thumbMaxRadius;
            }
            if (this.useDrawableMode) {
                this.updateThumbColors();
            }
            this.checked = z;
            this.lastState = z;
        }
    }

    @Override
    public void setEnabled(boolean z) {
        // Enabling or disabling changes the dimming rules, so the system-colour pass runs again.
        // Themed mode skips it.
        super.setEnabled(z);
        this.updateFollowSystemColor();
    }

    public void setFollowSystemColor(boolean z) {
        // No effect in themed mode or when the value is unchanged; otherwise the new setting is
        // applied at once.
        if (this.maxHandWidth == 0) {
            return;
        }
        if (this.followSystemColor == z) {
            return;
        }
        this.followSystemColor = z;
        this.updateFollowSystemColor();
    }

    public void setLoadingMoveBoolButtonEnabledFlag(boolean z) {
        // Keeps full-strength colours and the normal handle while the view is disabled.
        this.loadingEnabled = z;
    }

    public void setLoadingStatu(boolean z) {
        // Sets both loading fields together. The loading field blocks touches and accessibility
        // announcements and shows the themed dots.
        this.loading = z;
        this.loadingStatus = z;
    }

    @Override
    public void setMyDynamicColor() {
        boolean b = SystemColorUtils.enabled;
        b = SystemColorUtils.enabled;
        b = SystemColorUtils.enabled;
        b = SystemColorUtils.enabled;
        // Every colour assigned here comes out as 0, since Color.alpha(0) is 0 and the shift keeps
        // it 0. updateSwitchColorOs4 then copies these values into the ring and track colours.
        this.loadingEndColor_rom15 = 0;
        this.loadingBeginColor_rom15 = 0;
        this.loadingRingEndColor_rom15 = 0;
        this.endPrimaryColor = 0;
        this.endSecondaryColor = (int) (Color.alpha(0) * 0.25f) << 24;
        this.beginPrimaryColor = 0;
        this.beginSecondaryColor = (int) (Color.alpha(0) * 0.4f) << 24;
        StringBuilder msgBuilder = new StringBuilder("-->setMyDynamicColor(),  mEndPrimaryColor=");
        StringLogHelper.appendHexInt(this.endPrimaryColor, msgBuilder, " mEndSecondaryColor=");
        StringLogHelper.appendHexInt(this.endSecondaryColor, msgBuilder, " mBeginPrimaryColor=");
        StringLogHelper.appendHexInt(this.beginPrimaryColor, msgBuilder, " mBeginSecondaryColor=");
        StringLogHelper.appendHexInt(this.beginSecondaryColor, msgBuilder, " thumb_beginColor=");
        StringLogHelper.appendHexInt(this.thumbBeginColor, msgBuilder, " thumb_endColor=");
        LogUtils.debug("vcomponents_6.0.1.4", msgBuilder.append(Integer.toHexString(this.thumbEndColor)).toString());
        this.updateSwitchColorOs4();
    }

    @Override
    public void setMyDynamicColorNightMode() {
        boolean b = SystemColorUtils.enabled;
        b = SystemColorUtils.enabled;
        b = SystemColorUtils.enabled;
        b = SystemColorUtils.enabled;
        // Same assignments as the day variant, differing only in the unused alpha factor; all
        // values are 0 before updateSwitchColorOs4 runs.
        this.loadingEndColor_rom15 = 0;
        this.loadingRingEndColor_rom15 = 0;
        this.loadingBeginColor_rom15 = 0;
        this.endPrimaryColor = 0;
        this.endSecondaryColor = (int) (Color.alpha(0) * 0.3f) << 24;
        this.beginPrimaryColor = 0;
        this.beginSecondaryColor = (int) (Color.alpha(0) * 0.4f) << 24;
        StringBuilder msgBuilder = new StringBuilder("-->setMyDynamicColorNightMode(),  mEndPrimaryColor=");
        StringLogHelper.appendHexInt(this.endPrimaryColor, msgBuilder, " mEndSecondaryColor=");
        StringLogHelper.appendHexInt(this.endSecondaryColor, msgBuilder, " mBeginPrimaryColor=");
        StringLogHelper.appendHexInt(this.beginPrimaryColor, msgBuilder, " mBeginSecondaryColor=");
        StringLogHelper.appendHexInt(this.beginSecondaryColor, msgBuilder, " thumb_beginColor=");
        StringLogHelper.appendHexInt(this.thumbBeginColor, msgBuilder, " thumb_endColor=");
        LogUtils.debug("vcomponents_6.0.1.4", msgBuilder.append(Integer.toHexString(this.thumbEndColor)).toString());
        this.updateSwitchColorOs4();
    }

    public void setNotWait(boolean z) {
        // When false, taps and clicks do not toggle the switch, and drags in the custom mode do
        // not move it.
        this.notWaitFlag = z;
    }

    public void setOnBBKCheckedChangeListener(CommonAppCompanion listener) {
        // Replaces any earlier listener; only one is kept.
        this.onCheckedChangeListener = listener;
    }

    public void setOnWaitListener(OnWaitListener listener) {
    }

    public void setOpenBlurMaterial(boolean z) {
        // The request is honoured only when both blur material and material are supported.
        // setOpenBlurMaterialAfterInit also applies the material immediately.
        this.blurMaterialEnabled = z;
        if (!this.supportsBlurMaterial || !this.supportsMaterial) {
            this.blurMaterialEnabled = false;
            LogUtils.debug("vcomponents_6.0.1.4", "is not support BlurMaterial");
        }
    }

    public void setOpenBlurMaterialAfterInit(boolean z) {
        this.setOpenBlurMaterial(z);
        this.initBlurMaterial();
    }

    public void setOpenDiffuseLight(boolean z) {
        // Clamped by support in the same way. The glow itself is created on the next
        // updateThumbColors call.
        this.diffuseLightEnabled = z;
        if (!this.supportsDiffuseLight || !this.supportsMaterial) {
            this.diffuseLightEnabled = false;
            LogUtils.debug("vcomponents_6.0.1.4", "is not support DiffuseLight");
        }
    }

    public void setSwitchColors(final ColorStateList... colorStateListArray) {
        // Only the custom-drawn mode accepts colours. Array positions are: 0 track begin, 1 track
        // end, 2 ring begin, 3 ring end, 4 thumb begin, 5 thumb end, 6 loading end, 7 loading ring
        // end. Length 8 deliberately falls through into the length-6 case. A null entry keeps the
        // current list.
        if (!this.useNewAnimation) {
            return;
        }
        switch (colorStateListArray.length) {
            case 8:
                if (colorStateListArray[6] != null) {
                    this.loadingEndColorList_rom15 = colorStateListArray[6];
                }
                if (colorStateListArray[7] != null) {
                    this.loadingRingEndColorList_rom15 = colorStateListArray[7];
                }
            case 6:
                if (colorStateListArray[0] != null) {
                    this.bgBeginColorList = colorStateListArray[0];
                }
                if (colorStateListArray[1] != null) {
                    this.bgEndColorList = colorStateListArray[1];
                }
                if (colorStateListArray[4] != null) {
                    this.thumbBeginColorList = colorStateListArray[4];
                }
                if (colorStateListArray[5] != null) {
                    this.thumbEndColorList = colorStateListArray[5];
                }
                if (colorStateListArray[2] != null) {
                    this.ringBeginColorList = colorStateListArray[2];
                }
                if (colorStateListArray[3] != null) {
                    this.ringEndColorList = colorStateListArray[3];
                }
            default:
        }
        // Any length, including one that sets nothing, turns off default colours and refreshes, so
        // setupColors keeps the resolved lists.
        this.defaultColor = false;
        LogUtils.debug("vcomponents_6.0.1.4", "-->setSwitchColors(), mDefaultColor=" + this.defaultColor + " colorsLength=" + colorStateListArray.length);
        refreshColors();
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] nArray) {
        // Day callback: index 2 is the primary, and the secondary is that colour at 20% alpha, so
        // 0xFF3366FF gives 0x333366FF. The begin colours come from refreshColorsOnly. The array
        // must hold at least 10 entries because index 9 is read.
        this.endSecondaryColor = withAlpha(0.2f, this.endPrimaryColor = nArray[2]);
        this.refreshColorsOnly();
        this.beginPrimaryColor = this.ringBeginColor;
        this.beginSecondaryColor = this.bgBeginColor;
        this.loadingBeginColor_rom15 = nArray[9];
        this.loadingEndColor_rom15 = nArray[2];
        this.loadingRingEndColor_rom15 = nArray[3];
        if (this.defaultColor) {
            if (this.romVersion >= 14.0f) {
                ContextBridge bridge = this.contextBridge;
                int color = this.thumbBeginColor_rom14 = bridge.getResources().getColor(R.color.torviria_vcomponents_moveboolbutton_thumb_beginColor_rom14_0);
                boolean enabled = SystemColorUtils.enabled;
                this.thumbBeginColor_rom14 = color;
                this.thumbEndColor_rom14 = bridge.getResources().getColor(R.color.torviria_vcomponents_moveboolbutton_thumb_endColor_rom14_0);
                this.thumbBeginColor = !isEnabled() && !loadingEnabled ? DarkModeHelper.isNightMode(bridge) ? withAlpha(0.6f, thumbBeginColor_rom14) : withAlpha(0.3f, thumbBeginColor_rom14) : thumbBeginColor_rom14;
                this.thumbEndColor = !isEnabled() && !loadingEnabled ? DarkModeHelper.isNightMode(bridge) ? withAlpha(0.4f, thumbEndColor_rom14) : withAlpha(0.3f, thumbEndColor_rom14) : thumbEndColor_rom14;
            } else {
                int thumbBegin = this.thumbBeginColor;
                boolean enabled = SystemColorUtils.enabled;
                this.thumbBeginColor = Color.argb(Color.alpha(thumbBegin), Color.red(thumbBegin), Color.green(thumbBegin), Color.blue(thumbBegin));
                int thumbEnd = this.thumbEndColor;
                this.thumbEndColor = Color.argb(Color.alpha(thumbEnd), Color.red(thumbEnd), Color.green(thumbEnd), Color.blue(thumbEnd));
            }
        }
        // Only when all four colours are non-zero are they applied through updateSwitchColorOs4;
        // otherwise setSystemColorOs2 decides.
        if (this.endPrimaryColor != 0 && this.endSecondaryColor != 0 && this.beginPrimaryColor != 0 && this.beginSecondaryColor != 0) {
            StringBuilder msgBuilder3 = new StringBuilder("-->setSystemColorByDayModeRom14(),  mEndPrimaryColor=");
            StringLogHelper.appendHexInt(this.endPrimaryColor, msgBuilder3, " mEndSecondaryColor=");
            StringLogHelper.appendHexInt(this.endSecondaryColor, msgBuilder3, " mBeginPrimaryColor=");
            StringLogHelper.appendHexInt(this.beginPrimaryColor, msgBuilder3, " mBeginSecondaryColor=");
            StringLogHelper.appendHexInt(this.beginSecondaryColor, msgBuilder3, " thumb_beginColor=");
            StringLogHelper.appendHexInt(this.thumbBeginColor, msgBuilder3, " thumb_endColor=");
            LogUtils.debug("vcomponents_6.0.1.4", msgBuilder3.append(Integer.toHexString(this.thumbEndColor)).toString());
            this.updateSwitchColorOs4();
            return;
        }
        this.setSystemColorOs2();
    }

    @Override
    public void setSystemColorNightModeRom14(int[] nArray) {
        // Night callback: index 2 passes through SystemColorUtils.adjustNightColor for both
        // colours, unless useSecondaryColor picks index 1 unadjusted. The secondary then gets 30%
        // alpha, for example 0xFF → 0x4C. Index 8 is read, so the array needs at least 9 entries.
        this.endPrimaryColor = SystemColorUtils.adjustNightColor(this.endPrimaryColor = nArray[2]);
        this.endSecondaryColor = SystemColorUtils.adjustNightColor(this.endSecondaryColor = nArray[2]);
        if (SystemColorUtils.useSecondaryColor(nArray)) {
            this.endSecondaryColor = this.endPrimaryColor = nArray[1];
        }
        this.endSecondaryColor = withAlpha(0.3f, this.endSecondaryColor);
        this.refreshColorsOnly();
        this.beginPrimaryColor = this.ringBeginColor;
        this.beginSecondaryColor = this.bgBeginColor;
        this.loadingBeginColor_rom15 = nArray[8];
        this.loadingEndColor_rom15 = nArray[1];
        this.loadingRingEndColor_rom15 = nArray[3];
        if (this.defaultColor) {
            if (this.romVersion >= 14.0f) {
                ContextBridge bridge = this.contextBridge;
                this.thumbBeginColor_rom14 = bridge.getResources().getColor(R.color.torviria_vcomponents_moveboolbutton_thumb_beginColor_rom14_0);
                this.thumbEndColor_rom14 = bridge.getResources().getColor(R.color.torviria_vcomponents_moveboolbutton_thumb_endColor_rom14_0);
                this.thumbBeginColor = !isEnabled() && !loadingEnabled ? DarkModeHelper.isNightMode(bridge) ? withAlpha(0.6f, thumbBeginColor_rom14) : withAlpha(0.3f, thumbBeginColor_rom14) : thumbBeginColor_rom14;
                this.thumbEndColor = !isEnabled() && !loadingEnabled ? DarkModeHelper.isNightMode(bridge) ? withAlpha(0.4f, thumbEndColor_rom14) : withAlpha(0.3f, thumbEndColor_rom14) : thumbEndColor_rom14;
            } else {
                int thumbBegin = this.thumbBeginColor;
                this.thumbBeginColor = Color.argb(Color.alpha(thumbBegin), Color.red(thumbBegin), Color.green(thumbBegin), Color.blue(thumbBegin));
                int thumbEnd = this.thumbEndColor;
                this.thumbEndColor = Color.argb(Color.alpha(thumbEnd), Color.red(thumbEnd), Color.green(thumbEnd), Color.blue(thumbEnd));
            }
        }
        if (this.endPrimaryColor != 0 && this.endSecondaryColor != 0 && this.beginPrimaryColor != 0 && this.beginSecondaryColor != 0) {
            StringBuilder msgBuilder3 = new StringBuilder("-->setSystemColorNightModeRom14(),  mEndPrimaryColor=");
            StringLogHelper.appendHexInt(this.endPrimaryColor, msgBuilder3, " mEndSecondaryColor=");
            StringLogHelper.appendHexInt(this.endSecondaryColor, msgBuilder3, " mBeginPrimaryColor=");
            StringLogHelper.appendHexInt(this.beginPrimaryColor, msgBuilder3, " mBeginSecondaryColor=");
            StringLogHelper.appendHexInt(this.beginSecondaryColor, msgBuilder3, " thumb_beginColor=");
            StringLogHelper.appendHexInt(this.thumbBeginColor, msgBuilder3, " thumb_endColor=");
            LogUtils.debug("vcomponents_6.0.1.4", msgBuilder3.append(Integer.toHexString(this.thumbEndColor)).toString());
            this.updateSwitchColorOs4();
            return;
        }
        this.setSystemColorOs2();
    }

    @Override
    public void setSystemColorRom13AndLess(float f) {
        LogUtils.debug("vcomponents_6.0.1.4", "-->setSystemColorRom13AndLess()");
        // Colours are always refreshed, but the system-colour pass runs only for version 13 or
        // later.
        this.refreshColors();
        if (f >= 13.0f) {
            this.setSystemColorOs2();
        }
    }

    public void setThumbDrawale(Drawable drawable) {
    }

    public void setTouchIntercept(boolean z) {
        // Sets what ACTION_DOWN returns, as described for the field.
        this.touchIntercept = z;
    }

    public void setVibrate(boolean z) {
        // Turns off haptics from this view, regardless of the system haptic setting.
        this.vibrateEnabled = z;
    }

    @Override
    public void setViewDefaultColor() {
        LogUtils.debug("vcomponents_6.0.1.4", "-->setViewDefaultColor()");
        // High contrast may have changed since construction, so it is re-read before the colours
        // are refreshed.
        if (ReflectionUtils.isVosSystem()) {
            this.highContrast = Settings.Secure.getInt(this.getContext().getContentResolver(), "high_text_contrast_enabled", 0) != 0;
        }
        this.refreshColors();
    }

    public final void vibrate() {
        Vibrator mVibrator = this.vibrator;
        // Vibrates only with a vibrator, vibrateEnabled, and the system haptic setting on, which
        // defaults to on when unset. getDeclaredMethod finds only methods declared by the
        // vibrator's runtime class itself, not inherited ones. A missing method or failed call is
        // caught and logged.
        if (mVibrator != null && this.vibrateEnabled && Settings.System.getInt(this.getContext().getContentResolver(), "haptic_feedback_enabled", 1) != 0) {
            Class vibratorClass = mVibrator.getClass();
            try {
                Class[] paramTypes = new Class[3];
                Class intType = paramTypes[0] = int.class;
                paramTypes[1] = long.class;
                paramTypes[2] = intType;
                Method getDeclaredMethod = vibratorClass.getDeclaredMethod("vibratorPro", paramTypes);
                if (getDeclaredMethod != null) {
                    getDeclaredMethod.invoke(mVibrator, 113, -1, -1);
                }
            } catch (Exception e) {
                LogUtils.error(e.getMessage());
            }
        }
    }

    @Override
    public final void toggle() {
        // Goes through setChecked, so a toggle is ignored while animating and animates when
        // attached in the custom mode.
        this.setChecked(!this.checked);
    }
}
