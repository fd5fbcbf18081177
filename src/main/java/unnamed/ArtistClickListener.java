/*
 * Callback for a tapped artist row, given the artist and its position.
 */
package unnamed;

public interface ArtistClickListener {
    void onArtistClick(ArtistInfo artistInfo, int position);
}
