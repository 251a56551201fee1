/*
 * Runs one of two progress-bar jobs chosen by kind: 0 starts or stops the drawable held in bar.o,
 * and any other value speaks the current progress through accessibility. For kind 0, d0 picks stop
 * or start, and each drawable type gets its own calls; a DownloadResultListener drawable is moved
 * by a head and a tail ValueAnimator played together in its animatorSet. The task keeps no state
 * of its own and reads the bar's fields only when run.
 */
package widget.tint;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.view.animation.PathInterpolator;

import android.graphics.drawable.AnimatedVectorDrawable;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.widget.components.progress.VProgressBar;

public final class ProgressTask implements Runnable {
    public final VProgressBar bar;
    public final int kind;

    public ProgressTask(VProgressBar bar, int kind) {
        this.kind = kind;
        this.bar = bar;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // A null o makes kind 0 do nothing, and e0 is left as it was.
                if (this.bar.o != null) {
                    if (this.bar.o instanceof AnimatedVectorDrawable) {
                        // Stopping calls m() and returns before e0 is set; starting falls through
                        // to set e0 to true.
                        if (this.bar.d0) {
                            ((AnimatedVectorDrawable) this.bar.o).stop();
                            this.bar.m();
                            return;
                        } else {
                            ((AnimatedVectorDrawable) this.bar.o).start();
                        }
                    } else if (this.bar.o instanceof AnimatedVectorDrawable) {
                        if (this.bar.d0) {
                            ((AnimatedVectorDrawable) this.bar.o).stop();
                            this.bar.m();
                            return;
                        } else {
                            ((AnimatedVectorDrawable) this.bar.o).start();
                        }
                    } else if (this.bar.o instanceof DownloadResultListener) {
                        if (this.bar.d0) {
                            ((DownloadResultListener) this.bar.o).stopAnimator();
                            this.bar.m();
                            return;
                        } else {
                            DownloadResultListener drawable = (DownloadResultListener) this.bar.o;
                            TorviRiaLog.d("e", " startAnimator");
                            // stopped is cleared before any animator starts.
                            drawable.stopped = false;
                            TorviRiaLog.d("e", "initAnimation");
                            Rect bounds = drawable.getBounds();
                            // reverse swaps the ends: bounds with left 0 and right 300 give startX
                            // 0 and endX 300, or 300 down to 0 when reverse is true.
                            drawable.startX = drawable.reverse ? bounds.right : bounds.left;
                            drawable.endX = drawable.reverse ? bounds.left : bounds.right;
                            // Each animator is created only on the first start and reused
                            // afterwards, so its float range stays the one computed from the
                            // bounds at that time.
                            if (drawable.headAnimator == null) {
                                drawable.headAnimator = ValueAnimator.ofFloat(drawable.startX, drawable.endX);
                                drawable.headAnimator.setDuration(1000L);
                                drawable.headAnimator.setInterpolator(new PathInterpolator(0.32f, 0.94f, 0.6f, 1.0f));
                                drawable.headAnimator.addUpdateListener(drawable.headUpdateListener);
                            }
                            if (drawable.tailAnimator == null) {
                                drawable.tailAnimator = ValueAnimator.ofFloat(drawable.startX, drawable.endX);
                                drawable.tailAnimator.setDuration(1000L);
                                // The tail waits 200 ms, so with both lasting 1000 ms the set runs
                                // for about 1200 ms.
                                drawable.tailAnimator.setStartDelay(200L);
                                drawable.tailAnimator.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.68f, 0.06f));
                                drawable.tailAnimator.addUpdateListener(drawable.tailUpdateListener);
                            }
                            drawable.animatorSet.playTogether(drawable.headAnimator, drawable.tailAnimator);
                            drawable.animatorSet.addListener(drawable.animatorListener);
                            drawable.animatorSet.start();
                        }
                    }
                    // Reached after any start, and also when o is of none of the checked types.
                    this.bar.e0 = true;
                    return;
                }
                return;
            default:
                // Below the maximum the announcement is an integer percentage: progress 37 of max
                // 200 gives 3700 / 200 = 18, read out as "18%".
                if (this.bar.getProgress() < this.bar.getMax()) {
                    this.bar.announceForAccessibility(this.bar.getProgress() * 100 / this.bar.getMax() + "%");
                    return;
                }
                // At or above the maximum the second entry of a0 is announced instead, and a null
                // entry announces nothing.
                String finishedText = this.bar.a0[1];
                if (finishedText != null) {
                    this.bar.announceForAccessibility(finishedText);
                    return;
                }
                return;
        }
    }
}
