/*
 * Stateless helpers the dialogs use to pick layout and colours: screen size and orientation,
 * dp-to-px conversion, whether content holds a text input, and whether an activity's window
 * floats. themeApplied is the only mutable state.
 */
package dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.SystemTheme;

/** Screen and style checks of the dialogs. */
public final class DialogStyleConfig {
    public static final boolean debugEnabled = TorviRiaLog.DEBUG;
    public static final boolean enabled = TorviRiaLog.DEBUG;
    /** Whether a dialog theme has been applied to the current dialog. */
    public static boolean themeApplied;

    private DialogStyleConfig() {
    }

    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPortrait(Context context) {
        // Only landscape counts as not portrait; square and undefined orientations count as
        // portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Whether the dialog takes the compact layout: a phone in landscape (little height). */
    public static boolean isCompactLayout(Context context) {
        // Example: a smallest width of 411dp in landscape is compact, while 700dp in landscape is
        // not.
        return !isPortrait(context) && !isLargeScreen(context);
    }

    /** A spacing of dp density-independent pixels, in px. */
    public static int getSpacing(Context context, int dp) {
        // Rounds to the nearest pixel, so 16dp at density 2.75 gives 44 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Whether a view is, or holds, a text input. */
    public static boolean hasInputView(View view) {
        // Searches depth-first and stops at the first EditText. A null view gives false.
        if (view instanceof EditText) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasInputView(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether an activity shows as a dialog (its window floats). */
    public static boolean isShowInDialog(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Reads the attribute from the activity's theme; when the theme does not set it, the
        // default false applies.
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsFloating});
        try {
            return a.getBoolean(0, false);
        } finally {
            // Recycled in finally, so the TypedArray is released even if reading it throws.
            a.recycle();
        }
    }

    /**
     * Gives the same answer as isShowInDialog.
     */
    public static boolean resolve(Activity activity) {
        return isShowInDialog(activity);
    }

    /** Whether the dialog buttons take the system colour. */
    public static boolean useCustomColor(Context context) {
        return SystemTheme.isSystemColorMode();
    }
}
