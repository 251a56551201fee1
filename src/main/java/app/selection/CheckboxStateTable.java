/*
 * Fixed lookup tables for a checkbox widget, built once when the class loads and handed out
 * through the SelectionStateTable getters. The drawable table has seven rows of four resource ids.
 * Each flag table also has seven rows of four flags, but the transition and pressed tables leave
 * some rows null. The getters return the shared static arrays themselves, so a caller writing into
 * one changes it for every user.
 */
package app.selection;

import com.torviria.widget.selection.R;

public final class CheckboxStateTable implements SelectionStateTable {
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
        // Rows 0 to 2 hold the plain checkbox images, rows 3 to 5 the picture variants built the
        // same way, and row 6 the dialog variant.
        int[][] rows = new int[7][];
        // Row 0 holds the on image, the off image, then the all-to-none animations in the on and
        // off directions.
        int[] noneRow = new int[4];
        // Row 1 shares row 0's on image but puts the part-on image second, followed by the
        // all-to-part animations.
        int[] partRow = new int[4];
        // Ids used by several rows are kept in locals so each resource is named once.
        int onNormal = R.drawable.torviria_vcheckbox_on_normal_light_13_5;
        noneRow[0] = onNormal;
        partRow[0] = onNormal;
        int offNormal = R.drawable.torviria_vcheckbox_off_normal_light_13_5;
        noneRow[1] = offNormal;
        noneRow[2] = R.drawable.torviria_vcheckbox_all_none_anim_on_light_13_5;
        noneRow[3] = R.drawable.torviria_vcheckbox_all_none_anim_off_light_13_5;
        int partOnNormal = R.drawable.torviria_vcheckbox_part_on_normal_light_13_5;
        partRow[1] = partOnNormal;
        partRow[2] = R.drawable.torviria_vcheckbox_all_part_anim_on_light_13_5;
        partRow[3] = R.drawable.torviria_vcheckbox_all_part_anim_off_light_13_5;
        rows[0] = noneRow;
        rows[1] = partRow;
        // Row 2 runs from the part-on image to the off image, with the part-to-none animations.
        rows[2] = new int[]{partOnNormal, offNormal, R.drawable.torviria_vcheckbox_part_none_anim_on_light_13_5, R.drawable.torviria_vcheckbox_part_none_anim_off_light_13_5};
        // Built in the same way as rows 0 and 1, using picture drawables.
        int[] pictureNoneRow = new int[4];
        int[] picturePartRow = new int[4];
        int pictureOnNormal = R.drawable.torviria_vcheckbox_picture_on_normal_light_13_5;
        pictureNoneRow[0] = pictureOnNormal;
        picturePartRow[0] = pictureOnNormal;
        int pictureOffNormal = R.drawable.torviria_vcheckbox_picture_off_normal_light_13_5;
        pictureNoneRow[1] = pictureOffNormal;
        pictureNoneRow[2] = R.drawable.torviria_vcheckbox_all_none_picture_anim_on_light_13_5;
        pictureNoneRow[3] = R.drawable.torviria_vcheckbox_all_none_picture_anim_off_light_13_5;
        int picturePartOnNormal = R.drawable.torviria_vcheckbox_picture_part_on_normal_light_13_5;
        picturePartRow[1] = picturePartOnNormal;
        picturePartRow[2] = R.drawable.torviria_vcheckbox_all_part_picture_anim_on_light_13_5;
        picturePartRow[3] = R.drawable.torviria_vcheckbox_all_part_picture_anim_off_light_13_5;
        rows[3] = pictureNoneRow;
        rows[4] = picturePartRow;
        rows[5] = new int[]{picturePartOnNormal, pictureOffNormal, R.drawable.torviria_vcheckbox_part_none_picture_anim_on_light_13_5, R.drawable.torviria_vcheckbox_part_none_picture_anim_off_light_13_5};
        rows[6] = new int[]{R.drawable.torviria_vcheckbox_dialog_on_normal_light_13_5, R.drawable.torviria_vcheckbox_dialog_off_normal_light_13_5, R.drawable.torviria_vcheckbox_all_none_dialog_anim_on_light_13_5, R.drawable.torviria_vcheckbox_all_none_dialog_anim_off_light_13_5};
        // The table is published only after all seven rows are filled.
        drawableIds = rows;
        // Every row in this table holds the same four flags.
        selectedStates = new boolean[][]{new boolean[]{true, false, true, false}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, false}};
        // Rows 3 and 5 are all false here.
        unselectedStates = new boolean[][]{new boolean[]{false, true, false, false}, new boolean[]{true, false, true, false}, new boolean[]{false, true, false, false}, new boolean[]{false, false, false, false}, new boolean[]{true, false, true, false}, new boolean[]{false, false, false, false}, new boolean[]{false, true, false, false}};
        partialStates = new boolean[][]{new boolean[]{false, true, true, false}, new boolean[]{true, false, true, true}, new boolean[]{false, true, true, false}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, true}, new boolean[]{true, false, true, false}, new boolean[]{false, true, true, false}};
        // Rows 1, 3, 4 and 5 are null in this table, so a caller must check a row before indexing
        // into it.
        transitionStates = new boolean[][]{new boolean[]{false, true, true, false}, null, new boolean[]{false, true, false, false}, null, null, null, new boolean[]{false, true, true, false}};
        focusStates = new boolean[][]{new boolean[]{false, false, true, false}, new boolean[]{true, false, true, true}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, true}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, false}};
        // Rows 3, 4 and 5 are null here; row 1 is the only row whose first flag is false.
        pressedStates = new boolean[][]{new boolean[]{true, false, false, false}, new boolean[]{false, false, true, false}, new boolean[]{true, false, false, false}, null, null, null, new boolean[]{true, false, false, false}};
    }
}
