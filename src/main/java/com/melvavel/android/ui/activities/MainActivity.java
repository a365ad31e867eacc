/*
 * Lists every song found on the device in a RecyclerView and shows an empty-state text when there
 * are none. Songs load once in onCreate and again whenever the base class reports that permission
 * was granted. Each row plays its song by sending MusicService an ACTION_PLAY intent that carries
 * the Song parcel, and its share button opens SongShareDialog.
 */
package com.melvavel.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvavel.android.R;
import com.melvavel.android.dialogs.SongShareDialog;
import com.melvavel.android.model.Song;
import com.melvavel.android.service.MusicService;
import com.melvavel.android.ui.activities.base.RemoteConfigPref;
import com.melvavel.android.ui.bottombar.BaseActivity;
import com.melvavel.android.util.MusicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * My Music tab: the device's songs. A tap plays the song through MusicService; the row's share
 * button opens SongShareDialog.
 */
public class MainActivity extends BaseActivity {
    private RecyclerView rvSongs;
    private TextView tvEmpty;
    private SongAdapter adapter;

    /**
     * The installed versionCode, 0 when the package lookup fails.
     */
    public static int getAppVersionCode(Context context) {
        return RemoteConfigPref.getAppVersionCode(context);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_music;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.nav_music_tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpToolBar();
        setTitle(R.string.my_music);
        openAndCloseDrawer();
        setUpNavigationView();
        // Marks the drawer's library item as checked; this id differs from nav_music_tab, which is
        // returned above.
        navigationView.setCheckedItem(R.id.nav_library);
        rvSongs = findViewById(R.id.rv_songs);
        tvEmpty = findViewById(R.id.tv_empty_songs);
        rvSongs.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SongAdapter(this);
        rvSongs.setAdapter(adapter);
        // A first load happens at once, and onHasPermissionsChanged loads again when permission is
        // granted.
        loadSongs();
    }

    private void loadSongs() {
        // The returned list replaces the adapter's list, and the empty text follows its size; for
        // example, zero songs shows tv_empty_songs.
        List<Song> songs = MusicUtil.getAllSongs(this);
        adapter.setSongs(songs);
        tvEmpty.setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected
    @Nullable
    String[] getPermissionsToRequest() {
        return new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
    }

    @Override
    protected void onHasPermissionsChanged(boolean hasPermissions) {
        super.onHasPermissionsChanged(hasPermissions);
        // Reloads only when permission is granted; a denial keeps whatever list is already shown.
        if (hasPermissions) loadSongs();
    }

    /**
     * Song rows for this screen and PlaylistDetailActivity: title and artist; a tap plays the
     * song, the share button opens SongShareDialog.
     */
    public static class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {
        private final AppCompatActivity activity;
        /**
         * Starts empty so getItemCount works before setSongs is first called.
         */
        private List<Song> songs = new ArrayList<>();

        public SongAdapter(AppCompatActivity activity) {
            this.activity = activity;
        }

        public void setSongs(List<Song> songs) {
            // The list is kept by reference, not copied, so later changes by the caller show only
            // after another notify.
            this.songs = songs;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

        @NonNull
        @Override
        public SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false);
            return new SongViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SongViewHolder holder, int position) {
            Song song = songs.get(position);
            holder.title.setText(song.title);
            holder.artist.setText(song.artistName);
            // Listeners are set on every bind because a recycled holder may show a different song.
            // Each lambda captures the song for this position.
            holder.itemView.setOnClickListener(v -> activity.startService(
                    new Intent(activity, MusicService.class)
                            .setAction(MusicService.ACTION_PLAY)
                            .putExtra(MusicService.EXTRA_SONG, song)));
            holder.share.setOnClickListener(v ->
                    SongShareDialog.create(song).show(activity.getSupportFragmentManager(), "SHARE_SONG"));
        }

        /**
         * Finds the row's three views once per holder, so binding does no findViewById calls.
         */
        static class SongViewHolder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView artist;
            final View share;

            SongViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tv_song_title);
                artist = itemView.findViewById(R.id.tv_song_artist);
                share = itemView.findViewById(R.id.iv_song_share);
            }
        }
    }
}
