/*
 * Coroutine body that only hides the camera fragment's face view; it does not stop the camera
 * preview itself. It does nothing when the controller has no camera fragment, and it looks the
 * fragment up when it runs rather than when it is created.
 */
package app.camera.component;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.camera2.CameraFragment;

import com.vivo.evmevik.main.widget.ComponentController;

import kotlin.jvm.functions.Function2;

public final class StopPreviewCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ComponentController controller;

    public StopPreviewCoroutine(ComponentController controller, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StopPreviewCoroutine(this.controller, continuation);
    }

    /**
     * Runs a fresh copy bound to the continuation at once and returns Unit; no suspension happens.
     */
    @Override
    public final Object invoke(Object obj, Object obj1) {
        StopPreviewCoroutine coroutine = (StopPreviewCoroutine) this.create(obj, (Continuation) obj1);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CameraFragment fragment = this.controller.getCameraFragment();
        if (fragment != null) {
            fragment.hideFaceView();
        }
        return Unit.INSTANCE;
    }
}
