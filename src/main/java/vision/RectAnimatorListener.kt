/*
 * On each animation frame, recomputes RectDrawView's currentRect from fromRect, toRect and the
 * animated fraction, then logs the values and redraws.
 */
package vision

import android.animation.ValueAnimator
import com.alipay.android.phone.inside.bizadapter.rpc.a_2
import com.vivo.evmevik.common.widget.RectDrawView
import base.Logger

class RectAnimatorListener(private val view: RectDrawView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        val toRect = view.toRect
        val fromRect = view.fromRect

        // Arrays of different lengths are not blended; copyRect is called with fromRect and
        // currentRect instead.
        if (toRect.size != fromRect.size) {
            view.copyRect(fromRect, view.currentRect)
        } else {
            // Each index uses the from and to values at that index together with the animated
            // fraction.
            val rect = toRect.indices.asIterable()
            for (i in rect) {
                view.currentRect[i] =
                    a_2.a(fromRect[i], toRect[i], value, toRect[i])
            }
        }
        val tag = view.logTag
        val content = view.currentRect.contentToString()
        Logger.debug(tag, content)
        view.invalidate()
    }
}
