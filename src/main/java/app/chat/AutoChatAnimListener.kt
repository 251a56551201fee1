package app.chat

import android.animation.ValueAnimator
import com.vivo.evmevik.chat.auto.AutoChatActivity

/**
 * Mode 1 drives animView alpha, mode 2 scales animView about its bottom-left corner, and any other
 * mode only re-anchors pivotView there; modes 1 and 2 expect a Float animated value.
 */
class AutoChatAnimListener(
    private val activity: AutoChatActivity,
    private val mode: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            1 -> {
                val value = animation.animatedValue as Float
                activity.animView?.alpha = value
            }

            2 -> {
                val value = animation.animatedValue as Float
                with(activity) {
                    animView?.scaleX = value
                    animView?.scaleY = value
                    animView?.pivotX = 0f
                    // The pivot is set on every frame, so it follows the view's current measured
                    // height.
                    animView?.pivotY = animView?.measuredHeight!!.toFloat()
                }
            }

            else -> {
                // Anchors the pivot at the bottom-left corner of the view
                with(activity) {
                    pivotView?.pivotX = 0f
                    pivotView?.pivotY = pivotView?.measuredHeight!!.toFloat()
                }
            }
        }
    }
}
