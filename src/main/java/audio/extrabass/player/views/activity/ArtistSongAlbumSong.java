/*
 * Shows the songs of one album, taken from the device MediaStore, as a title-sorted list under a
 * header with the album art and name. onCreate reads the album id and labels from the intent
 * extras, scans every music row, keeps those whose album id matches, and hands the list to a
 * SongAdapter. The adapter reports taps and menu actions back through the SongActionListener
 * methods, and most of those pass straight on to a shared SongActions helper. A long press starts
 * a multi-select mode that collects songs, their row layouts and positions in three lists, which
 * the arc-menu buttons then play, add to a playlist or delete. A broadcast receiver, registered in
 * onCreate and released in onDestroy, collapses the sliding player panel on a slide-down action
 * while the activity is in the foreground.
 */
package audio.extrabass.player.views.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import java.util.Collections;
import java.util.Comparator;

import com.bumptech.glide.request.target.Target;
import unnamed.Playlist;
import unnamed.Song;
import unnamed.SongActionListener;
import unnamed.AdManager;
import unnamed.SongActions;
import unnamed.AppPreferences;
import unnamed.ThemeHelper;
import unnamed.BaseActivity;
import unnamed.SongAdapter;
import unnamed.AdBanner;
import unnamed.AdListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Passes itself to the adapter as the song listener and plays the songs for it through the base
 * class's playSongs.
 */
public class ArtistSongAlbumSong extends BaseActivity implements SongActionListener,
        SlidingUpPanelLayout.PanelSlideListener {

    public ThemeHelper themeHelper;
    private AppBarLayout appBar;
    private CoordinatorLayout coordinatorLayout;
    private ImageView backToArtistButton, backToArtistButton2;
    private Context context;
    private String albumArtUri, totalSongs;
    private FloatingActionButton playSelectedButton, addToPlaylistButton, deleteSelectedButton,
            closeMultiSelectButton;
    private ArcMenu arcMenu;
    private SongAdapter songAdapter;
    /**
     * Holds every song of the album in title order. It backs the adapter and is also handed to the
     * delete dialogs, so it must stay the same list the adapter shows.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    /**
     * These three lists stay null until the first long press creates them. The arc menu holding
     * the buttons that read them is hidden until that long press.
     */
    private ArrayList<Song> selectedSongs;
    private ArrayList<LinearLayout> selectedLayouts;
    private ArrayList<Integer> selectedPositions;
    private SongActions songOperations;
    private TextView numTracksText, parallaxText;

    private FastScrollRecyclerView recyclerView;
    private Song song;
    private Long albumId;
    /**
     * Set to false in onResume and to true in onPause. It lets the receiver ignore slide-down
     * broadcasts while the activity is in the background.
     */
    private boolean paused = false;
    private boolean artistSong = false;
    private boolean multiSelectMode = false;
    private ArrayList<Playlist> playlistItems = new ArrayList<>();
    BroadcastReceiver slideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A slide-up broadcast is accepted by the filter but needs no action here.
            if (intent.getAction().equals("audio.extrabass.player.ACTION_SLIDE_UP")) {

            } else if (intent.getAction().equals("audio.extrabass.player.ACTION_SLIDE_DOWN")) {
                if (!paused) slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    };
    private AdBanner bannerAd;

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // A banner is fetched and given a listener only when the app says ads should be shown. It
        // is displayed once loaded and if enabled, and removed on failure or close.
        if(MyApp.shouldShowAd()) {
            bannerAd = AdManager.getAdBanner();
            bannerAd.setAdListener(new AdListener() {
                                   
                                   @Override
                                   public void onAdLoaded() {
                                       if (bannerAd.enabled()) {
                                           bannerAd.show(ArtistSongAlbumSong.this);
                                       }
                                   }
                                   @Override
                                   public void onAdFailed() {
                                       bannerAd.remove();
                                   }
                                   @Override
                                   public void onAdClosed() {
                                       bannerAd.remove();
                                   }
                               });
        }
    }

    private void registerSlideReceiver() {
        IntentFilter filters = new IntentFilter();
        filters.addAction("audio.extrabass.player.ACTION_SLIDE_UP");
        filters.addAction("audio.extrabass.player.ACTION_SLIDE_DOWN");
        // Paired with the unregister call in onDestroy, so it must run exactly once, in onCreate.
        registerReceiver(slideReceiver, filters);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(slideReceiver);
    }

    /**
     * Outside multi-select a long press starts new selection lists and turns multi-select on, so
     * later taps and long presses toggle rows instead of playing them.
     */
    @Override
    public void onSongLongClick(Song song, int position, LinearLayout songLayout) {
        // Once multi-select is on, a long press behaves like a normal tap and toggles the row.
        if (multiSelectMode) {
            onSongClick(song, position, songLayout);
            return;
        }
        selectedSongs = new ArrayList<>();
        selectedLayouts = new ArrayList<>();
        selectedPositions = new ArrayList<>();
        arcMenu.setVisibility(View.VISIBLE);
        multiSelectMode = true;
        // The song is added to all three lists in the same order, so index i in each list refers
        // to the same row.
        song.setSelected(!song.isSelected());
        songLayout.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.dlcwijla) : Color.TRANSPARENT);

        selectedSongs.add(song);
        selectedLayouts.add(songLayout);
        selectedPositions.add(position);
    }

    @Override
    public void onAddToPlaylist(final Song item) {
        // The single song is wrapped in a list because the picker takes a list. This path offers
        // the picker with every default playlist.
        final ArrayList<Song> selectedSong = new ArrayList<>();
        selectedSong.add(item);
        playlistItems = songOperations.getPlaylistsWithAllDefaults();
        songOperations.showPlaylistPicker(selectedSong, playlistItems, false);
    }

    @Override
    @SuppressLint({"StringFormatMatches", "CheckResult"})
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity's own layout is inflated into the container provided by the base layout
        // rather than set as the content view.
        FrameLayout container = (FrameLayout) findViewById(R.id.container);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.activity_artistsongallsong, null);
        container.addView(contentView);
        arcMenu = findViewById(R.id.arcMenu);
        // Hidden until a long press turns on multi-select.
        arcMenu.setVisibility(View.GONE);
        closeMultiSelectButton = findViewById(R.id.closeMultiSelImage);
        addToPlaylistButton = findViewById(R.id.addSelectedToPlaylist);
        deleteSelectedButton = findViewById(R.id.deletedSelected);
        playSelectedButton = findViewById(R.id.playSelected);
        recyclerView = findViewById(R.id.recyclerView_artistSongAllSong);
        numTracksText = findViewById(R.id.NumTracks);
        ImageView parallaxImage = findViewById(R.id.parallaxImage);
        parallaxText = findViewById(R.id.parallaxText);
        appBar = findViewById(R.id.app_bar);
        backToArtistButton2 = findViewById(R.id.backToArtist2);
        backToArtistButton = findViewById(R.id.backToArtist);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        registerSlideReceiver();
        context = this;

        songOperations = new SongActions(ArtistSongAlbumSong.this);

        // Assumes the launching intent always carries extras. The album id decides which songs are
        // kept, and total_songs, if present, overrides the counted track number.
        albumId = getIntent().getExtras().getLong("album_id");
        totalSongs = getIntent().getExtras().getString("total_songs");
        String parallaxTitle = getIntent().getExtras().getString("album_name");
        artistSong = getIntent().getExtras().getBoolean("artist_song");

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setHasFixedSize(true);

        // The query only asks for rows flagged as music, across all albums. The album filter
        // happens in the loop, so an album id of 42 keeps just the rows whose ALBUM_ID is 42.
        String query = MediaStore.Audio.Media.IS_MUSIC + "!=0";
        ContentResolver cr = getApplicationContext().getContentResolver();
        Cursor cur = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, query, null, null);
        if (cur != null) {
            if (cur.moveToFirst()) {
                do {
                    long thisId = cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media._ID));
                    String thisTitle = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    String thisArtistId = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));
                    String thisArtist = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    String thisData = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.DATA));
                    Long thisDuration = cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    Long thisAlbumId = cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

                    final Uri albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
                    this.albumArtUri = albumArtUri.toString();

                    // Long.equals compares the numeric values, which a == on the two boxed Longs
                    // would not reliably do.
                    if (thisAlbumId.equals(albumId)) {
                        song = new Song(thisId, thisTitle, thisArtistId, thisArtist, thisDuration, thisData, this.albumArtUri);
                        songs.add(song);
                    }
                } while (cur.moveToNext());

            }
            cur.close();

            // String.compareTo is case-sensitive, so a title "Zebra" sorts before "apple" because
            // uppercase letters have lower code values.
            Collections.sort(songs, new Comparator<Song>() {
                @Override
                public int compare(Song song1, Song song2) {
                    return song1.getSongName().compareTo(song2.getSongName());
                }
            });

        }
        // The extra is shown as given when present. Otherwise the number of matched songs is
        // counted, so 12 kept rows show 12.
        if (getIntent().hasExtra("total_songs")) {
            numTracksText.setText(getResources().getString(R.string.obmxytvh, totalSongs));
        } else {
            numTracksText.setText(getResources().getString(R.string.obmxytvh, songs.size()));
        }

        // The request is started with submit() rather than into(), so the image only reaches the
        // header through the listener callbacks below.
        Glide.with(this)
                .asBitmap()
                .load(this.albumArtUri)
                .apply(new RequestOptions().placeholder(R.drawable.xjnnzwjhwtizxusm).centerCrop())
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException model, Object target, Target<Bitmap> imageTarget, boolean isFirstResource) {
                        // With no album art, the header gets the placeholder drawable and a fixed
                        // dark background. Returning true tells Glide the failure has been
                        // handled.
                        Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(R.drawable.xjnnzwjhwtizxusm)
                                .into(parallaxImage);

                        int col = Color.parseColor("#3d0202");
                        coordinatorLayout.setBackgroundColor(col);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> imageTarget, DataSource dataSource, boolean isFirstResource) {
                        parallaxImage.setImageBitmap(resource);
                        // A palette is generated in the background only when the adaptive colour
                        // preference is switched on.
                        if (new AppPreferences(ArtistSongAlbumSong.this).getAlbumArtistAdaptiveSwitchSwitch()) {
                            Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                                @Override
                                public void onGenerated(@NonNull Palette palette) {
                                    palette.getDarkVibrantSwatch();
                                    palette.getDominantSwatch();
                                }
                            });
                        }
                        return true;
                    }
                }).submit();

        parallaxText.setText(parallaxTitle);

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The second back button shows only when the app bar has collapsed by its full
                // range. With a range of 300, an offset of -300 shows it, while -150 or 0 hide it.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    backToArtistButton2.setVisibility(View.VISIBLE);

                } else if (verticalOffset == 0) {
                    backToArtistButton2.setVisibility(View.GONE);
                } else {
                    backToArtistButton2.setVisibility(View.GONE);
                }
            }
        });


        // The adapter gets this activity as its listener, which routes row taps to onSongClick and
        // onSongLongClick.
        songAdapter = new SongAdapter(this, songs, this);
        recyclerView.setAdapter(songAdapter);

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

        // Turns off multi-select before clearing, so the next tap plays instead of toggling.
        closeMultiSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiSelectMode = false;
                clearSelectionAndHideMenu(selectedLayouts, selectedSongs, arcMenu);
            }
        });

        playSelectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty check is needed because tapping a row twice can empty the selection
                // while the menu is still open.
                if (selectedSongs.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.dlkrrhhuz), Toast.LENGTH_SHORT).show();
                } else {
                    // Playback starts at the first selected song, in the order rows were tapped
                    // rather than list order.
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
                    // Unlike the single-song path, this uses the picker with only two default
                    // playlists plus a queue option.
                    playlistItems = songOperations.getPlaylistsWithTwoDefaults();
                    songOperations.showPlaylistPickerWithQueue(selectedSongs, playlistItems, false);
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
                    // Gets the selected positions along with the full song list and adapter, so
                    // the dialog can work on the rows shown here.
                    songOperations.showDeleteSongsDialog(ArtistSongAlbumSong.this, null, selectedPositions, selectedSongs, songs, songAdapter, null);
                    // The selection is cleared right after the dialog opens, not after the user
                    // answers it.
                    multiSelectMode = false;
                    clearSelectionAndHideMenu(selectedLayouts, selectedSongs, arcMenu);
                }
            }
        });
        // The theme helper is created last and only sets the status bar colour.
        themeHelper = new ThemeHelper(this);

        themeHelper.setStatusBarColor(R.color.vfvreyge);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onSongClick(Song song, int position, LinearLayout songLayout) {
        if (multiSelectMode) {

            // Each tap flips the song's flag and row colour, then adds it to or removes it from
            // the three lists to match.
            song.setSelected(!song.isSelected());
            songLayout.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.dlcwijla) : Color.TRANSPARENT);

            if (song.isSelected()) {
                selectedSongs.add(song);
                selectedLayouts.add(songLayout);
                selectedPositions.add(position);
            } else {
                selectedSongs.remove(song);
                selectedLayouts.remove(songLayout);
                // The cast makes this remove(Object), which drops the value. With positions [2,
                // 5], removing 5 takes out the 5 rather than trying index 5.
                selectedPositions.remove((Integer) position);
            }

            return;
        }

        // Outside multi-select, a tap plays the whole album list starting at the tapped position.
        playSongs(position, songs, song);
    }

    @Override
    public void onPlaySong(Song song, int relativePosition) {
        playSongs(relativePosition, songs, song);
    }

    @Override
    public void onDeleteSong(final Song item,int relativePosition) {
        // A single song and its position are wrapped in lists to reuse the multi-song delete
        // dialog.
        final ArrayList<Integer> indexList = new ArrayList<>();
        final ArrayList<Song> songList = new ArrayList<>();
        songList.add(item);
        indexList.add(relativePosition);
        songOperations.showDeleteSongsDialog(ArtistSongAlbumSong.this, item, indexList, songList, songs, songAdapter, null);
    }

    @Override
    public void onEditTags(Song song) {
        songOperations.showEditTagsDialog(ArtistSongAlbumSong.this, song);
    }

    @Override
    public void onSetAsRingtone(Song song) {
        // Before Android M no runtime grant is needed to write system settings. From M on, the app
        // must already hold it, or the user is sent to the system screen under request code 2.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            songOperations.setAsRingtone(song);
        } else {
            if (Settings.System.canWrite(this)) {
                songOperations.setAsRingtone(song);
                Toast.makeText(getApplicationContext(), getString(R.string.tthysq), Toast.LENGTH_SHORT).show();
            } else {
                // The package URI opens the write-settings page for this app directly.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + this.getPackageName()));
                startActivityForResult(intent, 2);
            }
        }
    }

    @Override
    public void onShareSong(Song song) {
        songOperations.shareSong(song);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The 2 matches the write-settings request made in onSetAsRingtone.
        if (requestCode == 2) {
            // The result is judged by asking canWrite again rather than by resultCode, since that
            // system screen does not report the grant through the result.
            if (Settings.System.canWrite(this)) {
                Toast.makeText(getApplicationContext(), getString(R.string.hshyqxl), Toast.LENGTH_SHORT).show();
            }
            if (!Settings.System.canWrite(this)) {
                Toast.makeText(getApplicationContext(), getString(R.string.zmvxjd), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded player panel and only leaves the activity when the
        // panel is not expanded.
        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState
                .EXPANDED) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState
                    .COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }
}
