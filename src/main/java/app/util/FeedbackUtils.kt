/*
 * Plays short recognition sounds, shows toasts with duplicate suppression, and offers a few small
 * view and keyboard helpers. All mutable state lives in the companion object, so every
 * FeedbackUtils instance shares the same players, flags and toast fields. The sound sequence runs
 * in two steps: playRecognizeStart arms isRecognizeSuccessPending and starts the recognizing
 * sound, then playRecognizeSuccess2 rewinds that sound and plays the success sound once per armed
 * start. stopSound releases both players and clears isReportAllowed, after which both play methods
 * return at once. Players are created lazily, by loadSounds or on first play, and adjustVolume
 * sets their level before each start.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.VibrationEffect
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import app.chat.ToastShowTask
import app.thread.MainThreadPoster
import com.vivo.evmevik.common.R
import app.base.AppContextHolder

class FeedbackUtils {

    @Synchronized
    fun playRecognizeStart() {
        // Checked before anything else, so once stopSound has run nothing is armed or played.
        if (!isReportAllowed) {
            VisionLog.debug("SoundManager", "playRecognizeStart：allowReport false, return")
            return
        }
        // Set before the playing and time checks, so even a call that returns early below still
        // lets the next playRecognizeSuccess2 play.
        isRecognizeSuccessPending = true

        if (recognizingPlayer != null && recognizingPlayer!!.isPlaying) {
            VisionLog.debug("SoundManager", "playRecognizeStart：isPlaying true, return")
            return
        }

        var cTime = System.currentTimeMillis()
        // Throttle: starts within 1500 ms of the last accepted start are ignored. For example, if
        // a start was accepted at 10000, a call at 10800 returns and a call at 11600 plays. The
        // initial value of -1 lets the first call through.
        if (cTime - lastRecognizeStartTime < 1500) {
            VisionLog.debug(
                "SoundManager",
                "playRecognizeStart：cTime: " + cTime + " mStartPreTime: " + lastRecognizeStartTime + "  TRAVAL_TIME: " + (cTime - lastRecognizeStartTime) + ", return"
            )
            return
        }
        // Only accepted starts move the throttle window.
        lastRecognizeStartTime = cTime
        if (recognizingPlayer == null) {
            val vibrationEffect: VibrationEffect = SoundUtils.vibrationPattern
            recognizingPlayer = SoundUtils.createSound(R.raw.cm_is_recognizing)
        }
        // Volume is reapplied on every start, so a change to isLowVolume takes effect on the next
        // play.
        adjustVolume(recognizingPlayer)

        if (recognizingPlayer != null && !recognizingPlayer!!.isPlaying) {
            VisionLog.debug("SoundManager", "playRecognizeStart：start play")
            recognizingPlayer?.start()
        }
    }

    @Synchronized
    fun playRecognizeSuccess2() {
        VisionLog.debug("SoundManager", "playRecognizeSuccess() called")
        if (!isReportAllowed) {
            return
        }
        // The recognizing sound is paused and rewound even when no start is pending, so it never
        // resumes from the middle.
        recognizingPlayer?.pause()
        recognizingPlayer?.seekTo(0)
        if (!isRecognizeSuccessPending) {
            return
        }

        // Clearing the flag limits playback to one success sound per armed start; a second call
        // returns at the check above.
        isRecognizeSuccessPending = false

        // The vibration fires before the playing check, so it still happens when the success sound
        // is already playing.
        SoundUtils.vibrate()

        if (successPlayer != null && successPlayer!!.isPlaying) {
            return
        }

        if (successPlayer == null) {
            successPlayer = SoundUtils.createSound(R.raw.cm_recognize_success)
        }
        adjustVolume(successPlayer)
        if (successPlayer != null && !successPlayer!!.isPlaying) {
            successPlayer?.start()
        }
    }

    @Synchronized
    fun stopSound() {
        VisionLog.debug("SoundManager", "stop")
        // Both play methods check this flag first and return while it is false.
        isReportAllowed = false
        recognizingPlayer?.stop()
        recognizingPlayer?.release()
        successPlayer?.stop()
        successPlayer?.release()
        // Nulling after release makes the create-on-use paths build fresh players instead of
        // touching released ones.
        recognizingPlayer = null
        successPlayer = null
    }

    /** Creates the recognizing and success players ahead of their first use. */
    @Synchronized
    fun loadSounds() {
        if (recognizingPlayer == null) {
            recognizingPlayer = SoundUtils.createSound(R.raw.cm_is_recognizing)
        }
        if (successPlayer == null) {
            successPlayer = SoundUtils.createSound(R.raw.cm_recognize_success)
        }
    }

    companion object {
        /**
         * Sentinel for setBottomMargin meaning "keep the current bottom margin".
         */
        private const val SPACE_NORMAL_KEEP = -99998

        /**
         * 识别成功提示音
         */
        var successPlayer: MediaPlayer? = null

        /**
         * 识别中提示音
         */
        var recognizingPlayer: MediaPlayer? = null

        @JvmField
        var thinkingPlayer: MediaPlayer? = null

        /**
         * Epoch milliseconds of the last accepted playRecognizeStart; -1 means none has been
         * accepted yet.
         */
        var lastRecognizeStartTime: Long = -1

        /**
         * Starts true, so a success call made before any start still plays the success sound.
         */
        @JvmField
        var isRecognizeSuccessPending = true

        var isLowVolume = false

        /**
         * Volatile, so the write in stopSound is visible to threads that call the play methods.
         */
        @JvmField
        @Volatile
        var isReportAllowed: Boolean = true

        @JvmField
        var toast: Toast? = null
        @JvmField
        var isToastShowing = false
        @JvmField
        var lastToastMsg: String? = null
        /**
         * Shared instance used by Kotlin and Java callers.
         */
        @JvmField
        val instance = FeedbackUtils()
        /** The same instance, under the name Java callers use. */
        @JvmField
        val INSTANCE = instance
        /**
         * A separate object, used by showToastRes as the lock for showToast's duplicate check.
         */
        @JvmField
        val toastInstance = FeedbackUtils()

        @JvmStatic
        fun setViewVisible(view: View?, isVisible: Boolean, isOculHidden: Boolean) {
            // Visibility changes only when it differs from the request. Hiding acts only on a view
            // that is currently VISIBLE: it becomes INVISIBLE (keeping its layout space) when
            // isOculHidden is true and GONE otherwise, so an INVISIBLE view asked to hide stays
            // INVISIBLE.
            view?.run {
                if (isVisible) {
                    if (visibility != View.VISIBLE) {
                        visibility = View.VISIBLE
                    }
                } else if (visibility == View.VISIBLE) {
                    if (isOculHidden) {
                        visibility = View.INVISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }
            }
        }

        @JvmStatic
        fun playThinkingSound() {
            // The Throwable is never thrown; it only carries the caller's stack trace into the log
            // when VisionLog.enabled is true.
            val throwable = Throwable()
            if (VisionLog.enabled) {
                VisionLog.logThrowable("SoundManager", "playThinkingSounds: ", throwable)
            }
            // Playback is handed to MainThreadPoster as SoundTask(1) instead of running on the
            // caller's thread.
            MainThreadPoster.submit(SoundTask(1))
        }

        @JvmStatic
        fun launchAlbum(launcher: ActivityResultLauncher<Intent>) {
            try {
                val intent = Intent(Intent.ACTION_PICK)
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                launcher.launch(intent)
            } catch (e: Exception) {
                // Any failure to launch the picker, such as no activity handling the intent, is
                // logged and swallowed.
                VisionLog.logThrowable("LaunchSystemAppUtil", "launchAlbum failed", e)
            }
        }

        @JvmStatic
        fun hideKeyboard(editText: EditText?) {
            editText?.run {
                // Only a focused field is handled, and its focus is cleared after the keyboard is
                // hidden.
                if (hasFocus()) {
                    val imm =
                        AppContextHolder.getApplication()
                            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
                    clearFocus()
                }
            }
        }

        @JvmStatic
        fun setBottomMargin(rootView: ViewGroup?, margin: Int) {
            if (rootView == null) {
                return
            }
            val params = rootView.layoutParams
            // Views whose layout params carry no margins are left unchanged.
            if (params is ViewGroup.MarginLayoutParams) {
                val marginParams = rootView.layoutParams as ViewGroup.MarginLayoutParams
                // Left, top and right are always reset to 0, and only the bottom value depends on
                // margin. For example, 24 gives (0, 0, 0, 24), and SPACE_NORMAL_KEEP gives (0, 0,
                // 0, current bottom).
                marginParams.setMargins(
                    0,
                    0,
                    0,
                    if (margin == SPACE_NORMAL_KEEP) marginParams.bottomMargin else margin
                )
                rootView.requestLayout()
            }
        }

        /**
         * flag 的第2位被置位时 delay 取默认值0
         */
        @JvmStatic
        fun showToast(KFeedbackUtils: FeedbackUtils, msg: String, delay: Int, flag: Int) {
            var iDelay = delay
            // Flag bit value 2 forces the delay to 0. showToastRes passes 4, which leaves its
            // given delay of 0 unchanged.
            if ((flag and 2) != 0) {
                iDelay = 0
            }
            val log = "showToast checkDuplicateMsg=true isToastShow=" + isToastShowing +
                    " msg=" + msg + " lastMsg=" + lastToastMsg
            if (CommonUtils.isApkInDebug()) {
                VisionLog.debug("ToastUtils", log)
            }
            // Skips only an exact repeat while a toast is showing. With lastToastMsg "Saved" and
            // isToastShowing true, "Saved" posts nothing but "Deleted" posts. The check is
            // repeated inside the lock on the given instance.
            if (msg != lastToastMsg || !isToastShowing) {
                synchronized(KFeedbackUtils) {
                    if (msg != lastToastMsg || !isToastShowing) {
                        MainThreadPoster.post(ToastShowTask(iDelay, msg))
                    }
                }
            }
        }

        /** Takes down the toast on screen (the screens' clean-up when they pause or close). */
        @JvmStatic
        fun cancelToast() {
            // If no toast is held, nothing happens.
            toast?.cancel()
        }

        @JvmStatic
        fun dismissToast() = cancelToast()

        @JvmStatic
        fun showToastRes(resId: Int) {
            val msg = AppContextHolder.getApplication().getString(resId)
            showToast(
                toastInstance,
                msg,
                0,
                4
            )
        }

        @JvmStatic
        fun adjustVolume(mediaPlayer: MediaPlayer?) {
            VisionLog.debug("SoundManager", "changeVolume() called with: mediaPlayer = $mediaPlayer")
            if (mediaPlayer != null) {
                // Both channels get the same level: 0.1 when isLowVolume is set and 0.4 otherwise.
                // A null player is ignored.
                if (isLowVolume) {
                    mediaPlayer.setVolume(0.1f, 0.1f)
                } else {
                    mediaPlayer.setVolume(0.4f, 0.4f)
                }
            }
        }
    }

}
