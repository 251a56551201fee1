/*
 * Wraps a native OCR engine behind one shared instance. recognize is the guarded entry: under a
 * lock it refuses to run while busy is set, starts the engine lazily through initOcr, then asks
 * getOcrResult for text. getOcrResult runs detection and recognition, parses the engine's JSON
 * into OcrResult with Gson, merges every recognized line through TtsSpeaker.mergeStatements, and
 * returns null for missing or symbols-only output.
 */
package app.express2;

import android.graphics.Bitmap;

import app.compat.StringLogHelper;
import app.model.ModelUtils;
import app.tts.TtsSpeaker;
import app.util.UiUtils;
import app.util.VisionLog;

import com.example.vivo.VivoOCR;
import com.google.gson.Gson;
import com.vivo.evmevik.common.bean.OcrResult;
import com.vivo.evmevik.common.theme.OSUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import utils.Utils;
import kotlin.jvm.internal.Intrinsics;

public final class OcrHelper {
    public static final OcrHelper INSTANCE = new OcrHelper();
    public static final AtomicBoolean busy = new AtomicBoolean(false);
    public static final Object lock = new Object();
    public static final Gson gson = new Gson();
    /**
     * Written by initOcr; while it is false, each initOcr call tries the engine setup again.
     */
    public static volatile boolean initialized = false;

    public static void initOcr() {
        VisionLog.debug("OCRHelper", "initOcr");
        if (!initialized) {
            VisionLog.debug("OCRHelper", "start init ocr");
            // The backend string is "cpu" when the OSUtils device check returns true and "opencl"
            // otherwise.
            String type = OSUtils.isHuaWei() ? "cpu" : "opencl";
            int state = VivoOCR.InitOCR(ModelUtils.getModelPath("det_model.vaimlite"),
                    ModelUtils.getModelPath("rec_model.vaimlite"), UiUtils.getCacheSubDir("ocrCache"),
                    type, 4, 1);
            StringLogHelper.logIntMessageVerbose("initOcr: ", state, "OCRHelper");
            // Return state 0 counts as success; any other state is reported as an event with the
            // state appended, and initialized stays false so the next call retries.
            initialized = state == 0;
            if (!initialized) {
                Utils.reportEvent("10145_5", "10145_5_1", 2,
                        StringLogHelper.concatWithInt("init state: ", state));
            }
        } else {
            VisionLog.debug("OCRHelper", "has init ocr");
        }
    }

    public static String getOcrResult(Bitmap bitmap) {
        VisionLog.debug("OCRHelper", "getOcrResult");
        OcrResult ocrResult = null;
        JSONObject ocrJson = VivoOCR.RunDetectRecognOCR(bitmap);
        if (ocrJson != null) {
            VisionLog.info("OCRHelper", "ocr json:" + ocrJson);
            try {
                String jsonString = ocrJson.toString();
                Intrinsics.checkNotNullExpressionValue(jsonString, "toString(...)");
                // A parse failure is logged and leaves ocrResult null, which ends in a null
                // result.
                ocrResult = (OcrResult) gson.fromJson(jsonString, OcrResult.class);
            } catch (Exception e) {
                VisionLog.errorWithThrowable("OCRHelper", "format ocr bean error", e);
            }
        }
        String resultText = null;
        kotlin.Unit unit = null;
        if (ocrResult != null) {
            OcrResult.OfflineOcrRectify[] rectify = ocrResult.getOfflineOcrRectify();
            if (rectify != null) {
                for (OcrResult.OfflineOcrRectify rec : rectify) {
                    TtsSpeaker instance = TtsSpeaker.INSTANCE;
                    String text = rec.getMRec();
                    instance.getClass();
                    // resultText starts as null and each entry's text is merged into it in array
                    // order.
                    resultText = instance.mergeStatements(resultText, text);
                }
                // unit only records that the rectify array was present, for the log below; an
                // empty array still counts as present.
                unit = kotlin.Unit.INSTANCE;
            }
        }
        if (unit == null) {
            VisionLog.error("OCRHelper", "ocr offlineOcrRectify is null");
        }
        VisionLog.verboseOutput("OCRHelper", "ocr out:" + resultText);
        TtsSpeaker instance = TtsSpeaker.INSTANCE;
        instance.getClass();
        if (resultText == null) {
            return null;
        }
        // Text made only of symbols is treated as no result
        if (Intrinsics.areEqual(TtsSpeaker.symbolReplacement, TtsSpeaker.symbolPattern.matcher(resultText).replaceAll(TtsSpeaker.symbolReplacement))) {
            return null;
        }
        return resultText;
    }

    public synchronized String recognize(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        synchronized (lock) {
            // A failed compareAndSet means the busy flag is already set, so the call returns null
            // without running OCR.
            boolean exchanged = busy.compareAndSet(false, true);
            if (!exchanged) {
                return null;
            }
            String result = null;
            // A no-op once initialized is true, so after the first success this costs only a
            // check.
            initOcr();
            if (!initialized) {
                VisionLog.debug("OCRHelper", "already release");
            } else {
                result = getOcrResult(bitmap);
            }
            busy.set(false);
            return result;
        }
    }
}
