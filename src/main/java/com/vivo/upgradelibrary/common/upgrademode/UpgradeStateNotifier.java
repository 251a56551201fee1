/*
 * Runnable that carries one upgrade state, fixed at construction, and on each run logs it and
 * passes it to the state callback of the given BaseUpgrade.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.upmode.UpGradeState;

final class UpgradeStateNotifier implements Runnable {
    public final BaseUpgrade upgrade;
    public final UpGradeState state;

    public UpgradeStateNotifier(BaseUpgrade upgrade, UpGradeState state) {
        this.upgrade = upgrade;
        this.state = state;
    }

    @Override
    public final void run() {
        UpgradeLog.info("BaseUpgrade", "callback upgrade state " + UpgradeStateNotifier.this.state);
        // The callback is fetched on each run, not at construction, so a callback set on the
        // upgrade in the meantime is the one that is called.
        BaseUpgrade.getStateCallBack(upgrade).onUpgradeCallBack(state);
    }
}
