/*
 * Combines read-only debug switches, screen and theme checks, and a table of rope length limits by
 * depth. The table is built once in the static initializer.
 */
package dialog;

import android.content.Context;

import com.torviria.core.utils.GlobalThemeRes;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.SystemTheme;

/** Switches of the dialogs, and the length table of a balanced rope (by depth). */
public final class DialogFlags {
    public static final boolean enabled = TorviRiaLog.DEBUG;
    public static final boolean isDebug = TorviRiaLog.DEBUG;
    /** The product check of the dialog window animation, once read. */
    public static boolean vivoChecked;
    public static boolean vivoResult;
    /**
     * The least length a balanced rope of each depth has (Fibonacci numbers, the last one
     * Integer.MAX_VALUE).
     */
    public static final int[] minLengthByDepth;

    static {
        // Builds 1, 2, 3, 5, 8 and so on by adding the last two values. The loop ends when the sum
        // overflows int and turns negative after 1836311903, so the table holds 45 Fibonacci
        // numbers, with Integer.MAX_VALUE at index 45.
        java.util.ArrayList<Integer> lengths = new java.util.ArrayList<>();
        int a = 1;
        int b = 1;
        while (b > 0) {
            lengths.add(b);
            int next = a + b;
            a = b;
            b = next;
        }
        lengths.add(Integer.MAX_VALUE);
        minLengthByDepth = new int[lengths.size()];
        for (int i = 0; i < minLengthByDepth.length; i++) {
            minLengthByDepth[i] = lengths.get(i);
        }
    }

    private DialogFlags() {
    }

    /** Whether the system theme gives the dialogs a text colour. */
    public static boolean isDialogTextColorEnabled(Context context) {
        // A non-zero resource id means the theme defines dialog_text_color.
        return GlobalThemeRes.getIdentifier(context, "dialog_text_color", "color", "vivo") != 0;
    }

    /** Whether the dialogs take the tablet layout (centred): the screen is 600dp wide or more. */
    public static boolean isTabletLayout(Context context) {
        // Example: a smallest width of 411dp gives false and 600dp gives true.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Whether the dialog buttons take the system colour. */
    public static boolean useSystemColor(Context context) {
        return SystemTheme.isSystemColorMode();
    }
}
