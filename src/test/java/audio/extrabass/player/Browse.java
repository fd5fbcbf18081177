package audio.extrabass.player;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import audio.extrabass.player.views.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import unnamed.FragmentTabsAdapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the library tests share: a small tagged library, the app started on it, taps on list rows. */
class Browse {
    static File music;

    /** Writes the library (two folders, three artists, four albums, three genres), indexes it and starts the app. */
    static MainActivity start(File root) throws Exception {
        music = new File(root, "music");
        File other = new File(root, "other");
        Host.song(music, "Morning Light", "Ana Sol", "First Album", "Pop", 2019, 2, 5);
        Host.song(music, "river song", "Ana Sol", "First Album", "Pop", 2018, 1, 7);
        Host.song(music, "Night Drive", "Bo Kay", "Roads", "Rock", 2021, 1, 40);
        Host.song(other, "Blue Hour", "Cy Dee", "Zeta Tapes", "Jazz", 2015, 1, 35);
        Host.song(other, "Apple Tree", "Ana Sol", "Amber", "Pop", 2022, 1, 3);
        Host.start();
        Host.index(music);
        Host.index(other);
        return (MainActivity) StartApp.run(5);
    }

    static <T> T tab(MainActivity main, int position) {
        return (T) ((FragmentTabsAdapter) main.viewPager.getAdapter()).getFragment(position);
    }

    /** Idles until background loads have posted their results and delayed steps (up to 0.75 s) have run. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Host.deliverStarts();
        }
    }

    /** The row view at position, after laying the list out on a phone-sized area. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The titles the song list shows, top to bottom. */
    static String titles(RecyclerView list) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) titles.add(text(row(list, i), R.id.SongName));
        return titles.toString();
    }

    /** The file the player service has loaded, once it plays. */
    static String playing() {
        android.media.MediaPlayer player = Host.player.get().mediaPlayer;
        assertEquals(true, player.isPlaying());
        return shadowOf(player).getDataSource().toString();
    }

    static Object field(Object object, String name) throws Exception {
        java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The screen the app asked to start next, which must be of class cls, built and shown. */
    static <T extends Activity> T next(Class<T> cls) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }
}
