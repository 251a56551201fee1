/*
 * Exposes one public string, Base64-decoded from a fixed constant with default flags when the
 * class loads.
 */
package com.vivo.upgradelibrary.normal.util;

import android.util.Base64;

public final class DecodedConstants {
    public static String decodedValue = new String(Base64.decode("WzE4Mi45Mi4yMTAuMTEzLDM5LjEwNS42Ljc4XQ==", 0));
}
