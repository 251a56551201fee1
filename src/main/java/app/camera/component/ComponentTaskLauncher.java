/*
 * Starts two coroutines for a list of results. The first is a temperature check on the IO
 * dispatcher, launched only when the controller's temperatureGate grants tryAcquire(true). The
 * second is a drawing pass on the main dispatcher, launched on every call.
 */
package app.camera.component;

import com.vivo.evmevik.main.widget.ComponentController;

import java.util.List;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;

import launcher.CoroutineLauncher;

public final class ComponentTaskLauncher {

    public final ComponentController controller;

    public ComponentTaskLauncher(ComponentController controller) {
        this.controller = controller;
    }

    public final void launchTasks(List list) {
        ComponentController controller = this.controller;
        if (controller.temperatureGate.tryAcquire(true)) {
            CoroutineLauncher.launch(controller, Dispatchers.getIO(), new TemperatureCheckCoroutine(controller, list, null), 2);
        }
        CoroutineLauncher.launch(controller, MainDispatcherLoader.dispatcher, new DisplayListCoroutine(controller, list, null), 2);
    }
}
