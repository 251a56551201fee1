package sdk;

/**
 * Stand-in for the maker's webview SDK: its version number.
 */
public final class WebSdk {
    public static int version = 1;

    private WebSdk() {
    }
}
