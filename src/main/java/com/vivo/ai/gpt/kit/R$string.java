/*
 * Android resource ids for two strings, one assigned in a static initializer.
 */
package com.vivo.ai.gpt.kit;

public final class R$string {
    public static final int app_name = 2131689606;
    public static final int kit_module_id;

    static {
        kit_module_id = 2131690358;
    }

    private R$string() {
    }
}
