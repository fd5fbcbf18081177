/*
 * Checks that three indexed songs reach the Songs tab. Tagged files are written to a temporary
 * folder and the host indexes them, then the app runs from its launcher to the main screen.
 */
package audio.extrabass.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import audio.extrabass.player.views.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import unnamed.FragmentTabsAdapter;
import unnamed.SongsFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void launcherLeadsThroughSplashAndIntroToTheMainScreenListingTheIndexedSongs() throws Exception {
        File music = folder.newFolder("music");
        Host.song(music, "Morning Light", "Ana Sol", "First Album", "Pop", 2019, 1, 5);
        Host.song(music, "River Song", "Ana Sol", "First Album", "Pop", 2019, 2, 7);
        Host.song(music, "Night Drive", "Bo Kay", "Roads", "Rock", 2021, 1, 9);
        Host.start();
        // The host must report all three files indexed before launch, so a wrong count below
        // points at the app's loading, not at indexing.
        assertEquals(3, Host.index(music));

        Activity main = StartApp.run(5);

        assertTrue(main instanceof MainActivity);
        // The pager's adapter holds six tabs, and position 0 is the Songs tab, whose list must
        // show the three indexed songs.
        FragmentTabsAdapter tabs = (FragmentTabsAdapter) ((MainActivity) main).viewPager.getAdapter();
        assertEquals(6, tabs.getCount());
        SongsFragment songs = (SongsFragment) tabs.getFragment(0);
        assertEquals(3, songs.songAdapter.getItemCount());
    }
}
