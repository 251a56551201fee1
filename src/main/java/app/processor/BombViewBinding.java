package app.processor;

import com.vivo.evmevik.common.widget.BombFunctionView;

import app.dialog.ItemMarker;
import app.selection.SelectionTarget;

/**
 * Links a bomb function view to a selection target; type chooses how the item is handled.
 */
public final class BombViewBinding implements app.dialog.ItemMarker {
    public final int type;
    public final com.vivo.evmevik.common.widget.BombFunctionView view;
    public final app.selection.SelectionTarget callback;

    public BombViewBinding(com.vivo.evmevik.common.widget.BombFunctionView bombFunctionView, app.selection.SelectionTarget selectionTarget, int type) {
        this.type = type;
        this.view = bombFunctionView;
        this.callback = selectionTarget;
    }
}
