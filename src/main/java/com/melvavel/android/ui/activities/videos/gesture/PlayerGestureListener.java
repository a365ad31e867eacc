/*
 * Turns touches on the video surface into player actions by feeding every event to a
 * GestureDetector and passing its callbacks on to a PlayerControl. Double taps on the outer thirds
 * skip 10 s, single taps toggle the controller, and horizontal drags preview a seek that is
 * committed when the finger lifts. Vertical drags adjust volume on the right half or window
 * brightness on the left half. The verticalScroll and horizontalScroll flags lock a drag to the
 * first axis chosen until ACTION_UP clears them, and finalTime carries the previewed seek target
 * from onMove to onTouch.
 */
package com.melvavel.android.ui.activities.videos.gesture;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v7.content.res.AppCompatResources;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.melvavel.android.App;
import com.melvavel.android.R;
import com.melvavel.android.util.PreferenceUtil;
import com.melvavel.android.util.Util;
import com.raltebex.appthemehelper.ThemeStore;

public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    private static final String TAG = "PlayerGestureListener";
    private static final int STATE_BLOCKED = 1;
    private static final int STATE_PLAYING = 2;
    private static final int DEFAULT_CONTROLS_DURATION = 300;
    private static final int DEFAULT_CONTROLS_HIDE_TIME = 2000;
    private final boolean isPlayerGestureEnabled = true;
    Context context;
    PlayerControl playerImpl;
    boolean verticalScroll, horizontalScroll;
    private GestureDetector gestureDetector;
    private boolean isMoving;

    /**
     * Seek offset and target in milliseconds computed by onMove; finalTime is the position that
     * ACTION_UP seeks to.
     */
    float diffTime = -1, finalTime = -1;


    public PlayerGestureListener(Context context, PlayerControl playerImpl) {
        this.context = context;
        this.gestureDetector = new GestureDetector(context, this);
        // With long press enabled, the detector stops reporting moves once a long press fires,
        // which would cut off a slow, held drag.
        this.gestureDetector.setIsLongpressEnabled(false);
        this.playerImpl = playerImpl;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return super.onDown(e);
    }

    public boolean onDoubleTap(MotionEvent e) {
        // Splits the width into thirds; on a 900 px view, x above 600 skips forward, x below 300
        // skips back, and the middle shows the controls.
        if (e.getX() > (playerImpl.getRootView().getWidth() * 2) / 3) {
            playerImpl.onFastForward();
            playerImpl.hideForwardText();
        } else if (e.getX() < playerImpl.getRootView().getWidth() / 3) {
            playerImpl.onFastRewind();
            playerImpl.hideForwardText();
        } else {
            playerImpl.showControlsThenHide();
            playerImpl.showSystemUi();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        final float diffY = e2.getY() - e1.getY();
        final float diffX = e2.getX() - e1.getX();

        // horizontal swipe seeks; vertical swipe changes volume on the right half, brightness on the left half
        if (!verticalScroll && Math.abs(diffX) > Math.abs(diffY) && Math.abs(distanceX) > Math.abs(distanceY)) {
            horizontalScroll = true;
            isMoving = true;
            if (diffX > 0)
                onMove(Direction.RIGHT, diffX);
            else
                onMove(Direction.LEFT, -diffX);
            return true;
        }

        // e1 is the down event, so the side is fixed by where the finger started, not by where it
        // is now.
        if (!horizontalScroll && e1.getX() > playerImpl.getRootView().getWidth() / 2) {
            verticalScroll = true;
            isMoving = true;
            // distanceY is the previous Y minus the current Y, so moving the finger up gives a
            // positive step and raises the bar; the bar clamps progress to its own range.
            playerImpl.getVolumeProgressBar().incrementProgressBy((int) distanceY);
            float progress = (float) playerImpl.getVolumeProgressBar().getProgress() / playerImpl.getMaxGestureLength();
            // With progress 150 and a max gesture length of 300 the fraction is 0.5, and with
            // maxVolume 15 the volume becomes 7 after truncation.
            int volume = (int) (playerImpl.getMaxVolume() * progress);
            playerImpl.getAudioReactor().setVolume(volume);
            int image;
            if (progress <= 0)
                image = R.drawable.ic_volume_off_white_72dp;
            else if (progress < 0.25)
                image = R.drawable.ic_volume_mute_white_72dp;
            else if (progress < 0.75)
                image = R.drawable.ic_volume_down_white_72dp;
            else image = R.drawable.ic_volume_up_white_72dp;
            playerImpl.getVolumeImageView().setImageDrawable(AppCompatResources.getDrawable(context, image));
            playerImpl.onVolumeChange(volume);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                playerImpl.getVolumeProgressBar().setProgressTintList(ColorStateList.valueOf(ThemeStore.accentColor(context)));
            if (playerImpl.getVolumeRelativeLayout().getVisibility() != View.VISIBLE)
                AnimationUtils.animateView(playerImpl.getVolumeRelativeLayout(), AnimationUtils.Type.SCALE_AND_ALPHA, true, 200);
            // Only one overlay is shown at a time, so the brightness panel is hidden when volume
            // takes over.
            if (playerImpl.getBrightnessRelativeLayout().getVisibility() == View.VISIBLE)
                playerImpl.getBrightnessRelativeLayout().setVisibility(View.GONE);
        } else if (!horizontalScroll) {
            verticalScroll = true;
            isMoving = true;
            playerImpl.getBrightnessProgressBar().incrementProgressBy((int) distanceY);
            float brightness = (float) playerImpl.getBrightnessProgressBar().getProgress() / playerImpl.getMaxGestureLength();
            // The brightness fraction is saved on every scroll step, not only when the drag ends.
            PreferenceUtil.getInstance(App.getInstance().getApplicationContext()).saveLastBrightness(brightness);
            playerImpl.setWindowBrightness(brightness);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                playerImpl.getBrightnessProgressBar().setProgressTintList(ColorStateList.valueOf(ThemeStore.accentColor(context)));
            int image;
            if (brightness < 0.25)
                image = R.drawable.ic_brightness_low_white_72dp;
            else if (brightness < 0.75)
                image = R.drawable.ic_brightness_medium_white_72dp;
            else
                image = R.drawable.ic_brightness_high_white_72dp;
            playerImpl.getBrightnessImageView().setImageDrawable(AppCompatResources.getDrawable(context, image));
            if (playerImpl.getBrightnessRelativeLayout().getVisibility() != View.VISIBLE)
                AnimationUtils.animateView(playerImpl.getBrightnessRelativeLayout(), AnimationUtils.Type.SCALE_AND_ALPHA, true, 200);
            if (playerImpl.getVolumeRelativeLayout().getVisibility() == View.VISIBLE)
                playerImpl.getVolumeRelativeLayout().setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (playerImpl.isControlsVisible())
            playerImpl.hideControls(150,0L);
        else {
            playerImpl.showControlsThenHide();
            playerImpl.showSystemUi();
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The detector sees every event first, and returning true consumes the whole touch stream
        // for this view.
        gestureDetector.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Taps never set isMoving, so lifting the finger after a tap does nothing here.
                if (isMoving) {
                    isMoving = false;
                    if (horizontalScroll) {
                        // The seek happens only on lift; during the drag, onMove only updates the
                        // label and the time bar.
                        playerImpl.seekTo((long) finalTime);
                    }
                    horizontalScroll = false;
                    verticalScroll = false;
                    playerImpl.hideForwardText();
                    onScrollEnd();
                }
        }
        return true;
    }

    private void onScrollEnd() {
        if (playerImpl.getVolumeRelativeLayout().getVisibility() == View.VISIBLE)
            AnimationUtils.animateView(playerImpl.getVolumeRelativeLayout(), AnimationUtils.Type.SCALE_AND_ALPHA, false, 200, 200);
        if (playerImpl.getBrightnessRelativeLayout().getVisibility() == View.VISIBLE)
            AnimationUtils.animateView(playerImpl.getBrightnessRelativeLayout(), AnimationUtils.Type.SCALE_AND_ALPHA, false, 200, 200);

        // Hides the player controller two seconds after the drag ends.
        playerImpl.hideControls(DEFAULT_CONTROLS_DURATION,DEFAULT_CONTROLS_HIDE_TIME);
    }

    private void onMove(Direction direction, float diffX) {
        // Pausing keeps getCurrentSeekDuration fixed during the drag, so diffX, measured from the
        // down point, maps to a stable target.
        playerImpl.pauseIfPlaying();

        if (direction == Direction.LEFT || direction == Direction.RIGHT) {
            // A full-width drag covers the whole clip when the clip lasts at most one minute, and
            // one minute otherwise; 540 px on a 1080 px view of a long video gives 30000 ms.
            if (playerImpl.getMaxSeekDuration() <= 60 * 1000L) {
                diffTime = (playerImpl.getMaxSeekDuration() * diffX / (playerImpl.getRootView().getWidth()));
            } else {
                diffTime = ((60 * 1000L) * diffX / (playerImpl.getRootView().getWidth()));
            }
            if (direction == Direction.LEFT)
                diffTime *= -1;
            finalTime = playerImpl.getCurrentSeekDuration() + diffTime;
            if (finalTime < 0)
                finalTime = 0;
            else if (finalTime > playerImpl.getMaxSeekDuration())
                finalTime = playerImpl.getMaxSeekDuration();
            // Recomputed after clamping so that the label shows the real jump; 5000 ms into the
            // clip, an offset of -30000 clamps finalTime to 0 and the label reads minus 5000 ms.
            diffTime = finalTime - playerImpl.getCurrentSeekDuration();
            String tempText = Util.getDurationString((long) (finalTime), false) + " [" + (direction == Direction.LEFT ? "-" : "+") + Util.getDurationString((long) Math.abs(diffTime), false) + "]";
            playerImpl.setForwardText(tempText);
            playerImpl.updatePosition((long) finalTime);

        }

    }

    enum Direction {LEFT, RIGHT}
}
