/*
 * A Runnable posted to the main thread that hands one query result to its notifier, after forcing
 * the update level to -1 when silent update is allowed for that result.
 */
package com.vivo.upgradelibrary.common.upgraderequest;

import com.vivo.upgradelibrary.MessageBuilder;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.upgraderequest.app.UpgradeQueryNotifier;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

final class CallbackTask implements Runnable {
    final AppUpdateInfo updateInfo;
    final UpgradeQueryNotifier notifier;
    final int type;

    public CallbackTask(AppUpdateInfo info, UpgradeQueryNotifier notifier, int code, int type) {
        this.updateInfo = info;
        this.notifier = notifier;
        this.type = type;
    }

    @Override
    public final void run() {
        // A null info skips the level rewrite but is still dispatched, so the notifier must handle
        // null.
        if (this.updateInfo != null && ExtendUtils.isSilentUpdateAllowed(this.updateInfo)) {
            UpgradeLog.info("ChainManagerBase", MessageBuilder
                    .newStringBuilder("OverSeaLevelCompliance : ")
                    .append(this.updateInfo.level).append(" to -1").toString());
            this.updateInfo.level = -1;
        }

        UpgradeLog.info("ChainManagerBase",
                MessageBuilder.newStringBuilder("callback from upgrade:callback info is ")
                        .append(this.updateInfo == null ? "null " : this.updateInfo.toString())
                        .toString());
        // type is the resultType given to postResult, for example 4 on the early-abort paths in
        // AppRequestManager.
        this.notifier.dispatch(this.updateInfo, this.type);
    }
}
