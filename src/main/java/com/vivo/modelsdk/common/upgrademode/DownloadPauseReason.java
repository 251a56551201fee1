/*
 * Reasons handed to onDownloadPaused; UNKNOWN covers any pause that matches none of the listed
 * causes.
 */
package com.vivo.modelsdk.common.upgrademode;

public enum DownloadPauseReason {
    /**
     * 非wifi网络下
     */
    NOT_WIFI,
    /**
     * 低电量
     */
    LOW_POWER,
    /**
     * 省电模式
     */
    POWER_SAVING_MODE,
    /**
     * 网络异常
     */
    NETWORK_EXCEPTION,
    /**
     * 被手动暂停
     */
    HAND_PAUSE,
    UNKNOWN
}
