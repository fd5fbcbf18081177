/*
 * Lists one artist's albums from the media store in a two-column grid and sends taps onward.
 * onCreate reads the artist extras and queries the music rows whose artist ID matches. It folds
 * those rows into one AlbumInfo per album ID, keeping a running song count, and the map's values
 * feed AlbumAdapter, which calls onItemClick for a tapped album. That opens ArtistSongAlbumSong,
 * while the all-songs button opens ArtistSongAllSong with the artist ID under the key ArtistIDs.
 */
package audio.extrabass.player.views.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import audio.extrabass.player.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import unnamed.AlbumAdapter;
import unnamed.AlbumInfo;
import unnamed.BaseActivity;

/**
 * One artist: the albums holding the artist's music, each opening its songs, and an entry for all
 * of the artist's songs. Reads the extras artist_id, artist_name, artist_albums and artist_tracks.
 */
public class ArtistSong extends BaseActivity implements AlbumAdapter.OnAlbumClickListener {

    /**
     * Set once in onCreate from the artist_id extra; the query uses it as its only selection
     * argument and the all-songs button's listener reads it later.
     */
    private String artistId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((FrameLayout) findViewById(R.id.container)).addView(LayoutInflater.from(this).inflate(R.layout.activity_artist_song, null));
        Bundle extras = getIntent().getExtras();
        artistId = extras.getString("artist_id");
        String artistName = extras.getString("artist_name");
        ((TextView) findViewById(R.id.artistNameText)).setText(artistName);
        ((TextView) findViewById(R.id.artistCountsText)).setText(getString(R.string.artist_song_counts,
                extras.getString("artist_albums"), extras.getString("artist_tracks")));

        // Albums are gathered from the artist's music rows, counting the artist's songs in each.
        LinkedHashMap<Long, AlbumInfo> albums = new LinkedHashMap<>();
        // The projection's order makes column 0 the album ID and column 1 the album name, which
        // the loop below reads by index.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ALBUM},
                MediaStore.Audio.Media.IS_MUSIC + "!=0 AND " + MediaStore.Audio.Media.ARTIST_ID + "=?", new String[]{artistId}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long albumId = cursor.getLong(0);
                AlbumInfo album = albums.get(albumId);
                // The first row of an album gives "1"; each later row parses the stored count and
                // adds one, so three rows of album 7 leave "3".
                String count = album == null ? "1" : String.valueOf(Integer.parseInt(album.getTotalSongs()) + 1);
                Uri art = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
                // Putting to an existing key keeps its place in the LinkedHashMap, so albums stay
                // in the order of their first row.
                albums.put(albumId, new AlbumInfo(albumId, cursor.getString(1), art.toString(), count, artistName));
            }
            cursor.close();
        }
        RecyclerView recyclerView = findViewById(R.id.artistAlbumsRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The activity serves as both the adapter's Context and its click listener.
        recyclerView.setAdapter(new AlbumAdapter(new ArrayList<>(albums.values()), this, this));

        findViewById(R.id.artistAllSongsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ArtistSong.this, ArtistSongAllSong.class);
                intent.putExtra("ArtistIDs", artistId);
                startActivity(intent);
            }
        });
        findViewById(R.id.artistBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onItemClick(AlbumInfo album, ImageView imageView, int position) {
        Intent intent = new Intent(this, ArtistSongAlbumSong.class);
        // The song count goes on as the string AlbumInfo stores, and the artist_song extra is set
        // to true for the album screen.
        intent.putExtra("album_id", album.getAlbumId());
        intent.putExtra("album_name", album.getAlbumName());
        intent.putExtra("total_songs", album.getTotalSongs());
        intent.putExtra("artist_song", true);
        startActivity(intent);
    }
}
