/*
 * Binds online song rows showing title, artist, duration, artwork and an optional rank, and passes
 * three kinds of tap to a SongSelectionListener. Each callback gets the song bound to that row,
 * the row's position at the moment of the tap and the adapter's own list, so the listener can play
 * from that list or change it. mode only decides whether the rank is shown.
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
 * Rows of online songs. A row tap, its play button and its options button each report the song,
 * its position and this adapter's list.
 */
public class SearchResultAdapter extends RecyclerView.Adapter {
    private ArrayList<Song> songs;
    private Context context;
    private SongSelectionListener listener;
    /**
     * 1 for a ranked online list, whose rows show their rank; 2 (favourites, search results) hides
     * it.
     */
    private int mode;

    /**
     * Keeps the caller's list itself, so a removal the listener makes there shows after a notify.
     */
    public SearchResultAdapter(ArrayList<Song> songs, Context context, SongSelectionListener listener, int mode) {
        this.songs = songs;
        this.context = context;
        this.listener = listener;
        this.mode = mode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ResultViewHolder(LayoutInflater.from(context).inflate(R.layout.row_search_song, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final ResultViewHolder holder = (ResultViewHolder) viewHolder;
        final Song song = songs.get(position);
        holder.songName.setText(song.getSongName());
        holder.artistName.setText(song.getArtistName());
        holder.durationText.setText(TimeFormatter.formatDuration(song.getDuration()));
        holder.rankText.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        // The rank is the position plus one, so the first row reads 1; the text is set even when
        // the rank is hidden.
        holder.rankText.setText(String.valueOf(position + 1));
        // Artwork is loaded from the song's artwork string, with the placeholder drawable shown
        // until it loads.
        Glide.with(context).load(song.getAlbumIDArtwork()).apply(new RequestOptions().placeholder(R.drawable.fuhdsqwmyjtoguy)).into(holder.artworkView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes songs, the same list the caller gave, so the listener works on what is
                // shown.
                listener.onSongClick(song, holder.getLayoutPosition(), songs);
            }
        });
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition is taken at tap time, so it follows any changes since the row
                // was bound.
                listener.onSongPlayClick(song, holder.getLayoutPosition(), songs);
            }
        });
        holder.optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSongOptionsClick(song, holder.getLayoutPosition(), songs);
            }
        });
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder {
        private TextView songName, artistName, durationText, rankText;
        private ImageView artworkView, playButton, optionsButton;

        public ResultViewHolder(View view) {
            super(view);
            songName = view.findViewById(R.id.SongName);
            artistName = view.findViewById(R.id.ArtistName);
            durationText = view.findViewById(R.id.duration);
            // The rank is shown in the view with the id TrackNo.
            rankText = view.findViewById(R.id.TrackNo);
            artworkView = view.findViewById(R.id.iv_artwork);
            playButton = view.findViewById(R.id.playSongButton);
            // The options button is the view with the id overflow_menu.
            optionsButton = view.findViewById(R.id.overflow_menu);
        }
    }
}
