/*
 * Carries one scan outcome. decodeBitmap fills requestId, from (set to 2), the start and end
 * times, decodedCode, rawType, decodeResult and bitmap, and leaves entry, intent, payload and
 * packageName at their defaults.
 */
package scan;

import android.content.Intent;
import android.graphics.Bitmap;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.entry.BaseEntry;
import kotlin.jvm.internal.Intrinsics;

public final class ScanResult {
    public Bitmap bitmap;
    public DecodeResult decodeResult;
    public BaseEntry entry;
    public int type;
    public int from;
    public String decodedCode;
    public long startRecTime;
    public long endRecTime;
    public Intent intent;

    public Object payload;
    public String requestId;

    public int code;
    public int rawType;

    public String packageName;

    /**
     * Integer fields start at -1 and strings at the empty string, so a placeholder from
     * decodeBitmap is the one whose decodedCode stays empty.
     */
    public ScanResult() {
        this.requestId = "";
        this.code = -1;
        this.rawType = -1;
        this.type = -1;
        this.from = -1;
        this.decodedCode = "";
        this.packageName = "";
    }

    @Override
    public final String toString() {
        final String s = "Result = [mRequestId = " + this.requestId + ", mCode = " + this.code + ", mRawType = " + this.rawType + ", type = " + this.type + ", from = " + this.from + ", mDecodedCode = " + this.decodedCode + ", mIntent = " + this.intent + ", mData = " + this.entry + ", mPackageName = " + this.packageName + ", mStartRecTime = " + this.startRecTime + ", mEndRecTime = " + this.endRecTime + "]";
        Intrinsics.checkNotNullExpressionValue(s, "sb.toString()");
        return s;
    }
}
