/*
 * Coroutine body that fetches ConfigEngine for the application and has it check and load the
 * synonyms configuration; when getInstance returns null it does nothing.
 */
package app.findgoods;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.vivo.evmevik.common.configs.ConfigEngine;
import com.vivo.evmevik.common.configs.SynonymsConfig;

import kotlinx.coroutines.CoroutineScope;

import app.ui.AppContext;

public final class SynonymsLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public SynonymsLoadCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Every created copy gets arity 2, whatever value the first instance was built with.
        return new SynonymsLoadCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SynonymsLoadCoroutine coroutine = (SynonymsLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body runs at once; its result is dropped and Unit is returned.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown before any loading.
        ResultKt.throwOnFailure(obj);
        ConfigEngine companion = ConfigEngine.Companion.getInstance(AppContext.getApplication2());
        if (companion != null) {
            companion.checkAndLoadConfig(SynonymsConfig.Companion.getInstance());
        }
        return Unit.INSTANCE;
    }
}
