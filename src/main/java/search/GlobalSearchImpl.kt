/*
 * Wraps OpenSearchClient in a blocking request and reply that runs on the IO dispatcher.
 * initialize arms latch and binds, handing this instance to the client's handlers. search waits
 * for the connection if needed, swaps in a fresh latch, sends the query and blocks until an answer
 * or the timeout, then turns result into a SearchResult. release wakes any waiter and resets the
 * shared fields.
 */
package search

import android.content.Context
import app.ui2.CallbackAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import opensearch.OpenSearchClient
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The search skill's link to the phone's global search: binds the search service through
 * [OpenSearchClient], sends a query and waits for the listener's answer. The service and the
 * listener hand their outcome over through [latch], [keyword] and [result].
 */
class GlobalSearchImpl(context: Context) {
    /**
     * The application context, so this long-lived object keeps no activity alive.
     */
    private val context: Context = context.applicationContext

    @JvmField
    var isInitialized = false

    @JvmField
    var connected = false

    /** Released when the service connects (or gives up), and when a search is answered. */
    @JvmField
    var latch: CountDownLatch? = null

    @JvmField
    var keyword: String? = null

    /** The service's answer, "" after an error, null while none has come. */
    @JvmField
    var result: String? = null

    init {
        initialize()
    }

    /** Binds the search service; the connection state comes back through the client's adapter. */
    fun initialize() {
        // retryCount lives in the companion, so it counts binds across every instance, not per
        // object.
        retryCount++
        latch = CountDownLatch(1)
        val client = OpenSearchClient.getInstance()
        client.setCallback(GlobalSearchErrorHandler(this))
        client.init(context, context.packageName, CallbackAdapter(CONNECTION_ADAPTER, this))
        // Set as soon as binding is requested; whether the service is actually reachable is
        // tracked by connected.
        isInitialized = true
    }

    /**
     * Code 1 with the results (best score first when [sortRequired]), 2 when nothing was found,
     * 3 when the service is not connected, 4 when it did not answer within [timeoutMillis].
     */
    suspend fun search(query: String, timeoutMillis: Long, sortRequired: Boolean): SearchResult =
        withContext(Dispatchers.IO) {
            val searchResult = SearchResult()
            // Not yet connected: wait up to timeoutMillis on the bind latch. After release the
            // latch is null, and the call does not wait.
            if (!connected) {
                latch?.await(timeoutMillis, TimeUnit.MILLISECONDS)
            }
            // Checked again after the wait, because the latch also opens when the service gives
            // up.
            if (!connected) {
                searchResult.setCode(3)
                searchResult.setMsg("\u641c\u7d22\u670d\u52a1\u672a\u8fde\u63a5\uff0c\u67e5\u8be2\u5931\u8d25\uff01")
                searchResult.setExtra("common_fail")
                return@withContext searchResult
            }
            // A fresh latch for each search. keyword and result are cleared first, so an answer
            // left over from an earlier search cannot be taken as this one's.
            val waiter = CountDownLatch(1)
            keyword = null
            result = null
            // The waiter is published before sendSearch, so an answer that arrives at once still
            // finds it and releases it.
            latch = waiter
            OpenSearchClient.getInstance().sendSearch(UUID.randomUUID().toString(), query)
            // await gives false only when time runs out. This wait is timed separately from the
            // connect wait, so a search can take up to twice timeoutMillis in all.
            if (!waiter.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
                searchResult.setCode(4)
                searchResult.setMsg("\u67e5\u8be2\u8d85\u65f6\uff01")
                searchResult.setExtra("common_fail")
                return@withContext searchResult
            }
            // result may be null, or empty after an error; parse turns either into an empty list,
            // which is reported as code 2.
            val items = parse(result)
            if (items.isEmpty()) {
                searchResult.setCode(2)
                searchResult.setData("[]")
                searchResult.setMsg("\u6ca1\u6709\u627e\u5230\u76f8\u5173\u5185\u5bb9")
                return@withContext searchResult
            }
            if (sortRequired) {
                // Missing scores count as 0.0. Example: scores of 0.4, none and 0.9 sort to 0.9,
                // 0.4, none.
                items.sortByDescending { it.optDouble("score", 0.0) }
            }
            searchResult.setCode(1)
            searchResult.setData(JSONArray(items).toString())
            // items is not empty here, so maxOf cannot throw; the best score is reported whether
            // or not the list was sorted.
            searchResult.setResultScore(items.maxOf { it.optDouble("score", 0.0) }.toString())
            searchResult.setMsg("\u67e5\u8be2\u6210\u529f")
            searchResult
        }

    /** Drops what the last search left; the client's binding is closed by the caller. */
    fun release() {
        // A search blocked on the latch wakes at once: in the connect wait it reports code 3, and
        // in the answer wait it finds result null and reports code 2.
        latch?.countDown()
        latch = null
        keyword = null
        result = null
        connected = false
        isInitialized = false
    }

    /**
     * Null, empty or malformed text gives an empty list, and array entries that are not JSON
     * objects are skipped. Example: [1, {}] yields one item.
     */
    private fun parse(text: String?): MutableList<JSONObject> {
        val items = mutableListOf<JSONObject>()
        if (text.isNullOrEmpty()) {
            return items
        }
        val array = try {
            JSONArray(text)
        } catch (e: Exception) {
            return items
        }
        for (i in 0 until array.length()) {
            array.optJSONObject(i)?.let { items.add(it) }
        }
        return items
    }

    companion object {
        /** CallbackAdapter kind; its connection-state callback reads no kind. */
        private const val CONNECTION_ADAPTER = 0

        /** How many times the service was bound; the adapter rebinds while it is below 3. */
        @JvmField
        var retryCount = 0
    }
}
