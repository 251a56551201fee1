/*
 * Dismisses the save dialog, vibrates and shows the photo-saved message, then pauses and opens the
 * face editor with the saved avatar path if one is present. Both pauses are longer with TalkBack
 * enabled: one extra second before the dialog closes, and four seconds instead of two before
 * navigation.
 */
package app.face.ui

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.evmevik.facedetect.R
import com.vivo.evmevik.facedetect.activity.FaceActivity
import app.ui.AppContext
import app.util.AccessibilityUtils
import app.util.UiUtils
import app.util.SoundUtils
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref
import retake.AnalyzerLogger

internal suspend fun showSaveResultTask(activity: FaceActivity, avatarHolder: Ref.ObjectRef<String>) {
    if (AccessibilityUtils.isTalkBackEnabled) {
        delay(1000L)
    }

    UiUtils.dismissDialog(activity.dialog)
    SoundUtils.vibrate()

    val text1 = AppContext.getApplication2().getResources().getString(
        R.string.face_record_photo_save_success
    )
    AnalyzerLogger.log(text1, 0, 10)

    if (AccessibilityUtils.isTalkBackEnabled) {
        delay(4000L)
    } else {
        delay(2000L)
    }

    if (!TextUtils.isEmpty(avatarHolder.element)) {
        // Request code 1000 lets the activity receive the editor's result.
        ARouter.getInstance()
            .build("/module_facedetect/FaceEditActivity")
            .withInt("pageMode", 0)
            .withString("faceAvatarUrl", avatarHolder.element)
            .navigation(activity, 1000)
    }
}
