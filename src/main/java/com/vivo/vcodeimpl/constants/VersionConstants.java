/*
 * Exposes version string "1" and randomOffset, drawn once per class load from 17 to 27.
 */
package com.vivo.vcodeimpl.constants;

import java.util.Random;

public class VersionConstants {
    public static final String version = String.valueOf(1);
    public static final int randomOffset = new Random().nextInt(11) + 17;
}
