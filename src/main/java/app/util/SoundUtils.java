/*
 * Static helpers for feedback: building a MediaPlayer from a raw resource, playing the
 * recognize-success tone, and running a short vibration pattern.
 */
package app.util;

import android.media.MediaPlayer;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.appcompat.widget.l1_2;

import app.compat.StringLogHelper;
import app.ui.AppContext;

import com.vivo.evmevik.common.CommonApplication;

public abstract class SoundUtils {
  public static final VibrationEffect vibrationPattern;

  static {
    // Timings alternate between segments: 100 ms at default amplitude (-1), 200 ms off (0), then
    // 100 ms at default amplitude, giving two pulses; repeat index -1 plays the pattern once.
    VibrationEffect effect = VibrationEffect.createWaveform(new long[]{100L, 200L, 100L}, new int[]{-1, 0, -1}, -1);
    vibrationPattern = effect;
    VibrationEffect.createWaveform(new long[]{300L, 400L, 300L, 400L, 300L, 400L, 300L, 400L, 300L}, new int[]{-1, 0, -1, 0, -1, 0, -1, 0, -1}, -1);
  }

  public static MediaPlayer createSound(int rawId) {
    MediaPlayer mediaPlayer = null;
    try {
      // Returns null on failure, either from MediaPlayer.create itself or after a thrown exception
      // is logged, so callers must check for null.
      mediaPlayer = MediaPlayer.create(AppContext.getApplication2(), rawId);
    } catch (Exception e) {
      StringLogHelper.logErrorWithMessage(e, new StringBuilder("createSound error: "), "SoundUtils");
    }

    return mediaPlayer;
  }

  /**
   * The tone before a spoken code or detection result (TtsSpeaker's skip patterns): the recognize
   * success feedback, which also cuts off the recognizing tone.
   */
  public static void playHintSound() {
    FeedbackUtils.INSTANCE.playRecognizeSuccess2();
  }

  public static void vibrate() {
    Vibrator vibrator = (Vibrator) l1_2.k(CommonApplication.Companion, Vibrator.class);
    // With no vibrator service nothing happens and nothing is logged; a device without vibration
    // hardware only logs an error.
    if (vibrator != null) {
      boolean hasVibrator = vibrator.hasVibrator();
      l1_2.x("hasVibrator:", hasVibrator, "SoundUtils");
      if (hasVibrator) {
        vibrator.vibrate(vibrationPattern);
      } else {
        VisionLog.error("SoundUtils", "not has Vibrator");
      }
    }

  }
}
