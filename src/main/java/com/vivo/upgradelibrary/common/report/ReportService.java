package com.vivo.upgradelibrary.common.report;

import com.vivo.upgradelibrary.common.bean.PushUpdateInfo;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallParams;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.HashMap;

/**
 * 上报接口
 */
public interface ReportService {

    /**
     * 上报升级模式检测
     */
    void reportUpgradeStart(String eventId, AppUpdateInfo appUpdateInfo, String noWifiLevel);

    /**
     * 上报升级成功或者取消
     */
    void reportUpgradeResult(String eventId, AppUpdateInfo updateInfo, boolean isSilent,
                             String code, String errorCode, String errMsg);

    /**
     * 上报升级弹出
     */
    void reportDialogShown(AppUpdateInfo updateInfo,String eventId);

    /**
     * 上报安装开始
     */
    void reportInstall(AppUpdateInfo updateInfo, String action, InstallParams installParams);

    /**
     * 静态更新数据上报
     */
    void reportStatus(String eventId, String value, String pkgName, String versionCode,
                      boolean isUA);


    /**
     * 静态更新异常上报
     */
    void reportErrorInfo(String eventId, String value, PushUpdateInfo info);


    /**
     * 发送用户点击数据
     */
    void reportClick(String eventId, String appName, String apkName, String versionCode,
                     String versionName, String actionId, HashMap hashMap);

    /**
     * 回调数据
     */
    void reportCallback(String eventId, String appName, String apkName, String versionCode,
                        String versionName, String actionId, HashMap hashMap);

    /**
     * 发送数据
     */
    void reportWithParams(String eventId, String appName, String apkName, String versionCode,
                          String versionName, String actionId, HashMap hashMap);


    /**
     * 升级引导流程中，有升级提示UI时上报
     */
    void reportFlag(String eventId, String versionName, String upgradeMode,
                    boolean upgradeVersion);

    /**
     * 下载失败信息上报
     *
     * @param errorCode   : 错误码
     * @param resultCode  ：结果码
     * @param upGradeMode : 升级模式
     * @param url         ：下载地址
     * @param errorMsg    ：错误信息
     */
    void reportDownloadError(String errorCode, int resultCode, int noWifiLevel,
                             String upGradeMode, String url, String errorMsg);

    /**
     * 上报时长
     */
    void reportDuration(String eventId, long durationTime);

    /**
     * 提交任务
     */
    void postTask(Runnable runnable);

    /**
     * 上报立即执行
     */
    void flush();
}
