/*
 * Looks up a MediaStore audio playlist by exact name and wraps the first matching row's id and
 * name in a Playlist, or returns a placeholder when nothing matches.
 */
package com.melvavel.android.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.melvavel.android.model.Playlist;

/**
 * Reads audio playlists from MediaStore.
 */
public class PlaylistLoader {

    /**
     * The first playlist with this exact name. Never null: a missing playlist gives one with id -1
     * and the asked name.
     */
    @NonNull
    public static Playlist getPlaylist(@NonNull Context context, String playlistName) {
        // The name travels as a selection argument, so it is matched literally. No sort order is
        // given, so among duplicate names the first row is whatever the provider returns first.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME},
                MediaStore.Audio.Playlists.NAME + "=?",
                new String[]{playlistName},
                null);
        // This default survives a null cursor or an empty result; for example, asking for an
        // unknown name "X" returns Playlist(-1, "X").
        Playlist playlist = new Playlist(-1, playlistName);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                playlist = new Playlist(cursor.getLong(0), cursor.getString(1));
            }
            cursor.close();
        }
        return playlist;
    }
}
