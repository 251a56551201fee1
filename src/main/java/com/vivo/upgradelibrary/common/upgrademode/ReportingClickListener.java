/*
 * Click proxy that filters out repeated taps, then lets an optional upgrade button listener veto
 * the click before the wrapped listener runs. It logs each accepted click. For button codes 4 and
 * 5 it then opens a permission entry through the module bridge. The button listener and mode code
 * come from the UpgradeController at construction, so later changes on that controller are not
 * seen.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;

import java.util.Map;

public final class ReportingClickListener implements View.OnClickListener {


    public UpgradeController upgradeMode;
    /**
     * Stays -1 when no UpgradeController is given.
     */
    public int upgradeModeCode = -1;
    public int buttonCode = -1;
    private Context context;
    private long lastClickTime = 0L;
    private OnUpgradeButtonOnClickListener buttonListener;
    private View.OnClickListener clickListener;
    private Map<Integer, View.OnClickListener> reportMap;

    public ReportingClickListener(Context context, View.OnClickListener clickListener,
                           UpgradeController upgradeMode, int upgradeController,
                           Map<Integer, View.OnClickListener> reportMap) {

        this.context = context;
        this.clickListener = clickListener;
        this.upgradeMode = upgradeMode;
        this.reportMap = reportMap;
        if(upgradeMode != null) {
            OnUpgradeButtonOnClickListener onUpgradeButtonOnClickListener = upgradeMode
                    .getOnUpgradeButtonOnClickListener();
            this.buttonListener = onUpgradeButtonOnClickListener;
            upgradeModeCode = upgradeMode.getUpgradeLevel();
        }
        buttonCode = upgradeController;
    }

    @Override
    public final void onClick(View v) {

        // SystemClock.elapsedRealtime is used, so changing the wall clock does not affect the
        // one-second window.
        long currentTime = SystemClock.elapsedRealtime();
        // 1秒内的重复点击忽略
        if (currentTime - lastClickTime < 1000) {
            return;
        }
        // The time is stored before the null and veto checks, so even a click that is dropped
        // later still starts a new one-second window.
        lastClickTime = currentTime;

        Logger.i("ProxyReportOnClickListener",
                "Proxy OnClick mUpgradeModeCode:" + upgradeModeCode + " mOnClickButtonCode:" +
                        buttonCode);

        if (clickListener == null) return;
        if (buttonListener != null) {
            Logger.i("ProxyReportOnClickListener",
                    "callback from upgrade:callback OnUpgradeButtonOnClickListener");
            // The button listener gets the wrapped listener and reportMap. If it returns false,
            // the click ends here and the wrapped listener never runs.
            boolean handled = buttonListener.onUpgradeButtonOnClick(upgradeModeCode,
                    buttonCode, v, clickListener, reportMap);
            if (!handled) {
                return;
            }
        }
        clickListener.onClick(v);

        // This runs only after the wrapped listener. The device check picks the new or the legacy
        // permission entry.
        if (buttonCode == 5 || buttonCode == 4) {
            if (DeviceUtils.isNewEntrySupported()) {
                ModuleBridgeManager.getInstance().getPermissionBridge().openNewEntry();
            } else {
                ModuleBridgeManager.getInstance().getPermissionBridge().openLegacyEntry();
            }
        }

        Logger.i("ProxyReportOnClickListener",
                "mUpgradeModeCode:" + upgradeModeCode + " mOnClickButtonCode:" + buttonCode +
                        "over");
    }
}
