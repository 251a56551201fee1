/*
 * Holds one integer resource identifier constant; the private constructor prevents instances.
 */
package com.vivo.trace.core;

public final class R$string {
    public static final int vcode_module_id = 2131690531;

    private R$string() {
    }
}
