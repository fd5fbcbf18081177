/*
 * Keeps a play history in a single SQLite table keyed by the song's data path, with each song
 * stored as Gson JSON. record inserts or updates a row and raises its count and time. The two
 * loaders return every row, ordered by play count or by recency, decoded back into Song objects.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Play history in SQLite: one row per song file, holding the song as JSON, how often it was
 * played and when it was last played.
 */
public class LocalSongLoader extends SQLiteOpenHelper {
    private final Gson gson = new Gson();

    public LocalSongLoader(Context context) {
        super(context, "song_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // path is the primary key, so each file has one row however often it is played.
        db.execSQL("CREATE TABLE history (path TEXT PRIMARY KEY, song TEXT NOT NULL, "
                + "play_count INTEGER NOT NULL, last_played INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void record(Song song) {
        SQLiteDatabase db = getWritableDatabase();
        String json = gson.toJson(song);
        // INSERT OR IGNORE adds a row with count 0 only when the path is new; the UPDATE then
        // raises the count to 1, or for a song already played twice from 2 to 3, and refreshes the
        // JSON and the time.
        db.execSQL("INSERT OR IGNORE INTO history (path, song, play_count, last_played) VALUES (?, ?, 0, 0)",
                new Object[]{song.getData(), json});
        db.execSQL("UPDATE history SET song = ?, play_count = play_count + 1, last_played = ? WHERE path = ?",
                new Object[]{json, System.currentTimeMillis(), song.getData()});
    }

    public ArrayList<Song> getMostPlayedSongs() {
        // Among songs with equal counts, the one played more recently comes first.
        return load("play_count DESC, last_played DESC");
    }

    public ArrayList<Song> getRecentlyPlayed() {
        return load("last_played DESC");
    }

    private ArrayList<Song> load(String orderBy) {
        ArrayList<Song> songs = new ArrayList<>();
        // There is no limit, so every stored song is returned.
        Cursor cursor = getReadableDatabase().query("history", new String[]{"song"}, null, null, null, null, orderBy);
        while (cursor.moveToNext()) {
            Song song = gson.fromJson(cursor.getString(0), Song.class);
            // A song may have been stored while selected in a list.
            song.setSelected(false);
            songs.add(song);
        }
        cursor.close();
        return songs;
    }
}
