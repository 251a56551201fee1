/*
 * Holds one QR entry's type and value, which default to -1 and empty, and renders both in
 * toString.
 */
package app.qr;

public final class QrData {
    public int type = -1;
    public String value = "";

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("QrData[type:");
        sb.append(this.type);
        sb.append(" value:");
        sb.append(this.value);
        sb.append("]");
        return sb.toString();
    }
}
