/*
 * Supplies the JavaScript bridge used by the web client; each override only checks that both
 * arguments are non-null and then returns without further work.
 */
package app.ui;

import com.vivo.ic.webview.CommonJsBridge;
import kotlin.jvm.internal.Intrinsics;

public final class AppJsBridge extends CommonJsBridge {
    /**
     * A null argument from the page makes the intrinsic throw instead of returning quietly.
     */
    @Override
    public final void login(String s, String s1) {
        Intrinsics.checkNotNullParameter(s, "s");
        Intrinsics.checkNotNullParameter(s1, "s1");
    }

    @Override
    public final void share(String s, String s1) {
        Intrinsics.checkNotNullParameter(s, "s");
        Intrinsics.checkNotNullParameter(s1, "s1");
    }

    @Override
    public final void webViewFull(String data, String callBack) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(callBack, "callBack");
    }
}
