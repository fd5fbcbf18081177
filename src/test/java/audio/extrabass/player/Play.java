package audio.extrabass.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.session.MediaSession;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import audio.extrabass.player.views.MediaPlayerService;
import audio.extrabass.player.views.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.AppPreferences;
import unnamed.FragmentTabsAdapter;
import unnamed.Song;
import unnamed.SongsFragment;

/**
 * Shared steps of the playback tests: three tagged songs (Alpha 5 s, Bravo 7 s, Charlie 9 s), the
 * app run to its main screen, taps, time passing, and the system's part that Robolectric lacks
 * (running-service list, media keys handed to the active session, frames drawn).
 */
class Play {
    /** The screen in view: drawn as the display does, since a sliding panel moves only while drawn. */
    static Activity screen;
    private static Bitmap frame;
    private static int startId;

    /** The device's sensors, three indexed songs and the app run from its launcher to the main screen. */
    static MainActivity start(File music) throws Exception {
        host(music);
        screen = StartApp.run(5);
        return (MainActivity) screen;
    }

    static ArrayList<Song> host(File music) throws Exception {
        // Frames come at their own times, so a running spinner does not move the clock by itself.
        ShadowChoreographer.setPaused(true);
        screen = null;
        SensorManager sensors = (SensorManager) Ui.app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(sensors).addSensor(proximity);
        ArrayList<Song> songs = new ArrayList<>();
        String[] titles = {"Alpha", "Bravo", "Charlie"};
        for (int i = 0; i < 3; i++) {
            String artist = i < 2 ? "Ana Sol" : "Bo Kay";
            File f = Host.song(music, titles[i], artist, "First Album", "Pop", 2019, i + 1, 5 + 2 * i);
            songs.add(new Song(i + 1, titles[i], artist, "0", "First Album", 2019, 5000 + 2000 * i,
                    f.getAbsolutePath(), 1, "content://media/external/audio/albumart/1"));
        }
        Host.start();
        Host.index(music);
        // As on a device, an explicit broadcast reaches its component only: Robolectric also hands
        // it to every receiver whose filter takes its action (a widget update to both widgets).
        for (ShadowApplication.Wrapper receiver : shadowOf(Ui.app()).getRegisteredReceivers()) {
            if (receiver.broadcastReceiver instanceof AppWidgetProvider) receiver.intentFilter = new IntentFilter();
        }
        return songs;
    }

    /** The player service as it runs when the app stored this queue and started it: no screen. */
    static MediaPlayerService service(File music) throws Exception {
        AppPreferences prefs = new AppPreferences(Ui.app());
        prefs.setAudioArrayList(host(music));
        prefs.setAudioIndex(0);
        Ui.app().startService(new Intent(Ui.app(), MediaPlayerService.class));
        idle(1);
        return Host.player.get();
    }

    /** Taps the song row at pos of the Songs tab. */
    static void tapSong(MainActivity main, int pos) {
        SongsFragment songs = (SongsFragment) ((FragmentTabsAdapter) main.viewPager.getAdapter()).getFragment(0);
        RecyclerView list = songs.recyclerView;
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.topLayout).performClick();
        idle(1);
    }

    /** Clicks the view of the screen in view with this id. */
    static void tap(int id) {
        screen.findViewById(id).performClick();
        idle(1);
    }

    /** Clicks the row holding the text (a settings row). */
    static void tapText(Activity activity, String text) {
        View v = withText(activity.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle(1);
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The drawable resource an image view of the screen in view shows. */
    static int icon(int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(Ui.app()).getNextStartedActivity();
        while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
            intent = shadowOf(Ui.app()).getNextStartedActivity();
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(1);
        return activity;
    }

    static int index() {
        return new AppPreferences(Ui.app()).getAudioIndex();
    }

    static int position() {
        return Host.player.get().mediaPlayer.getCurrentPosition();
    }

    /**
     * Lets the seconds pass on the main looper in tenths, handing the app's service starts to the
     * player service and drawing the screen in view after each.
     */
    static void idle(double seconds) {
        deliver();
        for (int i = 0; i < Math.max(1, Math.round(seconds * 10)); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            deliver();
            draw();
        }
    }

    /** Lets a little time pass until the condition holds: work on other threads (a loader, an image) ends. */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            deliver();
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            draw();
        }
    }

    /** How many messages wait on the main looper for this handler (a self-posting loop keeps one). */
    static int pending(Handler handler) {
        int n = 0;
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
             m = ReflectionHelpers.getField(m, "next")) {
            if (m.getTarget() == handler) n++;
        }
        return n;
    }

    static void draw() {
        View root = screen == null || screen.isFinishing() ? null : screen.getWindow().getDecorView();
        if (root == null || root.getWidth() == 0) return;
        if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
            frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        root.draw(new Canvas(frame));
    }

    /**
     * As the system does: hands the app's starts of the player service to it, lists the service as
     * running while it has been started and not killed, and hands a media key it was started with to
     * its active media session (the controller's dispatch, which Robolectric's session lacks).
     */
    static void deliver() {
        Intent intent;
        while ((intent = Host.nextStart()) != null) {
            Host.player.withIntent(intent).startCommand(0, ++startId);
            if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) mediaKey(intent);
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(Ui.app(), MediaPlayerService.class);
            boolean running = !"audio.extrabass.player.ACTION_KILL_APP".equals(intent.getAction());
            shadowOf((ActivityManager) Ui.app().getSystemService(Context.ACTIVITY_SERVICE))
                    .setServices(running ? Collections.singletonList(info) : Collections.emptyList());
        }
    }

    /** The system hands a media key event to the player's active media session. */
    static void mediaKey(Intent mediaButton) {
        Object handler = ReflectionHelpers.getField(session().getMediaSession(), "mCallback");
        ((MediaSession.Callback) ReflectionHelpers.getField(handler, "mCallback")).onMediaButtonEvent(mediaButton);
    }

    /** The metadata the player last gave its media session (the lock screen's). */
    static MediaMetadataCompat metadata() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(session(), "mImpl"), "mMetadata");
    }

    static MediaSessionCompat session() {
        return ReflectionHelpers.getField(Host.player.get(), "mediaSession");
    }
}
