/*
 * After a 100 ms pause it cancels the presenter's recording, hides the bar and resets the voice
 * animation's histogram; being suspend, it must run inside a coroutine.
 */
package app.chat.presenter

import com.vivo.evmevik.chat.input.InputChatActivity
import com.vivo.evmevik.common.InputVoiceAnimView
import kotlinx.coroutines.delay

class RecordStopper(private val activity: InputChatActivity) {

    suspend fun stop() {
        delay(100)
        val presenter = activity.mPresenter
        presenter.cancelRecord()
        activity.setBarVisible(false)
        (activity.componentLazy.getValue() as InputVoiceAnimView).resetHistogramItems()
    }
}
