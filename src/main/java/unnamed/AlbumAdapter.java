/*
 * Shows a searchable list of albums in a RecyclerView, one row per album with its name, artist and
 * rounded cover art. The full list is kept in albums and the visible list in filteredAlbums; item
 * count, binding and clicks all read filteredAlbums. getFilter replaces filteredAlbums with the
 * albums whose names contain the query. onCreateViewHolder inflates each row, and onBindViewHolder
 * hands off to bindAlbum, which fills the views and attaches a handler that reports the album, its
 * image view and its position to the listener given to the constructor.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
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

import java.io.File;
import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter implements Filterable {
    
    private ArrayList<AlbumInfo> albums = new ArrayList<AlbumInfo>();
    private ArrayList<AlbumInfo> filteredAlbums = new ArrayList<AlbumInfo>();
    private OnAlbumClickListener clickListener;
    private String musicDirectory = Environment.getExternalStorageDirectory() + File.separator + "Musicana";
    private Context context;
    private AppPreferences settings;
    
    public AlbumAdapter(ArrayList<AlbumInfo> filteredAlbums, Context context, OnAlbumClickListener clickListener) {
        // Both lists start as the same object the caller passed, so until a filter runs the full
        // and visible lists are one list. Filtering never changes its contents; it only replaces
        // filteredAlbums.
        this.filteredAlbums = filteredAlbums;
        this.context = context;
        this.clickListener = clickListener;
        this.albums = filteredAlbums;
        settings = new AppPreferences(context);
    }
    
    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                
                // This runs on the Filter's worker thread, and the query must not be null, because
                // toString is called on it directly.
                String charString = charSequence.toString();
                ArrayList<AlbumInfo> resultList;
                
                if (charString.isEmpty()) {
                    
                    // An empty query returns the albums list itself rather than a copy, so every
                    // row is shown again.
                    resultList = albums;
                } else {
                    
                    // A non-empty query builds a new list. For example, the query "ro" keeps "Rock
                    // Hits" (lowercased to "rock hits") but drops "Jazz".
                    ArrayList<AlbumInfo> filteredList = new ArrayList<AlbumInfo>();
                    
                    for (AlbumInfo album : albums) {
                        
                        // Only the album name is lowercased here; MainActivity passes the query
                        // lowercased.
                        if (album.getAlbumName().toLowerCase().contains(charString)) {
                            
                            filteredList.add(album);
                        }
                    }
                    
                    resultList = filteredList;
                }
                
                // Only publishResults assigns the list to filteredAlbums, on the UI thread.
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }
            
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                
               // The cast holds because performFiltering only ever stores an ArrayList<AlbumInfo>.
               // The whole list is then redrawn, since the subset can differ at any position.
               filteredAlbums = (ArrayList<AlbumInfo>) filterResults.values;
                notifyDataSetChanged();
            }
        };
       return  filter;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAlbumViewHolder(parent, viewType);
    }
    
    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindAlbum((AlbumViewHolder) holder, position);
    }
    
    @Override
    public int getItemCount() {
        return filteredAlbums.size();
    }
    
    /**
     * Ids are positions, so an album's id changes whenever filtering moves it.
     */
    @Override
    public long getItemId(int value) {
        return value;
    }
    
    public AlbumViewHolder createAlbumViewHolder(ViewGroup parent,
                                                 int viewType) {
        return new AlbumViewHolder(
                LayoutInflater.from(context).inflate(R.layout.row_album, parent, false));
        
    }
    
    @SuppressLint("CheckResult")
    public void bindAlbum(@NonNull AlbumViewHolder holder, int preventTypeId) {
        // Despite its name, preventTypeId is the adapter position in filteredAlbums.
        AlbumInfo album = filteredAlbums.get(preventTypeId);
        // Any failure while setting the two texts is swallowed, so the image load and the click
        // handler are still set.
        try {
            holder.albumName.setText(album.getAlbumName());
            holder.artistName.setText(album.getArtistname());
        } catch (Exception ignored) {
        
        }
        // When the album art is null, the bundled drawable is loaded; the same drawable serves as
        // the placeholder while loading. The bitmap is drawn through TimeFormatter's rounded
        // target with the value 10.
        Glide.with(context).asBitmap().load(album.getAlbumArt() == null ? R.drawable.vqupqlqqunlxytcia : album.getAlbumArt()).apply(new RequestOptions().placeholder(R.drawable.vqupqlqqunlxytcia)).into(TimeFormatter.roundedImageTarget(context, holder.albumImage, 10.0F));
        
        holder.setClickListener(album, clickListener);
    }
    
    /**
     * Returning the position gives each position its own view type. onCreateViewHolder ignores
     * this value and always inflates the same row layout.
     */
    @Override
    public int getItemViewType(int value) {
        return value;
    }
    
    public interface OnAlbumClickListener {
        void onItemClick(AlbumInfo album, ImageView imageView, int i);
    }
    
    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        private TextView albumName, artistName;
        private ImageView albumImage;
        
        public AlbumViewHolder(View itemView) {
            super(itemView);
            albumImage = (ImageView) itemView.findViewById(R.id.albumImages);
            albumName = (TextView) itemView.findViewById(R.id.albumName);
            artistName = (TextView) itemView.findViewById(R.id.artistName);
        }
        
        public void setClickListener(final AlbumInfo album, final OnAlbumClickListener clickListener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The album is fixed when the row is bound, but the position is read when the
                    // click happens.
                    clickListener.onItemClick(album, albumImage, getLayoutPosition());
                }
            });
        }
    }
}
