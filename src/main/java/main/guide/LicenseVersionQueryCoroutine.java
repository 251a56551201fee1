/*
 * Coroutine body that requests the server license version. The static ScanFlags.active flag works
 * as a guard: the first run sets it and sends an asynchronous GET, and later runs only log while
 * the flag stays true. invoke builds a fresh instance through create and runs invokeSuspend
 * directly with Unit; it does not suspend.
 */
package main.guide;

import app.flags.ScanFlags;
import app.util.VisionLog;
import app.evmevik.EvmeVikHelper;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class LicenseVersionQueryCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Nothing is carried over from this instance. Each call yields an independent instance of
        // arity 2 bound to the given continuation.
        return new LicenseVersionQueryCoroutine(2, continuation);
    }

    @Override // function.Function2
    public final Object invoke(Object obj, Object obj2) {
        LicenseVersionQueryCoroutine licenseVersionQueryCoroutine = (LicenseVersionQueryCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        licenseVersionQueryCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result.
        kotlin.ResultKt.throwOnFailure(obj);
        if (ScanFlags.active) {
            VisionLog.debug("LicenseVersion", "queryServerLicenseVersion >> already query server-license-version on app start ");
        } else {
            // The flag is set before the request is sent, so later runs skip even while this
            // request is still in flight.
            ScanFlags.active = true;
            // enqueue returns at once; the response is handled later by EvmeVikHelper on
            // OkHttp's threads.
            new OkHttpClient.Builder().build().newCall(new Request.Builder().url("https://config-server.example/app/config").method("GET", null).build()).enqueue(new EvmeVikHelper());
        }
        return Unit.INSTANCE;
    }

    public LicenseVersionQueryCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }
}
