/*
 * Getters for the drawable ids and the per-state flag tables that a selection widget reads.
 */
package app.selection;

public interface SelectionStateTable {
    boolean[][] getFocusStates();

    int[][] getDrawableIds();

    boolean[][] getPartialStates();

    boolean[][] getPressedStates();

    boolean[][] getSelectedStates();

    boolean[][] getTransitionStates();

    boolean[][] getUnselectedStates();
}
