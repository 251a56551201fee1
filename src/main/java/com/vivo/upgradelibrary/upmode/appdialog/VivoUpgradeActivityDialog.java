/*
 * Hosts the upgrade dialog inside a full Activity and keeps a static reference to the registered
 * instance, which other code reaches through getActivity and isActive. onCreate first asks
 * realStartActivity whether this instance may run. If it may, onCreate registers the instance in
 * sActivitySelf, builds a DialogContract from the bridge's controller, and forwards later
 * lifecycle events to it: resume, state saving, configuration and multi-window changes, home press
 * and destroy. The static sActivityIsOk flag and sPermissionResultListener are shared by all
 * instances, and releaseSelf clears the reference and callback only for the registered instance.
 * Runtime permission requests go through the registered activity, and the result is handed once to
 * the stored callback.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.vivo.upgradelibrary.MessageBuilder;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.domain.ExceptionLogger;
import com.vivo.upgradelibrary.common.interfaces.OnActivityMultiWindowChangedCallback;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeStateCache;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.PermissionCallback;
import com.vivo.upgradelibrary.common.utils.DensityUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.moduleui.dialog.DialogContract;
import com.vivo.upgradelibrary.moduleui.dialog.common.UpgradeDialogManager;

import java.util.concurrent.atomic.AtomicBoolean;

import themeoverlay.CameraSurfaceCallback;
import themeoverlay.ThemeSupportChecker;

public class VivoUpgradeActivityDialog extends Activity {
    private static final String TAG = "VivoUpgradeActivityDialog";
    public static final String INTENT_START_ACTIVITY_BACK_FLAG = "intent_start_activity_show_back_flag";
    public static final int DIALOG_START = 0;
    public static final int DIALOG_DISMISS = 1;
    public static final int DIALOG_DESTROY = 2;
    public static final int ACTIVITY_RECOVERY = 3;
    public static final int DIALOG_UPDATE_PROGRESS = 4;
    public static final int DIALOG_SHOW = 5;
    public static final int DIALOG_UPDATE = 6;
    public static final int DIALOG_RESET_BUTTON = 10;
    /**
     * Set in onCreate once realStartActivity accepts a start, and cleared only by releaseSelf.
     */
    protected static VivoUpgradeActivityDialog sActivitySelf;
    /**
     * True once realStartActivity accepts a start, and false again after any releaseSelf call.
     */
    private static final AtomicBoolean sActivityIsOk = new AtomicBoolean(false);
    /**
     * Carries the pending callback from requestStoragePermission to onRequestPermissionsResult.
     */
    private static volatile PermissionCallback sPermissionResultListener;
    DialogContract iDialogUI;
    /**
     * True between onStart and onStop.
     */
    public boolean mIsForeground;

    public VivoUpgradeActivityDialog() {
    }

    /**
     * Returns null both when nothing is registered and when the registered instance is finishing,
     * so callers never receive an activity that is on its way out.
     */
    public static VivoUpgradeActivityDialog getActivity() {
        return null == sActivitySelf || sActivitySelf.isFinishing() ? null : sActivitySelf;
    }

    public static boolean isActive() {
        return sActivityIsOk.get();
    }

    /**
     * Returns false when the bridge has no update config. A true back flag in the intent finishes
     * any earlier instance and accepts the start. Without the flag, a set BridgeStateCache
     * initialized flag is reset and the start refused, so one start is swallowed each time the
     * flag is set. Every accepting path sets sActivityIsOk to true.
     */
    private boolean realStartActivity() {
        if (UpgradeBridge.getInstance().getUpdateConfig() == null) {
            UpgradeLog.info("VivoUpgradeActivityDialog", "onCreate sVivoUpgradeDialogInfo is null");
            return false;
        } else {
            boolean isInBackground = false;

            if (this.getIntent() != null) {
                // A failure while reading the extra is only logged and leaves isInBackground
                // false, so the start falls through to the other checks.
                try {
                    isInBackground = this.getIntent().getBooleanExtra("intent_start_activity_show_back_flag", false);
                } catch (Exception e) {
                    ExceptionLogger.logError("Exception:", e, "VivoUpgradeActivityDialog", e);
                }
            }

            if (isInBackground) {
                if (sActivitySelf != null) {
                    sActivitySelf.finish();
                    // finish() has just run, so getActivity() already returns null here and
                    // releaseSelf only resets sActivityIsOk. sActivitySelf is replaced when
                    // onCreate registers this instance.
                    this.releaseSelf(sActivitySelf);
                    UpgradeLog.info("VivoUpgradeActivityDialog", "former activity is finished");
                }

                setsActivityIsOk(true);
                return true;
            } else if (BridgeStateCache.getInstance().isInitialized()) {
                UpgradeLog.info("VivoUpgradeActivityDialog", "StopQueryOncreate");
                BridgeStateCache.getInstance().setInitialized(false);
                return false;
            } else {
                setsActivityIsOk(true);
                return true;
            }
        }
    }

    /**
     * Always clears sActivityIsOk first, even when item is not the registered instance. It then
     * clears sActivitySelf and the pending permission callback only if getActivity() returns
     * exactly item. A registered instance that is already finishing looks like null, so its
     * reference stays.
     */
    private void releaseSelf(Activity item) {
        setsActivityIsOk(false);
        Activity activity = getActivity();
        if (activity == null) {
            UpgradeLog.info("VivoUpgradeActivityDialog", "releaseSelf activity is null");
        } else if (activity != item) {
            UpgradeLog.info("VivoUpgradeActivityDialog", "not self, canceled release");
        } else {
            UpgradeLog.info("VivoUpgradeActivityDialog", "release self");
            sActivitySelf = null;
            sPermissionResultListener = null;
        }

    }

    /**
     * If either argument is null, nothing happens and the callback is never called. Below API 23,
     * or with no live activity, the callback gets true at once, since those versions grant
     * permissions at install time. Otherwise the callback is stored and the system request opens
     * with code 0.
     */
    public static void requestStoragePermission(String[] permissions, PermissionCallback permissionResultListener) {
        if (permissionResultListener != null && permissions != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity() != null && !getActivity().isFinishing()) {
                UpgradeLog.info("VivoUpgradeActivityDialog", "requestStoragePermission.");
                sPermissionResultListener = permissionResultListener;
                getActivity().requestPermissions(permissions, 0);
            } else {
                permissionResultListener.onResult(true);
                UpgradeLog.info("VivoUpgradeActivityDialog", "sdk below 23, or activity not exist, abort permission request.");
            }

        } else {
            UpgradeLog.info("VivoUpgradeActivityDialog", "permissionResultListener is null !! or permissions is null");
        }
    }

    public static void setsActivityIsOk(boolean isOk) {
        UpgradeLog.debug("VivoUpgradeActivityDialog", "setsActivityIsOk :" + isOk);
        sActivityIsOk.set(isOk);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Overrides density right after the base context is attached, before any resources are
        // inflated, and only when display-size scaling is not supported.
        if (!UpgradeModleBuilder.isSupportDisplaySize()) {
            DensityUtils.applyDensity(this);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_UP any completed touch anywhere finishes the
        // activity. The event is still passed on, so the touched view also receives it.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            UpgradeLog.info("VivoUpgradeActivityDialog", "click VivoUpgradeActivityDialog");
            this.innerFinishActivity();
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();

        try {
            // Caps the font scale when big fonts are not supported by changing the configuration
            // and pushing it back. For example, a system scale of 1.3 becomes 1.0, while 0.9 is
            // left alone. Any exception is logged and the resources are returned as they are.
            if (!UpgradeModleBuilder.isSupportBigFont() && res != null && res.getConfiguration() != null && res.getConfiguration().fontScale > 1.0F) {
                res.getConfiguration().fontScale = 1.0F;
                res.updateConfiguration(res.getConfiguration(), null);
                UpgradeLog.debug("VivoUpgradeActivityDialog", "not SupportBigFont ");
            }
        } catch (Exception e) {
            UpgradeLog.error("VivoUpgradeActivityDialog", "resource error");
        }

        return res;
    }

    public DialogContract getiDialogUI() {
        return this.iDialogUI;
    }

    /**
     * Release runs before finish, while isFinishing is still false, so getActivity matches this
     * instance and the static references are cleared. In the reverse order releaseSelf would leave
     * sActivitySelf set.
     */
    public void innerFinishActivity() {
        this.releaseSelf(this);
        this.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UpgradeLog.debug("VivoUpgradeActivityDialog", "onConfigurationChanged");
        if (this.iDialogUI != null) {
            this.iDialogUI.onConfigurationChanged();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ExtendUtils2.isUpgradeSdkAvailable()) {
            // On Android 12+ apply the theme overlay when the device's manufacturer or brand supports it
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The brand table is only a fallback for when the manufacturer has no entry.
                String manufacturer = Build.MANUFACTURER.toLowerCase();
                ThemeSupportChecker checker = (ThemeSupportChecker) CameraSurfaceCallback.SUPPORTED_MANUFACTURERS.get(manufacturer);
                if (checker == null) {
                    String brand = Build.BRAND.toLowerCase();
                    checker = (ThemeSupportChecker) CameraSurfaceCallback.SUPPORTED_BRANDS.get(brand);
                }

                if (checker != null && checker.isSupported()) {
                    // Resolves the first attribute of THEME_OVERLAY_ATTRS from the current theme;
                    // a result of 0 means nothing resolved and no style is applied.
                    TypedArray array = this.obtainStyledAttributes(CameraSurfaceCallback.THEME_OVERLAY_ATTRS);
                    int magicThemeId = array.getResourceId(0, 0);
                    array.recycle();
                    if (magicThemeId != 0) {
                        this.getTheme().applyStyle(magicThemeId, true);
                        Window window = this.getWindow();
                        Resources.Theme theme = null;
                        View decorView;
                        // peekDecorView does not create a decor. When none exists yet, only the
                        // activity theme gets the style.
                        if (window != null && (decorView = window.peekDecorView()) != null) {
                            Context context = decorView.getContext();
                            if (context != null) {
                                theme = context.getTheme();
                            }
                        }

                        if (theme != null) {
                            theme.applyStyle(magicThemeId, true);
                        }
                    }
                }
            }
        }

        UpgradeLog.info("VivoUpgradeActivityDialog", "onCreate");
        // A refused start finishes without registering, so sActivitySelf keeps pointing at any
        // earlier instance.
        if (!this.realStartActivity()) {
            this.finish();
        } else {
            // Suppresses the opening transition animation.
            this.overridePendingTransition(0, 0);
            sActivitySelf = this;
            this.setTitle("");
            // The cast assumes the bridge's controller is an UpgradeDialogManager. If
            // createDialogUi returns null, every call forwarded to iDialogUI becomes a no-op.
            this.iDialogUI = ((UpgradeDialogManager) UpgradeBridge.getInstance().getController()).createDialogUi();
            if (this.iDialogUI != null) {
                this.iDialogUI.initDialog();
                this.iDialogUI.updateDialog();
            }

        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy. Release and the UI's onDestroy run
        // afterwards, and onDestroy receives BridgeStateCache's current initialized flag.
        if (this.iDialogUI != null) {
            this.iDialogUI.dismissDialog();
        }

        super.onDestroy();
        this.releaseSelf(this);
        if (this.iDialogUI != null) {
            this.iDialogUI.onDestroy(BridgeStateCache.getInstance().isInitialized());
        }

    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // The callback registered on the bridge, if any, receives this activity and the new mode.
        OnActivityMultiWindowChangedCallback multiWindowChangedListener = UpgradeBridge.getInstance().getMultiWindowCallback();
        if (multiWindowChangedListener != null) {
            UpgradeLog.debug("VivoUpgradeActivityDialog", "callback from upgrade:onActivityMultiWindowChanged");
            multiWindowChangedListener.onActivityMultiWindowChanged(this, isInMultiWindowMode);
        }

        UpgradeLog.info("VivoUpgradeActivityDialog", MessageBuilder.newStringBuilder("onMultiWindowModeChanged sdk:").append(Build.VERSION.SDK_INT).toString());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is true only if every granted value equals 0 (PERMISSION_GRANTED); an empty
        // permissions array yields true. The callback is cleared after one use, so a later result
        // does not reach it again.
        if (permissions == null) {
            return;
        }

        boolean result = true;

        for(int permissionNum = 0; permissionNum < permissions.length; ++permissionNum) {
            UpgradeLog.info("VivoUpgradeActivityDialog", MessageBuilder.newStringBuilder("permission").append(permissions[permissionNum]).append(grantResults[permissionNum] == 0 ? "granted" : "denied").toString());
            if (grantResults[permissionNum] != 0) {
                result = false;
            }
        }

        if (sPermissionResultListener != null) {
            sPermissionResultListener.onResult(result);
            sPermissionResultListener = null;
        }

    }

    @Override
    public void onResume() {
        UpgradeLog.info("VivoUpgradeActivityDialog", MessageBuilder.newStringBuilder("onResume sActivityIsOk：").append(isActive()).toString());
        super.onResume();
        if (this.iDialogUI != null) {
            this.iDialogUI.onResume();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        UpgradeLog.info("VivoUpgradeActivityDialog", "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        if (this.iDialogUI != null) {
            this.iDialogUI.saveDialogState();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        this.mIsForeground = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.mIsForeground = false;
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        UpgradeLog.info("VivoUpgradeActivityDialog", "onUserLeaveHint");
        if (this.iDialogUI != null) {
            this.iDialogUI.clickHome();
        }

    }

    /**
     * Refreshes the dialog contents on request. It does nothing before onCreate has built the UI
     * or when building it failed.
     */
    public void updateDialog() {
        if (this.iDialogUI != null) {
            this.iDialogUI.updateDialog();
        }

    }
}
