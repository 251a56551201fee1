/*
 * Handles one callback according to `kind`. With kind 0 the argument is a generating flag, and
 * false makes the presenter stop generating. Any other kind takes the argument as a keyboard
 * height and sets it as the bottom space view's height.
 */
package app.chat.presenter

import android.view.ViewGroup
import com.vivo.evmevik.chat.input.InputChatActivity
import kotlin.jvm.internal.Lambda

class InputChatCallback(
    val activity: InputChatActivity,
    val kind: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val isGenerating = p1 as Boolean
                if (!isGenerating) {
                    val presenter = activity.mPresenter
                    presenter.stopGenerateAndUpdateListIfNeeded()
                }
            }
            else -> {
                // Any Number works here, truncated toward zero, e.g. 812.7f becomes 812.
                val keyboardHeight = (p1 as Number).toInt()
                val layoutParams = activity.bottomSpaceLayout?.layoutParams as ViewGroup.LayoutParams
                layoutParams.height = keyboardHeight
                activity.bottomSpaceLayout?.layoutParams = layoutParams
            }
        }
    }
}
