/*
 * Drives the app end to end under Robolectric. Each test starts the main activity over a fresh
 * temporary music folder whose queue holds three songs, Alpha, Bravo and Charlie by index, as the
 * title checks show. It then plays through taps, broadcasts, sensor events, media keys,
 * notification actions and widget clicks. Checks read the stored queue, index and switches through
 * AppPreferences, the service through Host.player.get(), views and their shadows, and the play
 * history database. Index arithmetic is modulo 3 because the queue holds three songs. Static
 * helpers at the end build the gestures and join titles for the assertions.
 */
package audio.extrabass.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.provider.MediaStore;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import audio.extrabass.player.views.activity.GeneralSettings;
import audio.extrabass.player.views.activity.HeadsetSettings;
import audio.extrabass.player.views.activity.MainActivity;
import audio.extrabass.player.views.activity.PersonalizeSettings;
import audio.extrabass.player.views.activity.PlayList_Most_Played;
import audio.extrabass.player.views.activity.Playlist_Recently_Played;
import audio.extrabass.player.views.activity.QueuePlaylist;
import audio.extrabass.player.views.activity.SelectNowPlayingScreens;
import audio.extrabass.player.views.widgets.MusicanaWidgetMedium;
import audio.extrabass.player.views.widgets.MusicanaWidgetSmall;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.LocalSongLoader;
import unnamed.NowPlayingFragment2;
import unnamed.NowPlayingFragment3;
import unnamed.NowPlayingFragment4;
import unnamed.NowPlayingFragment;
import unnamed.Song;
import unnamed.SongAdapter;

/** The playback jobs, each run from the launcher on indexed songs. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Gives each test its own empty directory, passed in as the folder named music, and removes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void tappingASongPlaysItAndTheSlidUpPanelShowsItsProgress() throws Exception {
        MainActivity main = Play.start(folder.newFolder("music"));
        // Index 1 is Bravo by Ana Sol; the checks below find that song in the preferences, the
        // service and the slide-up panel.
        Play.tapSong(main, 1);

        AppPreferences prefs = new AppPreferences(main);
        assertEquals(1, prefs.getAudioIndex());
        // The whole queue of three is stored, and the tapped entry's own count reads 1 after this
        // single play.
        assertEquals(3, prefs.getAudioArrayList().size());
        assertEquals(1, prefs.getAudioArrayList().get(1).getCount());
        assertTrue(Host.player.get().isPlaying());
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, main.slidingPanel.getPanelState());
        assertEquals("Bravo", Play.text(R.id.SongNameSlide));
        assertEquals("Ana Sol", Play.text(R.id.ArtistNameSlide));
        assertEquals("Bravo", Play.text(R.id.fullSongName));
        // The circular image must have been built from this exact drawable resource, compared by
        // id through the shadow.
        assertEquals(R.drawable.jyiolhfpqwatfkvb, shadowOf(((ImageView) main.findViewById(R.id.circularImage)).getDrawable()).getCreatedFromResId());
        // Bravo's length as the panel prints it, minutes then two-digit seconds.
        assertEquals("0:07", Play.text(R.id.durationTimer));
        // After two seconds of play the elapsed timer must have moved; assertElapsedShown holds
        // the tolerance.
        Play.idle(2);
        assertElapsedShown();
    }

    @Test
    public void eachNowPlayingScreenPlaysPausesSkipsSeeksAndTogglesShuffleAndRepeat() throws Exception {
        MainActivity main = Play.start(folder.newFolder("music"));
        Play.tapSong(main, 0);
        AppPreferences prefs = new AppPreferences(main);
        // Entry s is the fragment class expected while preference value s is selected, so value 0,
        // the one in effect before any choice, maps to NowPlayingFragment4.
        Class<?>[] screens = {NowPlayingFragment4.class, NowPlayingFragment.class, NowPlayingFragment2.class, NowPlayingFragment3.class};
        int[] buttons = {R.id.nowPlayingScreen0, R.id.nowPlayingScreen1, R.id.nowPlayingScreen2, R.id.nowPlayingScreen3};
        // Pass 0 checks the screen left by the start; each later pass goes through Personalize
        // settings to the picker and taps button s, which must swap the fragment inside the main
        // activity.
        for (int s = 0; s < 4; s++) {
            if (s > 0) {
                Play.screen = main;
                main.startActivity(new Intent(main, PersonalizeSettings.class));
                Play.tapText(Play.open(PersonalizeSettings.class), "Now playing screen");
                SelectNowPlayingScreens select = Play.open(SelectNowPlayingScreens.class);
                select.findViewById(buttons[s]).performClick();
                Play.idle(1);
                Play.screen = main;
            }
            assertEquals(s, prefs.getSelectScreen());
            assertEquals(screens[s], main.getSupportFragmentManager().findFragmentById(R.id.nowPlayingScreensContainer).getClass());
            // Exactly one fragment may sit in the container, so switching screens must replace the
            // old one rather than add beside it.
            assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.nowPlayingScreensContainer).count());

            // Two taps on the same button must pause, then resume.
            Play.tap(R.id.playpauseImage);
            assertFalse(Host.player.get().isPlaying());
            Play.tap(R.id.playpauseImage);
            assertTrue(Host.player.get().isPlaying());

            int before = Play.index();
            Play.tap(R.id.previousImage);
            // Previous wraps around: from index 0 it lands on (0 + 2) % 3 = 2.
            assertEquals((before + 2) % 3, Play.index());
            Play.tap(R.id.nextImage);
            // Two nexts from before + 2 reach before + 4, which is before + 1 modulo 3; from 0 the
            // trail is 2, then 0, then 1.
            Play.tap(R.id.nextImage);
            assertEquals((before + 1) % 3, Play.index());
            assertTrue(Host.player.get().isPlaying());

            SeekBar bar = (SeekBar) main.findViewById(R.id.circularSeekBar);
            // Drags from 10% to 80% of the bar's width; the short idle gives the seek time to
            // reach the player.
            drag(bar, 0.1f, 0.8f);
            Play.idle(0.1);
            // The formula reads the bar's max as whole seconds and the position as milliseconds:
            // with a max of 7, (int) 5.6 = 5, so the target is 5000 ms, and the player may be up
            // to 1.5 s away.
            int target = (int) (bar.getMax() * 0.8f) * 1000;
            assertTrue(Play.position() + " near " + target, Math.abs(Play.position() - target) < 1500);

            Play.tap(R.id.repeatSong);
            assertTrue(prefs.getRepeatStatus());
            int at = Play.index();
            // With repeat on, next must stay on the same song.
            Play.tap(R.id.nextImage);
            assertEquals(at, Play.index());
            // Shuffle is only switched on and off; the order it would give is not checked.
            Play.tap(R.id.shuffleSong);
            assertTrue(prefs.getShuffleStatus());
            Play.tap(R.id.shuffleSong);
            assertFalse(prefs.getShuffleStatus());
            // Turns repeat off if still on, so every pass starts with both switches off.
            if (prefs.getRepeatStatus()) Play.tap(R.id.repeatSong);
            assertFalse(prefs.getRepeatStatus());
            Object shown = main.getSupportFragmentManager().findFragmentById(R.id.nowPlayingScreensContainer);
            // The shown fragment's private mHandler must hold exactly one pending entry after all
            // these taps, so repeated actions have not queued duplicate work.
            assertEquals(1, Play.pending(ReflectionHelpers.getField(shown, "mHandler")));
            // The equalizer switch is tried only on screen 0, NowPlayingFragment4.
            if (s == 0) {
                Play.tap(R.id.equalizerSwitch);
                assertTrue(Host.player.get().equalizer.getEnabled());
            }
        }
    }

    @Test
    public void thePlayerFollowsCompletionSensorsUnpluggingCallsFocusAndTheSleepTimer() throws Exception {
        MainActivity main = Play.start(folder.newFolder("music"));
        AppPreferences prefs = new AppPreferences(main);
        Play.tapSong(main, 0);
        // Five seconds outlast song 0, so completion has already moved the queue to index 1 and
        // kept playing.
        Play.idle(5);
        assertEquals(1, Play.index());
        assertTrue(Host.player.get().isPlaying());

        SensorManager sensors = (SensorManager) Host.player.get().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor proximity = sensors.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // A 40 m/s² jolt on one axis while shake-to-shuffle is still off: the song must run on,
        // past one second.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{40, 0, 0}).build(), accelerometer);
        Play.idle(0.6);
        assertTrue(Play.position() > 1000);
        Thread.sleep(600); // the detector takes one shake in half a second of the wall clock
        // With the switch now on, the same jolt must restart playback, leaving the position under
        // 500 ms.
        prefs.setShakeToShuffleSwitch(true);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{40, 0, 0}).build(), accelerometer);
        Play.idle(0.3);
        assertTrue(Play.position() < 500);

        prefs.setHoverToPlayNextSwitch(true);
        int at = Play.index();
        // A flat accelerometer reading is sent first, then proximity: a reading of 5 leaves the
        // song alone, a reading of 0 advances one place modulo 3.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 0}).build(), accelerometer);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{5}).build(), proximity);
        Play.idle(0.3);
        assertEquals(at, Play.index());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0}).build(), proximity);
        Play.idle(0.3);
        assertEquals((at + 1) % 3, Play.index());

        // Unplugging pauses and the song button switches to the drawable checked here; tapping
        // that button resumes.
        main.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        Play.idle(0.3);
        assertFalse(Host.player.get().isPlaying());
        assertEquals(R.drawable.rlsbfzldedfwjtshyqv, Play.icon(R.id.songButton));
        Play.tap(R.id.songButton);
        assertTrue(Host.player.get().isPlaying());

        TelephonyManager phone = (TelephonyManager) Host.player.get().getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing pauses; the resume switch is turned on before the call ends, so the return to
        // idle must restart play.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        Play.idle(0.3);
        assertFalse(Host.player.get().isPlaying());
        prefs.setResumeAfterPCSwitch(true);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        Play.idle(0.3);
        assertTrue(Host.player.get().isPlaying());

        AudioManager audio = (AudioManager) Host.player.get().getSystemService(Context.AUDIO_SERVICE);
        // The listener is taken from the last focus request the service made and is called
        // directly.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        // Ducking drops the left volume to 0.1, regaining focus restores 1, and a full loss
        // pauses.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.1f, shadowOf(Host.player.get().mediaPlayer).getLeftVolume(), 0.001);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1f, shadowOf(Host.player.get().mediaPlayer).getLeftVolume(), 0.001);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        Play.idle(0.3);
        assertFalse(Host.player.get().isPlaying());
        // Resumes play so the sleep timer has something to stop.
        Play.tap(R.id.songButton);

        // At 23:59 the minute after is 24:00, with hour 24, which is why the loop waits for the
        // clock to leave that minute.
        while (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 + Calendar.getInstance().get(Calendar.MINUTE) == 23 * 60 + 59) {
            Thread.sleep(1000); // a time past midnight is refused (the settings issue)
        }
        GeneralSettings general = Robolectric.buildActivity(GeneralSettings.class).setup().get();
        Play.tapText(general, "Sleep timer");
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // One minute after the picker's preset time, counted in minutes from midnight: 14:30 gives
        // 871, set back as hour 871 / 60 = 14 and minute 871 % 60 = 31.
        int inAMinute = shadowOf(picker).getHourOfDay() * 60 + shadowOf(picker).getMinute() + 1;
        picker.updateTime(inAMinute / 60, inAMinute % 60);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The timer must not fire within 59 seconds but must have fired by 61; then the song
        // button shows the same drawable as after unplugging and starts play again.
        Play.idle(59);
        assertTrue(Host.player.get().isPlaying());
        Play.idle(2);
        assertFalse(Host.player.get().isPlaying());
        assertEquals(R.drawable.rlsbfzldedfwjtshyqv, Play.icon(R.id.songButton));
        Play.tap(R.id.songButton);
        assertTrue(Host.player.get().isPlaying());
    }

    @Test
    public void theQueueScreenShowsTheQueueKeepsItsNewOrderPlaysARowAndSavesItAsAPlaylist() throws Exception {
        MainActivity main = Play.start(folder.newFolder("music"));
        Play.tapSong(main, 1);
        main.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        Play.idle(1);
        Play.tap(R.id.playQueue);
        QueuePlaylist queue = Play.open(QueuePlaylist.class);
        Play.screen = queue;
        RecyclerView list = (RecyclerView) queue.findViewById(R.id.recyclerView_queue);
        // Waits until the list has laid out all three rows.
        Play.until(() -> list.getChildCount() == 3);
        assertEquals("Alpha Bravo Charlie", titles(queue.queue));

        View first = list.getChildAt(0), handle = first.findViewById(R.id.expandArrow);
        int[] at = new int[2], in = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(in);
        // Centre of the first row's drag handle in the list's own coordinates, taken as the
        // difference of the two window locations.
        float x = at[0] - in[0] + handle.getWidth() / 2f, y = at[1] - in[1] + handle.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Eight moves of a third of a row each carry the finger about 2.67 rows down, past both
        // other rows, so Alpha must end last.
        for (int step = 1; step <= 8; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, step * 50, MotionEvent.ACTION_MOVE, x, y + step * first.getHeight() / 3f, 0));
            Play.idle(0.1);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, x, y + 8 * first.getHeight() / 3f, 0));
        Play.idle(1);
        AppPreferences prefs = new AppPreferences(main);
        assertEquals("Bravo Charlie Alpha", titles(prefs.getAudioArrayList()));
        // Bravo was playing at index 1; after the move it sits at 0, and the stored index must
        // follow it.
        assertEquals(0, prefs.getAudioIndex());
        assertEquals("Bravo Charlie Alpha", titles(queue.queue));
        // A plain broadcast of the next action must advance the reordered queue from Bravo to
        // Charlie.
        main.sendBroadcast(new Intent("audio.extrabass.player.ACTION_PLAY_NEXT"));
        Play.idle(1);
        assertEquals(1, Play.index());
        assertEquals("Charlie", Play.metadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));

        // The third row is now Alpha; tapping it plays index 2.
        list.getChildAt(2).findViewById(R.id.topLayout).performClick();
        Play.idle(1);
        assertEquals(2, Play.index());
        assertTrue(Host.player.get().isPlaying());

        queue.findViewById(R.id.savePlaylistIV).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.userInputDialog)).setText("Road trip");
        // Names the playlist through the dialog's field and confirms it.
        dialog.findViewById(R.id.okImageButton).performClick();
        Play.idle(1);
        // The playlist is read back from the media store by name, and its members, sorted by play
        // order, must match the new queue order.
        Cursor playlists = main.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID}, "name=?", new String[]{"Road trip"}, null);
        assertTrue(playlists.moveToFirst());
        Cursor members = main.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlists.getLong(0)),
                new String[]{MediaStore.Audio.Playlists.Members.TITLE}, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
        StringBuilder saved = new StringBuilder();
        while (members.moveToNext()) saved.append(saved.length() > 0 ? " " : "").append(members.getString(0));
        assertEquals("Bravo Charlie Alpha", saved.toString());
    }

    @Test
    public void theNotificationShowsTheSongActsOnThePlayerAndSwipingItAwayStopsTheService() throws Exception {
        MainActivity main = Play.start(folder.newFolder("music"));
        Play.tapSong(main, 1);
        NotificationManager manager = (NotificationManager) main.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until the player's notification is posted under id 102.
        Play.until(() -> shadowOf(manager).getNotification(102) != null);
        Notification shown = shadowOf(manager).getNotification(102);
        assertEquals("Bravo", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ana Sol", shown.extras.getString(Notification.EXTRA_TEXT));
        // A large icon on the notification and an album art bitmap in the session metadata must
        // both be present.
        assertTrue(shown.getLargeIcon() != null);
        MediaMetadataCompat metadata = Play.metadata();
        assertEquals("Bravo", metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals("Ana Sol", metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        assertTrue(metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART) != null);

        // Action 0 goes to the previous song, index 0; Bravo's count of 1 comes from the first
        // tap.
        shown.actions[0].actionIntent.send();
        Play.idle(1);
        assertEquals(0, Play.index());
        assertTrue(Host.player.get().isPlaying());
        assertEquals(1, playCount(main, "Bravo"));
        // Action 2 goes to the next song, back to Bravo, whose count becomes 2, so each return to
        // a song is counted again.
        shadowOf(manager).getNotification(102).actions[2].actionIntent.send();
        Play.idle(1);
        assertEquals(1, Play.index());
        assertEquals(2, playCount(main, "Bravo"));

        // Action 1 toggles play: after pausing, the rebuilt notification carries the
        // ic_notification_play icon and lacks the ongoing flag, so the user can swipe it away.
        shadowOf(manager).getNotification(102).actions[1].actionIntent.send();
        Play.idle(1);
        assertFalse(Host.player.get().isPlaying());
        Notification paused = shadowOf(manager).getNotification(102);
        assertEquals(R.drawable.ic_notification_play, paused.actions[1].getIcon().getResId());
        assertFalse((paused.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        paused.actions[1].actionIntent.send();
        Play.idle(1);
        assertTrue(Host.player.get().isPlaying());
        // Resuming from the notification must leave the panel collapsed.
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, main.slidingPanel.getPanelState());
        // Pauses again before the swipe, the state in which the notification is not ongoing.
        Play.tap(R.id.playpauseImage);

        // Sending the delete intent acts as the swipe: the service must stop itself and unregister
        // all its sensor listeners.
        shadowOf(manager).getNotification(102).deleteIntent.send();
        Play.idle(1);
        assertFalse(Host.player.get().isPlaying());
        assertTrue(shadowOf(Host.player.get()).isStoppedBySelf());
        assertTrue(shadowOf((SensorManager) Host.player.get().getSystemService(Context.SENSOR_SERVICE)).getListeners().isEmpty());

        // A new tap after the stop must bring playback back, now on Charlie.
        Play.tapSong(main, 2);
        assertTrue(Host.player.get().isPlaying());
        assertEquals("Charlie", Play.metadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        Play.idle(2);
        assertElapsedShown();

        // The system ends the service once nothing holds it: it lets go of its player and receivers.
        Host.player.destroy();
        // After destroy the media player must be in its end state and no receiver for the
        // PlayNewAudio action may remain.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(Host.player.get().mediaPlayer).getState());
        for (ShadowApplication.Wrapper receiver : shadowOf(main.getApplication()).getRegisteredReceivers()) {
            assertFalse(receiver.intentFilter.hasAction("audio.extrabass.player.PlayNewAudio"));
        }
    }

    /** The elapsed time shown follows the player, refreshed each second. */
    static void assertElapsedShown() {
        // Index 3 of a text such as 0:02 is the units digit of the seconds, so only the first ten
        // seconds are read; at 2400 ms playing is 2 and passes, at 3100 ms playing is 3 and shown
        // 2 still passes as one refresh behind.
        int shown = Play.text(R.id.currentDurationTimer).charAt(3) - '0', playing = Play.position() / 1000;
        assertTrue(shown + " shown at " + playing, shown >= 1 && (shown == playing || shown == playing - 1));
    }

    /** How often the play history counts the song. */
    static int playCount(Context context, String title) {
        // Scans the most played songs for the title and reads that song's play_count from the
        // history table by its file path; it returns 0 when the title is absent and the last
        // match's count if several share the title.
        LocalSongLoader history = new LocalSongLoader(context);
        int count = 0;
        for (Song song : history.getMostPlayedSongs()) {
            if (song.getSongName().equals(title)) {
                Cursor c = history.getReadableDatabase().rawQuery("SELECT play_count FROM history WHERE path = ?", new String[]{song.getData()});
                c.moveToFirst();
                count = c.getInt(0);
                c.close();
            }
        }
        // Closes the helper; each cursor is already closed inside the loop.
        history.close();
        return count;
    }

    @Test
    public void mediaButtonsAndTheHeadsetHookRunTheActionsChosenInHeadsetSettings() throws Exception {
        MainActivity main = Play.start(folder.newFolder("music"));
        Play.tapSong(main, 0);
        // An explicit MEDIA_NEXT key-down sent to MediaButtonReceiver must skip to index 1 and
        // count one play of Bravo.
        Intent next = new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(new ComponentName(main, MediaButtonReceiver.class))
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        main.sendBroadcast(next);
        Play.idle(1);
        assertEquals(1, Play.index());
        assertEquals(1, playCount(main, "Bravo"));

        HeadsetSettings headset = Robolectric.buildActivity(HeadsetSettings.class).setup().get();
        // Double click gets list item 2 and triple click item 1; the hooks below show that item 2
        // means next and item 1 means previous.
        Play.tapText(headset, "Double click");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        Play.tapText(headset, "Triple click");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);

        // One click toggles pause and play; from index 1, two clicks reach 2 and three come back
        // to 1, still playing.
        hook(1);
        assertFalse(Host.player.get().isPlaying());
        hook(1);
        assertTrue(Host.player.get().isPlaying());
        hook(2);
        assertEquals(2, Play.index());
        hook(3);
        assertEquals(1, Play.index());
        assertTrue(Host.player.get().isPlaying());
    }

    /** Clicks of the headset's button in quick succession, as the system hands them to the media session. */
    static void hook(int clicks) {
        // Each click is a key-down then a key-up of the hook key, 0.2 s apart; the closing second
        // lets the group be acted on before the caller checks the result.
        for (int i = 0; i < clicks; i++) {
            Play.mediaKey(new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)));
            Play.mediaKey(new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK)));
            Play.idle(0.2);
        }
        Play.idle(1);
    }

    @Test
    public void widgetsShowTheSongAndPlayStateTheirButtonsWorkWithAndWithoutTheServiceAndATapOpensTheApp() throws Exception {
        MainActivity main = Play.start(folder.newFolder("music"));
        AppWidgetManager widgets = AppWidgetManager.getInstance(main.getApplication());
        // Registers one small and one medium widget with the shadow manager; the ENABLED broadcast
        // reaches each provider before a song is tapped.
        int small = shadowOf(widgets).createWidget(MusicanaWidgetSmall.class, R.layout.musicana_widget_small);
        int medium = shadowOf(widgets).createWidget(MusicanaWidgetMedium.class, R.layout.musicana_widget);
        for (Class<?> provider : new Class<?>[]{MusicanaWidgetSmall.class, MusicanaWidgetMedium.class}) {
            main.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(new ComponentName(main, provider)));
        }
        Play.idle(0.1);
        Play.tapSong(main, 1);
        for (int id : new int[]{small, medium}) {
            // Both widgets must update to Bravo, its artist and the drawable shown while playing.
            Play.until(() -> "Bravo".equals(widgetText(widgets, id, R.id.widgetSongName)));
            assertEquals("Bravo", widgetText(widgets, id, R.id.widgetSongName));
            assertEquals("Ana Sol", widgetText(widgets, id, R.id.widgetArtistName));
            assertEquals(R.drawable.pqfvpxkjiyqnpaqb, widgetIcon(widgets, id));
        }

        // Next on the small widget moves from 1 to 2; pause on the medium one must change the icon
        // on both widgets.
        shadowOf(widgets).getViewFor(small).findViewById(R.id.nextSongButton).performClick();
        Play.idle(1);
        assertEquals(2, Play.index());
        shadowOf(widgets).getViewFor(medium).findViewById(R.id.playPauseButton).performClick();
        Play.until(() -> widgetIcon(widgets, medium) == R.drawable.rlsbfzldedfwjtshyqv);
        assertFalse(Host.player.get().isPlaying());
        assertEquals(R.drawable.rlsbfzldedfwjtshyqv, widgetIcon(widgets, small));

        NotificationManager manager = (NotificationManager) main.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Stops the service through the notification's delete intent; previous on a widget must
        // then start playing again, at index 1.
        shadowOf(manager).getNotification(102).deleteIntent.send();
        Play.idle(1);
        shadowOf(widgets).getViewFor(medium).findViewById(R.id.previousSongButton).performClick();
        Play.until(() -> widgetIcon(widgets, medium) == R.drawable.pqfvpxkjiyqnpaqb);
        assertEquals(1, Play.index());
        assertTrue(Host.player.get().isPlaying());
        assertEquals(R.drawable.pqfvpxkjiyqnpaqb, widgetIcon(widgets, medium));
        // Pauses through the notification and swipes it away again, so the small widget's play
        // button must restart the same song after the service has stopped.
        shadowOf(manager).getNotification(102).actions[1].actionIntent.send();
        shadowOf(manager).getNotification(102).deleteIntent.send();
        Play.idle(1);
        shadowOf(widgets).getViewFor(small).findViewById(R.id.playPauseButton).performClick();
        Play.idle(1);
        assertEquals(1, Play.index());
        assertTrue(Host.player.get().isPlaying());

        // A tap on the widget's body must start MainActivity.
        shadowOf(widgets).getViewFor(small).findViewById(R.id.widgetContainer).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    static String widgetText(AppWidgetManager widgets, int id, int view) {
        return ((TextView) shadowOf(widgets).getViewFor(id).findViewById(view)).getText().toString();
    }

    static int widgetIcon(AppWidgetManager widgets, int id) {
        return shadowOf(((ImageView) shadowOf(widgets).getViewFor(id).findViewById(R.id.playPauseButton)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void thePlayHistoryFeedsRecentlyPlayedAndMostPlayed() throws Exception {
        MainActivity main = Play.start(folder.newFolder("music"));
        // Alpha is played twice, Bravo once through next, then Charlie once.
        Play.tapSong(main, 0);
        Thread.sleep(10); // the history keeps the wall clock's time of each play
        Play.tapSong(main, 0);
        Thread.sleep(10);
        Play.tap(R.id.nextImage);
        Thread.sleep(10);
        Play.tapSong(main, 2);
        main.startActivity(new Intent(main, PlayList_Most_Played.class));
        PlayList_Most_Played most = Play.open(PlayList_Most_Played.class);
        // Most played expects Alpha first with two plays, then Charlie ahead of Bravo although
        // each has one.
        assertEquals("Alpha Charlie Bravo", titles(((SongAdapter) ((RecyclerView) most.findViewById(R.id.recyclerView_most_played)).getAdapter()).displayedSongs));
        main.startActivity(new Intent(main, Playlist_Recently_Played.class));
        Playlist_Recently_Played recent = Play.open(Playlist_Recently_Played.class);
        // Recently played orders by the stored play time, latest first.
        assertEquals("Charlie Bravo Alpha", titles(((SongAdapter) ((RecyclerView) recent.findViewById(R.id.recyclerView_recently_played)).getAdapter()).displayedSongs));
    }

    static String titles(List<Song> songs) {
        StringBuilder s = new StringBuilder();
        // Joins names with single spaces; an empty list gives an empty string.
        for (Song song : songs) s.append(s.length() > 0 ? " " : "").append(song.getSongName());
        return s.toString();
    }

    /** A finger put down at one fraction of the bar's width and drawn to another. */
    static void drag(SeekBar bar, float from, float to) {
        // Touches run along the bar's vertical middle: down at from, a move halfway, a move to to
        // and the release there, 10 ms apart.
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() * from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, bar.getWidth() * (from + to) / 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, bar.getWidth() * to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, bar.getWidth() * to, y, 0));
    }
}
