/*
 * Object that MainActivity uses in three roles. As a Runnable it performs a deferred UI step
 * chosen by kind. As a PopupAndBlurListener it shows the blur guide only until a flag saved in
 * MMKV records that it was shown. As the reporting SDK's IIdentifier it returns device ids held in
 * the static Checks fields. It also handles fold-selector picks by switching to mode position + 2.
 * Static fields keep the reflected device-type method and the serial number across all instances.
 */
package main.guide;

import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.widget.l1_2;

import app.util.UiUtils;
import android.content.Context;
import java.lang.reflect.Method;
import app.text.StringUtils;
import app.thread.MainThreadPoster;
import app.util.VisionLog;
import app.util2.Checks;

import com.tencent.mmkv.MMKV;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodeimpl.identifier.IIdentifier;
import com.vivo.evmevik.common.theme.PopupAndBlurListener;
import com.vivo.evmevik.main.MainActivity;
import com.vivo.evmevik.main.widget.ComponentController;

import java.util.concurrent.atomic.AtomicInteger;

public final class PopupListener implements IIdentifier, PopupAndBlurListener, Runnable {
    public final MainActivity activity;
    /** getSN's cached device-type getter and tablet serial number. */
    public static Method deviceTypeMethod;
    public static String serialNumber;
    /**
     * 0 and 1 select run()'s action. Any other value makes run() do nothing, including the -1 set
     * by the one-argument constructor.
     */
    public final int kind;

    public PopupListener(MainActivity mainActivity) {
        this(mainActivity, -1);
    }

    /**
     * As a Runnable that MainActivity posts: kind 0 hides the sub-model text, kind 1 clears the
     * blur guide.
     */
    public PopupListener(MainActivity mainActivity, int kind) {
        this.activity = mainActivity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            if (activity.subModelTextView != null) {
                activity.subModelTextView.setVisibility(android.view.View.GONE);
            }
        } else if (kind == 1) {
            activity.clearGuideView("clearAnimationRunnable");
        }
    }

    /** The fold selector's listener (the minified build's FoldSelectListener). */
    public final void onFoldSubModeSelected(int position) {
        VisionLog.debug("MainActivity", "translate subMode fold onSelected " + position);
        // For example, position 0 becomes sub-mode 2 and position 1 becomes sub-mode 3.
        int subMode = position + 2;
        MainActivity mainActivity = this.activity;
        int current = mainActivity.subModelIndex;
        // The sub-model text is shown only when the mode actually changes. The index, component
        // mode and tab description are refreshed even when the same position is picked again.
        if (current != subMode) {
            mainActivity.showSubModelText(subMode);
        }
        mainActivity.subModelIndex = subMode;
        ComponentController componentController = mainActivity.componentController;
        if (componentController != null) {
            componentController.switchMode(mainActivity.subModelIndex);
        }
        mainActivity.updateTabDescription(mainActivity.subModelIndex);
    }

    @Override // com.vivo.vcodeimpl.identifier.IIdentifier
    public final String getAAID() {
        // Returns whatever Checks.aaid holds at this moment; nothing is fetched here.
        StringUtils.appendAndLog(new StringBuilder("getAaid: "), Checks.aaid, "MainActivity");
        return Checks.aaid;
    }

    /**
     * These identifiers are not provided and are always returned as empty strings.
     */
    public final String getAsid() {
        return "";
    }

    public final String getDid() {
        return "";
    }

    public final String getEmmcid() {
        return "";
    }

    public final String getGaid() {
        return "";
    }

    @Override // com.vivo.vcodeimpl.identifier.IIdentifier
    public final String getGUID() {
        return "";
    }

    @Override // com.vivo.vcodeimpl.identifier.IIdentifier
    public final String getOAID() {
        StringUtils.appendAndLog(new StringBuilder("getOaid: "), Checks.oaid, "MainActivity");
        return Checks.oaid;
    }

    public final String getSN() {
        String deviceType;
        // The device type is read only on Android 9 (API 28) and later, by reflection on a
        // platform class. Any failure, including ClassNotFoundException, is logged and leaves the
        // type null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Class<?> cls = Class.forName("android.util.FtDeviceInfo");
                // The Method is stored in a static field only after a successful lookup, so later
                // calls skip getMethod.
                if (deviceTypeMethod == null) {
                    deviceTypeMethod = cls.getMethod("getDeviceType");
                }
                // The method is static, so invoke gets a null receiver.
                deviceType = (String) deviceTypeMethod.invoke(null);
            } catch (Exception e) {
                VisionLog.error("VCodeUtils", "getDeviceType error: " + e.getMessage());
                deviceType = null;
            }
        } else {
            deviceType = null;
        }
        // The serial system property is read only for a tablet and only while the stored value is
        // empty. For example, a phone gets back whatever was stored before, or an empty string.
        if ("tablet".equals(deviceType) && TextUtils.isEmpty(serialNumber)) {
            serialNumber = SystemUtil.getSystemProperties("ro.vendor.vivo.serialno", null);
        }
        String serial = serialNumber;
        // Null becomes an empty string before it is returned.
        return serial == null ? "" : serial;
    }

    @Override // com.vivo.vcodeimpl.identifier.IIdentifier
    public final String getVAID() {
        // The VAID is read once through the identifier SDK when nothing has stored it yet.
        if (TextUtils.isEmpty(Checks.vaid)) {
            Checks.vaid = UiUtils.getVaid(this.activity.getApplication());
        }
        VisionLog.debug("MainActivity", "getVaid: ".concat(Checks.vaid));
        return Checks.vaid;
    }

    @Override // com.vivo.visionaid.common.theme.PopupAndBlurListener
    public final void showBlurGuide() {
        int defaultCode = MainActivity.DEFAULT_CODE;
        MainActivity mainActivity = this.activity;
        mainActivity.getClass();
        // The default is false, so on first use the guide is shown.
        boolean hadShown = MMKV.g().c("key_show_guide_blur_view_new", false);
        l1_2.x("showBlurGuide hadShown = ", hadShown, "MainActivity");
        if (hadShown) {
            VisionLog.debug("MainActivity", "had shown blur view before setkey_show_guide_blur_view = true");
            return;
        }
        VisionLog.debug("MainActivity", "setkey_show_guide_blur_view true");
        // The flag is written before the guide is posted, so a later call returns early even if
        // the posted task has not run yet.
        MMKV.g().m("key_show_guide_blur_view_new", true);
        // The guide is built by MainActivityTask with mode 4, posted to the main thread.
        MainThreadPoster.post(() -> new MainActivityTask(mainActivity, 4).invoke());
    }

    @Override // com.vivo.visionaid.common.theme.PopupAndBlurListener
    public final void showVolumeUpHint() {
    }

    // The rest of the reporting SDK's identifier contract: the ids above come from the app's own
    // stores (Checks, filled by IdentifierHelper), so there is nothing to initialise or set.
    @Override // com.vivo.vcodeimpl.identifier.IIdentifier
    public final void init(Context context) {
    }

    @Override // com.vivo.vcodeimpl.identifier.IIdentifier
    public final boolean isSupported() {
        // Always true. The setters below ignore their arguments.
        return true;
    }

    @Override // com.vivo.vcodeimpl.identifier.IIdentifier
    public final void setAAID(String value) {
    }

    @Override // com.vivo.vcodeimpl.identifier.IIdentifier
    public final void setGUID(String value) {
    }

    @Override // com.vivo.vcodeimpl.identifier.IIdentifier
    public final void setGaid(String value) {
    }

    @Override // com.vivo.vcodeimpl.identifier.IIdentifier
    public final void setOAID(String value) {
    }

    @Override // com.vivo.vcodeimpl.identifier.IIdentifier
    public final void setSupport(boolean support) {
    }

    @Override // com.vivo.vcodeimpl.identifier.IIdentifier
    public final void setVAID(String value) {
    }
}
