/*
 * Holds the application context that the other helpers read. attachHostContext ignores null and
 * stores context.getApplicationContext(), never the activity or service passed in.
 */
package com.alipay.scansdk.comm;

import android.app.Application;
import android.content.Context;

public class HostApplication {
    private static Context mInstance = null;

    public static void attachHostContext(Context context) {
        if (context != null) {
            mInstance = (Application)context.getApplicationContext();
        }
    }

    public static Context getInstance() {
        return mInstance;
    }
}
