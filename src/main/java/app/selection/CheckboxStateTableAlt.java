/*
 * Checkbox lookup tables with the same drawable layout as CheckboxStateTable, but taken from the
 * resource set whose names end in 14_0. The selected, unselected, partial and focus tables have
 * five flags per row, while the transition and pressed tables keep four, so code reading them must
 * take the row length from each array. All tables are static, built once at class load and
 * returned by reference, so writes by a caller are seen everywhere.
 */
package app.selection;

import com.torviria.widget.selection.R;

public final class CheckboxStateTableAlt implements SelectionStateTable {
    public static final int[][] drawableIds;
    public static final boolean[][] selectedStates;
    public static final boolean[][] unselectedStates;
    public static final boolean[][] partialStates;
    public static final boolean[][] transitionStates;
    public static final boolean[][] focusStates;
    public static final boolean[][] pressedStates;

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

    static {
        // Rows 0 to 2 are plain, 3 to 5 picture and 6 dialog, in the same order and positions as
        // in CheckboxStateTable.
        int[][] rows = new int[7][];
        int[] noneRow = new int[4];
        int[] partRow = new int[4];
        int onNormal = R.drawable.torviria_vcheckbox_on_normal_light_14_0;
        noneRow[0] = onNormal;
        partRow[0] = onNormal;
        int offNormal = R.drawable.torviria_vcheckbox_off_normal_light_14_0;
        noneRow[1] = offNormal;
        noneRow[2] = R.drawable.torviria_vcheckbox_all_none_anim_on_light_14_0;
        noneRow[3] = R.drawable.torviria_vcheckbox_all_none_anim_off_light_14_0;
        int partOnNormal = R.drawable.torviria_vcheckbox_part_on_normal_light_14_0;
        partRow[1] = partOnNormal;
        partRow[2] = R.drawable.torviria_vcheckbox_all_part_anim_on_light_14_0;
        partRow[3] = R.drawable.torviria_vcheckbox_all_part_anim_off_light_14_0;
        rows[0] = noneRow;
        rows[1] = partRow;
        rows[2] = new int[]{partOnNormal, offNormal, R.drawable.torviria_vcheckbox_part_none_anim_on_light_14_0, R.drawable.torviria_vcheckbox_part_none_anim_off_light_14_0};
        int[] pictureNoneRow = new int[4];
        int[] picturePartRow = new int[4];
        int pictureOnNormal = R.drawable.torviria_vcheckbox_picture_on_normal_light_14_0;
        pictureNoneRow[0] = pictureOnNormal;
        picturePartRow[0] = pictureOnNormal;
        int pictureOffNormal = R.drawable.torviria_vcheckbox_picture_off_normal_light_14_0;
        pictureNoneRow[1] = pictureOffNormal;
        pictureNoneRow[2] = R.drawable.torviria_vcheckbox_all_none_picture_anim_on_light_14_0;
        pictureNoneRow[3] = R.drawable.torviria_vcheckbox_all_none_picture_anim_off_light_14_0;
        int picturePartOnNormal = R.drawable.torviria_vcheckbox_picture_part_on_normal_light_14_0;
        picturePartRow[1] = picturePartOnNormal;
        picturePartRow[2] = R.drawable.torviria_vcheckbox_all_part_picture_anim_on_light_14_0;
        picturePartRow[3] = R.drawable.torviria_vcheckbox_all_part_picture_anim_off_light_14_0;
        rows[3] = pictureNoneRow;
        rows[4] = picturePartRow;
        rows[5] = new int[]{picturePartOnNormal, pictureOffNormal, R.drawable.torviria_vcheckbox_part_none_picture_anim_on_light_14_0, R.drawable.torviria_vcheckbox_part_none_picture_anim_off_light_14_0};
        rows[6] = new int[]{R.drawable.torviria_vcheckbox_dialog_on_normal_light_14_0, R.drawable.torviria_vcheckbox_dialog_off_normal_light_14_0, R.drawable.torviria_vcheckbox_all_none_dialog_anim_on_light_14_0, R.drawable.torviria_vcheckbox_all_none_dialog_anim_off_light_14_0};
        drawableIds = rows;
        // In each of the four five-flag tables, the fifth flag is true only in the picture rows 3
        // and 5. In this table the first four flags of every row match CheckboxStateTable.
        selectedStates = new boolean[][]{new boolean[]{true, false, true, false, false}, new boolean[]{true, false, true, false, false}, new boolean[]{true, false, true, false, false}, new boolean[]{true, false, true, false, true}, new boolean[]{true, false, true, false, false}, new boolean[]{true, false, true, false, true}, new boolean[]{true, false, true, false, false}};
        // Unlike CheckboxStateTable, rows 3 and 5 are not all false: row 3 starts false, true and
        // row 5 starts true, false.
        unselectedStates = new boolean[][]{new boolean[]{false, true, false, false, false}, new boolean[]{true, false, true, false, false}, new boolean[]{false, true, false, false, false}, new boolean[]{false, true, false, false, true}, new boolean[]{true, false, true, false, false}, new boolean[]{true, false, false, false, true}, new boolean[]{false, true, false, false, false}};
        // Rows 1 and 4 have a false fourth flag here, where CheckboxStateTable has true.
        partialStates = new boolean[][]{new boolean[]{false, true, true, false, false}, new boolean[]{true, false, true, false, false}, new boolean[]{false, true, true, false, false}, new boolean[]{true, false, true, false, true}, new boolean[]{true, false, true, false, false}, new boolean[]{true, false, true, false, true}, new boolean[]{false, true, true, false, false}};
        // Identical to the transition table of CheckboxStateTable: four flags per row, with null
        // rows 1, 3, 4 and 5.
        transitionStates = new boolean[][]{new boolean[]{false, true, true, false}, null, new boolean[]{false, true, false, false}, null, null, null, new boolean[]{false, true, true, false}};
        // As in the partial table, rows 1 and 4 end their first four flags with false rather than
        // the true used by CheckboxStateTable.
        focusStates = new boolean[][]{new boolean[]{false, false, true, false, false}, new boolean[]{true, false, true, false, false}, new boolean[]{true, false, true, false, false}, new boolean[]{true, false, true, false, true}, new boolean[]{true, false, true, false, false}, new boolean[]{true, false, true, false, true}, new boolean[]{true, false, true, false, false}};
        // Row 1 is null here as well as rows 3, 4 and 5, whereas CheckboxStateTable has a row at
        // index 1.
        pressedStates = new boolean[][]{new boolean[]{true, false, false, false}, null, new boolean[]{true, false, false, false}, null, null, null, new boolean[]{true, false, false, false}};
    }
}
