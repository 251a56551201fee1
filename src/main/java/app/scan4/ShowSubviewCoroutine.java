/*
 * Makes a code overlay view visible from a coroutine, the counterpart of HideSubviewCoroutine.
 * invoke builds a fresh instance with the same subview through create and runs invokeSuspend once.
 * That rethrows a failed resume result and then sets the view to VISIBLE. No step suspends, so the
 * change is made before invoke returns Unit.
 */
package app.scan4;

import kotlin.ResultKt;
import android.view.View;
import com.vivo.evmevik.common.widget.QRVirtualSubview;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ShowSubviewCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final QRVirtualSubview subview;

    public ShowSubviewCoroutine(QRVirtualSubview qRVirtualSubview, Continuation continuation) {
        super(2, continuation);
        this.subview = qRVirtualSubview;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowSubviewCoroutine(subview, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowSubviewCoroutine coroutine = (ShowSubviewCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        subview.setVisibility(View.VISIBLE);
        return Unit.INSTANCE;
    }
}
