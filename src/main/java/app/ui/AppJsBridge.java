package app.ui;

import com.vivo.ic.webview.CommonJsBridge;

public final class AppJsBridge extends CommonJsBridge {
    /**
     * These bridge calls only check that their arguments are non-null and do nothing else.
     */
    @Override
    public final void login(String s, String s1) {
        d2.c_2.k(s, "s");
        d2.c_2.k(s1, "s1");
    }

    @Override
    public final void share(String s, String s1) {
        d2.c_2.k(s, "s");
        d2.c_2.k(s1, "s1");
    }

    @Override
    public final void webViewFull(String data, String callBack) {
        d2.c_2.k(data, "data");
        d2.c_2.k(callBack, "callBack");
    }
}
