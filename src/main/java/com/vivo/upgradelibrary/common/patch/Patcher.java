package com.vivo.upgradelibrary.common.patch;

import com.vivo.upgradelibrary.common.bean.PatchConfig;

/**
 * 差分包合并SDK接口
 */
public abstract class Patcher {

    /**
     * 取得差分SDK版本
     */
    public abstract String getVersion();

    /**
     * 差分合并方法
     * @param config 下载配置内容
     * @return 差分结果码
     */
    public abstract int patch(PatchConfig config);
}
