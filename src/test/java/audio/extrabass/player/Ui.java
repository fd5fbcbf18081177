package audio.extrabass.player;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import audio.extrabass.player.views.activity.MainActivity;
import audio.extrabass.player.views.activity.SettingsActivity;
import audio.extrabass.player.views.fragments.BottomSheetFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import unnamed.FragmentTabsAdapter;
import unnamed.Song;
import unnamed.SongsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the settings tests share: the main screen reached from the launcher, the screen the app
 * started last, and taps followed by the looper and the service starts.
 */
class Ui {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Indexes three songs of 20, 40 and 90 seconds in dir and runs the app up to the main screen. */
    static MainActivity main(File dir) throws Exception {
        // The device's animator duration scale is off, as a developer option, so the now playing
        // progress animation ends at once.
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale",
                ReflectionHelpers.ClassParameter.from(float.class, 0f));
        // Background tasks run as they are started, so a screen's loads are done when the looper is idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Host.song(dir, "Short Intro", "Ana Sol", "First Album", "Pop", 2019, 1, 20);
        Host.song(dir, "River Song", "Ana Sol", "First Album", "Pop", 2019, 2, 40);
        Host.song(new File(dir, "live"), "Night Drive", "Bo Kay", "Roads", "Rock", 2021, 1, 90);
        // The device has an accelerometer and a proximity sensor (5 cm range) for the player to use.
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5);
        shadowOf(sensors).addSensor(proximity);
        Host.start();
        Host.index(dir);
        Host.index(new File(dir, "live"));
        return (MainActivity) StartApp.run(5);
    }

    /** Opens a settings screen as a user does: avatar, Settings, the screen's row. */
    static <T extends Activity> T settings(MainActivity main, Class<T> screen) {
        tap(main, R.id.openResideMenuImageView);
        tap(sheet(main).getView().findViewById(R.id.m_Settings));
        ListView rows = next(SettingsActivity.class).findViewById(R.id.settingsList);
        for (int i = 0; i < rows.getCount(); i++) {
            rows.performItemClick(rows.getChildAt(i), i, i);
            Intent intent = shadowOf(app()).peekNextStartedActivity();
            if (intent.getComponent().getClassName().equals(screen.getName())) return next(screen);
            shadowOf(app()).getNextStartedActivity();
        }
        throw new AssertionError("no settings row for " + screen);
    }

    static SongsFragment songsTab(MainActivity main) {
        return (SongsFragment) ((FragmentTabsAdapter) main.viewPager.getAdapter()).getFragment(0);
    }

    /** The titles the Songs tab shows, in its order. */
    static String songs(MainActivity main) {
        StringBuilder s = new StringBuilder();
        for (Song song : songsTab(main).songAdapter.displayedSongs) s.append(s.length() == 0 ? "" : ", ").append(song.getSongName());
        return s.toString();
    }

    /** Taps the row of the Songs tab that shows the title. */
    static void play(MainActivity main, String title) {
        RecyclerView rows = songsTab(main).recyclerView;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.SongName)).getText().toString().equals(title)) {
                tap(row.findViewById(R.id.topLayout));
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Taps the equalizer item of the overflow menu of the now playing screen shown. */
    static void equalizerMenu(MainActivity main, Class<? extends Fragment> screen) {
        nowPlayingMenu(main, screen, app().getString(R.string.lafmqo));
    }

    /** Taps the item titled title of the overflow menu of the now playing screen shown. */
    static void nowPlayingMenu(MainActivity main, Class<? extends Fragment> screen, String title) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (screen.isInstance(f)) tap(f.getView().findViewById(R.id.overflow_menu));
        }
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            if (item.getTitle().equals(title)) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
        StartApp.idle();
    }

    /** Picks the item of the latest dialog's list, as a tap on it does. */
    static void pick(int item) throws Exception {
        ListView list = (ListView) dialog().getClass().getMethod("getListView").invoke(dialog());
        list.performItemClick(list.getChildAt(item), item, item);
        StartApp.idle();
    }

    /** The activity the app asked for last, created as the system would, with that intent. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StartApp.idle();
        return activity;
    }

    static void tap(View v) {
        assertNotNull(v);
        v.performClick();
        StartApp.idle();
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** The menu sheet that the avatar opens. */
    static BottomSheetFragment sheet(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomSheetFragment) return (BottomSheetFragment) f;
        }
        return null;
    }

    /** A finger put down and lifted at x, y of the view. */
    static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        StartApp.idle();
    }

    /** The view that shows the text, or the row it sits in when only the row takes taps. */
    static View find(Activity a, String text) {
        View v = label(a, text);
        while (v != null && !v.isClickable()) v = (View) v.getParent();
        return v;
    }

    static View label(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** The checked states of the switches, as "true false ...". */
    static String checked(Activity screen, int... switches) {
        StringBuilder s = new StringBuilder();
        for (int id : switches) s.append(s.length() == 0 ? "" : " ").append(((CompoundButton) screen.findViewById(id)).isChecked());
        return s.toString();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
