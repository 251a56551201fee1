/*
 * Speech callback that continues the processor's chain once an utterance ends normally. On
 * completion it hands the stored result text, env1, flag and bitmap to speakOCRandCode, while
 * error and stop do nothing, so the chain only goes on after a normal finish.
 */
package app.processor;

import android.graphics.Bitmap;

import app.util.VisionLog;
import speech.SpeakCallback;
import kotlin.jvm.internal.Intrinsics;

public final class SpeakDoneCallback implements SpeakCallback {
   public final CommonProcessor processor;
   public final String result;
   public final String env1;
   public final boolean flag;
   /**
    * Bitmap handed on to speakOCRandCode; it must be non-null by the time onDone runs.
    */
   public final Bitmap copiedBitmap;

   public SpeakDoneCallback(CommonProcessor processor, String result, String env1, boolean flag, Bitmap copiedBitmap) {
      this.processor = processor;
      this.result = result;
      this.env1 = env1;
      this.flag = flag;
      this.copiedBitmap = copiedBitmap;
   }

   @Override
   public final void onDone() {
      VisionLog.d("CommonProcessor", "ENV Speak done");
      Bitmap copiedBitmap = this.copiedBitmap;
      // Throws a NullPointerException if the bitmap is null, before speakOCRandCode is called.
      Intrinsics.checkNotNullExpressionValue(copiedBitmap, "$copiedBitmap");
      String env1 = this.env1;
      boolean flag = this.flag;
      this.processor.speakOCRandCode(this.result, env1, flag, copiedBitmap);
   }

   @Override
   public final void onError() {
   }

   @Override
   public final void onStop() {
   }
}
