package z;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** The minified build's name for ContextCompat's colour read; hands on to it. */
public final class d_2 {
    private d_2() {
    }

    /** The colour of resource id in this context's theme. */
    public static int a(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
