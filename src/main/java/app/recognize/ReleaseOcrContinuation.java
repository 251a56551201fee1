/*
 * Suspend-style step that shuts down the on-device OCR engine for a presenter. c() and e() follow
 * the same clone-then-run pattern as InitOcrContinuation. j() calls ReleaseOCR only if
 * ocrInitialized is set, and then clears the flag.
 */
package app.recognize;

import app.functions.p_2;

import com.example.vivo.VivoOCR;
import com.vivo.visionaid.recognize.mvp.RecognizePresenter;

import g3.k_2;

import common.j_2;

@x4.e_2(c = "com.vivo.visionaid.recognize.mvp.RecognizePresenter$releaseOcr$1", f = "RecognizePresenter.kt", l = {}, m = "invokeSuspend")
public final class ReleaseOcrContinuation extends x4.h_2 implements p_2 {
    public final RecognizePresenter presenter;

    public ReleaseOcrContinuation(RecognizePresenter presenter2, v4.d_2<? super ReleaseOcrContinuation> completion) {
        super(completion);
        this.presenter = presenter2;
    }

    @Override
    public final v4.d_2 c(v4.d_2 completion) {
        return new ReleaseOcrContinuation(this.presenter, completion);
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        return ((ReleaseOcrContinuation) c((v4.d_2) obj2)).j(j_2.a);
    }

    @Override
    public final Object j(Object obj) {
        k_2.l(obj);
        RecognizePresenter recognizePresenter = this.presenter;
        synchronized (recognizePresenter.ocrLock) {
            // Checking and clearing the flag under the lock means a second release, or a release
            // after a failed init, calls nothing.
            if (recognizePresenter.ocrInitialized) {
                VivoOCR.ReleaseOCR();
                recognizePresenter.ocrInitialized = false;
            }
        }
        return j_2.a;
    }
}
