/*
 * Assembles a TaskResponse describing this app: the appId from KitParamStore's global parameters,
 * the package name of the running application, and a unique id. Missing values are only logged,
 * never rejected. The response gets code 0 and the builder's own params map and extras bundle, so
 * later changes to them through the builder show up in the response.
 */
package app.taskmanager;

import android.os.Bundle;
import android.text.TextUtils;

import com.torviria.core.utils.MiscUtils;
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse;

import app.base.AppContextHolder;
import app.gpt.KitParamStore;
import app.response.GptParams;

import java.util.HashMap;
import java.util.UUID;

public final class TaskResponseBuilder {
    public String packageName;
    public String appId;
    public final Bundle extras;
    public final HashMap params;
    public String uniqueId;

    public TaskResponseBuilder() {
        new HashMap<>();
        this.params = new HashMap<>();
        this.extras = new Bundle();
        UUID.randomUUID().toString();
        System.currentTimeMillis();
        UUID.randomUUID().toString();
    }

    public final TaskResponse buildResponse() {
        // The kit's appId, as GptKit.init stored it.
        this.appId = KitParamStore.globalParams.get("appId");
        // An empty appId is logged and passed on unchanged.
        if (TextUtils.isEmpty(this.appId)) {
            MiscUtils.i("TaskResponse", "the appID isNull");
        }

        this.packageName = AppContextHolder.getApplication().getPackageName();
        if (TextUtils.isEmpty(this.packageName)) {
            MiscUtils.i("TaskResponse", "the packageName isNull");
        }

        long timestamp = System.currentTimeMillis();
        // The id is generated only when empty, so building twice with one builder reuses it; it is
        // a random UUID, a slash, then the current epoch milliseconds.
        if (TextUtils.isEmpty(this.uniqueId)) {
            this.uniqueId = UUID.randomUUID().toString() + "/" + timestamp;
        }

        if (TextUtils.isEmpty(this.uniqueId)) {
            MiscUtils.i("TaskResponse", "the uniqueID isNull");
        }

        if (TextUtils.isEmpty(null)) {
            MiscUtils.i("TaskResponse", "the url isNull");
        }
        if (TextUtils.isEmpty(null)) {
            MiscUtils.i("TaskResponse", "the token isNull");
        }
        if (TextUtils.isEmpty(null)) {
            MiscUtils.i("TaskResponse", "the from isNull");
        }
        if (TextUtils.isEmpty(null)) {
            MiscUtils.i("TaskResponse", "the to isNull");
        }

        if (TextUtils.isEmpty(null)) {
            MiscUtils.i("TaskResponse", "the from isNull");
        }

        // Every field first gets a non-null default; the assignments below replace most of them,
        // leaving extendHeadParams and gptParams as fresh empty objects.
        TaskResponse response = new TaskResponse();
        response.url = "";
        response.token = "";
        response.appId = "";
        response.uniqueId = "";
        response.packageName = "";
        response.from = "";
        response.to = "";
        response.op = "";
        response.code = -1;
        response.body = "";
        response.extendHeadParams = new HashMap<>();
        response.extendDataParams = new HashMap<>();
        response.extendBundleParams = new Bundle();
        response.gptParams = new GptParams();

        response.url = null;
        response.appId = this.appId;
        response.token = null;
        response.packageName = this.packageName;
        response.code = 0;
        response.uniqueId = this.uniqueId;
        response.from = null;
        response.to = null;
        response.op = null;
        response.body = null;
        response.extendDataParams = this.params;
        response.extendBundleParams = this.extras;

        return response;
    }
}
