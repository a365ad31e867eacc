/*
 * Drives a playback speed panel: init shows the layout and wires a seek bar whose progress 0 to 5
 * maps to a speed of min + progress × step, that is 1.0x to 3.5x. Each progress change updates the
 * label and reports the speed to the callback, ending a drag reports the last value again with
 * fromUser false, and the close icon hides the panel.
 */
package com.melvavel.android.ui.activities.videos;

import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melvavel.android.R;
import com.raltebex.appthemehelper.ThemeStore;

public class SpeedImpl implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * max is the seek bar's top progress, not the top speed; progress 3 gives 1 + 3 × 0.5 = 2.5x.
     */
    float step = .5f;
    int max = 5, min = 1;
    TextView tvPercent;
    private View speedLayout;
    private SpeedCallBackListener speedCallBackListener;
    float value;

    public SpeedImpl(View layout, SpeedCallBackListener speedCallBackListener) {
        this.speedLayout = layout;
        this.speedCallBackListener = speedCallBackListener;
    }

    public void init() {
        speedLayout.setVisibility(View.VISIBLE);
        SeekBar seekBar = speedLayout.findViewById(R.id.seekbar_speed);
        tvPercent = speedLayout.findViewById(R.id.tv_percent);
        speedLayout.findViewById(R.id.iv_close_speed).setOnClickListener(this::onClick);

        // Label is set from the current progress before setMax; progress 0 shows "1.0x".
        tvPercent.setText((min + seekBar.getProgress() * step) + "x");
        seekBar.setMax(max);
        seekBar.setOnSeekBarChangeListener(this);

        // The tint-list setters exist only from API 21, so older releases keep the default colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            seekBar.setProgressTintList(ColorStateList.valueOf(ThemeStore.accentColor(speedLayout.getContext())));
            seekBar.setThumbTintList(ColorStateList.valueOf(ThemeStore.accentColor(speedLayout.getContext())));
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close_speed:

                speedLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        value = min + progress * step;
        tvPercent.setText(value + "x");
        speedCallBackListener.onSpeedProgress(value, fromUser);


    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Reports the last computed speed once more, with fromUser false, when a drag ends.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        speedCallBackListener.onSpeedProgress(value, false);
    }


    public interface SpeedCallBackListener {
        void onSpeedProgress(float progress, boolean fromUser);
    }
}
