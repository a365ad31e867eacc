/*
 * A YouTubePlayerView whose three constructors only pass through to the parent. Because it
 * intercepts every touch at its own level, the whole gesture, starting with ACTION_DOWN, goes to
 * this view's touch listener and onTouchEvent.
 */
package com.melvavel.android.ui.activities.youtube.videodetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;

public class MyYoutubeView extends YouTubePlayerView {
    public MyYoutubeView(Context context) {
        super(context);
    }

    public MyYoutubeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyYoutubeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Consume every touch so child views never receive it
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
