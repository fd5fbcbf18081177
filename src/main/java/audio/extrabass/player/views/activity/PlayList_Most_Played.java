/*
 * Shows the most-played songs from LocalSongLoader in a fast-scroll list and passes each per-song
 * action (play, add to playlist, delete, edit tags, set as ringtone, share) to SongActions. A long
 * press starts a multi-select mode, kept in three parallel lists of songs, row layouts and
 * positions. The arc menu's buttons then act on that selection and reset it. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, collapses the sliding panel on a
 * slide-down action unless onPause has set the paused flag. Songs whose data starts with "http"
 * get a toast instead of any action except playing.
 */
package audio.extrabass.player.views.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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

import unnamed.LocalSongLoader;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class PlayList_Most_Played extends BaseActivity implements SongActionListener, SlidingUpPanelLayout.PanelSlideListener {

    public ThemeHelper themeHelper;
    private LocalSongLoader songLoader;
    private SongActions songManager;
    private FastScrollRecyclerView recyclerView;
    private SongAdapter songAdapter;
    /**
     * Starts empty and is replaced by whichever playlist list the last picker call fetched.
     */
    private ArrayList<Playlist> playlists;
    private Toolbar playlistToolbar;
    private ImageView backButton;
    private TextView playlistText;
    private ImageView playlistBg;
    /**
     * selectedLayouts, selectedSongs and selectedPositions grow and shrink together, one entry per
     * selected row. They stay null until onSongLongClick creates them, and the arc menu whose
     * buttons read them stays hidden until then.
     */
    private ArrayList<LinearLayout> selectedLayouts;
    /**
     * The same list instance backs the adapter and is handed to the delete dialogs.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private ArrayList<Song> selectedSongs;
    private ArrayList<Integer> selectedPositions;
    private FloatingActionButton closeMultiSelFab;
    private FloatingActionButton addToPlaylistFab;
    private FloatingActionButton deleteSelectedFab;
    private FloatingActionButton playSelectedFab;
    private ArcMenu arcMenu;
    /**
     * True between onPause and onResume; slideReceiver reads it so it does not collapse the panel
     * while the activity is in the background.
     */
    private boolean paused = false;
    private AppPreferences preferences2;
    private boolean multiSelectMode = false;
    /**
     * Slide-up broadcasts are accepted but do nothing; slide-down collapses the panel only when
     * not paused.
     */
    BroadcastReceiver slideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter in registerSlideReceiver admits only these two actions, so getAction is
            // not null here.
            if (intent.getAction().equals("audio.extrabass.player.ACTION_SLIDE_UP")) {

            } else if (intent.getAction().equals("audio.extrabass.player.ACTION_SLIDE_DOWN")) {
                if (!paused)
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    };
    private AdBanner bannerAd;

    public PlayList_Most_Played() {
        playlists = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // A new banner is fetched on every resume. Its listener shows it only once it has loaded
        // and is enabled, and removes it on failure or close.
        if(MyApp.shouldShowAd()) {
            bannerAd = AdManager.getAdBanner();
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if(bannerAd.enabled()) {
                        bannerAd.show(PlayList_Most_Played.this);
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
     * Called once from onCreate; onDestroy does the matching unregisterReceiver, so the two must
     * stay paired.
     */
    private void registerSlideReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("audio.extrabass.player.ACTION_SLIDE_UP");
        intentFilter.addAction("audio.extrabass.player.ACTION_SLIDE_DOWN");
        registerReceiver(slideReceiver, intentFilter);
    }

    @Override
    public void onSongLongClick(Song song, int position, LinearLayout layout) {
        if (multiSelectMode) {
            onSongClick(song, position, layout);
            return;
        }
        selectedSongs = new ArrayList<>();
        selectedLayouts = new ArrayList<LinearLayout>();
        selectedPositions = new ArrayList<>();
        arcMenu.setVisibility(View.VISIBLE);
        multiSelectMode = true;
        song.setSelected(!song.isSelected());
        // The highlight colour follows the song's new selected state, so a row toggled back off
        // becomes transparent again.
        layout.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.dlcwijla) : Color.TRANSPARENT);
        selectedSongs.add(song);
        selectedLayouts.add(layout);
        selectedPositions.add(position);
    }

    @Override
    public void onAddToPlaylist(Song song) {
        if (song.getData().startsWith("http")) {
            Toast.makeText(this, R.string.twrxbd, Toast.LENGTH_SHORT).show();
        } else {
            ArrayList<Song> list = new ArrayList<>();
            list.add(song);
            playlists = songManager.getPlaylistsWithAllDefaults();
            songManager.showPlaylistPicker(list, playlists, false);
        }
    }

    @Override
    public void onDeleteSong(Song song, int position) {
        if (song.getData().startsWith("http")) { Toast.makeText(this, R.string.ybzuxohr, Toast.LENGTH_SHORT).show();
        } else {
            ArrayList<Integer> selectedPositions = new ArrayList<>();
            ArrayList<Song> selectedSongs = new ArrayList<>();
            selectedSongs.add(song);
            selectedPositions.add(position);
            songManager.showDeleteSongsDialog(this, song, selectedPositions, selectedSongs, songs, songAdapter, null);
        }
    }

    @Override
    public void onEditTags(Song song) {
        if (song.getData().startsWith("http")) { Toast.makeText(this, R.string.ebqhdgpr, Toast.LENGTH_SHORT).show();
        } else {
            songManager.showEditTagsDialog(this, song);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the write-settings permission screen opened from onSetAsRingtone
        if (requestCode == 2) {
            // The two checks are opposites, so exactly one toast appears. The ringtone is not set
            // here; the user has to ask again once permission is granted.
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
        // Back first collapses an expanded player panel, and only a second back leaves the
        // activity.
        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSongClick(Song song, int position, LinearLayout layout) {
        if (multiSelectMode) {
            // In multi-select a tap toggles membership and keeps the three lists in step.
            song.setSelected(!song.isSelected());
            layout.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.dlcwijla) : Color.TRANSPARENT);
            if (song.isSelected()) {
                selectedSongs.add(song);
                selectedLayouts.add(layout);
                selectedPositions.add(position);
            } else {
                selectedSongs.remove(song);
                selectedLayouts.remove(layout);
                // Integer.valueOf forces remove(Object), which removes by value. With positions
                // [7, 3] and position 3, the entry 3 goes; remove(int) would try index 3 and
                // throw.
                selectedPositions.remove(Integer.valueOf(position));
            }
        } else {
            // Outside multi-select, playback starts at the tapped position within the whole
            // most-played list.
            playSongs(position, songs, song);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page layout is inflated and added to the container view. The later findViewById
        // calls search the whole window, so they find views inside it.
        View inflatedLayout = LayoutInflater.from(this).inflate(R.layout.activity_most_played, null, false);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.container);
        frameLayout.addView(inflatedLayout);
        arcMenu = (ArcMenu) findViewById(R.id.arcMenu);
        // Hidden until onSongLongClick starts multi-select.
        arcMenu.setVisibility(View.GONE);
        closeMultiSelFab = (FloatingActionButton) findViewById(R.id.closeMultiSelImage);
        addToPlaylistFab = (FloatingActionButton) findViewById(R.id.addSelectedToPlaylist);
        deleteSelectedFab = (FloatingActionButton) findViewById(R.id.deletedSelected);
        playSelectedFab = (FloatingActionButton) findViewById(R.id.playSelected);
        playlistToolbar = (Toolbar) findViewById(R.id.playlist_toolbar);
        backButton = (ImageView) findViewById(R.id.backButton);
        playlistText = (TextView) findViewById(R.id.playlist_text);
        playlistBg = (ImageView) findViewById(R.id.playlist_bg);
        registerSlideReceiver();
        playlistText.setText(getString(R.string.olkcfbw));
        recyclerView = (FastScrollRecyclerView) findViewById(R.id.recyclerView_most_played);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        songLoader = new LocalSongLoader(getApplicationContext());
        songManager = new SongActions(this);
        preferences2 = new AppPreferences(this);
        // The wallpaper preference, when not empty, is parsed as a URI and loaded centre-cropped
        // at the screen's pixel size, for example 1080 by 1920.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        if (!preferences2.getWallpaperStatus().isEmpty()) { Glide.with(this).load(Uri.parse(preferences2.getWallpaperStatus())).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop().override(width, height)).into(playlistBg); }
        // The most-played list is loaded only here, not again on resume.
        songs = songLoader.getMostPlayedSongs();
        songAdapter = new SongAdapter(this, songs, this);
        recyclerView.setAdapter(songAdapter);
        closeMultiSelFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each menu button turns multi-select off before clearing, so later taps play
                // songs again instead of toggling.
                multiSelectMode = false;
                clearSelectionAndHideMenu(selectedLayouts, selectedSongs, arcMenu);
            }
        });
        playSelectedFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedSongs.isEmpty()) { Toast.makeText(getApplicationContext(), getString(R.string.dlkrrhhuz), Toast.LENGTH_SHORT).show();
                } else {
                    // Playback runs over the selection alone, starting at its first entry, which
                    // is the song that was long-pressed.
                    playSongs(0, selectedSongs, selectedSongs.get(0));
                    multiSelectMode = false;
                    clearSelectionAndHideMenu(selectedLayouts, selectedSongs, arcMenu);
                }
            }
        });
        addToPlaylistFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedSongs.isEmpty()) { Toast.makeText(getApplicationContext(), getString(R.string.gzdammprd), Toast.LENGTH_SHORT).show();
                } else {
                    // The picker with queue gets the two-defaults playlist list, unlike the
                    // single-song add.
                    playlists = songManager.getPlaylistsWithTwoDefaults();
                    songManager.showPlaylistPickerWithQueue(selectedSongs, playlists, false);
                    multiSelectMode = false;
                    clearSelectionAndHideMenu(selectedLayouts, selectedSongs, arcMenu);
                }
            }
        });
        deleteSelectedFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedSongs.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.mxmskhol), Toast.LENGTH_SHORT).show();
                } else {
                    // The null song argument marks this as a multi-row delete driven by the lists.
                    // Selection is reset right after the dialog is shown, not after the user
                    // answers.
                    songManager.showDeleteSongsDialog(PlayList_Most_Played.this, null, selectedPositions, selectedSongs, songs, songAdapter, null);
                    multiSelectMode = false;
                    clearSelectionAndHideMenu(selectedLayouts, selectedSongs, arcMenu);
                }
            }
        });
        themeHelper = new ThemeHelper(this);
        themeHelper.setStatusBarColor(R.color.vfvreyge);
        addScrollLogger(recyclerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the single registration in onCreate.
        unregisterReceiver(slideReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by slideReceiver to skip collapsing the panel while the activity is not in front.
        paused = true;
    }

    @Override
    public void onPlaySong(Song song, int position) {
        // Plays from the given position within the full list, as a normal tap does.
        playSongs(position, songs, song);
    }

    @Override
    public void onSetAsRingtone(Song song) {
        // Below API 23 the ringtone is set directly. From API 23 it needs write-settings
        // permission. Without it, this opens the write-settings screen for this package with
        // request code 2, and onActivityResult reports the outcome.
        if (song.getData().startsWith("http")) {
            Toast.makeText(this, R.string.ezcekugyz, Toast.LENGTH_SHORT).show();
        } else {
            if (Build.VERSION.SDK_INT < 23) { songManager.setAsRingtone(song);
            } else if (Settings.System.canWrite(this)) { songManager.setAsRingtone(song);
                Toast.makeText(getApplicationContext(), getString(R.string.tthysq), Toast.LENGTH_SHORT).show();
            } else { startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())), 2); }
        }
    }


    @Override
    public void onShareSong(Song song) {
        // Remote songs are refused with a toast; local ones are handed to SongActions to share.
        if (song.getData().startsWith("http")) {
            Toast.makeText(this, R.string.dxoxxjep, Toast.LENGTH_SHORT).show();
        } else {
            songManager.shareSong(song); }
    }
}
