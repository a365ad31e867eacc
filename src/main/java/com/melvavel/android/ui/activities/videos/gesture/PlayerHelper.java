/*
 * Holds static player helpers and cannot be instantiated; the audio-focus check returns true for
 * any context.
 */
package com.melvavel.android.ui.activities.videos.gesture;

import android.content.Context;
import android.support.annotation.NonNull;

public class PlayerHelper {

    private PlayerHelper() {
    }

    public static boolean isResumeAfterAudioFocusGain(@NonNull Context context){
        return true;
    }

}
