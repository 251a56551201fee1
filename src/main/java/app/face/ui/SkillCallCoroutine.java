/*
 * Calls a remote skill for FaceActivity through GptLinkManager. The coroutine builds an
 * AlbumNamingResultReceiver for the activity and scope, gives it a request id, and reads the skill
 * name from the JSON. It then sends the JSON and extras through the shared SkillChangeObserver.
 * SkillChangeObserver and GptLinkManager are process-wide instances created on first use. Any
 * exception becomes a failure result sent to the same receiver instead of being thrown.
 */
package app.face.ui;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.compat2.AgentUtils;
import app.ui.AppContext;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import dialog.ConfigHolder;
import kotlin.jvm.functions.Function2;
import app.remote.CallResult;
import app.remote.GptLinkManager;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import skill.client.CallbackHolder;
import skill.client.SkillChangeObserver;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.facedetect.activity.FaceActivity;

import java.util.UUID;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

public final class SkillCallCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create from the coroutine scope, then read back in invokeSuspend to hand to the
     * result receiver.
     */
    public Object scope;
    public final String json;
    public final Bundle extras;
    public final FaceActivity activity;

    public SkillCallCoroutine(String json, Bundle bundle, FaceActivity faceActivity, Continuation continuation) {
        super(2, continuation);
        this.json = json;
        this.extras = bundle;
        this.activity = faceActivity;
    }

    @Override // lambdas.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        FaceActivity faceActivity = this.activity;
        SkillCallCoroutine skillCallCoroutine = new SkillCallCoroutine(this.json, this.extras, faceActivity, continuation);
        skillCallCoroutine.scope = obj;
        return skillCallCoroutine;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body at once with Unit. There is no suspension point, so the skill call is
        // issued before invoke returns.
        SkillCallCoroutine create = (SkillCallCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override // lambdas.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        CommonApplication.Companion.getClass();
        Application application2 = AppContext.getApplication2();
        // The observer is kept in CallbackHolder and is built from the application context on the
        // first call only.
        if (CallbackHolder.observer == null) {
            CallbackHolder.observer = new SkillChangeObserver(application2);
        }
        SkillChangeObserver skillChangeObserver = CallbackHolder.observer;
        Intrinsics.checkNotNull(skillChangeObserver);
        String json = this.json;
        Bundle bundle = this.extras;
        FaceActivity faceActivity = this.activity;
        AlbumNamingResultReceiver albumNamingResultReceiver = new AlbumNamingResultReceiver(faceActivity, coroutineScope);
        CallResult callResult = null;
        try {
            // A missing bundle gives null and a missing key gives "". Both lead to a fresh id,
            // "skl-" followed by a 36-character random UUID.
            String requestId = bundle != null ? bundle.getString("request_id", "") : null;
            if (requestId == null || requestId.length() == 0) {
                String uuid = UUID.randomUUID().toString();
                Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
                requestId = "skl-".concat(uuid);
            }
            Intrinsics.checkNotNullParameter(requestId, "<set-?>");
            // The id is set before any parsing, so a failure result sent from the catch block
            // carries it too.
            albumNamingResultReceiver.requestId = requestId;
            String skillName = AgentUtils.getSkillName(new JSONObject(json));
            Context context = skillChangeObserver.context;
            if (GptLinkManager.instance == null) {
                // The instance is checked again under the class lock so that two threads racing
                // here build only one GptLinkManager.
                synchronized (GptLinkManager.class) {
                    if (GptLinkManager.instance == null) {
                        GptLinkManager.instance = new GptLinkManager(context);
                    }
                }
            }
            GptLinkManager gptLinkManager = GptLinkManager.instance;
            String addCallingInfo = skillChangeObserver.addCallingInfo(json);
            Bundle buildParamsBundle = skillChangeObserver.buildParamsBundle(bundle, albumNamingResultReceiver.requestId);
            gptLinkManager.getClass();
            // Before the call, the JSON gets the observer's calling info and the extras are
            // rebuilt with the request id.
            callResult = gptLinkManager.invokeSkill(skillName, addCallingInfo, buildParamsBundle, albumNamingResultReceiver, false);
            Intrinsics.checkNotNullParameter(albumNamingResultReceiver.requestId, "requestId");
        } catch (Exception e) {
            com.torviria.core.utils.MiscUtils.e("SkillCallClient", "failed to call", e);
            // A malformed JSON string or a failing call lands here. The receiver gets result code
            // 2 with retCode 1 and the exception message under log. callResult stays null when the
            // failure happened before invokeSkill returned.
            Bundle bundle3 = new Bundle();
            bundle3.putString("log", e.getMessage());
            bundle3.putInt("retCode", 1);
            albumNamingResultReceiver.sendResult(new ConfigHolder(callResult, albumNamingResultReceiver.requestId), 2, bundle3);
            Intrinsics.checkNotNullParameter(albumNamingResultReceiver.requestId, "requestId");
        }
        return Unit.INSTANCE;
    }
}
