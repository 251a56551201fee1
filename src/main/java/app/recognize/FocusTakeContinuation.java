/*
 * Suspend-style step bound to a recognize page. c() clones the step for a new completion, e()
 * builds that clone and runs j() with the unit value, and j() finds the cached QR drawing view on
 * the page and sends it an accessibility event. The step does no other work and always returns the
 * unit value.
 */
package app.recognize;

import app.functions.p_2;

import com.vivo.visionaid.R;
import com.vivo.visionaid.common.widget.QRVirtualSubview;

import g3.k_2;

import common.j_2;

@x4.e_2(c = "com.vivo.visionaid.recognize.mvp.RecognizeFragment$setFocusTake$1", f = "RecognizeFragment.kt", l = {}, m = "invokeSuspend")
public final class FocusTakeContinuation extends x4.h_2 implements p_2 {
    public final RecognizePage fragment;

    public FocusTakeContinuation(RecognizePage fragment2, v4.d_2<? super FocusTakeContinuation> completion) {
        super(completion);
        this.fragment = fragment2;
    }

    @Override
    public final v4.d_2 c(v4.d_2 completion) {
        return new FocusTakeContinuation(this.fragment, completion);
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        return ((FocusTakeContinuation) c((v4.d_2) obj2)).j(j_2.a);
    }

    @Override
    public final Object j(Object obj) {
        k_2.l(obj);
        QRVirtualSubview qrViewReference = (QRVirtualSubview) this.fragment.findCachedViewById(R.id.code_draw_view);
        // The lookup is null when the view is not present; a view that already has focus is left
        // alone, so it gets no event.
        if (qrViewReference != null && !qrViewReference.hasFocus()) {
            qrViewReference.sendAccessibilityEvent(128);
        }
        return j_2.a;
    }
}
