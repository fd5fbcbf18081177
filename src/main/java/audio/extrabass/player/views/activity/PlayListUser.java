/*
 * Shows the songs of one MediaStore playlist, named by the "playListID" and "playlistName" extras,
 * over the saved custom background. onCreate builds the views and calls loadSongs, which queries
 * the playlist members on a background thread and then binds them to a SongListAdapter with drag
 * support. The activity serves as the adapter's listeners, so row actions come back here and are
 * passed to SongActions or playSongs, or deleted directly from the members table. The static
 * playlistId is shared with moveSongInPlaylist, and a receiver collapses the sliding panel on
 * slide-down broadcasts while the screen is in front.
 */
package audio.extrabass.player.views.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import audio.extrabass.player.Application.MyApp;
import audio.extrabass.player.R;

import com.daimajia.swipe.SwipeLayout;
import com.sa90.materialarcmenu.ArcMenu;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import unnamed.AdBanner;
import unnamed.AdListener;
import unnamed.AdManager;
import unnamed.AppPreferences;
import unnamed.BaseActivity;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.DragStartListener;
import unnamed.DragSwipeCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import unnamed.Playlist;
import unnamed.SongActionListener;
import unnamed.SongActions;
import unnamed.SongListAdapter;
import unnamed.Song;
import unnamed.ThemeHelper;

public class PlayListUser extends BaseActivity implements DragStartListener, SongActionListener, SongListAdapter.SongItemListener {

    private Toolbar playlistToolbar;
    private ImageView backButton;
    private TextView playlistTitle;
    private AppPreferences appSettings;
    /**
     * Static, so it is shared by all instances and by moveSongInPlaylist; it holds -1 when the
     * intent has no "playListID".
     */
    private static Long playlistId;
    private String playlistName;
    private FastScrollRecyclerView songList;
    public ThemeHelper toolbarTheme;
    private ImageView backgroundImage;

    /**
     * Filled by loadSongs and passed on unchanged to the adapter, the delete dialog and playSongs,
     * so adapter positions index this same list.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    /**
     * Set in onPause and cleared in onResume. The receiver stays registered while the screen is in
     * the background, and this flag keeps it from moving the panel then.
     */
    private boolean paused = false;
    private ItemTouchHelper dragHelper;
    private SongListAdapter songAdapter;
    private AdBanner bannerAd;
    private SongActions songActions;
    BroadcastReceiver slideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Slide-up broadcasts are accepted but cause no action.
            if (intent.getAction().equals("audio.extrabass.player.ACTION_SLIDE_UP")) {

            } else if (intent.getAction().equals("audio.extrabass.player.ACTION_SLIDE_DOWN")) {
                if (!PlayListUser.this.paused)
                    PlayListUser.this.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    };
    /**
     * Replaced from SongActions on each add-to-playlist request.
     */
    private ArrayList<Playlist> playlists = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        this.paused = false;
        // The id is shared by every playlist screen, so the one in front points it at its own list.
        playlistId = Long.valueOf(getIntent().getLongExtra("playListID", -1));
        if (MyApp.shouldShowAd()) {
            this.bannerAd = AdManager.getAdBanner();
            this.bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (PlayListUser.this.bannerAd.enabled()) {
                        PlayListUser.this.bannerAd.show(PlayListUser.this);
                    }
                }

                @Override
                public void onAdFailed() {
                    PlayListUser.this.bannerAd.remove();
                }

                @Override
                public void onAdClosed() {
                    PlayListUser.this.bannerAd.remove();
                }
            });
        }
    }

    private void loadSongs() {
        // The query runs in doInBackground, which only forwards to loadInBackground. The adapter
        // is built in onLoaded, reached through onPostExecute on the main thread, so the list is
        // complete before it is bound.
        new AsyncTask<Void, Void, Void>() {
            protected Void loadInBackground(Void... params) {
                ContentResolver musicResolver = PlayListUser.this.getContentResolver();


                // Only rows with is_music != 0 are kept, sorted by play_order, so list positions
                // follow playlist order. A null cursor leaves songs empty, and an empty adapter is
                // still created.
                Cursor musicCursor = musicResolver.query(MediaStore.Audio.Playlists.Members.getContentUri("external", PlayListUser.playlistId.longValue()), null, "is_music != 0 ", null, "play_order");
                if (musicCursor != null) {
                    if (musicCursor.moveToFirst()) {
                        do {
                            // The member's audio_id, not the member row's own id, becomes the song
                            // id; onDeleteSongPlaylist matches on this value later.
                            long id = musicCursor.getLong(musicCursor.getColumnIndex("audio_id"));
                            String songName = musicCursor.getString(musicCursor.getColumnIndex("title"));
                            String songArtist = musicCursor.getString(musicCursor.getColumnIndex("artist"));
                            Long duration = Long.valueOf(musicCursor.getLong(musicCursor.getColumnIndex("duration")));
                            String songPath = musicCursor.getString(musicCursor.getColumnIndex("_data"));
                            Long albumID = Long.valueOf(musicCursor.getLong(musicCursor.getColumnIndex("album_id")));
                            String dateAdded = musicCursor.getString(musicCursor.getColumnIndex("date_added"));
                            int year = musicCursor.getInt(musicCursor.getColumnIndex("year"));
                            PlayListUser.this.songs.add(new Song(id, songName, songArtist, dateAdded, null, Integer.valueOf(year), duration.longValue(), songPath, albumID, ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumID.longValue()).toString()));
                        }
                        while (musicCursor.moveToNext());
                    }
                    musicCursor.close();
                }
                return null;
            }

            protected void onLoaded(Void aVoid) {
                super.onPostExecute(aVoid);
                PlayListUser.this.songAdapter = new SongListAdapter(PlayListUser.this, PlayListUser.this.songs, PlayListUser.this, PlayListUser.this, PlayListUser.this);

                // The drag helper wraps the same adapter and is attached to the list here.
                // onStartDrag uses it, and the adapter that would call onStartDrag exists only
                // from this point on.
                PlayListUser.this.dragHelper = new ItemTouchHelper(new DragSwipeCallback(PlayListUser.this.songAdapter, PlayListUser.this));
                PlayListUser.this.dragHelper.attachToRecyclerView(PlayListUser.this.songList);
                PlayListUser.this.songList.setAdapter(PlayListUser.this.songAdapter);
            }

            @Override
            protected Void doInBackground(Void[] params) {
                return this.loadInBackground(params);
            }

            @Override
            protected void onPostExecute(Void aVoid){this.onLoaded(aVoid);}

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        }.execute(new Void[0]);
    }
    private void registerSlideReceiver() {
        // Registered once from onCreate and paired with unregisterReceiver in onDestroy.
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction("audio.extrabass.player.ACTION_SLIDE_UP");
        ifilter.addAction("audio.extrabass.player.ACTION_SLIDE_DOWN");
        registerReceiver(this.slideReceiver, ifilter);
    }
    public static void moveSongInPlaylist(int index, int toIndex, ContentResolver musicResolver, ArrayList<Song> musicList) {

        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", PlayListUser.playlistId.longValue());
        // Moves the member at index to toIndex by updating play_order on the member URI with
        // "/index?move=true" appended, the same form MediaStore.Audio.Playlists.Members.moveItem
        // builds. For example, index 3 and toIndex 0 update .../members/3?move=true with
        // play_order 0. It reads the static playlistId, so it acts on the playlist that was set
        // most recently.
        uri = uri.buildUpon().appendEncodedPath(String.valueOf(index)).appendQueryParameter("move", "true").build();
        ContentValues values = new ContentValues();
        values.put("play_order", Integer.valueOf(toIndex));
        musicResolver.update(uri, values, null, null);
    }

    @Override
    public void onAddToPlaylist(Song song) {
        // The picker takes a list, so the single song is wrapped in one; the playlist choices are
        // fetched again on each request.
        ArrayList<Song> songsToAdd = new ArrayList<>();
        songsToAdd.add(song);
        this.playlists = this.songActions.getPlaylistsWithAllDefaults();
        this.songActions.showPlaylistPicker(songsToAdd, this.playlists, false);
    }

    @Override
    public void onDeleteSong(Song song, int i) {
        // The dialog takes parallel lists, here one song and its adapter position. songs and the
        // adapter are passed as well so the dialog can update the screen.
        ArrayList<Integer> positions = new ArrayList<>();
        ArrayList<Song> songsToDelete = new ArrayList<>();
        songsToDelete.add(song);
        positions.add(Integer.valueOf(i));
        this.songActions.showDeleteSongsDialog(this, song, positions, songsToDelete, this.songs, null, this.songAdapter);
    }

    @Override
    public void onDeleteSongPlaylist(Song song, SwipeLayout item, int pos) {
        String[] selectionArgs = new String[]{String.valueOf(song.getSongID())};
        // Matches the members "audio_id" column, which loadSongs stored as the song id.
        getContentResolver().delete(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId.longValue()), "audio_id=?", selectionArgs);
        // The member rows leave the MediaStore first; then position pos is dropped from the
        // adapter and every row is rebound.
        songAdapter.removeItem(pos);
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEditTags(Song song) {
        this.songActions.showEditTagsDialog(this, song);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the write-settings request sent from onSetAsRingtone; that screen sets no
        // result, so the grant itself is read.
        if (requestCode == 2) {
            if (Settings.System.canWrite(this)) {
                Toast.makeText(getApplicationContext(), getString(R.string.hshyqxl), Toast.LENGTH_SHORT).show();
            }
            if (!Settings.System.canWrite(this)) {
                Toast.makeText(getApplicationContext(), getString(R.string.zmvxjd), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onBackButtonClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // An expanded player panel is collapsed first, so back closes the panel before it leaves
        // the playlist.
        SlidingUpPanelLayout.PanelState s = this.slidingPanel.getPanelState();
        if (s == SlidingUpPanelLayout.PanelState.EXPANDED) {
            this.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSongClick(Song song, int pos, LinearLayout item) {
        // pos indexes songs, the list the adapter shows, and playback starts from that position.
        this.playSongs(pos, this.songs, song);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((FrameLayout) findViewById(R.id.container)).addView(LayoutInflater.from(this).inflate(R.layout.activity_recently_added, null));
        ((ArcMenu) findViewById(R.id.arcMenu)).setVisibility(View.GONE);
        this.playlistToolbar = (Toolbar) findViewById(R.id.playlist_toolbar);
        this.backButton = (ImageView) findViewById(R.id.backButton);
        this.playlistTitle = (TextView) findViewById(R.id.playlist_text);
        this.backgroundImage = (ImageView) findViewById(R.id.playlist_bg);
        this.songActions = new SongActions(this);
        this.appSettings = new AppPreferences(this);
        this.songList = (FastScrollRecyclerView) findViewById(R.id.recyclerView_recently_added);
        this.songList.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        this.toolbarTheme = new ThemeHelper(this);
        this.toolbarTheme.setStatusBarColor(R.color.vfvreyge);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // The wallpaper that PersonalizeSettings saves is loaded with center crop and scaled to
        // the screen size; an empty setting leaves the background view as it is.
        if (!this.appSettings.getWallpaperStatus().isEmpty()) {
            Glide.with(this).load(Uri.parse(this.appSettings.getWallpaperStatus())).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop().override(width, height)).into(this.backgroundImage);
        }
        // Set before loadSongs, whose background query reads it.
        playlistId = Long.valueOf(getIntent().getLongExtra("playListID", -1));
        Bundle extras = getIntent().getExtras();
        playlistName = extras.getString("playlistName");
        // Registered here and removed in onDestroy, so it stays active while the screen is paused;
        // the paused flag covers that gap.
        registerSlideReceiver();
        playlistTitle.setText(playlistName);
        loadSongs();
        addScrollLogger(songList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.slideReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    public void onShareSong(Song song) {
        this.songActions.shareSong(song);
    }

    @Override
    public void onSetAsRingtone(Song song) {
        // Below API 23 no write-settings grant is needed.
        if (Build.VERSION.SDK_INT < 23) {
            this.songActions.setAsRingtone(song);
        } else if (Settings.System.canWrite(this)) {
            this.songActions.setAsRingtone(song);
            Toast.makeText(getApplicationContext(), getString(R.string.tthysq), Toast.LENGTH_SHORT).show();
        } else {
            // Opens the system screen for granting this package write-settings access, under
            // request code 2. On return, onActivityResult only reports the grant, so the ringtone
            // is set when the user tries again.
            startActivityForResult(new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + getPackageName())), 2);
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder, Song item) {
        // dragHelper is created in onLoaded inside loadSongs.
        this.dragHelper.startDrag(viewHolder);
    }

    @Override
    public void onPlaySong(Song song, int pos) {
        // Same action as onSongClick.
        this.playSongs(pos, this.songs, song);
    }

    @Override
    public void onTopLayoutClick(final LinearLayout item, int position, SwipeLayout swipeLayout) {
        // The listener passed to swipeLayout makes the row ignore clicks when its d callback runs
        // and accept them again on hand release.
        swipeLayout.a(new SwipeLayout.SwipeListener() {
            @Override
            public void a(SwipeLayout layout) {
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void d(SwipeLayout layout) {
                item.setClickable(false);
            }

            @Override
            public void c(SwipeLayout layout) {
            }

            @Override
            public void b(SwipeLayout layout) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float leftOffset, float topOffset) {
                item.setClickable(true);
            }
        });
    }

    @Override
    public void onSongLongClick(Song item, int pos, LinearLayout linearLayout) {

    }
}
