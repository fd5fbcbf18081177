/*
 * Simulates a first launch from the package's launcher intent. The language picker lists two
 * languages, a forward scroll selects Spanish, and Continue starts the splash screen and changes
 * the default locale. A second launch then finishes the picker at once. The test also checks that
 * the About screen opens an https link and closes from its header, and that the splash screen
 * finishes when storage is denied. Native graphics mode lets the picker draw onto a real bitmap.
 */
package audio.extrabass.player;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.NumberPicker;

import audio.extrabass.player.views.activity.AboutActivity;
import audio.extrabass.player.views.activity.LanguageSelectorActivity;
import audio.extrabass.player.views.activity.MainActivity;
import audio.extrabass.player.views.activity.splash;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LanguageAndAboutTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theFirstRunAsksForTheLanguageOnlyOnceAndAboutOpensItsLink() throws Exception {
        // The test changes the process-wide default locale, so it is saved here and restored in
        // finally; otherwise later tests in the same run would start in Spanish.
        Locale before = Locale.getDefault();
        try {
            Host.start();
            Intent launch = Ui.app().getPackageManager().getLaunchIntentForPackage(Ui.app().getPackageName());
            LanguageSelectorActivity selector = Robolectric.buildActivity(LanguageSelectorActivity.class, launch).setup().get();
            NumberPicker wheel = selector.findViewById(R.id.languagePicker);
            assertEquals(Arrays.asList("English", "Español"), Arrays.asList(wheel.getDisplayedValues()));

            // The wheel turned one step, as a screen reader's scroll does, and drawn until it settles.
            wheel.getAccessibilityNodeProvider().performAction(View.NO_ID, AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null);
            // The scroll starts an animation that only moves forward as the wheel draws, so the
            // loop idles and draws the whole window, at most five times, until the value leaves 0.
            for (int i = 0; i < 5 && wheel.getValue() == 0; i++) {
                StartApp.idle();
                View root = selector.getWindow().getDecorView();
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            assertEquals(1, wheel.getValue());
            Ui.tap(Ui.find(selector, "Continue"));
            assertTrue(selector.isFinishing());
            assertEquals(splash.class.getName(), shadowOf(Ui.app()).getNextStartedActivity().getComponent().getClassName());
            // Picking Spanish changes the JVM's default locale, not only the app's resources.
            assertEquals("es", Locale.getDefault().getLanguage());

            // From the launcher again, the picker steps aside for the splash screen.
            MainActivity main = (MainActivity) StartApp.run(5);
            // On the second launch the main activity's configuration comes up in Spanish.
            assertEquals("es", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
            LanguageSelectorActivity again = Robolectric.buildActivity(LanguageSelectorActivity.class, launch).setup().get();
            // The choice was remembered, so the picker finishes during setup and hands off to the
            // splash screen.
            assertTrue(again.isFinishing());
            assertEquals(splash.class.getName(), shadowOf(Ui.app()).getNextStartedActivity().getComponent().getClassName());

            AboutActivity about = Ui.settings(main, AboutActivity.class);
            Ui.tap(about, R.id.join_g_TV);
            Intent link = shadowOf(Ui.app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            // Only the scheme of the link is checked.
            assertEquals("https", Uri.parse(link.getDataString()).getScheme());
            // The first child of the About label's parent is tapped as the back control.
            Ui.tap(((ViewGroup) Ui.label(about, "About").getParent()).getChildAt(0));
            assertTrue(about.isFinishing());

            // Storage refused for good: the splash closes instead of asking again without end.
            String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            shadowOf(Ui.app()).denyPermissions(storage);
            splash refused = Robolectric.buildActivity(splash.class).setup().get();
            refused.onRequestPermissionsResult(123, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
            // The splash screen finishes instead of asking for storage again.
            assertTrue(refused.isFinishing());
        } finally {
            Locale.setDefault(before);
        }
    }
}
