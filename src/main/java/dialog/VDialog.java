/*
 * Shows a themed alert dialog that fills its title, message, custom view and up to three buttons
 * from a DialogController in onCreate, sizes its window in onStart, and lets a bottom-anchored
 * window be dragged by the finger. The constructor captures the window's resting y and dim amount
 * into a CoroutineTask, and show() reads them again. handleSlideTouch reads and updates that
 * shared state across ACTION_DOWN, ACTION_MOVE and ACTION_UP/ACTION_CANCEL, and on release springs
 * the window off screen or back to rest. onTouchEvent passes each touch through the drag handler
 * before it decides on cancel-on-outside, and the cancel flags are copied into the CoroutineTask
 * so the release gesture obeys them. show, cancel and dismiss request a refresh rate on newer
 * systems and queue a DelayedTask 650 ms later; show also registers the dialog with a lifecycle
 * callback on its owning activity.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.attr.ViewAttrConstant;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.R;
import com.torviria.widget.dialog.VBoundsCoverView;
import com.torviria.widget.dialog.VCustomRoundRectLayout;
import com.torviria.widget.dialog.VCustomScrollView;

import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import app.spring.Spring;
import app.spring.SpringConfig;
import app.resources.ResUtils;
import app.resources.DeviceUtils2;
import app.compat.StringLogHelper;
import app.compat2.DensityUtils;
import app.text.StringUtils;
import app.coroutine.CoroutineLauncher;
import app.command.ActionCallback;
import skill.client.ReflectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class VDialog extends Dialog implements DialogInterface, ComponentCallbacks {
    public static final int DEFAULT_THEME_FLAG;
    /**
     * Passed to the round-rect container's setBlurEnable in onStart, each time the dialog starts.
     */
    public final boolean blurEnabled;
    /**
     * Local copy of the platform cancelable flag, kept by setCancelable. onTouchEvent checks it
     * before cancelling on an outside tap, and enabling canceledOnTouchOutside can turn it on.
     */
    public boolean cancelable;
    /**
     * Local copy of the outside-touch setting. onTouchEvent requires it before cancelling on an
     * outside ACTION_UP, and it is copied into slideHelper so a drag release only flings the
     * window away when it is set.
     */
    public boolean canceledOnTouchOutside;
    /**
     * When false, dismiss() only logs and leaves the dialog showing; the constructor sets it to
     * true.
     */
    public final boolean dismissAnimated;
    /**
     * Passed to the container and button panel in onCreate, and lets updateWindowLayout widen the
     * window to MATCH_PARENT on wide portrait screens.
     */
    public final boolean fullScreenStyle;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the dialog;
     * it carries the delayed refresh-rate tasks queued by show, cancel and dismiss.
     */
    public final Handler handler;
    /**
     * After show(), finds the owning activity and adds this dialog's holder to that activity's
     * lifecycle callback, or releases the dialog when the activity is already finishing.
     */
    public final DialogLifecycle ownerHelper;
    public final boolean slideEnabled;
    /**
     * Drag state shared between handleSlideTouch, show and the setters: captured window
     * attributes, touch anchors, velocity tracker, springs and the cancel flags. The constructor
     * builds it, and it is built again lazily if it is ever null.
     */
    public CoroutineTask slideHelper;
    /**
     * Holds the content supplied before creation (title, message, buttons, custom view) and the
     * views that onCreate finds in the inflated layout.
     */
    public final DialogController viewHolder;

    static {
        DEFAULT_THEME_FLAG = 0;
    }

    /**
     * Builds the controller and the drag helper eagerly, so setters called before show() already
     * have somewhere to store their state.
     */
    public VDialog(Context context, int themeResId) {
        // The context given to the platform comes from ResMapManager for this device type, and the
        // theme id passes through resolveThemeResId, so callers may pass 0.
        super(
                ResMapManager.byDeviceType(context).fitConfig(true),
                resolveThemeResId(context, themeResId)
        );
        // All behaviour flags start enabled; slideHelper is created just below.
        this.slideEnabled = true;
        this.slideHelper = null;
        this.cancelable = true;
        this.dismissAnimated = true;
        this.canceledOnTouchOutside = true;
        this.blurEnabled = true;
        this.fullScreenStyle = true;
        this.ownerHelper = new DialogLifecycle(this);
        this.handler = new Handler();

        com.torviria.core.utils.TorviRiaLog.i("VDialog", "version info = vdialog_6.0.1.1");
        com.torviria.core.utils.TorviRiaLog.i("VDialog", "romVersion info = " + DeviceUtils2.getRomVersion(context));
        com.torviria.core.utils.TorviRiaLog.i("VDialog", "context = " + context.toString());
        com.torviria.core.utils.TorviRiaLog.i("VDialog", "context = " + context.getResources().getConfiguration().toString());

        // A static flag shared by every dialog, reset on each construction before the controller
        // is built.
        DialogStyleConfig.themeApplied = false;
        // getContext() here returns the context the super constructor set up with the resolved
        // theme, not the raw argument.
        this.viewHolder = new DialogController(getContext(), this, getWindow());

        if (this.slideHelper == null) {
            this.slideHelper = new CoroutineTask(
                    this,
                    getWindow(),
                    getContext()
            );
        }

        CoroutineTask helper = this.slideHelper;
        // This is only a first snapshot of the resting y and dim amount; show() reads them again.
        // The release branch of handleSlideTouch springs back to initialWindowY and measures the
        // fling threshold from it.
        helper.attributes = helper.window.getAttributes();
        helper.initialWindowY = helper.attributes.y;
        helper.initialDimAmount = helper.attributes.dimAmount;

        if (helper.choreographer == null) {
            helper.choreographer = Choreographer.getInstance();
        }

        // listener and frameCallback point at the same callback, which the spring-back path posts
        // to the choreographer.
        helper.listener = helper.frameCallback;
    }

    // A theme id without a package byte falls back to the context theme's alertDialogTheme.
    private static int resolveThemeResId(Context context, int themeResId) {
        // The top byte of a resource id is its package id. Example: an id of 0 gives 0 and is
        // replaced by the theme's alertDialogTheme, while 0x7f100005 gives 0x7f and is kept as
        // passed.
        if ((themeResId >>> 24 & 0xff) < 1) {
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.alertDialogTheme, value, true);
            themeResId = value.resourceId;
        }
        return themeResId;
    }

    @Override
    public final void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        // Stored locally first, because onTouchEvent reads this field rather than asking the
        // platform.
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);

        if (this.slideHelper != null) {
            // Cancelling on an outside touch needs the dialog to be cancelable, so enabling it
            // also enables cancelable, and setCancelable in turn copies that flag into
            // slideHelper.
            if (canceledOnTouchOutside && !this.cancelable) {
                setCancelable(true);
            }
            this.slideHelper.canceledOnTouchOutside = canceledOnTouchOutside;
        }
    }

    // Lets a bottom-gravity dialog be dragged; returns whether the touch moved the window.
    public final boolean handleSlideTouch(MotionEvent event) {
        // Dragging needs API level 31 or higher. On older levels, or when slideEnabled is false,
        // the touch is left to the caller and false is returned.
        if (!this.slideEnabled || Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            return false;
        }

        // Built again here if it is null, so the rest of the method can read it without null
        // checks.
        if (this.slideHelper == null) {
            Window window = getWindow();
            Context ctx = getContext();
            this.slideHelper = new CoroutineTask(this, window, ctx);
        }

        CoroutineTask helper = this.slideHelper;
        Context ctx = helper.context;
        // Each ACTION_DOWN recomputes the upward-drag limit as the display height minus
        // DensityUtils.dpToPx(50). Example: a 2400 px tall display where that call yields 150
        // gives a limit of 2250 px.
        if (event.getAction() == MotionEvent.ACTION_DOWN && ctx != null) {
            WindowManager wm = (WindowManager) ctx.getSystemService("window");
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            helper.slideLimit = metrics.heightPixels - DensityUtils.dpToPx(50.0f);
        }
        // Fetched lazily. Choreographer.getInstance() returns the instance of the calling thread,
        // so the spring-back frames run on the touch thread.
        if (helper.choreographer == null) {
            helper.choreographer = Choreographer.getInstance();
        }
        Window window = helper.window;
        // A drag is armed only on ACTION_DOWN, only for a window with BOTTOM gravity, only when
        // shouldIgnoreTouch does not reject the touch, and only while the soft keyboard is not
        // visible (or the root insets are not yet available). A dialog with its keyboard up is
        // never dragged.
        if (ctx != null && window != null && event.getAction() == MotionEvent.ACTION_DOWN
                && !helper.shouldIgnoreTouch(ctx, event)
                && window.getAttributes().gravity == Gravity.BOTTOM
                && (window.getDecorView().getRootWindowInsets() == null
                || !window.getDecorView().getRootWindowInsets().isVisible(WindowInsets.Type.ime()))) {
            String config = ctx.getResources().getConfiguration().toString();
            // Multi-window mode is detected from the configuration's text: API 33 and above look
            // for "multi-window", older levels for either split-screen marker.
            boolean inMultiWindow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? config.contains("multi-window")
                    : config.contains("split-screen-primary") || config.contains("split-screen-secondary");
            int gestureNavigation;
            try {
                // Reads the gesture-navigation secure setting. It defaults to 1 when the setting
                // is absent, and also falls back to 1 if the read throws.
                gestureNavigation = Settings.Secure.getInt(ctx.getContentResolver(), "navigation_gesture_on", 1);
            } catch (Exception e) {
                com.torviria.core.utils.TorviRiaLog.e("VDialog/VDialogSlideHelper", "error = " + e.toString());
                gestureNavigation = 1;
            }
            // Dragging is armed when the dialog is not in multi-window, or the screen counts as
            // large, or gesture navigation is on and the device is not in portrait. Example: a
            // phone in portrait, in split screen, with gesture navigation on never arms it.
            if (!inMultiWindow || DialogStyleConfig.isLargeScreen(ctx)
                    || gestureNavigation != 0 && !DialogStyleConfig.isPortrait(ctx)) {
                helper.dragging = true;
            }
        }

        dragBlock:
        {
            // Only armed drags are processed. The labelled block lets the move branch leave early
            // with break and still reach the moved-flag handling after the block.
            if (helper.dragging) {
                int dragAction = event.getAction();
                if (dragAction != MotionEvent.ACTION_DOWN) {
                    if (dragAction != MotionEvent.ACTION_UP) {
                        if (dragAction == MotionEvent.ACTION_MOVE) {
                            // Velocity is sampled on every move, in pixels per 1000 ms and capped
                            // at 1500. The release path reads the last computed value.
                            VelocityTracker tracker = helper.velocityTracker;
                            if (tracker != null) {
                                tracker.addMovement(event);
                                helper.velocityTracker.computeCurrentVelocity(1000, 1500.0f);
                            }
                            // totalDy is the finger's distance from the ACTION_DOWN point; a
                            // negative value means the finger is above it.
                            float totalDy = event.getRawY() - helper.downRawY;
                            // A window already taller than slideLimit is not pulled further up. An
                            // upward move is then ignored entirely, and the moved flag is not set
                            // either.
                            if (totalDy < 0.0f && helper.slideLimit > 0
                                    && window.getDecorView().getHeight() > helper.slideLimit) {
                                break dragBlock;
                            }
                            // stepDy is measured from the last recorded finger position. That
                            // position only advances under the conditions below, so one step can
                            // span several events.
                            float stepDy = event.getRawY() - helper.lastRawY;
                            helper.moved = true;
                            // Once the finger has gone more than 10 px above the start, draggedUp
                            // stays set until the next ACTION_DOWN and switches the downward
                            // tracking below to incremental mode.
                            if (totalDy < -10.0f) {
                                helper.draggedUp = true;
                            }
                            WindowManager.LayoutParams attributes = window.getAttributes();
                            // offset is how far the window has already moved from its y at
                            // ACTION_DOWN; it scales the rubber-band resistance.
                            float offset = window.getAttributes().y - helper.downWindowY;
                            float damped;
                            // At the start position the window moves 0.3 of the finger step.
                            // Otherwise the factor shrinks linearly and reaches 0 at 350 px of
                            // offset. Example: offset 175 and stepDy -20 give 0.3 * 0.5 * -20 =
                            // -3.
                            if (offset == 0.0f) {
                                damped = 0.3f * stepDy;
                            } else {
                                float abs = Math.abs(offset);
                                float range = 350;
                                damped = abs < range ? 0.3f * ((1.0f - Math.abs(offset) / range) * stepDy) : 0.0f;
                            }
                            // The cast applies to damped before the negation, so the fraction is
                            // truncated toward zero: damped -3.6 becomes -3 and shift becomes 3.
                            // For a BOTTOM-gravity window a larger y sits higher, so an upward
                            // finger motion (negative stepDy) gives a positive shift.
                            int shift = (int) damped * -1;
                            int y = attributes.y;
                            int newY = y + shift;
                            int startY = helper.downWindowY;
                            // Above the start position the damped value is used. At or below it,
                            // the window follows the finger one to one, but only when
                            // slideDownAllowed is set; otherwise it stays pinned at startY.
                            if (newY > startY) {
                                attributes.y = newY;
                            } else if (helper.slideDownAllowed) {
                                if (helper.draggedUp) {
                                    // After an upward excursion, the window moves by the step
                                    // since the last recorded finger position rather than by the
                                    // total distance.
                                    attributes.y = (int) (y - stepDy);
                                } else {
                                    // Without an earlier upward excursion, the position is
                                    // measured absolutely from the start. Example: the finger 120
                                    // px below the down point with startY 0 gives y = -120.
                                    attributes.y = (int) (startY - totalDy);
                                }
                                helper.lastRawY = event.getRawY();
                                // FLAG_LAYOUT_NO_LIMITS lets the window be moved
                                // past the bottom edge of the screen while it follows the finger
                                // down.
                                window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                            } else {
                                attributes.y = startY;
                            }
                            // Writing the attributes back is what actually repositions the window
                            // on each move.
                            window.setAttributes(attributes);
                            // lastRawY advances only when the window moved and the step is more
                            // than 3.5 px upward or any amount downward. Small upward steps that
                            // truncate to a shift of 0 therefore add up into later steps.
                            if (shift != 0 && (stepDy < -3.5f || stepDy > 0.0f)) {
                                helper.lastRawY = event.getRawY();
                            }
                            break dragBlock;
                        }
                        // ACTION_UP and ACTION_CANCEL both fall through to the release handling
                        // below; every other action is ignored.
                        if (dragAction != MotionEvent.ACTION_CANCEL) {
                            break dragBlock;
                        }
                    }
                    // On release, the window's current y is compared with the rest position
                    // captured at construction or by show().
                    helper.downRawY = 0.0f;
                    int y = window.getAttributes().y;
                    if (com.torviria.core.utils.TorviRiaLog.DEBUG) {
                        StringLogHelper.appendAndLog(
                                StringUtils.newBuilder("onBackDownAnimator windowFrom: ", y, " windowTo:"),
                                helper.initialWindowY, "VDialog/VDialogSlideHelper");
                    }
                    int restY = helper.initialWindowY;
                    if (y != restY) {
                        // When the window sits more than 200 px below its rest position, and both
                        // cancel flags allow it, the window is flung off screen; otherwise it
                        // springs back. Example: rest 0 and y -250 give -250 < -200, so it is
                        // flung away.
                        if (y - restY < -200 && !helper.shouldIgnoreTouch(ctx, event)
                                && helper.canceledOnTouchOutside && helper.cancelable) {
                            // Dragged far enough down: spring the window off screen.
                            helper.velocity = 0;
                            VelocityTracker tracker = helper.velocityTracker;
                            if (tracker != null) {
                                // The fling speed is the absolute y velocity from the last
                                // computeCurrentVelocity; speeds of 150 or less count as 0.
                                helper.velocity = (int) Math.abs(tracker.getYVelocity());
                            }
                            int velocity = helper.velocity;
                            if (velocity <= 150) {
                                velocity = 0;
                            }
                            helper.velocity = velocity;
                            // Faster flings soften the spring. Example: velocity 1500 gives
                            // stiffness 300 - 1500/15000*50 = 295 and damping 0.95 - 0.1*0.15 =
                            // 0.935, while velocity 0 gives 300 and 0.95.
                            float stiffness = 300.0f - Math.abs(velocity) * 1.0f / 15000.0f * 50.0f;
                            float damping = 0.95f - Math.abs(helper.velocity) * 1.0f / 15000.0f * 0.15f;
                            if (stiffness < 160.0f && damping < 0.5) {
                                stiffness = 163.0f;
                                damping = 0.54f;
                            }
                            float dimAmount = window.getAttributes().dimAmount;
                            // The target lies the window's height plus 400 px below the bottom
                            // edge. Example: an 800 px tall window gets targetY -1200.
                            int targetY = (window.getDecorView().getHeight() + 400) * -1;
                            float target = targetY;
                            // AndroidX's spring animation (the minified build inlined it): the
                            // window slides from y to the target with the damping and stiffness
                            // above, starting at the release velocity.
                            FloatValueHolder holder = new FloatValueHolder(target);
                            SpringAnimation animator = new SpringAnimation(holder);
                            animator.setStartValue(y);
                            SpringForce force = new SpringForce(target);
                            force.setDampingRatio(damping);
                            force.setStiffness(stiffness);
                            animator.setSpring(force);
                            animator.setStartVelocity(helper.velocity);
                            // Both listeners receive the helper; the update listener also receives
                            // the starting dim amount and the from and to positions.
                            SlideUpdateListener updateListener = new SlideUpdateListener(helper, dimAmount, y, targetY);
                            animator.addUpdateListener(updateListener);
                            SlideEndListener endListener = new SlideEndListener(helper);
                            animator.addEndListener(endListener);
                            animator.start();
                            // Marks when the fling animation began.
                            helper.animationStartTime = System.currentTimeMillis();
                        } else {
                            // Not dragged far enough: spring back to the resting position.
                            float from = y;
                            float to = helper.initialWindowY;
                            Spring spring = helper.spring;
                            // A new spring-back starts only when none is running. It goes from the
                            // current y to initialWindowY with zero starting velocity, driven by
                            // the frame callback posted to the choreographer, and the SpringConfig
                            // values 300 and 120 are passed as given.
                            if (spring == null || spring.isAtRest()) {
                                (helper.spring = new Spring()).setSpringConfig(new SpringConfig(300.0, 120.0));
                                helper.spring.setCurrentPosition(from);
                                helper.spring.setEndValue(to);
                                helper.spring.setVelocity(0.0);
                                helper.animationStartTime = System.currentTimeMillis();
                                helper.choreographer.postFrameCallback(helper.frameCallback);
                            }
                        }
                    }
                    // Every release disarms the drag and recycles the tracker; the next
                    // ACTION_DOWN obtains a fresh one.
                    helper.dragging = false;
                    VelocityTracker tracker = helper.velocityTracker;
                    if (tracker != null) {
                        tracker.recycle();
                    }
                } else {
                    // On ACTION_DOWN, the finger's raw y and the window's y are recorded as the
                    // anchors for totalDy and offset, and draggedUp is reset.
                    event.getRawX();
                    helper.downRawY = event.getRawY();
                    int downX = window.getAttributes().x;
                    helper.downWindowY = window.getAttributes().y;
                    event.getRawX();
                    helper.lastRawY = event.getRawY();
                    helper.draggedUp = false;
                    Spring spring = helper.spring;
                    // A spring-back that is still running snaps to its end, so the new drag starts
                    // from a settled window.
                    if (spring != null && !spring.isAtRest()) {
                        helper.spring.snapToPosition();
                    }
                    helper.velocityTracker = VelocityTracker.obtain();
                    // Downward dragging unlocks only for a touch that arrives more than 600 ms
                    // after show(). Earlier touches can still pull the window up, but moving down
                    // keeps it pinned at the start.
                    if (System.currentTimeMillis() - helper.showTime > 600L) {
                        helper.slideDownAllowed = true;
                    }
                }
            }
        }

        // moved is returned for every event, including when no drag is armed. It is cleared on UP
        // or CANCEL only after being read, so the ACTION_UP that ends a drag still reports true,
        // and onTouchEvent consumes it instead of treating it as an outside tap.
        CoroutineTask current = this.slideHelper;
        boolean moved = current.moved;
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            current.moved = false;
        }
        return moved;
    }

    /**
     * Resizes the window only on devices without the "tablet" feature and only in portrait; in
     * landscape and on tablets the window keeps its current layout.
     */
    public final void updateWindowLayout(boolean isLargeScreen) {
        Context ctx = getContext();

        WindowManager wm =
                (WindowManager) ctx.getSystemService("window");

        // Returns without changes when no window manager service is available.
        if (wm == null) {
            return;
        }

        if (!CoroutineLauncher.hasFeature("tablet")) {

            if (DialogStyleConfig.isPortrait(getContext())) {
                Point size = new Point();
                wm.getDefaultDisplay().getRealSize(size);

                if (this.fullScreenStyle) {
                    // A full-screen-style dialog on a large screen whose real display width
                    // exceeds the 500 dp dimension spans the full width. Example: a 1200 px wide
                    // display against a 1000 px threshold gets MATCH_PARENT. Every other portrait
                    // case wraps both dimensions.
                    boolean largeWidth = isLargeScreen &&
                            size.x > ResUtils.getDimensionPixelSize2(
                                    getContext(),
                                    R.dimen.torviria_dialog_500dp
                            );

                    if (largeWidth) {
                        getWindow().setLayout(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.WRAP_CONTENT
                        );
                        return;
                    }
                }

                getWindow().setLayout(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT
                );

            } else {
                getContext();
            }
        }
    }

    @Override
    public final void cancel() {
        boolean isDebug = DialogStyleConfig.debugEnabled;

        // On ROM version 15 or higher with API 35 or above, a refresh rate is requested for the
        // exit animation. Its id goes to a DelayedTask posted 650 ms later, and -1 means there is
        // nothing to follow up. Any throwable is swallowed, so cancel always reaches
        // super.cancel().
        if (DeviceUtils2.getRomVersion() >= 15.0f &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            try {
                long id = com.torviria.core.utils.RefreshRateRequester
                        .request("VDialogExit for SystemAnimation", android.os.Process.myPid());

                com.torviria.core.utils.TorviRiaLog.i("VDialog", "RefreshRateRequester result =" + id);

                if (id != -1) {
                    this.handler.postDelayed(
                            new DelayedTask(this, id, 2),
                            650
                    );
                }
            } catch (Throwable ignored) {
            }
        }

        // The platform cancel() notifies the cancel listener and then calls dismiss(), so this
        // path also passes through the activity check in the dismiss override.
        super.cancel();
    }

    @Override
    public final void dismiss() {
        // When the owning activity is finishing or destroyed, the method returns at once, without
        // dismissing or logging.
        if (getContext() instanceof Activity) {
            Activity act = (Activity) getContext();
            if (act.isFinishing() || act.isDestroyed()) {
                return;
            }
        }

        // Same refresh-rate request as in cancel and show, passing 1 to DelayedTask.
        if (this.dismissAnimated) {
            boolean isDebug = DialogStyleConfig.debugEnabled;

            if (DeviceUtils2.getRomVersion() >= 15.0f &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                try {
                    long id = com.torviria.core.utils.RefreshRateRequester
                            .request("VDialogExit for SystemAnimation", android.os.Process.myPid());

                    com.torviria.core.utils.TorviRiaLog.i("VDialog", "RefreshRateRequester result =" + id);

                    if (id != -1) {
                        this.handler.postDelayed(
                                new DelayedTask(this, id, 1),
                                650
                        );
                    }
                } catch (Throwable ignored) {
                }
            }

            super.dismiss();
        }

        // Logged whenever the activity check passes, even when dismissAnimated is false and the
        // dialog stays up.
        com.torviria.core.utils.TorviRiaLog.i("VDialog", "dismiss dialog = " + hashCode());
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.slideHelper != null) {
            // attached records whether the window is attached; it is set here and cleared in
            // onDetachedFromWindow.
            this.slideHelper.attached = true;
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DialogController vh = this.viewHolder;
        // The content view must be set first, because every findViewById below searches the
        // inflated layout.
        vh.dialog.setContentView(vh.layoutId);

        boolean isDebug = DialogStyleConfig.debugEnabled;
        ContextBridge cb = vh.contextBridge;

        AccessibilityManager am =
                (AccessibilityManager) cb.getSystemService("accessibility");
        Window win = vh.window;

        // With touch exploration on, the window title becomes the platform's default popup-window
        // title, looked up by name in the android package, so a screen reader has something to
        // announce.
        if (am != null && am.isEnabled() && am.isTouchExplorationEnabled()) {
            int id = com.torviria.core.utils.GlobalThemeRes
                    .getIdentifier(cb, "popup_window_default_title", "string", "android");
            win.setTitle(cb.getString(id));
        }

        View container = win.findViewById(R.id.parentPanel);
        // customPanel holds the top panel; onTouchEvent uses it to decide whether an ACTION_DOWN
        // lands on that panel.
        vh.customPanel = container.findViewById(R.id.topPanel);
        View buttonPanel = container.findViewById(R.id.buttonPanel);

        vh.topScrollView = (VCustomScrollView) win.findViewById(R.id.torviria_dialog_top_scroll_view);
        vh.bottomScrollView = (VCustomScrollView) win.findViewById(R.id.torviria_dialog_bottom_scroll_view);

        // Only the round-rect container is styled here. Later lines use roundRectLayout and
        // buttonPanel without checks, so the layout's parentPanel has to be of this type.
        if (container instanceof VCustomRoundRectLayout) {
            vh.roundRectLayout = (VCustomRoundRectLayout) container;
            vh.roundRectLayout.setMaxFilletLevel(3);
            vh.buttonPanel = container.findViewById(R.id.buttonbarPanel);
        }

        View topPanelView = container.findViewById(R.id.topPanel);
        View contentPanelView = container.findViewById(R.id.contentPanel);
        View buttonPanelView = container.findViewById(R.id.buttonPanel);

        ViewGroup customPanel = container.findViewById(R.id.customPanel);

        // The custom content is the caller's view when one is set; otherwise it is a layout
        // inflated from the resource id in iconId into customPanel without attaching it. With
        // neither, the custom panel is hidden.
        View topPanel = vh.customView;
        boolean hasTop = true;

        if (topPanel == null) {
            if (vh.iconId != 0) {
                topPanel = LayoutInflater.from(cb)
                        .inflate(vh.iconId, customPanel, false);
            } else {
                topPanel = null;
                hasTop = false;
            }
        }

        // isShown is true only when the custom content contains an input view; it also selects the
        // keyboard-aware window animation chosen near the end.
        vh.isShown = hasTop && DialogStyleConfig.hasInputView(topPanel);
        vh.roundRectLayout.setHasInputView(vh.isShown);

        // Dialogs without text input set FLAG_ALT_FOCUSABLE_IM, which for a focusable window keeps
        // it from interacting with the input method.
        if (!vh.isShown) {
            win.setFlags(
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
            );
        }

        if (hasTop) {
            FrameLayout layout = win.findViewById(R.id.custom);
            layout.addView(
                    topPanel,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );

            // With hasSetup, the custom frame's padding is cleared, and its padding adaptation is
            // turned off so the zero padding is not overridden.
            if (vh.hasSetup) {
                layout.setPadding(0, 0, 0, 0);
                ParserUtil.getOrCreateViewAttr(layout).setPaddingActiveMode(ViewAttrConstant.createActiveMode(false));
            }

            vh.getClass();
        } else {
            customPanel.setVisibility(View.GONE);
        }

        View topHolder = customPanel.findViewById(R.id.topPanel);
        View contentHolder = customPanel.findViewById(R.id.contentPanel);
        View buttonHolder = customPanel.findViewById(R.id.buttonPanel);

        // DialogController.inflateAndReplace takes each panel found inside the custom panel
        // together with the container's own panel. The returned views are the ones configured from
        // here on.
        topPanelView = DialogController.inflateAndReplace(topHolder, topPanelView);
        ViewGroup contentGroup = DialogController.inflateAndReplace(contentHolder, contentPanelView);
        buttonPanelView = DialogController.inflateAndReplace(buttonHolder, buttonPanelView);

        // Without a message, the message view is removed and the whole content group is hidden,
        // which later makes hasCustomMessage false.
        vh.messageView = contentGroup.findViewById(android.R.id.message);
        if (vh.messageView != null) {
            if (vh.message != null) {
                vh.messageView.setText(vh.message);
            } else {
                vh.messageView.setVisibility(View.GONE);
                contentGroup.removeView(vh.messageView);
                vh.getClass();
                contentGroup.setVisibility(View.GONE);
            }
        }

        // buttonPanel is read again from the final button panel view and replaces the one found in
        // the container.
        vh.buttonPanel = buttonPanelView.findViewById(R.id.buttonbarPanel);
        ImageButton toggle = buttonPanelView.findViewById(R.id.toggle_mode);

        // All three buttons share dismissAction as their click listener, and each is shown only
        // when it has text or an icon. When debugEnabled is set, ReflectionUtils styles each
        // button with 11 on ROM versions above 13.5 and with 1 otherwise.
        vh.positiveButton = buttonPanelView.findViewById(android.R.id.button1);
        vh.positiveButton.setOnClickListener(vh.dismissAction);

        if (DialogStyleConfig.debugEnabled) {
            VButton b = vh.positiveButton;
            ReflectionUtils.applyButtonStyle(
                    DeviceUtils2.getRomVersion() > 13.5f ? 11 : 1,
                    b
            );
        }

        boolean pos = false;
        boolean neg = false;
        boolean neu = false;

        if (TextUtils.isEmpty(vh.positiveText) && vh.positiveIcon == null) {
            vh.positiveButton.setVisibility(View.GONE);
        } else {
            vh.positiveButton.setText(vh.positiveText);

            Drawable icon = vh.positiveIcon;
            if (icon != null) {
                // Icons get square bounds of buttonIconSize before they are attached.
                icon.setBounds(0, 0, vh.buttonIconSize, vh.buttonIconSize);
                vh.positiveButton.setIcon(vh.positiveIcon);
            }

            vh.positiveButton.setVisibility(View.VISIBLE);
            pos = true;
        }

        vh.negativeButton = buttonPanelView.findViewById(android.R.id.button2);
        vh.negativeButton.setOnClickListener(vh.dismissAction);

        if (DialogStyleConfig.debugEnabled) {
            VButton b = vh.negativeButton;
            ReflectionUtils.applyButtonStyle(
                    DeviceUtils2.getRomVersion() > 13.5f ? 11 : 1,
                    b
            );
        }

        if (TextUtils.isEmpty(vh.negativeText) && vh.negativeIcon == null) {
            vh.negativeButton.setVisibility(View.GONE);
        } else {
            vh.negativeButton.setText(vh.negativeText);

            Drawable icon = vh.negativeIcon;
            if (icon != null) {
                icon.setBounds(0, 0, vh.buttonIconSize, vh.buttonIconSize);
                vh.negativeButton.setIcon(vh.negativeIcon);
            }

            vh.negativeButton.setVisibility(View.VISIBLE);
            neg = true;
        }

        vh.neutralButton = buttonPanelView.findViewById(android.R.id.button3);
        vh.neutralButton.setOnClickListener(vh.dismissAction);

        if (DialogStyleConfig.debugEnabled) {
            VButton b = vh.neutralButton;
            ReflectionUtils.applyButtonStyle(
                    DeviceUtils2.getRomVersion() > 13.5f ? 11 : 1,
                    b
            );
        }

        if (TextUtils.isEmpty(vh.neutralText) && vh.neutralIcon == null) {
            vh.neutralButton.setVisibility(View.GONE);
        } else {
            vh.neutralButton.setText(vh.neutralText);

            Drawable icon = vh.neutralIcon;
            if (icon != null) {
                icon.setBounds(0, 0, vh.buttonIconSize, vh.buttonIconSize);
                vh.neutralButton.setIcon(vh.neutralIcon);
            }

            vh.neutralButton.setVisibility(View.VISIBLE);
            neu = true;
        }

        // On a compact layout with all three buttons visible, buttons whose draw type is not 2 get
        // a minimum height of 40 dp, and all three receive the button text-size dimension.
        if (vh.positiveButton.getVisibility() == View.VISIBLE &&
                vh.neutralButton.getVisibility() == View.VISIBLE &&
                vh.negativeButton.getVisibility() == View.VISIBLE &&
                DialogStyleConfig.isCompactLayout(cb)) {

            if (vh.positiveButton.getDrawType() != 2) {
                vh.positiveButton.setMinHeight(DensityUtils.dpToPx(40f));
            }
            if (vh.neutralButton.getDrawType() != 2) {
                vh.neutralButton.setMinHeight(DensityUtils.dpToPx(40f));
            }
            if (vh.negativeButton.getDrawType() != 2) {
                vh.negativeButton.setMinHeight(DensityUtils.dpToPx(40f));
            }

            int textSize = ResUtils.getDimensionPixelSize2(
                    cb,
                    R.dimen.torviria_dialog_button_text_size
            );

            vh.positiveButton.h(0, textSize);
            vh.negativeButton.h(0, textSize);
            vh.neutralButton.h(0, textSize);
        }

        // Visible buttons are recorded as bits: positive 1, negative 2, neutral 4. Example:
        // positive and neutral give 5, which matches none of the single-button cases, so the
        // weights stay as laid out. A value of 0 hides the whole button panel.
        int enabled = 0;

        if (pos) {
            enabled |= 1;
        }

        if (neg) {
            enabled |= 2;
        }

        if (neu) {
            enabled |= 4;
        }

        // A single visible button is centered.
        if (enabled == 1) {
            LinearLayout.LayoutParams lp =
                    (LinearLayout.LayoutParams) vh.positiveButton.getLayoutParams();
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.weight = 0.5f;
            vh.positiveButton.setLayoutParams(lp);
        }

        if (enabled == 2) {
            LinearLayout.LayoutParams lp =
                    (LinearLayout.LayoutParams) vh.negativeButton.getLayoutParams();
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.weight = 0.5f;
            vh.negativeButton.setLayoutParams(lp);
        }

        if (enabled == 4) {
            LinearLayout.LayoutParams lp =
                    (LinearLayout.LayoutParams) vh.neutralButton.getLayoutParams();
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.weight = 0.5f;
            vh.neutralButton.setLayoutParams(lp);
        }

        if (enabled == 0) {
            buttonPanelView.setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            vh.getClass();
        }

        // The title, icon and description views are looked up in the window after the panels are
        // in place.
        vh.titleView = win.findViewById(R.id.alertTitle);
        vh.iconView = win.findViewById(android.R.id.icon);
        vh.messageTextView = win.findViewById(R.id.description_title);

        boolean hasTitle = !TextUtils.isEmpty(vh.title);
        CharSequence desc = null;
        boolean hasDesc = !TextUtils.isEmpty(null);

        // The title panel is shown when there is a title, an image resource id in listPosition or
        // an icon drawable, and showTitle is set; otherwise it is hidden.
        if ((hasTitle || vh.listPosition != 0 || vh.icon != null) && vh.showTitle) {

            if (hasTitle) {
                vh.titleView.setText(vh.title);
                com.torviria.core.utils.FontWeights.setWeight(vh.titleView, 75);
            } else {
                vh.titleView.setVisibility(View.GONE);
            }

            if (hasDesc) {
                vh.messageTextView.setText(desc);
                vh.messageTextView.setVisibility(View.VISIBLE);
            } else {
                vh.messageTextView.setVisibility(View.GONE);
            }

            // Without any icon, the title takes the icon view's padding, with its padding
            // adaptation turned off first so the copied values stick, and the icon view is hidden.
            if (vh.listPosition == 0 && vh.icon == null) {
                ParserUtil.getOrCreateViewAttr(vh.titleView).setPaddingActiveMode(ViewAttrConstant.createActiveMode(false));
                vh.titleView.setPadding(
                        vh.iconView.getPaddingLeft(),
                        vh.iconView.getPaddingTop(),
                        vh.iconView.getPaddingRight(),
                        vh.iconView.getPaddingBottom()
                );

                if (hasDesc) {
                    com.torviria.core.utils.FontWeights.setWeight(vh.messageTextView, 55);
                }

                vh.iconView.setVisibility(View.GONE);
            } else {
                // A resource id in listPosition takes precedence over the icon drawable.
                if (vh.listPosition != 0) {
                    vh.iconView.setImageResource(vh.listPosition);
                } else {
                    vh.iconView.setImageDrawable(vh.icon);
                }
                vh.iconView.setVisibility(View.VISIBLE);
            }

        } else {
            topPanelView.setVisibility(View.GONE);
        }

        // When useCustomColor holds, a colour resource is looked up by name. An id of 0 means it
        // was not found, and then no button is recoloured.
        if (DialogStyleConfig.useCustomColor(cb)) {
            int colorId = com.torviria.core.utils.GlobalThemeRes
                    .getIdentifier(cb, "dialog_btn_text_normal_light", "color", "vivo");

            if (colorId != 0) {
                int color = cb.getResources().getColor(colorId);

                // When no button uses draw type 2, all three take the looked-up colour. Otherwise,
                // each type-2 button takes it as both its text and stroke colour, and the others
                // get the default button text colour.
                if (vh.positiveButton.getDrawType() != 2 &&
                        vh.neutralButton.getDrawType() != 2 &&
                        vh.negativeButton.getDrawType() != 2) {

                    vh.positiveButton.setTextColor(color);
                    vh.neutralButton.setTextColor(color);
                    vh.negativeButton.setTextColor(color);

                } else {
                    // A type-2 positive button whose text is already the delete colour does not
                    // take the looked-up colour; it gets the default text colour instead.
                    if (vh.positiveButton.getDrawType() == 2 &&
                            vh.positiveButton.getCurrentTextColor() !=
                                    cb.getResources().getColor(R.color.torviria_dialog_btn_del)) {

                        vh.positiveButton.setTextColor(color);
                        vh.positiveButton.setStrokeColor(color);
                    } else {
                        vh.positiveButton.setTextColor(
                                cb.getResources().getColor(
                                        R.color.torviria_vdialog_btn_default_text_color
                                )
                        );
                    }

                    if (vh.neutralButton.getDrawType() == 2) {
                        vh.neutralButton.setTextColor(color);
                        vh.neutralButton.setStrokeColor(color);
                    } else {
                        vh.neutralButton.setTextColor(
                                cb.getResources().getColor(
                                        R.color.torviria_vdialog_btn_default_text_color
                                )
                        );
                    }

                    if (vh.negativeButton.getDrawType() == 2) {
                        vh.negativeButton.setTextColor(color);
                        vh.negativeButton.setStrokeColor(color);
                    } else {
                        vh.negativeButton.setTextColor(
                                cb.getResources().getColor(
                                        R.color.torviria_vdialog_btn_default_text_color
                                )
                        );
                    }
                }
            }
        }

        // The four flags record final panel visibility under the controller's names:
        // hasCustomTitle for the custom panel, hasCustomMessage for the content group,
        // hasCustomButtons for the title panel and hasCustomIcon for the button panel. The padding
        // rules below read them in that sense.
        vh.hasCustomTitle =
                customPanel.getVisibility() != View.GONE;

        vh.hasCustomMessage =
                contentGroup.getVisibility() != View.GONE;

        vh.hasCustomButtons =
                topPanelView != null &&
                        topPanelView.getVisibility() != View.GONE;

        vh.hasCustomIcon =
                buttonPanelView.getVisibility() != View.GONE;

        // With a title panel and buttons but neither a message nor custom content, the title
        // panel's bottom padding comes from a styled attribute, using a separate value when an
        // icon is present.
        if (vh.hasCustomButtons && vh.hasCustomIcon &&
                !vh.hasCustomMessage && !vh.hasCustomTitle) {

            // Attributes are read from the VDialog styleable, with the alert style as default.
            // getResourceId yields a dimension resource id and falls back to the given one when
            // the style does not set the attribute.
            TypedArray ta = cb.obtainStyledAttributes(
                    null,
                    R.styleable.VDialog,
                    0,
                    R.style.Vigour_VDialog_Alert
            );

            int padding;

            if (vh.icon == null && vh.listPosition == 0) {
                padding = ta.getResourceId(
                        R.styleable.VDialog_dialogTitleBottomMarginNoContent,
                        R.dimen.torviria_dialog_title_bottom_margin_no_content
                );
            } else {
                padding = ta.getResourceId(
                        R.styleable.VDialog_dialogTitleBottomMarginNoContentWithIcon,
                        R.dimen.torviria_dialog_title_bottom_margin_no_content_with_icon
                );
            }

            ta.recycle();

            // ParserUtil.setViewPadding receives resource ids here, as in the later calls that
            // pass R.dimen values directly.
            ParserUtil.setViewPadding(
                    topPanelView,
                    0,
                    0,
                    0,
                    padding
            );

        } else if (!vh.hasCustomButtons && vh.hasCustomMessage) {

            // With no title panel but a message, the message is centred and takes the no-title top
            // and bottom padding.
            if (vh.messageView != null) {
                TypedArray ta = cb.obtainStyledAttributes(
                        null,
                        R.styleable.VDialog,
                        0,
                        R.style.Vigour_VDialog_Alert
                );

                int topPad = ta.getResourceId(
                        R.styleable.VDialog_dialogMessageTopPaddingNoTitle,
                        R.dimen.torviria_dialog_message_padding_top_no_title
                );

                int bottomPad = ta.getResourceId(
                        R.styleable.VDialog_dialogMessageBottomPaddingNoTitle,
                        R.dimen.torviria_dialog_message_padding_bottom_no_title
                );

                ta.recycle();

                vh.messageView.setTextAlignment(
                        View.TEXT_ALIGNMENT_CENTER
                );

                ParserUtil.setViewPadding(
                        vh.messageView,
                        0,
                        topPad,
                        0,
                        bottomPad
                );
            }

        } else if (!vh.hasCustomButtons && vh.hasCustomTitle) {

            // With no title panel but custom content, and only when its scroll_ll container holds
            // exactly one child, the first message view found among three ids is centred and
            // padded like a plain message.
            View scroll = customPanel.findViewById(R.id.scroll_ll);

            if (scroll instanceof LinearLayout &&
                    ((LinearLayout) scroll).getChildCount() == 1) {

                View msg = scroll.findViewById(R.id.message_custom);
                if (msg == null) msg = scroll.findViewById(R.id.message1);
                if (msg == null) msg = scroll.findViewById(R.id.message2);

                if (msg instanceof TextView) {
                    TypedArray ta = cb.obtainStyledAttributes(
                            null,
                            R.styleable.VDialog,
                            0,
                            R.style.Vigour_VDialog_Alert
                    );

                    int topPad = ta.getResourceId(
                            R.styleable.VDialog_dialogMessageTopPaddingNoTitle,
                            R.dimen.torviria_dialog_message_vigour_padding_top_no_title
                    );

                    int bottomPad = ta.getResourceId(
                            R.styleable.VDialog_dialogMessageBottomPaddingNoTitle,
                            R.dimen.torviria_dialog_message_padding_bottom_no_title
                    );

                    ta.recycle();

                    msg.setTextAlignment(
                            View.TEXT_ALIGNMENT_CENTER
                    );

                    ParserUtil.setViewPadding(
                            msg,
                            0,
                            topPad,
                            0,
                            bottomPad
                    );
                }
            }

            // In this case the top scroll view's top padding also comes from the no_dp dimension.
            View top = win.findViewById(R.id.torviria_dialog_top_scroll_view);
            ParserUtil.setViewPadding(
                    top,
                    0,
                    R.dimen.torviria_dialog_no_dp,
                    0,
                    0
            );
        }

        // A title panel that shows only an icon, with title and description hidden, above a
        // message or custom content gets its bottom padding from the no_dp dimension.
        if (vh.hasCustomButtons &&
                topPanelView != null &&
                vh.titleView != null &&
                vh.titleView.getVisibility() == View.GONE &&
                vh.messageTextView != null &&
                vh.messageTextView.getVisibility() == View.GONE &&
                (vh.listPosition != 0 || vh.icon != null) &&
                (vh.hasCustomTitle || vh.hasCustomMessage)) {

            ParserUtil.setViewPadding(
                    topPanelView,
                    0,
                    0,
                    0,
                    R.dimen.torviria_dialog_no_dp
            );
        }

        // The scroll views are looked up again, together with the cover view, divider and stub,
        // after all panels have been rearranged.
        vh.topScrollView =
                (VCustomScrollView) win.findViewById(R.id.torviria_dialog_top_scroll_view);

        vh.boundsCoverView =
                (VBoundsCoverView) win.findViewById(R.id.torviria_dialog_top_cover_view);

        vh.bottomScrollView =
                (VCustomScrollView) win.findViewById(R.id.torviria_dialog_bottom_scroll_view);

        vh.divider =
                win.findViewById(R.id.torviria_dialog_divider);

        vh.spacer =
                win.findViewById(R.id.scroll_content_stub);

        // The divider's margin adaptation is turned off.
        ParserUtil.getOrCreateViewAttr(vh.divider)
                .setMarginActiveMode(ViewAttrConstant.createActiveMode(false));

        // getSpacing with 3 yields the spacing that both scroll views receive.
        int spacing =
                DialogStyleConfig.getSpacing(cb, 3);

        DialogLayoutListener layoutListener =
                new DialogLayoutListener(vh, 1);

        // Layout and fillet-change listeners are attached to the container with the controller as
        // their target.
        vh.roundRectLayout.addOnLayoutChangeListener(layoutListener);

        vh.roundRectLayout.setOnFilletChangeListener(
                new ActionCallback(12, vh)
        );

        // The top scroll view gets the spacing, then 0 when the button panel is visible or the
        // spacing otherwise; the bottom one gets 0 and the spacing. Both report scrollability
        // changes to the controller, tagged 0 for the top view and 1 for the bottom one.
        if (vh.topScrollView != null) {
            vh.topScrollView.a(
                    spacing,
                    vh.hasCustomIcon ? 0 : spacing
            );

            vh.topScrollView.setOnScrollableChangeListener(
                    new DialogScrollListener(vh, 0)
            );
        }

        if (vh.bottomScrollView != null) {
            vh.bottomScrollView.a(0, spacing);

            vh.bottomScrollView.setOnScrollableChangeListener(
                    new DialogScrollListener(vh, 1)
            );
        }

        vh.getClass();
        vh.getClass();

        // fullScreenStyle goes to both the container and the button panel. DialogRef gives the
        // container a callback into this dialog for split changes.
        vh.roundRectLayout.setFullScreenStyle(this.fullScreenStyle);
        vh.buttonPanel.setFullScreenStyle(this.fullScreenStyle);

        DialogRef ref = new DialogRef(this);
        vh.roundRectLayout.setSplitChangedCallback(ref);

        boolean applyAnim;

        animationSetup:
        {
            // A dialog with an input view, on a device without the "tablet" feature and not on a
            // compact layout, uses the keyboard-aware animation on ROM 13 or higher and skips the
            // loading check. Otherwise, a custom view containing the loading progress bar gets the
            // loading animation, but only when the window gravity is exactly CENTER.
            if (vh.isShown &&
                    !CoroutineLauncher.hasFeature("tablet") &&
                    !DialogStyleConfig.isCompactLayout(getContext())) {

                if (DeviceUtils2.getRomVersion(getContext()) >= 13.0f) {
                    getWindow().setWindowAnimations(R.style.ZalriTia_Dialog_Menu_Ime);
                    break animationSetup;
                }
                getContext();
            }

            if (vh.customView != null &&
                    vh.customView.findViewById(R.id.content_loading_layout_progressbar) != null) {

                applyAnim = false;

                Window window = getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();

                if (wlp != null && wlp.gravity == Gravity.CENTER) {
                    applyAnim = true;
                }

                if (applyAnim) {
                    getWindow().setWindowAnimations(R.style.ZalriTia_Dialog_Center_Loading);
                }
            }
        }

        if (vh.boundsCoverView != null) {
            // A touch on the cover over the scrolled content drags the dialog like one on its panel.
            View.OnTouchListener listener =
                    (view, event) -> handleSlideTouch(event);

            vh.boundsCoverView.setOnTouchListener(listener);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.slideHelper != null) {
            this.slideHelper.attached = false;
        }
    }

    @Override
    public final void onLowMemory() {
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Blur is applied again on every start, and the window is resized for the current
        // orientation and screen size, so a rotation between shows is taken into account.
        VCustomRoundRectLayout layout = this.viewHolder.roundRectLayout;
        if (layout != null) {
            layout.setBlurEnable(this.blurEnabled);
        }
        updateWindowLayout(
                DialogStyleConfig.isLargeScreen(getContext())
        );
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Context context = getContext();
        boolean isDebug = DialogStyleConfig.debugEnabled;
        boolean isTouchBlocked =
                CoroutineLauncher.hasFeature("tablet");
        DialogController vh = this.viewHolder;

        // On tablets with ROM versions below 16 this check is skipped. Elsewhere, an ACTION_DOWN
        // that isTouchOutside places outside the top panel returns false before the drag handler
        // sees it, so through this path a drag can only begin on the top panel.
        if (!isTouchBlocked ||
                DeviceUtils2.getRomVersion(context) >= 16.0f) {

            if (event.getAction() == MotionEvent.ACTION_DOWN && vh.customPanel != null) {
                CoroutineTask slideHelper = this.slideHelper;
                View topPanel = vh.customPanel;
                boolean isTouchOutsideTop =
                        slideHelper.isTouchOutside(getContext(), event, topPanel);

                if (isTouchOutsideTop) {
                    return false;
                }
            }

        } else {
            getContext();
        }

        // A touch that moved the window is consumed and never counts as an outside tap.
        if (handleSlideTouch(event)) {
            return true;
        }

        // Outside cancelling needs all three conditions and fires only on an ACTION_UP outside the
        // round-rect container, returning true after cancel().
        if (this.cancelable && isShowing() && this.canceledOnTouchOutside) {
            CoroutineTask slideHelper = this.slideHelper;

            if (slideHelper.isTouchOutside(getContext(), event, vh.roundRectLayout)
                    && event.getAction() == MotionEvent.ACTION_UP) {
                cancel();
                return true;
            }
        }

        return false;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public final void setCancelable(boolean cancelable) {
        // The flag is kept in three places: this field for onTouchEvent, the platform dialog, and
        // slideHelper for the drag-release check.
        this.cancelable = cancelable;
        super.setCancelable(cancelable);
        if (this.slideHelper != null) {
            this.slideHelper.cancelable = cancelable;
        }
    }

    @Override
    public final void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        HashMap registry =
                DialogLifecycle.fieldCache;
        DialogInterface.OnCancelListener listener =
                onCancelListener;

        // Listeners are wrapped in DialogListenerProxy before reaching the platform; null is
        // passed through unwrapped, which clears the listener.
        super.setOnCancelListener(
                listener != null ? new DialogListenerProxy(listener) : null
        );
    }

    @Override
    public final void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        HashMap registry =
                DialogLifecycle.fieldCache;
        DialogInterface.OnDismissListener listener =
                onDismissListener;

        super.setOnDismissListener(
                listener != null ? new DialogListenerProxy(listener) : null
        );
    }

    @Override
    public final void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        HashMap registry =
                DialogLifecycle.fieldCache;
        DialogInterface.OnShowListener listener =
                onShowListener;

        super.setOnShowListener(
                listener != null ? new DialogListenerProxy(listener) : null
        );
    }

    @Override
    public final void setTitle(CharSequence title) {
        super.setTitle(title);
        DialogController vh = this.viewHolder;
        // Stored in the controller so onCreate can apply it; the title view is updated directly
        // only once onCreate has found it.
        vh.title = title;
        if (vh.titleView != null) {
            vh.titleView.setText(title);
        }
    }

    @Override
    public final void show() {
        // Reads the window's y and dim amount again just before showing, so changes made to the
        // window between construction and show() become the drag's rest position.
        CoroutineTask helper = this.slideHelper;
        if (helper != null) {
            if (helper.window != null) {
                helper.attributes = helper.window.getAttributes();
                helper.initialWindowY = helper.attributes.y;
                helper.initialDimAmount = helper.attributes.dimAmount;
            }
            // showTime starts the 600 ms period during which handleSlideTouch keeps downward drags
            // pinned.
            helper.showTime = System.currentTimeMillis();
        }
        boolean isDebug = DialogStyleConfig.debugEnabled;

        // Refresh-rate request for the enter animation, under the same rules as in cancel, passing
        // 0 to DelayedTask.
        if (DeviceUtils2.getRomVersion() >= 15.0f &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            try {
                long id = com.torviria.core.utils.RefreshRateRequester
                        .request("VDialogEnter for SystemAnimation", android.os.Process.myPid());

                com.torviria.core.utils.TorviRiaLog.i("VDialog", "RefreshRateRequester result =" + id);

                if (id != -1) {
                    this.handler.postDelayed(
                            new DelayedTask(this, id, 0),
                            650
                    );
                }
            } catch (Throwable ignored) {
            }
        }

        super.show();
        boolean isDebug2 = DialogStyleConfig.debugEnabled;
        DialogLifecycle helper2 = this.ownerHelper;
        // The owner activity is the one set on the dialog, or else the context if it is an
        // Activity, or else the result of findActivity walking the ContextWrapper chain with an
        // empty HashSet. Any other context leaves it null and skips the registration.
        Activity ownerActivity = helper2.dialog.getOwnerActivity();

        if (ownerActivity == null) {
            Context ctx = helper2.dialog.getContext();

            if (ctx instanceof Activity) {
                ownerActivity = (Activity) ctx;
            } else if (ctx instanceof ContextWrapper) {
                ownerActivity = DialogLifecycle.findActivity(
                        (ContextWrapper) ctx,
                        new HashSet<>()
                );
            } else {
                ownerActivity = null;
            }
        }

        if (ownerActivity != null) {
            if (!ownerActivity.isFinishing() && !ownerActivity.isDestroyed()) {

                // Activity.registerActivityLifecycleCallbacks needs API 29, so nothing is
                // registered on older levels.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    Object tag =
                            ownerActivity.getWindow().getDecorView()
                                    .getTag(R.id.torviria_dialog_lifecycle_listener);

                    CameraSurfaceCallback cb;

                    // One CameraSurfaceCallback per activity is kept as a tag on its decor view.
                    // Finding it there stops a second registration; later dialogs only add their
                    // holder to the shared list.
                    if (tag instanceof CameraSurfaceCallback) {
                        cb = (CameraSurfaceCallback) tag;
                    } else {
                        cb = new CameraSurfaceCallback();

                        ownerActivity.getWindow().getDecorView()
                                .setTag(
                                        R.id.torviria_dialog_lifecycle_listener,
                                        cb
                                );

                        ownerActivity.registerActivityLifecycleCallbacks(cb);
                    }

                    cb.holders.add(helper2.holder);
                }

            } else {
                // When the owning activity is already finishing or destroyed, the lifecycle helper
                // is released instead of registered.
                helper2.release();
            }
        }

        // The log records the window attributes as they stand after the window is shown.
        com.torviria.core.utils.TorviRiaLog.i("VDialog",
                "show dialog = " + hashCode() + ", windowAttributes = " +
                        getWindow().getAttributes().toString()
        );
    }
}
