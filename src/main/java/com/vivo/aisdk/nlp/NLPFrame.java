/*
 * Exposes the NLP features as request methods. Many of them check their input first and report bad
 * input straight to the callback with ERROR_NLP_PARAMS_ILLEGAL and the matching ApiType. They then
 * build an ApiRequest with a builder, queue it on the frame's RequestProcessor, and hand the
 * caller a ClientRequest that wraps it. A few methods instead call the NlpIpcClient singleton
 * synchronously and return the result as a JSON string or a SegmentResult. Overloads without a
 * Handler delegate with null, and the static bind and unbind methods forward to the same IPC
 * client.
 */
package com.vivo.aisdk.nlp;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.aisdk.AISdkApiCallback;
import com.vivo.aisdk.base.request.ApiRequest;
import com.vivo.aisdk.base.request.ClientRequest;
import com.vivo.aisdk.nlp.NlpConstant.ApiType;
import com.vivo.aisdk.nlp.NlpConstant.MetaValue;
import com.vivo.aisdk.nlp.NlpConstant.ResultCode;
import com.vivo.aisdk.nlp.NlpConstant.SegmentMode;
import com.vivo.aisdk.nlp.api.NLPIpcConnListener;
import com.vivo.aisdk.nlp.api.connection.NlpIpcClient;
import com.vivo.aisdk.base.request.ApiRequestBuilder;
import com.vivo.aisdk.nlp.api.request.SegmentRequestBuilder;
import com.vivo.aisdk.nlp.api.request.TextAnalysisRequestBuilder;
import com.vivo.aisdk.nlp.api.request.WatchwordRequestBuilder;
import com.vivo.aisdk.nlp.bean.v2.NlpParamUtils;
import com.vivo.aisdk.nlp.bean.v2.SegmentResult;
import com.vivo.aisdk.nlp.model.ApiResult;
import com.vivo.aisdk.router.IFrame;
import com.vivo.aisdk.support.LogUtils;
import com.vivo.aisdk.support.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * nlp 对外接口实现类
 */
public class NLPFrame implements IFrame {

  /**
   * Each frame owns its own processor. Every request-building method below queues onto this
   * instance, and clearTasks calls clear on the same one.
   */
  private RequestProcessor mProcessor = new RequestProcessor();

  @Override
  public void clearTasks() {
    mProcessor.clear();
  }

  /**
   * 分词服务，文本列表会被转换成 JSON 数组后再发起请求<br>
   *
   * @param texts       需要分词的文本列表<br>
   * @param callback    异步接口的回调类<br>
   * @param mode        运行模式，取值见{@link SegmentMode}<br>
   * @param dataParseVer 数据拆解的版本
   * @param timeout     请求超时时间
   * @param extraParams 额外参数，用于传递非业务参数<br>
   */
  public ClientRequest segment(List<String> texts, AISdkApiCallback callback, int mode,
      int dataParseVer, long timeout, Map<String, String> extraParams) {
    // A null or empty list is rejected before any JSON is built. The callback, if given, gets the
    // error, and the caller gets null instead of a ClientRequest.
    if (texts == null || texts.size() == 0) {
      if (null != callback) {
        callback.onAiResult(ResultCode.ERROR_NLP_PARAMS_ILLEGAL, "params error, text is null",
            ApiType.TYPE_NLP_BASE_SEGMENT, null);
      }
      return null;
    }
    String textJson = "";
    try {
      // Each text becomes an object with a single "word" key, so ["a", "b"] is sent as
      // [{"word":"a"},{"word":"b"}].
      JSONArray textArray = new JSONArray();
      for (String text : texts) {
        JSONObject textObj = new JSONObject();
        textObj.put("word", text);
        textArray.put(textObj);
      }
      textJson = textArray.toString();
    } catch (JSONException e) {
      LogUtils.e("start segment parse textJson ERROR!!");
      if (null != callback) {
        callback.onAiResult(ResultCode.ERROR_NLP_PARAMS_ILLEGAL, "params error, parse textJson error",
            ApiType.TYPE_NLP_BASE_SEGMENT, null);
      }
      return null;
    }
    // From here the built JSON takes the same path as callers that pass prepared JSON.
    return segment(textJson, callback, mode, dataParseVer, timeout, extraParams);
  }

  /**
   * 分词服务<br>
   *
   * @param text        需要分词的文本，请为Json格式，包含多个字符串对象<br>
   * @param callback    异步接口的回调类<br>
   * @param mode        运行模式，取值见{@link SegmentMode}<br>
   * @param dataParseVer 数据拆解的版本
   * @param timeout     请求超时时间
   * @param extraParams 额外参数，用于传递非业务参数<br>
   */
  public ClientRequest segment(String text, AISdkApiCallback callback, int mode,
      int dataParseVer, long timeout, Map<String, String> extraParams) {
    return segment(text, callback, mode, dataParseVer, null, timeout, extraParams);
  }

  /**
   * Builds the segment request without checking the text. dataParseVer goes in as the IPC mode and
   * the run mode as the count, then the request is queued and wrapped for the caller. Both other
   * segment overloads end here.
   */
  public ClientRequest segment(String text, AISdkApiCallback callback, int mode,
      int dataParseVer, Handler callbackHandler, long timeout, Map<String, String> extraParams) {
    ApiRequest request = new SegmentRequestBuilder().setIpcMode(dataParseVer).setCount(mode)
        .timeout(timeout).apiType(ApiType.TYPE_NLP_BASE_SEGMENT)
        .responseHandler(callbackHandler).callback(callback).data(text).params(extraParams)
        .build();
    mProcessor.addQuest(request);
    return new ClientRequest(request);
  }

  /**
   * 从短信文本中解析出各类信息
   *
   * @param data            具体请求数据
   * @param callback        异步回调
   * @param timeout         请求超时时间
   * @param callbackHandler 工作线程callback的返回线程
   */
  public ClientRequest parseSms(Bundle data, AISdkApiCallback callback, long timeout,
      Handler callbackHandler) {
    // Only a null Bundle is rejected; its contents reach the builder unchecked.
    if (data == null) {
      if (null != callback) {
        callback.onAiResult(ResultCode.ERROR_NLP_PARAMS_ILLEGAL, "params error, Bundle is null",
            ApiType.TYPE_NLP_PARSER_SMS, null);
      }
      return null;
    }
    ApiRequest request = new ApiRequestBuilder().setBundleData(data).timeout(timeout)
        .callback(callback).apiType(ApiType.TYPE_NLP_PARSER_SMS)
        .responseHandler(callbackHandler).build();
    mProcessor.addQuest(request);
    return new ClientRequest(request);
  }

  /**
   * Synchronous segment call that bypasses the request queue. The Bundle is tagged with the
   * "sgement" command and sent with requestSync, and the result comes back as JSON. The method
   * returns null when params or the result is null.
   */
  public String getSegment(Bundle params, int dataParseVer) {
    String segment = null;
    if (params == null) {
      return null;
    }
    NlpParamUtils.putCommand(params, "sgement");
    ApiResult result = NlpIpcClient.getInstance().requestSync(params);
    return result != null ? result.toJsonString() : segment;
  }

  public boolean isIpcConnected() {
    return NlpIpcClient.getInstance().isConnected();
  }

  /**
   * NLP 获取算法信息<br>
   *
   * @return 算法信息<br>
   */
  public String getAlgorithmInfo(String key) {
    // Version gate: an algorithm version below NLP_VERSION_DEFAULT (1), for example 0, yields
    // ERROR_NLP_NOT_SUPPORT as JSON. The message reports the service version, not the algorithm
    // version that failed the check.
    if (NlpVersionManager.getInstance().getAlgorithmVersion() < MetaValue.NLP_VERSION_DEFAULT) {
      return new ApiResult(ResultCode.ERROR_NLP_NOT_SUPPORT,
          "remote service not support, version = " + NlpVersionManager.getInstance().getServiceVersion())
          .toJsonString();
    }
    // Bad input still yields a JSON string here, whereas a null IPC result below makes the method
    // return null.
    if (TextUtils.isEmpty(key)) {
      return new ApiResult(ResultCode.ERROR_NLP_PARAMS_ILLEGAL, "data is null").toJsonString();
    }
    // The key travels in a fresh Bundle under "data", together with the getAlgorithmInfo command.
    Bundle bundle = new Bundle();
    bundle.putString("data", key);
    NlpParamUtils.putCommand(bundle, "getAlgorithmInfo");
    ApiResult result = NlpIpcClient.getInstance().requestSync(bundle);
    if (null == result) {
      return null;
    } else {
      return result.toJsonString();
    }
  }

  /**
   * Asynchronous counterpart of the String overload. It has no version gate and forwards the
   * caller's Bundle as is.
   */
  public ClientRequest getAlgorithmInfo(Bundle data, AISdkApiCallback callback,
      long timeout, Handler callbackHandler) {
    if (data == null) {
      if (callback != null) {
        callback.onAiResult(ResultCode.ERROR_NLP_PARAMS_ILLEGAL, "params error, Bundle is null",
            ApiType.TYPE_NLP_QUERY_ALGORITHM_INFO, null);
      }
      return null;
    }
    ApiRequest request = new ApiRequestBuilder().setBundleData(data).timeout(timeout)
        .callback(callback).apiType(ApiType.TYPE_NLP_QUERY_ALGORITHM_INFO)
        .responseHandler(callbackHandler).build();
    mProcessor.addQuest(request);
    return new ClientRequest(request);
  }

  /**
   * Synchronous path that skips the request queue. An empty or null text yields an error
   * SegmentResult directly; otherwise the IPC client gets the text, the "sgement" command and the
   * caller's bundle string.
   */
  public SegmentResult segmentFast(String text, String bundle) {
    if (TextUtils.isEmpty(text)) {
      return new SegmentResult(ResultCode.ERROR_NLP_PARAMS_ILLEGAL, "params error, text is null",
          null);
    }
    return NlpIpcClient.getInstance().requestSegment(text, "sgement", bundle);
  }

  /**
   * 短信文本分析<br>
   *
   * @param smsBody         短信body
   * @param callback        异步回调
   * @param timeout         请求超时时间
   * @param callbackHandler 工作线程callback的返回线程
   */
  public ClientRequest parseSmsScene(Bundle smsBody, AISdkApiCallback callback, long timeout,
      Handler callbackHandler) {
    // Same null-Bundle rule as parseSms, reported with TYPE_NLP_PARSER_SMS_SCENE.
    if (smsBody == null) {
      if (null != callback) {
        callback.onAiResult(ResultCode.ERROR_NLP_PARAMS_ILLEGAL, "params error, Bundle is null",
            ApiType.TYPE_NLP_PARSER_SMS_SCENE, null);
      }
      return null;
    }
    ApiRequest request = new ApiRequestBuilder().setBundleData(smsBody).timeout(timeout)
        .callback(callback).apiType(ApiType.TYPE_NLP_PARSER_SMS_SCENE)
        .responseHandler(callbackHandler).build();
    mProcessor.addQuest(request);
    return new ClientRequest(request);
  }

  /**
   * 搜索文本分词服务<br>
   *
   * @param dataMap         搜索相关信息
   * @param callback        异步回调
   * @param timeout         请求超时时间
   * @param callbackHandler 工作线程callback的返回线程
   */
  public ClientRequest parseSearchV2(Bundle dataMap, AISdkApiCallback callback, long timeout,
      Handler callbackHandler) {
    if (dataMap == null) {
      if (null != callback) {
        callback.onAiResult(ResultCode.ERROR_NLP_PARAMS_ILLEGAL, "params error, Bundle is null",
            ApiType.TYPE_NLP_PARSER_SEARCH_V2, null);
      }
      return null;
    }
    ApiRequest request = new ApiRequestBuilder().setBundleData(dataMap).timeout(timeout)
        .callback(callback).apiType(ApiType.TYPE_NLP_PARSER_SEARCH_V2)
        .responseHandler(callbackHandler).build();
    mProcessor.addQuest(request);
    return new ClientRequest(request);
  }

  /**
   * 旧版本解析搜索接口，参数以Map形式传入<br>
   *
   * @param req             搜索相关信息
   * @param handler         异步回调
   * @param timeout         请求超时时间
   * @param callbackHandler 工作线程callback的返回线程
   */
  public ClientRequest parseSearch(Map<String, String> req, AISdkApiCallback handler,
                                   long timeout, Handler callbackHandler) {
    // A null map is rejected. Otherwise NlpParamUtils turns the map into a Bundle, so the request
    // carries the same kind of payload as parseSearchV2.
    if (req == null) {
      if (null != handler) {
        handler.onAiResult(ResultCode.ERROR_NLP_PARAMS_ILLEGAL, "params error, map params is null",
                ApiType.TYPE_NLP_PARSER_SEARCH, null);
      }
      return null;
    }
    ApiRequest request = new ApiRequestBuilder().setBundleData(NlpParamUtils.mapToBundle(req))
            .timeout(timeout).callback(handler).apiType(ApiType.TYPE_NLP_PARSER_SEARCH)
            .responseHandler(callbackHandler).build();
    mProcessor.addQuest(request);
    return new ClientRequest(request);
  }

  /**
   * 实体识别&&分词服务<br>
   * 远端服务版本不支持实体识别时，退回普通分词接口<br>
   *
   * @param data     具体请求数据,完整文本
   * @param callback 异步回调
   * @param timeout  请求超时时间
   * @param callbackHandler  工作线程callback的返回线程
   */
  public ClientRequest segmentNER(Bundle data, AISdkApiCallback callback,
      long timeout, Handler callbackHandler) {
    if (data == null) {
      if (null != callback) {
        callback.onAiResult(ResultCode.ERROR_NLP_PARAMS_ILLEGAL, "params error, Bundle is null",
            ApiType.TYPE_NLP_NER_SEGMENT, null);
      }
      return null;
    }
    // When the remote meta version is below NLP_VERSION_NER (3), for example 2, the request is
    // redone as plain segmentation. It uses "text" when that is non-empty, else the "bulkText"
    // list.
    if (NlpVersionManager.getInstance().getMetaVersion() < MetaValue.NLP_VERSION_NER) {
      String text = data.getString("text");
      ArrayList<String> list = new ArrayList<>();
      if (!TextUtils.isEmpty(text)) {
        list.add(text);
      } else {
        // If "bulkText" is absent this list is null, and the list overload then reports the params
        // error through the callback.
        list = data.getStringArrayList("bulkText");
      }
      // The fallback puts dataParseVer "2" into the extra parameters while passing 0 as the
      // dataParseVer argument. It uses SegmentMode.SHARE and a fixed 5000 ms timeout instead of
      // the caller's timeout and callbackHandler, and its errors carry TYPE_NLP_BASE_SEGMENT.
      Map<String, String> params = new HashMap<>();
      params.put("dataParseVer", "2");
      return segment(
          list, callback, SegmentMode.SHARE, 0, 5000L,
          params);
    }
    // Services at NLP_VERSION_NER or above receive the caller's Bundle unchanged.
    ApiRequest request = new ApiRequestBuilder().setBundleData(data).timeout(timeout)
        .callback(callback).apiType(ApiType.TYPE_NLP_NER_SEGMENT)
        .responseHandler(callbackHandler).build();
    mProcessor.addQuest(request);
    return new ClientRequest(request);
  }

  /**
   * 通知分类服务<br>
   *
   * @param resourceRequest 通知分类参数
   * @param callback        异步回调
   * @param timeout         请求超时时间
   */
  public ClientRequest notificationClassify(String resourceRequest,
      AISdkApiCallback callback, long timeout, Handler callbackHandler,
      Map<String, String> extraParams) {
    // The payload is taken as a JSON string and queued without any check, so a null or malformed
    // string is passed on as is.
    ApiRequest request = new ApiRequestBuilder().setJsonData(resourceRequest).timeout(timeout)
        .callback(callback).apiType(ApiType.TYPE_NLP_NOTIFICATION_CLASSIFY)
        .responseHandler(callbackHandler).build();
    mProcessor.addQuest(request);
    return new ClientRequest(request);
  }

  /**
   * 通知分类服务，输入通知栏信息text和title，给出分类结果<br>
   *
   * @param resourceRequest 通知分类参数
   * @param callback        异步回调
   * @param timeout         请求超时时间
   */
  public ClientRequest notificationClassify(String resourceRequest,
      AISdkApiCallback callback, long timeout, Map<String, String> extraParams) {
    return notificationClassify(resourceRequest, callback, timeout, null, extraParams);
  }

  /**
   * Email服务文本分析<br>
   *
   * @param data     请求的邮件，序列化成String<br>
   * @param callback 异步回调
   * @param timeout  请求超时时间
   */
  public ClientRequest parseEmail(String data, AISdkApiCallback callback,
      long timeout, Map<String, String> extraParams) {
    return parseEmail(data, callback, timeout, null, extraParams);
  }

  /**
   * Email服务文本分析<br>
   *
   * @param data     请求的邮件，序列化成String<br>
   * @param callback 异步回调
   * @param timeout  请求超时时间
   */
  public ClientRequest parseEmail(String data, AISdkApiCallback callback,
      long timeout, Handler callbackHandler, Map<String, String> extraParams) {
    // Same pattern as notificationClassify, with no input check and TYPE_NLP_PARSE_EMAIL.
    ApiRequest request = new ApiRequestBuilder().setJsonData(data).timeout(timeout)
        .callback(callback).apiType(ApiType.TYPE_NLP_PARSE_EMAIL)
        .responseHandler(callbackHandler).build();
    mProcessor.addQuest(request);
    return new ClientRequest(request);
  }

  public ClientRequest textAnalysisV3(String text, AISdkApiCallback callback, int mode,
      long timeout, Map<String, String> extraParams) {
    // Utils.checkRequestModeValid decides first. A rejected mode reaches the callback as a params
    // error tagged TYPE_NLP_SEANDRE_V2.
    if (!Utils.checkRequestModeValid(mode)) {
      if (null != callback) {
        callback.onAiResult(ResultCode.ERROR_NLP_PARAMS_ILLEGAL, "params error, mode InValid",
            ApiType.TYPE_NLP_SEANDRE_V2, null);
      }
      return null;
    }
    ApiRequest request = null;
    switch (mode) {
      // Modes 1 and 2, the SegmentMode values, use the segment builder with the IPC mode fixed at
      // 2 and the mode as count. Mode 4 uses the text analysis builder with dataParseVer 2.
      // Neither branch sets a response Handler.
      case 1:
      case 2:
          request = new SegmentRequestBuilder().callback(callback).setIpcMode(2)
              .setCount(mode).timeout(timeout).apiType(ApiType.TYPE_NLP_SEANDRE_V2).data(text)
              .params(extraParams).build();
        break;
      case 4:
          request = new TextAnalysisRequestBuilder().callback(callback)
              .setDataParseVer(2).timeout(timeout).apiType(ApiType.TYPE_NLP_SEANDRE_V2)
              .data(text).params(extraParams).build();
        break;
      // Any other mode that passed the check builds no request.
      default:
        break;
    }
    if (request != null) {
      mProcessor.addQuest(request);
      return new ClientRequest(request);
    } else {
      // In that case only a log line is written: the callback is not invoked and null is returned.
      LogUtils.e("[textAnalysis] params error!");
    }
    return null;
  }

  public ClientRequest watchwordAnalysisV3(String text, AISdkApiCallback callback,
      long timeout, Handler callbackHandler, Map<String, String> extraParams) {
    // Watchword and card analysis share WatchwordRequestBuilder and differ only in ApiType.
    // Neither checks the text.
    ApiRequest request = new WatchwordRequestBuilder()
        .data(text)
        .timeout(timeout)
        .callback(callback)
        .apiType(ApiType.TYPE_NLP_WATCHWORD_ANALYSIS)
        .responseHandler(callbackHandler)
        .params(extraParams)
        .build();
    mProcessor.addQuest(request);
    return new ClientRequest(request);
  }

  public ClientRequest cardAnalysisV3(String text, AISdkApiCallback callback, long timeout,
      Handler callbackHandler, Map<String, String> extraParams) {
    ApiRequest request = new WatchwordRequestBuilder()
        .data(text)
        .timeout(timeout)
        .callback(callback)
        .apiType(ApiType.TYPE_NLP_CARD_ANALYSIS)
        .responseHandler(callbackHandler)
        .params(extraParams)
        .build();
    mProcessor.addQuest(request);
    return new ClientRequest(request);
  }

  public void addIpcConnListener(NLPIpcConnListener listener) {
    // Null listeners are ignored; others are registered on the IPC client singleton that every
    // frame shares.
    if (listener != null) {
      NlpIpcClient.getInstance().addListener(listener);
    }
  }

  public void removeIpcConnListener(NLPIpcConnListener listener) {
    if (listener != null) {
      NlpIpcClient.getInstance().removeListener(listener);
    }
  }

  public ClientRequest queryMatch(Bundle data, AISdkApiCallback callback, long timeout,
      Handler callbackHandler) {
    if (data == null) {
      if (null != callback) {
        callback.onAiResult(ResultCode.ERROR_NLP_PARAMS_ILLEGAL, "params error, Bundle is null",
            ApiType.TYPE_NLP_QUERY_MATCH, null);
      }
      return null;
    }

    ApiRequest request = new ApiRequestBuilder().setBundleData(data).timeout(timeout)
        .callback(callback).apiType(ApiType.TYPE_NLP_QUERY_MATCH)
        .responseHandler(callbackHandler).build();
    mProcessor.addQuest(request);
    return new ClientRequest(request);
  }

  /**
   * Static, so binding can happen before any frame exists; module is passed through unchanged.
   */
  public static void bindService(int module) {
    NlpIpcClient.getInstance().bindService(module);
  }

  public static void bindService() {
    NlpIpcClient.getInstance().bindService();
  }

  public static void unbindService() {
    NlpIpcClient.getInstance().unbindService();
  }
}
