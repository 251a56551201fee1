package webbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import webcore.ChromeClient;

/**
 * Stand-in for the maker's webview SDK: the chrome client of a bridged web view. A page's file
 * input opens the system picker; the picked file comes back through onActivityResult, which the
 * page's activity forwards.
 */
public class CommonChromeClient extends ChromeClient {
    public static final int REQUEST_FILE_CHOOSER = 10086;
    public final Context mContext;
    public WebCallBack webCallBack;
    public ValueCallback<Uri[]> filePathCallback;

    public CommonChromeClient(Context context) {
        this.mContext = context;
    }

    /** The intent that picks the files; subclasses may add a camera capture. */
    public Intent createChooserIntent(WebChromeClient.FileChooserParams params) {
        return params.createIntent();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        if (!(mContext instanceof Activity)) {
            return false;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        ((Activity) mContext).startActivityForResult(createChooserIntent(params), REQUEST_FILE_CHOOSER);
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        filePathCallback = null;
    }
}
