/*
 * Forwards list-diff notifications to one RecyclerView adapter, each callback calling the matching
 * notifyItem method with its arguments unchanged.
 */
package recycler.diff;

import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import util.Checks;

public final class AdapterListUpdateCallback implements ListUpdateCallback {
    /**
     * Set once in the constructor and never null, since the constructor rejects null.
     */
    public final RecyclerView.Adapter adapter;

    public AdapterListUpdateCallback(RecyclerView.Adapter mAdapter) {
        Checks.checkParameterNotNull(mAdapter, "mAdapter");
        this.adapter = mAdapter;
    }

    @Override // androidx.recyclerview.widget.ListUpdateCallback
    public final void onChanged(int position, int count, Object payload) {
        RecyclerView.Adapter recyclerAdapter = this.adapter;
        // The getClass() result is unused; the call only raises NullPointerException on a null
        // reference before the notify call.
        recyclerAdapter.getClass();
        // The payload is passed as given, so a null payload asks for a full rebind of the range.
        recyclerAdapter.notifyItemRangeChanged(position, count, payload);
    }

    @Override // androidx.recyclerview.widget.ListUpdateCallback
    public final void onInserted(int position, int count) {
        RecyclerView.Adapter recyclerAdapter = this.adapter;
        recyclerAdapter.getClass();
        recyclerAdapter.notifyItemRangeInserted(position, count);
    }

    @Override // androidx.recyclerview.widget.ListUpdateCallback
    public final void onMoved(int fromPosition, int toPosition) {
        RecyclerView.Adapter recyclerAdapter = this.adapter;
        recyclerAdapter.getClass();
        // A move carries two single positions rather than a start and count.
        recyclerAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override // androidx.recyclerview.widget.ListUpdateCallback
    public final void onRemoved(int position, int count) {
        RecyclerView.Adapter recyclerAdapter = this.adapter;
        recyclerAdapter.getClass();
        recyclerAdapter.notifyItemRangeRemoved(position, count);
    }
}
