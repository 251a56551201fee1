/*
 * Single callback that receives the DownloadState a download attempt ends with.
 */
package com.vivo.modelsdk.common.upgrademode.download;

 public interface DownloadResultListener {

    /**
     * @param downloadResult 下载结果
     */
     void onDownloadResult(DownloadState downloadResult);
}
