/*
 * Turns a web view's vertical scroll offset into a toolbar blur share between 0 and 1. Each scroll
 * event builds a fresh blur state, reads the host's web view and toolbar, and hands the share to a
 * callback bound to the host.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.multiwebview.CommonWebView;

public final class ScrollBlurListener implements View.OnScrollChangeListener {
    public final ContextHost host;

    public ScrollBlurListener(ContextHost fragment) {
        this.host = fragment;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        ContextHost host = this.host;
        Intrinsics.checkNotNullParameter(host, "this$0");
        G1.ToolbarBlurState blurState = new G1.ToolbarBlurState();
        u0.WebToolbarBlur callback = new u0.WebToolbarBlur(0, host);
        CommonWebView webView = host.webView;
        VToolbar injectToolbar = host.toolbar;
        // The offset is read from the web view itself, not from the scrollY argument, so the
        // host's web view must be non-null.
        int currentScrollY = webView.getScrollY();
        webView.getHeight();
        int paddingTop = webView.getPaddingTop();
        int paddingBottom = webView.getPaddingBottom();
        float contentHeight = webView.getContentHeight() - paddingTop - paddingBottom;
        Math.floor(webView.getScale() * contentHeight);
        // 模糊阈值
        float singleBlurThreshold = blurState.fadeDistance;
        // With no toolbar on the host the event is ignored.
        if (injectToolbar != null) {
            float noBlur = 0.0f;
            if (currentScrollY == 0) {
                // 处于初始位置
                blurState.blurShare = 0.0f;
                if (com.torviria.core.utils.TorviRiaLog.DEBUG) {
                    com.torviria.core.utils.TorviRiaLog.d("VWebViewScrollBlur", "ScrollView 处于初始化位置，不做模糊处理");
                }
            } else if (Math.abs(currentScrollY) <= singleBlurThreshold) {
                // 滑动距离不超过阈值时按比例模糊
                blurState.blurShare = (float) (Math.round(Math.abs(currentScrollY) / singleBlurThreshold * 100.0) / 100.0);
                // Worked case: with a fadeDistance of 40, a scrollY of 10 gives 10/40 = 0.25,
                // times 100 and rounded to 25, then over 100 back to 0.25; a scrollY of 50 falls
                // into the full-blur branch as 1.0.
                if (com.torviria.core.utils.TorviRiaLog.DEBUG) {
                    com.torviria.core.utils.TorviRiaLog.d("VWebViewScrollBlur", "此时 ScrollView 顶部滑动介于0-16dp，模糊百分比：" + blurState.blurShare);
                }
            } else {
                // 超过阈值时完全模糊
                blurState.blurShare = 1.0f;
                if (com.torviria.core.utils.TorviRiaLog.DEBUG) {
                    com.torviria.core.utils.TorviRiaLog.d("VWebViewScrollBlur", "此时 ScrollView 顶部滑动超过16dp，顶部模糊百分比为：" + blurState.blurShare);
                }
            }
            blurState.blurShare = Math.min(blurState.blurShare, 1.0f);
            // In switch-only mode the blur is all or nothing: any share below 1.0, such as 0.25,
            // becomes 0.
            if (blurState.switchOnly) {
                blurState.blurShare = blurState.blurShare < 1.0f ? noBlur : 1.0f;
            }
            // The callback receives a share on every event that has a toolbar, including 0 at the
            // top of the page.
            callback.setBlur(blurState.blurShare);
        }
    }
}
