package audio.extrabass.player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import audio.extrabass.player.views.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the app from the manifest's launcher on the audio files of the folder
 * named by -Dmusic, following the screens it starts, tapping where a user must (the language
 * button, the intro's skip) up to the main screen, and printing each screen's class and saving a PNG of it under
 * target/screens. Run it with: mvn test -Dtest=StartApp -Dmusic=/path/to/folder
 * With -Dscreen=TopCharts, TopArtists, SearchSongOnline (and -Dquery=...) or NewSongsAll it then
 * opens that online screen against the web stand-in, as the host would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.start();
        String music = System.getProperty("music");
        if (music != null) System.out.println("indexed " + Host.index(new File(music)) + " audio files of " + music);
        run(10);
        if (System.getProperty("screen") != null) {
            Activity online = WebHost.open(System.getProperty("screen"), System.getProperty("query"));
            System.out.println("screen: " + online.getClass().getName());
            screenshot(online, 11);
        }
    }

    /** Follows up to max screens from the launcher and returns the last one. */
    public static Activity run(int max) throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        for (int n = 1; intent != null && n <= max; n++) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            idle();
            System.out.println("screen " + n + ": " + activity.getClass().getName());
            screenshot(activity, n);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (activity instanceof MainActivity) break;
            if (intent == null && !activity.isFinishing()) {
                View tap = firstButton(activity.getWindow().getDecorView());
                if (tap == null) break;
                tap.performClick();
                idle();
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        return activity;
    }

    static void idle() {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Host.deliverStarts();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The first shown button a user would tap: a Button, or the view named skip/done. */
    static View firstButton(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        if (v instanceof Button || name.equals("skip")) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = firstButton(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static void screenshot(Activity activity, int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
