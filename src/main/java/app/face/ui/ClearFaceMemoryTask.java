/*
 * Coroutine body whose only work is calling initialize on the FaceMemory singleton. invoke builds
 * a fresh task through create and runs invokeSuspend on it directly, returning Unit without
 * suspending.
 */
package app.face.ui;

import kotlin.ResultKt;
import com.vivo.evmevik.recognize.algorithm.FaceMemory;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearFaceMemoryTask extends SuspendLambda implements Function2<Object, Object, Object> {
   public ClearFaceMemoryTask(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // The incoming value is ignored; each run gets a new instance bound to the given completion.
      return new ClearFaceMemoryTask(2, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      ClearFaceMemoryTask task = (ClearFaceMemoryTask) this.create((CoroutineScope) scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      task.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      // Rethrows if the coroutine was resumed with a failure result, before initialize is reached.
      ResultKt.throwOnFailure(value);
      FaceMemory.getInstance().initialize();
      return Unit.INSTANCE;
   }
}
