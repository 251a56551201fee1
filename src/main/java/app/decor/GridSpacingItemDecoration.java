/*
 * Adds horizontal gaps between RecyclerView items laid out in a grid. For a GridLayoutManager it
 * looks up each item's span index and span size. The left edge gets spacing * spanIndex /
 * spanCount, and the right edge gets spacing minus spacing * (spanIndex + spanSize) / spanCount;
 * right-to-left layouts swap the two sides. A StaggeredGridLayoutManager gets the full spacing on
 * both sides, and any other layout manager gets no offset. Top and bottom offsets are never set
 * here.
 */
package app.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final int spanCount;

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int position;
        // Throws NullPointerException at once if recyclerView is null.
        recyclerView.getClass();
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        // A view without a holder gets position -1, and that value is still passed to the span
        // lookup below.
        if (holder != null) {
            position = holder.getAdapterPosition();
        } else {
            position = -1;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            int spanSize = manager.getSpanSizeLookup().getSpanSize(position);
            int spanIndex = manager.getSpanSizeLookup().getSpanIndex(position, manager.getSpanCount());
            // The layout direction decides which side gets the span-index share and which gets the
            // average.
            boolean isRtl = ViewCompat.getLayoutDirection(recyclerView) == ViewCompat.LAYOUT_DIRECTION_RTL;
            // Example: spacing 12, spanSize 1, spanIndex 1, spanCount 3 gives total 24 and
            // average 12 - 8 = 4.
            int totalSpacing = spacing * (spanSize + spanIndex);
            int averageSpacing = spacing - (totalSpacing / spanCount);
            if (isRtl) {
                rect.right = (spacing * spanIndex) / spanCount;
                rect.left = averageSpacing;
                return;
            }
            // Integer division rounds down. The last column (spanIndex 2 of 3, span size 1,
            // spacing 12) gets left 24 / 3 = 8 and right 12 - 36 / 3 = 0.
            rect.left = (spacing * spanIndex) / spanCount;
            rect.right = averageSpacing;
            return;
        }
        // Staggered grids ignore span position and pad both sides equally.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            rect.left = spacing;
            rect.right = spacing;
        }

    }
}
