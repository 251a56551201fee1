/*
 * Turns a SingleEvent into a SingleDbEntity that can be stored or uploaded, and sends lists of
 * such records to an upload URL. buildRecord serializes the event to JSON, falling back to a
 * hand-built object when JsonUtil yields nothing. It then stamps the record with the build time,
 * main SIM, network subtype, byte size, priority, version info and a random report delay.
 * uploadEvents checks its inputs and hands the list to a SingleEventUploadRequest, whose outcome
 * reaches the caller only through the given listener.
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
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.db.interf.VersionInfo;
import com.vivo.vcodeimpl.db.b.SingleDbEntity;
import quality.QualityManager;
import com.vivo.vcodeimpl.http.ResponseListener;
import com.vivo.vcodeimpl.util.CommonParamsProvider;
import com.vivo.vcodeimpl.util.MapUtil;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleEventBuilder {
  private static final String TAG = RuleUtil.genTag(SingleEventBuilder.class);

  private SingleEventBuilder(){

  }

  /**
   * A null callback means nothing is sent and no one is told. An invalid module id, an empty list
   * or an empty url is reported at once through onFailure with code 6, before any request is made.
   */
  public static void uploadEvents(String moduleId, List<SingleDbEntity> dbEntities,
      String uploadUrl, VersionInfo versionInfo, ResponseListener<JSONObject> httpCallback) {
    // 不处理
    if (httpCallback == null) {
      return;
    }

    if (!RuleUtil.isLegalModuleId(moduleId)
        || dbEntities == null
        || dbEntities.isEmpty()
        || TextUtils.isEmpty(uploadUrl)) {
      httpCallback.onError(6, "report params illegal!");
      return;
    }

    LogUtil.d(TAG, "reportSingleDataList " + uploadUrl);
    //上报
    SingleEventUploadRequest request = new SingleEventUploadRequest(moduleId,
        httpCallback, dbEntities, uploadUrl, versionInfo);
    // The request keeps the listener, so success or error for this batch is reported through
    // httpCallback rather than returned here.
    request.execute();
  }

  /**
   * 构造单条事件
   *
   * @param event 要处理的事件
   */
  public static SingleDbEntity buildRecord(SingleEvent event) {
    SingleDbEntity dbEntity;
    // With an empty rid the record comes from the no-argument constructor; otherwise the event's
    // rid is passed to the record's constructor.
    if (TextUtils.isEmpty(event.getRid())) {
      dbEntity = new SingleDbEntity();
    } else {
      dbEntity = new SingleDbEntity(event.getRid());
    }
    dbEntity.setModuleId(event.getModuleId());
    dbEntity.setEventId(event.getEventId());
    // The event time is when the record is built, not the event's start time, which only appears
    // inside the serialized data.
    dbEntity.setEventTime(System.currentTimeMillis());

    //序列化
    String serializeData = serializeEvent(event);
    // When serialization fails, the discard is counted with detail code 100 and null is returned,
    // so every caller must check for null before storing or uploading.
    if (serializeData == null){
      QualityManager.getInstance().onDiscardWithDetail(event.getModuleId(), 100, dbEntity.getEventId());
      return null;
    }

    dbEntity.setEventName(serializeData);

    String mainSim = DeviceUtil.getMainSim(TrackerConfigImpl.getInstance().getContext());
    dbEntity.setMainSim(mainSim);

    String netStatus = String.valueOf(NetworkUtils.getNetWorkSubType(TrackerConfigImpl.getInstance().getContext()));
    dbEntity.setNetStatus(netStatus);

    // Size is the serialized string's length in bytes in the platform default charset, and the
    // reporter adds it up to decide when a batch is full.
    dbEntity.setDataSize((long)serializeData.getBytes().length);

    ModuleConfig.EventConfig eventConfig = ModuleConfigManager.getInstance().getEventConfig(dbEntity.getModuleId(), dbEntity.getEventId());
    // Events without an event config get priority 1.
    dbEntity.setPriority(eventConfig == null ? 1 : eventConfig.getPriority());

    dbEntity.setVersionInfo(CommonParamsProvider.getVersionInfoJson(event.getModuleId()));

    int delayTime = 0;
    int regularReportTime = 0;
    // The hour count can come from the event's "_vcode_regular_report" param, and a non-numeric
    // value just leaves it at 0.
    if (event.getParams() != null && event.getParams().containsKey("_vcode_regular_report")){
      try{
        regularReportTime = Integer.parseInt(event.getParams().get("_vcode_regular_report"));
      }catch (NumberFormatException e){
        LogUtil.e(TAG, "parse delay time error!");
      }
    }
    // A positive value from the event config overrides the param value.
    if (eventConfig != null && eventConfig.getRegularReportTime() > 0) {
      regularReportTime = eventConfig.getRegularReportTime();
    }

    // The hours are clamped to 0..12, so 20 becomes 12 and -3 becomes 0.
    if(regularReportTime < 0){
      regularReportTime = 0;
    }else if (regularReportTime > 12){
      regularReportTime = 12;
    }

    if (regularReportTime > 0){
      // The delay is a random number of milliseconds in [0, hours*3600000); for 12 hours the bound
      // is 43,200,000, which still fits in an int.
      delayTime = new Random().nextInt(regularReportTime * 60 * 60 * 1000);
    }

    LogUtil.d(TAG, "set " + event.getEventId() + " delay " + delayTime);
    dbEntity.setDelayTime(delayTime);

    return dbEntity;
  }

  private static String serializeEvent(SingleEvent singleEvent){
    String serializeData = null;
    try {
      serializeData = JsonUtil.toJson(singleEvent);
    }catch (Exception e){
      LogUtil.e(TAG, "JsonUtil parse error");
    }

    // The fallback writes the module id, event id, start time and duration, plus the params map
    // when MapUtil converts it; after a JSONException the value from toJson is kept.
    if (TextUtils.isEmpty(serializeData)){
      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("mModuleId", singleEvent.getModuleId());
        jsonObject.put("mEventId", singleEvent.getEventId());
        jsonObject.put("mStartTime", singleEvent.getStartTime());
        jsonObject.put("mDuration", singleEvent.getDuration());

        Map<String, String> params = singleEvent.getAllParams();
        JSONObject mPara = MapUtil.toJson(params);
        if (mPara != null) {
          jsonObject.put("mParams", mPara);
        }
        serializeData = jsonObject.toString();
      } catch (JSONException ignored) {
      }
    }

    return serializeData;
  }
}
