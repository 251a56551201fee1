package webcore;

import android.webkit.WebViewClient;

/**
 * Stand-in for the maker's webview SDK: the view client type that web containers take.
 */
public class ViewClient extends WebViewClient {
}
