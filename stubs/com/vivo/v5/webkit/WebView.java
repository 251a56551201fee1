package com.vivo.v5.webkit;

import android.content.Context;

/**
 * Stand-in for the maker's V5 web engine: the platform WebView under the engine's name.
 */
public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }
}
