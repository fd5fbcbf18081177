/*
 * Shows the tracks of one album in a fast-scroll list under a collapsing header that holds the
 * album art, title, artist and track count. onCreate reads the album id and labels from the
 * launching intent and queries MediaStore for that album's songs, sorted by track number. It hands
 * the resulting list to a SongAdapter, which calls back into this activity for taps, long presses
 * and per-song actions, most of which are passed on to a SongActions helper. A long press starts
 * multi-select mode: three selection lists fill as rows are toggled, and the arc menu's buttons
 * play, add to a playlist or delete that selection before clearing it. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, collapses the now-playing panel when a
 * slide-down broadcast arrives.
 */
package audio.extrabass.player.views.activity;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import audio.extrabass.player.Application.MyApp;
import audio.extrabass.player.R;

import com.sa90.materialarcmenu.ArcMenu;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import unnamed.AdBanner;
import unnamed.AdListener;
import unnamed.AdManager;
import unnamed.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import unnamed.Playlist;
import unnamed.Song;
import unnamed.SongActionListener;
import unnamed.SongActions;
import unnamed.SongAdapter;
import unnamed.AppPreferences;
import unnamed.ThemeHelper;

/**
 * Acts as the listener that SongAdapter calls for taps, long presses and the per-song menu actions
 * on each row.
 */
public class AlbumsSong extends BaseActivity implements SongActionListener, SlidingUpPanelLayout.PanelSlideListener {

    private SongAdapter songAdapter;
    private FastScrollRecyclerView songRecyclerView;
    private FloatingActionButton closeMultiSelButton;
    private AppBarLayout appBar;
    private ImageView backToArtistButton;
    private ImageView backToArtistButton2;
    /**
     * Backs the adapter and serves as the playback queue for single taps; it is filled once in
     * onCreate from the media store query, in track order.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private ImageView parallaxImage;
    private TextView titleText;
    private TextView trackCountText;
    private TextView artistNameText;
    private CoordinatorLayout coordinatorLayout;
    /**
     * True between onPause and onResume; the slide receiver ignores broadcasts while it is set.
     */
    private boolean paused = false;
    /**
     * The three selection lists stay null until the first long press and are created anew each
     * time a long press starts multi-select. They are kept in step: a row's song, layout and
     * position are always added or removed together.
     */
    private ArrayList<Integer> selectedPositions;
    private ArrayList<LinearLayout> selectedLayouts;
    private ArrayList<Song> selectedSongs;
    /**
     * When true, taps toggle selection instead of playing; the first long press sets it and each
     * arc-menu action clears it.
     */
    private boolean multiSelectMode = false;
    private ArcMenu arcMenu;
    private FloatingActionButton playSelectedButton, deleteSelectedButton, addToPlaylistButton;
    private Long albumId;
    /**
     * Read from the intent extras in onCreate; they stay null if the intent has no extras, because
     * the read sits in a catch that ignores the failure.
     */
    private String ArtistName, AlbumName, AlbumArt, totalSongs;
    private SongActions songActions;

    private AdBanner bannerAd;
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Each resume fetches the current banner and sets a new listener on it. Once loaded, the
        // banner is shown on this activity if enabled, and it is removed when closed or when
        // loading fails. Nothing happens when MyApp reports that no ad should show.
        if (MyApp.shouldShowAd()) {
            bannerAd = AdManager.getAdBanner();
            bannerAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    if (bannerAd.enabled()) {
                        bannerAd.show(AlbumsSong.this);
                    }
                }

                @Override
                public void onAdClosed() {
                    bannerAd.remove();
                }

                @Override
                public void onAdFailed() {
                    bannerAd.remove();
                }
            });
        }
    }

    /**
     * Collapses the sliding player panel only for a slide-down broadcast, and only while this
     * activity is not paused; a slide-up broadcast fails the first test and is ignored.
     */
    BroadcastReceiver slideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals("audio.extrabass.player.ACTION_SLIDE_UP")
                    && intent.getAction().equals("audio.extrabass.player.ACTION_SLIDE_DOWN") && !paused){
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    };

    /**
     * Listens for both slide actions. Registration happens once, from onCreate, and is undone in
     * onDestroy.
     */
    private void registerSlideReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("audio.extrabass.player.ACTION_SLIDE_UP");
        intentFilter.addAction("audio.extrabass.player.ACTION_SLIDE_DOWN");
        registerReceiver(slideReceiver, intentFilter);
    }


    @Override
    public void onSongLongClick(Song song, int position, LinearLayout songLayout) {
        if (multiSelectMode) {
            onSongClick(song, position, songLayout);
            return;
        }
        selectedSongs = new ArrayList<>();
        selectedLayouts = new ArrayList<>();
        selectedPositions = new ArrayList<>();
        arcMenu.setVisibility(View.VISIBLE);
        multiSelectMode = true;
        song.setSelected(!song.isSelected());
        // Selected rows get the highlight colour; 0 is fully transparent, which clears the
        // background.
        songLayout.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.dlcwijla) : 0);
        selectedSongs.add(song);
        selectedLayouts.add(songLayout);
        selectedPositions.add(position);
    }

    @Override
    public void onAddToPlaylist(Song song) {
        // Wraps the single song in a list because the picker takes a list. The playlists are read
        // again on each call.
        ArrayList<Song> songsAdd = new ArrayList<>();
        songsAdd.add(song);
        playlistItems = songActions.getPlaylistsWithAllDefaults();
        songActions.showPlaylistPicker(songsAdd, playlistItems, false);
    }

    @Override
    public void onDeleteSong(Song song, int deletePosition) {
        // Builds one-element position and song lists for the shared delete dialog and passes them
        // along with the full album list and the adapter.
        ArrayList<Integer> positions = new ArrayList<>();
        ArrayList<Song> option = new ArrayList<>();
        option.add(song);
        positions.add(deletePosition);
        songActions.showDeleteSongsDialog(this, song, positions, option, this.songs, songAdapter, null);
    }

    @Override
    public void onEditTags(Song song) {
        songActions.showEditTagsDialog(this, song);
    }

    // Request code 2 is the write-settings permission screen opened by onSetAsRingtone
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            // Two separate canWrite checks choose which of the two toasts shows after the user
            // returns from the settings screen.
            if (Settings.System.canWrite(this))
                Toast.makeText(getApplicationContext(), getString(R.string.hshyqxl), Toast.LENGTH_SHORT).show();
            if (!Settings.System.canWrite(this))
                Toast.makeText(getApplicationContext(), getString(R.string.zmvxjd), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // While the panel is expanded, back is consumed and does nothing here; otherwise the
        // default behaviour closes the activity.
        if (slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED)
            super.onBackPressed();
    }

    @Override
    public void onSongClick(Song song, int position, LinearLayout songLayout) {
        if (multiSelectMode) {
            // In multi-select, a tap flips the song's selected flag, then adds or removes the
            // song, its row layout and its position together.
            song.setSelected(!song.isSelected());
            songLayout.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.dlcwijla) : 0);
            if (song.isSelected()) {
                selectedSongs.add(song);
                selectedLayouts.add(songLayout);
                selectedPositions.add(position);
            } else {
                selectedSongs.remove(song);
                selectedLayouts.remove(songLayout);
                // The cast makes this remove the Integer value. Without it, remove(int) would
                // treat the position as an index: position 5 would remove the sixth entry instead
                // of the entry equal to 5.
                selectedPositions.remove((Integer) position);

            }
        } else {
            // Outside multi-select, plays the whole album list starting at the tapped position.
            playSongs(position, songs, song);
        }
    }

    public ThemeHelper themeColors;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The album layout is inflated into the container frame that the base activity's layout
        // supplies.
        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.container);
        View parentView = LayoutInflater.from(this).inflate(R.layout.album_details, null);
        contentFrameLayout.addView(parentView);
        // The enter transition waits until Glide reports the album art as loaded or failed; both
        // listener branches below restart it.
        supportPostponeEnterTransition();

        arcMenu = (ArcMenu) findViewById(R.id.arcMenu);
        // Stays hidden until onSongLongClick shows it. The selection lists its buttons read are
        // null until then.
        arcMenu.setVisibility(View.GONE);
        closeMultiSelButton = (FloatingActionButton) findViewById(R.id.closeMultiSelImage);
        addToPlaylistButton = (FloatingActionButton) findViewById(R.id.addSelectedToPlaylist);
        deleteSelectedButton = (FloatingActionButton) findViewById(R.id.deletedSelected);
        playSelectedButton = (FloatingActionButton) findViewById(R.id.playSelected);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        backToArtistButton2 = (ImageView) findViewById(R.id.backToArtist2);
        backToArtistButton = (ImageView) findViewById(R.id.backToArtist);
        titleText = (TextView) findViewById(R.id.parallaxText);
        trackCountText = (TextView) findViewById(R.id.NumTracks);
        artistNameText = (TextView) findViewById(R.id.artistName);
        parallaxImage = (ImageView) findViewById(R.id.parallaxImage);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        songActions = new SongActions(this);
        try {
            // getLong returns 0 when the key is absent; the remaining extras are Strings.
            albumId = this.getIntent().getExtras().getLong("album_id");
            totalSongs = this.getIntent().getExtras().getString("total_songs");
            ArtistName = this.getIntent().getExtras().getString("artist_name");
            AlbumName = this.getIntent().getExtras().getString("album_name");
            AlbumArt = this.getIntent().getExtras().getString("album_art");
        } catch (Exception localException) {
        }

        songRecyclerView = (FastScrollRecyclerView) findViewById(R.id.albumsDetails_reyclerView);
        titleText.setText(this.AlbumName);
        artistNameText.setText(getResources().getString(R.string.zuosly, this.ArtistName));
        // Loads the album art as a bitmap. On failure it sets the placeholder drawable on the
        // header image, and returning false from either branch leaves the event to Glide's own
        // handling.
        Glide.with(this).asBitmap().load(this.AlbumArt).apply(new RequestOptions().placeholder(R.drawable.jyiolhfpqwatfkvb)).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException imageModel, Object model, Target<Bitmap> target, boolean isFirstResource) {
                supportStartPostponedEnterTransition();
                Glide.with(AlbumsSong.this).asBitmap().load(R.drawable.jyiolhfpqwatfkvb).apply(new RequestOptions().placeholder(R.drawable.jyiolhfpqwatfkvb)).into(parallaxImage);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                supportStartPostponedEnterTransition();
                // The bitmap is set by hand because the request is submitted without a view
                // target.
                parallaxImage.setImageBitmap(bitmap);
                if (new AppPreferences(AlbumsSong.this).getAlbumArtistAdaptiveSwitchSwitch()) {
                    Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                        @Override
                        public void onGenerated(@NonNull Palette palette) {
                            palette.getDarkVibrantSwatch();
                            palette.getDominantSwatch();
                        }
                    });
                }
                return false;
            }
        }).submit();
        songRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // This array is the selection argument, not a projection. Songs are matched by albumId
        // and sorted by track number; the null projection returns all columns.
        String[] projection = new String[]{String.valueOf(albumId)};
        Cursor localCursor = this.getApplicationContext().getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "album_id=?", projection, "track ASC");
        // A null cursor leaves the list empty and the track count text unset.
        if (localCursor != null) {
            if (localCursor.moveToFirst()) {
                do {
                    Long album_id = localCursor.getLong(localCursor.getColumnIndex("album_id"));
                    long id = localCursor.getLong(localCursor.getColumnIndex("_id"));
                    String title = localCursor.getString(localCursor.getColumnIndex("title"));
                    String artist = localCursor.getString(localCursor.getColumnIndex("artist"));
                    Long duration = localCursor.getLong(localCursor.getColumnIndex("duration"));
                    String path = localCursor.getString(localCursor.getColumnIndex("_data"));
                    String date_added = localCursor.getString(localCursor.getColumnIndex("date_added"));
                    int year = localCursor.getInt(localCursor.getColumnIndex("year"));
                    songs.add(new Song(id, title, artist, date_added, null, Integer.valueOf(year),
                            duration.longValue(), path, album_id, ContentUris.withAppendedId(
                            Uri.parse("content://media/external/audio/albumart"), album_id.longValue()).toString()));
                    }
                while (localCursor.moveToNext());
            }
            // The cursor is closed after the loop, whether or not any row was read.
            localCursor.close();
            // The count shows the songs actually read: 12 rows gives 12 in the obmxytvh string.
            this.trackCountText.setText(getResources().getString(R.string.obmxytvh, String.valueOf(this.songs.size())));
        }
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The second back button shows only when the header is fully collapsed. With a
                // scroll range of 400, offset -400 shows it, while offsets 0 and -200 hide it.
                if (Math.abs(i) == appBarLayout.getTotalScrollRange()) {
                    backToArtistButton2.setVisibility(View.VISIBLE);

                } else if (i == 0) {
                    backToArtistButton2.setVisibility(View.GONE);

                } else {
                    backToArtistButton2.setVisibility(View.GONE);

                }
            }
        });
        // The adapter receives this activity as its listener, which routes row events to the
        // callbacks above.
        songAdapter = new SongAdapter(this, songs, this);
        songRecyclerView.setAdapter(songAdapter);
        // Both back buttons call onBackPressed, so they follow the expanded-panel rule there.
        backToArtistButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        backToArtistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        closeMultiSelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves multi-select and passes the selected layouts, the songs and the arc menu
                // to clearSelectionAndHideMenu.
                multiSelectMode = false;
                clearSelectionAndHideMenu(selectedLayouts, selectedSongs, arcMenu);
            }
        });
        playSelectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is empty when every selected row has been tapped off again; a
                // toast then takes the place of the action.
                if (selectedSongs.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.dlkrrhhuz), Toast.LENGTH_SHORT).show();
                } else {
                    // Plays the selection as a queue from its first entry, in the order the rows
                    // were selected, not in album order.
                    playSongs(0, selectedSongs, selectedSongs.get(0));
                    multiSelectMode = false;
                    clearSelectionAndHideMenu(selectedLayouts, selectedSongs, arcMenu);
                }
            }
        });
        addToPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSongs.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.gzdammprd), Toast.LENGTH_SHORT).show();
                } else {
                    // Uses the two-default playlist set and the queue-capable picker, unlike the
                    // single-song path in onAddToPlaylist.
                    playlistItems = songActions.getPlaylistsWithTwoDefaults();
                    songActions.showPlaylistPickerWithQueue(selectedSongs, playlistItems, false);
                    multiSelectMode = false;
                    clearSelectionAndHideMenu(selectedLayouts, selectedSongs, arcMenu);
                }
            }
        });
        deleteSelectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSongs.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.mxmskhol), Toast.LENGTH_SHORT).show();
                } else {
                    // Passes null in the single-song slot and supplies the selection's positions
                    // and songs instead.
                    songActions.showDeleteSongsDialog(AlbumsSong.this, null, selectedPositions, selectedSongs, songs, songAdapter, null);
                    multiSelectMode = false;
                    clearSelectionAndHideMenu(selectedLayouts, selectedSongs, arcMenu);
                }
            }
        });
        // The receiver stays registered across pauses; the paused flag is what keeps it quiet
        // while the activity is hidden.
        registerSlideReceiver();
        themeColors = new ThemeHelper(this);
        themeColors.setStatusBarColor(R.color.vfvreyge);
        addScrollLogger(songRecyclerView);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(slideReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onPlaySong(Song song, int position) {
        playSongs(position, songs, song);
    }

    /**
     * Refilled from SongActions before each playlist picker is shown.
     */
    private ArrayList<Playlist> playlistItems = new ArrayList<>();

    @Override
    public void onSetAsRingtone(Song song) {
        // Before Android 6.0, changing system settings needs no runtime grant, so the ringtone is
        // set at once and no confirmation toast appears.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            songActions.setAsRingtone(song);

        } else if (Settings.System.canWrite(this)) {
            songActions.setAsRingtone(song);
            Toast.makeText(getApplicationContext(), getString(R.string.tthysq), Toast.LENGTH_SHORT).show();
        } else {
            // Opens this app's write-settings screen. The result returns to onActivityResult under
            // request code 2, which only shows a toast, so the ringtone is not set on this path.
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onShareSong(Song song) {
        songActions.shareSong(song);
    }

}
