/*
 * Drives the personalize settings screen end to end under Robolectric and checks that each choice
 * reaches the rest of the app. It turns full screen and the cover switches off and on, then reads
 * the album art on the player's media session. It then picks a different now playing screen and
 * opens its equalizer menu. Last, it feeds a gallery image through the crop screen and checks that
 * the main screen and a fresh app start show it as the background. Both helpers read state:
 * `metadata` waits for the session to name a song, and `fullScreen` tests one window flag.
 */
package audio.extrabass.player;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.media.MediaMetadataCompat;
import android.view.WindowManager;
import android.widget.ImageView;

import audio.extrabass.player.views.activity.AlbumArtSettings;
import audio.extrabass.player.views.activity.MainActivity;
import audio.extrabass.player.views.activity.MusicanaEqualizer;
import audio.extrabass.player.views.activity.PersonalizeSettings;
import audio.extrabass.player.views.activity.SelectNowPlayingScreens;

import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AppPreferences;
import unnamed.NowPlayingFragment3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics gives bitmaps real pixels, so the PNG files written here decode to their drawn
 * colours and `getPixel` reads true values.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalizeSettingsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void switchesTheNowPlayingScreenAndACroppedBackgroundTakeEffectAndTheBackgroundStays() throws Exception {
        MainActivity main = Ui.main(folder.newFolder("music"));
        PersonalizeSettings personalize = Ui.settings(main, PersonalizeSettings.class);
        assertTrue(fullScreen(personalize));
        // One tap on each switch, and the read-back below shows full screen and show cover end off
        // and blur ends on.
        Ui.tap(personalize, R.id.fullscreenSwitch);
        Ui.tap(personalize, R.id.showCoverSwitch);
        Ui.tap(personalize, R.id.blurCoverSwitch);
        assertFalse(fullScreen(personalize));
        // A different settings screen opened afterwards is also not full screen, so the setting
        // reaches screens other than the one that changed it.
        assertFalse(fullScreen(Ui.settings(main, AlbumArtSettings.class)));
        // A fresh instance is opened so the switch states come from what was stored, not from the
        // tapped views.
        personalize = Ui.settings(main, PersonalizeSettings.class);
        assertEquals("false false true", Ui.checked(personalize, R.id.fullscreenSwitch, R.id.showCoverSwitch, R.id.blurCoverSwitch));

        // The lock screen's metadata: no art while "Show cover" is off, the art blurred once it is on.
        Ui.play(main, "Short Intro");
        assertEquals("Ana Sol", metadata("Short Intro").getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        assertNull(metadata("Short Intro").getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART));
        // Show cover goes back on, so the next song's art should reach the session, blurred.
        Ui.tap(personalize, R.id.showCoverSwitch);
        File cover = new File(folder.getRoot(), "cover.png");
        Bitmap halves = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.WHITE);
        // The default Paint is opaque black, so columns 0 to 31 are black and columns 32 to 63
        // stay white.
        new Canvas(halves).drawRect(0, 0, 32, 64, new Paint());
        try (FileOutputStream out = new FileOutputStream(cover)) {
            halves.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // River Song's album id is looked up so the cover file can be registered as that album's
        // art through the albumart content URI.
        Cursor song = Ui.app().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"album_id"}, "title=?", new String[]{"River Song"}, null);
        song.moveToFirst();
        ContentValues art = new ContentValues();
        art.put("album_id", song.getLong(0));
        art.put("_data", cover.getPath());
        Ui.app().getContentResolver().insert(Uri.parse("content://media/external/audio/albumart"), art);
        Ui.play(main, "River Song");
        // Pixel (31, 32) is the last black column beside the white half. Unblurred, its red is 0;
        // a blur mixes in white neighbours, so red lands strictly between 0 and 255.
        int edge = Color.red(metadata("River Song").getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART).getPixel(31, 32));
        assertTrue(edge + " at the edge", edge > 0 && edge < 255);

        // The fourth now playing screen replaces the first; its menu opens this app's equalizer.
        Ui.tap(Ui.find(personalize, "Now playing screen"));
        Ui.tap(Ui.next(SelectNowPlayingScreens.class), R.id.nowPlayingScreen3);
        Ui.equalizerMenu(main, NowPlayingFragment3.class);
        assertEquals(MusicanaEqualizer.class.getName(), shadowOf(Ui.app()).getNextStartedActivity().getComponent().getClassName());

        // An image picked from the gallery, cropped by the crop screen, becomes the main screen's background.
        File image = new File(folder.getRoot(), "beach.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Ui.tap(personalize, R.id.selectThemes);
        ShadowActivity screen = shadowOf(personalize);
        // Choosing a theme must ask for content for a result, which the next line answers with the
        // file's URI as if it came from the gallery.
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        StartApp.idle();
        // Handling the picked image starts the crop screen for a result, and its intent is reused
        // to build that screen below.
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        // The crop screen readies its frame, then saves, on threads of its own behind a wait dialog.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // Polls at most 600 times at 50 ms each, about 30 s. The main looper is idled each time so
        // work posted back from the crop threads runs.
        for (int i = 0; i < 600 && Ui.dialog().isShowing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Ui.tap(cropper, R.id.btn_done);
        for (int i = 0; i < 600 && !cropper.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The crop screen's own result is passed back to the settings screen, as the system would
        // on return.
        screen.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        StartApp.idle();
        String background = new AppPreferences(Ui.app()).getWallpaperStatus();
        // The stored value is a URI string; a non-empty file at its path shows the cropped image
        // was saved.
        assertTrue(new File(Uri.parse(background).getPath()).length() > 0);
        assertTrue(main.getWindow().getDecorView().getBackground() instanceof BitmapDrawable);

        // The next start of the app shows it.
        MainActivity again = (MainActivity) StartApp.run(5);
        assertTrue(((ImageView) again.findViewById(R.id.parallaxImage)).getDrawable() instanceof BitmapDrawable);
    }

    /** The media session's metadata once it names the song. */
    private static MediaMetadataCompat metadata(String title) throws Exception {
        // The session's metadata can lag behind the play call, so this waits until it names the
        // requested title.
        SongActionsKit.until(() -> Play.metadata() != null && title.equals(Play.metadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE)));
        return Play.metadata();
    }

    private static boolean fullScreen(Activity screen) {
        return (screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
