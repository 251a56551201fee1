/*
 * Receives an event id with string parameters, and a flush request.
 */
package com.vivo.modelsdk.common.report;

import java.util.Map;

public interface ReportCallback {

    void report(String eventId, Map<String, String> params);

    void flush();
}
