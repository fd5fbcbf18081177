// Stand-in for Audience Network's video seek event subscriber.
package com.facebook.ads.internal;

public abstract class SeekEventListener extends PlayerEventListener<SeekEvent> {
}
