/*
 * Decodes codes from a bitmap as a runnable and turns each usable decode result into a ScanResult.
 * It then appends the applet results and hands the list to the handler's main-thread callback. A
 * placeholder result with only the request id, origin and timings is added whenever nothing usable
 * was decoded, so a delivered list is never empty. The shared finished flag is cleared at the
 * start and checked at the end: results are delivered only if no one else set it in between.
 */
package scan;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alipay.ma.MaBuryRecord;
import com.alipay.ma.analyze.api.MaEngineAPI;
import com.alipay.ma.analyze.helper.MaResultTypeHelper;
import com.alipay.ma.common.result.ResultMaType;
import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.DecodeType;
import com.alipay.ma.decode.MaDecode;
import com.alipay.ma.util.StringEncodeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import utils.AppLogger;
import utils.MaEngineAPIUtils;

public final class BitmapParseTask implements Runnable {
    public final ScanQrHandler handler;
    /**
     * Shared with the creator; it is cleared when decoding starts and set once this task delivers.
     */
    public final AtomicBoolean finished;
    public final String requestId;
    public final Bitmap bitmap;
    /**
     * Appended after the decoded results, and only when delivery happens.
     */
    public final List appletResults;

    @Override
    public final void run() {
        String requestId;
        ArrayList results;
        this.finished.getAndSet(false);
        AppLogger.info("ScanQrHandler", "parse code start.");
        long currentTimeMillis = System.currentTimeMillis();

        Objects.requireNonNull(this.handler);
        ArrayList resultList = new ArrayList();
        ScanResult scanResult = new ScanResult();
        requestId = this.requestId;
        scanResult.requestId = requestId;
        // Every result this task builds, the placeholder included, carries origin 2.
        scanResult.from = 2;

        Bitmap bitmap = this.bitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            AppLogger.error("ScanQrHandler", "doParseBitmap.get pic path failed!");
            resultList.add(scanResult);
        } else {
            try {
                // The copy is a mutable ARGB_8888 bitmap. If copying throws, the variable still
                // holds the original, so the recheck below decides whether decoding proceeds.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (Exception e) {
                AppLogger.error("ScanQrHandler", "doParseBitmap.copy pic failed.e = " + e);
            }
            if (bitmap == null || bitmap.isRecycled()) {
                AppLogger.error("ScanQrHandler", "doParseBitmap.copy pic failed!");
                resultList.add(scanResult);
            } else {
                StringBuilder sb = new StringBuilder("doParseBitmap.process begin so = ");
                MaEngineAPIUtils engineUtils = MaEngineAPIUtils.INSTANCE;
                sb.append(MaEngineAPI.sEngineSoLoaded);
                AppLogger.info("ScanQrHandler", sb.toString());
                scanResult.startTime = System.currentTimeMillis();
                DecodeResult[] decodeResults = MaDecode.bitmapDecodeJ(
                        bitmap,
                        DecodeType.getCode(DecodeType.DEFAULTCODE, null),
                        4,
                        false
                );
                // These start and end times are copied into every per-code result.
                scanResult.endTime = System.currentTimeMillis();
                if (decodeResults != null && decodeResults.length > 0) {
                    for (DecodeResult decodeResult : decodeResults) {
                        DecodeResult current = decodeResult;
                        if (decodeResult != null) {
                            byte[] bytes = current.bytes;
                            if (bytes != null && bytes.length > 0) {
                                try {
                                    // Only the first strLen bytes of the raw buffer hold the text.
                                    // For example, a 64-byte buffer with strLen 11 yields an
                                    // 11-byte array.
                                    long strLen = current.strLen;
                                    if (strLen > 0L) {
                                        byte[] encodeData = new byte[(int) strLen];
                                        System.arraycopy(bytes, 0, encodeData, 0, (int) strLen);
                                        // When no charset is detected, the text is decoded as
                                        // UTF-8.
                                        String stringEncode = StringEncodeUtils.getStringEncode(encodeData, false);
                                        if (TextUtils.isEmpty(stringEncode)) {
                                            current.strCode = new String(encodeData, "utf-8");
                                            current.encodeCharset = "utf-8";
                                        } else {
                                            current.strCode = new String(encodeData, stringEncode);
                                            current.encodeCharset = stringEncode;
                                            if (TextUtils.equals(stringEncode, "UTF8")) {
                                                // Strips a leading byte-order mark. An empty string
                                                // here makes charAt throw, which the catch below
                                                // turns into a dropped result.
                                                if (current.strCode.charAt(0) == '\ufeff') {
                                                    current.strCode = current.strCode.substring(1);
                                                }
                                            }
                                        }
                                        // A result whose decoded text is empty is discarded.
                                        if (TextUtils.isEmpty(current.strCode)) {
                                            current = null;
                                        }
                                    } else if (strLen == 0L) {
                                        ResultMaType maType = MaResultTypeHelper.getMaType(current);
                                        ResultMaType qr = ResultMaType.QR;
                                        if (maType == qr) {
                                            current.strCode = "null";
                                            current.encodeCharset = null;
                                        }
                                        ResultMaType maType2 = MaResultTypeHelper.getMaType(current);
                                        MaBuryRecord.recodeDecodeFailedMaInfo(
                                                maType2 != null ? maType2.name() : null
                                        );
                                    }
                                } catch (Exception e) {
                                    // Any failure, such as an unknown charset name, drops only
                                    // this entry.
                                    current = null;
                                }
                            } else {
                                current = null;
                            }
                        }
                        AppLogger.info("ScanQrHandler", "doParseBitmap.process end before.result = " + current);
                        // Null entries from the decoder, and results dropped above, are skipped
                        // here.
                        if (current != null) {
                            String decodedCode = current.strCode;
                            if (!TextUtils.isEmpty(decodedCode)) {
                                current.resultMaType = MaResultTypeHelper.getMaType(current);
                                // Each usable code gets its own ScanResult that shares the request
                                // id, timings and copied bitmap.
                                ScanResult scanResult2 = new ScanResult();
                                scanResult2.requestId = requestId;
                                scanResult2.from = 2;
                                scanResult2.startTime = scanResult.startTime;
                                scanResult2.endTime = scanResult.endTime;
                                scanResult2.decodeResult = current;
                                String strCode = current.strCode;
                                scanResult2.setDecodedCode(strCode);
                                scanResult2.rawType = current.type;
                                scanResult2.bitmap = bitmap;
                                resultList.add(scanResult2);
                                AppLogger.info("ScanQrHandler", "doParseBitmap.process end after.result = " + current);
                            }
                        }
                    }
                    StringBuilder sb2 = new StringBuilder("doParseBitmap.process end.result list size = ");
                    sb2.append(resultList.size());
                    AppLogger.info("ScanQrHandler", sb2.toString());
                    // Falls back to the placeholder when every entry was dropped.
                    if (resultList.size() <= 0) {
                        resultList.add(scanResult);
                    }
                } else {
                    AppLogger.info("ScanQrHandler", "doParseBitmap.process end.no result");
                    resultList.add(scanResult);
                }
            }
        }

        StringBuilder sb3 = new StringBuilder("parse code end. cost time: ");
        sb3.append(System.currentTimeMillis() - currentTimeMillis);
        AppLogger.info("ScanQrHandler", sb3.toString());
        // If another holder of the flag set it during decoding, this task's results are discarded.
        if (this.finished.get()) {
            return;
        }
        this.finished.getAndSet(true);
        results = resultList;
        if (this.appletResults.size() > 0) {
            results.addAll(this.appletResults);
        }
        AppLogger.info("ScanQrHandler", "results: " + results + " appletCodeResults: " + this.appletResults);
        MainThreadCallback mainCallback = this.handler.mainCallback;
        // Without a main callback, the results are logged and dropped.
        if (mainCallback == null) {
            AppLogger.info("ScanQrHandler", "parseBitmapAsync.process end.HandlerCallback is null");
        } else {
            mainCallback.onScanResults(results);
        }
    }

    public BitmapParseTask(ScanQrHandler handler, AtomicBoolean finished, Bitmap bitmap, String requestId, List list) {
        this.handler = handler;
        this.finished = finished;
        this.bitmap = bitmap;
        this.requestId = requestId;
        this.appletResults = list;
    }
}
