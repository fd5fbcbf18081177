package unnamed;

/**
 * A playlist row: a stored MediaStore playlist, or a fixed entry (queue, new playlist,
 * favourites, built-in lists) that has a name only and ID 0.
 */
public class Playlist {
    private String playlistTypes;
    private long playlistID;

    public Playlist(String playlistTypes) {
        this.playlistTypes = playlistTypes;
    }

    public Playlist(String playlistTypes, long playlistID) {
        this.playlistTypes = playlistTypes;
        this.playlistID = playlistID;
    }

    public String getPlaylistTypes() {
        return playlistTypes;
    }

    public long getPlaylistID() {
        return playlistID;
    }
}
