/*
 * Collects the url, type and QrData items of one scan and renders them all in toString.
 */
package app.qr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public final class QrScanResult {
    /**
     * Matches text that begins with vendor#, lazily capturing up to the next # that is followed by
     * two word characters.
     */
    public static final Pattern CODE_PREFIX_PATTERN = Pattern.compile("^vendor#(.+?)#\\w{2}");
    public static final Pattern WEBCONNECT_PATTERN = Pattern.compile("(http)(.*)vendor.example(.*)webconnectid=(.*)");
    public ArrayList items;
    public String url;
    public int type = -1;

    public QrScanResult() {
        this.url = "";
        this.items = new ArrayList();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("url:");
        sb.append(this.url);
        sb.append(" type:");
        sb.append(this.type + " ");
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            // Any item that is not a QrData throws ClassCastException here.
            sb.append((QrData) it.next());
        }
        return sb.toString();
    }
}
