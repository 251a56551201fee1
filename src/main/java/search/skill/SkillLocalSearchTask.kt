/*
 * Runs a local search for a skill request and reports the outcome through GptLinkCallback as a
 * result bundle. The request parameters come from the constructor bundle, with defaults for
 * missing keys. A nonzero incoming retCode skips the search and returns an error; otherwise
 * EvmeVikHelper.searchManager performs the search.
 */
package search.skill

import android.os.Bundle
import app.remote.GptLinkCallback
import app.evmevik.EvmeVikHelper
import com.torviria.core.utils.MiscUtils
import search.SearchResult

class SkillLocalSearchTask(
    private val bundle: Bundle,
    private val callback: GptLinkCallback?
) {
    suspend fun execute() {
        val query: String = bundle.getString("query_criteria", "")
        val timeoutMillis: Long = bundle.getLong("query_timeout", 3000L)
        val sortRequired: Boolean = bundle.getBoolean("sort_required", true)
        var code: Int = bundle.getInt("retCode", 0)
        MiscUtils.i(
            "GlobalSearchImpl",
            "execute SkillLocalSearch: queryTimeout=" + timeoutMillis + ", sortRequired=" + sortRequired + ", query=" + query
        )
        var result: String
        var rspForHuman: String?
        var reason: String?

        if (code != 0) {
            // Example: an incoming retCode of 5 gives the output {"message":"no permission",
            // "code":"5"}, and retCode 5 is passed back unchanged.
            result = ("""
                    {"message":"no permission", "code":"$code"}
                """.trimIndent())
            rspForHuman = "\u672a\u83b7\u5f97\u6388\u6743\uff0c\u67e5\u8be2\u5931\u8d25\uff01"
            reason = "common_fail"
        } else {
            // The !! throws when searchManager is null.
            val searchResult: SearchResult =
                EvmeVikHelper.searchManager!!.search(
                    query,
                    timeoutMillis,
                    sortRequired
                )
            result = searchResult.data
            rspForHuman = searchResult.msg
            reason = searchResult.extra
            // Search codes 1 and 2 map to retCode 0 and any other code maps to 1, so a search code
            // of 3 reports 1.
            code = if ((searchResult.code == 1 || searchResult.code == 2)) 0 else 1
        }

        // This local bundle shadows the property, while this.bundle still refers to the request,
        // whose serviceId and operationId are echoed back.
        val bundle: Bundle = Bundle()
        bundle.putString("resultType", "localSearch")
        bundle.putString("serviceId", this.bundle.getString("serviceId"))
        bundle.putString("operationId", this.bundle.getString("operationId"))
        bundle.putInt("retCode", code)
        bundle.putString("output", result)
        bundle.putString("reason", reason)
        bundle.putString("rspForHuman", rspForHuman)
        bundle.putString("query_criteria", query)
        bundle.putString("log", "code=$code, msg = $rspForHuman")
        SkillBundleHelper.copyExtras(bundle, this.bundle)
        // With no callback, the result bundle is built and then dropped.
        if (callback != null) {
            callback.onResult2(null, true, bundle)
        }
    }
}
