package unnamed;

/**
 * An album of the media store. The song count is kept as the string the cursor gives.
 */
public class AlbumInfo {
    private long albumId;
    private String albumName;
    private String albumArt;
    private String totalSongs;
    private String artistname;

    public AlbumInfo(long albumId, String albumName, String albumArt, String totalSongs, String artistname) {
        this.albumId = albumId;
        this.albumName = albumName;
        this.albumArt = albumArt;
        this.totalSongs = totalSongs;
        this.artistname = artistname;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public String getTotalSongs() {
        return totalSongs;
    }

    public String getArtistname() {
        return artistname;
    }
}
