/*
 * Resets the processor's live result to an empty string through resultCache.onRecognize, with the
 * same body as ResultClearCoroutine. It returns Unit when the cache exists and null when it does
 * not, so a missing cache is visible to a caller awaiting this coroutine.
 */
package app.processor;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ResultResetCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
   public final CommonProcessor processor;

   public ResultResetCoroutine(CommonProcessor processor, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.processor = processor;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      return new ResultResetCoroutine(this.processor, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Creates a fresh copy and runs its body at once, returning its result.
      return ((ResultResetCoroutine) this.create((CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      LiveRecognizeModel cache = this.processor.resultCache;
      if (cache != null) {
         cache.onRecognize("");
         return kotlin.Unit.INSTANCE;
      } else {
         return null;
      }
   }
}
