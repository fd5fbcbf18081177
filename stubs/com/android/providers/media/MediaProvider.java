/*
 * Matches only audio paths, under any volume name. Image, video and file URIs throw
 * UnsupportedOperationException, unlike Android's media provider, which serves them.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for Android's media provider (authority "media"), which Robolectric lacks: an SQLite
 * store of audio rows, from which albums, artists and genres are computed, plus playlists, their
 * members and stored album art. The host registers it with Robolectric.setupContentProvider.
 */
public class MediaProvider extends ContentProvider {
    private static final String COLS = "_data, _display_name, _size, title, artist, artist_id, album, album_id, album_artist, "
            + "composer, genre, genre_id, duration, year, track, date_added, date_modified, is_music, is_ringtone, is_alarm, "
            + "is_notification, is_podcast, mime_type, bookmark";
    private static final String[] PATHS = {"media", "media/*", "albums", "albums/*", "artists", "artists/*", "genres",
            "genres/*", "genres/*/members", "playlists", "playlists/*", "playlists/*/members", "playlists/*/members/*",
            "albumart", "albumart/*"};
    private static final String[] READ = {"audio_v", "audio_v", "albums_v", "albums_v", "artists_v", "artists_v", "genres_v",
            "genres_v", "genre_members_v", "playlists", "playlists", "members_v", "members_v", "album_art", "album_art"};
    private static final String[] WRITE = {"audio", "audio", null, null, null, null, null, null, null, "playlists",
            "playlists", "playlist_map", "playlist_map", "album_art", "album_art"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < PATHS.length; i++) MATCHER.addURI("media", "*/audio/" + PATHS[i], i);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = getContext().openOrCreateDatabase("media.db", 0, null);
        String keys = "lower(title) AS title_key, lower(artist) AS artist_key, lower(album) AS album_key, lower(genre) AS genre_key";
        for (String sql : new String[]{
                "CREATE TABLE IF NOT EXISTS audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, _size INTEGER, "
                        + "title TEXT, artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, album_artist TEXT, composer TEXT, "
                        + "genre TEXT, genre_id INTEGER, duration INTEGER, year INTEGER, track INTEGER, date_added INTEGER, "
                        + "date_modified INTEGER, is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0, "
                        + "is_notification INTEGER DEFAULT 0, is_podcast INTEGER DEFAULT 0, mime_type TEXT, bookmark INTEGER)",
                "CREATE TABLE IF NOT EXISTS keys (_id INTEGER PRIMARY KEY, kind TEXT, name TEXT, artist TEXT, UNIQUE (kind, name, artist))",
                "CREATE TABLE IF NOT EXISTS album_art (album_id INTEGER PRIMARY KEY, _data TEXT)",
                "CREATE TABLE IF NOT EXISTS playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, name TEXT, date_added INTEGER, date_modified INTEGER)",
                "CREATE TABLE IF NOT EXISTS playlist_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)",
                "CREATE VIEW IF NOT EXISTS audio_v AS SELECT *, " + keys + " FROM audio",
                "CREATE VIEW IF NOT EXISTS albums_v AS SELECT album_id AS _id, album_id, album, lower(album) AS album_key, artist, artist_id, "
                        + "lower(artist) AS artist_key, count(*) AS numsongs, min(year) AS minyear, max(year) AS maxyear, "
                        + "(SELECT _data FROM album_art t WHERE t.album_id = a.album_id) AS album_art FROM audio a WHERE is_music != 0 GROUP BY album_id",
                "CREATE VIEW IF NOT EXISTS artists_v AS SELECT artist_id AS _id, artist, lower(artist) AS artist_key, "
                        + "count(DISTINCT album_id) AS number_of_albums, count(*) AS number_of_tracks FROM audio WHERE is_music != 0 GROUP BY artist_id",
                "CREATE VIEW IF NOT EXISTS genres_v AS SELECT genre_id AS _id, genre AS name FROM audio WHERE genre_id IS NOT NULL GROUP BY genre_id",
                "CREATE VIEW IF NOT EXISTS genre_members_v AS SELECT *, _id AS audio_id FROM audio_v",
                "CREATE VIEW IF NOT EXISTS members_v AS SELECT m._id AS _id, audio_id, playlist_id, play_order, " + COLS + ", " + keys
                        + " FROM playlist_map m JOIN audio a ON a._id = m.audio_id"}) {
            db.execSQL(sql);
        }
        return true;
    }

    private int match(Uri uri, boolean write) {
        int code = MATCHER.match(uri);
        if (code < 0 || write && WRITE[code] == null) throw new UnsupportedOperationException("Unknown URI " + uri);
        return code;
    }

    /** The URI's own ids as parameters, then the caller's selection as given. */
    private String where(Uri uri, int code, String selection, String[] selectionArgs, List<String> args) {
        List<String> segs = uri.getPathSegments();
        StringBuilder w = new StringBuilder();
        if (code == 8 || code == 11 || code == 12) {
            w.append(code == 8 ? "genre_id=?" : "playlist_id=?");
            args.add(segs.get(3));
        }
        if (code == 1 || code == 3 || code == 5 || code == 7 || code == 10 || code == 12 || code == 14) {
            w.append(w.length() > 0 ? " AND " : "").append(code == 14 ? "album_id=?" : "_id=?");
            args.add(uri.getLastPathSegment());
        }
        if (selection != null && !selection.isEmpty()) w.append(w.length() > 0 ? " AND " : "").append('(').append(selection).append(')');
        if (selectionArgs != null) for (String a : selectionArgs) args.add(a);
        return w.length() > 0 ? w.toString() : null;
    }

    private void changed(Uri uri, int code) {
        ContentResolver resolver = getContext().getContentResolver();
        resolver.notifyChange(uri, null);
        if (code < 2) {
            for (String s : new String[]{"albums", "artists", "genres"}) {
                resolver.notifyChange(Uri.parse("content://media/" + uri.getPathSegments().get(0) + "/audio/" + s), null);
            }
        }
    }

    private long key(String kind, String name, String artist) {
        String[] a = {kind, name, artist};
        db.execSQL("INSERT OR IGNORE INTO keys (kind, name, artist) VALUES (?, ?, ?)", a);
        return DatabaseUtils.longForQuery(db, "SELECT _id FROM keys WHERE kind=? AND name=? AND artist=?", a);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = match(uri, false);
        List<String> args = new ArrayList<>();
        String w = where(uri, code, selection, selectionArgs, args);
        Cursor c = db.query(READ[code], projection, w, args.toArray(new String[0]), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = match(uri, true);
        ContentValues v = new ContentValues(values);
        long now = System.currentTimeMillis() / 1000;
        if (code < 2) {
            if (!v.containsKey("date_added")) v.put("date_added", now);
            if (!v.containsKey("date_modified")) v.put("date_modified", now);
            if (v.getAsString("artist") == null) v.put("artist", MediaStore.UNKNOWN_STRING);
            if (v.getAsString("album") == null) v.put("album", MediaStore.UNKNOWN_STRING);
            if (!v.containsKey("artist_id")) v.put("artist_id", key("artist", v.getAsString("artist"), ""));
            if (!v.containsKey("album_id")) v.put("album_id", key("album", v.getAsString("album"), v.getAsString("artist")));
            if (v.getAsString("genre") != null && !v.containsKey("genre_id")) v.put("genre_id", key("genre", v.getAsString("genre"), ""));
        } else if (code < 11) {
            if (!v.containsKey("date_added")) v.put("date_added", now);
        } else if (code < 13) {
            v.put("playlist_id", uri.getPathSegments().get(3));
        }
        long id = db.insertWithOnConflict(WRITE[code], null, v, SQLiteDatabase.CONFLICT_REPLACE);
        changed(uri, code);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = match(uri, true);
        if (code == 12 && "true".equals(uri.getQueryParameter("move"))) return move(uri, values.getAsInteger("play_order"));
        List<String> args = new ArrayList<>();
        String w = where(uri, code, selection, selectionArgs, args);
        int n = db.update(WRITE[code], values, w, args.toArray(new String[0]));
        changed(uri, code);
        return n;
    }

    /** Moves the member at position from (in play order) to position to, keeping the set of play_order values. */
    private int move(Uri uri, int to) {
        int from = Integer.parseInt(uri.getLastPathSegment());
        List<Long> ids = new ArrayList<>();
        List<Long> orders = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT _id, play_order FROM playlist_map WHERE playlist_id=? ORDER BY play_order",
                new String[]{uri.getPathSegments().get(3)});
        while (c.moveToNext()) {
            ids.add(c.getLong(0));
            orders.add(c.getLong(1));
        }
        c.close();
        if (from < 0 || to < 0 || from >= ids.size() || to >= ids.size()) return 0;
        ids.add(to, ids.remove(from));
        for (int i = 0; i < ids.size(); i++) {
            db.execSQL("UPDATE playlist_map SET play_order=? WHERE _id=?", new Object[]{orders.get(i), ids.get(i)});
        }
        changed(uri, 12);
        return Math.abs(to - from) + 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = match(uri, true);
        List<String> args = new ArrayList<>();
        String w = where(uri, code, selection, selectionArgs, args);
        int n = db.delete(WRITE[code], w, args.toArray(new String[0]));
        db.execSQL("DELETE FROM playlist_map WHERE audio_id NOT IN (SELECT _id FROM audio) OR playlist_id NOT IN (SELECT _id FROM playlists)");
        changed(uri, code);
        return n;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only album-art URIs open here; an audio row's URI throws FileNotFoundException, whereas
        // Android's media provider opens the media file itself.
        if (match(uri, false) != 14) throw new FileNotFoundException(uri.toString());
        String path = DatabaseUtils.stringForQuery(db, "SELECT ifnull((SELECT _data FROM album_art WHERE album_id=?), '')",
                new String[]{uri.getLastPathSegment()});
        if (path.isEmpty()) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gives null here, unlike Android's media provider, which reports MIME types for
        // its audio URIs.
        return null;
    }
}
