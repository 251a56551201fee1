/*
 * Base for tasks that send a list of query items, fill a caller-supplied result list and report
 * success, a message and a numeric code in a TaskResult. A subclass implements query. Callers set
 * the name, cache and report flags through the final setters before calling query.
 */
package com.vivo.modelsdk.common.net;

import app.compat.StringLogHelper;

import java.util.List;

/**
 * 请求任务类的基类
 *
 * @param <QueryInfo>  请求参数
 * @param <ResultInfo> 请求结果
 */
public abstract class BaseTask<QueryInfo, ResultInfo> {

    /**
     * 任务名称
     */
    protected String taskName;

    /**
     * Sets the log tag along with the name. If this is never called, logTag stays null and string
     * concatenation makes log lines start with "null".
     */
    public final void setTaskName(String taskName) {
        this.taskName = taskName;
        this.logTag = StringLogHelper.joinStrings3("query task[", taskName, "] ");
    }

    /**
     * 日志标签
     */
    protected String logTag;

    /**
     * 是否允许缓存
     */
    protected boolean allowCache;

    public final void setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
    }

    /**
     * 执行一次查询动作
     *
     * @param queryInfos 请求参数
     * @param resultInfos 请求结果
     */
    public abstract TaskResult query(List<QueryInfo> queryInfos, List<ResultInfo> resultInfos
            , boolean packageListChange);

    /**
     * 任务结果
     */
    public final class TaskResult {
        boolean success;
        String message;
        int code;

        public TaskResult(boolean success, String message, int code) {
            this.success = success;
            this.message = message;
            this.code = code;
        }

        public final boolean isSuccess() {
            return success;
        }

        public final String getMessage() {
            return message;
        }

        public final int getCode() {
            return code;
        }


    }

    protected boolean reportResult;

    public final void setReportResult(boolean reportResult){
        this.reportResult = reportResult;
    }
}
