package immersive;

import android.app.Activity;
import android.view.View;

import com.vivo.ic.multiwebview.CommonWebView;

/**
 * Stand-in for the maker's webview SDK: taps on an immersive page's navigation bar. 0 (the bar)
 * scrolls the page to its top, 1 (the back arrow) goes back in the page or leaves it.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final ImmNavigationView view;
    public final int type;

    public NavigationClickListener(ImmNavigationView view, int type) {
        this.view = view;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        CommonWebView webView = view.webView;
        if (webView == null) {
            return;
        }
        if (type == 0) {
            webView.smoothscrollToTop();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            Activity activity = webView.getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }
}
