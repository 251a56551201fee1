/*
 * A TextView whose two overrides only pass through to TextView, so it lays out and draws text like
 * a plain TextView.
 */
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.TextView;

public class VMenuTextView extends TextView {
    public VMenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Marked final, so subclasses cannot override this method or setText.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public final void setText(CharSequence charSequence, BufferType bufferType) {
        super.setText(charSequence, bufferType);
    }
}
