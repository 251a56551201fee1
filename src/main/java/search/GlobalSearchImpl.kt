package search

import android.content.Context
import app.ui2.CallbackAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import opensearch.OpenSearchClient
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Local search through the phone's global search service: binds it through [OpenSearchClient],
 * sends a query and waits, up to the timeout, for the answer that the service's listener
 * ([opensearch.SearchListenerStub]) or [GlobalSearchErrorHandler] leaves in [result].
 */
class GlobalSearchImpl(private val context: Context) {

    companion object {
        /** Connection attempts so far; a lost connection is retried while this is below 3. */
        @JvmField
        var retryCount = 0
    }

    @JvmField
    var isInitialized = false

    @JvmField
    var connected = false

    /** Counted down when the service connects, answers or fails. */
    @JvmField
    var latch: CountDownLatch? = null

    @JvmField
    var keyword: String? = null

    @JvmField
    var result: String? = null

    init {
        initialize()
    }

    fun initialize() {
        retryCount++
        val client = OpenSearchClient.getInstance()
        client.setCallback(GlobalSearchErrorHandler(this))
        client.init(context, context.packageName, CallbackAdapter(0, this))
        isInitialized = true
    }

    /**
     * Code 1 with the service's answer in data when it answered, 2 when it answered with nothing,
     * 3 when it is not connected or did not answer in time.
     */
    suspend fun search(query: String?, timeoutMillis: Long, sortRequired: Boolean): SearchResult =
        withContext(Dispatchers.IO) {
            val searchResult = SearchResult()
            if (!connected) {
                awaitLatch(timeoutMillis)
            }
            if (!connected) {
                searchResult.code = 3
                searchResult.msg = "search service not connected"
                return@withContext searchResult
            }
            result = null
            keyword = query
            OpenSearchClient.getInstance().sendSearch(context.packageName, query ?: "")
            val answered = awaitLatch(timeoutMillis)
            val answer = result
            when {
                !answered || answer == null -> {
                    searchResult.code = 3
                    searchResult.msg = "search timed out"
                }
                answer.isEmpty() -> searchResult.code = 2
                else -> searchResult.data = answer
            }
            searchResult.extra = if (sortRequired) "sorted" else ""
            searchResult
        }

    private fun awaitLatch(timeoutMillis: Long): Boolean {
        val waiter = CountDownLatch(1)
        latch = waiter
        return try {
            waiter.await(timeoutMillis, TimeUnit.MILLISECONDS)
        } finally {
            latch = null
        }
    }

    fun release() {
        isInitialized = false
        connected = false
        latch?.countDown()
        latch = null
    }
}
