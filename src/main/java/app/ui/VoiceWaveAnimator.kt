package app.ui

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.animation.PathInterpolator
import anim.AnimatorUpdateHandler
import androidx.activity.b_2
import androidx.appcompat.app.k_2
import com.vivo.evmevik.common.InputVoiceAnimView
import java.util.Random
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

class VoiceWaveAnimator(val view: InputVoiceAnimView) {
    val ready = AtomicBoolean(true)
    // 队列最多保留 3 个待播放的级别
    val queue = k_2().apply {
        b = ConcurrentLinkedQueue<Int>()
        a = 3
    }
    val random = Random()
    val animator: ValueAnimator

    var startHeight = 0f
    var heightScale = 0f
    var waveLevel1 = 0f
    var waveLevel2 = 0f
    var waveLevel3 = 0f
    var waveLevel4 = 0f
    var waveLevel5 = 0f
    var waveLevel6 = 0f

    init {
        val interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f)
        animator = ValueAnimator().apply {
            duration = 500L
            this.interpolator = interpolator
            addUpdateListener(AnimatorUpdateHandler(1, this@VoiceWaveAnimator))
            addListener(IdGenerator(this@VoiceWaveAnimator, view))
        }
    }

    fun enqueueLevel(level: Int) {
        val currentQueue = queue.b as ConcurrentLinkedQueue<Int>
        // When the queue already holds queue.a levels (3), the oldest is dropped first, so the
        // newest level is always kept.
        if (currentQueue.size >= queue.a) {
            currentQueue.poll()
        }
        currentQueue.offer(level)

        // Only a call that finds ready true starts scheduling; later levels just wait in the
        // queue.
        if (ready.get()) {
            ready.set(false)
            if (!queue.b()) {
                val nextLevel = currentQueue.poll()
                scheduleLevel(nextLevel as Int, true)
            }
        }
    }

    fun scheduleLevel(level: Int, delayed: Boolean) {
        // Target height grows linearly with level, e.g. level 4 with heightScale 10 gives 40.
        val targetHeight = level * heightScale
        // The wave rises from startHeight to the target, then settles back to the view's initial
        // height.
        animator?.let { anim ->
            anim.setFloatValues(startHeight, targetHeight, view.mInitHtgHeight)
        }

        if (delayed) {
            // nextInt(451) + 50 gives a delay from 50 to 500 ms inclusive.
            val randomDelay = (random.nextInt(451) + 50).toLong()
            // If the calling thread has no Looper, nothing is posted.
            Looper.myLooper()?.let { looper ->
                Handler(looper).postDelayed(b_2(19, this), randomDelay)
            }
        } else {
            animator?.let { anim ->
                if (anim.isRunning) {
                    anim.cancel()
                }
                anim.start()
            }
        }
    }
}
