/*
 * Coroutine body that runs OCR on a bitmap and, when compare is set, checks the text against a
 * reference to keep only what is new. Without compare, or with an empty reference, it returns
 * OcrHelper's text as is. Otherwise it scores similarity from 0 to 1: above 0.5 it returns null,
 * and at or below it returns the OCR text, or the part left after stripping the reference's
 * characters when that part holds more than symbols. The body has no suspension point, so
 * invokeSuspend returns the text or null directly.
 */
package app.express2;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.appcompat.widget.l1_2;

import app.text.StringUtils;
import app.tts.TtsSpeaker;
import app.util.VisionLog;

import com.vivo.evmevik.processcore.ExpressAbilityService;

import java.util.Locale;
import java.util.regex.Matcher;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class OcrCompareTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final boolean compare;
    public final ExpressAbilityService service;
    public final Bitmap bitmap;
    /**
     * Reference text the OCR result is compared with when compare is true.
     */
    public final String fullText;

    public OcrCompareTask(boolean compare, ExpressAbilityService service, Bitmap bitmap, String fullText, kotlin.coroutines.Continuation c) {
        super(2, c);
        this.compare = compare;
        this.service = service;
        this.bitmap = bitmap;
        this.fullText = fullText;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation c) {
        return new OcrCompareTask(compare, service, bitmap, fullText, c);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((OcrCompareTask) create((CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        String recognized;
        if (compare) {
            float iconThreshold = ExpressAbilityService.iconThreshold;
            service.getClass();
            String[] rewrittenOut = new String[]{""};
            // Null when OcrHelper is busy with another bitmap or its engine did not start.
            String toCompare = OcrHelper.INSTANCE.recognize(bitmap);
            String fullCompare = fullText;
            if (!TextUtils.isEmpty(fullCompare)) {
                VisionLog.debug("ExpressAbilityService", "compare text,toCompare:" + toCompare + " fullCompare:" + fullCompare);
                float passPercent;
                // Scores: identical texts 1.0, a null OCR text 0.0 (the reference is non-empty by
                // now), texts equal after lower-casing in Locale.ROOT 0.95.
                if (toCompare == null ? fullCompare == null : toCompare.equals(fullCompare)) {
                    VisionLog.debug("ExpressAbilityService", "all compare");
                    passPercent = 1.0F;
                } else if (toCompare == null || fullCompare == null) {
                    VisionLog.debug("ExpressAbilityService", "has null obj");
                    passPercent = 0.0F;
                } else {
                    Locale locale = Locale.ROOT;
                    String lowerToCompare = toCompare.toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(lowerToCompare, "toLowerCase(...)");
                    String lowerFull = fullCompare.toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(lowerFull, "toLowerCase(...)");
                    if (Intrinsics.areEqual(lowerToCompare, lowerFull)) {
                        passPercent = 0.95F;
                    } else {
                        // Otherwise the score is the share of the OCR text's characters found in
                        // the reference, scaled by 0.95 so it stays below a case-insensitive
                        // match.
                        int length = lowerToCompare.length();
                        char[] chars = lowerToCompare.toCharArray();
                        Intrinsics.checkNotNullExpressionValue(chars, "toCharArray(...)");
                        int count = 0;
                        // Count characters of the OCR text that also occur in the reference text
                        for (char c : chars) {
                            if (StringUtils.contains(lowerFull, String.valueOf(c))) {
                                count++;
                                lowerFull = StringUtils.replace(lowerFull, String.valueOf(c), false);
                            }
                        }
                        Locale locale2 = Locale.ROOT;
                        String lowerAgain = toCompare.toLowerCase(locale2);
                        Intrinsics.checkNotNullExpressionValue(lowerAgain, "toLowerCase(...)");
                        String outToCompare = lowerAgain;
                        String lowerFull2 = fullCompare.toLowerCase(locale2);
                        Intrinsics.checkNotNullExpressionValue(lowerFull2, "toLowerCase(...)");
                        // Strip the reference text's characters from the OCR text, leaving only the new part
                        for (int k = 0; k < lowerFull2.length(); k++) {
                            String remove = String.valueOf(lowerFull2.charAt(k));
                            outToCompare = StringUtils.replace(outToCompare, remove, false);
                        }
                        l1_2.w("out str:", outToCompare, "ExpressAbilityService");
                        // Only this branch fills rewrittenOut; the scores 1.0, 0.95 and 0.0 leave
                        // it as the empty string.
                        rewrittenOut[0] = outToCompare;
                        // Example: 3 of 4 characters matched gives ratio 0.75 and passPercent
                        // 0.7125, above 0.5, so null is returned. An empty OCR text makes this
                        // 0/0, which is NaN in float arithmetic, and NaN > 0.5 is false.
                        float ratio = (float) count / length;
                        VisionLog.debug("ExpressAbilityService", "passPercent:" + ratio);
                        passPercent = ratio * 0.95F;
                    }
                }
                // A score above 0.5 is treated as too similar to report, so the result is null.
                if (passPercent > 0.5) {
                    VisionLog.debug("ExpressAbilityService", "Similarity to height,return null");
                    recognized = null;
                } else {
                    recognized = toCompare;
                    String out = rewrittenOut[0];
                    // The stripped remainder replaces the full OCR text only when it is non-empty
                    // after StringUtils.normalize and the symbols-only test used in
                    // OcrHelper.getOcrResult does not match it.
                    if (!TextUtils.isEmpty(StringUtils.normalize(out).toString())) {
                        TtsSpeaker instance = TtsSpeaker.INSTANCE;
                        instance.getClass();
                        if (out != null) {
                            Matcher matcher = TtsSpeaker.symbolPattern.matcher(out);
                            String replacement = TtsSpeaker.symbolReplacement;
                            if (!Intrinsics.areEqual(replacement, matcher.replaceAll(replacement))) {
                                recognized = out;
                            }
                        } else {
                            recognized = out;
                        }
                    }
                }
            } else {
                recognized = toCompare;
            }
        } else {
            float iconThreshold = ExpressAbilityService.iconThreshold;
            service.getClass();
            // No comparison requested: the OCR text, or null, passes through unchanged.
            String toCompare = OcrHelper.INSTANCE.recognize(bitmap);
            recognized = toCompare;
        }
        l1_2.w("recognizeImage ocrResult ", recognized, "ExpressAbilityService");
        return recognized;
    }
}
