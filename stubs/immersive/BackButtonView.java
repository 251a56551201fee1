package immersive;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Stand-in for the maker's webview SDK: the back arrow of an immersive page's navigation bar,
 * drawn with the given paint inside the view's padding.
 */
public final class BackButtonView extends View {
    public Paint paint;

    public BackButtonView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) {
            return;
        }
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float middle = (top + bottom) / 2f;
        float tip = left + (right - left) / 4f;
        canvas.drawLine(right, top, tip, middle, paint);
        canvas.drawLine(tip, middle, right, bottom, paint);
    }
}
