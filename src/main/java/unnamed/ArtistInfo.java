package unnamed;

/**
 * An artist: a media store row (name, ID, album and track counts as strings) or an online singer
 * (ID, name, artwork URL).
 */
public class ArtistInfo {
    private String artistID;
    private String artistsName;
    private String artistArtwork;
    private String artistAlbums;
    private String artistTracks;

    public ArtistInfo(String artistID, String artistsName, String artistArtwork) {
        this.artistID = artistID;
        this.artistsName = artistsName;
        this.artistArtwork = artistArtwork;
    }

    public ArtistInfo(String artistsName, String artistID, String artistAlbums, String artistTracks) {
        this.artistsName = artistsName;
        this.artistID = artistID;
        this.artistAlbums = artistAlbums;
        this.artistTracks = artistTracks;
    }

    public String getArtistID() {
        return artistID;
    }

    public String getArtistsName() {
        return artistsName;
    }

    public String getArtistArtwork() {
        return artistArtwork;
    }

    public String getArtistAlbums() {
        return artistAlbums;
    }

    public String getArtistTracks() {
        return artistTracks;
    }
}
