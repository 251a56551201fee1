/*
 * Callbacks a screen gets around each photo shot, onStart before onFinish.
 */
package app.camera2;

/**
 * A screen that takes a photo: told when the shot starts and when it is done.
 */
public interface CameraTakeListener {
    void onStart();

    void onFinish();
}
