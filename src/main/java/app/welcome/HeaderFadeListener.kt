/*
 * On each frame, fades the slogan view in and moves the top margin from offset plus range to
 * offset as the value goes from 0 to 1.
 */
package app.welcome

import android.animation.ValueAnimator
import android.view.ViewGroup
import com.vivo.evmevik.chat.guide.WelcomeToChatActivity

internal class HeaderFadeListener(
    private val activity: WelcomeToChatActivity,
    private val params: ViewGroup.MarginLayoutParams?,
    private val offset: Int,
    private val range: Int,
) : ValueAnimator.AnimatorUpdateListener {
    
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val t = animator.animatedValue as Float
        activity.sloganView?.alpha = t
        // For example, offset 20, range 100 and t 0.25 give a margin of 95.
        params?.topMargin = (offset + range * (1f - t)).toInt()
        activity.sloganView?.requestLayout()
    }
}
