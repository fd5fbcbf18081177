// Stand-in for Audience Network's view animation.
package com.facebook.ads.internal;

public interface VisibilityAnimation {
    enum State { ANIMATING, ANIMATED, REVERSE_ANIMATING, REVERSE_ANIMATED }

    void setVisible(boolean animate, boolean reverse);

    void reset();

    State getState();
}
