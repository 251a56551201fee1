/*
 * Builds the HTTP request that asks the server for one module's configurations and hands the reply
 * to ModuleConfigResponseParser. getUrlConfig picks one of two ModuleConfigManager URLs based on
 * the module's type. getPostData serializes a RequestConfigDto built from the module's ModuleInfo
 * and the configs already stored on the device. Each module entry sends the stored ctime, ptime
 * and version of a local config. When that config's version differs from the module's current one,
 * the entry sends zeros and the current version instead.
 */
package com.vivo.vcodeimpl.config.request;

import android.text.TextUtils;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.FastJsonUtils;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.core.ModuleIdManager;
import com.vivo.vcodeimpl.http.ResponseListener;
import com.vivo.vcodeimpl.http.HttpRequest;
import com.vivo.vcodeimpl.http.ResponseParser;
import com.vivo.vcodeimpl.http.UrlConfig;
import com.vivo.vcodeimpl.net.RequestConfigDto;
import com.vivo.vcodeimpl.util.CommonParamsProvider;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * The moduleId inherited from HttpRequest drives every lookup in this class, and the result type
 * matches what the parser returns.
 */
public class ModuleConfigRequest extends HttpRequest<List<ModuleConfig>> {

    private static final String TAG = RuleUtil.genTag(ModuleConfigRequest.class);

    public ModuleConfigRequest(String moduleId, ResponseListener<List<ModuleConfig>> callback) {
        super(moduleId, null, callback);
    }

    @Override
    public int getRequestType() {
        return 1;
    }

    @Override
    public UrlConfig getUrlConfig() {
        // The body is sent as plain UTF-8 JSON, neither encrypted nor compressed. Types 3, 4 and 5
        // go to the Fnk config URL; any other type, or a module with no ModuleInfo, goes to the
        // regular config URL.
        UrlConfig urlConfig = new UrlConfig.UrlConfigBuilder()
                .setName("application/json;charset=utf-8")
                .setExplicitUrl(doRequest() ? ModuleConfigManager.getFnkConfigUrl() : ModuleConfigManager.getConfigUrl())
                .setEncrypt(false)
                .setCompress(false)
                .build();
        return urlConfig;
    }

    /**
     * Returns true only for types 3, 4 and 5, the same types that buildRequestJson gathers as
     * config lists; a module with no ModuleInfo gives false.
     */
    private boolean doRequest() {
        ModuleInfo info = ModuleIdManager.getModuleInfo(moduleId);
        if (info == null) return false;
        int type = info.getType();
        return 3 == type
                || 4 == type
                || 5 == type;
    }

    @Override
    public byte[] getPostData() throws UnsupportedEncodingException {
        String params = buildRequestJson();
        // A null or empty JSON string, as returned when the module has no ModuleInfo, becomes a
        // null body rather than zero bytes.
        return !TextUtils.isEmpty(params) ? params.getBytes("UTF-8") : null;
    }

    @Override
    public ResponseParser<List<ModuleConfig>> getResponseParser() {
        return new ModuleConfigResponseParser(moduleId);
    }

    private String buildRequestJson() {
        ModuleInfo info = ModuleIdManager.getModuleInfo(moduleId);
        LogUtil.i(TAG, "request config " + info);
        if (info == null) {
            LogUtil.e(TAG, "get post string error");
            return null;
        }
        String fsModuleId = info.getModuleId();
        int fsType = info.getType();
        // Defaults to "A", so a type outside 1 to 5 still sends "A" but carries no local configs
        // and no module entries.
        String type = "A";
        List<ModuleConfig> localModuleConfigs = null;
        // Types 3, 4 and 5 may hold several stored configs and send the codes F, N and K; types 1
        // and 2 hold at most one config and send A.
        switch (fsType) {
            case 4:
                type = "N";
                localModuleConfigs = ModuleConfigManager.getInstance().getModuleConfigs(fsModuleId);
                break;
            case 5:
                type = "K";
                localModuleConfigs = ModuleConfigManager.getInstance().getModuleConfigs(fsModuleId);
                break;
            case 3:
                type = "F";
                localModuleConfigs = ModuleConfigManager.getInstance().getModuleConfigs(fsModuleId);
                break;
            case 1:
            case 2:
                type = "A";
                ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(fsModuleId);
                if (config != null) {
                    // Wraps the single stored config in a one-element list so both branches feed
                    // the same loop below.
                    localModuleConfigs = new ArrayList<ModuleConfig>(1);
                    localModuleConfigs.add(config);
                }
                break;
        }
        RequestConfigDto dto = new RequestConfigDto();
        CommonParamsProvider.fillCommonParams(dto, fsModuleId);
        dto.setType(type);
        dto.setVs(info.getVersionCode());
        LogUtil.d(TAG, " local moduleConfigs = " + localModuleConfigs);
        if (localModuleConfigs != null && localModuleConfigs.size() != 0) {
            ArrayList<RequestConfigDto.RequestModuleDto> dtos = new ArrayList<RequestConfigDto.RequestModuleDto>();
            for (int i = 0; i < localModuleConfigs.size(); i++) {
                ModuleConfig localConfig = localModuleConfigs.get(i);
                RequestConfigDto.RequestModuleDto moduleDto = new RequestConfigDto.RequestModuleDto();
                // Example: a stored config at version "2" while the module reports "3" is sent as
                // ctime 0, ptime 0, mvs "3"; when the versions match, the stored times and version
                // are sent unchanged.
                if (!TextUtils.equals(info.getVersionCode(), localConfig.getVersionCode())) {
                    moduleDto.setCtime(0L);
                    moduleDto.setPtime(0L);
                    moduleDto.setMvs(info.getVersionCode());
                } else {
                    moduleDto.setCtime(localConfig.getCtime());
                    moduleDto.setPtime(localConfig.getPtime());
                    moduleDto.setMvs(localConfig.getVersionCode());
                }
                moduleDto.setMid(localConfig.getModuleId());
                dtos.add(moduleDto);
            }
            dto.setMdls(dtos);
        } else if (fsType == 1 || fsType == 2) {
            ArrayList<RequestConfigDto.RequestModuleDto> dtos
                    = new ArrayList<RequestConfigDto.RequestModuleDto>(1);
            RequestConfigDto.RequestModuleDto moduleDto = new RequestConfigDto.RequestModuleDto();
            moduleDto.setCtime(0L);
            moduleDto.setPtime(0L);
            moduleDto.setMid(info.getModuleId());
            moduleDto.setMvs(info.getVersionCode());
            dtos.add(moduleDto);
            dto.setMdls(dtos);
        }
        String config = FastJsonUtils.toJsonString(dto);
        // The full request body is logged only in the sensitive-log test mode.
        if (TestUtil.isLogSensitiveTestMode()) {
            LogUtil.i(TAG, "moduleId = " + fsModuleId + " requestParams = " + config);
        }
        return config;
    }
}
