/*
 * Coroutine body that hands the ActionHolder's list to the camera fragment's updateFaces. The
 * fragment and the list are both looked up when the body runs, so a fragment that has gone away
 * turns the call into a no-op, and the list reflects the holder's latest value.
 */
package app.camera.component;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import runtime.ActionHolder;

import app.camera2.CameraFragment;

import com.vivo.evmevik.main.widget.ComponentController;

import kotlin.jvm.functions.Function2;

import java.util.List;

public final class UpdateFaceListCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ComponentController controller;
    public final ActionHolder holder;

    public UpdateFaceListCoroutine(ComponentController controller, ActionHolder holder, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.holder = holder;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateFaceListCoroutine(this.controller, this.holder, continuation);
    }

    /**
     * Creates a copy for the continuation and runs it inline; the body has no suspension point, so
     * invoke always returns Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj1) {
        UpdateFaceListCoroutine coroutine = (UpdateFaceListCoroutine) this.create(obj, (Continuation) obj1);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CameraFragment fragment = this.controller.getCameraFragment();
        if (fragment != null) {
            fragment.updateFaces((List) this.holder.value);
        }
        return Unit.INSTANCE;
    }

}
