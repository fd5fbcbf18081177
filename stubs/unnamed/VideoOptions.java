// Stand-in for the ad SDK's video options.
package unnamed;

public class VideoOptions {
    public boolean startMuted;
    public boolean customControlsRequested;
    public boolean clickToExpandRequested;
}
