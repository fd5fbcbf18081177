package audio.extrabass.player;

import android.animation.ValueAnimator;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import audio.extrabass.player.views.activity.MainActivity;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import unnamed.AppPreferences;
import unnamed.FragmentTabsAdapter;
import unnamed.Song;
import unnamed.SongsFragment;

import static audio.extrabass.player.StartApp.idle;
import static audio.extrabass.player.Ui.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the song action tests share: the app started on tagged songs, the taps on rows and dialogs,
 * and the system media scanner's part (Robolectric's only records the requests).
 */
class SongActionsKit {
    static MainActivity main;

    /**
     * Starts the app (its main screen, as the intro starts it) on songs of the given titles (see
     * library).
     */
    static SongsFragment start(String... titles) throws Exception {
        library(titles);
        return start();
    }

    /**
     * Indexes songs of the given titles (artist Ana, album First, 2 minutes each) in external
     * storage's Music folder and turns animations off (the animator duration scale at 0, as UI
     * tests run; frames come at their time, so a drag's idles end).
     */
    static void library(String... titles) throws Exception {
        ShadowChoreographer.setPaused(true);
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        for (int i = 0; i < titles.length; i++) Host.song(music, titles[i], "Ana", "First", "Pop", 2019, i + 1, 120);
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
        Host.start();
        Host.index(music);
    }

    /** Starts the main screen and waits for its songs tab. */
    static SongsFragment start() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        idle();
        SongsFragment songs = (SongsFragment) ((FragmentTabsAdapter) main.viewPager.getAdapter()).getFragment(0);
        int count = column(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id", null).size();
        until(() -> songs.songAdapter != null && songs.songAdapter.getItemCount() == count);
        return songs;
    }


    /** Long-presses the row's top part (the multi-select start) or taps it. */
    static void press(View row, boolean longPress) {
        View top = row.findViewById(R.id.topLayout);
        if (longPress) top.performLongClick();
        else top.performClick();
        idle();
    }

    /** Drags the row at from by its handle (the arrow) onto the row at to, a little past it. */
    static void drag(RecyclerView list, int from, int to) throws Exception {
        View handle = row(list, from).findViewById(R.id.expandArrow);
        float x = center(handle, list)[0], y = center(handle, list)[1];
        float dy = (row(list, to).getTop() - row(list, from).getTop()) * 1.2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) touch(list, MotionEvent.ACTION_MOVE, x, y + dy * i / 10);
        touch(list, MotionEvent.ACTION_UP, x, y + dy);
        idle();
        // A drawn frame, as the screen's next one, ends the drop: ItemTouchHelper clears its
        // finished recovery there.
        list.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
    }

    /** Swipes the row to the right, over most of its width. */
    static void swipe(RecyclerView list, int position) throws Exception {
        View row = row(list, position);
        float x = center(row, list)[0] - row.getWidth() / 3f, y = center(row, list)[1];
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) touch(list, MotionEvent.ACTION_MOVE, x + row.getWidth() * 0.6f * i / 10, y);
        touch(list, MotionEvent.ACTION_UP, x + row.getWidth() * 0.6f, y);
        idle();
    }

    /** A finger held on the row past the long-press time, then lifted. */
    static void hold(RecyclerView list, int position) throws Exception {
        float[] at = center(row(list, position), list);
        touch(list, MotionEvent.ACTION_DOWN, at[0], at[1]);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        touch(list, MotionEvent.ACTION_UP, at[0], at[1]);
        idle();
    }

    private static float[] center(View view, View parent) {
        int[] at = new int[2], base = new int[2];
        view.getLocationInWindow(at);
        parent.getLocationInWindow(base);
        return new float[]{at[0] - base[0] + view.getWidth() / 2f, at[1] - base[1] + view.getHeight() / 2f};
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /**
     * Idles the main looper, frames included, until the condition holds (background loads run on
     * real threads).
     */
    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.call());
    }


    /** The row at position once it is laid out. */
    static View row(RecyclerView list, int position) throws Exception {
        if (list.findViewHolderForAdapterPosition(position) == null) list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }


    /** Taps the entry called name in the shown playlist picker. */
    static void pick(String name) throws Exception {
        RecyclerView list = dialog().findViewById(R.id.recyclerView_list_playlist);
        for (int i = 0; ; i++) {
            View row = row(list, i);
            if (((TextView) row.findViewById(R.id.playlistText)).getText().toString().equals(name)) {
                tap(row, R.id.playlist_row);
                return;
            }
        }
    }

    /** Types name into the shown name dialog and taps its OK. */
    static void name(String name) {
        ((TextView) dialog().findViewById(R.id.userInputDialog)).setText(name);
        tap(dialog().findViewById(R.id.okImageButton).getRootView(), R.id.okImageButton);
    }

    /** Titles of the stored queue, as the player reads it. */
    static List<String> queue() {
        List<String> titles = new ArrayList<>();
        for (Song song : new AppPreferences(RuntimeEnvironment.getApplication()).getAudioArrayList()) titles.add(song.getSongName());
        return titles;
    }

    /** Titles shown by a list of song rows. */
    static List<String> shown(RecyclerView list) throws Exception {
        idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.SongName)).getText().toString());
        }
        return titles;
    }

    /** The column of the rows at uri (media rows, playlists, members) in the given order. */
    static List<String> column(android.net.Uri uri, String column, String order) {
        List<String> titles = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{column}, null, null, order)) {
            while (c.moveToNext()) titles.add(c.getString(0));
        }
        return titles;
    }

    /**
     * The system media scanner's part for the paths the app asked to scan (MediaScannerConnection,
     * ACTION_MEDIA_SCANNER_SCAN_FILE): a file that is gone loses its row, a present one has its row
     * re-read from its tags, keeping its id.
     */
    static void scan() throws Exception {
        List<String> paths = new ArrayList<>(ShadowMediaScannerConnection.getSavedPaths());
        ShadowMediaScannerConnection.reset();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())) paths.add(intent.getData().getPath());
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        for (String path : paths) {
            String[] args = {path};
            if (!new File(path).exists()) {
                RuntimeEnvironment.getApplication().getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", args);
                continue;
            }
            Tag tag = AudioFileIO.read(new File(path)).getTag();
            ContentValues values = new ContentValues();
            values.put("title", tag.getFirst(FieldKey.TITLE));
            values.put("artist", tag.getFirst(FieldKey.ARTIST));
            values.put("album", tag.getFirst(FieldKey.ALBUM));
            values.put("genre", tag.getFirst(FieldKey.GENRE));
            values.put("year", tag.getFirst(FieldKey.YEAR));
            values.put("track", tag.getFirst(FieldKey.TRACK));
            RuntimeEnvironment.getApplication().getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "_data=?", args);
        }
        idle();
    }
}
