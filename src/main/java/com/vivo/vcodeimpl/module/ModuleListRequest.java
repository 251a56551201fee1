/*
 * Builds the POST request that asks for a module's id list. The body is the common request
 * parameters for the registered module, serialized to JSON and sent as UTF-8 to the module-list
 * URL from ModuleConfigManager without encryption or compression. The reply is handed to a
 * ModuleListParser created for the same module id, whose map of id lists is the result type.
 */
package com.vivo.vcodeimpl.module;

import android.text.TextUtils;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.FastJsonUtils;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.core.ModuleRegistry;
import com.vivo.vcodeimpl.http.HttpCallback;
import com.vivo.vcodeimpl.http.HttpRequest;
import com.vivo.vcodeimpl.http.HttpResponseParser;
import com.vivo.vcodeimpl.http.UrlConfig;
import com.vivo.vcodeimpl.net.RequestConfigDto;
import com.vivo.vcodeimpl.params.CommonParamsProvider;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * 模块id列表请求
 */
public class ModuleListRequest extends HttpRequest<Map<String, List<String>>> {

    private static final String tag = RuleUtil.genTag(ModuleListRequest.class);

    public ModuleListRequest(String moduleId, HttpCallback<Map<String, List<String>>> callback) {
        super(moduleId, null, callback);
    }

    @Override
    public int getRequestType() {
        return 4;
    }

    @Override
    public String buildUrl(String ruleUrl) {
        // The rule URL is returned unchanged; the address actually used comes from setExplicitUrl
        // in getUrlConfig.
        return ruleUrl;
    }

    /**
     * Returns null when the module id is not registered, which makes getPostData return null as
     * well. Otherwise it fills a fresh RequestConfigDto with the common parameters for this module
     * id and serializes it.
     */
    private String doRequest() {
        ModuleInfo module = ModuleRegistry.getModuleInfo(moduleId);
        LogUtil.i(tag, "request module "+ module);
        if (module != null) {
            RequestConfigDto requestConfigDto = new RequestConfigDto();
            CommonParamsProvider.fillCommonParams(requestConfigDto, moduleId);
            String jsonString = FastJsonUtils.toJsonString(requestConfigDto);
            // The full request body is logged only in sensitive test mode.
            if (TestUtil.isLogSensitiveTestMode()) {
                LogUtil.i(tag, "moduleId = " + module.getModuleId() + " requestParams = " + jsonString);
            }
            return jsonString;
        }
        LogUtil.e(tag, "get post string error");
        return null;
    }

    @Override
    public UrlConfig getUrlConfig() {
        return new UrlConfig.UrlConfigBuilder()
                .setName("application/json;charset=utf-8")
                .setExplicitUrl(ModuleConfigManager.getModuleListUrl())
                .setEncrypt(false)
                .setCompress(false).build();
    }

    @Override
    public byte[] getPostData() throws UnsupportedEncodingException {
        String data = doRequest();
        // Empty or null JSON gives a null body rather than an empty byte array.
        if (!TextUtils.isEmpty(data)) {
            return data.getBytes("UTF-8");
        }
        return null;
    }

    @Override
    public HttpResponseParser<Map<String, List<String>>> getResponseParser() {
        // The module id goes where the parser keeps its moduleName, so quality error reports for a
        // bad response carry this id.
        return new ModuleListParser(moduleId);
    }
}
