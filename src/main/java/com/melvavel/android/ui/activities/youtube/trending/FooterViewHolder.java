/*
 * Holds the loading footer row and exposes its progress bar, which is found by id once when the
 * holder is created.
 */
package com.melvavel.android.ui.activities.youtube.trending;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.melvavel.android.R;

public class FooterViewHolder extends RecyclerView.ViewHolder {

  private final ProgressBar progressBar;


  public FooterViewHolder(View itemView) {
    super(itemView);
    progressBar = itemView.findViewById(R.id.progress_bar);
  }


  public ProgressBar getProgressBar() {
    return progressBar;
  }
}
