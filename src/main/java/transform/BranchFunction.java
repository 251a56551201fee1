/*
 * One function object whose fixed branch number selects a transformation of its argument. Branch 0
 * parses a String through DownloadResultListener, branches 1 and 2 return the argument unchanged,
 * and branch 3 runs a DeferredValue's initializer. Every other branch number tests a
 * CaptureRunnable against TypeRegistry's excluded name.
 */
package transform;

import types.TypeRegistry;
import deferred.DeferredValue;
import kotlin.jvm.functions.Function1;

public final class BranchFunction implements Function1<Object, Object> {
   /**
    * Fixed at construction; each invoke dispatches on it.
    */
   public final int branch;

   public BranchFunction(int branch) {
      this.branch = branch;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.branch) {
         case 0:
            return DownloadResultListener.parse((String) value);
         case 1:
            return value;
         case 2:
            return value;
         case 3:
            // The initializer runs on every call; its result is not stored here.
            return ((DeferredValue) value).initializer.invoke();
         default:
            CaptureRunnable name = (CaptureRunnable) value;
            // A null argument throws IllegalArgumentException instead of reaching equals.
            if (name == null) {
               throw new IllegalArgumentException("Argument for @NotNull parameter 'name' of kotlin/reflect/jvm/internal/impl/types/TypeSubstitutor$1.invoke must not be null");
            }
            // Returns true for every name other than the excluded one.
            boolean isExcluded = name.equals(TypeRegistry.DEFAULT.excludedName);
            return !isExcluded;
      }
   }
}
