/*
 * Copies the stored OCR string to the system clipboard as plain text on click and shows a copied
 * toast. It then focuses the given text view and selects all of its text. The constructor values
 * are kept in read-only fields set in init.
 */
package app.ocr.flow

import android.content.ClipData
import android.content.ClipboardManager
import android.text.Selection
import android.text.Spannable
import android.view.View

import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R
import com.vivo.evmevik.common.widget.SelectTextview

import app.util.FeedbackUtils

class CopyOcrClickListener(
    model: OcrResultDialog,
    ocrResult: String,
    textView: SelectTextview
) : View.OnClickListener {

    val model: OcrResultDialog
    val ocrResult: String
    val textView: SelectTextview

    init {
        this.model = model
        this.ocrResult = ocrResult
        this.textView = textView
    }

    override fun onClick(view: View) {
        val str = this.ocrResult
        val context = view.context
        val systemService = context.getSystemService("clipboard")
        (systemService as ClipboardManager).setPrimaryClip(ClipData.newPlainText("Label", str))
        val feedbackUtils = FeedbackUtils.instance
        val string = CommonApplication.getApp().resources.getString(
            R.string.cm_copied
        )
        feedbackUtils.showToast(string)
        val textView = this.textView
        // Focus in touch mode must be enabled first, or requestFocus fails while in touch mode and
        // the select-all highlight does not appear.
        textView.isFocusableInTouchMode = true
        textView.requestFocus()
        val text = textView.text
        Selection.selectAll(text as Spannable)
    }
}
