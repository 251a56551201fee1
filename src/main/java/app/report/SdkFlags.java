/*
 * Exposes DEFAULT_FLAG, which static initialization always sets to 0.
 */
package app.report;

import android.os.Build;

public abstract class SdkFlags {
    public static final int DEFAULT_FLAG;

    static {
        int defaultFlag = 0;
        DEFAULT_FLAG = defaultFlag;
        Build.TYPE.equals("eng");
    }
}
