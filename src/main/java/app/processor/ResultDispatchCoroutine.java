package app.processor;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine that hands the recognised text held in a shared reference to the processor's result
 * cache.
 */
public final class ResultDispatchCoroutine extends H6.h_2 implements N6.c_2 {
   public final CommonProcessor processor;
   public final O6.u_2 result;

   public ResultDispatchCoroutine(CommonProcessor processor, O6.u_2 result, F6.e_2 completion) {
      super(2, completion);
      this.processor = processor;
      this.result = result;
   }

   @Override
   public final F6.e_2 create(Object value, F6.e_2 completion) {
      return new ResultDispatchCoroutine(this.processor, this.result, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ResultDispatchCoroutine) this.create((CoroutineScope) scope, (F6.e_2) completion)).invokeSuspend(D6.q_2.a);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      G6.a_2 suspended = G6.a_2.COROUTINE_SUSPENDED;
      d2.c_2.g0(value);
      LiveRecognizeModel cache = this.processor.resultCache;
      if (cache != null) {
         // The reference is read when the coroutine runs, not when it is created, so later writes
         // to it are what get dispatched.
         cache.onRecognize((String) this.result.a);
         return D6.q_2.a;
      } else {
         return null;
      }
   }
}
