/*
 * Combines three separately counted lists into one RecyclerView. Each adapter call is mapped by
 * subtracting the counts of the sections before it. Each view type is shifted by its section's
 * offset, so onCreateViewHolder can route it back to that section. The counts are read fresh on
 * every call, so a subclass must change its data and its counts together before notifying. The
 * RecyclerView entry points are final so the mapping cannot be bypassed.
 */
package com.melvavel.android.views;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter in three sections: header rows, then content rows, then footer rows.
 * Subclasses count, create and bind each section on its own: the positions they get and give are
 * relative to their section, and so are their view types.
 */
public abstract class HeaderFooterRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each section's view types are shifted into a range of their own, so the adapter can tell
     * from a view type alone which section creates the holder.
     */
    private static final int VIEW_TYPE_RANGE = 1000;
    /**
     * Header types sit at 0 to 999, content types at 1000 to 1999 and footer types from 2000.
     */
    private static final int HEADER_VIEW_TYPE_OFFSET = 0;
    private static final int CONTENT_VIEW_TYPE_OFFSET = HEADER_VIEW_TYPE_OFFSET + VIEW_TYPE_RANGE;
    private static final int FOOTER_VIEW_TYPE_OFFSET = CONTENT_VIEW_TYPE_OFFSET + VIEW_TYPE_RANGE;

    protected abstract int getHeaderItemCount();

    protected abstract int getContentItemCount();

    protected abstract int getFooterItemCount();

    protected abstract RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * View type of a header row, 0 to 999; position is relative to the header section.
     */
    protected int getHeaderItemViewType(int position) {
        return 0;
    }

    /**
     * View type of a content row, 0 to 999; position is relative to the content section.
     */
    protected int getContentItemViewType(int position) {
        return 0;
    }

    /**
     * View type of a footer row, 0 to 999; position is relative to the footer section.
     */
    protected int getFooterItemViewType(int position) {
        return 0;
    }

    @Override
    public final int getItemCount() {
        // A section with zero rows is simply skipped by the position mapping.
        return getHeaderItemCount() + getContentItemCount() + getFooterItemCount();
    }

    @Override
    public final int getItemViewType(int position) {
        int headerCount = getHeaderItemCount();
        int contentCount = getContentItemCount();
        // With 1 header, 5 content rows and 1 footer, position 0 is header 0 and positions 1 to 5
        // are content 0 to 4. Position 6 is footer 0, whose type 0 becomes 2000.
        if (position < headerCount) {
            return HEADER_VIEW_TYPE_OFFSET + checkViewType(getHeaderItemViewType(position));
        } else if (position < headerCount + contentCount) {
            return CONTENT_VIEW_TYPE_OFFSET + checkViewType(getContentItemViewType(position - headerCount));
        }
        return FOOTER_VIEW_TYPE_OFFSET + checkViewType(getFooterItemViewType(position - headerCount - contentCount));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This reverses getItemViewType: 1003 is content type 3 and 2000 is footer type 0.
        if (viewType < CONTENT_VIEW_TYPE_OFFSET) {
            return onCreateHeaderItemViewHolder(parent, viewType - HEADER_VIEW_TYPE_OFFSET);
        } else if (viewType < FOOTER_VIEW_TYPE_OFFSET) {
            return onCreateContentItemViewHolder(parent, viewType - CONTENT_VIEW_TYPE_OFFSET);
        }
        return onCreateFooterItemViewHolder(parent, viewType - FOOTER_VIEW_TYPE_OFFSET);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Same split as getItemViewType; the holder passed in was created by the matching section
        // from its view type.
        int headerCount = getHeaderItemCount();
        int contentCount = getContentItemCount();
        if (position < headerCount) {
            onBindHeaderItemViewHolder(holder, position);
        } else if (position < headerCount + contentCount) {
            onBindContentItemViewHolder(holder, position - headerCount);
        } else {
            onBindFooterItemViewHolder(holder, position - headerCount - contentCount);
        }
    }

    /**
     * Announces content rows inserted at positionStart (relative to the content section).
     */
    public final void notifyContentItemRangeInserted(int positionStart, int itemCount) {
        // With 2 headers, content rows inserted at 0 are announced at adapter position 2.
        notifyItemRangeInserted(getHeaderItemCount() + positionStart, itemCount);
    }

    /**
     * Announces a footer row inserted at position (relative to the footer section). Call it after
     * the footer count has grown.
     */
    public final void notifyFooterItemInserted(int position) {
        // Footer position 0 sits right after the last content row: 1 header and 5 content rows put
        // it at 6.
        notifyItemInserted(getHeaderItemCount() + getContentItemCount() + position);
    }

    /**
     * Announces a footer row removed at position (relative to the footer section). Call it after
     * the footer count has shrunk; the position is not checked against it.
     */
    public final void notifyFooterItemRemoved(int position) {
        notifyItemRemoved(getHeaderItemCount() + getContentItemCount() + position);
    }

    private int checkViewType(int viewType) {
        // Types outside 0..999 would spill into another section's range and be routed to the wrong
        // create method, so they fail at once.
        if (viewType < 0 || viewType >= VIEW_TYPE_RANGE) {
            throw new IllegalStateException("viewType must be between 0 and " + VIEW_TYPE_RANGE);
        }
        return viewType;
    }
}
