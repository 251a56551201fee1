/*
 * Buffers a download-start record by appending a JSON object that holds only the model id to the
 * download_start preference string, with ### between records; ReportHelper.reportAllPending later
 * sends that string and clears it.
 */
package com.vivo.modelsdk.common.report;

import com.vivo.modelsdk.common.preference.SharedPreferenceHelper;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class DownloadStartTask implements Runnable {

    final ReportHelper    reporter;
    final ModelUpdateInfo updateInfo;

    public DownloadStartTask(ReportHelper reporter, ModelUpdateInfo updateInfo) {
        this.reporter = reporter;
        this.updateInfo = updateInfo;
    }

    @Override
    public final void run() {
        // Runs the daily check synchronously on this worker thread first, so a day-change flush
        // empties the buffer before this record is added.
        reporter.tryReportDaily(false);
        synchronized (ReportHelper.class) {
            String download_start = SharedPreferenceHelper.getInstance().getString("download_start", "");
            StringBuilder start_data = new StringBuilder(download_start);
            // The separator goes only between records: an existing {"model_id":"a"} becomes
            // {"model_id":"a"}###{"model_id":"b"}.
            if (!download_start.equals("")) {
                start_data.append("###");
            }
            Map<String, String> params = new HashMap<>();
            params.put("model_id", updateInfo.getModelId());
            JSONObject startObj = new JSONObject(params);
            start_data.append(startObj.toString());
            SharedPreferenceHelper.getInstance().putString("download_start", start_data.toString());
        }
    }
}
