/*
 * Drives the lyrics screen in Robolectric. It is reached either from the now-playing overflow menu
 * of a locally indexed song, or opened directly with a song bundle through the lyrics helper. Each
 * test waits on WebHost.await for the asynchronous fetch, then checks three things: the shown
 * text, the .lrc files kept under the lyrics folder, and the header controls reached through
 * header. Host.start and WebHost.start run before every test.
 */
package audio.extrabass.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import audio.extrabass.player.views.MediaPlayerService;
import audio.extrabass.player.views.activity.MainActivity;
import audio.extrabass.player.views.activity.SongLyricsActivity;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import unnamed.FragmentTabsAdapter;
import unnamed.Song;
import unnamed.SongsFragment;

/** The lyrics screen on a playing song, against the web stand-in's lyrics services. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LyricsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Host.start();
        WebHost.start();
    }

    @Test
    public void nowPlayingMenuOpensTheSongsLyricsFetchedStoredAndShown() throws Exception {
        // Builds a music folder holding one tagged song and indexes it, so the songs tab has a row
        // to tap.
        File music = folder.newFolder("music");
        Host.song(music, "Morning Light", "Ana Sol", "First Album", "Pop", 2019, 1, 5);
        Host.index(music);
        MainActivity main = OnlineTest.open(MainActivity.class, OnlineTest.intent(MainActivity.class, null, null));
        SongsFragment songs = (SongsFragment) ((FragmentTabsAdapter) main.viewPager.getAdapter()).getFragment(0);
        RecyclerView list = songs.recyclerView;
        // Rows appear asynchronously, so getChildAt(0) would be null without this wait.
        WebHost.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.topLayout).performClick();
        // Playback must be under way before the panel is expanded, so that the now-playing
        // fragment exists to be found below.
        WebHost.await(() -> MediaPlayerService.instance != null && MediaPlayerService.instance.isPlaying());
        main.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        // Flushes the panel expansion and any pending fragment work before findFragmentById runs.
        StartApp.idle();
        Fragment nowPlaying = main.getSupportFragmentManager().findFragmentById(R.id.nowPlayingScreensContainer);
        nowPlaying.getView().findViewById(R.id.overflow_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup listener is called directly with the first item, which starts the lyrics
        // screen as the next activity.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));

        // Robolectric only records the started intent, so it is replayed through open to get a
        // live lyrics activity.
        SongLyricsActivity lyrics = OnlineTest.open(SongLyricsActivity.class, shadowOf(main).getNextStartedActivity());
        TextView text = lyrics.findViewById(R.id.songMetaDataTextView);
        // More than one character means the fetched lyrics, not a placeholder, have arrived.
        WebHost.await(() -> text.getText().length() > 1);
        assertEquals("\n\n\n\nOpen the window\nLet the morning in\nLight on the floor\n", text.getText().toString());
        // The saved file is named by title followed by a number, as with "Paper Boat7.lrc" for id
        // 7 below, and begins with the title and artist tags.
        assertTrue(read(new File(lyricsFolder(), "Morning Light1.lrc")).startsWith("[ti:Morning Light]\n[ar:Ana Sol]"));
        assertNotNull(((ImageView) lyrics.findViewById(R.id.lyricsBackground)).getDrawable());
        // Child 0 of the header closes the screen.
        header(lyrics).getChildAt(0).performClick();
        assertTrue(lyrics.isFinishing());
    }

    /**
     * Folder under external storage where the screen reads and writes .lrc files; tests both seed
     * it and inspect it.
     */
    static File lyricsFolder() {
        return new File(Environment.getExternalStorageDirectory(), "Musicana/Lyrics");
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    static ViewGroup header(SongLyricsActivity lyrics) {
        ViewGroup content = lyrics.findViewById(android.R.id.content);
        // Walks content → first child → its second child → that child's first child; this index
        // path follows the layout, and breaks if that nesting changes.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(1)).getChildAt(0);
    }

    /** The lyrics screen as the now-playing menu opens it for the song. */
    static SongLyricsActivity lyrics(long id, String title, String artist, int seconds, String art) throws Exception {
        Bundle details = new Bundle();
        // The duration is seconds times 1000L in long arithmetic, so 5 becomes 5000 ms; the id
        // fills both id slots.
        details.putSerializable("SongInfoModelObj", new Song(id, title, artist, "0", "Album", 2020, seconds * 1000L,
                "/sdcard/" + title + ".mp3", id, art));
        // The screen reads the Song from the "SongInfoModelObj" key of a bundle carried under
        // "SongDetails".
        SongLyricsActivity lyrics = OnlineTest.open(SongLyricsActivity.class,
                OnlineTest.intent(SongLyricsActivity.class, null, null).putExtra("SongDetails", details));
        // Returns once the loading text is hidden, whether lyrics or a no-result message followed.
        WebHost.await(() -> lyrics.findViewById(R.id.loadingText).getVisibility() == View.GONE);
        return lyrics;
    }

    static String shown(SongLyricsActivity lyrics) {
        return ((TextView) lyrics.findViewById(R.id.songMetaDataTextView)).getText().toString();
    }

    @Test
    public void storedLyricsAreShownWithoutTheirTimeTags() throws Exception {
        lyricsFolder().mkdirs();
        // Seeded before the screen opens; the third line carries two time tags, to check that both
        // are removed.
        Files.write(new File(lyricsFolder(), "Paper Boat7.lrc").toPath(),
                "[ti:Paper Boat]\n[00:01.00]Fold the page\n[00:02.50][00:04.00]Set it on the stream\n".getBytes(StandardCharsets.UTF_8));
        // The [ti:] line shows as an empty first line, and every [mm:ss.xx] tag is dropped,
        // including the doubled one.
        assertEquals("\nFold the page\nSet it on the stream\n", shown(lyrics(7, "Paper Boat", "Nobody", 5, null)));
    }

    @Test
    public void searchFallsBackToTheNameAloneAndTellsWhenNothingMatches() throws Exception {
        // With an artist that matches nothing, the text can only come from the name-only fallback
        // search.
        SongLyricsActivity river = lyrics(3, "River Song", "Nobody", 7, "https://y.gtimg.cn/music/photo_new/T002R500x500M000002FirstAlb01.jpg");
        WebHost.await(() -> shown(river).contains("Down by the water"));
        Bitmap art = ((BitmapDrawable) ((ImageView) river.findViewById(R.id.lyricsBackground)).getDrawable()).getBitmap();
        // & binds before |, so each channel keeps the low 7 bits of the hash of a fragment of the
        // art path, then 0x40 is set; channels therefore land in 0x40–0x7f, and alpha is forced to
        // opaque.
        assertEquals(0xff000000 | "002FirstAlb01".hashCode() & 0x7f7f7f | 0x404040, art.getPixel(art.getWidth() / 2, art.getHeight() / 2));
        assertTrue(read(new File(lyricsFolder(), "River Song3.lrc")).contains("[00:04.00]The river keeps its song"));
        SongLyricsActivity none = lyrics(4, "Paper Boat", "Nobody", 5, null);
        WebHost.await(() -> shown(none).startsWith("No lyrics found."));
        // Only the found song's file exists, so a failed search writes nothing; files seeded by
        // other tests do not carry over.
        assertEquals("[River Song3.lrc]", Arrays.toString(lyricsFolder().list()));
    }

    @Test
    public void advancedSearchShowsTheLyricsPageText() throws Exception {
        SongLyricsActivity lyrics = lyrics(4, "Paper Boat", "Nobody", 5, null);
        // Child 2 of the header opens the advanced search dialog.
        header(lyrics).getChildAt(2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.searchSongName)).setText("Night Drive");
        // With the artist field still empty, saving toasts and leaves the dialog open.
        dialog.findViewById(R.id.saveImageview).performClick();
        assertEquals("Fill both fields", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.searchArtistName)).setText("Bo Kay");
        dialog.findViewById(R.id.saveImageview).performClick();
        assertFalse(dialog.isShowing());
        WebHost.await(() -> shown(lyrics).contains("Headlights"));
        // Each shown line keeps a trailing space, and the text ends with a blank line.
        assertEquals("Headlights on the highway \nNowhere left to be \n\n", shown(lyrics));
    }
}
