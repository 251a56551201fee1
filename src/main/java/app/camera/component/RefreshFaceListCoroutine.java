/*
 * Coroutine body that passes the list held in an ActionHolder to the camera fragment's
 * updateFaces. It does nothing when the controller has no camera fragment. The holder's value is
 * read only when the body runs, so the list shown is whatever the holder contains at that moment.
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

public final class RefreshFaceListCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ComponentController controller;
    public final ActionHolder holder;

    public RefreshFaceListCoroutine(ComponentController controller, ActionHolder holder, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.holder = holder;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshFaceListCoroutine(this.controller, this.holder, continuation);
    }

    /**
     * Creates a copy tied to the continuation and runs it directly; because invokeSuspend never
     * suspends, the return value is always Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj1) {
        RefreshFaceListCoroutine coroutine = (RefreshFaceListCoroutine) this.create(obj, (Continuation) obj1);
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
