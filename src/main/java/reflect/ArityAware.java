/*
 * Lets a function report how many arguments it takes.
 */
package reflect;

import kotlin.Function;

public interface ArityAware<R> extends Function<R>, kotlin.jvm.internal.FunctionBase<R>{
    int getArity();
}
