// Stand-in for Audience Network's video progress event subscriber.
package com.facebook.ads.internal;

public abstract class ProgressEventListener extends PlayerEventListener<ProgressEvent> {
}
