package common

import android.webkit.CookieManager
import com.vivo.ic.multiwebview.CommonWebView
import java.lang.reflect.Method
import app.util.VisionLog as Logger

object CommonUtils {
    private const val TAG = "CommonUtils"
    private var lastUpdateTime: Long = 0


    private var overseas = false
    private var overseasChecked = false

    /**
     * The property is read only on the first call. The cached answer is returned from then on,
     * even if that read failed.
     */
    fun isOverseas(): Boolean {
        if (!overseasChecked) {
            // Reads the system property through the hidden SystemProperties.get(key, default)
            val args = arrayOf<Any>("ro.vivo.product.overseas", "no")
            var value: Any? = null
            try {
                val clazz = Class.forName("android.os.SystemProperties")
                val argTypes = arrayOfNulls<Class<*>>(args.size)
                for (i in args.indices) {
                    // An Int argument maps to the primitive int so that getMethod finds the right
                    // overload. Both arguments here are Strings, which selects get(String,
                    // String).
                    argTypes[i] = if (args[i] is Int) Int::class.javaPrimitiveType else args[i].javaClass
                }
                val method: Method = clazz.getMethod("get", *argTypes)
                method.isAccessible = true
                value = method.invoke(null, *args)
            } catch (e: Exception) {
                for (i in args.indices) {
                    Logger.error("l", "getStaticValue: i= $i, args[i]= ${args[i]}")
                }
                Logger.error("l", "getStaticValue: className= android.os.SystemProperties, methodName= get, e= $e")
            }
            val result = value as? String
            // Only the exact value "yes" counts as overseas. The default "no" yields false.
            overseas = "yes" == result
            overseasChecked = true
        }
        return overseas
    }

    /**
     * Any unparsable input returns -1, so an error cannot be told apart from the input "-1".
     */
    fun parseIntSafe(str: String): Int {
        var result = -1
        try {
            result = str.toInt()
        } catch (e: Exception) {
            Logger.error(TAG, "cast int error:$str")
        }
        return result
    }

    /** Web pages keep their cookies (the app's identity values are handed to them as cookies). */
    @JvmStatic
    fun initEnvironment() {
        CookieManager.getInstance().setAcceptCookie(true)
    }

    /** Before a page is loaded, the web view takes the cookies of the pages it embeds too. */
    @JvmStatic
    fun prepareLoad(webView: CommonWebView) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView.getWebView(), true)
    }
}
