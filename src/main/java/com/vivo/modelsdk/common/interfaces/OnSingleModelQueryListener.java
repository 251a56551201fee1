package com.vivo.modelsdk.common.interfaces;

import com.vivo.modelsdk.common.upgraderequest.model.QueryResultCode;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;

/**
 * Receives the result of an update query for one model.
 */
public interface OnSingleModelQueryListener {

    /**
     * 模型升级查询结果
     *
     * @param code 查询结果码
     * @param info 升级信息
     */
    void onQueryResult(QueryResultCode code, ModelUpdateInfo info);
}
