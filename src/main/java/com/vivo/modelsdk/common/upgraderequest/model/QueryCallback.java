/*
 * Receives a QueryChain outcome: one of success, failure or stopped, then onFinished after each
 * run.
 */
package com.vivo.modelsdk.common.upgraderequest.model;

import com.vivo.modelsdk.upmode.ModelUpdateInfo;

import java.util.List;

public interface QueryCallback {
    void onSuccess(QueryResultCode resultCode, List<ModelUpdateInfo> results);

    void onFailure(QueryResultCode resultCode);

    void onStopped();

    void onFinished();
}
