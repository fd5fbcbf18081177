/*
 * Mirrors the state of an ad's video player and relays playback commands to it. State reported by
 * the ad arrives through updatePlaybackState and is stored under one lock. A background executor
 * then compares it with the previous values to fire start, play, pause, end and mute callbacks.
 * Commands such as play, pause, mute and the initial options go out through the host as
 * "pubVideoCmd" messages, also posted on the executor. The getters read the stored fields under
 * the same lock.
 */
package unnamed;

import android.os.RemoteException;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

@AdComponent
public final class VideoPlaybackController extends VideoControllerBase {
    /**
     * Fixed at construction and read without the lock, which a final field allows.
     */
    private final float aspectRatio;
    private final AdViewHost host;
    /**
     * Starts true and is replaced by each updatePlaybackState call.
     */
    private boolean muted;
    private boolean customControlsRequested;
    /**
     * Gates customControlsRequested: a request only counts when this is true.
     */
    private final boolean customControlsAllowed;
    private boolean clickToExpandRequested;
    private final boolean clickToExpandAllowed;
    private boolean muteStart;
    /**
     * Set on the first update whose state is 1 and never cleared, so onVideoStart fires at most
     * once per controller.
     */
    private boolean started;
    private float currentTime;
    private float volume;
    private VideoEventListener eventListener;
    private int playbackState;
    private final Object lock = new Object();

    public VideoPlaybackController(AdViewHost host, float f, boolean z, boolean z2) {
        this.muted = true;
        this.muteStart = true;
        this.host = host;
        this.aspectRatio = f;
        this.customControlsAllowed = z;
        this.clickToExpandAllowed = z2;
    }

    /**
     * Copies the caller's map, leaving it unchanged, and puts the action in last, so any "action"
     * key in the map is overwritten; setMuted(true), for example, sends {action=mute}.
     */
    private final void sendCommand(String str, @Nullable Map<String, String> map) {
        Map hashMap = map == null ? new HashMap() : new HashMap(map);
        hashMap.put("action", str);
        AdExecutors.DEFAULT.execute(() -> this.host.sendAdMessage("pubVideoCmd", hashMap));
    }

    @Override
    public final int getPlaybackState() {
        int i;
        synchronized (this.lock) {
            i = this.playbackState;
        }
        return i;
    }

    @Override
    public final float getVolume() {
        float f;
        synchronized (this.lock) {
            f = this.volume;
        }
        return f;
    }

    @Override
    public final float getAspectRatio() {
        return this.aspectRatio;
    }

    @Override
    public final float getCurrentTime() {
        float f;
        synchronized (this.lock) {
            f = this.currentTime;
        }
        return f;
    }

    @Override
    public final VideoEventListener getEventListener() {
        VideoEventListener listener;
        synchronized (this.lock) {
            listener = this.eventListener;
        }
        return listener;
    }

    @Override
    public final boolean isCustomControlsRequested() {
        boolean z;
        synchronized (this.lock) {
            z = this.customControlsAllowed && this.customControlsRequested;
        }
        return z;
    }

    @Override
    public final boolean isClickToExpandActive() {
        // True only when click-to-expand is both requested and allowed and custom controls are not
        // in effect.
        boolean z = false;
        boolean isCustomControlsRequested = isCustomControlsRequested();
        synchronized (this.lock) {
            if (!(isCustomControlsRequested || !this.clickToExpandRequested || !this.clickToExpandAllowed)) {
                z = true;
            }
        }
        return z;
    }

    /**
     * The arguments are current time, state, muted flag and volume; the previous muted flag and
     * state are kept so the listener task can tell what changed.
     */
    public final void updatePlaybackState(float f, int i, boolean z, float f2) {
        boolean z2;
        int i2;
        synchronized (this.lock) {
            this.currentTime = f;
            z2 = this.muted;
            this.muted = z;
            i2 = this.playbackState;
            this.playbackState = i;
            float f3 = this.volume;
            this.volume = f2;
            // Volume changes of 0.0001 or less count as no change and do not invalidate the host
            // view.
            if (Math.abs(this.volume - f3) > 0.0001f) {
                this.host.getView().invalidate();
            }
        }
        // Listener callbacks run off the caller's thread, comparing the previous and new state
        AdExecutors.DEFAULT.execute(() -> {
            synchronized (this.lock) {
                boolean stateChanged = i2 != i;
                // Example: a first update from 0 to 1 sets both firstStart and nowPlaying, giving
                // onVideoStart then onVideoPlay; a later update from 2 to 1 gives only
                // onVideoPlay.
                boolean firstStart = !this.started && i == 1;
                boolean nowPlaying = stateChanged && i == 1;
                boolean nowPaused = stateChanged && i == 2;
                boolean nowEnded = stateChanged && i == 3;
                boolean muteChanged = z2 != z;
                // started is updated before the null-listener return, so a listener set after the
                // first play never receives onVideoStart.
                this.started = this.started || firstStart;
                if (this.eventListener == null) {
                    return;
                }
                // Each callback has its own try, so a RemoteException from one is logged and the
                // later callbacks still run, in the fixed order start, play, pause, end, mute.
                if (firstStart) {
                    try {
                        this.eventListener.onVideoStart();
                    } catch (RemoteException e) {
                        AdLog.error("Unable to call onVideoStart()", e);
                    }
                }
                if (nowPlaying) {
                    try {
                        this.eventListener.onVideoPlay();
                    } catch (RemoteException e) {
                        AdLog.error("Unable to call onVideoPlay()", e);
                    }
                }
                if (nowPaused) {
                    try {
                        this.eventListener.onVideoPause();
                    } catch (RemoteException e) {
                        AdLog.error("Unable to call onVideoPause()", e);
                    }
                }
                if (nowEnded) {
                    try {
                        this.eventListener.onVideoEnd();
                    } catch (RemoteException e) {
                        AdLog.error("Unable to call onVideoEnd()", e);
                    }
                }
                if (muteChanged) {
                    try {
                        this.eventListener.onVideoMute(z);
                    } catch (RemoteException e) {
                        AdLog.error("Unable to call onVideoMute()", e);
                    }
                }
            }
        });
    }

    @Override
    public final void setEventListener(VideoEventListener listener) {
        synchronized (this.lock) {
            this.eventListener = listener;
        }
    }

    /**
     * Stores the requested options, then sends them as an "initialState" command with each flag
     * encoded as "1" or "0".
     */
    public final void initialize(VideoOptions options) {
        synchronized (this.lock) {
            this.muteStart = options.startMuted;
            this.customControlsRequested = options.customControlsRequested;
            this.clickToExpandRequested = options.clickToExpandRequested;
        }
        Map hashMap = new HashMap(3);
        String str = "muteStart";
        Object obj = options.startMuted ? "1" : "0";
        hashMap.put(str, obj);
        str = "customControlsRequested";
        obj = options.customControlsRequested ? "1" : "0";
        hashMap.put(str, obj);
        str = "clickToExpandRequested";
        obj = options.clickToExpandRequested ? "1" : "0";
        hashMap.put(str, obj);
        sendCommand("initialState", hashMap);
    }

    @Override
    public final void pause() {
        String str = "pause";
        sendCommand(str, null);
    }

    @Override
    public final void play() {
        String str = "play";
        sendCommand(str, null);
    }

    @Override
    public final void setMuted(boolean z) {
        String str;
        if (z) {
            str = "mute";
        } else {
            str = "unmute";
        }
        sendCommand(str, null);
    }

    @Override
    public final boolean isMuted() {
        boolean z;
        synchronized (this.lock) {
            z = this.muted;
        }
        return z;
    }
}
