/*
 * A suspend block that, when it runs, sends a hover-enter accessibility event to the captured view
 * if that view does not already have focus. invoke makes a new copy bound to the given completion
 * and runs its body at once with a unit result. create makes an unstarted copy for the coroutine
 * machinery. Every copy shares the same view.
 */
package app.ui.handlers;

import android.view.View;

import app.functions.TwoArgFunction;

import common.UnitValue;

import continuation.ContinuationRef;
import continuation.impl.SuspendBlock;
import continuation.impl.SuspendMetadata;

import result.ResultSupport;

@SuspendMetadata(c = "com.vivo.visionaid.main.MainActivity$requestFocus$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class RequestFocusAction extends SuspendBlock implements TwoArgFunction {
    public final View view;

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result passed in is rethrown here, before the view is touched.
        ResultSupport.throwOnFailure(result);
        View view = this.view;
        // A null view, or one that already has focus, gets no event; unit is returned either way.
        if (!(view == null || view.hasFocus())) {
            // 128 is AccessibilityEvent.TYPE_VIEW_HOVER_ENTER
            view.sendAccessibilityEvent(128);
        }

        return UnitValue.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ContinuationRef continuation = (ContinuationRef) completion;
        // The scope argument is ignored.
        RequestFocusAction action = new RequestFocusAction(this.view, continuation);
        UnitValue unit = UnitValue.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final ContinuationRef create(ContinuationRef completion) {
        return new RequestFocusAction(this.view, completion);
    }

    public RequestFocusAction(View view, ContinuationRef<? super RequestFocusAction> completion) {
        super(completion);
        this.view = view;
    }
}
