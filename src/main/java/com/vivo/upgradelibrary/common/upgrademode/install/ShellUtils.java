/*
 * Runs "pm install" in a child process for BaseInstall's pre-P silent install, and returns the
 * exit code, standard output and error output as a CommandResult. The caller judges the outcome
 * from the output text, not from the exit code.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import android.content.Context;

import com.vivo.upgradelibrary.common.domain.ExceptionLogger;
import com.vivo.upgradelibrary.common.log.UpgradeLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class ShellUtils {

    /**
     * exitCode is the process exit value, or -1 when the process could not be started or waited
     * on.
     */
    public static final class CommandResult {
        public int exitCode;
        public String errorMsg;
        public String successMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.exitCode = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }

        @Override
        public final String toString() {
            return "result = " + this.exitCode + " successMsg = " + this.successMsg + " errorMsg = " + this.errorMsg;
        }
    }

    public static CommandResult runPmInstall(Context context, String path) {
        String[] command;
        int result = -1;
        int userId = -1;
        try {
            // getUserId is reached through reflection; if that fails, userId stays -1 and the
            // --user option is left out.
            Method method = Context.class.getDeclaredMethod("getUserId");
            userId = ((Integer) method.invoke(context)).intValue();
        } catch (Exception e) {
            ExceptionLogger.logError("getUserId for context failed:Exception:", e, "ShellUtils", e);
        }
        UpgradeLog.debug("ShellUtils", "getUserId for context:" + userId);
        if (userId >= 0) {
            // -r replaces an existing install and -i names this app as installer. For user 0 the
            // command is pm install --user 0 -r -i, then the package name and the path.
            command = new String[]{"pm", "install", "--user", String.valueOf(userId), "-r", "-i", context.getPackageName(), path};
        } else {
            command = new String[]{"pm", "install", "-r", "-i", context.getPackageName(), path};
        }
        ProcessBuilder processBuilder = new ProcessBuilder(command);
        UpgradeLog.debug("ShellUtils", Arrays.toString(command));
        BufferedReader successReader = null;
        BufferedReader errorReader = null;
        Process process = null;
        StringBuilder successBuilder = new StringBuilder();
        StringBuilder errorBuilder = new StringBuilder();
        try {
            process = processBuilder.start();
            successReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            // Both streams are read only after the process has exited.
            result = process.waitFor();
            while (true) {
                String line = successReader.readLine();
                if (line == null) {
                    break;
                }
                // Lines are joined with no separator, so callers can only search the text with
                // contains.
                successBuilder.append(line);
            }
            while (true) {
                String line = errorReader.readLine();
                if (line == null) {
                    break;
                }
                errorBuilder.append(line);
            }
        } catch (IOException e) {
            UpgradeLog.error("ShellUtils", "Exception:" + e, e);
        } catch (Exception e) {
            UpgradeLog.error("ShellUtils", "Exception:" + e, e);
        } finally {
            try {
                if (successReader != null) {
                    successReader.close();
                }
                if (errorReader != null) {
                    errorReader.close();
                }
            } catch (IOException e) {
                UpgradeLog.error("ShellUtils", "Exception:" + e, e);
            }
            if (process != null) {
                // Destroying the process in finally ends it even when reading failed.
                process.destroy();
            }
        }
        return new CommandResult(result, successBuilder.toString(), errorBuilder.toString());
    }
}
