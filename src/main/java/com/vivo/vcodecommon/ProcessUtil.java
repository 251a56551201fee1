/*
 * Builds /proc paths from this process's pid and reads the process name from its cmdline file,
 * giving "" on any failure.
 */
package com.vivo.vcodecommon;

import java.io.BufferedReader;
import java.io.FileReader;

/** Facts about this process from /proc. */
public final class ProcessUtil {
    private ProcessUtil() {
    }

    public static String myProcessMaps() {
        return "/proc/" + android.os.Process.myPid() + "/maps";
    }

    public static String myProcessName() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline"))) {
            String line = reader.readLine();
            // Only the first line is read; trim also strips the NUL terminators of cmdline from
            // the ends, since they are below space.
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
