/*
 * Holds the suspended state of CommonProcessor.speakRecognizeStatement between resumptions. On
 * resume it stores the result, sets the top bit of label and re-enters speakRecognizeStatement
 * with empty arguments and this object, so the inputs come from the saved fields.
 */
package app.processor;

import android.graphics.Bitmap;

public final class ProcessContinuation2 extends H6.c_2 {
   public CommonProcessor savedProcessor;
   public Bitmap bitmap;
   public String firstText;
   public String secondText;
   public boolean flag;
   public Object result;
   public int label;
   public final CommonProcessor processor;

   public ProcessContinuation2(CommonProcessor processor, kotlin.coroutines.Continuation completion) {
      super(completion);
      this.processor = processor;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= 0x80000000;
      return this.processor.speakRecognizeStatement(null, null, null, false, this);
   }
}
