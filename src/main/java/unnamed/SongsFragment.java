/*
 * Fragment that lists device audio from the media store and acts on it. reloadSongs turns the
 * saved folder and minimum-duration preferences into a query selection. loadSongs then runs the
 * query on an AsyncTask, appends the rows to songs, re-applies the saved sort and installs a new
 * SongAdapter. The fragment is its own SongActionListener, so row events come back here and are
 * carried out through SongActions and MainActivity. A long click starts multi-select, and the arc
 * menu buttons then act on the parallel selection lists. onCreateView runs before
 * onActivityCreated, which relies on recyclerView and songPreferences already being assigned.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import audio.extrabass.player.R;
import audio.extrabass.player.views.activity.MainActivity;

import com.sa90.materialarcmenu.ArcMenu;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class SongsFragment extends Fragment implements SongActionListener{
  private Button shuffleAllButton;
  /**
   * Null until the first load completes; each completed load replaces it with a fresh adapter over
   * songs.
   */
  public SongAdapter songAdapter;
  /**
   * Master list that the adapter shows and the sort methods reorder in place; loads append to it
   * rather than replacing it.
   */
  public ArrayList<Song> songs = new ArrayList<>();
  public FastScrollRecyclerView recyclerView;
  private MainActivity mainActivity;
  private SongActionListener songListener;
  /**
   * Source of the folder paths, the folder switch, the duration filter in seconds and the saved
   * sort code from 0 to 5.
   */
  private AppPreferences songPreferences;
  private SongActions songOperations;
  private AppPreferences mediaHelper;
  /**
   * Set by a long click and cleared by the arc menu buttons; while it is true, onSongClick toggles
   * selection instead of playing.
   */
  private boolean multiSelectMode = false;
  private String[] selectedFolders;
  private String musicanaFolder = Environment.getExternalStorageDirectory()+ File.separator+"Musicana";
  private ArcMenu arcMenu;
  private ArrayList<Playlist> playlists = new ArrayList<>();
  private FloatingActionButton addSelectedButton,deleteSelectedButton,playSelectedButton,closeMultiSelButton;
  /**
   * The three selection lists are kept parallel and are created fresh by the long click that
   * starts multi-select. They are null before that, and the arc menu that reads them is only
   * visible after such a click.
   */
  private ArrayList<Song> selectedSongs;
  private ArrayList<LinearLayout> selectedLayouts;
  private ArrayList<Integer> selectedPositions;

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // recyclerView was assigned in onCreateView; the layout manager must be in place before the
    // first load attaches an adapter.
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
    reloadSongs();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 2 is the one onSetAsRingtone uses when it opens the write-settings screen.
    if (requestCode == 2) {
      // canWrite exists from API 23 onward, and request code 2 is only sent from that branch. The
      // result only reports the permission in a toast and does not set the ringtone.
      if (Settings.System.canWrite(getContext())) {
        Toast.makeText(getContext(), R.string.hshyqxl, Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(getContext(), R.string.zmvxjd, Toast.LENGTH_SHORT).show();
      }
    }
  }

  // Chains numberOfTimes + 1 "_data like ?" conditions with OR.
  private String buildDataClause(int numberOfTimes) {
    // Example: three folders make reloadSongs pass 2, which gives two terms ending in OR plus a
    // final term, so three placeholders match three folder arguments. The constructor argument
    // only sets the initial capacity.
    StringBuilder result = new StringBuilder(numberOfTimes);
    for (int i = 0; i < numberOfTimes; i++) {
      result.append(" _data  like ?  OR  ");
    }
    result.append(" _data  like ? ");
    return result.toString();
  }

  /**
   * The background step only queries. onPreExecute shows the progress bar, and onPostExecute hides
   * it and merges, sorts and binds the rows on the main thread.
   */
  private void loadSongs(final Uri collection, final String selection, final String[] selectionArgs) {
    AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
      private final ArrayList<Song> loadedSongs = new ArrayList<>();

      @Override protected Void doInBackground(Void... params) {
        // If the fragment has been detached by the time this runs, no query is made and
        // onPostExecute receives an empty list.
        if (getActivity() != null && isAdded()) {
          // No sort order is requested here because the saved sort is applied in memory
          // afterwards; a null selection returns every audio row.
          final Cursor songCursor = getActivity().getContentResolver().query(collection, new String[] { "_id", "title", "artist", "album", "duration", "_data", "album_id", "date_added", "year" }, selection, selectionArgs, null);
          if (songCursor != null) {
            // moveToFirst is false for an empty result, which leaves loadedSongs empty.
            if (songCursor.moveToFirst()) {
              do {
                long songId = songCursor.getLong(songCursor.getColumnIndex("_id"));
                String songName = songCursor.getString(songCursor.getColumnIndex("title"));
                String songArtist = songCursor.getString(songCursor.getColumnIndex("artist"));
                String album = songCursor.getString(songCursor.getColumnIndex("album"));
                Long duration = songCursor.getLong(songCursor.getColumnIndex("duration"));
                String songFilePath = songCursor.getString(songCursor.getColumnIndex("_data"));
                Long albumId = songCursor.getLong(songCursor.getColumnIndex("album_id"));
                String date = songCursor.getString(songCursor.getColumnIndex("date_added"));
                int year = songCursor.getInt(songCursor.getColumnIndex("year"));
                Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                // The album id is appended to the album-art base URI, so album 42 gives that base
                // followed by /42; the result is kept as a string.
                Uri albumArtURI = ContentUris.withAppendedId(sArtworkUri, albumId);
                String albumArt = String.valueOf(albumArtURI);
                // Rows are collected apart and appended to songs in onPostExecute, which does not
                // clear it, so a reload must clear songs first, as clearAndReload does.
                loadedSongs.add(new Song(songId, songName, songArtist, date, album, year, duration, songFilePath, albumId, albumArt));
              }
              while (songCursor.moveToNext());
            }
            songCursor.close();
          }
        }
        return null;
      }

      @Override protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The view may already be destroyed when the load finishes, so the progress bar is only
        // hidden if it still exists.
        if (getView() != null) getView().findViewById(R.id.querySongsProgressBar).setVisibility(View.GONE);
        songs.addAll(loadedSongs);
        // Re-applies the saved sort, and each sort writes the same code back. A code outside 0 to
        // 5 leaves the rows in the order the provider returned them.
        if (songPreferences.getSortOptionSongFrag() == 0) sortByName(0);
        else if (songPreferences.getSortOptionSongFrag() == 1) sortByNameDescending(1);
        else if (songPreferences.getSortOptionSongFrag() == 2) sortByArtist(2);
        else if (songPreferences.getSortOptionSongFrag() == 3) sortByAlbum(3);
        else if (songPreferences.getSortOptionSongFrag() == 4) sortByDateAdded(4);
        else if (songPreferences.getSortOptionSongFrag() == 5) sortByYear(5);
        // Every load creates a new adapter over the same songs list, so later in-place sorts and
        // notifyDataSetChanged reach what is on screen.
        songAdapter = new SongAdapter(getContext(), songs, songListener);
        recyclerView.setAdapter(songAdapter);
      }

      @Override protected void onPreExecute() {
        super.onPreExecute();
        if (getView() != null) getView().findViewById(R.id.querySongsProgressBar).setVisibility(View.VISIBLE);
      }
    };
    // execute returns at once, so reloadSongs finishes before songs has been filled.
    task.execute();
  }


  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_item_song_frag, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.songs_activity, container, false);
    // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
    // fragment.
    setHasOptionsMenu(true);
    // The cast assumes the host is MainActivity; any other host makes it throw ClassCastException.
    mainActivity = (MainActivity) getActivity();
    shuffleAllButton = view.findViewById(R.id.shuffleAllButton);
    shuffleAllButton.setText(R.string.hgkkeab);
    arcMenu = view.findViewById(R.id.arcMenu);
    // The arc menu stays hidden until a long click enters multi-select.
    arcMenu.setVisibility(View.GONE);
    closeMultiSelButton = view.findViewById(R.id.closeMultiSelImage);
    addSelectedButton = view.findViewById(R.id.addSelectedToPlaylist);
    deleteSelectedButton = view.findViewById(R.id.deletedSelected);
    playSelectedButton = view.findViewById(R.id.playSelected);
    recyclerView = view.findViewById(R.id.recyclerView);
    // Each new adapter gets this listener, so row events come back to this fragment.
    songListener = this;
    songPreferences = new AppPreferences(getContext());
    songOperations = new SongActions(getContext());
    mediaHelper = new AppPreferences(getContext());
    shuffleAllButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        try {
          Toast.makeText(getContext(), R.string.wnvnklys, Toast.LENGTH_SHORT).show();
          Random random = new Random();
          // With no songs, nextInt(0) throws and the catch swallows it, so the button shows its
          // toast and does nothing else.
          int shuffleIndex = random.nextInt(songs.size());
          mainActivity.playSongs(shuffleIndex, songs, songs.get(shuffleIndex));
          // The shuffle broadcast is sent 200 ms after playSongs, and it is skipped if the
          // fragment has lost its activity by then.
          final Handler handler = new Handler();
          handler.postDelayed(new Runnable() {
            @Override public void run() {
              if (getActivity() != null) getActivity().sendBroadcast(new Intent("audio.extrabass.player.ACTION_PLAY_SHUFFLE_ALL"));
            }
          }, 200);
        } catch (Exception ignored) {
        }
      }
    });
    closeMultiSelButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Leaves multi-select; MainActivity receives the selection lists and the arc menu to clear
        // and hide.
        multiSelectMode = false;
        mainActivity.clearSelectionAndHideMenu(selectedLayouts, selectedSongs, arcMenu);
      }
    });
    playSelectedButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (selectedSongs.isEmpty()) {
          Toast.makeText(getContext(), R.string.dlkrrhhuz, Toast.LENGTH_SHORT).show();
        } else {
          // The selection plays in the order it was picked, starting with its first item.
          mainActivity.playSongs(0, selectedSongs, selectedSongs.get(0));
          multiSelectMode = false;
          mainActivity.clearSelectionAndHideMenu(selectedLayouts, selectedSongs, arcMenu);
          // 200 ms later the view pager adapter is refreshed, and any exception from that refresh
          // is ignored.
          final Handler handler = new Handler();
          handler.postDelayed(new Runnable() {
            @Override public void run() {
              try {
                if (mainActivity.viewPager.getAdapter() != null) {
                  mainActivity.viewPager.getAdapter().notifyDataSetChanged();
                }
              } catch (Exception ignored) {
              }
            }
          }, 200);
        }
      }
    });
    addSelectedButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (selectedSongs.isEmpty()) {
          Toast.makeText(getContext(), R.string.gzdammprd, Toast.LENGTH_SHORT).show();
        } else {
          // Playlists are fetched fresh on each use with the two-defaults set and kept in the
          // field.
          playlists = songOperations.getPlaylistsWithTwoDefaults();
          songOperations.showPlaylistPickerWithQueue(selectedSongs, playlists, true);
          multiSelectMode = false;
          mainActivity.clearSelectionAndHideMenu(selectedLayouts, selectedSongs, arcMenu);
        }
      }
    });
    deleteSelectedButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (selectedSongs.isEmpty()) {
          Toast.makeText(getContext(), R.string.mxmskhol, Toast.LENGTH_SHORT).show();
        } else {
          // The delete dialog receives the selection together with the fragment's full list and
          // adapter; what is removed is decided inside SongActions.
          songOperations.showDeleteSongsDialog(getActivity(), null,selectedPositions,selectedSongs,songs,songAdapter,null);
          multiSelectMode = false;
          mainActivity.clearSelectionAndHideMenu(selectedLayouts, selectedSongs, arcMenu);
        }
      }
    });
    mainActivity.addScrollLogger(recyclerView);
    return view;
  }
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Each sort reorders songs in place and saves its code. notifyDataSetChanged then redraws the
    // current adapter, which shares that list.
    switch (item.getItemId()) {
      case R.id.sortAsc:
        sortByName(0);
        songAdapter.notifyDataSetChanged();
        break;
      case R.id.sortDesc:
        sortByNameDescending(1);
        songAdapter.notifyDataSetChanged();
        break;
      case R.id.sortArtist:
        sortByArtist(2);
        songAdapter.notifyDataSetChanged();
        break;
      case R.id.sortAlbum:
        sortByAlbum(3);
        songAdapter.notifyDataSetChanged();
        break;
      case R.id.sortDate:
        sortByDateAdded(4);
        songAdapter.notifyDataSetChanged();
        break;
      case R.id.sortYear:
        sortByYear(5);
        songAdapter.notifyDataSetChanged();
        break;
    }
    // The superclass result is returned even for handled items, and items that match no case go
    // straight there.
    return super.onOptionsItemSelected(item);
  }

  /**
   * Case-insensitive ascending order by title. A pair involving a null song or a null title
   * compares as equal.
   */
  private void sortByName(final int code) {
    Collections.sort(songs, new Comparator() {
      @Override public int compare(Object s1, Object s2) {
        return compareSongs((Song) s1, (Song) s2);
      }

      public int compareSongs(final Song song1, final Song song2) {
        if (song1 != null && song2 != null && song1.getSongName() != null && song2.getSongName() != null) {
          return song1.getSongName().toLowerCase().compareTo(song2.getSongName().toLowerCase());
        }
        return 0;
      }
    });
    // Saving the code lets the next load re-apply this sort.
    songPreferences.setSortOptionSongFrag(code);
  }

  /**
   * The same comparison as sortByName with the operands swapped, giving Z to A.
   */
  private void sortByNameDescending(final int code) {
    Collections.sort(songs, new Comparator() {
      @Override public int compare(Object s1, Object s2) {
        return compareSongs((Song) s1, (Song) s2);
      }

      public int compareSongs(final Song song1, final Song song2) {
        if (song1 != null && song2 != null && song1.getSongName() != null && song2.getSongName() != null) {
          return song2.getSongName().toLowerCase().compareTo(song1.getSongName().toLowerCase());
        }
        return 0;
      }
    });
    songPreferences.setSortOptionSongFrag(code);
  }

  /**
   * Case-insensitive ascending order by artist; a null song or a null artist compares as equal.
   */
  private void sortByArtist(final int code) {
    Collections.sort(songs, new Comparator() {
      @Override public int compare(Object s1, Object s2) {
        return compareSongs((Song) s1, (Song) s2);
      }

      public int compareSongs(final Song song1, final Song song2) {
        if (song1 != null && song2 != null && song1.getArtistName() != null && song2.getArtistName() != null) {
          return song1.getArtistName().toLowerCase().compareTo(song2.getArtistName().toLowerCase());
        }
        return 0;
      }
    });
    songPreferences.setSortOptionSongFrag(code);
  }

  /**
   * Case-insensitive ascending order by album; a null song or a null album compares as equal.
   */
  private void sortByAlbum(final int code) {
    Collections.sort(songs, new Comparator() {
      @Override public int compare(Object s1, Object s2) {
        return compareSongs((Song) s1, (Song) s2);
      }

      public int compareSongs(final Song song1, final Song song2) {
        if (song1 != null && song2 != null && song1.getAlbum() != null && song2.getAlbum() != null) {
          return song1.getAlbum().toLowerCase().compareTo(song2.getAlbum().toLowerCase());
        }
        return 0;
      }
    });
    songPreferences.setSortOptionSongFrag(code);
  }

  /**
   * Descending string comparison of date_added: "2000" comes before "1999", and with unequal
   * lengths "999" comes before "1000".
   */
  private void sortByDateAdded(final int code) {
    Collections.sort(songs, new Comparator() {
      @Override public int compare(Object s1, Object s2) {
        return compareSongs((Song) s1, (Song) s2);
      }

      public int compareSongs(final Song song1, final Song song2) {
        if (song2 != null && song1 != null && song2.getDate_added() != null && song1.getDate_added() != null) {
          return song2.getDate_added().compareTo(song1.getDate_added());
        }
        return 0;
      }
    });
    songPreferences.setSortOptionSongFrag(code);
  }

  /**
   * Descending by year, so the newest comes first; a pair involving a null song or a null year
   * compares as equal.
   */
  private void sortByYear(final int code) {
    Collections.sort(songs, new Comparator() {
      @Override public int compare(Object s1, Object s2) {
        return compareSongs((Song) s1, (Song) s2);
      }

      public int compareSongs(final Song song1, final Song song2) {
        if (song2 != null && song1 != null && song2.getYear() != null && song1.getYear() != null) {
          return song2.getYear().compareTo(song1.getYear());
        }
        return 0;
      }
    });
    songPreferences.setSortOptionSongFrag(code);
  }

  // Builds the media query from the folder and minimum-duration filters; no filter means no selection.
  @SuppressLint("LongLogTag") public void reloadSongs() {
    // selectedFolders holds the saved paths, or null when none are saved.
    if (songPreferences.getFolderPaths() != null && !songPreferences.getFolderPaths().isEmpty()) {
      selectedFolders = new String[songPreferences.getFolderPaths().size()];
      // toArray fills the pre-sized array with the saved folder paths in list order.
      selectedFolders = songPreferences.getFolderPaths().toArray(selectedFolders);
    } else {
      selectedFolders = null;
    }

    // One slot for the duration argument plus one per folder, so three folders need four slots.
    // With no folders the array has length 0 and is only used on the folder-and-duration branch.
    int selectionParamsSize = selectedFolders == null ? 0 : selectedFolders.length + 1;
    String[] durationAndFolderArgs = new String[selectionParamsSize];
    String[] selectionArgs = null;
    Uri collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    String selection = null;
    // The filter is stored in seconds and the media store duration column is in milliseconds, so
    // 30 becomes 30000.
    int minimumDuration = songPreferences.getDurationFilter() * 1000;
    // With no saved folder list and no duration filter, selection stays null and every audio row
    // is loaded.
    if (songPreferences.getFolderPaths() != null || songPreferences.getDurationFilter() > 0) {
      // Folders apply only while the folder switch is on.
      if (songPreferences.getFolderFilterSwitchStatus() && selectedFolders != null && songPreferences.getDurationFilter() > 0) {
        // Example: two folders and a 30-second filter give the duration clause AND two OR-joined
        // _data like terms, with the arguments 30000, then the first folder, then the second.
        selection = "( duration >=  ?  ) AND ( " + buildDataClause(selectedFolders.length - 1) + " ) ";
        durationAndFolderArgs[0] = String.valueOf(minimumDuration);
        // The folders fill slots 1 to n, after the duration in slot 0.
        for (int i = 1; i <= selectedFolders.length; i++) {
          durationAndFolderArgs[i] = selectedFolders[i - 1];
        }
        selectionArgs = durationAndFolderArgs;
      } else if (songPreferences.getFolderFilterSwitchStatus() && selectedFolders != null) {
        selection = buildDataClause(selectedFolders.length - 1);
        // Each saved path is bound as a like pattern exactly as stored, so any wildcard has to be
        // part of the saved string.
        selectionArgs = selectedFolders;
      } else if (songPreferences.getDurationFilter() > 0) {
        selection = "duration >=  ? ";
        selectionArgs = new String[] { String.valueOf(minimumDuration) };
      } else {
        // Reached when there is no duration filter and a folder list is saved but either the
        // switch is off or the list is empty; the pattern % matches every path.
        selection = "_data like ? ";
        selectionArgs = new String[] { "%" };
      }
    }
    loadSongs(collection, selection, selectionArgs);
  }

  /**
   * songs is cleared first because loads append to it. The reload is posted 200 ms later, and
   * notifyDataSetChanged then runs on the existing adapter before the new query finishes, so
   * songAdapter must already exist.
   */
  public void clearAndReload() {
    if (getActivity() != null && isAdded()) {
      songs.clear();
      Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
        public void run() {
          reloadSongs();
          songAdapter.notifyDataSetChanged();
        }
      }, 200);
    }
  }

  /**
   * The single song and its position are wrapped in one-element lists so the same dialog serves
   * both single and multi-select deletes. The local songs shadows the field, which is passed as
   * this.songs.
   */
  @Override public void onDeleteSong(Song song, int pos) {
    ArrayList<Integer> positions = new ArrayList<>();
    ArrayList<Song> songs = new ArrayList<>();
    songs.add(song);
    positions.add(pos);
    songOperations.showDeleteSongsDialog(getActivity(), song,positions,songs,this.songs, songAdapter,null);
  }

  /**
   * Uses the all-defaults playlist set, unlike the two-defaults set of the multi-select button.
   * Any exception while fetching or showing the picker becomes a toast.
   */
  @Override public void onAddToPlaylist(Song song) {
    try {
      ArrayList<Song> songs = new ArrayList<>();
      songs.add(song);
      playlists = songOperations.getPlaylistsWithAllDefaults();
      songOperations.showPlaylistPicker(songs, playlists, true);
    } catch (Exception e) {
      Toast.makeText(getContext(), R.string.afndnlwne, Toast.LENGTH_SHORT).show();
    }
  }

  @Override public void onEditTags(Song song) {
    songOperations.showEditTagsDialog(getActivity(),song);
  }

  /**
   * Below API 23 the ringtone is set with no permission check and no toast. From API 23 on,
   * without write permission, the system settings screen for this package opens with request code
   * 2.
   */
  @Override public void onSetAsRingtone(final Song song) {
    if (Build.VERSION.SDK_INT < 23) {
      songOperations.setAsRingtone(song);
    } else if (Settings.System.canWrite(getContext())) {
      songOperations.setAsRingtone(song);
      Toast.makeText(getContext(), R.string.tthysq, Toast.LENGTH_SHORT).show();
    } else {
      Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
      intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
      startActivityForResult(intent, 2);
    }
  }

  @Override public void onShareSong(Song song) {
    songOperations.shareSong(song);
  }

  @Override public void onPlaySong(Song song, int pos) {
    // When the adapter is filtered, pos indexes displayedSongs, so that list is played instead of
    // songs.
    if (songAdapter.filtered){
      mainActivity.playSongs(pos,songAdapter.displayedSongs,song);
    }else {
      mainActivity.playSongs(pos, songs, song);
    }
  }

  /**
   * A long click outside multi-select starts fresh selection lists; within it, it toggles this song.
   */
  @Override public void onSongLongClick(Song song, int pos, LinearLayout layoutList) {
    if (multiSelectMode) {
      onSongClick(song, pos, layoutList);
      return;
    }
    selectedSongs = new ArrayList<>();
    selectedLayouts = new ArrayList<>();
    selectedPositions = new ArrayList<>();
    // Shows the arc menu whose buttons act on the lists created just above.
    arcMenu.setVisibility(View.VISIBLE);
    multiSelectMode = true;
    song.setSelected(!song.isSelected());
    layoutList.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.dlcwijla) : Color.TRANSPARENT);
    selectedSongs.add(song);
    selectedLayouts.add(layoutList);
    selectedPositions.add(pos);
  }

  @Override public void onSongClick(Song song, int pos, LinearLayout layoutList) {
    if (multiSelectMode) {
      // Toggling keeps the three lists in step: a newly selected song is appended to all three,
      // and a deselected one is removed from all three.
      song.setSelected(!song.isSelected());
      layoutList.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.dlcwijla) : Color.TRANSPARENT);
      if (song.isSelected()){
        selectedSongs.add(song);
        selectedLayouts.add(layoutList);
        selectedPositions.add(pos);
      }else{
        selectedSongs.remove(song);
        selectedLayouts.remove(layoutList);
        // Integer.valueOf makes remove look for the position value instead of treating pos as an
        // index into the list.
        selectedPositions.remove(Integer.valueOf(pos));
      }
    } else {
      if (song != null) {
        // The same choice between the filtered and full list as in onPlaySong.
        if (songAdapter.filtered){
          mainActivity.playSongs(pos,songAdapter.displayedSongs,song);
        }else {
          mainActivity.playSongs(pos, songs, song);
        }
        // Logs every title in songs, whether or not the adapter is filtered.
        for (int i = 0; i < songs.size(); i++) {
          Log.e("Playing songs: ", songs.get(i).getSongName());
        }
      }
    }
  }
}
