package coreview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import dispatch.DelegateDispatcher;
import webcore.WebViewContainer;

/**
 * Stand-in for the maker's webview SDK: the android.webkit.WebView inside a container. Its scroll
 * and touch callbacks go to the container first; the static super* methods run the WebView's own
 * handling.
 */
public class CoreWebView extends WebView {
    public DelegateDispatcher viewDelegate;
    public WebViewContainer container;

    public CoreWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static void superComputeScroll(CoreWebView view) {
        view.callSuperComputeScroll();
    }

    public static void superOnScrollChanged(CoreWebView view, int l, int t, int oldl, int oldt) {
        view.callSuperOnScrollChanged(l, t, oldl, oldt);
    }

    public static boolean superOnTouchEvent(CoreWebView view, MotionEvent event) {
        return view.callSuperOnTouchEvent(event);
    }

    final void callSuperComputeScroll() {
        super.computeScroll();
    }

    final void callSuperOnScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    final boolean callSuperOnTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (container != null) {
            container.onComputeScroll();
        } else {
            super.computeScroll();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (container != null) {
            container.onWebScrollChanged(l, t, oldl, oldt);
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (container != null) {
            return container.onWebTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
