/*
 * Routes skill calls to remote services and fans out app lifecycle events. invokeSkill reads the
 * request JSON and may wrap the caller's callback in a TrackingCallback. It then either calls a
 * skill provider directly for internal calls, or asks a fixed manager service to locate the target
 * and dispatches to the returned remote. Results come back through ResultCallback, which consults
 * this object's registry and calls invokeSkill again with "_report" when a call finishes.
 * Lifecycle events are forwarded to every listener in callbacks.
 */
package app.remote;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import app.compat2.AgentUtils;
import app.face.ui.AlbumNamingResultReceiver;
import com.torviria.core.utils.MiscUtils;
import dialog.ConfigHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import vivo.util.VLog;

/**
 * Central orchestrator for GPT link calls. Routes requests to remote services via AIDL,
 * manages lifecycle callbacks and skill registries.
 */
public final class GptLinkManager implements LifecycleCallbacks {

    /** Context used to bind remote services. */
    public final Context context;
    /**
     * volatile makes a published instance visible across threads.
     */
    public static volatile GptLinkManager instance;

    /**
     * ResultCallback reads this under this manager's lock to pick an executor for a result type.
     */
    public final SkillExecutorRegistry registry = new SkillExecutorRegistry();
    /**
     * Builds the start and finish tracking params and sends the reports; each TrackingCallback
     * shares it.
     */
    public final ConfigHolder tracker;
    /**
     * Listeners receiving the forwarded configuration and memory events.
     */
    public final ArrayList<LifecycleCallbacks> callbacks = new ArrayList<>(4);

    public GptLinkManager(Context context) {
        this.context = context;
        this.tracker = new ConfigHolder(context);
    }

    /**
     * ResultCallback skips the completion report for these ids, so a "_report" call cannot trigger
     * another report.
     */
    public static boolean isReservedOperation(String operationId) {
        return "_preProcess".equals(operationId) ||
                "_locate".equals(operationId) ||
                "_report".equals(operationId) ||
                "_list".equals(operationId);
    }

    /**
     * Invoke a skill through a remote GptLink service.
     * Internal calls go straight to the skill provider service; other calls first locate the target service.
     */
    public CallResult invokeSkill(String serviceId, String packageName, Bundle args, AlbumNamingResultReceiver delegate, boolean rethrow) {
        MiscUtils.i("GPTLinkManager", "call msg=" + packageName + " isThrowError=" + rethrow);

        // A null or empty serviceId either throws, or, when not rethrowing, sends a final retCode
        // 1 result to the delegate and returns null; a null delegate gets nothing.
        if (TextUtils.isEmpty(serviceId)) {
            if (rethrow) throw new IllegalArgumentException("serviceId or operationId is null");
            if (delegate != null) {
                Bundle error = new Bundle();
                error.putInt("retCode", 1);
                error.putString("log", "serviceId or operationId is null");
                delegate.onResult2(null, true, error);
            }
            return null;
        }

        try {
            // packageName holds the request message as a JSON string; a malformed one throws out
            // through the catch below even when rethrow is false.
            JSONObject json = new JSONObject(packageName);
            // Tracking wrapper
            ConfigHolder tracker = this.tracker;
            long startTime = ConfigHolder.getTimeValue(args, false);
            long elapsedTime = ConfigHolder.getTimeValue(args, true);
            GptLinkCallback callback = delegate;
            // Tracking is turned on only when args carry a positive start or elapsed time;
            // internal calls skip the start report but are still wrapped.
            if (startTime > 0 || elapsedTime > 0) {
                if (!args.containsKey("__isInternal")) {
                    LinkedHashMap params = tracker.buildTrackParams(args, null, serviceId, packageName, startTime, elapsedTime);
                    String logMsg = "skill started. funcId: " + serviceId + ", elapsedTime: " + elapsedTime + ", params: " + params;
                    VLog.i("VivoGPTLink-" + "GPTLinkTracker", logMsg);
                    tracker.report("S816|10008", params, null);
                }
                callback = new TrackingCallback(tracker, delegate, args, serviceId, packageName, startTime, elapsedTime);
            }
            // callsite defaults to "skill" and is carried into the completion report.
            String callsite = args != null ? args.getString("_callsite", "skill") : "skill";

            if (args != null && args.getBoolean("__isInternal", false)) {
                // Direct mode: call the skill provider service of the given serviceId without locating it
                MiscUtils.i("GPTLinkManager", "call isInternal");
                String skillServiceId = json.optString("serviceId");
                // The error goes to the raw delegate, not the tracking wrapper.
                if (TextUtils.isEmpty(skillServiceId) && delegate != null) {
                    Bundle error = new Bundle();
                    error.putInt("retCode", 1);
                    error.putString("log", "serviceId or operationId is null");
                    delegate.onResult2(null, true, error);
                    return null;
                }
                RemoteInfo skillService = new RemoteInfo(context, "vivoIGptLinkService://" + skillServiceId + "/" + skillServiceId + ".SkillProviderService");
                // releaseOnComplete is false here, so the provider stays bound after the final
                // result.
                return skillService.callSafely(serviceId, packageName, args, new ResultCallback(this, serviceId, callback, skillService, false, callsite), rethrow);
            } else {
                // Locate mode: ask LinkManagerService for the remote service
                synchronized (this) { }
                RemoteInfo locateService = new RemoteInfo(context, "vivoIGptLinkService://com.vivo.ai.gptagent/com.vivo.ai.gptagent.service.GptLinkManagerService");
                if ("_list".equals(serviceId)) {
                    // This return happens before the try, so the finally unbind does not run;
                    // ReleasingCallback unbinds the locate service on the final result instead.
                    return locateService.callSafely("_list", packageName, args, new ReleasingCallback(callback, locateService), rethrow);
                }
                RemoteInfo dispatch;
                Bundle result;
                try {
                    // A "_report" request returns null without calling any service; the finally
                    // block still unbinds.
                    if ("_report".equals(serviceId)) {
                        return null; // discarded
                    }

                    MiscUtils.i("GPTLinkManager", "call funcId=" + serviceId);

                    if (TextUtils.isEmpty(serviceId)) {
                        if (rethrow) throw new IllegalStateException("serviceId or operationId is null");
                        if (delegate != null) {
                            Bundle error = new Bundle();
                            error.putInt("retCode", 1);
                            error.putString("log", "serviceId or operationId is null");
                            delegate.onResult2(null, true, error);
                        }
                        return null;
                    }

                    Bundle locateArgs = new Bundle();
                    String finalServiceId = json.optString("serviceId");
                    String pkgSkillName = json.optString("pkgName");
                    String operationId = json.optString("operationId");
                    String frameworkSpec = json.optString("skillFrameworkSpec");
                    // A message without version is treated as version 1.
                    int version = json.has("version") ? json.getInt("version") : 1;
                    MiscUtils.i("GPTLinkManager", "call spec=" + frameworkSpec);

                    boolean isNeedConvert;
                    // The message's serviceId wins; without it, pkgName is used and the message is
                    // rewritten. Example: {"pkgName":"p","operationId":"o"} sends serviceId "p"
                    // with isNeedConvert true, and msgJsonStr gains "serviceId":"p".
                    if (TextUtils.isEmpty(finalServiceId)) {
                        if (TextUtils.isEmpty(pkgSkillName)) {
                            if (delegate != null) {
                                Bundle error = new Bundle();
                                error.putInt("retCode", 1);
                                error.putString("log", "pkgName is null or empty");
                                delegate.onResult2(null, true, error);
                            }
                            return null;
                        }
                        isNeedConvert = true;
                        finalServiceId = pkgSkillName;
                        locateArgs.putString("serviceId", pkgSkillName);
                    } else {
                        isNeedConvert = false;
                        locateArgs.putString("serviceId", finalServiceId);
                    }

                    // Both an id and an operationId are needed before the locate service is asked.
                    if (TextUtils.isEmpty(finalServiceId) || TextUtils.isEmpty(operationId)) {
                        if (delegate != null) {
                            Bundle error = new Bundle();
                            error.putInt("retCode", 1);
                            error.putString("log", "serviceId or operationId is isNullOrEmpty");
                            delegate.onResult2(null, true, error);
                        }
                        return null;
                    }

                    locateArgs.putBoolean("isNeedConvert", isNeedConvert);
                    locateArgs.putString("operationId", operationId);
                    locateArgs.putString("skillFrameworkSpec", frameworkSpec);
                    locateArgs.putInt("version", version);
                    if (isNeedConvert) {
                        JSONObject reJson = new JSONObject(packageName);
                        reJson.put("serviceId", pkgSkillName);
                        packageName = reJson.toString();
                    }
                    locateArgs.putString("msgJsonStr", packageName);

                    // && binds tighter than ||, so the protocol-version check applies only to the
                    // agent package id. These ids skip the locate call and pass locateArgs to a
                    // fixed service inside args under locateBundle.
                    if ("joviNLU/sceneAction".equals(serviceId) || "schedule".equals(finalServiceId) ||
                            "com.vivo.ai.gptagent".equals(finalServiceId) && AgentUtils.getGptAgentProtocolVersion(context) >= 0) {
                        RemoteInfo service = new RemoteInfo(context, "vivoIGptLinkService://com.vivo.ai.gptagent/com.vivo.ai.gptagent.service.GptService");
                        callback = new ResultCallback(this, serviceId, callback, service, true, callsite);
                        // args may be null here and is created so locateBundle can be attached.
                        if (args == null) args = new Bundle();
                        args.putBundle("locateBundle", locateArgs);
                        return service.callSafely(serviceId, packageName, args, callback, rethrow);
                    }

                    // The caller's args ride inside locateArgs so the locate service sees the full
                    // request.
                    locateArgs.putBundle("inputBundle", args);
                    try {
                        result = locateService.blockingCall(serviceId, locateArgs);
                    } catch (Exception ex) {
                        // When not rethrowing, a locate failure becomes a final retCode 15 result
                        // for the delegate.
                        if (rethrow) throw ex;
                        Bundle error = new Bundle();
                        error.putInt("retCode", 15);
                        error.putString("log", "blockingCall error=" + ex);
                        if (delegate != null) delegate.onResult2(null, true, error);
                        return null;
                    }
                } finally {
                    // Runs on every exit from this try, including the early returns and the
                    // hand-off above, so the locate connection is released once the lookup ends.
                    locateService.unbindService();
                }

                if (args == null) args = new Bundle();
                // Internal params chosen by the locate service are passed on to the final call.
                if (result.getBundle("_internalParams") != null)
                    args.putBundle("_internalParams", result.getBundle("_internalParams"));

                int retCode = result.getInt("retCode", -1);
                MiscUtils.i("GPTLinkManager", "locateRetCode = " + retCode);

                // A successful locate may supply a rewritten message; serviceId is then recomputed
                // from it and used for the dispatch and its ResultCallback.
                if (retCode == 0 && !TextUtils.isEmpty(result.getString("msgJsonStr"))) {
                    packageName = result.getString("msgJsonStr");
                    json = new JSONObject(packageName);
                    serviceId = AgentUtils.toFuncName(json);
                    MiscUtils.i("GPTLinkManager", "atomic finalMsg=" + packageName);
                    MiscUtils.i("GPTLinkManager", "atomic finalFunc=" + serviceId);
                }

                String remoteId = result.getString("remoteId");
                retCode = result.getInt("retCode");
                // Dispatch needs retCode 0 or 12 and a non-empty remoteId, from which the target
                // RemoteInfo is built.
                if ((retCode == 0 || retCode == 12) && !TextUtils.isEmpty(remoteId)) {
                    String rawProtocol = result.getString("raw_protocol", "");
                    if (!TextUtils.isEmpty(rawProtocol)) {
                        JSONObject rawJson = new JSONObject(rawProtocol);
                        JSONObject paramsObj = rawJson.optJSONObject("parameters");
                        // Flattens parameters.properties into name|type|required strings. Example:
                        // properties {"city":{"type":"string"}} with required ["city"] gives
                        // "city|string|1"; a key not in required gets 0.
                        String[] typeArray = null;
                        if (paramsObj != null && paramsObj.has("properties")) {
                            JSONObject props = paramsObj.getJSONObject("properties");
                            JSONArray requiredArray = paramsObj.optJSONArray("required");
                            ArrayList<String> requiredList = new ArrayList<>();
                            for (int i = 0; requiredArray != null && i < requiredArray.length(); i++)
                                requiredList.add(requiredArray.getString(i));
                            Iterator<String> keys = props.keys();
                            ArrayList<String> types = new ArrayList<>();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                types.add(key + "|" + props.getJSONObject(key).getString("type") + "|" + (requiredList.contains(key) ? "1" : "0"));
                            }
                            typeArray = types.toArray(new String[0]);
                        }
                        if (typeArray != null) {
                            MiscUtils.i("GPTLinkManager", "put paramNameTypes to result bundle:" + Arrays.toString(typeArray));
                            args.putStringArray("paramNameTypes", typeArray);
                        }
                        args.putString("raw_protocol", rawProtocol);
                    }
                    dispatch = new RemoteInfo(context, remoteId);
                    callback = new ResultCallback(this, serviceId, callback, dispatch, true, callsite);
                    // With retCode 12 the locate result itself is delivered as final through the
                    // new ResultCallback, which unbinds the dispatch target, and no remote call is
                    // made.
                    if (retCode == 12) {
                        callback.onResult2(null, true, result);
                        return null;
                    }
                } else {
                    // A failed locate passes the locate result unchanged to the raw delegate,
                    // bypassing any TrackingCallback wrapper.
                    String log = !TextUtils.isEmpty(result.getString("log")) ? result.getString("log") : "";
                    if (rethrow) throw new IllegalStateException("LinkManagerService cannot locate remote for func=" + serviceId + ": " + log);
                    if (delegate != null) delegate.onResult2(null, true, result);
                    return null;
                }
                // The dispatch uses the possibly rewritten serviceId and message plus the enriched
                // args.
                return dispatch.callSafely(serviceId, packageName, args, callback, rethrow);
            }
        } catch (Throwable t) {
            // rethrow never returns; the throw only ends the method, and the original throwable
            // propagates unwrapped.
            throw rethrow(t);
        }
    }

    /** Forwards the configuration change to all registered callbacks. */
    @Override
    public void onConfigurationChanged(Configuration config) {
        // The lock guards only the field read; listeners run on the same list outside the lock.
        ArrayList<LifecycleCallbacks> callbacks;
        synchronized (this) {
            callbacks = this.callbacks;
        }
        for (LifecycleCallbacks mgr : callbacks) {
            mgr.onConfigurationChanged(config);
        }
    }

    @Override
    public void onLowMemory() {
        ArrayList<LifecycleCallbacks> callbacks;
        synchronized (this) {
            callbacks = this.callbacks;
        }
        for (LifecycleCallbacks mgr : callbacks) {
            mgr.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        ArrayList<LifecycleCallbacks> callbacks;
        synchronized (this) {
            callbacks = this.callbacks;
        }
        for (LifecycleCallbacks mgr : callbacks) {
            mgr.onTrimMemory(level);
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so checked throwables leave without being declared.
        throw (T) thrown;
    }
}
