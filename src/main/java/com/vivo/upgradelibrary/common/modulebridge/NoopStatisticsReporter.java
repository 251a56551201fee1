/*
 * Serves as the reporter that getStatisticsReporter creates and caches when none was set. Every
 * report method and reset returns without any effect.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.common.report.StatisticsReporter;

import java.util.Map;

final class NoopStatisticsReporter implements StatisticsReporter{
    public final ModuleBridgeManager owner;

    public NoopStatisticsReporter(ModuleBridgeManager moduleBridgeManager) {
        owner = moduleBridgeManager;
    }

    @Override
    public final void reportEvent(String appId, String eventId, String eventName, String eventType, String eventInfo, Map<String, String> values) {

    }

    @Override
    public final void reportFailure(String appId, String eventId, String eventName, String eventType, String eventInfo, Map<String, String> values) {

    }

    /**
     * The runnable is dropped and never run, so any work queued through post is lost while this
     * reporter is active.
     */
    @Override
    public final void post(Runnable runnable) {

    }

    @Override
    public final void reportDetail(String detailUrl, String mode, String dataType,String errorCode, String reserved, Map<String, String> values){

    }

    @Override
    public final void reset(){

    }
}
