package audio.extrabass.player;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import audio.extrabass.player.views.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import unnamed.AppPreferences;
import unnamed.FragmentTabsAdapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the library tests share: a small tagged library, the app started on it, taps on list rows. */
class Browse {
    static File music;
    /** The last screen next() started. */
    static ActivityController<? extends Activity> screen;

    /**
     * Writes the library (two folders, three artists, four albums, three genres; one song added 40 days ago),
     * indexes it and starts the app.
     */
    static MainActivity start(File root) throws Exception {
        // As Ui and Play do: animations end at once and frames come only when drawn, so the looper settles.
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale",
                ReflectionHelpers.ClassParameter.from(float.class, 0f));
        ShadowChoreographer.setPaused(true);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        music = new File(root, "music");
        File other = new File(root, "other");
        Host.song(music, "Morning Light", "Ana Sol", "First Album", "Pop", 2019, 2, 5);
        Host.song(music, "river song", "Ana Sol", "First Album", "Pop", 2018, 1, 7);
        Host.song(music, "Night Drive", "Bo Kay", "Roads", "Rock", 2021, 1, 40);
        Host.song(other, "Blue Hour", "Cy Dee", "Zeta Tapes", "Jazz", 2015, 1, 35)
                .setLastModified(System.currentTimeMillis() - 40L * 24 * 3600 * 1000);
        Host.song(other, "Apple Tree", "Ana Sol", "Amber", "Pop", 2022, 1, 3);
        Host.start();
        Host.index(music);
        Host.index(other);
        Play.screen = StartApp.run(5);
        return (MainActivity) Play.screen;
    }

    /** Stores a playlist of the given songs in the media store and has the Playlists tab reload. */
    static void storePlaylist(Activity activity, String name, String... titles) {
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        Uri playlist = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", ContentUris.parseId(playlist));
        for (int i = 0; i < titles.length; i++) {
            Cursor song = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "title=?", new String[]{titles[i]}, null);
            song.moveToFirst();
            values = new ContentValues();
            values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, song.getLong(0));
            values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, i);
            resolver.insert(members, values);
            song.close();
        }
        activity.sendBroadcast(new Intent("audio.extrabass.player.ACTION_UPDATE_PLAYLIST_NAME"));
        settle();
    }

    static <T> T tab(MainActivity main, int position) {
        return (T) ((FragmentTabsAdapter) main.viewPager.getAdapter()).getFragment(position);
    }

    static RecyclerView list(MainActivity main, int tab, int id) {
        return ((android.support.v4.app.Fragment) tab(main, tab)).getView().findViewById(id);
    }

    /** Runs what the app has queued on its threads, then the main looper's steps of the next 0.75 s, drawing the screen in view. */
    static void settle() {
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) shadowOf(looper).idle();
            }
            Play.idle(0.25);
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
        return texts(list, R.id.SongName);
    }

    /** The texts of the view id in each row, top to bottom. */
    static String texts(RecyclerView list, int id) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) texts.add(text(row(list, i), id));
        return texts.toString();
    }

    /** The title of the song the player service plays. */
    static String playing() {
        assertEquals(true, Host.player.get().isPlaying());
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        return prefs.getAudioArrayList().get(prefs.getAudioIndex()).getSongName();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The screen the app asked to start next, which must be of class cls, built and shown. */
    static <T extends Activity> T next(Class<T> cls) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(cls, intent).setup();
        Play.screen = screen.get();
        settle();
        return cls.cast(screen.get());
    }
}
