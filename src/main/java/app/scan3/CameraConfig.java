package app.scan3;

import android.net.Uri;

import java.util.Locale;

/**
 * Turns scanned text into the Uri that the browser handlers open: text with a scheme is parsed as
 * it is, a bare address ("www.example.com/a") gets "http://" in front.
 */
public final class CameraConfig {
    private CameraConfig() {
    }

    public static Uri toUri(String text) {
        String value = text == null ? "" : text.trim();
        int colon = value.indexOf(':');
        int slash = value.indexOf('/');
        boolean hasScheme = colon > 0 && (slash < 0 || colon < slash)
                && value.substring(0, colon).matches("[A-Za-z][A-Za-z0-9+-]*");
        if (!hasScheme) {
            return Uri.parse("http://" + value);
        }
        // Scheme names are case-insensitive; Android's intent filters match them in lower case.
        return Uri.parse(value.substring(0, colon).toLowerCase(Locale.ROOT) + value.substring(colon));
    }
}
