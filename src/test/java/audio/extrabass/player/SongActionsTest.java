package audio.extrabass.player;

import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import audio.extrabass.player.views.activity.QueuePlaylist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import unnamed.FragmentTabsAdapter;
import unnamed.Playlist;
import unnamed.PlaylistsFragment;
import unnamed.SongsFragment;

import static audio.extrabass.player.SongActionsKit.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongActionsTest {

    private static List<String> members(String playlist) {
        List<String> names = column(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, "name", "_id");
        List<String> ids = column(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, "_id", "_id");
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(ids.get(names.indexOf(playlist))));
        return column(uri, "title", "play_order");
    }

    private static String tabPlaylists() {
        StringBuilder names = new StringBuilder();
        for (Playlist p : ((PlaylistsFragment) ((FragmentTabsAdapter) main.viewPager.getAdapter()).getFragment(4)).playlists) {
            names.append(p.getPlaylistTypes()).append(',');
        }
        return names.toString();
    }

    @Test
    public void addToPlaylistFromARowTheArcMenuTheNowPlayingMenuAndTheQueue() throws Exception {
        SongsFragment songs = start("Alpha", "Beta", "Gamma");
        View row = row(songs.recyclerView, 1);
        tap(row, R.id.expandArrow);
        tap(row, R.id.AddPlayListLayout);
        pick("kdwamhzt");
        name("");
        assertEquals("Can't be empty", ShadowToast.getTextOfLatestToast());
        assertEquals(0, column(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, "name", null).size());
        name("Mine");
        assertEquals(Arrays.asList("Beta"), members("Mine"));
        assertEquals("Recently added,Recently played,Most played,Mine,", tabPlaylists());

        row = row(songs.recyclerView, 0);
        tap(row, R.id.expandArrow);
        tap(row, R.id.AddPlayListLayout);
        pick("Mine");
        assertEquals(Arrays.asList("Beta", "Alpha"), members("Mine"));

        // Multi-selection in tap order, saved under the same name: the user overwrites.
        press(row(songs.recyclerView, 2), true);
        press(row(songs.recyclerView, 0), false);
        tap(songs.getView(), R.id.addSelectedToPlaylist);
        pick("kdwamhzt");
        name("Mine");
        tap(dialog().findViewById(R.id.delete).getRootView(), R.id.delete);
        assertEquals(Arrays.asList("Gamma", "Alpha"), members("Mine"));
        assertEquals("Recently added,Recently played,Most played,Mine,", tabPlaylists());

        // The now-playing menu adds the playing song.
        press(row(songs.recyclerView, 1), false);
        main.findViewById(R.id.overflow_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem add = null;
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (menu.getMenu().getItem(i).getTitle().equals("cibrhtjzc")) add = menu.getMenu().getItem(i);
        }
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(add);
        idle();
        pick("Mine");
        assertEquals(Arrays.asList("Gamma", "Alpha", "Beta"), members("Mine"));

        // The queue saved under an existing name, from the queue screen.
        main.findViewById(R.id.playQueue).performClick();
        QueuePlaylist queue = open(QueuePlaylist.class);
        tap(queue.getWindow().getDecorView(), R.id.savePlaylistIV);
        name("Mine");
        tap(dialog().findViewById(R.id.delete).getRootView(), R.id.delete);
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), members("Mine"));
    }
}
