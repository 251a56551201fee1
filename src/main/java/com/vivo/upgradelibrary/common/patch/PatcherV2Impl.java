/*
 * Patcher backed by the PatcherV2 library that reports version "2". patch reads channel info from
 * the file at the old APK path. When that info is valid it is passed to the channel-aware
 * PatcherV2.patch; otherwise the overload that takes only the three paths is used.
 */
package com.vivo.upgradelibrary.common.patch;

import com.vivo.ic.channelreader.ChannelReaderUtil;
import com.vivo.ic.channelunit.item.ChannalInfo;
import com.vivo.patcher.v2.PatcherV2;
import com.vivo.patcher.v2.UnsupportedChannelException;
import com.vivo.upgradelibrary.common.bean.PatchConfig;

import java.io.File;

/**
 * vivosdk-patch-v2实现
 */
public final class PatcherV2Impl extends Patcher {

    public PatcherV2Impl() {}

    /**
     * 取得差分名
     */
    @Override
    public final String getVersion() {
        return "2";
    }

    /**
     * 差分方法
     * @param config 下载配置内容
     * @return 差分结果码
     */
    @Override
    public final int patch(PatchConfig config) {
        // Reads channel info from the installed APK at config.getOldApkPath().
        ChannalInfo channalInfo = ChannelReaderUtil
                .readChannel(new File(config.getOldApkPath()), "");
        int patchResult = 0;
        // Null or invalid channel info falls back to the overload without channel info rather than
        // failing.
        if (channalInfo != null && channalInfo.isRight()) {
            try {
                patchResult = PatcherV2.patch(config.getOldApkPath(),
                        config.getPatchPath(), config.getNewApkPath(), channalInfo);
            } catch (UnsupportedChannelException e) {
                e.printStackTrace();
                // A channel that the library rejects is reported as -99, the same code NonePatcher
                // returns.
                patchResult = -99;
            }
        } else {
            patchResult = PatcherV2.patch(config.getOldApkPath(),
                    config.getPatchPath(), config.getNewApkPath());
        }
        return patchResult;
    }
}
