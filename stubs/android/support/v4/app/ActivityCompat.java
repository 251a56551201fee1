package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

/**
 * The support-library ActivityCompat that ARouter (arouter-api 1.5.2) calls to open an activity
 * route. The app is on androidx and an Android build's jetifier rewrites that name to androidx's;
 * this Maven build has no jetifier, so the two calls ARouter makes are here, handed to androidx.
 */
public final class ActivityCompat {
    /**
     * Final with a private constructor, unlike the support library's ActivityCompat, which extends
     * ContextCompat and can be subclassed.
     */
    private ActivityCompat() {
    }

    public static void startActivity(Context context, Intent intent, Bundle options) {
        ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
