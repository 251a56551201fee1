/*
 * Supplies the texts TtsSpeaker treats specially: prompts to hold back when repeated,
 * replacements, and patterns that trigger the hint sound. Each call reads the current strings from
 * the application's resources, so the results follow the device language. CommonApplication's
 * context must be available before any of these is called.
 */
package app.tts

import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R

/** The texts TtsSpeaker treats specially. */
object TtsTextRules {
    /** Prompts that repeat while a camera looks on; a repeat of one is held back longer. */
    fun filterStatements(): Set<String> {
        // A new set is built on every call. If two resources resolve to the same text, the set
        // keeps it once.
        val resources = CommonApplication.getContext().resources
        return setOf(
            resources.getString(R.string.cm_un_find_face),
            resources.getString(R.string.cm_light_to_low),
            resources.getString(R.string.cm_un_find_doc_support),
            resources.getString(R.string.cm_light_rec)
        )
    }

    /** Texts to say otherwise (text to what is spoken); none is known. */
    fun replacements(): Map<String, String> = emptyMap()

    /** Patterns of the code and detection results; a statement matching one plays the hint sound first. */
    fun skipPatterns(): List<String> {
        val resources = CommonApplication.getContext().resources
        return listOf(
            resources.getString(R.string.cm_rec_code_mul_un_same),
            resources.getString(R.string.cm_rec_regex_detect_main),
            resources.getString(R.string.cm_rec_regex_code_mul_same)
        )
    }
}
