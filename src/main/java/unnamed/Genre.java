/*
 * Plain holder pairing a media store genre's ID with its name, as GenresFragment reads them from
 * its query.
 */
package unnamed;

public class Genre {
    private long genreID;
    private String genreName;

    public Genre(long genreID, String genreName) {
        this.genreID = genreID;
        this.genreName = genreName;
    }

    public long getGenreID() {
        return genreID;
    }

    public String getGenreName() {
        return genreName;
    }
}
