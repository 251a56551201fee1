/*
 * A mutable int type and string value. toString starts with QrData[type: and passes the value and
 * a closing bracket to StringLogHelper.appendStrings.
 */
package app.qrcode;

import app.compat.StringLogHelper;

public final class QrPayload {
    public int type;
    public String value;

    @Override
    public final String toString() {
        return StringLogHelper.appendStrings(new StringBuilder("QrData[type:").append(this.type).append(" value:"), this.value, "]");
    }
}
