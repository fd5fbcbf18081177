// Stand-in for Audience Network's video player.
package com.facebook.ads.internal;

public class VideoPlayer {
    public int getDuration() {
        return 0;
    }

    public int getCurrentPositionInMillis() {
        return 0;
    }

    public EventBus getEventBus() {
        return null;
    }

    public static class EventBus {
        public void register(PlayerEventListener... listeners) {
        }

        public void unregister(PlayerEventListener... listeners) {
        }
    }
}
