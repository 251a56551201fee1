/*
 * Reads system property sys.copilot_params once at class initialization, passing an empty default.
 */
package app.interceptor;

import system.property.SystemPropertyReader;

public abstract class CopilotConfig {

    public static final String copilotParams = SystemPropertyReader.getPropertyOrDefault("sys.copilot_params", "");
}
