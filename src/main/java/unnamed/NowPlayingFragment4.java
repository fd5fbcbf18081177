/*
 * Drives the now-playing panel: a collapsed mini player and an expanded player with a five-band
 * equalizer, preset tabs and audio effects tied to the playback service's audio session.
 * onCreateView inflates and wires the views, then binds to MediaPlayerService. onServiceConnected
 * stores the service as the equalizer controller and builds the bands and effects. onResume
 * reloads the current song from AppPreferences and refreshes icons, the progress loop and the
 * effects. Playback commands go out as broadcasts, while AppPreferences holds the state shared
 * across calls: equalizer on/off, selected tab, stored band strings, shuffle, repeat and the
 * queue.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import audio.extrabass.player.R;
import audio.extrabass.player.views.MediaPlayerService;
import audio.extrabass.player.views.activity.AlbumsSong;
import audio.extrabass.player.views.activity.ArtistSong;
import audio.extrabass.player.views.activity.MusicanaEqualizer;
import audio.extrabass.player.views.activity.NewSongsAll;
import audio.extrabass.player.views.activity.QueuePlaylist;
import audio.extrabass.player.views.activity.SongLyricsActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The fragment itself listens for clicks only on the collapsed artwork, and for changes on the
 * five equalizer band bars; the circular seek bar has its own anonymous listener.
 */
public class NowPlayingFragment4 extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private ImageView circularImage, shuffleButton, backgroundImage, repeatButton, previousImage, nextImage, playQueueButton, overflowMenu, imgNextSong, imgPreviousSong, imgEqualizer;
    private TextView durationTimer, currentDurationTimer, fullSongName, fullArtistName, nowPlayingText, songNameSlide, artistNameSlide, txtEQLName;
    private AppCompatSeekBar circularSeekBar;
    /**
     * Track length in milliseconds, captured when the progress loop starts and divided by 1000 to
     * give the seek bar maximum in seconds.
     */
    private long duration;
    /**
     * Set to true by the first tick of the progress loop and never cleared here; onResume reads it
     * so it does not start a second loop.
     */
    private boolean progressRunning = false;
    /**
     * The loop that is running now, kept so removeCallbacks can cancel it before a new one
     * replaces it and again in onDestroy.
     */
    private Runnable progressRunnable;
    public FloatingActionButton playPauseButton;
    public ImageView songButton, downArrow, collapsedSlideImage;
    private Song currentSong;
    public ProgressBar bufferProgress;
    private Boolean enabledFlag = false;
    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * fragment; the progress loop reposts itself through it.
     */
    private Handler mHandler = new Handler();

    private ProgressBar songProgressBar;
    private TabLayout presetTabLayout;
    private String musicanaFolder = Environment.getExternalStorageDirectory() + File.separator + "Musicana";

    private ArrayList<Song> songList = new ArrayList<>();
    private PresetReverb presetReverb;
    private LoudnessEnhancer loudnessEnhancer;
    private BassBoost bassBoost;
    private BassBoost.Settings bassBoostSettings;
    private Virtualizer.Settings virtualizerSettings;
    private Virtualizer virtualizer;
    private Switch equalizerSwitch;
    private VerticalSeekBar bandSeekBar1, bandSeekBar2, bandSeekBar3, bandSeekBar4, bandSeekBar5;
    /**
     * Number of presets built into the device equalizer. Tab positions 1 to numPresets map to
     * these presets, and higher positions map to user-saved presets.
     */
    private int numPresets;
    /**
     * Band level limits from getBandLevelRange (millibels). A seek bar spans 0 to max minus min,
     * so progress equals level minus min.
     */
    private short numBands, minBandLevel, maxBandLevel;
    /**
     * Labels of the preset tabs, taken either from preferences or built as "Current" followed by
     * the device preset names.
     */
    private ArrayList<String> presetNames = new ArrayList<>();
    /**
     * Null until onServiceConnected runs; onServiceDisconnected does not clear it.
     */
    private MediaPlayerService playerService;
    private boolean serviceBound = false;
    private RelativeLayout seeMoreEqualize;
    private LinearLayout layoutEQL;
    private AppPreferences prefs;
    /**
     * A player created only so that its audio session id can be used when the service has no
     * player of its own; it is released together with the effects.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Centre frequencies of bands 0 to 4, read from the service equalizer (milliHertz).
     */
    private int centerFreq1, centerFreq2, centerFreq3, centerFreq4, centerFreq5;

    /**
     * Receives setEqualizerEnabled, usePreset and setBandLevel calls. It is assigned
     * playerService, so MediaPlayerService has to be an EqualizerController.
     */
    private EqualizerController effectsController;

    private ServiceConnection serviceConnection = new MediaServiceConnection();

    /**
     * Walks every running service reported by the ActivityManager and matches on the fully
     * qualified class name. The play buttons, the equalizer menu item and onResume use it to
     * choose between broadcasting to the service and starting playback.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes no arguments; the fragment gets all its state from AppPreferences and the bound
     * service.
     */
    public static NowPlayingFragment4 newInstance() {
        return new NowPlayingFragment4();
    }

    /**
     * Sets the same drawables that onResume uses when the service reports it is playing. It also
     * hides the buffering spinner and makes both buttons clickable again, because the play/pause
     * handlers turn clicks off after they send their broadcast.
     */
    public void showPauseIcon() {
        if (getActivity() == null || !isAdded()) return;
        bufferProgress.setVisibility(View.GONE);
        songButton.setClickable(true);
        playPauseButton.setClickable(true);
        songButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.pqfvpxkjiyqnpaqb));
        playPauseButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.lncnocdzcs));
    }

    /**
     * The paused-state counterpart: these drawables match onResume's not-playing branch, and
     * clicks are turned back on in the same way.
     */
    public void showPlayIcon() {
        if (getActivity() == null || !isAdded()) return;
        bufferProgress.setVisibility(View.GONE);
        songButton.setClickable(true);
        playPauseButton.setClickable(true);
        songButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.rlsbfzldedfwjtshyqv));
        playPauseButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.lhtwfqheeeokdfly));
    }

    /**
     * Each tick works in whole seconds: a duration of 215000 ms gives a maximum of 215, and a
     * position of 61500 ms gives progress 61. The linear bar is animated toward that value over
     * one second, the timers are formatted, and the tick posts itself again after 1000 ms.
     */
    public void startProgressUpdates(final MediaPlayer mediaPlayer) {
        duration = mediaPlayer.getDuration();
        mHandler.removeCallbacks(progressRunnable); // one loop at a time
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // Casting to int happens before the division, which gives the same result as long
                // division for any duration that fits in an int.
                circularSeekBar.setMax((int) duration / 1000);
                int pos = mediaPlayer.getCurrentPosition() / 1000;
                songProgressBar.setMax((int) (duration / 1000));
                circularSeekBar.setProgress(pos);
                ObjectAnimator animXY_song_webproperty = ObjectAnimator.ofInt(songProgressBar, "progress", pos);
                animXY_song_webproperty.setDuration(1000);
                animXY_song_webproperty.setInterpolator(new DecelerateInterpolator());
                animXY_song_webproperty.start();
                // The elapsed label uses the live position, while the total label re-reads
                // getDuration on every tick instead of using the captured duration.
                currentDurationTimer.setText(TimeFormatter.formatDuration(mediaPlayer.getCurrentPosition()));
                durationTimer.setText(TimeFormatter.formatDuration(mediaPlayer.getDuration()));
                mHandler.postDelayed(this, 1000);
                progressRunning = true;
            }
        };

        // The first tick runs at once on the UI thread, and later ticks come from mHandler. If the
        // fragment is detached, the loop never starts and progressRunning keeps its old value.
        if (getActivity() != null && isAdded()) getActivity().runOnUiThread(progressRunnable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates. The equalizer control panel opened with request code 12345 gets no
        // result handling here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        Log.d("SlidingUpPanelFragment", "onClick: " + v.getId() + "----" + getActivity());
        // Only the collapsed artwork is routed here; it expands the host activity's sliding panel,
        // which assumes the host is a BaseActivity.
        switch (v.getId()) {
            case R.id.collapsed_slide_image:
                ((BaseActivity) getActivity()).slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                break;
        }
    }

    /**
     * Runs on every service connection and on resume. It reads the band range, preset count and
     * centre frequencies from the service, sizes the five bars, rebuilds the tabs and restores the
     * saved tab.
     */
    private void setupEqualizerBands(MediaPlayerService service) {
        // Read before the tabs are added, since adding the first tab selects "Current".
        final int savedTab = prefs.getPresetSpinner();
        if (service != null) {
            this.numBands = service.getNumberOfBands();
        }

        // Every call from here down dereferences the service, so only the band count read above is
        // protected against a null service.
        minBandLevel = service.getEqualizer().getBandLevelRange()[0];
        maxBandLevel = service.getEqualizer().getBandLevelRange()[1];

        numPresets = service.getNumberOfPresets();

        centerFreq1 = service.getEqualizer().getCenterFreq((short) 0);
        centerFreq2 = service.getEqualizer().getCenterFreq((short) 1);
        centerFreq3 = service.getEqualizer().getCenterFreq((short) 2);
        centerFreq4 = service.getEqualizer().getCenterFreq((short) 3);
        centerFreq5 = service.getEqualizer().getCenterFreq((short) 4);

        // With a range of -1500 to 1500 the maximum is 3000, and progress 1500 stands for a flat 0
        // mB band.
        bandSeekBar1.setMax(maxBandLevel - minBandLevel); // set the max value of SeekBar band
        bandSeekBar2.setMax(maxBandLevel - minBandLevel);
        bandSeekBar3.setMax(maxBandLevel - minBandLevel);
        bandSeekBar4.setMax(maxBandLevel - minBandLevel);
        bandSeekBar5.setMax(maxBandLevel - minBandLevel);

        // Tabs are cleared first because this method runs more than once, and adding tabs again
        // would duplicate them.
        presetTabLayout.removeAllTabs();
        // A stored tab list is used unchanged. It can hold entries beyond the device presets, and
        // those entries are the user presets the tab listener reads by offset.
        if (prefs.getEqualizerPresetArray() != null && !prefs.getEqualizerPresetArray().isEmpty()) {
            for (int i = 0; i < prefs.getEqualizerPresetArray().size(); i++) {
                presetNames = prefs.getEqualizerPresetArray();
                presetTabLayout.addTab(presetTabLayout.newTab().setText(presetNames.get(i)), i);
            }
        } else {
            // The list is built from scratch: "Current" at index 0, then each device preset at
            // index k+1, matching the tab positions.
            presetNames.add(0, "Current");
            presetTabLayout.addTab(presetTabLayout.newTab().setText("Current"), 0);
            for (int k = 0; k < numPresets; k++) {
                presetNames.add(service.getEqualizer().getPresetName((short) k));
                presetTabLayout.addTab(presetTabLayout.newTab().setText(service.getEqualizer().getPresetName((short) k)), k + 1);
                // Saved inside the loop, so the list is rewritten with one more name on each pass.
                // With zero device presets nothing is saved, and only the "Current" tab exists.
                prefs.setEqualizerPresetArray(presetNames);
            }
        }

        // Selection is delayed by 100 ms. Selecting the tab fires onTabSelected, which pushes that
        // tab's levels into the bars. A stored value of -1 means no tab was saved.
        if (savedTab != -1) {
            new Handler().postDelayed(() -> presetTabLayout.getTabAt(savedTab).select(), 100);
        }

        // The label shows the saved tab's name, or the first name when none was saved.
        if (prefs.getEqualizerPresetArray() != null && prefs.getEqualizerPresetArray().size() > 0) {
            if (savedTab == -1)
                txtEQLName.setText(prefs.getEqualizerPresetArray().get(0));
            else
                txtEQLName.setText(prefs.getEqualizerPresetArray().get(savedTab));
        }
    }

    /**
     * Each effect is attached at priority 0 to the service player's audio session. When the
     * service has no player, a new MediaPlayer supplies the session id. If a constructor throws,
     * the effects after it in the same try block stay null.
     */
    private void setupAudioEffects(MediaPlayerService service) {

        // Releasing first means repeated calls (service connection, then every resume) do not
        // leave effect instances attached to the session.
        releaseAudioEffects();
        // A new player is created on every call, whether or not its session id ends up being used.
        mediaPlayer = new MediaPlayer();
        try {
            presetReverb = new PresetReverb(0, service.mediaPlayer != null ? service.mediaPlayer.getAudioSessionId() : mediaPlayer.getAudioSessionId());
        } catch (Exception e) {
        }
        try {

            // LoudnessEnhancer exists only from API 19. Its own try block keeps a failure there
            // from skipping the bass boost and virtualizer constructors.
            if (Build.VERSION.SDK_INT >= 19) {
                try {
                    loudnessEnhancer = new LoudnessEnhancer(service.mediaPlayer != null ? service.mediaPlayer.getAudioSessionId() : mediaPlayer.getAudioSessionId());
                } catch (Exception e) {
                }
            }
            bassBoost = new BassBoost(0, service.mediaPlayer != null ? service.mediaPlayer.getAudioSessionId() : mediaPlayer.getAudioSessionId());
            virtualizer = new Virtualizer(0, service.mediaPlayer != null ? service.mediaPlayer.getAudioSessionId() : mediaPlayer.getAudioSessionId());
        } catch (Exception e) {
        }

        // All effects share one try block. If an earlier effect is null, the later setEnabled
        // calls are skipped; below API 19 loudnessEnhancer is null, but it comes last, so the
        // others are still set.
        boolean boolval = prefs.getEqualizerStatus();

        try {
            if (boolval) {
                // Same order and same effects as the equalizer switch listener, so the switch and
                // the persisted status leave the effects in the same state.
                effectsController.setEqualizerEnabled(true);
                presetReverb.setEnabled(true);
                bassBoost.setEnabled(true);
                virtualizer.setEnabled(true);
                loudnessEnhancer.setEnabled(true);
            } else {
                effectsController.setEqualizerEnabled(false);
                presetReverb.setEnabled(false);
                bassBoost.setEnabled(false);
                virtualizer.setEnabled(false);
                loudnessEnhancer.setEnabled(false);
            }
        } catch (Exception e) {
        }

        try {
            // Both Settings objects are rebuilt from the toString form of the live properties,
            // which the Settings(String) constructor parses. A failure leaves both of them null or
            // stale.
            bassBoostSettings = new BassBoost.Settings(bassBoost.getProperties().toString());
            virtualizerSettings = new Virtualizer.Settings(virtualizer.getProperties().toString());
        } catch (Exception e) {
        }

        // Stored strength is applied only when it is above zero; 500 becomes the short 500. A
        // value above 32767 makes parseShort throw, and the exception is swallowed.
        if (prefs.getBassBoostProgress() > 0) {
            try {
                bassBoostSettings.strength = Short.parseShort(String.valueOf(prefs.getBassBoostProgress()));
                bassBoost.setProperties(bassBoostSettings);
            } catch (Exception e) {
            }
        }

        if (prefs.getVirtualizerProgress() > 0) {
            try {
                virtualizerSettings.strength = Short.parseShort(String.valueOf(prefs.getVirtualizerProgress()));
                virtualizer.setProperties(virtualizerSettings);
            } catch (Exception e) {
            }
        }

        // The stored value is passed straight to setTargetGain, which takes millibels.
        if (prefs.getLoudnessProgress() > 0) {
            try {
                if (Build.VERSION.SDK_INT >= 19)
                    loudnessEnhancer.setTargetGain(prefs.getLoudnessProgress());
            } catch (Exception e) {

            }
        }
    }

    /**
     * Releases each effect that is not null, then clears every field, so setupAudioEffects can run
     * again and build a fresh set.
     */
    private void releaseAudioEffects() {
        if (mediaPlayer != null) mediaPlayer.release();
        if (presetReverb != null) presetReverb.release();
        if (loudnessEnhancer != null) loudnessEnhancer.release();
        if (bassBoost != null) bassBoost.release();
        if (virtualizer != null) virtualizer.release();
        mediaPlayer = null;
        presetReverb = null;
        loudnessEnhancer = null;
        bassBoost = null;
        virtualizer = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container; the fragment manager adds the view.
        View view = inflater.inflate(R.layout.now_playing, container, false);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        prefs = new AppPreferences(getContext());

        // Controls that belong only to the expanded panel start hidden, transparent and not
        // clickable. onPanelSlide fades them in as the panel opens.
        playQueueButton = view.findViewById(R.id.playQueue);
        playQueueButton.setVisibility(View.GONE);
        playQueueButton.setAlpha(0.0f);
        playQueueButton.setClickable(false);
        overflowMenu = view.findViewById(R.id.overflow_menu);
        overflowMenu.setVisibility(View.GONE);
        overflowMenu.setAlpha(0.0f);
        overflowMenu.setClickable(false);
        nowPlayingText = view.findViewById(R.id.nowPlaying);
        downArrow = view.findViewById(R.id.downArrow);
        downArrow.setVisibility(View.GONE);
        downArrow.setAlpha(0.0f);
        nowPlayingText.setVisibility(View.INVISIBLE);
        nowPlayingText.setAlpha(0.0f);
        equalizerSwitch = view.findViewById(R.id.equalizerSwitch);
        backgroundImage = view.findViewById(R.id.background_image);
        shuffleButton = view.findViewById(R.id.shuffleSong);
        repeatButton = view.findViewById(R.id.repeatSong);
        nextImage = view.findViewById(R.id.nextImage);
        previousImage = view.findViewById(R.id.previousImage);
        durationTimer = view.findViewById(R.id.durationTimer);
        currentDurationTimer = view.findViewById(R.id.currentDurationTimer);
        circularImage = view.findViewById(R.id.circularImage);
        circularSeekBar = view.findViewById(R.id.circularSeekBar);
        // The circular seek bar stays disabled until its first progress change, which enables it.
        circularSeekBar.setEnabled(false);
        fullSongName = view.findViewById(R.id.fullSongName);
        fullArtistName = view.findViewById(R.id.fullArtistName);
        fullSongName.setVisibility(View.INVISIBLE);
        fullArtistName.setVisibility(View.INVISIBLE);
        songButton = view.findViewById(R.id.songButton);
        playPauseButton = view.findViewById(R.id.playpauseImage);
        playPauseButton.bringToFront();
        songNameSlide = view.findViewById(R.id.SongNameSlide);
        artistNameSlide = view.findViewById(R.id.ArtistNameSlide);
        collapsedSlideImage = view.findViewById(R.id.collapsed_slide_image);
        songProgressBar = view.findViewById(R.id.song_progress_bar);
        bufferProgress = view.findViewById(R.id.songBufferProgressBig);
        imgNextSong = view.findViewById(R.id.imgNextSong);
        imgPreviousSong = view.findViewById(R.id.imgPreviousSong);
        imgEqualizer = view.findViewById(R.id.imgEqualizer);
        seeMoreEqualize = view.findViewById(R.id.seemore_equalize);
        seeMoreEqualize.setOnClickListener(v -> startActivity(new Intent(getContext(), MusicanaEqualizer.class)));
        txtEQLName = view.findViewById(R.id.txtEQLName);
        layoutEQL = view.findViewById(R.id.layoutEQL);
        layoutEQL.setOnClickListener(v -> startActivity(new Intent(getContext(), MusicanaEqualizer.class)));

        presetTabLayout = (TabLayout) view.findViewById(R.id.preset_type_tablayout);
        presetTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        presetTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Tab positions fall into three groups: 0 for the stored "Current" levels, 1 to numPresets
        // for device presets, and higher positions for user presets. Every branch saves the
        // position and sets the five bars, and those programmatic changes reach onProgressChanged
        // with fromUser false.
        presetTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The stored "Current" levels are applied once a user drag has stored them.
                if (tab.getPosition() == 0) {
                    if (prefs.getStoreEqualizerPresetProgressWhnNoSelect() != null) {
                        // Only the first stored string is used. Commas become spaces so that
                        // "1500,1800,1500,1200,1500" splits into five integers for the five bars.
                        String presetProgress = prefs.getStoreEqualizerPresetProgressWhnNoSelect().get(0);
                        presetProgress = presetProgress.replace(",", " ");
                        presetProgress = presetProgress.trim();
                        String[] st = presetProgress.split(" ");
                        prefs.setPresetSpinner(0);
                        bandSeekBar1.setProgress(Integer.parseInt(st[0]));
                        bandSeekBar2.setProgress(Integer.parseInt(st[1]));
                        bandSeekBar3.setProgress(Integer.parseInt(st[2]));
                        bandSeekBar4.setProgress(Integer.parseInt(st[3]));
                        bandSeekBar5.setProgress(Integer.parseInt(st[4]));
                    }
                } else if (tab.getPosition() > 0 && tab.getPosition() <= numPresets) {
                    prefs.setPresetSpinner(tab.getPosition());
                    // The lower bound comes from the static service instance, while the band
                    // levels below are read from the bound playerService.
                    short bandLevelRange[] = MediaPlayerService.instance.getEqualizer().getBandLevelRange();
                    short lowerEqualizerBandLevel = bandLevelRange[0];
                    try {
                        // Device preset indices start at 0, so tab 1 selects preset 0.
                        effectsController.usePreset(tab.getPosition() - 1); // Set the preset
                    } catch (Exception e) {
                    }
                    Log.d("SlidingUpPanelFragment", "onTabSelected: ---------------------" + playerService.getEqualizer().getBandLevel((short) 0));
                    // The preset's level is turned back into progress: a level of -300 with a
                    // minimum of -1500 gives 1200.
                    bandSeekBar1.setProgress(playerService.getEqualizer().getBandLevel((short) 0) - lowerEqualizerBandLevel); // current EQ level
                    bandSeekBar2.setProgress(playerService.getEqualizer().getBandLevel((short) 1) - lowerEqualizerBandLevel);
                    bandSeekBar3.setProgress(playerService.getEqualizer().getBandLevel((short) 2) - lowerEqualizerBandLevel);
                    bandSeekBar4.setProgress(playerService.getEqualizer().getBandLevel((short) 3) - lowerEqualizerBandLevel);
                    bandSeekBar5.setProgress(playerService.getEqualizer().getBandLevel((short) 4) - lowerEqualizerBandLevel);
                } else {
                    // User presets come after the "Current" tab and the device presets. With
                    // numPresets 10, tab 12 reads stored entry 1.
                    String presetProgress = prefs.getStoreEqualizerPresetProgressArray().get(tab.getPosition() - (numPresets + 1));
                    presetProgress = presetProgress.replace(",", " ");
                    presetProgress = presetProgress.trim();
                    String[] st = presetProgress.split(" ");

                    prefs.setPresetSpinner(tab.getPosition());
                    bandSeekBar1.setProgress(Integer.parseInt(st[0]));
                    bandSeekBar2.setProgress(Integer.parseInt(st[1]));
                    bandSeekBar3.setProgress(Integer.parseInt(st[2]));
                    bandSeekBar4.setProgress(Integer.parseInt(st[3]));
                    bandSeekBar5.setProgress(Integer.parseInt(st[4]));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The switch is set only when the saved status is true, so a false status relies on the
        // layout's unchecked default.
        if (prefs.getEqualizerStatus())
            equalizerSwitch.setChecked(prefs.getEqualizerStatus());

        // Runs the same enable or disable order as setupAudioEffects. The status is saved even
        // when an effect call throws and the remaining calls are skipped.
        equalizerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean switchState) {
                try {
                    if (switchState) {
                        effectsController.setEqualizerEnabled(true);
                        presetReverb.setEnabled(true);
                        bassBoost.setEnabled(true);
                        virtualizer.setEnabled(true);
                        loudnessEnhancer.setEnabled(true);
                    } else {
                        effectsController.setEqualizerEnabled(false);
                        presetReverb.setEnabled(false);
                        bassBoost.setEnabled(false);
                        virtualizer.setEnabled(false);
                        loudnessEnhancer.setEnabled(false);
                    }
                } catch (Exception e) {
                }
                prefs.setEqualizerStatus(switchState);
            }
        });

        // The bars are looked up after the tab listener is attached; this is fine because the
        // listener fires only on a later selection.
        bandSeekBar1 = view.findViewById(R.id.seekBar1);
        bandSeekBar2 = view.findViewById(R.id.seekBar2);
        bandSeekBar3 = view.findViewById(R.id.seekBar3);
        bandSeekBar4 = view.findViewById(R.id.seekBar4);
        bandSeekBar5 = view.findViewById(R.id.seekBar5);

        bandSeekBar1.setOnSeekBarChangeListener(this);
        bandSeekBar2.setOnSeekBarChangeListener(this);
        bandSeekBar3.setOnSeekBarChangeListener(this);
        bandSeekBar4.setOnSeekBarChangeListener(this);
        bandSeekBar5.setOnSeekBarChangeListener(this);

        // White tint means on and the resource colour means off, matching what toggleShuffle and
        // toggleRepeat apply.
        if (prefs.getShuffleStatus())
            shuffleButton.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
        else
            shuffleButton.setColorFilter(getResources().getColor(R.color.rzmlal), android.graphics.PorterDuff.Mode.MULTIPLY);

        if (prefs.getRepeatStatus())
            repeatButton.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
        else
            repeatButton.setColorFilter(getResources().getColor(R.color.rzmlal), android.graphics.PorterDuff.Mode.MULTIPLY);

        // The long click is consumed, so no other long-click handling runs.
        circularImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        collapsedSlideImage.setOnClickListener(this);

        // When the service is running, this broadcasts a play/pause toggle and turns clicks off
        // until showPlayIcon or showPauseIcon turns them back on. Otherwise the host starts the
        // saved queue at the saved index. The isEnabled check respects disablePlayButton.
        songButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity activity = ((BaseActivity) getActivity());
                if (activity == null)
                    return;
                if (isServiceRunning(MediaPlayerService.class)) {
                    if (songButton.isEnabled()) {
                        getActivity().sendBroadcast(new Intent("audio.extrabass.player.ACTION_PLAY_SLIDE_PLAY_PAUSE"));
                        songButton.setClickable(false);
                    }
                } else {
                    if (songButton.isEnabled()) {
                        activity.playSongs(prefs.getAudioIndex(), prefs.getAudioArrayList(), prefs.getAudioArrayList().get(prefs.getAudioIndex()));
                        songButton.setClickable(false);
                    }
                }
            }
        });

        // Same logic as the collapsed button, applied to the floating button in the expanded view.
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity activity = ((BaseActivity) getActivity());
                if (activity == null)
                    return;
                if (isServiceRunning(MediaPlayerService.class)) {
                    if (playPauseButton.isEnabled()) {
                        getActivity().sendBroadcast(new Intent("audio.extrabass.player.ACTION_PLAY_SLIDE_PLAY_PAUSE"));
                        playPauseButton.setClickable(false);
                    }
                } else {
                    if (playPauseButton.isEnabled()) {
                        activity.playSongs(prefs.getAudioIndex(), prefs.getAudioArrayList(), prefs.getAudioArrayList().get(prefs.getAudioIndex()));
                        playPauseButton.setClickable(false);
                    }
                }
            }
        });

        // The expanded and collapsed next/previous buttons send the same two broadcasts.
        nextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent nextIntent = new Intent("audio.extrabass.player.ACTION_PLAY_NEXT");
                if (getActivity() != null) getActivity().sendBroadcast(nextIntent);
            }
        });

        previousImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent nextIntent = new Intent("audio.extrabass.player.ACTION_PLAY_PREVIOUS");
                if (getActivity() != null) getActivity().sendBroadcast(nextIntent);
            }
        });

        imgNextSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent nextIntent = new Intent("audio.extrabass.player.ACTION_PLAY_NEXT");
                if (getActivity() != null) getActivity().sendBroadcast(nextIntent);
            }
        });

        imgPreviousSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent nextIntent = new Intent("audio.extrabass.player.ACTION_PLAY_PREVIOUS");
                if (getActivity() != null) getActivity().sendBroadcast(nextIntent);
            }
        });

        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleShuffle();
            }
        });

        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleRepeat();
            }
        });

        // Opens the queue screen with a slide transition; the button responds only after
        // onPanelSlide makes it clickable.
        playQueueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), QueuePlaylist.class));
                if (getActivity() != null)
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });

        overflowMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Menu items are matched by comparing their title text with string resources, not
                // by id, so a title change in the menu resource breaks the match.
                PopupMenu popupMenu = new PopupMenu(getContext(), overflowMenu);
                popupMenu.getMenuInflater().inflate(R.menu.overflow_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (menuItem.getTitle().equals(getString(R.string.fnelcn))) {
                            Intent LyricsIntent = new Intent(getContext(), SongLyricsActivity.class);
                            Bundle bundle = new Bundle();
                            if ((BaseActivity) getActivity() != null) {
                                // The current song is passed as a Serializable inside a bundle
                                // under "SongDetails".
                                bundle.putSerializable("SongInfoModelObj", (Serializable) prefs.getAudioArrayList().get(prefs.getAudioIndex()));
                                LyricsIntent.putExtra("SongDetails", bundle);
                                getActivity().startActivity(LyricsIntent);
                            }
                        } else if (menuItem.getTitle().equals(getString(R.string.pbagjoi))) {
                            if (getActivity() == null || !isAdded()) return true;
                            try {
                                // Songs whose data starts with "http" are streams, so only a toast
                                // is shown. Local files are shared through the FileProvider
                                // authority as a content URI with read permission granted, and any
                                // exception falls back to a failure toast.
                                if (prefs.getAudioArrayList().get(prefs.getAudioIndex()).getData().startsWith("http")) {
                                    Toast.makeText(getContext(), getString(R.string.dxoxxjep), Toast.LENGTH_SHORT).show();
                                } else {
                                    Uri fileUri = Uri.parse("");
                                    File file = new File(prefs.getAudioArrayList().get(prefs.getAudioIndex()).getData());
                                    if (getContext() != null)
                                        fileUri = FileProvider.getUriForFile(getContext(), "audio.extrabass.player.provider", file);

                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                                    shareIntent.setDataAndType(fileUri, "audio/*");
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    if (getActivity() != null)
                                        getActivity().startActivity(Intent.createChooser(shareIntent, "Share audio File"));
                                }
                            } catch (Exception e) {
                                Toast.makeText(getContext(), "Unable to share audio file", Toast.LENGTH_SHORT).show();
                            }
                        } else if (menuItem.getTitle().equals(getString(R.string.lafmqo))) {
                            // Choice 1 opens the in-app equalizer. Otherwise the system effect
                            // panel is requested, and it receives the service player's session id
                            // only when that player exists.
                            if (prefs.getEqualizerChoice() == 1) {
                                Intent i = new Intent(getActivity(), MusicanaEqualizer.class);
                                startActivity(i);
                            } else {
                                Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                                if (isServiceRunning(MediaPlayerService.class) && MediaPlayerService.instance != null
                                        && MediaPlayerService.instance.mediaPlayer != null) {
                                    intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, MediaPlayerService.instance.mediaPlayer.getAudioSessionId());
                                }
                                intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getContext().getPackageName());
                                // A toast is shown when the activity is gone or no activity on the
                                // device handles the effect panel intent.
                                if (getActivity() != null && intent.resolveActivity(getActivity().getPackageManager()) != null)
                                    startActivityForResult(intent, 12345);
                                else
                                    Toast.makeText(getActivity(), getString(R.string.uiyvscd), Toast.LENGTH_SHORT).show();
                            }
                        } else if (menuItem.getTitle().equals(getString(R.string.cibrhtjzc))) {
                            String audioUrl = prefs.getAudioArrayList().get(prefs.getAudioIndex()).getData();

                            Song positionItem = prefs.getAudioArrayList().get(prefs.getAudioIndex());
                            // A streamed song goes to the favourites dialog. A local song goes to
                            // the playlist picker, which includes a default playlist.
                            if (audioUrl.startsWith("http")) {
                                ArrayList<Song> favouriteSongs = new ArrayList<>();
                                favouriteSongs.add(positionItem);
                                new SongActions(getContext()).showFavouritesDialog(favouriteSongs, prefs);
                            } else {
                                SongActions songActions = new SongActions(getContext());
                                ArrayList<Song> selectedSongsToPlaylist = new ArrayList<>();
                                ArrayList<String> selectedSongsToPlaylistIds = new ArrayList<>();
                                selectedSongsToPlaylist.add(positionItem);
                                songActions.showPlaylistPickerSimple(selectedSongsToPlaylist, songActions.getPlaylistsWithOneDefault(), true);
                            }
                        } else if (menuItem.getTitle().equals(getString(R.string.zmzhtcuo))) {
                            // The host activity looks up a local artist by name. When none is
                            // found, the artist screen is opened with the song's artist id and an
                            // artwork URL built from that id.
                            ArtistInfo artistInfo = null;
                            if ((BaseActivity) getActivity() != null) {
                                artistInfo = ((BaseActivity) getActivity()).findArtistByName(prefs.getAudioArrayList().get(prefs.getAudioIndex()).getArtistName());
                            }
                            if (artistInfo != null) {
                                Intent artistSongsIntent = new Intent(getContext(), ArtistSong.class);
                                artistSongsIntent.putExtra("artist_id", artistInfo.getArtistID());
                                artistSongsIntent.putExtra("artist_name", artistInfo.getArtistsName());
                                artistSongsIntent.putExtra("artist_albums", artistInfo.getArtistAlbums());
                                artistSongsIntent.putExtra("artist_tracks", artistInfo.getArtistTracks());
                                startActivity(artistSongsIntent);
                            } else {
                                Song song = prefs.getAudioArrayList().get(prefs.getAudioIndex());
                                Intent intent = new Intent(getContext(), NewSongsAll.class);
                                intent.putExtra("ArtistsID", song.getArtistID());
                                intent.putExtra("ArtistsName", song.getArtistName());
                                intent.putExtra("ArtistsArt", "https://y.gtimg.cn/music/photo_new/T001R500x500M000" + song.getArtistID() + ".jpg");
                                startActivity(intent);
                            }
                        } else if (menuItem.getTitle().equals(getString(R.string.pqvhdd))) {
                            // Looks up a local album by name. When none is found nothing happens,
                            // and an IllegalArgumentException from the lookup shows a toast.
                            String songAlbum = prefs.getAudioArrayList().get(prefs.getAudioIndex()).getAlbum();
                            AlbumInfo albumInfo = null;
                            if ((BaseActivity) getActivity() != null) {
                                try {
                                    albumInfo = ((BaseActivity) getActivity()).findAlbumByName(songAlbum);
                                    if (albumInfo != null) {
                                        Intent albumSongsIntent = new Intent(getContext(), AlbumsSong.class);
                                        albumSongsIntent.putExtra("album_id", albumInfo.getAlbumId());
                                        albumSongsIntent.putExtra("total_songs", albumInfo.getTotalSongs());
                                        albumSongsIntent.putExtra("artist_name", albumInfo.getArtistname());
                                        albumSongsIntent.putExtra("album_name", albumInfo.getAlbumName());
                                        albumSongsIntent.putExtra("album_art", albumInfo.getAlbumArt());
                                        startActivity(albumSongsIntent);
                                    }
                                } catch (IllegalArgumentException e) {
                                    Toast.makeText(getContext(), R.string.aklvymi, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });

        downArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    getActivity().sendBroadcast(new Intent("audio.extrabass.player.ACTION_SLIDE_DOWN"));
            }
        });

        // Any progress change, including the loop's own setProgress calls, enables the bar. Only
        // user drags send a seek broadcast, and the value is in seconds because the maximum was
        // set in seconds: dragging to 90 sends Progress 90.
        circularSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                circularSeekBar.setEnabled(true);
                if (b) {
                    int circularProgress = circularSeekBar.getProgress();
                    Intent intent = new Intent("audio.extrabass.player.ACTION_PLAY_SEEKBAR");
                    intent.putExtra("Progress", circularProgress);
                    if (getActivity() != null) getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        imgEqualizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), MusicanaEqualizer.class);
                startActivity(i);
            }
        });

        // This takes whatever playerService holds now, which is null until a connection has
        // happened; onServiceConnected assigns it again.
        try {
            effectsController = playerService;
        } catch (Exception e) {
        }
        // BIND_AUTO_CREATE starts the service if needed. Setup of the bands and effects waits for
        // the connection callback, and the binding is undone in onDestroyView.
        getActivity().bindService(new Intent(getActivity(), MediaPlayerService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the progress loop only when the fragment itself is destroyed, not when the view
        // is.
        mHandler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the bind in onCreateView, so each view lifetime holds exactly one binding.
        getActivity().unbindService(serviceConnection);
    }

    /**
     * slideOffset goes from 0 (collapsed) to 1 (expanded). Mini-player views fade out as 1 -
     * offset while expanded-only views fade in as offset: at 0.25 the mini controls show at 0.75
     * and the title at 0.25.
     */
    public void onPanelSlide(float slideOffset) {
        if (!isAdded() || getActivity() == null) { // Fragment not attached, return
            return;
        }
        songNameSlide.setAlpha(1.0f - slideOffset);
        artistNameSlide.setAlpha(1.0f - slideOffset);
        songButton.setAlpha(1.0f - slideOffset);
        collapsedSlideImage.setAlpha(1.0f - slideOffset);
        songProgressBar.setAlpha(1.0f - slideOffset);
        imgNextSong.setAlpha(1.0f - slideOffset);
        imgPreviousSong.setAlpha(1.0f - slideOffset);
        imgEqualizer.setAlpha(1.0f - slideOffset);
        fullSongName.setVisibility(View.VISIBLE);
        fullSongName.setAlpha(slideOffset);
        fullArtistName.setVisibility(View.VISIBLE);
        fullArtistName.setAlpha(slideOffset);
        nowPlayingText.setVisibility(View.VISIBLE);
        nowPlayingText.setAlpha(slideOffset);
        downArrow.setVisibility(View.VISIBLE);
        downArrow.setAlpha(slideOffset);
        overflowMenu.setVisibility(View.VISIBLE);
        overflowMenu.setAlpha(slideOffset);
        playQueueButton.setVisibility(View.VISIBLE);
        playQueueButton.setAlpha(slideOffset);

        if (slideOffset >= 0.99f) {
            // Sets the same slide-down listener that onCreateView already attached.
            downArrow.setOnClickListener(new View.OnClickListener() {//To slide down the Sliding up panel
                @Override
                public void onClick(View v) {
                    if (getActivity() != null)
                        getActivity().sendBroadcast(new Intent("audio.extrabass.player.ACTION_SLIDE_DOWN"));
                }
            });
        }

        // From 0.99 upward the mini-player views are removed from the layout, so their space and
        // taps no longer count.
        collapsedSlideImage.setVisibility((slideOffset >= 0.99f) ? View.GONE : View.VISIBLE);
        imgNextSong.setVisibility((slideOffset >= 0.99f) ? View.GONE : View.VISIBLE);
        imgPreviousSong.setVisibility((slideOffset >= 0.99f) ? View.GONE : View.VISIBLE);
        songButton.setVisibility((slideOffset >= 0.99f) ? View.GONE : View.VISIBLE);
        songNameSlide.setVisibility((slideOffset >= 0.99f) ? View.GONE : View.VISIBLE);

        // The overflow menu and the queue button become clickable only at exactly full expansion.
        // Any smaller offset turns them off again and re-attaches the collapsed artwork listener.
        if (slideOffset == 1.0) {
            overflowMenu.setClickable(true);
            playQueueButton.setClickable(true);
        } else {
            Log.d("---", "onPanelSlideUp: " + slideOffset);
            overflowMenu.setClickable(false);
            playQueueButton.setClickable(false);
            if (collapsedSlideImage != null)
                collapsedSlideImage.setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (collapsedSlideImage != null) {
            collapsedSlideImage.setOnClickListener(this);
        }

        try {
            // An index of -1 means no saved song. Any other failure, such as an index out of
            // range, is caught and logged below.
            if (prefs.getAudioArrayList() != null && prefs.getAudioIndex() != -1) {
                int sIndex = prefs.getAudioIndex();
                songList = prefs.getAudioArrayList();
                currentSong = songList.get(sIndex);
                updateSongInfo(currentSong);
                // When the service is not running, the method returns before the icons, loop or
                // effects are touched, so the view keeps its previous state.
                if (isServiceRunning(MediaPlayerService.class)) {
                    if (MediaPlayerService.instance.isPlaying()) {
                        if (getActivity() != null) {
                            songButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.pqfvpxkjiyqnpaqb));
                            playPauseButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.lncnocdzcs));
                            // The loop starts only once per fragment, because progressRunning is
                            // never reset.
                            if (!progressRunning)
                                startProgressUpdates(MediaPlayerService.instance.mediaPlayer);
                        }
                    } else {
                        if (getActivity() != null) {
                            songButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.rlsbfzldedfwjtshyqv));
                            playPauseButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.lhtwfqheeeokdfly));
                        }
                    }
                    // Effects and bands are rebuilt only after a service connection has set
                    // playerService.
                    if (playerService != null) {
                        setupAudioEffects(playerService);
                        setupEqualizerBands(playerService);
                    }
                } else
                    return;
            }
        } catch (Exception e) {
            Log.d("SlidingUpPanelFragment", "onResume: " + e.getMessage());
        }
    }


    /**
     * Flips the stored repeat flag, shows a toast and applies the same tints that onCreateView
     * uses.
     */
    public void toggleRepeat() {
        if (prefs.getRepeatStatus()) {
            Toast.makeText(getContext(), "Repeat off", Toast.LENGTH_SHORT).show();
            prefs.setRepeatStatus(false);
            repeatButton.setColorFilter(getResources().getColor(R.color.rzmlal), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else {
            Toast.makeText(getContext(), "Repeat on", Toast.LENGTH_SHORT).show();
            prefs.setRepeatStatus(true);
            repeatButton.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * The binder must be a MediaPlayerBinder. The service is stored before the setup calls because
     * setupAudioEffects reaches the equalizer through effectsController.
     */
    class MediaServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MediaPlayerService.MediaPlayerBinder binder = (MediaPlayerService.MediaPlayerBinder) service;
            playerService = binder.getService();
            effectsController = playerService;
            serviceBound = true;
            setupEqualizerBands(playerService);
            setupAudioEffects(playerService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; playerService and effectsController keep pointing at the
            // old service.
            serviceBound = false;
        }
    }

    /**
     * Both play click handlers check isEnabled, so taps do nothing while the button is disabled.
     */
    public void disablePlayButton() {
        if (!isAdded() || getActivity() == null) return; //Don't perform any action
        songButton.setEnabled(false);
    }

    public void enablePlayButton() {
        if (!isAdded() || getActivity() == null) return; //Don't perform any action
        songButton.setEnabled(true);
    }

    /**
     * Both song labels and both artist labels get the same text. The artwork goes into the
     * expanded image with radius 14 and the collapsed image with radius 16, and a null artwork
     * falls back to the bundled drawable.
     */
    public void updateSongInfo(Song item) {
        if (getActivity() == null || !isAdded()) return;

        songNameSlide.setText(item.getSongName());
        artistNameSlide.setText(item.getArtistName());
        fullSongName.setText(item.getSongName());
        fullArtistName.setText(item.getArtistName());

        Glide.with(getContext()).asBitmap()
                .load(item.getAlbumIDArtwork() == null ? R.drawable.yfceopxacgkdqkh : item.getAlbumIDArtwork())
                .apply(new RequestOptions().placeholder(R.drawable.yfceopxacgkdqkh))
                .into(TimeFormatter.roundedImageTarget(getContext(), circularImage, 14));

        // The listener returns true from both callbacks, which tells Glide not to pass the result
        // on to the target returned by submit().
        Glide.with(getActivity()).asBitmap()
                .load(item.getAlbumIDArtwork())
                .transition(BitmapTransitionOptions.withCrossFade(500))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        isAdded();
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return true;
                    }
                }).submit();

        Glide.with(getContext()).asBitmap()
                .load(item.getAlbumIDArtwork() == null ? R.drawable.fuhdsqwmyjtoguy : item.getAlbumIDArtwork())
                .apply(new RequestOptions().placeholder(R.drawable.fuhdsqwmyjtoguy))
                .into(TimeFormatter.roundedImageTarget(getContext(), collapsedSlideImage, 16));
    }

    /**
     * Turning shuffle off also swaps the drawable, while turning it on changes only the tint.
     */
    public void toggleShuffle() {
        if (prefs.getShuffleStatus()) {
            Toast.makeText(getContext(), "Shuffle off", Toast.LENGTH_SHORT).show();
            prefs.setShuffleStatus(false);
            shuffleButton.setColorFilter(getResources().getColor(R.color.rzmlal), android.graphics.PorterDuff.Mode.MULTIPLY);
            shuffleButton.setImageDrawable(getResources().getDrawable(R.drawable.aqfeexvwfopzj));
        } else {
            Toast.makeText(getContext(), "Shuffle on", Toast.LENGTH_SHORT).show();
            prefs.setShuffleStatus(true);
            shuffleButton.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * The first chain applies the moving bar's raw progress as that band's level for every change,
     * whether from code or from the user. setBandLevel gets the progress without any minBandLevel
     * offset here.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.seekBar1) {
            try {
                effectsController.setBandLevel(0, progress);
            } catch (Exception e) {
            }
        } else if (seekBar.getId() == R.id.seekBar2) {
            try {
                effectsController.setBandLevel(1, progress);
            } catch (Exception e) {
            }
        } else if (seekBar.getId() == R.id.seekBar3) {
            try {
                effectsController.setBandLevel(2, progress);
            } catch (Exception e) {
            }
        } else if (seekBar.getId() == R.id.seekBar4) {
            try {
                effectsController.setBandLevel(3, progress);
            } catch (Exception e) {
            }
        } else if (seekBar.getId() == R.id.seekBar5) {
            try {
                effectsController.setBandLevel(4, progress);
            } catch (Exception e) {
            }
        }

        // For user drags the level is applied again, the five progress values are saved as one
        // comma-separated string, and the "Current" tab is selected.
        if (fromUser) {

            if (seekBar.getId() == R.id.seekBar1) {
                try {
                    effectsController.setBandLevel(0, progress);
                } catch (Exception e) {
                }
            } else if (seekBar.getId() == R.id.seekBar2) {
                try {
                    effectsController.setBandLevel(1, progress);
                } catch (Exception e) {
                }
            } else if (seekBar.getId() == R.id.seekBar3) {
                try {
                    effectsController.setBandLevel(2, progress);
                } catch (Exception e) {
                }
            } else if (seekBar.getId() == R.id.seekBar4) {
                try {
                    effectsController.setBandLevel(3, progress);
                } catch (Exception e) {
                }
            } else if (seekBar.getId() == R.id.seekBar5) {
                try {
                    effectsController.setBandLevel(4, progress);
                } catch (Exception e) {
                }
            }

            // With bars at 1500, 1800, 1500, 1200 and 1500 this saves "1500,1800,1500,1200,1500",
            // which the tab-0 handler splits back into five values.
            prefs.addProgressWhenNoSelect(bandSeekBar1.getProgress() + ","
                    + bandSeekBar2.getProgress() + ","
                    + bandSeekBar3.getProgress() + ","
                    + bandSeekBar4.getProgress() + ","
                    + bandSeekBar5.getProgress());

            prefs.setPresetSpinner(0);
            // If tab 0 is already selected, TabLayout calls the empty onTabReselected instead, so
            // the bars are not reapplied; a programmatic reapply would come through with fromUser
            // false and not loop back here.
            presetTabLayout.getTabAt(0).select();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
