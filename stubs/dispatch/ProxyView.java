package dispatch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the maker's webview SDK: a view placed in front of an external web core, whose own
 * scroll and touch handling the container may call into.
 */
public class ProxyView extends View {
    public ProxyView(Context context) {
        super(context);
    }

    public static void superComputeScroll(ProxyView view) {
        view.computeScroll();
    }

    public static void superOnScrollChanged(ProxyView view, int l, int t, int oldl, int oldt) {
        view.onScrollChanged(l, t, oldl, oldt);
    }

    public static boolean superOnTouchEvent(ProxyView view, MotionEvent event) {
        return view.onTouchEvent(event);
    }
}
