/*
 * Patcher backed by the sfpatcher library that reports version "3". patch loads the library on
 * demand with the context from ModuleBridge and returns -99 if it is still unsupported after that.
 */
package com.vivo.upgradelibrary.common.patch;

import com.github.sisong.sfpatcher;
import com.vivo.upgradelibrary.MessageBuilder;
import com.vivo.upgradelibrary.common.bean.PatchConfig;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;

/**v3实现**/
public final class SfPatcherImpl extends Patcher {

    /**
     * 取得差分名
     */
    @Override
    public final String getVersion() {
        return "3";
    }

    /**
     * 差分方法
     * @param config 下载配置内容
     * @return 差分结果码
     */
    @Override
    public final int patch(PatchConfig config) {
        // initLib runs only while isSupportPatch is false, so calls after a successful load skip
        // it.
        if (!sfpatcher.isSupportPatch()) {
            sfpatcher.initLib(ModuleBridge.getInstance().getContext());
        }
        UpgradeLog.debug("SFPatchImpl", MessageBuilder
                .newStringBuilder("sf patch is support:")
                .append(sfpatcher.isSupportPatch()).toString());
        if (sfpatcher.isSupportPatch()) {
            // Passes the configured thread count along with the fixed arguments false and null.
            return sfpatcher.patch(config.getOldApkPath(),
                    config.getPatchPath(), config.getNewApkPath(),
                    false, config.getThreadCount(), null);
        }
        return -99;
    }
}
