/*
 * Buffers a download-success record under download_success: one JSON object with the update's id,
 * level, versions, deploy id, hash and wait time, joined to earlier records with ###. The daily
 * check is not run here, because ReportHelper.reportDownloadResult runs it on the caller's thread
 * before queuing this task.
 */
package com.vivo.modelsdk.common.report;

import com.vivo.modelsdk.common.preference.SharedPreferenceHelper;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class DownloadSuccessTask implements Runnable {

    final ReportHelper    reporter;
    final ModelUpdateInfo updateInfo;

    public DownloadSuccessTask(ReportHelper reporter, ModelUpdateInfo updateInfo) {
        this.reporter = reporter;
        this.updateInfo = updateInfo;
    }


    @Override
    public final void run() {
        // The ReportHelper class lock makes this read-append-write atomic against the daily flush,
        // which reads and removes the same key.
        synchronized (ReportHelper.class) {
            String downloadSuccess = SharedPreferenceHelper.getInstance().getString("download_success", "");
            StringBuilder infoList = new StringBuilder(downloadSuccess);
            if (!downloadSuccess.equals("")) {
                infoList.append("###");
            }
            Map<String, Object> parms = new HashMap<>();
            parms.put("model_id", updateInfo.getModelId());
            parms.put("level", updateInfo.level);
            // Only origin_version is turned into a string here; the other values go into the JSON
            // with their own types.
            parms.put("origin_version", updateInfo.originVersion + "");
            parms.put("target_version", updateInfo.version);
            parms.put("deployId", updateInfo.deployId);
            parms.put("hash", updateInfo.hash);
            parms.put("wait_time", updateInfo.waitTime);

            JSONObject modelInfo = new JSONObject(parms);
            infoList.append(modelInfo.toString());
            SharedPreferenceHelper.getInstance().putString("download_success", infoList.toString());
        }
    }
}
