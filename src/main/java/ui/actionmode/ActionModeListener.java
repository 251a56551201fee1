/*
 * Declares two no-argument notifications, one for a start, one for a finish.
 */
package ui.actionmode;

public interface ActionModeListener {

    void onStarted();

    void onFinished();
}
