// Stand-in for Audience Network's video progress event.
package com.facebook.ads.internal;

public class ProgressEvent {
}
