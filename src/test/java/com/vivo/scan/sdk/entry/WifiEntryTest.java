/*
 * Tests WifiEntry.dataParse on scanned Wi-Fi text: backslash escapes are removed from values while
 * the escaped characters stay, and fields that are missing keep their defaults.
 */
package com.vivo.scan.sdk.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A scanned Wi-Fi code read through the field parser of app.resources.DeviceUtils2: escaped
 * separators stay in the value, and absent fields take their defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiEntryTest {

    @Test
    public void escapedSeparatorsStayInTheValues() {
        WifiEntry entry = new WifiEntry();
        // The Java literals hold my\;net and pa\\ss\:1, which unescape to my;net and pa\ss:1; the
        // H field is accepted but not checked here.
        assertTrue(entry.dataParse("WIFI:S:my\\;net;T:WPA;P:pa\\\\ss\\:1;H:true;;"));
        assertEquals("my;net", entry.getSsid());
        assertEquals("pa\\ss:1", entry.getPassword());
        assertEquals("WPA", entry.getNetworkEncryption());
    }

    @Test
    public void absentFieldsTakeTheirDefaults() {
        WifiEntry entry = new WifiEntry();
        // The return value is not checked here, only the fields that result.
        entry.dataParse("WIFI:S:;S:cafe;;");
        // The empty first S: value is skipped for the next one.
        assertEquals("cafe", entry.getSsid());
        // With no P field the password is empty, with no T field the encryption is nopass, and
        // with no identity field the identity is null.
        assertEquals("", entry.getPassword());
        assertEquals("nopass", entry.getNetworkEncryption());
        assertNull(entry.getIdentity());
    }
}
