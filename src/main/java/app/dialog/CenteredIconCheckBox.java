/*
 * CheckBox that recomputes the bounds of its left compound drawable on each draw. When gravity is
 * exactly CENTER, the icon and the text are centred horizontally as one group.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import kotlin.jvm.internal.Intrinsics;

public final class CenteredIconCheckBox extends CheckBox {
    @Override
    public void onDraw(final Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");

        super.onDraw(canvas);

        final Drawable[] compoundDrawables = getCompoundDrawables();
        // getCompoundDrawables returns left, top, right and bottom, so index 0 is the left
        // drawable.
        final Drawable drawable = compoundDrawables[0];
        if (drawable != null) {
            int left = 0;
            final int gravity = getGravity();
            // Only an exact CENTER value matches, so CENTER_VERTICAL or other flag combinations
            // keep left at 0. Example: width 300, icon 40 and text 100 give (int)(160) / 2 = 80.
            if (gravity == Gravity.CENTER) {
                final float viewWidth = getWidth();
                final float iconWidth = drawable.getIntrinsicWidth();
                final float textWidth = getPaint().measureText(getText().toString());
                left = (int) (viewWidth - iconWidth - textWidth) / 2;
            }

            // Bounds are centred on y = 0. Integer division truncates toward zero, so an icon 24
            // high gets -12 to 12, and an icon 25 high also gets -12 to 12.
            final int top = -drawable.getIntrinsicHeight() / 2;
            final int right = left + drawable.getIntrinsicWidth();
            final int bottom = drawable.getIntrinsicHeight() / 2;
            drawable.setBounds(left, top, right, bottom);
        }

        // The bounds were set after super.onDraw, so they take effect on the next draw, which this
        // call requests.
        invalidate();
    }

    public CenteredIconCheckBox(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
