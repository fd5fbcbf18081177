// Stand-in for Audience Network's player plugin.
package com.facebook.ads.internal;

public interface PlayerAttachable {
    void attachPlayer(VideoPlayer player);

    void detachPlayer(VideoPlayer player);
}
