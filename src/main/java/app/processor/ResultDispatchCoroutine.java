/*
 * Pushes a recognized text into the processor's live result by passing it to
 * resultCache.onRecognize. The text is read from the a field of the result object when the
 * coroutine runs, not when it was created. It returns Unit when the cache exists and null
 * otherwise.
 */
package app.processor;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ResultDispatchCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
   public final CommonProcessor processor;
   /**
    * Shared with the launcher, so the value read is whatever it holds once the body runs.
    */
   public final O6.u_2 result;

   public ResultDispatchCoroutine(CommonProcessor processor, O6.u_2 result, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.processor = processor;
      this.result = result;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      return new ResultDispatchCoroutine(this.processor, this.result, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ResultDispatchCoroutine) this.create((CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(value);
      LiveRecognizeModel cache = this.processor.resultCache;
      if (cache != null) {
         // The held value is cast to String; a null value is passed through as is.
         cache.onRecognize((String) this.result.a);
         return kotlin.Unit.INSTANCE;
      } else {
         return null;
      }
   }
}
