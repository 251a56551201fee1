package app.findgoods;

import kotlin.Unit;

import com.vivo.evmevik.common.configs.ConfigEngine;
import com.vivo.evmevik.common.configs.SynonymsConfig;

import kotlinx.coroutines.CoroutineScope;

import app.ui.AppContext;

/**
 * Loads the synonyms config once without suspending; invoke runs the body directly and returns
 * Unit.
 */
public final class SynonymsLoadCoroutine extends H6.h_2 implements N6.c_2 {

    public SynonymsLoadCoroutine(int i, F6.e_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final F6.e_2 create(Object obj, F6.e_2 continuation) {
        return new SynonymsLoadCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SynonymsLoadCoroutine coroutine = (SynonymsLoadCoroutine) create((CoroutineScope) obj, (F6.e_2) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        G6.a_2 coroutineSingletons = G6.a_2.COROUTINE_SUSPENDED;
        d2.c_2.g0(obj);
        ConfigEngine companion = ConfigEngine.Companion.getInstance(AppContext.getApplication2());
        // A null engine instance skips loading silently.
        if (companion != null) {
            companion.checkAndLoadConfig(SynonymsConfig.Companion.getInstance());
        }
        return Unit.INSTANCE;
    }
}
