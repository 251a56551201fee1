/*
 * Coroutine body that compresses a bitmap to JPEG and sends it as an object request through a
 * shared asynchronous HTTP client. It generates a fresh object name, builds the target URL from
 * it, lazily creates the shared ApiClientHolder, and fills an HttpRequest with bucket, key, body,
 * length and content type. It then makes sure one AsyncHttpClient exists in AgentUtils.client,
 * building its scheme registry from the client options on first use, sets the Host header,
 * prepares the request and sends it with the HTTP method matching the request's method ordinal.
 * Completion is reported to a PresenterHolder wrapping a MoveBoolButtonStatus made from the
 * caller's name, the URL and the flag. The body never suspends, and each early exit returns Unit
 * without calling the handler, except the prepare failure.
 */
package app.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.widget.l1_2;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.conn.scheme.Scheme;
import cz.msebera.android.httpclient.conn.scheme.SchemeRegistry;
import cz.msebera.android.httpclient.conn.ssl.SSLContexts;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import app.compat2.AgentUtils;
import app.helper.AppHelper;
import app.util.ApiClientHolder;
import app.util.CommonUtils;
import app.util.PresenterHolder;
import app.util.UiUtils;
import app.util.VisionLog;
import app.command.ActionCallback;
import client.ClientConfig;
import client.DnsSocketFactory;
import client.RequestOptions;
import client.SslConfigHolder;
import delegate.RequestDelegate;
import enums.EnumHelper;
import errors.ClientException;
import handler.ResponseHandler;
import headers.HeaderMap;
import httpheader.HttpHeader;
import kotlinx.coroutines.CoroutineScope;
import request.HttpRequest;
import strings.StringHelper;
import sync.LockObject;
import tls.TlsSocketFactory;
import urls.UrlAndHeaders;
import verify.HostVerifier;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class ImageUploader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
   public final Bitmap bitmap;
   /**
    * Passed unchanged into MoveBoolButtonStatus; the upload itself does not read it.
    */
   public final boolean flag;
   /**
    * Caller-supplied name, used only by the status object; the object key comes from a newly
    * generated name instead.
    */
   public final String imageName;

   public ImageUploader(Bitmap bitmap, boolean flag, String imageName, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.bitmap = bitmap;
      this.flag = flag;
      this.imageName = imageName;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      boolean flag = this.flag;
      String imageName = this.imageName;
      return new ImageUploader(this.bitmap, flag, imageName, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Runs the body at once on a fresh copy and always returns Unit, discarding what
      // invokeSuspend returned.
      ImageUploader uploader = (ImageUploader) this.create((CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      uploader.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      // This generated name is both the object key and the last segment of the URL handed to the
      // status object.
      String name = UiUtils.generateImageName();
      LockObject lock = ApiClientHolder.lock;
      Intrinsics.checkNotNullParameter(name, "name");
      String url = "https://storage.example/client-data/".concat(name);
      String log = "reportTrace imageName=".concat(name);
      Intrinsics.checkNotNullParameter(log, "log");
      // The trace line is logged only in debug builds.
      if (CommonUtils.isApkInDebug()) {
         VisionLog.d("CommonProcessor", log);
      }

      // Lazily create the shared client holder
      if (ApiClientHolder.instance == null) {
         // The second check inside the lock stops a thread that waited on the lock from replacing
         // the holder another thread just created.
         synchronized (lock) {
            if (ApiClientHolder.instance == null) {
               ApiClientHolder.instance = new ApiClientHolder();
            }
         }
      }

      ApiClientHolder holder = ApiClientHolder.instance;
      Intrinsics.checkNotNull(holder);
      Bitmap bitmap = this.bitmap;
      boolean flag = this.flag;
      String imageName = this.imageName;
      MoveBoolButtonStatus status = new MoveBoolButtonStatus(imageName, url, flag);
      VisionLog.d("XuanYuanUtil", "uploadImage");
      // A missing name or an absent or recycled bitmap ends the upload here; nothing is sent and
      // the handler is never called.
      if (TextUtils.isEmpty(name) || bitmap == null || bitmap.isRecycled()) {
         VisionLog.d("XuanYuanUtil", "uploadImage name=" + name + " | bitmap is isRecycled");
         return kotlin.Unit.INSTANCE;
      } else {
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         // JPEG at quality 75; the resulting byte count becomes the request's content length.
         bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
         byte[] bytes = stream.toByteArray();
         Intrinsics.checkNotNullExpressionValue(bytes, "toByteArray(...)");
         // This map replaces the empty header map set on the request a few lines below, so
         // Content-Type is the only header carried over.
         HeaderMap headers = new HeaderMap(1);
         headers.map.put(HttpHeader.ContentType, "image/jpeg");
         Object companion = HttpRequest.companion;
         ByteArrayInputStream body = new ByteArrayInputStream(bytes);
         HttpRequest request = new HttpRequest();
         request.folder = "";
         request.queryParams = new HashMap<>();
         request.formParams = new HashMap<>();
         request.protocol = "http";
         request.headers = new HeaderMap(1);
         request.delegate = new RequestDelegate(21);
         request.bucket = "kanjian-client-data";
         request.objectKey = name;
         request.body = body;
         request.headers = headers;
         request.contentLength = bytes.length;
         // Retry count stored on the request.
         request.retries = 2;
         // Receives the success or failure of the request and reports it through the status
         // object.
         ResponseHandler handler = new PresenterHolder(status);
         ClientConfig client = holder.client;
         ActionCallback executor = client.callback;
         RequestOptions options = client.options;
         String endpoint = client.endpoint;
         executor.getClass();
         // An empty endpoint ends the upload with only a log line; no request is built and the
         // handler is not told.
         if (TextUtils.isEmpty(endpoint)) {
            Log.e("ks3_android_sdk", "The endpoint is empty,do you call setEndpoint() after you create XuanYuanClient?");
            return kotlin.Unit.INSTANCE;
         } else {
            // The shared AsyncHttpClient is built once and reused by every later upload, so
            // options only shape the client on the first build.
            if (options != null) {
               if (null != AgentUtils.client) {
                  executor.client = AgentUtils.client;
               } else {
                  // Plain http is registered on ports 80 and 8080 through the shared resolver, and
                  // https on 443 with the default SSL context.
                  SchemeRegistry registry = new SchemeRegistry();
                  AppHelper resolver = DnsSocketFactory.instance;
                  DnsSocketFactory plainFactory = new DnsSocketFactory(resolver);
                  registry.register(new Scheme("http", plainFactory, 80));
                  DnsSocketFactory altFactory = new DnsSocketFactory(resolver);
                  registry.register(new Scheme("http", altFactory, 8080));
                  Object allowAll = SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER;
                  SSLContext defaultContext = SSLContexts.createDefault();
                  HostVerifier verifier = SslConfigHolder.instance;
                  SSLSocketFactory sslFactory = new SSLSocketFactory(defaultContext, verifier);
                  registry.register(new Scheme("https", sslFactory, 443));

                  // When enabled, a TLS factory is registered again under the https name on port
                  // 443, replacing the previous https entry in the registry.
                  if (options.useTlsFactory) {
                     try {
                        SSLContext tlsContext = SSLContext.getInstance("TLS");
                        TrustManagerFactory trustFactory;
                        try {
                           // A null key store makes the factory use the platform's default trust
                           // store; on any failure the factory is null and init receives null
                           // trust managers, which selects the default ones.
                           trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                           trustFactory.init((KeyStore) null);
                        } catch (Throwable e) {
                           trustFactory = null;
                        }

                        tlsContext.init(null, trustFactory != null ? trustFactory.getTrustManagers() : null, null);
                        int sessionTimeout = options.sessionTimeout;
                        TlsSocketFactory tlsFactory = new TlsSocketFactory(tlsContext, sessionTimeout);
                        registry.register(new Scheme("https", tlsFactory, 443));
                     } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                     } catch (KeyManagementException e) {
                        e.printStackTrace();
                     }
                  }

                  // The client is stored in the shared field before configuration, so all the
                  // setters below apply to the shared instance.
                  AsyncHttpClient httpClient = new AsyncHttpClient(registry);
                  AgentUtils.client = httpClient;
                  httpClient.setConnectTimeout(options.connectTimeout);
                  AgentUtils.client.setTimeout(options.timeout);
                  AgentUtils.client.setUserAgent(options.userAgent);
                  AgentUtils.client.setMaxConnections(options.maxConnections);
                  AgentUtils.client.setThreadPool(options.threadPool);
                  AgentUtils.client.setMaxRetriesAndTimeout(options.maxRetries, options.retryTimeout);
                  // A proxy is set only when a user name is present and the port is positive.
                  if (options.proxyUser != null && options.proxyPort > 0) {
                     AgentUtils.client.setProxy(options.proxyHost, options.proxyPort, options.proxyUser, options.proxyPassword);
                  }

                  executor.client = AgentUtils.client;
               }
            } else if (null != AgentUtils.client) {
               executor.client = AgentUtils.client;
            } else {
               SchemeRegistry registry = new SchemeRegistry();
               AppHelper resolver = DnsSocketFactory.instance;
               DnsSocketFactory plainFactory = new DnsSocketFactory(resolver);
               registry.register(new Scheme("http", plainFactory, 80));
               DnsSocketFactory altFactory = new DnsSocketFactory(resolver);
               registry.register(new Scheme("http", altFactory, 8080));
               Object allowAll = SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER;
               SSLContext defaultContext = SSLContexts.createDefault();
               HostVerifier verifier = SslConfigHolder.instance;
               SSLSocketFactory sslFactory = new SSLSocketFactory(defaultContext, verifier);
               registry.register(new Scheme("https", sslFactory, 443));

               try {
                  SSLContext tlsContext = SSLContext.getInstance("TLS");
                  TrustManagerFactory trustFactory;
                  try {
                     trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                     trustFactory.init((KeyStore) null);
                  } catch (Throwable e) {
                     trustFactory = null;
                  }

                  tlsContext.init(null, trustFactory != null ? trustFactory.getTrustManagers() : null, null);
                  TlsSocketFactory tlsFactory = new TlsSocketFactory(tlsContext, 86400);
                  registry.register(new Scheme("https", tlsFactory, 443));
               } catch (NoSuchAlgorithmException e) {
                  e.printStackTrace();
               } catch (KeyManagementException e) {
                  e.printStackTrace();
               }

               AgentUtils.client = new AsyncHttpClient(registry);
               executor.client = AgentUtils.client;
            }

            request.credentials = client.credentials;
            // The bucket was set above, so the endpoint-only branch at the end is not reached
            // here. With no custom domain, endpoint e and bucket b give a Host of e/b.
            if (request.bucket != null) {
               if (options != null && options.customDomain) {
                  request.addHeader("Host", endpoint);
               } else {
                  request.addHeader("Host", StringHelper.builderOf(endpoint, "/").append(request.bucket).toString());
               }
            } else {
               request.addHeader("Host", endpoint);
            }

            try {
               // Declares the checked exception for the catch below
               if (false) {
                  throw (ClientException) null;
               }
               // Prepare builds the URL and final headers; a ClientException goes to the handler
               // as a failure with status 0 and ends the upload.
               request.prepare(handler);
            } catch (ClientException e) {
               Log.e("XuanYuan", "XuanYuanHttpExecutor error,e=" + e.toString());
               handler.onFailure(0, null, null, e);
               return kotlin.Unit.INSTANCE;
            }

            Log.i("ks3_android_sdk", "requset url = " + request.url);
            Context context = client.context;
            request.urlAndHeaders.getClass();
            request.urlAndHeaders.getClass();
            request.urlAndHeaders.getClass();
            // Builds a dump of the URL plus each header name with its value masked as asterisks.
            StringBuffer buffer = new StringBuffer();
            buffer.append("**url** " + (String) request.urlAndHeaders.url);
            buffer.append("\n**heads**\n");

            // Dumps every request header name to the error log; header values are not written.
            for (int index = 0; index < ((Header[]) request.urlAndHeaders.headers).length; ++index) {
               buffer.append(((Header[]) request.urlAndHeaders.headers)[index].getName());
               buffer.append("=>");
               buffer.append("***");
               buffer.append("\n");
            }

            // The dump is written at error level, so it shows up even where debug logging is
            // filtered out.
            Log.e("ks3_android_sdk", buffer.toString());
            Log.d("ks3_android_sdk", "requset url = " + request.url + ",method = " + l1_2.I(request.method));
            // Ordinals 0 to 4 go to GET, POST, PUT, DELETE and HEAD respectively; any other
            // ordinal logs an error and leaves the handle null.
            int ordinal = EnumHelper.ordinal(request.method);
            RequestHandle handle;
            if (ordinal != 0) {
               if (ordinal != 1) {
                  if (ordinal != 2) {
                     if (ordinal != 3) {
                        if (ordinal != 4) {
                           Log.e("ks3_android_sdk", "unsupport http method ! ");
                           handle = null;
                        } else {
                           long startTime = System.currentTimeMillis();
                           Log.i("XuanYuan", "head request start ...");
                           AsyncHttpClient httpClient = (AsyncHttpClient) executor.client;
                           UrlAndHeaders target = request.urlAndHeaders;
                           // The elapsed times logged in these branches cover only queueing the
                           // call on the asynchronous client, not the network exchange itself.
                           handle = httpClient.head(context, (String) target.url, (Header[]) target.headers, null, handler);
                           long endTime = System.currentTimeMillis();
                           Log.i("XuanYuan", "handler tag=" + handle.getTag());
                           Log.i("XuanYuan", "head request end cost: " + (endTime - startTime));
                        }
                     } else {
                        AsyncHttpClient httpClient = (AsyncHttpClient) executor.client;
                        UrlAndHeaders target = request.urlAndHeaders;
                        handle = httpClient.delete(context, (String) target.url, (Header[]) target.headers, handler);
                     }
                  } else {
                     long startTime = System.currentTimeMillis();
                     Log.i("XuanYuan", "put request start ...");
                     AsyncHttpClient httpClient = (AsyncHttpClient) executor.client;
                     UrlAndHeaders target = request.urlAndHeaders;
                     handle = httpClient.put(context, (String) target.url, (Header[]) target.headers, request.contentType, request.buildEntity(), handler);
                     Log.i("XuanYuan", "put request end cost: " + (System.currentTimeMillis() - startTime));
                  }
               } else {
                  AsyncHttpClient httpClient = (AsyncHttpClient) executor.client;
                  UrlAndHeaders target = request.urlAndHeaders;
                  handle = httpClient.post(context, (String) target.url, (Header[]) target.headers, request.contentType, request.buildEntity(), handler);
               }
            } else {
               long startTime = System.currentTimeMillis();
               AsyncHttpClient httpClient = (AsyncHttpClient) executor.client;
               UrlAndHeaders target = request.urlAndHeaders;
               handle = httpClient.get(context, (String) target.url, (Header[]) target.headers, null, handler);
               Log.i("XuanYuan", "get request end cost: " + (System.currentTimeMillis() - startTime));
            }

            // A handle already attached to the request is kept; the new one is not stored and only
            // a log line is written.
            if (null != request.handle) {
               Log.e("ks3_android_sdk", "method : setRequestHandler , is an internal method, and the handler is already set up , ingnore ! ");
               return kotlin.Unit.INSTANCE;
            }

            request.handle = handle;
            return kotlin.Unit.INSTANCE;
         }
      }
   }
}
