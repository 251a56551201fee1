/*
 * Runs per-frame animation work for Choreographer, with mode selecting how target is cast and what
 * is done. Mode 0 forwards to doAnimationFrame of the spring.animation.AnimationHandler that owns
 * a FrameScheduler. Mode 1 advances a DimWindowController's dimSpring by elapsed wall-clock time
 * and moves the window's y to the result on the handler's thread. It then reposts itself until the
 * spring settles. Every other mode runs the frame loop of app.animation.spring.AnimationHandler,
 * which is what the unqualified name resolves to here. Each WindowDimAnimation is stepped, clamped
 * and pushed to its windows, and once settled it is removed and its dim windows reset. The handler
 * then purges empty slots and schedules another frame while any animations remain.
 */
package spring.animation;

import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.WindowManager;

import app.animation.spring.ChoreographerFrameHandler;
import app.animation.spring.AnimationHandler;
import app.animation.spring.SpringSolver;
import app.animation.spring.WindowDimAnimation;
import app.compat.StringLogHelper;
import androidx.collection.SimpleArrayMap;
import dialog.DimWindowController;
import dialog.DimWindowHolder;

import java.util.ArrayList;

public final class AnimationFrameCallback implements Choreographer.FrameCallback {
    public final int mode;
    public final Object target;

    public AnimationFrameCallback(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long frameTimeNanos) {
        switch (mode) {
            case 0: {
                // The qualified name is needed because the import makes plain AnimationHandler
                // mean the app.animation.spring class.
                spring.animation.AnimationHandler animationHandler = ((FrameScheduler) target).owner;
                animationHandler.doAnimationFrame();
                return;
            }
            case 1: {
                DimWindowController controller = (DimWindowController) target;
                if (controller.dimSpring != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // update takes seconds since startTime, so 250 ms elapsed becomes 0.25.
                    controller.dimSpring.update((currentTimeMillis - controller.startTime) / 1000.0F);
                    // The cast truncates the spring value, so 120.7 becomes a y of 120.
                    int intValue = (int) controller.dimSpring.state.value;
                    if (com.torviria.core.utils.TorviRiaLog.DEBUG) {
                        StringLogHelper.logDebug("doFrame curY:", intValue, "VDialog/VDialogSlideHelper");
                    }
                    // Window attributes are set only on the handler's looper thread. On any other
                    // thread the y travels in arg1 of a message sent to that handler.
                    if (Looper.myLooper() == controller.handler.getLooper()) {
                        WindowManager.LayoutParams layoutParams = controller.layoutParams;
                        if (layoutParams != null && controller.windowAttached) {
                            layoutParams.y = intValue;
                            controller.window.setAttributes(layoutParams);
                        }
                    } else {
                        com.torviria.core.utils.TorviRiaLog.d("VDialog/VDialogSlideHelper", "post doFrameCallback to UI thread");
                        Message obtain = Message.obtain();
                        obtain.arg1 = intValue;
                        controller.handler.sendMessage(obtain);
                    }
                    // Reposting stops as soon as the spring finishes or the y reaches targetY,
                    // whichever comes first.
                    if (!controller.dimSpring.isFinished() && intValue != controller.targetY) {
                        controller.choreographer.postFrameCallback(this);
                    }
                }
                return;
            }
            default: {
                ChoreographerFrameHandler frameHandler = (ChoreographerFrameHandler) target;
                ((AnimationHandler) frameHandler.owner).lastFrameTime = SystemClock.uptimeMillis();

                AnimationHandler handler = ((AnimationHandler) frameHandler.owner);
                long currentTime = handler.lastFrameTime;
                long now = SystemClock.uptimeMillis();

                ArrayList arrayList = handler.frameCallbacks;
                for (int i = 0; i < arrayList.size(); i++) {
                    Object listener = arrayList.get(i);
                    // Ended animations leave null slots here until the purge after the loop, which
                    // keeps indexes stable during iteration.
                    if (listener == null) continue;

                    SimpleArrayMap map = handler.callbacks;
                    Long delayTime = (Long) map.get(listener);

                    // A mapped time delays the start. With 500 mapped and now at 400 the animation
                    // is skipped; once now passes 500 the entry is dropped and stepping begins.
                    if (delayTime != null) {
                        if (delayTime >= now) {
                            continue;
                        }
                        map.remove(listener);
                    }

                    WindowDimAnimation anim = (WindowDimAnimation) listener;
                    // A zero lastUpdateTime marks the first frame after a start. That frame only
                    // records the time and pushes the current position, without stepping.
                    if (anim.lastUpdateTime == 0L) {
                        anim.lastUpdateTime = currentTime;
                        anim.updateWindows(anim.position);
                        continue;
                    }

                    long dt = currentTime - anim.lastUpdateTime;
                    anim.lastUpdateTime = currentTime;

                    FloatRange rangePair;
                    // Any value other than Float.MAX_VALUE is a pending new final position. The
                    // step is then split into two halves of dt: the first toward the old final
                    // position, the second toward the new one, so 16 ms runs as two 8 ms steps.
                    // Afterwards the sentinel is restored.
                    if (anim.valueThreshold != Float.MAX_VALUE) {
                        SpringSolver solver = anim.spring;
                        double target = solver.finalPosition;
                        double position = anim.position;
                        double velocity = anim.velocity;
                        rangePair = solver.updateState(dt / 2, position, velocity);
                        anim.spring.finalPosition = anim.valueThreshold;
                        anim.valueThreshold = Float.MAX_VALUE;
                        rangePair = anim.spring.updateState(dt / 2, rangePair.position, rangePair.velocity);
                        anim.position = rangePair.position;
                        anim.velocity = rangePair.velocity;
                    } else {
                        rangePair = anim.spring.updateState(dt, anim.position, anim.velocity);
                        anim.position = rangePair.position;
                        anim.velocity = rangePair.velocity;
                    }

                    // Bounds the position to minValue and maxValue before the settle test.
                    anim.position = Math.max(anim.position, anim.minValue);
                    anim.position = Math.min(anim.position, anim.maxValue);

                    // Settled once both the velocity and the distance to the final position are below the spring's thresholds
                    boolean atEquilibrium = Math.abs(anim.velocity) < anim.spring.velocityThreshold
                            && Math.abs(anim.position - (float) anim.spring.finalPosition) < anim.spring.positionThreshold;

                    if (atEquilibrium) {
                        // Snapping removes the leftover distance, so the final update lands
                        // exactly on finalPosition.
                        anim.position = (float) anim.spring.finalPosition;
                        anim.velocity = 0.0F;
                    }

                    anim.position = Math.min(anim.position, anim.maxValue);
                    anim.position = Math.max(anim.position, anim.minValue);

                    // Windows receive this frame's position before the settled animation is torn
                    // down.
                    anim.updateWindows(anim.position);
                    if (atEquilibrium) {
                        anim.isStarted = false;

                        // Removal goes through the calling thread's handler, which is created on
                        // demand. The animation's slot there is nulled rather than removed, and
                        // isAnimating marks that handler's list for compaction.
                        ThreadLocal threadLocal = AnimationHandler.threadLocalHandler;
                        if (threadLocal.get() == null) {
                            threadLocal.set(new AnimationHandler());
                        }
                        AnimationHandler animationHandler = (AnimationHandler) threadLocal.get();
                        animationHandler.callbacks.remove(anim);
                        ArrayList arrayList2 = animationHandler.frameCallbacks;
                        int indexOf = arrayList2.indexOf(anim);
                        if (indexOf >= 0) {
                            arrayList2.set(indexOf, null);
                            animationHandler.isAnimating = true;
                        }

                        // Resetting lastUpdateTime makes a restart take the first-frame path
                        // again.
                        anim.lastUpdateTime = 0L;
                        anim.isEndReached = false;

                        int i2 = 0;
                        // Each non-null update listener is a DimWindowHolder. Its controller's
                        // animator is cancelled and its window is put back at targetY with
                        // originalDimAmount.
                        ArrayList arrayList3 = anim.updateListeners;
                        while (i2 < arrayList3.size()) {
                            if (arrayList3.get(i2) != null) {
                                DimWindowController controller = ((DimWindowHolder) arrayList3.get(i2)).controller;
                                controller.animator.cancel();
                                WindowManager.LayoutParams layoutParams = controller.layoutParams;
                                if (layoutParams != null) {
                                    layoutParams.y = controller.targetY;
                                    layoutParams.dimAmount = controller.originalDimAmount;
                                    controller.window.setAttributes(layoutParams);
                                }
                            }
                            i2++;
                        }
                        // i2 equals the list size here, so the pre-decrement starts at the last
                        // index. Walking backward keeps removals from shifting entries not yet
                        // visited.
                        for (--i2; i2 >= 0; --i2) {
                            if (arrayList3.get(i2) == null) {
                                arrayList3.remove(i2);
                            }
                        }
                    }
                }

                // isAnimating acts as the purge flag: nulled slots are removed back to front, then
                // the flag is cleared.
                if (handler.isAnimating) {
                    for (int i2 = arrayList.size() - 1; i2 >= 0; --i2) {
                        if (arrayList.get(i2) == null) {
                            arrayList.remove(i2);
                        }
                    }
                    handler.isAnimating = false;
                }

                // Another frame is requested only while callbacks remain, and the frame handler is
                // created lazily the first time it is needed.
                if (((AnimationHandler) frameHandler.owner).frameCallbacks.size() > 0) {
                    AnimationHandler springHandler = (AnimationHandler) frameHandler.owner;
                    if (springHandler.frameHandler == null) {
                        springHandler.frameHandler = new ChoreographerFrameHandler(springHandler);
                    }
                    springHandler.frameHandler.scheduleFrame();
                }
                return;
            }
        }
    }
}
