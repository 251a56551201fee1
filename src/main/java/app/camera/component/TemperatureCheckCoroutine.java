/*
 * Coroutine body that reads a device temperature and notifies TemperatureManager's listeners when
 * the reading leaves a band. With no listeners registered it only logs. One device model string
 * reads a board temperature file, and other devices use the sensor path chosen by ntcIndex. A
 * reading below 35 switches refreshMode to 1 and calls onTemperatureUpdated, and a reading above
 * 44 switches it to 0 and calls onTemperatureChanged. Listeners are notified only when the mode
 * actually changes, and readings from 35 to 44 leave it as is.
 */
package app.camera.component;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import android.os.Build;

import app.monitor.TemperatureListener;
import app.monitor.TemperatureManager;

import app.util.VisionLog;

import com.vivo.evmevik.main.widget.ComponentController;

import kotlin.jvm.functions.Function2;

import java.util.HashSet;
import java.util.List;

public final class TemperatureCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ComponentController controller;
    public final List list;

    public TemperatureCheckCoroutine(ComponentController controller, List list, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.list = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TemperatureCheckCoroutine(this.controller, this.list, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        TemperatureCheckCoroutine coroutine = (TemperatureCheckCoroutine) this.create(obj, (Continuation) obj1);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        TemperatureManager manager = TemperatureManager.getInstance();
        HashSet listeners = manager.listeners;
        if (listeners.isEmpty()) {
            VisionLog.debug("TemperatureManager", "register list is empty");
        } else {
            // -1 marks a failed read throughout, and a file that parses to -1 is treated the same
            // way.
            int temperature;
            // The labeled block lets each successful read jump past the shared failure path at its
            // end.
            readTemperature:
            {
                try {
                    if ("PD2229".equalsIgnoreCase(Build.MODEL)) {
                        String temperatureStr = TemperatureManager.readFirstLine("/sys/class/power_supply/battery/primary_board_temp");
                        if (temperatureStr != null) {
                            try {
                                temperature = Integer.parseInt(temperatureStr);
                            } catch (Exception exception) {
                                temperature = -1;
                            }
                        } else {
                            temperature = -1;
                        }
                        // Values above 10 are taken as tenths of a degree, so 425 becomes 42; 10
                        // or less is kept as is, and integer division truncates.
                        if (temperature > 10) {
                            temperature /= 10;
                        }
                        break readTemperature;
                    }

                    // When accessDenied is set, the sensors are detected again before ntcIndex is
                    // read.
                    if (manager.accessDenied) {
                        manager.detectSensors();
                    }
                    int ntcIndex = manager.ntcIndex;
                    if (ntcIndex >= 0) {
                        String[] tempPaths = manager.tempPaths;
                        // A negative index, a missing path array or an index past its end falls
                        // through to the failure path below.
                        if (tempPaths != null && ntcIndex < tempPaths.length) {
                            String temperatureStr = TemperatureManager.readFirstLine(tempPaths[ntcIndex]);
                            if (temperatureStr != null) {
                                try {
                                    temperature = Integer.parseInt(temperatureStr);
                                } catch (Exception exception) {
                                    temperature = -1;
                                }
                            } else {
                                temperature = -1;
                            }
                            // Values above 1000 are taken as thousandths, so 38500 becomes 38.
                            if (temperature > 1000) {
                                temperature /= 1000;
                            }
                            break readTemperature;
                        }
                    }
                } catch (Exception exception2) {
                    // Exceptions from reading the files are logged and end in the same -1 failure
                    // value.
                    VisionLog.verbose("TemperatureManager", "getTemp(), e= " + exception2);
                }
                VisionLog.debug("TemperatureManager", "getTemp: initType= " + manager.accessDenied + ", num_ntc= " + manager.ntcIndex);
                temperature = -1;
            }
            if (temperature == -1) {
                VisionLog.error("TemperatureManager", "un catch temperature,model is :" + Build.MODEL);
            } else {
                VisionLog.error("TemperatureManager", "catch temperature :" + temperature);
                // The two thresholds form a band: a reading of 40 changes nothing, 30 moves to
                // mode 1 and 46 to mode 0. Repeated readings on the same side notify no one.
                if (temperature < 35) {
                    if (manager.refreshMode != 1) {
                        manager.refreshMode = 1;
                        for (TemperatureListener listener : (HashSet<TemperatureListener>) listeners) {
                            listener.onTemperatureUpdated();
                        }
                    }
                } else if (temperature > 44 && manager.refreshMode != 0) {
                    manager.refreshMode = 0;
                    for (TemperatureListener listener : (HashSet<TemperatureListener>) listeners) {
                        listener.onTemperatureChanged();
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
