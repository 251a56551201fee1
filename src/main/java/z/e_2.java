package z;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** The minified build's name for ContextCompat's shared lock and colour read. */
public final class e_2 {
    /** The lock ContextCompat's callers take before reading resources. */
    public static final Object a = new Object();

    private e_2() {
    }

    /** The colour of resource id in this context's theme. */
    public static int b(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
