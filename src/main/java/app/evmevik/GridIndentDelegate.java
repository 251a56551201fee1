/*
 * Computes a horizontal indent for one view and applies it as left/right padding or side margins.
 * The amount depends on the device, OS version, split-screen state, card style, display cutout and
 * the grid spec carried by the current responsive state. Construction reads XML attributes and
 * installs attach and window-insets listeners. The responsive callbacks then store the latest
 * state and call refreshIndent, which either applies getGridIndent's value or restores the saved
 * values, and most setters change one input and call refreshIndent again. A separate grid-state
 * holder keeps the active breakpoint rule, which applyDalroMex replaces and the callbacks filter.
 */
package app.evmevik;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

import app.compat.StringLogHelper;
import app.compat2.AgentUtils;
import app.compat2.DensityUtils;
import app.face.recognition.FaceRecognitionCallback;
import app.graphics.CallbackHub;
import app.resources.DeviceUtils2;
import app.util2.BreakPoint;
import app.util2.GridOp;
import skill.client.ReflectionUtils;
import app.charrange.CollectionUtils;
import app.charrange.DarkModeHelper;
import device.CoroutineLauncher;
import listeners.AttachStateListener;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DebugMarks;
import com.torviria.widget.responsive.R;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public final class GridIndentDelegate implements ResponsiveComponent, GridIndentLayout {
    private static final String TAG = "responsive_6.0.1.4_VGridDelegate";
    /**
     * Holds -1 until a meta-data lookup finds no usable value; after that,
     * getIsManifestUseIndentDefault returns the cached flag without asking the package manager.
     */
    public static int sManifestCheckState = -1;
    public static boolean sManifestUseIndentDefault = false;
    /**
     * Reflection handles for SystemProperties.get, shared by all instances; isSystemIndentSupport
     * resolves them only while sGetMethod is null.
     */
    public static Class sPropsClass = null;
    public static Method sGetMethod = null;
    /**
     * Cached property string; while it is null, isSystemIndentSupport reads the property again.
     */
    public static String sIndentVersion = null;

    /**
     * Reads a boolean manifest meta-data entry. A missing key or empty value leaves the flag at
     * false and sets the check state to 1, so later calls skip the lookup. A found value is
     * returned without setting the state, so it is read again on the next call. An exception is
     * logged in debug builds, and the current cached flag is returned.
     */
    public static boolean getIsManifestUseIndentDefault(Context context) {
        if (sManifestCheckState != -1) {
            return sManifestUseIndentDefault;
        } else {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = appInfo.metaData;
                if (metaData != null) {
                    Object keyValue = metaData.get("torviria.gridIndent.useGridIndentDefault");
                    if (keyValue != null) {
                        String strValue = keyValue.toString();
                        if (!TextUtils.isEmpty(strValue)) {
                            // Boolean.parseBoolean ignores case, and any text other than "true"
                            // gives false.
                            sManifestUseIndentDefault = Boolean.parseBoolean(strValue);
                            LogUtils.info("getIsManifestUseIndentDefault : " + sManifestUseIndentDefault);
                            return sManifestUseIndentDefault;
                        }
                    }
                }
                sManifestCheckState = 1;
            } catch (Exception e) {
                if (LogUtils.debugEnabled) {
                    LogUtils.error(TAG, "getIsManifestUseIndentDefault error = ", e);
                }
            }
            return sManifestUseIndentDefault;
        }
    }

    public int mIndentType;
    public int mIndentStyle;
    public int mMarginStart;
    public int mMarginEnd;
    public int mPaddingStart;
    public int mPaddingEnd;
    public View mView;
    /**
     * Defaults to true unless the device has the tablet feature; the vIsGridIndent attribute read
     * in init can override it.
     */
    public boolean mIsGridIndent;
    /**
     * The state the indent math reads; when mCustomResponsiveState is set, it replaces whatever
     * the callbacks deliver.
     */
    public InsetsConfig mResponsiveState;
    public InsetsConfig mCustomResponsiveState;
    public Context mContext;
    public int mFoldPageMargin;
    public boolean mLastSystemIndentSupport;
    /**
     * 8dp in pixels, used in place of the computed indent whenever isFullColumnIndent is true.
     */
    public int mDefaultMargin;
    public boolean mIsLargeScreen;
    public boolean mUseFullColumn;
    /**
     * Pixels subtracted from the computed indent in getGridIndent.
     */
    public int mOffset;
    public dalromex.ResponsiveState mDefaultDalroMex;
    /**
     * Pixel indent returned while the system indent is unsupported or no grid spec is available.
     */
    public int mCustomDefaultIndent;
    public int mUnusedIntA;
    public int mUnusedIntB;
    public boolean mIsCardStyle;
    public int mMinBarHeight;
    public boolean mIsDisplayCutout;
    public dalromex.DalroMexController mGridState;
    public boolean mIsSplitScreen;
    /**
     * Stays -1 until setSplitScreen changes the split flag; while it is -1, onResponsiveLayout
     * re-reads split mode from the system.
     */
    public long mSplitScreenId;
    public boolean mIsLeftSplitScreen;
    public GridIndentDelegate mSelf;
    public BaseStateManager mBaseStateManager;
    public boolean mUseDisplayCutout;
    public AttachStateListener mAttachListener;

    /**
     * mIsGridIndent is set before init because init uses it as the fallback for the vIsGridIndent
     * attribute.
     */
    public GridIndentDelegate(View view, Context context, AttributeSet attrs, int defStyleAttr) {
        mBaseStateManager = new BaseStateManager();
        mIsGridIndent = !CoroutineLauncher.hasFeature("tablet");
        mSplitScreenId = -1;
        mIndentType = 0;
        mIndentStyle = 0;
        mUseDisplayCutout = true;
        init(view, context, attrs, defStyleAttr);
    }

    public final void init(View view, Context context, AttributeSet attrs, int defStyleAttr) {
        mSelf = this;
        dalromex.DalroMexController holder = new dalromex.DalroMexController();
        holder.lastValue = -1;
        holder.view = view;
        holder.context = context;
        mGridState = holder;
        mView = view;
        mContext = context;
        // Records support at construction so that refreshIndent can notice when it flips later.
        mLastSystemIndentSupport = isSystemIndentSupport();
        mDefaultMargin = DensityUtils.dpToPx(8.0F, mView.getContext());
        mIsLargeScreen = isLargeScreen();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridLayout, 0, defStyleAttr);
        mIsGridIndent = a.getBoolean(R.styleable.GridLayout_vIsGridIndent, mIsGridIndent);
        mIsCardStyle = a.getBoolean(R.styleable.GridLayout_vIsCardStyle, false);
        // Only when the manifest flag is on, the OS version is at least 15 and the system indent
        // is unsupported does the default become 20dp for card style or 24dp otherwise. The
        // attribute read next falls back to this value, so an explicit vCustomDefaultIndent still
        // wins.
        if (getIsManifestUseIndentDefault(mContext) && DeviceUtils2.getOsVersion(context) >= 15.0F && !isSystemIndentSupport()) {
            mCustomDefaultIndent = DensityUtils.dpToPx(mIsCardStyle ? 20.0F : 24.0F, context);
        }
        mCustomDefaultIndent = a.getDimensionPixelSize(R.styleable.GridLayout_vCustomDefaultIndent, mCustomDefaultIndent);
        mIndentType = a.getInt(R.styleable.GridLayout_vIndentType, 0);
        mIndentStyle = a.getInt(R.styleable.GridLayout_vIntentStyle, 0);
        mIsSplitScreen = a.getBoolean(R.styleable.GridLayout_vIsSplitScreen, CollectionUtils.isInSplitMode(context));
        mOffset = a.getDimensionPixelSize(R.styleable.GridLayout_vGridIndentOffset, 0);
        mIsLeftSplitScreen = a.getBoolean(R.styleable.GridLayout_vIsLeftSplitScreen, false);
        mFoldPageMargin = a.getInt(R.styleable.GridLayout_vFoldPageMargin, 0);
        mUseFullColumn = a.getBoolean(R.styleable.GridLayout_vUseFullColumn, false);
        mUseDisplayCutout = a.getBoolean(R.styleable.GridLayout_vUseDisplayCutout, true);
        // A left split implies split screen even when vIsSplitScreen is false.
        if (!mIsSplitScreen) {
            mIsSplitScreen = mIsLeftSplitScreen;
        }
        a.recycle();
        mAttachListener = new AttachStateListener(3, this);
        mView.addOnAttachStateChangeListener(mAttachListener);
        InsetsConfig configState = DarkModeHelper.calculateByActivity(FontScaleUtils.getActivity(mView.getContext()));
        // The insets handler is installed only on fold devices or when the activity's state
        // reports device type 4; onConfigurationChanged adds or removes it later.
        if (CoroutineLauncher.isFoldDevice() || (configState != null && configState.deviceType == 4)) {
            mView.setOnApplyWindowInsetsListener(new WindowInsetsHandler(mSelf));
        }
        DebugMarks.logVersion(mView, "GridView", true);
    }

    /**
     * The configuration is forwarded first. Device type 4 then installs a fresh insets handler and
     * type 8 removes it, while any other type or a null state leaves the current listener in
     * place.
     */
    public final void onConfigurationChanged(Configuration newConfig) {
        mBaseStateManager.onConfigurationChanged(newConfig);
        InsetsConfig configState = DarkModeHelper.calculateByActivity(FontScaleUtils.getActivity(mView.getContext()));
        if (configState != null) {
            int screenState = configState.deviceType;
            if (screenState == 4) {
                mView.setOnApplyWindowInsetsListener(new WindowInsetsHandler(mSelf));
            } else if (screenState == 8) {
                mView.setOnApplyWindowInsetsListener(null);
            }
        }
    }

    public final boolean updateGridState(int state, Configuration config, InsetsConfig configState) {
        // The holder filters its breakpoints with a false flag and reports whether anything
        // changed.
        boolean changed = mGridState.filterBreakPoint(state, configState, false);
        return changed;
    }

    public final void refreshIndent() {
        // Nothing happens below OS 5.0 as DeviceUtils2 reports it.
        if (!DeviceUtils2.isOverOs5(mView.getContext())) {
            if (LogUtils.debugEnabled) {
                LogUtils.debug(TAG, mView + " is not Over OS5.0, don't response refresh");
            }
            return;
        }
        // With the manifest default on and no system support, the indent is still applied;
        // getGridIndent then returns mCustomDefaultIndent less the offset.
        boolean indentOsFlag = getIsManifestUseIndentDefault(mContext) && mIsGridIndent && !isSystemIndentSupport();
        if (indentOsFlag) {
            if (LogUtils.debugEnabled) {
                LogUtils.debug(TAG, mView + " isGridIndent: " + mIsGridIndent + ",isSystemIndentSupport:" + isSystemIndentSupport() + " don't respone refresh");
            }
            applyIndentToView(mView);
        } else if ((mIsGridIndent && isSystemIndentSupport()) || mLastSystemIndentSupport != isSystemIndentSupport()) {
            mLastSystemIndentSupport = isSystemIndentSupport();
            // In compact mode a disabled grid indent restores the saved padding or margins, and
            // lost support restores them as well.
            if (CoroutineLauncher.isCompactMode() && !mIsGridIndent) {
                if (LogUtils.debugEnabled) {
                    LogUtils.debug(TAG, mView + " close gridIndent, isSupport=" + isSystemIndentSupport());
                }
                resetIndent();
            } else if (!isSystemIndentSupport()) {
                if (LogUtils.debugEnabled) {
                    LogUtils.debug(TAG, mView + " isSystemIndentSupport change reset");
                }
                resetIndent();
            } else {
                applyIndentToView(mView);
            }
        }
    }

    /**
     * 22dp for card style and 26dp otherwise on OS6 and above, or 20dp and 24dp below it,
     * converted to pixels for mContext.
     */
    public final int getDefaultIndentPx() {
        return DensityUtils.dpToPx(ReflectionUtils.isOs6OrAbove() ? mIsCardStyle ? 22.0F : 26.0F : mIsCardStyle ? 20.0F : 24.0F, mContext);
    }

    /**
     * Checks in order. On OS6+ the version must exceed 6.0. Otherwise a version above 15.1, a
     * tablet or a fold device is enough, and after that any responsive state whose device type is
     * not 8. Only device type 8 or a missing state falls through to the system property check.
     */
    @Override
    public final boolean isSystemIndentSupport() {
        boolean supported = false;
        if (ReflectionUtils.isOs6OrAbove()) {
            supported = DeviceUtils2.getOsVersion(mContext) > 6.0F;
        } else if (DeviceUtils2.getOsVersion() > 15.1 || CoroutineLauncher.hasFeature("tablet") || CoroutineLauncher.isFoldDevice()) {
            supported = true;
            if (LogUtils.debugEnabled) {
                LogUtils.debug(TAG, "isSystemIndentSupport is over os6.0=" + supported);
            }
        } else {
            InsetsConfig insetsConfig = mResponsiveState;
            if (insetsConfig != null && insetsConfig.deviceType != 8) {
                supported = true;
                if (LogUtils.debugEnabled) {
                    LogUtils.debug(TAG, "isSystemIndentSupport is not FOLDABLE_UNFOLD=" + supported);
                }
            } else {
                Float versionValue = Float.valueOf(1.0F);
                if (sIndentVersion == null) {
                    // Preset to "unknown" before the read, so a failed read is not retried on
                    // later calls.
                    sIndentVersion = "unknown";
                    try {
                        if (sGetMethod == null) {
                            sPropsClass = Class.forName("android.os.SystemProperties");
                            sGetMethod = sPropsClass.getDeclaredMethod("get", String.class, String.class);
                        }
                        // The receiver argument is ignored because SystemProperties.get is static.
                        sIndentVersion = (String) sGetMethod.invoke(sPropsClass, "ro.vivo.os.indent_version", "unknown");
                    } catch (Exception e) {
                        LogUtils.debug(TAG, "get(<String>), e = " + e);
                        return true;
                    }
                    if (LogUtils.debugEnabled) {
                        LogUtils.debug(TAG, "sIsSupportIndent init=" + sIndentVersion);
                    }
                }
                if (LogUtils.debugEnabled) {
                    LogUtils.debug(TAG, "isSystemIndentSupport sIsSupportIndent=" + sIndentVersion);
                }
                // A value that does not parse as a float leaves versionValue at 1.0, which fails
                // the 5.1 test below.
                if (!TextUtils.equals(sIndentVersion, "unknown")) {
                    try {
                        versionValue = Float.valueOf(sIndentVersion);
                    } catch (NumberFormatException e) {
                    }
                }
                supported = true;
                // Example: OS 15.0 with the property "5.1" gives true, while OS 14 or the property
                // "5.0" gives false.
                if (DeviceUtils2.getOsVersion() < 15.0F || versionValue.floatValue() < 5.1F) {
                    supported = false;
                }
            }
        }
        return supported;
    }

    /**
     * Type 0 sets left and right padding and keeps top and bottom. Type 1 sets both side margins,
     * and any other type leaves the view unchanged.
     */
    public final void applyIndentToView(View view) {
        int indentValue = getGridIndent();
        if (LogUtils.debugEnabled && mResponsiveState != null && mResponsiveState.gridLayout != null) {
            StringBuilder log = new StringBuilder();
            log.append(view).append(" refreshIndent gridLayout=").append(mResponsiveState.gridLayout).append(",windowWidth=").append(mResponsiveState.gridLayout.windowWidth).append(",isDisplayCutout=").append(mIsDisplayCutout).append(",isSplitScreen=").append(mIsSplitScreen).append(",isLeftSplitScreen=").append(mIsLeftSplitScreen).append(",density=").append(Resources.getSystem().getDisplayMetrics().density).append(",mIsCardStyle=").append(mIsCardStyle).append(",getIndentType=").append(mIndentType).append(",mFoldPageMargin=").append(mFoldPageMargin).append(",mUseFullColumn=").append(mUseFullColumn).append(",");
            StringLogHelper.logBoolMessage(log, mIsLargeScreen, TAG);
        }
        if (mIndentType == 0) {
            view.setPadding(indentValue, view.getPaddingTop(), indentValue, view.getPaddingBottom());
        } else if (mIndentType == 1) {
            try {
                // A failed cast or null layout params is caught and logged, so the margins stay as
                // they were.
                MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
                layoutParams.rightMargin = indentValue;
                layoutParams.leftMargin = indentValue;
                view.setLayoutParams(layoutParams);
            } catch (Exception e) {
                LogUtils.error(TAG, "refreshViewIndent error: ", e);
            }
        }
    }

    /**
     * Restores the stored start/end padding or margins for the current type. The type and style
     * setters call this before switching, so the old form of indent does not linger.
     */
    public final void resetIndent() {
        if (mIndentType == 0) {
            mView.setPadding(mPaddingStart, mView.getPaddingTop(), mPaddingEnd, mView.getPaddingBottom());
        } else if (mIndentType == 1) {
            try {
                MarginLayoutParams layoutParams = (MarginLayoutParams) mView.getLayoutParams();
                layoutParams.leftMargin = mMarginStart;
                layoutParams.rightMargin = mMarginEnd;
                mView.setLayoutParams(layoutParams);
            } catch (Exception e) {
                LogUtils.error(TAG, "resetIndent margin error:", e);
            }
        }
    }

    /**
     * Without system support or a grid spec, the custom default is reduced by the offset only if
     * it is at least the offset: 60 with offset 10 gives 50, but 5 with offset 10 gives 5. On the
     * grid path the result is clamped instead, so a computed 5 with offset 10 gives 0.
     */
    @Override
    public final int getGridIndent() {
        if (!isSystemIndentSupport()) {
            if (LogUtils.debugEnabled) {
                LogUtils.debug(TAG, "return default indent ,system don't support indent");
            }
            return mCustomDefaultIndent >= mOffset ? (mCustomDefaultIndent - mOffset) : mCustomDefaultIndent;
        } else if (mResponsiveState != null && mResponsiveState.gridLayout != null) {
            GridSpec gridLayoutInfo = mResponsiveState.gridLayout;
            // The spec is shared through mResponsiveState, and the branches below may also
            // overwrite its layout type, gutter, margin, width limit and stored indents. Those
            // changes persist into later calls.
            gridLayoutInfo.isCardStyle = mIsCardStyle;
            int retValue;
            int leftPx;
            int rightPx;
            int headGapPx;
            if (mResponsiveState.deviceType == 8) {
                // Device type 8 in split screen or with window status 256 uses the plain default,
                // or the 8dp margin in full-column mode.
                if (mIsSplitScreen || mIsLeftSplitScreen || mResponsiveState.windowStatus == 256) {
                    retValue = isFullColumnIndent() ? mDefaultMargin : getDefaultIndentPx();
                } else if (gridLayoutInfo.layoutType == 4 || (mResponsiveState.windowStatus & 240) == 0 || mResponsiveState.windowStatus == 16) {
                    gridLayoutInfo.layoutType = 4;
                    gridLayoutInfo.mGutter = 8;
                    gridLayoutInfo.margin = 8;
                    gridLayoutInfo.maxWindowWidth = 920;
                    boolean totalIndent = false;
                    leftPx = 0;
                    if (ReflectionUtils.isOs6OrAbove()) {
                        // Pads take the smaller side value for card style, and other devices take
                        // it when the fold page margin is 0. Example: OS6, pad, not card gives
                        // 26dp.
                        totalIndent = DeviceUtils2.isPad(mView.getContext()) ? mIsCardStyle : mFoldPageMargin == 0;
                        leftPx = totalIndent ? 22 : 26;
                    } else {
                        totalIndent = DeviceUtils2.isPad(mView.getContext()) ? mIsCardStyle : mFoldPageMargin == 0;
                        leftPx = totalIndent ? 20 : 24;
                    }
                    if (gridLayoutInfo.isCardStyle) {
                        gridLayoutInfo.indentCard = leftPx;
                    } else {
                        gridLayoutInfo.indentNormal = leftPx;
                    }
                    // Style 0 adds one column space, plus one gutter on pads. Example at density
                    // 3: 26dp becomes 78px, and with a column space of 200 and an 8dp gutter of
                    // 24px, the result is 302 on a pad and 278 elsewhere.
                    if (mIndentStyle == 0) {
                        leftPx = DensityUtils.dpToPx(leftPx, mContext);
                        rightPx = gridLayoutInfo.getColumnSpace(gridLayoutInfo.windowWidth);
                        headGapPx = DensityUtils.dpToPx(gridLayoutInfo.mGutter, mContext);
                        retValue = DeviceUtils2.isPad(mView.getContext()) ? ((leftPx + rightPx) + headGapPx) : (leftPx + rightPx);
                    } else {
                        retValue = DensityUtils.dpToPx(leftPx, mContext);
                    }
                } else {
                    retValue = isFullColumnIndent() ? mDefaultMargin : getDefaultIndentPx();
                }
            } else if (mResponsiveState.deviceType == 1 || mResponsiveState.deviceType == 4) {
                if ((mResponsiveState.windowStatus & 240) == 0) {
                    retValue = isFullColumnIndent() ? mDefaultMargin : DensityUtils.dpToPx(gridLayoutInfo.isCardStyle ? gridLayoutInfo.indentCard : gridLayoutInfo.indentNormal, mContext);
                } else if (mIsDisplayCutout && mUseDisplayCutout) {
                    retValue = getCalculateBarHeight();
                } else {
                    retValue = getDefaultIndentPx();
                }
                // On pads with a bit of 240 set, the value above is replaced. Status 16 or layout
                // type 4 gives the cutout or default value for style 1, or the default plus one
                // column space and one gutter. Other statuses give the default or the full-column
                // margin.
                if ((mResponsiveState.windowStatus & 240) != 0 && DeviceUtils2.isPad(mContext)) {
                    if (mResponsiveState.windowStatus == 16 || gridLayoutInfo.layoutType == 4) {
                        if (mIndentStyle == 1) {
                            retValue = (!mIsDisplayCutout || !mUseDisplayCutout) ? getDefaultIndentPx() : getCalculateBarHeight();
                        } else {
                            // The default is stored back into the spec in dp so that its indent
                            // field matches what is applied.
                            int defaultDP = DensityUtils.pxToDp(getDefaultIndentPx());
                            if (gridLayoutInfo.isCardStyle) {
                                gridLayoutInfo.indentCard = defaultDP;
                            } else {
                                gridLayoutInfo.indentNormal = defaultDP;
                            }
                            int indentPx = getDefaultIndentPx();
                            leftPx = indentPx + gridLayoutInfo.getColumnSpace(gridLayoutInfo.windowWidth);
                            headGapPx = DensityUtils.dpToPx(gridLayoutInfo.mGutter, mContext);
                            retValue = headGapPx + leftPx;
                        }
                    } else {
                        retValue = isFullColumnIndent() ? mDefaultMargin : getDefaultIndentPx();
                    }
                }
            } else {
                // For other device types, layout type 2 or a left split uses the full-column
                // margin first, then 20 or 24dp for a left split, and otherwise the spec's stored
                // indent.
                if (gridLayoutInfo.layoutType == 2 || mIsLeftSplitScreen) {
                    if (isFullColumnIndent()) {
                        retValue = mDefaultMargin;
                    } else if (mIsLeftSplitScreen) {
                        retValue = DensityUtils.dpToPx(mIsCardStyle ? 20.0F : 24.0F, mContext);
                    } else {
                        retValue = DensityUtils.dpToPx(gridLayoutInfo.isCardStyle ? gridLayoutInfo.indentCard : gridLayoutInfo.indentNormal, mContext);
                    }
                } else {
                    // Split screen on a non-pad gives 20dp for card style and 30dp otherwise.
                    if (mIsSplitScreen && !DeviceUtils2.isPad(mContext)) {
                        retValue = DensityUtils.dpToPx(mIsCardStyle ? 20.0F : 30.0F, mContext);
                    } else {
                        boolean isReset = DeviceUtils2.isPad(mView.getContext());
                        // Only pads with card style use 24dp; every other case uses 30dp, and the
                        // chosen value is stored into the spec.
                        int leftDp = isReset ? mIsCardStyle ? 24 : 30 : 30;
                        if (gridLayoutInfo.isCardStyle) {
                            gridLayoutInfo.indentCard = leftDp;
                        } else {
                            gridLayoutInfo.indentNormal = leftDp;
                        }
                        if (mIndentStyle == 0) {
                            leftPx = DensityUtils.dpToPx(leftDp, mContext);
                            rightPx = gridLayoutInfo.getColumnSpace(gridLayoutInfo.windowWidth);
                            headGapPx = DensityUtils.dpToPx(gridLayoutInfo.mGutter, mContext);
                            if (gridLayoutInfo.layoutType == 4) {
                                retValue = (leftPx + rightPx) + headGapPx;
                            } else {
                                // Layout type 8 adds two column spaces and two gutters: left 90px,
                                // column 150 and gutter 24 give 90+300+24+24=438. Other layout
                                // types use the full-column margin or the side value alone.
                                retValue = gridLayoutInfo.layoutType == 8 ? (((leftPx + (rightPx * 2)) + headGapPx) + headGapPx) : isFullColumnIndent() ? mDefaultMargin : DensityUtils.dpToPx(leftDp, mContext);
                            }
                        } else {
                            retValue = isFullColumnIndent() ? mDefaultMargin : DensityUtils.dpToPx(leftDp, mContext);
                        }
                    }
                }
            }
            if (retValue < mOffset) {
                return 0;
            }
            StringLogHelper.logWithInt(StringLogHelper.buildMessage("gridIndent=", retValue, ",set customOffset="), mOffset, TAG);
            return retValue - mOffset;
        } else {
            if (LogUtils.debugEnabled) {
                LogUtils.debug(TAG, "return default indent ,responsiveState error");
            }
            return mCustomDefaultIndent >= mOffset ? (mCustomDefaultIndent - mOffset) : mCustomDefaultIndent;
        }
    }

    @Override
    public dalromex.ResponsiveState getDalroMex() {
        return mGridState.dalroMex;
    }

    /**
     * The display cutout case rebuilds the rule from the holder's current rule, not from the
     * argument. The argument is kept only as mDefaultDalroMex.
     */
    public final void applyDalroMex(dalromex.ResponsiveState rule) {
        mDefaultDalroMex = rule;
        dalromex.DalroMexController holder = mGridState;
        // If the holder holds no rule yet, copyRuleWithBarHeight returns null and the method stops
        // at the null check below.
        if (mIsDisplayCutout && mUseDisplayCutout) {
            rule = copyRuleWithBarHeight(holder.dalroMex);
            holder.dalroMex = rule;
        } else if (rule != null) {
            holder.dalroMex = rule;
        } else {
            holder.dalroMex = null;
        }

        if (holder.dalroMex == null) {
            return;
        }
        String ruleType = holder.dalroMex.adapter != null ? holder.dalroMex.adapter : "";
        // The rule type picks the handler; unrecognized types share the "spring" handler. The
        // "permut" and "indent" rules (R8 had merged them into account classes, kind 18) have no
        // class of their own here: they take the breakpoint's grid as "spring" does.
        switch (ruleType) {
            case "permut":
                holder.ruleState = new CallbackHub(18);
                break;
            case "spring":
                holder.ruleState = new CallbackHub(18);
                break;
            case "indent":
                holder.ruleState = new CallbackHub(18);
                break;
            default:
                holder.ruleState = new CallbackHub(18);
                break;
        }
        // View.post queues the runnable built with kind 2 to run on the view's thread later; the
        // bind and layout callbacks post kinds 1 and 0.
        mView.post(new AppLog(mSelf, 2));
    }

    // Copies the rule, setting every breakpoint's margin and column span to the bar height.
    private dalromex.ResponsiveState copyRuleWithBarHeight(dalromex.ResponsiveState rule) {
        // Null ops are dropped, so the copy can hold fewer ops than the source. Each breakpoint is
        // cloned before it is edited, so the source's breakpoints keep their values, while layout,
        // properties and adapter objects stay shared.
        if (rule == null) {
            return rule;
        }

        dalromex.ResponsiveState reconstructed = new dalromex.ResponsiveState();
        ArrayList items = rule.gridOps;

        for (int i = 0; i < items.size(); ++i) {
            GridOp original = (GridOp) items.get(i);
            if (original != null) {
                BreakPoint breakPoint = original.breakPoint.clone();
                GridSpec gridLayout = original.layout;
                GridOp updated = new GridOp();
                updated.breakPoint = breakPoint;
                updated.layout = gridLayout;
                updated.properties = original.properties;
                updated.mGridAdapter = original.mGridAdapter;
                // The bar height is converted for each op; for example, 105px becomes 35 where the
                // density is 3, and that value is stored as both margin and column value.
                int indentPx = DensityUtils.pxToDp(getCalculateBarHeight());
                breakPoint.mMargin = indentPx;
                breakPoint.mColumnValue = indentPx;
                updated.breakPoint = breakPoint;
                reconstructed.gridOps.add(updated);
            }
        }

        // Listener references are copied into a cleared list, then adapter, reference and index
        // are carried over.
        ArrayList sourceShadowOps = rule.listeners;
        ArrayList copiedShadowOps = reconstructed.listeners;
        copiedShadowOps.clear();
        copiedShadowOps.addAll(sourceShadowOps);
        reconstructed.adapter = rule.adapter;
        reconstructed.reference = rule.reference;
        reconstructed.index = rule.index;
        return reconstructed;
    }

    public final boolean isFullColumnIndent() {
        // True only for a large-screen pad with full column enabled, because isLargeScreen is
        // false on every non-pad.
        return mIsLargeScreen && mUseFullColumn;
    }

    /**
     * The ratio divides the current density by the read value over 160, with each quotient taken
     * to two places HALF_UP: a read value of 480 gives 3.00, and a density of 3.6 then gives 1.20.
     * The screen counts as large at screen level 5 or more, or at level 4 or more with a ratio of
     * at least 1.2 on a fold device, or at least 1.1 with the foldable feature.
     */
    public final boolean isLargeScreen() {
        boolean isLargeScreen = false;
        if (DeviceUtils2.isPad(mContext)) {
            int screenLevel = AgentUtils.getScreenLevel(mContext);
            double densityValue = EvmeVikHelper.readDisplayDensity();
            BigDecimal currentDensity = BigDecimal.valueOf((double) mContext.getResources().getDisplayMetrics().density);
            BigDecimal standardDensity = BigDecimal.valueOf(densityValue);
            BigDecimal dpi160 = BigDecimal.valueOf(160);
            BigDecimal densityRatio = currentDensity.divide(standardDensity.divide(dpi160, 2, RoundingMode.HALF_UP), 2, RoundingMode.HALF_UP);
            isLargeScreen = (CoroutineLauncher.isFoldDevice() &&
                                densityRatio.compareTo(new BigDecimal("1.2")) >= 0 && screenLevel >= 4)
                    || screenLevel >= 5
                    || (CoroutineLauncher.hasFeature("foldable") &&
                    densityRatio.compareTo(new BigDecimal("1.1")) >= 0 && screenLevel >= 4);
        }
        return isLargeScreen;
    }

    @Override
    public final Activity getResponsiveSubject() {
        return FontScaleUtils.getActivity(mView.getContext());
    }

    @Override
    public Context getResponsiveContext() {
        return mContext;
    }

    /**
     * A custom state, when set, replaces the delivered one. The indent is then refreshed, the
     * breakpoints are filtered against the current configuration, and kind 1 is posted only when a
     * rule is held.
     */
    @Override
    public void onBindResponsive(InsetsConfig state) {
        if (mCustomResponsiveState != null) {
            mResponsiveState = mCustomResponsiveState;
        } else {
            mResponsiveState = state;
        }
        if (LogUtils.debugEnabled) {
            LogUtils.debug(TAG, mView + " onBindResponsive " + mResponsiveState + ",mCusResponsiveState=" + mCustomResponsiveState + ",mDefaultDalroMex=" + mDefaultDalroMex);
        }
        refreshIndent();
        int screenType = -1;
        // The filter state is -2 when the default rule's reference is "component", and -1
        // otherwise.
        if (mDefaultDalroMex != null && mDefaultDalroMex.reference.equals("component")) {
            screenType = -2;
        }
        updateGridState(screenType, mContext.getResources().getConfiguration(), mResponsiveState);
        if (mGridState.dalroMex != null && mView != null) {
            mView.post(new AppLog(mSelf, 1));
        }
    }

    /**
     * Follows the same steps as onBindResponsive. It also re-reads split mode unless
     * setSplitScreen has pinned it, recomputes mIsLargeScreen before refreshing, filters with the
     * passed configuration and posts kind 0.
     */
    @Override
    public void onResponsiveLayout(Configuration config, InsetsConfig state, boolean changed) {
        if (mCustomResponsiveState != null) {
            mResponsiveState = mCustomResponsiveState;
        } else {
            mResponsiveState = state;
        }
        if (mSplitScreenId == -1) {
            mIsSplitScreen = CollectionUtils.isInSplitMode(mView.getContext());
        }
        if (LogUtils.debugEnabled) {
            LogUtils.debug(TAG, mView + " onResponsiveLayout " + mResponsiveState + ",mCusResponsiveState=" + mCustomResponsiveState);
        }
        mIsLargeScreen = isLargeScreen();
        refreshIndent();
        int screenType = -1;
        if (mDefaultDalroMex != null && mDefaultDalroMex.reference.equals("component")) {
            screenType = -2;
        }
        updateGridState(screenType, config, mResponsiveState);
        if (mGridState.dalroMex != null && mView != null) {
            mView.post(new AppLog(mSelf, 0));
        }
    }

    @Override
    public boolean isGridIndent() {
        return mIsGridIndent;
    }

    @Override
    public void setGridIndent(boolean isGridIndent) {
        if (mIsGridIndent != isGridIndent) {
            mIsGridIndent = isGridIndent;
            refreshIndent();
        }
    }

    @Override
    public boolean getIsDisplayCutout() {
        return mIsDisplayCutout;
    }

    @Override
    public void setIndentType(int indentType) {
        // Resets with the old type first, so padding set under type 0 is restored before margins
        // take over, or the reverse.
        if (mIndentType != indentType) {
            resetIndent();
            mIndentType = indentType;
            refreshIndent();
        }
    }

    @Override
    public int getIndentType() {
        return mIndentType;
    }

    @Override
    public InsetsConfig getResponsiveState() {
        return mResponsiveState;
    }

    @Override
    public void setCustomResponsiveState(InsetsConfig state) {
        // No refresh happens here; the state takes effect from the next bind or layout callback.
        mCustomResponsiveState = state;
        if (LogUtils.debugEnabled) {
            LogUtils.debug(TAG, mView + " setCustomResponsiveState " + mCustomResponsiveState);
        }
    }

    @Override
    public void setUseDisplayCutout(boolean enabled) {
        mUseDisplayCutout = enabled;
        refreshIndent();
    }

    @Override
    public BaseStateManager getBaseStateManager() {
        return mBaseStateManager;
    }

    @Override
    public int getCalculateBarHeight() {
        // Takes the larger of mMinBarHeight and the status bar height plus 11dp, or plus 10dp
        // below OS6. Example: a 72px status bar at density 3 gives 33+72=105px.
        int barHeight = Math.max(mMinBarHeight, DensityUtils.dpToPx(11.0F, mContext) + FaceRecognitionCallback.getStatusBarHeight(mView.getContext()));
        if (!ReflectionUtils.isOs6OrAbove()) {
            barHeight = Math.max(mMinBarHeight, DensityUtils.dpToPx(10.0F, mContext) + FaceRecognitionCallback.getStatusBarHeight(mView.getContext()));
        }
        return barHeight;
    }

    @Override
    public void setCustomDefaultIndent(int indent) {
        if (mCustomDefaultIndent != indent) {
            mCustomDefaultIndent = indent;
            refreshIndent();
        }
    }

    @Override
    public int getOffset() {
        return mOffset;
    }

    @Override
    public void setOffset(int offset) {
        if (mOffset != offset) {
            mOffset = offset;
            refreshIndent();
        }
    }

    @Override
    public int getFoldPageMargin() {
        return mFoldPageMargin;
    }

    @Override
    public void setFoldPageMargin(int foldPageMargin) {
        // No refresh follows; getGridIndent reads the new value on the next refresh.
        mFoldPageMargin = foldPageMargin;
    }

    @Override
    public void setGridIndentListener(grid.GridIndentListener listener) {
        refreshIndent();
    }

    @Override
    public void setSplitScreen(boolean isSplitScreen) {
        if (mIsSplitScreen != isSplitScreen) {
            mIsSplitScreen = isSplitScreen;
            // Any value other than -1 stops onResponsiveLayout from overwriting the flag with the
            // system split mode.
            mSplitScreenId = mView.getId() + 2;
            refreshIndent();
        }
        // Passing false also clears left split, even when the split flag was already false.
        if (!isSplitScreen) {
            mIsLeftSplitScreen = isSplitScreen;
        }
    }

    @Override
    public boolean isSplitScreen() {
        return mIsSplitScreen;
    }

    @Override
    public boolean isFullColumn() {
        return mUseFullColumn;
    }

    @Override
    public void setLeftSplitScreen(boolean isLeftSplitScreen) {
        if (mIsLeftSplitScreen != isLeftSplitScreen) {
            mIsLeftSplitScreen = isLeftSplitScreen;
            // Left split implies split, and clearing left split clears split as well.
            mIsSplitScreen = mIsLeftSplitScreen;
            refreshIndent();
        }
    }

    @Override
    public void setFullColumn(boolean enabled) {
        // Non-pads ignore this, since full-column mode needs mIsLargeScreen, which is false there.
        if (DeviceUtils2.isPad(mView.getContext())) {
            mUseFullColumn = enabled;
            refreshIndent();
        }
    }

    @Override
    public void setCardStyle(boolean enabled) {
        if (mIsCardStyle != enabled) {
            mIsCardStyle = enabled;
            refreshIndent();
        }
    }

    @Override
    public int getCustomDefaultIndent() {
        return mCustomDefaultIndent;
    }

    @Override
    public void setIndentStyle(int indentStyle) {
        if (mIndentStyle != indentStyle) {
            // Resets first so that the indent applied under the old style is restored before the
            // new style is computed.
            resetIndent();
            mIndentStyle = indentStyle;
            refreshIndent();
        }
    }

    /**
     * Leaves every field at its Java default, with no view, context or grid-state holder set.
     */
    public GridIndentDelegate() {}
}
