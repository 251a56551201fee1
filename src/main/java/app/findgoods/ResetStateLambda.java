package app.findgoods;

import kotlin.Unit;

import app.tts.TtsSpeaker;

/**
 * Shared stateless instance that releases the TTS speaker and returns Unit.
 */
public final class ResetStateLambda extends O6.j_2 implements N6.a_2 {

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
