/*
 * Callbacks for temperature updates, level changes and exit, none taking arguments.
 */
package thermal;

public interface ThermalListener {
    void onTemperatureUpdate();
    void onTemperatureLevelChange();
    void onExit();
}
