/*
 * Shows the audio tracks that MediaStore reports as added in the last 30 days, newest first, and
 * sends per-song actions from the list to SongActions. onCreate queries the store once into
 * allSongs, and the same list object is handed to the adapter, the play calls and the delete
 * dialogs. A long press enters selectionMode, where clicks toggle songs in three parallel
 * selection lists; the arc menu's buttons act on that selection and then end the mode. A broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, collapses the sliding panel on a
 * slide-down action unless the activity is paused. The delete, playlist, tag, ringtone and share
 * actions each refuse songs whose data starts with "http".
 */
package audio.extrabass.player.views.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import unnamed.Playlist;
import unnamed.SongActionListener;
import unnamed.SongActions;
import unnamed.SongAdapter;
import unnamed.Song;
import unnamed.ThemeHelper;

public class Playlist_Recently_Added extends BaseActivity implements SongActionListener, SlidingUpPanelLayout.PanelSlideListener {

    private ArcMenu arcMenu;
    private FloatingActionButton closeMultiSelectButton, addToPlaylistButton, deleteSelectedButton, playSelectedButton;

    private Toolbar toolbar;
    private ImageView backButton ;
    private FastScrollRecyclerView recyclerView ;
    private TextView titleText;
    private ImageView backgroundImage ;

    private SongActions songOperations;
    private SongAdapter songAdapter ;
    private AppPreferences preferences3;
    /**
     * Filled once in onCreate from the MediaStore query; this same list object is passed to
     * SongAdapter, to playSongs and to both delete dialogs.
     */
    private ArrayList<Song> allSongs =  new ArrayList<>();

    public ThemeHelper statusBarTinter;

    /**
     * Set by onPause and cleared by onResume; slideReceiver reads it so it does not change the
     * panel while the activity is in the background.
     */
    private boolean paused = false ;
    /**
     * True from the long press that starts a selection until the close button or a menu action
     * ends it; while true, clicks toggle selection instead of playing.
     */
    private boolean selectionMode = false ;

    /**
     * The three selection lists are created together on each long press that starts a selection
     * and are appended to or removed from together in onSongClick.
     */
    private ArrayList<LinearLayout> selectedLayouts;
    private ArrayList<Song> selectedSongs;
    private ArrayList<Integer> selectedPositions;
    /**
     * Replaced with a freshly fetched playlist list each time a picker is opened.
     */
    private ArrayList<Playlist> playlistItems = new ArrayList<>();

    private AdBanner bannerAd;

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // The banner is fetched and wired only when MyApp allows ads; it is shown only after it
        // loads and reports enabled, and it is removed if loading fails or it is closed.
        if (MyApp.shouldShowAd()) {
            bannerAd = AdManager.getAdBanner();
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (bannerAd.enabled()) bannerAd.show(Playlist_Recently_Added.this);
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

    /**
     * Must stay paired with the unregisterReceiver call in onDestroy; onCreate calls this once per
     * activity instance.
     */
    private void registerSlideReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("audio.extrabass.player.ACTION_SLIDE_UP");
        filter.addAction("audio.extrabass.player.ACTION_SLIDE_DOWN");
        registerReceiver(slideReceiver, filter);
    }


    BroadcastReceiver slideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The slide-up action passes the filter but needs no work here; slide-down collapses
            // the panel only while the activity is in the foreground.
            if (intent.getAction().equals("audio.extrabass.player.ACTION_SLIDE_UP")) {
            } else if (intent.getAction().equals("audio.extrabass.player.ACTION_SLIDE_DOWN")) {
                if (!paused)
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    };

    @Override
    public void onPlaySong(Song song, int position) {
        playSongs(position, allSongs, song);
    }

    @Override
    public void onDeleteSong(Song song, int position) {
        // Entries whose data is an http address are rejected with a toast before any dialog opens.
        if (song.getData().startsWith("http")) {
            Toast.makeText(this, getString(R.string.ybzuxohr), Toast.LENGTH_SHORT).show();
            return;
        }

        // The single song is wrapped in one-item lists so that the dialog used by the multi-delete
        // button can be reused; allSongs and songAdapter are passed in the same way as there.
        ArrayList<Integer> songPositions = new ArrayList<>();
        ArrayList<Song> songs = new ArrayList<>();
        songs.add(song);
        songPositions.add(position);

        songOperations.showDeleteSongsDialog(
                this,
                song,
                songPositions,
                songs,
                allSongs,
                songAdapter,
                null
        );
    }

    @Override
    public void onAddToPlaylist(Song song) {
        if (song.getData().startsWith("http")) {
            Toast.makeText(this, getString(R.string.twrxbd), Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Song> songList = new ArrayList<>();
        songList.add(song);
        // Playlists are refetched on every call; the single-song path uses the AllDefaults list
        // with showPlaylistPicker, while the multi-select button uses the TwoDefaults list with
        // showPlaylistPickerWithQueue.
        playlistItems = songOperations.getPlaylistsWithAllDefaults();
        songOperations.showPlaylistPicker(songList, playlistItems, false);
    }

    @Override
    public void onEditTags(Song song) {
        if (song.getData().startsWith("http")) {
            Toast.makeText(this, getString(R.string.ebqhdgpr), Toast.LENGTH_SHORT).show();
            return;
        }
        songOperations.showEditTagsDialog(this, song);
    }

    @Override
    public void onSetAsRingtone(Song song) {
        if (song.getData().startsWith("http")) {
            Toast.makeText(this, getString(R.string.ezcekugyz), Toast.LENGTH_SHORT).show();
            return;
        }

        // Below API 23 writing system settings needs no runtime grant, so the ringtone is set
        // directly. From 23 on, without the grant the user is sent to this app's write-settings
        // screen with request code 2, which onActivityResult checks; the song is not set on that
        // path, so the user has to choose the action again after granting.
        if (Build.VERSION.SDK_INT < 23) {
            songOperations.setAsRingtone(song);
        } else if (!Settings.System.canWrite(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri
                    .parse("package:" + getPackageName()));
            startActivityForResult(intent, 2);
        } else {
            songOperations.setAsRingtone(song);
            // The confirmation toast appears only on this granted path, not below API 23.
            Toast.makeText(getApplicationContext(), getString(R.string.tthysq), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onShareSong(Song song) {
        if (song.getData().startsWith("http")) {
            Toast.makeText(this, getString(R.string.dxoxxjep), Toast.LENGTH_SHORT).show();
            return;
        }
        songOperations.shareSong(song);
    }

    @Override
    public void onSongLongClick(Song song, int position, LinearLayout layout) {
        if (selectionMode) {
            onSongClick(song, position, layout);
            return;
        }
        // A long press outside selectionMode starts a new selection. Until the first long
        // press these lists are null. onSongClick touches them only in selectionMode, which only
        // this method sets.
        selectedSongs = new ArrayList<>();
        selectedLayouts = new ArrayList<>();
        selectedPositions = new ArrayList<>();

        arcMenu.setVisibility(View.VISIBLE);
        selectionMode = true;

        // The row is tinted to match the song's new selected flag, and the song, row and position
        // become the first entries of the new selection.
        song.setSelected(!song.isSelected());
        layout.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.dlcwijla) : Color.TRANSPARENT);
        selectedSongs.add(song);
        selectedLayouts.add(layout);
        selectedPositions.add(position);
    }

    @Override
    public void onSongClick(Song song, int position, LinearLayout layout) {
        if (selectionMode) {
            song.setSelected(!song.isSelected());
            layout.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.dlcwijla) : Color.TRANSPARENT);
            // Selecting appends the song, row and position to the three lists; deselecting removes
            // the same three entries.
            if (song.isSelected()) {
                selectedSongs.add(song);
                selectedLayouts.add(layout);
                selectedPositions.add(position);
            } else {
                selectedSongs.remove(song);
                selectedLayouts.remove(layout);
                // Integer.valueOf makes remove drop the matching position value; a plain int would
                // call remove(int index) instead. For example, with positions [5, 2], deselecting
                // row 2 removes the value 2 and leaves [5], while remove(2) would throw because
                // index 2 is out of range.
                selectedPositions.remove(Integer.valueOf(position));
            }
        } else {
            // Outside selection mode a tap plays from the tapped position, with the whole recent
            // list as the song list.
            playSongs(position, allSongs, song);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            // The write-settings screen sets no result, so the grant itself is read.
            if (Settings.System.canWrite(this)) {
                Toast.makeText(getApplicationContext(), getString(R.string.hshyqxl), Toast.LENGTH_SHORT).show();
            }
            // Both checks re-read the same grant and their conditions are opposite, so exactly one
            // of the two toasts is shown.
            if (!Settings.System.canWrite(this)) {
                Toast.makeText(getApplicationContext(), getString(R.string.zmvxjd), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater content = LayoutInflater.from(this);
        // The view is inflated without a parent and attached to the container, which findViewById
        // must already find in the activity's layout; this is why it runs after super.onCreate.
        View contentView = content.inflate(R.layout.activity_recently_added, null);
        FrameLayout mainInner = findViewById(R.id.container);
        mainInner.addView(contentView);

        arcMenu = findViewById(R.id.arcMenu);
        // Hidden until a long press starts a selection.
        arcMenu.setVisibility(View.GONE);

        closeMultiSelectButton = findViewById(R.id.closeMultiSelImage);
        addToPlaylistButton = findViewById(R.id.addSelectedToPlaylist);
        deleteSelectedButton = findViewById(R.id.deletedSelected);
        playSelectedButton = findViewById(R.id.playSelected);
        recyclerView = (FastScrollRecyclerView) findViewById(R.id.recyclerView_recently_added);
        toolbar = (Toolbar) findViewById(R.id.playlist_toolbar);
        backButton = (ImageView) findViewById(R.id.backButton);
        titleText = (TextView) findViewById(R.id.playlist_text);
        backgroundImage = (ImageView) findViewById(R.id.playlist_bg);
        songOperations = new SongActions(this);
        preferences3 = new AppPreferences(this);

        registerSlideReceiver();

        // The screen size in pixels is read so that Glide can size the wallpaper to the full
        // display before centerCrop.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int heght = metrics.heightPixels;

        // An empty preference value means no wallpaper is set, so the background is left as it is;
        // DiskCacheStrategy.NONE keeps Glide from writing to or reading from its disk cache for
        // this image.
        if (!preferences3.getWallpaperStatus().isEmpty()) {
            Glide.with(Playlist_Recently_Added.this).load(Uri.parse(preferences3.getWallpaperStatus())).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().override(width, heght)).into(backgroundImage);
        }

        titleText.setText(getString(R.string.grrjdxyvq));

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        ContentResolver contentResolver = getApplicationContext().getContentResolver();

        // Songs added during the last 30 days, newest first
        Uri songUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // DATE_ADDED is stored in seconds, so the current time is divided by 1000 and 30 * 24 * 60
        // * 60 = 2,592,000 seconds are subtracted; only rows with a larger value are returned. The
        // null projection returns all columns, which the loop then looks up by name.
        Cursor songCursor = contentResolver.query(songUri, null,
                MediaStore.Audio.Media.DATE_ADDED + ">" + (System.currentTimeMillis() / 1000L - (30 * 24 * 60 * 60L)),
                null, MediaStore.Audio.AudioColumns.DATE_ADDED + " " + "DESC");

        // A null cursor leaves allSongs empty, and the adapter is still created, with an empty
        // list.
        if (songCursor != null) {
            if (songCursor.moveToFirst()) {
                do {
                    long songID = songCursor.getLong(songCursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    String songTitle = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    String songArtist = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    Long songDuration = songCursor.getLong(songCursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    String songPath = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    int year = songCursor.getInt(songCursor.getColumnIndex(MediaStore.Audio.Media.YEAR));
                    Long AlbumId = songCursor.getLong(songCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    String DATE = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED));

                    Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                    Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, AlbumId);
                    String art = albumArtUri.toString();
                    allSongs.add(new Song(songID, songTitle, songArtist, DATE, null, year, songDuration, songPath, AlbumId, art));
                }
                while (songCursor.moveToNext());
            }
            // Closed after the last row is read so the cursor does not stay open once the list is
            // built.
            songCursor.close();
        }

        // The activity is passed in both argument slots; it implements SongActionListener, and the
        // callbacks above handle the row events.
        songAdapter = new SongAdapter(this, allSongs, this);
        recyclerView.setAdapter(songAdapter);

        closeMultiSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every multi-select action clears selectionMode before it hands the selection
                // lists to clearSelectionAndHideMenu, so later taps play songs again.
                selectionMode = false;
                clearSelectionAndHideMenu(selectedLayouts, selectedSongs, arcMenu);
            }
        });

        playSelectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSongs.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.dlkrrhhuz), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Playback starts at index 0 of selectedSongs, whose order is the order in which
                // rows were selected, not their order in the list.
                playSongs(0, selectedSongs, selectedSongs.get(0));
                selectionMode = false;
                clearSelectionAndHideMenu(selectedLayouts, selectedSongs, arcMenu);
            }
        });

        addToPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedSongs.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.gzdammprd), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The multi-select path uses the TwoDefaults playlist list and the WithQueue
                // picker, unlike the single-song action.
                playlistItems = songOperations.getPlaylistsWithTwoDefaults();
                songOperations.showPlaylistPickerWithQueue(selectedSongs, playlistItems, false);
                selectionMode = false;
                clearSelectionAndHideMenu(selectedLayouts, selectedSongs, arcMenu);
            }
        });

        deleteSelectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (selectedSongs.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.mxmskhol), Toast.LENGTH_SHORT).show();
                    return;
                }

                // No single song is passed here; selectedPositions and selectedSongs carry the
                // whole selection, while allSongs and songAdapter are passed as in the single-song
                // delete.
                songOperations.showDeleteSongsDialog(
                        Playlist_Recently_Added.this,
                        null,
                        selectedPositions,
                        selectedSongs,
                        allSongs,
                        songAdapter,
                        null
                );

                selectionMode = false;
                clearSelectionAndHideMenu(selectedLayouts, selectedSongs, arcMenu);
            }
        });

        statusBarTinter = new ThemeHelper(this);
        // Tints the status bar with this screen's color resource once the views are set up.
        statusBarTinter.setStatusBarColor(R.color.vfvreyge);

        addScrollLogger(recyclerView);
    }

    public void onBackButtonClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // An expanded player panel is collapsed first; only a back press made while the panel is
        // not expanded leaves the activity.
        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the single registration made in onCreate.
        unregisterReceiver(slideReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes slideReceiver ignore slide-down broadcasts until onResume clears the flag.
        paused = true;
    }
}
