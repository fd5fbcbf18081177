package unnamed;

import android.widget.LinearLayout;

/**
 * Row actions of a song list. Positions index the list the adapter shows; the layout is the row
 * that a screen highlights while selecting.
 */
public interface SongActionListener {
    void onSongClick(Song song, int position, LinearLayout layout);

    void onSongLongClick(Song song, int position, LinearLayout layout);

    void onPlaySong(Song song, int position);

    void onAddToPlaylist(Song song);

    void onEditTags(Song song);

    void onSetAsRingtone(Song song);

    void onShareSong(Song song);

    void onDeleteSong(Song song, int position);
}
