/*
 * Buffers a query-success record under update_query_success. The record is a JSON object with
 * is_manual as "1" or "0", the start and end times as strings, and models_info listing each model
 * id with need_update set to 1 or 0. It is appended after ### when records already exist.
 * ReportHelper.reportQueryResult runs the daily check before queuing this task.
 */
package com.vivo.modelsdk.common.report;

import com.vivo.modelsdk.common.preference.SharedPreferenceHelper;
import com.vivo.modelsdk.common.upgraderequest.model.ModelQueryTask.TaskState;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

final class QuerySuccessTask implements Runnable{

    final ReportHelper        reporter;
    final TaskState           resultInfo;
    final List<ModelUpdateInfo> updateInfos;

    public QuerySuccessTask(ReportHelper reporter,TaskState taskState,List<ModelUpdateInfo> modelInfos){
        this.reporter = reporter;
        this.resultInfo = taskState;
        this.updateInfos = modelInfos;
    }


    @Override
    public final void run() {
        // Locked on the ReportHelper class like the other buffering tasks, so the flush never
        // removes the key between this read and the write.
        synchronized (ReportHelper.class) {
            String updateSuccess = SharedPreferenceHelper.getInstance().getString("update_query_success", "");
            StringBuilder infoList = new StringBuilder(updateSuccess);

            if (!updateSuccess.equals("")) {
                infoList.append("###");
            }

            Map<String,Object> mapData = new HashMap();
            mapData.put("is_manual",(resultInfo.getManualQuery()? 1:0)+"");
            mapData.put("start_time",resultInfo.getStartTime() + "");
            mapData.put("end_time",resultInfo.getEndTime() + "");
            mapData.put("models_info",ReportHelper.updateInfosToJson(updateInfos));

            JSONObject updateInfo = new JSONObject(mapData);
            infoList.append(updateInfo.toString());

            SharedPreferenceHelper.getInstance().putString("update_query_success", infoList.toString());
        }
    }
}
