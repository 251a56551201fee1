/*
 * One set of fields serves several uses. The chosen constructor sets kind, and each callback
 * checks kind before acting, so an instance reacts only in the role it was built for. The helper
 * constructors go through the (owner, kind, arg) constructor with kinds -1, -2 and -3.
 * getTimeValue and buildTrackParams read a tracker bundle nested as _passthrough/trackerBundle in
 * a skill call's arguments, and report logs the event built from it.
 */
package dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import blur.BlurResultListener;

/**
 * One holder serving several roles, picked by the constructor:
 * <ul>
 * <li>(owner, kind, arg): a callback. Kind 1: the blur result of a popup (owner) whose background
 * (arg) is set when no blur could be applied. Kind 9: the end of a light effect node's appear
 * animation. Kind 10: the end of a light effect's last phase, told to the caller's listener
 * (arg).</li>
 * <li>(data, id): a skill call's result and its request id.</li>
 * <li>(context, accountId, config): an HTTP-DNS session: the app's request data and the DNS
 * configuration.</li>
 * <li>(name, version, kind): the network client's configuration.</li>
 * <li>(context): the tracker of skill calls (start and elapsed times, report).</li>
 * <li>(kind): a scroll effect's reused rects.</li>
 * </ul>
 * An animation controller keeps its animation groups (by effect id) in {@link #groups}.
 */
public final class ConfigHolder implements app.lighteffect.AnimationEndListener,
        ambient.effect.AnimationEndListener, BlurResultListener {
    private static final String TAG = "ConfigHolder";

    /**
     * Selects the role. 1, 9 and 10 enable the callbacks below, -1, -2 and -3 come from the helper
     * constructors, and a scroll effect passes its own value.
     */
    public final int kind;
    public final Object owner;
    public final Object arg;
    /** A skill call's result, or the session's request data. */
    public Object data;
    /** A skill call's request id. */
    public Object id;
    /** The request data of an HTTP-DNS session (set by the session's owner). */
    public Object configData;
    /** The DNS configuration of an HTTP-DNS session. */
    public Object dnsConfig;
    public Context context;
    public String accountId;
    /** Animation groups by effect id. */
    public final HashMap<Integer, Object> groups = new HashMap<>();
    /** Reused rects of a scroll effect. */
    public final Object clipRect = new Rect();
    public final Object drawingRect = new Rect();

    public ConfigHolder(Object owner, int kind, Object arg) {
        this.owner = owner;
        this.kind = kind;
        this.arg = arg;
    }

    public ConfigHolder(Object data, String id) {
        // Kind -1. data and id are also kept as owner and arg.
        this(data, -1, id);
        this.data = data;
        this.id = id;
    }

    public ConfigHolder(Context context, String accountId, Object config) {
        // Kind -2, with the config also stored as arg.
        this(context, -2, config);
        this.context = context;
        this.accountId = accountId;
        this.dnsConfig = config;
    }

    public ConfigHolder(String name, String version, int kind) {
        // name becomes owner and version becomes arg. The caller's kind is kept as given, so a
        // kind of 1, 9 or 10 would switch on that callback.
        this(name, kind, version);
    }

    public ConfigHolder(Context context) {
        // Kind -3, with no arg.
        this(context, -3, null);
        this.context = context;
    }

    public ConfigHolder(int kind) {
        this(null, kind, null);
    }

    // ---- callbacks ----
    @Override
    public void onEnd() {
        // Forwards the end only for kind 10 with a listener as arg; any other instance ignores it.
        if (kind == 10 && arg instanceof app.lighteffect.AnimationEndListener) {
            ((app.lighteffect.AnimationEndListener) arg).onEnd();
        }
    }

    /** The appear animation of a light effect node (arg) has ended; the node stays shown. */
    @Override
    public void onAnimationEnd() {
        if (kind == 9) {
            Log.v(TAG, "appear animation ended");
        }
    }

    @Override
    public void onBlurResult(boolean success) {
        // Only a failed blur sets the fallback background. Success, another kind or an arg that is
        // not a Drawable leaves the popup untouched.
        if (kind == 1 && !success && arg instanceof Drawable) {
            View container = owner == null ? null : popupContainer(owner);
            if (container != null) {
                container.setBackground((Drawable) arg);
            }
        }
    }

    private static View popupContainer(Object popup) {
        try {
            // getField finds only a public field, declared on the class or its supertypes. A
            // missing or inaccessible field, or a value that is not a View, gives null.
            Object v = popup.getClass().getField("popupContainer").get(popup);
            return v instanceof View ? (View) v : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    // ---- the skill tracker ----
    /**
     * The start time (or, with elapsed, the elapsed-realtime stamp) of a call: the tracker bundle
     * that the skill client passes through its arguments; 0 without one.
     */
    public static long getTimeValue(Bundle args, boolean elapsed) {
        // A missing level (args, _passthrough or trackerBundle) gives 0, and so does a missing
        // key.
        if (args == null) {
            return 0L;
        }
        Bundle passThrough = args.getBundle("_passthrough");
        Bundle tracker = passThrough == null ? null : passThrough.getBundle("trackerBundle");
        return tracker == null ? 0L : tracker.getLong(elapsed ? "elapsedTime" : "timeStamp", 0L);
    }

    /** The parameters of a skill call's tracking event. */
    public LinkedHashMap<String, Object> buildTrackParams(Bundle args, Bundle result, String funcId, String request,
                                                         long startTime, long elapsedTime) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        Bundle passThrough = args == null ? null : args.getBundle("_passthrough");
        Bundle tracker = passThrough == null ? null : passThrough.getBundle("trackerBundle");
        if (tracker != null) {
            // Without a tracker these six keys are left out entirely. A tracker that lacks one of
            // them gives an empty string for it.
            for (String key : new String[]{"from", "trace_id", "request_id", "session_id", "pro_id", "business_name"}) {
                params.put(key, tracker.getString(key, ""));
            }
        }
        params.put("funcId", funcId);
        // _callsite defaults to "skill", including when args is null.
        params.put("callsite", args == null ? "skill" : args.getString("_callsite", "skill"));
        params.put("startTime", startTime);
        params.put("elapsedTime", elapsedTime);
        if (result != null) {
            // Bundle.get keeps whatever type the result stored for retCode, or null if it is
            // absent.
            params.put("retCode", result.get("retCode"));
            params.put("msg", result.getString("result_key_msg", ""));
        }
        params.put("request", request);
        return params;
    }

    /** Reports a tracking event (written to the log). */
    public void report(String eventId, Map<String, Object> params, List<?> steps) {
        // steps is appended only when it is non-null. params prints in insertion order when it is
        // a LinkedHashMap.
        Log.i(TAG, "report " + eventId + " " + params + (steps == null ? "" : " steps=" + steps));
    }
}
