/*
 * Builds a form-encoded POST that queries a content service about a parcel code, filled with app,
 * device and network details, and also offers a plain GET helper. Both use one lazily built OkHttp
 * client with 5000 ms connect, read and write timeouts. buildDeliveryRequest only builds the
 * request and does not send it.
 */
package app.express;

import app.util2.SystemPropertyUtils;
import app.scan3.ScanLog;
import app.util2.CommonUtils;

import app.device.CoroutineHelper;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.appcompat.app.e_2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class ExpressHttpUtils {
    public static OkHttpClient client;

    /**
     * Returns null on any exception after logging its message, so callers must check for null;
     * several fields are always sent as the literal unknown.
     */
    public static Request buildDeliveryRequest(Context context, String expressCode) {
        try {
            CoroutineHelper.ensureInit(context);

            e_2.f.x().getClass();
            String sysVer = SystemPropertyUtils.getSystemProperty("ro.vivo.product.version", "");

            e_2.f.x().getClass();
            FormBody.Builder formBuilder = new FormBody.Builder()
                    .add("expressCode", expressCode)
                    .add("function", "queryExpress")
                    .add("latitude", "unknown")
                    .add("longitude", "unknown")
                    .add("fromApp", "unknown");

            int ver = CommonUtils.getVersionCode(context, context.getPackageName());
            // A version code of 0 is sent as unknown, while 1203 would be sent as 1203.
            String versionStr = ver == 0 ? "unknown" : String.valueOf(ver);

            formBuilder
                    .add("appVersion", versionStr)
                    .add("appPkgName", context.getPackageName())
                    .add("imei", "unknown")
                    .add("model", Build.MODEL)
                    .add("userId", "unknown")
                    .add("sysVer", sysVer)
                    .add("em", "unknown");

            // Milliseconds since boot, including deep sleep, so wall-clock changes do not affect
            // it.
            long et = SystemClock.elapsedRealtime();
            ScanLog.info("HttpParamsUtils", "et = " + et);
            formBuilder.add("elapsedtime", String.valueOf(et));

            FormBody.Builder builder2 = formBuilder
                    .add("av", String.valueOf(Build.VERSION.SDK_INT))
                    .add("an", String.valueOf(Build.VERSION.RELEASE))
                    .add("screensize", CoroutineHelper.getScreenSize(context))
                    .add("netType", CoroutineHelper.getNetType(context));

            // Sent as the raw number, so a result of 0 goes out as 0 rather than unknown.
            int appStoreVer = CommonUtils.getVersionCode(context, "com.evmerel.appstore");
            formBuilder = builder2
                    .add("appstoreVersion", String.valueOf(appStoreVer))
                    .add("vaid", e_2.f.x().a)
                    .add("requestId", "unknown");

            if (!TextUtils.isEmpty(null)) {
                formBuilder.add("phoneNum", null);
            }

            FormBody formBody = formBuilder.build();
            // A system property can replace the base address, and the API path is appended as is,
            // so a base ending in a slash yields a doubled slash.
            String url = SystemPropertyUtils.getSystemProperty("persist.vtouch.express.debugUrl", "https://content-aware.example");
            Request request = new Request.Builder()
                    .url(url + "/api/v1/nlp/common")
                    .post(formBody)
                    .build();
            ScanLog.debug("HttpUtils", "buildDeliveryRequest.request = " + request.toString());
            return request;
        } catch (Exception e) {
            ScanLog.error("HttpUtils", "buildDeliveryRequest:" + e.getMessage());
            return null;
        }
    }

    /**
     * Checks, locks on the class, then checks again, so concurrent first callers build one client
     * and later calls reuse it along with its connection pool.
     */
    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (ExpressHttpUtils.class) {
                if (client == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    builder.connectTimeout(5000L, unit);
                    builder.readTimeout(5000L, unit);
                    builder.writeTimeout(5000L, unit);
                    builder.addInterceptor(new RequestInterceptor());
                    client = builder.build();
                }
            }
        }
        return client;
    }

    /**
     * Sends a GET and returns the whole body as text, or an empty string when the status is not
     * 2xx or the call throws; the response is closed on every path.
     */
    public static String sendRequest(String url) {
        OkHttpClient client = getClient();
        Request request = new Request.Builder().url(url).build();
        Response response = null;
        String result = "";
        try {
            response = client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                result = response.body().string();
            }
            if (response != null) {
                response.close();
            }
        } catch (IOException e) {
            ScanLog.error("HttpUtils", "sendRequest.IOException = " + e);
            if (response != null) {
                response.close();
            }
        } catch (Exception e) {
            ScanLog.error("HttpUtils", "sendRequest.Exception = " + e);
            if (response != null) {
                response.close();
            }
        } catch (Throwable th) {
            if (response != null) {
                response.close();
            }
            // Only errors reach here, since IOException and other exceptions are caught above;
            // they propagate after the response is closed.
            throw th;
        }
        return result;
    }
}
