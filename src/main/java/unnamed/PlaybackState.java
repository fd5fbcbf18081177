/*
 * The two states a player can be in: playing or paused.
 */
package unnamed;

public enum PlaybackState {
    PLAYING,
    PAUSED
}
