/*
 * Shows playlists as rows in a RecyclerView and decides what a tap does. With a
 * PlaylistClickListener, the rows only report the tapped playlist and its current position.
 * Without one, a tap opens a screen chosen by the playlist's name: three built-in names go to
 * dedicated screens and every other name opens the user playlist screen. A long press on a user
 * playlist offers rename or delete against the MediaStore playlist table. The three dialog fields
 * are shared across rows, so the nested click handlers can dismiss whichever dialog was created
 * last.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import audio.extrabass.player.R;
import audio.extrabass.player.views.activity.PlayListUser;
import audio.extrabass.player.views.activity.PlayList_Most_Played;
import audio.extrabass.player.views.activity.Playlist_Recently_Added;
import audio.extrabass.player.views.activity.Playlist_Recently_Played;

import java.util.ArrayList;

public class PlaylistAdapter extends RecyclerView.Adapter {
    /**
     * Each long press, rename or delete overwrites these, and the nested button handlers dismiss
     * whatever the field holds at the moment they are tapped.
     */
    private AlertDialog deleteDialog;
    private AlertDialog inputDialog;
    private AlertDialog optionsDialog;
    /**
     * The constructors store the caller's list itself, not a copy, so a delete also removes the
     * playlist from the caller's list.
     */
    private ArrayList<Playlist> playlists = new ArrayList<>();
    /**
     * Left null by the picker constructor; the default tap and long-press handlers dereference it,
     * so that constructor must be given a non-null click listener.
     */
    private Activity activity;
    private PlaylistClickListener clickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because every holder this adapter receives comes from createRowHolder.
        bindPlaylistRow((PlaylistViewHolder) holder, i);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowHolder(parent, viewType);
    }


    /**
     * Default mode: clickListener stays null, so bound rows open screens and offer the long-press
     * menu.
     */
    public PlaylistAdapter(Activity activity, ArrayList<Playlist> list) {
        this.activity = activity;
        this.playlists = list;
    }

    /**
     * Picker rows: a tap only reports the playlist and its position, and there is no options menu.
     * mode 1 lists playlists after the caller's fixed entries, 2 the queue and favourite options;
     * their rows look the same.
     */
    public PlaylistAdapter(ArrayList<Playlist> list, Context context, PlaylistClickListener clickListener, int mode) {
        this.playlists = list;
        this.clickListener = clickListener;
    }

    public interface PlaylistClickListener {
        void onPlaylistClick(Playlist playlist, int position);
    }

    @Override
    public int getItemCount() {
        return this.playlists.size();
    }

    public void bindPlaylistRow(PlaylistViewHolder playlistViewHolder, int i) {
        final Playlist playlist = this.playlists.get(i);
        // The string shown as the title is the same one the tap and long-press handlers compare
        // against the built-in names.
        playlistViewHolder.titleText.setText(playlist.getPlaylistTypes());
        if (clickListener != null) {
            // The position is read at tap time through getLayoutPosition, rather than using the
            // bind-time index i.
            playlistViewHolder.rowLayout.setOnClickListener(view -> clickListener.onPlaylistClick(playlist, playlistViewHolder.getLayoutPosition()));
            // Skips the default handlers, so picker rows never get a long-click listener.
            return;
        }
        playlistViewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent;
                // Names match ignoring case, so "recently added" also opens this screen.
                if (playlist.getPlaylistTypes().equalsIgnoreCase("Recently added")) {
                    activity.startActivity(new Intent(activity, Playlist_Recently_Added.class));
                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else if (playlist.getPlaylistTypes().equalsIgnoreCase("Recently played")) {
                    activity.startActivity(new Intent(activity, Playlist_Recently_Played.class));
                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else if (playlist.getPlaylistTypes().equalsIgnoreCase("Most played")) {
                    activity.startActivity(new Intent(activity, PlayList_Most_Played.class));
                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else {
                    // Any name other than the three built-ins is treated as a user playlist and
                    // passed to its screen by ID and name.
                    intent = new Intent(activity, PlayListUser.class);
                    intent.putExtra("playListID", playlist.getPlaylistID());
                    intent.putExtra("playlistName", playlist.getPlaylistTypes());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
        });
        playlistViewHolder.rowLayout.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                // Built-in playlists have no options; returning false leaves the long press
                // unconsumed.
                if (playlist.getPlaylistTypes().equalsIgnoreCase("Recently added") || playlist.getPlaylistTypes().equalsIgnoreCase("Recently played") || playlist.getPlaylistTypes().equalsIgnoreCase("Most played")) {
                    return false;
                }
                optionsDialog = PlaylistOptionsDialog.create(activity, playlist.getPlaylistTypes(), new PlaylistOptionsDialog.Callback() {
                    @Override
                    public void onRename() {
                        // The options dialog closes before the name dialog is built, so only one
                        // of them is shown at a time.
                        optionsDialog.dismiss();
                        View inflate = LayoutInflater.from(activity).inflate(R.layout.playlist_name_input_dialogbox, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setView(inflate);
                        final EditText editText = (EditText) inflate.findViewById(R.id.userInputDialog);
                        final ImageView imageView = (ImageView) inflate.findViewById(R.id.okImageButton);
                        ImageView imageView2 = (ImageView) inflate.findViewById(R.id.cancelImageButton);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                String obj = editText.getText().toString();
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("name", obj);
                                // Renames by matching the _id column to this playlist's ID; the
                                // typed text is written as-is, with no trimming or checks.
                                activity.getContentResolver().update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, contentValues, new StringBuilder().append("_id=").append(playlist.getPlaylistID()).toString(), null);
                                // After the update, a broadcast with a fixed action goes out; the
                                // list held here is not changed, so the row title stays the same
                                // until the data is reloaded.
                                activity.sendBroadcast(new Intent("audio.extrabass.player.ACTION_UPDATE_PLAYLIST_NAME"));
                                inputDialog.dismiss();
                            }
                        });
                        imageView2.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                inputDialog.dismiss();
                            }
                        });
                        // Assigned before show, so the OK and cancel handlers, which only run on
                        // later taps, find the field already set.
                        inputDialog = builder.create();
                        inputDialog.getWindow().getAttributes().gravity = 17;
                        inputDialog.getWindow().setBackgroundDrawableResource(R.color.isisreapp);
                        inputDialog.show();
                        inputDialog.getWindow().setSoftInputMode(37);
                    }

                    @Override
                    public void onDelete() {
                        optionsDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        View inflate = LayoutInflater.from(activity).inflate(R.layout.deletedialog, null);
                        final ImageView imageView = (ImageView) inflate.findViewById(R.id.delete);
                        ImageView imageView2 = (ImageView) inflate.findViewById(R.id.cancel);
                        ((TextView) inflate.findViewById(R.id.deleteQuestion)).setText(activity.getResources().getString(R.string.mekusi, new Object[]{playlist.getPlaylistTypes()}));
                        builder.setView(inflate);
                        deleteDialog = builder.create();
                        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        deleteDialog.show();
                        imageView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                String[] strArr = new String[]{String.valueOf(playlist.getPlaylistID())};
                                // Deletes by ID using a selection argument, instead of building
                                // the clause by concatenation as the rename does.
                                activity.getContentResolver().delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, "_id=?", strArr);
                                // Removes the entry at the index this row was bound with; the
                                // notifyDataSetChanged that follows rebinds every row, so each
                                // row's handlers capture fresh indices.
                                playlists.remove(i);
                                notifyItemRemoved(i);
                                notifyDataSetChanged();
                                deleteDialog.dismiss();
                            }
                        });
                        imageView2.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                deleteDialog.dismiss();
                            }
                        });
                    }
                });
                optionsDialog.show();
                // Consumed, so the row's click does not open the playlist as well.
                return true;
            }
        });
    }

    @NonNull
    public PlaylistViewHolder createRowHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; viewType
        // is ignored, so every row uses the same layout.
        return new PlaylistViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_playlist, viewGroup, false));
    }

    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        LinearLayout rowLayout;

        /**
         * Looks up the title text and the row container once per holder, and binding reuses these
         * references.
         */
        public PlaylistViewHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.playlistText);
            this.rowLayout = (LinearLayout) view.findViewById(R.id.playlist_row);
        }
    }
}
