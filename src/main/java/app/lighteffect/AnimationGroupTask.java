/*
 * Performs one add or remove of an animation group on the dispatcher. Op 0 appends the group,
 * marks each of its animations running, fires their start listeners and posts the first frame
 * callback if none is pending. Any other op removes groups by parent.
 */
package app.lighteffect;

import android.view.Choreographer;

import com.torviria.core.utils.MiscUtils;

import java.util.ArrayList;

import utils.Utils;

public final class AnimationGroupTask implements Runnable {
    public final AnimationDispatcher dispatcher;
    public final AnimationGroup group;
    public final int op;

    public AnimationGroupTask(AnimationDispatcher animationDispatcher, AnimationGroup animationGroup, int op) {
        this.op = op;
        this.dispatcher = animationDispatcher;
        this.group = animationGroup;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int op = this.op;
        AnimationDispatcher animationDispatcher = this.dispatcher;
        AnimationGroup animationGroup = this.group;
        switch (op) {
            case 0:
                animationDispatcher.groups.add(animationGroup);
                for (Animation animation : (ArrayList<Animation>) animationGroup.animations) {
                    animation.running = true;
                    AnimationStartListener animationStartListener = animation.startListener;
                    if (animationStartListener != null) {
                        animationStartListener.onStart();
                    }
                }
                // frameScheduled stays true until FrameTicker finds no groups left, so groups
                // added while frames are running don't post a second callback.
                if (!animationDispatcher.frameScheduled) {
                    animationDispatcher.frameScheduled = true;
                    Utils.traceBegin("[LightEffect]AnimationDispatcher#postFrameCallback");
                    // Choreographer.getInstance is per thread and needs a Looper on the running
                    // thread.
                    Choreographer.getInstance().postFrameCallback(animationDispatcher.frameCallback);
                    Utils.traceEnd();
                    return;
                }
                return;
            default:
                // Removal drops every group whose parent is this group, compared by reference, so
                // the group itself is removed only if it is its own parent. Any exception during
                // removal is logged and swallowed.
                animationDispatcher.getClass();
                try {
                    animationDispatcher.groups.removeIf(new GroupMatchPredicate(0, animationGroup));
                    return;
                } catch (Exception e) {
                    MiscUtils.w("AnimationDispatcher", "removeAnimationGroup exception: " + e);
                    return;
                }
        }
    }
}
