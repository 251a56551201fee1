/*
 * Callback with a readiness signal and a delivery of string results.
 */
package app.callback;

import java.util.List;

/**
 * 结果回调
 */
public interface ResultCallback {
    void onReady();

    void onResult(List<String> results);
}
