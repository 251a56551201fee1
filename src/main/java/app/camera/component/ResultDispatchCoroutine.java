/*
 * Coroutine body that either refreshes or hides the face overlay on the camera fragment. The
 * hasFaces flag, fixed at construction, chooses the branch, while the face list is read from the
 * ActionHolder only when the body runs. Without a camera fragment neither branch does anything.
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

public final class ResultDispatchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * true sends the holder's list to updateFaces; false hides the face view and ignores the
     * holder.
     */
    public final boolean hasFaces;
    public final ComponentController controller;
    public final ActionHolder holder;

    public ResultDispatchCoroutine(boolean flag, ComponentController controller, ActionHolder holder, Continuation continuation) {
        super(2, continuation);
        this.hasFaces = flag;
        this.controller = controller;
        this.holder = holder;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResultDispatchCoroutine(this.hasFaces, this.controller, this.holder, continuation);
    }

    /**
     * Runs a fresh copy at once and returns Unit, because the body contains no suspension point.
     */
    @Override
    public final Object invoke(Object obj, Object obj1) {
        ResultDispatchCoroutine coroutine = (ResultDispatchCoroutine) this.create(obj, (Continuation) obj1);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        if (this.hasFaces) {
            CameraFragment fragment = this.controller.getCameraFragment();
            if (fragment != null) {
                fragment.updateFaces((List) this.holder.value);
            }
        } else {
            CameraFragment fragment = this.controller.getCameraFragment();
            if (fragment != null) {
                fragment.hideFaceView();
            }
        }
        return Unit.INSTANCE;
    }
}
