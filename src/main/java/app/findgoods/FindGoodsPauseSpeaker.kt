/*
 * Resets TtsSpeaker and then speaks the pause notice, passing FindGoodsPauseCallback to the
 * manual-release speak call.
 */
package app.findgoods

import app.tts.TtsSpeaker
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R

object FindGoodsPauseSpeaker {
    internal suspend fun speak() {
        TtsSpeaker.reset()
        TtsSpeaker.speakStatementManualRelease(CommonApplication.loadStringResource(R.string.cm_find_goods_pause), FindGoodsPauseCallback)
    }
}
