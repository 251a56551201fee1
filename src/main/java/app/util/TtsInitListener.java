/*
 * Startup callback for the text-to-speech engine: it logs the status, and on any nonzero (failed)
 * status it clears the manager's engine, so later speak calls return an error and isTtsSpeaking
 * reports false.
 */
package app.util;

import android.speech.tts.TextToSpeech;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
   public final TtsManager engine;

   public TtsInitListener(TtsManager engine) {
      this.engine = engine;
   }

   @Override
   public final void onInit(int status) {
      TtsManager manager = this.engine;
      VisionLog.debug("TTSInterface", "initSpeakEngine:" + status);
      if (status != 0) {
         manager.tts = null;
      }

   }
}
