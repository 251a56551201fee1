/*
 * Turns a batch of stored single events into the JSON body of one upload request. getPostData runs
 * doRequest, which fills a PostEventDataDto with common parameters, maps each stored entity to a
 * PostEvent and serializes the whole DTO. The body is sent as UTF-8 bytes to the explicit upload
 * URL, compressed over HTTPS and encrypted only overseas, and the reply is read by
 * IdentityJsonParser.
 */
package com.vivo.vcodeimpl.report;

import android.text.TextUtils;

import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.FastJsonUtils;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ConfigUtil;
import com.vivo.vcodeimpl.db.interf.VersionInfo;
import com.vivo.vcodeimpl.db.b.SingleDbEntity;
import quality.QualityManager;
import com.vivo.vcodeimpl.http.ResponseListener;
import com.vivo.vcodeimpl.http.HttpRequest;
import com.vivo.vcodeimpl.http.ResponseParser;
import com.vivo.vcodeimpl.http.IdentityJsonParser;
import com.vivo.vcodeimpl.http.UrlConfig;
import com.vivo.vcodeimpl.util.CommonParamsProvider;
import com.vivo.vcodeimpl.util.EventParamsUtil;
import com.vivo.vcodeimpl.util.MapUtil;
import com.vivo.vcodeimpl.net.PostEventDataDto;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SingleEventUploadRequest extends HttpRequest<JSONObject> {
    private static final String TAG = RuleUtil.genTag(SingleEventUploadRequest.class);
    private List<SingleDbEntity> events;
    private VersionInfo versionInfo;
    private String uploadUrl;

    @Override
    public int getRequestType() {
        return 2;
    }

    @Override
    public UrlConfig getUrlConfig() {
        boolean isOversea = SystemUtil.isOversea();
        return new UrlConfig.UrlConfigBuilder()
                .setName("application/octet-stream").setExplicitUrl(uploadUrl)
                .setEncrypt(isOversea)
                .setCompress(true)
                .setUseHttps(true)
                .build();
    }

    public SingleEventUploadRequest(String moduleId, ResponseListener<JSONObject> callback, List<SingleDbEntity> events, String uploadUrl, VersionInfo versionInfo) {
        super(moduleId, null, callback);
        this.events = events;
        this.uploadUrl = uploadUrl;
        this.versionInfo = versionInfo;
    }

    /**
     * Each entity's event name field is parsed as SingleEvent JSON. An entity that fails to parse
     * is reported to QualityManager as discarded, with its event id, and skipped. The body may
     * therefore hold fewer events than the batch, and an empty batch yields an empty events list.
     */
    private String doRequest() {
        LogUtil.i(TAG, "upload single " + moduleId);
        PostEventDataDto dto = new PostEventDataDto();
        CommonParamsProvider.fillDtoParams(dto, moduleId, versionInfo);
        List<PostEventDataDto.PostEvent> postEvents = new ArrayList<>();
        for (int i = 0; i < events.size(); i++) {
            final SingleDbEntity event = events.get(i);
            final SingleEvent singleEvent = JsonUtil.fromJson(event.getEventName(), SingleEvent.class);
            if (singleEvent == null) {
                // reporter
                QualityManager.getInstance().onDiscardWithDetail(moduleId, 100, event.getEventId());
                continue;
            }
            Map<String, String> params = singleEvent.getParams();
            final Map<String, String> tempParams = EventParamsUtil.filterParams(singleEvent.getModuleId(), singleEvent.getEventId(), params);
            // A null filter result means the original params are kept.
            if (tempParams != null) {
                params = tempParams;
            }
            // fill params data
            PostEventDataDto.PostEvent postEvent = new PostEventDataDto.PostEvent();
            // Common event fields use this request's moduleId, while filterParams above used the
            // module id stored in the event itself.
            CommonParamsProvider.fillEventParams(postEvent, moduleId, singleEvent.getEventId());
            postEvent.setNo(event.getSerialNo());
            postEvent.setEventId(singleEvent.getEventId());
            postEvent.setRid(event.getRid());
            postEvent.setDuration(singleEvent.getDuration());
            postEvent.setMs(event.getTimeMs());
            postEvent.setType(CommonParamsProvider.getEventType(singleEvent.getEventId()));
            postEvent.setParams(MapUtil.encodeParams(params));
            postEvent.setSct(ConfigUtil.getSct(moduleId, singleEvent.getEventId()));
            // The start time comes from the parsed event and the end time from the stored entity;
            // both are sent as decimal strings.
            String st = String.valueOf(singleEvent.getStartTime());
            String et = String.valueOf(event.getEventTime());
            postEvent.setSt(st);
            postEvent.setTo(et);
            postEvents.add(postEvent);
        }
        dto.setEvents(postEvents);
        String result = FastJsonUtils.toJsonString(dto);
        //数据太长，需要分段打印
        if (TestUtil.isLogSensitiveTestMode()) {
            logInChunks(new String(result), 3800);
        }
        return result;
    }

    /**
     * Clamps end to the string length and returns null only when start lies past the end. Example:
     * for a 10-char string, (8, 12) gives characters 8 and 9 and (10, 20) gives an empty string; a
     * negative start still throws.
     */
    public static String substringSafe(String s, int start, int end) {
        if (start > s.length()) {
            return null;
        }
        if (end > s.length()) {
            return s.substring(start, s.length());
        }
        return s.substring(start, end);
    }

    public static void logInChunks(String body, int chunkSize) {
        if (body.length() <= chunkSize) {
            LogUtil.d(TAG, "upload single list: " + body);
            return;
        }
        // Ceiling division. Example: 8000 chars with chunkSize 3800 give 8000 / 3800 = 2, plus one
        // for the 400-char remainder, so three lines cover 0-3800, 3800-7600 and 7600-8000.
        int chunkCount = body.length() / chunkSize;
        if (body.length() % chunkSize != 0) {
            chunkCount++;
        }

        for (int i = 0; i < chunkCount; i++) {
            final String logLine = substringSafe(body, i * chunkSize, (i + 1) * chunkSize);
            LogUtil.d(TAG, "upload single list: " + logLine);
        }
    }

    @Override
    public byte[] getPostData() throws UnsupportedEncodingException {
        String content = doRequest();
        // An empty or null body yields null post data rather than an empty array.
        if (!TextUtils.isEmpty(content)) {
            return content.getBytes("UTF-8");
        }
        return null;
    }

    @Override
    public ResponseParser<JSONObject> getResponseParser() {
        return new IdentityJsonParser();
    }
}
