/*
 * Holds integer identifiers for two attribute resources. The private constructor keeps the class
 * from being instantiated.
 */
package com.torviria.widget.scrollbar;

public final class R$attr {
    public static final int vIntentStyle = 2130970163;
    public static final int vIsGridIndent = 2130970169;

    private R$attr() {
    }
}
