/*
 * Watches a content URI on the main thread. On each change it turns the changedIds and synForAll
 * query parameters into an id list and launches NotifySkillsCoroutine on GlobalScope. It also
 * offers two helpers for outgoing skill calls: addCallingInfo stamps this app's package name and
 * version code into a JSON request, and buildParamsBundle nests tracking data into a Bundle under
 * _passthrough. All of these rely on the Application context given at construction.
 */
package skill.client;

import coroutine.CoroutineLauncher;
import kotlinx.coroutines.GlobalScope;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.ArraySet;

import com.torviria.core.utils.MiscUtils;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class SkillChangeObserver extends ContentObserver {
    public final Context context;
    public final ArraySet skillIds;

    public SkillChangeObserver(Application application) {
        // A Handler on the main Looper makes onChange arrive on the main thread.
        super(new Handler(Looper.getMainLooper()));
        Intrinsics.checkNotNullExpressionValue(Looper.getMainLooper(), "getMainLooper()");
        this.context = application;
        this.skillIds = new ArraySet();
        new AtomicBoolean(false);
    }

    public final String addCallingInfo(String json) {
        try {
            // Null or empty input returns null. Malformed JSON throws JSONException, which is
            // rethrown unchecked.
            if (json == null || json.length() == 0) {
                return null;
            }
            JSONObject jSONObject = new JSONObject(json);
            JSONObject optJSONObject = jSONObject.optJSONObject("params");
            Context context = this.context;
            if (optJSONObject != null) {
                optJSONObject.put("__callingPkgName", context.getPackageName());
            }
            Intrinsics.checkNotNullParameter(context, "context");
            String packageName = context.getPackageName();
            int versionCode = 0;
            // The version code stays 0 when the package lookup fails.
            try {
                PackageManager packageManager = context.getPackageManager();
                Intrinsics.checkNotNull(packageName);
                versionCode = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA).versionCode;
            } catch (Exception unused) {
            }
            if (optJSONObject != null) {
                optJSONObject.put("__callingPkgVersionCode", versionCode);
            }
            // The context object is always written, and is created if absent, while params gets
            // the fields only if it already exists. For example, {"params":{}} gains both keys in
            // params and in a new context object, whereas {} gains only context.
            JSONObject optJSONObject2 = jSONObject.optJSONObject("context");
            if (optJSONObject2 == null) {
                optJSONObject2 = new JSONObject();
            }
            optJSONObject2.put("__callingPkgName", context.getPackageName());
            optJSONObject2.put("__callingPkgVersionCode", versionCode);
            jSONObject.put("context", optJSONObject2);
            return jSONObject.toString();
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public final Bundle buildParamsBundle(Bundle bundle, String str) {
        String traceId;
        Context continfo = this.context;
        // Tracking data is added only when this app's package differs from one fixed package name.
        // For that package the Bundle, possibly null, is returned as given.
        if (!Intrinsics.areEqual("com.vivo.ai.copilot", continfo.getPackageName())) {
            Intrinsics.checkNotNullParameter(continfo, "appContext");
            Intrinsics.checkNotNullParameter(str, "requestId");
            String from = continfo.getPackageName();
            Intrinsics.checkNotNullExpressionValue(from, "appContext.packageName");
            Bundle trackerInfo = new Bundle();
            trackerInfo.putLong("timeStamp", System.currentTimeMillis());
            trackerInfo.putLong("elapsedTime", SystemClock.elapsedRealtime());
            trackerInfo.putString("from", from);
            if ("".length() == 0) {
                traceId = UUID.randomUUID().toString();
            } else {
                traceId = "";
            }
            Intrinsics.checkNotNullExpressionValue(traceId, "if (trackerParams.traceI\u2026lse trackerParams.traceId");
            trackerInfo.putString("trace_id", traceId);
            trackerInfo.putString("request_id", str);
            trackerInfo.putString("session_id", "");
            trackerInfo.putString("pro_id", "");
            trackerInfo.putString("business_name", "");
            if (bundle == null) {
                bundle = new Bundle();
            }
            // An existing _passthrough Bundle is reused so its other entries survive; only
            // trackerBundle is replaced.
            Bundle passThrough = bundle.getBundle("_passthrough");
            if (passThrough == null) {
                passThrough = new Bundle();
            }
            passThrough.putBundle("trackerBundle", trackerInfo);
            bundle.putBundle("_passthrough", passThrough);
        }
        MiscUtils.i("SkillCallClient", "buildParamsBundle finalBundle=" + bundle);
        return bundle;
    }

    @Override
    public final void onChange(boolean z, Uri uri) {
        String str;
        String str2;
        if (uri != null) {
            str = uri.getQueryParameter("changedIds");
        } else {
            str = null;
        }
        if (uri != null) {
            str2 = uri.getQueryParameter("synForAll");
        } else {
            str2 = null;
        }
        // A null list means every skill is affected.
        List idList = (str == null || str.length() == 0 || (str2 != null && str2.length() != 0 && Boolean.parseBoolean(str2))) ? null : kotlin.text.StringsKt.split(str, new String[]{","}, false, 0);

        CoroutineLauncher.launch(GlobalScope.INSTANCE, null, new NotifySkillsCoroutine(this, idList, null), 1);
        MiscUtils.i("SkillCallClient", "onSkillChanged: selfChange = " + z + ", changedIds=" + str + ", synForAll=" + str2);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
