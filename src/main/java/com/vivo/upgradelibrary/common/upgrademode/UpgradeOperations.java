/*
 * Defines the contract an upgrade mode exposes to the rest of the library: starting and stopping
 * the flow, controlling the download, reaching its update info and callbacks, and installing a
 * finished file. BaseUpgrade implements it with defaults and leaves prepareUpgrade to its
 * subclasses. UpgradeClickListener reads the button listener and the level through this interface.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * 升级类接口
 */
public interface UpgradeOperations {

    /**
     * 准备升级
     */
    void prepareUpgrade(boolean fromNetSetting);

    /**
     * 下载应用
     *
     * @param silent 是否静默下载
     */
    void download(boolean silent);

    /**
     * 取消下载
     */
    void cancelDownload();

    /**
     * 停止升级
     */
    void stopUpgrade();

    /**
     * 前后台切换下载
     */
    void switchDownloadToBack();

    public AppUpdateInfo getAppupdateInfo();

    public OnUpgradeButtonOnClickListener getOnUpgradeButtonOnClickListener();

    public OnExitApplicationCallback getExitApplicationCallback();

    /**
     * BaseUpgrade returns 0 here, and UpgradeClickListener copies the value when it is built.
     */
    public int getUpgradeLevel();

    /**
     * 下载完成后开始安装，第三方升级模式需要实现，建议升级模式暂不需要 filePath 文件位置
     *
     * @param filePath 文件路径
     */
    public void installByorder(String filePath);

    /**
     * 文件已存在，且下载成功的情况下，显示界面引导用户安装 filepath 文件位置
     *
     * @param filepath 文件路径
     */
    public void installWhenFileExist(String filepath);

    /**
     * 切换为完整包下载
     */
    public void setComplateModeDownload();

}
