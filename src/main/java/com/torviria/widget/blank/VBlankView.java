/*
 * Shows an empty-state page inside a vertical scroll container: an icon, a primary and an assist
 * text, up to two center buttons or one bottom button. The content fades in and out through two
 * 250 ms value animators. The constructor reads XML attributes, inflates the layout and leaves the
 * view GONE. The first onAttachedToWindow resolves dimensions, builds texts and buttons, and
 * applies the background colour; playBlankViewShowAnim later builds the icon drawable, clears
 * content alpha, starts the icon animation and runs the show animator. onLayout and
 * updatePictureMode place the center block from mTopSpace, mBottomSpace, picture mode and screen
 * position. Most setters only store fields read by the next build or show.
 */
package com.torviria.widget.blank;

import app.io.DnsCache;

import app.blank.AnimatedIconController;
import app.blank.BlankAlphaUpdateListener;
import app.blank.BlankAnimatorListener;
import app.blank.BlankLayoutListener;
import blank.BlankViewListener;
import app.blank.LottieIconController;
import app.blank.ThemeColorApplier;

import app.evmevik.InsetsConfig;
import app.evmevik.ResponsiveComponent;
import app.evmevik.BaseStateManager;

import anim.IconAnimationCallback;
import callback.CompositionCallback;
import app.ui.stroke.StrokeHelper;
import app.compat2.AgentUtils;
import skill.client.ReflectionUtils;
import helper.CoroutineHelper;
import launcher.CoroutineLauncher;
import app.resources.DeviceUtils2;
import text.StringUtils;
import utils.Utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.SystemColorUtils;
import com.torviria.core.utils.TextViewUtils;
import com.torviria.core.utils.VectorPathColors;
import com.torviria.core.utils.VersionUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.button.VButton;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class VBlankView extends NestedScrollView implements ResponsiveComponent {
    /**
     * Set at the end of the constructor from the bridged context; it switches text margin,
     * second-button margin and center-button max width to their vos7 dimensions.
     */
    public boolean isVos7 = false;
    /**
     * Read from the isInPanel attribute; updateDimensions uses it only to pick the pad text size
     * on non-Vos systems.
     */
    public boolean mIsInPanel;
    public final ImageView mBlankIcon;
    /**
     * Resource id from iconImageResource, 0 when absent; playBlankViewShowAnim inflates it only
     * when it is positive and no usable Lottie path is set.
     */
    public int mBlankIconResource;
    /**
     * Asset path that is loaded as a Lottie composition only when it ends with ".json"; any other
     * non-empty value falls through to the resource or null-drawable branch.
     */
    public String mIconLottieJson;
    /**
     * Drawable used as the icon only when mBlankIconResource is 0 and mIconLottieJson is empty.
     */
    public Drawable mBlankIconDrawable;
    /**
     * Static, so one flag is shared by every instance: once true, playBlankViewShowAnim skips
     * building the icon for any instance that already has a holder, and any instance's
     * onDetachedFromWindow clears it again.
     */
    public static boolean iconDrawableInitialized; // 防止过多初始化
    /**
     * Pixel sizes resolved in updateDimensions, with pad dimensions on tablets, and applied when
     * updateContentLayout builds the icon and center buttons.
     */
    public int mIconMinSize, mCenterButtonMinWidth, mCenterButtonMaxWidth, mCenterButtonMinHeight;
    /**
     * Primary text; when empty, updateContentLayout hides its TextView and leaves it out of the
     * content description.
     */
    public CharSequence mBlankText;
    public CharSequence mBlankAssistText;
    public final TextView mBlankTextView;
    public final TextView mBlankAssistTextView;
    /**
     * When both center labels are empty, updateContentLayout builds no center buttons and tries
     * the bottom button instead.
     */
    public CharSequence mFirstCenterButtonText;
    public CharSequence mSecondCenterButtonText;
    public CharSequence mBottomButtonText;
    /**
     * Set in the constructor from ReflectionUtils after attributes are read and before
     * createThemedContext runs, because the theme choice depends on it; true skips most of the
     * ROM-specific sizing.
     */
    public boolean mIsVosSystem = false;
    /**
     * mTopSpace comes from setTopSpace; mBottomSpace is reset to 0 and, if a bottom button is
     * built, set to its height plus bottom margin; onLayout subtracts both from the free height.
     */
    public int mTopSpace = 0, mBottomSpace = 0;
    public final RelativeLayout mBlankCenter, mBlankCenterButtonText, mBottomOperateLayout;

    /**
     * When true and not in picture mode, onLayout positions the center block by an explicit top
     * margin instead of RelativeLayout.CENTER_VERTICAL.
     */
    public boolean mPageCenterVertical = false;
    /**
     * Pixel values from updateDimensions, applied with COMPLEX_UNIT_PX so they are not scaled
     * again.
     */
    public float mTextSize, mAssistTextSize, mTextMarginTop;
    /**
     * -1 means no override; any other value is used as a pixel text size instead of mTextSize or
     * mAssistTextSize.
     */
    public int mBlankTextSizeOverride = -1, mBlankAssistTextSizeOverride = -1;

    /**
     * Passed straight to LinearLayout.setOrientation, so 1 is vertical and 0 horizontal; it also
     * chooses between max-width and spacing rules for the center buttons.
     */
    public int mCenterButtonOrientation = 1;

    /**
     * updateContentLayout registers this view with it at its end, and onConfigurationChanged
     * forwards every configuration to it.
     */
    public final BaseStateManager mResponsiveHelper = new BaseStateManager();
    /**
     * mPictureMode is recomputed by updatePictureMode; mAnimateIconOnSet decides whether an
     * IconAnimationCallback is attached to an AnimatedVectorDrawable icon before it starts.
     */
    public boolean mPictureMode = false, mAnimateIconOnSet = false;

    /**
     * -1 means use the ROM text colour resource; because the check compares the int, opaque white,
     * whose int value is -1, also counts as unset.
     */
    public int mBlankTextColor = -1;
    public int mBlankAssistTextColor = -1;
    /**
     * Read from centerButtonColor with 0 as default and passed to setColor of both center buttons
     * together with mUseRoundCorner.
     */
    public int mCenterButtonColor;
    public int mBottomButtonColor;
    public boolean mUseRoundCorner = true;

    /**
     * mForceShow lets playBlankViewShowAnim run even when mIsVisibleFlag is set; mFirstLayout is
     * cleared by every updatePictureMode call and keeps the first one from computing a freeform
     * top margin.
     */
    public boolean mFollowSystemColor = true, mForceShow = false, mIsVisibleFlag = false, mFirstLayout = true,
            mForcePictureModeScreenCenter = false;
    /**
     * mInitAfterAttached makes the attach-time build run once per instance; mNeedSpring allows
     * touch scrolling when content fits and enables setSpringEffect; mNeedDismissAnim picks the
     * animated hide in dismissWithAnimation.
     */
    public boolean mInitAfterAttached = false, mBackgroundFollowSystemColor = true, mNeedSpring = false,
            mNeedDismissAnim = false;
    /**
     * Copied into useDefaultColor of each center button when updateContentLayout creates it, so
     * changing it later affects only the next build.
     */
    public boolean mUseDefaultButtonColor = true;
    /**
     * -1 means no cap; any other value is handed to FontScaleUtils for both text views during
     * updateContentLayout.
     */
    public int mMaxFontLevel = -1;

    /**
     * Picks the widget style: non-Vos systems get the domestic style; on Vos, vos7 gets the 7.0
     * style, ROM version at least 5 gets the 6.0 style, and anything older the 5.0 style. For
     * example a Vos device reporting ROM 5.5 but not vos7 gets VBlank_Common_Vos6_0.
     */
    public final ContextThemeWrapper createThemedContext(Context context) {
        int theme = R.style.VBlank_Domestic;
        if (mIsVosSystem) {
            theme = R.style.VBlank_Common_Vos5_0;
            if (DeviceUtils2.isVos7(context)) {
                theme = R.style.VBlank_Common_Vos7_0;
            } else if (DeviceUtils2.isRomVersionAtLeast(5f, context)) {
                theme = R.style.VBlank_Common_Vos6_0;
            }
        }
        return new ContextThemeWrapper(context, theme);
    }

    /**
     * Context returned by ResMapManager.byRomVer; dimensions, colours, drawables and system
     * services are all looked up through it rather than through getContext().
     */
    public final ContextBridge contextBridge;

    /**
     * Field initializers, including the four animator listeners, run right after super(), so they
     * already exist when the animators below register them.
     */
    public VBlankView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        contextBridge = ResMapManager.byRomVer(context);
        Context currentContext = contextBridge;
        VersionUtils.register(this, "6.0.1.12", true);
        Activity activity = null;
        // Walks the ContextWrapper chain from the bridged context and stops at the first Activity;
        // if none is found mActivity stays null and getResponsiveSubject returns null.
        while (currentContext instanceof ContextWrapper) {
            if (currentContext instanceof Activity) {
                activity = (Activity) currentContext;
                break;
            }
            currentContext = ((ContextWrapper) currentContext).getBaseContext();
        }
        mActivity = activity;
        // Static, so each construction overwrites the value for all instances with the system
        // theme default.
        sDeviceState = com.torviria.core.utils.SystemTheme.followColorByDefault;
        // Without attributes every field keeps its declared default, for example vertical buttons
        // and following the system colour.
        if (attrs != null) {
            TypedArray typedArray = ResMapManager.obtainTypedArray(contextBridge, attrs, R.styleable.VBlankView, 0, 0);
            mBlankIconResource = typedArray.getResourceId(R.styleable.VBlankView_iconImageResource, 0);
            mIconLottieJson = typedArray.getString(R.styleable.VBlankView_iconLottieJson);
            mBlankText = typedArray.getString(R.styleable.VBlankView_blankText);
            mBlankAssistText = typedArray.getString(R.styleable.VBlankView_blankAssistText);
            mFirstCenterButtonText = typedArray.getString(R.styleable.VBlankView_firstCenterButtonText);
            mSecondCenterButtonText = typedArray.getString(R.styleable.VBlankView_secondCenterButtonText);
            mCenterButtonOrientation = typedArray.getInteger(R.styleable.VBlankView_centerButtonOrientation, 1);
            mPageCenterVertical = typedArray.getBoolean(R.styleable.VBlankView_pageCenterVertical, false);
            mCenterButtonColor = typedArray.getColor(R.styleable.VBlankView_centerButtonColor, 0);
            mBottomButtonColor = typedArray.getColor(R.styleable.VBlankView_bottomButtonColor, 0);
            mForcePictureModeScreenCenter = typedArray
                    .getBoolean(R.styleable.VBlankView_forcePictureModeScreenCenter, false);
            mIsInPanel = typedArray.getBoolean(R.styleable.VBlankView_isInPanel, false);
            mFollowSystemColor = typedArray.getBoolean(R.styleable.VBlankView_followSystemColor, true);/*当前默认支持跟随系统颜色*/
            typedArray.recycle();
        }
        // Makes the single inflated child stretch to the viewport height, which the RelativeLayout
        // rules for centering the block depend on.
        setFillViewport(true);
        // Must precede createThemedContext below, which reads mIsVosSystem to pick the theme.
        mIsVosSystem = ReflectionUtils.isVosSystem();
        Context themedContext = createThemedContext(context);
        LayoutInflater mInflater = LayoutInflater.from(themedContext);
        // With attachToRoot true, inflate returns the root, so mContentView is this view and the
        // lookups below search its own tree.
        mContentView = mInflater.inflate(R.layout.vigour_default_blank_layout, this, true);
        mBlankRootView = mContentView.findViewById(R.id.blank_root_view);
        mBlankCenter = (RelativeLayout) mContentView.findViewById(R.id.blank_center);
        mBlankCenterButtonText = (RelativeLayout) mContentView.findViewById(R.id.blank_icon_text_layout);
        mBlankIcon = (ImageView) mContentView.findViewById(R.id.blank_icon);
        mBlankTextView = (TextView) mContentView.findViewById(R.id.blank_text);
        mBlankAssistTextView = (TextView) mContentView.findViewById(R.id.blank_assist_text);
        mBlankOperateButton = (LinearLayout) mContentView.findViewById(R.id.blank_operate);
        mBottomOperateLayout = (RelativeLayout) mContentView.findViewById(R.id.blank_bottom_operate);
        // The show animator runs from 0 to 1 over 250 ms on a cubic path curve;
        // mAnimatorUpdateListener2 maps each value onto the content, and mShowAnimatorListener2
        // handles start and end.
        mShowAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        mShowAnimator.setDuration(250L);
        mShowAnimator.setInterpolator(new PathInterpolator(0.33f, 0f, 0.67f, 1f));
        mShowAnimator.addUpdateListener(mAnimatorUpdateListener2);
        mShowAnimator.addListener(mShowAnimatorListener2);
        // Mirror of the show animator from 1 to 0 with the same duration and curve, wired to the
        // listeners built with mode 1.
        mHideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        mHideAnimator.setDuration(250L);
        mHideAnimator.setInterpolator(new PathInterpolator(0.33f, 0f, 0.67f, 1f));
        mHideAnimator.addUpdateListener(mHideAnimatorUpdateListener2);
        mHideAnimator.addListener(mHideAnimatorListener2);
        // The view starts GONE; it becomes visible only through the show sequence or an outside
        // setVisibility call.
        setVisibility(GONE);
        LogUtils.d("VBaseBlankView", "vblank_6.0.1.12");
        this.isVos7 = DeviceUtils2.isVos7(this.contextBridge);
    }

    public void setForceShow(boolean forceShow) {
        mForceShow = forceShow;
    }

    public int mBottomButtonMargin;
    public final LinearLayout mBlankOperateButton;
    /**
     * Button holders from DnsCache.create; updateContentLayout nulls and recreates them on every
     * build, and a holder stays null when its label is empty.
     */
    public DnsCache mCenterButton, mSecondButton, mBottomButton;

    /**
     * Stops the icon animation and cancels a running show first so the two animators never run
     * together. With mNeedDismissAnim a running hide is cancelled and restarted from 1; without it
     * a visible view is hidden at once, and an already hidden view is left as is.
     */
    public final void dismissWithAnimation() {
        if (mIconDrawableHolder != null) {
            mIconDrawableHolder.stop2();
        }
        if (mShowAnimator != null && mShowAnimator.isRunning()) {
            mShowAnimator.cancel();
        }

        if (mNeedDismissAnim) {
            if (mHideAnimator != null) {
                if (mHideAnimator.isRunning()) {
                    mHideAnimator.cancel();
                }
                mHideAnimator.start();
            }
        } else if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    /**
     * Static counterpart of setContentTransparent: it sets alpha 1 on both texts and on each
     * button that exists, leaving the icon untouched.
     */
    public static void restoreContentAlpha(VBlankView view) {
        view.mBlankTextView.setAlpha(1f);
        view.mBlankAssistTextView.setAlpha(1f);
        if (view.mCenterButton != null) {
            ((View) view.mCenterButton.view).setAlpha(1f);
        }
        if (view.mSecondButton != null) {
            ((View) view.mSecondButton.view).setAlpha(1f);
        }
        if (view.mBottomButton != null) {
            ((View) view.mBottomButton.view).setAlpha(1f);
        }
    }

    public final ValueAnimator mShowAnimator, mHideAnimator;

    public void setNeedDismissAnim(boolean enable) {
        mNeedDismissAnim = enable;
    }

    /**
     * Reaches a hidden freeform-task list on the window manager service by reflection and returns
     * the first entry as a Bundle. Returns null when the list is null or empty, or when any
     * reflective step throws, for example on builds without these classes or methods.
     */
    public Bundle getFreeModeBundle() {
        Bundle taskInfo = null;
        try {
            Class mWindowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerService = mWindowManagerGlobal.getDeclaredMethod("getWindowManagerService");
            getWindowManagerService.setAccessible(true);
            Object windowManagerService = getWindowManagerService.invoke(mWindowManagerGlobal);
            Method getFreeformTasks = windowManagerService.getClass().getDeclaredMethod("getVivoFreeformTasks");
            getFreeformTasks.setAccessible(true);
            List mTasks = (List) getFreeformTasks.invoke(windowManagerService);
            if (!Utils.isNullOrEmpty(mTasks)) {
                taskInfo = (Bundle) mTasks.get(0);
            }
        } catch (Exception e) {
            LogUtils.d("VBaseBlankView", "getFreeModeBundle error");
        }
        return taskInfo;
    }

    /**
     * Uses Display.getRealSize, so the height includes the system bars and does not follow the
     * current window size.
     */
    public int getFullScreenHeight() {
        WindowManager windowManager = (WindowManager) contextBridge
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Rect displayRect = new Rect();
        Point size = new Point();
        display.getRealSize(size);
        displayRect.set(0, 0, size.x, size.y);
        return displayRect.height();
    }

    /**
     * Maps the freeform window scale back to an unscaled top margin that centers mBlankCenter on
     * the scaled screen; returns -1 when there is no task bundle. Example: scale 0.5, heightPixels
     * 2400 gives screenHeight 1200; window y 200 and block height 400 give freeformViewHeight 200;
     * top = 600 - 100 - 100 = 400, so topMargin = 400 / 0.5 = 800.
     */
    public final int computeFreeformTopMargin() {
        Bundle taskInfo = getFreeModeBundle();
        if (taskInfo == null) {
            return -1;
        }
        // The bundle must hold a Float under this key; the cast unboxes it directly.
        float scale = (Float) taskInfo.get("vivo_freeform_scale");
        int screenHeight = (int) (contextBridge.getResources()
                .getDisplayMetrics().heightPixels * scale);
        int[] locationInWindow = new int[2];
        this.getLocationInWindow(locationInWindow);
        int freeformViewHeight = (int) (mBlankCenter.getHeight() * scale);
        // screenHeight / 2 and freeformViewHeight / 2 are integer divisions, so odd sizes lose
        // half a pixel before the float arithmetic.
        float freeformViewTop = screenHeight / 2 - locationInWindow[1] * scale - freeformViewHeight / 2;
        int topMargin = (int) (freeformViewTop / scale);
        return topMargin;
    }

    public final Activity mActivity;

    /**
     * Has no effect; mActivity is final and fixed by the constructor's context walk.
     */
    public void setActivity(Activity activity) {
    }

    /**
     * Returns early when the view is flagged visible and not forced. Otherwise it builds or reuses
     * the icon holder, applies the colour maps, hides the content and scrolls to the top, then
     * starts the icon animation and the 250 ms show animator.
     */
    public final void playBlankViewShowAnim() {
        if (mIsVisibleFlag && !this.mForceShow) {
            return;
        }
        if (LogUtils.debugEnabled) {
            LogUtils.d("VBaseBlankView", "initIconDrawable-mInitIconDrawable:" + iconDrawableInitialized
                    + ",mBlankIconResource:" + mBlankIconResource + ",mIconLottieJson:" + mIconLottieJson);
        }
        // The holder is rebuilt when the static flag is false, which happens after any instance
        // detaches, or when this instance has none yet.
        if (!iconDrawableInitialized || mIconDrawableHolder == null) {
            // With neither a resource nor a Lottie path, the caller-supplied mBlankIconDrawable is
            // wrapped, possibly null, and no context is attached to the controller.
            if (mBlankIconResource == 0 && TextUtils.isEmpty(mIconLottieJson)) {
                mIconDrawableHolder = new AnimatedIconController(null, mBlankIconDrawable);
            } else {
                AnimatedIconController iconController;
                // A Lottie icon gets an empty LottieDrawable at once; the composition loads as a
                // LottieTask and CompositionCallback receives it when the result arrives, so the
                // icon may show nothing until then.
                if (!TextUtils.isEmpty(mIconLottieJson) && mIconLottieJson.endsWith(".json")) {
                    iconController = new LottieIconController(null, null);
                    iconController.context = contextBridge;
                    LottieDrawable lottieDrawable = new LottieDrawable();
                    LottieCompositionFactory.fromAsset(contextBridge, mIconLottieJson);
                    CompositionCallback compositionCallback = new CompositionCallback(iconController, lottieDrawable, 28);
                    LottieListener<LottieComposition> lottieListener = compositionCallback;
                    LottieCompositionFactory.fromAsset(contextBridge, mIconLottieJson).addListener(lottieListener);
                    iconController.drawable = lottieDrawable;
                } else if (mBlankIconResource > 0) {
                    iconController = new AnimatedIconController(contextBridge,
                            contextBridge.getDrawable(mBlankIconResource).mutate());
                } else {
                    // Reached when the path is non-empty but does not end with ".json" and the
                    // resource id is not positive, for example "icon.png" with resource 0; the
                    // controller then has no drawable.
                    iconController = new AnimatedIconController(contextBridge, null);
                }
                mIconDrawableHolder = iconController;
            }
            if (mSvgPaths != null) {
                mIconDrawableHolder.colorKeys = mSvgPaths;
            }
            // SVG path colours are stored on the holder and also applied at once, but only when
            // the drawable is an AnimatedVectorDrawable or a VectorDrawable.
            if (mSvgPathMap != null) {
                mIconDrawableHolder.colorOverrides = mSvgPathMap;
                Drawable iconDrawable = mIconDrawableHolder.drawable;
                if (iconDrawable instanceof AnimatedVectorDrawable) {
                    VectorPathColors.apply(iconDrawable, mSvgPathMap, 0);
                } else if (iconDrawable instanceof VectorDrawable) {
                    VectorPathColors.apply(iconDrawable, mSvgPathMap, 0);
                }
            }
            if (mLottieKeyPathMap != null) {
                mIconDrawableHolder.setColorMap(mLottieKeyPathMap);
            }
            if (this.lottieKeyPaths != null) {
                mIconDrawableHolder.colorKeyArrays = this.lottieKeyPaths;
            }
            Drawable drawable = mIconDrawableHolder.drawable;
            mBlankIcon.setImageDrawable(drawable);
            // Set on the shared static flag, so other instances that already hold a controller
            // also skip their rebuild until some instance detaches.
            iconDrawableInitialized = true;
        }
        // Content must start at alpha 0 for the show animator's update listener to fade it in.
        setContentTransparent();
        if (getVisibility() == VISIBLE) { // 正在显示
            setVisibility(GONE);
        }
        // Resets any earlier scroll so the fade starts with the content at the top.
        scrollTo(0, 0);
        if (mIconDrawableHolder != null) {
            // The animation callback can be attached only to an AnimatedVectorDrawable; otherwise,
            // and when mAnimateIconOnSet is false, any earlier callback is unregistered before
            // start2.
            if (mAnimateIconOnSet) {
                IconAnimationCallback mCallback = new IconAnimationCallback(1, this);
                AnimatedIconController holder = mIconDrawableHolder;
                Drawable holderDrawable = holder.drawable;
                if (holderDrawable instanceof AnimatedVectorDrawable) {
                    holder.animationCallback = mCallback;
                    ((AnimatedVectorDrawable) holderDrawable).registerAnimationCallback(mCallback);
                }
            } else {
                mIconDrawableHolder.unregisterCallback();
            }
            mIconDrawableHolder.start2();
        }
        mShowAnimator.start();
    }

    /**
     * Top margins in pixels from getOperationButtonMargin and updateDimensions; onResponsiveLayout
     * refreshes the first two after configuration changes.
     */
    public int mOperationButtonMarginTop, mSecondButtonMarginTop, mBottomButtonMarginTop;
    /**
     * Same object as this view, because the layout was inflated with attachToRoot true.
     */
    public final View mContentView;
    public final View mBlankRootView;
    public InsetsConfig mConfig;

    /**
     * The show and hide listeners differ only in the mode passed as second argument, 0 for show
     * and 1 for hide, and each gets this view.
     */
    public final BlankAnimatorListener mShowAnimatorListener2 = new BlankAnimatorListener(this, 0);
    public final BlankAlphaUpdateListener mAnimatorUpdateListener2 = new BlankAlphaUpdateListener(this, 0);
    public final BlankAlphaUpdateListener mHideAnimatorUpdateListener2 = new BlankAlphaUpdateListener(this, 1);
    public final BlankAnimatorListener mHideAnimatorListener2 = new BlankAnimatorListener(this, 1);

    /**
     * Static and rewritten by every constructor, so the last created instance decides its value
     * for all.
     */
    public static boolean sDeviceState = true;

    /**
     * Rebuilds the content from the current fields: it drops old buttons and their holders, resets
     * mBottomSpace, sets both texts and the combined content description, then builds either
     * center buttons or a bottom button and finally resets the center block's margins. Call
     * updateDimensions first, because sizes and margins come from fields it fills.
     */
    public final void updateContentLayout() {
        mBlankOperateButton.removeAllViews();
        mBottomOperateLayout.removeAllViews();
        mBlankOperateButton.setVisibility(GONE);
        mBottomOperateLayout.setVisibility(GONE);
        mCenterButton = null;
        mSecondButton = null;
        mBottomButton = null;
        mBottomSpace = 0;
        // On non-Vos systems the icon's minimum width and height are both raised to mIconMinSize,
        // and each is written only when it differs.
        if (!mIsVosSystem) {
            final int iconMinSize = this.mIconMinSize;
            final View blank_icon = mBlankIcon;
            if (blank_icon != null && blank_icon.getMinimumHeight() != iconMinSize) {
                blank_icon.setMinimumHeight(iconMinSize);
            }
            final int iconMinSize2 = this.mIconMinSize;
            final View blank_icon2 = mBlankIcon;
            if (blank_icon2 != null && blank_icon2.getMinimumWidth() != iconMinSize2) {
                blank_icon2.setMinimumWidth(iconMinSize2);
            }
        }

        //每次更新都需要把下面变量清理
        stringBuilder.setLength(0);
        if (!TextUtils.isEmpty(mBlankText)) {
            // Sizes are pixels because mTextSize comes from getDimension, so COMPLEX_UNIT_PX
            // avoids a second density scaling.
            if (mBlankTextSizeOverride != -1) {
                mBlankTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBlankTextSizeOverride);
            } else {
                mBlankTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }
            if (mMaxFontLevel != -1) {
                FontScaleUtils.setFontScaleLevel(this.contextBridge, mBlankTextView, mMaxFontLevel);
            }
            mBlankTextView.setText(mBlankText);
            // mTexts keeps the last shown texts so setBlankText and setBlankAssistText can rebuild
            // the combined description without the other string.
            mTexts.put("blank_text", mBlankText);
            stringBuilder.append(mBlankText);
            mBlankTextView.setVisibility(View.VISIBLE);

            // Without a custom colour, non-Vos systems take the ROM 16 or ROM 13.5 text colour
            // resource; Vos systems keep the themed colour.
            if (mBlankTextColor != -1) {
                mBlankTextView.setTextColor(mBlankTextColor);
            } else {
                if (!mIsVosSystem) {
                    mBlankTextView.setTextColor(contextBridge.getResources().getColor(DeviceUtils2.isRom16(contextBridge) ? R.color.torviria_vblank_text_color_rom16_0 : R.color.torviria_vblank_text_color_rom13_5));
                }
            }
            if (!mIsVosSystem) {
                ViewUtils.setMarginTop((int) mTextMarginTop, mBlankTextView);
            }
        } else {
            mBlankTextView.setVisibility(GONE);
        }
        // 第二段文本
        if (!TextUtils.isEmpty(mBlankAssistText)) {
            // The assist text is joined after the primary with a newline, giving "No data\nTry
            // again" for texts "No data" and "Try again".
            mBlankAssistTextView.setText(mBlankAssistText);
            mTexts.put("blank_assist_text", mBlankAssistText);
            stringBuilder.append("\n");
            stringBuilder.append(mBlankAssistText);
            if (mBlankAssistTextSizeOverride != -1) {
                mBlankAssistTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBlankAssistTextSizeOverride);
            } else {
                mBlankAssistTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAssistTextSize);
            }
            if (mMaxFontLevel != -1) {
                FontScaleUtils.setFontScaleLevel(this.contextBridge, mBlankAssistTextView, mMaxFontLevel);
            }
            if (mBlankAssistTextColor != -1) {
                mBlankAssistTextView.setTextColor(mBlankAssistTextColor);
            } else {
                if (!mIsVosSystem) {
                    mBlankAssistTextView.setTextColor(contextBridge.getResources().getColor(DeviceUtils2.isRom16(contextBridge) ? R.color.torviria_vblank_text_color_rom16_0 : R.color.torviria_vblank_text_color_rom13_5));
                }
            }
            mBlankAssistTextView.setVisibility(View.VISIBLE);
        } else {
            mBlankAssistTextView.setVisibility(GONE);
        }

        // With both texts empty the previous content description stays on the layout, because it
        // is only written when something was appended.
        if (stringBuilder.length() > 0) {
            mBlankCenterButtonText.setContentDescription(stringBuilder.toString());
        }

        // The bottom button exists only when both center labels are empty, its label is not empty,
        // and the system is not Vos; otherwise mBottomSpace stays 0.
        if (TextUtils.isEmpty(mFirstCenterButtonText) && TextUtils.isEmpty(mSecondCenterButtonText)) {
            if (!TextUtils.isEmpty(mBottomButtonText)) {
                if (!mIsVosSystem) {
                    int bottomButtonHeight = contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_height_rom13_5);
                    // mBottomSpace reserves the button height plus its bottom margin, for example
                    // 40 + 48 = 88 px, and onLayout keeps that band free below the center block.
                    mBottomSpace = contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_marginb_rom13_5) + bottomButtonHeight;
                    mBottomOperateLayout.setVisibility(View.VISIBLE);
                    ViewUtils.setMarginBottom(mBottomButtonMargin, mBottomOperateLayout);
                    ViewUtils.setMarginTop(mBottomButtonMarginTop, mBottomOperateLayout);
                    mBottomButton = DnsCache.create(contextBridge, 4);
                    contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_corner_rom13_5);
                    mBottomButton.setColor(mBottomButtonColor, mUseRoundCorner);
                    int bottomButtonMinHeight = contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_height_rom13_5);
                    VButton bottomVButton = (VButton) mBottomButton.button;
                    if (bottomVButton != null) {
                        bottomVButton.setMinHeight(bottomButtonMinHeight);
                    }
                    int bottomButtonMinWidth = contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_width_rom13_5);
                    if (bottomVButton != null) {
                        bottomVButton.setMinWidth(bottomButtonMinWidth);
                    }
                    // Max width uses the same dimension as the minimum width and the layout
                    // params, so the bottom button ends up a fixed width.
                    mBottomButton.setMaxWidth(contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_width_rom13_5));
                    if (bottomVButton != null) {
                        bottomVButton.setText(mBottomButtonText);
                    }
                    ((View) mBottomButton.view).setOnClickListener(bottomButtonClickListener);
                    // ALIGN_PARENT_BOTTOM pins the button to the bottom of its layout, whose
                    // bottom and top margins were set just above.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_width_rom13_5), ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    mBottomOperateLayout.addView((View) mBottomButton.view, params);
                }
            }
        } else {
            // Center buttons are laid out in mBlankOperateButton, which is shown and given the
            // orientation from the centerButtonOrientation attribute.
            mBlankOperateButton.setVisibility(View.VISIBLE);
            if (!mIsVosSystem) {
                ViewUtils.setMarginTop(mOperationButtonMarginTop, mBlankOperateButton);
            }
            mBlankOperateButton.setOrientation(mCenterButtonOrientation);
            // Local value reused as the type code for the second button; the first button computes
            // the same code inline.
            int orientation = 3;
            if (!TextUtils.isEmpty(mFirstCenterButtonText)) {
                // Type code 0 on Vos systems, 5 on tablets, otherwise 3, passed unchanged to
                // DnsCache.create.
                mCenterButton = DnsCache.create(contextBridge, mIsVosSystem ? 0 : (CoroutineLauncher.isDeviceType("tablet") ? 5 : 3));
                mCenterButton.useDefaultColor = mUseDefaultButtonColor;
                contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_corner_rom13_5);
                mCenterButton.setColor(mCenterButtonColor, mUseRoundCorner);
                if (!mIsVosSystem) {
                    VButton centerVButton = (VButton) mCenterButton.button;
                    if (centerVButton != null) {
                        centerVButton.setMinHeight(mCenterButtonMinHeight);
                    }
                    if (centerVButton != null) {
                        centerVButton.setMinWidth(mCenterButtonMinWidth);
                    }
                }
                VButton centerVButton = (VButton) mCenterButton.button;
                if (centerVButton != null) {
                    centerVButton.setText(mFirstCenterButtonText);
                }
                ((View) mCenterButton.view).setOnClickListener(firstCenterButtonClickListener);
                FrameLayout.LayoutParams centerButtonLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Vertically each button fills the width up to mCenterButtonMaxWidth; horizontally
                // it wraps its text, fills the row height, and the row gets the center button
                // minimum height.
                if (mCenterButtonOrientation == 1) {//LinearLayout.VERTICAL
                    mCenterButton.setMaxWidth(mCenterButtonMaxWidth);
                } else {// 按钮横向排布
                    centerButtonLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    centerButtonLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mCenterButton.setMaxWidth(contextBridge.getResources().getDimensionPixelSize(mIsVosSystem ? R.dimen.torviria_blank_center_button_horizontal_max_width_vos6_0 : R.dimen.torviria_blank_center_button_horizontal_max_width_rom13_5));
                    mBlankOperateButton.setMinimumHeight(mCenterButtonMinHeight);
                }
                ((View) mCenterButton.view).setLayoutParams(centerButtonLayoutParams);
                mBlankOperateButton.addView((View) mCenterButton.view);
            }
            if (!TextUtils.isEmpty(mSecondCenterButtonText)) {
                if (mIsVosSystem) {
                    orientation = 0;
                } else {
                    orientation = (CoroutineLauncher.isDeviceType("tablet") ? 5 : 3);
                }
                mSecondButton = DnsCache.create(contextBridge, orientation);
                mSecondButton.useDefaultColor = mUseDefaultButtonColor;
                contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_corner_rom13_5);
                mSecondButton.setColor(mCenterButtonColor, mUseRoundCorner);
                if (!mIsVosSystem) {
                    VButton secondVButton = (VButton) mSecondButton.button;
                    if (secondVButton != null) {
                        secondVButton.setMinHeight(mCenterButtonMinHeight);
                    }
                    if (secondVButton != null) {
                        secondVButton.setMinWidth(mCenterButtonMinWidth);
                    }
                }
                VButton secondVButton = (VButton) mSecondButton.button;
                if (secondVButton != null) {
                    secondVButton.setText(mSecondCenterButtonText);
                }
                ((View) mSecondButton.view).setOnClickListener(secondCenterButtonClickListener);
                // Two equivalent parameter sets are built; the target SDK check below decides
                // which one the second button receives.
                MarginLayoutParams centerButtonLp = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams fl_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // mLeftSpace is the gap before the second button in a horizontal row; both values
                // go to BlankLayoutListener, which is added when a first button exists.
                int mLeftSpace = contextBridge.getResources().getDimensionPixelSize(mIsVosSystem ? R.dimen.torviria_blank_button_margin_left_vos6_0 : R.dimen.torviria_blank_button_margin_left_rom13_5);
                int mRightSpace = contextBridge.getResources().getDimensionPixelSize(mIsVosSystem ? R.dimen.torviria_blank_margin_vos6_0 : R.dimen.torviria_blank_margin_rom13_5);
                // Vertically the gap is a top margin; the max width applies only when
                // DeviceUtils2.shouldLimitWidth says so for this context.
                if (mCenterButtonOrientation == 1) {// 按钮纵向排布
                    fl_params.topMargin = mSecondButtonMarginTop;
                    centerButtonLp.topMargin = mSecondButtonMarginTop;
                    if (DeviceUtils2.shouldLimitWidth(contextBridge)) {
                        mSecondButton.setMaxWidth(mCenterButtonMaxWidth);
                    }
                } else {// 按钮横向排布
                    fl_params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    fl_params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    centerButtonLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    centerButtonLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mBlankOperateButton.setMinimumHeight(mCenterButtonMinHeight);
                    // The gap goes on the left in left-to-right layouts and on the right when
                    // either the default locale or this view is right-to-left, so it always sits
                    // between the two buttons.
                    if (!(TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL || this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)) {
                        fl_params.leftMargin = mLeftSpace;
                        centerButtonLp.leftMargin = mLeftSpace;
                    } else {
                        fl_params.rightMargin = mLeftSpace;
                        centerButtonLp.rightMargin = mLeftSpace;
                    }
                    if (!mIsVosSystem) {
                        mSecondButton.setMaxWidth(contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_blank_center_button_horizontal_max_width_rom13_5));
                    }
                    if (mCenterButton != null) {//两个按钮需要等宽
                        ((View) mSecondButton.view).getViewTreeObserver().addOnGlobalLayoutListener(new BlankLayoutListener(this, mRightSpace, mLeftSpace));
                    }
                }
                // Apps targeting above API 23 get plain MarginLayoutParams; older targets get
                // LinearLayout.LayoutParams with the same sizes and margins.
                if (this.getContext().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.M) {
                    ((View) mSecondButton.view).setLayoutParams(centerButtonLp);
                } else {
                    ((View) mSecondButton.view).setLayoutParams(fl_params);
                }
                mBlankOperateButton.addView((View) mSecondButton.view);
            }
        }

        // Both margins start at mBottomSpace so a centred block stays clear of the bottom button
        // band; page-center mode outside picture mode instead drops centering with top margin 0
        // and leaves placement to onLayout.
        final ViewGroup.LayoutParams layoutParams = mBlankCenter.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams _layoutParams = (RelativeLayout.LayoutParams) layoutParams;
            _layoutParams.bottomMargin = mBottomSpace;
            _layoutParams.topMargin = mBottomSpace;
            if (mPageCenterVertical && !mPictureMode) {
                _layoutParams.topMargin = 0;
                _layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                _layoutParams.topMargin = mBottomSpace;
                _layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            mBlankCenter.setLayoutParams(_layoutParams);
        }
        // Registration happens after each rebuild, so responsive callbacks can reach the buttons
        // just created.
        this.mResponsiveHelper.register(this);
    }

    /**
     * Applied as this view's own top margin only outside page-center mode; in both modes the value
     * is kept for onLayout.
     */
    public void setTopSpace(int space) {
        if (!mPageCenterVertical) {
            ViewUtils.setMarginTop(space, this);
        }
        this.mTopSpace = space;
    }

    /**
     * Stores the config, updates picture mode and, on non-Vos systems, recomputes text and button
     * margins for the new orientation, then writes them to views built earlier by
     * updateContentLayout.
     */
    @Override
    public final void onResponsiveLayout(Configuration config, InsetsConfig rc, boolean changed) {
        this.mConfig = rc;
        updatePictureMode(rc);
        if (!mIsVosSystem) {
            getOperationButtonMargin();
            getBlankTextMarginTop();
            ViewUtils.setMarginTop((int) mTextMarginTop, mBlankTextView);
            ViewUtils.setMarginTop(mOperationButtonMarginTop, mBlankOperateButton);
            // The second button's top margin matters only in a vertical stack, and only when that
            // button exists.
            if (mCenterButtonOrientation == 1 && !TextUtils.isEmpty(mSecondCenterButtonText) && mSecondButton != null) {
                ViewUtils.setMarginTop(mSecondButtonMarginTop, (View) mSecondButton.view);
            }
            if (!TextUtils.isEmpty(mBottomButtonText)) {
                getBottomButtonMargin();
                ViewUtils.setMarginBottom(mBottomButtonMargin, mBottomOperateLayout);
            }
        }
    }

    /**
     * Lighter than onResponsiveLayout: besides picture mode it only refreshes the bottom button
     * margin when a bottom label is set.
     */
    @Override
    public final void onBindResponsive(InsetsConfig rc) {
        this.mConfig = rc;
        updatePictureMode(rc);
        if (!mIsVosSystem && !TextUtils.isEmpty(mBottomButtonText)) {
            getBottomButtonMargin();
            ViewUtils.setMarginBottom(mBottomButtonMargin, mBottomOperateLayout);
        }
    }

    /**
     * Called also when an ancestor's visibility changes; any non-visible state stops the icon
     * animation and cancels a running show, and the icon is recoloured with the system colour
     * setting in every case.
     */
    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) {
            if (mIconDrawableHolder != null) {
                mIconDrawableHolder.stop2();
            }
            if (mShowAnimator != null && mShowAnimator.isRunning()) {
                mShowAnimator.cancel();
            }
        }
        if (mIconDrawableHolder != null) {
            SystemColorUtils.followSystemColor(mIconDrawableHolder.context, mFollowSystemColor, mIconDrawableHolder, 0);
        }
    }

    public View getIconView() {
        return mBlankIcon;
    }

    public TextView getBlankTextView() {
        return mBlankTextView;
    }

    public TextView getBlankAssistTextView() {
        return mBlankAssistTextView;
    }

    public View getCenterButtonLayout() {
        return mBlankOperateButton;
    }

    /**
     * Returns null until updateContentLayout has built a first center button, and whenever its
     * label was empty.
     */
    public View getFirstCenterButtonView() {
        if (mCenterButton != null && mCenterButton.view != null) {
            return (View) mCenterButton.view;
        }
        return null;
    }

    public View getSecondCenterButtonView() {
        if (mSecondButton != null && mSecondButton.view != null) {
            return (View) mSecondButton.view;
        }
        return null;
    }

    /**
     * @return 中间区域layout(包括icon,text,buttons)
     */
    public View getBlankCenterLayout() {
        return mBlankCenter;
    }

    /**
     * 底部按钮区域view
     */
    public View getBottomButtonView() {
        if (mBottomButton != null && mBottomButton.view != null) {
            return (View) mBottomButton.view;
        }
        return null;
    }

    /**
     * Picture mode is true for window status 256 or 2, or for status 4 when the window is more
     * than half the real screen height, for example 1300 / 2400 = 0.54. Layout changes only on a
     * switch of mode and only in page-center mode. mFirstLayout is cleared on every non-null call.
     */
    public final void updatePictureMode(InsetsConfig config) {
        if (config == null) { //重新触发并不一定有config
            return;
        }
        boolean nowPictrueMode = false;
        if (config.windowStatus == 256
                || config.windowStatus == 2
                || (config.windowStatus == 4 && ((float) config.windowHeight / getFullScreenHeight() > 0.5f))) {
            nowPictrueMode = true;
        }
        // Without a mode change the center block keeps whatever onLayout last set.
        if (mPictureMode != nowPictrueMode) {
            mPictureMode = nowPictrueMode;
            if (mPageCenterVertical) {
                LogUtils.info(" updatePictureMode :" + config.toString() + "_vblank_6.0.1.12");
                final ViewGroup.LayoutParams layoutParams = mBlankCenter.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams _layoutParams = (RelativeLayout.LayoutParams) layoutParams;
                    _layoutParams.topMargin = mBottomSpace;
                    _layoutParams.bottomMargin = mBottomSpace;
                    if (mPictureMode) {
                        // The freeform top margin is only tried for window status 256 and never on
                        // the first call, where the parameters keep the margins set just above.
                        if (mForcePictureModeScreenCenter) {
                            if (mConfig != null && mConfig.windowStatus == 256) {
                                if (!mFirstLayout) {
                                    int topMargin;
                                    if (mConfig.windowStatus == 256) {
                                        topMargin = computeFreeformTopMargin();
                                    } else {
                                        topMargin = 0;
                                    }
                                    // A negative result means no freeform bundle was found, so the
                                    // block falls back to vertical centering.
                                    if (topMargin < 0) {
                                        if (_layoutParams.topMargin != topMargin) {
                                            _layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                        }
                                    } else {
                                        if (_layoutParams.topMargin != topMargin) {
                                            _layoutParams.bottomMargin = mBottomSpace;
                                            _layoutParams.topMargin = topMargin;
                                            _layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                                            mBlankCenter.setLayoutParams(_layoutParams);
                                        }
                                    }
                                }
                            } else {
                                _layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                            }
                        } else { //而非force情况,直接居中
                            _layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        }
                    } else {
                        // Leaving picture mode clears the top margin and centering so onLayout can
                        // place the block again.
                        _layoutParams.topMargin = 0;
                        _layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                    }
                    mBlankCenter.setLayoutParams(_layoutParams);
                }
            }
        }
        mFirstLayout = false;
    }

    /**
     * Places mBlankCenter after the normal layout. In page-center mode, outside picture mode, it
     * aims the block's middle at the screen's middle; otherwise it keeps room for the bottom
     * button, or applies the freeform margin in forced picture mode. Each branch writes parameters
     * only when the top margin differs, because setLayoutParams requests another layout pass.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        StringUtils.appendAndLog(new StringBuilder("onLayout-mPageCenterVertical:").append(mPageCenterVertical)
                .append(" centerBottom is "), mBottomSpace, "VBaseBlankView");
        if (mPageCenterVertical && !mPictureMode) {
            final int centerBoxHeight = mBlankCenter.getHeight();
            final int scrollViewHeight = b - t;
            // Free height after the reserved bands; for example a 1800 px view with mBottomSpace
            // 88 and mTopSpace 0 leaves 1712.
            final int _space = scrollViewHeight - mBottomSpace - mTopSpace;
            // When the block does not fit, it is pinned below mTopSpace and may scroll.
            if (_space <= centerBoxHeight) {
                final ViewGroup.LayoutParams layoutParams = mBlankCenter.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams _layoutParams = (RelativeLayout.LayoutParams) layoutParams;
                    if (_layoutParams.topMargin != mTopSpace) {
                        _layoutParams.bottomMargin = mBottomSpace;
                        _layoutParams.topMargin = mTopSpace;
                        _layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        mBlankCenter.setLayoutParams(_layoutParams);
                    }
                }
            } else {
                // Half the real screen height, so the target is the screen's middle, not the
                // view's.
                final int windowCenter = getFullScreenHeight() / 2;
                final int[] layoutLocation = {0, 0};
                this.getLocationOnScreen(layoutLocation);
                // A negative screen y leaves the layout unchanged for this pass, after logging it.
                if (layoutLocation[1] < 0) {
                    StringUtils.appendAndLog(new StringBuilder("onLayout layoutLocation[1] is "), layoutLocation[1],
                            "VBaseBlankView");
                    return;
                }
                final int scrollViewScreenBottom = layoutLocation[1] + scrollViewHeight;
                boolean setViewCenter = false;
                int moveToWindowCenterY1 = 0;
                // Screen-centering is tried only when the view spans the screen's middle line.
                if (layoutLocation[1] < windowCenter && scrollViewScreenBottom > windowCenter) {
                    final int[] contentLocation = {0, 0};
                    mBlankCenter.getLocationOnScreen(contentLocation);
                    final int moveByPageCenterHeight = centerBoxHeight / 2;
                    final int pageCenterY = windowCenter - moveByPageCenterHeight;
                    // Example: windowCenter 1200, view y 300, block 400 gives 1200 - 300 - 200 =
                    // 700; with _space 1712 the margin is kept because 0 < 700 < 1312.
                    moveToWindowCenterY1 = windowCenter - layoutLocation[1] - moveByPageCenterHeight; // 尽量居中
                    if (LogUtils.debugEnabled) {
                        StringBuilder str = new StringBuilder();
                        str.append("windowCenter : ").append(windowCenter)
                                .append(" layoutHeight : ").append(scrollViewHeight)
                                .append(" contentHeight : ").append(centerBoxHeight)
                                .append(" layoutScreenY : ").append(layoutLocation[1])
                                .append(" | contentScreenY : ").append(contentLocation[1])
                                .append(" pageCenterY : ").append(pageCenterY)
                                .append(" centerMarginTop : ").append(moveToWindowCenterY1);
                        LogUtils.d("VBaseBlankView", str.append("_vblank_6.0.1.12").toString());
                    }
                    if (moveToWindowCenterY1 > 0 && moveToWindowCenterY1 < _space - centerBoxHeight) {
                        setViewCenter = true;
                    }
                }
                if (setViewCenter) {//在WindowCenter上下移动 0<moveToWindowCenterY1<_space - centerBoxHeight
                    ViewGroup.LayoutParams layoutParams = mBlankCenter.getLayoutParams();
                    if (layoutParams instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams _layoutParams = (RelativeLayout.LayoutParams) layoutParams;
                        if (_layoutParams.topMargin != moveToWindowCenterY1 + mTopSpace) {
                            _layoutParams.bottomMargin = mBottomSpace;
                            _layoutParams.topMargin = moveToWindowCenterY1 + mTopSpace;
                            _layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                            mBlankCenter.setLayoutParams(_layoutParams);
                        }
                    }
                } else {
                    ViewGroup.LayoutParams layoutParams = mBlankCenter.getLayoutParams();
                    if (layoutParams instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams _layoutParams = (RelativeLayout.LayoutParams) layoutParams;
                        // Fallback: half the leftover height when that exceeds mBottomSpace, else
                        // the leftover minus mBottomSpace. With 600 px left and mBottomSpace 88
                        // the margin is 300; with 150 left it is 62.
                        int space = scrollViewHeight - centerBoxHeight;
                        int marginTop = space / 2 > mBottomSpace ? space / 2 : space - mBottomSpace;
                        if (_layoutParams.topMargin != marginTop + mTopSpace) {
                            _layoutParams.bottomMargin = mBottomSpace;
                            _layoutParams.topMargin = marginTop + mTopSpace;
                            _layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                            mBlankCenter.setLayoutParams(_layoutParams);
                        }
                    }
                }
            }
        } else {
            // Outside page-center mode with a bottom button, the block stays centred while at
            // least twice mBottomSpace is free; otherwise it moves up to keep the bottom band
            // clear.
            if (mBottomSpace > 0) {
                final int centerBoxHeight = mBlankCenter.getHeight();
                final int _space = (b - t) - mTopSpace - centerBoxHeight;
                // Example: view 1000, block 600, mTopSpace 0 leaves 400 ≥ 176, so centering is
                // kept with mBottomSpace 88.
                if (_space >= mBottomSpace * 2) {
                    ViewGroup.LayoutParams layoutParams = mBlankCenter.getLayoutParams();
                    if (layoutParams instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams _layoutParams = (RelativeLayout.LayoutParams) layoutParams;
                        // -1 is both the value written and the one compared, so the switch back to
                        // centering writes the parameters once.
                        if (_layoutParams.topMargin != -1) {
                            _layoutParams.bottomMargin = mBottomSpace;
                            _layoutParams.topMargin = -1;
                            _layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                            mBlankCenter.setLayoutParams(_layoutParams);
                        }
                    }
                } else {
                    ViewGroup.LayoutParams layoutParams = mBlankCenter.getLayoutParams();
                    if (layoutParams instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams _layoutParams = (RelativeLayout.LayoutParams) layoutParams;
                        // The top margin is clamped at 0 so a tall block is never pushed above the
                        // top.
                        int marginTop = _space - mBottomSpace < 0 ? 0 : _space - mBottomSpace;
                        if (_layoutParams.topMargin != (mTopSpace + marginTop)) {
                            _layoutParams.bottomMargin = mBottomSpace;
                            _layoutParams.topMargin = marginTop + mTopSpace;
                            _layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                            mBlankCenter.setLayoutParams(_layoutParams);
                        }
                    }
                }
            } else {
                // Without a bottom button only forced picture mode with window status 256 changes
                // anything; the top margin is the freeform result plus mTopSpace.
                if (mPictureMode && mForcePictureModeScreenCenter) {
                    int topMargin = 0;
                    if (mConfig != null && mConfig.windowStatus == 256) {
                        topMargin = computeFreeformTopMargin();
                        topMargin = topMargin + mTopSpace;
                        final ViewGroup.LayoutParams layoutParams = mBlankCenter.getLayoutParams();
                        if (layoutParams instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams _layoutParams = (RelativeLayout.LayoutParams) layoutParams;
                            if (_layoutParams.topMargin != topMargin) {
                                _layoutParams.bottomMargin = mBottomSpace;
                                _layoutParams.topMargin = topMargin;
                                _layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                                mBlankCenter.setLayoutParams(_layoutParams);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared by updateContentLayout, setBlankText and setBlankAssistText; each clears it before
     * building the content description.
     */
    public final StringBuilder stringBuilder = new StringBuilder();
    public final HashMap<String, CharSequence> mTexts = new HashMap<>();

    /**
     * Zeroes the alpha of both texts and of every existing button so the show animator can fade
     * them in; the icon is not touched.
     */
    public final void setContentTransparent() {
        mBlankTextView.setAlpha(0f);
        mBlankAssistTextView.setAlpha(0f);
        if (mCenterButton != null) {
            ((View) mCenterButton.view).setAlpha(0f);
        }
        if (mSecondButton != null) {
            ((View) mSecondButton.view).setAlpha(0f);
        }
        if (mBottomButton != null) {
            ((View) mBottomButton.view).setAlpha(0f);
        }
    }

    /**
     * Tablet margin first, then landscape, then portrait; on vos7 the vos7 dimension replaces
     * whichever was chosen.
     */
    public void getBlankTextMarginTop() {
        boolean isLandscape = contextBridge.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        mTextMarginTop = contextBridge.getResources().getDimensionPixelSize(CoroutineLauncher.isDeviceType("tablet") ? R.dimen.torviria_pad_blank_text_margin_top_rom13_5 : isLandscape ? R.dimen.torviria_blank_text_horizontal_margin_top_rom13_5 : R.dimen.torviria_blank_text_margin_top_rom13_5);
        if (isVos7) {
            mTextMarginTop = contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_blank_text_margin_top_vos7_0);
        }
    }

    /**
     * Tablets whose getContext() is an Activity choose by orientation and by whether
     * CoroutineHelper reports navigation-bar state 0; all other cases use the phone bottom margin.
     */
    public void getBottomButtonMargin() {
        int marginRes = R.dimen.torviria_blank_bottom_button_marginb_rom13_5;
        if (CoroutineLauncher.isDeviceType("tablet") && getContext() instanceof Activity) {
            int orientation = getContext().getResources().getConfiguration().orientation;
            boolean isNavigationBarExist = CoroutineHelper.getNavigationBarState((Activity) getContext()) == 0;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                marginRes = isNavigationBarExist ? R.dimen.torviria_pad_blank_bottom_button_marginb_has_navigation_landscape_rom13_5 : R.dimen.torviria_pad_blank_bottom_button_marginb_no_navigation_landscape_rom13_5;
            } else {
                marginRes = isNavigationBarExist ? R.dimen.torviria_pad_blank_bottom_button_marginb_has_navigation_portrait_rom13_5 : R.dimen.torviria_pad_blank_bottom_button_marginb_no_navigation_portrait_rom13_5;
            }
        }
        mBottomButtonMargin = contextBridge.getResources().getDimensionPixelSize(marginRes);
    }

    /**
     * Resolves all sizes into fields before updateContentLayout reads them. Theme attributes give
     * the text values with ROM 13.5 defaults; tablet and panel dimensions then override them on
     * non-Vos systems.
     */
    public final void updateDimensions() {
        mIconMinSize = contextBridge.getResources().getDimensionPixelSize(CoroutineLauncher.isDeviceType("tablet") ? R.dimen.torviria_pad_blank_icon_min_rom13_5 : R.dimen.torviria_blank_icon_min_rom13_5);
        getOperationButtonMargin();
        mCenterButtonMinWidth = contextBridge.getResources().getDimensionPixelSize(CoroutineLauncher.isDeviceType("tablet") ? R.dimen.torviria_pad_blank_center_button_min_width_rom13_5 : R.dimen.torviria_blank_center_button_min_width_rom13_5);
        mCenterButtonMaxWidth = contextBridge.getResources().getDimensionPixelSize(CoroutineLauncher.isDeviceType("tablet") ? R.dimen.torviria_pad_blank_center_button_max_width_rom13_5 : this.isVos7 ? R.dimen.torviria_blank_center_button_max_width_vos_7_0 : R.dimen.torviria_blank_center_button_max_width_rom13_5);
        mCenterButtonMinHeight = contextBridge.getResources().getDimensionPixelSize(CoroutineLauncher.isDeviceType("tablet") ? R.dimen.torviria_pad_blank_center_button_min_height_rom13_5 : R.dimen.torviria_blank_center_button_min_height_rom13_5);
        mBottomButtonMarginTop = contextBridge.getResources().getDimensionPixelSize(CoroutineLauncher.isDeviceType("tablet") ? R.dimen.torviria_pad_blank_bottom_button_margint_rom13_5 : R.dimen.torviria_blank_bottom_button_margint_rom13_5);
        getBottomButtonMargin();
        Context themedContext = createThemedContext(contextBridge);
        // A null AttributeSet means only the themed style's values are read, not anything from the
        // layout XML.
        TypedArray typedArray = themedContext.obtainStyledAttributes(null, R.styleable.VBlankView);
        // 字体大小
        mTextSize = typedArray.getDimension(R.styleable.VBlankView_vblankTextSize, contextBridge
                .getResources().getDimension(R.dimen.torviria_blank_text_size_rom13_5));
        // The pad text size applies on tablets or in panels, while the pad assist size applies
        // only on tablets.
        if (!mIsVosSystem && (CoroutineLauncher.isDeviceType("tablet") || mIsInPanel)) {
            mTextSize = contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_pad_blank_text_size_rom13_5);
        }
        mAssistTextSize = typedArray.getDimension(R.styleable.VBlankView_vblankAssistTextSize, contextBridge
                .getResources().getDimension(R.dimen.torviria_blank_assist_text_size_rom13_5));
        if (!mIsVosSystem && CoroutineLauncher.isDeviceType("tablet")) {
            mAssistTextSize = contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_pad_blank_assist_text_size_rom13_5);
        }
        int orientation = contextBridge.getResources().getConfiguration().orientation;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        mTextMarginTop = typedArray.getDimension(R.styleable.VBlankView_vblankTextMarginTop,
                contextBridge.getResources().getDimension(R.dimen.torviria_blank_text_margin_top_rom13_5));
        // Tablet and landscape margins replace the themed value here; onResponsiveLayout later
        // recomputes it through getBlankTextMarginTop.
        if (CoroutineLauncher.isDeviceType("tablet")) {
            mTextMarginTop = contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_pad_blank_text_margin_top_rom13_5);
        } else if (isLandscape) {
            mTextMarginTop = contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_blank_text_horizontal_margin_top_rom13_5);
        }
        typedArray.recycle();
    }

    public void setMaxFontLevel(int level) {
        this.mMaxFontLevel = level;
    }

    /**
     * Only Vos systems recolour the background, through a ThemeColorApplier on this view that
     * follows mFollowSystemColor; other systems keep the theme background.
     */
    public final void updateBackgroundColor() {
        if (this.getContext() == null)
            return;
        if (mIsVosSystem) {
            SystemColorUtils.followSystemColor(this.getContext(), mFollowSystemColor, new ThemeColorApplier(0, this), 0);
        }
    }

    /**
     * Same as setNeedSpring; it controls touch scrolling of content that fits and whether
     * setSpringEffect does anything.
     */
    public void setNestedScrollEnable(boolean enable) {
        setNeedSpring(enable);
    }

    public void setNeedSpring(boolean need) {
        mNeedSpring = need;
    }

    /**
     * Looks up a public setSpringEffect(boolean) on the runtime class, including inherited ones;
     * this method takes Boolean, so only a primitive overload found elsewhere matches. A missing
     * method or a failing call is ignored.
     */
    public void setSpringEffect(Boolean need) {
        if (!mNeedSpring) {
            return;
        }
        Class viewClass = this.getClass();
        try {
            Method nestedSpringEffectMethod = viewClass.getMethod("setSpringEffect", new Class[]{boolean.class});
            nestedSpringEffectMethod.setAccessible(true);
            nestedSpringEffectMethod.invoke(this, need);
        } catch (Exception e) {
        }
    }

    public void setPageCenterVertical(boolean enablePageCenterVertical) {
        mPageCenterVertical = enablePageCenterVertical;
    }

    /**
     * Lottie colour map handed to the icon holder in playBlankViewShowAnim; like the three fields
     * below it takes effect only when the icon is rebuilt there.
     */
    public HashMap mLottieKeyPathMap;

    public void setLottieKeyPathMap(HashMap<String[], Integer> lottieKeyPathMap) {
        mLottieKeyPathMap = lottieKeyPathMap;
    }

    /**
     * Maps SVG path names to colours; applied to vector icons when playBlankViewShowAnim builds
     * the holder.
     */
    public HashMap mSvgPathMap;

    public void setSvgPathMap(HashMap<String, Integer> mSvgPathMap) {
        this.mSvgPathMap = mSvgPathMap;
    }

    public List mSvgPaths;

    public void setSvgPaths(List<String> mSvgPaths) {
        this.mSvgPaths = mSvgPaths;
    }

    public List lottieKeyPaths;

    public void setLottieKeyPaths(List<String[]> lottieKeyPaths) {
        this.lottieKeyPaths = lottieKeyPaths;
    }

    /**
     * Stores the listener for the next rebuild and sets it at once on a bottom button that already
     * exists.
     */
    public void setBottomButtonClickListener(View.OnClickListener listener) {
        bottomButtonClickListener = listener;
        if (mBottomButton != null && mBottomButton.view != null) {
            ((View) mBottomButton.view).setOnClickListener(listener);
        }
    }

    /**
     * Center-button top margin follows tablet, then landscape, then portrait; the second button's
     * margin comes from the vos7, vos6 or os 6.0 dimension.
     */
    public void getOperationButtonMargin() {
        boolean isLandscape = contextBridge.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        mOperationButtonMarginTop = contextBridge.getResources().getDimensionPixelSize(CoroutineLauncher.isDeviceType("tablet") ? R.dimen.torviria_pad_blank_button_margin_top_rom13_5 : isLandscape ? R.dimen.torviria_blank_button_horizontal_margin_top_rom13_5 : R.dimen.torviria_blank_button_margin_top_rom13_5);
        int secondButtonTopMargin = mIsVosSystem ? (isVos7 ? R.dimen.torviria_blank_second_button_margin_top_vos7_0 : R.dimen.torviria_blank_second_button_margin_top_vos6_0) : R.dimen.torviria_blank_second_button_margin_top_os_6_0;
        mSecondButtonMarginTop = contextBridge.getResources().getDimensionPixelSize(secondButtonTopMargin);
    }

    /**
     * Assigned directly; updateContentLayout reads the two center listeners only when it builds
     * the buttons, so a later assignment misses existing buttons.
     */
    public View.OnClickListener firstCenterButtonClickListener, secondCenterButtonClickListener, bottomButtonClickListener;

    /**
     * Activity found by the constructor's context walk, or null when the context chain holds none.
     */
    @Override
    public Activity getResponsiveSubject() {
        return mActivity;
    }

    @Override
    public Context getResponsiveContext() {
        return null;
    }

    public void setRootViewOnClickListener(View.OnClickListener listener) {
        if (mBlankRootView != null) {
            mBlankRootView.setOnClickListener(listener);
        }
    }

    public void setUseDefaultButtonColor(boolean enable) {
        mUseDefaultButtonColor = enable;
    }

    /**
     * Runs the full build once per instance. Font scaling is applied first, then updateDimensions
     * fills sizes that updateContentLayout needs, then the background colour is applied;
     * re-attaching repeats none of it.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mInitAfterAttached) {
            setSpringEffect(Boolean.TRUE);
            ReflectionUtils.applyViewMode(0, this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                StrokeHelper.applyDayStroke(this);
            }
            if (!mIsVosSystem) {
                if (CoroutineLauncher.isDeviceType("tablet")) {
                    // Tablets cap font scaling of both texts with the value 60; phones use
                    // TextViewUtils.applyFontScale.
                    TextViewUtils.limitFontScale(mBlankTextView, 60);
                    TextViewUtils.limitFontScale(mBlankAssistTextView, 60);
                } else {
                    TextViewUtils.applyFontScale(mBlankTextView);
                    TextViewUtils.applyFontScale(mBlankAssistTextView);
                }
            } else if (DeviceUtils2.getRomVersion(contextBridge) >= 6.0f) {
                // Vos systems with ROM 6.0 or later set font weight 500 on the primary text only.
                TextViewUtils.setFontWeight(mBlankTextView, 500);
            }
            updateDimensions();
            updateContentLayout();
            updateBackgroundColor();
            mInitAfterAttached = true;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the static flag for all instances and unregisters the icon callback, so the next
        // show rebuilds the icon.
        iconDrawableInitialized = false;
        if (mIconDrawableHolder != null) {
            mIconDrawableHolder.unregisterCallback();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The responsive helper receives the configuration first, then the background colour is
        // reapplied for the new configuration.
        mResponsiveHelper.onConfigurationChanged(configuration);
        updateBackgroundColor();
    }

    public void setBackgroundFollowSystemColor(boolean isFollowSystemColor) {
        mBackgroundFollowSystemColor = isFollowSystemColor;
        updateBackgroundColor();
    }

    /**
     * Has no effect; the listener is not stored.
     */
    public void setBlankViewListener(BlankViewListener listener) {
    }

    /**
     * Icon controller built in playBlankViewShowAnim; dismissWithAnimation and onVisibilityChanged
     * stop it, and onDetachedFromWindow unregisters its callback.
     */
    public AnimatedIconController mIconDrawableHolder;

    /**
     * A non-empty text is shown and the description becomes a space, the stored primary text, a
     * newline and this text: " No data\nPull to refresh". An empty text hides the view and leaves
     * description and mTexts unchanged.
     */
    public void setBlankAssistText(CharSequence text) {
        mBlankAssistText = text;
        if (!TextUtils.isEmpty(text)) {
            mBlankAssistTextView.setText(mBlankAssistText);
            mBlankAssistTextView.setVisibility(View.VISIBLE);
            stringBuilder.setLength(0);
            stringBuilder.append(mTexts.get("blank_text") != null ? (" " + mTexts.get("blank_text")) : "");
            stringBuilder.append("\n");
            stringBuilder.append(text);
            mTexts.put("blank_assist_text", text);
            if (mBlankCenterButtonText != null && stringBuilder.length() > 0)
                mBlankCenterButtonText.setContentDescription(stringBuilder.toString());
        } else {
            mBlankAssistTextView.setVisibility(GONE);
        }
    }

    /**
     * The view always gets the text, but only non-empty text makes it visible; empty text does not
     * hide it. The description is this text plus a space and the stored assist text, "No data Pull
     * to refresh", and a null text is appended as the word null.
     */
    public void setBlankText(CharSequence text) {
        mBlankText = text;
        mBlankTextView.setText(text);
        if (!TextUtils.isEmpty(text)) {
            mBlankTextView.setVisibility(View.VISIBLE);
        }
        stringBuilder.setLength(0);
        stringBuilder.append(text);
        stringBuilder.append(mTexts.get("blank_assist_text") != null ? (" " + mTexts.get("blank_assist_text")) : "");
        mTexts.put("blank_text", text);
        if (mBlankCenterButtonText != null && stringBuilder.length() > 0)
            mBlankCenterButtonText.setContentDescription(stringBuilder.toString());
    }

    /**
     * Without spring, touches are refused while the content fits, so nothing scrolls. Example:
     * child 800 plus paddings 0 in a 1000 px view returns false; a missing child also returns
     * false.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (!mNeedSpring) {
            View childIndex0View = getChildAt(0);
            if (childIndex0View == null) {
                return false;
            }
            int height = childIndex0View.getHeight();
            int scrollViewMeasuredHeight = getHeight();
            int scrollViewMeasuredPaddingTop = getPaddingTop();
            int scrollViewMeasuredPaddingBottom = getPaddingBottom();
            int scrollHeight = height + scrollViewMeasuredPaddingTop + scrollViewMeasuredPaddingBottom;
            if (scrollViewMeasuredHeight >= scrollHeight) {
                return false;
            }
        }
        return super.onTouchEvent(ev);
    }
}
