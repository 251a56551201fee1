/*
 * Turns a SingleEvent into an EventEntity ready for storage, and hands batches of such entities to
 * an upload request. buildEventRecord serializes the event through serializeEvent, fills in
 * device, network, config and common parameter fields, and picks a random send delay.
 * reportEventList checks a batch and sends it with a SingleEventUploadRequest, whose result goes
 * to the listener.
 */
package com.vivo.vcodeimpl.report;

import android.text.TextUtils;

import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodecommon.DeviceUtil;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.common.CommonParamsUtils;
import com.vivo.vcodeimpl.common.MapUtils;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.db.entity.EventEntity;
import com.vivo.vcodeimpl.db.interf.VersionInfo;
import quality.QualityManager;
import com.vivo.vcodeimpl.http.ResponseListener;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上报
 */
public class SingleEventReporter2 {
    private static final String TAG = RuleUtil.genTag(SingleEventReporter2.class);

    public static EventEntity buildEventRecord(SingleEvent singleEvent) {
        EventEntity entity;

        // With an empty rid the no-argument EventEntity constructor is used; otherwise the event's
        // rid is kept.
        if (TextUtils.isEmpty(singleEvent.getRid())) {
            entity = new EventEntity();
        } else {
            entity = new EventEntity(singleEvent.getRid());
        }

        entity.setModuleId(singleEvent.getModuleId());
        entity.setEventId(singleEvent.getEventId());
        entity.setEventTime(System.currentTimeMillis());
        String eventData = serializeEvent(singleEvent);
        // A null result means serialization failed. The event is counted as discarded through
        // QualityManager and null is returned, so callers must handle null.
        if (eventData == null) {
            // 序列化失败
            QualityManager.getInstance().onDiscardText(singleEvent.getModuleId(), 100, entity.getEventId());
            return null;
        }
        entity.setEventData(eventData);
        entity.setMainSim(DeviceUtil.getMainSim(TrackerConfigImpl.getInstance().getContext()));
        entity.setNetType(String.valueOf(NetworkUtils.getNetWorkSubType(TrackerConfigImpl.getInstance().getContext())));
        entity.setSize(eventData.getBytes().length);
        ModuleConfig.EventConfig eventConfig = ConfigManager.getInstance().getEventConfig(entity.getModuleId(), entity.getEventId());
        // When there is no per-event config, the net flag defaults to 1.
        entity.setNetFlag(eventConfig == null ? 1 : eventConfig.getNetFlag());
        entity.setParams(CommonParamsUtils.getJsonParams(singleEvent.getModuleId()));

        // 构建随机延时值
        int delay = 0;
        int delayHour = 0;
        Map<String,String> params = singleEvent.getParams();
        // A value that is not an integer is logged and leaves delayHour at 0.
        if (params != null && params.containsKey("_vcode_regular_report")) {
            try {
                delayHour = Integer.parseInt(params.get("_vcode_regular_report"));
            } catch(NumberFormatException e){
                LogUtil.e(TAG, "parse delay time error!");
            }
        }

        // vcode 配置优先级高
        if( eventConfig != null && eventConfig.getRandomDelay() > 0) {
            delayHour =  eventConfig.getRandomDelay();
        }

        delayHour = delayHour < 0 ? 0 : delayHour;
        delayHour = delayHour > 12 ? 12 : delayHour;

        // The delay is a random number of milliseconds below delayHour hours. For delayHour 2 the
        // bound is 7,200,000, so the delay falls between 0 and 7,199,999. The cap of 12 keeps the
        // bound at 43,200,000.
        delay = delayHour > 0 ? (new Random().nextInt(1000 * 3600 * delayHour)) : 0;

        LogUtil.d(TAG, "set "+ singleEvent.getEventId() + " delay "  + delay);
        entity.setDelayTime(delay);

        return entity;
    }




    /**
     * Private constructor; the class is used only through its static methods.
     */
    private SingleEventReporter2() {
    }


    public static void reportEventList(String moduleId, List<EventEntity> reportData, String requestId, VersionInfo config, ResponseListener<JSONObject> listener) {
        // Without a listener the call returns silently. Bad parameters are reported through
        // onError with code 6, and no request is sent.
        if (listener == null) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId) || reportData == null || reportData.isEmpty() || TextUtils.isEmpty(requestId)) {
            listener.onError(6, "report params illegal!");
            return;
        }
        LogUtil.d(TAG, "reportSingleDataList " + requestId);
        SingleEventUploadRequest request = new SingleEventUploadRequest(moduleId, listener, reportData, requestId, config);
        request.send();
    }


    /**
     * Tries JsonUtil first. If that throws or gives an empty string, the JSON is built by hand
     * from module id, event id, start time, duration and all params. If that also fails, eventData
     * keeps whatever the first attempt left.
     */
    private static String serializeEvent(SingleEvent event) {
        String eventData = null;
        try {
            eventData = JsonUtil.toJson(event);
        } catch (Exception e) {
            LogUtil.e(TAG, "JsonUtil parse error");
        }
        if (TextUtils.isEmpty(eventData)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mModuleId", event.getModuleId());
                jsonObject.put("mEventId", event.getEventId());
                jsonObject.put("mStartTime", event.getStartTime());
                jsonObject.put("mDuration", event.getDuration());
                jsonObject.put("mParams", MapUtils.mapToJsonObject(event.getAllParams()));
                eventData = jsonObject.toString();
            } catch (JSONException e) {
            }
        }
        return eventData;
    }


}
