package audio.extrabass.player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import audio.extrabass.player.views.activity.TopCharts;

import org.jaudiotagger.audio.AudioFileIO;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import web.WebServer;

/**
 * The host's part for the online screens and the lyrics: starts the web stand-in (stubs/web) once
 * per JVM on a free local port, and points the app's http and https requests at it without
 * changing the URLs in the code (a URL stream handler factory: a request for
 * https://host/path?query goes to http://127.0.0.1:port/host/path?query); Volley, Glide and Jsoup
 * all open their connections through java.net.URL. Robolectric's MediaPlayer streams too: the
 * duration of an http(s) data source is read from the audio its URL serves.
 */
public class WebHost {

    public static void start() throws Exception {
        if (System.getProperty("webhost.port") == null) {
            System.setProperty("webhost.port", String.valueOf(new WebServer(new File("stubs/web/data")).start()));
        }
        if (System.getProperty("webhost.urls") == null) {
            System.setProperty("webhost.urls", "set");
            // Made before the factory is set, it keeps the JDK's own http handler for the local hop.
            final URL local = new URL("http://127.0.0.1/");
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("http") && !protocol.equals("https") ? null
                    : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return new URL(local, "http://127.0.0.1:" + System.getProperty("webhost.port") + "/" + u.getHost()
                            + u.getFile()).openConnection(Proxy.NO_PROXY);
                }
            });
        }
        ShadowMediaPlayer.setMediaInfoProvider(WebHost::stream);
        // Frames come at their time: otherwise each one pushes the clock on, and a screen that keeps
        // animating (the now-playing progress) keeps an idle looper running for ever.
        ShadowChoreographer.setPaused(true);
    }

    private static ShadowMediaPlayer.MediaInfo stream(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            String uri = (String) field.get(source);
            if (!uri.startsWith("http")) return null;
            File audio = File.createTempFile("stream", ".mp3");
            try (InputStream in = new URL(uri).openStream()) {
                Files.copy(in, audio.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            int seconds = AudioFileIO.read(audio).getAudioHeader().getTrackLength();
            audio.delete();
            return new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** Idles the main looper (50 ms a step) and hands on the service starts until done is true (at most 10 s). */
    public static void await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Host.deliverStarts();
            if (done.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Opens an online screen as the host would, for the start harness: screen is the simple name of
     * TopCharts, TopArtists, SearchSongOnline or NewSongsAll; query, if given, is the Resultquery
     * extra. Returns once its list has loaded and a second more for its pictures.
     */
    public static Activity open(String screen, String query) throws Exception {
        start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(TopCharts.class.getPackage().getName() + "." + screen));
        if (query != null) intent.putExtra("Resultquery", query);
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        View spinner = activity.findViewById(R.id.onlineProgressLoad);
        await(() -> spinner == null || spinner.getVisibility() != View.VISIBLE);
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
        // A first frame starts the lists' layout animations, which are then ended.
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        endAnimations(root);
        return activity;
    }

    /** Ends the animations a first frame started: the harness draws by hand, whose drawing time stands still. */
    static void endAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) endAnimations(((ViewGroup) view).getChildAt(i));
    }
}
