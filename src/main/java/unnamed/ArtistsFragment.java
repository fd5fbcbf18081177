/*
 * Artists tab: loads every artist from the media store into a sorted list and binds it with
 * ArtistAdapter. onCreateView builds the RecyclerView, and onActivityCreated runs the load once
 * the activity exists. A tap sends the artist's ID, name and counts to ArtistSong under the keys
 * that screen reads.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import audio.extrabass.player.R;
import audio.extrabass.player.views.activity.ArtistSong;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Artists tab: the media store's artists, each opening the artist screen.
 */
public class ArtistsFragment extends Fragment implements ArtistClickListener {

    /**
     * Public and replaced on each load, so any outside reference must be read again after
     * loadArtists.
     */
    public ArtistAdapter artistsAdapter;
    public ArrayList<ArtistInfo> artists = new ArrayList<>();
    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library_list, container, false);
        recyclerView = view.findViewById(R.id.libraryRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits for the activity because the query needs getActivity's content resolver,
        // and recyclerView must already exist from onCreateView.
        loadArtists();
    }

    private void loadArtists() {
        // Cleared first so a repeated load does not append the artists a second time.
        artists.clear();
        // The column order (name, ID, album count, track count) matches the four-argument
        // ArtistInfo constructor used below.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists._ID,
                        MediaStore.Audio.Artists.NUMBER_OF_ALBUMS, MediaStore.Audio.Artists.NUMBER_OF_TRACKS}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                artists.add(new ArtistInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
            cursor.close();
        }
        // String.valueOf turns a null name into "null", so the comparison never sees null; names
        // sort ignoring case, so "abba" comes before "Blur".
        Collections.sort(artists, (a, b) -> String.valueOf(a.getArtistsName()).compareToIgnoreCase(String.valueOf(b.getArtistsName())));
        // The adapter keeps this same list, so the sort above decides row order.
        artistsAdapter = new ArtistAdapter(artists, getContext(), this);
        recyclerView.setAdapter(artistsAdapter);
    }

    @Override
    public void onArtistClick(ArtistInfo artistInfo, int position) {
        Intent intent = new Intent(getContext(), ArtistSong.class);
        intent.putExtra("artist_id", artistInfo.getArtistID());
        intent.putExtra("artist_name", artistInfo.getArtistsName());
        intent.putExtra("artist_albums", artistInfo.getArtistAlbums());
        intent.putExtra("artist_tracks", artistInfo.getArtistTracks());
        startActivity(intent);
    }
}
