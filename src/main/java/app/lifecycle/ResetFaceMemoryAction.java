/*
 * Wraps one call as a no-argument Kotlin function: invoking the shared INSTANCE initializes the
 * FaceMemory singleton and returns Unit.
 */
package app.lifecycle;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import com.vivo.evmevik.recognize.algorithm.FaceMemory;

public final class ResetFaceMemoryAction extends Lambda implements Function0 {
    /**
     * Arity 0 matches Function0.
     */
    public static final ResetFaceMemoryAction INSTANCE = new ResetFaceMemoryAction(0);

    public ResetFaceMemoryAction(int i) {
        super(i);
    }

    @Override
    public final Object invoke() {
        FaceMemory.getInstance().initialize();
        return Unit.INSTANCE;
    }
}
