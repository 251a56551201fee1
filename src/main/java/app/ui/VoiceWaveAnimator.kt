package app.ui

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.animation.PathInterpolator
import androidx.activity.b_2
import com.vivo.evmevik.common.InputVoiceAnimView
import java.util.Random
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds the levels waiting to be played, at most [capacity] of them.
 */
class LevelQueue(@JvmField val capacity: Int) {
    @JvmField
    val queue: Any = ConcurrentLinkedQueue<Int>()

    fun isEmpty(): Boolean = (queue as ConcurrentLinkedQueue<*>).isEmpty()
}

/**
 * One bar of InputVoiceAnimView: its place and line heights, which the view lays out and draws,
 * and the animation of its middle height towards the queued volume levels.
 */
class VoiceWaveAnimator(@JvmField val view: InputVoiceAnimView) {
    val ready = AtomicBoolean(true)
    // 队列最多保留 3 个待播放的级别
    @JvmField
    val levelBuffer = LevelQueue(3)
    val queueState: LevelQueue
        get() = levelBuffer
    /** Set by the view when it lays the bars out again; their queued levels are dropped then. */
    @JvmField
    val needsReset = AtomicBoolean(false)
    val random = Random()
    @JvmField
    val animator: ValueAnimator

    @JvmField var x = 0f
    @JvmField var y = 0f
    @JvmField var middleHeight = 0f
    @JvmField var maxHeight = 0f
    @JvmField var currentHeight = 0f
    @JvmField var heightPerLevel = 0f
    @JvmField var topLineHeight = 0f
    @JvmField var bottomLineHeight = 0f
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
            // The middle line takes the animated height, centred on the bar, and the view redraws.
            addUpdateListener { anim ->
                val height = anim.animatedValue as Float
                currentHeight = height
                middleHeight = height
                y = -height / 2
                view.invalidate()
            }
            addListener(VoiceAnimListener(this@VoiceWaveAnimator, view))
        }
    }

    fun enqueueLevel(level: Int) {
        @Suppress("UNCHECKED_CAST")
        val currentQueue = levelBuffer.queue as ConcurrentLinkedQueue<Int>
        // When the queue already holds capacity levels (3), the oldest is dropped first, so the
        // newest level is always kept.
        if (currentQueue.size >= levelBuffer.capacity) {
            currentQueue.poll()
        }
        currentQueue.offer(level)

        // Only a call that finds ready true starts scheduling; later levels just wait in the
        // queue.
        if (ready.get()) {
            ready.set(false)
            if (!levelBuffer.isEmpty()) {
                val nextLevel = currentQueue.poll()
                scheduleLevel(nextLevel as Int, true)
            }
        }
    }

    fun scheduleLevel(level: Int, delayed: Boolean) {
        // Target height grows linearly with level, e.g. level 4 with heightPerLevel 10 gives 40.
        val targetHeight = level * heightPerLevel
        // The wave rises from currentHeight to the target, then settles back to the view's initial
        // height.
        animator?.let { anim ->
            anim.setFloatValues(currentHeight, targetHeight, view.mInitHtgHeight.toFloat())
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
