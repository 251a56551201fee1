/*
 * Declares a single method that returns an int array state.
 */
package ui.font;

public interface StateProvider {
    int[] getState();
}
