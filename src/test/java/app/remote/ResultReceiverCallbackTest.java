/*
 * A ResultReceiverCallback wraps a ResultReceiver and the request's extras; each onResult2 call
 * sends the result's retCode as the result code, with the request's extras joined into the result
 * bundle. The receiver's handler runs on the main looper, so results arrive only after the looper
 * is idled. Where both bundles share a key, the result's value is the one kept. A streamed call's
 * partial and final results both reach the receiver, in order.
 */
package app.remote;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Skill calls: a skill's result goes back to the caller's ResultReceiver with its retCode
 * as result code and the request's extras joined in, the result's own keys kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultReceiverCallbackTest {
    /**
     * -1 marks that no result has arrived yet; the receiver overwrites both fields on the main
     * looper.
     */
    private int code = -1;
    private Bundle data;

    @Test
    public void resultReachesReceiverWithRequestExtras() {
        ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                code = resultCode;
                data = resultData;
            }
        };
        Bundle extras = new Bundle();
        extras.putString("serviceId", "request-service");
        extras.putString("operationId", "op-7");
        ResultReceiverCallback callback = new ResultReceiverCallback(receiver, extras);

        Bundle result = new Bundle();
        result.putInt("retCode", 0);
        // The same key as the request's serviceId, so the assertion shows which value wins a
        // clash.
        result.putString("serviceId", "result-service");
        // The final flag is true here; the first argument is left null.
        callback.onResult2(null, true, result);
        // Delivery is posted to the receiver's main-looper handler, so nothing arrives until the
        // looper is idled.
        ShadowLooper.idleMainLooper();

        assertEquals(0, code);
        assertEquals("result-service", data.getString("serviceId"));
        assertEquals("op-7", data.getString("operationId"));
    }

    @Test
    public void aStreamedCallsPartialAndFinalResultsBothReachTheReceiver() {
        List<Integer> codes = new ArrayList<>();
        ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                codes.add(resultCode);
            }
        };
        ResultReceiverCallback callback = new ResultReceiverCallback(receiver, new Bundle());

        Bundle partial = new Bundle();
        partial.putInt("retCode", 0);
        // false marks a partial result; the true below marks the last one.
        callback.onResult2(null, false, partial);
        Bundle last = new Bundle();
        last.putInt("retCode", 0);
        callback.onResult2(null, true, last);
        // destroy comes before the looper runs, yet both queued results still arrive in order,
        // partial first.
        callback.destroy();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(0, 0), codes);
    }
}
