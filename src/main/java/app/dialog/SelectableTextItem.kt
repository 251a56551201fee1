/*
 * Supplies the select-all function item of type 1, whose activation focuses the given
 * SelectTextview and selects all of its text.
 */
package app.dialog

import android.content.Context
import android.text.Selection
import android.text.Spannable
import android.widget.Button
import app.ui.AppContext
import app.util.AccessibilityUtils
import com.vivo.evmevik.common.R
import com.vivo.evmevik.common.widget.SelectTextview

class SelectableTextItem(context: Context, private val mTextView: SelectTextview) :
    BombFunctionItem(context, 1) {
    private var mText: String? = null
    override val mTextStrId: Int
    override val mIconId: Int
    override val mDisableIconId: Int

    init {
        mTextStrId = R.string.cm_select_all
        mIconId = R.drawable.recognize_ocr_choice_icon
        mDisableIconId = R.drawable.recognize_ocr_choice_disable_icon
        // Called only after the three ids are assigned, because applyStyle and updateColors read
        // them.
        applyStyle()

        val description: String =
            AppContext.getApplication().getResources().getString(R.string.cm_recognize_select_all)
        setContentDescription(description)
        // Announced to accessibility services as a Button.
        AccessibilityUtils.setAccessibilityHint(this, null, Button::class.java.name)
    }

    override fun onActivate() {
        // Selection happens only after setContent has stored non-null text; the stored text is not
        // used in any other way. The cast throws if the view's text is not a Spannable.
        if (mText != null) {
            mTextView.setFocusableInTouchMode(true)
            mTextView.requestFocus()
            val spanText: Spannable = mTextView.getText() as Spannable
            Selection.selectAll(spanText)
        }
    }

    override fun setContent(text: String?) {
        mText = text
    }

    val textView: SelectTextview
        get() = mTextView
}
