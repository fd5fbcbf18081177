/*
 * Binds artist rows from whichever list the last filter produced and reports taps to an
 * ArtistClickListener. artists holds the full set and filteredArtists holds what is shown.
 * getFilter builds the matching sublist on the Filter's worker thread, then publishResults swaps
 * it in and redraws. Binding, counting and click positions all use the filtered list.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import audio.extrabass.player.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * Artist rows (name and artwork, the placeholder when there is none), filterable by name.
 */
public class ArtistAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * Full list as given by the caller; filtering only reads it.
     */
    private ArrayList<ArtistInfo> artists;
    /**
     * The list the rows come from; it starts as the same list object as artists, so every artist
     * shows before any filter runs.
     */
    private ArrayList<ArtistInfo> filteredArtists;
    private Context context;
    private ArtistClickListener clickListener;

    public ArtistAdapter(ArrayList<ArtistInfo> artists, Context context, ArtistClickListener clickListener) {
        this.artists = artists;
        this.filteredArtists = artists;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Lowercases both the query and each name, so matching ignores case: "bea" matches
                // "The Beatles".
                String query = charSequence.toString().toLowerCase();
                // An empty query returns the full list object itself rather than a copy.
                ArrayList<ArtistInfo> result = artists;
                if (!query.isEmpty()) {
                    result = new ArrayList<>();
                    for (ArtistInfo artist : artists) {
                        if (artist.getArtistsName().toLowerCase().contains(query)) {
                            result.add(artist);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread, after performFiltering, and replaces the shown list
                // before the redraw.
                filteredArtists = (ArrayList<ArtistInfo>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ArtistViewHolder(LayoutInflater.from(context).inflate(R.layout.row_artist, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final ArtistViewHolder holder = (ArtistViewHolder) viewHolder;
        // Positions index the filtered list, so row 0 is the first match rather than the first
        // artist overall.
        final ArtistInfo artist = filteredArtists.get(position);
        holder.artistName.setText(artist.getArtistsName());
        Glide.with(context).load(artist.getArtistArtwork()).apply(new RequestOptions().placeholder(R.drawable.jyiolhfpqwatfkvb)).into(holder.artistImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reported position is the row's place in the filtered list, not in the full
                // list.
                clickListener.onArtistClick(artist, holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredArtists.size();
    }

    public class ArtistViewHolder extends RecyclerView.ViewHolder {
        private TextView artistName;
        private ImageView artistImage;

        public ArtistViewHolder(View view) {
            super(view);
            artistName = view.findViewById(R.id.artistName);
            artistImage = view.findViewById(R.id.artistImage);
        }
    }
}
