/*
 * Speaks the finding notice for the fragment's typeLabel after a short delay, resetting TtsSpeaker
 * state before speaking and skipping speech when the label is null.
 */
package app.findgoods

import app.tts.TtsSpeaker
import app.ui.ActivityAware
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R
import com.vivo.evmevik.main.MainActivity
import kotlinx.coroutines.delay

class FindGoodsStartSpeaker(private val findGoodsFragment: FindGoodsFragment) {
    internal suspend fun speak() {
        // Wait longer when the activity was started by voice
        if (findGoodsFragment.activity is ActivityAware && (findGoodsFragment.activity as MainActivity).isVoiceLaunch) {
            delay(800L)
        } else {
            // Starts that are not voice launches still wait 100 ms before speech is reset.
            delay(100L)
        }
        TtsSpeaker.reset()
        // speakingFlag is cleared after reset, before the checked speak call below runs.
        TtsSpeaker.speakingFlag.set(false)
        if (null != findGoodsFragment.typeLabel) {
            val result = java.lang.String.format(CommonApplication.loadStringResource(R.string.cm_find_goods_finding), findGoodsFragment.typeLabel)
            TtsSpeaker.speakStatementSyncNowChecked(result, null)
        }
    }
}
