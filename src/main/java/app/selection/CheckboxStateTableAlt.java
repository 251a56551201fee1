package app.selection;

import com.torviria.widget.selection.R;

/**
 * Same seven-row layout as CheckboxStateTable, but uses the 14_0 drawables.
 */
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
        // Rows 0-2 plain, 3-5 picture, 6 dialog; each row holds steady on, steady off, animation
        // to on, animation to off.
        int[][] iArr = new int[7][];
        int[] iArr2 = new int[4];
        int[] iArr3 = new int[4];
        int i = R.drawable.torviria_vcheckbox_on_normal_light_14_0;
        iArr2[0] = i;
        iArr3[0] = i;
        int i2 = R.drawable.torviria_vcheckbox_off_normal_light_14_0;
        iArr2[1] = i2;
        iArr2[2] = R.drawable.torviria_vcheckbox_all_none_anim_on_light_14_0;
        iArr2[3] = R.drawable.torviria_vcheckbox_all_none_anim_off_light_14_0;
        int i3 = R.drawable.torviria_vcheckbox_part_on_normal_light_14_0;
        iArr3[1] = i3;
        iArr3[2] = R.drawable.torviria_vcheckbox_all_part_anim_on_light_14_0;
        iArr3[3] = R.drawable.torviria_vcheckbox_all_part_anim_off_light_14_0;
        iArr[0] = iArr2;
        iArr[1] = iArr3;
        iArr[2] = new int[]{i3, i2, R.drawable.torviria_vcheckbox_part_none_anim_on_light_14_0, R.drawable.torviria_vcheckbox_part_none_anim_off_light_14_0};
        int[] iArr4 = new int[4];
        int[] iArr5 = new int[4];
        int i4 = R.drawable.torviria_vcheckbox_picture_on_normal_light_14_0;
        iArr4[0] = i4;
        iArr5[0] = i4;
        int i5 = R.drawable.torviria_vcheckbox_picture_off_normal_light_14_0;
        iArr4[1] = i5;
        iArr4[2] = R.drawable.torviria_vcheckbox_all_none_picture_anim_on_light_14_0;
        iArr4[3] = R.drawable.torviria_vcheckbox_all_none_picture_anim_off_light_14_0;
        int i6 = R.drawable.torviria_vcheckbox_picture_part_on_normal_light_14_0;
        iArr5[1] = i6;
        iArr5[2] = R.drawable.torviria_vcheckbox_all_part_picture_anim_on_light_14_0;
        iArr5[3] = R.drawable.torviria_vcheckbox_all_part_picture_anim_off_light_14_0;
        iArr[3] = iArr4;
        iArr[4] = iArr5;
        iArr[5] = new int[]{i6, i5, R.drawable.torviria_vcheckbox_part_none_picture_anim_on_light_14_0, R.drawable.torviria_vcheckbox_part_none_picture_anim_off_light_14_0};
        iArr[6] = new int[]{R.drawable.torviria_vcheckbox_dialog_on_normal_light_14_0, R.drawable.torviria_vcheckbox_dialog_off_normal_light_14_0, R.drawable.torviria_vcheckbox_all_none_dialog_anim_on_light_14_0, R.drawable.torviria_vcheckbox_all_none_dialog_anim_off_light_14_0};
        drawableIds = iArr;
        // These flag rows have five entries, while the transition and pressed rows have four. Any
        // code reading them must not assume the length of one table fits another.
        selectedStates = new boolean[][]{new boolean[]{true, false, true, false, false}, new boolean[]{true, false, true, false, false}, new boolean[]{true, false, true, false, false}, new boolean[]{true, false, true, false, true}, new boolean[]{true, false, true, false, false}, new boolean[]{true, false, true, false, true}, new boolean[]{true, false, true, false, false}};
        unselectedStates = new boolean[][]{new boolean[]{false, true, false, false, false}, new boolean[]{true, false, true, false, false}, new boolean[]{false, true, false, false, false}, new boolean[]{false, true, false, false, true}, new boolean[]{true, false, true, false, false}, new boolean[]{true, false, false, false, true}, new boolean[]{false, true, false, false, false}};
        partialStates = new boolean[][]{new boolean[]{false, true, true, false, false}, new boolean[]{true, false, true, false, false}, new boolean[]{false, true, true, false, false}, new boolean[]{true, false, true, false, true}, new boolean[]{true, false, true, false, false}, new boolean[]{true, false, true, false, true}, new boolean[]{false, true, true, false, false}};
        // Only rows 0, 2 and 6 are non-null; the others are null.
        transitionStates = new boolean[][]{new boolean[]{false, true, true, false}, null, new boolean[]{false, true, false, false}, null, null, null, new boolean[]{false, true, true, false}};
        focusStates = new boolean[][]{new boolean[]{false, false, true, false, false}, new boolean[]{true, false, true, false, false}, new boolean[]{true, false, true, false, false}, new boolean[]{true, false, true, false, true}, new boolean[]{true, false, true, false, false}, new boolean[]{true, false, true, false, true}, new boolean[]{true, false, true, false, false}};
        // Unlike CheckboxStateTable, row 1 here is null, so only rows 0, 2 and 6 have pressed
        // flags.
        pressedStates = new boolean[][]{new boolean[]{true, false, false, false}, null, new boolean[]{true, false, false, false}, null, null, null, new boolean[]{true, false, false, false}};
    }
}
