package unnamed;

import java.util.ArrayList;

/**
 * Row actions of an online song list. Each passes the adapter's own list, which position indexes.
 */
public interface SongSelectionListener {
    void onSongClick(Song song, int position, ArrayList<Song> songs);

    void onSongPlayClick(Song song, int position, ArrayList<Song> songs);

    void onSongOptionsClick(Song song, int position, ArrayList<Song> songs);
}
