package com.melvavel.android.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.melvavel.android.R;
import com.melvavel.android.model.Playlist;
import com.melvavel.android.model.Song;
import com.melvavel.android.ui.activities.base.AbsBaseActivity;
import com.melvavel.android.util.MusicUtil;

import java.util.List;

/**
 * The songs of the playlist passed under EXTRA_PLAYLIST (opened from the favourites
 * notification, which also sets "from_gcm"). Rows play and share as on My Music.
 */
public class PlaylistDetailActivity extends AbsBaseActivity {
    public static final String EXTRA_PLAYLIST = "extra_playlist";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_detail);
        Playlist playlist = getIntent().getParcelableExtra(EXTRA_PLAYLIST);

        setUpToolbarWithUp(playlist.name);

        RecyclerView rvSongs = findViewById(R.id.rv_songs);
        rvSongs.setLayoutManager(new LinearLayoutManager(this));
        MainActivity.SongAdapter adapter = new MainActivity.SongAdapter(this);
        rvSongs.setAdapter(adapter);
        List<Song> songs = MusicUtil.getPlaylistSongs(this, playlist.id);
        adapter.setSongs(songs);
        TextView tvEmpty = findViewById(R.id.tv_empty_songs);
        tvEmpty.setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
