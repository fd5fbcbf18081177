/*
 * Binds a list of Song objects as album tiles and reports taps to an AlbumClickListener. Each tile
 * shows the Song's title and artist, and Glide loads the artwork from getAlbumIDArtwork. The
 * adapter keeps the caller's list, so its size and order decide the rows.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import audio.extrabass.player.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * Album tiles of a genre. Each album is a Song made with the (id, name, artwork, artist)
 * constructor, so its title is the album name.
 */
public class AlbumAdapter3 extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<Song> albums;
    private AlbumClickListener clickListener;

    public interface AlbumClickListener {
        /**
         * Gets the tapped album, its current position and the tile's image and title views, so the
         * receiver can work with those exact views.
         */
        void onAlbumClick(Song album, int position, ImageView imageView, TextView textView);
    }

    public AlbumAdapter3(Context context, ArrayList<Song> albums, AlbumClickListener clickListener) {
        this.context = context;
        this.albums = albums;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false lets row_album's layout parameters apply
        // without adding the view twice.
        return new AlbumViewHolder(LayoutInflater.from(context).inflate(R.layout.row_album, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
        final Song album = albums.get(position);
        holder.albumName.setText(album.getSongName());
        holder.artistName.setText(album.getArtistName());
        // Glide shows the placeholder drawable while the artwork loads into the tile's image.
        Glide.with(context).load(album.getAlbumIDArtwork()).apply(new RequestOptions().placeholder(R.drawable.vqupqlqqunlxytcia)).into(holder.albumImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads getLayoutPosition at tap time, not the position captured at bind, so a row
                // that has moved since binding reports where it is now.
                clickListener.onAlbumClick(album, holder.getLayoutPosition(), holder.albumImage, holder.albumName);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        private TextView albumName, artistName;
        private ImageView albumImage;

        public AlbumViewHolder(View view) {
            super(view);
            albumImage = view.findViewById(R.id.albumImages);
            albumName = view.findViewById(R.id.albumName);
            artistName = view.findViewById(R.id.artistName);
        }
    }
}
