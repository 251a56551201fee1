/*
 * Zero-argument Kotlin function object whose call releases the shared TtsSpeaker and returns Unit;
 * it holds no state, so the single INSTANCE serves all callers.
 */
package app.findgoods;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.tts.TtsSpeaker;

public final class ResetStateLambda extends Lambda implements Function0 {

    public ResetStateLambda(int i) {
        super(i);
    }

    public static final ResetStateLambda INSTANCE = new ResetStateLambda(0);

    @Override
    public final Object invoke() {
        TtsSpeaker.INSTANCE.release();
        return Unit.INSTANCE;
    }
}
