/*
 * Checks the folder filter screen. While the filter switch is off, the add control only shows a
 * toast. With the switch on, the chooser dialog is walked into Music/live and confirmed. The
 * chosen path becomes the list's single row, and the songs tab narrows to that folder's song.
 * Turning the switch off brings back all three songs.
 */
package audio.extrabass.player;

import android.app.Dialog;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import audio.extrabass.player.views.activity.AddFolderFilter;
import audio.extrabass.player.views.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AddFolderFilterTest {
    @Test
    public void foldersAddedThroughTheChooserWhileTheSwitchIsOnNarrowTheSongsTab() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        MainActivity main = Ui.main(music);
        AddFolderFilter filter = Ui.settings(main, AddFolderFilter.class);
        // The add control is the third child of the "Folder filter" label's parent, so this
        // depends on the layout keeping that order.
        View add = ((ViewGroup) Ui.label(filter, "Folder filter").getParent()).getChildAt(2);

        Ui.tap(add);
        assertEquals(Ui.app().getString(R.string.eierlgpl), ShadowToast.getTextOfLatestToast());

        Ui.tap(filter, R.id.enableFolderSwitch);
        Ui.tap(add);
        Dialog chooser = Ui.dialog();
        open(chooser, "Music");
        open(chooser, "live");
        Ui.tap(chooser.findViewById(R.id.btnConfirm));
        RecyclerView list = filter.findViewById(R.id.folderFiler_recyclerView);
        assertEquals(1, list.getChildCount());
        assertEquals(new File(music, "live").getPath(), ((TextView) list.getChildAt(0).findViewById(R.id.textView2)).getText().toString());
        assertEquals("Night Drive", Ui.songs(main));

        Ui.tap(filter, R.id.enableFolderSwitch);
        assertEquals("Night Drive, River Song, Short Intro", Ui.songs(main));
    }

    private static void open(Dialog chooser, String folder) {
        ListView dirs = chooser.findViewById(R.id.directoryList);
        for (int i = 0; i < dirs.getCount(); i++) {
            if (dirs.getItemAtPosition(i).toString().equals(folder)) {
                dirs.performItemClick(dirs.getChildAt(i), i, i);
                StartApp.idle();
                return;
            }
        }
        // Fails with the folder's name instead of silently clicking nothing.
        throw new AssertionError("no folder " + folder);
    }
}
