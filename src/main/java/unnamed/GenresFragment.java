/*
 * Lists every genre in the external media store, sorted by name without regard to case, and opens
 * GenresSong for a tapped genre. onCreateView must run before onActivityCreated, because the query
 * there ends by handing the list to showGenres, and showGenres needs the RecyclerView made in
 * onCreateView. showGenres builds a new adapter over whatever list it is given, so a filtered list
 * can be shown while genres stays whole.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.extrabass.player.R;
import audio.extrabass.player.views.activity.GenresSong;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Genres tab: the media store's genres, each opening its albums.
 */
public class GenresFragment extends Fragment {

    /**
     * Public so callers can filter it for search; it is emptied and refilled on each
     * onActivityCreated.
     */
    public ArrayList<Genre> genres = new ArrayList<>();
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
        // Emptied first so a second onActivityCreated, as when the view is recreated, does not
        // list every genre twice.
        genres.clear();
        // The projection's order sets the indices read below: column 0 is the ID and column 1 is
        // the name.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME}, null, null, null);
        // A null cursor leaves the list empty, and the empty list is still sorted and shown.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                genres.add(new Genre(cursor.getLong(0), cursor.getString(1)));
            }
            cursor.close();
        }
        // String.valueOf turns a null name into the text "null", so a genre without a name sorts
        // as that word instead of throwing.
        Collections.sort(genres, (a, b) -> String.valueOf(a.getGenreName()).compareToIgnoreCase(String.valueOf(b.getGenreName())));
        showGenres(genres);
    }

    // Shows the given genres, the whole list or a search result.
    public void showGenres(final ArrayList<Genre> list) {
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // An empty anonymous ViewHolder is enough, because binding looks up text1 on
                // itemView each time.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Reads from the list passed in, not from genres, so positions match a search
                // result.
                final Genre genre = list.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(genre.getGenreName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), GenresSong.class);
                        // GenresSong receives the ID as a long under genre_ID and the name under
                        // genre_name.
                        intent.putExtra("genre_ID", genre.getGenreID());
                        intent.putExtra("genre_name", genre.getGenreName());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });
    }
}
