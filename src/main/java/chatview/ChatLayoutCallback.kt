/*
 * One function value serves two of the typed chat's observers, chosen by kind; any kind other than
 * 0 takes the height branch.
 */
package chatview

import app.util.FeedbackUtils
import app.util.VisionLog
import com.vivo.evmevik.chat.input.InputChatActivity
import com.vivo.evmevik.common.R

/**
 * The typed chat's two layout callbacks. Kind 0 takes the network state (a Boolean from
 * NetworkChange): a lost connection is told with the network error toast. Kind 1 takes the
 * navigation bar's height: the bottom space under the input bar takes that height, as the status
 * space takes the status bar's.
 */
class ChatLayoutCallback(
    private val activity: InputChatActivity,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The cast assumes a Boolean; any other value type throws ClassCastException.
                val connected = value as Boolean
                VisionLog.debug("InputChatActivity", "network connected: $connected")
                if (!connected) {
                    FeedbackUtils.showToastRes(R.string.cm_network_error_tips)
                }
            }

            else -> {
                val height = value as Int
                // If the space view or its layout params are missing, the height is dropped
                // instead of crashing.
                val space = activity.bottomSpaceLayout ?: return
                val params = space.layoutParams ?: return
                params.height = height
                // The params are assigned back rather than only changed, so the view requests a
                // new layout with the height.
                space.layoutParams = params
            }
        }
    }
}
