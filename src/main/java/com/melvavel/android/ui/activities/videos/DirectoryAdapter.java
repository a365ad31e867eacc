/*
 * Shows a list of DirectoryTemplate entries in a RecyclerView. The adapter keeps its own list: it
 * is copied in when the adapter is built, and refrehAdapter replaces it wholesale. Each row is
 * inflated from rv_subtitle_item_layout and filled by DirectoryViewHolder.setData with the entry
 * at that position.
 */
package com.melvavel.android.ui.activities.videos;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvavel.android.R;

import java.util.ArrayList;
import java.util.List;

public class DirectoryAdapter extends RecyclerView.Adapter<DirectoryViewHolder> {

    /**
     * The adapter owns this list because callers' lists are copied in, so a caller's later edits
     * stay unseen until it passes them to refrehAdapter.
     */
    private List<DirectoryTemplate> directoryPathList;


    public DirectoryAdapter(List<DirectoryTemplate> directoryPathList) {
        this.directoryPathList = new ArrayList<>();
        this.directoryPathList.addAll(directoryPathList);
    }

    @Override
    public int getItemCount() {
        // Both branches give the list size, so an empty list yields 0 rows.
        return directoryPathList.size() == 0 ? 0 : directoryPathList.size();
    }

    public void refrehAdapter(List<DirectoryTemplate> directoryPathList) {
        this.directoryPathList.clear();
        this.directoryPathList.addAll(directoryPathList);
        // Tells the RecyclerView to rebind every visible row; without it rows keep showing the old
        // entries.
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(@NonNull DirectoryViewHolder holder, int position) {
        holder.setData(directoryPathList.get(position), position);
    }

    @NonNull
    @Override
    public DirectoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater)
                parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layout = R.layout.rv_subtitle_item_layout;
        View v = inflater.inflate(layout, parent, false);
        return new DirectoryViewHolder(v);
    }
}
