/*
 * Checks the main activity's library tabs against a fixed set of tagged songs. The areas covered
 * are sorting, folder and duration filters, shuffle, multi-select, the artist, album, genre,
 * playlist and folder detail screens, toolbar search, and refreshes after a rename or a tag edit.
 * Each test calls Browse.start on the temporary folder and reads visible rows through the Browse
 * helpers. Player state is read from the service's fields by reflection. Tabs are addressed by
 * index, from 0 for songs to 5 for folders. Filter screens are built as separate activities and
 * torn down once their settings are made.
 */
package audio.extrabass.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.view.View;
import android.widget.EditText;

import audio.extrabass.player.views.activity.AddFolderFilter;
import audio.extrabass.player.views.activity.AlbumsSong;
import audio.extrabass.player.views.activity.ArtistSong;
import audio.extrabass.player.views.activity.ArtistSongAlbumSong;
import audio.extrabass.player.views.activity.ArtistSongAllSong;
import audio.extrabass.player.views.activity.DetailMyFile;
import audio.extrabass.player.views.activity.GenresSong;
import audio.extrabass.player.views.activity.PlayListUser;
import audio.extrabass.player.views.activity.PlayList_Most_Played;
import audio.extrabass.player.views.activity.Playlist_Recently_Added;
import audio.extrabass.player.views.activity.Playlist_Recently_Played;
import audio.extrabass.player.views.activity.GeneralSettings;
import audio.extrabass.player.views.activity.MainActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import unnamed.AppPreferences;
import unnamed.SongsFragment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void songsTabFiltersSortsShufflesAndMultiSelects() throws Exception {
        MainActivity main = Browse.start(folder.getRoot());
        SongsFragment tab = Browse.tab(main, 0);
        // Ascending by title.
        assertEquals("[Apple Tree, Blue Hour, Morning Light, Night Drive, river song]", Browse.titles(tab.recyclerView));

        shadowOf(main).clickMenuItem(R.id.sortDesc);
        // sortDesc reverses the current order.
        assertEquals("[river song, Night Drive, Morning Light, Blue Hour, Apple Tree]", Browse.titles(tab.recyclerView));
        shadowOf(main).clickMenuItem(R.id.sortYear);
        // Only the first title is checked: characters 1 to 10 come after the opening bracket and
        // spell Apple Tree.
        assertEquals("Apple Tree", Browse.titles(tab.recyclerView).substring(1, 11));
        // The year sort is stored in preferences as option 5.
        assertEquals(5, new AppPreferences(main).getSortOptionSongFrag());

        // Folder filter: switch on, pick the music folder.
        ActivityController<AddFolderFilter> filterScreen = Robolectric.buildActivity(AddFolderFilter.class).setup();
        AddFolderFilter filter = filterScreen.get();
        filter.findViewById(R.id.enableFolderSwitch).performClick();
        Browse.settle();
        // Called directly with a null view, then given the music folder's path as if it had been
        // picked.
        filter.addFolderFilterClick(null);
        filter.onSelectDirectory(Browse.music.getAbsolutePath());
        Browse.settle();
        // Only songs under the music folder remain; Apple Tree and Blue Hour are outside it.
        assertEquals("[Night Drive, Morning Light, river song]", Browse.titles(tab.recyclerView));

        // Duration filter of 30 seconds, typed in the general settings.
        ActivityController<GeneralSettings> general = Robolectric.buildActivity(GeneralSettings.class).setup();
        // Opens the duration dialog as a tap would; the latest dialog is the one it showed.
        general.get().durationFilterClick(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.userInputDialog)).setText("30");
        dialog.findViewById(R.id.okImageButton).performClick();
        Browse.settle();
        // Both filters together leave only Night Drive.
        assertEquals("[Night Drive]", Browse.titles(tab.recyclerView));
        general.pause().stop().destroy();
        // Turning the folder filter off and destroying both screens leaves only the duration
        // filter in force.
        filter.findViewById(R.id.enableFolderSwitch).performClick();
        filterScreen.pause().stop().destroy();
        Browse.settle();
        // Blue Hour returns, which means it passes the duration limit; the year sort chosen
        // earlier still sets the order.
        assertEquals("[Night Drive, Blue Hour]", Browse.titles(tab.recyclerView));

        main.findViewById(R.id.shuffleAllButton).performClick();
        Browse.settle();
        // Either remaining song can start first, since the order is shuffled.
        assertTrue(Browse.playing().matches("Night Drive|Blue Hour"));
        // The service's shuffleAll field is read by reflection to confirm shuffle mode is on.
        assertEquals(true, ReflectionHelpers.<Boolean>getField(Host.player.get(), "shuffleAll"));

        // Multi-select: long-press a row, tap another, then the arc menu's buttons.
        View arc = main.findViewById(R.id.arcMenu);
        // A long press on row 1 starts multi-select and shows the arc menu; the tap on row 0 then
        // adds that row to the selection.
        Browse.row(tab.recyclerView, 1).findViewById(R.id.topLayout).performLongClick();
        assertEquals(View.VISIBLE, arc.getVisibility());
        Browse.row(tab.recyclerView, 0).findViewById(R.id.topLayout).performClick();
        // Playing the selection starts Blue Hour, the row long-pressed first, then closes
        // multi-select and clears the selection.
        main.findViewById(R.id.playSelected).performClick();
        Browse.settle();
        assertEquals("Blue Hour", Browse.playing());
        assertEquals(View.GONE, arc.getVisibility());
        assertEquals(false, tab.songs.get(0).isSelected());

        Browse.row(tab.recyclerView, 0).findViewById(R.id.topLayout).performLongClick();
        main.findViewById(R.id.addSelectedToPlaylist).performClick();
        // Only the appearance of the playlist picker is checked.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_list_playlist) != null);
        Browse.row(tab.recyclerView, 0).findViewById(R.id.topLayout).performLongClick();
        main.findViewById(R.id.deletedSelected).performClick();
        // The question counts one selected song; the dialog is then cancelled so nothing is
        // deleted.
        assertEquals("mtpzlyhf 1 lmdrgizxp", Browse.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.deleteQuestion));
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        Browse.row(tab.recyclerView, 1).findViewById(R.id.topLayout).performLongClick();
        // The close image ends multi-select, hides the arc menu and clears the row's selection.
        main.findViewById(R.id.closeMultiSelImage).performClick();
        Browse.settle();
        assertEquals(View.GONE, arc.getVisibility());
        assertEquals(false, tab.songs.get(1).isSelected());
    }

    @Test
    public void songsTabSortsByDateArtistAndAlbum() throws Exception {
        MainActivity main = Browse.start(folder.getRoot());
        SongsFragment tab = Browse.tab(main, 0);
        shadowOf(main).clickMenuItem(R.id.sortDesc);
        shadowOf(main).clickMenuItem(R.id.sortDate);
        // Descending by date puts Blue Hour last.
        assertTrue(Browse.titles(tab.recyclerView).endsWith(", Blue Hour]"));
        shadowOf(main).clickMenuItem(R.id.sortDesc);
        // A second sortDesc goes back to ascending, so the artist sort puts Ana Sol's three songs
        // first.
        shadowOf(main).clickMenuItem(R.id.sortArtist);
        assertEquals("[river song, Morning Light, Apple Tree, Night Drive, Blue Hour]", Browse.titles(tab.recyclerView));
        shadowOf(main).clickMenuItem(R.id.sortAlbum);
        // Ascending by album: the song from Amber comes first.
        assertEquals("[Apple Tree, river song, Morning Light, Night Drive, Blue Hour]", Browse.titles(tab.recyclerView));
    }

    @Test
    public void artistsTabOpensTheArtistsAlbumsAndAllSongs() throws Exception {
        MainActivity main = Browse.start(folder.getRoot());
        RecyclerView artists = Browse.list(main, 1, R.id.libraryRecyclerView);
        assertEquals("Ana Sol", Browse.text(Browse.row(artists, 0), R.id.artistName));
        Browse.row(artists, 0).performClick();
        ArtistSong artist = Browse.next(ArtistSong.class);
        assertEquals("Ana Sol", Browse.text(artist.getWindow().getDecorView(), R.id.artistNameText));
        RecyclerView albums = artist.findViewById(R.id.artistAlbumsRecyclerView);
        // Ana Sol has songs on two albums.
        assertEquals(2, albums.getAdapter().getItemCount());
        assertEquals("First Album", Browse.text(Browse.row(albums, 0), R.id.albumName));

        Browse.row(albums, 0).performClick();
        ArtistSongAlbumSong album = Browse.next(ArtistSongAlbumSong.class);
        assertEquals("First Album", Browse.text(album.getWindow().getDecorView(), R.id.parallaxText));
        assertEquals("obmxytvh 2", Browse.text(album.getWindow().getDecorView(), R.id.NumTracks));
        // First Album's two songs, Morning Light before river song.
        assertEquals("[Morning Light, river song]", Browse.titles(album.findViewById(R.id.recyclerView_artistSongAllSong)));

        artist.findViewById(R.id.artistAllSongsButton).performClick();
        ArtistSongAllSong all = Browse.next(ArtistSongAllSong.class);
        // All three of Ana Sol's songs, including Apple Tree from her other album.
        assertEquals(3, ((RecyclerView) all.findViewById(R.id.recyclerView_artistSongAllSong)).getAdapter().getItemCount());
        assertTrue(Browse.titles(all.findViewById(R.id.recyclerView_artistSongAllSong)).contains("Apple Tree"));
    }

    @Test
    public void albumsTabSortsAndOpensAnAlbumWithItsSongsByTrack() throws Exception {
        MainActivity main = Browse.start(folder.getRoot());
        main.viewPager.setCurrentItem(2);
        RecyclerView albums = Browse.list(main, 2, R.id.albums_reyclerView);
        assertEquals("[Amber, First Album, Roads, Zeta Tapes]", Browse.texts(albums, R.id.albumName));
        shadowOf(main).clickMenuItem(R.id.sortDesc);
        assertEquals("[Zeta Tapes, Roads, First Album, Amber]", Browse.texts(albums, R.id.albumName));
        shadowOf(main).clickMenuItem(R.id.sortAlbum);
        assertEquals("[Ana Sol, Ana Sol, Bo Kay, Cy Dee]", Browse.texts(albums, R.id.artistName));
        // The albums tab keeps its own sort preference, separate from the songs tab, and it holds
        // 2 after sortAlbum.
        assertEquals(2, new AppPreferences(main).getSortOptionAlbumFrag());

        // A sort picked while the albums still load is the order the load shows.
        java.util.List<Runnable> loading = new java.util.ArrayList<>();
        // AsyncTasks are queued instead of run, so the new main activity's album load is still
        // pending when the sort is clicked.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.idle();
        again.viewPager.setCurrentItem(2);
        shadowOf(again).clickMenuItem(R.id.sortDesc);
        // Tasks run at once again, then the queued loads run, and the albums must come out in the
        // descending order picked while they waited.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        loading.forEach(Runnable::run);
        Browse.settle();
        assertEquals("[Zeta Tapes, Roads, First Album, Amber]", Browse.texts(Browse.list(again, 2, R.id.albums_reyclerView), R.id.albumName));

        // Another artist's album of the same title keeps its songs apart.
        File same = folder.newFolder("same");
        // Same album title under a different artist, indexed after the list was built.
        Host.song(same, "Same Name", "Bo Kay", "First Album", "Rock", 2020, 3, 9);
        Host.index(same);
        Browse.row(albums, 0).performClick();
        AlbumsSong album = Browse.next(AlbumsSong.class);
        View header = album.getWindow().getDecorView();
        assertEquals("First Album", Browse.text(header, R.id.parallaxText));
        assertEquals("zuosly Ana Sol", Browse.text(header, R.id.artistName));
        assertEquals("obmxytvh 2", Browse.text(header, R.id.NumTracks));
        // Still two tracks, ordered by track number: Bo Kay's song with the same album title stays
        // out of Ana Sol's First Album.
        assertEquals("[river song, Morning Light]", Browse.titles(album.findViewById(R.id.albumsDetails_reyclerView)));
        // The header image is filled in.
        assertTrue(((ImageView) album.findViewById(R.id.parallaxImage)).getDrawable() != null);

        // The player panel still collapses on the now-playing screen's slide-down after a pause.
        Browse.screen.pause().resume();
        album.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        // The slide-down broadcast must collapse the expanded panel.
        album.sendBroadcast(new Intent("audio.extrabass.player.ACTION_SLIDE_DOWN"));
        Browse.settle();
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, album.slidingPanel.getPanelState());
    }

    @Test
    public void genresTabOpensTheGenresAlbumsAndAnAlbumsSongs() throws Exception {
        MainActivity main = Browse.start(folder.getRoot());
        RecyclerView genres = Browse.list(main, 3, R.id.libraryRecyclerView);
        // Genres in name order.
        assertEquals("[Jazz, Pop, Rock]", Browse.texts(genres, android.R.id.text1));
        Browse.row(genres, 1).performClick();
        GenresSong genre = Browse.next(GenresSong.class);
        assertEquals("Pop", Browse.text(genre.getWindow().getDecorView(), R.id.parallaxText));
        RecyclerView albums = genre.findViewById(R.id.recyclerView_artistSongAllSong);
        // Pop spans two albums, Amber and First Album.
        assertEquals("[Amber, First Album]", Browse.texts(albums, R.id.albumName));
        Browse.row(albums, 1).performClick();
        ArtistSongAlbumSong album = Browse.next(ArtistSongAlbumSong.class);
        assertEquals("[Morning Light, river song]", Browse.titles(album.findViewById(R.id.recyclerView_artistSongAllSong)));
        assertEquals("obmxytvh 2", Browse.text(album.getWindow().getDecorView(), R.id.NumTracks));
    }

    @Test
    public void playlistsTabOpensTheHistoryListsAndStoredPlaylists() throws Exception {
        MainActivity main = Browse.start(folder.getRoot());
        Browse.storePlaylist(main, "Road Trip", "Night Drive", "Morning Light");
        SongsFragment songs = Browse.tab(main, 0);
        // Rows are in title order, so row 3 is Night Drive, played twice, and row 0 is Apple Tree,
        // played last.
        for (int row : new int[]{3, 3, 0}) {
            Browse.row(songs.recyclerView, row).findViewById(R.id.topLayout).performClick();
            Browse.settle();
        }
        RecyclerView playlists = Browse.list(main, 4, R.id.libraryRecyclerView);
        // The three built-in lists come before stored playlists.
        assertEquals("[Recently added, Recently played, Most played, Road Trip]", Browse.texts(playlists, R.id.playlistText));

        Browse.row(playlists, 0).performClick();
        Playlist_Recently_Added added = Browse.next(Playlist_Recently_Added.class);
        RecyclerView list = added.findViewById(R.id.recyclerView_recently_added);
        // Four of the five songs count as recently added, and Blue Hour is not among them.
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(!Browse.titles(list).contains("Blue Hour"));
        Browse.row(list, 0).findViewById(R.id.topLayout).performLongClick();
        // The long press records position 0 in the screen's own selectedPositions.
        assertEquals("[0]", ReflectionHelpers.getField(added, "selectedPositions").toString());

        Browse.row(playlists, 1).performClick();
        Playlist_Recently_Played played = Browse.next(Playlist_Recently_Played.class);
        list = played.findViewById(R.id.recyclerView_recently_played);
        // Latest first: Apple Tree, played last, then Night Drive, which is listed once although
        // it was played twice.
        assertEquals("[Apple Tree, Night Drive]", Browse.titles(list));
        Browse.row(list, 1).findViewById(R.id.topLayout).performLongClick();
        assertEquals("[1]", ReflectionHelpers.getField(played, "selectedPositions").toString());

        Browse.row(playlists, 2).performClick();
        PlayList_Most_Played most = Browse.next(PlayList_Most_Played.class);
        // Night Drive, played twice, ranks ahead of Apple Tree, played once.
        assertEquals("[Night Drive, Apple Tree]", Browse.titles(most.findViewById(R.id.recyclerView_most_played)));

        Browse.row(playlists, 3).performClick();
        PlayListUser user = Browse.next(PlayListUser.class);
        assertEquals("Road Trip", Browse.text(user.getWindow().getDecorView(), R.id.playlist_text));
        // The stored playlist keeps the order it was stored in.
        assertEquals("[Night Drive, Morning Light]", Browse.titles(user.findViewById(R.id.recyclerView_recently_added)));
    }

    @Test
    public void foldersTabOpensAFoldersSongsToShuffleOrSelect() throws Exception {
        MainActivity main = Browse.start(folder.getRoot());
        RecyclerView folders = Browse.list(main, 5, R.id.libraryRecyclerView);
        // Folders in name order.
        assertEquals("[music, other]", Browse.texts(folders, android.R.id.text1));
        Browse.row(folders, 0).performClick();
        DetailMyFile files = Browse.next(DetailMyFile.class);
        assertEquals("music", Browse.text(files.getWindow().getDecorView(), R.id.playlist_text));
        RecyclerView list = files.findViewById(R.id.recyclerView);
        assertEquals("[Morning Light, Night Drive, river song]", Browse.titles(list));

        files.findViewById(R.id.shuffleAllButton).performClick();
        Browse.settle();
        // Any of the folder's three songs may start first.
        assertTrue(Browse.playing().matches("Morning Light|Night Drive|river song"));
        assertEquals(true, ReflectionHelpers.<Boolean>getField(Host.player.get(), "shuffleAll"));

        Browse.row(list, 2).findViewById(R.id.topLayout).performLongClick();
        assertEquals(View.VISIBLE, files.findViewById(R.id.arcMenu).getVisibility());
        files.findViewById(R.id.playSelected).performClick();
        Browse.settle();
        // Playing a selection of row 2 alone starts that song.
        assertEquals("river song", Browse.playing());
        assertEquals(View.GONE, files.findViewById(R.id.arcMenu).getVisibility());
    }

    @Test
    public void toolbarSearchFiltersTheTabInViewAndClearingRestoresIt() throws Exception {
        MainActivity main = Browse.start(folder.getRoot());
        Browse.storePlaylist(main, "Road Trip", "Night Drive");
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // Each case holds the tab index, the query, the texts expected to stay visible, and the
        // row count once the query is cleared.
        String[][] cases = {
                {"0", "SOL", "[Apple Tree, Morning Light, river song]", "5"},
                {"1", "KAY", "[Bo Kay]", "3"},
                {"2", "ROAD", "[Roads]", "4"},
                {"3", "JA", "[Jazz]", "3"},
                {"3", "ZZZ", "[]", "3"},
                {"4", "TRIP", "[Road Trip]", "4"},
                {"4", "ZZZ", "[]", "4"},
                {"5", "OTH", "[other]", "2"},
                {"5", "ZZZ", "[]", "2"}};
        // Both arrays are indexed by tab: the list view, and the text view inside its rows that is
        // read.
        int[] lists = {R.id.recyclerView, R.id.libraryRecyclerView, R.id.albums_reyclerView, R.id.libraryRecyclerView, R.id.libraryRecyclerView, R.id.libraryRecyclerView};
        int[] texts = {R.id.SongName, R.id.artistName, R.id.albumName, android.R.id.text1, R.id.playlistText, android.R.id.text1};
        for (String[] c : cases) {
            int tab = Integer.parseInt(c[0]);
            main.viewPager.setCurrentItem(tab);
            search.setQuery(c[1], false);
            Browse.settle();
            RecyclerView list = Browse.list(main, tab, lists[tab]);
            // The query is the failure message, so a failing case names itself.
            assertEquals(c[1], c[2], Browse.texts(list, texts[tab]));
            search.setQuery("", false);
            Browse.settle();
            // Clearing must restore the full count, for example 5 songs on tab 0, or 4 playlists
            // including Road Trip on tab 4.
            assertEquals(c[1], Integer.parseInt(c[3]), Browse.list(main, tab, lists[tab]).getAdapter().getItemCount());
        }
    }

    @Test
    public void reloadBroadcastsRefreshTheTabsWithoutDuplicatingRows() throws Exception {
        MainActivity main = Browse.start(folder.getRoot());
        Browse.storePlaylist(main, "Road Trip", "Night Drive");
        RecyclerView playlists = Browse.list(main, 4, R.id.libraryRecyclerView);
        // The stored playlist is row 3, after the three built-in ones; its long-press menu's item
        // 0 opens the rename dialog.
        Browse.row(playlists, 3).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.userInputDialog)).setText("Night Songs");
        rename.findViewById(R.id.okImageButton).performClick();
        Browse.settle();
        // Renamed in place, still four rows with no extra copy.
        assertEquals("[Recently added, Recently played, Most played, Night Songs]", Browse.texts(playlists, R.id.playlistText));

        // Edited tags reach the media store; the tag editor then broadcasts.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, "Another Night");
        // Changes the title directly through the content resolver, matched on the old title.
        main.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "title=?", new String[]{"Night Drive"});
        main.sendBroadcast(new Intent("audio.extrabass.player.ACTION_UPDATE_SONG_TAGS"));
        Browse.settle();
        SongsFragment songs = Browse.tab(main, 0);
        // Another Night now sorts first, and only five rows show, so the reload did not duplicate
        // any.
        assertEquals("[Another Night, Apple Tree, Blue Hour, Morning Light, river song]", Browse.titles(songs.recyclerView));
    }
}
