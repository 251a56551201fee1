/*
 * Returns the long-lived application context of any context, falling back to the given context
 * itself when getApplicationContext returns null.
 */
package sysprops;

import android.content.Context;

/** The application context of a context (the context itself where it has none). */
public final class AppContexts {
    private AppContexts() {
    }

    public static Context appContext(Context context) {
        Context application = context.getApplicationContext();
        return application != null ? application : context;
    }
}
