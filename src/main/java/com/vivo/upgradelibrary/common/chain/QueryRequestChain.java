/*
 * Sends the update request and validates any patch offered in the response. On success it returns
 * true and logs the response. On a null response it posts a new info with stat 303 and returns
 * false. It returns false without posting when no request object can be built or when the query
 * thread stopped during the request. Bit 2 of the thread-local request flags is cleared whenever
 * patch updates cannot be used, both before the request and again after a rejected patch.
 */
package com.vivo.upgradelibrary.common.chain;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.request.RequestBase;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeFlags;
import com.vivo.upgradelibrary.common.query.QueryThread;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class QueryRequestChain implements ChainHandler<AppUpdateInfo>
{
    /**
     * Optional; when it is null, no start notification is sent.
     */
    private QueryCallback<AppUpdateInfo> queryCallback;

    public QueryRequestChain(QueryCallback<AppUpdateInfo> queryCallback)
    {
        this.queryCallback = queryCallback;
    }

    @Override
    public final boolean handle(AppUpdateInfo appUpdateInfo, QueryThread queryThread)
    {
        RequestBase<AppUpdateInfo> appRequest = ModuleBridgeManager.getInstance().createDialogInstance();
        if (appRequest == null)
        {
            // No result is posted on this path.
            return false;
        }

        if (this.queryCallback != null)
        {
            queryCallback.onRequestStart(queryThread);
        }

        if (!UpgradeUtils.isPatchEnabled() || UpgradeUtils.isPatchForbidden())
        {
            ThreadLocal<Integer> requestFlags = RequestBase.requestFlags;
            // The null check keeps the unboxing in the bitwise expression from failing when no
            // flags were set for this thread.
            if (requestFlags.get() != null)
            {
                requestFlags.set(requestFlags.get() & ~2);
            }
        }

        // 发送请求
        AppUpdateInfo responseInfo = appRequest.request(appUpdateInfo);
        // A stopped thread drops the response here, so a late reply is not posted by this handler.
        if (!queryThread.isRunning())
        {
            Logger.info("QueryRequestChain", "this app request has been stop " + Thread.currentThread().getId());
            return false;
        }

        // 检查是否有差分升级信息，如果有则需要检查差分信息
        boolean needReturn = true; // 当前版本是否支持增量升级
        if (responseInfo != null)
        {
            // 差分升级信息检测
            if (!TextUtils.isEmpty(responseInfo.patch))
            {
                long versionCode = PackageInfoManager.getInstance().getVersionCode();

                // The patch is accepted only if it moves exactly from the installed version to the
                // advertised vercode. Example: installed 100 with a patch from 100 to 105 and
                // vercode 105 passes. A vercode of 106, or an oldVersionCode of 99, fails and
                // falls back to a full update.
                needReturn = (responseInfo.patchSize > 0 && !TextUtils.isEmpty(responseInfo.getPatchSha256()) && responseInfo.patchProperties != null && responseInfo.patchProperties.oldVersionCode == versionCode && responseInfo.patchProperties.newVersionCode > versionCode && responseInfo.patchProperties.newVersionCode == responseInfo.vercode);

                if (!needReturn)
                {
                    Logger.info("QueryRequestChain", "checkUpdateInfo versionCode:" + versionCode + " appinfo.vercode:  " + responseInfo.vercode);
                }
            }
        }

        // 如果当前版本信息不支持更新
        if (!needReturn)
        {
            // 不支持增量升级直接全量升级
            ThreadLocal<Integer> requestFlags = RequestBase.requestFlags;
            if (requestFlags.get() != null)
            {
                requestFlags.set(requestFlags.get() & ~2);
            }

            // needReturn only turns false inside the non-null branch, so responseInfo is non-null
            // here.
            if (!TextUtils.isEmpty(responseInfo.filename) && responseInfo.filename.endsWith(".patch"))
            {
                Logger.info("QueryRequestChain", " patch check error , change to full mode");
                // The patch field is emptied only when the filename ends in ".patch". With an
                // empty patch, ResponseChain appends ".apk" instead of ".patch".
                responseInfo.patch = "";
            }
        }

        if (responseInfo == null)
        {
            Logger.info("QueryRequestChain", "response is null  , query fail");
            ThreadLocal<Integer> requestFlags = RequestBase.requestFlags;
            if (UpgradeFlags.hasFlag(requestFlags.get(), Integer.valueOf(67108864)))
            {
                ModuleBridgeManager.getInstance().getInstallListener().onNetDiagnose(ModuleBridgeManager.getInstance().getContext(), 34);
            }
            AppUpdateInfo failInfo = appUpdateInfo.newInstance();
            failInfo.stat = 303;
            queryThread.postResult(failInfo);
            return false;
        }
        Logger.info("QueryRequestChain", " QueryRequestChain response " + responseInfo.toString());
        return true;
    }
}
