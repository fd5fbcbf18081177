/*
 * Drives the media provider through a content resolver. Albums are derived by grouping the
 * inserted audio rows. A playlist member moved with the move query parameter changes the play
 * order of the other members.
 */
package com.android.providers.media;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaProviderTest {

    /**
     * Gives only path, title, artist and album, so the provider fills in the ids; songs with the
     * same album and artist land in one album.
     */
    private static long song(ContentResolver r, String title, String artist, String album) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Media.DATA, "/music/" + title + ".mp3");
        v.put(MediaStore.Audio.Media.TITLE, title);
        v.put(MediaStore.Audio.Media.ARTIST, artist);
        v.put(MediaStore.Audio.Media.ALBUM, album);
        return ContentUris.parseId(r.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v));
    }

    /**
     * Appends the named columns of each row, each followed by a space, then trims the end. Two
     * rows of album and count read "First 2 Second 1". The cursor is closed here, so callers pass
     * a fresh query.
     */
    private static String rows(Cursor c, String... names) {
        StringBuilder s = new StringBuilder();
        while (c.moveToNext()) for (String n : names) s.append(c.getString(c.getColumnIndex(n))).append(' ');
        c.close();
        return s.toString().trim();
    }

    @Test
    public void albumsAreComputedFromSongsAndPlaylistMembersMove() {
        // The provider must be registered under the "media" authority before any resolver call, or
        // the MediaStore URIs below have no provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
        long a = song(r, "A", "Ann", "First");
        long b = song(r, "B", "Ann", "First");
        long c = song(r, "C", "Bob", "Second");

        // Sorting by album name fixes the row order, so First (A and B, 2 songs) comes before
        // Second (C, 1 song).
        Cursor albums = r.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS}, null, null, MediaStore.Audio.Albums.ALBUM);
        assertEquals("First 2 Second 1", rows(albums, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.NUMBER_OF_SONGS));

        ContentValues name = new ContentValues();
        name.put(MediaStore.Audio.Playlists.NAME, "Mix");
        long playlist = ContentUris.parseId(r.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, name));
        Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", playlist);
        long[] ids = {a, b, c};
        for (int i = 0; i < ids.length; i++) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, i);
            v.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, ids[i]);
            r.insert(members, v);
        }
        ContentValues move = new ContentValues();
        move.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, 0);
        // The path segment 2 is a position in play order, not a member id. Members A, B and C hold
        // orders 0, 1 and 2, and moving position 2 to 0 gives C, A, B; those orders 0, 1 and 2 are
        // then reassigned to them in that order.
        r.update(members.buildUpon().appendEncodedPath("2").appendQueryParameter("move", "true").build(), move, null, null);
        // The member rows carry the song's title and is_music from the joined audio row, so the
        // query is filtered and sorted on them directly.
        assertEquals("C A B", rows(r.query(members, null, "is_music != 0 ", null, "play_order"), "title"));
    }
}
