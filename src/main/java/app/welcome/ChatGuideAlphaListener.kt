/*
 * On each animation frame, applies the animator's float value as alpha to one group of
 * welcome-screen views, chosen by the mode fixed at construction.
 */
package app.welcome

import android.animation.ValueAnimator
import com.vivo.evmevik.chat.guide.WelcomeToChatActivity

internal class ChatGuideAlphaListener(
    private val activity: WelcomeToChatActivity,
    private val mode: Int,
) : ValueAnimator.AnimatorUpdateListener {
    
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // Mode 0 fades the background and chat icon together, mode 1 the login view, and any other
        // value the support tips view; a value of 0.5 gives half opacity.
        when (mode) {
            0 -> {
                // The cast requires an animator that produces Float values.
                val alpha = animator.animatedValue as Float
                activity.welcomeBgLayout?.alpha = alpha
                activity.chatIconView?.alpha = alpha
            }
            1 -> {
                val alpha = animator.animatedValue as Float
                activity.loginView?.alpha = alpha
            }
            else -> {
                val alpha = animator.animatedValue as Float
                activity.aiSupportTipsView?.alpha = alpha
            }
        }
    }
}
