/*
 * Holds one track's fields, filled by one of three constructors: for media store songs, online
 * songs, and a genre's album entries. Fields that a constructor does not take keep Java defaults
 * such as 0, null and false. Apart from construction, only selected and count can change, through
 * their setters. Serializable lets a Song be put into an intent or bundle.
 */
package unnamed;

import java.io.Serializable;

/**
 * One track: a row of the media store, or an online song (whose data is a stream URL). Stored as
 * JSON by AppPreferences, so the field names are the stored keys.
 */
public class Song implements Serializable {
    private long songID;
    private String songName;
    private String artistID;
    private String artistName;
    private String date;
    private String album;
    private int year;
    private long duration;
    private String data;
    private long albumID;
    private String albumIDArtwork;
    /**
     * List selection state; LocalSongLoader resets it to false when loading.
     */
    private boolean selected;
    /**
     * No constructor sets this; it changes only through setCount.
     */
    private int count;

    public Song(long songID, String songName, String artistName, String date, String album, int year,
                long duration, String data, long albumID, String albumIDArtwork) {
        this.songID = songID;
        this.songName = songName;
        this.artistName = artistName;
        this.date = date;
        this.album = album;
        this.year = year;
        this.duration = duration;
        this.data = data;
        this.albumID = albumID;
        this.albumIDArtwork = albumIDArtwork;
    }

    /**
     * Online song: artistID is set only here, and album, albumID, date and year keep their
     * defaults.
     */
    public Song(long songID, String songName, String artistID, String artistName, long duration, String data,
                String albumIDArtwork) {
        this.songID = songID;
        this.songName = songName;
        this.artistID = artistID;
        this.artistName = artistName;
        this.duration = duration;
        this.data = data;
        this.albumIDArtwork = albumIDArtwork;
    }

    /** An album entry of a genre: the id and name are the album's. */
    public Song(long songID, String songName, String albumIDArtwork, String artistName) {
        this.songID = songID;
        this.songName = songName;
        // The ID and name fill both the song fields and the album fields, so the album getters
        // work on these entries.
        this.albumID = songID;
        this.album = songName;
        this.albumIDArtwork = albumIDArtwork;
        this.artistName = artistName;
    }

    public long getSongID() {
        return songID;
    }

    public String getSongName() {
        return songName;
    }

    public String getArtistID() {
        return artistID;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getAlbum() {
        return album;
    }

    public long getAlbumID() {
        return albumID;
    }

    /**
     * Returns the date field, which only the first constructor sets.
     */
    public String getDate_added() {
        return date;
    }

    /**
     * Boxes the int year, which is 0 when the constructor took no year.
     */
    public Integer getYear() {
        return year;
    }

    public long getDuration() {
        return duration;
    }

    public String getData() {
        return data;
    }

    public String getAlbumIDArtwork() {
        return albumIDArtwork;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
