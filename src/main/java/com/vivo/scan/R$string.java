/*
 * Holds one integer constant, app_name, in a class that cannot be instantiated.
 */
package com.vivo.scan;

public final class R$string {
    private R$string() {}

    public static final int app_name = 2131689606;
}
