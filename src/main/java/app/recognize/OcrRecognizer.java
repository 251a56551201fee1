/*
 * Runs offline OCR on a bitmap and turns the engine's JSON into one string. The JSON is re-parsed
 * with fastjson into OcrResult, and the text of each non-null rectified entry is appended in
 * order. A localized cm_detect_text prefix goes in front of the first entry. The constructor loads
 * the cm_rec_code_alias string array, and the helper field wraps HelperFactory, whose b() builds a
 * NameSet.
 */
package app.recognize;

import android.graphics.Bitmap;

import app.cache.CacheHolder;
import app.names.NameSet;

import com.example.vivo.VivoOCR;
import com.vivo.vcode.fastjson.JSON;
import com.vivo.visionaid.R;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.visionaid.processcore.bean.OcrResult;
import com.vivo.visionaid.processcore.bean.OfflineOcrRectify;

import org.json.JSONObject;

import common.j_2;

import util.Logger;

public final class OcrRecognizer extends CacheHolder {

    /**
     * Built around the shared HelperFactory instance, whose b() returns a new NameSet each time it
     * is called.
     */
    public final t4.f_2<NameSet> lazyHelper = new t4.f_2<>(HelperFactory.instance);
    public final String[] aliases;

    public final String recognize(Bitmap bitmap) {
        JSONObject resultJson = VivoOCR.RunDetectRecognOCR(bitmap);
        StringBuilder resultBuilder = new StringBuilder();
        // Stays null if the engine returns null or parsing throws; the method then returns an
        // empty string, not null.
        OfflineOcrRectify[] result = null;
        // Set only when an entry array was obtained; its sole use is choosing whether to log the
        // warning below.
        j_2 unit = null;
        if (resultJson != null) {
            Logger.debug("RecognizeModel", u.d_2.r("ocr json:", resultJson));
            try {
                String json = resultJson.toString();
                u.d_2.h(json, "jsonObject.toString()");
                result = JSON.toJavaObject(JSON.parseObject(json), OcrResult.class).getOfflineOcrRectify();
            } catch (Exception e) {
                Logger.error("RecognizeModel", "", e);
            }
        }
        if (result != null) {
            // The prefix goes in once, just before the first non-null entry. For entries [null,
            // "A", "B"] the result is prefix + "AB". An empty array, or one with only null
            // entries, gives "" with no prefix.
            boolean isStart = false;
            for (OfflineOcrRectify rectify : result) {
                if (rectify != null) {
                    if (!isStart) {
                        isStart = true;
                        resultBuilder.append(CommonApplication.Companion.getInstance().getResources().getString(R.string.cm_detect_text));
                    }
                    resultBuilder.append(rectify.getMRec());
                }
            }
            unit = j_2.a;
        }
        // The warning fires when no entry array was parsed, but not when the array had no usable
        // entries.
        if (unit == null) {
            Logger.warn("RecognizeModel", "OCR，startOCR result null================");
        }
        String sb = resultBuilder.toString();
        u.d_2.h(sb, "builder.toString()");
        return sb;
    }

    public OcrRecognizer() {
        String[] stringArray = CommonApplication.Companion.getInstance().getResources().getStringArray(R.array.cm_rec_code_alias);
        u.d_2.h(stringArray, "getInstance().resources.getStringArray(id)");
        this.aliases = stringArray;
    }

    public static final class HelperFactory extends c5.h_2 implements b5.a_2 {

        public static final HelperFactory instance = new HelperFactory();

        public HelperFactory() {
            super(0);
        }

        @Override
        public final Object b() {
            return new NameSet();
        }
    }
}
