/*
 * Runnable that QueryManager.dispatchResult posts to the main thread; it hands a result code and
 * an update list to the caller's listener.
 */
package com.vivo.modelsdk.common.upgraderequest.model;

import com.vivo.modelsdk.common.interfaces.OnQueryListener;

import java.util.ArrayList;
import java.util.List;

final class ResultDispatcher implements Runnable {
    final QueryManager manager;
    final List results;
    final OnQueryListener listener;
    final QueryResultCode code;

    public ResultDispatcher(QueryManager manager, List results, OnQueryListener listener, QueryResultCode code) {
        this.manager = manager;
        this.results = results;
        this.listener = listener;
        this.code = code;
    }

    @Override
    public final void run() {
        List transResults = results;
        // A null result list, which every failure and stop sends, becomes an empty list, so the
        // listener never receives null.
        if (results == null) {
            transResults = new ArrayList(0);
        }
        listener.onQueryResult(code, transResults);
    }
}
