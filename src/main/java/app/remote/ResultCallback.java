/*
 * Handles each result of a dispatched call. It fills in retCode, serviceId and operationId, then
 * either runs the skill executor that the manager's registry maps from the result's resultType or
 * forwards the Bundle to the wrapped callback. On the final result of a non-reserved operation it
 * sends a "_report" message carrying the ids and retCode back through GptLinkManager.invokeSkill.
 * A final result can also unbind the remote service.
 */
package app.remote;

import android.content.Context;
import android.os.Bundle;

import com.torviria.core.utils.MiscUtils;

import org.json.JSONObject;

/**
 * Result callback that hands a result to the skill executor registered for its result type, or else
 * forwards it to the delegate; reports completed calls and releases the remote service when configured.
 */
public final class ResultCallback extends GptLinkCallbackStub {
    public final GptLinkManager manager;
    public final String serviceId;
    public final GptLinkCallback callback;
    public final RemoteInfo remote;
    /**
     * Locate-mode dispatch sets this; direct internal calls pass false, so their service stays
     * bound after completion.
     */
    public final boolean releaseOnComplete;
    public final String callsite;

    public ResultCallback(GptLinkManager manager, String operationId, GptLinkCallback delegate, RemoteInfo remote, boolean releaseOnComplete, String callsite) {
        this.manager = manager;
        this.serviceId = operationId;
        this.callback = delegate;
        this.remote = remote;
        this.releaseOnComplete = releaseOnComplete;
        this.callsite = callsite;
    }

    @Override
    public void onResult2(CallResult request, boolean isFinal, Bundle bundle) {
        Context context;
        // A null Bundle, or one without retCode, yields 1; the value is overwritten with 0 only
        // when an executor handles the result.
        int exception = bundle == null ? 1 : bundle.getInt("retCode", 1);
        Bundle processedBundle = bundle != null ? bundle : new Bundle();
        if (bundle == null) {
            processedBundle.putInt("retCode", exception);
        }
        // Example: "joviNLU/sceneAction" gives serviceId "joviNLU" and operationId "sceneAction";
        // "_list" has no slash and becomes "" and "_list"; parts after a second slash are dropped.
        String[] ids = serviceId.split("/");
        if (ids.length == 1) ids = new String[]{"", ids[0]};
        processedBundle.putString("serviceId", ids[0]);
        processedBundle.putString("operationId", ids[1]);
        try {
            String resultType = processedBundle.getString("resultType", "");
            context = manager.context;
            MiscUtils.i("GptLinkCallback", "onResult: isComplete=" + isFinal + ", bundle=" + processedBundle + ", resultType=" + resultType);
            boolean processed;
            SkillExecutorRegistry registry;
            synchronized (manager) {
                registry = this.manager.registry;
            }
            if (registry == null) registry = new SkillExecutorRegistry();
            // The lookup goes through resultTypeKeys first, so a resultType must be mapped there
            // to reach any executor.
            SkillExecutor executor = resultType == null ? null : registry.get(registry.resultTypeKeys.get(resultType));
            if (executor != null) {
                executor.execute(context, processedBundle, callback);
                processed = true;
                exception = 0;
            } else {
                processed = false;
            }
            if (!processed && callback != null) {
                processedBundle.putInt("retCode", exception);
                callback.onResult2(request, isFinal, processedBundle);
            }
        } catch (Exception ex) {
            MiscUtils.e("GptLinkCallback", "", ex);
            // An exception from the executor or from logging still reaches the callback, with
            // retCode forced to 1.
            if (callback != null) {
                processedBundle.putInt("retCode", 1);
                callback.onResult2(request, isFinal, processedBundle);
            }
        } finally {
            // Reserved ids are excluded, so finishing a "_report" or similar call does not trigger
            // another report; errors from reporting are swallowed.
            if (isFinal && !GptLinkManager.isReservedOperation(serviceId)) {
                try {
                    JSONObject call = new JSONObject();
                    call.put("serviceId", ids[0]);
                    call.put("operationId", ids[1]);
                    call.put("retCode", exception);
                    String reportMsg = call.toString();
                    Bundle reportArgs = new Bundle(1);
                    reportArgs.putString("_callsite", callsite);
                    try {
                        manager.invokeSkill("_report", reportMsg, reportArgs, null, true);
                    } finally {
                        synchronized (manager) { }
                    }
                } catch (Exception ex) {
                    // ignore
                }
            }
            // With no callback, every result, not just the final one, takes this release path.
            if (isFinal || callback == null) {
                if (releaseOnComplete && remote != null) {
                    remote.unbindService();
                }
                synchronized (manager) { }
            }
        }
    }

    @Override
    public void destroy() {
        if (callback != null) callback.destroy();
    }
}
