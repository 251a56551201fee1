/*
 * Holds a BombFunctionView, a ProducerScope and an int type together as final fields; the
 * constructor takes them in view, scope, type order.
 */
package app.processor;

import com.vivo.evmevik.common.widget.BombFunctionView;

import kotlinx.coroutines.channels.ProducerScope;

public final class BombViewBinding {
    public final int type;
    public final com.vivo.evmevik.common.widget.BombFunctionView view;
    public final ProducerScope callback;

    public BombViewBinding(com.vivo.evmevik.common.widget.BombFunctionView bombFunctionView, ProducerScope selectionTarget, int type) {
        this.type = type;
        this.view = bombFunctionView;
        this.callback = selectionTarget;
    }
}
