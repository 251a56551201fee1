/*
 * Decides whether a scanned code should open an app, and builds the intent that does it. matches
 * first tries the configured deeplink rules in order and remembers the first rule with a matching
 * code value. If none matches, it parses the text as an intent URI, refuses http and https links,
 * and keeps the intent when some activity resolves it. handle then builds a fresh intent from the
 * remembered rule or reuses the parsed one, and writes a code, type and intent or package into the
 * ScanResult, falling back otherwise. matches must run before handle because both share
 * matchedDeeplink, intent, resultType and gotoStore.
 */
package app.scan.result

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alipay.ma.decode.DecodeResult
import com.vivo.scan.sdk.config.ScanRule
import scan.ScanResult
import util.AppLogger
import util.PackageUtils
import java.io.Serializable
import java.util.regex.Pattern

class DeeplinkHandler(context: Context, scanRule: ScanRule) : ResultHandler(context, scanRule) {
    /**
     * Reset to 8020 on every matches call; a matched rule's type can replace it in handle.
     */
    private var resultType = 8020
    private var intent: Intent = Intent()
    private var matchedDeeplink: ScanRule.Rule.Deeplink? = null
    private var gotoStore = false

    init {
        tag = "DeepLinkHandler"
    }

    override fun matches(rawResult: DecodeResult): Boolean {
        val result = rawResult.strCode
        // Clearing these first stops a previous scan's rule, type or gotoStore from carrying into
        // this one.
        matchedDeeplink = null
        gotoStore = false
        resultType = 8020
        rule?.rule?.deeplink?.let {
            for (deeplink in it) {
                deeplink.codevalue?.forEach {
                    // MATCH needs the whole text to fit the pattern, while CONTAINS accepts a
                    // substring; other methods skip that value. For example, the value abc under
                    // CONTAINS accepts xabcx, but under MATCH it accepts only abc.
                    when (deeplink.checkMethod) {
                        "MATCH" -> {
                            if (Pattern.compile(it).matcher(result).matches()) {
                                matchedDeeplink = deeplink
                                // Returning here keeps the first matching rule in list order; its
                                // intent is built later in handle.
                                return true
                            }
                        }

                        "CONTAINS" -> {
                            if (result.contains(it)) {
                                matchedDeeplink = deeplink
                                return true
                            }
                        }

                        else -> return@forEach
                    }
                }
            }
        }

        // Plain web links are refused once no rule has matched.
        if (result?.startsWith("http://") == true || result?.startsWith("https://") == true) {
            return false
        }
        // Any parse failure means the text is not an intent URI, so the scan is not handled.
        val parsedIntent = try {
            AppLogger.debug(tag, "Intent: $result")
            Intent.parseUri(result, Intent.URI_INTENT_SCHEME).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        } catch (e: Exception) {
            AppLogger.error(tag, "URISyntaxException: ${e.localizedMessage}")
            return false
        }

        // Clearing component and selector and masking out the four URI grant flags leaves only the
        // implicit fields from the scanned text to decide resolution.
        parsedIntent.component = null
        parsedIntent.selector = null
        parsedIntent.flags = parsedIntent.flags and (
            Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
            ).inv()

        val resolves = mContext.packageManager.queryIntentActivities(parsedIntent, 0)
        // Without hybrid support, intents that resolve to the hybrid app are rejected
        if (!PackageUtils.isHybridEnabled(mContext)) {
            for (rInfo in resolves) {
                if (HYBRID_PACKAGE == rInfo.activityInfo.packageName) {
                    return false
                }
            }
        }
        // An empty list means no activity can start the intent, so it is dropped.
        if (resolves.size != 0) {
            intent = parsedIntent
            resultType = 8020
            return true
        }
        return false
    }

    override fun handle(rawResult: DecodeResult?, result: ScanResult) {
        matchedDeeplink?.let {
            // Hybrid targets go to the default handling while the hybrid restriction applies
            if (it.pkg == HYBRID_PACKAGE && PackageUtils.isHybridRestricted()) {
                return fallback(rawResult, result, true)
            }
            // A fresh intent is used because matches leaves intent untouched when a rule matched,
            // so it may still hold an earlier scan's parsed intent.
            intent = Intent()
            val content = rawResult?.strCode
            it.prefix?.let {
                intent.data = Uri.parse(it + content)
            }
            it.pkg?.let {
                intent.setPackage(it)
            }
            (it.flag as Number?)?.takeUnless { it.toInt() == 0 }?.let {
                intent.flags = it.toInt()
            }
            intent.action = it.action
            it.args?.forEach {
                // Each arg is converted according to its argtype, and unknown types add no extra.
                when (it.argtype) {
                    "BOOLEAN" -> intent.putExtra(
                        it.argname,
                        it.argvalue?.toBoolean() as Serializable?
                    )

                    "INTEGER" -> intent.putExtra(it.argname, it.argvalue?.toInt() as Serializable?)
                    "STRING" -> intent.putExtra(it.argname, it.argvalue as String)
                    else -> {}
                }
            }

            it.gotoStore?.let {
                gotoStore = it
            }

            it.type?.toInt()?.let {
                resultType = it
            }
        }
        // Without a configured match, the intent and type stored by matches are used. Outcome 200
        // means the intent resolves. Outcome 202 means it does not, but a package is set and
        // gotoStore is true. Anything else falls back.
        result.type = resultType
        if (PackageUtils.canResolve(mContext, intent)) {
            result.code = 200
            result.intent = intent
        } else if (intent.getPackage() != null && gotoStore) {
            result.code = 202
            intent.getPackage()?.let { result.packageName = it }
        } else {
            fallback(rawResult, result, false)
        }
    }

    companion object {
        private const val HYBRID_PACKAGE = "com.vivo.hybrid"
    }



}
