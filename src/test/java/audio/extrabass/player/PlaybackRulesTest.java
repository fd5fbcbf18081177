/*
 * Checks playback rules on the player service started by `Play.service`, which stores the
 * three-song queue Alpha, Bravo, Charlie at index 0. `send` broadcasts an action under the app's
 * prefix, then lets 0.2 s pass so `Play.idle` hands the resulting service starts to the player.
 * The tests cover skipping with repeat and shuffle, headset clicks, pausing on unplugging, calls
 * and focus loss, and songs whose file is missing. They also check the stored index after a queue
 * drag and the widget sizes recorded in preferences.
 */
package audio.extrabass.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import audio.extrabass.player.views.MediaPlayerService;
import audio.extrabass.player.views.widgets.MusicanaWidgetMedium;
import audio.extrabass.player.views.widgets.MusicanaWidgetSmall;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import unnamed.AppPreferences;
import unnamed.QueueAdapter;
import unnamed.Song;

/** The rules the playback jobs rest on, run on the player service as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * `Play.idle(0.2)` runs two 100 ms ticks, each delivering pending service starts and drawing.
     */
    static void send(String action) {
        Ui.app().sendBroadcast(new Intent("audio.extrabass.player." + action));
        Play.idle(0.2);
    }

    @Test
    public void nextAndPreviousWrapAndFollowRepeatShuffleAndShuffleAll() throws Exception {
        Play.service(folder.newFolder("music"));
        AppPreferences prefs = new AppPreferences(Ui.app());
        // Previous from index 0 wraps to the last song, 2. Two nexts then wrap to 0 and step on to
        // 1.
        send("ACTION_PLAY_PREVIOUS");
        assertEquals(2, Play.index());
        send("ACTION_PLAY_NEXT");
        assertEquals(0, Play.index());
        send("ACTION_PLAY_NEXT");
        assertEquals(1, Play.index());

        prefs.setRepeatStatus(true);
        // With repeat on, a next followed by a previous stays on song 1. The position under 500 ms
        // shows the song was restarted rather than kept.
        send("ACTION_PLAY_NEXT");
        send("ACTION_PLAY_PREVIOUS");
        assertEquals(1, Play.index());
        assertTrue(Play.position() < 500);
        // With shuffle also on, repeat still holds the index at 1.
        prefs.setShuffleStatus(true);
        send("ACTION_PLAY_NEXT");
        assertEquals(1, Play.index());

        prefs.setRepeatStatus(false);
        assertTrue(randomSteps("ACTION_PLAY_NEXT") && randomSteps("ACTION_PLAY_PREVIOUS"));
        prefs.setShuffleStatus(false);
        // Shuffle all makes next random even though the shuffle preference is off.
        send("ACTION_PLAY_SHUFFLE_ALL");
        assertTrue(randomSteps("ACTION_PLAY_NEXT"));
        int at = Play.index();
        send("ACTION_PLAY_PREVIOUS");
        // Previous after a shuffle-all skip still steps back by one: from 0 it lands on (0 + 2) %
        // 3 = 2.
        assertEquals((at + 2) % 3, Play.index());
        // Playing a new song ends shuffle all, so the skips return to queue order.
        send("PlayNewAudio");
        assertFalse(randomSteps("ACTION_PLAY_NEXT"));
        assertTrue(Host.player.get().isPlaying());
    }

    /** Whether a dozen skips left the order of the queue (the queue of three has no other order). */
    static boolean randomSteps(String skip) {
        Set<Integer> steps = new HashSet<>();
        for (int i = 0; i < 12; i++) {
            int from = Play.index();
            send(skip);
            // Adding 3 keeps the step non-negative, since Java's % keeps the sign: from 2 to 0
            // gives (0 - 2 + 3) % 3 = 1.
            steps.add((Play.index() - from + 3) % 3);
        }
        // In queue order every next is a step of 1 and every previous a step of 2, so the set
        // holds one value. Any second value, including 0 for the same song again, means the order
        // was left.
        return steps.size() > 1;
    }

    @Test
    public void headsetClicksCountWithinTheirWindowAndALongPressRunsItsAction() throws Exception {
        Play.service(folder.newFolder("music"));
        AppPreferences prefs = new AppPreferences(Ui.app());
        prefs.setDoubleClickAction(2);
        prefs.setTripleClickAction(1);
        prefs.setLongClickAction(1);
        PlaybackTest.hook(1);
        PlaybackTest.hook(1);
        assertTrue(Host.player.get().isPlaying());
        assertEquals(0, Play.index());
        PlaybackTest.hook(4);
        assertEquals(0, Play.index());
        PlaybackTest.hook(2);
        assertEquals(1, Play.index());
        PlaybackTest.hook(3);
        assertEquals(0, Play.index());

        // The three events copy a held button: a down at 0 ms, a repeated down flagged as a long
        // press at 500 ms, and the up at 900 ms.
        key(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 0));
        Play.idle(0.5);
        key(new KeyEvent(0, 500, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 1, 0, 0, 0, KeyEvent.FLAG_LONG_PRESS));
        key(new KeyEvent(0, 900, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK, 0));
        Play.idle(1);
        assertEquals(2, Play.index());
        assertTrue(Host.player.get().isPlaying());

        // With the headset switch off, a press leaves playback running.
        prefs.setHeadsetEnableSwitch(false);
        PlaybackTest.hook(1);
        assertTrue(Host.player.get().isPlaying());
    }

    static void key(KeyEvent event) {
        // The key goes straight to the session's callback, as the system dispatches it, without
        // starting the service.
        Play.mediaKey(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event));
    }

    @Test
    public void unpluggingCallsAndFocusPauseOnlyWhatPlaysAsSet() throws Exception {
        MediaPlayerService player = Play.service(folder.newFolder("music"));
        AppPreferences prefs = new AppPreferences(Ui.app());
        // With pause on unplug off, the noisy broadcast must leave playback running; once it is
        // on, playback and the session state both pause.
        prefs.setPauseHeadphone(false);
        Ui.app().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        Play.idle(0.2);
        assertTrue(player.isPlaying());
        prefs.setPauseHeadphone(true);
        Ui.app().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        Play.idle(0.2);
        assertFalse(player.isPlaying());
        assertEquals(PlaybackStateCompat.STATE_PAUSED, stateOf());

        // Playback is already paused, so a ring followed by idle must not start it, even with
        // resume after a call on.
        prefs.setResumeAfterPCSwitch(true);
        TelephonyManager phone = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        Play.idle(0.2);
        assertFalse(player.isPlaying());

        // The focus listener is taken from the last focus request the player made to the audio
        // manager.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) player.getSystemService(Context.AUDIO_SERVICE))
                .getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        // While paused, a ducking loss must not set the player's left volume to 0.1.
        assertTrue(shadowOf(player.mediaPlayer).getLeftVolume() != 0.1f);
        send("ACTION_PLAY_SLIDE_PLAY_PAUSE");
        assertTrue(player.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        Play.idle(0.2);
        assertFalse(player.isPlaying());
        assertEquals(PlaybackStateCompat.STATE_PAUSED, stateOf());
        // Focus returning after a transient loss does not restart playback here.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(player.isPlaying());
    }

    @Test
    public void aSongWhoseFileIsGoneIsSkippedAndUnderRepeatTheTriesEnd() throws Exception {
        MediaPlayerService player = Play.service(folder.newFolder("music"));
        AppPreferences prefs = new AppPreferences(Ui.app());
        String gone = prefs.getAudioArrayList().get(1).getData();
        new File(gone).delete();
        // The file is deleted, and the shadow player is also told to throw FileNotFoundException
        // when that path is set as its source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(gone), new FileNotFoundException(gone));
        // Next from 0 skips the broken song 1 and plays 2.
        send("ACTION_PLAY_NEXT");
        assertEquals(2, Play.index());
        assertTrue(player.isPlaying());

        // Under repeat the broken song would be chosen again on each retry. The retries stop with
        // nothing playing and the index left at 1.
        prefs.setRepeatStatus(true);
        prefs.setAudioIndex(1);
        send("PlayNewAudio");
        assertFalse(player.isPlaying());
        assertEquals(1, Play.index());
    }

    static int stateOf() {
        // Reads the playback state the player last gave its media session, through the session's
        // private fields.
        return ((PlaybackStateCompat) ReflectionHelpers.getField(ReflectionHelpers.getField(Play.session(), "mImpl"),
                "mPlaybackState")).getState();
    }

    @Test
    public void aDraggedQueueRowKeepsThePlayingSongAtTheStoredIndex() {
        AppPreferences prefs = new AppPreferences(Ui.app());
        ArrayList<Song> songs = new ArrayList<>();
        for (String t : new String[]{"A", "B", "C", "D"}) songs.add(new Song(1, t, "", "", "", 0, 0, "/" + t, 0, ""));
        prefs.setAudioArrayList(songs);
        prefs.setAudioIndex(1);
        QueueAdapter queue = new QueueAdapter(Ui.app(), songs, null, null, null);
        // B, the playing song, is dragged from 1 to 3, and the stored index follows it to 3.
        queue.moveItem(1, 3);
        assertEquals("A C D B", PlaybackTest.titles(prefs.getAudioArrayList()));
        assertEquals(3, prefs.getAudioIndex());
        // Moving A from the front to the end shifts B down to 2; moving A back to the front pushes
        // B to 3 again.
        queue.moveItem(0, 3);
        assertEquals("C D B A", PlaybackTest.titles(prefs.getAudioArrayList()));
        assertEquals(2, prefs.getAudioIndex());
        queue.moveItem(3, 0);
        assertEquals("A C D B", PlaybackTest.titles(prefs.getAudioArrayList()));
        assertEquals(3, prefs.getAudioIndex());
        // Swapping rows 0 and 1 does not touch row 3, so the index stays 3.
        queue.moveItem(0, 1);
        assertEquals(3, prefs.getAudioIndex());
    }

    @Test
    public void theWidgetSizesAreRecordedWhileAnyOfEachIsPlaced() {
        AppPreferences prefs = new AppPreferences(Ui.app());
        widgetBroadcast(MusicanaWidgetMedium.class, AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        widgetBroadcast(MusicanaWidgetSmall.class, AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        assertEquals("WidgetMediumAndWidgetSmall", prefs.getWidgetType());
        // Deleting one small widget without the disabled broadcast leaves both sizes recorded.
        // Only disabling, sent when the last one goes, drops a size, and with both sizes gone the
        // value is empty.
        widgetBroadcast(MusicanaWidgetSmall.class, AppWidgetManager.ACTION_APPWIDGET_DELETED);
        assertEquals("WidgetMediumAndWidgetSmall", prefs.getWidgetType());
        widgetBroadcast(MusicanaWidgetSmall.class, AppWidgetManager.ACTION_APPWIDGET_DELETED);
        widgetBroadcast(MusicanaWidgetSmall.class, AppWidgetManager.ACTION_APPWIDGET_DISABLED);
        assertEquals("WidgetMedium", prefs.getWidgetType());
        widgetBroadcast(MusicanaWidgetMedium.class, AppWidgetManager.ACTION_APPWIDGET_DELETED);
        widgetBroadcast(MusicanaWidgetMedium.class, AppWidgetManager.ACTION_APPWIDGET_DISABLED);
        assertEquals("", prefs.getWidgetType());
    }

    /** What the system sends a widget provider when its first instance is placed, one goes, the last goes. */
    static void widgetBroadcast(Class<?> provider, String action) {
        // The explicit component sends the broadcast to this one provider, with widget id 1 in
        // both id extras.
        Ui.app().sendBroadcast(new Intent(action).setComponent(new ComponentName(Ui.app(), provider))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{1}));
        Play.idle(0.1);
    }
}
