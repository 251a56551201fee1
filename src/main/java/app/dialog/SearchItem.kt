/*
 * A web-search item driven by its text: the text decides both what is searched and whether the
 * item is enabled, and setContent changes both together.
 */
package app.dialog

import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.Button
import app.ui.AppContext
import app.util.AccessibilityUtils
import app.util.VisionLog
import com.vivo.evmevik.common.R

/**
 * Type 3: searches the web for the recognised text; enabled while the text is not blank.
 */
class SearchItem(context: Context, private var mText: String?) : BombFunctionItem(context, 3) {
    override val mTextStrId: Int
    override val mIconId: Int
    override val mDisableIconId: Int

    /**
     * The base constructor has already run when this block starts, so the ids are assigned here
     * first and applyStyle is called only after them.
     */
    init {
        mTextStrId = R.string.cm_search
        mIconId = R.drawable.recognize_ocr_search_icon
        mDisableIconId = R.drawable.recognize_ocr_search_disable_icon
        applyStyle()
        setContentDescription(AppContext.getApplication().getResources().getString(R.string.cm_recognize_search))
        AccessibilityUtils.setAccessibilityHint(this, null, Button::class.java.name)
        // Text that is null or only whitespace leaves the item disabled.
        setEnable(!mText.isNullOrBlank())
    }

    override fun onActivate() {
        if (isEnabled) {
            val intent = Intent(Intent.ACTION_WEB_SEARCH)
            intent.putExtra(SearchManager.QUERY, mText)
            // Needed because the context from getCont may not be an activity, and starting an
            // activity from any other context requires a new task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                getCont().startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                VisionLog.error("SearchItem", "search: " + e.message)
            }
        }
    }

    override fun setContent(content: String?) {
        mText = content
        setEnable(!content.isNullOrBlank())
    }
}
