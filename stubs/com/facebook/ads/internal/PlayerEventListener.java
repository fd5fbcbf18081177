// Stand-in for Audience Network's player event subscriber.
package com.facebook.ads.internal;

public abstract class PlayerEventListener<E> {
    public abstract void handle(E event);
}
