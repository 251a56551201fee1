package app.processor;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine that clears the recognition text by sending an empty string to the processor's result
 * cache.
 */
public final class ResultClearCoroutine extends H6.h_2 implements N6.c_2 {
   public final CommonProcessor processor;

   public ResultClearCoroutine(CommonProcessor processor, F6.e_2 completion) {
      super(2, completion);
      this.processor = processor;
   }

   @Override
   public final F6.e_2 create(Object value, F6.e_2 completion) {
      return new ResultClearCoroutine(this.processor, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ResultClearCoroutine) this.create((CoroutineScope) scope, (F6.e_2) completion)).invokeSuspend(D6.q_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      G6.a_2 suspended = G6.a_2.COROUTINE_SUSPENDED;
      d2.c_2.g0(result);
      LiveRecognizeModel cache = this.processor.resultCache;
      // Returns null instead of Unit when no cache is set, so callers must accept a null result.
      if (cache != null) {
         cache.onRecognize("");
         return D6.q_2.a;
      } else {
         return null;
      }
   }
}
