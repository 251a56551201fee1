/*
 * Forwards a blur request's success flag to VBlurLinearLayout, after logging it with the label
 * that names the request and the layout's current blurAlpha.
 */
package com.torviria.core.blur;

import blur.BlurResultListener;

import com.torviria.core.utils.TorviRiaLog;

/**
 * Hands a blur request's result back to its layout (the minified build merged this callback into
 * other classes): logged with the layout's blur alpha, then VBlurLinearLayout.onBlurResult.
 */
public final class BlurResultCallback implements BlurResultListener {
    public final VBlurLinearLayout layout;
    public final String label;

    public BlurResultCallback(VBlurLinearLayout layout, String label) {
        this.layout = layout;
        this.label = label;
    }

    @Override
    public void onBlurResult(boolean success) {
        // The log line is built only when debug logging is on, so release runs skip the string
        // work.
        if (TorviRiaLog.DEBUG) {
            TorviRiaLog.d("VBlurLinearLayout", label + "-result:" + success + ",blurAlpha:" + layout.blurAlpha);
        }
        VBlurLinearLayout.onBlurResult(layout, success);
    }
}
