/*
 * Builds one error report as an ordered map of string fields and hands it to the shared
 * ReportSender under event id "S816|10006". Null ids become empty strings, booleans become "true"
 * or "false", and is_chunkfile is always "false".
 */
package error.report;

import java.util.HashMap;
import java.util.LinkedHashMap;

public abstract class ErrorReporter {

    /**
     * Mutable static map shared by all callers; only its "businessName" entry is read here.
     */
    public static HashMap<String, String> commonParams = new HashMap<>();

    public static void reportError(String sessionId, String traceId, String requestId,
                                   String fileId, boolean isMultiFile, String errorCode,
                                   String errorMsg, boolean isSuccess) {
        LinkedHashMap mapOf = new LinkedHashMap();
        mapOf.put("session_id", sessionId == null ? "" : sessionId);
        mapOf.put("trace_id", traceId == null ? "" : traceId);
        mapOf.put("request_id", requestId == null ? "" : requestId);
        mapOf.put("isMultiFile", isMultiFile ? "true" : "false");
        mapOf.put("file_id", fileId == null ? "" : fileId);
        String str = (String) commonParams.get("businessName");
        mapOf.put("business_name", str == null ? "" : str);
        // Unlike the ids, errorCode and errorMsg are stored as given, including null.
        mapOf.put("error_code", errorCode);
        mapOf.put("error_msg", errorMsg);
        mapOf.put("is_chunkfile", "false");
        mapOf.put("is_success", isSuccess ? "true" : "false");

        ReportSender.send((ReportSender) ReportSender.lazyInstance.getValue(), "S816|10006", mapOf);
    }
}
