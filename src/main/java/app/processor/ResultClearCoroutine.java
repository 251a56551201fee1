/*
 * Clears the processor's live result when launched, by passing an empty string to
 * resultCache.onRecognize. It returns Unit when the cache exists and null when it does not, so
 * callers awaiting this coroutine can tell whether anything was cleared.
 */
package app.processor;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ResultClearCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
   public final CommonProcessor processor;

   public ResultClearCoroutine(CommonProcessor processor, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.processor = processor;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      return new ResultClearCoroutine(this.processor, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Runs the body immediately on a fresh copy and returns whatever the body returned,
      // including null.
      return ((ResultClearCoroutine) this.create((CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      LiveRecognizeModel cache = this.processor.resultCache;
      // A missing cache means the processor has nothing to clear.
      if (cache != null) {
         cache.onRecognize("");
         return kotlin.Unit.INSTANCE;
      } else {
         return null;
      }
   }
}
