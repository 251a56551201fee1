/*
 * Decides whether a decoded scan string should open another app, and builds the Intent for it.
 * matches runs first: it tries each configured deeplink rule's codevalue entries, and failing
 * that, parses a string that is not an http or https link as an intent URI that some activity
 * resolves. handleResult then reads the deeplink, intent, gotoStore and resultType fields that
 * matches left behind, so both calls must be made in that order on the same instance. It fills the
 * ScanResult with a code, a type, an intent or a package, or hands off to handleFallback.
 */
package app.scan

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.text.TextUtils
import app.collection.CollectionUtils
import app.util2.SystemPropertyUtils
import app.scan3.CameraConfig
import app.scan3.ScanLog
import com.alipay.ma.decode.DecodeResult
import com.vivo.scan.sdk.config.ScanRule
import scan.ScanResult
import java.util.regex.Pattern

class DeeplinkScanHandler(context: Context, rule: ScanRule) : ResultHandler(context, rule) {

    /**
     * Set by matches when a raw intent URI resolves, or rebuilt by handleResult from a matched
     * rule; handleResult dereferences it with !!, so it must be non-null by then.
     */
    @JvmField
    var intent: Intent? = null
    /**
     * Rule found by matches; null means either the raw-intent path was taken or nothing matched.
     */
    private var deeplink: ScanRule.Rule.Deeplink? = null
    /**
     * Set only from a rule in handleResult; when true and the built intent names a package but
     * resolves to no activity, the result becomes code 202.
     */
    private var gotoStore = false
    @JvmField
    var resultType = 0

    override fun matches(rawResult: DecodeResult): Boolean {
        val result = rawResult.strCode
        // Reset on every call so values from an earlier scan do not carry into this one.
        gotoStore = false
        deeplink = null
        resultType = 8020

        val scanRule = this.scanRule
        if (scanRule?.rule?.deeplink != null) {
            val deeplinks = scanRule.rule.deeplink
            var ruleIndex = 0
            var ruleCount = deeplinks.size
            // Rules are tried in list order, and within a rule, codevalue entries in order; the
            // first hit wins and is kept in deeplink.
            while (ruleIndex < ruleCount) {
                val rule = deeplinks[ruleIndex]
                if (rule.codevalue != null) {
                    val codeValues = rule.codevalue
                    var valueIndex = 0
                    var valueCount = codeValues.size
                    while (valueIndex < valueCount) {
                        val regex = codeValues[valueIndex]
                        // MATCH needs the whole string to match the regex; SEARCH and CONTAINS are
                        // literal substring checks, so "ab.c" with CONTAINS matches only that
                        // exact text. Any other checkMethod never matches.
                        when (rule.checkMethod) {
                            "MATCH" -> {
                                if (Pattern.compile(regex).matcher(result).matches()) {
                                    deeplink = rule
                                    return true
                                }
                            }
                            "SEARCH", "CONTAINS" -> if (result.contains(regex)) {
                                deeplink = rule
                                return true
                            }
                        }
                        ++valueIndex
                    }
                }
                ++ruleIndex
            }
        }

        if ((result == null || !result.startsWith("http://")) && (result == null || !result.startsWith("https://"))) {
            val intent: Intent
            try {
                ScanLog.debug(tag, "Intent: $result")
                // Any parse failure is logged and reported as no match.
                intent = Intent.parseUri(result, Intent.URI_INTENT_SCHEME)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            } catch (e: Exception) {
                ScanLog.error(tag, "URISyntaxException: ${e.localizedMessage}")
                return false
            }

            // Component, selector and URI-grant flags are stripped, so resolution rests only on
            // the action, data, categories and package that the scanned URI carries.
            intent.setComponent(null as ComponentName?)
            intent.setSelector(null as Intent?)
            intent.flags = intent.flags and (
                Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                ).inv()
            val context = appContext
            // Flags 0 lists every activity able to handle the intent, not only those in the
            // default category.
            val resolveInfoList: List<ResolveInfo> = context.packageManager.queryIntentActivities(intent, 0)

            // 若不是国内版，则不处理vivo快应用
            if (!CollectionUtils.isDomesticVersion(context) && resolveInfoList.any { info ->
                    info.activityInfo.packageName == "com.vivo.hybrid"
                }) {
                return false
            }

            // With at least one resolving activity, the parsed intent is kept; deeplink stays
            // null, so handleResult skips the rule branch and uses this intent as is.
            if (resolveInfoList.isNotEmpty()) {
                this.intent = intent
                resultType = 8020
                return true
            }
        }

        return false
    }

    override fun handleResult(rawResult: DecodeResult?, result: ScanResult) {
        val ruleDeeplink = deeplink
        val context = appContext
        if (ruleDeeplink != null) {
            // SEARCH rules send the trimmed scanned text as a URL-encoded browser query; for
            // example, " a b " becomes query=a%20b. The result is code 200, type 8012, with no
            // resolution check.
            if ("SEARCH" == ruleDeeplink.checkMethod) {
                val packageName = CollectionUtils.getBrowserPackage(context)
                val uri = CameraConfig.toUri(
                    "vivobrowser://browser.vivo.com/browserapp?intentaction=android.intent.action.WEB_SEARCH" +
                        "&browserpackage=com.vivo.browser" +
                        "&browserclass=com.vivo.browser.MainActivity" +
                        "&query=" +
                        Uri.encode(rawResult!!.strCode.trim())
                )
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.setPackage(packageName)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                result.code = 200
                result.type = 8012
                result.intent = intent
                result.packageName = packageName
                return
            }

            if ("com.vivo.hybrid" == ruleDeeplink.pkg) {
                // 特定机型走兜底处理
                val productModel: String = SystemPropertyUtils.getSystemProperty("ro.vivo.product.version", "")
                // On devices whose version starts with these prefixes, rules for that package go
                // to handleFallback with true instead of building an intent.
                if (productModel.startsWith("PD2178") || productModel.startsWith("DPD2106")) {
                    handleFallback(rawResult, result, true)
                    return
                }
            }

            val rawResultText = rawResult?.strCode
            intent = Intent()
            ruleDeeplink.prefix?.let { intent?.data = Uri.parse(it + rawResultText) }
            ruleDeeplink.pkg?.let { intent?.setPackage(it) }

            val flag = ruleDeeplink.flag
            if (flag != null) {
                // A flag of 0 keeps the new intent's default flags; any other value replaces them
                // all, so FLAG_ACTIVITY_NEW_TASK is present only if the rule's value includes it.
                val f = flag.toInt()
                if (f != 0) {
                    intent!!.flags = f
                }
            }

            intent?.action = ruleDeeplink.action
            val args = ruleDeeplink.args
            if (args != null) {
                for (arg in args) {
                    // Args with any other argtype are ignored; INTEGER and BOOLEAN values are
                    // converted from the text, so a non-numeric INTEGER value throws.
                    when (arg.argtype) {
                        "INTEGER" ->
                            intent?.putExtra(arg.argname, arg.argvalue?.toInt())
                        "STRING" ->
                            intent?.putExtra(arg.argname, arg.argvalue as String)
                        "BOOLEAN" ->
                            intent?.putExtra(arg.argname, arg.argvalue?.toBoolean())
                    }
                }
            }

            // Rule values override the defaults set in matches, which are gotoStore false and
            // resultType 8020.
            ruleDeeplink.gotoStore?.let { gotoStore = it }
            ruleDeeplink.type?.let { resultType = it.toInt() }

        }

        result.type = resultType
        // Only activities matching MATCH_DEFAULT_ONLY count here. An exported target with no
        // required permission yields code 200 with the intent; anything else yields 403, type 8013
        // and no intent.
        val resolveInfo = intent!!.resolveActivityInfo(context.packageManager, PackageManager.MATCH_DEFAULT_ONLY)
        if (resolveInfo != null) {
            if (resolveInfo.exported && TextUtils.isEmpty(resolveInfo.permission)) {
                result.code = 200
                result.intent = intent
            } else {
                result.code = 403
                result.type = 8013
                result.intent = null
            }
        } else if (intent?.getPackage() != null && gotoStore) {
            result.code = 202
            val packageName = intent?.getPackage()
            if (packageName != null) {
                result.packageName = packageName
            }
        } else {
            // Any other unresolved case goes to handleFallback with false.
            handleFallback(rawResult, result, false)
        }
    }
}
