/*
 * Receives the result of a remote skill call as a Bundle and classifies it into a status code,
 * which is passed once to the subclass's sendResult. When checkProtocol is set, it then reads the
 * response against the skill's declared protocol. The JSON payload is taken from rspForUpstream or
 * output, checked, and reused later for typed parsing through ReflectionUtils and Gson. requestId
 * is read on each result and copied into its ConfigHolder.
 */
package skill.client;

import app.remote.CallResult;

import app.remote.GptLinkCallbackStub;

import color.AccountResponse;

import kotlin.jvm.internal.Intrinsics;

import dialog.ConfigHolder;

import net.sydalor.ApiResponse;

import skill.result.CoroutineHelper;

import android.os.Bundle;

import androidx.appcompat.widget.l1_2;

import com.torviria.core.utils.MiscUtils;

import com.google.gson.Gson;
import kotlin.text.StringsKt;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public abstract class SkillResultCallback extends GptLinkCallbackStub {
    public String requestId;

    public abstract void sendResult(ConfigHolder configHolder, int status, Bundle bundle);

    @Override
    public final void onResult2(CallResult result, boolean checkProtocol, Bundle bundle) {
        try {
            ConfigHolder configHolder = new ConfigHolder(result, this.requestId);
            // A null Bundle, or one without retCode, sends nothing at all.
            if (bundle != null && bundle.containsKey("retCode")) {
                String retDataJson = bundle.getString("output", "");
                Intrinsics.checkNotNullExpressionValue(retDataJson, "info.getString(Const.KEY_OUTPUT, \"\")");
                retDataJson = StringsKt.trim((CharSequence) retDataJson).toString();
                String string = bundle.getString("rspForUpstream", "");
                Intrinsics.checkNotNullExpressionValue(string, "info.getString(Const.KEY_RSPFORUPSTREAM, \"\")");
                String json = StringsKt.trim((CharSequence) string).toString();

                // rspForUpstream wins when it is wrapped in braces; otherwise output is kept if it
                // is wrapped in braces, and else the payload is empty. For example, output "{a}"
                // with rspForUpstream "x" gives "{a}", and two non-JSON values give "".
                if (StringsKt.startsWith(json, "{", false) && json.endsWith("}")) {
                    retDataJson = json;
                } else if (!StringsKt.startsWith(retDataJson, "{", false) || !retDataJson.endsWith("}")) {
                    retDataJson = "";
                }
                MiscUtils.i("SkillCallback", "retDataJson=".concat(retDataJson));

                // Status sent for any retCode not mapped below.
                int status = 2;
                // A parse failure sends status 2 with the error put in front of the log, and
                // nothing further is sent for this Bundle.
                if (!(retDataJson.length() == 0)) {
                    try {
                        JSONObject jSONObject = new JSONObject(retDataJson);
                        // _progress and _total are read only to check that they hold numbers. A
                        // non-numeric value throws and takes the failure path below.
                        if ((jSONObject.has("_progress") && jSONObject.has("_total")) != false) {
                            jSONObject.getLong("_progress");
                            jSONObject.getLong("_total");
                        }
                    } catch (Exception e) {
                        MiscUtils.e("SkillCallback", "failed to parse output or rspForUpstream", e);
                        String string2 = bundle.getString("log");
                        // If there was no earlier log, the concatenation ends in the text "null".
                        bundle.putString("log", "failed to parse output: " + e.getMessage() + " \n " + string2);
                        sendResult(configHolder, 2, bundle);
                        return;
                    }
                }
                // retCode -1 maps to status 5, 0 to 1, 2 to 3 and 3 to 4. Any other value, such as
                // 1, keeps status 2.
                int retCode = bundle.getInt("retCode");
                if (retCode != -1) {
                    if (retCode != 0) {
                        if (retCode != 2) {
                            if (retCode == 3) {
                                status = 4;
                            }
                        } else {
                            status = 3;
                        }
                    } else {
                        status = 1;
                    }
                } else {
                    status = 5;
                }
                sendResult(configHolder, status, bundle);
                // sendResult has already run, so exceptions from the protocol checks below, such
                // as bad raw_protocol JSON, reach the caller after the status was delivered.
                if (checkProtocol) {
                    String str;
                    String rawProtocol = bundle.getString("raw_protocol");
                    if (rawProtocol != null) {
                        str = new JSONObject(rawProtocol).optString("skillFrameworkSpec");
                        Intrinsics.checkNotNullExpressionValue(str, "protocolJsonObj.optStrin\u2026KEY_SKILL_FRAMEWORK_SPEC)");
                    } else {
                        str = "";
                    }
                    MiscUtils.i("SkillCallback", "skillFwSpec=".concat(str));
                    // An empty or skillFw1_0 spec only checks rspForUpstream for code, message and
                    // data, and any parse error there is ignored.
                    if (str.length() == 0 || Intrinsics.areEqual(str, "skillFw1_0")) {
                        String rspForUpstream = bundle.getString("rspForUpstream", "");
                        if (rspForUpstream != null && rspForUpstream.length() != 0) {
                            try {
                                JSONObject jSONObject2 = new JSONObject(rspForUpstream);
                                jSONObject2.getInt("code");
                                jSONObject2.getString("message");
                                jSONObject2.getString("data");
                            } catch (Exception e2) {
                            }
                        }
                    } else {
                        int i2 = bundle.getInt("retCode");
                        bundle.getString("log");
                        String resultInfo = bundle.getString("skillResultInfo");

                        // A resolved type that is not a Class assignable to CoroutineHelper takes
                        // the first branch, which decodes the data through Gson. A null type, or a
                        // CoroutineHelper class, takes the AccountResponse branch, but only when a
                        // payload exists.
                        Type g2 = ReflectionUtils.resolveType(resultInfo);
                        if (g2 != null && (!(g2 instanceof Class) || !CoroutineHelper.class.isAssignableFrom((Class) g2))) {
                            ApiResponse apiResponse = null;
                            if (!(retDataJson.length() == 0)) {
                                JSONObject jSONObject3 = new JSONObject(retDataJson);
                                jSONObject3.optInt("code");
                                jSONObject3.optString("message");
                                jSONObject3.optString("showText");
                                String dataJson = jSONObject3.optString("data", null);
                                Type g;
                                // The data field's type is resolved again and the data is decoded
                                // with Gson as a List. An empty data field, or an unresolved type,
                                // leaves the list null.
                                List noSplitEntitiesContainer = (dataJson == null || dataJson.length() == 0 || (g = ReflectionUtils.resolveType(resultInfo)) == null) ? null : (List) new Gson().fromJson(dataJson, g);
                                apiResponse = new ApiResponse("", 0, noSplitEntitiesContainer);
                            }
                            // With an empty payload apiResponse stays null, and checkNotNull
                            // throws NullPointerException, which is rethrown to the caller.
                            Intrinsics.checkNotNull(apiResponse);
                            Intrinsics.checkNotNullParameter(apiResponse, "result");
                        } else if (!(retDataJson.length() == 0)) {
                            JSONObject jSONObject4 = new JSONObject(retDataJson);
                            int optInt2 = jSONObject4.optInt("code");
                            String optString2 = jSONObject4.optString("message");
                            String showText2 = jSONObject4.optString("showText");
                            String dataJson = jSONObject4.optString("data", null);
                            if (dataJson != null && dataJson.length() != 0) {
                                Type g = ReflectionUtils.resolveType(resultInfo);
                                if (g != null) {
                                    l1_2.v(new Gson().fromJson(dataJson, g));
                                }
                            }
                            AccountResponse accountResponse3;
                            // retCode 0 builds a success response with an empty message and code
                            // 0. Any other retCode keeps the JSON code and message and sets
                            // errorCode to retCode. In both cases showText is then set on the
                            // payload.
                            if (i2 == 0) {
                                accountResponse3 = new AccountResponse(new ApiResponse("", 0, null));
                                accountResponse3.errorCode = 0;
                            } else {
                                accountResponse3 = new AccountResponse(new ApiResponse(optString2, optInt2, null));
                                accountResponse3.errorCode = i2;
                                accountResponse3.value = "";
                            }
                            ((ApiResponse) accountResponse3.payload).setShowText(showText2);
                        }
                    }
                }
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public final void destroy() {
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
