package unnamed;

/**
 * Equalizer actions of the playback service, called from the equalizer screens.
 */
public interface EqualizerController {
    void setEqualizerEnabled(boolean enabled);

    void setBandLevel(int band, int level);

    void usePreset(int position);
}
