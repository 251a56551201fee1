/*
 * Builds one shared C_2 once at class load: a is -1, and b, c and e are empty strings.
 */
package app.ixvibex;

import androidx.appcompat.widget.C_2;

public abstract class DefaultConfig {
    public static final C_2 defaultConfig;

    static {
        C_2 config = new C_2();
        config.a = -1;
        config.b = "";
        config.c = "";
        config.e = "";
        defaultConfig = config;
    }
}
