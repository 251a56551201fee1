package search.skill

import android.os.Bundle

/**
 * Bundle helpers of the skills' replies.
 */
object SkillBundleHelper {
    /** Copies into [reply] each key of [request] that the reply does not set itself. */
    @JvmStatic
    fun copyExtras(reply: Bundle, request: Bundle) {
        val extras = Bundle(request)
        for (key in reply.keySet()) {
            extras.remove(key)
        }
        reply.putAll(extras)
    }
}
