/*
 * Copy button for a function bar. setContent stores text and enables the item when the text has
 * characters other than newline, tab and space. onActivate copies the stored text to the clipboard
 * only while the item is enabled. textChanged is still false on the first setContent call after
 * construction, so that call always leaves the item disabled; only later calls can enable it.
 */
package app.dialog;

import android.content.Context;
import android.widget.Button;

import app.ui.AppContext;
import app.util.AccessibilityUtils;
import app.util.CommonUtils;
import app.util.VisionLog;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;

public final class CopyFunctionItem extends BombFunctionItem {
    public final int copyLabelId;
    public final int iconId;
    public final int disabledIconId;
    public final String tag;
    public boolean textChanged;
    public String copiedText;

    @Override
    public void onActivate() {
        // While the item is disabled, nothing is copied or logged, even when copiedText is set.
        if (isEnabled()) {
            final Object clipData = CommonUtils.copyTextToClipboard(copiedText, null);
            if (clipData != null) {
                final String msg = "copyText:" + copiedText;
                VisionLog.info(tag, msg);
            }
        }
    }

    @Override
    public void setContent(final String text) {
        // Whitespace is stripped only to test for visible content, and copiedText keeps the
        // original text. Example on a later call: "  \n" strips to length 0 and disables the item,
        // while "a b" strips to "ab" and enables it. A lone "\r" is not stripped, so it enables
        // the item.
        final Pattern compile = //
        Pattern.compile("[\n\t ]");
        Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        final Matcher matcher = //
        compile.matcher(text);
        final CharSequence replaceAll = //
        matcher.replaceAll("");
        Intrinsics.checkNotNullExpressionValue(replaceAll, "replaceAll(...)");
        final int length = replaceAll.length();
        final boolean enable = textChanged ? (length <= 0 ? false : true) : false;
        setEnable(enable);
        copiedText = text;
        textChanged = true;
    }

    @Override
    public int getMDisableIconId() {
        return disabledIconId;
    }

    @Override
    public int getMIconId() {
        return iconId;
    }

    @Override
    public int getMTextStrId() {
        return copyLabelId;
    }

    public CopyFunctionItem(final Context context) {
        // The getters return fields assigned below. Any call to them made before these
        // assignments, for example from the base constructor, sees 0.
        super(context, 0);
        Intrinsics.checkNotNullParameter(context, "context");

        tag = "CopyFunctionItem";
        copyLabelId = R.string.cm_copy;
        iconId = R.drawable.recognize_ocr_copy_icon;
        disabledIconId = R.drawable.recognize_ocr_copy_disable_icon;
        super.applyStyle();
        final int res = R.string.cm_recognize_copy;
        CommonApplication.Companion.getClass();
        final String desc = AppContext.getApplication2().getResources().getString(res);
        Intrinsics.checkNotNullExpressionValue(desc, "getString(...)");
        setContentDescription(desc);
        AccessibilityUtils.setAccessibilityHint(this, null, Button.class.getName());
        // Starts disabled, so only a later setContent call can enable the item.
        setEnable(false);
    }
}
