/*
 * Shows the recently played songs in a fast-scroll list inside the base activity's container and
 * routes each adapter callback either to playback or to a SongActions dialog. A long click turns
 * on selection mode. In that mode, clicks toggle a song in three parallel lists of songs, rows and
 * positions. The arc menu's buttons then play, add or delete the selection, and every one of them
 * leaves selection mode by clearing it. Songs whose data starts with http are refused with a toast
 * for the playlist, delete, tag, ringtone and share actions. A receiver registered in onCreate and
 * unregistered in onDestroy collapses the sliding panel on a slide-down broadcast unless the
 * activity is paused.
 */
package audio.extrabass.player.views.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import unnamed.LocalSongLoader;
import unnamed.Playlist;
import unnamed.SongActionListener;
import unnamed.SongActions;
import unnamed.SongAdapter;
import unnamed.Song;
import unnamed.ThemeHelper;

/**
 * Implements SongActionListener so the SongAdapter built in onCreate calls back into the click and
 * action handlers below, and PanelSlideListener for the sliding panel.
 */
public class Playlist_Recently_Played extends BaseActivity implements SongActionListener, SlidingUpPanelLayout.PanelSlideListener {

    private ImageView backButton, backgroundImage;
    private TextView titleText;
    private FastScrollRecyclerView recentlyPlayedList;
    private Toolbar toolbar;
    public ThemeHelper themeHelper;

    /**
     * paused is set in onPause and cleared in onResume so slideReceiver only acts while the
     * activity is in front; selectionMode decides whether onSongClick toggles a selection or
     * plays.
     */
    private boolean paused = false, selectionMode = false;

    private SongActions playlistManager;
    private LocalSongLoader songLoader;
    private SongAdapter songAdapter;
    /**
     * These three lists are created by the long click that enters selection mode, so they are null
     * until then.
     */
    private ArrayList<LinearLayout> selectedRows;
    private ArrayList<Integer> selectedPositions;
    private ArrayList<Song> selectedSongs;
    private FloatingActionButton playSelectedButton, closeMultiSelectButton, addToPlaylistButton, deleteSelectedButton;

    private ArcMenu multiSelectMenu;
    /**
     * Replaced in onCreate by the recently played list, and that same instance is handed to the
     * adapter, to playback and to the delete dialogs.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private ArrayList<Playlist> playlists = new ArrayList<>();
    private AppPreferences queueStore;

    private AdBanner bannerAd;

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (MyApp.shouldShowAd()) {
            // A new listener is set on each resume; the banner is shown only after it loads and
            // reports enabled, and removed on a failed load or when closed.
            bannerAd = AdManager.getAdBanner();

            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (bannerAd.enabled()) {
                        bannerAd.show(Playlist_Recently_Played.this);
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

    /**
     * Listens for both slide actions; the slide-up action is matched but changes nothing here.
     */
    BroadcastReceiver slideReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("audio.extrabass.player.ACTION_SLIDE_UP")) {

                    } else if (intent.getAction().equals("audio.extrabass.player.ACTION_SLIDE_DOWN")) {
                        // The receiver stays registered while the activity is paused, so this
                        // check keeps a background instance from collapsing its panel.
                        if (!paused)
                            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }
            };

    private void registerSlideReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("audio.extrabass.player.ACTION_SLIDE_UP");
        intentFilter.addAction("audio.extrabass.player.ACTION_SLIDE_DOWN");

        registerReceiver(slideReceiver, intentFilter);
    }

    @Override
    public void onSongLongClick(Song song, int position, LinearLayout row) {
        // During a selection a long click acts like a normal click and toggles that song.
        if (selectionMode) {
            onSongClick(song, position, row);
            return;
        }
        // A long click outside selection mode starts a new selection, replacing any earlier lists.
        selectedSongs = new ArrayList<>();
        selectedRows = new ArrayList<>();
        selectedPositions = new ArrayList<>();

        multiSelectMenu.setVisibility(View.VISIBLE);
        selectionMode = true;
        // For a song that is not yet selected the toggle turns the flag on and paints the
        // highlight color; a color of 0 leaves the row transparent.
        song.setSelected(!song.isSelected());
        row.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.dlcwijla) : 0);
        selectedSongs.add(song);
        selectedRows.add(row);
        selectedPositions.add(position);
    }
    @Override
    public void onPlaySong(Song song, int position) {
        // Plays the whole recently played list, starting at the given position.
        playSongs(position, songs, song);
    }

    @Override
    public void onAddToPlaylist(Song song) {
        // A song whose data is an http URL is streamed, and this action is refused for it with a
        // toast.
        if(song.getData().startsWith("http")){
            Toast.makeText(this, getString(R.string.twrxbd), Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Song> songList = new ArrayList<>();
        songList.add(song);
        // The playlists are reloaded before each picker so the choice includes playlists made
        // since the last call.
        playlists = playlistManager.getPlaylistsWithAllDefaults();
        playlistManager.showPlaylistPicker(songList, playlists, false);
    }

    @Override
    public void onDeleteSong(Song song, int position) {
        if(song.getData().startsWith("http")){
            Toast.makeText(this, getString(R.string.ybzuxohr), Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Integer> positionList = new ArrayList<>();
        ArrayList<Song> songList = new ArrayList<>();
        songList.add(song);
        positionList.add(position);
        // Reuses the multi-song delete dialog with one-element position and song lists, and also
        // passes the song itself, which the multi-select delete passes as null.
        playlistManager.showDeleteSongsDialog(this, song, positionList, songList, songs, songAdapter, null);
    }

    @Override
    public void onEditTags(Song song) {
        if(song.getData().startsWith("http")){
            Toast.makeText(this, getString(R.string.ebqhdgpr), Toast.LENGTH_SHORT).show();
        } else {
            playlistManager.showEditTagsDialog(this, song);
        }
    }

    @Override
    public void onSetAsRingtone(Song song) {
        if(song.getData().startsWith("http")){
            Toast.makeText(this, getString(R.string.ezcekugyz), Toast.LENGTH_SHORT).show();
            return;
        }
        // Before Android M (API 23) writing system settings needs no runtime grant, so the
        // ringtone is set at once. From M on, the app must hold the write-settings grant. Without
        // it, the system screen for this package opens with request code 2, which onActivityResult
        // handles.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            playlistManager.setAsRingtone(song);
        }else if (Settings.System.canWrite(this)) {
            playlistManager.setAsRingtone(song);
            Toast.makeText(getApplicationContext(), getString(R.string.tthysq), Toast.LENGTH_SHORT).show();
        }else {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onShareSong(Song song) {
        if(song.getData().startsWith("http")){
            Toast.makeText(this, getString(R.string.dxoxxjep), Toast.LENGTH_SHORT).show();
        } else {
            playlistManager.shareSong(song);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 comes from the write-settings screen started in onSetAsRingtone; the
        // result code is ignored and canWrite is queried again, so exactly one of the two toasts
        // shows. The ringtone is not set here.
        if (requestCode == 2) {
            if (Settings.System.canWrite(this)) {
                Toast.makeText(getApplicationContext(), getString(R.string.hshyqxl), Toast.LENGTH_SHORT).show();
            }
            if (!Settings.System.canWrite(this)) {
                Toast.makeText(getApplicationContext(), getString(R.string.zmvxjd), Toast.LENGTH_SHORT).show();
            }
        }
    }
    public void onBackButtonClicked(View v){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded player panel; only a back press with the panel not
        // expanded leaves the activity.
        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSongClick(Song song, int position, LinearLayout row) {
        // In selection mode a click flips the song's flag and adds it to, or removes it from, all
        // three selection lists so they stay in step.
        if (selectionMode) {
            song.setSelected(!song.isSelected());
            row.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.dlcwijla) : 0);
            if (song.isSelected()) {
                selectedSongs.add(song);
                selectedRows.add(row);
                selectedPositions.add(position);
            }else{
                selectedSongs.remove(song);
                selectedRows.remove(row);
                // The cast makes remove match by value; remove(int) would use position as an
                // index, e.g. position 5 would drop the sixth entry instead of the entry 5.
                selectedPositions.remove((Integer) position);
            }
        } else {
            playSongs(position, songs, song);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated into the base activity's container frame rather than set as the
        // content view, so the base layout stays around it.
        FrameLayout contentFrameLayout = findViewById(R.id.container);
        LayoutInflater inflater = LayoutInflater.from(this);
        contentFrameLayout.addView(inflater.inflate(R.layout.activity_recently_played, null));

        multiSelectMenu = findViewById(R.id.arcMenu);
        // Hidden until a long click starts selection mode.
        multiSelectMenu.setVisibility(View.GONE);
        closeMultiSelectButton = findViewById(R.id.closeMultiSelImage);
        addToPlaylistButton = findViewById(R.id.addSelectedToPlaylist);
        deleteSelectedButton = findViewById(R.id.deletedSelected);
        playSelectedButton = findViewById(R.id.playSelected);
        toolbar=(Toolbar)findViewById(R.id.playlist_toolbar);
        backButton = findViewById(R.id.backButton);
        titleText = findViewById(R.id.playlist_text);
        backgroundImage = findViewById(R.id.playlist_bg);
        playlistManager = new SongActions(this);
        queueStore = new AppPreferences(this);

        // Registered here and unregistered in onDestroy, so the receiver lives through pauses;
        // this is why it checks paused.
        registerSlideReceiver();

        titleText.setText(getString(R.string.rnikpziw));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // A non-empty stored wallpaper URI is loaded as the background, center-cropped and sized
        // to the screen's pixel width and height, with disk caching off.
        if (!queueStore.getWallpaperStatus().isEmpty()) {
            Glide
                    .with(this)
                    .load(Uri
                                    .parse(queueStore
                                            .getWallpaperStatus()))
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .centerCrop().override(width, height))
                    .into(backgroundImage);
        }

        //Setting up recently played list
        recentlyPlayedList = findViewById(R.id.recyclerView_recently_played);
        recentlyPlayedList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        songLoader = new LocalSongLoader(this);
        // The adapter holds this same list, so later changes to songs appear only after the
        // adapter is notified.
        songs = songLoader.getRecentlyPlayed();
        songAdapter = new SongAdapter(this, songs, this);
        recentlyPlayedList.setAdapter(songAdapter);

        closeMultiSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionMode = false;
                // Each menu action clears selectionMode before the lists are cleared, so the next
                // click plays again.
                clearSelectionAndHideMenu(selectedRows, selectedSongs, multiSelectMenu);
            }
        });

        playSelectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSongs.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.dlkrrhhuz), Toast.LENGTH_SHORT).show();
                } else {
                    // Plays only the selected songs, in the order they were picked, starting from
                    // the first.
                    playSongs(0, selectedSongs, selectedSongs.get(0));
                    selectionMode = false;
                    clearSelectionAndHideMenu(selectedRows, selectedSongs, multiSelectMenu);
                }
            }
        });

        addToPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSongs.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.gzdammprd), Toast.LENGTH_SHORT).show();
                } else {
                    // Uses the two-default playlist set and the picker variant with a queue
                    // option, unlike the single-song action, which uses all defaults.
                    playlists = playlistManager.getPlaylistsWithTwoDefaults();
                    playlistManager.showPlaylistPickerWithQueue(selectedSongs, playlists, false);
                    selectionMode = false;
                    clearSelectionAndHideMenu(selectedRows, selectedSongs, multiSelectMenu);
                }
            }
        });

        deleteSelectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSongs.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.mxmskhol), Toast.LENGTH_SHORT).show();
                } else {

                    // The multi-song delete passes null as the single song and hands over the
                    // selected positions and songs together with the full list and adapter.
                    playlistManager.showDeleteSongsDialog(Playlist_Recently_Played.this, null, selectedPositions, selectedSongs, songs, songAdapter, null);
                    selectionMode = false;
                    clearSelectionAndHideMenu(selectedRows, selectedSongs, multiSelectMenu);
                }
            }
        });

        themeHelper = new ThemeHelper(this);
        themeHelper.setStatusBarColor(R.color.vfvreyge);

        addScrollLogger(recentlyPlayedList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with registerSlideReceiver in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(slideReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets slideReceiver ignore slide broadcasts until onResume clears the flag.
        paused = true;
    }
}
