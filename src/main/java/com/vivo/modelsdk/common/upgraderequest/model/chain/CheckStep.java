/*
 * Defines one step of a query chain: check inspects the query and update lists and returns whether
 * the chain may go on, and getResultCode explains a failed check.
 */
package com.vivo.modelsdk.common.upgraderequest.model.chain;

import com.vivo.modelsdk.common.upgraderequest.QueryChain;
import com.vivo.modelsdk.common.upgraderequest.model.ModelQueryInfo;
import com.vivo.modelsdk.common.upgraderequest.model.QueryResultCode;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;

import java.util.List;

public interface CheckStep {
    boolean check(List<ModelQueryInfo> list, List<ModelUpdateInfo> list2, QueryChain queryChain);

    QueryResultCode getResultCode();
}
