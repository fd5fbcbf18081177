/*
 * Binds Song objects into swipeable, expandable card rows of a RecyclerView and routes row
 * interactions to three listeners: SongActionListener for song actions, SongItemListener for
 * swipe-row clicks and deletes, and DragStartListener for drags begun on the arrow. Expansion is
 * kept in expandedStates keyed by adapter position rather than by song, so removeItem and moveItem
 * re-key it through moveExpandedState whenever rows shift. bindSong restores each recycled row's
 * expansion and elevation from that map before wiring listeners. Each action in the expanded panel
 * calls its listener and then toggles the panel.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import audio.extrabass.player.R;
import audio.extrabass.player.views.activity.PlayListUser;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.Collections;

public class SongListAdapter extends RecyclerView.Adapter  {
    /**
     * Replaced by the list given to the constructor, so removals and moves here change the
     * caller's list as well.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    /**
     * A missing key reads as false, so only rows that were toggled at least once have entries.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();
    private Context context;
    private SongActionListener actionListener;
    private SongItemListener swipeListener;
    /**
     * Used only to start drags when the expand arrow is pressed.
     */
    private final DragStartListener clickListener;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from createSongViewHolder, so this cast always holds.
        bindSong((SongViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSongViewHolder(parent, viewType);
    }

    public interface SongItemListener {
        void onTopLayoutClick(LinearLayout topLayout, int position, SwipeLayout swipeLayout);
        void onDeleteSongPlaylist(Song song, SwipeLayout swipeLayout, int position);

    }
    public SongListAdapter(Context context, ArrayList<Song> songs, DragStartListener clickListener, SongActionListener actionListener, SongItemListener swipeListener) {
        this.context = context;
        this.songs = songs;
        this.actionListener = actionListener;
        this.clickListener = clickListener;
        this.swipeListener = swipeListener;

    }

    /**
     * Direction comes from the layout's current visibility, not the map; the new state is stored
     * under position so a later rebind restores it. Elevation 10 marks an expanded card and 0 a
     * collapsed one, matching bindSong.
     */
    private void toggleExpansion(RelativeLayout expandableLayout, int position, CardView cardView) {
        if (expandableLayout.getVisibility() == View.VISIBLE) {
            cardView.setCardElevation(0);
            expandedStates.put(position, false);
            LayoutAnimator animator = new LayoutAnimator(context);
            animator.collapse(expandableLayout);
        } else {
            cardView.setCardElevation(10);
            expandedStates.put(position, true);
            LayoutAnimator animator = new LayoutAnimator(context);
            animator.expand(expandableLayout);
            // setPadding takes pixels; the collapse branch does not touch this padding.
            expandableLayout.setPadding(0, 50, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindSong(final SongViewHolder holder, final int position) {
        final Song song = songs.get(position);

        // Recycled views keep the previous row's visibility and elevation, so both are reset here;
        // e.g. position 3 with no entry gets GONE and elevation 0.
        holder.expandableLayout.setVisibility(expandedStates.get(position) ? View.VISIBLE : View.GONE);
        holder.cardView.setCardElevation(expandedStates.get(position) ? 10 : 0);

        holder.songName.setText(song.getSongName());
        holder.artistName.setText(song.getArtistName());
        holder.durationText.setText(String.valueOf(song.getDuration()));
        holder.durationText.setText(TimeFormatter.formatDuration(song.getDuration()));

        // Glide's into() cancels any earlier load on the same ImageView, so a recycled row does
        // not show the artwork of the song it held before; the placeholder shows while loading.
        final RequestManager imageLoader = Glide.with(holder.artworkView);

        imageLoader
                .load(song.getAlbumIDArtwork())
                .apply(RequestOptions.placeholderOf(R.drawable.fuhdsqwmyjtoguy))
                .into(holder.artworkView);

        holder.expandArrow.setImageResource(R.drawable.mlnqujctrtardshjlny);

        // Click and long click on the top layout
        holder.bindActions(song, actionListener);
        // Only ACTION_DOWN starts the drag, right at touch; returning false leaves the event
        // unconsumed so other touch handling on the arrow still runs. The song passed is the one
        // captured at bind time.
        holder.expandArrow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) ==
                        MotionEvent.ACTION_DOWN) {
                    clickListener.onStartDrag(holder, song);
                }
                return false;
            }
        });

        // Swipe Layout
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // The bottom_wrapper view is attached to the left edge. Swipes on that edge are enabled to
        // open it.
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.itemView.findViewById(R.id.bottom_wrapper));
        // Both swipe directions are enabled, though only the left edge has a bottom view attached
        // above.
        holder.swipeLayout.setRightSwipeEnabled(true);
        holder.swipeLayout.setLeftSwipeEnabled(true);
        holder.swipeLayout.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View view) {
                                                      // Positions in these handlers come from
                                                      // getLayoutPosition at click time rather than the
                                                      // bound position, so they stay correct after moves
                                                      // or removals that did not rebind the row.
                                                      swipeListener.onTopLayoutClick(holder.topLayout, holder.getLayoutPosition(), holder.swipeLayout);

                                                  }
                                              }
        );
                holder.deleteSongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pairs the song captured at bind time with the click-time position.
                swipeListener.onDeleteSongPlaylist(song, holder.swipeLayout, holder.getLayoutPosition());

            }
        });

        // Each panel action calls its listener first, then toggles the panel, collapsing it when
        // it is visible.
        holder.playSongLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onPlaySong(song, holder.getLayoutPosition());
                toggleExpansion(holder.expandableLayout, holder.getLayoutPosition(), holder.cardView);
            }
        });

        holder.addPlaylistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onAddToPlaylist(song);
                toggleExpansion(holder.expandableLayout, holder.getLayoutPosition(), holder.cardView);

            }
        });

        holder.editTagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onEditTags(song);
                toggleExpansion(holder.expandableLayout, holder.getLayoutPosition(), holder.cardView);

            }
        });

        holder.ringtoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onSetAsRingtone(song);
                toggleExpansion(holder.expandableLayout, holder.getLayoutPosition(), holder.cardView);

            }
        });

        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onShareSong(song);
                toggleExpansion(holder.expandableLayout, holder.getLayoutPosition(), holder.cardView);

            }
        });

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onDeleteSong(song, holder.getLayoutPosition());
                // Elevation is cleared first; toggleExpansion then sets its own elevation from the
                // panel's visibility.
                holder.cardView.setCardElevation(0);
                toggleExpansion(holder.expandableLayout, holder.getLayoutPosition(), holder.cardView);

            }
        });

    }

    /**
     * viewType is ignored and every row uses row_song; inflating with the parent but attachToRoot
     * false gives layout params while leaving attachment to RecyclerView.
     */
    public SongViewHolder createSongViewHolder(final ViewGroup parent, int viewType) {

        return new SongViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.row_song, parent, false));
    }

    /**
     * Non-static so bindActions can call the adapter's toggleExpansion.
     */
    public class SongViewHolder extends RecyclerView.ViewHolder  {
        private TextView songName;
        private TextView artistName;
        private TextView durationText;
        private ImageView artworkView;
        private ImageView expandArrow;
        private RelativeLayout expandableLayout;
        private CardView cardView;
        private LinearLayout playSongLayout;
        private LinearLayout addPlaylistLayout;
        private LinearLayout editTagLayout;
        private LinearLayout ringtoneLayout;
        private LinearLayout shareLayout;
        private LinearLayout deleteLayout;
        private SwipeLayout swipeLayout;
        private LinearLayout topLayout;
        private ImageView deleteSongButton;

        /**
         * Lookups run once per holder, so every later bindSong reuses these references.
         */
        public SongViewHolder(View view) {
            super(view);

            songName = view.findViewById(R.id.SongName);
            artistName = view.findViewById(R.id.ArtistName);
            durationText = view.findViewById(R.id.duration);
            artworkView = view.findViewById(R.id.iv_artwork);
            expandableLayout = view.findViewById(R.id.expandableLayout);
            cardView = view.findViewById(R.id.card_view);
            expandArrow = view.findViewById(R.id.expandArrow);
            playSongLayout = view.findViewById(R.id.PlaySongLayout);
            addPlaylistLayout = view.findViewById(R.id.AddPlayListLayout);
            editTagLayout = view.findViewById(R.id.EditTag);
            ringtoneLayout = view.findViewById(R.id.RingtoneLayout);
            shareLayout = view.findViewById(R.id.ShareLayout);
            deleteLayout = view.findViewById(R.id.DeleteLayout);
            swipeLayout = view.findViewById(R.id.swipeLayout);
            deleteSongButton = view.findViewById(R.id.deleteSongPlaylist);
            topLayout = view.findViewById(R.id.topLayout);

        }

        /**
         * The long click returns true to consume the gesture, so the click listener does not also
         * fire after a long press.
         */
        public void bindActions(final Song song, final SongActionListener actionListener) {
            topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onSongClick(song, getLayoutPosition(), topLayout);
                }
            });

            topLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    toggleExpansion(expandableLayout, getLayoutPosition(), cardView);
                    return true;
                }
            });

        }

    }

    /**
     * Expects position within the list, or remove throws. After removal the size is n-1; moving
     * the removed row's state to n-1 shifts later keys down by one, and deleting key n-1 drops it.
     * E.g. 5 songs, remove 1, states {1,3}: move(1,4) gives {4,2}, delete(4) leaves {2}.
     */
    public void removeItem(int position) {
        songs.remove(position);
        moveExpandedState(position, songs.size());
        expandedStates.delete(songs.size());
        notifyItemRemoved(position);
    }

    /**
     * Re-keys states as if one row moved from fromPosition to toPosition, writing into a new array
     * so shifted keys cannot overwrite entries not yet visited. Moving down, keys in (from, to]
     * drop by one; moving up, keys in [to, from) rise by one. E.g. move(4,1): key 4 becomes 1,
     * keys 1..3 become 2..4. Equal positions leave all keys unchanged.
     */
    private void moveExpandedState(int fromPosition, int toPosition) {
        SparseBooleanArray shifted = new SparseBooleanArray();
        for (int i = 0; i < expandedStates.size(); i++) {
            int key = expandedStates.keyAt(i);
            int newKey = key;
            if (key == fromPosition) {
                newKey = toPosition;
            } else if (fromPosition < toPosition && key > fromPosition && key <= toPosition) {
                newKey = key - 1;
            } else if (fromPosition > toPosition && key >= toPosition && key < fromPosition) {
                newKey = key + 1;
            }
            shifted.put(newKey, expandedStates.valueAt(i));
        }
        expandedStates = shifted;
    }

    public boolean moveItem(int fromPosition, int toPosition) {
        // The resolver is used only by the PlayListUser call at the end.
        ContentResolver resolver = context.getContentResolver();
        if (fromPosition < songs.size() && toPosition < songs.size()) {
            // Adjacent swaps carry the item one step at a time; e.g. 1 to 3 swaps (1,2) then
            // (2,3), so the item lands at 3 and the former 2 and 3 shift to 1 and 2.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(songs, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(songs, i, i - 1);
                }
            }
            // State is re-keyed with the same positions so expansion follows the moved song.
            moveExpandedState(fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
        // This call sits outside the bounds check and receives the list after any swaps.
        PlayListUser.moveSongInPlaylist(fromPosition, toPosition, resolver, songs);
        // Returns true whether or not the move was applied.
        return true;
    }


}
