/*
 * Base RecyclerView holder that keeps the bound item and its position, with a helper that hides
 * empty labels.
 */
package com.melvavel.android.ui.activities.videos;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public T t;
    private int pos;
    private boolean fromOtherScreen;


    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public T getT() {
        return t;
    }


    /**
     * Stores the item and position for this row; getT returns null until this has been called.
     */
    public void setData(T t, int pos) {
        this.pos = pos;
        this.t = t;
       this.fromOtherScreen =fromOtherScreen;
    }

    /**
     * A null or empty text hides the view with GONE, so it takes no space.
     */
    public void setTextOnTextView(String text, TextView textView){
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Gives EventBus a subscriber method if a holder is registered.
     */
    @Subscribe
    public void dummyEvent(boolean isPlayClick){
        // dummy do nothing
    }
}
