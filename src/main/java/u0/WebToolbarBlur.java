/*
 * Passes a blur value unchanged to the host's toolbar. host must be a ContextHost, or setBlur
 * throws ClassCastException, and a null toolbar is skipped.
 */
package u0;

import app.ui.ContextHost;

import com.torviria.widget.toolbar.VToolbar;

/**
 * Applies a web page's scroll blur share to its toolbar (kind 0, the only one used).
 */
public final class WebToolbarBlur {
    public final int kind;
    public final Object host;

    public WebToolbarBlur(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    public final void setBlur(float blur) {
        VToolbar toolbar = ((ContextHost) host).toolbar;
        if (toolbar != null) {
            toolbar.setVToolbarBlureAlpha(blur);
        }
    }
}
