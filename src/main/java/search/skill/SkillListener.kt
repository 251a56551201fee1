package search.skill

import android.content.Context
import android.os.Bundle
import app.remote.GptLinkCallback

/**
 * A skill the agent service asks the app to run: here the local (global) search, whose answer
 * goes back through the callback.
 */
interface SkillListener {
    fun openGlobalSearch(context: Context?, input: Bundle, callback: GptLinkCallback?)
}
