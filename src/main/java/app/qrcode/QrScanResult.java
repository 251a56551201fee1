/*
 * A mutable scan result holding a url, a type and a list of QrPayload entries, plus two regex
 * patterns compiled once when the class loads.
 */
package app.qrcode;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class QrScanResult {
    public static final Pattern SCHEME_PATTERN;
    public static final Pattern WEB_CONNECT_PATTERN;
    public String url;
    public ArrayList entries;
    public int type;

    static {
        SCHEME_PATTERN = Pattern.compile("^vendor#(.+?)#\\w{2}");
        WEB_CONNECT_PATTERN = Pattern.compile("(http)(.*)vendor.example(.*)webconnectid=(.*)");
    }


    @Override
    public final String toString() {
        StringBuilder str = new StringBuilder("url:").append(this.url).append(" type:").append(this.type + " ");
        // entries must be non-null and hold only QrPayload objects, or this loop throws. Each
        // payload is appended with no separator.
        for (QrPayload data : (ArrayList<QrPayload>) entries) {
            str.append(data);
        }
        return str.toString();
    }
}
