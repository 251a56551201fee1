/*
 * Link movement method that hands a touch to the standard link handling only when the finger lifts
 * close to where it went down, so dragging or scrolling across linked text does not open a link.
 * The press point is stored on the down event and compared with the release point against the
 * device touch slop.
 */
package app.util;

import core.CommonAppCompanion;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import app.ui.AppContext;

import com.vivo.evmevik.common.CommonApplication;
import kotlin.jvm.internal.Intrinsics;

public final class ClickableLinkMovementMethod extends LinkMovementMethod {
    public static final int touchSlop;
    public static ClickableLinkMovementMethod instance;
    public int[] downPosition;
    public int[] upPosition;
    static {
        CommonAppCompanion companion = CommonApplication.Companion;
        companion.getClass();
        // Read once, from the application context, when the class loads. A release counts as a tap
        // only if it moves less than this on both axes.
        touchSlop = ViewConfiguration.get(AppContext.getApplication2().getApplicationContext()).getScaledTouchSlop();
    }

    public ClickableLinkMovementMethod() {
        super();
        downPosition = new int[2];
        upPosition = new int[2];
    }

    @Override
    public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        Intrinsics.checkNotNullParameter(widget, "widget");
        Intrinsics.checkNotNullParameter(buffer, "buffer");
        Intrinsics.checkNotNullParameter(event, "event");

        boolean handled = true;

        int action = event.getAction();
        int[] downPositionX = downPosition;
        // Action 0 is ACTION_DOWN and action 1 is ACTION_UP. A press only records its point and is
        // consumed without calling the base class. Moves, cancels and other actions also return
        // true without reaching it.
        if (action == 0) {
            downPositionX[0] = (int) event.getX();
            downPositionX[1] = (int) event.getY();
            return true;
        } else if (action == 1) {
            int[] upPositionX = upPosition;
            upPositionX[0] = (int) event.getX();
            upPositionX[1] = (int) event.getY();
            // Only a release close to the press counts as a click on a link.
            boolean isNotClick = Math.abs(upPositionX[0] - downPositionX[0]) >= touchSlop || Math.abs(upPositionX[1] - downPositionX[1]) >= touchSlop;
            if (!isNotClick) {
                handled = super.onTouchEvent(widget, buffer, event);
            }
        }
        return handled;
    }

}
