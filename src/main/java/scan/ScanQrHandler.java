/*
 * Sets up the barcode engine and a table of result handlers, and finds codes in still pictures.
 * The constructor clears the worker thread's queue, posts an EngineInitializer unless EngineHolder
 * reports the engine is already initialized, and builds the handler map while holding lock.
 * release() posts EngineReleaser to the same worker with a 60 second delay and empties the map
 * under the same lock. decodeBitmap is static and needs no instance: it copies the picture, runs
 * the engine once and turns each raw hit into a ScanResult through doParseBitmap. browserType,
 * read by isBrowserMode, decides which handlers initHandlers registers under some keys.
 */
package scan;

import app.scan.DeeplinkScanHandler;
import app.scan.AlipayResultHandler;
import app.scan.DidiResultHandler;
import app.scan.ExpressResultHandler;
import app.scan.FcboxResultHandler;
import app.scan.IotResultHandler;
import app.scan.MedicineResultHandler;
import app.scan.MobikeResultHandler;
import app.scan.OfoResultHandler;
import app.scan.PolymerCodeResultHandler;
import app.scan.ResultHandler;
import app.scan.TypedResultHandler;
import app.scan.UpnpResultHandler;
import app.scan.VchatResultHandler;
import app.scan.WechatResultHandler;

import app.scan2.BrowserDefaultResultHandler;
import app.scan2.BrowserResultHandler;
import app.scan2.WechatCodeFilter;

import app.scan3.EngineHolder;
import app.scan3.EngineInitializer;
import app.scan3.EngineReleaser;
import app.scan3.HeavyWorker;
import app.scan3.HeavyWorkerHolder;
import app.scan3.ScanLog;
import app.scan3.WeChatAppletCaller;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.e_2;

import com.alipay.ma.MaBuryRecord;
import com.alipay.ma.MaLogger;
import com.alipay.ma.analyze.api.MaEngineAPI;
import com.alipay.ma.analyze.helper.MaResultTypeHelper;
import com.alipay.ma.common.result.ResultMaType;
import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.DecodeType;
import com.alipay.ma.decode.MaDecode;
import com.alipay.ma.util.StringEncodeUtils;
import com.vivo.scan.sdk.config.RuleFileRepository;
import com.vivo.scan.sdk.config.ScanRule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.internal.Intrinsics;

public final class ScanQrHandler {
    /**
     * Drives isBrowserMode and the handler chosen for key 128; the constructor sets it to the
     * empty string, so a new instance starts outside browser mode and stays there until this is
     * changed and initHandlers runs again.
     */
    public String browserType;
    public final Context context;
    /**
     * Guards handlers: the constructor builds the map and release() clears it while holding this
     * lock.
     */
    public final Object lock = new Object();
    public final HeavyWorker heavyWorker;
    /**
     * Raw map from integer flag keys to result handlers. Iteration follows the order in which each
     * key was first put, and a later put for an existing key swaps the handler without moving its
     * position.
     */
    public LinkedHashMap handlers;
    public final ScanRule scanRule;

    /**
     * Created by reflection in the constructor and handed to worker-thread callers for init and
     * release; releaseWeChatApplet sets it back to null once the release is posted.
     */
    public Object weChatAppletManager;
    public final boolean appletEnabled;

    public final AtomicBoolean initFlag = new AtomicBoolean(false);
    public final AtomicBoolean releaseFlag = new AtomicBoolean(false);

    public ScanQrHandler(final Application application) {
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.browserType = "";
        this.context = application.getApplicationContext();
        this.heavyWorker = HeavyWorkerHolder.instance;
        this.scanRule = RuleFileRepository.getInstance(this.context).getRule();
        e_2.f.x().getClass();
        this.browserType = "";
        if (this.scanRule != null) {
            ScanLog.info("ScanQrHandler", "ScanQrHandler.version = " + this.scanRule.getVersion());
        }
        final MaEngineAPI engine = EngineHolder.engine;
        Intrinsics.checkNotNullParameter(this.context, "context");
        Intrinsics.checkNotNullExpressionValue(this.heavyWorker, "HeavyWorkerThread.getInstance()");
        // Removing every queued callback and message also drops an EngineReleaser that an earlier
        // release() posted with its 60 second delay, so that release does not run after a handler
        // built within that minute.
        final Handler workerHandler = HeavyWorker.handler;
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
        }
        // EngineInitializer is posted to the worker only when EngineHolder.initialized is not set
        // yet; otherwise the existing state is just logged.
        if (EngineHolder.initialized.get()) {
            ScanLog.info("MaEngineAPIUtils", "MaEngineAPI has inited.");
        } else {
            HeavyWorker.handler.post(new EngineInitializer(this.context));
        }
        ScanLog.debug("ScanQrHandler", "initForWechatAppletCode");
        e_2.f.x().getClass();
        e_2.f.x().getClass();
        boolean enabled = false;
        if (!TextUtils.isEmpty(null)) {
            try {
                this.weChatAppletManager = Class.forName(null).newInstance();
                enabled = true;
            } catch (Exception ex) {
                ScanLog.error("ScanQrHandler", "[initForWechatAppletCode] error: " + ex);
            }
        }
        this.appletEnabled = enabled;
        // When a manager exists, the caller built with 0 is posted here (logged as native init);
        // releaseWeChatApplet later posts the one built with 1 for the same object.
        if (this.appletEnabled) {
            final Object mgr = this.weChatAppletManager;
            if (mgr != null) {
                ScanLog.info("WeChatAppletUtils", "nativeInitForWechatApplet");
                HeavyWorker.handler.post(new WeChatAppletCaller(0, mgr));
            }
        }
        // Built under lock so it cannot interleave with release() clearing the same map.
        synchronized (lock) {
            this.initHandlers();
        }
    }

    /**
     * Turns one raw engine hit into text, or returns null. Null comes back when the hit is null,
     * has no bytes, throws while decoding, or decodes to an empty string. With strLen above zero
     * the first strLen bytes are decoded in the charset the detector reports, or UTF-8 when it
     * reports none; a strLen larger than the byte array makes arraycopy throw, so the hit is
     * dropped. With strLen zero a QR hit gets the literal text "null" and the failure is recorded;
     * any other strLen returns the hit unchanged.
     */
    private static DecodeResult doParseBitmap(final DecodeResult decodeResult) {
        if (decodeResult != null) {
            if (decodeResult.bytes != null && decodeResult.bytes.length > 0) {
                try {
                    if (decodeResult.strLen > 0) {
                        final byte[] arrayOfByte = new byte[(int) decodeResult.strLen];
                        System.arraycopy(decodeResult.bytes, 0, arrayOfByte, 0, (int) decodeResult.strLen);
                        final String charset = StringEncodeUtils.getStringEncode(arrayOfByte, false);
                        if (TextUtils.isEmpty(charset)) {
                            decodeResult.strCode = new String(arrayOfByte, "utf-8");
                            decodeResult.encodeCharset = "utf-8";
                        } else {
                            decodeResult.strCode = new String(arrayOfByte, charset);
                            decodeResult.encodeCharset = charset;
                            if (TextUtils.equals(charset, "UTF8") && decodeResult.strCode.charAt(0) == 65279) {
                                decodeResult.strCode = decodeResult.strCode.substring(1);
                            }
                        }
                        if (TextUtils.isEmpty(decodeResult.strCode)) {
                            return null;
                        }
                    } else if (decodeResult.strLen == 0L) {
                        if (MaResultTypeHelper.getMaType(decodeResult) == ResultMaType.QR) {
                            decodeResult.strCode = "null";
                            decodeResult.encodeCharset = null;
                        }
                        MaBuryRecord.recodeDecodeFailedMaInfo(MaResultTypeHelper.getMaType(decodeResult) != null ? MaResultTypeHelper.getMaType(decodeResult).name() : null);
                    }
                } catch (Exception ignored) {
                    return null;
                }
                return decodeResult;
            }
        }
        return null;
    }

    /**
     * Decodes every code in one picture and always returns a non-empty list. When nothing usable
     * is found, including a null or recycled picture or a failed copy, the list holds one
     * placeholder with the request id, from set to 2 and the constructor defaults, so its
     * decodedCode is empty. Otherwise each hit that doParseBitmap accepts with non-empty text
     * becomes its own entry.
     */
    public static ArrayList<ScanResult> decodeBitmap(final String requestId, Bitmap bitmap) {
        final ArrayList<ScanResult> list = new ArrayList<>();
        final ScanResult result = new ScanResult();
        Intrinsics.checkNotNullParameter(requestId, "<set-?>");
        result.requestId = requestId;
        result.from = 2;
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                // Decoding works on a mutable ARGB_8888 copy. If copy throws, bitmap still refers
                // to the caller's picture and decoding goes on with that; if copy returns null,
                // the placeholder path below is taken.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (Exception ex) {
                ScanLog.error("ScanQrHandler", "doParseBitmap.copy pic failed.e = " + ex);
            }
            if (bitmap == null || bitmap.isRecycled()) {
                ScanLog.error("ScanQrHandler", "doParseBitmap.copy pic failed!");
                list.add(result);
            } else {
                final MaEngineAPI engine = EngineHolder.engine;
                ScanLog.info("ScanQrHandler", "doParseBitmap.process begin so = " + MaEngineAPI.sEngineSoLoaded);
                // The start and end times bracket only the engine call and are shared by every
                // entry produced from this picture.
                result.startRecTime = System.currentTimeMillis();
                final DecodeResult[] decodeResultList = MaDecode.bitmapDecodeJ(bitmap, DecodeType.getCode(DecodeType.DEFAULTCODE, null), 4, false);
                result.endRecTime = System.currentTimeMillis();
                if (decodeResultList != null && decodeResultList.length > 0) {
                    final DecodeResult[] rawResults = decodeResultList;
                    final int count = decodeResultList.length;

                    // Each accepted hit gets its type from MaResultTypeHelper and a fresh
                    // ScanResult carrying the same timing and the same bitmap object as its
                    // siblings.
                    for (int index = 0; index < count; ++index) {
                        final DecodeResult rawResult = rawResults[index];
                        final DecodeResult decodeResult = doParseBitmap(rawResult);
                        ScanLog.info("ScanQrHandler", "doParseBitmap.process end before.result = " + decodeResult);
                        if (decodeResult != null && !TextUtils.isEmpty(decodeResult.strCode)) {
                            decodeResult.resultMaType = MaResultTypeHelper.getMaType(decodeResult);
                            final ScanResult sr = new ScanResult();
                            sr.requestId = requestId;
                            sr.from = 2;
                            sr.startRecTime = result.startRecTime;
                            sr.endRecTime = result.endRecTime;
                            sr.decodeResult = decodeResult;
                            Intrinsics.checkNotNullParameter(decodeResult.strCode, "<set-?>");
                            sr.decodedCode = decodeResult.strCode;
                            sr.rawType = decodeResult.type;
                            sr.bitmap = bitmap;
                            list.add(sr);
                            ScanLog.info("ScanQrHandler", "doParseBitmap.process end after.result = " + decodeResult);
                        }
                    }
                    ScanLog.info("ScanQrHandler", "doParseBitmap.process end.result list size = " + list.size());
                    // When doParseBitmap rejects every hit, the placeholder is still added so
                    // callers never get an empty list.
                    if (list.size() <= 0) {
                        list.add(result);
                    }
                } else {
                    ScanLog.info("ScanQrHandler", "doParseBitmap.process end.no result");
                    list.add(result);
                }
            }
        } else {
            ScanLog.error("ScanQrHandler", "doParseBitmap.get pic path failed!");
            list.add(result);
        }
        return list;
    }

    /**
     * Posts EngineReleaser to the worker with a 60 second delay, then empties the handler map and
     * releases the applet manager under lock. A ScanQrHandler built before the delay passes
     * removes that pending post along with every other worker task. The engine logger is
     * unregistered only when debug logging is on.
     */
    public final void release() {
        final MaEngineAPI engine = EngineHolder.engine;
        HeavyWorker.handler.postDelayed(EngineReleaser.instance, 60000L);
        synchronized (lock) {
            if (this.handlers != null) this.handlers.clear();
            this.releaseWeChatApplet();
        }
        if (ScanLog.debugEnabled) {
            MaLogger.unRegisterLogger();
        }
    }

    /**
     * Does nothing unless the applet feature was enabled and a manager still exists; clearing the
     * field afterwards makes a repeated call, such as a second release(), post nothing more.
     */
    public final void releaseWeChatApplet() {
        if (appletEnabled && this.weChatAppletManager != null) {
            ScanLog.info("ScanQrHandler", "releaseForWechatAppletCode");
            final Object mgr = this.weChatAppletManager;
            Intrinsics.checkNotNullParameter(mgr, "weChatAppletManager");
            ScanLog.info("WeChatAppletUtils", "nativeReleaseForWechatApplet");
            HeavyWorker.handler.post(new WeChatAppletCaller(1, mgr));
            this.weChatAppletManager = null;
        }
    }

    /**
     * Replaces handlers with a fresh map on every call, so handlers from an earlier build are
     * dropped, not merged. The constructor calls it holding lock. Key 4 is put after 262144, so it
     * comes late in iteration order even though its value is small.
     */
    public final void initHandlers() {
        final LinkedHashMap map = this.handlers = new LinkedHashMap();
        map.put(0, new TypedResultHandler(context, this.scanRule, 4));
        ScanLog.info("ScanQrHandler", "initHandlers.flags = 1048575");
        handlers.put(1, new TypedResultHandler(context, this.scanRule, 7));
        final ResultHandler express = new ExpressResultHandler(context, this.scanRule);
        express.tag = "ExpressResultHandler";
        handlers.put(2, express);
        final ResultHandler mobike = new MobikeResultHandler(context, this.scanRule);
        mobike.tag = "MobikeResultHandler";
        handlers.put(8, mobike);
        handlers.put(16, new TypedResultHandler(context, this.scanRule, 3));
        handlers.put(32, new AlipayResultHandler(context, this.scanRule));
        handlers.put(64, new IotResultHandler(context, this.scanRule));
        handlers.put(524288, new TypedResultHandler(context, this.scanRule, 5));
        // In browser mode key 128 is first put further down, after 8192, so its place in iteration
        // order differs between the two modes.
        if (!this.isBrowserMode()) {
            handlers.put(128, new TypedResultHandler(context, this.scanRule, 0));
        }
        handlers.put(256, new MedicineResultHandler(context, this.scanRule));
        final OfoResultHandler ofo = new OfoResultHandler(context, this.scanRule);
        ofo.resultType = 0;
        ofo.tag = "OfoResultHandler";
        handlers.put(512, ofo);
        final FcboxResultHandler fcBox = new FcboxResultHandler(context, this.scanRule);
        fcBox.resultType = 0;
        fcBox.tag = "FCBoxResultHandler";
        handlers.put(1024, fcBox);
        final PolymerCodeResultHandler ali = new PolymerCodeResultHandler(context, this.scanRule);
        ali.resultType = 0;
        ali.tag = "AliResultHandler";
        handlers.put(2048, ali);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(this.scanRule, "scanRule");
        final ResultHandler didi = new DidiResultHandler(context, this.scanRule);
        didi.tag = "DidiResultHandler";
        handlers.put(16384, didi);
        handlers.put(32768, new TypedResultHandler(context, this.scanRule, 1));
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(this.scanRule, "scanRule");
        handlers.put(65536, new VchatResultHandler(context, this.scanRule));
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(this.scanRule, "scanRule");
        final UpnpResultHandler handler = new UpnpResultHandler(context, this.scanRule);
        handler.targetPackage = "com.vivo.upnpserver";
        handler.tag = "ProjectionHandler";
        handlers.put(262144, handler);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(this.scanRule, "scanRule");
        final DeeplinkScanHandler deeplink = new DeeplinkScanHandler(context, this.scanRule);
        deeplink.intent = new Intent();
        deeplink.resultType = 8020;
        deeplink.tag = "DeepLinkHandler";
        handlers.put(4, deeplink);
        // Browser mode gives key 8192 the browser variant and picks key 128 by browserType:
        // "browser_mini" gets BrowserResultHandler with 0, "browser_plugin" and
        // "browser_plugin_icon" get it with 1, and plain "browser" gets
        // BrowserDefaultResultHandler. Key 131072 is registered only outside browser mode.
        if (this.isBrowserMode()) {
            final ResultHandler wechatCode = new WechatCodeFilter(context, this.scanRule);
            wechatCode.tag = "WechatForBrowserResultHandler";
            handlers.put(8192, wechatCode);
            if (!TextUtils.isEmpty(this.browserType) && "browser_mini".equals(browserType)) {
                handlers.put(128, new BrowserResultHandler(context, this.scanRule, 0));
            } else if (!TextUtils.isEmpty(this.browserType) && ("browser_plugin".equals(browserType) || "browser_plugin_icon".equals(browserType))) {
                handlers.put(128, new BrowserResultHandler(context, this.scanRule, 1));
            } else {
                handlers.put(128, new BrowserDefaultResultHandler(context, this.scanRule));
            }
        } else {
            handlers.put(8192, new WechatResultHandler(context, this.scanRule));
            handlers.put(131072, new TypedResultHandler(context, this.scanRule, 2));
        }
        // Put last in both modes, so this key iterates after every other key.
        handlers.put(1073741824, new TypedResultHandler(context, this.scanRule, 6));
    }

    /**
     * True only for the four listed strings; empty, null or any other value means non-browser
     * mode. For example "browser_plugin_icon" gives true and "browser2" gives false.
     */
    public final boolean isBrowserMode() {
        return !TextUtils.isEmpty(this.browserType) && (
                "browser".equals(this.browserType) ||
                        "browser_plugin".equals(browserType) ||
                        "browser_mini".equals(browserType) ||
                        "browser_plugin_icon".equals(browserType));
    }
}
