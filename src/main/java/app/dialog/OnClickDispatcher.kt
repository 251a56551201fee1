/*
 * Routes clicks for several unrelated views through one listener class, choosing the behaviour
 * from what and casting target and user to the types that case expects. Case 0 activates a
 * function item, and case 1 forwards a face name to the adapter's listener. Case 2 copies OCR text
 * and then selects it, and every other value toggles a switch together with the flashlight
 * setting.
 */
package app.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Selection
import android.text.Spannable
import android.view.View
import app.facedata.FaceListAdapter
import app.processor.CommonRecognizeModel
import app.switchview.ToggleSwitch
import app.ui.AppContext
import app.util.CommonUtils
import app.util.FeedbackUtils as ToastUtils
import com.vivo.evmevik.common.R
import com.vivo.evmevik.common.widget.BombFunctionView
import com.vivo.evmevik.settings.ui.SettingsActivity

class OnClickDispatcher(private val target: Any?, private val what: Int, private val user: Any?) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (what) {
            USER_SUPER_BOMB_FUNCTION_VIEW -> {
                val mSuperBombFunctionView = target as BombFunctionView
                val t = this.user as BombFunctionItem
                // Ignore clicks that follow the previous one within 800 ms
                if ((Math.abs(System.currentTimeMillis() - CommonUtils.lastActionTime) >= 800L)) {
                    // The timestamp lives in CommonUtils, so the 800 ms window is shared by every
                    // caller that reads it rather than kept per item. Because of Math.abs, a clock
                    // that has moved back by less than 800 ms also blocks the click.
                    CommonUtils.lastActionTime = System.currentTimeMillis()
                    t.onActivate()
                }
            }

            USER_FACE_LIST_ADAPTER -> {
                val faceListAdapter = target as FaceListAdapter
                val faceName = this.user as String
                val listener = faceListAdapter.listener
                // With no listener set, the click does nothing; the listener is cast to a function
                // that takes a String.
                if (listener != null) {
                    @Suppress("UNCHECKED_CAST")
                    (listener as (String) -> Any?).invoke(faceName)
                }
            }

            USER_COMMON_RECOGNIZE_ACTIVITY -> {
                val commonRecognizeModel = target as CommonRecognizeModel
                var ocrText: String? = null
                ocrText = this.user as String
                // Needs a non-null view, because the clipboard service is taken from the clicked
                // view's context.
                val clipboard = v!!.getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip: ClipData = ClipData.newPlainText("Label", ocrText)
                clipboard.setPrimaryClip(clip)
                ToastUtils.showToast(
                    ToastUtils.toastInstance,
                    AppContext.getApplication().getResources().getString(R.string.cm_copied), 0, 4
                )
                // After copying, the text view is focused and its full text is selected, so the
                // copied range shows as selected.
                commonRecognizeModel.ocrTextView?.setFocusableInTouchMode(true)
                commonRecognizeModel.ocrTextView?.requestFocus()
                // Throws if ocrTextView is null or its text is not a Spannable.
                val spanText: Spannable = commonRecognizeModel.ocrTextView?.getText() as Spannable
                Selection.selectAll(spanText)
            }

            else -> {
                var mSwitch: ToggleSwitch? = null
                mSwitch = target as ToggleSwitch?
                val settingsActivity = user as SettingsActivity
                // A null target counts as unchecked: the switch call is skipped and the flashlight
                // is enabled. A checked switch becomes unchecked and turns the flashlight off.
                if ((mSwitch != null) && mSwitch.isCheckedState()) {
                    mSwitch.setChecked(false)
                    settingsActivity.setFlashLightEnabled(false)
                } else {
                    mSwitch?.setChecked(true)
                    settingsActivity.setFlashLightEnabled(true)
                }
            }
        }
    }

    companion object {
        const val USER_SUPER_BOMB_FUNCTION_VIEW: Int = 0
        const val USER_FACE_LIST_ADAPTER: Int = 1
        const val USER_COMMON_RECOGNIZE_ACTIVITY: Int = 2
    }
}
