/*
 * Lets a RecyclerView's rows be reordered by vertical dragging through ItemTouchHelper. Each drag
 * step is passed as a pair of adapter positions to the ActionCompletionContract given at
 * construction. onMove reports the move as done, so that contract is expected to move the item in
 * the adapter.
 */
package com.melvavel.android.util;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SwipeAndDragHelper extends ItemTouchHelper.Callback {

    /**
     * Receives each drag step as the adapter positions of the dragged row and of the row it
     * passed.
     */
    public interface ActionCompletionContract {
        void onViewMoved(int oldPosition, int newPosition);
    }

    private ActionCompletionContract contract;

    public SwipeAndDragHelper(ActionCompletionContract contract) {
        this.contract = contract;
    }

    /**
     * A long press does not start a drag, so drags begin only from a call to
     * ItemTouchHelper.startDrag.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
    /**
     * Allows dragging up and down only. A swipe flag of zero means no row can be swiped away,
     * which is why onSwiped is empty.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = 0;
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * Runs once for each row the dragged row crosses. For example, dragging row 2 past row 3
     * reports (2, 3). Returning true tells the helper the move took place.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        contract.onViewMoved(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * During a swipe the row fades with its horizontal offset. Alpha is 1 at dX 0 and 0.5 at half
     * the list width. The super call still applies the default translation.
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            final float alpha = 1 - Math.abs(dX) / recyclerView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
