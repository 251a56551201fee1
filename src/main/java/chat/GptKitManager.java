/*
 * Sets up the shared chat kit connection, then gates and sends text chat requests over it. The
 * constructor makes sure the cache directory exists and builds the socket listener and picture
 * handlers, each holding this manager. init collects the account openid (or a device id), a token
 * and the device fingerprint into one parameter map and copies it into KitParamStore's global map.
 * It then either reconfigures an already-initialised engine and reports success at once, or starts
 * a full kit init with a GptKitInitCallback. sendMessage sends only after setActive(true), and
 * cancel stamps the pending send callback before cancelling the chat; all of these go through the
 * static state in GptKit (webSocketClient, sessionId, mContext).
 */
package chat;

import app.compat.StringLogHelper;
import app.gpt.GptKit;
import app.gpt.KitEngine;
import app.gpt.KitParamStore;
import app.account.AccountHelper;
import account.AccountManagerProxy;
import app.ixvibex.IxviBexDispatcher;
import app.ixvibex.TrackSendJob;
import app.ui.AppContext;
import app.util.CommonUtils;
import app.util.UiUtils;
import app.util.VisionLog;
import common.CommonManager;
import support.FileUtils;
import main.guide.ImageUploadTask;
import coroutine.CoroutineLauncher;

import android.app.Application;
import android.content.Context;

import com.torviria.core.utils.MiscUtils;
import com.vivo.ai.gpt.kit.R;
import com.vivo.ai.gpt.kit.websocket.HttpConfig;
import com.vivo.ai.gpt.kit.websocket.IWebSocket;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.evmevik.processcore.bean.ChatBusinessListener;
import com.vivo.evmevik.processcore.bean.GptLiveRequestBean;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Base for the concrete manager that owns the GPT kit connection; sendMessage casts this to
 * ChatManager, so that must be the only subclass in use.
 */
public abstract class GptKitManager {
    /**
     * Wall-clock milliseconds of the last send that passed the isActive check, whether or not a
     * socket client existed.
     */
    public long lastSendTime;
    /**
     * Only setActive writes this here; while false, sendMessage drops each message and only logs
     * it.
     */
    public boolean isActive;
    /**
     * The task to run once the kit is initialised (GptKitInitCallback runs it). Starts out
     * pointing at null, so a reader must handle a missing task.
     */
    public SoftReference latestImageRef = new SoftReference<>(null);
    /**
     * Pending send callback; cancel writes the interceptId onto it when it is non-null.
     */
    public ChatUploadCallback gptSendFuture;
    public String imageMode = "1";
    public boolean needPlayVoice;
    public String openId = "";
    /**
     * When true, init skips all setup and only reports initialisation again; in this class it is
     * only ever cleared, in the null-context branch of init.
     */
    public boolean isInit;
    public long lastActiveTime;

    public final GptSocketListener gptSocketListener;

    public final PictureUploadSuccessHandler gptChatCallBack;

    public final PictureSendFailHandler gptConnetionCallBack;

    public final ImageUploadTask imageUploadTask;

    public GptKitManager() {
        String path = UiUtils.getCacheDirPath();
        File file = new File(path);
        // A failed mkdirs is only logged, so construction goes on without the cache directory.
        if (!file.exists() && !file.mkdirs()) {
            StringLogHelper.log("FileUtils", "Create dir error");
        }
        gptSocketListener = new GptSocketListener(this);
        gptChatCallBack = new PictureUploadSuccessHandler(this);
        gptConnetionCallBack = new PictureSendFailHandler(this);
        imageUploadTask = new ImageUploadTask(2, this);
        FileUtils.createLazy(ChatSupplier.TEMP_SCALE_IMAGE_PATH);
    }

    public final void init() {
        if (isInit) {
            VisionLog.debug(TAG, "gptkit already init success， return");
            // Reported as the reused-engine branch below does, so a later chat's pending send runs.
            new GptKitInitCallback(this).onInit();
            return;
        }
        AccountHelper.getInstance();
        String openIdAccount =
                AccountManagerProxy.getInstance().getOpenid();
        // A null openid means no account value, so the id from UiUtils.getVaid is used instead;
        // openId is overwritten on every full init.
        if (openIdAccount != null) {
            openId = openIdAccount;
        } else {
            openId = UiUtils.getVaid(AppContext.getApplication2());
        }
        AccountHelper.getInstance();
        String token = AccountManagerProxy.getInstance().getvivoToken();
        // Null token and fingerprint become empty strings, so the parameter map never holds null
        // values.
        if (token == null) {
            token = "";
        }
        String vivoDeviceFingerprint = CommonManager.deviceFingerprint;
        if (vivoDeviceFingerprint == null) {
            vivoDeviceFingerprint = "";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("openId", openId);
        params.put("appId", "YOUR_APP_ID");
        params.put("appKey", "YOUR_APP_KEY");
        params.put("vivoToken", token);
        params.put("vivo-fingerprint-token", vivoDeviceFingerprint);
        params.put("businessName", BUSINESS_NAME);
        params.put("protocolVersion", PROTOCOL_VERSION);

        // This line carries the openId and fingerprint, so it is written only in debug builds.
        String log = "openId = " + openId + " vivoDeviceFingerprint = " + vivoDeviceFingerprint;
        if (CommonUtils.isApkInDebug()) {
            VisionLog.debug(TAG, log);
        }
        GptKit gptKit = GptKit.instance;
        Application application = AppContext.getApplication2();
        GptKitInitCallback callback = new GptKitInitCallback(this);

        // Locking the kit singleton keeps concurrent init calls from interleaving their writes to
        // the context, session id and global params.
        synchronized (gptKit) {
            if (application.getApplicationContext() != null) {
                Context applicationContext = application.getApplicationContext();
                GptKit.mContext = applicationContext;
                // A fresh session id is made on every init that reaches here, including the branch
                // that reuses an existing engine.
                GptKit.sessionId = UUID.randomUUID().toString();
                // Entries overwrite same-named keys already in the global map; keys absent from
                // params are left as they were.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    KitParamStore.globalParams.put(entry.getKey(), entry.getValue());
                }
                KitEngine engine = GptKit.webSocketClient;
                // Reuse path: the live engine only gets the new params through resetConfig, and
                // the callback fires straight away; neither the tracking job nor the tracker setup
                // runs here.
                if (engine != null && engine.isInit()) {
                    KitEngine initedEngine = GptKit.webSocketClient;
                    if (initedEngine != null) {
                        initedEngine.resetConfig(params);
                    }
                    callback.onInit();
                    MiscUtils.i("GPTKit", "webSocketImpl isInit return success");
                } else {
                    // Full init: the callback is handed to the kit rather than called here, and a
                    // tracking job is launched with the same params.
                    gptKit.init(application.getApplicationContext(), params, callback);
                    CoroutineLauncher.launch(IxviBexDispatcher.scope, null, new TrackSendJob(params, null), 3);
                    MiscUtils.i("GPTKit",
                            "GPTKit versionName = 3.1.1.7, versioncode = 3117, versionBuildId = 250730_0aedb035, protocolVersion = "
                            + HttpConfig.INSTANCE.getProtocolVersion()
                            + ", CLIENT_API_RELEASE_ID = bffafb22, TM_SKILL_RELEASE_ID = 5ccb946f");
                    // credentials are kept out of the log
                    HashMap<String, String> loggedParams = new HashMap<>(params);
                    loggedParams.remove("appKey");
                    loggedParams.remove("vivoToken");
                    MiscUtils.i("GPTKit", "paramsMap = " + loggedParams);
                    // The static flag makes tracker configuration happen at most once per process,
                    // however many times init takes this path.
                    if (!GptKit.trackerInited) {
                        TrackerConfig.initByComponent(application, false,
                                new ModuleInfo(application.getString(R.string.kit_module_id), "3117", "3.1.1.7",
                                "com.vivo.ai.gpt.kit", 1));
                        TrackerConfig.setTrackerEnable(true);
                        GptKit.trackerInited = true;
                    }
                }
            } else {
                // With no application context the callback is never called, so nothing waiting on
                // initialisation is started.
                isInit = false;
                VisionLog.debug(TAG,
                        "onError() called with: code = -2000, msg = Init Failed! ApplicationContext is NULL");
            }
        }
    }

    /**
     * Cancels the current chat and tags it with the caller's interceptId.
     */
    public final void cancel(long interceptId) {
        VisionLog.debug(TAG, "gpt cancel");
        if (CommonUtils.isApkInDebug()) {
            StringLogHelper.log(TAG, "gpt cancel");
        }
        ChatUploadCallback sendFuture = gptSendFuture;
        if (sendFuture != null) {
            // The stamp comes before cancelChat; with no pending callback only the socket is
            // cancelled.
            sendFuture.interceptId = interceptId;
        }

        IWebSocket webSocketClient = GptKit.webSocketClient;

        if (webSocketClient != null) {
            webSocketClient.cancelChat();
        }
    }

    /**
     * Wraps the text and input mode in a request bean and sends it only while active.
     */
    public final void sendMessage(String content, String inputMode) {
        VisionLog.debug(TAG,
                "send:" + content
                        + " gptInit:"
                        + (GptKit.webSocketClient != null ? GptKit.webSocketClient.isInit() : null)
                        + " sid:"
                        + GptKit.sessionId
                        + " inputmode : "
                        + inputMode);
        GptLiveRequestBean messageExtents = new GptLiveRequestBean(null);
        messageExtents.setText(content);
        messageExtents.setInputmode(inputMode);
        // Even when active, a null socket client means nothing is sent, yet beforeSend still fires
        // and lastSendTime still updates.
        if (isActive) {
            // the listener is held by the concrete manager
            ChatManager manager = (ChatManager) this;
            lastSendTime = System.currentTimeMillis();
            ChatBusinessListener listener = manager.businessListener;
            if (listener != null) {
                listener.beforeSend();
            }
            VisionLog.debug(TAG, "messageExtents : " + messageExtents);
            IWebSocket webSocketClient = GptKit.webSocketClient;
            if (webSocketClient != null) {
                webSocketClient.sendChat(messageExtents);
            }
        } else {
            VisionLog.debug(TAG, "optImageMessage: not active");
        }
    }

    /**
     * The only writer of isActive in this class; it logs the new value in debug builds.
     */
    public final void setActive(boolean active) {
        String log = "setActive active = " + active;
        if (CommonUtils.isApkInDebug()) {
            StringLogHelper.log(TAG, log);
        }
        isActive = active;
    }

    private static final String PROTOCOL_VERSION = "50000";
    private static final String TAG = "GptKitManager";
    private static final String BUSINESS_NAME = "vision_aid";
}
