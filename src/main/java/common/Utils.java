/*
 * Tells whether the agent app is installed and declares a protocol version, by reading its
 * manifest meta-data through the package manager.
 */
package common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.gpt.GptKit;

/** Checks on the agent app that runs the GPT kit's skills. */
public final class Utils {
    private static final String AGENT_PACKAGE = "com.vivo.ai.gptagent";

    private Utils() {
    }

    /**
     * True when the agent app is installed and declares the protocol version meta-data that
     * shortcut answers need.
     */
    public static boolean isAgentSupport() {
        // Until GptKit sets its context there is no package manager to ask, so the answer is
        // false.
        Context context = GptKit.mContext;
        if (context == null) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(AGENT_PACKAGE, PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A missing key reads as -1 and gives false; any version of 0 or higher gives true.
            return metaData != null && metaData.getInt(AGENT_PACKAGE + ".protocol.version", -1) >= 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
