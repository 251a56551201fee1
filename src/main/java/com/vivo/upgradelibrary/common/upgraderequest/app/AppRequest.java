/*
 * Query body shared by app update requests. It takes the current update info from the module
 * bridge, fills in the package name and any parsed push message, then runs each chain step in
 * order. Missing info, no chains, or a step that returns false all tell the manager the chain
 * failed, which releases its querying flag. A cancelled request stops between steps without making
 * that call.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.bean.PushUpdateInfo;
import com.vivo.upgradelibrary.common.upgraderequest.RequestThread;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.UpgradeChain;
import com.vivo.upgradelibrary.common.utils.JsonUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.Iterator;

import org.json.JSONObject;

public abstract class AppRequest extends RequestThread<AppUpdateInfo> {
    protected boolean silent;
    private final String pushInfo;

    public AppRequest(String pkgName, AppRequestManager manager, boolean silent, String queryType) {
        // This form passes an empty push message, which doQuery treats as no push info.
        this(pkgName, manager, silent, "", queryType);
    }

    public AppRequest(String pkgName, AppRequestManager manager, boolean silent, String pushInfo, String queryType) {
        super(pkgName, manager, queryType);
        this.silent = silent;
        this.pushInfo = pushInfo;
    }

    @Override
    public final void doQuery() {
        AppUpdateInfo info = ModuleBridge.getInstance().getAppUpdateInfo();
        if (info != null && !this.chains.isEmpty()) {
            PushUpdateInfo pushUpdateInfo = null;
            // An empty pkgName falls back to the host package name.
            info.setPkgName(TextUtils.isEmpty(this.pkgName) ? PackageInfoManager
                    .getInstance().getPackageName() : this.pkgName);
            String pushMessage = this.pushInfo;
            // The push message is JSON whose type, pkgName, baseVersionCode and targetVersionCode
            // are all read as strings, reported, then attached. A parse error is logged and leaves
            // pushUpdateInfo null.
            if (!TextUtils.isEmpty(pushMessage)) {
                try {
                    JSONObject json = new JSONObject(pushMessage);
                    String type = JsonUtils.getString("type", json);
                    String pkgName = JsonUtils.getString("pkgName", json);
                    String baseVersionCode = JsonUtils.getString("baseVersionCode", json);
                    String targetVersionCode = JsonUtils
                            .getString("targetVersionCode", json);
                    PushUpdateInfo parsed = new PushUpdateInfo();
                    parsed.setType(type);
                    parsed.setPkgName(pkgName);
                    parsed.setBaseVersionCode(baseVersionCode);
                    parsed.setTargetVersionCode(targetVersionCode);
                    ModuleBridge.getInstance().getReportService().reportErrorInfo(
                            PackageInfoManager.getInstance().getPackageName(), pushMessage, parsed);
                    pushUpdateInfo = parsed;
                } catch (Exception e) {
                    UpgradeLog.error("AppChainManager", "push msg file info error!!!");
                }
            }

            // Always assigned, so a null here clears any earlier push info on info.
            info.mPushUpdateInfo = pushUpdateInfo;
            Iterator<UpgradeChain> iterator = this.chains.iterator();
            while (iterator.hasNext()) {
                UpgradeChain chain = iterator.next();
                // Checked before each step so that cancel() takes effect between steps; returning
                // here skips onQueryChainFail.
                if (!this.isRunning()) {
                    return;
                }

                // A step returns false to stop the chain; the steps after it do not run.
                if (!chain.check(info, this)) {
                    if (this.chainHead != null) {
                        AppRequestManager manager = (AppRequestManager) this.chainHead;
                        manager.onQueryChainFail();
                    }
                    break;
                }
            }

        } else {
            if (this.chainHead != null) {
                AppRequestManager manager = (AppRequestManager) this.chainHead;
                manager.onQueryChainFail();
            }

        }
    }
}
