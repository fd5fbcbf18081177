// Stand-in for Audience Network's video pause event subscriber.
package com.facebook.ads.internal;

public abstract class PauseEventListener extends PlayerEventListener<PauseEvent> {
}
