// Stand-in for the ad SDK's video controller.
package unnamed;

public abstract class VideoControllerBase {
    public abstract int getPlaybackState();

    public abstract float getVolume();

    public abstract float getAspectRatio();

    public abstract float getCurrentTime();

    public abstract VideoEventListener getEventListener();

    public abstract boolean isCustomControlsRequested();

    public abstract boolean isClickToExpandActive();

    public abstract void setEventListener(VideoEventListener listener);

    public abstract void pause();

    public abstract void play();

    public abstract void setMuted(boolean muted);

    public abstract boolean isMuted();
}
