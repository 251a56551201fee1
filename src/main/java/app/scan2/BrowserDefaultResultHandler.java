/*
 * Browser-keyword handler that fixes the handler type to 0, so matching and results are the
 * parent's keyword check and browser intent. Only the log tag changes, replacing the one the
 * parent constructor set.
 */
package app.scan2;

import android.content.Context;

import app.scan.TypedResultHandler;

import com.vivo.scan.sdk.config.ScanRule;

/**
 * The browser handler of the scanner's browser mode: the rule's browser keywords open in the
 * phone's browser. The mini-browser and plugin variants ({@link BrowserResultHandler}) build on it.
 */
public class BrowserDefaultResultHandler extends TypedResultHandler {
    public BrowserDefaultResultHandler(Context context, ScanRule scanRule) {
        super(context, scanRule, 0);
        tag = "BrowserDefaultResultHandler";
    }
}
