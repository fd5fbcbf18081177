/*
 * An equalizer screen that binds to the playback service and, once connected, attaches reverb,
 * bass boost, virtualizer and loudness effects to the service player's audio session, restores
 * their saved settings, and fills the preset tabs and band sliders. Band and preset calls go to
 * the service's equalizer through equalizerController, while this activity owns the four effect
 * objects. Tab 0 holds the user's "Current" band values, the next numPresets tabs hold the
 * built-in presets, and later tabs hold presets saved here. onTabSelected moves the sliders to a
 * tab's values, and onProgressChanged writes slider values to the equalizer and records user
 * edits. Choices are written to AppPreferences so the next launch can restore them.
 */
package audio.extrabass.player.views.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import audio.extrabass.player.Application.MyApp;
import audio.extrabass.player.R;
import audio.extrabass.player.views.MediaPlayerService;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;

import java.util.ArrayList;

import me.tankery.lib.circularseekbar.CircularSeekBar;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import unnamed.AdBanner;
import unnamed.AdListener;
import unnamed.AdManager;
import unnamed.AppPreferences;
import unnamed.EqualizerController;
import unnamed.LocaleWrapper;
import unnamed.ThemeHelper;

/**
 * Implements the tab, seek bar and circular seek bar listeners itself, so one set of handlers
 * serves every slider and tells them apart by view id. The effects, band ranges and tabs are only
 * set up once the service connects, so slider handlers that run before then find no effect objects
 * and their failures are ignored.
 */
public class MusicanaEqualizer extends AppCompatActivity implements TabLayout.OnTabSelectedListener, SeekBar.OnSeekBarChangeListener, CircularSeekBar.a {

    /**
     * Receives the band, preset and enable calls; it starts as the service's static instance and
     * is replaced by the bound service when the connection is made.
     */
    private EqualizerController equalizerController;
    /**
     * Created in initEffects only to supply an audio session when the service has no player of its
     * own; released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private short numBands;
    /**
     * Limits of the equalizer's band level range, in millibels; every band slider runs from 0 up
     * to max minus min.
     */
    private short minBandLevel;
    private short maxBandLevel;
    private int bandCenterFreq0, bandCenterFreq1, bandCenterFreq2, bandCenterFreq3, bandCenterFreq4;
    private Switch equalizerSwitch;

    private RadioGroup radioGroupOne, radioGroupTwo;
    private AppCompatRadioButton shutDownRadio,
            mediumRoomRadio, mediumCenterHallRadio, smallRoomRadio,
            largeRoomRadio, largeAuditoriumRadio;
    private TabLayout presetTabs;

    private VerticalSeekBar band1Slider, band2Slider, band3Slider, band4Slider, band5Slider;
    private SeekBar ampSeekBar;
    private CircularSeekBar virtualizationBar, bassBar;
    private TextView textView1, textView2, band3Label, band4Label, band5Label;
    private LoudnessEnhancer loudnessEnhancer;
    private BassBoost bassBoost;
    private BassBoost.Settings bassBoostSettings;
    private Virtualizer virtualizer;
    private Virtualizer.Settings virtualizerSettings;
    private PresetReverb presetReverb;
    private AppPreferences playbackPrefs;
    /**
     * Count of built-in equalizer presets; tabs 1 to numPresets map to them, and tabs after that
     * map to saved presets.
     */
    private int numPresets;
    /**
     * Tab names in tab order, persisted so later launches rebuild the tabs from this stored list
     * rather than from the equalizer.
     */
    private ArrayList<String> itemArrayList = new ArrayList<>();
    private MediaPlayerService mediaService;
    private boolean serviceBound = false;
    private ServiceConnection serviceConnection = new MediaServiceConnection();
    private AdBanner bannerAd;

    @Override
    protected void onResume() {
        super.onResume();
        // When the app-level check allows ads, the banner is shown once loaded, provided it is
        // enabled, and removed when loading fails or it is closed.
        if (MyApp.shouldShowAd()) {
            bannerAd = AdManager.getAdBanner();
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (bannerAd.enabled()) {
                        bannerAd.show(MusicanaEqualizer.this);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call made in bindViews.
        unbindService(serviceConnection);
        // The effects stay: they carry the sound set here onto the music that plays on.
        if (mediaPlayer != null) mediaPlayer.release();
    }

    /**
     * Reads the level range, preset count and center frequencies from the service's equalizer,
     * labels and sizes the five sliders, builds the tabs, then reselects the saved tab.
     */
    private void populateBands(MediaPlayerService mediaService) {
        // Read before the tabs are added, since adding the first tab selects "Current".
        final int savedTab = playbackPrefs.getPresetSpinner();
        if (mediaService != null) {
            numBands = mediaService.getNumberOfBands();
        }
        minBandLevel = mediaService.getEqualizer().getBandLevelRange()[0];
        maxBandLevel = mediaService.getEqualizer().getBandLevelRange()[1];
        numPresets = mediaService.getNumberOfPresets();
        // center frequencies are reported in milliHertz
        bandCenterFreq0 = mediaService.getEqualizer().getCenterFreq((short) 0);
        bandCenterFreq1 = mediaService.getEqualizer().getCenterFreq((short) 1);
        bandCenterFreq2 = mediaService.getEqualizer().getCenterFreq((short) 2);
        bandCenterFreq3 = mediaService.getEqualizer().getCenterFreq((short) 3);
        bandCenterFreq4 = mediaService.getEqualizer().getCenterFreq((short) 4);

        // Dividing milliHertz by 1000 gives whole hertz, e.g. 60000 shows "60Hz"; integer division
        // drops any fraction.
        textView1.setText(bandCenterFreq0 / 1000 + "Hz");
        textView2.setText(bandCenterFreq1 / 1000 + "Hz");
        band3Label.setText(bandCenterFreq2 / 1000 + "Hz");
        band4Label.setText(bandCenterFreq3 / 1000 + "Hz");
        // The top band is shown in kilohertz, e.g. 14000000 divided by 1000000 shows "14KHz".
        band5Label.setText(bandCenterFreq4 / 1000000 + "KHz");

        // Progress 0 stands for minBandLevel, so the slider maximum is the width of the range,
        // e.g. -1500 to 1500 gives 3000.
        band1Slider.setMax(maxBandLevel - minBandLevel);
        band2Slider.setMax(maxBandLevel - minBandLevel);
        band3Slider.setMax(maxBandLevel - minBandLevel);
        band4Slider.setMax(maxBandLevel - minBandLevel);
        band5Slider.setMax(maxBandLevel - minBandLevel);

        // With no stored names, builds "Current" followed by each equalizer preset name and stores
        // the list, so later launches take the else branch.
        if (playbackPrefs.getEqualizerPresetArray() == null || playbackPrefs.getEqualizerPresetArray().isEmpty()) {
            itemArrayList.add(0, "Current");
            presetTabs.addTab(presetTabs.newTab().setText("Current"), 0);

            for (int i = 0; i < numPresets; i++) {
                itemArrayList.add(mediaService.getEqualizer().getPresetName((short) i));
                presetTabs.addTab(presetTabs.newTab().setText(mediaService.getEqualizer().getPresetName((short) i)), i + 1);
                playbackPrefs.setEqualizerPresetArray(itemArrayList);
            }
        } else {
            // Later launches rebuild every tab, including presets added with savePresetIV, from
            // the stored names in their saved order.
            for (int j = 0; j < playbackPrefs.getEqualizerPresetArray().size(); j++) {
                itemArrayList = playbackPrefs.getEqualizerPresetArray();
                presetTabs.addTab(presetTabs.newTab().setText(itemArrayList.get(j)), j);
            }
        }
        // A saved value of -1 skips restoring. Otherwise the select is posted 100 ms later instead
        // of running at once, and selecting the tab runs onTabSelected, which moves the sliders to
        // that tab's values.
        if (savedTab != -1) {
            new Handler().postDelayed(() -> {
                presetTabs.getTabAt(savedTab).select();
            }, 100);
        }
    }

    /**
     * Restores the saved reverb choice from the stored reverb preset. If none is stored, the reverb
     * is set to PRESET_NONE and no button is checked.
     */
    private void applyReverbPreset(MediaPlayerService service) {
        // Each branch sets the matching reverb preset and checks its button; a failing setPreset
        // is ignored, so the button still shows the saved choice.
        if (playbackPrefs.getReverbSpinner() == PresetReverb.PRESET_NONE) {
            try {
                presetReverb.setPreset(PresetReverb.PRESET_NONE);
            } catch (Exception ignore) {
            }
            shutDownRadio.setChecked(true);
        } else if (playbackPrefs.getReverbSpinner() == PresetReverb.PRESET_MEDIUMROOM) {
            try {
                presetReverb.setPreset(PresetReverb.PRESET_MEDIUMROOM);
            } catch (Exception ignore) {
            }
            mediumRoomRadio.setChecked(true);
        } else if (playbackPrefs.getReverbSpinner() == PresetReverb.PRESET_MEDIUMHALL) {
            try {
                presetReverb.setPreset(PresetReverb.PRESET_MEDIUMHALL);
            } catch (Exception ignore) {
            }
            mediumCenterHallRadio.setChecked(true);
        } else if (playbackPrefs.getReverbSpinner() == PresetReverb.PRESET_SMALLROOM) {
            try {
                presetReverb.setPreset(PresetReverb.PRESET_SMALLROOM);
            } catch (Exception ignore) {
            }
            smallRoomRadio.setChecked(true);
        } else if (playbackPrefs.getReverbSpinner() == PresetReverb.PRESET_LARGEROOM) {
            try {
                presetReverb.setPreset(PresetReverb.PRESET_LARGEROOM);
            } catch (Exception ignore) {
            }
            largeRoomRadio.setChecked(true);
        } else if (playbackPrefs.getReverbSpinner() == PresetReverb.PRESET_LARGEHALL) {
            try {
                presetReverb.setPreset(PresetReverb.PRESET_LARGEHALL);
            } catch (Exception ignore) {
            }
            largeAuditoriumRadio.setChecked(true);
        } else {
            try {
                presetReverb.setPreset(PresetReverb.PRESET_NONE);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Creates the four effects on one audio session, sets their enabled state from the saved
     * switch value, and reapplies saved bass, virtualizer and loudness levels to both effects and
     * bars. It must run before applyReverbPreset, which uses presetReverb.
     */
    private void initEffects(MediaPlayerService mediaService) {
        mediaPlayer = new MediaPlayer();
        try {
            // The service player's session is used when it has a player; otherwise the local
            // player's session. Priority 0 is passed to each effect.
            presetReverb = new PresetReverb(0, mediaService.mediaPlayer != null ? mediaService.mediaPlayer.getAudioSessionId() : mediaPlayer.getAudioSessionId());
            // LoudnessEnhancer exists only from API 19, so on older devices loudnessEnhancer stays
            // null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    loudnessEnhancer = new LoudnessEnhancer(mediaService.mediaPlayer != null ? mediaService.mediaPlayer.getAudioSessionId() : mediaPlayer.getAudioSessionId());
                } catch (Exception ignore) {
                }
            }
            bassBoost = new BassBoost(0, mediaService.mediaPlayer != null ? mediaService.mediaPlayer.getAudioSessionId() : mediaPlayer.getAudioSessionId());
            virtualizer = new Virtualizer(0, mediaService.mediaPlayer != null ? mediaService.mediaPlayer.getAudioSessionId() : mediaPlayer.getAudioSessionId());
        } catch (Exception ignore) {
        }

        // Applies the saved on/off state to the equalizer and all four effects together, the same
        // as the switch listener in onCreate.
        boolean isChecked = playbackPrefs.getEqualizerStatus();
        try {
            if (isChecked) {
                equalizerController.setEqualizerEnabled(true);
                presetReverb.setEnabled(true);
                bassBoost.setEnabled(true);
                virtualizer.setEnabled(true);
                loudnessEnhancer.setEnabled(true);
            } else {
                equalizerController.setEqualizerEnabled(false);
                presetReverb.setEnabled(false);
                bassBoost.setEnabled(false);
                virtualizer.setEnabled(false);
                loudnessEnhancer.setEnabled(false);
            }
        } catch (Exception ignore) {
        }

        try {
            // Settings are parsed from each effect's current properties string, so only strength
            // is changed before they are written back.
            bassBoostSettings = new BassBoost.Settings(bassBoost.getProperties().toString());
            virtualizerSettings = new Virtualizer.Settings(virtualizer.getProperties().toString());
        } catch (Exception ignore) {
        }

        // A saved value of 0 is skipped, leaving the effect at its present strength and the bar at
        // 0.
        if (playbackPrefs.getBassBoostProgress() > 0) {
            try {
                // The saved int becomes a short via its string form, e.g. 750 gives strength 750;
                // a value outside the short range fails to parse and is ignored.
                bassBoostSettings.strength = Short.parseShort(String.valueOf(playbackPrefs.getBassBoostProgress()));
                bassBoost.setProperties(bassBoostSettings);
            } catch (Exception ignore) {
            }
            bassBar.setProgress(playbackPrefs.getBassBoostProgress());
        }
        if (playbackPrefs.getVirtualizerProgress() > 0) {
            try {
                virtualizerSettings.strength = Short.parseShort(String.valueOf(playbackPrefs.getVirtualizerProgress()));
                virtualizer.setProperties(virtualizerSettings);
            } catch (Exception ignore) {
            }
            virtualizationBar.setProgress(playbackPrefs.getVirtualizerProgress());
        }
        if (playbackPrefs.getLoudnessProgress() > 0) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Saved loudness progress is used directly as target gain in millibels, and
                    // the bar is moved only on API 19 and later.
                    loudnessEnhancer.setTargetGain(playbackPrefs.getLoudnessProgress());
                    ampSeekBar.setProgress(playbackPrefs.getLoudnessProgress());
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Finds every view, points their listeners at this activity, creates the preferences store,
     * sets the first equalizerController and starts the service bind. onCreate reads playbackPrefs
     * right after this, so it must run first.
     */
    private void bindViews() {
        equalizerSwitch = findViewById(R.id.equalizerSwitch);
        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        band3Label = findViewById(R.id.textView3);
        band4Label = findViewById(R.id.textView4);
        band5Label = findViewById(R.id.textView5);

        radioGroupOne = findViewById(R.id.radiogroup_one);
        radioGroupTwo = findViewById(R.id.radiogroup_two);
        shutDownRadio = findViewById(R.id.rb_shut_down);
        mediumRoomRadio = findViewById(R.id.rb_medium_room);
        mediumCenterHallRadio = findViewById(R.id.rb_medium_center_hall);
        smallRoomRadio = findViewById(R.id.rb_small_room);
        largeRoomRadio = findViewById(R.id.rb_large_room);
        largeAuditoriumRadio = findViewById(R.id.rb_large_auditorium);

        presetTabs = findViewById(R.id.preset_type_tablayout);
        // Scrollable mode lets any number of saved presets fit in one row.
        presetTabs.setTabGravity(TabLayout.GRAVITY_CENTER);
        presetTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        presetTabs.setOnTabSelectedListener(this);

        band1Slider = findViewById(R.id.seekBar1);
        band2Slider = findViewById(R.id.seekBar2);
        band3Slider = findViewById(R.id.seekBar3);
        band4Slider = findViewById(R.id.seekBar4);
        band5Slider = findViewById(R.id.seekBar5);
        ampSeekBar = findViewById(R.id.amp_seekbar);
        bassBar = findViewById(R.id.bass_bar);
        // 1000 matches the 0 to 1000 strength range of BassBoost and Virtualizer, so bar progress
        // can be passed straight to setStrength.
        bassBar.setMax(1000);
        virtualizationBar = findViewById(R.id.virtualization_bar);
        virtualizationBar.setMax(1000);

        band1Slider.setOnSeekBarChangeListener(MusicanaEqualizer.this);
        band2Slider.setOnSeekBarChangeListener(MusicanaEqualizer.this);
        band3Slider.setOnSeekBarChangeListener(MusicanaEqualizer.this);
        band4Slider.setOnSeekBarChangeListener(MusicanaEqualizer.this);
        band5Slider.setOnSeekBarChangeListener(MusicanaEqualizer.this);
        ampSeekBar.setOnSeekBarChangeListener(MusicanaEqualizer.this);
        bassBar.setOnSeekBarChangeListener(MusicanaEqualizer.this);
        virtualizationBar.setOnSeekBarChangeListener(MusicanaEqualizer.this);

        playbackPrefs = new AppPreferences(this);
        try {
            // Equalizer writes go through the service's static instance until the bound
            // mediaService connects.
            equalizerController = MediaPlayerService.instance;
        } catch (Exception ignore) {
        }

        // BIND_AUTO_CREATE creates the service if needed; the rest of setup continues in
        // MediaServiceConnection once it connects.
        bindService(new Intent(this, MediaPlayerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public ThemeHelper themeApplier;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The saved language is applied to the context first, then Calligraphy wraps that context
        // so its fonts apply on top.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleWrapper.applyLocale(newBase, LocaleWrapper.getSavedLanguage(newBase))));
    }

    /**
     * Takes the clicked view so it can serve as a click handler; it only goes back.
     */
    public void goBackImageView(View view) {
        onBackPressed();
    }

    @SuppressLint("LongLogTag")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);

        bindViews();

        // The saved state is set before the listener is attached, so restoring it does not fire
        // the listener and rewrite effects or preferences.
        if (playbackPrefs.getEqualizerStatus()) {
            equalizerSwitch.setChecked(playbackPrefs.getEqualizerStatus());
        }

        // Turns the equalizer and all four effects on or off together; failures are ignored, so
        // the new state is still saved.
        equalizerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    if (isChecked) {
                        equalizerController.setEqualizerEnabled(true);
                        presetReverb.setEnabled(true);
                        bassBoost.setEnabled(true);
                        virtualizer.setEnabled(true);
                        loudnessEnhancer.setEnabled(true);
                    } else {
                        equalizerController.setEqualizerEnabled(false);
                        presetReverb.setEnabled(false);
                        bassBoost.setEnabled(false);
                        virtualizer.setEnabled(false);
                        loudnessEnhancer.setEnabled(false);
                    }
                } catch (Exception ignore) {
                }
                playbackPrefs.setEqualizerStatus(isChecked);
            }
        });

        themeApplier = new ThemeHelper(this);
        themeApplier.setStatusBarColor(R.color.vfvreyge);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Handles the five band sliders and the loudness bar. Band progress goes to setBandLevel on
     * every change, whether from a drag or from setProgress in onTabSelected.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Slider ids map to band indices 0 to 4.
        if (seekBar.getId() == R.id.seekBar1) {
            try {
                equalizerController.setBandLevel(0, progress);
            } catch (Exception ignore) {
            }
        } else if (seekBar.getId() == R.id.seekBar2) {
            try {
                equalizerController.setBandLevel(1, progress);
            } catch (Exception ignore) {
            }
        } else if (seekBar.getId() == R.id.seekBar3) {
            try {
                equalizerController.setBandLevel(2, progress);
            } catch (Exception ignore) {
            }
        } else if (seekBar.getId() == R.id.seekBar4) {
            try {
                equalizerController.setBandLevel(3, progress);
            } catch (Exception ignore) {
            }
        } else if (seekBar.getId() == R.id.seekBar5) {
            try {
                equalizerController.setBandLevel(4, progress);
            } catch (Exception ignore) {
            }
        }

        // Only user drags of a band slider record the sliders as the "Current" values and move to
        // tab 0. The setProgress calls made when a tab is selected report fromUser false, so
        // restoring a preset does not overwrite "Current" or jump back to tab 0.
        if (fromUser) {
            if (seekBar.getId() == R.id.seekBar1) {
                try {
                    equalizerController.setBandLevel(0, progress);
                } catch (Exception ignore) {
                }
            } else if (seekBar.getId() == R.id.seekBar2) {
                try {
                    equalizerController.setBandLevel(1, progress);
                } catch (Exception ignore) {
                }
            } else if (seekBar.getId() == R.id.seekBar3) {
                try {
                    equalizerController.setBandLevel(2, progress);
                } catch (Exception ignore) {
                }
            } else if (seekBar.getId() == R.id.seekBar4) {
                try {
                    equalizerController.setBandLevel(3, progress);
                } catch (Exception ignore) {
                }
            } else if (seekBar.getId() == R.id.seekBar5) {
                try {
                    equalizerController.setBandLevel(4, progress);
                } catch (Exception ignore) {
                }
            }
            // A user-moved band slider stores all five progress values as one comma list, e.g.
            // "1500,1800,1500,1200,1500", and marks tab 0 as the selected one.
            if (seekBar.getId() != R.id.amp_seekbar) {
                playbackPrefs.addProgressWhenNoSelect(band1Slider.getProgress() + "," + band2Slider.getProgress() + "," + band3Slider.getProgress() + "," + band4Slider.getProgress() + "," + band5Slider.getProgress());
                playbackPrefs.setPresetSpinner(0);
                // If tab 0 is already selected, TabLayout calls onTabReselected instead, which
                // does nothing, so the sliders stay where the user put them.
                presetTabs.getTabAt(0).select();
            }

            // Loudness gain is taken from the bar in millibels, only on API 19 and later, and the
            // progress is saved for initEffects to restore.
            if (seekBar.getId() == R.id.amp_seekbar && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
                try {
                    loudnessEnhancer.setTargetGain(ampSeekBar.getProgress());
                } catch (Exception ignore) {
                }
                playbackPrefs.setLoudnessProgress(Integer.valueOf(progress));
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Only user drags of the bass or virtualizer bar change strength; the float progress is cast
     * to short, e.g. 432.7 becomes 432. The stored value is read back with getRoundedStrength, so
     * it is what the effect reports, not the raw bar value.
     */
    @Override
    public void a(CircularSeekBar seekBar, float progress, boolean fromUser) {
        if (seekBar.getId() == R.id.bass_bar && fromUser) {
            try {
                bassBoost.setStrength((short) progress);
                playbackPrefs.setBassBoostProgress(Integer.valueOf(bassBoost.getRoundedStrength()));
            } catch (Exception ignore) {
            }
        }
        if (seekBar.getId() == R.id.virtualization_bar && fromUser) {
            try {
                virtualizer.setStrength((short) progress);
                playbackPrefs.setVirtualizerProgress(Integer.valueOf(virtualizer.getRoundedStrength()));
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void b(CircularSeekBar seekBar) {

    }

    @Override
    public void a(CircularSeekBar seekBar) {

    }

    /**
     * Maps tab position to where band values come from: position 0 uses the stored "Current"
     * values, 1 to numPresets the built-in preset at position minus 1, and later tabs the saved
     * preset list at position minus (numPresets + 1), e.g. with 10 presets tab 11 reads entry 0.
     * Each branch saves the position as the selected tab.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
            // With nothing stored for "Current", the sliders are left where they are.
            if (playbackPrefs.getStoreEqualizerPresetProgressWhnNoSelect() != null) {
                // Commas become spaces so split(" ") yields the five values, e.g. "0,300,0,0,300"
                // gives five strings.
                String presetValues = ((String) playbackPrefs.getStoreEqualizerPresetProgressWhnNoSelect().get(0)).replace(",", " ").trim();
                String[] strValues = presetValues.split(" ");
                playbackPrefs.setPresetSpinner(0);
                band1Slider.setProgress(Integer.parseInt(strValues[0]));
                band2Slider.setProgress(Integer.parseInt(strValues[1]));
                band3Slider.setProgress(Integer.parseInt(strValues[2]));
                band4Slider.setProgress(Integer.parseInt(strValues[3]));
                band5Slider.setProgress(Integer.parseInt(strValues[4]));
            }
        } else if (tab.getPosition() > 0 && tab.getPosition() <= numPresets) {
            playbackPrefs.setPresetSpinner(tab.getPosition());
            // Lower limit of the band range, used to turn band levels back into slider progress.
            short minEq = MediaPlayerService.instance.getEqualizer().getBandLevelRange()[0];
            try {
                equalizerController.usePreset(tab.getPosition() - 1);
            } catch (Exception ignore) {
            }
            // Levels are read back after usePreset and offset by the minimum, e.g. level 300 with
            // minimum -1500 gives progress 1800.
            band1Slider.setProgress(mediaService.getEqualizer().getBandLevel((short) 0) - minEq);
            band2Slider.setProgress(mediaService.getEqualizer().getBandLevel((short) 1) - minEq);
            band3Slider.setProgress(mediaService.getEqualizer().getBandLevel((short) 2) - minEq);
            band4Slider.setProgress(mediaService.getEqualizer().getBandLevel((short) 3) - minEq);
            band5Slider.setProgress(mediaService.getEqualizer().getBandLevel((short) 4) - minEq);
        } else {
            // Saved presets use the same five comma-separated values written by savePresetIV.
            String presetValues = ((String) playbackPrefs.getStoreEqualizerPresetProgressArray().get(tab.getPosition() - (numPresets + 1))).replace(",", " ").trim();
            String[] strValues = presetValues.split(" ");
            playbackPrefs.setPresetSpinner(tab.getPosition());
            band1Slider.setProgress(Integer.parseInt(strValues[0]));
            band2Slider.setProgress(Integer.parseInt(strValues[1]));
            band3Slider.setProgress(Integer.parseInt(strValues[2]));
            band4Slider.setProgress(Integer.parseInt(strValues[3]));
            band5Slider.setProgress(Integer.parseInt(strValues[4]));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * The reverb buttons are spread across two RadioGroups, and a RadioGroup only unchecks buttons
     * inside itself, so both are cleared before the clicked button is checked to keep one choice
     * across both. The chosen preset is then applied and saved; a failing setPreset is ignored,
     * but the choice is still saved.
     */
    public void radioClicks(View view) {
        radioGroupOne.clearCheck();
        radioGroupTwo.clearCheck();
        AppCompatRadioButton radioButton = (AppCompatRadioButton) view;
        radioButton.setChecked(true);
        if (view.getId() == R.id.rb_shut_down) {
            try {
                presetReverb.setPreset(PresetReverb.PRESET_NONE);
            } catch (Exception ignore) {
            }
            // The preset is stored, and applyReverbPreset compares against the same presets on
            // the next launch.
            playbackPrefs.setReverbSpinner(PresetReverb.PRESET_NONE);
        } else if (view.getId() == R.id.rb_medium_room) {
            try {
                presetReverb.setPreset(PresetReverb.PRESET_MEDIUMROOM);
            } catch (Exception ignore) {
            }
            playbackPrefs.setReverbSpinner(PresetReverb.PRESET_MEDIUMROOM);
        } else if (view.getId() == R.id.rb_medium_center_hall) {
            try {
                presetReverb.setPreset(PresetReverb.PRESET_MEDIUMHALL);
            } catch (Exception ignore) {
            }
            playbackPrefs.setReverbSpinner(PresetReverb.PRESET_MEDIUMHALL);
        } else if (view.getId() == R.id.rb_small_room) {
            try {
                presetReverb.setPreset(PresetReverb.PRESET_SMALLROOM);
            } catch (Exception ignore) {
            }
            playbackPrefs.setReverbSpinner(PresetReverb.PRESET_SMALLROOM);
        } else if (view.getId() == R.id.rb_large_room) {
            try {
                presetReverb.setPreset(PresetReverb.PRESET_LARGEROOM);
            } catch (Exception ignore) {
            }
            playbackPrefs.setReverbSpinner(PresetReverb.PRESET_LARGEROOM);
        } else if (view.getId() == R.id.rb_large_auditorium) {
            try {
                presetReverb.setPreset(PresetReverb.PRESET_LARGEHALL);
            } catch (Exception ignore) {
            }
            playbackPrefs.setReverbSpinner(PresetReverb.PRESET_LARGEHALL);
        }
    }


    /**
     * Asks for a name in a dialog. OK with a non-empty name saves the current slider values as a
     * new preset tab at the end, and Cancel closes the dialog and hides the keyboard.
     */
    public void savePresetIV(View view) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.playlist_name_input_dialogbox, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        final EditText userInput = (EditText) dialogView.findViewById(R.id.userInputDialog);
        ImageView dialogOkImageButton = dialogView.findViewById(R.id.okImageButton);
        ImageView dialogCancelImageButton = dialogView.findViewById(R.id.cancelImageButton);

        TextView dialogTextView = dialogView.findViewById(R.id.dialogTextView);
        dialogTextView.setText(R.string.qyztcq);

        final AlertDialog dialog = dialogBuilder.create();
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawableResource(R.color.isisreapp);
        dialog.show();
        // Keeps the keyboard visible for the name field and pans the window instead of resizing
        // it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        dialogOkImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String presetName = userInput.getText().toString();
                // An empty name is rejected with a toast and the dialog stays open; a duplicate
                // name is accepted as one more tab.
                if (presetName.isEmpty()) {
                    Toast.makeText(MusicanaEqualizer.this, "Cannot be empty", Toast.LENGTH_SHORT).show();
                } else {
                    // The values are stored before the new tab is selected, because selecting it
                    // runs onTabSelected for the last position, which reads the saved preset
                    // values.
                    presetTabs.addTab(presetTabs.newTab().setText(presetName), presetTabs.getTabCount());
                    playbackPrefs.addEqualizerPresetProgress(band1Slider.getProgress() + "," + band2Slider.getProgress() + "," + band3Slider.getProgress() + "," + band4Slider.getProgress() + "," + band5Slider.getProgress());
                    presetTabs.getTabAt(presetTabs.getTabCount() - 1).select();
                    playbackPrefs.setPresetSpinner(presetTabs.getTabCount() - 1);

                    // Adds the name to the persisted list so populateBands rebuilds this tab on
                    // the next launch.
                    itemArrayList.add(presetName);
                    playbackPrefs.setEqualizerPresetArray(itemArrayList);
                    dialog.dismiss();
                }
            }
        });

        dialogCancelImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Hides the keyboard that the dialog kept visible.
                InputMethodManager inputMethodManager = (InputMethodManager) MusicanaEqualizer.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(userInput.getWindowToken(), 0);
                }
            }
        });
    }


    /**
     * Finishes setup once the bound service is available.
     */
    class MediaServiceConnection implements ServiceConnection {

        /**
         * Switches equalizerController to the bound service, then runs setup in order: effects
         * first, then the reverb preset, which needs presetReverb, then the bands and tabs.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            MediaPlayerService.MediaPlayerBinder servicebinder = (MediaPlayerService.MediaPlayerBinder) iBinder;
            mediaService = servicebinder.getService();
            equalizerController = mediaService;
            serviceBound = true;
            initEffects(mediaService);
            applyReverbPreset(mediaService);
            populateBands(mediaService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; the controller and effects keep their references.
            serviceBound = false;
        }
    }
}
