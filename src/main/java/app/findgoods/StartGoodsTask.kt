/*
 * Stops any earlier search job, then records the new goods name and start time.
 */
package app.findgoods

import android.os.SystemClock
import com.vivo.evmevik.findgoods.FindGoodsPresenter
import kotlinx.coroutines.cancelAndJoin

suspend fun FindGoodsPresenter.startGoodsTask(goodsName: String){
    goodsType = null
    running = false
    job?.cancelAndJoin()
    goodsType = goodsName
    // Time since boot, so wall-clock changes do not affect it.
    lastTime = SystemClock.elapsedRealtime()
    (view as FindGoodsFragment?)?.onSearchStarted()
}
