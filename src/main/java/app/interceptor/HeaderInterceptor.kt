/*
 * Adds common device, app and network parameters to each outgoing OkHttp request as query
 * parameters, then attaches signature headers and a token header. buildCommonParams reads these
 * values from Build, the package manager, ConnectivityManager, KitParamStore.globalParams and the
 * identifier service. intercept calls it once to build the URL and again to sign the request,
 * passing the same timestamp and traceId both times. The rewritten URL is also stored in
 * DefaultConfig.defaultConfig.e before the request proceeds.
 */
package app.interceptor

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.TextUtils
import app.compat2.DensityUtils
import app.gpt.GptKit
import app.gpt.KitParamStore
import app.ixvibex.DefaultConfig
import com.torviria.core.utils.MiscUtils
import com.vivo.identifier.IdentifierManager
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import signing.RequestSigner
import signing.SignException
import vivo.util.VLog
import java.io.IOException
import java.util.HashMap
import java.util.UUID
import java.util.regex.Pattern

class HeaderInterceptor : Interceptor {
    companion object {
        /**
         * Returns a new map on every call. A value is null when the matching globalParams key is
         * missing. Only the timestamp and traceId come from the caller.
         */
        @SuppressLint("MissingPermission", "HardwareIds")
        fun buildCommonParams(timestamp: String, traceId: String): HashMap<String, String?> {
            val commonParams = HashMap<String, String?>()
            commonParams["requestId"] = traceId

            commonParams["android_version"] = Build.VERSION.RELEASE

            val context = GptKit.mContext
            // Uses longVersionCode on API 28 and later and the int versionCode on older releases.
            // A package that cannot be found gives -1.
            val versionCode: Long = try {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
            } catch (e: PackageManager.NameNotFoundException) {
                VLog.e("VivoGPTKit-getAppVersionCode", "Failed to get app version code.", e)
                -1L
            }
            commonParams["client_version"] = versionCode.toString()

            commonParams["system_version"] = Build.VERSION.BASE_OS
            commonParams["business_name"] = KitParamStore.globalParams["businessName"]

            // 1 = Wi-Fi, 0 = cellular, -1 = other transport or no network
            val connectivityManager =
                GptKit.mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork
            var netType = -1
            // netType stays -1 when there is no active network or the network reports no
            // capabilities. Wi-Fi takes priority when both transports are present.
            if (activeNetwork != null) {
                val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                if (capabilities != null) {
                    netType = if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        1
                    } else if (!capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        -1
                    } else {
                        0
                    }
                }
            }
            commonParams["net_type"] = netType.toString()

            commonParams["system_time"] = timestamp

            val model = Build.MODEL
            // All spaces are removed, so a model "AB 12 X" becomes "AB12X". A null model is passed
            // through unchanged.
            commonParams["model"] = if (model != null) {
                Pattern.compile(" ").matcher(model).replaceAll("")
            } else {
                model
            }

            commonParams["product"] = Build.PRODUCT

            var vaid: String? = MiscUtils.vaid
            // The identifier lookup runs only when MiscUtils.vaid is null; an unsupported device or a
            // failed lookup sends an empty vaid.
            if (vaid == null) {
                val idType = "vaid"
                var identifier: String? = null
                try {
                    if (IdentifierManager.isSupported(GptKit.mContext)) {
                        identifier = when (idType) {
                            "vaid" -> IdentifierManager.getVAID(GptKit.mContext)
                            "oaid" -> IdentifierManager.getOAID(GptKit.mContext)
                            "aaid" -> IdentifierManager.getAAID(GptKit.mContext)
                            else -> null
                        }
                    }
                } catch (e: Exception) {
                    // An exception is logged and leaves identifier null. The emptiness check below
                    // then turns that null into an empty string.
                    MiscUtils.i("IdentifierUtil", "getVivoIdentifier: " + e.message)
                }
                if (TextUtils.isEmpty(identifier)) {
                    MiscUtils.i("IdentifierUtil", "getVivoIdentifier empty: $idType")
                    identifier = ""
                }
                // The result goes only into this map. MiscUtils.vaid is not updated here, so the
                // lookup runs again on each call while it stays null.
                vaid = identifier
            }
            commonParams["vaid"] = vaid

            commonParams["appid"] = KitParamStore.globalParams["appId"]
            commonParams["openid"] = KitParamStore.globalParams["openId"]
            return commonParams
        }
    }

    /**
     * Builds the outgoing request from three parts: the common parameters appended to the URL
     * query, signer headers added to the original headers, and a vivoToken header that is empty
     * when the token is absent.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        val timestamp = System.currentTimeMillis().toString()
        val traceId = UUID.randomUUID().toString()
        // A single timestamp and traceId are created for each request, so the query parameters and
        // the signature input describe the same call.
        val commonParams = buildCommonParams(timestamp, traceId)
        val urlBuilder = originalRequest.url.newBuilder()
        for ((key, value) in commonParams) {
            // addQueryParameter appends rather than replaces, so a key already in the URL appears
            // twice. A null value is added as a bare name.
            urlBuilder.addQueryParameter(key, value)
        }
        val newUrl = urlBuilder.build()
        DefaultConfig.defaultConfig.e = newUrl.toString()
        val builder = originalRequest.newBuilder()
        builder.url(newUrl)

        val headers = HashMap<String, String>()
        try {
            val path: String = originalRequest.url.encodedPath
            val method: String = originalRequest.method
            // Signs using the original path and method and a second parameter map. Its network,
            // version and identifier values are read again, while its timestamp and traceId match
            // the URL.
            RequestSigner.sign(KitParamStore.globalParams["appId"], KitParamStore.globalParams["appKey"], method, path, buildCommonParams(timestamp, traceId), headers)
        } catch (e: SignException) {
            MiscUtils.w("UploadInterceptor", "addHeaders AuthSigHelper getSignature error e=$e")
        }
        val headersBuilder = originalRequest.headers.newBuilder()
        for ((key, value) in headers) {
            // add keeps any existing header with the same name instead of replacing it.
            headersBuilder.add(key, value)
        }
        headersBuilder.add("vivoToken", KitParamStore.globalParams["vivoToken"] ?: "")

        builder.headers(headersBuilder.build())
        val request = builder.build()
        return chain.proceed(request)
    }
}
