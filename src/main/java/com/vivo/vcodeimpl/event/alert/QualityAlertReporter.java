/*
 * Reports a quality alert as a single tracked event for its module, then starts fusing for that
 * same module; a null info does nothing.
 */
package com.vivo.vcodeimpl.event.alert;

import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.module.CommonEventUtil;
import com.vivo.vcodeimpl.TrackerImpl;
import com.vivo.vcodeimpl.event.quality.bean.QualityInfo;

import java.util.Map;

public class QualityAlertReporter implements AlertListener {

    @Override
    public void onAlert(QualityInfo qualityInfo, String moduleId) {
        if (qualityInfo != null) {
            reportAlert(qualityInfo, moduleId);
            // 通知熔断
            FuseManager.getInstance().startFusing(moduleId);
        }
    }

    /**
     * 上报质量异常事件
     * @param qualityInfo 异常数据
     * @param moduleId 模块id
     */
    private void reportAlert(QualityInfo qualityInfo, String moduleId) {
        String alertId = CommonEventUtil.getAlertEventId(moduleId);
        long currentTime = System.currentTimeMillis();

        Map<String, String> stringMap = JsonUtil.toMap(qualityInfo);

        // The event carries the module's alert event id and the current time in milliseconds, with
        // the quality info's fields as its string attributes.
        SingleEvent event = new SingleEvent(moduleId, alertId, currentTime, 0, stringMap);
        TrackerImpl.getInstance().onSingleEvent(event);
    }

}
