/*
 * Overrides C_2.c so that four fixed position values return the F field of the layout manager,
 * cast to GridLayoutManager, while all other values fall through to the wrapped C_2 delegate. The
 * owner adapter plays no part in the result.
 */
package app.facelist;

import androidx.recyclerview.widget.C_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.d0_2;

import app.facedata.FaceListAdapter;

public final class GridSpanSizeLookup extends C_2 {
    
    public final BaseQuickListAdapter owner;
    
    public final C_2 delegate;
    
    public final d0_2 layoutManager;
    
    public GridSpanSizeLookup(BaseQuickListAdapter owner, d0_2 layoutManager, C_2 delegate) {
        super();
        this.owner = owner;
        this.layoutManager = layoutManager;
        this.delegate = delegate;
    }
    
    @Override
    public final int c(int position) {
        BaseQuickListAdapter owner2 = this.owner;
        // The owner must be a FaceListAdapter or this cast throws; the getClass calls on it only
        // make a null owner fail at once.
        FaceListAdapter faceListAdapter = (FaceListAdapter)owner2;
        faceListAdapter.getClass();
        if (position == 268435729) {
            owner2.getClass();
        }
        if (position == 268436275) {
            owner2.getClass();
        }
        owner2.getClass();
        // these fixed types span the whole row
        return position == 268436821 || position == 268435729 || position == 268436275 || position == 268436002 ? ((GridLayoutManager)layoutManager).F : delegate.c(position);
    }
}
