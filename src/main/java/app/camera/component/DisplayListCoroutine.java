/*
 * Coroutine body that draws track results on the camera fragment. The current screen decides where
 * the results come from: a screen that supports recognition gets the list passed in, while a
 * FindGoods screen, or no screen at all, gets the controller's trackList.
 */
package app.camera.component;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.camera.base.CameraActivity;
import app.camera2.CameraFragment;

import com.vivo.evmevik.main.widget.ComponentController;

import kotlin.jvm.functions.Function2;

import java.util.List;

public final class DisplayListCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ComponentController controller;
    public final List list;

    public DisplayListCoroutine(ComponentController controller, List list, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.list = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DisplayListCoroutine(this.controller, this.list, continuation);
    }

    /**
     * Builds a fresh instance bound to the given continuation and runs its body at once; the body
     * never suspends, so Unit comes back directly.
     */
    @Override
    public final Object invoke(Object obj, Object obj1) {
        DisplayListCoroutine coroutine = (DisplayListCoroutine) this.create(obj, (Continuation) obj1);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ComponentController controller = this.controller;
        CameraActivity component = controller.getCurrentFragment();
        if (component != null && component.supportsRecognition()) {
            CameraFragment fragment = controller.getCameraFragment();
            if (fragment != null) {
                fragment.drawTrackResults(this.list);
            }
        } else {
            // This branch is also taken when there is no current fragment, so a null screen draws
            // trackList rather than the new list.
            CameraFragment fragment = controller.getCameraFragment();
            if (fragment != null) {
                fragment.drawTrackResults(controller.trackList);
            }
        }
        return Unit.INSTANCE;
    }
}
