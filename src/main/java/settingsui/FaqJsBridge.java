/*
 * JavaScript bridge for the FAQ web page. Login and share requests are accepted but do nothing
 * beyond null checks; only the full-screen request reads its JSON argument and acts on the owning
 * activity.
 */
package settingsui;

import android.text.TextUtils;

import app.util.VisionLog;
import com.vivo.ic.webview.CommonJsBridge;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.evmevik.settings.ui.FAQActivity;

import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

public final class FaqJsBridge extends CommonJsBridge {
    public final FAQActivity activity;

    public FaqJsBridge(FAQActivity faqActivity) {
        this.activity = faqActivity;
    }

    @Override // com.vivo.ic.webview.CommonJsBridge
    public void login(String s, String s1) {
        Intrinsics.checkNotNullParameter(s, "s");
        Intrinsics.checkNotNullParameter(s1, "s1");
    }

    @Override // com.vivo.ic.webview.CommonJsBridge
    public void share(String s, String s1) {
        Intrinsics.checkNotNullParameter(s, "s");
        Intrinsics.checkNotNullParameter(s1, "s1");
    }

    @Override // com.vivo.ic.webview.CommonJsBridge
    public void webViewFull(String data, String callBack) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        // An empty payload is ignored rather than parsed.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            // Only the exact string "true" under key full counts as full; malformed JSON or a
            // missing full key throws inside the try and is only logged.
            boolean full = Intrinsics.areEqual("true", new JSONObject(data).getString("full"));
            FAQActivity faqActivity = this.activity;
            if (full) {
                HtmlWebChromeClient.fullScreen(faqActivity, false, null);
            } else {
                HtmlWebChromeClient.fullScreen(faqActivity, false, null);
            }
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text null before logging.
            VisionLog.error("FAQActivity", String.valueOf(e.getMessage()));
        }
    }
}
