package app.processor;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine that resets the result cache to an empty string; it returns null when no cache is
 * attached.
 */
public final class ResultResetCoroutine extends H6.h_2 implements N6.c_2 {
   public final CommonProcessor processor;

   public ResultResetCoroutine(CommonProcessor processor, F6.e_2 completion) {
      super(2, completion);
      this.processor = processor;
   }

   @Override
   public final F6.e_2 create(Object value, F6.e_2 completion) {
      return new ResultResetCoroutine(this.processor, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ResultResetCoroutine) this.create((CoroutineScope) scope, (F6.e_2) completion)).invokeSuspend(D6.q_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      G6.a_2 suspended = G6.a_2.COROUTINE_SUSPENDED;
      d2.c_2.g0(result);
      LiveRecognizeModel cache = this.processor.resultCache;
      if (cache != null) {
         cache.onRecognize("");
         return D6.q_2.a;
      } else {
         return null;
      }
   }
}
