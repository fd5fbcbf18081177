package audio.extrabass.player;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;

import audio.extrabass.player.views.MediaPlayerService;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests and the start harness: the media provider, the indexing of audio files
 * into it with their tags, their durations for Robolectric's MediaPlayer, the storage grant, and
 * the player service, which the system creates for the app's bind and hands the app's starts to.
 */
public class Host {
    public static ServiceController<MediaPlayerService> player;
    private static int startId, binds;

    public static void start() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        binds = 0;
        player = Robolectric.buildService(MediaPlayerService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayerService.class),
                player.get().onBind(null));
    }

    /** Hands the service starts that the app asked for to the player service, as the system does. */
    public static void deliverStarts() {
        Intent intent;
        while ((intent = nextStart()) != null) {
            player.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /**
     * The next start of the player service that the app asked for. Robolectric lists each bind
     * among the starts too (a bind's intent has no action here); the system starts nothing for it.
     */
    static Intent nextStart() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        int bound = app.getBoundServiceConnections().size() + app.getUnboundServiceConnections().size();
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            if (intent.getComponent() == null || !MediaPlayerService.class.getName().equals(intent.getComponent().getClassName())) continue;
            if (intent.getAction() == null && binds < bound) binds++;
            else return intent;
        }
        return null;
    }

    /** Indexes every audio file of dir, as the media scanner would, and returns how many. */
    public static int index(File dir) throws Exception {
        int count = 0;
        File[] files = dir.listFiles();
        if (files == null) return 0;
        for (File f : files) {
            if (!f.isFile() || !f.getName().matches("(?i).*\\.(mp3|m4a|flac|ogg|wav)")) continue;
            AudioFile audio = AudioFileIO.read(f);
            Tag tag = audio.getTag();
            long duration = audio.getAudioHeader().getTrackLength() * 1000L;
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DATA, f.getAbsolutePath());
            values.put(MediaStore.Audio.Media.TITLE, field(tag, FieldKey.TITLE, f.getName()));
            values.put(MediaStore.Audio.Media.ARTIST, field(tag, FieldKey.ARTIST, "<unknown>"));
            values.put(MediaStore.Audio.Media.ALBUM, field(tag, FieldKey.ALBUM, dir.getName()));
            values.put("genre", field(tag, FieldKey.GENRE, null));
            values.put(MediaStore.Audio.Media.YEAR, number(field(tag, FieldKey.YEAR, "0")));
            values.put(MediaStore.Audio.Media.TRACK, number(field(tag, FieldKey.TRACK, "0")));
            values.put(MediaStore.Audio.Media.DURATION, duration);
            values.put(MediaStore.Audio.Media.DATE_ADDED, f.lastModified() / 1000);
            values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo((int) duration, 0));
            count++;
        }
        return count;
    }

    private static String field(Tag tag, FieldKey key, String fallback) {
        String value = tag == null ? null : tag.getFirst(key);
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9].*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Writes a tagged MP3 of the given length: silent MPEG-1 layer III frames (128 kbit/s,
     * 44.1 kHz, 417 bytes, 26 ms each) carrying an ID3 tag written by jaudiotagger.
     */
    public static File song(File dir, String title, String artist, String album, String genre,
                            int year, int track, int seconds) throws Exception {
        dir.mkdirs();
        File f = new File(dir, title.replaceAll("\\W+", "_") + ".mp3");
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x64;
        try (FileOutputStream out = new FileOutputStream(f)) {
            for (int i = 0; i < seconds * 1000 / 26 + 1; i++) out.write(frame);
        }
        AudioFile audio = AudioFileIO.read(f);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.ALBUM, album);
        tag.setField(FieldKey.GENRE, genre);
        tag.setField(FieldKey.YEAR, String.valueOf(year));
        tag.setField(FieldKey.TRACK, String.valueOf(track));
        audio.commit();
        return f;
    }
}
