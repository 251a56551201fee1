/*
 * Callback pair that TemperatureManager.registerListener accepts for temperature notifications.
 */
package app.monitor;

public interface TemperatureListener {
    void onTemperatureChanged();

    void onTemperatureUpdated();
}
