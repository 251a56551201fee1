/*
 * Wraps a button's click listener in the upgrade UI to drop repeated taps, to let the upgrade
 * mode's button listener intercept the click, and to close the upgrade screen after certain
 * buttons. The constructor copies the button listener and the level from an UpgradeOperations
 * once, so later changes there are not seen. onClick runs its steps in a fixed order: debounce,
 * interceptor, original listener, then dismiss or destroy.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.os.SystemClock;
import android.view.View;

import com.vivo.upgradelibrary.MessageBuilder;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeBridge;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;

import java.util.HashMap;
import java.util.Map;

public final class UpgradeClickListener implements View.OnClickListener {
    /**
     * 升级模式
     */
    protected int upgradeMode = -1;
    /**
     * 按钮点击CODE
     */
    protected int clickButtonCode = -1;
    /**
     * 点击事件
     */
    private View.OnClickListener clickListener;
    /**
     * Holds the elapsedRealtime of the last accepted click. It starts at 0, so the first click
     * passes once more than a second has elapsed since boot.
     */
    private long lastClickTime = 0;
    /**
     * 按钮点击监听器
     */
    private OnUpgradeButtonOnClickListener upgradeButtonListener;
    /**
     * 扩展监听
     */
    private Map<Integer, View.OnClickListener> extraListeners;

    /**
     * @param listener             系统原点击监听
     * @param upgradeOperations    升级实现类
     * @param onClickButtonCode    按钮Code
     * @param proxyOnClickListener 追加自定义点击监听
     */
    public UpgradeClickListener(View.OnClickListener listener, UpgradeOperations
        upgradeOperations, int onClickButtonCode, HashMap
        proxyOnClickListener) {
        clickListener = listener;
        extraListeners = proxyOnClickListener;
        // With null operations, upgradeMode stays -1 and no interceptor is set.
        if (null != upgradeOperations) {
            upgradeButtonListener = upgradeOperations.getOnUpgradeButtonOnClickListener();
            upgradeMode = upgradeOperations.getUpgradeLevel();
        }
        clickButtonCode = onClickButtonCode;
    }

    @Override
    public final void onClick(View v) {
        long currentClickTime = SystemClock.elapsedRealtime();
        // 1秒内重复点击忽略
        if (currentClickTime - lastClickTime < 1000) {
            return;
        }
        // Only accepted clicks update the time. For example, with taps at 0.0s, 0.6s and 1.1s, the
        // second is dropped and the third passes because it comes 1.1s after the first.
        lastClickTime = currentClickTime;

        UpgradeLog.debug("ProxyReportOnClickListener",
            MessageBuilder.newStringBuilder("Proxy OnClick mUpgradeModeCode:")
                          .append(upgradeMode).append(" mOnClickButtonCode:")
                          .append(clickButtonCode).toString());
        // Without an original listener nothing further runs, including the interceptor and the
        // close step.
        if (clickListener == null) {
            return;
        }

        // 第三方回调处理:各个升级模式的监听处理
        if (upgradeButtonListener != null) {
            UpgradeLog.debug("ProxyReportOnClickListener",
                "callback from upgrade:callback OnUpgradeButtonOnClickListener");
            // If the interceptor returns false, the click is consumed and both the original
            // listener and the close step are skipped.
            if (!upgradeButtonListener.onUpgradeButtonOnClick(upgradeMode, clickButtonCode, v,
                clickListener, extraListeners)) {
                return;
            }
        }

        // 调用原点击监听
        clickListener.onClick(v);

        // 关闭升级界面
        if (5 == clickButtonCode
            || 4 == clickButtonCode) {
            // Button codes 5 and 4 close the screen. When RomVersionUtils.isFuntouchOs13 holds,
            // the controller is dismissed; otherwise it is destroyed.
            if (RomVersionUtils.isFuntouchOs13()) {
                UpgradeBridge.getInstance().getController().dismiss();
            } else {
                UpgradeBridge.getInstance().getController().destroy();
            }
        }

        UpgradeLog.debug("ProxyReportOnClickListener", MessageBuilder
                                  .newStringBuilder("mUpgradeModeCode:").append(upgradeMode)
                                  .append(" mOnClickButtonCode:")
                                  .append(clickButtonCode).append("over").toString());
    }
}
