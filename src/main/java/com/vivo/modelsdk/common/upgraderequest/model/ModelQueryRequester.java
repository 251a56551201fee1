/*
 * Builds the JSON body of a model update query and parses the server's reply into ModelUpdateInfo
 * entries. buildRequestBody adds the caller's models to the base request parameters. parseResponse
 * matches each returned function key to the model info it was asked for, to learn the version the
 * device holds. It then fills the download, checksum, algorithm-package and extra-parameter fields
 * for the models that need an update. The allowCache, reportResult, logTag and queryInfos fields
 * it reads come from QueryTask.
 */
package com.vivo.modelsdk.common.upgraderequest.model;

import com.vivo.modelsdk.common.log.ModelLog;
import com.vivo.modelsdk.common.net.QueryTask;
import com.vivo.modelsdk.common.net.RequestParamsBuilder;
import com.vivo.modelsdk.common.utils.JsonUtils;
import com.vivo.modelsdk.common.utils.SystemUtils;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelQueryRequester extends QueryTask<ModelQueryInfo, ModelUpdateInfo> {
    /**
     * Maps model id to its query info; filled by indexQueryInfos before parsing, with a later
     * duplicate id replacing an earlier one.
     */
    private Map<String, ModelQueryInfo> queryInfoIndex = new HashMap<>();

    @Override
    public final String buildRequestBody(List<ModelQueryInfo> mQueryInfos) {
        Map<String, Object> allBaseParams = RequestParamsBuilder.buildParams();
        // appFlag carries allowCache, and downloadType is "2" when reportResult is set and "1"
        // otherwise.
        allBaseParams.put("appFlag", allowCache);
        allBaseParams.put("downloadType", this.reportResult ? "2" : "1");
        // With a null or empty list the functions key is left out of the body.
        if (mQueryInfos != null && mQueryInfos.size() > 0) {
            JSONArray functions = new JSONArray();
            for (ModelQueryInfo queryInfo : mQueryInfos) {
                JSONObject function = new JSONObject();
                try {
                    function.put("functionKey", queryInfo.getModelId());
                    function.put("deployVer", queryInfo.getModelVersionCode());
                } catch (JSONException e) {
                    function = null;
                }
                functions.put(function);
            }
            allBaseParams.put("functions", functions);
        }

        JSONObject jo = new JSONObject(allBaseParams);
        // The body is serialized here, before vaid and imei are removed, so the removal below
        // changes only the logged copy. Both fields stay in the log only when the system property
        // com.vivo.ai.modeldownload.debug is "test", compared ignoring case.
        String requestBody = jo.toString();
        String debugLevel = SystemUtils.getSystemProperty("com.vivo.ai.modeldownload.debug", "no");
        if (!debugLevel.equalsIgnoreCase("test")) {
            jo.remove("vaid");
            jo.remove("imei");
        }
        ModelLog.debug("ModelHttpRequester", logTag + "requestBody=" + jo.toString());
        return requestBody;
    }

    @Override
    public final ResponseResult parseResponse(String response, List<ModelUpdateInfo> modelUpdateInfos) {
        try {
            ModelLog.debug("ModelHttpRequester", logTag + "responseBody=" + response);
            // index models
            indexQueryInfos();

            JSONObject responseJo = new JSONObject(response);
            int code = JsonUtils.getInt("code", responseJo);
            String msg = JsonUtils.getString("msg", responseJo);
            JSONArray data = JsonUtils.getJsonArray("data", responseJo);

            // A nonzero code returns the server's msg as the failure message. A missing data array
            // is also a failure, while an empty one succeeds with no entries.
            if (code != 0) {
                return new ResponseResult(false, msg);
            }

            if (data == null) {
                return new ResponseResult(false, "in response,data field is null");
            }

            for (int i = 0; i < data.length(); i++) {
                JSONObject functionObject = (JSONObject) data.get(i);
                ModelUpdateInfo modelUpdateInfo = new ModelUpdateInfo();
                // Every returned function is added to the output, including ones that need no
                // update. Those carry only functionKey, originVersion, version and needUpdate,
                // because the loop continues before the other fields are read.
                modelUpdateInfos.add(modelUpdateInfo);
                modelUpdateInfo.functionKey = JsonUtils.getString("functionKey", functionObject);
                // get origin version
                ModelQueryInfo originModelInfo = queryInfoIndex.get(modelUpdateInfo.functionKey);
                // A function key that was not asked for gets an origin version of 0, so any
                // nonzero server version marks it for update.
                if (originModelInfo == null) {
                    modelUpdateInfo.originVersion = 0;
                } else {
                    modelUpdateInfo.originVersion = originModelInfo.getModelVersionCode();
                }
                modelUpdateInfo.version = JsonUtils.getLong("version", functionObject);
                // An update is needed only when the server version is nonzero and differs from the
                // held one: held 5 with server 7 gives true, and server 5 or 0 gives false. A
                // server version lower than the held one also counts as an update.
                modelUpdateInfo.needUpdate = modelUpdateInfo.version != modelUpdateInfo.originVersion && modelUpdateInfo.version != 0;
                if (!modelUpdateInfo.needUpdate) {
                    continue;
                }

                modelUpdateInfo.versionName = JsonUtils.getString("versionName", functionObject);
                modelUpdateInfo.durl = JsonUtils.getString("url", functionObject);
                modelUpdateInfo.size = JsonUtils.getLong("length", functionObject);
                modelUpdateInfo.md5 = JsonUtils.getString("md5", functionObject);
                modelUpdateInfo.deployId = JsonUtils.getString("id", functionObject);
                modelUpdateInfo.hash = JsonUtils.getString("sha256", functionObject);
                // e.g. functionKey "m1" with versionName "2.0" gives "m1_2.0.zip".
                modelUpdateInfo.filename = modelUpdateInfo.functionKey + "_" + modelUpdateInfo.versionName + ".zip";

                modelUpdateInfo.ruleFlag = JsonUtils.getBoolean("ruleFlag", functionObject);

                JSONArray algPkgs = JsonUtils.getJsonArray("algPkgs", functionObject);
                List<ModelUpdateInfo.AlgorithmPackage> algorithmPackages = new ArrayList<>();
                // Without an algPkgs array, algPkgs on the update info is left unset rather than
                // set to an empty list. In the same way, algorithmFileList stays unset when
                // fileList is absent.
                if (algPkgs != null) {
                    for (int j = 0; j < algPkgs.length(); j++) {
                        JSONObject algPkgObject = (JSONObject) algPkgs.get(j);
                        ModelUpdateInfo.AlgorithmPackage algorithmPackage = new ModelUpdateInfo.AlgorithmPackage();
                        algorithmPackage.alias = JsonUtils.getString("alias", algPkgObject);
                        algorithmPackage.algPkgName = JsonUtils.getString("name", algPkgObject);
                        algorithmPackage.algPkgVersion = JsonUtils.getLong("version", algPkgObject);
                        algorithmPackage.algPkgVersionName = JsonUtils.getString("versionName", algPkgObject);
                        JSONArray fileList = JsonUtils.getJsonArray("fileList", algPkgObject);
                        List<ModelUpdateInfo.AlgorithmFile> algorithmFiles = new ArrayList<>();
                        if (fileList != null) {
                            for (int k = 0; k < fileList.length(); k++) {
                                JSONObject fileObject = (JSONObject) fileList.get(k);
                                ModelUpdateInfo.AlgorithmFile algorithmFile = new ModelUpdateInfo.AlgorithmFile();
                                algorithmFile.fileName = JsonUtils.getString("fileName", fileObject);
                                algorithmFile.fileSize = JsonUtils.getLong("length", fileObject);
                                algorithmFile.md5 = JsonUtils.getString("md5", fileObject);
                                algorithmFiles.add(algorithmFile);
                            }
                            algorithmPackage.algorithmFileList = algorithmFiles;
                        }
                        // Each param value is flattened with toString, so nested objects and
                        // numbers arrive as their JSON text. extras is always set, and is empty
                        // when there are no params.
                        HashMap<String, String> algAdKv = new HashMap<>();
                        JSONObject algParams = JsonUtils.getJsonObject("params", algPkgObject);
                        if (algParams != null) {
                            Iterator<String> it = algParams.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                algAdKv.put(key, algParams.get(key).toString());
                            }
                        }
                        algorithmPackage.extras = algAdKv;
                        algorithmPackages.add(algorithmPackage);
                    }
                    modelUpdateInfo.algPkgs = algorithmPackages;
                }
                HashMap<String, String> adKv = new HashMap<>();
                JSONObject adParams = JsonUtils.getJsonObject("params", functionObject);
                if (adParams != null) {
                    Iterator<String> it = adParams.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        adKv.put(key, adParams.get(key).toString());
                    }
                }
                modelUpdateInfo.extraParams = adKv;

                // Level defaults to 11 and becomes 12 when the network param is present and is not
                // "wifi", compared ignoring case.
                modelUpdateInfo.level = 11;
                if (adKv.get("network") != null) {
                    modelUpdateInfo.level = "wifi".equalsIgnoreCase(adKv.get("network")) ? 11 : 12;
                }
                modelUpdateInfo.timestamp = System.currentTimeMillis();
            }
            return new ResponseResult(true, "");
        } catch (Exception e) {
            ModelLog.debug("ModelHttpRequester", logTag + "parse error=" + e);
            return new ResponseResult(false, "invalid json format");
        }
    }

    /**
     * Reads queryInfos from QueryTask; a null list leaves the index as it was.
     */
    private void indexQueryInfos() {
        List<ModelQueryInfo> mQueryInfos = this.queryInfos;
        if (mQueryInfos != null) {
            for (ModelQueryInfo modelQueryInfo : mQueryInfos) {
                queryInfoIndex.put(modelQueryInfo.getModelId(), modelQueryInfo);
            }
        }
    }
}
