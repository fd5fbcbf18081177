/*
 * Shows the audio files of one folder, passed in as the parentPath extra, as a song list. From
 * that list the user can play, shuffle, tag, share, set as ringtone, add to playlists or delete
 * songs. onCreate wires the views and arc-menu buttons. Then loadSongs lists matching files on a
 * background thread, looks each one up in the media store, sorts the results by title and hands
 * them to a new SongAdapter, whose callbacks come back to this class as the SongActionListener. A
 * long click starts a selection mode, held in selectionMode and in three parallel lists of songs,
 * row layouts and positions; the arc-menu buttons act on that selection and then clear it.
 */
package audio.extrabass.player.views.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import audio.extrabass.player.Application.MyApp;
import audio.extrabass.player.R;

import com.sa90.materialarcmenu.ArcMenu;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import unnamed.AdBanner;
import unnamed.AdListener;
import unnamed.AdManager;
import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.Playlist;
import unnamed.Song;
import unnamed.SongActionListener;
import unnamed.SongActions;
import unnamed.SongAdapter;
import unnamed.ThemeHelper;
import unnamed.TimeFormatter;

public class DetailMyFile extends BaseActivity implements SongActionListener {
    private AppPreferences fileHelper;
    private ProgressBar progressBar;
    private SongAdapter songAdapter;
    private SongActionListener itemListener;
    private ArrayList<Playlist> playlists;
    private SongActions songActions;
    private Button shuffleAllButton;
    private FastScrollRecyclerView recyclerView;
    private FloatingActionButton playSelectedButton;
    private FloatingActionButton addToPlaylistButton;
    private FloatingActionButton deleteSelectedButton;
    private ArcMenu arcMenu;
    private FloatingActionButton closeMultiSelectButton;
    /**
     * Adapter positions of the selected rows, kept in step with selectedSongs and selectedLayouts.
     * All three lists are created by onSongLongClick when selection mode starts.
     */
    private ArrayList<Integer> selectedPositions;
    /**
     * Folder whose files are listed. It is read from the parentPath intent extra in onCreate and
     * also supplies the toolbar title.
     */
    private String parentPath;
    /**
     * True from a long click until an arc-menu action or the close button ends it. While it is
     * true, a plain click toggles a row instead of playing it.
     */
    private boolean selectionMode = false;
    private TextView playlistText;
    private AdBanner bannerAd;
    /**
     * Audio files of parentPath, filled on the background thread by loadSongs. A folder that
     * cannot be listed gives an empty array rather than null.
     */
    private File[] files;
    private ArrayList<LinearLayout> selectedLayouts;
    private ArrayList<Song> selectedSongs;
    /**
     * Every song found in the folder, in title order once loading finishes. Playback, shuffle and
     * deletion all index into this list.
     */
    private ArrayList<Song> songs;
    public ThemeHelper themeHelper;

    /**
     * Creates the lists up front because loadSongs appends to songs and needs it to be non-null
     * when the background task starts.
     */
    public DetailMyFile() {
        this.files = null;
        this.playlists = new ArrayList<>();
        this.songs = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MyApp.shouldShowAd()) {
            this.bannerAd = AdManager.getAdBanner();
            this.bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailed() {
                    DetailMyFile.this.bannerAd.remove();
                }

                @Override
                public void onAdClosed() {
                    DetailMyFile.this.bannerAd.remove();
                }

                @Override
                public void onAdLoaded() {
                    if (DetailMyFile.this.bannerAd.enabled()) {
                        DetailMyFile.this.bannerAd.show(DetailMyFile.this);
                    }
                }
            });
        }
    }

    /**
     * Runs in three stages. onPreExecute shows the progress bar, doInBackground fills files and
     * songs off the main thread, and onPostExecute builds the adapter and hides the bar. Because
     * the adapter is created only after songs is complete, the list is never shown half-built.
     */
    private void loadSongs(final String path) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                Cursor cursor;
                // Only names ending in one of AudioFileFilter's extensions are kept. listFiles
                // returns null when the path is not a readable directory, hence the fallback
                // below.
                DetailMyFile.this.files = new File(path).listFiles(new AudioFileFilter());
                if (DetailMyFile.this.files == null) {
                    DetailMyFile.this.files = new File[0];
                }
                int i = 0;
                // Look up each audio file in the media store; a failure skips the rest of that file
                while (i < DetailMyFile.this.files.length) {
                    try {
                        // The path is matched exactly against the _data column, so a file the
                        // media store has not indexed yields no row and is left out of the list.
                        String fpath = DetailMyFile.this.files[i].getCanonicalPath();
                        cursor = DetailMyFile.this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "title", "artist", "duration", "_data", "album_id", "date_added", "year"}, "_data = ?", new String[]{fpath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                String trackTitle = cursor.getString(cursor.getColumnIndex("title"));
                                String artist = cursor.getString(cursor.getColumnIndex("artist"));
                                long songId = cursor.getLong(cursor.getColumnIndex("_id"));
                                long trackLength = cursor.getLong(cursor.getColumnIndex("duration"));
                                String dataPath = cursor.getString(cursor.getColumnIndex("_data"));
                                long albumId = cursor.getLong(cursor.getColumnIndex("album_id"));
                                String createdDate = cursor.getString(cursor.getColumnIndex("date_added"));
                                int year = cursor.getInt(cursor.getColumnIndex("year"));
                                String albumArtUriString = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId).toString();
                                DetailMyFile.this.songs.add(new Song(songId, trackTitle, artist, createdDate, null, year, trackLength, dataPath, albumId, albumArtUriString));
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    } catch (Exception e2) {
                    }
                    i++;
                }
                // Orders songs by title ignoring case, so "apple" sorts before "Banana". When
                // either title is null the pair compares equal, and because Collections.sort is
                // stable, such pairs keep their existing order.
                Collections.sort(DetailMyFile.this.songs, new Comparator() {
                    @Override
                    public int compare(Object ob1, Object ob2) {
                        // The raw Comparator receives Objects, so this bridge casts them and calls
                        // the typed overload below.
                        return compare((Song) ob1, (Song) ob2);
                    }

                    public int compare(Song oneSong, Song anotherSong) {
                        if (oneSong != null && anotherSong != null && oneSong.getSongName() != null && anotherSong.getSongName() != null) {
                            return oneSong.getSongName().toLowerCase().compareTo(anotherSong.getSongName().toLowerCase());
                        }
                        return 0;
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // itemListener is this activity and is set in onCreate before loadSongs starts, so
                // row callbacks land in the SongActionListener methods below.
                DetailMyFile.this.songAdapter = new SongAdapter(DetailMyFile.this, DetailMyFile.this.songs, DetailMyFile.this.itemListener);
                DetailMyFile.this.recyclerView.setAdapter(DetailMyFile.this.songAdapter);
                // onPreExecute shows the bar while loading.
                DetailMyFile.this.progressBar.setVisibility(View.GONE);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                DetailMyFile.this.progressBar.setVisibility(View.VISIBLE);
            }
        }.execute(new Void[0]);
    }

    @Override
    public void onAddToPlaylist(Song song) {
        ArrayList<Song> currSong = new ArrayList<>();
        currSong.add(song);
        this.playlists = this.songActions.getPlaylistsWithAllDefaults();
        this.songActions.showPlaylistPicker(currSong, this.playlists, false);
    }

    @Override
    public void onDeleteSong(Song song, int currentPosition) {
        ArrayList<Integer> songsToDelete = new ArrayList<>();
        ArrayList<Song> songsSelected = new ArrayList<>();
        songsSelected.add(song);
        songsToDelete.add(Integer.valueOf(currentPosition));
        this.songActions.showDeleteSongsDialog(this, song, songsToDelete, songsSelected, this.songs, this.songAdapter, null);
    }

    @Override
    public void onEditTags(Song song) {
        this.songActions.showEditTagsDialog(this, song);
    }

    @Override
    public void onShareSong(Song song) {
        this.songActions.shareSong(song);
    }

    @Override
    public void onSetAsRingtone(Song song) {
        if (Build.VERSION.SDK_INT < 23) {
            this.songActions.setAsRingtone(song);
        } else if (Settings.System.canWrite(this)) {
            this.songActions.setAsRingtone(song);
            Toast.makeText(this, getString(R.string.tthysq), Toast.LENGTH_SHORT).show();
        } else {
            // Ask for the write-settings permission; the result arrives with request code 2
            startActivityForResult(new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + getPackageName())), 2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the write-settings request are handled. That screen sets no result, so
        // the grant itself is read.
        if (requestCode == 2) {
            if (Settings.System.canWrite(this)) {
                Toast.makeText(this, getString(R.string.hshyqxl), Toast.LENGTH_SHORT).show();
            }
            // The two checks read the grant separately and exclude each other, so exactly one of
            // the two messages shows.
            if (!Settings.System.canWrite(this)) {
                Toast.makeText(this, getString(R.string.zmvxjd), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPlaySong(Song song, int currentPosition) {
        playSongs(currentPosition, this.songs, song);
    }

    @Override
    public void onSongClick(Song song, int currentPosition, LinearLayout songLayout) {
        // The value 0 is a fully transparent colour and becomes the background of a deselected
        // row.
        int i = 0;
        if (this.selectionMode) {
            song.setSelected(!song.isSelected());
            if (song.isSelected()) {
                i = getResources().getColor(R.color.dlcwijla);
            }
            songLayout.setBackgroundColor(i);
            if (song.isSelected()) {
                this.selectedSongs.add(song);
                this.selectedLayouts.add(songLayout);
                this.selectedPositions.add(Integer.valueOf(currentPosition));
                return;
            }
            this.selectedSongs.remove(song);
            this.selectedLayouts.remove(songLayout);
            // Integer.valueOf makes this call remove(Object), which drops the matching position
            // value. A plain int would call remove(int) and drop by index instead.
            this.selectedPositions.remove(Integer.valueOf(currentPosition));
            return;
        }
        // Outside selection mode a tap plays the folder from that song, the same as onPlaySong.
        playSongs(currentPosition, this.songs, song);
    }

    @Override
    public void onSongLongClick(Song song, int currentPosition, LinearLayout songLayout) {
        if (this.selectionMode) {
            onSongClick(song, currentPosition, songLayout);
            return;
        }
        this.selectedSongs = new ArrayList<>();
        this.selectedLayouts = new ArrayList<>();
        this.selectedPositions = new ArrayList<>();
        this.arcMenu.setVisibility(View.VISIBLE);
        this.selectionMode = true;
        song.setSelected(!song.isSelected());
        songLayout.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.dlcwijla) : 0);
        this.selectedSongs.add(song);
        this.selectedLayouts.add(songLayout);
        this.selectedPositions.add(Integer.valueOf(currentPosition));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((FrameLayout) findViewById(R.id.container)).addView(LayoutInflater.from(this).inflate(R.layout.songs_activity, null));
        this.itemListener = this;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.parentPath = extras.getString("parentPath");
        }
        ((TextView) findViewById(R.id.shuffleAllButton)).setText(getString(R.string.hgkkeab));
        this.fileHelper = new AppPreferences(this);
        this.shuffleAllButton = (Button) findViewById(R.id.shuffleAllButton);
        this.arcMenu = (ArcMenu) findViewById(R.id.arcMenu);
        // The arc menu stays hidden until a long click starts selection mode.
        this.arcMenu.setVisibility(View.GONE);
        this.closeMultiSelectButton = (FloatingActionButton) findViewById(R.id.closeMultiSelImage);
        this.addToPlaylistButton = (FloatingActionButton) findViewById(R.id.addSelectedToPlaylist);
        this.deleteSelectedButton = (FloatingActionButton) findViewById(R.id.deletedSelected);
        this.playSelectedButton = (FloatingActionButton) findViewById(R.id.playSelected);
        this.recyclerView = (FastScrollRecyclerView) findViewById(R.id.recyclerView);
        this.progressBar = (ProgressBar) findViewById(R.id.querySongsProgressBar);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.songActions = new SongActions(this);
        this.progressBar.setVisibility(View.VISIBLE);
        this.themeHelper = new ThemeHelper(this);
        this.themeHelper.setStatusBarColor(R.color.vfvreyge);
        findViewById(R.id.playlist_toolbar).setVisibility(View.VISIBLE);
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailMyFile.this.finish();
            }
        });
        this.playlistText = (TextView) findViewById(R.id.playlist_text);
        this.playlistText.setText(TimeFormatter.getFolderName(this.parentPath));
        this.shuffleAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // songAdapter is set on the main thread only after the background load has finished.
                if (DetailMyFile.this.songAdapter == null) {
                    return;
                }
                try {
                    Toast.makeText(DetailMyFile.this, DetailMyFile.this.getString(R.string.wnvnklys), Toast.LENGTH_SHORT).show();
                    // nextInt picks a start index from 0 to size-1, for example 0 to 4 for five
                    // songs. An empty folder makes nextInt throw; the catch swallows it and
                    // nothing plays.
                    final int rn = new Random().nextInt(DetailMyFile.this.songs.size());
                    DetailMyFile.this.playSongs(rn, DetailMyFile.this.songs, DetailMyFile.this.songs.get(rn));
                    // The shuffle broadcast is sent 200 ms after playSongs, so playback of the
                    // chosen song is requested first.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DetailMyFile.this.sendBroadcast(new Intent("audio.extrabass.player.ACTION_PLAY_SHUFFLE_ALL"));
                        }
                    }, 200);
                } catch (Exception e) {
                }
            }
        });
        this.closeMultiSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection mode is left and the selection cleared together, here and after each
                // arc-menu action, so the next tap plays a song again.
                DetailMyFile.this.selectionMode = false;
                DetailMyFile.this.clearSelectionAndHideMenu(DetailMyFile.this.selectedLayouts, DetailMyFile.this.selectedSongs, DetailMyFile.this.arcMenu);
            }
        });
        this.playSelectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DetailMyFile.this.selectedSongs.isEmpty()) {
                    Toast.makeText(DetailMyFile.this, DetailMyFile.this.getString(R.string.dlkrrhhuz), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Plays only the selected songs, in the order they were tapped, starting with the
                // first.
                DetailMyFile.this.playSongs(0, DetailMyFile.this.selectedSongs, DetailMyFile.this.selectedSongs.get(0));
                DetailMyFile.this.selectionMode = false;
                DetailMyFile.this.clearSelectionAndHideMenu(DetailMyFile.this.selectedLayouts, DetailMyFile.this.selectedSongs, DetailMyFile.this.arcMenu);
            }
        });
        this.addToPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DetailMyFile.this.selectedSongs.isEmpty()) {
                    Toast.makeText(DetailMyFile.this, DetailMyFile.this.getString(R.string.gzdammprd), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Unlike onAddToPlaylist, the multi-select path fetches the two-default playlist
                // set and uses the queue picker.
                DetailMyFile.this.playlists = DetailMyFile.this.songActions.getPlaylistsWithTwoDefaults();
                DetailMyFile.this.songActions.showPlaylistPickerWithQueue(DetailMyFile.this.selectedSongs, DetailMyFile.this.playlists, true);
                DetailMyFile.this.selectionMode = false;
                DetailMyFile.this.clearSelectionAndHideMenu(DetailMyFile.this.selectedLayouts, DetailMyFile.this.selectedSongs, DetailMyFile.this.arcMenu);
            }
        });
        this.deleteSelectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DetailMyFile.this.selectedSongs.isEmpty()) {
                    Toast.makeText(DetailMyFile.this, DetailMyFile.this.getString(R.string.mxmskhol), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Passes null in place of a single song, together with the tracked adapter
                // positions, so the dialog works on the whole selection.
                DetailMyFile.this.songActions.showDeleteSongsDialog(DetailMyFile.this, null, DetailMyFile.this.selectedPositions, DetailMyFile.this.selectedSongs, DetailMyFile.this.songs, DetailMyFile.this.songAdapter, null);
                DetailMyFile.this.selectionMode = false;
                DetailMyFile.this.clearSelectionAndHideMenu(DetailMyFile.this.selectedLayouts, DetailMyFile.this.selectedSongs, DetailMyFile.this.arcMenu);
            }
        });
        // Loading starts last, after every view and listener it relies on is in place.
        loadSongs(this.parentPath);
        addScrollLogger(this.recyclerView);
    }

    /**
     * Accepts a file when its lower-cased name ends with any listed extension; for example,
     * "Song.FLAC" becomes "song.flac" and matches ".flac". Only the name is checked; the file's
     * content is never read.
     */
    public class AudioFileFilter implements FileFilter {
        private String[] extensions;

        public AudioFileFilter() {
            this.extensions = new String[]{".aac", ".mp3", ".wav", ".ogg", ".midi", ".3gp", ".mp4", ".m4a", ".amr", ".flac"};
        }

        @Override
        public boolean accept(File f) {
            String[] strArr = this.extensions;
            int length = strArr.length;
            int i = 0;
            while (i < length) {
                // The loop returns true at the first matching extension and false only after all
                // ten have failed.
                if (!f.getName().toLowerCase().endsWith(strArr[i])) {
                    i++;
                } else {
                    return true;
                }
            }
            return false;
        }
    }
}
