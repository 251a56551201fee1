/*
 * Reacts to the user's actions on the code scanner: refreshScan restarts analysis of the current
 * frame, and onRectClicked opens whatever a tapped code rectangle points to. A click pauses
 * scanning, clears a processor flag in a coroutine and resets speech. It then fills in the code
 * result's intent when needed, and either speaks an install hint for a missing target app or
 * launches the jump on the IO dispatcher. Both paths end by reporting an analytics event through
 * the shared EventHandlerRegistry, which is created lazily on first use.
 */
package app.scan4;

import analytics.BuriedPointBase;
import analytics.EventHandlerRegistry;

import app.base.AppContextHolder;
import app.collection.CollectionUtils;
import app.compat.StringLogHelper;
import coroutine.CoroutineHelper;
import app.coroutine.CoroutineLauncher;
import app.dialog.CommonProcessor;
import app.event.IdGenerator;
import app.event.BaseEvent;
import app.event.RecognizeEvent;
import app.jump.JumpCoroutine;
import app.jump.ScanJumpMatcher;
import app.model.ModelUtils;
import app.params.ParamHolder;
import app.text.StringUtils;
import app.tts.TtsSpeaker;
import app.util.CommonUtils;
import app.util.VisionLog;
import scan.ScanResult;

import android.content.Intent;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.common.bean.ARTrackResultBean;
import com.vivo.evmevik.common.bean.CodeBean;
import com.vivo.evmevik.recognize.RecognizeApplication;
import com.vivo.evmevik.recognize.mvp.RecognizePresenter;

import java.net.URLEncoder;
import java.util.Arrays;

import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.internal.Intrinsics;

/**
 * ScanRecognizeModel builds one of these as its rectClickListener, and initViews registers it as
 * the overlay's code click listener.
 */
public final class ScanCodeClickHandler implements CommonProcessor {
    public final ScanRecognizeModel model;

    public ScanCodeClickHandler(ScanRecognizeModel model) {
        this.model = model;
    }

    public final void refreshScan() {
        // A refresh within 1000 ms of the last recorded action, in either direction since abs is
        // taken, is dropped. For example, a tap 500 ms after the last is ignored, while one 1200
        // ms after passes and records its own time.
        if (Math.abs(System.currentTimeMillis() - CommonUtils.lastActionTime) < 1000L) {
            return;
        }
        CommonUtils.lastActionTime = System.currentTimeMillis();
        ScanRecognizeModel model = this.model;
        // When the presenter is already initialized, only speech is reset; no reanalysis starts
        // and no event is reported.
        if (model.presenter.initialized) {
            TtsSpeaker.INSTANCE.getClass();
            TtsSpeaker.reset();
            return;
        }
        CoroutineLauncher.launch(model, Dispatchers.getIO(), (scope, cont) -> ReanalyzeFrameCoroutineKt.reanalyzeFrame(model, cont), 2);
        ModelUtils modelUtils = ModelUtils.INSTANCE;
        // The tab is set to surround before the event is reported; onRectClicked later attaches
        // IdGenerator.currentTab as its tab parameter.
        IdGenerator.currentTab = "surround";
        // Lazily creates the shared registry; the same pattern repeats in onRectClicked.
        if (EventHandlerRegistry.instance == null) {
            EventHandlerRegistry.instance = new EventHandlerRegistry();
        }
        EventHandlerRegistry eventHandlerRegistry = EventHandlerRegistry.instance;
        if (eventHandlerRegistry != null) {
            RecognizeEvent recognizeEvent = (RecognizeEvent) eventHandlerRegistry.findHandler(RecognizeEvent.class, "A678|10015");
            if (recognizeEvent != null) {
                recognizeEvent.reportRecognize();
            }
        }
    }

    /**
     * Expects a non-null bean, since queryScanBean is called on it before any check. Scanning is
     * switched off for the click and switched back on near the end.
     */
    public final void onRectClicked(ARTrackResultBean aRTrackResultBean) {
        RecognizeEvent recognizeEvent;
        try {
            VisionLog.debug("ScanRecognizeModel", "clickRect: " + aRTrackResultBean);
            CodeBean queryScanBean = aRTrackResultBean.queryScanBean();
            ScanRecognizeModel scanRecognizeModel = this.model;
            scanRecognizeModel.scanEnabled = false;
            ScanProcessor scanProcessor = scanRecognizeModel.processor;
            if (scanProcessor != null) {
                CoroutineLauncher.launch(scanProcessor, null, (scope, cont) -> ResetFlagCoroutineKt.resetFlagCoroutine(scanProcessor, cont), 2);
            }
            TtsSpeaker.INSTANCE.getClass();
            TtsSpeaker.reset();
            RecognizePresenter recognizePresenter = scanRecognizeModel.presenter;
            recognizePresenter.getClass();
            VisionLog.info(recognizePresenter.logTag, "clickScanCodeView:" + queryScanBean);
            ParamHolder paramHolder = null;
            // A null code bean skips the whole jump, but scanning is still turned back on and the
            // click is still reported.
            if (queryScanBean != null) {
                ScanJumpMatcher scanJumpMatcher = recognizePresenter.matcher;
                scanJumpMatcher.getClass();
                VisionLog.info("ScanJumpHelper", "start jump is:" + queryScanBean);
                ScanResult codeResult = queryScanBean.getCodeResult();
                // A matching alias or a WeChat link always opens WeChat; otherwise an existing intent is kept
                buildIntent: {
                    if (!Intrinsics.areEqual(queryScanBean.getAlias(), scanJumpMatcher.patterns[2])) {
                        DecodeResult decodeResult = codeResult.decodeResult;
                        String str;
                        // The null checks let a missing decode result or code string fall through
                        // to the other cases instead of throwing.
                        if (decodeResult == null || (str = decodeResult.strCode) == null || !StringUtils.contains(str, "u.wechat.com")) {
                            if (codeResult.intent != null) {
                                break buildIntent;
                            }
                            // With no intent yet and no decode result, the same shortcut intent as
                            // for a match is built. With a decode result, the code is routed
                            // through the URI built below instead.
                            if (codeResult.decodeResult == null) {
                                Intent intent = new Intent("com.tencent.mm.action.BIZSHORTCUT");
                                intent.setPackage("com.tencent.mm");
                                intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                codeResult.intent = intent;
                                break buildIntent;
                            }
                            String decodedCode = codeResult.decodedCode;
                            Intent alipayIntent = new Intent("android.intent.action.VIEW");
                            // The decoded code is form-encoded so it stays one query value; for
                            // example, a b&c becomes a+b%26c.
                            Uri parse = Uri.parse("alipays://platformapi/startapp?appId=10000007&actionType=route&qrcode=" + URLEncoder.encode(decodedCode, "UTF-8"));
                            VisionLog.info("ScanJumpHelper", "url = " + parse);
                            alipayIntent.setPackage("com.eg.android.AlipayGphone");
                            alipayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            alipayIntent.setData(parse);
                            alipayIntent.putExtra("directly", true);
                            // The result's type, packageName and code are set only on this branch;
                            // the shortcut branches leave them as they were.
                            codeResult.type = 8000;
                            codeResult.packageName = "com.eg.android.AlipayGphone";
                            codeResult.code = 200;
                            codeResult.intent = alipayIntent;
                            break buildIntent;
                        }
                    }
                    Intent intent = new Intent("com.tencent.mm.action.BIZSHORTCUT");
                    intent.setPackage("com.tencent.mm");
                    intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    codeResult.intent = intent;
                }
                Intent resultIntent = queryScanBean.getCodeResult().intent;
                // A null intent or an intent without a package skips the install check, so no hint
                // is spoken.
                String packageName = resultIntent != null ? resultIntent.getPackage() : null;
                String installHint = null;
                if (packageName != null) {
                    RecognizeApplication.Companion.getClass();
                    // The hint depends on which known substring the package name contains, tested
                    // in this order. It is set only when that app is not installed.
                    boolean installed = CollectionUtils.isAppInstalled(AppContextHolder.getApplication(), -1, packageName);
                    if (StringUtils.contains(packageName, "browser")) {
                        if (!installed) {
                            installHint = StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_browser_install, "getString(...)");
                        }
                    } else if (StringUtils.contains(packageName, "com.tencent.mm")) {
                        if (!installed) {
                            installHint = StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_wechat_install, "getString(...)");
                        }
                    } else if (StringUtils.contains(packageName, "com.eg.android.AlipayGphone")) {
                        if (!installed) {
                            installHint = StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_alipay_install, "getString(...)");
                        }
                    } else if (!installed) {
                        PackageManager packageManager = AppContextHolder.getApplication().getPackageManager();
                        String appName;
                        // If the lookup fails or the label is empty, the generic install hint is
                        // used; otherwise the label is formatted into the named hint.
                        try {
                            PackageItemInfo applicationInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).applicationInfo;
                            appName = String.valueOf(applicationInfo != null ? applicationInfo.loadLabel(packageManager) : null);
                        } catch (Exception e) {
                            VisionLog.debug("TTSPackageUtils", "get appName fail" + e.getMessage());
                            appName = null;
                        }
                        if (TextUtils.isEmpty(appName)) {
                            installHint = StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_other_install, "getString(...)");
                        } else {
                            installHint = String.format(StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_other_format_install, "getString(...)"), Arrays.copyOf(new Object[]{appName}, 1));
                        }
                    }
                }
                // A hint replaces the jump: the user hears what to install and no intent is
                // launched.
                if (installHint != null) {
                    TtsSpeaker.INSTANCE.speakStatementAsync(installHint);
                } else {
                    Intent jumpIntent = queryScanBean.getCodeResult().intent;
                    if (jumpIntent != null) {
                        String alias = queryScanBean.getAlias();
                        // The alias is passed on as the spoken name. A null alias throws a
                        // NullPointerException here, which the outer catch rethrows.
                        Intrinsics.checkNotNullParameter(alias, "ttsName");
                        StringUtils.appendAndLog(new StringBuilder("readyJump() called with: k = ").append(jumpIntent).append(", ttsName = "), alias, "ScanJumpHelper");
                        try {
                            // JumpCoroutine gets a fresh IO scope of its own rather than the
                            // model's, and a failure to launch is only logged.
                            CoroutineLauncher.launch(CoroutineHelper.createScope(Dispatchers.getIO()), null, new JumpCoroutine(scanJumpMatcher, jumpIntent, null), 3);
                        } catch (Exception e2) {
                            VisionLog.errorWithThrowable("ScanJumpHelper", "readyJump", e2);
                        }
                    } else {
                        VisionLog.debug("ScanJumpHelper", "jump: intent is null");
                    }
                }
            }
            // Reached after every jump outcome, so scanning resumes whether a hint was spoken, a
            // jump was launched or nothing happened.
            scanRecognizeModel.scanEnabled = true;
            if (EventHandlerRegistry.instance == null) {
                EventHandlerRegistry.instance = new EventHandlerRegistry();
            }
            EventHandlerRegistry eventHandlerRegistry = EventHandlerRegistry.instance;
            // The click event is reported only when the handler registered for this id is a
            // RecognizeEvent.
            BuriedPointBase handler = eventHandlerRegistry != null ? eventHandlerRegistry.getHandler("A678|10016") : null;
            if (handler instanceof RecognizeEvent) {
                recognizeEvent = (RecognizeEvent) handler;
            } else {
                recognizeEvent = null;
            }
            if (recognizeEvent != null) {
                if (EventHandlerRegistry.instance == null) {
                    EventHandlerRegistry.instance = new EventHandlerRegistry();
                }
                EventHandlerRegistry eventHandlerRegistry2 = EventHandlerRegistry.instance;
                if (eventHandlerRegistry2 != null) {
                    // lastUploadTime is stamped now and then read back as the event time for the
                    // delayed report, which waits 1000 ms.
                    eventHandlerRegistry2.lastUploadTime = System.currentTimeMillis();
                    BuriedPointBase handler2 = eventHandlerRegistry2.getHandler(recognizeEvent.eventId);
                    // If the handler for the event's id is a BaseEvent, the current tab and sub
                    // mode are attached as parameters first.
                    if (handler2 instanceof BaseEvent) {
                        paramHolder = (BaseEvent) handler2;
                    }
                    if (paramHolder != null) {
                        paramHolder.putParam("tab", IdGenerator.currentTab);
                        paramHolder.putParam("ident_mode", IdGenerator.subMode);
                    }
                    long uploadTime = eventHandlerRegistry2.lastUploadTime;
                    BuriedPointBase.reportSingleDelayEvent(recognizeEvent, recognizeEvent.eventId, uploadTime, 1000L);
                }
            }
        } catch (Throwable th) {
            // Every throwable, checked or not, leaves the method unchanged. rethrowUnchecked never
            // returns normally, so this throw is never reached but lets the catch block end in a
            // throw.
            throw rethrowUnchecked(th);
        }
    }

    // Lets checked exceptions (e.g. from URLEncoder) propagate without being declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as it is.
        throw (T) thrown;
    }
}
