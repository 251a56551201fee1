/*
 * Callback with a single no-argument run method that returns nothing.
 */
package recognize.callback;

public interface VoidCallback {
    void run();
}
