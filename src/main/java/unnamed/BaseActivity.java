/*
 * Base screen for the player's activities. It hosts a sliding now-playing panel whose content is
 * one of four fragment types, chosen by a saved screen index: 0 is NowPlayingFragment4, 1 is
 * NowPlayingFragment, 2 is NowPlayingFragment2 and 3 is NowPlayingFragment3. It keeps that
 * fragment in step with playback broadcasts and starts or binds the media player service to play
 * songs. onCreate inflates the layout, builds the preferences and registers the receiver before
 * any broadcast or screen lookup needs them, and onDestroy unregisters it. It also offers
 * MediaStore album and artist lookups and a network check.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import audio.extrabass.player.R;
import audio.extrabass.player.views.MediaPlayerService;
import audio.extrabass.player.views.activity.MusicanaEqualizer;

import com.sa90.materialarcmenu.ArcMenu;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity implements SlidingUpPanelLayout.PanelSlideListener {
    public ThemeHelper panelController;
    public SlidingUpPanelLayout slidingPanel;
    public FrameLayout nowPlayingContainer;
    /**
     * Set from the binder in onServiceConnected and stays null until the first bind completes.
     */
    public MediaPlayerService mediaService;
    /**
     * playSongs reads this flag to choose between broadcasting to a bound service and starting the
     * service first.
     */
    public boolean serviceBound = false;
    private float equalizerTranslationY;
    /**
     * A scratch holder. Every method that reads it first overwrites it with a fresh lookup of the
     * container, so its value between calls is never relied on.
     */
    private Fragment currentFragment;
    private boolean pendingFlag = false;
    private RelativeLayout equalizerButton;
    private RelativeLayout equalizerView;
    /**
     * Holds the selected screen index, the slide status and the play queue. It is created in init,
     * before the receiver is registered.
     */
    private AppPreferences screenSettings;
    private SharedPreferences preferences;
    /**
     * Dispatches the app's playback broadcasts to the current now-playing fragment. Each action
     * block tests the action on its own, so Played runs both its icon block and the slide-up block
     * at the end.
     */
    BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("audio.extrabass.player.Handler")) {
                // Starts the fragment's progress updates against the live player. This is skipped
                // while MediaPlayerService.instance is null, and nothing happens for an index
                // outside 0 to 3 or when the container holds another fragment type.
                currentFragment = getSupportFragmentManager().findFragmentById(
                        R.id.nowPlayingScreensContainer);
                if (screenSettings.getSelectScreen() == 0) {
                    if (currentFragment instanceof NowPlayingFragment4)
                        if (MediaPlayerService.instance != null)
                            ((NowPlayingFragment4) currentFragment)
                                    .startProgressUpdates(MediaPlayerService.instance.mediaPlayer);
                } else if (screenSettings.getSelectScreen() == 1) {
                    if (currentFragment instanceof NowPlayingFragment)
                        if (MediaPlayerService.instance != null)
                            ((NowPlayingFragment) currentFragment)
                                    .startProgress(MediaPlayerService.instance.mediaPlayer);
                } else if (screenSettings.getSelectScreen() == 2) {
                    if (currentFragment instanceof NowPlayingFragment2)
                        if (MediaPlayerService.instance != null)
                            ((NowPlayingFragment2) currentFragment).
                                    startProgressUpdates(MediaPlayerService.instance.mediaPlayer);
                } else if (screenSettings.getSelectScreen() == 3) {
                    if (currentFragment instanceof NowPlayingFragment3)
                        if (MediaPlayerService.instance != null)
                            ((NowPlayingFragment3) currentFragment).
                                    startProgressUpdates(MediaPlayerService.instance.mediaPlayer);
                }
            }
            // Played switches the matching fragment to its playing look, and each screen type
            // names that method differently.
            if (intent.getAction().equals("audio.extrabass.player.Played")) {
                currentFragment = getSupportFragmentManager().findFragmentById(
                        R.id.nowPlayingScreensContainer);
                if (screenSettings.getSelectScreen() == 0) {
                    if (currentFragment instanceof NowPlayingFragment4)
                        ((NowPlayingFragment4) currentFragment).showPauseIcon();
                }
                if (screenSettings.getSelectScreen() == 1) {
                    if (currentFragment instanceof NowPlayingFragment)
                        ((NowPlayingFragment) currentFragment).showPauseIcon();
                }
                if (screenSettings.getSelectScreen() == 2) {
                    if (currentFragment instanceof NowPlayingFragment2)
                        ((NowPlayingFragment2) currentFragment).showPlayingIcons();
                }
                if (screenSettings.getSelectScreen() == 3) {
                    if (currentFragment instanceof NowPlayingFragment3)
                        ((NowPlayingFragment3) currentFragment).showPlayState();
                }
            }
            // Paused mirrors Played, switching each screen type back to its paused look.
            if (intent.getAction().equals("audio.extrabass.player.Paused")) {
                currentFragment = getSupportFragmentManager().findFragmentById(
                        R.id.nowPlayingScreensContainer);
                if (screenSettings.getSelectScreen() == 0) {
                    if (currentFragment instanceof NowPlayingFragment4)
                        ((NowPlayingFragment4) currentFragment).showPlayIcon();
                } else if (screenSettings.getSelectScreen() == 1) {
                    if (currentFragment instanceof NowPlayingFragment)
                        ((NowPlayingFragment) currentFragment).showPlayIcon();
                } else if (screenSettings.getSelectScreen() == 2) {
                    if (currentFragment instanceof NowPlayingFragment2)
                        ((NowPlayingFragment2) currentFragment).showPausedIcons();
                } else if (screenSettings.getSelectScreen() == 3) {
                    if (currentFragment instanceof NowPlayingFragment3)
                        ((NowPlayingFragment3) currentFragment).showPauseState();
                }
            }
            // The song arrives serialized inside the SongDetails bundle and is shown through the
            // setSongOn method for the current index, the same path playSongs uses.
            if (intent.getAction().equals("audio.extrabass.player.SONG_DEPENDENCIES")) {
                Bundle bundle = intent.getBundleExtra("SongDetails");
                Song songInfoModel = (Song) bundle.
                        getSerializable("SongInfoModelObj");
                if (screenSettings.getSelectScreen() == 0)
                    setSongOnFirstScreen(songInfoModel);
                else if (screenSettings.getSelectScreen() == 1)
                    setSongOnSecondScreen(songInfoModel);
                else if (screenSettings.getSelectScreen() == 2)
                    setSongOnThirdScreen(songInfoModel);
                else if (screenSettings.getSelectScreen() == 3)
                    setSongOnFourthScreen(songInfoModel);
            }
            // A fresh fragment replaces the one in the container.
            if (intent.getAction().equals("audio.extrabass.player.ACTION_CHANGE_SCREEN")) {
                // Unlike setupNowPlayingScreen, an index outside 0 to 3 adds nothing and leaves
                // the old fragment in place.
                if (screenSettings.getSelectScreen() == 0)
                    addScreen(new NowPlayingFragment4());
                else if (screenSettings.getSelectScreen() == 1)
                    addScreen(new NowPlayingFragment());
                else if (screenSettings.getSelectScreen() == 2)
                    addScreen(new NowPlayingFragment2());
                else if (screenSettings.getSelectScreen() == 3)
                    addScreen(new NowPlayingFragment3());
            }
            if (intent.getAction().equals("audio.extrabass.player.ACTION_SLIDE_UP") ||
                    intent.getAction().equals("audio.extrabass.player.Played")) {
                // An already expanded panel is left alone; otherwise the saved slide status
                // decides between collapsed and hidden.
                if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
                    return;
                setPanelVisible(screenSettings.getSlideStatus());
            }
        }
    };
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MediaPlayerService.MediaPlayerBinder binder = (MediaPlayerService.MediaPlayerBinder) service;
            mediaService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag changes here, so the next playSongs call starts and binds the service
            // again.
            serviceBound = false;
        }
    };

    /**
     * Must run after setContentView because it looks up views in the inflated layout.
     * screenSettings is created before the receiver is registered because onReceive reads it on
     * every broadcast.
     */
    private void init() {
        nowPlayingContainer = (FrameLayout) findViewById(R.id.nowPlayingScreensContainer);
        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        slidingPanel.addPanelSlideListener(this);

        screenSettings = new AppPreferences(getApplicationContext());
        preferences = getSharedPreferences("BaseActivity", MODE_PRIVATE);
        registerPlaybackReceiver();
    }

    /**
     * Registers for the six actions handled in playbackReceiver. It is called only from init, and
     * onDestroy undoes it.
     */
    private void registerPlaybackReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("audio.extrabass.player.Handler");
        intentFilter.addAction("audio.extrabass.player.Played");
        intentFilter.addAction("audio.extrabass.player.Paused");
        intentFilter.addAction("audio.extrabass.player.SONG_DEPENDENCIES");
        intentFilter.addAction("audio.extrabass.player.ACTION_CHANGE_SCREEN");
        intentFilter.addAction("audio.extrabass.player.ACTION_SLIDE_UP");
        // Only the app's own broadcasts reach it, where the system can say so (API 33 on).
        if (Build.VERSION.SDK_INT >= 33)
            registerReceiver(playbackReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(playbackReceiver, intentFilter);
    }

    /**
     * Places the fragment for the saved index. A negative index falls back to NowPlayingFragment4,
     * and an index above 3 adds nothing.
     */
    public void setupNowPlayingScreen() {
        if (screenSettings.getSelectScreen() < 0) {
            addScreen(NowPlayingFragment4.newInstance());
            Log.e("BaseActivity", "Creating now playing screen 1");
        }
        if (screenSettings.getSelectScreen() == 0) {
            addScreen(new NowPlayingFragment4());
            Log.e("BaseActivity", "Creating now playing screen 1");
        } else if (screenSettings.getSelectScreen() == 1) {
            addScreen(NowPlayingFragment.newInstance());
            Log.e("BaseActivity", "Creating now playing screen 2");

        } else if (screenSettings.getSelectScreen() == 2) {
            addScreen(NowPlayingFragment2.newInstance());
        } else if (screenSettings.getSelectScreen() == 3) {
            addScreen(NowPlayingFragment3.newInstance());
        }
    }

    /**
     * replace removes whatever fragment the container held. commitAllowingStateLoss lets this run
     * from a broadcast after the activity's state is saved without throwing, at the price of the
     * change being lost on restore. The commit is asynchronous, so a lookup right after may still
     * return the old fragment.
     */
    public void addScreen(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.nowPlayingScreensContainer, fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The saved language is applied to the base context first, and the Calligraphy wrapper
        // goes around that, so both resources and fonts come from the locale-adjusted context.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleWrapper.applyLocale(newBase, LocaleWrapper.getSavedLanguage(newBase))));
    }

    /**
     * Resets each row in llList to the unselected colour and clears the selected flag of the song
     * at the same position. songs must therefore hold at least as many entries as llList, in the
     * same order. llList is emptied in place, which the caller sees.
     */
    public void clearSelectionAndHideMenu(final ArrayList<LinearLayout> llList, ArrayList<Song> songs,
                                          final ArcMenu menu) {
        for (int ii = 0; ii < llList.size(); ii++) {
            llList.get(ii).setBackgroundColor(getResources().getColor(R.color.rlselstx));
            songs.get(ii).setSelected(false);
        }
        llList.clear();
        if (menu.ajY())
            menu.ajX();
        // The menu is hidden half a second later. new Handler() binds to the calling thread's
        // looper, so this must be called from a thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                menu.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * Looks up an album by exact name and takes the first row if several albums share it. It
     * returns null when the query yields no cursor or no rows, and closes the cursor on both
     * paths.
     */
    public AlbumInfo findAlbumByName(String name) {
        Cursor mCursor = getContentResolver().query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Audio.Albums.ARTIST,
                        MediaStore.Audio.Albums._ID,
                        MediaStore.Audio.Albums.NUMBER_OF_SONGS,
                        MediaStore.Audio.Albums.ALBUM
                }, "album=?",
                new String[]{name}, null);

        int count = 0;
        if (mCursor != null) {
            count = mCursor.getCount();
        }
        if (count > 0) {
            mCursor.moveToFirst();
            long albumId = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Audio.Albums._ID));
            // The art URI is the album id appended to the albumart base, so id 42 gives the base
            // followed by /42.
            Uri sArtworkUri = Uri
                    .parse("content://media/external/audio/albumart");
            Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, albumId);
            AlbumInfo info = new AlbumInfo(
                    mCursor.getLong(mCursor.getColumnIndex(MediaStore.Audio.Albums._ID)),
                    mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM)),
                    albumArtUri.toString(),
                    mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS)),
                    mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST)));
            // All values are already copied into info, so the cursor can be closed before
            // returning.
            mCursor.close();
            return info;
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return null;
    }

    /**
     * Same pattern as findAlbumByName but for artists, except that the id is read as a string.
     * null means no match or no cursor.
     */
    public ArtistInfo findArtistByName(String name) {
        Cursor mCursor = getContentResolver()
                .query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                        new String[]{
                                MediaStore.Audio.Artists.ARTIST,
                                MediaStore.Audio.Artists._ID,
                                MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
                                MediaStore.Audio.Artists.NUMBER_OF_TRACKS
                        }, "artist=?",
                        new String[]{name}, null);

        int count = 0;
        if (mCursor != null) {
            count = mCursor.getCount();
        }
        if (count > 0) {
            mCursor.moveToFirst();
            ArtistInfo info = new ArtistInfo(
                    mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST)),
                    mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Artists._ID)),
                    mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS)),
                    mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS)));
            mCursor.close();
            return info;
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return null;
    }

    /**
     * True only when an active network exists and it is Wi-Fi or mobile data; any other network
     * type counts as unavailable.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return conMgr != null && conMgr.getActiveNetworkInfo() != null
                && (conMgr.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI
                || conMgr.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (slidingPanel.getPanelState() == PanelState.EXPANDED)
            slidingPanel.setPanelState(PanelState.COLLAPSED);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: the layout must exist before init looks up views, and init must
        // create screenSettings before setupNowPlayingScreen reads the index.
        setContentView(R.layout.base_activity);
        init();
        setupNowPlayingScreen();

        equalizerButton = (RelativeLayout) findViewById(R.id.setting_equalizer);
        equalizerView = (RelativeLayout) findViewById(R.id.view_equalizer);
        equalizerTranslationY = equalizerView.getTranslationY();

        // The panel starts hidden. onResume, which follows onCreate, shows it again when the
        // player service is running and the saved slide status is true.
        setPanelVisible(false);
        // With no running service the saved slide status is reset, so a true value left from an
        // earlier session cannot reopen the panel in onResume.
        if (!isServiceRunning(MediaPlayerService.class))
            screenSettings.setSlideStatus(false);

        equalizerButton.setOnClickListener(v -> startActivity(new Intent(this, MusicanaEqualizer.class)));
        AdBannerHelper.loadBanner(this, (RelativeLayout) findViewById(R.id.adViewBanner));
    }

    /**
     * Matches the service by fully qualified class name against the system's list of running
     * services.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
            if (serviceClass.getName().equals(service.service.getClassName()))
                return true;

        return false;
    }

    /**
     * Collapsed shows the mini player and hidden removes it. The equalizer shortcut is updated
     * first, against the panel state before this change, so setPanelVisible(true) hides the
     * shortcut, and setPanelVisible(false) shows it only if the panel was already hidden.
     */
    public void setPanelVisible(boolean isVisible) {
        setEqualizerVisible(isVisible);
        slidingPanel.setPanelState(isVisible ? PanelState.COLLAPSED : PanelState.HIDDEN);
    }

    // The equalizer shortcut is only shown while the now playing panel is hidden.
    public void setEqualizerVisible(boolean visible) {
        equalizerView.
                setVisibility(visible || (slidingPanel.getPanelState() != PanelState.HIDDEN) ? View.GONE : View.VISIBLE);
    }

    /**
     * Debug helper that logs only the vertical delta of each scroll; state changes just reach the
     * default handling.
     */
    public void addScrollLogger(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Log.d("BaseActivity", "onScrolled:  " + dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerPlaybackReceiver in init, and broadcasts sent after this point no
        // longer reach the activity.
        unregisterReceiver(playbackReceiver);
    }

    /**
     * Forwards the panel's slide offset to the current fragment so it can fade or move its views.
     * Each screen type names its handler differently, and a type mismatch does nothing.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.nowPlayingScreensContainer);
        if (screenSettings.getSelectScreen() == 0 &&
                currentFragment instanceof NowPlayingFragment4)
            ((NowPlayingFragment4) currentFragment).onPanelSlide(slideOffset);
        if (screenSettings.getSelectScreen() == 1 &&
                currentFragment instanceof NowPlayingFragment)
            ((NowPlayingFragment) currentFragment).fadeViews(slideOffset);
        if (screenSettings.getSelectScreen() == 2 && currentFragment instanceof NowPlayingFragment2)
            ((NowPlayingFragment2) currentFragment).applySlideAlpha(slideOffset);
        if (screenSettings.getSelectScreen() == 3 &&
                currentFragment instanceof NowPlayingFragment3)
            ((NowPlayingFragment3) currentFragment).applySlideOffset(slideOffset);
    }

    /**
     * On EXPANDED the fragment's song or play button is disabled, and on COLLAPSED it is enabled
     * again. Any other new state, such as DRAGGING or HIDDEN, changes nothing.
     */
    @Override
    public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.nowPlayingScreensContainer);
        if (newState.equals(PanelState.EXPANDED)) {
            if (screenSettings.getSelectScreen() == 0)
                if (currentFragment instanceof NowPlayingFragment4)
                    ((NowPlayingFragment4) currentFragment).disablePlayButton();
            if (screenSettings.getSelectScreen() == 1)
                if (currentFragment instanceof NowPlayingFragment)
                    ((NowPlayingFragment) currentFragment).disableSongButton();
            if (screenSettings.getSelectScreen() == 2)
                if (currentFragment instanceof NowPlayingFragment2)
                    ((NowPlayingFragment2) currentFragment).disableSongButton();
            if (screenSettings.getSelectScreen() == 3)
                if (currentFragment instanceof NowPlayingFragment3) {
                    ((NowPlayingFragment3) currentFragment).disableSongButton();
                    // Screen 3 also hands its own dragView to the panel, so the panel is dragged
                    // by that view.
                    slidingPanel.setDragView(((NowPlayingFragment3) currentFragment).dragView);
                }

        } else if (newState.equals(PanelState.COLLAPSED)) {
            if (screenSettings.getSelectScreen() == 0)
                if (currentFragment instanceof NowPlayingFragment4)
                    ((NowPlayingFragment4) currentFragment).enablePlayButton();
            if (screenSettings.getSelectScreen() == 1)
                if (currentFragment instanceof NowPlayingFragment)
                    ((NowPlayingFragment) currentFragment).enableSongButton();
            if (screenSettings.getSelectScreen() == 2)
                if (currentFragment instanceof NowPlayingFragment2)
                    ((NowPlayingFragment2) currentFragment).enableSongButton();
            if (screenSettings.getSelectScreen() == 3)
                if (currentFragment instanceof NowPlayingFragment3)
                    ((NowPlayingFragment3) currentFragment).enableSongButton();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check guards against init not having run. The panel is shown again from the
        // saved slide status only while the player service runs.
        if (screenSettings != null) {
            if (isServiceRunning(MediaPlayerService.class))
                setPanelVisible(screenSettings.getSlideStatus());
        }
    }

    /**
     * Plays songsArrayList starting at index. The current screen shows the song and its buffering
     * state first. Then the play count is raised and the queue and index are stored in
     * screenSettings before the PlayNewAudio broadcast goes out.
     */
    public void playSongs(final int index, final ArrayList<Song> songsArrayList, final Song audio) {
        // An empty list or a null song only shows a toast, and index itself is never checked
        // against the list size.
        if (!songsArrayList.isEmpty() && audio != null) {
                if (screenSettings.getSelectScreen() == 0) {
                    setSongOnFirstScreen(audio);
                } else if (screenSettings.getSelectScreen() == 1) {
                    setSongOnSecondScreen(audio);
                } else if (screenSettings.getSelectScreen() == 2) {
                    setSongOnThirdScreen(audio);
                } else if (screenSettings.getSelectScreen() == 3) {
                    setSongOnFourthScreen(audio);
                }
            if (serviceBound) {
                audio.setCount(audio.getCount() + 1);
                screenSettings.setAudioIndex(index);
                screenSettings.setAudioArrayList(songsArrayList);
                Intent broadcastIntent = new Intent("audio.extrabass.player.PlayNewAudio");
                sendBroadcast(broadcastIntent);
            } else {
                audio.setCount(audio.getCount() + 1);
                screenSettings.setAudioArrayList(songsArrayList);
                screenSettings.setAudioIndex(index);
                // When unbound, the service is started so it outlives the binding, bound so
                // serviceConnection later sets serviceBound, and then sent the same broadcast as
                // the bound path.
                Intent playerIntent = new Intent(this, MediaPlayerService.class);
                startService(playerIntent);
                bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                Intent broadcastIntent = new Intent("audio.extrabass.player.PlayNewAudio");
                sendBroadcast(broadcastIntent);
            }
        } else {
            Toast.makeText(this, "Cannot play this song", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Disables the fragment's song and play buttons and shows its buffer progress before passing
     * the song on. It does nothing when the container holds another fragment type or none.
     */
    public void setSongOnFirstScreen(Song audio) {
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.nowPlayingScreensContainer);
        if (currentFragment instanceof NowPlayingFragment4) {
            ((NowPlayingFragment4) currentFragment).songButton.setClickable(false);
            ((NowPlayingFragment4) currentFragment).playPauseButton.setClickable(false);
            ((NowPlayingFragment4) currentFragment).bufferProgress.setVisibility(View.VISIBLE);
            ((NowPlayingFragment4) currentFragment).updateSongInfo(audio);
        }
    }
    /**
     * Same as setSongOnFirstScreen for NowPlayingFragment, whose play control is playPauseImage
     * and whose progress view is songBufferProgressBig.
     */
    public void setSongOnSecondScreen(Song audio) {
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.nowPlayingScreensContainer);
        if (currentFragment instanceof NowPlayingFragment) {
            ((NowPlayingFragment) currentFragment).songButton.setClickable(false);
            ((NowPlayingFragment) currentFragment).playPauseImage.setClickable(false);
            ((NowPlayingFragment) currentFragment).songBufferProgressBig.setVisibility(View.VISIBLE);
            ((NowPlayingFragment) currentFragment).updateSongInfo(audio);
        }
    }

    /**
     * Same as setSongOnFirstScreen for NowPlayingFragment2, using its bufferProgressBig.
     */
    public void setSongOnThirdScreen(Song audio) {
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.nowPlayingScreensContainer);
        if (currentFragment instanceof NowPlayingFragment2) {
            ((NowPlayingFragment2) currentFragment).songButton.setClickable(false);
            ((NowPlayingFragment2) currentFragment).playPauseButton.setClickable(false);
            ((NowPlayingFragment2) currentFragment).bufferProgressBig.setVisibility(View.VISIBLE);
            ((NowPlayingFragment2) currentFragment).updateSongInfo(audio);
        }
    }

    /**
     * Same as setSongOnFirstScreen for NowPlayingFragment3, which takes the song through bindSong
     * instead of updateSongInfo.
     */
    public void setSongOnFourthScreen(Song audio) {
        currentFragment =
                getSupportFragmentManager().findFragmentById(R.id.nowPlayingScreensContainer);
        if (currentFragment instanceof NowPlayingFragment3) {
            ((NowPlayingFragment3) currentFragment).songButton.setClickable(false);
            ((NowPlayingFragment3) currentFragment).playpauseImage.setClickable(false);
            ((NowPlayingFragment3) currentFragment).songBufferProgressBig.setVisibility(View.VISIBLE);
            ((NowPlayingFragment3) currentFragment).bindSong(audio);
        }
    }
}
