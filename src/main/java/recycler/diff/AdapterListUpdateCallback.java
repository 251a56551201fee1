package recycler.diff;

import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerAdapter;

import util.Checks;

import adapters.DiffListAdapter;

/**
 * Forwards each list change from the differ straight to the adapter's observers.
 */
public final class AdapterListUpdateCallback implements ListUpdateCallback {
    public final DiffListAdapter adapter;

    public AdapterListUpdateCallback(DiffListAdapter mAdapter) {
        Checks.checkParameterNotNull(mAdapter, "mAdapter");
        this.adapter = mAdapter;
    }

    @Override // androidx.recyclerview.widget.ListUpdateCallback
    public final void onChanged(int position, int count, Object payload) {
        RecyclerAdapter recyclerAdapter = this.adapter;
        // Fails fast with a null pointer error if the adapter is missing before notifying.
        recyclerAdapter.getClass();
        recyclerAdapter.observable.notifyItemRangeChanged(position, count, payload);
    }

    @Override // androidx.recyclerview.widget.ListUpdateCallback
    public final void onInserted(int position, int count) {
        RecyclerAdapter recyclerAdapter = this.adapter;
        recyclerAdapter.getClass();
        recyclerAdapter.observable.notifyItemRangeInserted(position, count);
    }

    @Override // androidx.recyclerview.widget.ListUpdateCallback
    public final void onMoved(int fromPosition, int toPosition) {
        RecyclerAdapter recyclerAdapter = this.adapter;
        recyclerAdapter.getClass();
        // A move is reported as one item, so no count is passed.
        recyclerAdapter.observable.notifyItemMoved(fromPosition, toPosition);
    }

    @Override // androidx.recyclerview.widget.ListUpdateCallback
    public final void onRemoved(int position, int count) {
        RecyclerAdapter recyclerAdapter = this.adapter;
        recyclerAdapter.getClass();
        recyclerAdapter.observable.notifyItemRangeRemoved(position, count);
    }
}
