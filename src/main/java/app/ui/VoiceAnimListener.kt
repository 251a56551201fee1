/*
 * Chains queued level animations on a VoiceWaveAnimator: starting an animation marks it busy, and
 * ending or cancelling one plays the next queued level or marks it ready again.
 */
package app.ui

import android.animation.Animator
import com.vivo.evmevik.common.InputVoiceAnimView
import java.util.concurrent.ConcurrentLinkedQueue

class VoiceAnimListener(val controller: VoiceWaveAnimator, val voiceAnimView: InputVoiceAnimView) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {
        controller.ready.set(false)
    }

    override fun onAnimationEnd(animator: Animator) {
        // 队列中还有等级时继续播放下一个，否则标记为空闲
        if (!controller.queueState.isEmpty()) {
            // poll removes the head of the queue, so each queued level plays once; the queue must
            // hold Int values.
            controller.scheduleLevel((controller.queueState.queue as ConcurrentLinkedQueue<*>).poll() as Int, false)
        } else {
            controller.ready.set(true)
        }
    }

    override fun onAnimationCancel(animator: Animator) {
        if (!controller.queueState.isEmpty()) {
            controller.scheduleLevel((controller.queueState.queue as ConcurrentLinkedQueue<*>).poll() as Int, false)
        } else {
            controller.ready.set(true)
        }
    }

    override fun onAnimationRepeat(animator: Animator) {}
}
