/*
 * Callbacks around each interceptor's run: one as it starts, one for its result and one after it
 * returns.
 */
package chain;

import task.NamedTask;

public interface ChainListener {
    void onEnter(InterceptorChain chain, NamedTask interceptor);
    void onResult(NamedTask interceptor, Object result);
    void onExit(NamedTask interceptor);
}
