/*
 * Wraps one scan result with its index and numeric code type, and gives a display label chosen
 * from string resources by that type unless cachedText is set.
 */
package app.scan.overlay;

import android.graphics.RectF;

import com.vivo.visionaid.R;
import com.vivo.evmevik.common.CommonApplication;

import app.actionbar.ActionBarStrings;

import scan.ScanResult;

import util.Checks;

public final class CodeItem{

    public final int index;

    public final ScanResult result;

    public final int codeType;

    public String cachedText;

    public final String getLabel() {
        // A non-null cachedText, even an empty one, is returned as is and skips the resource
        // lookup.
        if (cachedText != null)
            return cachedText;
        int id;
        // Type 4 maps to cm_qrcode, 5 to cm_barcode, and any other value, negatives included, to
        // cm_un_know_code.
        if (codeType == 4) {
            id = R.string.cm_qrcode;
        }else if (codeType == 5) {
            id = R.string.cm_barcode;
        }else {
            id = R.string.cm_un_know_code;
        }
        return ActionBarStrings.getResourceString(CommonApplication.Companion,
                id, "getInstance().resources.getString(id)");
    }

    public CodeItem(ScanResult codeResult, int index,int codeType,RectF rectF){
        Checks.checkParameter(codeResult, "codeResult");
        Checks.checkParameter(rectF, "rectF");
        result = codeResult;
        this.index = index;
        this.codeType = codeType;
    }
}
