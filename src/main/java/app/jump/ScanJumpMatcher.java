/*
 * Holds three localized labels, loaded from string resources when an instance is made, in a fixed
 * order that callers index into.
 */
package app.jump;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;

import app.compat.StringLogHelper;

/**
 * The recognize screen's jump helper for scanned codes (RecognizePresenter.matcher): the code
 * aliases it tells apart when a tapped code is opened. Index 0 is a QR code, 1 a barcode and 2 a
 * WeChat code, which always opens WeChat's scanner.
 */
public final class ScanJumpMatcher {
    /**
     * The strings are read once, at construction, so a language change afterwards shows only in a
     * new instance.
     */
    public final String[] patterns = {
            StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_qrcode_goods, "getString(...)"),
            StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_barcode_goods, "getString(...)"),
            StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_wechat_code, "getString(...)")};
}
