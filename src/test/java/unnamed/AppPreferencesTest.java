/*
 * Checks that AppPreferences keeps the play queue and the current index as the player reads them
 * back. Also checks where an upcoming song and an appended song are placed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    /**
     * Songs differ only in id, title and the path built from the title; all last 180000 ms and
     * share artist, album and art.
     */
    private static Song song(long id, String title) {
        return new Song(id, title, "Artist", "1700000000", "Album", 2020, 180000, "/music/" + title + ".mp3", 7,
                "content://media/external/audio/albumart/7");
    }

    @Test
    public void storedQueueAndIndexAreReadBackAsThePlayerReadsThem() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<Song> queue = new ArrayList<>();
        queue.add(song(1, "One"));
        queue.add(song(2, "Two"));
        // Each value is written through a fresh instance, and a third one reads them. The asserts
        // therefore rest on what was stored, not on one object's fields.
        new AppPreferences(context).setAudioArrayList(queue);
        new AppPreferences(context).setAudioIndex(1);

        AppPreferences player = new AppPreferences(context);
        ArrayList<Song> stored = player.getAudioArrayList();
        // Index 1 picks the second song, so its title, path and duration must survive the round
        // trip unchanged.
        Song current = stored.get(player.getAudioIndex());
        assertEquals(2, stored.size());
        assertEquals("Two", current.getSongName());
        assertEquals("/music/Two.mp3", current.getData());
        assertEquals(180000, current.getDuration());
    }

    @Test
    public void upcomingSongGoesRightAfterTheCurrentOneAndAppendedOneLast() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences prefs = new AppPreferences(context);
        ArrayList<Song> queue = new ArrayList<>();
        queue.add(song(1, "One"));
        queue.add(song(2, "Two"));
        prefs.setAudioArrayList(queue);
        prefs.setAudioIndex(0);

        // With index 0 (One), Next goes in at position 1, ahead of Two, while Last is appended at
        // position 3; the index stays 0.
        prefs.addUpcomingAudio(song(3, "Next"));
        prefs.appendAudio(song(4, "Last"));

        ArrayList<Song> stored = prefs.getAudioArrayList();
        assertEquals("Next", stored.get(1).getSongName());
        assertEquals("Two", stored.get(2).getSongName());
        assertEquals("Last", stored.get(3).getSongName());
        assertEquals(0, prefs.getAudioIndex());
    }
}
