/*
 * Collects the SDK's usage statistics and sends them through the stats reporter held by
 * ModuleBridgeManager. Query and download failures are sent at once. Starts and successes go to a
 * five-thread executor whose tasks append JSON records to preference strings. reportAllPending
 * later sends each non-empty string as one event and removes it, and the daily check that runs
 * before buffering decides when this happens. All buffer reads and writes synchronize on
 * ReportHelper.class. The four report methods and tryReportDaily do nothing while the bridge
 * manager reports itself disabled.
 */
package com.vivo.modelsdk.common.report;

import com.vivo.modelsdk.common.manager.ModuleBridgeManager;
import com.vivo.modelsdk.common.log.ModelLog;
import com.vivo.modelsdk.common.preference.SharedPreferenceHelper;
import com.vivo.modelsdk.common.upgrademode.DownloadResultCode;
import com.vivo.modelsdk.common.upgraderequest.model.ModelQueryInfo;
import com.vivo.modelsdk.common.upgraderequest.model.ModelQueryTask.TaskState;
import com.vivo.modelsdk.common.upgraderequest.model.QueryResultCode;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportHelper {

    /**
     * 线程池
     */
    private static ThreadPoolExecutor executor;

    /**
     * Creates the static executor, which therefore exists only once the holder has built the
     * instance. It has five core threads and an unbounded queue, and idle threads, core ones
     * included, end after 60 seconds.
     */
    private ReportHelper() {
        executor = new ThreadPoolExecutor(5, 5, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * The holder class is initialized on the first call, and the JVM runs that initialization
     * once, so one instance and one executor are made.
     */
    public static ReportHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    public static final class InstanceHolder {

        private static ReportHelper instance = new ReportHelper();

        public static ReportHelper getInstance() {
            return instance;
        }
    }

    /**
     * 立即上报所有暂存的事件
     */
    public static void reportAllPending() {
        ModelLog.info("ReportHelper", "reportAllAfter24Hours()");
        // Each bucket is sent before its key is removed, under the same lock the append tasks
        // take, so no record can land between the read and the removal. An empty bucket sends
        // nothing, and if report throws, that key and the later ones stay stored.
        synchronized (ReportHelper.class) {
            //1.reportQueryStart
            Map<String, String> params = new HashMap<>();
            String data = SharedPreferenceHelper.getInstance().getString("update_query_start", "");
            ModelLog.info("ReportHelper", "on reportQueryStart(),data=" + data);
            if (!data.equals("")) {
                // The whole ###-joined string goes out as the single models_data value.
                params.put("models_data", data);
                ModuleBridgeManager.getInstance().getStatsReporter().report("S780|10002", params);
                SharedPreferenceHelper.getInstance().remove("update_query_start");
            }

            //2.reportQuerySuccess
            params = new HashMap<>();
            data = SharedPreferenceHelper.getInstance().getString("update_query_success", "");
            ModelLog.info("ReportHelper", "on reportQuerySuccess(),data=" + data);
            if (!data.equals("")) {
                params.put("models_data", data);
                ModuleBridgeManager.getInstance().getStatsReporter().report("S780|10003", params);
                SharedPreferenceHelper.getInstance().remove("update_query_success");
            }

            //3.reportDownloadStart
            params = new HashMap<>();
            data = SharedPreferenceHelper.getInstance().getString("download_start", "");
            ModelLog.info("ReportHelper", "on reportDownloadStart(),data=" + data);
            if (!data.equals("")) {
                params.put("models_data", data);
                ModuleBridgeManager.getInstance().getStatsReporter().report("S780|10005", params);
                SharedPreferenceHelper.getInstance().remove("download_start");
            }

            //4.reportDownloadSuccess
            params = new HashMap<>();
            data = SharedPreferenceHelper.getInstance().getString("download_success", "");
            ModelLog.info("ReportHelper", "on reportDownloadSuccess(),data=" + data);
            if (!data.equals("")) {
                params.put("models_data", data);
                ModuleBridgeManager.getInstance().getStatsReporter().report("S780|10006", params);
                SharedPreferenceHelper.getInstance().remove("download_success");
            }
        }
    }

    /**
     * Public so the buffering tasks in this package can build the models_info array.
     */
    public static JSONArray modelIdsToJson(List<String> modelIds) {
        return buildModelIdArray(modelIds);
    }

    /**
     * 开始查询
     */
    public final void reportQueryStart2(List<ModelQueryInfo> modelInfos) {
        if (!ModuleBridgeManager.getInstance().isEnabled()) return;
        // The daily check and the buffering both run on a worker thread, so the caller does not
        // block on them.
        executor.execute(new QueryStartTask(this, modelInfos));
    }


    /**
     * Used by QuerySuccessTask to build models_info with need_update flags.
     */
    public static JSONArray updateInfosToJson(List<ModelUpdateInfo> updateInfos) {
        return buildUpdateInfoArray(updateInfos);
    }

    /**
     * 查询结束
     *
     * @param resultCode 查询结果状态码
     * @param updateInfo 模型更新修信息列表
     * @param taskState  查询任务情况
     */
    public final void reportQueryResult(QueryResultCode resultCode, List<ModelUpdateInfo> updateInfo, TaskState taskState) {
        if (!ModuleBridgeManager.getInstance().isEnabled()) return;
        // Runs synchronously on the caller's thread, so any pending day-change flush finishes
        // before the success task is queued.
        tryReportDaily(false);

        if (resultCode.isSuccess()) { // 查询成功
            executor.execute(new QuerySuccessTask(this, taskState, updateInfo));
        } else { // 查询失败
            // Failures are not buffered. They go out immediately as one event, and models_info is
            // already turned into a JSON string because the params map holds only strings.
            Map<String, String> params = new HashMap<>();
            params.put("error_code", resultCode.getCode() + "");
            params.put("is_manual", (taskState.getManualQuery() ? 1 : 0) + "");
            params.put("start_time", taskState.getStartTime() + "");
            params.put("end_time", taskState.getEndTime() + "");
            // The model ids come from the task state, not from the updateInfo list.
            JSONArray modelInfos = buildModelIdArray(taskState.getModelIds());
            params.put("models_info", modelInfos.toString());

            ModuleBridgeManager.getInstance().getStatsReporter().report("S780|10004", params);
        }
    }

    /**
     * 拉取开始
     */
    public final void reportDownloadStart2(ModelUpdateInfo updateInfo) {
        if (!ModuleBridgeManager.getInstance().isEnabled()) return;
        executor.execute(new DownloadStartTask(this, updateInfo));
    }

    /**
     * 拉取结束
     *
     * @param downloadResultCode 拉取结果码
     * @param updateInfo         更新信息
     */
    public final void reportDownloadResult(DownloadResultCode downloadResultCode, ModelUpdateInfo updateInfo) {
        if (!ModuleBridgeManager.getInstance().isEnabled()) return;
        // As in reportQueryResult, the daily check runs here before a success task is queued, and
        // a failure is sent at once with every value turned into a string.
        tryReportDaily(false);

        if (downloadResultCode.isSuccess()) { // 拉取成功
            executor.execute(new DownloadSuccessTask(this, updateInfo));
        } else { // 拉取失败
            Map<String, String> params = new HashMap<>();
            params.put("model_id", updateInfo.getModelId());
            params.put("level", updateInfo.level + "");
            params.put("origin_version", updateInfo.originVersion + "");
            params.put("target_version", updateInfo.version + "");
            params.put("deployId", updateInfo.deployId);
            params.put("hash", updateInfo.hash);
            params.put("wait_time", updateInfo.waitTime + "");
            params.put("error_code", downloadResultCode.getCode() + "");

            ModuleBridgeManager.getInstance().getStatsReporter().report("S780|10007", params);
        }
    }

    /**
     * 定时上报
     */
    public final void tryReportDaily(boolean isAsync) {
        ModelLog.info("ReportHelper", "tryToReportAfter24Hours()");
        if (!ModuleBridgeManager.getInstance().isEnabled()) return;
        // isAsync true queues the check on the executor; false runs it on the current thread,
        // which is how the tasks and result methods call it.
        DailyReportTask task = new DailyReportTask(this);
        if (isAsync) {
            executor.execute(task);
        } else {
            task.run();
        }
    }

    /**
     * A new SimpleDateFormat is made per call because that class is not thread-safe. It uses the
     * default time zone, so days change at local midnight, and the long is formatted as epoch
     * milliseconds.
     */
    public static String formatDate(long date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    /**
     * 拼接json格式的modelId列表
     */
    private static JSONArray buildModelIdArray(List<String> modelIds) {
        JSONArray array = new JSONArray();
        // A null or empty list gives an empty array; otherwise each id becomes one {"model_id":
        // id} object, in list order.
        if (modelIds != null && modelIds.size() > 0) {
            for (String modelId : modelIds) {
                JSONObject object = new JSONObject();
                try {
                    object.put("model_id", modelId);
                } catch (JSONException e) {
                    object = null;
                }
                array.put(object);
            }
        }

        return array;
    }

    /**
     * 拼接json格式的updateInfo列表
     */
    private static JSONArray buildUpdateInfoArray(List<ModelUpdateInfo> updateInfos) {
        JSONArray array = new JSONArray();
        // Follows the same shape rules as buildModelIdArray, with need_update written as 1 or 0
        // from the boolean.
        if (updateInfos != null && updateInfos.size() > 0) {
            for (ModelUpdateInfo updateInfo : updateInfos) {
                JSONObject object = new JSONObject();
                try {
                    object.put("model_id", updateInfo.getModelId());
                    object.put("need_update", updateInfo.needUpdate ? 1 : 0);
                } catch (JSONException e) {
                    object = null;
                }
                array.put(object);
            }
        }


        return array;
    }
}
