/*
 * Picks one Patcher implementation for the process and keeps it in a lazily created singleton.
 * getPatcher probes for the sfpatcher library classes first, then for the PatcherV2 and
 * channel-reader classes, by touching their Class objects; a class that can't be loaded throws,
 * and the code falls through to the next choice. The first probe that succeeds decides between
 * SfPatcherImpl, PatcherV2Impl and NonePatcher. Later calls return the cached object without
 * probing again.
 */
package com.vivo.upgradelibrary.common.patch;

import android.text.TextUtils;

import com.github.sisong.sfpatcher;
import com.vivo.ic.channelreader.ChannelReaderUtil;
import com.vivo.ic.channelunit.item.ChannalInfo;
import com.vivo.patcher.v2.PatcherV2;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;

import java.util.regex.Pattern;

public final class PatchManager {
    /**
     * Cached choice. It is public, so a caller that assigns it changes what getPatcher returns,
     * and setting it to null makes the next call probe again.
     */
    public Patcher patcher;

    private PatchManager() {}

    public static final class PatchManagerHolder {

        /**
         * Created when PatchManagerHolder is first initialized, which the JVM does once, on the
         * first getInstance call.
         */
        private static PatchManager instance = new PatchManager();

        public static PatchManager getInstance() {
            return instance;
        }
    }

    public static PatchManager getInstance() {
        return PatchManagerHolder.getInstance();
    }

    public final Patcher getPatcher() {
        Patcher current = patcher;
        if (current != null) {
            return current;
        }
        // Set before probing, so if every probe fails the early return in the inner catch hands
        // back a NonePatcher.
        patcher = new NonePatcher();
        Pattern pattern = ExtendUtils.ipAddressPattern;
        // 通过引用差分SDK的类判断是否集成，类不存在时抛出异常
        try {
            // Referencing sfpatcher.class makes the class load, and it throws if the library is
            // absent; the Throwable catch below takes that case.
            if (!TextUtils.isEmpty(sfpatcher.class.getSimpleName())) {
                UpgradeLog.debug("ExtendUtils", "sfpatcher class find");
            }
            if (!TextUtils.isEmpty(sfpatcher.TDiffInfo.class.getSimpleName())) {
                UpgradeLog.debug("ExtendUtils", "TDiffInfo class find");
            }
        } catch (Throwable e) {
            UpgradeLog.error("ExtendUtils", "sfpatcher class not find");
            try {
                // V2 needs all three classes, and any one that is missing ends in NonePatcher.
                if (!"".equals(PatcherV2.class.getSimpleName())) {
                    UpgradeLog.debug("ExtendUtils", "PatcherV2 class find");
                }
                if (!"".equals(ChannelReaderUtil.class.getSimpleName())) {
                    UpgradeLog.debug("ExtendUtils", "ChannelReaderUtil class find");
                }
                if (!"".equals(ChannalInfo.class.getSimpleName())) {
                    UpgradeLog.debug("ExtendUtils", "ChannalInfo class find");
                }
                UpgradeLog.debug("ExtendUtils", "PatchSdk is Ok !");
            } catch (Throwable e1) {
                UpgradeLog.error("ExtendUtils", "patchsdk or ChannalInfoSdk  not find");
                return patcher;
            }
            UpgradeLog.debug("PatchManager", "patcher is v2");
            patcher = new PatcherV2Impl();
            return patcher;
        }
        // Reached only when both sfpatcher classes resolved, so v3 is chosen over v2 when both
        // libraries are present.
        UpgradeLog.debug("PatchManager", "patcher is v3");
        patcher = new SfPatcherImpl();
        return patcher;
    }
}
