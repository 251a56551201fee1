package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

import com.vivo.upgradelibrary.common.upgraderequest.RequestThread;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * <p>任务链接口</p>
 **/
public interface UpgradeChain<T> {

    /**
     * <p>执行具体的任务</p>
     *
     * @param appUpdateInfo 应用升级信息
     * @param requestThread 请求线程
     * @return 任务执行结果，true执行下一步，false，不再执行下一步。
     */
    boolean check(AppUpdateInfo appUpdateInfo , RequestThread requestThread);
}
