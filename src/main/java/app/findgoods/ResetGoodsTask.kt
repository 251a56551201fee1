/*
 * Clears the goods search state, waiting for any current job to finish cancelling.
 */
package app.findgoods

import com.vivo.evmevik.findgoods.FindGoodsPresenter
import kotlinx.coroutines.cancelAndJoin

suspend fun FindGoodsPresenter.resetGoodsTask(){
    goodsType = null
    running = false
    job?.cancelAndJoin()
    lastTime = 0
}
