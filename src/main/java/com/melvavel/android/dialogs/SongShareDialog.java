/*
 * Shows a two-item dialog that shares a song either as its audio file or as a quoted line of text
 * built from its title and artist name. The song travels through the fragment arguments: create()
 * stores it under "song" and onCreateDialog() reads it back, so a dialog the framework recreates
 * from its arguments gets the same song.
 */
package com.melvavel.android.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melvavel.android.R;
import com.melvavel.android.model.Song;
import com.melvavel.android.util.MusicUtil;

public class SongShareDialog extends DialogFragment {
    @NonNull
    public static SongShareDialog create(Song song) {
        SongShareDialog dialog = new SongShareDialog();
        Bundle args = new Bundle();
        args.putParcelable("song", song);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Song song = getArguments().getParcelable("song");
        final String shareSongInfo = getString(R.string.currently_listening_to_x_by_x, song.title, song.artistName);
        return new MaterialDialog.Builder(getActivity())
                .title(R.string.what_do_you_want_to_share)
                .items(
                        getString(R.string.the_audio_file),
                        "“" + shareSongInfo + "”")
                .itemsCallback((dialog, view, which, text) -> {
                    // which is the tapped item's position in the items() list, so 0 is the audio
                    // file and 1 the quoted text.
                    switch (which) {
                        case 0: { // Share audio file
                            MusicUtil.shareSongFile(song, getContext());
                            break;
                        }
                        case 1: { // Share song info
                            getActivity().startActivity(Intent.createChooser(
                                    new Intent()
                                            .setAction(Intent.ACTION_SEND)
                                            .putExtra(Intent.EXTRA_TEXT, shareSongInfo)
                                            .setType("text/plain"), null));
                            break;
                        }
                    }
                }).build();
    }
}
