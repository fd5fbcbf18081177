/*
 * Binds the play queue to rows showing title, artist, duration and artwork, and passes taps and
 * long presses to a SongActionListener. Touching a row's handle asks a DragStartListener to start
 * a drag. The drag helper then calls moveItem for each step, which reorders the shared list,
 * notifies the RecyclerView and saves both the list and the playing index to AppPreferences.
 * Because the list is the caller's own, the caller sees each move as well.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import audio.extrabass.player.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Rows of the play queue. Pressing a row's handle starts a drag; each move is saved to the stored
 * queue at once, so positions keep matching the stored order.
 */
public class QueueAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<Song> songs;
    private DragStartListener dragListener;
    private SongActionListener actionListener;
    /**
     * Where the queue and the current index are stored; moveItem writes both on every step.
     */
    private AppPreferences queueStore;

    /**
     * Keeps the caller's list itself. queueScreen is the screen showing the queue; moves are not
     * saved through its replaceQueue, which rebinds every row and would end the drag.
     */
    public QueueAdapter(Context context, ArrayList<Song> songs, DragStartListener dragListener, SongActionListener actionListener, Activity queueScreen) {
        this.context = context;
        this.songs = songs;
        this.dragListener = dragListener;
        this.actionListener = actionListener;
        this.queueStore = new AppPreferences(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QueueViewHolder(LayoutInflater.from(context).inflate(R.layout.row_queue, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final QueueViewHolder holder = (QueueViewHolder) viewHolder;
        final Song song = songs.get(position);
        holder.songName.setText(song.getSongName());
        holder.artistName.setText(song.getArtistName());
        holder.durationText.setText(TimeFormatter.formatDuration(song.getDuration()));
        // Glide loads the artwork from the song's artwork string and shows the placeholder
        // drawable until it loads.
        Glide.with(context).load(song.getAlbumIDArtwork()).apply(new RequestOptions().placeholder(R.drawable.fuhdsqwmyjtoguy)).into(holder.artworkView);
        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition is read at click time, so after drags the listener gets the
                // row's current place, not the position it was bound at.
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
        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press starts a drag; move and up events are not handled here.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(holder, song);
                }
                // Returns false so the touch is not consumed and the event can still reach other
                // handling.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * Moves one song step by step, as ItemTouchHelper reports it, and stores the new order. The
     * stored index follows the playing song: moving 1 to 3 while 2 plays makes 1 the index.
     */
    public boolean moveItem(int fromPosition, int toPosition) {
        // Swapping neighbours one step at a time shifts the songs in between, the same as a remove
        // and insert: moving 0 to 2 in A, B, C gives B, C, A.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(songs, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(songs, i, i - 1);
            }
        }
        // Reports only the move, with no rebind, so the drag continues.
        notifyItemMoved(fromPosition, toPosition);
        int index = queueStore.getAudioIndex();
        // The playing song itself moved, so the index moves with it.
        if (index == fromPosition) {
            index = toPosition;
        } else if (fromPosition < index && index <= toPosition) {
            index--;
        } else if (toPosition <= index && index < fromPosition) {
            index++;
        }
        // The whole list is written on every step, so a drag across several rows writes it several
        // times.
        queueStore.setAudioArrayList(songs);
        queueStore.setAudioIndex(index);
        return true;
    }

    public class QueueViewHolder extends RecyclerView.ViewHolder {
        private TextView songName, artistName, durationText;
        private ImageView artworkView, dragHandle;
        private LinearLayout topLayout;

        public QueueViewHolder(View view) {
            super(view);
            songName = view.findViewById(R.id.SongName);
            artistName = view.findViewById(R.id.ArtistName);
            durationText = view.findViewById(R.id.duration);
            artworkView = view.findViewById(R.id.iv_artwork);
            // The drag handle is the view with the id expandArrow.
            dragHandle = view.findViewById(R.id.expandArrow);
            topLayout = view.findViewById(R.id.topLayout);
        }
    }
}
