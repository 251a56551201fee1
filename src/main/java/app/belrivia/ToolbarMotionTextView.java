/*
 * Abstract base text view that holds the owning VToolbar and queries its title-motion setting
 * before each superclass draw.
 */
package app.belrivia;

import android.content.Context;
import android.graphics.Canvas;

import com.torviria.widget.toolbar.VToolbar;

public abstract class ToolbarMotionTextView extends FontLimitedTextView {
    public VToolbar toolbar;
    public ToolbarMotionTextView(Context context) {
        super(context);
    }

    public void setPerTextEffectValidStart(int offset) {
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // toolbar must be assigned before the first draw, because it is dereferenced here without
        // a null check.
        toolbar.isEnableTitleMotionText();
        super.onDraw(canvas);
    }
}
