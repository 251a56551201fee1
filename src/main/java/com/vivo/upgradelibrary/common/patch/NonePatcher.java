/*
 * Fallback Patcher for when no diff-patch library is present: it reports version "0" and returns
 * -99 from patch without touching any file.
 */
package com.vivo.upgradelibrary.common.patch;

import com.vivo.upgradelibrary.common.bean.PatchConfig;

/**
 * 差分SDK未集成时API
 */
public final class NonePatcher extends Patcher {

    /**
     * 取得差分名
     */
    @Override
    public final String getVersion() {
        return "0";
    }

    /**
     * 差分方法
     * @param config 下载配置内容
     * @return 差分结果码
     */
    @Override
    public final int patch(PatchConfig config) {
        return -99;
    }
}
