package app.chat

import android.animation.ValueAnimator
import com.vivo.evmevik.chat.auto.AutoChatActivity

/**
 * The animated view is the activity's picture frame (it folds to smallScale, 0.2, at its
 * bottom-left corner). Mode 1 drives its alpha, mode 2 scales it about its bottom-left corner,
 * and any other mode only re-anchors its pivot there; modes 1 and 2 expect a Float animated value.
 */
class AutoChatAnimListener(
    private val activity: AutoChatActivity,
    private val mode: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            1 -> {
                val value = animation.animatedValue as Float
                activity.chatImageFrame?.alpha = value
            }

            2 -> {
                val value = animation.animatedValue as Float
                with(activity) {
                    chatImageFrame?.scaleX = value
                    chatImageFrame?.scaleY = value
                    chatImageFrame?.pivotX = 0f
                    // The pivot is set on every frame, so it follows the view's current measured
                    // height.
                    chatImageFrame?.pivotY = chatImageFrame?.measuredHeight!!.toFloat()
                }
            }

            else -> {
                // Anchors the pivot at the bottom-left corner of the view
                with(activity) {
                    chatImageFrame?.pivotX = 0f
                    chatImageFrame?.pivotY = chatImageFrame?.measuredHeight!!.toFloat()
                }
            }
        }
    }
}
