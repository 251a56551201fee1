/*
 * Connects the app to the global search service over Binder as a process-wide singleton. init
 * checks the context and that the package name is the caller's own, stores them and asks for
 * binding; bindService queues the binding work on a thread pool only while no service is held.
 * sendSearch writes a query into a blocking transaction on the held binder, and results come back
 * through listenerStub to the callback set by setCallback.
 */
package opensearch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;

import app.tabs.BackgroundTask;
import app.ui2.CallbackAdapter;
import handler.HoverMessageHandler;
import util.Logger;
import search.GlobalSearchErrorHandler;
import taskclient.TaskServiceConnection;
import threadpool.ThreadPools;

public final class OpenSearchClient {
    public static OpenSearchClient instance;
    static final String TAG = "OpenSearch.DeviceSearch";
    public Context context;
    public CallbackAdapter config;
    public GlobalSearchErrorHandler callback;
    public String packageName;
    public IOpenSearchService service;
    public long lastBindTime;
    public int bindRetries;
    /**
     * The callback handler runs on the main looper; the listener stub is built with this client so
     * incoming results can read packageName and callback.
     */
    public final HoverMessageHandler callbackHandler = new HoverMessageHandler(this, Looper.getMainLooper(), 5);
    public final TaskServiceConnection timeoutTask = new TaskServiceConnection(4, this);
    public final SearchListenerStub listenerStub = new SearchListenerStub(this);

    public OpenSearchClient() {
        service = null;
        lastBindTime = 0L;
        bindRetries = 0;
        packageName = null;
        callback = null;
    }

    public static OpenSearchClient getInstance() {
        // Double-checked creation: the lock is taken only while instance is still null, and the
        // second check stops two racing threads from both constructing.
        if (instance == null) {
            synchronized (OpenSearchClient.class) {
                if (instance == null) {
                    instance = new OpenSearchClient();
                }
            }
        }
        return instance;
    }

    public final void bindService() {
        Logger.debug(TAG, "bindService: mService is null ? " + (service == null));
        if (service == null) {
            BackgroundTask task = new BackgroundTask(3, this);
            ThreadPools.executor.execute(task);
        }
    }

    public final void init(Context context, String packageName, CallbackAdapter config) {
        Logger.debug(TAG, "init");
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        // The name must equal context.getPackageName(), so passing another app's package throws
        // before any field is written.
        if (!TextUtils.equals(packageName, context.getPackageName())) {
            throw new RuntimeException("The package name you've passed is not your own app package");
        }
        this.context = context;
        this.packageName = packageName;
        if (TextUtils.isEmpty(packageName)) {
            throw new RuntimeException("packageName is empty!");
        }
        this.config = config;
        bindService();
    }

    public final boolean isOpenSearchSupported() {
        if (context == null) {
            throw new IllegalStateException("Context has not initialized!");
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.vivo.globalsearch", 0);
            if (packageInfo != null) {
                int versionCode = packageInfo.versionCode;
                Logger.debug(TAG, "versionCode: " + versionCode);
                // Supported only when the search package is installed with versionCode of at least
                // 52030; 52029 returns false, and a missing package is logged and reported false.
                return versionCode >= 52030;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "isOpenSearchSupported Exception!", e);
            return false;
        }
    }

    public final void setCallback(GlobalSearchErrorHandler callback) {
        this.callback = callback;
    }

    public final void sendSearch(String identifier, String textQuery) {
        BinderProxy proxy;
        try {
            IOpenSearchService currentService = service;
            if (currentService != null) {
                // The cast assumes the held service is a BinderProxy; any other implementation
                // throws ClassCastException, which the outer catch logs.
                proxy = (BinderProxy) currentService;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.globalsearch.openinterface.IOpenSearchService");
                    // The order token, 901, identifier, query forms the request body sent with
                    // transaction code 24; changing it changes what the remote receives.
                    data.writeInt(901);
                    data.writeString(identifier);
                    data.writeString(textQuery);
                    // Flags 0 makes this a blocking two-way call, so reply is filled before
                    // readException checks it.
                    boolean result = proxy.remote.transact(24, data, reply, 0);
                    if (!result) {
                        int state = OpenSearchServiceStub.state;
                    }
                    reply.readException();
                } finally {
                    // Both pooled parcels are returned in finally, even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
    }
}
