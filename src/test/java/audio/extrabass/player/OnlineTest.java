/*
 * Robolectric tests for the online screens (charts, top artists, new releases, search, favourites)
 * and for album art downloads. Every test talks to WebHost after setUp starts Host and WebHost.
 * Screens are chained by replaying the activity's next started intent through open, which builds,
 * sets up and idles a screen. list waits until a RecyclerView has an adapter and laid-out rows,
 * and option taps a row's overflow dialog entry. names flattens stored song lists for comparison,
 * and network fakes the active connection type.
 */
package audio.extrabass.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import audio.extrabass.player.views.MediaPlayerService;
import audio.extrabass.player.views.activity.MainActivity;
import audio.extrabass.player.views.activity.NewSongsAll;
import audio.extrabass.player.views.activity.SearchSongOnline;
import audio.extrabass.player.views.activity.TopArtists;
import audio.extrabass.player.views.activity.TopCharts;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AlbumsFragment;
import unnamed.AppPreferences;
import unnamed.FragmentTabsAdapter;
import unnamed.Song;

/** The online screens against the web stand-in, opened with their extras as the host would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Host.start();
        WebHost.start();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume; idle then flushes work
        // posted during those callbacks.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        StartApp.idle();
        return activity;
    }

    static Intent intent(Class<?> screen, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // A null key gives a bare intent; only String extras are supported.
        return key == null ? intent : intent.putExtra(key, value);
    }

    static RecyclerView list(Activity activity, int id) throws Exception {
        RecyclerView list = activity.findViewById(id);
        // Waits for both an adapter and at least one laid-out row; a list that stays empty never
        // satisfies the wait.
        WebHost.await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    static String text(Activity activity, int id) {
        // Searching from the decor view finds ids anywhere in the window, including the sliding
        // now-playing panel.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the options button of a row and then the option at the given place in the dialog. */
    static void option(RecyclerView songs, int row, int option) throws Exception {
        songs.getChildAt(row).findViewById(R.id.overflow_menu).performClick();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_list_playlist);
        // The options dialog fills asynchronously and is expected to hold exactly three entries
        // before one is tapped.
        WebHost.await(() -> options.getChildCount() == 3);
        options.getChildAt(option).performClick();
        StartApp.idle();
    }

    static String names(ArrayList<Song> songs) {
        StringBuilder names = new StringBuilder();
        // Every name is followed by ", ", the last one included, so two songs give "A, B, ".
        for (Song song : songs) names.append(song.getSongName()).append(", ");
        return names.toString();
    }

    @Test
    public void chartTileOpensTheChartListingItsSongsWithArt() throws Exception {
        TopCharts charts = open(TopCharts.class, intent(TopCharts.class, null, null));
        RecyclerView tiles = list(charts, R.id.recyclerView_topCharts);
        // Six chart tiles are expected; the third (index 2) is the one opened below.
        assertEquals(6, tiles.getAdapter().getItemCount());
        assertEquals("Billboard", text(tiles.getChildAt(2), R.id.chartName));
        tiles.getChildAt(2).performClick();

        // The tap only records an intent; open replays it to get the chart screen.
        NewSongsAll chart = open(NewSongsAll.class, shadowOf(charts).getNextStartedActivity());
        RecyclerView songs = list(chart, R.id.recyclerView_newSongs);
        assertEquals("Billboard", text(chart, R.id.parallaxText));
        assertEquals("obmxytvh 50", text(chart, R.id.artistName));
        assertEquals(4, songs.getAdapter().getItemCount());
        assertEquals("Night Drive", text(songs.getChildAt(0), R.id.SongName));
        assertEquals("Bo Kay", text(songs.getChildAt(0), R.id.ArtistName));
        assertEquals("Harbour Lights", text(songs.getChildAt(2), R.id.SongName));
        assertEquals("Ciel River ft. Bo Kay", text(songs.getChildAt(2), R.id.ArtistName));
        ImageView art = songs.getChildAt(0).findViewById(R.id.iv_artwork);
        WebHost.await(() -> art.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) art.getDrawable()).getBitmap();
        // Same colour rule as the lyrics art: opaque, with each channel in 0x40–0x7f, derived from
        // the hash of a fragment of the art path.
        assertEquals(0xff000000 | "002Roads00002".hashCode() & 0x7f7f7f | 0x404040, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    @Test
    public void singerOpensTheirSongs() throws Exception {
        TopArtists artists = open(TopArtists.class, intent(TopArtists.class, null, null));
        RecyclerView grid = list(artists, R.id.recyclerView_topArtists);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Ana Sol", text(grid.getChildAt(0), R.id.artistName));
        grid.getChildAt(0).performClick();

        NewSongsAll singer = open(NewSongsAll.class, shadowOf(artists).getNextStartedActivity());
        RecyclerView songs = list(singer, R.id.recyclerView_newSongs);
        assertEquals("Ana Sol", text(singer, R.id.parallaxText));
        assertEquals(3, songs.getAdapter().getItemCount());
        assertEquals("River Song", text(songs.getChildAt(0), R.id.SongName));
        assertEquals("Bo Kay ft. Ana Sol", text(songs.getChildAt(2), R.id.ArtistName));
    }

    @Test
    public void withoutExtrasNewReleasesAreListed() throws Exception {
        NewSongsAll fresh = open(NewSongsAll.class, intent(NewSongsAll.class, null, null));
        RecyclerView songs = list(fresh, R.id.recyclerView_newSongs);
        assertEquals(8, songs.getAdapter().getItemCount());
        assertEquals("Low Tide", text(songs.getChildAt(0), R.id.SongName));
        assertEquals("Ciel River", text(songs.getChildAt(0), R.id.ArtistName));
    }

    @Test
    public void offlineTheListsEndTheirSpinnerWithAMessageAndLeftScreensStopListening() throws Exception {
        // The original port is kept so the finally block can put it back for later tests.
        String port = System.getProperty("webhost.port");
        // Binding port 0 picks a free port; closing it straight away leaves nothing listening
        // there, so every request fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("webhost.port", String.valueOf(closed.getLocalPort()));
        }
        try {
            for (Class<? extends Activity> screen : Arrays.asList(TopArtists.class, NewSongsAll.class)) {
                ActivityController<? extends Activity> shown = Robolectric.buildActivity(screen, intent(screen, null, null)).setup();
                View spinner = shown.get().findViewById(R.id.onlineProgressLoad);
                // Each list screen must hide its spinner and toast on failure, instead of spinning
                // forever.
                WebHost.await(() -> spinner.getVisibility() == View.GONE);
                assertEquals("Unable to load the list", ShadowToast.getTextOfLatestToast());
                // Torn down so the receiver check below sees each screen's cleanup.
                shown.pause().stop().destroy();
            }
            // The charts screen is also cycled through teardown, built with no intent.
            Robolectric.buildActivity(TopCharts.class).setup().pause().stop().destroy();
        } finally {
            System.setProperty("webhost.port", port);
        }
        // After teardown, no registered receiver may still listen for the slide-down action.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(receiver.intentFilter.hasAction("audio.extrabass.player.ACTION_SLIDE_DOWN"));
        }
    }

    @Test
    public void searchListsTheMatchesOrTheNoResultView() throws Exception {
        // The query text reaches the screen through the "Resultquery" extra.
        SearchSongOnline search = open(SearchSongOnline.class, intent(SearchSongOnline.class, "Resultquery", "Ana Sol"));
        RecyclerView songs = list(search, R.id.searchResultRecyclerview);
        assertEquals(3, songs.getAdapter().getItemCount());
        assertEquals("Morning Light", text(songs.getChildAt(0), R.id.SongName));
        assertEquals("Ana Sol", text(songs.getChildAt(0), R.id.ArtistName));
        assertEquals(View.GONE, search.findViewById(R.id.noResultLayout).getVisibility());

        SearchSongOnline none = open(SearchSongOnline.class, intent(SearchSongOnline.class, "Resultquery", "no such song"));
        // A query that matches nothing shows the no-result layout, and the spinner must be gone
        // too.
        WebHost.await(() -> none.findViewById(R.id.noResultLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.onlineProgressLoad).getVisibility());
    }

    @Test
    public void tappedSongStreamsAndShowsOnTheNowPlayingScreen() throws Exception {
        // The "ChartsName" extra selects which chart's songs are listed.
        NewSongsAll chart = open(NewSongsAll.class, intent(NewSongsAll.class, "ChartsName", "BBC UK"));
        RecyclerView songs = list(chart, R.id.recyclerView_newSongs);
        songs.getChildAt(1).performClick();

        WebHost.await(() -> MediaPlayerService.instance != null && MediaPlayerService.instance.isPlaying());
        // Checks that the tapped row, not the first one, became the player's stream source.
        assertEquals(DataSource.toDataSource("http://dl.stream.qqmusic.qq.com/C100003LowTide005.m4a?fromtag=0&guid=126548448"),
                shadowOf(MediaPlayerService.instance.mediaPlayer).getDataSource());
        // The duration is reported in milliseconds, so 8000 is eight seconds.
        assertEquals(8000, MediaPlayerService.instance.mediaPlayer.getDuration());
        assertEquals("Low Tide", text(chart, R.id.SongNameSlide));

        chart.getSupportFragmentManager().findFragmentById(R.id.nowPlayingScreensContainer).getView().findViewById(R.id.overflow_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Item 3 of the now-playing menu opens a dialog listing one entry; tapping it adds the
        // playing song to online favourites.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(3));
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_list_playlist);
        WebHost.await(() -> options.getChildCount() == 1);
        options.getChildAt(0).performClick();
        StartApp.idle();
        assertEquals("Low Tide, ", names(new AppPreferences(chart).getLoadOnlineFavSongs()));
    }

    @Test
    public void optionsQueueAndKeepFavouritesWhichTheirListRemoves() throws Exception {
        NewSongsAll chart = open(NewSongsAll.class, intent(NewSongsAll.class, "ChartsName", "Spotify"));
        RecyclerView songs = list(chart, R.id.recyclerView_newSongs);
        songs.getChildAt(0).performClick();
        WebHost.await(() -> MediaPlayerService.instance != null && MediaPlayerService.instance.isPlaying());
        // Each call is (row, option): the third option on rows 2 and 3 marks favourites, the
        // others add to the queue.
        option(songs, 4, 0);
        option(songs, 1, 1);
        option(songs, 2, 2);
        option(songs, 3, 2);
        AppPreferences prefs = new AppPreferences(chart);
        // The queue kept in preferences grows in tap order on top of the playing chart's songs.
        assertEquals("Night Drive, Morning Light, Low Tide, River Song, Han River, Morning Light, Low Tide, ",
                names(prefs.getAudioArrayList()));

        // The "FavouriteSongs" extra lists the stored online favourites instead of a chart.
        NewSongsAll favourites = open(NewSongsAll.class, intent(NewSongsAll.class, "FavouriteSongs", "true"));
        RecyclerView favs = list(favourites, R.id.recyclerView_newSongs);
        assertEquals("obmxytvh 2", text(favourites, R.id.artistName));
        assertEquals("River Song", text(favs.getChildAt(0), R.id.SongName));
        // On this list the overflow button removes the row directly rather than opening the
        // options dialog, taking two rows down to one.
        favs.getChildAt(0).findViewById(R.id.overflow_menu).performClick();
        StartApp.idle();
        assertEquals(1, favs.getAdapter().getItemCount());
        // The removal also updates the stored favourites, leaving only the other song.
        assertEquals("Han River, ", names(prefs.getLoadOnlineFavSongs()));
    }

    static void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the network as connected and available with the given type; subtype 0 is not
        // checked by these tests.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void albumsTabFetchesMissingArtOnWifiOnlyWhenAskedTo() throws Exception {
        File music = folder.newFolder("music");
        Host.song(music, "Morning Light", "Ana Sol", "First Album", "Pop", 2019, 1, 5);
        Host.song(music, "Demo", "Zed", "Garage Tapes", "Rock", 2020, 1, 4);
        Host.index(music);
        // The Wi-Fi-only switch makes the mobile-network launch below fetch nothing.
        new AppPreferences(RuntimeEnvironment.getApplication()).setArtDownloadWifiOnlySwitch(true);
        File art = new File(Environment.getExternalStorageDirectory(), "Musicana/Album_Art");
        network(ConnectivityManager.TYPE_MOBILE);
        MainActivity main = open(MainActivity.class, intent(MainActivity.class, null, null));
        AlbumsFragment albums = (AlbumsFragment) ((FragmentTabsAdapter) main.viewPager.getAdapter()).getFragment(2);
        WebHost.await(() -> albums.adapter != null);
        StartApp.idle();
        // On a mobile connection the art folder is never even created.
        assertFalse(art.exists());

        network(ConnectivityManager.TYPE_WIFI);
        // A fresh main screen on Wi-Fi triggers the missing-art fetch.
        open(MainActivity.class, intent(MainActivity.class, null, null));
        WebHost.await(() -> new File(art, "First AlbumAna Sol.jpg").length() > 0);
        StartApp.idle();
        // Only one of the two albums gets a file, named album title then artist with .jpg.
        assertEquals("[First AlbumAna Sol.jpg]", Arrays.toString(art.list()));
    }
}
