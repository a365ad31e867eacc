package com.melvavel.android.ui.activities.videos.gesture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows and hides a view with a short property animation. Entering makes the view VISIBLE at
 * once and animates it in; exiting animates it out after an optional delay and leaves it GONE.
 * A new call cancels the animation still running on the same view, so a pending exit cannot
 * hide a view that was just shown again.
 */
public class AnimationUtils {

    public enum Type {
        /** Fades in while growing from 80%; fades out while shrinking to 80%. */
        SCALE_AND_ALPHA
    }

    private static final float SCALE_FROM = .8f;

    private AnimationUtils() {
    }

    public static void animateView(View view, Type type, boolean enterOrExit, long duration) {
        animateView(view, type, enterOrExit, duration, 0);
    }

    public static void animateView(final View view, Type type, boolean enterOrExit, long duration, long delay) {
        // Dropping the listener first keeps a cancelled exit from hiding the view.
        view.animate().setListener(null).cancel();
        if (enterOrExit) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0f);
            view.setScaleX(SCALE_FROM);
            view.setScaleY(SCALE_FROM);
            view.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setStartDelay(delay)
                    .setDuration(duration)
                    .start();
        } else {
            view.animate()
                    .alpha(0f)
                    .scaleX(SCALE_FROM)
                    .scaleY(SCALE_FROM)
                    .setStartDelay(delay)
                    .setDuration(duration)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.animate().setListener(null);
                            view.setVisibility(View.GONE);
                            view.setAlpha(1f);
                            view.setScaleX(1f);
                            view.setScaleY(1f);
                        }
                    })
                    .start();
        }
    }
}
