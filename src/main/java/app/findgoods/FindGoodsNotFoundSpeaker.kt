/*
 * Speaks a not-found notice naming the fragment's typeLabel through TtsSpeaker, and stays silent
 * when that label is null.
 */
package app.findgoods

import app.tts.TtsSpeaker
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R

class FindGoodsNotFoundSpeaker(private val findGoodsFragment: FindGoodsFragment) {
    suspend fun speak() {
        if (null != findGoodsFragment.typeLabel) {
            // typeLabel fills the resource string's format placeholder.
            val result = java.lang.String.format(CommonApplication.loadStringResource(R.string.cm_find_goods_notify_not_find), findGoodsFragment.typeLabel)
            TtsSpeaker.speakStatementSyncNowChecked(result, null)
        }
    }
}
