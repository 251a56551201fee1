/*
 * A Runnable whose constructor picks one of three jobs, and run switches on mode. Mode 0 steps a
 * SwipeDismissBehavior settle animation and reposts itself each frame; when settling ends, it
 * reports a dismissal to the listener. Mode 1 adds or clears a debug frame on a view's overlay.
 * Mode 2 handles a long press on a page indicator: it checks the down point against the visible
 * bounds, cancels fade-out, starts the press animation and decides whether to vibrate. target and
 * payload are plain Objects cast by mode, so each must hold the type its mode expects.
 */
package app.swipe;

import compat.ViewCompat2;

import drag.DragHelper;

import indicator.ui.ColorScaleUpdateListener;
import indicator.ui.PageIndicator;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.torviria.core.utils.DebugFrameDrawable;
import com.torviria.core.utils.DebugMarks;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.widget.pageindicator.VPageIndicator;

import app.resources.DeviceUtils2;
import app.util2.c_2;
import skill.client.ReflectionUtils;

import java.util.Arrays;

public final class IndicatorRunnable implements Runnable
{
    /**
     * This is the SwipeDismissBehavior in mode 0, the colour string in mode 1 and the
     * PageIndicator in mode 2.
     */
    public final Object target;

    /**
     * 0 means swipe settle and 1 means debug overlay. Any other value, which the constructors set
     * to 2, runs the page-indicator press branch.
     */
    public int mode;

    /**
     * This is the View in modes 0 and 1. In mode 2, run casts it to a PointF down point, but the
     * mode-2 constructors leave it null, so it must be assigned before run.
     */
    public Object payload;
    /**
     * In mode 0 it is true when the view should be dismissed once settled. In mode 1, true adds
     * the frame and false clears the overlay. In mode 2 it is set from the merged ROM version.
     */
    public boolean flag;


    /**
     * Mode-0 constructor, posted by the drag callback after settleCapturedViewAt starts moving the
     * view.
     */
    public IndicatorRunnable(SwipeDismissBehavior behavior, View view, boolean dismiss)
    {
        mode = 0;
        target = behavior;
        payload = view;
        this.flag = dismiss;
    }

    @Override
    public void run()
    {
        switch (mode)
        {
            case 0:
            {
                SwipeDismissBehavior behavior = (SwipeDismissBehavior) target;
                DragHelper dragHelper = behavior.a;
                // While continueSettling reports more motion, the same runnable is posted for the
                // next animation frame. This keeps the view moving until it reaches its target.
                if (dragHelper != null && dragHelper.continueSettling())
                {
                    ViewCompat2.postOnAnimation(((View) payload), this);
                }
                else if (flag && behavior.getListener() != null)
                {
                    // Settled off-screen: the listener is told the view was dismissed.
                    behavior.getListener().onDismiss((View) payload);
                }
                break;
            }
            case 1:
            {
                View v = (View) payload;
                if (v != null)
                {
                    if (flag)
                    {
                        String color = (String) target;
                        DebugFrameDrawable drawable = new DebugFrameDrawable();
                        // With a null or empty colour, the drawable keeps its default label,
                        // colour and paint but is still added.
                        if (!TextUtils.isEmpty(color))
                        {
                            drawable.label = DebugMarks.label(color);
                            drawable.color = DebugMarks.colorOf(color);
                            Paint c;
                            drawable.paint = c = new Paint();
                            c.setColor(drawable.color);
                            drawable.paint.setTextSize(16);
                            drawable.setShape(0);
                            drawable.setStroke(5, drawable.color);
                        }
                        Rect bounds = new Rect();
                        ((View) payload).getDrawingRect(bounds);
                        // Before layout, the drawing rect can be empty, so the measured size is
                        // used. If that is also zero, an error is logged and the empty bounds are
                        // kept.
                        if (bounds.width() == 0 && bounds.height() == 0)
                        {
                            if (((View) payload).getMeasuredWidth() != 0 && ((View) payload).getMeasuredHeight() != 0)
                            {
                                bounds.set(0, 0, ((View) payload).getMeasuredWidth(), ((View) payload).getMeasuredHeight());
                            }
                            else
                            {
                                TorviRiaLog.e("TorviRiaDebugUtils", "setTorviRiaDebugUtils" + " ERROR !!!" + " , " + "badgeBounds" + " : " + bounds.toString() + " , " + "view" + " : " + ((View) payload));
                            }
                        }
                        drawable.setBounds(bounds);
                        ((View) payload).getOverlay().add(drawable);
                    }
                    else
                    {
                        // ViewOverlay.clear removes every drawable on the overlay, not only the
                        // debug frame.
                        v.getOverlay().clear();
                    }
                }
                break;
            }
            default:
            {
                PageIndicator ip = (PageIndicator) target;
                PointF downPoint = (PointF) payload;

                // When the indicator sits inside a VPageIndicator, hit-testing uses the parent's
                // area.
                View view = ip.getParent() instanceof VPageIndicator ? (VPageIndicator) ip.getParent() : ip;
                int[] ints = new int[2];
                view.getLocationInWindow(ints);
                final Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                TorviRiaLog.i("vpageindicator_6.0.0.5", "touchInView loc:" + Arrays.toString(ints) + " rect:" + rect + "  contain:" + rect.contains((int) downPoint.x, (int) downPoint.y) + " clickX:" +
                        (int) downPoint.x + " clickY:" + downPoint.y);
                // The down point is moved by the view's window location before the global-rect
                // test. For example, a down at (10,5) on a view at (100,200) tests (110,205).
                if (rect.contains((int) downPoint.x + ints[0], (int) downPoint.y + ints[1]))
                {
                    if (ip.fadeOutAnimator != null)
                    {
                        ip.fadeOutAnimator.cancel();
                    }
                    ip.removeCallbacks(ip.resetRunnable);
                    ip.longPressed = true;
                    // The press animator is built once, with 150 ms and the shared interpolator,
                    // and then reused for later presses.
                    if (ip.pressAnimator == null)
                    {
                        ip.pressAnimator = new ValueAnimator();
                        ip.pressAnimator.setDuration(150L);
                        ip.pressAnimator.setInterpolator(PageIndicator.sInterpolator);
                        ip.pressAnimator.addUpdateListener(new ColorScaleUpdateListener(ip, 2));
                    }
                    // The animation runs from 0 up to the background colour's alpha. For example,
                    // background 0x80xxxxxx animates 0 to 128.
                    ip.pressAnimator.setIntValues(0, Color.alpha(ip.backgroundColor));
                    if (ip.pressAnimator != null)
                    {
                        // A running press animation is cancelled first so the new one starts again
                        // from 0.
                        if (ip.pressAnimator.isRunning())
                        {
                            ip.pressAnimator.cancel();
                        }
                        ip.pressAnimator.start();
                    }
                    // Vibration is enabled only when a vibrator exists, the property
                    // persist.vivo.support.lra equals "1", and haptic_feedback_enabled is not 0.
                    // That setting counts as 1 when it is missing.
                    final String lraSatus = c_2.C("persist.vivo.support.lra", "0");
                    final boolean support_lra = "1".equals(lraSatus);
                    if (ip.vibrator != null && support_lra)
                    {
                        int hapiticStatus = Settings.System.getInt(ip.getContext().getContentResolver(), "haptic_feedback_enabled", 1);
                        if (hapiticStatus != 0)
                        {
                            ip.vibrateEnabled = true;
                        }
                        else
                        {
                            ip.vibrateEnabled = false;
                        }
                    }
                    else
                    {
                        ip.vibrateEnabled = false;
                    }
                    // vibrate is called on every press inside the bounds, after vibrateEnabled has
                    // been set just above.
                    ip.vibrate();
                }
                break;
            }
        }

    }

    /**
     * Delegates to the single-argument PageIndicator constructor, so mode stays 2 and flag is set
     * the same way.
     */
    public IndicatorRunnable(PageIndicator ip, int isAmoled)
    {
        this(ip);
        mode = 2;
    }

    /**
     * Mode-1 constructor. show chooses between adding the debug frame and clearing the overlay.
     */
    public IndicatorRunnable(View view, String color, boolean show)
    {
        mode = 1;
        payload = view;
        flag = show;
        target = color;
    }

    public IndicatorRunnable(PageIndicator ip)
    {
        mode = 2;
        target = ip;
        // The threshold depends on the versioning scheme. ROM 6.0 gives true when isNewVersion is
        // true (needs 5.0) and false otherwise (needs 14.0).
        if (ReflectionUtils.isNewVersion())
        {
            flag = DeviceUtils2.getMergedRomVersion(ip.getContext()) >= 5.0F;
        }
        else
        {
            flag = DeviceUtils2.getMergedRomVersion(ip.getContext()) >= 14.0F;
        }
    }
}
