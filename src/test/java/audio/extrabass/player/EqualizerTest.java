/*
 * Drives the equalizer screen under Robolectric, with shadowed device effects, and checks each
 * change on the player service's equalizer or on the screen's own effect fields. The changes
 * covered are switching it on, moving bands, picking built-in and saved presets, and setting bass
 * boost, virtualizer, loudness and reverb. The screen is then paused, stopped and destroyed, and a
 * second one is opened from the same main activity to show that every setting was kept. Last, the
 * now playing panel's band bar is shown to move the same device equalizer. The helpers turn
 * fractions of a control's size into touch points and read private effect fields by name.
 */
package audio.extrabass.player;

import android.app.Instrumentation;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import audio.extrabass.player.views.activity.MainActivity;
import audio.extrabass.player.views.activity.MusicanaEqualizer;

import me.tankery.lib.circularseekbar.CircularSeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import unnamed.NowPlayingFragment4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceEqualizer.class, DeviceEqualizer.DeviceBassBoost.class, DeviceEqualizer.DeviceVirtualizer.class})
public class EqualizerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void bandsPresetsEffectsAndReverbReachThePlayersSessionAndAreKeptForTheNextVisit() throws Exception {
        MainActivity main = Ui.main(folder.newFolder("music"));
        // Taken from the player service before the screen opens, so band and preset changes can be
        // read back from the equalizer the screen is expected to drive.
        Equalizer device = Host.player.get().getEqualizer();
        MusicanaEqualizer eq = open(main);
        TabLayout tabs = eq.findViewById(R.id.preset_type_tablayout);
        // Three tabs before anything is saved: index 0 is Current, 1 Normal and 2 Rock, which the
        // tab taps below rely on.
        assertEquals("Current Normal Rock", names(tabs));
        assertEquals("60Hz", ((TextView) eq.findViewById(R.id.textView1)).getText().toString());
        assertEquals("14KHz", ((TextView) eq.findViewById(R.id.textView5)).getText().toString());

        Ui.tap(eq, R.id.equalizerSwitch);
        assertTrue(device.getEnabled());
        // Turning the switch on enables bass boost and reverb too, not only the equalizer.
        assertTrue(((BassBoost) effect(eq, "bassBoost")).getEnabled() && effect(eq, "presetReverb").getEnabled());

        // A drag of a band is the "Current" setting; a device preset moves the bands; "Current" brings the drag back.
        SeekBar first = eq.findViewById(R.id.seekBar1), third = eq.findViewById(R.id.seekBar3);
        drag(first, 0.75f);
        // Progress is offset by 1500, so progress 1500 is band level 0; for example progress 2300
        // gives 800, and the check below needs the three-quarter drag to land past progress 2000.
        int dragged = first.getProgress() - 1500;
        assertTrue(dragged > 500);
        assertEquals(dragged, device.getBandLevel((short) 0));
        // Tab 2, Rock, is device preset index 1, and applying it moves the first bar to progress
        // 2000, which is level 500.
        Ui.tap(tab(tabs, 2));
        assertEquals(1, device.getCurrentPreset());
        assertEquals(2000, first.getProgress());
        // Current brings back the dragged level rather than keeping Rock's.
        Ui.tap(tab(tabs, 0));
        assertEquals(dragged, device.getBandLevel((short) 0));

        // A named preset of the bands as they are, picked again after another one.
        drag(third, 0.25f);
        int lowered = third.getProgress() - 1500;
        assertTrue(lowered < -500);
        // The save control is the third child, counting from 0, of the switch's parent.
        View save = ((ViewGroup) eq.findViewById(R.id.equalizerSwitch).getParent()).getChildAt(2);
        Ui.tap(save);
        ((EditText) Ui.dialog().findViewById(R.id.userInputDialog)).setText("Mine");
        Ui.tap(Ui.dialog().findViewById(R.id.okImageButton));
        // The saved preset adds a fourth tab at index 3, which later checks select by that index.
        assertEquals("Current Normal Rock Mine", names(tabs));
        // Normal puts band 2 at 0, so the next check shows that Mine restored the lowered level
        // rather than leaving a previous one.
        Ui.tap(tab(tabs, 1));
        assertEquals(0, device.getBandLevel((short) 2));
        Ui.tap(tab(tabs, 3));
        assertEquals(lowered, device.getBandLevel((short) 2));
        // Mine also stored band 0 as it was dragged under Current.
        assertEquals(dragged, device.getBandLevel((short) 0));

        // Bass boost and virtualizer from where the circles are touched, loudness from the amp bar,
        // which leaves the picked preset as it is.
        touch(eq.findViewById(R.id.bass_bar), 1f, 0.5f);
        // The touch points are fractions of each circle's size: bass at the right middle is
        // expected to give strength 250, and virtualizer at the bottom middle 500.
        touch(eq.findViewById(R.id.virtualization_bar), 0.5f, 1f);
        SeekBar amp = eq.findViewById(R.id.amp_seekbar);
        drag(amp, 0.5f);
        // The loudness target gain equals the amp bar's raw progress, with no offset.
        int gain = amp.getProgress();
        assertTrue(gain > 0);
        assertEquals(250, ((BassBoost) effect(eq, "bassBoost")).getRoundedStrength());
        assertEquals(500, ((Virtualizer) effect(eq, "virtualizer")).getRoundedStrength());
        assertEquals(gain, (int) ((LoudnessEnhancer) effect(eq, "loudnessEnhancer")).getTargetGain());
        // Still index 3: the effect controls leave the saved preset selected.
        assertEquals(3, tabs.getSelectedTabPosition());

        // Each reverb button sets the preset of its name.
        int[] buttons = {R.id.rb_shut_down, R.id.rb_small_room, R.id.rb_medium_room, R.id.rb_medium_center_hall,
                R.id.rb_large_room, R.id.rb_large_auditorium};
        // Paired with buttons by index, so a new reverb button needs an entry at the same place in
        // both arrays.
        short[] presets = {PresetReverb.PRESET_NONE, PresetReverb.PRESET_SMALLROOM, PresetReverb.PRESET_MEDIUMROOM,
                PresetReverb.PRESET_MEDIUMHALL, PresetReverb.PRESET_LARGEROOM, PresetReverb.PRESET_LARGEHALL};
        for (int i = 0; i < buttons.length; i++) {
            Ui.tap(eq, buttons[i]);
            assertEquals(presets[i], ((PresetReverb) effect(eq, "presetReverb")).getPreset());
        }

        // Leaving the screen lets go of the service and of the player made for its session.
        Ui.tap(eq, R.id.rb_small_room);
        // Runs pause, stop and destroy by hand so the screen's teardown happens while the main
        // activity stays alive for the next visit.
        Instrumentation system = new Instrumentation();
        system.callActivityOnPause(eq);
        system.callActivityOnStop(eq);
        system.callActivityOnDestroy(eq);
        // The screen's own connection object must be among those unbound, which shows that destroy
        // released its binding.
        assertTrue(shadowOf(Ui.app()).getUnboundServiceConnections().contains(ReflectionHelpers.getField(eq, "serviceConnection")));
        // END is the shadow's state after release, so the player the screen made is freed.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) ReflectionHelpers.getField(eq, "mediaPlayer")).getState());

        // The next visit makes new effects and restores everything.
        eq = open(main);
        tabs = eq.findViewById(R.id.preset_type_tablayout);
        assertTrue(((CompoundButton) eq.findViewById(R.id.equalizerSwitch)).isChecked());
        assertEquals(3, tabs.getSelectedTabPosition());
        // Progress is the level plus 1500, the inverse of the offset used above.
        assertEquals(lowered + 1500, ((SeekBar) eq.findViewById(R.id.seekBar3)).getProgress());
        assertTrue(((CompoundButton) eq.findViewById(R.id.rb_small_room)).isChecked());
        // Small room was tapped after the loop ended on large hall, so this shows that the last
        // choice is the one kept.
        assertEquals(PresetReverb.PRESET_SMALLROOM, ((PresetReverb) effect(eq, "presetReverb")).getPreset());
        assertEquals(250, ((BassBoost) effect(eq, "bassBoost")).getRoundedStrength());
        assertEquals(500, ((Virtualizer) effect(eq, "virtualizer")).getRoundedStrength());
        assertEquals(gain, (int) ((LoudnessEnhancer) effect(eq, "loudnessEnhancer")).getTargetGain());

        // The now playing screen's panel drives the same equalizer.
        View panel = null;
        // The panel is the view of the NowPlayingFragment4 found among main's fragments, the last
        // one if there are several.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NowPlayingFragment4) panel = f.getView();
        }
        drag(panel.findViewById(R.id.seekBar2), 1f);
        // Band index 1 is the second bar, and dragging it to the right end sets level 1500 on the
        // device.
        assertEquals(1500, device.getBandLevel((short) 1));
    }

    // Reaches the screen from main's menu button and its bass boost entry, so each visit starts
    // from the same main activity.
    private static MusicanaEqualizer open(MainActivity main) {
        Ui.tap(main, R.id.openResideMenuImageView);
        Ui.tap(Ui.sheet(main).getView().findViewById(R.id.m_BassBoost));
        return Ui.next(MusicanaEqualizer.class);
    }

    // Joins tab titles with one space and none before the first; for example Current, Normal and
    // Rock give "Current Normal Rock".
    private static String names(TabLayout tabs) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) s.append(i == 0 ? "" : " ").append(tabs.getTabAt(i).getText());
        return s.toString();
    }

    // A TabLayout's first child is the strip that holds one view per tab, so child i is tab i's
    // view, and a tap on it selects that tab.
    private static View tab(TabLayout tabs, int i) {
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(i);
    }

    /** The screen's effect on the player's session, as Robolectric records it. */
    private static AudioEffect effect(MusicanaEqualizer eq, String name) {
        return ReflectionHelpers.getField(eq, name);
    }

    /** A tap on a seek bar at a fraction of its length, as a finger lifts there. */
    static void drag(SeekBar bar, float fraction) {
        // Spreads the fraction over the width minus both paddings, then adds the left padding:
        // with width 1000 and padding 20 on each side, 0.75 gives x = 20 + 0.75 * 960 = 740.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        Ui.touch(bar, x, bar.getHeight() / 2f);
    }

    // Unlike drag, this uses the whole view size with no padding, so (1f, 0.5f) is the right edge
    // at half height.
    private static void touch(CircularSeekBar bar, float fx, float fy) {
        Ui.touch(bar, fx * bar.getWidth(), fy * bar.getHeight());
    }
}
