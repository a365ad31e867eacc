/*
 * Sets item offsets for a grid RecyclerView so that columns get equal gaps. Each column takes a
 * share of the spacing, split by integer division on the span count. With includeEdge the outer
 * edges and top and bottom also get spacing; without it only inner gaps and the space above every
 * row after the first.
 */
package com.melvavel.android.ui.learn;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // With spacing 30 and 2 spans, column 0 gets left 30 and right 15, and column 1 gets
            // left 15 and right 30, so each edge and the middle gap all come to 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With spacing 30 and 2 spans, column 0 gets left 0 and right 15, and column 1 gets
            // left 15 and right 0, so the two sides meet at a 30 gap and the outer edges get none.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
