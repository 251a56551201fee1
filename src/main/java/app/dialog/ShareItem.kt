/*
 * The share counterpart of SearchItem: the same enable rule and setContent update, but the text
 * goes to CommonUtils.shareMsg instead of a search intent.
 */
package app.dialog

import android.content.Context
import android.widget.Button
import app.ui.AppContext
import app.util.AccessibilityUtils
import app.util.CommonUtils
import com.vivo.evmevik.common.R

/**
 * Type 2: shares the recognised text through the system share sheet; enabled while the text is
 * not blank.
 */
class ShareItem(context: Context, private var mText: String?) : BombFunctionItem(context, 2) {
    override val mTextStrId: Int
    override val mIconId: Int
    override val mDisableIconId: Int

    init {
        mTextStrId = R.string.cm_share
        mIconId = R.drawable.recognize_ocr_share_icon
        mDisableIconId = R.drawable.recognize_ocr_share_disable_icon
        applyStyle()
        setContentDescription(AppContext.getApplication().getResources().getString(R.string.cm_recognize_share))
        AccessibilityUtils.setAccessibilityHint(this, null, Button::class.java.name)
        setEnable(!mText.isNullOrBlank())
    }

    override fun onActivate() {
        // The enabled check makes activation do nothing while the text is null or blank, even if
        // onActivate is called directly.
        if (isEnabled) {
            CommonUtils.shareMsg(getCont(), mText)
        }
    }

    override fun setContent(content: String?) {
        // Updates the text and the enabled state in one step.
        mText = content
        setEnable(!content.isNullOrBlank())
    }
}
