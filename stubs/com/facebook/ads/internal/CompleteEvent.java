// Stand-in for Audience Network's video complete event.
package com.facebook.ads.internal;

public class CompleteEvent {
}
