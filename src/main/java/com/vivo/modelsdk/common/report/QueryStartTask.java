/*
 * Buffers a query-start record. After the synchronous daily check, it appends to
 * update_query_start a JSON object whose models_info is an array of {"model_id": ...} entries, one
 * per queried model, with ### between records.
 */
package com.vivo.modelsdk.common.report;

import com.vivo.modelsdk.common.preference.SharedPreferenceHelper;
import com.vivo.modelsdk.common.upgraderequest.model.ModelQueryInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

final class QueryStartTask implements Runnable{

    final ReportHelper reporter;
    final List<ModelQueryInfo> queryInfos;

    public QueryStartTask(ReportHelper reporter,List<ModelQueryInfo> modelInfos){
        this.reporter = reporter;
        this.queryInfos = modelInfos;
    }

    @Override
    public final void run() {
        reporter.tryReportDaily(false);
        // The class lock makes this read-append-write atomic against reportAllPending, which sends
        // and removes the same key.
        synchronized (ReportHelper.class) {
            String updateStart = SharedPreferenceHelper.getInstance().getString("update_query_start", "");
            StringBuilder infoList = new StringBuilder(updateStart);
            if (!updateStart.equals("")) {
                infoList.append("###");
            }
            //构建模型信息
           Map<String,Object> params = new HashMap();
           List<String> modelIds =  new ArrayList();
           // A null list yields an empty models_info array rather than an error.
           if (queryInfos != null) {
               for (ModelQueryInfo queryInfo : queryInfos) {
                   modelIds.add(queryInfo.getModelId());
               }
           }

            //构建要上报的数据
            params.put("models_info",ReportHelper.modelIdsToJson(modelIds));
            JSONObject startUpdateInfo = new JSONObject(params);
            infoList.append(startUpdateInfo.toString());
            SharedPreferenceHelper.getInstance().putString("update_query_start", infoList.toString());
        }
    }

}
