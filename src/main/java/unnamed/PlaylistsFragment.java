/*
 * Lists the three built-in playlists, followed by every playlist in the external media store in
 * the order the query returns them, and gives the list to PlaylistAdapter. reloadPlaylists
 * rebuilds the whole list each time and is public, so callers can refresh it. It needs the
 * RecyclerView made in onCreateView.
 */
package unnamed;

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

import java.util.ArrayList;

/**
 * Playlists tab: the three built-in playlists, which PlaylistAdapter tells apart by these exact
 * names, then the playlists stored in the media store.
 */
public class PlaylistsFragment extends Fragment {

    /**
     * Built-in entries come from the one-argument constructor, so their ID is 0.
     */
    public ArrayList<Playlist> playlists = new ArrayList<>();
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
        reloadPlaylists();
    }

    public void reloadPlaylists() {
        // Emptied first so a reload does not repeat entries.
        playlists.clear();
        playlists.add(new Playlist("Recently added"));
        playlists.add(new Playlist("Recently played"));
        playlists.add(new Playlist("Most played"));
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists._ID}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                playlists.add(new Playlist(cursor.getString(0), cursor.getLong(1)));
            }
            cursor.close();
        }
        showPlaylists(playlists);
    }

    // Shows the given playlists, the whole list or a search result.
    public void showPlaylists(ArrayList<Playlist> list) {
        // Each call makes a new adapter, which receives the hosting activity.
        recyclerView.setAdapter(new PlaylistAdapter(getActivity(), list));
    }
}
