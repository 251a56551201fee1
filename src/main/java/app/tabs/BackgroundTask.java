/*
 * Runs one of several unrelated jobs, chosen by the integer taskType, against the target object
 * whose concrete type depends on that code. The jobs are toggling the camera facing and restarting
 * preview, replaying a feedback sound every 5 seconds, running an HTTP request and reporting to
 * its callback, binding to a search service and then registering with it over Binder, flushing
 * queued log records to a file, and initialising the scan engine. The caller must pair each code
 * with the matching target type, because most branches cast target without checking, and a
 * mismatch throws ClassCastException. Any code without its own case, including negative ones, runs
 * target as a plain Runnable.
 */
package app.tabs;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcel;
import android.os.SystemClock;

import androidx.appcompat.widget.StringFormatter;

import com.vivo.vcodeimpl.http.HttpRequest;

import app.camera2.CameraActionTask;
import app.camera2.CameraController;
import app.findgoods.FindGoodsFragment;
import app.log.AsyncLogWriter;
import app.log.LogRecord;
import app.scan3.EngineHolder;
import app.scan3.ScanEngineLogger;
import app.scan3.ScanLog;
import app.util.CommonUtils;
import app.util.FeedbackUtils;
import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;

import com.alipay.ma.EngineType;
import com.alipay.ma.MaLogger;
import com.alipay.ma.analyze.api.MaEngineAPI;
import com.torviria.widget.tabs.VTabItemStartOverImpl;
import com.torviria.widget.toolbar.VToolBarHoverMananger;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.http.NetworkException;

import kotlin.jvm.functions.Function0;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import opensearch.BinderProxy;
import opensearch.OpenSearchClient;
import opensearch.IOpenSearchService;
import opensearch.OpenSearchStub;
import opensearch.SearchListenerStub;

import org.json.JSONException;
import org.json.JSONObject;

import searchlog.SearchLog;

import taskclient.TaskServiceConnection;

import timer.TaskTimer;

/**
 * Holds a code and an untyped target so that one Runnable class can be posted to handlers or
 * executors for many jobs.
 */
public final class BackgroundTask implements Runnable {
    /**
     * Not final, so the code can be changed after construction, and the next run() then takes the
     * new branch with the same target.
     */
    public int taskType;
    public final Object target;

    public BackgroundTask(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    /**
     * Binds code 6, so running this task flushes AsyncLogWriter.pendingRecords into that writer's
     * file.
     */
    public BackgroundTask(AsyncLogWriter asyncLogWriter) {
        taskType = 6;
        target = asyncLogWriter;
    }

    @Override
    public final void run() {
        // The default label sits between other cases, but it still only catches codes that match
        // no case, because Java switch dispatch ignores the order of the labels.
        switch (taskType) {

            case 9:
                // Calls the function and requires a non-null result; a null return makes
                // Intrinsics throw NullPointerException out of run().
                Intrinsics.checkNotNullExpressionValue(((Function0) target).invoke(), "invoke(...)");
                return;
            case 10:
                CameraController cameraOperator = (CameraController) target;
                VisionLog.debug("CameraOperator", "handlerStopPreview() ===> called");
                // Stopping the preview is queued on the camera handler with action 0 instead of
                // running here, while the facing is flipped at once on this thread.
                cameraOperator.cameraOperatorHandler.post(new CameraActionTask(cameraOperator, 0));
                int facing = cameraOperator.facing;
                // Facing 0 becomes 1 and 1 becomes 0, and the new value is mirrored into
                // CommonUtils.currentFacing; any other value is only logged and left as it is, but
                // startPreview still runs.
                if (facing == 0) {
                    cameraOperator.facing = 1;
                    CommonUtils.currentFacing = 1;
                    if (CommonUtils.isApkInDebug()) {
                        VisionLog.debug("CameraOperator", "set facing front");
                    }
                } else if (facing != 1) {
                    VisionLog.error("CameraOperator", "find camera is unSupport");
                } else {
                    cameraOperator.facing = 0;
                    CommonUtils.currentFacing = 0;
                    if (CommonUtils.isApkInDebug()) {
                        VisionLog.debug("CameraOperator", "set facing back");
                    }
                }
                cameraOperator.startPreview();
                return;
            case 11:
                // Plays the sound first, then reposts this same task after 5000 ms, so it repeats
                // every 5 seconds for as long as the fragment keeps a non-null delayHandler that
                // does not drop the callback.
                FeedbackUtils.instance.playRecognizeStart();
                Handler handler = ((FindGoodsFragment) target).delayHandler;
                if (handler != null) {
                    handler.postDelayed(this, 5000L);
                    return;
                }
                return;
            case 12:
                try {
                    // The request runs synchronously on the calling thread, so this task must not
                    // be run on the main thread if performRequest does network I/O.
                    String response = HttpRequest.performRequest((HttpRequest) target);
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "code" key reads as 0 and is reported as an error like any value
                    // other than 200; for example {"code":404} gives onError(404, "response code
                    // is 404").
                    int code = jsonObject.optInt("code", 0);
                    LogUtil.i(HttpRequest.getTag(), this + " response code = " + code);
                    if (code != 200) {
                        ((HttpRequest) target).callback.onError(code, "response code is " + code);
                    } else {
                        HttpRequest apiRequest = (HttpRequest) target;
                        // Only a 200 response reaches the parser, which receives the whole JSON
                        // object and not just a nested field.
                        apiRequest.callback.onSuccess(apiRequest.responseParser.parse(jsonObject));
                    }
                } catch (NetworkException e) {
                    LogUtil.e(HttpRequest.getTag(), "request error: " + e.getMessage());
                    ((HttpRequest) target).callback.onError(e.getErrorCode(), e.getMessage());
                } catch (JSONException e) {
                    LogUtil.e(HttpRequest.getTag(), "parse response error: ", e);
                    ((HttpRequest) target).callback.onError(1, e.getMessage());
                } catch (Exception e) {
                    LogUtil.e(HttpRequest.getTag(), "request unexpected error: ", e);
                    ((HttpRequest) target).callback.onError(4, e.getMessage());
                }
                return;

            default:
                ((Runnable) target).run();
            return;
            case 0:
                VTabItemStartOverImpl.disableClipping((VTabItemStartOverImpl) target);
                return;
            case 1:
                ((android.view.View) target).requestLayout();
                return;
            case 2:
                ((VToolBarHoverMananger) target).sendMsgDelay(((VToolBarHoverMananger) target).mHandler.obtainMessage(255), true, 100L);
                return;
            case 3:
                try {
                    // Any failure while querying services counts as no V2 service, so binding
                    // falls back to the V1 action rather than failing.
                    Intent intent = new Intent();

                    // prefer the V2 search service when the device provides it
                    Context context = ((OpenSearchClient) target).context;
                    boolean hasV2Service = false;
                    try {
                        if (context.getPackageManager().queryIntentServices(new Intent("com.vivo.globalsearch.OpenSearchServiceV2"), 64).size() > 0) {
                            hasV2Service = true;
                        }
                    } catch (Exception e) {
                    }
                    if (hasV2Service) {
                        SearchLog.debug("OpenSearch.VivoSearch", "bindService V2");
                        intent.setAction("com.vivo.globalsearch.OpenSearchServiceV2");
                    } else {
                        SearchLog.debug("OpenSearch.VivoSearch", "bindService V1");
                        intent.setAction("com.vivo.globalsearch.OpenSearchService");
                    }
                    // Setting the package makes the intent explicit, which Android requires for
                    // bindService.
                    intent.setPackage("com.vivo.globalsearch");
                    // If the context is null, the query above throws and is swallowed, so V1 is
                    // logged but nothing is bound.
                    if (((OpenSearchClient) target).context != null) {
                        ((OpenSearchClient) target).context.bindService(intent, ((OpenSearchClient) target).timeoutTask, 1);
                    }
                    return;
                } catch (Exception e) {
                    SearchLog.error("OpenSearch.VivoSearch", "bindService error:", e);
                    return;
                }
            case 4:
                try {
                    // Two separate transactions follow, each in its own try: the first registers
                    // the listener binder, and the second sends this client's package name. A
                    // failure in the first still lets the second run.
                    IOpenSearchService openSearchService = ((OpenSearchClient) ((TaskServiceConnection) target).owner).service;
                    SearchListenerStub listenerStub = ((OpenSearchClient) ((TaskServiceConnection) target).owner).listenerStub;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.vivo.globalsearch.openinterface.IOpenSearchService");
                        // A null listenerStub is written as a null binder, so the remote side
                        // receives no listener rather than an exception being thrown here.
                        data.writeStrongBinder(listenerStub != null ? listenerStub : null);
                        if (!((BinderProxy) openSearchService).remote.transact(1, data, reply, 0)) {
                            int flag = OpenSearchStub.DEFAULT_FLAG;
                        }
                        // Rethrows any exception the remote side wrote into the reply; the outer
                        // catch logs it.
                        reply.readException();
                    } finally {
                        // The finally block recycles both parcels whether the transaction
                        // succeeded or threw, returning them to the Parcel pool.
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Exception e) {
                    SearchLog.error("OpenSearch.VivoSearch", "onServiceConnected: register listener!", e);
                }
                try {
                    IOpenSearchService openSearchService2 = ((OpenSearchClient) ((TaskServiceConnection) target).owner).service;
                    String packageName = ((OpenSearchClient) ((TaskServiceConnection) target).owner).packageName;
                    Parcel data2 = Parcel.obtain();
                    Parcel reply2 = Parcel.obtain();
                    try {
                        data2.writeInterfaceToken("com.vivo.globalsearch.openinterface.IOpenSearchService");
                        data2.writeString(packageName);
                        // Same interface token as the first call, but a different transaction
                        // code, with a string payload in place of a binder.
                        if (!((BinderProxy) openSearchService2).remote.transact(17, data2, reply2, 0)) {
                            int flag = OpenSearchStub.DEFAULT_FLAG;
                        }
                        reply2.readException();
                    } finally {
                        reply2.recycle();
                        data2.recycle();
                    }
                } catch (Exception e) {
                    SearchLog.error("OpenSearch.VivoSearch", "onServiceConnected: register listener!", e);
                }
                return;
            case 5:
                ((TaskTimer) target).timerEnd();
                return;
            case 6:
                // Only the count taken here is written and removed; records added while writing
                // stay past index size for the next flush.
                int size = AsyncLogWriter.pendingRecords.size();
                // With nothing queued, no file is opened and the file is not truncated.
                if (size > 0) {
                    PrintWriter printWriter = null;
                    try {
                        AsyncLogWriter asyncLogWriter = (AsyncLogWriter) target;
                        // append until the file reaches its size limit, then start over
                        FileOutputStream fileOutputStream = new FileOutputStream(asyncLogWriter.logFile, asyncLogWriter.logFile.length() < asyncLogWriter.maxFileSize);
                        printWriter = new PrintWriter(fileOutputStream);
                        // The date format is created once per flush, not once per record.
                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
                        for (int i = 0; i < size; i++) {
                            LogRecord logRecord = (LogRecord) AsyncLogWriter.pendingRecords.get(i);
                            // Each record becomes one line: formatted time, process id "/"
                            // fileName, then tag "/" message ": " threadInfo.
                            printWriter.write(dateFormat.format(new Date(logRecord.timestamp)) + " " + android.os.Process.myPid() + "/" + ((AsyncLogWriter) target).fileName + " " + logRecord.tag + "/" + logRecord.message + ": " + logRecord.threadInfo);
                            printWriter.write("\n");
                            if (logRecord.throwable != null) {
                                logRecord.throwable.printStackTrace(printWriter);
                            }
                            // Flushing after every record puts each line on disk as soon as it is
                            // written, at the cost of one write call per record.
                            printWriter.flush();
                        }
                        synchronized (AsyncLogWriter.pendingRecords) {
                            // Removal happens only after every record is written, so if any write
                            // throws, the catch below returns with all records still queued and
                            // they are written again on the next flush.
                            AsyncLogWriter.pendingRecords.subList(0, size).clear();
                        }
                        printWriter.close();
                        return;
                    } catch (Exception e) {
                        if (printWriter != null) {
                            printWriter.close();
                            return;
                        }
                        return;
                    } catch (Throwable th) {
                        if (printWriter != null) {
                            printWriter.close();
                        }
                        throw th;
                    }
                }
                return;
            case 7:
                MaEngineAPI engine = EngineHolder.engine;
                Context appContext = (Context) target;
                // Initialisation uses the Context passed as target; the initialized flag is set
                // only after init and setSubScanType return, so a throw leaves it false.
                engine.init(appContext, null);
                engine.setSubScanType(EngineType.DEFAULT);
                EngineHolder.initialized.getAndSet(true);
                ScanLog.info("MaEngineAPIUtils", "initScanEngine.so loaded = " + MaEngineAPI.sEngineSoLoaded);
                // The engine's log output is routed through ScanEngineLogger only when scan debug
                // logging is enabled at the moment the engine is initialised.
                if (ScanLog.debugEnabled) {
                    MaLogger.registerLogger(new ScanEngineLogger());
                }
                return;
            case 8:
                StringFormatter.format(target);
                SystemClock.uptimeMillis();
                throw null;

        }
    }
}
