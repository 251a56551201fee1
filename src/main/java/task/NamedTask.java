/*
 * Abstract task with a fixed name and a mutable result slot; subclasses implement intercept
 * against an InterceptorChain.
 */
package task;

import chain.InterceptorChain;

public abstract class NamedTask {
    public Object result;
    public final String name;

    public NamedTask(String name) {
        this.name = name;
    }

    public abstract Object intercept(InterceptorChain interceptorChain);
}
