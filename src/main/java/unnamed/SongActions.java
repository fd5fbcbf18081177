/*
 * Carries out song and playlist actions from dialogs: each show… method inflates a layout into an
 * AlertDialog, and its click listeners call the worker methods that write MediaStore playlists,
 * the AppPreferences queue and favourites, the files themselves or their audio tags. The
 * getPlaylistsWith… methods fill the shared playlists field, and each picker clears the list it
 * was given when it is dismissed, so a fresh list must be fetched before each picker. Dialog
 * fields keep the latest dialog of each kind, and later handlers dismiss them through those
 * fields, so showNewPlaylistDialog must run before createPlaylist. After most changes a broadcast
 * tells other components to refresh, posted 200 ms later on a Handler of the calling thread.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import audio.extrabass.player.R;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.CannotWriteException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.FieldDataInvalidException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * One instance holds a single Context for every query, dialog and broadcast, and keeps dialog and
 * list state between calls, so dialogs opened from one instance share these fields.
 */
public class SongActions {

    /**
     * playlistListDialog is whichever picker was shown last; confirmDialog is the last overwrite
     * or delete confirmation. Handlers dismiss them through these fields, not through a local
     * reference.
     */
    private AlertDialog playlistListDialog, confirmDialog;
    /**
     * tagsDialog is set by showEditTagsDialog; playlistNameDialog by showNewPlaylistDialog, and
     * createPlaylist dismisses it without a null check, so it must be set first.
     */
    private AlertDialog tagsDialog, playlistNameDialog;
    private Context context;
    /**
     * Scratch slot that the getPlaylistsWith… methods overwrite for each entry before adding it;
     * it holds no lasting meaning between calls.
     */
    private Playlist currentPlaylist;
    /**
     * The getters add to this same list and return it, never clearing it themselves; it is emptied
     * when a picker built from it is dismissed.
     */
    private ArrayList<Playlist> playlists = new ArrayList<Playlist>();
    /**
     * Rows for the queue/favourites dialogs, built inside those dialogs and cleared on their
     * dismissal, so reopening a dialog does not stack old rows.
     */
    private ArrayList<Playlist> playlistOptions = new ArrayList<>();
    private PlaylistAdapter playlistAdapter;
    private ImageView okButton;
    private ImageView cancelButton;
    /**
     * Written by the delete dialog's buttons after showDeleteSongsDialog has already returned its
     * value.
     */
    private boolean songsDeleted= false;

    public SongActions(Context context){
        this.context= context;
    }

    /**
     * Only the first song of the list is added. An empty list throws on get(0), and that, like any
     * other exception here, is swallowed by the catch, so neither the toast nor the broadcast
     * happens.
     */
    private void addToFavourites(ArrayList<Song> audio, final Context context, AppPreferences appPreferences){
            // Add the first song to the favourites list
        try {
            appPreferences.addLoadOnlineFavSong(audio.get(0));

            Toast.makeText(context, R.string.xravizy, Toast.LENGTH_SHORT).show();

            // Reads the favourites list again on every pass and logs each name; it has no effect
            // on what is stored.
            for (int s=0;s<appPreferences.getLoadOnlineFavSongs().size(); s++){
                Log.e("Fav Songs: ", appPreferences.getLoadOnlineFavSongs().get(s).getSongName());
            }

            // The Handler binds to the calling thread's Looper, so this must run on a thread that
            // has one; the update-favourites broadcast goes out 200 ms after the add.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    context.sendBroadcast(new Intent("audio.extrabass.player.ACTION_UPDATE_FAV"));
                }
            }, 200);

            }catch (Exception ignored){
        }
    }

    /**
     * Appends the songs after the playlist's current members: the member count becomes the base
     * play order and each song gets base plus its index. For example, a playlist with 4 members
     * and 3 selected songs gives them play orders 4, 5 and 6. playlistId must name an existing
     * playlist on the external volume.
     */
    public void addSongsToPlaylist(final ArrayList<Song> selectedSongs, long playlistId, Context context) {
        for (int s = 0; s < selectedSongs.size(); s++){
            Log.e("Selected Songs: ", selectedSongs.get(s).getSongName());
            Log.e("Songs IDs: ", String.valueOf(selectedSongs.get(s).getSongID()));
        }

        // Members of one playlist are addressed by a URI built from the volume name and the
        // playlist id.
        Uri playlistUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        ContentResolver resolver = context.getContentResolver();
        ContentValues[] contentValues = new ContentValues[selectedSongs.size()];

        // The count(*) projection makes the provider return a single row with one column, read
        // with getInt(0) below.
        Cursor all = resolver.query(playlistUri, new String[]{"count(*)"},
                null, null, null);
        all.moveToFirst();
        int base = all.getInt(0);
        all.close();
        // Each ContentValues row pairs the play order with the song's MediaStore audio id; the
        // array length equals the selection size, so every slot is filled before the insert.
        for (int offset = 0; offset < selectedSongs.size(); offset++) {
            contentValues[offset] = new ContentValues();
            contentValues[offset].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + offset);
            contentValues[offset].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, selectedSongs.get(offset).getSongID());
        }

        // One bulkInsert writes every row in a single provider call instead of one insert per
        // song.
        resolver.bulkInsert(playlistUri, contentValues);

        Toast.makeText(context, R.string.dpkwhi, Toast.LENGTH_SHORT).show();

        // After the toast, the update-playlist-name broadcast is posted 200 ms later on the
        // calling thread's Looper.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(new Intent("audio.extrabass.player.ACTION_UPDATE_PLAYLIST_NAME"));
            }
        }, 200);
    }

    /**
     * A new name is inserted at once, then filled with the songs, and the dialogs close. An
     * existing name opens a confirmation; overwrite deletes the old playlist by id, then either
     * re-inserts it and adds the songs (createNew true) or calls this method again (createNew
     * false), which now finds no playlist of that name and so takes the insert branch. Cancel
     * closes every dialog and changes nothing.
     */
    public void createPlaylist(String name, final ArrayList<Song> tracksPaths, Boolean createNew) {

        // Input Playlist Name
        final String mInput = name;

        // Declared final, like values below, so the click listeners created in this call can use
        // them.
        final Uri playlistUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;

        final ContentValues values = new ContentValues();

//        Check if the playlist already exists, prompt if playlist already exists else create it
        if (playlistExists(name)){
            // The confirmation is built from overwriteplaylist_dialog, whose delete and cancel
            // image views act as the buttons.
            AlertDialog.Builder builder= new AlertDialog.Builder(context);

            // Inflate the overwrite playlist layout with the custom view
            LayoutInflater inflater = LayoutInflater.from(context);
            View deleteView = inflater.inflate(R.layout.overwriteplaylist_dialog,null);

            ImageView buttonOverwrite= deleteView.findViewById(R.id.delete);
            ImageView buttonCancel= deleteView.findViewById(R.id.cancel);


            builder.setView(deleteView);
            confirmDialog= builder.create();
            // A transparent window background leaves only the inflated layout visible; the gravity
            // change before show() centres the dialog.
            confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            confirmDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            confirmDialog.show();
            // Applied after show(), once the window exists, so the focused view stays visible when
            // the keyboard opens.
            confirmDialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            buttonOverwrite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete Playlist, Create New Playlist with the same name and add the songs
                    String deletePLId= getPlaylistId(name);
                    // The old playlist's id is found by name and used as the only argument of the
                    // "_id=?" selection.
                    String[] deleteParam= new String[]{deletePLId};
                    // Deleting the playlist row comes before the insert below, so the name lookup
                    // that follows can only find the new row.
                    context.getContentResolver().delete(playlistUri,"_id=?", deleteParam);

//            Get Playlist id and add songs to it
                    if (createNew){
                        // The playlist row holds only the name and a millisecond timestamp; songs
                        // are added as members afterwards.
                        values.put(MediaStore.Audio.Playlists.DATE_MODIFIED, System.currentTimeMillis());
                        values.put(MediaStore.Audio.Playlists.NAME, mInput);


                        Toast.makeText(context, R.string.tfxksbnvh, Toast.LENGTH_SHORT).show();
                        context.getContentResolver().insert(playlistUri, values);
                        // The new id is looked up by name after the insert rather than read from
                        // the Uri that insert returns, then parsed to a long for the members URI.
                        addSongsToPlaylist(tracksPaths, Long.parseLong(getPlaylistId(mInput)), context);
                        confirmDialog.dismiss();
                        if (playlistListDialog != null) playlistListDialog.dismiss();
                        // Closes the picker, if one was shown, and the name dialog that started
                        // this flow.
                        playlistNameDialog.dismiss();
                    } else {
                        confirmDialog.dismiss();
                        // The old playlist has already been deleted here, so this call sees no
                        // existing name and runs the insert branch at once.
                        createPlaylist(mInput,tracksPaths, createNew);
                    }
                }
            });

            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel leaves the existing playlist untouched and closes all three dialogs,
                    // picker included when one is open.
                    confirmDialog.dismiss();
                    if (playlistListDialog != null) playlistListDialog.dismiss();
                    playlistNameDialog.dismiss();
                }
            });

        } else {
            // Insert order matters: the row must exist before getPlaylistId(name) below, or the
            // lookup finds nothing.
            values.put(MediaStore.Audio.Playlists.NAME, mInput);
            values.put(MediaStore.Audio.Playlists.DATE_MODIFIED, System.currentTimeMillis());

            Toast.makeText(context, R.string.tfxksbnvh, Toast.LENGTH_SHORT).show();

            context.getContentResolver().insert(playlistUri,values);
            // Uses the same name lookup as the overwrite path to get the new id for the members
            // URI.
            addSongsToPlaylist(tracksPaths, Long.parseLong(getPlaylistId(name)), context);
            if (playlistListDialog != null)
            {
                playlistListDialog.dismiss();
            }
            playlistNameDialog.dismiss();
        }


    }

    /**
     * Row positions map to actions and line up with getPlaylistsWithAllDefaults, whose first three
     * entries are fixed: row 0 adds the songs as upcoming, row 1 appends them to the saved queue,
     * row 2 opens the name dialog, and any later row adds them to that MediaStore playlist by its
     * id. overwrite is passed on as createNew to createPlaylist.
     */
    public void showPlaylistPicker(final ArrayList<Song> songs, final ArrayList<Playlist> playlists, final Boolean overwrite) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint({"InflateParams", "LocalSuppress"})
        View view = inflater.inflate(R.layout.list_playlist, null);
        builder.setView(view);

        final RecyclerView mRecyclerView = view.findViewById(R.id.recyclerView_list_playlist);
        // Fixed size lets the RecyclerView skip relayout of itself when the adapter changes; the
        // vertical layout manager lists one playlist per row.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // The trailing argument 1 is passed to PlaylistAdapter as given; the listener receives the
        // clicked Playlist and its row index.
        playlistAdapter = new PlaylistAdapter(playlists, context, new PlaylistAdapter.PlaylistClickListener() {
            @Override
            public void onPlaylistClick(Playlist playlist, int position) {
                if (position == 0) {
                    try {
                        // A fresh AppPreferences is made for each click; any exception while
                        // adding stops the loop, so songs before the failing one stay added, and
                        // shows the R.string.xekdmpcrs toast.
                        AppPreferences appPreferences = new AppPreferences(context);
                        for (int i = 0; i < songs.size(); i++) {
                            Song audio = songs.get(i);
                            appPreferences.addUpcomingAudio(audio);
                        }
                        Toast.makeText(context, R.string.xrxkwbari, Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        Toast.makeText(context, R.string.xekdmpcrs, Toast.LENGTH_SHORT).show();
                    }
                }else if (position == 1){
                    try{
                        AppPreferences appPreferences = new AppPreferences(context);
                        for (int i = 0; i < songs.size(); i++) {
                            Song audio = songs.get(i);
                            appPreferences.appendAudio(audio);
                            Log.i("Queue Playlist : ", audio.getSongName());
                        }
                        // This dismiss and the one after the branches both run on success;
                        // dismissing a dialog that is no longer showing has no further effect.
                        playlistListDialog.dismiss();
                        Toast.makeText(context, R.string.nwnpysb, Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        Toast.makeText(context, R.string.xekdmpcrs, Toast.LENGTH_SHORT).show();
                    }

                }else if (position == 2){
                    // Opens the name dialog on top; the picker itself is dismissed just below, and
                    // createPlaylist then dismisses it again through the field.
                    showNewPlaylistDialog(songs, overwrite);
                } else {
                    // Rows past the fixed entries carry a MediaStore id from the getter, so the
                    // songs are appended to that playlist.
                    addSongsToPlaylist(songs, playlist.getPlaylistID(), context);
                }
                // Every branch ends by closing the picker, whatever the outcome.
                playlistListDialog.dismiss();
            }
        }, 1);
        mRecyclerView.setAdapter(playlistAdapter);

        playlistListDialog = builder.create();

        playlistListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        playlistListDialog.show();

        // Set after show(); on dismissal it empties the caller's list, which is normally the
        // playlists field, so the next picker needs a fresh getPlaylistsWith… call.
        playlistListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                playlists.clear();
            }
        });
    }

    /**
     * Same picker with one fewer fixed row, matching getPlaylistsWithTwoDefaults: row 0 appends to
     * the saved queue, row 1 opens the name dialog, and any later row adds the songs to that
     * MediaStore playlist.
     */
    public void showPlaylistPickerWithQueue(final ArrayList<Song> songs, final ArrayList<Playlist> playlists, final Boolean overwrite) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint({"InflateParams", "LocalSuppress"})
        View view = inflater.inflate(R.layout.list_playlist, null);
        builder.setView(view);

        final RecyclerView mRecyclerView = view.findViewById(R.id.recyclerView_list_playlist);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        playlistAdapter = new PlaylistAdapter(playlists, context, new PlaylistAdapter.PlaylistClickListener() {
            @Override
            public void onPlaylistClick(Playlist playlist, int position) {
                // Unlike the first picker, success here shows no toast; only a failure does, and
                // the dialog closes either way.
                if (position == 0) {
                    try {
                        AppPreferences appPreferences = new AppPreferences(context);
                        for (int i = 0; i < songs.size(); i++) {
                            Song audio = songs.get(i);
                            appPreferences.appendAudio(audio);
                            Log.i("Queue Playlist : ", audio.getSongName());
                        }
                    }catch (Exception e){
                        Toast.makeText(context, R.string.xekdmpcrs, Toast.LENGTH_SHORT).show();
                    }
                    playlistListDialog.dismiss();
                }else if (position == 1){
                    showNewPlaylistDialog(songs, overwrite);
                } else {
                    addSongsToPlaylist(songs, playlist.getPlaylistID(), context);
                }
                playlistListDialog.dismiss();
            }
        }, 1);
        mRecyclerView.setAdapter(playlistAdapter);

        playlistListDialog = builder.create();

        playlistListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        playlistListDialog.show();

        playlistListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                playlists.clear();
            }
        });
    }

    /**
     * Smallest picker, matching getPlaylistsWithOneDefault: row 0 opens the name dialog, and every
     * other row adds the songs to the MediaStore playlist at that row.
     */
    public void showPlaylistPickerSimple(final ArrayList<Song> songs, final ArrayList<Playlist> playlists, final Boolean overwrite) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint({"InflateParams", "LocalSuppress"})
        View view = inflater.inflate(R.layout.list_playlist, null);
        builder.setView(view);

        final RecyclerView mRecyclerView = view.findViewById(R.id.recyclerView_list_playlist);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        playlistAdapter = new PlaylistAdapter(playlists, context, new PlaylistAdapter.PlaylistClickListener() {
            @Override
            public void onPlaylistClick(Playlist playlist, int position) {
                if (position == 0) {
                    showNewPlaylistDialog(songs, overwrite);
                } else {
                    addSongsToPlaylist(songs, playlist.getPlaylistID(), context);
                }
                playlistListDialog.dismiss();
            }
        }, 1);
        mRecyclerView.setAdapter(playlistAdapter);

        playlistListDialog = builder.create();

        playlistListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        playlistListDialog.show();

        playlistListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                playlists.clear();
            }
        });
    }

    /**
     * Offers three fixed rows built here rather than from MediaStore: 0 adds the songs as
     * upcoming, 1 appends them to the saved queue, 2 adds the first song to favourites. Only the
     * favourites row uses the passed appPreferences; the other rows make their own.
     */
    public void showQueueAndFavouritesDialog(final ArrayList<Song> songs, final AppPreferences appPreferences) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint({"InflateParams", "LocalSuppress"})
        View view = inflater.inflate(R.layout.list_playlist, null);
        builder.setView(view);

        final RecyclerView mRecyclerView = view.findViewById(R.id.recyclerView_list_playlist);
        mRecyclerView.setHasFixedSize(true);

        // Rows go into the shared playlistOptions field in the order that the click positions
        // below expect; the dismiss listener clears them again.
        playlistOptions.add(new Playlist(context.getString(R.string.zakodmdt)));
        playlistOptions.add(new Playlist(context.getString(R.string.ufjsww)));
        playlistOptions.add(new Playlist(context.getString(R.string.towqwn)));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // The trailing argument 2 is passed to PlaylistAdapter as given; the listener decides the
        // action only by row position.
        playlistAdapter = new PlaylistAdapter(playlistOptions, context, new PlaylistAdapter.PlaylistClickListener() {
            @Override
            public void onPlaylistClick(Playlist playlist, int position) {
                if (position == 0) {
                    try{
                        AppPreferences appPreferences1 = new AppPreferences(context);
                        for (int i = 0; i < songs.size(); i++) {
                            Song audio = songs.get(i);
                            appPreferences1.addUpcomingAudio(audio);
                        }
                        Toast.makeText(context, R.string.xrxkwbari, Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        Toast.makeText(context, R.string.xekdmpcrs, Toast.LENGTH_SHORT).show();
                    }

                }else if (position == 1){
                    try{
                        AppPreferences appPreferences2 = new AppPreferences(context);
                        for (int i = 0; i < songs.size(); i++) {
                            Song audio = songs.get(i);
                            appPreferences2.appendAudio(audio);
                            Log.i("Queue Playlist : ", audio.getSongName());
                        }
                        playlistListDialog.dismiss();
                        Toast.makeText(context, R.string.nwnpysb, Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        Toast.makeText(context, R.string.xekdmpcrs, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Position 2, or any higher one, goes to addToFavourites, which adds only
                    // songs.get(0).
                    addToFavourites(songs, context, appPreferences);
                }
                playlistListDialog.dismiss();
            }
        }, 2);
        mRecyclerView.setAdapter(playlistAdapter);

        playlistListDialog = builder.create();

        playlistListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        playlistListDialog.show();


        playlistListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                playlistOptions.clear();
            }
        });
    }

    /**
     * A one-row variant of the dialog above whose only row adds the first song to favourites,
     * using the passed appPreferences.
     */
    public void showFavouritesDialog(final ArrayList<Song> songs, final AppPreferences appPreferences) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint({"InflateParams", "LocalSuppress"})
        View view = inflater.inflate(R.layout.list_playlist, null);
        builder.setView(view);

        final RecyclerView mRecyclerView = view.findViewById(R.id.recyclerView_list_playlist);
        mRecyclerView.setHasFixedSize(true);

        playlistOptions.add(new Playlist(context.getString(R.string.towqwn)));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        playlistAdapter = new PlaylistAdapter(playlistOptions, context, new PlaylistAdapter.PlaylistClickListener() {
            @Override
            public void onPlaylistClick(Playlist playlist, int position) {
                // With one row, only position 0 can be clicked; the dialog closes only after the
                // add.
                if (position == 0) {
                    addToFavourites(songs, context, appPreferences);
                    playlistListDialog.dismiss();
                }
            }
        }, 2);
        mRecyclerView.setAdapter(playlistAdapter);

        playlistListDialog = builder.create();

        playlistListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        playlistListDialog.show();


        playlistListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                playlistOptions.clear();
            }
        });
    }

    /**
     * Walks every playlist row on the external volume and compares names with equals, so the match
     * is exact and case-sensitive. A null cursor or an empty table gives false.
     */
    public boolean playlistExists(String playlist){
        Uri playlistUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;

        final String[] cursor_cols = {
                MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME
        };

        ContentResolver resolver = context.getContentResolver();

        Cursor playlistCursor = resolver.query(playlistUri, cursor_cols, null, null, null);

        if (playlistCursor != null) {
            if (playlistCursor.moveToFirst()) {
                boolean hasPlaylistName = true;
                while (hasPlaylistName) {
                    String playlistName = playlistCursor.getString(playlistCursor.getColumnIndex(MediaStore.Audio.Playlists.NAME));

                    // On a match the cursor is closed before returning true; otherwise moveToNext
                    // ends the loop when the rows run out.
                    if (playlistName.equals(playlist)) {
                        playlistCursor.close();
                        return true;

                    } else {
                        hasPlaylistName = playlistCursor.moveToNext();
                    }
                }
            }
            playlistCursor.close();
        }

        return false;
    }

    /**
     * newPlaylist is passed unchanged to createPlaylist as createNew. okButton and cancelButton
     * are fields and are replaced each time this dialog is built.
     */
    public void showNewPlaylistDialog(final ArrayList<Song> songs, Boolean newPlaylist) {
        // Custom Alert Dialog
        View mView = LayoutInflater.from(context).inflate(R.layout.playlist_name_input_dialogbox, null);
        android.support.v7.app.AlertDialog.Builder alertBox = new android.support.v7.app.AlertDialog.Builder(context);

        alertBox.setView(mView);

        final EditText userInputDialogEditText = mView.findViewById(R.id.userInputDialog);
        okButton = mView.findViewById(R.id.okImageButton);
        cancelButton = mView.findViewById(R.id.cancelImageButton);

        // Button Actions

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create Playlist

                // Input Playlist Name
                String inputPlaylistName = userInputDialogEditText.getText().toString();

                // An empty name shows a toast and leaves the dialog open; whitespace-only names
                // are not empty and go through.
                if (!inputPlaylistName.isEmpty()) {

                    // createPlaylist closes this dialog itself on the insert path, or through its
                    // confirmation when the name already exists.
                    createPlaylist(inputPlaylistName, songs, newPlaylist);

                    // The keyboard is hidden using the edit field's window token once the create
                    // call returns.
                    final InputMethodManager inputMethodManager= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(userInputDialogEditText.getWindowToken(),0);
                } else {
                    Toast.makeText(context, "Can't be empty", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss Add Playlist DialogBox
                playlistNameDialog.dismiss();
                final InputMethodManager inputMethodManager= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(userInputDialogEditText.getWindowToken(),0);
            }
        });

        // Dialog Properties
        playlistNameDialog = alertBox.create();

        // Gravity is set before show() so the dialog opens centred; its background comes from a
        // colour resource.
        playlistNameDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        playlistNameDialog.getWindow().setBackgroundDrawableResource(R.color.isisreapp);
        playlistNameDialog.show();
        // ALWAYS_VISIBLE opens the keyboard with the dialog, and ADJUST_PAN keeps the field in
        // view above it.
        playlistNameDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Dialog Properties End

    }

    /**
     * Shows a delete confirmation. On delete it removes every file in allSongsList, those songs
     * from songsList (and from a filtered songAdapter's rows), and from the saved audio list.
     * songsToDelete only chooses the prompt text. It returns before the user chooses, so it tells
     * only that nothing was deleted yet, not an earlier dialog's outcome.
     */
    public boolean showDeleteSongsDialog(final Activity activity, Song songsToDelete, final ArrayList<Integer> songPositions, final ArrayList<Song> allSongsList, final ArrayList<Song> songsList, final SongAdapter songAdapter, SongListAdapter albumViewAdapter){
        // Reset first, so that the value returned at the end of this call is false.
        songsDeleted= false;

        AppPreferences appPreferences= new AppPreferences(context);
        // The saved audio list is read once, when the dialog opens; the delete handler edits this
        // copy and writes it back.
        final ArrayList<Song> arrayList= appPreferences.getAudioArrayList();
        final ArrayList<Song> upcomingArray= new ArrayList<>();


        // File paths are taken up front from allSongsList; this array drives the file deletion,
        // while the list itself drives the removals from songsList.
        final String[] songPaths= new String[allSongsList.size()];

        for (int i = 0; i < allSongsList.size(); i++){
            songPaths[i] = allSongsList.get(i).getData();
        }

        AlertDialog.Builder builder= new AlertDialog.Builder(context);

        // Inflate the deleteDialogue layout with the custom view
        LayoutInflater inflater = LayoutInflater.from(context);
        View deleteView = inflater.inflate(R.layout.deletedialog,null);

        ImageView buttonDelete= deleteView.findViewById(R.id.delete);
        ImageView buttonCancel= deleteView.findViewById(R.id.cancel);
        TextView deletePromptTextView = deleteView.findViewById(R.id.deleteQuestion);

        if (songsToDelete != null){
            String deleteSongName= songsToDelete.getSongName();

            deletePromptTextView.setText(context.getResources().getString(R.string.mekusi,deleteSongName));

        } else {

            // The prompt holds the count between two string resources; for 3 songs it reads
            // R.string.mtpzlyhf, then " 3 ", then R.string.lmdrgizxp.
            deletePromptTextView.setText(context.getString(R.string.mtpzlyhf) + " " + allSongsList.size() + " " + context.getString(R.string.lmdrgizxp));
        }


        builder.setView(deleteView);
        confirmDialog = builder.create();
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The button listeners are attached after show(); they take effect only when the user
        // taps.
        confirmDialog.show();
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = 0;

                // Each file is deleted, then its path is scanned; when the scanner reports a
                // non-null Uri, that MediaStore row is deleted.
                for (String songPath : songPaths){
                    File deleteFile = new File(songPath);
                    deleteFile.delete();


                    MediaScannerConnection.scanFile(context, new String[]{
                                    songPath
                            }, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    if (uri != null) context.getContentResolver().delete(uri, null, null);
                                }
                            });
                }

                // Each song is looked up in the list itself, so neither the order of the selection
                // nor a filter on the adapter changes which rows go.
                for (int z = allSongsList.size() - 1; z >= 0; z--) {
                    // Precondition: every song in allSongsList must be present in songsList;
                    // position is its index at the moment of removal.
                    int position = songsList.indexOf(allSongsList.get(z));
                    songsList.remove(position);

                    // songAdapter takes precedence; albumViewAdapter is notified only when
                    // songAdapter is null. A filtered songAdapter shows a list of its own.
                    if (songAdapter != null) {
                        // displayedSongs is changed by object, not by index, and the whole adapter
                        // is refreshed once per song.
                        songAdapter.displayedSongs.remove(allSongsList.get(z));
                        songAdapter.notifyDataSetChanged();
                    } else if (albumViewAdapter != null) {
                        // notifyItemRemoved uses the index the song had in songsList just before
                        // its removal.
                        albumViewAdapter.notifyItemRemoved(position);
                    }
                }

                // Remove the deleted songs from the saved audio list, matched by file path (the
                // saved songs are copies). The saved list is written back after each removal.
                while (arrayList != null && i < allSongsList.size()) {
                    // Walking from the end keeps the unvisited indexes valid as entries are
                    // removed, so every saved copy with a matching path goes. For example, if the
                    // saved list holds the path twice, at 2 and 5, index 5 is removed first and
                    // index 2 is then still correct.
                    for (int q = arrayList.size() - 1; q >= 0; q--) {
                        if (allSongsList.get(i).getData().equals(arrayList.get(q).getData())) {

                            arrayList.remove(q);

                            appPreferences.setAudioArrayList(arrayList);
                        }
                    }
                    i++;
                }

                // songsDeleted is set only after every file and list step has finished; the
                // earlier return value does not reflect it.
                confirmDialog.dismiss();
                songsDeleted= true;
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel deletes nothing and leaves every list unchanged.
                confirmDialog.dismiss();
                songsDeleted= false;

            }
        });

        return songsDeleted;
    }

    /**
     * Reads the song's tags into six edit fields, then on save re-reads the file, writes the
     * edited fields into its tag, commits it, asks the media scanner to rescan the path and
     * broadcasts a tag update 200 ms later. Cancel only closes the dialog.
     */
    public void showEditTagsDialog(final Activity activity, final Song setTagSong){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Inflate the edit tags layout with the custom view
        LayoutInflater inflater = LayoutInflater.from(context);
        final View setTagsView = inflater.inflate(R.layout.dialog_edittags,null);

        builder.setView(setTagsView);

        tagsDialog = builder.create();
        tagsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // setLayout runs before show(), making the dialog as wide as the screen and as tall as its
        // content.
        tagsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagsDialog.show();


        // Views
        final EditText songTitleTextView = setTagsView.findViewById(R.id.SongTitle);
        final EditText artistNameTextView = setTagsView.findViewById(R.id.Artist);
        final EditText albumNameTextView = setTagsView.findViewById(R.id.Album);
        final EditText songGenreTextview = setTagsView.findViewById(R.id.Genre);
        final EditText songYearTextView = setTagsView.findViewById(R.id.Year);
        final EditText songTrackNoTextView = setTagsView.findViewById(R.id.TrackNo);

        ImageView saveTagsButton = setTagsView.findViewById(R.id.Save);
        ImageView cancelSaveTagsButton= setTagsView.findViewById(R.id.Cancel);

        // File to set Tags
        final File fileCopy = new File(setTagSong.getData());
        // The same path is read when the dialog opens and read again when saving, so the save
        // works on the file as it is at that moment.
        Log.e("Path: ",fileCopy.toString());

        // Song Tag Display

        try {
            AudioFile audioFile;
            // Any exception while reading, including one from a null tag, is logged by the catches
            // below, and the fields that were not yet filled stay blank.
            Tag tag = null;

            // Read Tags
            audioFile = AudioFileIO.read(fileCopy);

            tag = audioFile.getTag();

            // Get Values from Tags
            String artistName = tag.getFirst(FieldKey.ARTIST);
            String albumName = tag.getFirst(FieldKey.ALBUM);
            String songTitle = tag.getFirst(FieldKey.TITLE);
            String songGenre = tag.getFirst(FieldKey.GENRE);
            String songYear = tag.getFirst(FieldKey.YEAR);
            String songTrackNumber = tag.getFirst(FieldKey.TRACK);
            String songDiskNumber = tag.getFirst(FieldKey.DISC_NO);
            String songComposer = tag.getFirst(FieldKey.COMPOSER);
            String songArtistSort = tag.getFirst(FieldKey.ARTIST_SORT);


            // Set Tag fields values
            songTitleTextView.setText(songTitle);
            // Values read from the tag are shown as text; fields left empty in the tag show as
            // empty.
            artistNameTextView.setText(artistName);
            albumNameTextView.setText(albumName);
            songGenreTextview.setText(songGenre);
            songYearTextView.setText(songYear);
            songTrackNoTextView.setText(songTrackNumber);

        } catch (CannotReadException e) {
            ErrorLogger.log(e);
        } catch (IOException e) {
            ErrorLogger.log(e);
        } catch (ReadOnlyFileException e) {
            ErrorLogger.log(e);
        } catch (TagException e) {
            ErrorLogger.log(e);
        } catch (InvalidAudioFrameException e) {
            ErrorLogger.log(e);
        } catch (Exception e){
            ErrorLogger.log(e);
        }

        // Save Tag Button Action
        saveTagsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the read fails, both stay null; the tag and commit steps are skipped, but the
                // rescan, the dismiss and the broadcast still run.
                AudioFile taggedFile = null;
                Tag tagCopy = null;
                try {
                    // set Tags
                    taggedFile = AudioFileIO.read(fileCopy);
                } catch (CannotReadException e) {
                    ErrorLogger.log(e);
                } catch (IOException e) {
                    ErrorLogger.log(e);
                } catch (ReadOnlyFileException e) {
                    ErrorLogger.log(e);
                } catch (TagException e) {
                    ErrorLogger.log(e);
                } catch (InvalidAudioFrameException e) {
                    ErrorLogger.log(e);
                }

                if (taggedFile != null) {
                    // getTagOrCreateAndSetDefault also supplies a tag for a file that had none, so
                    // a save can add tags to an untagged file.
                    tagCopy = taggedFile.getTagOrCreateAndSetDefault();
                }
                if (tagCopy != null) {
                    // A FieldDataInvalidException stops at the failing field. Fields set before it are
                    // still written by the commit below, which runs whenever the file could be
                    // read.
                    try {
                        tagCopy.setField(FieldKey.TITLE, songTitleTextView.getText().toString());
                        tagCopy.setField(FieldKey.ARTIST, artistNameTextView.getText().toString());
                        tagCopy.setField(FieldKey.ALBUM, albumNameTextView.getText().toString());
                        tagCopy.setField(FieldKey.GENRE, songGenreTextview.getText().toString());
                        tagCopy.setField(FieldKey.YEAR, songYearTextView.getText().toString());
                        tagCopy.setField(FieldKey.TRACK, songTrackNoTextView.getText().toString());
                    } catch (FieldDataInvalidException e) {
                        ErrorLogger.log(e);
                    }
                }

                // commit writes whatever fields were set on the tag; a CannotWriteException is
                // only logged.
                if (taggedFile != null) {
                    try {
                        taggedFile.commit();
                    } catch (CannotWriteException e) {
                        ErrorLogger.log(e);
                    }
                }

                // Asks the media scanner to re-read the file so that MediaStore picks up the new
                // tag values.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile( new File( setTagSong.getData() ) ) ) );

                // The dialog closes whether or not the write succeeded.
                tagsDialog.dismiss();

                // The update-song-tags broadcast is posted 200 ms after the rescan request, on the
                // calling thread's Looper.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        context.sendBroadcast(new Intent("audio.extrabass.player.ACTION_UPDATE_SONG_TAGS"));
                    }
                }, 200);

            }
        });

        // Cancel Tags update
        cancelSaveTagsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagsDialog.dismiss();
            }
        });
    }

    /**
     * Queries playlists with NAME=? for an exact name and returns the _ID of the first row as a
     * string, which callers parse with Long.parseLong. When no row matches, it closes the cursor
     * and returns an empty string.
     */
    public String getPlaylistId(String playlistName){
        Uri playlist = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;

        ContentResolver resolver = context.getContentResolver();

        String[] selectionArgs= new String[]{playlistName};
        String[] cursor_cols = {
                MediaStore.Audio.Playlists._ID,MediaStore.Audio.Playlists.NAME
        };
        String selection = MediaStore.Audio.Playlists.NAME+"=?";


        Cursor playlistCursor = resolver.query(playlist, cursor_cols, selection, selectionArgs, null);

        // Each branch closes the cursor before returning.
        if (playlistCursor.getCount() <= 0){
            playlistCursor.close();
            return "";
        } else {
            playlistCursor.moveToFirst();

            String playlistIdCol = playlistCursor.getString(playlistCursor.getColumnIndex(MediaStore.Audio.Playlists._ID));

            playlistCursor.close();

            return playlistIdCol;
        }

    }

    /**
     * Puts three fixed entries at indexes 0, 1 and 2 (R.string.zakodmdt, R.string.ufjsww,
     * R.string.kdwamhzt), then appends each stored playlist with its name and id. With two stored
     * playlists A and B the result has five rows, and the picker sends taps on rows 3 and 4 to A
     * and B. It returns the shared field, which is cleared only when a picker is dismissed.
     */
    public ArrayList<Playlist> getPlaylistsWithAllDefaults(){

        final String DEFAULT_PLAYLIST_QUEUE = context.getString(R.string.zakodmdt);
        final String DEFAULT_PLAYLIST_NAME_1 = context.getString(R.string.ufjsww);
        final String DEFAULT_PLAYLIST_NAME = context.getString(R.string.kdwamhzt);
        currentPlaylist = new Playlist(DEFAULT_PLAYLIST_QUEUE);
        playlists.add(0, currentPlaylist);

        currentPlaylist = new Playlist(DEFAULT_PLAYLIST_NAME_1);
        playlists.add(1, currentPlaylist);

        currentPlaylist = new Playlist(DEFAULT_PLAYLIST_NAME);
        playlists.add(2, currentPlaylist);

        ContentResolver contentResolver = context.getContentResolver();

        Uri playlistsUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        // A null projection returns every column; NAME and _ID are then found by column name for
        // each row.
        Cursor cursor = contentResolver.query(playlistsUri, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Save the playlist ID and name
                    currentPlaylist = new Playlist(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME)),
                                        cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID)));
                    playlists.add(currentPlaylist);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return playlists;
    }

    /**
     * Same as above with two fixed entries (R.string.ufjsww at 0, R.string.kdwamhzt at 1), the
     * order that showPlaylistPickerWithQueue expects.
     */
    public ArrayList<Playlist> getPlaylistsWithTwoDefaults(){

        final String DEFAULT_PLAYLIST_NAME_1 = context.getString(R.string.ufjsww);
        final String DEFAULT_PLAYLIST_NAME = context.getString(R.string.kdwamhzt);

        currentPlaylist = new Playlist(DEFAULT_PLAYLIST_NAME_1);

        playlists.add(0, currentPlaylist);

        currentPlaylist = new Playlist(DEFAULT_PLAYLIST_NAME);

        playlists.add(1, currentPlaylist);

        ContentResolver contentResolver = context.getContentResolver();

        Uri playlistsUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        Cursor cursor = contentResolver.query(playlistsUri, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Save the playlist ID and name
                    currentPlaylist = new Playlist(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME)),
                            cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID)));
                    playlists.add(currentPlaylist);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return playlists;
    }

    /**
     * One fixed entry, R.string.kdwamhzt, at index 0, followed by the stored playlists; this is
     * the layout that showPlaylistPickerSimple expects.
     */
    public ArrayList<Playlist> getPlaylistsWithOneDefault(){

        final String DEFAULT_PLAYLIST_NAME = context.getString(R.string.kdwamhzt);
        currentPlaylist = new Playlist(DEFAULT_PLAYLIST_NAME);

        playlists.add(0, currentPlaylist);

        ContentResolver contentResolver = context.getContentResolver();

        Uri playlistsUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        Cursor cursor = contentResolver.query(playlistsUri, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Save the playlist ID and name
                    currentPlaylist = new Playlist(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME)),
                            cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID)));

                    playlists.add(currentPlaylist);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return playlists;
    }

    /**
     * Marks the song's MediaStore row as a ringtone, updating the row that has the same path or
     * inserting one, then sets that row's Uri as the default ringtone. A null song does nothing.
     * Writing the system ringtone needs the write-settings permission.
     */
    public void setAsRingtone(Song audio){
        if (audio != null){
            // Set the chosen song to ringtone
            File audioFile = new File(audio.getData());
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, audioFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, audio.getSongName());
            // The MIME type is written as audio/mp3 for every song, whatever its file type.
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.ARTIST, audio.getArtistName());
            values.put(MediaStore.Audio.Media.ALBUM, audio.getAlbum());
            values.put(MediaStore.Audio.Media.DURATION, audio.getDuration());
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // getContentUriForPath picks the internal or external audio table from the path's
            // location.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(audioFile.getAbsolutePath());
            // Update any existing entry for the file, or else insert it into the database
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[]{audioFile.getAbsolutePath()}, null);
            Uri newUri;
            // An existing row is updated in place through its id; otherwise the insert returns the
            // Uri that is set as the ringtone below.
            if (cursor != null && cursor.moveToFirst()) {
                newUri = ContentUris.withAppendedId(uri, cursor.getLong(0));
                context.getContentResolver().update(newUri, values, null, null);
            } else {
                newUri = context.getContentResolver().insert(uri, values);
            }
            if (cursor != null) cursor.close();
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);

        }
    }

    /**
     * Paths starting with "http" cannot be shared and only show a toast. Local files are offered
     * through FileProvider as a content Uri with read permission granted, inside a chooser. Any
     * exception, such as a file outside the provider's configured paths, is swallowed and nothing
     * is shared.
     */
    public void shareSong(Song audio){
        try {

            if (audio.getData().startsWith("http")){
                Toast.makeText(context, "Cannot share online songs", Toast.LENGTH_SHORT).show();
            } else {
                Uri uriFile= Uri.parse("");

                File file = new File(audio.getData());
                if (context != null) {
                    // The provider authority here must match the one declared for the
                    // FileProvider, or getUriForFile throws and the catch ends the share.
                    uriFile= FileProvider.getUriForFile(context,"audio.extrabass.player.provider",file);
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uriFile);
                intent.setDataAndType(uriFile, "audio/*");
                // The read grant lets the receiving app open the content Uri without storage
                // permission of its own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (context != null)
                    context.startActivity(Intent.createChooser(intent, "Share audio File"));
            }
        }catch (Exception ignored){
        }
    }
}
