/*
 * Handles a click on the FAQ screen in one of two ways chosen at construction: reloading the help
 * page, with the night or day address picked by the current dark-mode setting, or stepping back
 * through the web history and closing the screen when no history is left.
 */
package settingsui;

import android.view.View;
import android.webkit.WebView;

import app.util.CommonUtils;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.evmevik.settings.ui.FAQActivity;

public final class FaqClickListener implements View.OnClickListener {
    // 0: reload the page, otherwise go back
    public final int action;
    public final FAQActivity activity;

    public FaqClickListener(FAQActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        FAQActivity activity = this.activity;
        switch (action) {
            case 0: {
                CommonWebView webView = activity.webView;
                if (webView != null) {
                    // A null web view skips the load, but the loading status is still shown.
                    webView.loadUrl(CommonUtils.isDarkMode(activity) ? activity.nightUrl : activity.url);
                }
                activity.showStatus("status_loading");
                return;
            }
            default: {
                CommonWebView webView = activity.webView;
                // Closing the activity is the fallback both when the view is absent and when it
                // has no history.
                if (webView != null && webView.canGoBack()) {
                    CommonWebView currentWebView = activity.webView;
                    currentWebView.goBack();
                } else {
                    activity.finish();
                }
                return;
            }
        }
    }
}
