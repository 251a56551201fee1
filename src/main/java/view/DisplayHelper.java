/*
 * Reads the display density from the context's resources when constructed, and rounds a constant
 * once when the class loads.
 */
package view;

import android.content.Context;

public final class DisplayHelper {

    static {
        Math.round(5.1000000000000005);
    }

    public DisplayHelper(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
    }
}
