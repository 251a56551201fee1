/*
 * Runs a list of NamedTask interceptors as a chain of responsibility. Each proceed call takes the
 * interceptor at index, builds the next node at index + 1 and passes that node in, so the
 * interceptor decides whether to continue by calling proceed on it. Results unwind back through
 * the nested calls, and the RequestContext's chain listener, when set, is notified around each
 * step.
 */
package chain;

import java.util.List;

import app.dns.task.RequestContext;
import task.NamedTask;

/**
 * 拦截管理。
 * 实现责任链模式，并传递：
 * 1. 拦截器队列。 2. 当前拦截器的序号。 3. 外部负责监听生命周期的监听器。
 */
public final class InterceptorChain {

    /**
     * 拦截器列表。
     */
    public final List interceptors;
    /**
     * 拦截器游标，或拦截器序号。
     */
    public final int index;
    /**
     * 监听执行点。
     */
    public final RequestContext listener;
    /**
     * When false, listener callbacks are skipped, and each new node copies the flag at the moment
     * proceed runs.
     */
    public boolean proceeding;

    /**
     * 构造器。
     *
     * @param interceptors 拦截器队列。
     * @param index        拦截器游标位置（即代表执行的拦截器位置）。
     * @param listener     监听器。
     */
    public InterceptorChain(List interceptors, int index, RequestContext listener) {
        this.proceeding = true;
        this.interceptors = interceptors;
        this.listener = listener;
        this.index = index;
    }

    /**
     * 继续执行后续拦截器。
     *
     * @return 执行结果。返回结果类型为当前拦截器决定。
     * 交由外部解析并预处理，不做强制类型约束。
     */
    public final Object proceed() {
        /*- 进度不可超过队列长度 */
        if (!(interceptors.size() > index)) return null;

        /*- 创建责任链节点对象 */
        InterceptorChain chain = new InterceptorChain(this.interceptors, index + 1, listener);
        chain.proceeding = this.proceeding;
        /*- 调用拦截器接口执行预处理 */
        NamedTask interceptor = (NamedTask) this.interceptors.get(index);
        if (proceeding) {
            ChainListener cl = listener.chainListener;
            if (cl != null) {
                cl.onEnter(chain, interceptor);
            }
        }
        // Calls nest: with two interceptors, node 0 hands node 1 to the first interceptor, whose
        // proceed runs the second with node 2, and node 2's proceed returns null. The inner onExit
        // therefore fires before the outer one.
        Object resultOfInterceptor = interceptor.intercept(chain);
        interceptor.result = resultOfInterceptor;
        if (proceeding) {
            ChainListener cl = listener.chainListener;
            if (cl != null) {
                cl.onExit(interceptor);
            }
        }
        return resultOfInterceptor;
    }

    /**
     * 获取当前拦截器。
     *
     * @return 当前拦截器。
     */
    public final NamedTask current() {
        if (interceptors.size() > index) {
            NamedTask interceptor = (NamedTask) this.interceptors.get(index);
            return interceptor;
        }
        return null;
    }
}
