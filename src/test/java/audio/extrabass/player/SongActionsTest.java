/*
 * Robolectric tests of the song actions (add to playlist, play next, add to queue, delete, edit
 * tags, ringtone, share, and user playlist editing) as reached from song rows, multi-selections,
 * the now-playing menu, the queue, folder and playlist screens. Each test starts the app on a
 * small tagged library through SongActionsKit, then drives it with taps, presses, drags and dialog
 * entries. It checks the outcome where it lands: MediaStore playlist and media rows, the stored
 * queue, files on disk, and the player's data source. Deleting or retagging files needs scan()
 * before MediaStore rows change, since the kit plays the system scanner's part.
 */
package audio.extrabass.player;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.extrabass.player.views.activity.DetailMyFile;
import audio.extrabass.player.views.activity.PlayListUser;
import audio.extrabass.player.views.activity.QueuePlaylist;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import unnamed.FragmentTabsAdapter;
import unnamed.NowPlayingFragment4;
import unnamed.Playlist;
import unnamed.PlaylistsFragment;
import unnamed.Song;
import unnamed.SongActions;
import unnamed.SongsFragment;

import static audio.extrabass.player.SongActionsKit.*;
import static audio.extrabass.player.StartApp.idle;
import static audio.extrabass.player.Ui.dialog;
import static audio.extrabass.player.Ui.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongActionsTest {

    /**
     * Resolves the playlist name to its id, then returns member titles in play_order. Names and
     * ids are both ordered by _id, so their indexes match: names [Mine, Other] with ids [1, 2]
     * give Mine the id 1. An unknown name makes indexOf return -1, and get(-1) throws, failing the
     * test.
     */
    private static List<String> members(String playlist) {
        List<String> names = column(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, "name", "_id");
        List<String> ids = column(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, "_id", "_id");
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(ids.get(names.indexOf(playlist))));
        return column(uri, "title", "play_order");
    }

    /**
     * Joins the playlist types of the Playlists tab (pager page 4) with a trailing comma after
     * each. The assertions expect three built-in entries ahead of user playlists.
     */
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
        // Picking kdwamhzt leads to the name dialog, which name() fills in next.
        pick("kdwamhzt");
        name("");
        // An empty name is refused with a toast, and no playlist row is written.
        assertEquals("Can't be empty", ShadowToast.getTextOfLatestToast());
        assertEquals(0, column(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, "name", null).size());
        name("Mine");
        // The new playlist holds only the song of row 1.
        assertEquals(Arrays.asList("Beta"), members("Mine"));
        assertEquals("Recently added,Recently played,Most played,Mine,", tabPlaylists());

        row = row(songs.recyclerView, 0);
        tap(row, R.id.expandArrow);
        tap(row, R.id.AddPlayListLayout);
        pick("Mine");
        // Adding to an existing playlist appends at its end.
        assertEquals(Arrays.asList("Beta", "Alpha"), members("Mine"));

        // Multi-selection in tap order, saved under the same name: the user overwrites.
        press(row(songs.recyclerView, 2), true);
        press(row(songs.recyclerView, 0), false);
        tap(songs.getView(), R.id.addSelectedToPlaylist);
        pick("kdwamhzt");
        // The name is taken, so a confirm dialog follows; its delete button overwrites the members
        // with the selection in tap order: Gamma (row 2, long-pressed), then Alpha (row 0).
        name("Mine");
        tap(dialog().findViewById(R.id.delete).getRootView(), R.id.delete);
        assertEquals(Arrays.asList("Gamma", "Alpha"), members("Mine"));
        // Overwriting keeps one Mine in the tab rather than adding a second.
        assertEquals("Recently added,Recently played,Most played,Mine,", tabPlaylists());

        // The now-playing menu adds the playing song.
        press(row(songs.recyclerView, 1), false);
        // The tap on row 1 made Beta the playing song, so the menu item adds Beta.
        Ui.nowPlayingMenu(main, NowPlayingFragment4.class, "cibrhtjzc");
        pick("Mine");
        assertEquals(Arrays.asList("Gamma", "Alpha", "Beta"), members("Mine"));

        // The queue saved under an existing name, from the queue screen: cancelled, then overwritten.
        main.findViewById(R.id.playQueue).performClick();
        QueuePlaylist queue = next(QueuePlaylist.class);
        tap(queue.getWindow().getDecorView(), R.id.savePlaylistIV);
        name("Mine");
        // Cancelling the overwrite leaves the members as they were.
        tap(dialog().findViewById(R.id.cancel).getRootView(), R.id.cancel);
        assertEquals(Arrays.asList("Gamma", "Alpha", "Beta"), members("Mine"));
        tap(queue.getWindow().getDecorView(), R.id.savePlaylistIV);
        name("Mine");
        tap(dialog().findViewById(R.id.delete).getRootView(), R.id.delete);
        // Playing from the songs list queued all three songs in list order, so the overwritten
        // playlist takes that order.
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), members("Mine"));
    }

    @Test
    public void playNextAndAddToQueueChangeTheQueueThePlayerReads() throws Exception {
        SongsFragment songs = start("Alpha", "Beta", "Gamma");
        // Play next before any queue is saved starts one.
        View first = row(songs.recyclerView, 1);
        tap(first, R.id.expandArrow);
        tap(first, R.id.AddPlayListLayout);
        // With no queue stored yet, zakodmdt on Beta makes a queue of Beta alone.
        pick("zakodmdt");
        assertEquals(Arrays.asList("Beta"), queue());
        // Tapping row 0 plays Alpha and replaces the queue with the whole list: Alpha, Beta,
        // Gamma.
        press(row(songs.recyclerView, 0), false);
        View row = row(songs.recyclerView, 2);
        tap(row, R.id.expandArrow);
        tap(row, R.id.AddPlayListLayout);
        pick("zakodmdt");
        // Gamma is inserted right after the playing Alpha at index 0, so it appears twice.
        assertEquals(Arrays.asList("Alpha", "Gamma", "Beta", "Gamma"), queue());
        press(row(songs.recyclerView, 1), true);
        press(row(songs.recyclerView, 0), false);
        tap(songs.getView(), R.id.addSelectedToPlaylist);
        pick("ufjsww");
        // ufjsww appends the selection at the end, in tap order: Beta (row 1), then Alpha (row 0).
        assertEquals(Arrays.asList("Alpha", "Gamma", "Beta", "Gamma", "Beta", "Alpha"), queue());
        // A second long press adds to the selection.
        press(row(songs.recyclerView, 2), true);
        // The second long press adds row 1 to the selection, so Gamma then Beta are appended.
        press(row(songs.recyclerView, 1), true);
        tap(songs.getView(), R.id.addSelectedToPlaylist);
        pick("ufjsww");
        assertEquals(Arrays.asList("Alpha", "Gamma", "Beta", "Gamma", "Beta", "Alpha", "Gamma", "Beta"), queue());
        tap(main.getWindow().getDecorView(), R.id.nextImage);
        // Next moves the player from Alpha at index 0 to Gamma at index 1; Gamma is songs.get(2),
        // as the list is sorted by title.
        assertEquals(DataSource.toDataSource(songs.songs.get(2).getData()), shadowOf(Host.player.get().mediaPlayer).getDataSource());
    }

    @Test
    public void deleteOneSongOrSeveralFromTheListAFilteredListAndAFolder() throws Exception {
        SongsFragment songs = start("Alpha", "Beta", "Delta", "Echo", "Gamma", "Zeta");
        File music = new File(songs.songs.get(0).getData()).getParentFile();
        View row = row(songs.recyclerView, 1);
        tap(row, R.id.expandArrow);
        tap(row, R.id.DeleteLayout);
        // The question holds the song's title after the prompt text.
        assertEquals("mekusi Beta", ((TextView) dialog().findViewById(R.id.deleteQuestion)).getText().toString());
        tap(dialog().findViewById(R.id.delete).getRootView(), R.id.delete);
        // The file is gone at once, but its media row goes only when scan() removes rows of
        // missing files.
        scan();
        assertFalse(new File(music, "Beta.mp3").exists());
        assertEquals(Arrays.asList("Alpha", "Delta", "Echo", "Gamma", "Zeta"), column(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title", "title"));
        assertEquals(Arrays.asList("Alpha", "Delta", "Echo", "Gamma", "Zeta"), shown(songs.recyclerView));

        // The row of a filtered list, with the queue playing.
        press(row(songs.recyclerView, 0), false);
        SearchView search = ReflectionHelpers.getField(main, "searchView");
        // The filter keeps titles containing e: Delta, Echo, Zeta (Beta is already deleted).
        search.setQuery("e", false);
        assertEquals(Arrays.asList("Delta", "Echo", "Zeta"), shown(songs.recyclerView));
        // Row 1 of the filtered list is Echo, not the Beta of the full list, so the action must
        // take the filtered row's song.
        row = row(songs.recyclerView, 1);
        tap(row, R.id.expandArrow);
        tap(row, R.id.DeleteLayout);
        tap(dialog().findViewById(R.id.delete).getRootView(), R.id.delete);
        assertEquals(Arrays.asList("Delta", "Zeta"), shown(songs.recyclerView));
        search.setQuery("", false);
        assertEquals(Arrays.asList("Alpha", "Delta", "Gamma", "Zeta"), shown(songs.recyclerView));
        // Echo left the queue as well as the list, before any scan.
        assertEquals(Arrays.asList("Alpha", "Delta", "Gamma", "Zeta"), queue());

        // A multi-selection made from the last row up.
        press(row(songs.recyclerView, 3), true);
        press(row(songs.recyclerView, 0), false);
        tap(songs.getView(), R.id.deletedSelected);
        tap(dialog().findViewById(R.id.delete).getRootView(), R.id.delete);
        scan();
        assertEquals(Arrays.asList("Delta", "Gamma"), shown(songs.recyclerView));
        assertEquals(Arrays.asList("Delta", "Gamma"), queue());
        String[] left = music.list();
        Arrays.sort(left);
        // Only the two unselected files remain in the folder.
        assertEquals(Arrays.asList("Delta.mp3", "Gamma.mp3"), Arrays.asList(left));
        assertEquals(Arrays.asList("Delta", "Gamma"), column(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title", "title"));

        // The folder screen's multi-selection.
        main.viewPager.setCurrentItem(5);
        idle();
        Fragment folders = ((FragmentTabsAdapter) main.viewPager.getAdapter()).getFragment(5);
        row(folders.getView().findViewById(R.id.libraryRecyclerView), 0).performClick();
        DetailMyFile folder = next(DetailMyFile.class);
        RecyclerView list = folder.findViewById(R.id.recyclerView);
        // Both remaining songs are selected, so the delete empties the folder list, the folder and
        // the media table.
        press(row(list, 1), true);
        press(row(list, 0), false);
        tap(folder.getWindow().getDecorView(), R.id.deletedSelected);
        tap(dialog().findViewById(R.id.delete).getRootView(), R.id.delete);
        scan();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, music.list().length);
        assertEquals(0, column(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title", null).size());
    }

    @Test
    public void editTagsReadsAndWritesTheFileAndTheListShowsTheNewValues() throws Exception {
        SongsFragment songs = start("Alpha", "Beta", "Gamma");
        File file = new File(songs.songs.get(0).getData());
        View row = row(songs.recyclerView, 0);
        tap(row, R.id.expandArrow);
        tap(row, R.id.EditTag);
        int[] fields = {R.id.SongTitle, R.id.Artist, R.id.Album, R.id.Genre, R.id.Year, R.id.TrackNo};
        // The values the library wrote for the first song (track 1, as library numbers tracks from
        // 1).
        String[] now = {"Alpha", "Ana", "First", "Pop", "2019", "1"};
        String[] next = {"Omega", "Bo", "Second", "Rock", "2001", "7"};
        for (int i = 0; i < fields.length; i++) {
            TextView field = dialog().findViewById(fields[i]);
            assertEquals(now[i], field.getText().toString());
            field.setText(next[i]);
        }
        // Save writes the tags to the file; scan() then copies them into the song's media row
        // under the same id.
        dialog().findViewById(R.id.Save).performClick();
        scan();
        Tag tag = AudioFileIO.read(file).getTag();
        FieldKey[] keys = {FieldKey.TITLE, FieldKey.ARTIST, FieldKey.ALBUM, FieldKey.GENRE, FieldKey.YEAR, FieldKey.TRACK};
        for (int i = 0; i < keys.length; i++) assertEquals(next[i], tag.getFirst(keys[i]));
        // Sorted by title, Omega moves from first to last.
        assertEquals(Arrays.asList("Beta", "Gamma", "Omega"), shown(songs.recyclerView));
        assertEquals("Bo", ((TextView) row(songs.recyclerView, 2).findViewById(R.id.ArtistName)).getText().toString());
    }

    @Test
    public void setAsRingtoneAfterTheWriteSettingsGrant() throws Exception {
        SongsFragment songs = start("Alpha", "Beta");
        AppOpsManager ops = main.getSystemService(AppOpsManager.class);
        int uid = main.getApplicationInfo().uid;
        // MODE_ERRORED leaves the write-settings grant missing, so the ringtone action must ask
        // for it first.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, uid, main.getPackageName(), AppOpsManager.MODE_ERRORED);
        View row = row(songs.recyclerView, 1);
        tap(row, R.id.expandArrow);
        tap(row, R.id.RingtoneLayout);
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        // The request goes to the system screen for managing write settings, aimed at this
        // package, and no ringtone is set yet.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        assertEquals("package:audio.extrabass.player", asked.getDataString());
        assertEquals(null, RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));

        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, uid, main.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The settings screen sets no result; the grant is what counts.
        shadowOf(main).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals(main.getString(R.string.hshyqxl), ShadowToast.getTextOfLatestToast());
        tap(row, R.id.expandArrow);
        tap(row, R.id.RingtoneLayout);
        // The second attempt succeeds: the default ringtone URI points at Beta's media row, now
        // flagged as a ringtone.
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE);
        assertEquals(Arrays.asList(songs.songs.get(1).getData()), column(ringtone, "_data", null));
        assertEquals(Arrays.asList("1"), column(ringtone, "is_ringtone", null));
    }

    @Test
    public void shareSendsTheFilesContentUriAndRefusesAStream() throws Exception {
        SongsFragment songs = start("Alpha", "Beta");
        View row = row(songs.recyclerView, 0);
        tap(row, R.id.expandArrow);
        tap(row, R.id.ShareLayout);
        // Share starts a chooser wrapping an ACTION_SEND intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI from the app's own provider, built from the file's path
        // under external storage, not a file path; the read grant flag lets the receiver open it.
        assertEquals("content://audio.extrabass.player.provider/external/Music/Alpha.mp3", stream.toString());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The now-playing menu shares the playing song's file.
        press(row(songs.recyclerView, 1), false);
        // Row 1's tap made Beta the playing song, and the menu item is found by its string
        // resource.
        Ui.nowPlayingMenu(main, NowPlayingFragment4.class, main.getString(R.string.pbagjoi));
        send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://audio.extrabass.player.provider/external/Music/Beta.mp3", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // A song whose data is an http address is refused with a toast, and no activity starts.
        new SongActions(main).shareSong(new Song(0, "Web One", "7", "Wes", 60000, "http://localhost/1.mp3", ""));
        assertEquals("Cannot share online songs", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void userPlaylistPlaysReordersRemovesAndIsRenamedOrDeletedFromTheTab() throws Exception {
        // library() only indexes the songs, without opening the main screen, so the playlists
        // inserted next are present when start() loads the tab.
        library("Alpha", "Beta", "Gamma");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        List<String> ids = column(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id", "title");
        // Mine is inserted first and gets id 1, the id the member inserts below use.
        for (String name : new String[]{"Mine", "Other"}) {
            ContentValues values = new ContentValues();
            values.put("name", name);
            resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        }
        // Members Beta, Gamma, Alpha, numbered apart from the songs' ids.
        for (int i = 0; i < 3; i++) {
            ContentValues values = new ContentValues();
            values.put("_id", 10 + i);
            // ids are ordered by title (Alpha, Beta, Gamma), and (i + 1) % 3 gives 1, 2, 0: Beta,
            // Gamma, Alpha.
            values.put("audio_id", ids.get((i + 1) % 3));
            values.put("play_order", i);
            resolver.insert(MediaStore.Audio.Playlists.Members.getContentUri("external", 1), values);
        }
        start();
        main.viewPager.setCurrentItem(4);
        idle();
        RecyclerView tab = ((FragmentTabsAdapter) main.viewPager.getAdapter()).getFragment(4).getView().findViewById(R.id.libraryRecyclerView);
        // Row 3 of the tab is Mine, after the three built-in entries.
        row(tab, 3).findViewById(R.id.playlist_row).performClick();
        PlayListUser screen = next(PlayListUser.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView_recently_added);
        assertEquals(Arrays.asList("Beta", "Gamma", "Alpha"), shown(list));

        // Tapping a member plays the playlist in its own order as the queue, starting with Beta.
        press(row(list, 0), false);
        assertEquals(Arrays.asList("Beta", "Gamma", "Alpha"), queue());
        assertEquals(DataSource.toDataSource(new File(Environment.getExternalStorageDirectory(), "Music/Beta.mp3").getPath()),
                shadowOf(Host.player.get().mediaPlayer).getDataSource());

        // Dragging row 0 past row 2 moves Beta to the end, in both the list and the stored
        // play_order.
        drag(list, 0, 2);
        assertEquals(Arrays.asList("Gamma", "Alpha", "Beta"), shown(list));
        assertEquals(Arrays.asList("Gamma", "Alpha", "Beta"), members("Mine"));

        swipe(list, 0);
        ViewGroup swiped = row(list, 0).findViewById(R.id.swipeLayout);
        // The swipe slides the row's last child to the right, uncovering the delete button
        // beneath.
        assertTrue(swiped.getChildAt(swiped.getChildCount() - 1).getTranslationX() > 0);
        // Only the membership goes; Gamma stays in the library.
        tap(row(list, 0), R.id.deleteSongPlaylist);
        assertEquals(Arrays.asList("Alpha", "Beta"), shown(list));
        assertEquals(Arrays.asList("Alpha", "Beta"), members("Mine"));

        // The row's own add button; a new playlist's name that exists is overwritten.
        row(list, 1).findViewById(R.id.topLayout).performLongClick();
        tap(row(list, 1), R.id.AddPlayListLayout);
        pick("kdwamhzt");
        name("Other");
        tap(dialog().findViewById(R.id.delete).getRootView(), R.id.delete);
        // Confirming the overwrite closes the dialog.
        assertFalse(dialog().isShowing());
        // Other's members are replaced by the one song of row 1.
        assertEquals(Arrays.asList("Beta"), members("Other"));
        screen.finish();
        idle();

        // Long-press in the Playlists tab shows only the options: rename, then delete.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Holding Mine opens an options dialog; item 0 renames it through the name dialog.
        hold(tab, 3);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf((android.app.AlertDialog) dialog()).clickOnItem(0);
        idle();
        name("Ours");
        assertEquals("Recently added,Recently played,Most played,Ours,Other,", tabPlaylists());
        // Row 4 is Other, after Ours; option 1 deletes it once the confirm dialog's delete button
        // is tapped.
        row(tab, 4).findViewById(R.id.playlist_row).performLongClick();
        shadowOf((android.app.AlertDialog) dialog()).clickOnItem(1);
        idle();
        tap(dialog().findViewById(R.id.delete).getRootView(), R.id.delete);
        assertEquals(Arrays.asList("Ours"), column(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, "name", null));
        // The tab now shows the three built-in entries plus Ours.
        assertEquals(4, tab.getAdapter().getItemCount());
    }
}
