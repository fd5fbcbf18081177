/*
 * Checks the menu sheet opened from the main screen's menu button. Library only closes the sheet.
 * Bass boost, identify and settings each close it and start their own screen. The last intent
 * started, the one for settings, is then used to build the settings screen. That screen's list
 * must have exactly eight rows, and each row must start its own settings screen, in order.
 */
package audio.extrabass.player;

import audio.extrabass.player.views.activity.AboutActivity;
import audio.extrabass.player.views.activity.AddFolderFilter;
import audio.extrabass.player.views.activity.AlbumArtSettings;
import audio.extrabass.player.views.activity.AppearanceSettings;
import audio.extrabass.player.views.activity.AudioSettings;
import audio.extrabass.player.views.activity.GeneralSettings;
import audio.extrabass.player.views.activity.HeadsetSettings;
import audio.extrabass.player.views.activity.MainActivity;
import audio.extrabass.player.views.activity.MusicanaEqualizer;
import audio.extrabass.player.views.activity.PersonalizeSettings;
import audio.extrabass.player.views.activity.SettingsActivity;
import audio.extrabass.player.views.activity.SongIdentificationActivity;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BottomSheetTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theAvatarsSheetClosesForTheLibraryAndOpensEqualizerIdentifyAndEverySettingsScreen() throws Exception {
        MainActivity main = Ui.main(folder.newFolder("music"));

        Ui.tap(main, R.id.openResideMenuImageView);
        assertTrue(Ui.sheet(main).getDialog().isShowing());
        Ui.tap(Ui.sheet(main).getView().findViewById(R.id.m_Library));
        assertNull(Ui.sheet(main));
        // Library starts nothing, so the queue of started activities stays empty.
        assertNull(shadowOf(Ui.app()).getNextStartedActivity());

        // entries and screens are parallel arrays: tapping entries[i] must start screens[i].
        int[] entries = {R.id.m_BassBoost, R.id.m_Identify, R.id.m_Settings};
        Class<?>[] screens = {MusicanaEqualizer.class, SongIdentificationActivity.class, SettingsActivity.class};
        Intent started = null;
        for (int i = 0; i < entries.length; i++) {
            // The sheet closes after each choice, so it is opened again on every pass.
            Ui.tap(main, R.id.openResideMenuImageView);
            Ui.tap(Ui.sheet(main).getView().findViewById(entries[i]));
            assertNull(Ui.sheet(main));
            started = shadowOf(Ui.app()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        // started still holds the intent from the last pass, the settings entry, so the screen is
        // built the way the app launches it.
        ListView rows = Robolectric.buildActivity(SettingsActivity.class, started).setup().get().findViewById(R.id.settingsList);
        Class<?>[] settings = {GeneralSettings.class, AudioSettings.class, HeadsetSettings.class, AppearanceSettings.class,
                PersonalizeSettings.class, AlbumArtSettings.class, AddFolderFilter.class, AboutActivity.class};
        // The row count is checked first so the loop cannot pass on a shorter list.
        assertEquals(settings.length, rows.getCount());
        for (int i = 0; i < settings.length; i++) {
            rows.performItemClick(rows.getChildAt(i), i, i);
            // getNextStartedActivity removes the intent it returns, so each row is matched to the
            // activity its own click started.
            assertEquals(settings[i].getName(), shadowOf(Ui.app()).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
