/*
 * Suspend-style step that starts the on-device OCR engine for a presenter. j() passes the
 * detection and recognition model paths, an "ocrCache" directory, the "opencl" backend and two
 * integer settings to InitOCR. It records whether that worked in the presenter's ocrInitialized
 * flag. ReleaseOcrContinuation reads and clears the same flag under the same lock.
 */
package app.recognize;

import app.view.ViewUtils;

import app.functions.p_2;

import com.example.vivo.VivoOCR;
import com.vivo.visionaid.recognize.mvp.RecognizePresenter;

import g3.k_2;

import model.ModelFiles;

import common.j_2;

import util.Logger;

@x4.e_2(c = "com.vivo.visionaid.recognize.mvp.RecognizePresenter$initOcr$1", f = "RecognizePresenter.kt", l = {}, m = "invokeSuspend")
public final class InitOcrContinuation extends x4.h_2 implements p_2 {
    public final RecognizePresenter presenter;

    public InitOcrContinuation(RecognizePresenter presenter2, v4.d_2<? super InitOcrContinuation> completion) {
        super(completion);
        this.presenter = presenter2;
    }

    @Override
    public final v4.d_2 c(v4.d_2 completion) {
        return new InitOcrContinuation(this.presenter, completion);
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        return ((InitOcrContinuation) c((v4.d_2) obj2)).j(j_2.a);
    }

    @Override
    public final Object j(Object obj) {
        k_2.l(obj);
        RecognizePresenter recognizePresenter = this.presenter;
        // Holding ocrLock keeps this init from interleaving with a release that tests and clears
        // ocrInitialized.
        synchronized (recognizePresenter.ocrLock) {
            int result = VivoOCR.InitOCR(ModelFiles.getPath("det_model.vaimlite"), ModelFiles.getPath("rec_model.vaimlite"),
                    ViewUtils.getCacheDir("ocrCache"), "opencl", 4, 1);
            // Only a return code of 0 counts as success; any other code leaves the flag false, so
            // a later release skips ReleaseOCR.
            recognizePresenter.ocrInitialized = result == 0;
            Logger.info(recognizePresenter.tag, u.d_2.r("ocr init result:", new Integer(result)));
        }
        return j_2.a;
    }
}
