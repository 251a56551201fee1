/*
 * Decides whether a decoded code looks like a web address and supplies the shared matches rule for
 * browser handlers that provide their own handle.
 */
package scan.browser;

import android.content.Context;

import app.scan.result.TypedResultHandler;

import util.QrCodeUtils;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrowserFamilyResultHandler extends TypedResultHandler {

    @Override
    public final boolean matches(DecodeResult result) {
        String resultString = result.strCode;
        if (!(resultString.startsWith("http://") || resultString.startsWith("https://"))) {
            Pattern urlPattern = QrCodeUtils.PRIMARY_URL_PATTERN;
            String trimmed = resultString.trim();
            boolean startsWithUrl;
            // a match only counts when it begins at the first character
            if (!trimmed.contains(" ")) {
                Matcher matcher = QrCodeUtils.PRIMARY_URL_PATTERN.matcher(trimmed);
                if (!matcher.find() || matcher.start() != 0) {
                    Matcher secondMatcher = QrCodeUtils.SECONDARY_URL_PATTERN.matcher(trimmed);
                    startsWithUrl = secondMatcher.find() && secondMatcher.start() == 0;
                } else {
                    startsWithUrl = true;
                }
            } else {
                startsWithUrl = false;
            }
            // As a last chance, QrCodeUtils.isWebAddress gets the untrimmed original string.
            if (!startsWithUrl && !QrCodeUtils.isWebAddress(resultString)) {
                return false;
            }
        }
        return true;
    }

    public BrowserFamilyResultHandler(Context context, ScanRule rule) {
        super(context, rule, 0);
        tag = "BrowserFamilyResultHandler";
    }
}
