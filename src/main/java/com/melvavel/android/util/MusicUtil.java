/*
 * Reads songs from MediaStore's audio tables and turns each cursor row into a Song through one
 * shared reader. Because of that, both queries must return id, title, artist and file path in that
 * column order. The playlist check reuses the playlist query. Sharing hands a song's file to other
 * apps through a FileProvider content URI instead of a file path.
 */
package com.melvavel.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.melvavel.android.model.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Songs and playlists of the device's audio media, and sharing a song's file.
 */
public class MusicUtil {
    /**
     * Order matters: readSongs reads these columns by position, 0 to 3.
     */
    private static final String[] SONG_PROJECTION = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DATA};

    /**
     * The device's music, by title.
     */
    @NonNull
    public static List<Song> getAllSongs(@NonNull Context context) {
        // Only rows with IS_MUSIC set to 1 are returned, sorted by title by the provider.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                SONG_PROJECTION,
                MediaStore.Audio.Media.IS_MUSIC + "=1",
                null,
                MediaStore.Audio.Media.TITLE + " ASC");
        return readSongs(cursor);
    }

    /**
     * The songs of a playlist, in playlist order.
     */
    @NonNull
    public static List<Song> getPlaylistSongs(@NonNull Context context, long playlistId) {
        // AUDIO_ID comes first so the Song carries the audio id rather than the playlist member
        // row id; the other columns keep the order readSongs expects.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                new String[]{
                        MediaStore.Audio.Playlists.Members.AUDIO_ID,
                        MediaStore.Audio.Playlists.Members.TITLE,
                        MediaStore.Audio.Playlists.Members.ARTIST,
                        MediaStore.Audio.Playlists.Members.DATA},
                null,
                null,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER + " ASC");
        return readSongs(cursor);
    }

    /**
     * True when the playlist has no songs, or does not exist (id -1).
     */
    public static boolean isFaouriteListEmpty(@NonNull Context context, long playlistId) {
        // Negative ids skip the query entirely.
        if (playlistId < 0) {
            return true;
        }
        // Loads every song of the playlist only to test whether the list is empty.
        return getPlaylistSongs(context, playlistId).isEmpty();
    }

    /**
     * Offers the song's file to the apps that take audio, through the app's FileProvider.
     */
    public static void shareSongFile(@NonNull Song song, @NonNull Context context) {
        try {
            // The authority must match the provider declared for the app. getUriForFile throws
            // IllegalArgumentException when the file lies outside that provider's configured
            // paths, and the catch below turns that into a toast.
            Uri uri = FileProvider.getUriForFile(context, "com.melvavel.android.fileprovider", new File(song.data));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("audio/*");
            // Lets the receiving app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, "Share audio File");
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                context.grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            context.startActivity(chooser);
        } catch (Exception e) {
            Toast.makeText(context, "Could not share this file", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @NonNull
    private static List<Song> readSongs(Cursor cursor) {
        List<Song> songs = new ArrayList<>();
        // A null cursor, returned when the provider cannot be queried, gives an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                songs.add(new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
            // The cursor is closed here after the last row, so callers receive only the list.
            cursor.close();
        }
        return songs;
    }
}
