/*
 * Runs AvatarFetcher on the IO dispatcher, awaits it in the caller's scope, stores the result as
 * the adapter's avatarUrl and refreshes the adapter.
 */
package chat.message

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class NicknameLoader(private val nicknameHolder: MessageAdapter) {
    suspend fun load(receiver: CoroutineScope) {
        val activity = nicknameHolder
        val deferred = receiver.async(Dispatchers.IO) { AvatarFetcher().fetch() }
        val result = deferred.await()
        activity.avatarUrl = result as String?
        activity.refresh()
    }
}
