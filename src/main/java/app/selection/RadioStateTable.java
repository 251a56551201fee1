/*
 * Lookup tables for a radio button, each with a single row: four drawables (on, off and the on and
 * off animations) and two flags per state table. Unlike the checkbox tables, no row is null. The
 * fields are built in their initialisers and returned by reference.
 */
package app.selection;

import com.torviria.widget.selection.R;

public final class RadioStateTable implements SelectionStateTable {
    public static final int[][] drawableIds = {new int[]{R.drawable.torviria_vradiobutton_on_normal_light_13_5, R.drawable.torviria_vradiobutton_off_normal_light_13_5, R.drawable.torviria_vradiobutton_light_anim_on_13_5, R.drawable.torviria_vradiobutton_light_anim_off_13_5}};
    /**
     * The selected and focus rows read true, false; the unselected and partial rows read false,
     * true; the transition and pressed rows are both true.
     */
    public static final boolean[][] selectedStates = {new boolean[]{true, false}};
    public static final boolean[][] unselectedStates = {new boolean[]{false, true}};
    public static final boolean[][] partialStates = {new boolean[]{false, true}};
    public static final boolean[][] transitionStates = {new boolean[]{true, true}};
    public static final boolean[][] focusStates = {new boolean[]{true, false}};
    public static final boolean[][] pressedStates = {new boolean[]{true, true}};

    @Override
    public final boolean[][] getPressedStates() {
        return pressedStates;
    }

    @Override
    public final boolean[][] getUnselectedStates() {
        return unselectedStates;
    }

    @Override
    public final boolean[][] getPartialStates() {
        return partialStates;
    }

    @Override
    public final boolean[][] getSelectedStates() {
        return selectedStates;
    }

    @Override
    public final int[][] getDrawableIds() {
        return drawableIds;
    }

    @Override
    public final boolean[][] getFocusStates() {
        return focusStates;
    }

    @Override
    public final boolean[][] getTransitionStates() {
        return transitionStates;
    }
}
