package webcore;

import android.webkit.WebChromeClient;

/**
 * Stand-in for the maker's webview SDK: the chrome client type that web containers take.
 */
public class ChromeClient extends WebChromeClient {
}
