package app.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Gives grid items spacing derived from their span position; staggered grids get a fixed spacing
 * on both sides.
 */
public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final int spanCount;

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // A view with no holder gets position -1, which is then passed straight to the span
        // lookups.
        int position = recyclerView.getChildAdapterPosition(view);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            int spanSize = manager.getSpanSizeLookup().getSpanSize(position);
            int spanGroupIndex = manager.getSpanSizeLookup().getSpanIndex(position, manager.getSpanCount());
            boolean isRtl = ViewCompat.getLayoutDirection(recyclerView) == ViewCompat.LAYOUT_DIRECTION_RTL;
            // Example: spacing 12, spanSize 1, spanGroupIndex 1, spanCount 3 gives total 24 and
            // average 12 - 8 = 4.
            int totalSpacing = spacing * (spanSize + spanGroupIndex);
            int averageSpacing = spacing - (totalSpacing / spanCount);
            // In right-to-left layouts the left and right insets swap, so the leading edge stays
            // on the start side.
            if (isRtl) {
                rect.right = (spacing * spanGroupIndex) / spanCount;
                rect.left = averageSpacing;
                return;
            }
            // Integer division truncates, so with spacing 10, index 1 and spanCount 3 the inset is
            // 3 and not 3.33.
            rect.left = (spacing * spanGroupIndex) / spanCount;
            rect.right = averageSpacing;
            return;
        }
        // Only left and right are set here; top and bottom keep whatever the rect already holds.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) layoutManager;
            rect.left = spacing;
            rect.right = spacing;
        }

    }
}
