/*
 * Wraps one of two callbacks as a Kotlin one-argument function, chosen by kind. Kind 0 freezes a
 * camera fragment and passes the received bitmap on to another function; kind 1 makes a
 * live-recognition presenter either start recording directly or first speak a message and then
 * record, depending on the boolean it receives. Every call returns Unit.
 */
package app.camera2;

import android.graphics.Bitmap;

import com.vivo.evmevik.recognize.live_qa.LiveRecognizePresenter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * One-argument function whose behaviour is selected by {@code kind}.
 */
public final class RecognizeLambda extends Lambda implements Function1 {
    public final int kind;
    public final Object receiver;
    public final Object argument;

    /**
     * receiver and argument must match kind: for 0 a CameraFragment and a Function1, for 1 a
     * LiveRecognizePresenter and a String.
     */
    public RecognizeLambda(Object receiver, int kind, Object argument) {
        super(1);
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                Bitmap bitmap = (Bitmap) obj;
                CameraFragment cameraFragment = (CameraFragment) this.receiver;
                // isFreeze is set before the bitmap is passed on, so a surface created during or
                // after the call does not restart preview.
                cameraFragment.isFreeze = true;
                ((Function1) this.argument).invoke(bitmap);
                return unit;
            case 1:
                if (((Boolean) obj).booleanValue()) {
                    LiveRecognizePresenter liveRecognizePresenter = (LiveRecognizePresenter) this.receiver;
                    liveRecognizePresenter.startRecord(false, true);
                } else {
                    LiveRecognizePresenter liveRecognizePresenter2 = (LiveRecognizePresenter) this.receiver;
                    String str = (String) this.argument;
                    liveRecognizePresenter2.speak(str);
                    liveRecognizePresenter2.startRecord(false, false);
                }
                return unit;
        }
        // Kinds 2 to 6 (kotlin-reflect's) and the default (kotlinx-coroutines' handler cleanup) of the
        // merged class are left out: nothing in the tree creates them.
        return unit;
    }
}
