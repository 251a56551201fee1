/*
 * Holds one preferences handle, built when the class is first used, so the reporting SDK's context
 * must be available by then.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.vcodeimpl.TrackerConfigImpl;

/** The reporting SDK's own default preferences file. */
public final class SpDefaultsHolder {
    public static final SharedPreferences prefs = TrackerConfigImpl.getInstance().getContext()
            .getSharedPreferences("vcode_default", Context.MODE_PRIVATE);

    private SpDefaultsHolder() {
    }
}
