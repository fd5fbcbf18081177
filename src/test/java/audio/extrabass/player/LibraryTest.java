package audio.extrabass.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import audio.extrabass.player.views.activity.AddFolderFilter;
import audio.extrabass.player.views.activity.GeneralSettings;
import audio.extrabass.player.views.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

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
        assertEquals("[Apple Tree, Blue Hour, Morning Light, Night Drive, river song]", Browse.titles(tab.recyclerView));

        shadowOf(main).clickMenuItem(R.id.sortDesc);
        assertEquals("[river song, Night Drive, Morning Light, Blue Hour, Apple Tree]", Browse.titles(tab.recyclerView));
        shadowOf(main).clickMenuItem(R.id.sortYear);
        assertEquals("Apple Tree", Browse.titles(tab.recyclerView).substring(1, 11));
        assertEquals(5, new AppPreferences(main).getSortOptionSongFrag());

        // Folder filter: switch on, pick the music folder.
        ActivityController<AddFolderFilter> filterScreen = Robolectric.buildActivity(AddFolderFilter.class).setup();
        AddFolderFilter filter = filterScreen.get();
        filter.findViewById(R.id.enableFolderSwitch).performClick();
        Browse.settle();
        filter.addFolderFilterClick(null);
        filter.onSelectDirectory(Browse.music.getAbsolutePath());
        Browse.settle();
        assertEquals("[Night Drive, Morning Light, river song]", Browse.titles(tab.recyclerView));

        // Duration filter of 30 seconds, typed in the general settings.
        ActivityController<GeneralSettings> general = Robolectric.buildActivity(GeneralSettings.class).setup();
        general.get().durationFilterClick(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.userInputDialog)).setText("30");
        dialog.findViewById(R.id.okImageButton).performClick();
        Browse.settle();
        assertEquals("[Night Drive]", Browse.titles(tab.recyclerView));
        general.pause().stop().destroy();
        filter.findViewById(R.id.enableFolderSwitch).performClick();
        filterScreen.pause().stop().destroy();
        Browse.settle();
        assertEquals("[Night Drive, Blue Hour]", Browse.titles(tab.recyclerView));

        main.findViewById(R.id.shuffleAllButton).performClick();
        Browse.settle();
        assertTrue(Browse.playing().matches(".*(Night_Drive|Blue_Hour).mp3"));
        assertEquals(true, Browse.field(Host.player.get(), "shuffleAll"));

        // Multi-select: long-press a row, tap another, then the arc menu's buttons.
        View arc = main.findViewById(R.id.arcMenu);
        Browse.row(tab.recyclerView, 1).findViewById(R.id.topLayout).performLongClick();
        assertEquals(View.VISIBLE, arc.getVisibility());
        Browse.row(tab.recyclerView, 0).findViewById(R.id.topLayout).performClick();
        main.findViewById(R.id.playSelected).performClick();
        Browse.settle();
        assertTrue(Browse.playing().endsWith("Blue_Hour.mp3"));
        assertEquals(View.GONE, arc.getVisibility());
        assertEquals(false, tab.songs.get(0).isSelected());

        Browse.row(tab.recyclerView, 0).findViewById(R.id.topLayout).performLongClick();
        main.findViewById(R.id.addSelectedToPlaylist).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_list_playlist) != null);
        Browse.row(tab.recyclerView, 0).findViewById(R.id.topLayout).performLongClick();
        main.findViewById(R.id.deletedSelected).performClick();
        assertEquals("mtpzlyhf 1 lmdrgizxp", Browse.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.deleteQuestion));
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        Browse.row(tab.recyclerView, 1).findViewById(R.id.topLayout).performLongClick();
        main.findViewById(R.id.closeMultiSelImage).performClick();
        Browse.settle();
        assertEquals(View.GONE, arc.getVisibility());
        assertEquals(false, tab.songs.get(1).isSelected());
    }
}
