/*
 * Binds each Song of the shown list to a row_song_item row and turns taps on the row, its arrow
 * and its six action views into SongActionListener calls. The constructor's list is shown until
 * the filter narrows it. publishResults then swaps displayedSongs, clears the expansion map and
 * rebinds every row. onBindViewHolder reads expandedStates and the song's selected flag to set up
 * a recycled view, and setExpanded is the one place that writes expandedStates. Positions sent to
 * the listener come from getLayoutPosition at tap time, so they index displayedSongs as laid out
 * then.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import audio.extrabass.player.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * Song rows that report taps, long presses and the actions of the expandable part to a
 * SongActionListener. The arrow expands or collapses a row.
 */
public class SongAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * The full list from the constructor. The filter always searches this list and never
     * displayedSongs, so a new query is not narrowed by the previous one.
     */
    private ArrayList<Song> songs;
    /**
     * The rows shown: songs itself until a non-empty query, then a new list of the matches.
     * Positions given to the listener index this list.
     */
    public ArrayList<Song> displayedSongs;
    /**
     * True while a non-empty query is applied.
     */
    public boolean filtered = false;
    /**
     * Keyed by position; a position with no entry reads as collapsed.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();
    private Context context;
    /**
     * Every click handler calls this without a null check, so it must be set before rows are
     * tapped.
     */
    private SongActionListener actionListener;

    /**
     * Keeps the caller's list itself, so removals and sorts made there show after a notify.
     */
    public SongAdapter(Context context, ArrayList<Song> songs, SongActionListener actionListener) {
        this.context = context;
        this.songs = songs;
        // Both fields start as the same object, which keeps filtered false until a non-empty query
        // replaces displayedSongs.
        this.displayedSongs = songs;
        this.actionListener = actionListener;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call. Under the Filter contract, performFiltering runs on a
        // worker thread and publishResults runs on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query and both fields are lower-cased, which makes the match ignore case;
                // for example, "ana" finds the artist "Ana Sol".
                String query = charSequence.toString().toLowerCase();
                // An empty query hands back songs itself rather than a copy, and publishResults
                // relies on that identity.
                ArrayList<Song> result = songs;
                if (!query.isEmpty()) {
                    // A song matches when its title or artist contains the query, ignoring case.
                    result = new ArrayList<>();
                    for (Song song : songs) {
                        if (song.getSongName().toLowerCase().contains(query) || song.getArtistName().toLowerCase().contains(query)) {
                            result.add(song);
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
                displayedSongs = (ArrayList<Song>) filterResults.values;
                // This compares identity, not contents: a query that matches every song still
                // builds a new list, so filtered becomes true. Only the empty query gives false.
                filtered = displayedSongs != songs;
                // Expansion is keyed by position, and positions point at other songs once the list
                // changes, so every row starts collapsed after filtering.
                expandedStates.clear();
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params without adding it to the parent twice.
        return new SongViewHolder(LayoutInflater.from(context).inflate(R.layout.row_song_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final SongViewHolder holder = (SongViewHolder) viewHolder;
        final Song song = displayedSongs.get(position);
        // SparseBooleanArray.get returns false for a missing key, so a position never toggled
        // binds collapsed. Setting GONE here also clears an expansion that a recycled view carried
        // over from another position.
        holder.expandableLayout.setVisibility(expandedStates.get(position) ? View.VISIBLE : View.GONE);
        // Recycled rows take the highlight of the song they now show.
        holder.topLayout.setBackgroundColor(song.isSelected() ? context.getResources().getColor(R.color.dlcwijla) : Color.TRANSPARENT);
        holder.songName.setText(song.getSongName());
        holder.artistName.setText(song.getArtistName());
        holder.durationText.setText(TimeFormatter.formatDuration(song.getDuration()));
        // Glide shows the placeholder while the album artwork loads into the recycled image view.
        Glide.with(context).load(song.getAlbumIDArtwork()).apply(new RequestOptions().placeholder(R.drawable.fuhdsqwmyjtoguy)).into(holder.artworkView);

        // The listeners are set again on every bind so they close over this row's song, while the
        // position is read only when the tap happens.
        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onSongClick(song, holder.getLayoutPosition(), holder.topLayout);
            }
        });
        holder.topLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                actionListener.onSongLongClick(song, holder.getLayoutPosition(), holder.topLayout);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        holder.expandArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle works from what the row currently shows, not from expandedStates, and
                // setExpanded then updates both.
                setExpanded(holder, holder.expandableLayout.getVisibility() != View.VISIBLE);
            }
        });
        // Each action collapses the row again after the listener has run.
        View.OnClickListener actionClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all six action views, which it tells apart by view id.
                int id = v.getId();
                if (id == R.id.PlaySongLayout) {
                    actionListener.onPlaySong(song, holder.getLayoutPosition());
                } else if (id == R.id.AddPlayListLayout) {
                    actionListener.onAddToPlaylist(song);
                } else if (id == R.id.EditTag) {
                    actionListener.onEditTags(song);
                } else if (id == R.id.RingtoneLayout) {
                    actionListener.onSetAsRingtone(song);
                } else if (id == R.id.ShareLayout) {
                    actionListener.onShareSong(song);
                } else if (id == R.id.DeleteLayout) {
                    actionListener.onDeleteSong(song, holder.getLayoutPosition());
                }
                setExpanded(holder, false);
            }
        };
        holder.playSongLayout.setOnClickListener(actionClick);
        holder.addPlaylistLayout.setOnClickListener(actionClick);
        holder.editTagLayout.setOnClickListener(actionClick);
        holder.ringtoneLayout.setOnClickListener(actionClick);
        holder.shareLayout.setOnClickListener(actionClick);
        holder.deleteLayout.setOnClickListener(actionClick);
    }

    private void setExpanded(SongViewHolder holder, boolean expanded) {
        // The state is stored under the row's current layout position so a later bind of that
        // position restores it. The visibility change shows at once, without a rebind.
        expandedStates.put(holder.getLayoutPosition(), expanded);
        holder.expandableLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // This counts the displayed list, so after a filter only the matches have rows.
        return displayedSongs.size();
    }

    /**
     * Looks up each child view once per inflated row so that binding needs no findViewById.
     */
    public class SongViewHolder extends RecyclerView.ViewHolder {
        private TextView songName, artistName, durationText;
        private ImageView artworkView, expandArrow;
        private RelativeLayout expandableLayout;
        private LinearLayout topLayout, playSongLayout, addPlaylistLayout, editTagLayout, ringtoneLayout, shareLayout, deleteLayout;

        public SongViewHolder(View view) {
            super(view);
            songName = view.findViewById(R.id.SongName);
            artistName = view.findViewById(R.id.ArtistName);
            durationText = view.findViewById(R.id.duration);
            artworkView = view.findViewById(R.id.iv_artwork);
            expandArrow = view.findViewById(R.id.expandArrow);
            expandableLayout = view.findViewById(R.id.expandableLayout);
            topLayout = view.findViewById(R.id.topLayout);
            playSongLayout = view.findViewById(R.id.PlaySongLayout);
            addPlaylistLayout = view.findViewById(R.id.AddPlayListLayout);
            editTagLayout = view.findViewById(R.id.EditTag);
            ringtoneLayout = view.findViewById(R.id.RingtoneLayout);
            shareLayout = view.findViewById(R.id.ShareLayout);
            deleteLayout = view.findViewById(R.id.DeleteLayout);
        }
    }
}
