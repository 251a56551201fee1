/*
 * Receives the slot index that a swipe on the model selector moved to.
 */
package app.recognize;

public interface ModelSelectListener {
    void onModelSelected(int index);
}
