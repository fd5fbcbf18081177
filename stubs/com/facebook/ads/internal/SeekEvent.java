// Stand-in for Audience Network's video seek event.
package com.facebook.ads.internal;

public class SeekEvent {
}
