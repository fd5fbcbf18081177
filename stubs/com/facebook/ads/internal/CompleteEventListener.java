// Stand-in for Audience Network's video complete event subscriber.
package com.facebook.ads.internal;

public abstract class CompleteEventListener extends PlayerEventListener<CompleteEvent> {
}
