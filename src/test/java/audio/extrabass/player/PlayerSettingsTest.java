/*
 * Changes choices on the audio, headset and album art settings screens, reopens each screen to
 * check the choices were kept, then checks that the player and the albums tab act on them. Calls,
 * unplugging, headset presses and a song's end are driven through shadows and the media session's
 * callback. The player comes from Host.player.get() and the index is read through AppPreferences.
 * The two private helpers read a list dialog's checked row and feed key events into the session.
 */
package audio.extrabass.player;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.ResultReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.ListView;

import audio.extrabass.player.views.MediaPlayerService;
import audio.extrabass.player.views.activity.AlbumArtSettings;
import audio.extrabass.player.views.activity.AudioSettings;
import audio.extrabass.player.views.activity.HeadsetSettings;
import audio.extrabass.player.views.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import unnamed.AlbumInfo;
import unnamed.AlbumsFragment;
import unnamed.AppPreferences;
import unnamed.FragmentTabsAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerSettingsTest {
    /**
     * A fresh music folder for each test, removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void audioHeadsetAndAlbumArtChoicesAreKeptAndThePlayerAndAlbumsFollowThem() throws Exception {
        MainActivity main = Ui.main(folder.newFolder("music"));
        // The same service object is kept for every check below.
        MediaPlayerService player = Host.player.get();
        AppPreferences prefs = new AppPreferences(Ui.app());

        // Each of the three switches here is tapped once, and lyrics gets dialog item 1.
        AudioSettings audio = Ui.settings(main, AudioSettings.class);
        Ui.tap(audio, R.id.resumeAferPCSwitch);
        Ui.tap(audio, R.id.headphonePluggedSwitch);
        Ui.tap(audio, R.id.autoPlaySwitch);
        Ui.tap(Ui.find(audio, "Lyrics"));
        Ui.pick(1);
        HeadsetSettings headset = Ui.settings(main, HeadsetSettings.class);
        int[] rows = {R.id.doubleClickLayout, R.id.tripleClickLayout, R.id.longClickLayout};
        // Choice per row, by position: double click 2, triple click 1, long press 1.
        int[] actions = {2, 1, 1};
        for (int i = 0; i < rows.length; i++) {
            Ui.tap(headset, rows[i]);
            Ui.pick(actions[i]);
        }
        AlbumArtSettings art = Ui.settings(main, AlbumArtSettings.class);
        Ui.tap(art, R.id.downloadArtSwitch);
        Ui.tap(art, R.id.wifiOnlySwitch);

        // Each screen opened again shows what was chosen.
        audio = Ui.settings(main, AudioSettings.class);
        // pauseOnPCSwitch was never tapped and reads on; of the three tapped switches, resume
        // reads on and the other two read off.
        assertEquals("true true false false", Ui.checked(audio, R.id.pauseOnPCSwitch, R.id.resumeAferPCSwitch,
                R.id.headphonePluggedSwitch, R.id.autoPlaySwitch));
        Ui.tap(Ui.find(audio, "Lyrics"));
        // The reopened lyrics dialog must have item 1 checked.
        assertEquals(1, list().getCheckedItemPosition());
        headset = Ui.settings(main, HeadsetSettings.class);
        for (int i = 0; i < rows.length; i++) {
            Ui.tap(headset, rows[i]);
            assertEquals(actions[i], list().getCheckedItemPosition());
        }
        // Download art, tapped once, reads off, and wifi only reads on.
        assertEquals("false true", Ui.checked(Ui.settings(main, AlbumArtSettings.class), R.id.downloadArtSwitch, R.id.wifiOnlySwitch));

        // A call pauses and its end resumes; unplugging no longer pauses.
        Ui.play(main, "River Song");
        TelephonyManager phone = (TelephonyManager) Ui.app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        StartApp.idle();
        assertFalse(player.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        StartApp.idle();
        assertTrue(player.isPlaying());
        // Unplugging leaves play running because the headphone switch was turned off above.
        Ui.app().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        StartApp.idle();
        assertTrue(player.isPlaying());

        // Headset: three clicks play the previous song, two the next one, a long press the previous one.
        assertEquals(1, prefs.getAudioIndex());
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
        // From index 1, three presses go to 0 and two then go back to 1.
        headsetButton(down, up, down, up, down, up);
        assertEquals(0, prefs.getAudioIndex());
        headsetButton(down, up, down, up);
        assertEquals(1, prefs.getAudioIndex());
        // A long press is the down, a repeat of it 600 ms later with repeat count 1 and
        // FLAG_LONG_PRESS, then the up; it goes from 1 to 0 and play continues.
        headsetButton(down, KeyEvent.changeTimeRepeat(down, down.getEventTime() + 600, 1, KeyEvent.FLAG_LONG_PRESS), up);
        assertEquals(0, prefs.getAudioIndex());
        assertTrue(player.isPlaying());

        // With the headset switch off a click does nothing; with autoplay off the song's end is the end.
        Ui.tap(Ui.settings(main, HeadsetSettings.class), R.id.enableHeadsetSwitch);
        // With the headset switch off, the click must not pause.
        headsetButton(down, up);
        assertTrue(player.isPlaying());
        // Ninety seconds run the song out; with autoplay off play stops and the index stays at 0.
        ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS);
        assertFalse(player.isPlaying());
        assertEquals(0, prefs.getAudioIndex());

        // The albums tab, made anew at the next start, takes its art from the media store only.
        MainActivity again = (MainActivity) StartApp.run(5);
        ArrayList<AlbumInfo> albums = ((AlbumsFragment) ((FragmentTabsAdapter) again.viewPager.getAdapter()).getFragment(2)).albums;
        assertEquals(2, albums.size());
        for (AlbumInfo album : albums) assertTrue(album.getAlbumArt().startsWith("content://media/external/audio/albumart/"));
    }

    private static ListView list() throws Exception {
        // getListView is looked up by reflection on the dialog Ui.dialog() returns, and the dialog
        // is dismissed before its list is handed back, so the caller reads the checked row from a
        // closed dialog.
        ListView list = (ListView) Ui.dialog().getClass().getMethod("getListView").invoke(Ui.dialog());
        Ui.dialog().dismiss();
        return list;
    }

    /** The presses of the headset's button, which the system's media session service hands to the player's session. */
    private static void headsetButton(KeyEvent... events) {
        // Reaches the session's framework MediaSession and its callback stub, then calls
        // onMediaButton once per event with package android, 1000 for both numeric caller values,
        // sequence 0 and no result receiver.
        MediaSessionCompat session = ReflectionHelpers.getField(Host.player.get(), "mediaSession");
        Object system = ReflectionHelpers.getField(session.getMediaSession(), "mCbStub");
        for (KeyEvent event : events) {
            ReflectionHelpers.callInstanceMethod(system, "onMediaButton",
                    ClassParameter.from(String.class, "android"), ClassParameter.from(int.class, 1000),
                    ClassParameter.from(int.class, 1000),
                    ClassParameter.from(Intent.class, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event)),
                    ClassParameter.from(int.class, 0), ClassParameter.from(ResultReceiver.class, null));
        }
        // The events go in back to back, and the single idle after the last one lets the session
        // act on them before the caller checks.
        StartApp.idle();
    }
}
