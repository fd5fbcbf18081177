/*
 * Drives the appearance settings and follows their restart into a fresh start of the app. The two
 * adaptive switches are turned off and then read back from a newly opened screen. A font and a tab
 * animation are picked: the first restart prompt is cancelled and the second is accepted.
 * Accepting calls System.exit, which a temporary SecurityManager turns into an exception. The test
 * then replays the alarm's intent, the application's onCreate and the splash screen, and checks
 * that the chosen font and page transformer take effect.
 */
package audio.extrabass.player;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import audio.extrabass.player.Application.MyApp;
import audio.extrabass.player.views.activity.AppearanceSettings;
import audio.extrabass.player.views.activity.MainActivity;
import audio.extrabass.player.views.activity.splash;

import com.ToxicBakery.viewpager.transforms.RotateUpTransformer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppearanceSettingsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void adaptiveSwitchesAreKeptAndFontAndTabAnimationApplyAfterTheRestartFromSplash() throws Exception {
        MainActivity main = Ui.main(folder.newFolder("music"));
        AppearanceSettings appearance = Ui.settings(main, AppearanceSettings.class);
        Ui.tap(appearance, R.id.artistAndAlbumAdaptiveSwitch);
        Ui.tap(appearance, R.id.adaptiveWidgetSwitch);
        // A second screen instance reads the switches from stored settings, not from the first
        // screen's views.
        appearance = Ui.settings(main, AppearanceSettings.class);
        assertEquals("false false", Ui.checked(appearance, R.id.artistAndAlbumAdaptiveSwitch, R.id.adaptiveWidgetSwitch));

        // Each choice asks for a restart, which can wait.
        Ui.tap(Ui.find(appearance, "Font"));
        Ui.pick(1);
        Ui.tap(Ui.dialog().findViewById(R.id.cancel));
        assertFalse(Ui.dialog().isShowing());
        Ui.tap(Ui.find(appearance, "Tab swipe animation"));
        Ui.pick(3);

        // The restart ends the process after setting an alarm that opens the splash screen.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here stops System.exit before the JVM ends, and the message carries the
                // status for the assertion.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Ui.dialog().findViewById(R.id.delete).performClick();
            fail("the process goes on");
        } catch (SecurityException exited) {
            assertEquals("exit 0", exited.getMessage());
        } finally {
            // Cleared in finally so later tests run without the manager even if an assertion
            // fails.
            System.setSecurityManager(null);
        }
        AlarmManager alarms = (AlarmManager) Ui.app().getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent is unwrapped through its shadow to the intent it would start.
        Intent relaunch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(splash.class.getName(), relaunch.getComponent().getClassName());

        // The new process starts the application, then the splash screen, which leads to the main screen.
        ((MyApp) Ui.app()).onCreate();
        assertEquals("fonts/Lato.ttf", CalligraphyConfig.get().getFontPath());
        Robolectric.buildActivity(splash.class, relaunch).setup();
        StartApp.idle();
        MainActivity again = Ui.next(MainActivity.class);
        // Read by reflection because ViewPager offers no getter for its page transformer.
        assertTrue(ReflectionHelpers.getField(again.viewPager, "mPageTransformer") instanceof RotateUpTransformer);
        TextView title = (TextView) Ui.label(again, "River Song");
        // assertSame works because TypefaceUtils caches loaded typefaces, so getting the same
        // object proves the row text uses that font.
        assertSame(TypefaceUtils.load(again.getAssets(), "fonts/Lato.ttf"), title.getTypeface());
    }
}
