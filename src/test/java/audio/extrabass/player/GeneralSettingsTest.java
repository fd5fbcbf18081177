/*
 * Exercises the general settings screen alongside a running main activity and player service. It
 * checks that the sleep timer stops playback, that shake and hover sensor events act only when
 * their switches are on, and that the now playing menu opens either the system's effect panel or
 * this app's equalizer. It also checks that duration and folder filters narrow the songs list and
 * that a rescan walks storage. Sensor events go straight to registered listeners through the
 * sensor manager shadow, and time moves forward through the main looper. A third test builds the
 * settings screen on its own to check sleep times at or before the current minute.
 */
package audio.extrabass.player;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.audiofx.AudioEffect;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import audio.extrabass.player.views.MediaPlayerService;
import audio.extrabass.player.views.activity.AddFolderFilter;
import audio.extrabass.player.views.activity.File_ChooseActivity;
import audio.extrabass.player.views.activity.GeneralSettings;
import audio.extrabass.player.views.activity.MainActivity;
import audio.extrabass.player.views.activity.MusicanaEqualizer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import unnamed.AppPreferences;
import unnamed.NowPlayingFragment4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void thePlayerFollowsShakeHoverTheSleepTimerAndTheEqualizerChoice() throws Exception {
        MainActivity main = Ui.main(folder.newFolder("music"));
        // Read once; the same service instance answers isPlaying for the whole test.
        MediaPlayerService player = Host.player.get();
        // Reads the preferences the app writes; used below for the shake switch state and the
        // current song index.
        AppPreferences prefs = new AppPreferences(Ui.app());
        Ui.play(main, "Night Drive");
        assertTrue(player.isPlaying());
        GeneralSettings general = Ui.settings(main, GeneralSettings.class);

        // A sleep time one minute ahead stops playback then.
        Ui.tap((View) general.findViewById(R.id.sleepTimerTextVIew).getParent());
        TimePickerDialog picker = (TimePickerDialog) Ui.dialog();
        // Minutes since midnight plus one: 23:59 gives 1439 + 1 = 1440, which the % 24 below wraps
        // to 00:00.
        int minute = shadowOf(picker).getHourOfDay() * 60 + shadowOf(picker).getMinute() + 1;
        picker.updateTime(minute / 60 % 24, minute % 60);
        Ui.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // The label shows the picked time in two-digit 24-hour form, so 00:00 rather than 24:00.
        assertEquals(String.format("%02d:%02d", minute / 60 % 24, minute % 60),
                ((TextView) general.findViewById(R.id.sleepTimerTextVIew)).getText().toString());
        assertTrue(player.isPlaying());
        // Advances the looper by a full minute, enough for the timer set one minute ahead to fire.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertFalse(player.isPlaying());

        // A shake shuffles only with its switch on; a hand over the phone skips only with its own.
        shake();
        // The shake switch is still off, so the shake changes nothing and playback stays stopped.
        assertFalse(player.isPlaying());
        Ui.tap(general, R.id.shakeToShuffleSwitch);
        shake();
        // The message carries the switch state and song index, so a failure shows which step did
        // not act.
        assertTrue("shake " + prefs.getShakeToShuffleSwitch() + " " + prefs.getAudioIndex(), player.isPlaying());
        int index = prefs.getAudioIndex();
        hover();
        assertEquals(index, prefs.getAudioIndex());
        Ui.tap(general, R.id.hoverToPlayNextSwitch);
        hover();
        // With three songs the next index wraps: index 2 goes to 0.
        assertEquals((index + 1) % 3, prefs.getAudioIndex());

        // The now playing menu's equalizer: the system's panel (a toast where none is), or this app's.
        Ui.tap(Ui.find(general, "Default equalizer"));
        // Item 0 chooses the system's equalizer; with no activity registered for the panel intent,
        // the menu shows a toast instead.
        Ui.pick(0);
        Ui.equalizerMenu(main, NowPlayingFragment4.class);
        assertEquals(Ui.app().getString(R.string.uiyvscd), ShadowToast.getTextOfLatestToast());
        // Registers a fake activity for the effect control panel intent, so the next menu tap can
        // resolve and start it.
        ResolveInfo panel = new ResolveInfo();
        panel.activityInfo = new ActivityInfo();
        panel.activityInfo.packageName = "system.equalizer";
        panel.activityInfo.name = "Panel";
        shadowOf(Ui.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL), panel);
        Ui.equalizerMenu(main, NowPlayingFragment4.class);
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, shadowOf(Ui.app()).getNextStartedActivity().getAction());
        Ui.tap(Ui.find(general, "Default equalizer"));
        // Item 1 switches the menu to this app's own equalizer screen.
        Ui.pick(1);
        Ui.equalizerMenu(main, NowPlayingFragment4.class);
        assertEquals(MusicanaEqualizer.class.getName(), shadowOf(Ui.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void durationAndFolderFiltersNarrowTheSongsTabAndARescanWalksStorage() throws Exception {
        // Placed under the emulated external storage, so the rescan below, which starts from the
        // storage root, reaches these files.
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        MainActivity main = Ui.main(music);
        // Three songs before any filter is set.
        assertEquals("Night Drive, River Song, Short Intro", Ui.songs(main));
        GeneralSettings general = Ui.settings(main, GeneralSettings.class);

        Ui.tap((View) general.findViewById(R.id.txtDuration).getParent());
        ((EditText) Ui.dialog().findViewById(R.id.userInputDialog)).setText("30");
        Ui.tap(Ui.dialog().findViewById(R.id.okImageButton));
        // A 30 second limit drops Short Intro; the other two pass.
        assertEquals("30 seconds", ((TextView) general.findViewById(R.id.txtDuration)).getText().toString());
        assertEquals("Night Drive, River Song", Ui.songs(main));

        // The folder filter is on; the chooser opens Music, ticks its folder live, goes back and is done.
        Ui.tap(Ui.settings(main, AddFolderFilter.class), R.id.enableFolderSwitch);
        Ui.tap(Ui.find(general, "Folder filter"));
        File_ChooseActivity chooser = Ui.next(File_ChooseActivity.class);
        Ui.tap(row(chooser, "Music").findViewById(R.id.view_item));
        // A row's second text line holds the folder's full path.
        assertEquals(new File(music, "live").getPath(), ((TextView) row(chooser, "live").findViewById(R.id.textView2)).getText().toString());
        Ui.tap(row(chooser, "live").findViewById(R.id.fileSwitch));
        // Back from live's level returns to the Music level instead of closing, so the chooser
        // stays open until Done.
        Ui.tap(chooser, R.id.backButton);
        assertTrue(row(chooser, "Music") != null && !chooser.isFinishing());
        Ui.tap(chooser, R.id.txtDone);
        assertTrue(chooser.isFinishing());
        // Night Drive, which sits under live, is the only song that passes both the folder and the
        // duration filter.
        assertEquals("Night Drive", Ui.songs(main));
        Ui.tap(Ui.find(general, "Folder filter"));
        chooser = Ui.next(File_ChooseActivity.class);
        Ui.tap(row(chooser, "Music").findViewById(R.id.view_item));
        // Reopening the chooser shows that the tick was saved.
        assertTrue(((CompoundButton) row(chooser, "live").findViewById(R.id.fileSwitch)).isChecked());

        // With the folder switch off only the duration filter is left.
        Ui.tap(Ui.settings(main, AddFolderFilter.class), R.id.enableFolderSwitch);
        assertEquals("Night Drive, River Song", Ui.songs(main));

        // Rescan: the scan of every file under storage, its path shown, then the dialog closes.
        Ui.tap(Ui.find(general, "Rescan media"));
        Ui.tap(Ui.dialog().findViewById(R.id.mediaScanButton));
        TextView progress = Ui.dialog().findViewById(R.id.scannedFiles);
        // Polls at most 100 times with 20 ms pauses, about two seconds, for the scan to finish and
        // its dialog to close.
        for (int i = 0; i < 100 && Ui.dialog().isShowing(); i++) {
            Thread.sleep(20);
            StartApp.idle();
        }
        assertFalse(Ui.dialog().isShowing());
        // The path shown last is a file under the storage root.
        assertTrue(progress.getText().toString().startsWith(Environment.getExternalStorageDirectory().getPath()));
        // The scan reaches subfolders such as live, not only the top level of Music.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(music, "live/Night_Drive.mp3").getPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(music, "Short_Intro.mp3").getPath()));
    }

    @Test
    public void aSleepTimeEarlierThanNowIsAfterMidnightAndTheSameMinuteIsRefused() throws Exception {
        // Built alone, with no main activity or player, since only the screen, its toast and its
        // broadcast are checked.
        GeneralSettings general = Robolectric.buildActivity(GeneralSettings.class, new Intent(Ui.app(), GeneralSettings.class)).setup().get();
        View row = (View) general.findViewById(R.id.sleepTimerTextVIew).getParent();
        TextView time = general.findViewById(R.id.sleepTimerTextVIew);
        Ui.tap(row);
        TimePickerDialog picker = (TimePickerDialog) Ui.dialog();
        // The picker opens on the current time, so accepting it unchanged is the same-minute case.
        int now = shadowOf(picker).getHourOfDay() * 60 + shadowOf(picker).getMinute();
        Ui.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Ui.app().getString(R.string.ufysys), ShadowToast.getTextOfLatestToast());
        // A refused time leaves the label empty.
        assertEquals("", time.getText().toString());

        Ui.tap(row);
        picker = (TimePickerDialog) Ui.dialog();
        // One minute before now, wrapped within the day: now 00:00 (0) gives (0 + 1440 - 1) % 1440
        // = 1439, which is 23:59.
        int earlier = (now + 24 * 60 - 1) % (24 * 60);
        picker.updateTime(earlier / 60, earlier % 60);
        Ui.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(String.format("%02d:%02d", earlier / 60, earlier % 60), time.getText().toString());
        // An earlier time counts as the next day, 23 h 59 min away; after 23 h 58 min nothing is
        // sent, and two more minutes pass the target.
        ShadowLooper.idleMainLooper(23 * 60 + 58, TimeUnit.MINUTES);
        assertFalse(sleepSent());
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        assertTrue(sleepSent());
    }

    /**
     * Looks through every broadcast recorded so far for the sleep action, so it stays true once
     * the broadcast has been sent.
     */
    private static boolean sleepSent() {
        for (Intent sent : shadowOf(Ui.app()).getBroadcastIntents()) {
            if ("audio.extrabass.player.SLEEPTIME".equals(sent.getAction())) return true;
        }
        return false;
    }

    /**
     * Matches rows by their first text line, searching only children that are attached to the
     * list; returns null when none matches.
     */
    private static View row(File_ChooseActivity chooser, String name) {
        RecyclerView rows = chooser.findViewById(R.id.m_recyclerview);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.textView1)).getText().toString().equals(name)) return rows.getChildAt(i);
        }
        return null;
    }

    private static void shake() throws InterruptedException {
        // The detector counts a shake at most every half second of the wall clock.
        Thread.sleep(600);
        // An x value of 30 on top of 9.8 on z, about gravity, gives a jolt far above what a device
        // at rest reads.
        sensor(Sensor.TYPE_ACCELEROMETER, new float[] {30, 0, 9.8f});
    }

    private static void hover() {
        // A proximity value of 0 means something is right at the sensor.
        sensor(Sensor.TYPE_PROXIMITY, new float[] {0});
    }

    private static void sensor(int type, float[] values) {
        SensorManager sensors = (SensorManager) Ui.app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(type)).setValues(values).setTimestamp(System.nanoTime()).build());
        StartApp.idle();
    }

}
